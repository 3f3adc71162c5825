/*
 * Holds one Gson instance, behind a lazily created singleton, for converting between JSON text and
 * beans. Before parsing, getJsonObject and getJsonArray cut the input down to the span from the
 * first opening brace or bracket to the last closing one, so text around the JSON is dropped.
 * fromJson parses that trimmed object, and fromArrayJson splits an array into its elements and
 * runs fromJson on each one. Parse errors are printed and give null or a partial list.
 */
package com.evnofen.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyGsonUtils {
	private static MyGsonUtils myGsonHelper = null;
	private Gson mGson;

	private MyGsonUtils() {
		init();
	}

	/**
	 * The instance is created on the first call and reused by every later call.
	 */
	public static MyGsonUtils getInstance() {
		if (myGsonHelper == null) {
			myGsonHelper = new MyGsonUtils();
		}
		return myGsonHelper;
	}

	private void init() {
		if (null == mGson) {
			mGson = new Gson();
		}
	}

	/**
	 * 将给定的json字符串转换为指定类型的对象
	 * 
	 * @param json
	 *            给定的json字符串
	 * @param clazz
	 *            指定对象的类型
	 * @return 返回指定的对象
	 */
	public <T> T fromJson(String json, Class<T> clazz) {
		try {
			// When no braces are found, the trimmed text is null and Gson returns null for null
			// input.
			T t = mGson.fromJson(getJsonObject(json), clazz);
			return t;
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 将json数组字符串转换成对象列表
	 */
	public <T> ArrayList<T> fromArrayJson(String json, Class<T> clazz) {
		ArrayList<T> list = new ArrayList<T>();
		try {
			JSONArray jsonArray = new JSONArray(getJsonArray(json));
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonobject = jsonArray.optJSONObject(i);
				// Elements that are not objects add null, so the list length always matches the
				// array; [{"a":1}, 3] gives [bean, null].
				T bean = jsonobject == null ? null : fromJson(jsonobject.toString(), clazz);

				list.add(bean);
			}
		} catch (JSONException e) {
			// If parsing fails, the list is returned with whatever elements were added before the
			// error.
			e.printStackTrace();
		}
		return list;

	}

	/**
	 * 将给定的对象转换为json字符串
	 * 
	 * @param object
	 *            给定对象
	 * @return 返回对应的json字符串
	 */
	public String toJson(Object object) {
		return mGson.toJson(object);
	}

	/**
	 * 返回一个String类型的json串
	 */
	public String getJsonObject(String json) {
		if (json != null) {
			int firstIndex = json.indexOf("{");
			int lastIndex = json.lastIndexOf("}");
			// Example: for res={"a":1} end, it returns {"a":1}; without both braces the result is
			// null.
			if (firstIndex != -1 && lastIndex != -1) {
				return json.substring(json.indexOf("{"),
						json.lastIndexOf("}") + 1);
			}
		}
		return null;
	}

	public String getJsonArray(String json) {
		if (json != null) {
			int firstIndex = json.indexOf("[");
			int lastIndex = json.lastIndexOf("]");
			if (firstIndex != -1 && lastIndex != -1) {
				return json.substring(json.indexOf("["),
						json.lastIndexOf("]") + 1);
			}
		}
		return null;
	}
}
