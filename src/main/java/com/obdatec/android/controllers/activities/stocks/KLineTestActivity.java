/*
 * Fetches one day's intraday prices for a fixed stock code and draws them as a line chart.
 * onCreate sends the "Stock.timeline" request. On success getLineData turns the "timeLine" ticks
 * into "HH:mm" labels and price entries and sets minY and maxY to a range centred on the previous
 * close. showChart then styles the chart and draws those two bounds as limit lines.
 */
package com.obdatec.android.controllers.activities.stocks;

import android.graphics.Color;
import android.os.Bundle;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.obdatec.android.R;
import com.obdatec.android.controllers.activities.BaseActivity;
import com.obdatec.android.utils.networks.ServerRequester;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class KLineTestActivity extends BaseActivity
{
    private LineChart mLineChart;
    // The price range getLineData works out; showChart draws its limit lines there.
    private double minY, maxY;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_klinetest);

        mLineChart = (LineChart) findViewById(R.id.spread_line_chart);

        // request generate data
        ServerRequester servReq = new ServerRequester();
        Map<String, Object> paraMap = new HashMap<String, Object>();
        // The stock code and local time are fixed, so every launch sends the same request.
        paraMap.put("code", "sh600058");
        paraMap.put("localtime", "20151208090000000");

        servReq.get("Stock.timeline", paraMap, JSONObject.class, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObj) {
                // getLineData must run before showChart, because it sets the minY and maxY that
                // showChart draws.
                LineData mLineData = getLineData(36, 100, jsonObj);
                showChart(mLineChart, mLineData, Color.rgb(114, 188, 223));
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Reads data.timeLine, whose items carry date, time and price, keeps each tick at its own
     * index, and tracks the lowest and highest price before widening them into a range around
     * preClose.
     */
    private LineData getLineData(int count, float range, JSONObject jsonObj) {
        //将ticklist的time与price整理成X横和Y轴数据
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        SimpleDateFormat minFormat = new SimpleDateFormat("HH:mm");
        Date[] xArr = null;
        double[] yArr = null;
        Date minX = new Date();
        // Start values that the first tick's price replaces, as long as it lies between 0 and
        // 10,000,000.
        minY = 10000000;
        Date maxX = null;
        try {
            maxX = dateFormat.parse("20000101000001");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        maxY = 0;
        try {
            JSONArray tickArr = jsonObj.getJSONObject("data").getJSONArray("timeLine");
            int len = tickArr.length();
            xArr = new Date[len];
            yArr = new double[len];
            JSONObject itemObj;
            String timeStr;
            // Walking backwards does not change the result, since each tick is stored at its own
            // index and min and max do not depend on order.
            for (int i = len - 1; i >= 0; i--) {
                itemObj = (JSONObject) tickArr.get(i);

                try {
                    timeStr = itemObj.getString("time");
                    // The time is padded to six digits: one not starting with '1' gets a leading 0
                    // before its first five characters, so date 20151208 with time 93000 parses as
                    // 20151208093000 (09:30:00), while 143000 is used as is.
                    xArr[i] = dateFormat.parse(itemObj.getString("date") +
                            ((timeStr.charAt(0) != '1') ? ("0" + timeStr.substring(0, 5)) : timeStr.substring(0, 6)));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                yArr[i] = Double.valueOf(itemObj.getString("price"));
                if (xArr[i].getTime() < minX.getTime())
                    minX = xArr[i];
                if (xArr[i].getTime() > maxX.getTime())
                    maxX = xArr[i];
                if (yArr[i] < minY)
                    minY = yArr[i];
                if (yArr[i] > maxY)
                    maxY = yArr[i];
            }
            // The previous close, which the y range is centred on.
            double preClose = jsonObj.getJSONObject("data").getDouble("preClose");

            // The extreme farther from preClose sets the half-range, widened by 9/8, and the other
            // bound mirrors it. Example: preClose 10, low 9.6, high 10.2; the low is 0.4 away
            // against 0.2, so minY = 10 − 0.4 × 9/8 = 9.55 and maxY = 2 × 10 − 9.55 = 10.45.
            if (Math.abs(preClose - minY) > Math.abs(preClose - maxY)) {
                minY = preClose - Math.abs(preClose - minY) * 9 / 8;
                maxY = 2 * preClose - minY;
            } else {
                maxY = preClose + Math.abs(preClose - maxY) * 9 / 8;
                minY = 2 * preClose - maxY;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ArrayList<String> xValues = new ArrayList<String>();
        for (int i = 0; i < xArr.length; i++) {
            // X labels keep only hour and minute, one per tick.
            xValues.add(minFormat.format(xArr[i]));
        }

        ArrayList<Entry> yValues = new ArrayList<Entry>();
        for (int i = 0; i < xArr.length; i++) {
            // Each entry's x index equals its tick index, matching the label at the same position
            // in xValues.
            yValues.add(new Entry((float) yArr[i], i));
        }

        // create a dataset and give it a type
        LineDataSet lineDataSet = new LineDataSet(yValues, "测试折线图");
        lineDataSet.setLineWidth(1.75f);
        lineDataSet.setCircleSize(3f);
        lineDataSet.setColor(Color.WHITE);
        lineDataSet.setCircleColor(Color.WHITE);
        lineDataSet.setHighLightColor(Color.WHITE);
        lineDataSet.setDrawCircles(false);
        // Draws a smoothed curve without point markers.
        lineDataSet.setDrawCubic(true);
        lineDataSet.setCubicIntensity(.6f);
        lineDataSet.setFillColor(Color.rgb(0,255,255));
        ArrayList<LineDataSet> lineDataSets = new ArrayList<LineDataSet>();
        lineDataSets.add(lineDataSet);

        // create an object that contains everything that belongs to the line
        // chart
        return new LineData(xValues, lineDataSets);
    }

    /**
     * Applies styling, limit lines and legend, then animates and sets the data; it relies on minY
     * and maxY already set by getLineData.
     */
    private void showChart(LineChart lineChart, LineData lineData, int color) {
        lineChart.setDrawBorders(true);
        lineChart.setDescription("");
        lineChart.setNoDataTextDescription("You need to provide data for the chart.");
        // enable / disable grid background
        lineChart.setDrawGridBackground(false);
        lineChart.setGridBackgroundColor(0x70ffffff);
        // enable touch gestures
        lineChart.setTouchEnabled(true);
        // enable scaling and dragging
        lineChart.setDragEnabled(true);
        lineChart.setScaleYEnabled(false);
        lineChart.setScaleEnabled(true);
        lineChart.setPinchZoom(false);
        // set the background color
        lineChart.setBackgroundColor(color);

        //最大值的线
        LimitLine ll1 = new LimitLine((float) maxY, "最大值");
        ll1.setLineWidth(4f);
        ll1.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
        ll1.setTextSize(10f);
        //最小值得线
        LimitLine ll2 = new LimitLine((float) minY, "最小值");
        ll2.setLineWidth(4f);
        ll2.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_BOTTOM);
        ll2.setTextSize(10f);

        // Only the left axis is shown; setStartAtZero(false) lets it fit the price range instead
        // of reaching down to 0.
        lineChart.getAxisRight().setEnabled(false);
        lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

        //y轴
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setStartAtZero(false);
        leftAxis.setLabelCount(3, false);
        leftAxis.addLimitLine(ll1);
        leftAxis.addLimitLine(ll2);
        //图例
        Legend mLegend = lineChart.getLegend();
        mLegend.setForm(Legend.LegendForm.CIRCLE);//样式
        mLegend.setFormSize(6f);//图例形状大小
        mLegend.setTextColor(Color.WHITE);//颜色

        // draw points over time
        lineChart.animateX(2500);

        //折线图图加数据
        lineChart.setData(lineData);
    }
}
