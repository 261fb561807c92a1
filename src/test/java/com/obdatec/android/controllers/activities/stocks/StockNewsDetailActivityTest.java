/*
 * Checks that the stock news detail screen, started with a news bean in its Intent, points its
 * WebView at that item's page on the test server. The bean comes from the real "Stock.stocknews"
 * reply for one stock code, parsed by StockService, so the request, the parsing and the screen are
 * tested together.
 */
package com.obdatec.android.controllers.activities.stocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.obdatec.android.AppTestBase;
import com.obdatec.android.R;
import com.obdatec.android.models.stocks.StockNewsBean;
import com.obdatec.android.services.stocks.StockService;
import com.obdatec.android.utils.networks.ServerRequester;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StockNewsDetailActivityTest extends AppTestBase {

    @Test
    public void loadsTheNewsPageOfTheBeanItIsGiven() throws Exception {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("code", "sz000858");
        String reply = new ServerRequester().get("Stock.stocknews", params, String.class);
        StockNewsBean bean = new StockService(RuntimeEnvironment.getApplication()).getStockNewsInfo(reply).get(0);
        // Title and tag name joined by a space, which pins which item comes first in the parsed
        // list.
        assertEquals("十一月CPI同比上涨1.5% 五粮液", bean.getTitle() + " " + bean.getTagname());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StockNewsDetailActivity.class)
                .putExtra("stockNewsBean", bean);
        StockNewsDetailActivity a = Robolectric.buildActivity(StockNewsDetailActivity.class, intent).setup().get();
        String url = shadowOf((WebView) a.findViewById(R.id.news_webview)).getLastLoadedUrl();
        // The address is built from the bean: the server's base URL, then /stocknews/, then the
        // item's id 7012.
        assertEquals(server.getBaseUrl() + "/stocknews/7012.html", url);
        // Fetching that address shows the server serves a page for it, with the item's title as
        // its heading.
        try (InputStream page = new URL(url).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>十一月CPI同比上涨1.5%</h1>"));
        }
    }
}
