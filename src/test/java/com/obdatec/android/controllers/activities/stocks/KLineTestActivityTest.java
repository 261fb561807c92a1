/*
 * Builds the KLine activity and waits for its line chart to be filled. The chart must hold one x
 * label and one price entry per trading minute: 121 points for the morning and 120 for the
 * afternoon, 241 in all.
 */
package com.obdatec.android.controllers.activities.stocks;

import static org.junit.Assert.assertEquals;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.obdatec.android.AppTestBase;
import com.obdatec.android.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class KLineTestActivityTest extends AppTestBase {

    @Test
    public void theDaysTicksBecomeOneEntryAMinuteLabelledHourAndMinute() {
        KLineTestActivity a = Robolectric.buildActivity(KLineTestActivity.class).setup().get();
        LineChart chart = a.findViewById(R.id.spread_line_chart);
        idleUntil(() -> chart.getData() != null);
        LineData data = chart.getData();
        List<String> labels = data.getXVals();
        List<Entry> prices = data.getDataSets().get(0).getYVals();
        assertEquals(241, labels.size()); // 9:30 to 11:30 and 13:01 to 15:00
        assertEquals(241, prices.size());
        // Index 120 is 11:30, the last morning minute, and index 121 is 13:01, so the lunch break
        // adds no points.
        assertEquals("09:30 09:31 11:30 13:01 15:00", String.join(" ", labels.get(0), labels.get(1), labels.get(120),
                labels.get(121), labels.get(240)));
        assertEquals(20.39f, prices.get(0).getVal(), 0.001); // the open, then the close
        assertEquals(21.78f, prices.get(240).getVal(), 0.001);
    }
}
