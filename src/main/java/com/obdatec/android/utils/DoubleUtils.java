package com.obdatec.android.utils;

public class DoubleUtils {

    public static double getDouble(double val){
        String ret = String.format("%1$.2f", val);
        return Double.parseDouble(ret);
    }

}
