/*
 * Tests the live tab of MainActivity: a WebView that loads the live page from the API host named
 * by the obdatec.api.host system property, with a WebSocket address in its query and two
 * JavaScript bridges. The tests call the WebView's clients by hand through Robolectric shadows.
 * They read getLastLoadedUrl to see both the pages loaded and the javascript: calls that carry
 * socket events to the page. They cover progress and alerts, reload and tab switches, which pages
 * may read the user key, and a chat round trip through the socket bridge.
 */
package com.obdatec.android.controllers.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obdatec.android.AppTestBase;
import com.obdatec.android.R;
import com.obdatec.android.controllers.activities.MainActivity;
import com.obdatec.android.controllers.fragments.FirstPaper.FirstPagerFrag;
import com.obdatec.android.controllers.fragments.videoshows.LiveBroadcastFrag;
import com.obdatec.android.datas.users.UserRepository;
import com.obdatec.android.models.users.User;
import com.obdatec.android.utils.websockets.WebSocketFactory;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LiveBroadcastFragTest extends AppTestBase {

    /**
     * Base URL of the API host, and so the origin of the live page.
     */
    private final String host = System.getProperty("obdatec.api.host");

    private MainActivity startLive() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until startup has stored an active user; the tests compare its key and name with
        // what the bridges give.
        idleUntil(() -> new UserRepository().findActiveOne() != null);
        activity.findViewById(R.id.rb_live_broadcast).performClick();
        idleUntil(() -> loaded(webView(activity)) != null);
        return activity;
    }

    /** The live tab's WebView, or null while the tab isn't up. */
    private static WebView webView(MainActivity activity) {
        Fragment live = activity.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        // The live fragment's root view holds the WebView as its first child. Any other fragment
        // in fl_content, or one with no view yet, gives null.
        return live instanceof LiveBroadcastFrag && live.getView() != null
                ? (WebView) ((ViewGroup) live.getView()).getChildAt(0) : null;
    }

    private static String loaded(WebView web) {
        return web == null ? null : shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void liveTabLoadsTheVideoPageWithItsBridgesReloadsAndComesBack() throws Exception {
        MainActivity activity = startLive();
        WebView web = webView(activity);
        String page = loaded(web);

        assertTrue(page, page.startsWith(host + "/live/index.html?ws=ws%3A%2F%2F127.0.0.1%3A"));
        assertEquals(200, ((HttpURLConnection) new URL(page).openConnection()).getResponseCode());
        // Both bridges are registered under the names the page uses: WebSocketFactory and
        // userInfo.
        assertTrue(shadowOf(web).getJavascriptInterface("WebSocketFactory") instanceof WebSocketFactory);
        assertTrue(shadowOf(web).getJavascriptInterface("userInfo") instanceof LiveBroadcastFrag.UserInfo);

        // the progress line, as the engine reports the load
        ViewGroup root = (ViewGroup) web.getParent();
        // Progress is fed to the chrome client directly. At 40 a view tagged loading_tip shows the
        // percentage, and at 100 that view is removed.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals("正在加载40%..", ((TextView) root.findViewWithTag("loading_tip")).getText().toString());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertNull(root.findViewWithTag("loading_tip"));
        // an alert of the page shows as a toast and lets the page's script go on
        boolean[] answered = {false};
        // The JsResult's receiver only sets the flag, so the flag shows the client answered the
        // alert.
        shadowOf(web).getWebChromeClient().onJsAlert(web, page, "欢迎", new JsResult(r -> answered[0] = true));
        assertEquals("欢迎", ShadowToast.getTextOfLatestToast());
        assertTrue("the alert is answered", answered[0]);

        // the page follows a link; the title bar's refresh brings the live page back
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, host + "/images/banner1.png");
        // The link is loaded in this same WebView.
        assertEquals(host + "/images/banner1.png", loaded(web));
        // Refresh loads the live page's address again, exactly as it was first built.
        activity.findViewById(R.id.title_refresh).performClick();
        assertEquals(page, loaded(web));

        // leaving the tab ends the page and leaves the home page in place; coming back loads it anew
        FragmentManager fm = activity.getSupportFragmentManager();
        activity.findViewById(R.id.rb_firstpaper).performClick();
        idleUntil(() -> fm.findFragmentById(R.id.fl_content) instanceof FirstPagerFrag);
        // Leaving the tab destroys the old WebView, and the home fragment's view sits directly in
        // fl_content.
        assertTrue(shadowOf(web).wasDestroyCalled());
        assertSame(activity.findViewById(R.id.fl_content), fm.findFragmentById(R.id.fl_content).getView().getParent());
        activity.findViewById(R.id.rb_live_broadcast).performClick();
        // Coming back builds a new WebView. The wait needs both a different instance and a loaded
        // address, and that address must equal the first one.
        idleUntil(() -> webView(activity) != web && loaded(webView(activity)) != null);
        assertEquals(page, loaded(webView(activity)));
    }

    @Test
    public void withNoUserStoredTheTabStillLoadsThePage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> new UserRepository().findActiveOne() != null);
        new UserRepository().truncate(User.class); // as on a first start that couldn't reach the server
        activity.findViewById(R.id.rb_live_broadcast).performClick();
        // Reaching a loaded address is the whole check.
        idleUntil(() -> loaded(webView(activity)) != null);
    }

    @Test
    public void getUKeyAnswersOnlyPagesOfTheVideoUrlsOrigin() {
        MainActivity activity = startLive();
        WebView web = webView(activity);
        String page = loaded(web);
        LiveBroadcastFrag.UserInfo userInfo = (LiveBroadcastFrag.UserInfo) shadowOf(web).getJavascriptInterface("userInfo");
        WebViewClient client = shadowOf(web).getWebViewClient();
        String ukey = new UserRepository().findActiveOne().getUkey();

        // The key is given after a page start from the live page's origin; before any page start
        // it is null.
        assertNull("no page started yet", userInfo.getUKey());
        client.onPageStarted(web, page, null);
        assertEquals(ukey, userInfo.getUKey());
        // Same scheme, host and port as the live page but another path: the key is still given.
        client.onPageStarted(web, host + "/images/banner1.png", null);
        assertEquals(ukey, userInfo.getUKey());
        // Another host, another port on the same host, or https instead of http: null. So all of
        // scheme, host and port must match.
        client.onPageStarted(web, "http://203.0.113.99/live/index.html", null);
        assertNull(userInfo.getUKey());
        client.onPageStarted(web, "http://127.0.0.1:1/live/index.html", null);
        assertNull(userInfo.getUKey());
        client.onPageStarted(web, page.replace("http:", "https:"), null);
        assertNull(userInfo.getUKey());
    }

    @Test
    public void thePageTalksInTheLiveRoomThroughTheSocketBridge() throws Exception {
        MainActivity activity = startLive();
        WebView web = webView(activity);
        // Uri.parse decodes the ws parameter back to the plain socket address.
        String room = Uri.parse(loaded(web)).getQueryParameter("ws");
        WebSocketFactory factory = (WebSocketFactory) shadowOf(web).getJavascriptInterface("WebSocketFactory");
        User user = new UserRepository().findActiveOne();

        // as the page does: open the room with the user's key, hear the arrival, say a line
        WebSocketFactory.WebSocket socket = factory.getInstance(room + "?ukey=" + user.getUkey());
        idleUntil(() -> loaded(web).contains("login"));
        // The login message names the user whose key opened the socket.
        assertEquals("javascript:onWebSocketEvent(1,'message',\"{\\\"type\\\":\\\"login\\\",\\\"user\\\":{\\\"username\\\":\\\""
                + user.getUsername() + "\\\"}}\")", loaded(web));
        socket.send("今天看好券商");
        idleUntil(() -> loaded(web).contains("say"));
        // The say message repeats the user's line with the sender's name.
        assertTrue(loaded(web), loaded(web).contains("\\\"from\\\":{\\\"username\\\":\\\"" + user.getUsername()
                + "\\\"},\\\"content\\\":\\\"今天看好券商\\\""));
        socket.close();
        // After close, the event carries empty data.
        idleUntil(() -> loaded(web).equals("javascript:onWebSocketEvent(1,'close',\"\")"));

        // an address that is no WebSocket ends at once
        factory.getInstance(host.replace("http:", "ws:") + "/none");
        // The second socket is number 2, and its failed connection shows as a close event.
        idleUntil(() -> loaded(web).equals("javascript:onWebSocketEvent(2,'close',\"\")"));
    }
}
