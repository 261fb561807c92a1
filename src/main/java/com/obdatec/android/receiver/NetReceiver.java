/*
 * Reacts to connectivity-change broadcasts by classifying the current network and posting a
 * matching NetEvent through EventProxy, then logging each NetUtils reading to both Log and
 * LogUtil. Wifi is checked before mobile, so a device that reports both is classed as wifi.
 */
package com.obdatec.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.obdatec.android.events.EventProxy;
import com.obdatec.android.events.stock.NetEvent;
import com.obdatec.android.utils.LogUtil;
import com.obdatec.android.utils.NetUtils;

/**
 * 网络监听广播接收器
 */
public class NetReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Any other action delivered to this receiver is ignored, so nothing is posted or logged.
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			boolean isConnected = NetUtils.isNetworkConnected(context);
			if (NetUtils.isWifiConnected(context)) {
				EventProxy.post(new NetEvent("wifi"));
			} else if (NetUtils.isMobileConnected(context)) {
				EventProxy.post(new NetEvent("noWifi"));
			} else {
				// Reached only when neither wifi nor mobile reports connected, whatever
				// isNetworkConnected returned.
				EventProxy.post(new NetEvent("noNet"));
			}
			Log.i("NetReceiver", "网络状态：" + isConnected);
			LogUtil.d(this, "网络状态：" + isConnected);
			Log.i("NetReceiver", "wifi状态：" + NetUtils.isWifiConnected(context));
			LogUtil.d(this, "wifi状态：" + NetUtils.isWifiConnected(context));
			Log.i("NetReceiver", "移动网络状态：" + NetUtils.isMobileConnected(context));
			LogUtil.d(this, "移动网络状态：" + NetUtils.isMobileConnected(context));
			Log.i("NetReceiver", "网络连接类型：" + NetUtils.getConnectedType(context));
			LogUtil.d(this, "网络连接类型：" + NetUtils.getConnectedType(context));
		}
	}
}
