/*
 * Rounds a double to two decimals by formatting it with Locale.US, so the dot separator parses
 * back; 3.14159 gives 3.14.
 */
package com.obdatec.android.utils;

import java.util.Locale;

public class DoubleUtils {

    public static double getDouble(double val){
        String ret = String.format(Locale.US, "%1$.2f", val);
        return Double.parseDouble(ret);
    }

}
