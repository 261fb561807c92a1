/*
 * Holds one item's title, content and an int image id passed in as whichdrawable.
 */
package com.obdatec.android.models.news;

public class FirstPagerBean {

    public String title;
    public String content;
    public int imageid;

    public FirstPagerBean(String title, String content, int whichdrawable) {
        this.title = title;
        this.content = content;
        this.imageid = whichdrawable;
    }

}
