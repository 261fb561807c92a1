/*
 * Stand-in for MPAndroidChart v2's YAxis (chart renderer, not served by any registry). Plain.
 */
package com.github.mikephil.charting.components;

public class YAxis {

    public void setEnabled(boolean enabled) {
    }

    public void setStartAtZero(boolean startAtZero) {
    }

    public void setLabelCount(int count, boolean force) {
    }

    public void addLimitLine(LimitLine limitLine) {
    }
}
