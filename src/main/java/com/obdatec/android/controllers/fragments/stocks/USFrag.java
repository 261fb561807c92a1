package com.obdatec.android.controllers.fragments.stocks;

import com.obdatec.android.controllers.fragments.BaseFragment;

// 美股
public class USFrag extends BaseFragment {

}
