/*
 * Handles push broadcasts of two kinds. A received notification is built from the intent extras
 * and saved through NotificationRepository, with its ct value pulled out of the extra JSON. An
 * opened notification starts JPushContentActivity with the same extras. Other actions are ignored.
 */
package com.obdatec.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.obdatec.android.controllers.activities.pushes.JPushContentActivity;
import com.obdatec.android.datas.pushes.NotificationRepository;
import com.obdatec.android.models.pushes.Notification;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送广播接收器: 收到的通知存入消息表 (未读), 点开的通知由 JPushContentActivity 显示.
 */
public class JPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
			// The extra JSON carries cls, url and ct; ct is also kept in its own column.
			String ct = null;
			try {
				// optString with a null fallback leaves ct null when the key is absent; on a parse
				// failure ct also stays null and the notification is still saved.
				ct = new JSONObject(extra).optString("ct", null);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The current time is used as the notification's date, since the extras carry no
			// receive time.
			Notification notification = new Notification(bundle.getString(JPushInterface.EXTRA_MSG_ID),
					bundle.getString(JPushInterface.EXTRA_ALERT), bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE),
					extra, null, bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID), new Date(), 0, false, ct);
			new NotificationRepository().save(notification);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Intent open = new Intent(context, JPushContentActivity.class);
			open.putExtras(bundle);
			// NEW_TASK is required to start an activity from a receiver's context; CLEAR_TOP
			// removes any activities above an existing instance of the target.
			open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(open);
		}
	}
}
