/*
 * Decides whether a request should be cached, using rules read from the cache_config XML resource.
 * parseConfig turns each cache element into a rule holding the action from its first attribute, a
 * duration, and a map from param names to allowed values. getIsNeedCacheByAction parses the file
 * afresh on every call, keeps the rules for one action and tests them with getParamsMatch. The
 * static cacheTime is shared state: it starts at -1, takes the duration of a rule that hits, and
 * keeps its last value when nothing hits, so getCacheTime means something only right after a true
 * result.
 */
package com.obdatec.android.caches;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.obdatec.android.R;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CacheConfig {
    String action;
    Integer duration;
    Map<String,String[]> paramValues;
    private static int cacheTime = -1;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Map<String, String[]> getParamValues() {
        return paramValues;
    }

    public void setParamValues(Map<String, String[]> paramValues) {
        this.paramValues = paramValues;
    }

    public static int getCacheTime(){
        return cacheTime;
    }

    /**
     * Walks the pull events once, opening a rule at each cache start tag; param and duration tags
     * count only while a rule is open. Any exception, such as a non-numeric duration, is printed
     * and ends parsing, and the rules gathered so far are returned.
     */
    public static List<CacheConfig> parseConfig(Context ctx){
        //装配xml解析器
        XmlResourceParser configParser = ctx.getResources().getXml(R.xml.cache_config);
        //存放
        List<CacheConfig> configList = new ArrayList<CacheConfig>();
        CacheConfig cacheConfig = null;
        Map<String,String[]> configParams = null;
        try {
            //获取事件类型
            int eventType = configParser.getEventType();
            //直到文档结束
            while (eventType != XmlPullParser.END_DOCUMENT){
                switch (configParser.getEventType()){
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        //如果是标签的开始
                        if ("cache".equals(configParser.getName())){
                            cacheConfig = new CacheConfig();
                            cacheConfig.setAction(configParser.getAttributeValue(0));
                            configParams = new HashMap<String,String[]>();
                        }else if(cacheConfig!=null){
                            if ("param".equals(configParser.getName())){
                                String paramName = configParser.getAttributeValue(0);
                                String paramStr = configParser.nextText();
                                String[] paramStrArr = null;
                                // Values are split on commas without trimming: text "1,2" gives
                                // {"1","2"}, "1, 2" gives {"1"," 2"}, and "1" gives {"1"}.
                                if(paramStr.contains(",")){
                                   paramStrArr = paramStr.split(",");
                                } else {
                                    paramStrArr = new String[]{paramStr};
                                }
                                configParams.put(paramName,paramStrArr);
                                cacheConfig.setParamValues(configParams);
                            }else if("duration".equals(configParser.getName())){
                                cacheConfig.setDuration(Integer.valueOf(configParser.nextText()));
                            }
                        }
                        break;
                    // nextText above leaves the parser on the param or duration end tag, and
                    // next() steps past it, so this case normally sees the closing cache tag;
                    // adding the rule and clearing cacheConfig here finishes one rule.
                    case XmlPullParser.END_TAG:
                        if (cacheConfig!=null){
                            configList.add(cacheConfig);
                        }
                        cacheConfig = null;
                    break;
                }
                //下一个标签
                eventType = configParser.next();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return configList;
    }

    /**
     * Actions are compared exactly. With params, the first rule whose map matches gives true and
     * ends the search; a rule without params also gives true and sets cacheTime, but the search
     * goes on. Without params, only param-less rules count and the last one sets cacheTime.
     * Example: rule action "list", param type "1", duration 60: params {type=1} gives true and
     * cacheTime 60; {type=2} gives false and leaves cacheTime as it was.
     */
    public static boolean getIsNeedCacheByAction(String action,Map<String,Object> params,Context ctx){
        boolean isNeedCache = false;
        List<CacheConfig> cacheConfigs = new ArrayList<CacheConfig>();
        List<CacheConfig> configs = parseConfig(ctx);
        for(CacheConfig cacheConfig:configs){
            if(cacheConfig.getAction().equals(action)){
                cacheConfigs.add(cacheConfig);
            }
        }
        if (params!=null){
            for(CacheConfig cacheConfig:cacheConfigs){
                Map<String,String[]> configParams = cacheConfig.getParamValues();
                int duration = cacheConfig.getDuration();
                if(configParams!=null){
                    boolean paramMatch = getParamsMatch(configParams,params);
                    if(paramMatch){
                        isNeedCache = true;
                        cacheTime = duration;
                        break;
                    }
                }else {
                    isNeedCache = true;
                    cacheTime = duration;
                }
            }
        } else {
            for(CacheConfig cacheConfig:cacheConfigs){
                int duration = cacheConfig.getDuration();
                Map<String,String[]> configParams = cacheConfig.getParamValues();
                if(configParams==null){
                    isNeedCache = true;
                    cacheTime = duration;
                }
            }
        }
        return isNeedCache;
    }

    /**
     * A key missing from params, or a key whose values don't match, gives false at once. Otherwise
     * the result is true.
     */
    public static boolean getParamsMatch(Map<String,String[]> cacheConfigParams,Map<String,Object> params){
        // Starts false, so a rule with an empty param map never matches.
        boolean isMatch = false;
        for(Iterator<String> it = cacheConfigParams.keySet().iterator();it.hasNext();) {
            String key = it.next();
            if (!params.containsKey(key)) {
                isMatch = false;
                break;
            } else {
                String[] configValues = cacheConfigParams.get(key);
                Arrays.sort(configValues);
                String value = params.get(key).toString();
                // A rule whose only param has the single value "null" matches any value for that
                // key, as long as the key is present.
                if (configValues.length == 1 && cacheConfigParams.size() == 1 && configValues[0].equals("null")) {
                    isMatch = true;
                } else {
                    StringBuffer buffer = new StringBuffer();
                    for (String str : configValues) {
                        buffer.append(str);
                    }

                    String[] valueSort = value.split(",");
                    Arrays.sort(valueSort);
                    StringBuffer bufferTwo = new StringBuffer();
                    for (String s : valueSort) {
                        bufferTwo.append(s);
                    }

                    // Every config value must be among the request's values. Config "a,b" with
                    // request "b,c" is false; config "a,b,c" with request "a" is false.
                    if (configValues.length <= valueSort.length) {
                        // The inner loop stops at the first request value equal to the config
                        // value; if none is equal, isMatch is left false and the outer loop stops.
                        // Example: config ["1","2"] with request "2,1,3": "1" matches at once, "2"
                        // on the second try, so the result is true.
                        for (String configValue : configValues) {
                            for (String paramsValue : valueSort) {
                                if (configValue.equals(paramsValue)) {
                                    isMatch = true;
                                    break;
                                } else {
                                    isMatch = false;
                                }
                            }
                            if (!isMatch) {
                                break;
                            }
                        }
                    } else {
                        isMatch = false;
                    }
                }
            }
            if (!isMatch) {
                break;
            }
        }
        return isMatch;
    }
}
