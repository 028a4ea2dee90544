/*
 * Keeps a list of recorded files and their ids in a one-line JSON file named db inside a folder,
 * and holds that list in memory between writes. initRecordDB must run first. It creates the folder
 * and an empty db file if needed, then loads the last id and the element array. addNewFile changes
 * only memory, so save must be called to persist it. deleteFile saves at once.
 */
package com.soltalin;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RayRecordDB {

	private static final String ELEMENTS_ARRAY = "ELEMENTS_ARRAY";
	private static final String LAST_ID = "LAST_ID";
	private static final String TAG = "RRDB";
	private String mPath;
	/**
	 * The highest id handed out so far. It is stored in the file and deleteFile never lowers it,
	 * so ids are not reused.
	 */
	private long mLastId;

	private JSONArray mElementsArray;

	public RayRecordDB(String path) {
		mPath = path;
	}

	public void initRecordDB() {
		File folder = new File(mPath);
		if (!folder.exists()) {
			folder.mkdirs();
		}

		String path = mPath + "/db";
		File file = new File(path);
		if (!file.exists()) {
			try {
				JSONObject json = new JSONObject();
				json.put(LAST_ID, 0);
				json.put(ELEMENTS_ARRAY, new JSONArray());
				writeToFile(file, json.toString());

			} catch (Exception e) {
				SoltaLin.getSystem(null).addLogEntry(Log.ERROR, TAG,
						"Can't initiate record db file");
			}
		}

		try {
			BufferedReader br = new BufferedReader(new FileReader(file));
			// Reads only the first line. This works because writeToFile stores the compact
			// one-line output of JSONObject.toString.
			String json = br.readLine();
			JSONObject jObject = new JSONObject(json);
			mLastId = JSONUtils.getSafeLong(jObject, LAST_ID);
			mElementsArray = JSONUtils.getSafeJsonArray(jObject,
					ELEMENTS_ARRAY);
			br.close();
		} catch (Exception e) {
			SoltaLin.getSystem(null).addLogEntry(Log.ERROR, TAG,
					"Can't read from db file");
		}
	}

	public String addNewFile(int type) {
		return addNewFile(type, "");
	}

	public String addNewFile(int type, String fileExtension) {
		mLastId++;
		// Example: mPath "/rec", mLastId 4 and extension ".mp4" give id 5 and "/rec/5.mp4". The
		// file itself is not created here.
		String path = mPath + "/" + mLastId + fileExtension;
		RayRecordElement ele = new RayRecordElement(path, mLastId, type);
		mElementsArray.put(ele.getJson());
		return path;
	}

	public void deleteFile(long mDeleteId) {
		RayRecordElement[] elements = getRecordElements();
		if (elements == null || elements.length < 1) {
			return;
		}
		JSONArray newList = new JSONArray();
		for (RayRecordElement ele : elements) {
			if (ele.getId() != mDeleteId) {
				newList.put(ele.getJson());
			} else {
				File file = new File(ele.getPathToFile());
				// Each element with the matching id is dropped from the list, and its file is
				// deleted if present.
				if (file != null && file.exists()) {
					file.delete();
				}
			}
		}
		mElementsArray = newList;
		save();
	}

	public RayRecordElement[] getRecordElements() {
		RayRecordElement[] recordedElementsList = new RayRecordElement[mElementsArray
				.length()];
		// A JSONException leaves that slot null, while the array still has one slot for each
		// stored element.
		for (int i = 0; i < recordedElementsList.length; i++) {
			try {
				recordedElementsList[i] = new RayRecordElement(
						mElementsArray.getJSONObject(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return recordedElementsList;
	}

	public void save() {
		String path = mPath + "/db";
		File file = new File(path);
		// Writes only over an existing db file, which initRecordDB creates. The whole file is
		// replaced on each save.
		if (file.exists()) {
			try {
				JSONObject json = new JSONObject();
				json.put(LAST_ID, mLastId);
				json.put(ELEMENTS_ARRAY, mElementsArray);
				writeToFile(file, json.toString());
			} catch (Exception e) {
				SoltaLin.getSystem(null).addLogEntry(Log.ERROR, TAG,
						"Can't initiate record db file");
			}
		}
	}

	private void writeToFile(File file, String text) throws IOException {
		FileWriter fw = new FileWriter(file, false);
		fw.write(text);
		fw.flush();
		fw.close();
	}
}
