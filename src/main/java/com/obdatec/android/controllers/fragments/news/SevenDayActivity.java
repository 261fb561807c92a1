/*
 * Shows a pull-to-refresh expandable list of live stock news grouped by day. The first load
 * fetches "Stock.live" and replaces childEntities. Later pulls call getNewsList, which appends the
 * parsed items and, one second after the request finishes, sends message 1 to the handler. Both
 * paths end in select(), which sorts childEntities into GroupEntity groups by their MM月dd日 label;
 * showData() then sets a new MyAdapter and expands every group. Pull-down empties the list and
 * reloads, and pull-up sends the last item's id as "from".
 */
package com.obdatec.android.controllers.fragments.news;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.obdatec.android.R;
import com.obdatec.android.controllers.fragments.BaseFragment;
import com.obdatec.android.services.news.SevenDayService;
import com.obdatec.android.utils.networks.ServerRequester;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class SevenDayActivity extends BaseFragment {

	private View view;
	/**
	 * Last page parsed by getNewsList; its items are copied into childEntities.
	 */
	private ArrayList<ChildEntity> Beaninfo;
	/**
	 * Day labels in first-seen order; index i matches group i in lists.
	 */
	List<String> timehour;
	List<ChildEntity> childEntities1;
	List<ChildEntity> childEntities2;
	String dd;
	/**
	 * All items loaded so far, in server order. select() groups from this list, and pull-up reads
	 * its last id.
	 */
	private List<ChildEntity> childEntities = new ArrayList<ChildEntity>();
	private List<GroupEntity> lists; // 组列表
	private PullToRefreshExpandableListView expandableListView;
	private MyAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = View.inflate(getContext(), R.layout.sevenday, null);
		timehour = new ArrayList<String>();
		childEntities1 = new ArrayList<ChildEntity>();
		childEntities2 = new ArrayList<ChildEntity>();
		
		expandableListView = (PullToRefreshExpandableListView) view.findViewById(R.id.expandableListView);
		// A null indicator removes the default expand arrow from each group.
		expandableListView.getRefreshableView().setGroupIndicator(null);
		// BOTH enables pull-down, which reloads, and pull-up, which loads more.
		expandableListView.setMode(PullToRefreshBase.Mode.BOTH);
		expandableListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {
					// 下拉刷新
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ExpandableListView> refreshView) {
						String label = DateUtils.formatDateTime(getActivity(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// 在这里得到最新数据
						expandableListView.getLoadingLayoutProxy()
								.setRefreshingLabel("正在刷新...");
						expandableListView.getLoadingLayoutProxy()
								.setPullLabel("下拉刷新...");
						expandableListView.getLoadingLayoutProxy()
								.setReleaseLabel("松开刷新...");
						expandableListView.setLastUpdatedLabel(label);
						// Emptied on the main thread; the reload rebuilds the groups.
						childEntities.clear();

						new Thread() {
							@Override
							public void run() {
								try {
									// The reload starts 1.5 s after the pull on a plain background
									// thread; null asks getNewsList for an empty "from".
									Thread.sleep(1500);
									getNewsList(null);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}.start();
					}
					// 上拉刷新
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ExpandableListView> refreshView) {
						String label = DateUtils.formatDateTime(getActivity(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// Load the entries after the last one shown
						expandableListView.getLoadingLayoutProxy()
								.setRefreshingLabel("正在加载...");
						expandableListView.getLoadingLayoutProxy()
								.setPullLabel("上拉加载...");
						expandableListView.getLoadingLayoutProxy()
								.setReleaseLabel("松开加载更多...");
						expandableListView.setLastUpdatedLabel(label);
						// An empty list asks for the first page.
						if (childEntities.isEmpty()) {
							getNewsList(null);
							return;
						}
						System.out.println(childEntities.get(
								childEntities.size() - 1).getId() + "我是下拉刷新");
						// The id of the last item held is the cursor: if the list ends with id
						// 120, the request carries from=120.
						getNewsList(childEntities.get(childEntities.size() - 1)
								.getId());
						}
				});
		// The first load runs once per view creation and replaces childEntities instead of
		// appending to it.
		todaycontent();
		return view;
	}

	public void todaycontent() {
		Map<String, Object> paraMap = new HashMap<String, Object>();
		// paraMap is empty, so the first load sends no "from" at all.
		ServerRequester servReq = new ServerRequester(getContext());
		servReq.get("Stock.live", paraMap, String.class,
				new Callback.CommonCallback<String>() {
					@Override
					public void onSuccess(String result) {
						SevenDayService sevenDayService = new SevenDayService(
								getActivity());
						// Assigns a new list object, so any items held before are dropped.
						childEntities = sevenDayService
								.getnewsListBeans(result);

					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {

					}

					@Override
					public void onCancelled(Callback.CancelledException cex) {

					}

					@Override
					public void onFinished() {
						// select() also runs after an error or a cancel, regrouping whatever
						// childEntities holds, which may be nothing.
						select();
					}
				});

	}

	private void select() {
		// timehour is reused across calls, so it is cleared first; days is rebuilt alongside it so
		// the two indexes line up.
		timehour.clear();
		// each day's items, in the order of timehour
		List<List<ChildEntity>> days = new ArrayList<List<ChildEntity>>();
		for (int i = 0; i < childEntities.size(); i++) {
			String times = childEntities.get(i).getChildTime();
			// Times are Unix seconds, scaled to milliseconds for Date; for example "3600" becomes
			// 3,600,000 ms before formatting to a month-and-day label.
			SimpleDateFormat dateForm = new SimpleDateFormat("MM月dd日");
			dd = dateForm.format(new Date(Long.valueOf(times) * 1000));

			// A new label opens a new bucket, and indexOf then finds the right bucket for every
			// item. Labels A, B, A give two groups: A holds items 0 and 2, and B holds item 1.
			if (!timehour.contains(dd)) {
				timehour.add(dd);
				days.add(new ArrayList<ChildEntity>());
			}
			days.get(timehour.indexOf(dd)).add(childEntities.get(i));

		}
		
		// One group is added per distinct day label in timehour, holding that day's items.
		lists = new ArrayList<GroupEntity>();  
		for (int i = 0; i <timehour.size(); i++) {
			GroupEntity groupEntity = new GroupEntity(timehour.get(i));
			groupEntity.setChildEntities(days.get(i));
			lists.add(groupEntity);
		}
		showData(); // 数据显示
	}

	private void showData() { // 数据显示

		// A fresh adapter is set on every refresh, so the groups are expanded again below; the
		// count is read once, before any group is expanded.
		adapter = new MyAdapter(getActivity(), lists);
		expandableListView.getRefreshableView().setAdapter(adapter);
		int groupCount = expandableListView.getRefreshableView().getCount();
		for (int j = 0; j < groupCount; j++) {
			expandableListView.getRefreshableView().expandGroup(j);
		}

	}

	/**
	 * Bound to the looper of the thread that constructs this fragment. Only message 1 is acted on:
	 * it regroups the list and ends the refresh indicator.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				select();
				expandableListView.onRefreshComplete();
			}
		}
	};

	private void getNewsList(String lastId) {
		ServerRequester requester = new ServerRequester(
				getContext());
		Map<String, Object> param = new HashMap<String, Object>();
		System.out.println(lastId + " nid");
		// A null lastId is sent as an empty "from" rather than being left out.
		param.put("from", lastId == null ? "" : lastId);
		requester.get("Stock.live", param, String.class,
				new Callback.CommonCallback<String>() {

					@Override
					public void onSuccess(String s) {
						SevenDayService sevenDayService = new SevenDayService(
								getActivity());
						Beaninfo = sevenDayService.getnewsListBeans(s);
						// Items are appended, so a pull-down refills the list that was cleared,
						// and a pull-up adds the new page after the old ones.
						childEntities.addAll(Beaninfo);
					}

					@Override
					public void onError(Throwable throwable, boolean b) {

					}

					@Override
					public void onCancelled(Callback.CancelledException e) {

					}

					@Override
					public void onFinished() {
						// New items were appended to the existing list. After a 1 s delay, message
						// 1 runs select() and onRefreshComplete through the handler.
						System.out.println(childEntities.size() + "");
						new Thread() {
							@Override
							public void run() {
								super.run();
								try {
									Thread.sleep(1000);
									Message mgs = new Message();
									mgs.what = 1;
									handler.sendMessage(mgs);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}

							}
						}.start();
					}
				});

	}
}
