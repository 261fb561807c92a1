/*
 * Hosts six market tabs. initData builds one child fragment for each title, in the same order, and
 * initView binds them to the pager and tab strip through TabFragmentViewPagerAdapter. The
 * lifecycle overrides forward onPause, onResume, onStop and onDestroy to the child at the pager's
 * current index. The order of list must therefore keep matching titles.
 */
package com.obdatec.android.controllers.fragments.stocks;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdatec.android.R;
import com.obdatec.android.controllers.adapters.commons.TabFragmentViewPagerAdapter;
import com.obdatec.android.controllers.fragments.BaseFragment;
import com.obdatec.android.views.PagerSlidingTabStrip;

import java.util.ArrayList;

// 股票
public class MarketFrag extends BaseFragment {

    FoudFrag fFrag;
	GGFrag ggFrag;
	GLFrag glFrag;
	HGTFrag hgtFrag;
	USFrag usFrag;
    private ArrayList<Fragment> list;// viewpager内fragment集合
    View view;
    String[] titles;// viewpager标题
    ViewPager pager;
    PagerSlidingTabStrip tabs;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = View.inflate(getContext(), R.layout.frag_market, null);
        initData();
        initView();
        return view;
    }

    private void initData() {
        // titles[i] labels list.get(i). For example, index 1 is the FoudFrag tab.
        titles = new String[]{"沪深", "基金", "港股", "沪港通", "美股", "全球"};

        list = new ArrayList<Fragment>();
        HushenFragment hushen =new HushenFragment();
        list.add(hushen);//沪深
       fFrag = new FoudFrag();
        ggFrag = new GGFrag();
        hgtFrag = new HGTFrag();
        usFrag = new USFrag();
        glFrag = new GLFrag();
        list.add(fFrag );//基金
        list.add(ggFrag);//港股
        list.add(hgtFrag);//沪港通
        list.add(usFrag);//美股
        list.add(glFrag);//全球

        pager = (ViewPager) view.findViewById(R.id.pager);
        tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
	}

	private void initView() {
		// An offscreen limit of 1 keeps one page on each side of the current one alive, so the
		// neighbours of the shown tab keep their views.
		TabFragmentViewPagerAdapter adapter = new TabFragmentViewPagerAdapter(getActivity().getSupportFragmentManager(), pager, list, titles);
		pager.setOffscreenPageLimit(1);
		pager.setAdapter(adapter);
		pager.setCurrentItem(0);
		tabs.setViewPager(pager);
	}
	@Override
	public void onPause() {
		super.onPause();
        // Forwards only to the visible child. For example, with the first tab shown, this reaches
        // HushenFragment.onPause, which stops its refresh timer.
        list.get(pager.getCurrentItem()).onPause();
    }

	@Override
	public void onResume() {
		super.onResume();
        // With the first tab shown, this makes HushenFragment request data at once and start its
        // timer.
        list.get(pager.getCurrentItem()).onResume();
    }

	@Override
	public void onStop() {
		super.onStop();
        list.get(pager.getCurrentItem()).onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
        list.get(pager.getCurrentItem()).onDestroy();
	}

}
