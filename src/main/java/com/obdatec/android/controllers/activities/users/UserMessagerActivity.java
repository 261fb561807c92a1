/*
 * Lists the stored notifications in a swipe list, in the reverse of the order
 * NotificationRepository.findAll returns them. Tapping a row opens JPushContentActivity when the
 * row's extra JSON holds a non-empty "url"; otherwise it opens UserMessagerContentActivity with
 * the row's alert text. Either way, the row is then saved as read. The right swipe button deletes
 * the row from the repository and from Beaninfo, then rebuilds the adapter. Beaninfo is the one
 * list the adapter shows and that every click position indexes into.
 */
package com.obdatec.android.controllers.activities.users;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.obdatec.android.R;
import com.obdatec.android.controllers.activities.BaseActivity;
import com.obdatec.android.controllers.activities.pushes.JPushContentActivity;
import com.obdatec.android.controllers.adapters.news.UserMessageAdapter;
import com.obdatec.android.datas.pushes.NotificationRepository;
import com.obdatec.android.models.pushes.Notification;
import com.obdatec.android.views.swipe.SwipeListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserMessagerActivity extends BaseActivity {
    private View layout;
    private SwipeListView usermessage_list;
    private ImageView imageBack;
    UserMessageAdapter userMessageAdapter;
    private NotificationRepository notificationRepository;
    List<Notification> list;
    private ArrayList<Notification> Beaninfo;
    private String content;
    private String url;
    private String cls;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usermessage);
        initBack();
        usermessage_list = (SwipeListView) findViewById(R.id.usermessage_list);
        notificationRepository = new NotificationRepository();
        // When findAll returns null no adapter is created, so userMessageAdapter stays null;
        // onResume's null check on list covers this case.
        list = notificationRepository.findAll(Notification.class);
        if (list != null) {
            Collections.reverse(list);//反转
        }
        Beaninfo = new ArrayList<Notification>();
        if (list != null) {
            Beaninfo.clear();
            Beaninfo.addAll(list);//添加
            // An empty result still gets an adapter, so the list shows no rows and a long toast
            // reports that there are no messages.
            if (Beaninfo.size() == 0) {
                Toast.makeText(this, "暂无消息！", Toast.LENGTH_LONG).show();
            }
            showMessages(Beaninfo);
        }
        usermessage_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // a notification without a url opens the plain content page
                url = "";
                // url is reset on every tap so an earlier row's url cannot carry over. content is
                // read before parsing, so if the extra is not valid JSON or lacks "url", the
                // exception leaves url empty and the content page still gets the alert.
                try {
                    content = Beaninfo.get(position).getAlert();
                    JSONObject object = new JSONObject(Beaninfo.get(position).getExtra());
                    url = object.getString("url");
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                if (url.length() != 0) {
                    Intent intent = new Intent(UserMessagerActivity.this, JPushContentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("local", 1);
                    bundle.putString("alert", null);
                    bundle.putString("url", url);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("content", content);
                    Intent intent = new Intent(UserMessagerActivity.this, UserMessagerContentActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                // The row is marked read after the next screen is started. The adapter is not
                // notified here; onResume calls notifyDataSetChanged when the user returns.
                Beaninfo.get(position).setHasRead(true);
                notificationRepository.save(Beaninfo.get(position));

            }
        });


    }


/**
 * 侧滑删除+侧滑按钮监听 拿到position
 */
private void showMessages(ArrayList<Notification> messages) {
    if (messages != null) {
        // A new adapter is built on every call, with the list's right-button width and the delete
        // listener. This runs again after each delete so positions match the shortened list.
        userMessageAdapter = new UserMessageAdapter(this, messages, usermessage_list.getRightViewWidth(), listeners);
        usermessage_list.setAdapter(userMessageAdapter);
        userMessageAdapter.notifyDataSetChanged();
    }
}

/**
 * UserMessageAdapter 的 IOnItemRightClickListener接口 监听
 */
private UserMessageAdapter.IOnItemRightClickListener listeners = new UserMessageAdapter.IOnItemRightClickListener() {
    @Override
    public void onRightClick(View v, int position) {
        if (Beaninfo.get(position) != null) {
            Notification bean = Beaninfo.get(position);
            // Deletes from storage first, then removes the same object from Beaninfo through
            // List.remove(Object), which matches by equals.
            notificationRepository.delete(bean);
            Beaninfo.remove(bean);
            showMessages(Beaninfo);
        }
    }
};

/**
 * 返回上页
 */
private void initBack() {
    // The back arrow sits inside the included header layout, so it is looked up in that view.
    layout = (View) findViewById(R.id.include);
    imageBack = (ImageView) layout.findViewById(R.id.backImage);
    imageBack.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.backImage:
                    UserMessagerActivity.this.finish();
                    break;

                default:
                    break;
            }

        }
    });

}

@Override
protected void onResume() {
    super.onResume();
    if (list != null) {
        userMessageAdapter.notifyDataSetChanged();
    }
}


}
