/*
 * Shows the articles of one teacher, whose uid and nickname arrive as intent extras from the
 * teacher list. onCreate wires the row click, reads the extras, puts the nickname in the title bar
 * and requests "Teacher.market_comments" for that uid, page 1 only. On success the parsed list is
 * stored and handed to a new adapter. A tap passes the article's id, title and time on to
 * TeacherTeamXiangqingActivity.
 */
package com.obdatec.android.controllers.activities.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdatec.android.R;
import com.obdatec.android.controllers.activities.BaseActivity;
import com.obdatec.android.controllers.adapters.news.TeacherTeamContentAdapter;
import com.obdatec.android.models.news.TeacherTeamContentBean;
import com.obdatec.android.services.news.TeacherTeamService;
import com.obdatec.android.utils.networks.ServerRequester;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 *  各个牛人发布的文章列表
 */
public class TeacherTeamContentActivity extends BaseActivity {

    private ListView teacherteam_list_contents;
    /**
     * Null until the request succeeds; both the row click and showData read it.
     */
    ArrayList<TeacherTeamContentBean> teacherTeamContentBeans;
    private View layout;
    private ImageView imageBack;
    private String uid;
    private String nickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacherteam_content);
        teacherteam_list_contents = (ListView) findViewById(R.id.teacherteam_list_content);
        // The position is used as the index directly because this plain ListView has no header
        // row.
        teacherteam_list_contents.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击跳转文章详情
                Intent intent = new Intent(TeacherTeamContentActivity.this,TeacherTeamXiangqingActivity.class);
                Bundle bundle = new Bundle();
                //Id
                bundle.putString("id", teacherTeamContentBeans.get(position).getId());
                //标题
                bundle.putString("title", teacherTeamContentBeans.get(position).getTitle());
                //时间
                bundle.putString("time", teacherTeamContentBeans.get(position).getTime());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        //获取意图传过来的大神UID
        Bundle bundle = getIntent().getExtras();
        // The activity must be started with an extras Bundle. getString gives null for an absent
        // key, and this uid is what the request sends as tid.
        uid = bundle.getString("uid");
        nickname = bundle.getString("nickname");
        // initBack comes after the extras are read because it writes nickname into the title.
        initBack();
        loadData();
    }
    //初始化标题栏
    private void initBack() {
        layout = findViewById(R.id.include);
        imageBack = (ImageView) layout.findViewById(R.id.backImage);
        TextView textView = (TextView) layout.findViewById(R.id.titleText);
        textView.setText(nickname);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.backImage) {
                    TeacherTeamContentActivity.this.finish();
                }
            }
        });

    }
    //加载数据
    public void loadData() {
        Map<String, Object> paraMap = new HashMap<>();
        // The teacher is identified by the uid received from the list screen, sent under the key
        // tid.
        paraMap.put("tid", uid);
        //该参数标识从第几页开始显示
        paraMap.put("from", 1);
        ServerRequester servReq = new ServerRequester();
        servReq.get("Teacher.market_comments", paraMap, String.class, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                TeacherTeamService teacherTeamService = new TeacherTeamService(TeacherTeamContentActivity.this);
                teacherTeamContentBeans = teacherTeamService.getcontent(result);
                System.out.println(teacherTeamContentBeans.size());
                // An empty result only shows a short toast; showData still runs and leaves an
                // empty list.
                if (teacherTeamContentBeans.size()==0){
                    Toast.makeText(TeacherTeamContentActivity.this,"暂无文章",Toast.LENGTH_SHORT).show();
                    TextView textView = new TextView(TeacherTeamContentActivity.this);
                    textView.setText("暂无文章！");
                    textView.setTextSize(20);
                }
                showData();
            }

            // On error or cancel nothing is shown and no adapter is set, so the list stays empty.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public void showData() {
        // Builds a new adapter on every call over the current teacherTeamContentBeans.
        TeacherTeamContentAdapter teacherTeamContentAdapter = new TeacherTeamContentAdapter(this, teacherTeamContentBeans);
        teacherteam_list_contents.setAdapter(teacherTeamContentAdapter);

    }
    @Override
    public void onBackPressed() {
        TeacherTeamContentActivity.this.finish();
        super.onBackPressed();
    }
}
