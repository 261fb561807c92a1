package com.obdatec.android.controllers.fragments.stocks;

import com.obdatec.android.controllers.fragments.BaseFragment;

// 港股
public class GGFrag extends BaseFragment {

}
