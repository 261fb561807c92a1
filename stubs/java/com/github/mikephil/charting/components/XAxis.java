/*
 * Stand-in for MPAndroidChart v2's XAxis (chart renderer, not served by any registry). Plain.
 */
package com.github.mikephil.charting.components;

public class XAxis {

    public enum XAxisPosition {
        TOP, BOTTOM
    }

    public void setPosition(XAxisPosition position) {
    }
}
