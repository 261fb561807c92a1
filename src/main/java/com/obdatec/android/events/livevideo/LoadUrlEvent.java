/*
 * Carries a URL string, set once at construction and read back through getUrl.
 */
package com.obdatec.android.events.livevideo;

import com.obdatec.android.events.BaseEvent;

public class LoadUrlEvent extends BaseEvent {

    private String url;

    public LoadUrlEvent(String url) {
            this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
