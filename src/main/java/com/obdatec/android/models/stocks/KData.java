/*
 * Mirrors a response carrying a stock's minute-level timeline: an envelope with ret and msg wraps
 * Data, which holds preClose, exchange status and two lists, timeLine points and tick records.
 * Data, TimeLine and Tick are non-static inner classes of KData itself, so each needs a KData
 * instance to be created, and all their values are public strings set by direct assignment. KData
 * has no toString of its own. Data's toString joins the lists with +, so null lists print null and
 * present ones print each element.
 */
package com.obdatec.android.models.stocks;

import java.util.ArrayList;

/**
 * 股票当日分钟级K线
 */

public class KData {

    public class Data {

        public String errorMsg;
        public int errorNo;
        public String exchangeStatus;
        public String latestTimelineStamp;
        public String preClose;

        public ArrayList<TimeLine> timeLine;

        public ArrayList<Tick> tick;
        public String version;

        @Override
        public String toString() {
            return "Data{" +
                    "errorMsg='" + errorMsg + '\'' +
                    ", errorNo=" + errorNo +
                    ", exchangeStatus='" + exchangeStatus + '\'' +
                    ", latestTimelineStamp='" + latestTimelineStamp + '\'' +
                    ", preClose='" + preClose + '\'' +
                    ", timeLine=" + timeLine +
                    ", tick=" + tick +
                    ", version='" + version + '\'' +
                    '}';
        }
    }

    /**
     * One point of the timeline, with price, average price, volume, amount and change ratio, plus
     * its own preClose alongside the one in Data.
     */
    public class TimeLine {

        public String amount;
        public String avgPrice;
        public String ccl;
        public String date;
        public String netChangeRatio;
        public String preClose;
        public String price;
        public String time;
        public String volume;

        @Override
        public String toString() {
            return "TimeLine{" +
                    "amount='" + amount + '\'' +
                    ", avgPrice='" + avgPrice + '\'' +
                    ", ccl='" + ccl + '\'' +
                    ", date='" + date + '\'' +
                    ", netChangeRatio='" + netChangeRatio + '\'' +
                    ", preClose='" + preClose + '\'' +
                    ", price='" + price + '\'' +
                    ", time='" + time + '\'' +
                    ", volume='" + volume + '\'' +
                    '}';
        }
    }

    /**
     * One tick record, with every value, bsflag and ccl included, kept as an unparsed string.
     */
    public class Tick {
        public String bsflag;
        public String ccl;
        public String date;
        public String price;
        public String time;
        public String volume;

        @Override
        public String toString() {
            return "Tick{" +
                    "bsflag='" + bsflag + '\'' +
                    ", ccl='" + ccl + '\'' +
                    ", date='" + date + '\'' +
                    ", price='" + price + '\'' +
                    ", time='" + time + '\'' +
                    ", volume='" + volume + '\'' +
                    '}';
        }
    }

    public Data data;
    public int ret;
    public String msg;

}
