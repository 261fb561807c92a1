/*
 * Template base for activities. onCreate runs view injection, then the subclass hooks
 * initVariables, initView and loadDatas in that fixed order, and then registers with EventProxy;
 * onDestroy unregisters. Lifecycle steps are logged, and page visits and session time go to
 * MobclickAgent under the simple class name.
 */
package com.obdatec.android.controllers.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.umeng.analytics.MobclickAgent;
import com.obdatec.android.events.EventProxy;
import com.obdatec.android.events.NoEvent;
import com.obdatec.android.utils.LogUtil;

import org.xutils.x;

/**
 * 抽取Activity的基础功能
 * 1、注册eventbus
 * 2、加载布局文件
 *
 */
public abstract class BaseActivity1 extends AppCompatActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // All three hooks finish before EventProxy.register, so the activity is not yet registered
        // while they run; only initView receives savedInstanceState.
        super.onCreate(savedInstanceState);

        // 注入ioc+初始化布局+注册监听器
        x.view().inject(this);
        // 初始化变量
        initVariables();
        // 初始化view
        initView(savedInstanceState);
        // 初始化数据
        loadDatas();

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
     * 初始化变量
     */
    protected abstract void initVariables();

    /**
     * 初始化view
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * 初始化数据
     */
    protected abstract void loadDatas();
}
