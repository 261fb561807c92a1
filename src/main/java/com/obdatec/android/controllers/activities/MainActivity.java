/*
 * Main screen with a bottom RadioGroup of tabs, each shown as a title fragment in fl_titile and a
 * content fragment in fl_content. onCreate shows the home title and content. A checked-change
 * listener then pauses the fragment of the last recorded tab and installs the new tab's fragments
 * under fixed tags. ChangeEvent messages switch tabs by checking a radio button, which runs the
 * same listener. The back key needs a second press within about two seconds to finish and end the
 * process.
 */
package com.obdatec.android.controllers.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.obdatec.android.R;
import com.obdatec.android.controllers.fragments.FirstPaper.FirstPagerFrag;
import com.obdatec.android.controllers.fragments.commons.FirstPagerTitle;
import com.obdatec.android.controllers.fragments.commons.LiveTiltleFrag;
import com.obdatec.android.controllers.fragments.commons.MarketTitleFrag;
import com.obdatec.android.controllers.fragments.commons.MeTitleFrag;
import com.obdatec.android.controllers.fragments.commons.ZiXunTiltleFrag;
import com.obdatec.android.controllers.fragments.news.WeekHourFragment;
import com.obdatec.android.controllers.fragments.stocks.HushenFragment;
import com.obdatec.android.controllers.fragments.users.MeFragment;
import com.obdatec.android.controllers.fragments.videoshows.LiveBroadcastFrag;
import com.obdatec.android.events.firstpaper.ChangeEvent;
import com.obdatec.android.utils.DensityUtils;
import com.obdatec.android.utils.SysApplication;

public class MainActivity extends BaseActivity {

	private FrameLayout fl_content;
	/**
	 * Id of the tab last switched to; it starts at 0, which falls to the default case, so the home
	 * fragment is paused on the first switch.
	 */
	private int fragCheckedIndex;
	private RadioGroup rgGroup;
	private int mBackKeyPressedTimes = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		SysApplication.getInstance().addActivity(this); //添加到自己写的应用缓存
		FirstPagerTitle firstPagerTitle = new FirstPagerTitle();
		initFragmentTitle(firstPagerTitle, "fragment_firstpaper_title");

		final FirstPagerFrag firstPagerFrag = new FirstPagerFrag();
		initFragment(firstPagerFrag, "fragment_firstpaper");
		rgGroup = (RadioGroup) findViewById(R.id.rg_group);

		rgGroup.setLayoutParams(new RadioGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				DensityUtils.dp2px(this, 60)));
		// Checked before the listener is attached, so this initial check does not run the
		// switching code.
		rgGroup.check(R.id.rb_firstpaper);
		rgGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// 暂停当前显示的页面
				switch (fragCheckedIndex){
					// The tags looked up here must match those used when adding in the switch
					// below; the found fragment is paused by calling its onPause directly.
					case R.id.rb_market_info:
						getSupportFragmentManager().findFragmentByTag("fragment_market").onPause();
						break;
					case R.id.rb_live_broadcast :
						getSupportFragmentManager().findFragmentByTag("live").onPause();
						break;
					case R.id.rb_news :
						getSupportFragmentManager().findFragmentByTag("zixun").onPause();
						break;
					case R.id.rb_my :
						getSupportFragmentManager().findFragmentByTag("msg").onPause();
						break;
					default:
						getSupportFragmentManager().findFragmentByTag("fragment_firstpaper").onPause();
						break;
				}
				fragCheckedIndex = checkedId;
				switch (checkedId) {
					case R.id.rb_market_info:
						// Named tabs build new fragment instances on every switch; the home tab
						// reuses firstPagerFrag from onCreate with a new title fragment.
						initFragment(new HushenFragment(), "fragment_market");
						initFragmentTitle(new MarketTitleFrag(),
								"fragment_market_title");
						break;
					case R.id.rb_live_broadcast:
						initFragmentTitle(new LiveTiltleFrag(), "live_title");
						initFragment(new LiveBroadcastFrag(), "live");
						break;
					case R.id.rb_news:
						initFragmentTitle(new ZiXunTiltleFrag(), "zixun_title");
						initFragment(new WeekHourFragment(), "zixun");
						break;
					case R.id.rb_my:
						initFragmentTitle(new MeTitleFrag(), "me_title");
						initFragment(new MeFragment(), "msg");
						break;
					default:
						if (firstPagerFrag==null){
							initFragment(new FirstPagerFrag(), "fragment_firstpaper");
						}else {
							initFragment(firstPagerFrag, "fragment_firstpaper");
						}
                        initFragmentTitle(new FirstPagerTitle(), "fragment_firstpaper_title");
						break;
				}
            }
		});
	}


	/**
	 * Checking a button, as a tap does, fires the listener above once, which swaps the fragments.
	 * Null or unknown messages are ignored.
	 */
	public void onEventMainThread(ChangeEvent event) {
		String msg = event.getMsg();
		if (msg != null) {
			// changeToHangQinFrag selects market info, liveBroadcastFrag live broadcast and
			// changeZixunFrag news; no message here selects the home or my tab.
			if ("changeToHangQinFrag".equals(msg)) {
				((RadioButton) findViewById(R.id.rb_market_info)).setChecked(true);
			}else if("liveBroadcastFrag".equals(msg)) {
				((RadioButton) findViewById(R.id.rb_live_broadcast)).setChecked(true);
			}else if("changeZixunFrag".equals(msg)){
				((RadioButton) findViewById(R.id.rb_news)).setChecked(true);
			}
		}
	}

	/**
	 * Replaces the content of fl_content and records the change on the back stack; commit only
	 * schedules the transaction on the main thread.
	 */
	private void initFragment(Fragment fragment, String tag) {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fl_content, fragment, tag).addToBackStack(null)
				.commit();
	}

	/**
	 * Same as initFragment but for fl_titile, so each tab change pushes two back-stack entries.
	 */
	private void initFragmentTitle(Fragment fragment, String tag) {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fl_titile, fragment, tag).addToBackStack(null)
				.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
        // Clears the content container's child views before the base class unregisters and logs.
        fl_content = (FrameLayout) findViewById(R.id.fl_content);
        fl_content.removeAllViews();
		super.onDestroy();

	}

	@Override
	 public void onBackPressed() {

        // Example: a press at 0 s shows the toast; a press at 1.5 s finishes and calls
        // System.exit(0); a press at 2.5 s finds the flag reset and shows the toast again. The
        // reset is in finally, so it also happens if the sleep is interrupted.
        if (mBackKeyPressedTimes==0){
            Toast.makeText(this, "再按一次退出程序 ", Toast.LENGTH_SHORT).show();
            mBackKeyPressedTimes =1;
            new Thread(){
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);// 睡眠2秒
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }finally{
                        mBackKeyPressedTimes=0;
                    }
                }
            }.start();

        } else {
            finish();
            System.exit(0);
        }

	 }

}
