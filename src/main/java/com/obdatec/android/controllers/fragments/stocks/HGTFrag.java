package com.obdatec.android.controllers.fragments.stocks;

import com.obdatec.android.controllers.fragments.BaseFragment;

// 沪港通
public class HGTFrag extends BaseFragment {

}
