/*
 * Starts the app's libraries once per process. It sets up xUtils first, with its debug output
 * following BuildConfig.DEBUG, then logging, the JPush SDK and encrypted MobclickAgent analytics.
 * A CrashHandler is installed as the default handler for uncaught exceptions. It then sets up
 * AndFix's PatchManager, loads stored patches and adds the patch file from the app's files
 * directory. Last, a worker thread connects UserService, so onCreate returns without waiting for
 * that request.
 */
package com.obdatec.android;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alipay.euler.andfix.patch.PatchManager;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.obdatec.android.logs.LogConfig;
import com.obdatec.android.services.users.UserService;
import com.obdatec.android.utils.exceptions.CrashHandler;

import java.io.IOException;

import org.apache.log4j.Logger;
import org.xutils.x;

public class App extends Application {

	public static Context context;
	final static Logger log = Logger.getLogger(App.class);

	private PatchManager mPatchManager;

	private final String TAG = "app";
	private static final String APATCH_PATH = "/apatch/out.apatch";

	@Override
	public void onCreate() {
		super.onCreate();

		x.Ext.init(this);
		x.Ext.setDebug(BuildConfig.DEBUG);

		// 配置日志
		LogConfig.config(getBaseContext());

		//开启jpush推送调试模式
		JPushInterface.setDebugMode(true);	// 设置开启日志, 发布时请关闭日志
		//初始化SDK
		JPushInterface.init(this);
		//友盟
		MobclickAgent.updateOnlineConfig(getApplicationContext());
		AnalyticsConfig.enableEncrypt(true);				// 加密发送统计数据

		// 捕捉异常
		CrashHandler crashHandler = CrashHandler.getInstance();
		// 注册crashHandler
		crashHandler.init(getApplicationContext());
		// 设置handler为程序的默认
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);

		mPatchManager = new PatchManager(getBaseContext());
		mPatchManager.init("1.0");
		Log.d(TAG, "inited.");

		mPatchManager.loadPatch();
		Log.d(TAG, "apatch loaded.");

		// The patch path is the files directory plus /apatch/out.apatch. removeAllPatch runs only
		// when addPatch returns normally; an IOException skips it and is only logged.
		try {
			final String patchFileString = getApplicationContext().getFilesDir() + APATCH_PATH;
			mPatchManager.addPatch(patchFileString);
			Log.d(TAG, "apatch:" + patchFileString + " added.");
			mPatchManager.removeAllPatch();
			Log.d(TAG, "apatch:" + patchFileString + " removed.");

		} catch (IOException e) {
			Log.e(TAG, "", e);
		}

		// 连接服务器, 没有账户时创建游客账户; 请求是同步的, 所以不在UI线程
		new Thread() {
			@Override
			public void run() {
				new UserService(getApplicationContext()).connect();
			}
		}.start();
	}
}
