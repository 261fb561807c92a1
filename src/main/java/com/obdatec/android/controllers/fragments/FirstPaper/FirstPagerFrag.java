/*
 * Home page fragment. onCreateView inflates the layout, wires click listeners, then starts three
 * independent server requests for hot news, the teacher ranking list and banner image URLs. Their
 * callbacks fill the fragment's fields and views when they return, in no fixed order. The banner
 * request builds its ImageViews and indicator dots in onFinished, after urls has been replaced by
 * the parsed list. While the fragment is running, a single-thread scheduled executor advances
 * currentItem on a timer and messages a Handler, which moves the ViewPager. Tile clicks either
 * post ChangeEvent strings through EventProxy or start activities with extras taken from the
 * loaded beans.
 */
package com.obdatec.android.controllers.fragments.FirstPaper;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdatec.android.R;
import com.obdatec.android.controllers.activities.news.HotGuandianContentActivity;
import com.obdatec.android.controllers.activities.news.StockSchoolActivity;
import com.obdatec.android.controllers.activities.news.TabhostActivity;
import com.obdatec.android.controllers.activities.news.TeacherTeamActivity;
import com.obdatec.android.controllers.adapters.news.FirstViewPagerAdapter;
import com.obdatec.android.controllers.adapters.news.FristListAdapter;
import com.obdatec.android.controllers.fragments.BaseFragment;
import com.obdatec.android.events.EventProxy;
import com.obdatec.android.events.firstpaper.ChangeEvent;
import com.obdatec.android.models.news.HotNewsBean;
import com.obdatec.android.models.news.TeacherTeamBean;
import com.obdatec.android.services.news.FirstPagerImageService;
import com.obdatec.android.services.news.FirstPagerService;
import com.obdatec.android.services.news.HotsNewsService;
import com.obdatec.android.utils.ImgUtil;
import com.obdatec.android.utils.networks.ServerRequester;
import com.obdatec.android.views.NoScrollListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class FirstPagerFrag extends BaseFragment {
    private View view;
    private ViewPager viewpager;
    private FirstViewPagerAdapter vadapter;
    private ArrayList<ImageView> images;
    private ImageView[] tips;
    private LinearLayout viewGroup;
    /**
     * Banner image URLs as strings, starting empty in onCreateView and replaced by the parsed list
     * on success; its size sets the number of dots, the page-to-dot modulo and where auto-advance
     * wraps.
     */
    private ArrayList urls;
    private TextView textviewhuat, textviewhuat2, textviewhuat3, textviewhuat4, textviewhuat5, textviewhuat6;
    private NoScrollListView listView;
    /**
     * Starts as an empty list so the item click handler and the adapter built in loadDatas always
     * have a list to read.
     */
    private ArrayList<TeacherTeamBean> teacherTeamBeans = new ArrayList<>();
    /**
     * Stays null until loadData succeeds; the hot-view click cases test it before indexing.
     */
    private ArrayList<HotNewsBean> hotNewsBeans;
    private ScrollView scrollView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout attributes are not resolved against
        // container; the view is kept in a field because init, initView and the request callbacks
        // look up children in it.
        view = View.inflate(getContext(), R.layout.activity_firstpager, null);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        urls = new ArrayList();
        // init must run first so listView and the title TextViews exist before any request
        // callback touches them; the three loads are asynchronous and may finish in any order.
        init();
        loadData();
        loadDatas();
        loadImager();
        return view;
    }

    private void init() {
        listView = ((NoScrollListView) view.findViewById(R.id.first_pager_list));
        // The click position indexes teacherTeamBeans directly; the list adapter is built from
        // that same list in loadDatas, so row positions match bean positions.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), TabhostActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("uid", teacherTeamBeans.get(position).getUid());
                bundle.putString("nickname", teacherTeamBeans.get(position).getNickname());
                bundle.putString("avatar", teacherTeamBeans.get(position).getAvatar());
                bundle.putString("sign", teacherTeamBeans.get(position).getSign());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        LinearLayout hots_news = (LinearLayout) view.findViewById(R.id.hots_news);
        LinearLayout teacher_team = (LinearLayout) view.findViewById(R.id.teacher_team);
        RelativeLayout you_gu = (RelativeLayout) view.findViewById(R.id.relativeLayout);
        RelativeLayout gu_k = (RelativeLayout) view.findViewById(R.id.relativeLayout2);

        RelativeLayout xh_su = (RelativeLayout) view.findViewById(R.id.relativeLayout);
        RelativeLayout zb_su = (RelativeLayout) view.findViewById(R.id.relativeLayout3);
        RelativeLayout zqh_su = (RelativeLayout) view.findViewById(R.id.relativeLayout4);
        RelativeLayout hotGuanDian = (RelativeLayout) view.findViewById(R.id.relativeLa);
        RelativeLayout hotGuanDian2 = (RelativeLayout) view.findViewById(R.id.relativeLa2);
        RelativeLayout hotGuanDian3 = (RelativeLayout) view.findViewById(R.id.relativeLa3);
        textviewhuat = (TextView) view.findViewById(R.id.textviewhuat);
        textviewhuat2 = (TextView) view.findViewById(R.id.textviewhuat2);
        textviewhuat3 = (TextView) view.findViewById(R.id.textviewhuat3);
        textviewhuat4 = (TextView) view.findViewById(R.id.textviewhuat4);
        textviewhuat5 = (TextView) view.findViewById(R.id.textviewhuat5);
        textviewhuat6 = (TextView) view.findViewById(R.id.textviewhuat6);
        // One shared listener serves every tile and tells them apart by view id in its switch.
        you_gu.setOnClickListener(listener);
        zqh_su.setOnClickListener(listener);
        hots_news.setOnClickListener(listener);
        teacher_team.setOnClickListener(listener);
        xh_su.setOnClickListener(listener);
        gu_k.setOnClickListener(listener);
        zb_su.setOnClickListener(listener);
        hotGuanDian.setOnClickListener(listener);
        hotGuanDian2.setOnClickListener(listener);
        hotGuanDian3.setOnClickListener(listener);
    }

    private void loadImager() {
        ServerRequester serverRequester = new ServerRequester(getContext());
        // onSuccess only replaces urls; onFinished builds the pager whatever the outcome, so after
        // an error or cancel the pager is built from the empty list made in onCreateView.
        serverRequester.get("Default.banners", null, String.class, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                FirstPagerImageService firstPagerImageService = new FirstPagerImageService(getContext());
                urls = firstPagerImageService.getUrls(result);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // initVariables must come before initView, because the pager adapter is created
                // from the images list it fills.
                initVariables();
                initView();
            }
        });
    }

/**
 * Builds one ImageView per URL, in URL order, each loaded by xUtils with FIT_XY scaling and GIFs
 * not ignored; three URLs give three ImageViews, a null urls gives an empty list.
 */
private void initVariables() {
    images = new ArrayList<>();
    View view = getActivity().findViewById(R.id.viewpager);
    view.getHeight();
    view.getWidth();
    if (urls != null) {
        for (int i = 0; i < urls.size(); i++) {
            ImageView image = new ImageView(getActivity());
            ImageOptions imageOptions = new ImageOptions.Builder()
                    .setIgnoreGif(false) // 是否忽略GIF格式的图片
                    .setImageScaleType(ImageView.ScaleType.FIT_XY) // 缩放模式
                    .build();

            x.image().bind(image, (String) urls.get(i), imageOptions);

            images.add(image);
        }
    }

}


    /**
     * Index of the indicator dot that is currently enabled.
     */
    private int lastPostion = 0;
    /**
     * Attaches an adapter over images, hooks page changes to the indicator dots, then adds one dot
     * per URL to viewGroup.
     */
    private void initView() {
        viewpager = (ViewPager) view.findViewById(R.id.viewpager);
        viewGroup = (LinearLayout) view.findViewById(R.id.viewGroup);

        vadapter = new FirstViewPagerAdapter(getContext(), images);
        viewpager.setCurrentItem(0);
        viewpager.setAdapter(vadapter);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Maps the page position to a dot index, then disables the previous dot, enables
                // the current one and records it; with 3 URLs, position 4 gives dot 1. This runs
                // on every scroll callback, not only when a page settles.
                final int tip_id = position % urls.size();
                viewGroup.getChildAt(lastPostion).setEnabled(false);
                viewGroup.getChildAt(tip_id).setEnabled(true);
                lastPostion = tip_id;
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tips = new ImageView[urls.size()];
        for (int i = 0; i < tips.length; i++) {
            View tip = new View(getActivity());
            // Each dot is 15 by 15 pixels with a 20 pixel left gap; pointer_selector draws it
            // according to its enabled state.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(15, 15);
            layoutParams.leftMargin = 20;
            tip.setLayoutParams(layoutParams);
            tip.setEnabled(false);
            tip.setBackgroundResource(R.drawable.pointer_selector);
            viewGroup.addView(tip, layoutParams);
            // Dot 0 is re-enabled on each pass, so after the loop it is the only enabled dot,
            // matching lastPostion's starting value of 0.
            viewGroup.getChildAt(0).setEnabled(true);
        }
    }


    /**
     * Requests "News.populars" and fills the three hot-view rows (title, time, thumbnail) from the
     * first three beans, so it expects at least three items in the parsed list.
     */
    public void loadData() {
        ServerRequester serverRequester = new ServerRequester(getContext());

        serverRequester.get("News.populars", null, String.class, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                HotsNewsService hotsNewsService = new HotsNewsService(getContext());
                hotNewsBeans = hotsNewsService.getHotNewsBeans(s);
                if (hotNewsBeans != null) {
                    textviewhuat.setText(hotNewsBeans.get(0).getTitle());
                    textviewhuat3.setText(hotNewsBeans.get(1).getTitle());
                    textviewhuat5.setText(hotNewsBeans.get(2).getTitle());
                    for (int i = 0; i < hotNewsBeans.size(); i++) {
                        // Each createtime is parsed with the full year-first pattern and shown
                        // again as month-day and time only; a ParseException stops the remaining
                        // time labels of that pass and prints the stack trace.
                        SimpleDateFormat ss = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        try {
                            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
                            textviewhuat2.setText(sdf.format(ss.parse(hotNewsBeans.get(0).getCreatetime())));
                            textviewhuat4.setText(sdf.format(ss.parse(hotNewsBeans.get(1).getCreatetime())));
                            textviewhuat6.setText(sdf.format(ss.parse(hotNewsBeans.get(2).getCreatetime())));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    ImageView imageView1 = (ImageView) view.findViewById(R.id.iamges1);
                    ImageView imageView2 = (ImageView) view.findViewById(R.id.iamges2);
                    ImageView imageView3 = (ImageView) view.findViewById(R.id.iamges3);
                    // A non-empty thumbnail URL is bound at 70 by 50; a null or empty one falls
                    // back to the frist_tt drawable. The same rule repeats for the second and
                    // third rows.
                    if (hotNewsBeans.get(0).getThumbnail() != null && hotNewsBeans.get(0).getThumbnail().length() != 0) {
                        ImgUtil.bindImg(getActivity(), imageView1, hotNewsBeans.get(0).getThumbnail(), 70, 50);
                    } else {
                        imageView1.setImageResource(R.drawable.frist_tt);
                    }
                    if (hotNewsBeans.get(1).getThumbnail() != null && hotNewsBeans.get(1).getThumbnail().length() != 0) {
                        ImgUtil.bindImg(getActivity(), imageView2, hotNewsBeans.get(1).getThumbnail(), 70, 50);
                    } else {
                        imageView2.setImageResource(R.drawable.frist_tt);
                    }
                    if (hotNewsBeans.get(2).getThumbnail() != null && hotNewsBeans.get(2).getThumbnail().length() != 0) {
                        ImgUtil.bindImg(getActivity(), imageView3, hotNewsBeans.get(2).getThumbnail(), 70, 50);
                    } else {
                        imageView3.setImageResource(R.drawable.frist_tt);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void loadDatas() {
        ServerRequester serverRequester = new ServerRequester(getContext());
        Map<String, Object> params = new HashMap<>();
        // Sent to "Teacher.rank_list" as the "from" query value 1.
        params.put("from", 1);
        serverRequester.get("Teacher.rank_list", params, String.class, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                FirstPagerService teacherTeamService = new FirstPagerService(getActivity());
                // Replaces the list object, so the row click handler in init reads the new beans
                // after this point.
                teacherTeamBeans = teacherTeamService.getTeacherTeamListBeans(s);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            // The adapter is set in onFinished, so the list gets one even after an error, in which
            // case teacherTeamBeans is still the empty list it starts as.
            @Override
            public void onFinished() {
                FristListAdapter fristListAdapter = new FristListAdapter(getActivity(), teacherTeamBeans);
                listView.setAdapter(fristListAdapter);
            }
        });
    }


    /**
     * Ids that switch tabs post a ChangeEvent carrying a name string for whichever subscriber
     * handles it; the other ids start activities directly.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.hots_news:
                    EventProxy.post(new ChangeEvent("changeZixunFrag"));
                    break;
                case R.id.relativeLayout:  //行情速递
                    EventProxy.post(new ChangeEvent("changeToHangQinFrag"));
                    break;
                case R.id.relativeLayout3:       //直播速递
                    EventProxy.post(new ChangeEvent("liveBroadcastFrag"));
                    break;
                case R.id.relativeLayout4:
                    // R.id.relativeLayout4 and R.id.teacher_team both open TeacherTeamActivity
                    // without extras.
                    Intent intent12 = new Intent(getContext(), TeacherTeamActivity.class);
                    startActivity(intent12);
                    break;
                case R.id.relativeLayout2:   //股课学堂
                    Intent intent = new Intent(getContext(), StockSchoolActivity.class);
                    startActivity(intent);
                    break;
                // The three hot-view tiles pass the matching hotNewsBeans item, so they open
                // nothing until loadData has filled that list.
                case R.id.relativeLa:
                    if (hotNewsBeans == null) break;
                    Intent intentFree = new Intent(getActivity(), HotGuandianContentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", hotNewsBeans.get(0).getId());
                    bundle.putString("title", hotNewsBeans.get(0).getTitle());
                    bundle.putString("createtime", hotNewsBeans.get(0).getCreatetime());
                    bundle.putString("author", hotNewsBeans.get(0).getAuthor());
                    intentFree.putExtras(bundle);
                    startActivity(intentFree);
                    break;
                case R.id.relativeLa2:
                    if (hotNewsBeans == null) break;
                    Intent intent2 = new Intent(getActivity(), HotGuandianContentActivity.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("id", hotNewsBeans.get(1).getId());
                    bundle2.putString("title", hotNewsBeans.get(1).getTitle());
                    bundle2.putString("createtime", hotNewsBeans.get(1).getCreatetime());
                    bundle2.putString("author", hotNewsBeans.get(1).getAuthor());
                    intent2.putExtras(bundle2);
                    startActivity(intent2);
                    break;
                case R.id.relativeLa3:
                    if (hotNewsBeans == null) break;
                    Intent intent3 = new Intent(getActivity(), HotGuandianContentActivity.class);
                    Bundle bundle3 = new Bundle();
                    bundle3.putInt("id", hotNewsBeans.get(2).getId());
                    bundle3.putString("title", hotNewsBeans.get(2).getTitle());
                    bundle3.putString("createtime", hotNewsBeans.get(2).getCreatetime());
                    bundle3.putString("author", hotNewsBeans.get(2).getAuthor());
                    intent3.putExtras(bundle3);
                    startActivity(intent3);
                    break;
                case R.id.teacher_team:
                    Intent intent1 = new Intent(getContext(), TeacherTeamActivity.class);
                    startActivity(intent1);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Created fresh in each onResume and shut down in onStop.
     */
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Index of the banner page the next Handler message moves to; it is written by the executor
     * thread and read by the Handler.
     */
    private int currentItem;

    // Advances the banner to the next page on each tick
    private class ViewPagerTask implements Runnable {

        @Override
        public void run() {
            // Wraps at the URL count, so with 3 URLs it goes 0, 1, 2, 0. The work runs on the
            // executor thread, so it only computes the index and leaves the ViewPager call to the
            // Handler.
            currentItem = (currentItem + 1) % urls.size();
            handler.obtainMessage().sendToTarget();
        }

    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment. The
     * message carries nothing, so handleMessage reads currentItem as it stands when it runs.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Before initView has run, viewpager is null and ticks do nothing.
            if (viewpager != null) {
                viewpager.setCurrentItem(currentItem);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // First tick comes after 2 seconds, then each later tick 3 seconds after the previous one
        // finishes, since the delay is fixed rather than the rate.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 2, 3, TimeUnit.SECONDS);

    }

    @Override
    public void onStop() {
        super.onStop();
        // The null check covers an onStop that arrives when no executor has been created yet.
        if (scheduledExecutorService != null) {
            // shutdown stops further scheduled ticks; a tick already running still completes and
            // may post one more message.
            scheduledExecutorService.shutdown();
        }
    }

}
