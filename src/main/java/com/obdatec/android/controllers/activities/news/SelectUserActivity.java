/*
 * Lets the user choose subscribed news categories from two lists, both filled by the same
 * "News.classes" request. The upper, subscribed list holds the server's categories plus those
 * already stored locally, with ticked boxes. The lower, recommended list holds the server's
 * categories with unticked boxes. Ticking a recommended row moves it up and queues it for saving.
 * Unticking a subscribed row moves it down, drops any queued save for it and queues matching
 * stored entries for deletion. Nothing is written until the finish button is pressed, which
 * applies the queue to UserSelectRepository; the back button leaves the store untouched.
 */
package com.obdatec.android.controllers.activities.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdatec.android.R;
import com.obdatec.android.controllers.activities.BaseActivity;
import com.obdatec.android.models.news.UserSelectBean;
import com.obdatec.android.models.news.ZixunTitleBean;
import com.obdatec.android.services.news.ZixunTitleService;
import com.obdatec.android.utils.networks.ServerRequester;
import com.obdatec.android.views.NoScrollListView;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.List;

public class SelectUserActivity extends BaseActivity {
    /*标签的适配器、数据(全部)*/
    private ArrayList<ZixunTitleBean> titles;
    private NoScrollListView listview;
    private ImageView imageBack;
    private View layout;
    private ArrayList<String> title;
    /**
     * Backing list of the recommended section. Its adapter holds this same list object, so moves
     * made from either section change what both show.
     */
    private ArrayList<ZixunTitleBean> titles2;
    private NoScrollListView user_select_tuijian;
    private UserSelectBean userSelectBean;
    /**
     * Categories ticked during this visit, waiting to be saved on finish. An entry is dropped
     * again if its category is unticked before then.
     */
    private ArrayList<UserSelectBean> userSelectBeans;
    /**
     * Stored entries unticked during this visit; they are deleted from the store on finish.
     */
    private ArrayList<UserSelectBean> userSelectBeanscler;
    private View linearlayout;
    private Button sousuo_edittext;
    private UserSelectRepository userSelectRepository;
    private UserClearRepository userClearRepository;
    /**
     * 监听
     */
    private View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()){
                case R.id.backImage:{
                    finish();
                    break;
                }
                /*点击完成的时候的存储*/
                case R.id.regist_button:{
                    // Writes each category ticked during this visit to the selection store.
                    for(int i=0;i<userSelectBeans.size();i++){
                        userSelectRepository.save(userSelectBeans.get(i));
                    }
                    // Each removed category that was already stored is deleted from the selection
                    // store.
                    for(int i=0;i<userSelectBeanscler.size();i++){
                        userSelectRepository.delete(userSelectBeanscler.get(i));
                    }
                    finish();
                    break;
                }
            }
            // This check runs after the switch for every click, so a tap on the search bar or on
            // its button opens the search screen. The back and finish ids never match it.
            if(v.getId()==R.id.linearlayout_edittext||v.getId()==R.id.sousuo_edittext){
                Intent intent=new Intent(SelectUserActivity.this,SousuoActivity.class);
                startActivity(intent);
            }

        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_select);

        titles = new ArrayList<ZixunTitleBean>();
        titles2 = new ArrayList<ZixunTitleBean>();
        listview = (NoScrollListView) findViewById(R.id.user_select);
        user_select_tuijian = (NoScrollListView) findViewById(R.id.user_select_tuijian);
        linearlayout=findViewById(R.id.linearlayout_edittext);
        sousuo_edittext=(Button)findViewById(R.id.sousuo_edittext);

        linearlayout.setOnClickListener(listener);
        sousuo_edittext.setOnClickListener(listener);
        userSelectRepository=new UserSelectRepository();
        userClearRepository=new UserClearRepository();
        // The queue lists exist before either request starts, so the tick handlers added later by
        // the adapters can append to them.
        userSelectBeans=new ArrayList<UserSelectBean>();
        userSelectBeanscler=new ArrayList<UserSelectBean>();
        initBack();
        // The two sections are requested independently, and each callback builds only its own
        // adapter, so either section may appear first.
        showListData();
        showListData2();
    }

    private void initBack() {
        layout=findViewById(R.id.include);
        imageBack=(ImageView)layout.findViewById(R.id.backImage);
        TextView textView=(TextView)layout.findViewById(R.id.regist_button);
        textView.setOnClickListener(listener);
        imageBack.setOnClickListener(listener);
    }

    /*列表(订阅部分)*/
    private void showListData() {
        ServerRequester requester = new ServerRequester();
        /**
         * 请求资讯的标题数据
         */
        requester.get("News.classes", null, String.class, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                ZixunTitleService titleService=new ZixunTitleService(SelectUserActivity.this);
                /*网络请求获取的数据*/
                titles=titleService.gettitlesBeans(s);
                /*数据库取的数据*/
                UserSelectRepository userSelectRepository=new UserSelectRepository();
                // Stored selections are appended after the server's categories, converted by cid
                // and name. A null result from findAll leaves just the server list.
                List<UserSelectBean> list1=userSelectRepository.findAll(UserSelectBean.class);
                if(list1!=null){
                    for(int i=0;i<list1.size();i++) {
                        ZixunTitleBean titleBean=new ZixunTitleBean(list1.get(i).getCid(),list1.get(i).getName());
                        /*数据库的数据插入到网络获取的数据*/
                        titles.add(titleBean);
                        SelectUserAdapter adapter=new SelectUserAdapter(SelectUserActivity.this,titles);
                        listview.setAdapter(adapter);
                    }
                }
                // The final adapter shares the titles list object, which the recommended section's
                // tick handler later appends to.
                SelectUserAdapter adapter=new SelectUserAdapter(SelectUserActivity.this,titles);
                listview.setAdapter(adapter);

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

    /*列表(推荐部分)*/
    private void showListData2() {
        ServerRequester requester = new ServerRequester();
        /**
         * 请求资讯的标题数据
         */
        requester.get("News.classes", null, String.class, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                ZixunTitleService titleService=new ZixunTitleService(SelectUserActivity.this);
                // Same request and parsing as the subscribed section, kept as a separate list so
                // the two sections can diverge as rows move.
                titles2=titleService.gettitlesBeans(s);
                SelectUserAdapters adapter=new SelectUserAdapters(SelectUserActivity.this,titles2);
                user_select_tuijian.setAdapter(adapter);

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

    @Override
    protected void onResume() {
        super.onResume();
    }

    /*推荐的适配器*/
    class SelectUserAdapters extends BaseAdapter {
        private Context context;
        private ArrayList<ZixunTitleBean> titles2;
        private LayoutInflater inflater;
        public SelectUserAdapters(Context context, ArrayList<ZixunTitleBean> titles2) {
            this.context = context;
            this.titles2 = titles2;
            inflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            return titles2.size();
        }
        @Override
        public Object getItem(int position) {
            return titles2.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled view is passed in. Its views are kept in a
            // ViewHolderdd tag so later binds skip findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.activity_user_selcect_item, null);
                ViewHolderdd vh = new ViewHolderdd();
                convertView.setPadding(15,10,10,15);
                vh.tvCont = (TextView) convertView.findViewById(R.id.user_select_item);
                vh.tvCheck = (CheckBox) convertView.findViewById(R.id.user_select_check);
                convertView.setTag(vh);

            }
            final ViewHolderdd vh = (ViewHolderdd) convertView.getTag();
            vh.tvCont.setText(titles2.get(position).getName());
            // Recycled rows keep their previous box state, so each bind resets it to unticked.
            vh.tvCheck.setChecked(false);
            // The listener is set on each bind so that it captures this row's current position.
            // notifyDataSetChanged below rebinds the rows after a removal, keeping positions in
            // step.
            vh.tvCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: with recommended [A, B, C], ticking B leaves [A, C] here, appends B
                    // to the subscribed list and queues B's cid and name for saving.
                    ZixunTitleBean cc=titles2.get(position);
                    // titles2 is this adapter's field, the same list object as the activity's;
                    // titles is the activity's subscribed list.
                    titles2.remove(cc);
                    titles.add(cc);
                    userSelectBean=new UserSelectBean(cc.getCid(),cc.getName());
                    userSelectBeans.add(userSelectBean);
                    // The subscribed section is given a fresh adapter over the grown list, not
                    // just a refresh.
                    SelectUserAdapter adapter=new SelectUserAdapter(SelectUserActivity.this,titles);
                    listview.setAdapter(adapter);
                    SelectUserAdapters.this.notifyDataSetChanged();
                }
            });

            return convertView;
        }
    }



    class ViewHolderdd {

        TextView tvCont;
        CheckBox tvCheck;
    }

    /**
     * Adapter for the subscribed section. Its rows start ticked, and unticking one moves the
     * category back to the recommended section.
     */
    class SelectUserAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<ZixunTitleBean> titles;
        private LayoutInflater inflater;
        public SelectUserAdapter(Context context, ArrayList<ZixunTitleBean> title) {
            this.context = context;
            this.titles = title;
            inflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            return titles.size();
        }
        @Override
        public Object getItem(int position) {
            return titles.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.activity_user_selcect_item, null);
                final ViewHolderddd vh = new ViewHolderddd();
                convertView.setPadding(15, 10, 10, 15);
                vh.tvCont = (TextView) convertView.findViewById(R.id.user_select_item);
                vh.tvCheck = (CheckBox) convertView.findViewById(R.id.user_select_check);
                convertView.setTag(vh);
            }
            final ViewHolderddd vh = (ViewHolderddd) convertView.getTag();
            vh.tvCont.setText(titles.get(position).getName());
            // Each bind resets the box to ticked, since a recycled row may carry another state.
            vh.tvCheck.setChecked(true);
            // A row whose name equals either of the two fixed strings gets a disabled box, so that
            // category cannot be moved out of the subscribed section.
            for(int i=0;i<titles.size();i++){
                if(titles.get(position).getName().equals("今日要闻")){
                    vh.tvCheck.setEnabled(false);
                }else if(titles.get(position).getName().equals("投资内参")){
                    vh.tvCheck.setEnabled(false);
                }
            }
            vh.tvCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZixunTitleBean cc=titles.get(position);
                    // titles is this adapter's field, the same list object as the activity's
                    // subscribed list; titles2 is the activity's recommended list.
                    titles.remove(cc);
                    titles2.add(cc);
                    // One added during this visit is no longer to be stored.
                    for(int i=userSelectBeans.size()-1;i>=0;i--){
                        if(userSelectBeans.get(i).getCid().equals(cc.getCid())){
                            userSelectBeans.remove(i);
                        }
                    }

                    // Only stored entries matching on both cid and name are queued for deletion. A
                    // category ticked during this visit has no stored entry, so the loop above is
                    // all that undoes it.
                    List<UserSelectBean> list=userSelectRepository.findAll(UserSelectBean.class);
                    if(list!=null){
                        for(int i=0;i<list.size();i++){
                            boolean tt=list.get(i).getCid().equals(cc.getCid());
                            if(list.get(i).getName().equals(cc.getName())&tt) {
                                userSelectBeanscler.add(list.get(i));
                            }
                        }
                    }
                   // The recommended section gets a new adapter over the grown list, while this
                   // adapter refreshes itself so the moved row disappears.
                   SelectUserAdapters adapter2=new SelectUserAdapters(SelectUserActivity.this,titles2);
                    user_select_tuijian.setAdapter(adapter2);
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }


    class ViewHolderddd {

        TextView tvCont;
        CheckBox tvCheck;
    }
}
