/*
 * Stand-in for MPAndroidChart v2's Legend (chart renderer, not served by any registry). Plain.
 */
package com.github.mikephil.charting.components;

public class Legend {

    public enum LegendForm {
        SQUARE, CIRCLE, LINE
    }

    public void setForm(LegendForm form) {
    }

    public void setFormSize(float size) {
    }

    public void setTextColor(int color) {
    }
}
