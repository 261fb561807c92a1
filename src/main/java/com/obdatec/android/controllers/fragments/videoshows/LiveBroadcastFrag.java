/*
 * Plays a live stream in a WebView whose start URL comes from the server, and hands the page the
 * active user's key only while the shown page has the same origin as that URL. The fragment's view
 * is an empty FrameLayout. onResume builds a fresh WebView through getVideoView and adds it, and
 * onPause removes and destroys it, so each visible period has its own WebView and its own URL
 * request. The fetched URL is kept in videoUrl, onPageStarted records the current page in pageUrl,
 * and UserInfo.getUKey compares the two. A progress label tagged loading_tip covers the view until
 * loading reaches 100%.
 */
package com.obdatec.android.controllers.fragments.videoshows;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdatec.android.R;
import com.obdatec.android.controllers.fragments.BaseFragment;
import com.obdatec.android.datas.users.UserRepository;
import com.obdatec.android.models.users.User;
import com.obdatec.android.utils.networks.ServerRequester;
import com.obdatec.android.utils.websockets.WebSocketFactory;

import java.text.MessageFormat;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 直播
 * 
 */
public class LiveBroadcastFrag extends BaseFragment {
	private static final Logger	log				= Logger.getLogger(LiveBroadcastFrag.class);

	/**
	 * Root returned by onCreateView; holds the WebView and the loading label.
	 */
	ViewGroup					videoContainer;

	WebView						liveView;
	WebSocketFactory			socketFactory;
	/**
	 * Set only from the server response, so it is null until that arrives and getUKey then returns
	 * null.
	 */
	String						videoUrl;
	/**
	 * Volatile because it is written in a WebViewClient callback and read in getUKey, which
	 * JavaScript calls on a WebView background thread.
	 */
	private volatile String		pageUrl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.videoContainer = new FrameLayout(getContext());

		// The refresh button belongs to the hosting activity's title bar; a click reloads the last
		// fetched URL and spins the icon.
		ImageView ivRefresh = (ImageView) getActivity().findViewById(R.id.title_refresh);
		ivRefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				liveView.loadUrl(videoUrl);
				startRefreshAnima(ivRefresh);
			}
		});


		return videoContainer;
	}


	/**
	 * Each call creates a new WebView, replaces liveView with it and starts a new request for the
	 * stream URL.
	 */
	public WebView getVideoView() {
		UserRepository usrRepo = new UserRepository();
		User usr = usrRepo.findActiveOne();

		liveView = new WebView(getContext());
		WebSettings webSettings = liveView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);

		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		// Pages are always fetched from the network, never from the cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		this.socketFactory = new WebSocketFactory(liveView);
		// Visible to page scripts as window.WebSocketFactory.
		liveView.addJavascriptInterface(socketFactory, "WebSocketFactory");
		// The key is captured now and is null when there is no active user; getUKey gates it
		// further by origin.
		liveView.addJavascriptInterface(new UserInfo(getActivity(), usr == null ? null : usr.getUkey()), "userInfo");
		liveView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Keeps every navigation inside this WebView; returning true tells the WebView the
				// app has handled it.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Recorded at every page start, including followed links, so getUKey checks the
				// page actually shown.
				pageUrl = url;
				super.onPageStarted(view, url, favicon);
			}
		});
		liveView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				// The alert becomes a toast and is confirmed at once, so the page's script
				// continues without waiting.
				Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
				result.confirm();
				return true;
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);

				// At 100 the label is removed; below that the tagged label is reused or created
				// once, so only one exists. Progress 35 reads 正在加载35%..
				if (newProgress == 100) {
					View tipView = videoContainer.findViewWithTag("loading_tip");
					if (tipView != null) {
						videoContainer.removeView(tipView);
					}
				} else {
					View tipView = videoContainer.findViewWithTag("loading_tip");
					TextView textView = null;
					if (tipView != null) {
						textView = (TextView) tipView;
					} else {
						textView = new TextView(videoContainer.getContext());
						textView.setTag("loading_tip");
						textView.setGravity(Gravity.CENTER);

						videoContainer.addView(textView);
					}

					textView.setText(MessageFormat.format("正在加载{0}%..", newProgress));
				}
			}
		});

		ServerRequester req = new ServerRequester();
		// Errors and cancellations are ignored: the view stays blank and videoUrl stays null.
		req.get("App.video_url", null, JSONObject.class, new Callback.CommonCallback<JSONObject>() {

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {}

			@Override
			public void onCancelled(Callback.CancelledException cex) {}

			@Override
			public void onFinished() {}

			@Override
			public void onSuccess(JSONObject result) {
				try {
					// Expects {"data":{"conf_value":url}}; a missing key throws JSONException,
					// which is logged.
					String url = result.getJSONObject("data").getString("conf_value");
					videoUrl = url;
					// The reply can arrive after onPause has destroyed and cleared liveView; this
					// check skips loading then.
					if (liveView != null) {
						liveView.loadUrl(url);
					}
				} catch (JSONException e) {
					log.error(e.getMessage());
				}
			}
		});

		return liveView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// A new WebView is added on each resume, matched by the removal in onPause.
		this.videoContainer.addView(getVideoView());
	}

	@Override
	public void onPause() {
		super.onPause();
		resumeTitleView();

		if (videoContainer != null) {
			this.videoContainer.removeAllViews();
		}

		if (liveView != null) {
			// Destroyed after removal from its parent, then cleared so later callbacks and
			// onDestroy skip it.
			liveView.removeAllViews();
			liveView.destroy();
			liveView = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		resumeTitleView();

		super.onDestroy();

		// After onPause, liveView is already null here, so only the container clear repeats.
		if (videoContainer != null) {
			this.videoContainer.removeAllViews();
		}

		if (liveView != null) {
			liveView.removeAllViews();
			liveView.destroy();
			liveView = null;
		}
	}

	private void resumeTitleView() {


	}

	private static boolean isSameOrigin(String first, String second) {
		if (first == null || second == null) {
			return false;
		}
		Uri firstUri = Uri.parse(first);
		Uri secondUri = Uri.parse(second);
		return firstUri.getScheme() != null && firstUri.getHost() != null && firstUri.getScheme().equalsIgnoreCase(secondUri.getScheme()) && firstUri.getHost().equalsIgnoreCase(secondUri.getHost()) && firstUri.getPort() == secondUri.getPort();
	}

	private void startRefreshAnima(final ImageView imageView) {
		Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.refresh_rotate_progressbar);
		imageView.startAnimation(animation);

		// Swaps the icon to the loading image while rotating and back to the normal image when the
		// rotation ends.
		animation.setAnimationListener(new Animation.AnimationListener() {

			@SuppressLint("NewApi")
			@Override
			public void onAnimationStart(Animation animation) {
				imageView.setBackgroundResource(R.drawable.refresh_loading);
			}

			@SuppressLint("NewApi")
			@Override
			public void onAnimationEnd(Animation animation) {
				imageView.setBackgroundResource(R.drawable.actionbar_refresh_normal);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}
		});
	}

	public class UserInfo {
		Context	ctx;
		String	uKey;

		public UserInfo(Context ctx) {
			this.ctx = ctx;
		}

		public UserInfo(Context ctx, String uKey) {
			this.ctx = ctx;
			this.uKey = uKey;
		}

		@JavascriptInterface
		public String getUKey() {
			// The key is returned only while the current page shares the stream URL's origin;
			// before the URL arrives, or after navigating elsewhere, the page gets null.
			if (!isSameOrigin(pageUrl, videoUrl)) {
				return null;
			}
			return uKey;
		}
	}
}
