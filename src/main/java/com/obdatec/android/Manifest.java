/*
 * Holds the app's JPush message permission name as a string constant.
 */
package com.obdatec.android;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.obdatec.gushihui.release.permission.JPUSH_MESSAGE";
  }
}
