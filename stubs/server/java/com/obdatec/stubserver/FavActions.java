/*
 * Part of the stand-in API server (see ApiServer): favourites. Stock.search finds the stocks of
 * market.json whose code or name holds the typed text; Stock.multi gives the quotes of the
 * favourites, in the order asked. An id the market lacks is an error.
 */
package com.obdatec.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.obdatec.stubserver.MarketActions.Market;
import com.obdatec.stubserver.MarketActions.Quote;

public class FavActions {

    public static void register(ApiServer server) {
        // every stock whose code or name contains kw; an empty kw finds none
        server.register("Stock.search", req -> {
            String kw = req.param("kw", "").trim();
            JsonArray found = new JsonArray();
            for (Quote q : Market.load(server).stocks) {
                if (!kw.isEmpty() && (q.code.contains(kw) || q.name.toUpperCase().contains(kw.toUpperCase()))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("f_exchange", q.exchange);
                    o.addProperty("f_symbol", q.code);
                    o.addProperty("f_symbolName", q.name);
                    o.addProperty("f_code", q.id());
                    found.add(o);
                }
            }
            JsonObject inner = new JsonObject();
            inner.add("stock_data", found);
            JsonObject data = new JsonObject();
            data.add("data", inner);
            return ApiServer.reply(data);
        });
        // ids: exchange and code of each favourite, comma-separated, e.g. "sh600000,sz000002,"
        server.register("Stock.multi", req -> {
            Market market = Market.load(server);
            JsonArray quotes = new JsonArray();
            for (String id : req.param("ids", "").split(",")) {
                if (id.isEmpty()) {
                    continue;
                }
                Quote q = market.stock(id);
                if (q == null) {
                    return null;
                }
                JsonObject o = new JsonObject();
                o.addProperty("code", q.id());
                o.addProperty("name", q.name);
                o.addProperty("price", q.price);
                o.addProperty("open", q.open);
                o.addProperty("last_close", q.preClose);
                quotes.add(o);
            }
            return ApiServer.reply(quotes);
        });
    }
}
