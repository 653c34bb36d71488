// Stand-in for the Ivory SDK's JSONHelper (the Ivory SDK is not served).
package com.torverel.ivorysdk.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JSONHelper {

	/**
	 * Turns a JSON object into a map; with deep, nested objects and arrays become maps and lists
	 * too, otherwise they stay JSONObject and JSONArray.
	 */
	public static Map<String, Object> JsonStringToMap(String json, boolean deep) throws JSONException {
		return toMap(new JSONObject(json), deep);
	}

	private static Map<String, Object> toMap(JSONObject object, boolean deep) throws JSONException {
		Map<String, Object> map = new HashMap<>();
		for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
			String key = keys.next();
			map.put(key, deep ? unwrap(object.get(key)) : object.get(key));
		}
		return map;
	}

	private static Object unwrap(Object value) throws JSONException {
		if (value instanceof JSONObject) {
			return toMap((JSONObject) value, true);
		}
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			List<Object> list = new ArrayList<>();
			for (int i = 0; i < array.length(); i++) {
				list.add(unwrap(array.get(i)));
			}
			return list;
		}
		return value;
	}
}
