/*
 * Describes one recorded file by its path, id and type, and converts to and from the JSON object
 * RayRecordDB stores under the keys PATH, ID and TYPE.
 */
package com.soltalin;

import org.json.JSONException;
import org.json.JSONObject;

public class RayRecordElement {
	private static final String ID = "ID";
	private static final String PATH = "PATH";
	private static final String TYPE = "TYPE";
	private String pathToFile;
	private long id;
	private int type;

	public RayRecordElement(String pathToFile, long id, int type) {
		this.pathToFile = pathToFile;
		this.id = id;
		this.type = type;
	}

	public RayRecordElement(JSONObject ele) {
		// Reads the same keys that getJson writes, so an element survives a round trip through the
		// db file.
		this.id = JSONUtils.getSafeLong(ele, ID);
		this.pathToFile = JSONUtils.getSafeString(ele, PATH);
		this.type = JSONUtils.getSafeInt(ele, TYPE);
	}

	public JSONObject getJson() {
		JSONObject ele = new JSONObject();

		try {
			ele.put(PATH, pathToFile);
			ele.put(ID, id);
			ele.put(TYPE, type);
		} catch (JSONException e) {
			e.printStackTrace();
			// Returns null instead of a partly filled object if any put fails.
			ele = null;
		}

		return ele;
	}

	public String getPathToFile() {
		return pathToFile;
	}

	public void setPathToFile(String pathToFile) {
		this.pathToFile = pathToFile;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
