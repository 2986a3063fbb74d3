/*
 * Parses trade categories from JSON in two shapes: a nested tree with id, src and name, or a flat
 * contact class with ClassID and ClassName.
 */
package com.veldania.souyue.trade.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A trade category: a tab of CommonNaviFragment. */
public class LeftMenuCate {
	public String id, src, ClassID, name;
	/**
	 * Null when the JSON had no children array; empty when the array was empty.
	 */
	private List<LeftMenuCate> child;

	public List<LeftMenuCate> getChild() {
		return child;
	}

	public static LeftMenuCate newInstanceWithStr(JSONObject o) throws JSONException {
		LeftMenuCate c = new LeftMenuCate();
		c.id = o.optString("id");
		c.src = o.optString("src");
		// name is required: a missing one throws, here or in any nested child.
		c.name = o.getString("name");
		JSONArray children = o.optJSONArray("children");
		if (children != null) {
			c.child = new ArrayList<LeftMenuCate>();
			for (int i = 0; i < children.length(); i++)
				c.child.add(newInstanceWithStr(children.getJSONObject(i)));
		}
		return c;
	}

	public static LeftMenuCate newInstanceWithContactStr(JSONObject o) throws JSONException {
		LeftMenuCate c = new LeftMenuCate();
		// Only ClassID and name are set; id, src and child stay null.
		c.ClassID = o.getString("ClassID");
		c.name = o.getString("ClassName");
		return c;
	}
}
