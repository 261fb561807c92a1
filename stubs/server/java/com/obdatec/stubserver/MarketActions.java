/*
 * Part of the stand-in API server (see ApiServer): the market tab. The market of market.json
 * (indices, stocks, industry and concept boards) is read by Market, which also computes each
 * quote's change and change ratio; the stock detail and favourites actions reuse it.
 */
package com.obdatec.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class MarketActions {

    /** The five rank lists, in the order Stock.hqhs lists them, and the action of each. */
    static final String[] RANK_NAMES = {"涨幅榜", "跌幅榜", "五分钟涨幅榜", "换手率榜", "量比榜"};
    static final String[] RANK_ACTIONS = {"Stock.raise_list", "Stock.drop_list", "Stock.five_list",
            "Stock.turnover_list", "Stock.volume_list"};
    /** How many boards of each group and rows of each rank list the overview shows. */
    static final int OVERVIEW_BOARDS = 6;
    static final int OVERVIEW_RANKS = 5;

    public static void register(ApiServer server) {
        server.register("Stock.hqhs", req -> {
            Market market = Market.load(server);
            JsonArray indices = new JsonArray();
            for (Quote q : market.indices) {
                JsonObject o = new JsonObject();
                JsonObject name = new JsonObject();
                name.addProperty("stockName", q.name);
                o.add("indexCode", name);
                o.addProperty("price", q.price);
                // the overview shows it as the signed change in points
                o.addProperty("amplitudeRatio", q.netChange());
                o.addProperty("netChangeRatio", q.netChangeRatio());
                indices.add(o);
            }
            JsonArray groups = new JsonArray();
            for (BoardGroup g : market.boardGroups) {
                JsonArray rank = new JsonArray();
                for (Board b : g.sorted(market).subList(0, Math.min(OVERVIEW_BOARDS, g.boards.size()))) {
                    Quote leader = b.leader(market);
                    JsonObject o = new JsonObject();
                    o.addProperty("name", b.name);
                    o.addProperty("code", b.code);
                    o.addProperty("changeRatio", b.changeRatio(market));
                    // the leading stock's price and change ratio
                    o.addProperty("price", leader.price);
                    o.addProperty("netChange", leader.netChangeRatio());
                    JsonObject riseMax = new JsonObject();
                    riseMax.addProperty("stockName", leader.name);
                    o.add("riseMaxStock", riseMax);
                    rank.add(o);
                }
                JsonObject item = new JsonObject();
                item.add("rank", rank);
                JsonObject group = new JsonObject();
                group.addProperty("industryCode", g.type);
                group.addProperty("industryName", g.name);
                group.add("industryItem", item);
                groups.add(group);
            }
            JsonArray ranks = new JsonArray();
            for (int kind = 0; kind < RANK_NAMES.length; kind++) {
                JsonObject group = new JsonObject();
                group.addProperty("rankName", RANK_NAMES[kind]);
                List<Quote> top = market.rank(kind);
                group.add("rankList", rankList(top.subList(0, Math.min(OVERVIEW_RANKS, top.size())), kind));
                ranks.add(group);
            }
            JsonObject data = new JsonObject();
            data.add("indexInfo", indices);
            data.add("industryInfo", groups);
            data.add("rankInfo", ranks);
            return ApiServer.reply(data);
        });
        server.register("Stock.allindustry", req -> {
            Market market = Market.load(server);
            BoardGroup g = market.group(req.param("indtype"));
            if (g == null) {
                return null;
            }
            JsonArray boards = new JsonArray();
            for (Board b : g.sorted(market)) {
                JsonObject leader = new JsonObject();
                leader.add("values", new JsonObject());
                leader.getAsJsonObject("values").addProperty("3", b.leader(market).name);
                JsonObject values = new JsonObject();
                values.addProperty("1", b.code);
                values.addProperty("2", b.name);
                values.addProperty("3", b.changeRatio(market));
                values.add("4", leader);
                JsonObject row = new JsonObject();
                row.add("values", values);
                boards.add(row);
            }
            JsonObject byColumn = new JsonObject();
            byColumn.add("3", boards);
            JsonObject inner = new JsonObject();
            inner.add("values", byColumn);
            JsonObject data = new JsonObject();
            data.add("data", inner);
            return ApiServer.reply(data);
        });
        server.register("Stock.getbyindustry", req -> {
            Market market = Market.load(server);
            BoardGroup g = market.group(req.param("indtype"));
            Board b = g == null ? null : g.board(req.param("indid"));
            if (b == null) {
                return null;
            }
            List<Quote> members = b.members(market);
            members.sort(Comparator.comparingDouble(Quote::netChangeRatio).reversed());
            JsonObject data = new JsonObject();
            data.add("industryRankItem", rankList(members, 0).get("rank"));
            return ApiServer.reply(data);
        });
        for (int i = 0; i < RANK_ACTIONS.length; i++) {
            int kind = i;
            server.register(RANK_ACTIONS[kind], req -> {
                JsonObject data = new JsonObject();
                data.add("rankList", rankList(Market.load(server).rank(kind), kind));
                return ApiServer.reply(data);
            });
        }
    }

    /** {rank:[{stockBasic, price, netChangeRatio, turnoverRatio, volumeRatio}]}; the five-minute list gives its change as netChangeRatio. */
    static JsonObject rankList(List<Quote> quotes, int kind) {
        JsonArray rank = new JsonArray();
        for (Quote q : quotes) {
            JsonObject basic = new JsonObject();
            basic.addProperty("exchange", q.exchange);
            basic.addProperty("stockName", q.name);
            basic.addProperty("stockCode", q.code);
            JsonObject o = new JsonObject();
            o.add("stockBasic", basic);
            o.addProperty("price", q.price);
            o.addProperty("netChangeRatio", kind == 2 ? q.fiveMinuteRatio : q.netChangeRatio());
            o.addProperty("turnoverRatio", q.turnoverRatio);
            o.addProperty("volumeRatio", q.volumeRatio);
            rank.add(o);
        }
        JsonObject list = new JsonObject();
        list.add("rank", rank);
        return list;
    }

    /** The market of market.json, read for each request. */
    static class Market {
        List<Quote> indices;
        List<Quote> stocks;
        List<BoardGroup> boardGroups;

        static Market load(ApiServer server) {
            return ApiServer.GSON.fromJson(server.data("market.json"), Market.class);
        }

        /** The stock of an exchange and code, e.g. "sh600058", or null. */
        Quote stock(String id) {
            for (Quote q : stocks) {
                if (q.id().equals(id)) {
                    return q;
                }
            }
            return null;
        }

        BoardGroup group(String type) {
            for (BoardGroup g : boardGroups) {
                if (g.type.equals(type)) {
                    return g;
                }
            }
            return null;
        }

        /** All stocks ordered by the measure of rank list `kind` (an index of RANK_NAMES). */
        List<Quote> rank(int kind) {
            List<Quote> list = new ArrayList<Quote>(stocks);
            Comparator<Quote> measure = kind == 0 || kind == 1 ? Comparator.comparingDouble(Quote::netChangeRatio)
                    : kind == 2 ? Comparator.comparingDouble(q -> q.fiveMinuteRatio)
                    : kind == 3 ? Comparator.comparingDouble(q -> q.turnoverRatio)
                    : Comparator.comparingDouble(q -> q.volumeRatio);
            list.sort(kind == 1 ? measure : measure.reversed());
            return list;
        }
    }

    /** One stock or index as market.json gives it; change and change ratio are computed. */
    static class Quote {
        String exchange;
        String code;
        String name;
        double price;
        double preClose;
        double open;
        double high;
        double low;
        /** Shares traded, and their value in yuan. */
        long volume;
        double amount;
        /** Percent of the float traded; today's volume over the recent average; change in the last five minutes, percent. */
        double turnoverRatio;
        double volumeRatio;
        double fiveMinuteRatio;

        String id() {
            return exchange + code;
        }

        double netChange() {
            return round2(price - preClose);
        }

        double netChangeRatio() {
            return round2((price - preClose) * 100 / preClose);
        }
    }

    static class BoardGroup {
        String type;
        String name;
        List<Board> boards;

        Board board(String code) {
            for (Board b : boards) {
                if (b.code.equals(code)) {
                    return b;
                }
            }
            return null;
        }

        /** The boards, the one that rose most first. */
        List<Board> sorted(Market market) {
            List<Board> list = new ArrayList<Board>(boards);
            list.sort(Comparator.comparingDouble((Board b) -> b.changeRatio(market)).reversed());
            return list;
        }
    }

    static class Board {
        String code;
        String name;
        /** Exchange and code of each member, e.g. "sh600000". */
        List<String> members;

        List<Quote> members(Market market) {
            List<Quote> list = new ArrayList<Quote>();
            for (String id : members) {
                list.add(market.stock(id));
            }
            return list;
        }

        /** The mean change ratio of the members. */
        double changeRatio(Market market) {
            double sum = 0;
            for (Quote q : members(market)) {
                sum += q.netChangeRatio();
            }
            return round2(sum / members.size());
        }

        /** The member that rose most. */
        Quote leader(Market market) {
            return members(market).stream().max(Comparator.comparingDouble(Quote::netChangeRatio)).get();
        }
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
