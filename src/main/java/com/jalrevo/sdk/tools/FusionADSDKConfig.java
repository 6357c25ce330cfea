/*
 * Reads FusionADSDKConfig.json from the app assets and keeps its appid and rewardMediaId values.
 * loadConfig reads the file into one string, parses it as JSON and flattens every nested object
 * into a single key-to-string map. It then picks the two keys from that map. Any failure is
 * printed and leaves both fields at their previous values, which start as empty strings.
 */
package com.jalrevo.sdk.tools;

import com.jalrevo.sdk.global.AppGlobals;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FusionADSDKConfig {
    private String appid = "";
    private String rewardMediaId = "";

    public void loadConfig() {
        String data = readFileToString("FusionADSDKConfig.json");
        try {
            // A missing or unreadable file yields "", which makes the JSONObject constructor
            // throw; the catch below keeps the current values.
            JSONObject obj = new JSONObject(data);
            Map<String, String> _map = jsonToMap(obj);
            setAppid(_map.get("appid"));
            setRewardMediaId(_map.get("rewardMediaId"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getAppid() {
        return this.appid;
    }

    public void setAppid(String appid) {
        // A key that is absent from the map gives null, which is ignored so the earlier value
        // stays; any value that is kept is trimmed.
        if (appid == null) return;
        this.appid = appid.trim();
    }

    public String getRewardMediaId() {
        return this.rewardMediaId;
    }

    public void setRewardMediaId(String rewardMediaId) {
        if (rewardMediaId == null) return;
        this.rewardMediaId = rewardMediaId.trim();
    }

    static String readFileToString(String dir) {
        String fileContent = "";
        try {
            // The name is resolved inside the APK assets through the global application, so that
            // application must already be set when this runs.
            InputStream inputStream = AppGlobals.getApplication().getAssets().open(dir);
            BufferedReader read = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));//考虑到编码格式
            String lineTxt = null;
            while ((lineTxt = read.readLine()) != null) {
                // Lines are joined with no separator, so "{\n\"appid\":\"a\"\n}" becomes
                // {"appid":"a"}, which still parses because the dropped newlines only sat between
                // tokens.
                fileContent += lineTxt;
            }
            read.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        fileContent.replace("/n", "").replace(" ", "").replace("/t", "");
        return fileContent;
    }

    // 展开嵌套对象与数组中的键值；非字符串的基本值转为字符串放入
    private static Map<String, String> jsonToMap(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        for (Iterator<String> iterator = json.keys(); iterator.hasNext(); ) {
            String key = iterator.next();
            try {
                // Entries from nested objects go into the same flat map, so
                // {"appid":"a","ads":{"rewardMediaId":"r"}} gives appid=a and rewardMediaId=r.
                Object obj = json.get(key);
                if (obj instanceof String) {
                    map.put(key, (String) obj);
                } else if (obj instanceof JSONObject) {
                    JSONObject object = (JSONObject) obj;
                    if (object.keys().hasNext()) {
                        Map<String, String> _map = jsonToMap(object);
                        map = setMap(_map, map);
                    }
                } else if (obj instanceof JSONArray) {
                    JSONArray array = (JSONArray) obj;
                    for (int i = 0; i < array.length(); i++) {
                        // getJSONObject throws for an element that is not an object; the catch
                        // then skips the rest of this array, but elements merged before it stay.
                        JSONObject object = array.getJSONObject(i);
                        if (object.keys().hasNext()) {
                            Map<String, String> _map = jsonToMap(object);
                            map = setMap(_map, map);
                        }
                    }
                } else {
                    // Numbers and booleans are turned into strings, so a value of 123 is stored as
                    // "123".
                    map.put(key, String.valueOf(obj));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return map;
    }

    /**
     * Copies every entry of _map into map and overwrites keys that already exist, so a key that
     * appears twice in the tree keeps whichever value was merged last.
     */
    private static Map<String, String> setMap(Map<String, String> _map, Map<String, String> map) {
        if (map == null) {
            map = new HashMap<>();
        }
        Iterator<String> _it = _map.keySet().iterator();
        while (_it.hasNext()) {
            String entry = _it.next();
            map.put(entry, _map.get(entry));
        }
        return map;
    }

}
