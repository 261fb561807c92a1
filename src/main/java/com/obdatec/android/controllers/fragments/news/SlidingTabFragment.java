/*
 * Builds the news tab strip: a ViewPager of ZiXunFragment pages with a SlidingTabLayout above it,
 * plus an add icon that opens SelectUserActivity. The server's "News.classes" reply supplies the
 * first categories. When the request finishes, those pages are created, the user selections stored
 * in UserSelectRepository are appended, and only then is the pager wired to the tabs. mTitles,
 * mCid and mFragments are parallel lists that share indexes. onResume re-runs addSelected, so
 * selections stored in the meantime appear without duplicating any cid already shown.
 */
package com.obdatec.android.controllers.fragments.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.obdatec.android.R;
import com.obdatec.android.controllers.activities.news.SelectUserActivity;
import com.obdatec.android.controllers.activities.news.UserSelectRepository;
import com.obdatec.android.controllers.fragments.BaseFragment;
import com.obdatec.android.models.news.UserSelectBean;
import com.obdatec.android.models.news.ZixunTitleBean;
import com.obdatec.android.services.news.ZixunTitleService;
import com.obdatec.android.utils.networks.ServerRequester;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

public class SlidingTabFragment extends BaseFragment implements
		OnTabSelectListener {
	private View view;
	private ImageView imageadd;
	/**
	 * Parallel to mFragments: index i holds page i's title and category id. mCid is also what the
	 * duplicate check looks at.
	 */
	private ArrayList<String> mTitles, mCid;
	private ArrayList<ZixunTitleBean> titles;

	private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();// ViewPager数据源

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = View.inflate(getContext(), R.layout.activity_sliding_tab, null);
		imageadd = (ImageView) view.findViewById(R.id.add);
		imageadd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.add) {

					Intent intent = new Intent(getActivity(),
							SelectUserActivity.class);
					startActivity(intent);

				}
			}
		});
		// The pages belong to this fragment: they go when it is replaced.
		myPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
		mTitles = new ArrayList<String>();
		mCid = new ArrayList<String>();
		ServerRequester requester = new ServerRequester(getContext());
		// No parameters are sent. The reply is parsed in onSuccess and used in onFinished.
		requester.get("News.classes", null, String.class,
				new Callback.CommonCallback<String>() {
					@Override
					public void onSuccess(String s) {
						ZixunTitleService titleService = new ZixunTitleService(
								getContext());
						titles = titleService.gettitlesBeans(s);

					}

					@Override
					public void onError(Throwable throwable, boolean b) {

					}

					@Override
					public void onCancelled(Callback.CancelledException e) {

					}

					@Override
					public void onFinished() {
						// titles stays null after an error or a cancel, so this loop adds nothing
						// and only the stored selections become pages.
						for (int i = 0; titles != null && i < titles.size(); i++) {
							mTitles.add(titles.get(i).getName());
							mCid.add(titles.get(i).getCid());
						}

						for (int i = 0; i < mTitles.size(); i++) {
							mFragments.add(ZiXunFragment.getInstance(
									mTitles.get(i), mCid.get(i)));
						}
						addSelected();

						// The pager gets its adapter only here, so the strip and the pager have no
						// pages until the request finishes.
						ViewPager vp = (ViewPager) view.findViewById(R.id.vp);
						vp.setAdapter(myPagerAdapter);
						SlidingTabLayout tabLayout_3 = (SlidingTabLayout) view.findViewById(R.id.tl_3);
						tabLayout_3.setViewPager(vp);
						vp.setCurrentItem(0);

					}
				});

		return view;
	}

	@Override
	public void onTabSelect(int position) {
	}

	@Override
	public void onTabReselect(int position) {

	}

	/**
	 * Created in onCreateView before the request starts, so that onFinished and addSelected can
	 * notify it.
	 */
	private MyPagerAdapter myPagerAdapter;

	@Override
	public void onResume() {
		super.onResume();
		// Before the server's categories arrive, onFinished adds the stored ones after them.
		if (titles != null) {
			addSelected();
		}
	}

	private void addSelected() {
		UserSelectRepository userSelectRepository = new UserSelectRepository();
		List<UserSelectBean> list = userSelectRepository
				.findAll(UserSelectBean.class);
		// Stored selections not shown yet are appended to mTitles and mCid, each with its page.
		if (null != list) {

			for (int i = 0; i < list.size(); i++) {
				// Duplicates are checked by cid only, so a stored cid the server already sent is
				// skipped even if its name differs.
				if (!mCid.contains(list.get(i).getCid())) {
					mTitles.add(list.get(i).getName());
					mCid.add(list.get(i).getCid());
					mFragments.add(ZiXunFragment.getInstance(
							list.get(i).getName(), list.get(i).getCid()));
				}
			}
			System.out.println(list.size() + "查询数据库");
			// Tells the pager that its count may have grown; new pages are added at the end of the
			// parallel lists.
			myPagerAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Serves pages straight from the shared lists, so its count and titles change whenever those
	 * lists grow.
	 */
	private class MyPagerAdapter extends FragmentStatePagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mFragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mTitles.get(position);
		}

		@Override
		public Fragment getItem(int position) {
			return mFragments.get(position);
		}
	}

}
