/*
 * Turns one incoming chat message string into views on a live video screen. The constructor stores
 * the raw message and the FrameLayout that holds the chat views, and processEvent does all the
 * work. processEvent first appends the raw text to the chat list and scrolls to the bottom. It
 * then parses the same text as JSON and acts on its type field. "login" caches the user's name and
 * key in CacheRepository and shows a greeting. "say" shows a line with the sender and the content.
 */
package com.obdatec.android.events.livevideo;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdatec.android.R;
import com.obdatec.android.caches.CacheRepository;
import com.obdatec.android.events.BaseEvent;

import java.text.MessageFormat;
import java.util.Date;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class NewMsgEvent extends BaseEvent {

    private FrameLayout contentLayout;

    public FrameLayout getContentLayout() {
        return contentLayout;
    }

    public void setContentLayout(FrameLayout contentLayout) {
        this.contentLayout = contentLayout;
    }

    public NewMsgEvent(String msg, FrameLayout contentLayout)
    {
        this.setMsg(msg);
        this.contentLayout = contentLayout;
    }

    /**
     * Must run on the UI thread, because it creates views and adds them to the layout. The content
     * layout must contain views with the ids layout_chat and scrollView.
     */
    public void processEvent()
    {
            TextView texta=new TextView(this.contentLayout.getContext());
            // The random number comes from a Random seeded with the current time, so it lies in 0
            // to 4999. The raw message text is appended straight after it, before any parsing.
            texta.setText("欢迎您，游客Xogw "+new Random(new Date().getTime()).nextInt(5000)+getMsg());
            texta.setTextColor(Color.BLACK);
            texta.setTextSize(12);
            texta.setGravity(Gravity.LEFT);
            LinearLayout layout_chat = (LinearLayout)this.getContentLayout().findViewById(R.id.layout_chat);
            layout_chat.addView(texta);
            ScrollView scrollView = (ScrollView)this.getContentLayout().findViewById(R.id.scrollView);
            // The scroll keeps the newest chat line in view. It runs before the JSON is parsed, so
            // even text that is not JSON gets shown and scrolled.
            scrollView.fullScroll(ScrollView.FOCUS_DOWN);

            //解析 json string.
            try {
                // Text that is not JSON, or that has no type field, throws here. The error is only
                // printed, and the first line stays on screen.
                JSONObject jsonObj = new JSONObject(getMsg());
                String typeVal = jsonObj.getString("type");
                CacheRepository cacheRepo = CacheRepository.get(this.contentLayout.getContext());

                // Any other type value adds nothing beyond the first line.
                switch (typeVal){
                    case "login":
                        JSONObject userObj = jsonObj.getJSONObject("user");
                        String username = userObj.getString("username");
                        // The cache keys username and userkey are what other readers of
                        // CacheRepository must use to find these values.
                        cacheRepo.put("username",username);
                        String userKey = userObj.getString("user_key");
                        cacheRepo.put("userkey",userKey);

                        TextView text=new TextView(this.contentLayout.getContext());
                        text.setText("欢迎您，"+username);
                        text.setTextColor(Color.BLACK);
                        text.setTextSize(25);
                        text.setGravity(Gravity.LEFT);
                        // This greeting is added to the outer FrameLayout, not to the scrolling
                        // chat list.
                        this.getContentLayout().addView(text);
                        break;
                    case "say":
                        JSONObject fromObj = jsonObj.getJSONObject("from");
                        String fromName = fromObj.getString("username");
                        // A "to" value is read only when present and not null. Its value is not
                        // used.
                        if(!jsonObj.isNull("to")){
                            jsonObj.getJSONObject("to");
                        }
                        String content = jsonObj.getString("content");
                        // The color and time values are discarded, but getString still throws when
                        // either is missing. A "say" message that lacks them shows no line.
                        jsonObj.getString("color");
                        jsonObj.getString("time");


                        TextView text1=new TextView(this.getContentLayout().getContext());
                        text1.setText(MessageFormat.format("{0} 说：{1}", fromName, content));
                        text1.setTextColor(Color.BLACK);
                        text1.setTextSize(25);
                        text1.setGravity(Gravity.LEFT);
                        this.getContentLayout().addView(text1);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
}
