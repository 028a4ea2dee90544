/*
 * Holds either a file path or a content URI and turns it into a prepared MediaPlayer. A path is
 * set as the data source and prepared synchronously, giving null if that throws IOException, while
 * a URI goes through MediaPlayer.create.
 */
package com.dalvirix;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;

public class RayFileContainer {
	private static final String TAG = "RFC";
	Context mContext;
	Uri mUri = null;
	String mPath = null;
	
	public RayFileContainer(Context context, Uri uri)
	{
		this.mContext = context;
		mUri = uri;
	}
	
	public RayFileContainer(Context context, String path)
	{
		this.mContext = context;
		mPath = path;
	}
	
	MediaPlayer getMediaPlayerForFile()
	{
		MediaPlayer mp = null;
		if (mPath != null)
		{
			mp = new MediaPlayer();
			try {
				mp.setDataSource(mPath);
				mp.prepare();
			} catch (IOException e) {
				Log.e(TAG, "Could not play file at path:" + mPath);
				mp = null;
			}
		}
		if (mUri != null)
		{
			mp = MediaPlayer.create(mContext,mUri);
		}
		return mp;
	}
}
