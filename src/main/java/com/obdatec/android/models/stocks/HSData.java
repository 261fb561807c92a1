/*
 * Mirrors a nested market-overview response: an envelope with ret and msg wraps a Data object
 * holding index quotes, industry rankings and stock rank lists, and nearly every value is kept as
 * a string. Every nested type is a public non-static inner class with public fields, so an
 * instance needs an enclosing one, as in hsData.new Data(), and fields are set by direct
 * assignment. The toString methods walk the tree from HSData down to each leaf. Some call a
 * child's toString directly, so printing throws NullPointerException when that child is missing.
 */
package com.obdatec.android.models.stocks;

import java.util.ArrayList;

public class HSData {

    /**
     * Payload of the response; HSData.toString dereferences it, so it must be set before the
     * object is printed.
     */
    public Data data;
    /**
     * Outer result code and message; Data has its own errorNo and errorMsg fields, so both levels
     * can be checked.
     */
    public int ret;
    public String msg;

    /**
     * Calls data.toString() explicitly, so a null data throws NullPointerException instead of
     * printing null.
     */
    @Override
    public String toString() {
        return "HSData{" +
                "data=" + data.toString() +
                ", ret=" + ret +
                ", msg='" + msg + '\'' +
                '}';
    }

    /**
     * Body of the response. Its own toString joins the lists with +, so a missing list prints null
     * rather than failing, and a present ArrayList prints each element through that element's
     * toString.
     */
    public class Data {

        public String errorMsg;
        public int errorNo;
        public ArrayList<IndexInfo> indexInfo;
        public ArrayList<IndustryInfo> industryInfo;
        public String interval;
        public String netFundsFlow;
        public String newstocktip;

        public ArrayList<RankInfo> rankInfo;
        public String updateTime;
        public String utc;

        /**
         * One market index quote; the index's identity sits in the nested IndexCode, while the
         * quote figures are strings on this level.
         */
        public class IndexInfo {

            public String amplitudeRatio;
            public IndexCode indexCode;
            public String netChangeRatio;
            public String netFundsFlow;
            public String price;

            public class IndexCode {

                /**
                 * asset and stockStatus are ints here, whereas RiseMaxStock holds both as strings,
                 * so code copying values between the two must convert them.
                 */
                public int asset;
                public String exchange;
                public String stockCode;
                public String stockName;
                public int stockStatus;

                @Override
                public String toString() {
                    return "IndexCode{" +
                            "asset=" + asset +
                            ", exchange='" + exchange + '\'' +
                            ", stockCode='" + stockCode + '\'' +
                            ", stockName='" + stockName + '\'' +
                            ", stockStatus=" + stockStatus +
                            '}';
                }
            }

            /**
             * indexCode is joined with +, so a missing IndexCode prints null instead of throwing.
             */
            @Override
            public String toString() {
                return "IndexInfo{" +
                        "amplitudeRatio='" + amplitudeRatio + '\'' +
                        ", indexCode=" + indexCode +
                        ", netChangeRatio='" + netChangeRatio + '\'' +
                        ", netFundsFlow='" + netFundsFlow + '\'' +
                        ", price='" + price + '\'' +
                        '}';
            }
        }

        /**
         * One industry with its code and name; its ranked entries are reached through
         * industryItem.rank.
         */
        public class IndustryInfo {

            public String industryCode;
            public IndustryItem industryItem;
            public String industryName;

            public class IndustryItem {

                /**
                 * Ordered list of Rank entries; ArrayList.toString prints it by calling each
                 * Rank.toString in turn.
                 */
                public ArrayList<Rank> rank;

                /**
                 * One ranked entry of an industry, with its figures as strings and the leading
                 * stock held in riseMaxStock.
                 */
                public class Rank {

                    public String changeRatio;
                    public String code;
                    public String name;
                    public String netChange;
                    public String price;
                    public RiseMaxStock riseMaxStock;

                    public class RiseMaxStock {

                        public String asset;
                        public String exchange;
                        public String stockCode;
                        public String stockName;
                        public String stockStatus;

                        @Override
                        public String toString() {
                            return "RiseMaxStock{" +
                                    "asset='" + asset + '\'' +
                                    ", exchange='" + exchange + '\'' +
                                    ", stockCode='" + stockCode + '\'' +
                                    ", stockName='" + stockName + '\'' +
                                    ", stockStatus='" + stockStatus + '\'' +
                                    '}';
                        }
                    }

                    /**
                     * riseMaxStock.toString() is called directly, so a Rank without riseMaxStock
                     * throws NullPointerException when printed. That failure also breaks printing
                     * of the enclosing IndustryItem list and everything above it.
                     */
                    @Override
                    public String toString() {
                        return "Rank{" +
                                "changeRatio='" + changeRatio + '\'' +
                                ", code='" + code + '\'' +
                                ", name='" + name + '\'' +
                                ", netChange='" + netChange + '\'' +
                                ", price='" + price + '\'' +
                                ", riseMaxStock=" + riseMaxStock.toString() +
                                '}';
                    }
                }

                @Override
                public String toString() {
                    return "IndustryItem{" +
                            "rank=" + rank +
                            '}';
                }
            }

            /**
             * industryItem.toString() is called directly, so a null industryItem makes this throw
             * NullPointerException.
             */
            @Override
            public String toString() {
                return "IndustryInfo{" +
                        "industryCode='" + industryCode + '\'' +
                        ", industryItem=" + industryItem.toString() +
                        ", industryName='" + industryName + '\'' +
                        '}';
            }
        }

        /**
         * One named ranking with its code and scope; the ranked stocks are in rankList.rank, and
         * the list carries its own date and time strings.
         */
        public class RankInfo {

            public int rankCode;
            public String rankCodeName;
            public RankList rankList;
            public String rankName;
            public String rankScope;

            public class RankList {

                public String date;
                public ArrayList<Rank2> rank;
                public String time;

                /**
                 * One ranked stock: its trading figures as strings, plus stockBasic for the
                 * stock's identity.
                 */
                public class Rank2 {

                    public String amount;
                    public String amplitudeRatio;
                    public String capitalization;
                    public String currencyValue;
                    public String netChange;
                    public String netChangeRatio;
                    public String netFundsFlow;
                    public String peratio;
                    public String price;
                    public String rankIndex;
                    public String smartStockPick;
                    public StockBasic stockBasic;
                    public String turnoverRatio;
                    public String volume;
                    public String volumeRatio;

                    public class StockBasic {

                        public int asset;
                        public String exchange;
                        public String stockCode;
                        public String stockName;
                        public String stockStatus;

                        @Override
                        public String toString() {
                            return "StockBasic{" +
                                    "asset='" + asset + '\'' +
                                    ", exchange='" + exchange + '\'' +
                                    ", stockCode='" + stockCode + '\'' +
                                    ", stockName='" + stockName + '\'' +
                                    ", stockStatus=" + stockStatus +
                                    '}';
                        }
                    }

                    /**
                     * stockBasic.toString() is called directly, so a Rank2 without stockBasic
                     * throws NullPointerException, and that failure also stops RankList, RankInfo
                     * and Data from printing.
                     */
                    @Override
                    public String toString() {
                        return "Rank2{" +
                                "amount='" + amount + '\'' +
                                ", amplitudeRatio='" + amplitudeRatio + '\'' +
                                ", capitalization='" + capitalization + '\'' +
                                ", currencyValue='" + currencyValue + '\'' +
                                ", netChange='" + netChange + '\'' +
                                ", netChangeRatio='" + netChangeRatio + '\'' +
                                ", netFundsFlow='" + netFundsFlow + '\'' +
                                ", peratio='" + peratio + '\'' +
                                ", price='" + price + '\'' +
                                ", rankIndex='" + rankIndex + '\'' +
                                ", smartStockPick='" + smartStockPick + '\'' +
                                ", stockBasic=" + stockBasic.toString() +
                                ", turnoverRatio='" + turnoverRatio + '\'' +
                                ", volume='" + volume + '\'' +
                                ", volumeRatio='" + volumeRatio + '\'' +
                                '}';
                    }
                }

                @Override
                public String toString() {
                    return "RankList{" +
                            "date='" + date + '\'' +
                            ", rank=" + rank +
                            ", time='" + time + '\'' +
                            '}';
                }
            }

            /**
             * rankList is joined with +, so a missing RankList prints null, but every Rank2 inside
             * a present list still needs its stockBasic.
             */
            @Override
            public String toString() {
                return "RankInfo{" +
                        "rankCode=" + rankCode +
                        ", rankCodeName='" + rankCodeName + '\'' +
                        ", rankList=" + rankList +
                        ", rankName='" + rankName + '\'' +
                        ", rankScope='" + rankScope + '\'' +
                        '}';
            }
        }

        @Override
        public String toString() {
            return "Data{" +
                    "errorMsg='" + errorMsg + '\'' +
                    ", errorNo=" + errorNo +
                    ", indexInfo=" + indexInfo +
                    ", industryInfo=" + industryInfo +
                    ", interval='" + interval + '\'' +
                    ", netFundsFlow='" + netFundsFlow + '\'' +
                    ", newstocktip='" + newstocktip + '\'' +
                    ", rankInfo=" + rankInfo +
                    ", updateTime='" + updateTime + '\'' +
                    ", utc='" + utc + '\'' +
                    '}';
        }
    }

}
