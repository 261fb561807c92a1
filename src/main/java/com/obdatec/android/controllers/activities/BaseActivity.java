/*
 * Base for activities that share one lifecycle. onCreate injects annotated views through xUtils
 * and registers the activity with EventProxy, and onDestroy unregisters it, so each registration
 * is paired with one removal. Each lifecycle step is logged. onResume and onPause report the
 * screen to MobclickAgent under the subclass's simple class name. Subclasses also get a rotating
 * refresh animation for an ImageView and two image-binding shortcuts that pass straight to
 * ImgUtil.
 */
package com.obdatec.android.controllers.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.obdatec.android.R;
import com.obdatec.android.events.EventProxy;
import com.obdatec.android.events.NoEvent;
import com.obdatec.android.utils.ImgUtil;
import com.obdatec.android.utils.LogUtil;

import org.xutils.x;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs inside a subclass's super.onCreate call, so injected fields are set before the
        // subclass's own onCreate code continues.
        x.view().inject(this);

        // 注册eventbus
        EventProxy.register(this);

        LogUtil.d(this, "onCreate");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventProxy.unregister(this);
        LogUtil.d(this, "onDestroy");
    }

    public void onEvent(NoEvent event) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.d(this, "onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d(this, "onResume");
        // The page name is the simple class name, so two subclasses with the same simple name in
        // different packages are counted as one page.
        MobclickAgent.onPageStart(this.getClassName());  //统计页面，以类名为页面名称
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.d(this, "onPause");
        MobclickAgent.onPageEnd(this.getClassName()); // 保证 onPageEnd 在onPause 之前调用
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.d(this, "onStop");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.d(this, "onRestart");
    }

    private String getClassName() {
        return getClass().getSimpleName();
    }

    /**
     * 开始刷新动画
     */
    public void startRefreshAnima(final ImageView imageView) {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.refresh_rotate_progressbar);
        imageView.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @SuppressLint("NewApi")
            @Override
            public void onAnimationStart(Animation animation) {
                imageView.setBackgroundResource(R.drawable.refresh_loading);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @SuppressLint("NewApi")
            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.setBackgroundResource(R.drawable.actionbar_refresh_normal);
            }
        });

    }

    /**
     * 绑定图片到ImageView
     */
    protected void bindImg(Context context, ImageView imgView, String url) {
        ImgUtil.bindImg(context, imgView, url);
    }

    /**
     * 绑定图片到ImageView, 并指定显示大小
     */
    protected void bindImg(Context context, ImageView imgView, String url, int width, int height) {
        ImgUtil.bindImg(context, imgView, url, width, height);
    }

}
