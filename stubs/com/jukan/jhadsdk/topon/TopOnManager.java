// Plain stand-in for the JH ad aggregation SDK (com.jukan.jhadsdk), written for this project.
package com.jukan.jhadsdk.topon;

import com.jukan.jhadsdk.topon.model.TopOnPlacement;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** The placements per ad code, read from the ad-source asset by JHADSdk.init. */
public class TopOnManager {
    private static volatile Map<String, TopOnPlacement> placements = new HashMap<>();

    /** Replaces the placements with those of the JSON: {"placements":[{"code","placement_id","source_type","ecpm","network_firm_id"}]}. */
    public static void loadPlacements(String json) throws JSONException {
        JSONArray array = new JSONObject(json).getJSONArray("placements");
        Map<String, TopOnPlacement> loaded = new HashMap<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            loaded.put(item.getString("code"), new TopOnPlacement(item.getString("placement_id"),
                    item.getString("source_type"), item.getDouble("ecpm"), item.optInt("network_firm_id")));
        }
        placements = loaded;
    }

    /** The code's placement, or null for an unknown code. */
    public static TopOnPlacement getTopOnPlacement(String code) {
        return placements.get(code);
    }
}
