/*
 * Part of the stand-in API server (see ApiServer): one stock's detail screen and its intraday
 * line. The quote comes from market.json (MarketActions.Market); what the market lacks is in
 * stocks.json, keyed by exchange and code: share counts and the day's outside volume (for the
 * snapshot's market values, inside and outside), the ids of the news.json articles on the stock,
 * notices, analysts' reports, the company profile, the latest report's figures (the finance tab,
 * the earnings per share and the P/E are worked out from them) and the top ten holders.
 * timeline.json holds the day's ticks. A code the data lacks answers 404.
 */
package com.obdatec.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.obdatec.stubserver.MarketActions.Board;
import com.obdatec.stubserver.MarketActions.Market;
import com.obdatec.stubserver.MarketActions.Quote;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class StockActions {

    public static void register(ApiServer server) {
        server.register("Stock.stockbets", req -> {
            Quote q = Market.load(server).stock(req.param("code"));
            Detail d = detail(server, req.param("code"));
            if (q == null || d == null) {
                return null;
            }
            JsonObject snap = new JsonObject();
            snap.addProperty("close", q.price);
            snap.addProperty("open", q.open);
            snap.addProperty("netChange", q.netChange());
            snap.addProperty("netChangeRatio", q.netChangeRatio());
            snap.addProperty("preClose", q.preClose);
            snap.addProperty("volume", q.volume);
            snap.addProperty("turnoverRatio", q.turnoverRatio);
            snap.addProperty("high", q.high);
            snap.addProperty("low", q.low);
            // shares traded at the bid and at the ask
            snap.addProperty("inside", q.volume - d.outside);
            snap.addProperty("outside", d.outside);
            snap.addProperty("currencyValue", Math.round(q.price * d.floatShares));
            snap.addProperty("capitalization", Math.round(q.price * d.totalShares));
            snap.addProperty("amount", Math.round(q.amount));
            // the price over the report's earnings per share, grown to a year
            snap.addProperty("peratio", MarketActions.round2(q.price / (d.finance.eps(d) * 12 / d.finance.months())));
            JsonObject data = new JsonObject();
            data.add("snapShot", snap);
            return ApiServer.reply(data);
        });
        // the stock's news, newest first; each opens in the app as its news.json article or as its page
        server.register("Stock.stocknews", req -> {
            Quote q = Market.load(server).stock(req.param("code"));
            Detail d = detail(server, req.param("code"));
            if (q == null || d == null) {
                return null;
            }
            List<JsonObject> news = new ArrayList<JsonObject>();
            for (JsonElement e : server.data("news.json").getAsJsonObject().getAsJsonArray("news")) {
                JsonObject n = e.getAsJsonObject();
                if (d.news.contains(n.get("nid").getAsString())) {
                    JsonObject o = new JsonObject();
                    o.add("title", n.get("title"));
                    o.add("updatetime", n.get("newstime"));
                    o.add("nid", n.get("nid"));
                    o.addProperty("tagname", q.name);
                    o.addProperty("url", req.url("/stocknews/" + n.get("nid").getAsString() + ".html"));
                    news.add(o);
                }
            }
            news.sort(Comparator.comparingLong((JsonObject n) -> n.get("updatetime").getAsLong()).reversed());
            JsonObject tagnews = new JsonObject();
            tagnews.add("tagnews", ApiServer.array(news));
            JsonObject data = new JsonObject();
            data.add("data", tagnews);
            return ApiServer.reply(data);
        });
        // newest first, page `ind` (1 = first) of `len` rows; each links into the stock's notices page
        server.register("Stock.notice", req -> {
            String code = req.param("code");
            Detail d = detail(server, code);
            if (d == null) {
                return null;
            }
            List<Notice> notices = new ArrayList<Notice>(d.notices);
            notices.sort(Comparator.comparing((Notice n) -> n.date).reversed());
            JsonArray rows = new JsonArray();
            for (Notice n : ApiServer.page(notices, req.intParam("ind", 1), req.intParam("len", AppActions.PAGE_SIZE))) {
                JsonObject o = new JsonObject();
                o.addProperty("title", n.title);
                o.addProperty("date", n.date);
                o.addProperty("noticeUrl", req.url("/notices/" + code + ".html#n" + d.notices.indexOf(n)));
                rows.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("noticeData", rows);
            return ApiServer.reply(data);
        });
        // newest first, paged as Stock.notice; a page without reports has no reportdata (the app then shows 暂无研报)
        server.register("Stock.report", req -> {
            Detail d = detail(server, req.param("code"));
            if (d == null) {
                return null;
            }
            List<Report> reports = new ArrayList<Report>(d.reports);
            reports.sort(Comparator.comparing((Report r) -> r.date).reversed());
            JsonArray rows = new JsonArray();
            for (Report r : ApiServer.page(reports, req.intParam("ind", 1), req.intParam("len", AppActions.PAGE_SIZE))) {
                JsonObject o = new JsonObject();
                o.addProperty("date", r.date);
                o.addProperty("institutionName", r.institution);
                o.addProperty("rank", r.rank);
                rows.add(o);
            }
            JsonObject data = new JsonObject();
            if (rows.size() > 0) {
                data.add("reportdata", rows);
            }
            return ApiServer.reply(data);
        });
        // six profile items (the industry is the industry board holding the stock), the business
        // lines by income, the dividends newest first
        server.register("Stock.profile", req -> {
            String code = req.param("code");
            Detail d = detail(server, code);
            if (d == null) {
                return null;
            }
            String industry = "--";
            for (Board b : Market.load(server).group("industry").boards) {
                if (b.members.contains(code)) {
                    industry = b.name;
                }
            }
            JsonArray description = new JsonArray();
            description.add(item("公司名称", d.fullName));
            description.add(item("上市日期", d.listed));
            description.add(item("发行价格", String.format("%.2f元", d.issuePrice)));
            description.add(item("发行数量", String.format("%.0f万股", d.issueShares / 1e4)));
            description.add(item("所属地区", d.region));
            description.add(item("所属行业", industry));
            List<Income> income = new ArrayList<Income>(d.income);
            income.sort(Comparator.comparingLong((Income i) -> i.income).reversed());
            JsonArray incomeData = new JsonArray();
            for (Income i : income) {
                JsonObject o = new JsonObject();
                o.addProperty("incomeDataShouRu", String.valueOf(i.income));
                o.addProperty("incomeDataTongBi", String.valueOf(i.yoy));
                o.addProperty("incomeDataZhuYing", i.business);
                incomeData.add(o);
            }
            List<Dividend> dividends = new ArrayList<Dividend>(d.dividends);
            dividends.sort(Comparator.comparing((Dividend v) -> v.year).reversed());
            JsonArray dividenData = new JsonArray();
            for (Dividend v : dividends) {
                JsonObject o = new JsonObject();
                o.addProperty("dividenDataNianDu", v.year);
                o.addProperty("dividenDataFangAn", v.plan);
                o.addProperty("dividenDataChuQuanRi", v.exDate);
                dividenData.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("description", description);
            data.add("incomeData", incomeData);
            data.add("dividenData", dividenData);
            return ApiServer.reply(data);
        });
        // main figures, income statement, balance sheet of the latest report
        server.register("Stock.finance", req -> {
            Detail d = detail(server, req.param("code"));
            if (d == null) {
                return null;
            }
            Finance f = d.finance;
            long net = f.totalProfit - f.tax;
            long equity = f.assets - f.liabilities;
            JsonArray groups = new JsonArray();
            groups.add(group(f.date, "基本每股收益", String.format("%.3f元", f.eps(d)),
                    "每股净资产", String.format("%.2f元", (double) equity / d.totalShares),
                    "每股经营现金流", String.format("%.3f元", (double) f.operatingCashFlow / d.totalShares),
                    "净资产收益率", String.format("%.2f%%", net * 100.0 / equity),
                    "营业总收入", yi(f.revenue), "净利润", yi(net),
                    "毛利率", String.format("%.2f%%", (f.revenue - f.cost) * 100.0 / f.revenue)));
            groups.add(group(f.date, "营业收入", yi(f.revenue), "营业成本", yi(f.cost), "营业利润", yi(f.operatingProfit),
                    "投资收益", yi(f.investIncome), "利润总额", yi(f.totalProfit), "所得税", yi(f.tax), "净利润", yi(net)));
            groups.add(group(f.date, "总资产", yi(f.assets), "总负债", yi(f.liabilities), "股东权益", yi(equity),
                    "资产负债率", String.format("%.2f%%", f.liabilities * 100.0 / f.assets)));
            JsonObject data = new JsonObject();
            data.add("financeItemData", groups);
            return ApiServer.reply(data);
        });
        // share capital, holders, and the top ten with their change since the report before:
        // variety 1 new (all its shares are the change), 0 unchanged, 2 added, 3 reduced; count is the change
        server.register("Stock.holder", req -> {
            Detail d = detail(server, req.param("code"));
            if (d == null) {
                return null;
            }
            JsonArray top = new JsonArray();
            for (Holder h : d.holders.top10) {
                JsonObject o = new JsonObject();
                o.addProperty("top10StockHolderDataCount", String.valueOf(Math.abs(h.change)));
                o.addProperty("top10StockHolderDataHolder", h.name);
                o.addProperty("top10StockHolderDataRatio", String.format("%.2f%%", h.shares * 100.0 / d.totalShares));
                o.addProperty("top10StockHolderDataVariety",
                        h.change == h.shares ? "1" : h.change == 0 ? "0" : h.change > 0 ? "2" : "3");
                top.add(o);
            }
            JsonObject data = new JsonObject();
            data.addProperty("capitalstructureTotal", String.format("%.2f亿股", d.totalShares / 1e8));
            data.addProperty("capitalstructureA", String.format("%.2f亿股", d.floatShares / 1e8));
            data.addProperty("capitalstructureHolders", String.valueOf(d.holders.count));
            data.addProperty("capitalstructureAvg", (d.floatShares / d.holders.count) + "股");
            data.addProperty("date", d.holders.date);
            data.add("top10StockHolderData", top);
            return ApiServer.reply(data);
        });
        // the day's ticks at or after localtime (yyyyMMddHHmmssSSS), and the previous close
        server.register("Stock.timeline", req -> {
            Quote q = Market.load(server).stock(req.param("code"));
            if (q == null) {
                return null;
            }
            long from = Long.parseLong(req.param("localtime", "0"));
            JsonObject day = server.data("timeline.json").getAsJsonObject();
            String date = day.get("date").getAsString();
            JsonArray ticks = new JsonArray();
            JsonArray all = day.getAsJsonObject("ticks").getAsJsonArray(req.param("code"));
            for (int i = 0; all != null && i < all.size(); i++) {
                String time = all.get(i).getAsJsonArray().get(0).getAsString();
                if (Long.parseLong(date + String.format("%09d", Integer.parseInt(time))) >= from) {
                    JsonObject o = new JsonObject();
                    o.addProperty("date", date);
                    o.addProperty("time", time);
                    o.add("price", all.get(i).getAsJsonArray().get(1));
                    ticks.add(o);
                }
            }
            JsonObject data = new JsonObject();
            data.add("timeLine", ticks);
            data.addProperty("preClose", q.preClose);
            return ApiServer.reply(data);
        });
    }

    static Detail detail(ApiServer server, String code) {
        Map<String, Detail> all = ApiServer.GSON.fromJson(server.data("stocks.json"),
                new TypeToken<Map<String, Detail>>() {}.getType());
        return all.get(code);
    }

    static JsonObject item(String name, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("itemName", name);
        o.addProperty("itemValue", value);
        return o;
    }

    /** {date, description: [{itemName, itemValue}]} from name, value, name, value... */
    static JsonObject group(String date, String... namesAndValues) {
        JsonArray items = new JsonArray();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            items.add(item(namesAndValues[i], namesAndValues[i + 1]));
        }
        JsonObject o = new JsonObject();
        o.addProperty("date", date);
        o.add("description", items);
        return o;
    }

    /** Yuan in hundreds of millions, e.g. "12.34亿". */
    static String yi(long yuan) {
        return String.format("%.2f亿", yuan / 1e8);
    }

    /** One stock's entry in stocks.json. */
    static class Detail {
        String fullName;
        String listed;
        double issuePrice;
        long issueShares;
        String region;
        long totalShares;
        long floatShares;
        /** Shares of the day's volume bought at the ask. */
        long outside;
        /** nids of news.json articles on the stock. */
        List<String> news;
        List<Notice> notices;
        List<Report> reports;
        List<Income> income;
        List<Dividend> dividends;
        Finance finance;
        Holders holders;
    }

    static class Notice {
        String title;
        String date;
    }

    static class Report {
        String date;
        String institution;
        String rank;
    }

    /** A business line's income of the last year, in yuan, and its change on the year before, percent. */
    static class Income {
        String business;
        long income;
        double yoy;
    }

    static class Dividend {
        String year;
        String plan;
        String exDate;
    }

    /** The latest report (yyyy-MM-dd of its period's end), in yuan, from the year's start. */
    static class Finance {
        String date;
        long revenue;
        long cost;
        long operatingProfit;
        long investIncome;
        long totalProfit;
        long tax;
        long assets;
        long liabilities;
        long operatingCashFlow;

        double eps(Detail d) {
            return (double) (totalProfit - tax) / d.totalShares;
        }

        int months() {
            return Integer.parseInt(date.substring(5, 7));
        }
    }

    static class Holders {
        String date;
        long count;
        List<Holder> top10;
    }

    /** Shares held, and their change since the report before (equal to shares for a new holder). */
    static class Holder {
        String name;
        long shares;
        long change;
    }
}
