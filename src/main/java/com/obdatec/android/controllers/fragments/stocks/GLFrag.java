package com.obdatec.android.controllers.fragments.stocks;

import com.obdatec.android.controllers.fragments.BaseFragment;

// 全球
public class GLFrag extends BaseFragment {

}
