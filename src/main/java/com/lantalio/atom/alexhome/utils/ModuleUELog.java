/*
 * Builds the JSON click text of a home module item from the module's log key, the three fields of
 * its BaseHeaderView.Log and its index; capacity 5 fits the five keys.
 */
package com.lantalio.atom.alexhome.utils;

import com.alibaba.fastjson.JSONObject;
import com.lantalio.atom.alexhome.view.homeModuleView.BaseHeaderView;

/** UE log texts of the home modules. */
public class ModuleUELog {

    /** The click log text of a module item: its module key, item and index in the list. */
    public static String clickText(String logKey, BaseHeaderView.Log log, int index) {
        JSONObject json = new JSONObject(5);
        json.put("logKey", logKey);
        json.put("title", log.title);
        json.put("position", log.position);
        json.put("businessType", log.businessType);
        json.put("index", index);
        return json.toJSONString();
    }
}
