/*
 * Stand-in for MPAndroidChart v2's LimitLine (chart renderer, not served by any registry). Plain.
 */
package com.github.mikephil.charting.components;

public class LimitLine {

    public enum LimitLabelPosition {
        LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM
    }

    public LimitLine(float limit, String label) {
    }

    public void setLineWidth(float width) {
    }

    public void setLabelPosition(LimitLabelPosition position) {
    }

    public void setTextSize(float size) {
    }
}
