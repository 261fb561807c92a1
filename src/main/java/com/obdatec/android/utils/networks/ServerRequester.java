/*
 * Sends GET and POST requests through xUtils to an API action appended to a host URL. It tries
 * each host in turn until one does not throw. Every call first passes its parameters through
 * attachParams, which adds key and ts. The callback-based get also adds the active user's ukey and
 * can serve or refresh a copy cached in CacheRepository. Hosts default to the static defaultHosts,
 * which a constructor fills through init whenever it is empty.
 */
package com.obdatec.android.utils.networks;

import android.content.Context;

import com.google.gson.Gson;
import com.obdatec.android.caches.CacheConfig;
import com.obdatec.android.caches.CacheRepository;
import com.obdatec.android.datas.users.UserRepository;
import com.obdatec.android.global.GlobalConstants;
import com.obdatec.android.models.users.User;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ServerRequester {

    static final Logger log = Logger.getLogger(ServerRequester.class);

    /**
     * Connect timeout of 20000 ms, set on the synchronous and callback get requests, on the cache
     * refreshes and on the callback post.
     */
    static final Integer REQ_TIME_OUT = 20000;

    /**
     * Shared by every instance. It stays empty until init runs, and a caller-supplied non-empty
     * hosts array bypasses it.
     */
    protected static String[] defaultHosts = new String[0];

    /**
     * Set on each callback get made by an instance that has a context, then read later by the
     * callback inside saveCacheFromServer.
     */
    private CacheRepository cacheRep = null;

    private UserRepository userRep = null;

    private Gson gson = null;

    private String paramKeyForUrl = null;

    private Context context;

    public ServerRequester(){
        if(defaultHosts == null || defaultHosts.length < 1){
            init();
        }
    }

    public ServerRequester(Context context){
        this.context = context;
        if(defaultHosts == null || defaultHosts.length < 1){
            init();
        }
    }

    /**
     * defaultHosts gets the proxy host before the nested ServerRequester is built. That
     * constructor therefore sees a non-empty array and does not call init again, and the
     * "App.api_host" lookup goes to the proxy. If the lookup fails, the proxy host stays in place.
     */
    public static void init(){
        defaultHosts = new String[1];
        defaultHosts[0] = GlobalConstants.API_PROXY_HOST;

        JSONObject rsJson = (new ServerRequester()).get("App.api_host", null, JSONObject.class);
        if(rsJson != null){
            try {
                JSONObject jObj = rsJson.getJSONObject("data");
                String host = jObj.getString("val");
                if(host != null){
                    defaultHosts = new String[1];
                    defaultHosts[0] = host;
                }
            } catch (JSONException e) {
                log.error("api host can't be fetched");
            }
        }
    }

    /**
     * An empty host array means defaultHosts is used.
     */
    public <T> T get(String action, Map<String, Object> params, Class<T> resultType){
        return get(action, params, resultType, new String[0]);
    }

    public <T> T get(String action, Map<String, Object> params, Class<T> resultType, String host){
        return get(action, params, resultType, new String[] {host});
    }

    public <T> T get(String action, Map<String, Object> params, Class<T> resultType, String[] hosts){
        Map<String, Object> map = attachParams(params);

        String[] reqHosts;
        if(hosts == null || hosts.length < 1){
            reqHosts = defaultHosts;
        }else{
            reqHosts = hosts;
        }

        for(String host : reqHosts){
            if(host == null || !host.startsWith("http://") && !host.startsWith("https://")){
                continue;
            }

            RequestParams reqParams = new RequestParams(host + action);
            reqParams.setConnectTimeout(REQ_TIME_OUT);

            Iterator<String> keys = map.keySet().iterator();
            while(keys.hasNext()){
                String paramKey = keys.next();
                reqParams.addParameter(paramKey, map.get(paramKey));
            }

            try {
                return x.http().getSync(reqParams, resultType);
            } catch (Throwable throwable) {
                log.error(throwable.getMessage() + " -- url:" + host + action + " time:" + new Date());
            }
        }

        return null;
    }

    public <T> T post(String action, Map<String, Object> params, Class<T> resultType){
        return post(action, params, resultType, new String[0]);
    }

    public <T> T post(String action, Map<String, Object> params, Class<T> resultType, String host){
        return post(action, params, resultType, new String[] {host});
    }

    /**
     * Uses the same host loop as the synchronous get, but sends the request with postSync.
     */
    public <T> T post(String action, Map<String, Object> params, Class<T> resultType, String[] hosts){
        Map<String, Object> map = attachParams(params);

        String[] reqHosts;
        if(hosts == null || hosts.length < 1){
            reqHosts = defaultHosts;
        }else{
            reqHosts = hosts;
        }

        for(String host : reqHosts){
            if(host == null || !host.startsWith("http://") && !host.startsWith("https://")){
                continue;
            }

            RequestParams reqParams = new RequestParams(host + action);

            Iterator<String> keys = map.keySet().iterator();
            while(keys.hasNext()){
                String paramKey = keys.next();
                reqParams.addParameter(paramKey, map.get(paramKey));
            }

            try {
                return x.http().postSync(reqParams, resultType);
            } catch (Throwable throwable) {
                log.error(throwable.getMessage() + " -- url:" + host + action + " time:" + new Date());
            }
        }

        return null;
    }

    public <T> void get(String action, Map<String, Object> params, Class<T> resultType, Callback.CommonCallback<T> result) {
        get(action, params, resultType, new String[0], result);
    }

    public <T> void get(String action, Map<String, Object> params, Class<T> resultType, String host, Callback.CommonCallback<T> result) {
        // A null, empty or blank host is treated as no host, which falls back to defaultHosts.
        String[] hosts = host != null && !"".equals(host.trim()) ? new String[] {host}:new String[0];

        get(action, params, resultType, hosts, result);
    }

    /**
     * The request is handed to the callback asynchronously. When caching applies to the action, a
     * stored copy may be delivered first, and a background refresh may be started.
     */
    public <T> void get(String action, Map<String, Object> params, Class<T> resultType, String[] hosts, Callback.CommonCallback<T> result) {
        final Map<String, Object> map = attachParams(params);
        String[] reqHosts;
        boolean is_cached = false;
        // Without a context, caching stays off and cacheRep is never set, so the cache is neither
        // read nor refreshed.
        if(context != null) {
            is_cached = CacheConfig.getIsNeedCacheByAction(action, map, context);
        }

        if(hosts == null || hosts.length < 1){
            reqHosts = defaultHosts;
        }else{
            reqHosts = hosts;
        }

        Throwable failure = null;
        for(String host : reqHosts){
            if(host == null || !host.startsWith("http://") && !host.startsWith("https://")){
                continue;
            }

            RequestParams reqParams = new RequestParams(host + action);
            reqParams.setConnectTimeout(REQ_TIME_OUT);
            // The cache refresh runs beside the request itself; xUtils changes a request's params
            // while it runs, so it gets params of its own.
            RequestParams cacheParams = new RequestParams(host + action);
            cacheParams.setConnectTimeout(REQ_TIME_OUT);

            //The uri
            String url = host + action;
            StringBuffer buffer = new StringBuffer();
            //Add the active user's key to the params
            dealParams(map);

            if(map != null) {
                Iterator<String> keys = map.keySet().iterator();
                while (keys.hasNext()) {
                    String paramKey = keys.next();
                    reqParams.addParameter(paramKey, map.get(paramKey));
                    cacheParams.addParameter(paramKey, map.get(paramKey));
                    if (!"key".equals(paramKey) && !"ts".equals(paramKey)) {
                        buffer.append(map.get(paramKey));
                    }
                }
            }

            String cacheKey = url + buffer.toString();
            try {
                if (context != null) {
                    cacheRep = CacheRepository.get(context, "ServerCache");
                    gson = new Gson();
                }

                if (cacheRep != null && gson != null) {
                    final String asString = cacheRep.getAsString(cacheKey);
                    String savedTime = CacheRepository.Utils.getDateInfo(cacheRep.getAsStringWithDateInfo(cacheKey));
                    // The cached copy is delivered at once. The network request below still runs,
                    // so the callback can receive onSuccess twice: once with cached data and once
                    // with fresh data.
                    if (asString != null && is_cached) {
                        result.onSuccess(gson.fromJson(asString, resultType));
                    }
                    if (savedTime != null) {
                        long currentTime = System.currentTimeMillis();
                        // savedTime is read as epoch milliseconds and getCacheTime as seconds.
                        // With a cache time of 300, the entry is refreshed once it is more than
                        // 300000 ms old, and an entry with no date information is always
                        // refreshed.
                        if (currentTime - Long.parseLong(savedTime) > CacheConfig.getCacheTime() * 1000 && is_cached) {
                            //time out get data from net
                            saveCacheFromServer(cacheParams, cacheKey);
                        }
                    } else {
                        if(is_cached) saveCacheFromServer(cacheParams, cacheKey);
                    }
                }
                // The live request is always sent. The loop stops after the first host whose setup
                // does not throw, and later errors arrive through the callback instead.
                x.http().get(reqParams, result);

                return;
            } catch (Throwable throwable) {
                log.error(throwable.getMessage() + " -- url:" + host + action + " time:" + new Date());
                failure = throwable;
            }
        }
        // Reached only when every usable host threw before its request was sent; the callback then
        // gets the last failure, followed by onFinished.
        if(failure != null){
            result.onError(failure, false);
            result.onFinished();
        }
    }


    /**
     * Fetches the response body as a String and stores its Gson encoding under cacheKey with an
     * Integer.MAX_VALUE lifetime, since freshness is judged by the saved time instead. On error,
     * cancel or finish, nothing is done and the cache is left unchanged.
     */
    private void saveCacheFromServer(RequestParams reqParams, final String cacheKey){
        x.http().get(reqParams,new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                String json = gson.toJson(result);
                if(json != null){
                    cacheRep.put(cacheKey, json, Integer.MAX_VALUE);
                }
                return;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public <T> void post(String action, Map<String, Object> params, Class<T> resultType, Callback.CommonCallback<T> result) {
        post(action, params, resultType, new String[0], result);
    }

    public <T> void post(String action, Map<String, Object> params, Class<T> resultType, String host, Callback.CommonCallback<T> result) {
        post(action, params, resultType, new String[] {host}, result);
    }

    /**
     * Uses the same host loop as the other requests, stopping after the first host that accepts
     * the request without throwing.
     */
    public <T> void post(String action, Map<String, Object> params, Class<T> resultType, String[] hosts, Callback.CommonCallback<T> result) {
        Map<String, Object> map = attachParams(params);

        String[] reqHosts;
        if(hosts == null || hosts.length < 1){
            reqHosts = defaultHosts;
        }else{
            reqHosts = hosts;
        }

        for(String host : reqHosts){
            if(host == null || !host.startsWith("http://") && !host.startsWith("https://")){
                continue;
            }

            RequestParams reqParams = new RequestParams(host + action);
            reqParams.setConnectTimeout(REQ_TIME_OUT);

            Iterator<String> keys = map.keySet().iterator();
            while(keys.hasNext()){
                String paramKey = keys.next();
                reqParams.addParameter(paramKey, map.get(paramKey));
            }

            try {
                x.http().post(reqParams, result);
                return;
            } catch (Throwable throwable) {
                log.error(throwable.getMessage() + " -- url:" + host + action + " time:" + new Date());
            }
        }
    }

    /**
     * Fills in the caller's map, or a new one when params is null, and returns it. Existing key
     * and ts entries are kept; ts is the current epoch time in milliseconds.
     */
    private Map<String, Object> attachParams(Map<String, Object> params){
        if(params == null)
            params = new HashMap<String, Object>();
        if(!params.containsKey("key"))
            params.put("key", "appkey");
        if(!params.containsKey("ts"))
            params.put("ts", new Date().getTime());

        return params;
    }

    /**
     * Creates the repository on first use. The map gains a ukey only when there is an active user
     * with a non-null key; otherwise it is left unchanged.
     */
    private Map<String, Object> dealParams(Map<String, Object> params){
        if(userRep == null){
            userRep = new UserRepository();
        }
        User activieUser = userRep.findActiveOne();
        if(activieUser != null){

            String activeUserKey = activieUser.getUkey();

            if(activeUserKey != null){
                params.put("ukey", activeUserKey);
            }else{
                log.error("active user key is null");
            }
      }
        return params;
    }

}
