/*
 * Takes a user JSON response, runs the base event processing, then saves the described user to
 * local storage as the active user. The payload must have data.rs and data.user_data. The record
 * is matched by mobile through UserRepository, or created when no match exists. It is then filled
 * from the JSON and handed to UserService.update. A JSONException at any step stops the saving and
 * is only printed.
 */
package com.obdatec.android.events.user;

import android.content.Context;

import com.obdatec.android.datas.users.UserRepository;
import com.obdatec.android.events.BaseEvent;
import com.obdatec.android.models.users.User;
import com.obdatec.android.services.users.UserService;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateEvent extends BaseEvent {

    JSONObject userJson;
    Context ctx;

    public UpdateEvent(Context ctx, JSONObject userJson)
    {
        this.ctx = ctx;
        this.userJson = userJson;
    }

    public JSONObject getUserJson() {
        return userJson;
    }

    public Context getCtx() {
        return ctx;
    }

    @Override
    public void process()
    {
        // The base processing runs first, before any user data is saved.
        super.process();
        //保存或更新用户信息.
        try {
            // An rs of 0 skips saving. A missing data object or missing rs throws and ends
            // processing.
            if(userJson.getJSONObject("data").getInt("rs")!=0)
            {
                UserRepository userRepo = new UserRepository();
                UserService userServ = new UserService(this.ctx);
                JSONObject userDataJson = userJson.getJSONObject("data").getJSONObject("user_data");
                // Without a mobile field nothing is saved, because mobile is the key used to find
                // the existing user.
                if(userDataJson!=null&&userDataJson.has("mobile"))
                {
                    String mobile = userDataJson.getString("mobile");
                    User usr = userRepo.findByMobile(mobile);
                    if (usr == null) {
                        usr = new User();
                        usr.setMobile(mobile);
                    }
                    // ukey, username and role are required. If any is missing, a JSONException
                    // ends the update before the user is saved.
                    usr.setUkey(userDataJson.getString("ukey"));
                    if (userDataJson.has("auth_key")) {
                        usr.setAuthKey(userDataJson.getString("auth_key"));
                    } else {
                        // A missing auth_key clears any stored key, so an old key does not survive
                        // a newer response.
                        usr.setAuthKey(null);
                    }
                    usr.setUsername(userDataJson.getString("username"));
                    Object rankObj = userDataJson.get("rank");
                    // rank may be sent as a boolean. A boolean such as false is stored as 0, while
                    // a number such as 3 is stored as 3.
                    if (rankObj instanceof Boolean) {
                        usr.setRank(0);
                    } else {
                        usr.setRank(userDataJson.getInt("rank"));
                    }

                    usr.setRole(userDataJson.getInt("role"));
                    Object uidObj = userDataJson.get("uid");
                    // A JSON null uid stores 0. A missing uid throws at the get call above.
                    if (JSONObject.NULL != uidObj) {
                        usr.setUid(userDataJson.getLong("uid"));
                    } else {
                        usr.setUid(0);
                    }
                    Object userIdObj = userDataJson.get("user_id");
                    // user_id is kept when it is a number (org.json gives an Integer for small
                    // ones). Any other type stores 0.
                    if (userIdObj instanceof Number) {
                        usr.setUserId(userDataJson.getLong("user_id"));
                    } else {
                        usr.setUserId(0);
                    }
                    // The user is marked active before update, so the saved record becomes the
                    // active one.
                    usr.setIsActive(true);
                    userServ.update(usr);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
