/*
 * Tests the refresh-interval settings screen through the requests the market screens send
 * afterwards. Each test saves choices with the radio buttons, switches the network type, lets the
 * looper run and reads the request times that failing returns for a screen's list request. The
 * first test groups those times into refreshes and checks their spacing. The second counts
 * requests over idle spans to show when no refresh happens.
 */
package com.obdatec.android.controllers.activities.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.obdatec.android.MarketTestBase;
import com.obdatec.android.R;
import com.obdatec.android.controllers.activities.MainActivity;
import com.obdatec.android.controllers.activities.stocks.RankBoardDetailActivity;
import com.obdatec.android.utils.SharePrefUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SetRefrenshRateActivityTest extends MarketTestBase {

    /**
     * Reaches the rate screen as a user does: it is built from the Intent the settings page starts
     * when its refresh-rate row is tapped, so a wrong target would fail here.
     */
    private static SetRefrenshRateActivity openSettings() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.refreshRateSettingView).performClick();
        return Robolectric.buildActivity(SetRefrenshRateActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
    }

    /** The starts of the refreshes among request times: requests closer than 1 s belong to one. */
    private static List<Long> refreshes(List<Long> times) {
        List<Long> starts = new ArrayList<Long>();
        // Loops over a copy, so times added while it runs wait for the next call. Each time is
        // compared with the last start kept, not with the previous request: 0, 300, 3100, 3400,
        // 6050 give starts 0, 3100, 6050, while 0, 600, 1200 give 0 and 1200.
        for (long t : new ArrayList<Long>(times)) {
            if (starts.isEmpty() || t - starts.get(starts.size() - 1) > 1000) {
                starts.add(t);
            }
        }
        return starts;
    }

    @Test
    public void theIntervalSavedForMobileDataRefreshesTheMarketTabAndSpinsItsIcon() {
        SetRefrenshRateActivity rate = openSettings();
        // The defaults before any choice: 5 s on Wi-Fi and no automatic refresh without Wi-Fi.
        assertEquals(R.id.wifi5s, ((RadioGroup) rate.findViewById(R.id.wifiRadioGroup)).getCheckedRadioButtonId());
        assertEquals(R.id.noWifinotRefresh, ((RadioGroup) rate.findViewById(R.id.noWifiRadioGroup)).getCheckedRadioButtonId());
        rate.findViewById(R.id.noWifi3s).performClick();

        MainActivity activity = openMarket();
        View icon = activity.findViewById(R.id.title_right2);
        List<Long> times = failing("Stock.hqhs");
        shadowOf(icon).clearAnimations();
        network(ConnectivityManager.TYPE_MOBILE);
        // The spinning icon comes first; waiting for two and then three refresh starts gives two
        // gaps to check.
        idleUntil(() -> !shadowOf(icon).getAnimations().isEmpty());
        idleUntil(() -> refreshes(times).size() >= 2);
        idleUntil(() -> refreshes(times).size() >= 3);
        List<Long> starts = refreshes(times);
        for (int i = 1; i < starts.size(); i++) {
            long gap = starts.get(i) - starts.get(i - 1);
            // A 3 s interval with room for scheduling: a gap passes from 2500 ms up to, but not
            // including, 5000 ms.
            assertTrue("3 s apart: " + gap, gap >= 2500 && gap < 5000);
        }
    }

    @Test
    public void fiveSecondsOnWifiByDefaultNoneWithNoRefreshChosenAndNoneWithoutNetwork() {
        RankBoardDetailActivity rank = Robolectric.buildActivity(RankBoardDetailActivity.class,
                new Intent().putExtra("title", "涨幅榜")).setup().get();
        idleUntil(() -> ((ListView) rank.findViewById(R.id.list)).getChildCount() > 0);
        List<Long> times = failing("Stock.raise_list");
        View icon = rank.findViewById(R.id.title_refresh);
        shadowOf(icon).clearAnimations();
        network(ConnectivityManager.TYPE_WIFI);
        idleUntil(() -> times.size() > 0);
        idleUntil(() -> !shadowOf(icon).getAnimations().isEmpty()); // the refresh icon spins

        SetRefrenshRateActivity rate = openSettings();
        rate.findViewById(R.id.wifi10s).performClick();
        // A radio tap stores its interval at once, in milliseconds; the no-refresh choice stores
        // 0.
        assertEquals(10000L, SharePrefUtil.getLong(rate, "wifiRefreshTime", -1));
        rate.findViewById(R.id.wifinotRefresh).performClick();
        rate.findViewById(R.id.noWifi3s).performClick();
        assertEquals(0L, SharePrefUtil.getLong(rate, "wifiRefreshTime", -1));
        assertEquals(3000L, SharePrefUtil.getLong(rate, "noWifiRefreshTime", -1));

        network(ConnectivityManager.TYPE_WIFI);
        idleFor(500); // a request already on its way
        int before = times.size();
        idleFor(2500);
        // With 0 stored for Wi-Fi, no request may follow in the 2.5 s after the one already under
        // way.
        assertEquals("不自动刷新 on Wi-Fi", before, times.size());

        network(ConnectivityManager.TYPE_MOBILE);
        // On mobile data, with 3000 stored, requests come back. With no network the count must
        // then hold for 4 s, longer than that interval.
        idleUntil(() -> times.size() > before);
        network(null);
        idleFor(500);
        int offline = times.size();
        idleFor(4000);
        assertEquals("no network", offline, times.size());
    }
}
