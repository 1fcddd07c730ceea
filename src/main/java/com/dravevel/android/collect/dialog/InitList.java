/*
 * Builds lists of EType items for the selection dialogs, either from a string-array resource of
 * "key-value" entries or from a JSON response whose "rows" array holds name and id fields.
 */
package com.dravevel.android.collect.dialog;

import android.content.Context;

import demo.daqsoft.com.vediotest.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class InitList {

    //类型列表
    public static ArrayList<EType> initType(Context context) {
        // Each entry must split on '-' into exactly two parts, e.g. "1-Hotel" gives key "1" and
        // value "Hotel"; other entries are skipped. Index 0 is marked selected, so a skipped first
        // entry leaves nothing selected.
        String[] jTypes = context.getResources().getStringArray(R.array.type);
        ArrayList<EType> types = new ArrayList<>();
        for (int i = 0, size = jTypes.length; i < size; i++) {
            EType type = new EType();
            if (i == 0)
                type.setSelect(true);
            String[] jtype = jTypes[i].split("-");
            if (jtype != null && jtype.length == 2) {
                type.setKey(jtype[0]);
                type.setValue(jtype[1]);
                types.add(type);
            }
        }
        return types;
    }

    public static ArrayList<EType> initReourceList(String result) {
        JSONArray jResources = null;
        ArrayList<EType> resources = null;
        try {
            // Any parse failure, such as a missing rows array or a row without name or id, returns
            // null instead of a partial list; each item also keeps its row's JSON text as its
            // jsonValue.
            jResources = new JSONObject(result).getJSONArray("rows");
            int size = jResources.length();
            resources = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                JSONObject row = jResources.getJSONObject(i);
                EType resource = new EType();
                resource.setKey(row.getString("name"));
                resource.setValue(row.getString("id"));
                resource.setJsonValue(jResources.getString(i));
                resources.add(resource);
            }
        } catch (Exception e) {
            e.printStackTrace();
            resources = null;
        }
        return resources;
    }


}
