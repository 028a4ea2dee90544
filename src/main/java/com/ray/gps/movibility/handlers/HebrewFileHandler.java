/*
 * Treats an HTTP response as the path of a file, speaks it through SoltaLin, and deletes that file
 * once the speech completes.
 */
package com.ray.gps.movibility.handlers;

import android.content.Context;

import com.ray.gps.movibility.handlers.interfaces.HttpResponseHandler;
import com.soltalin.SoltaLin;
import com.tallanex.speech.RaySpeechProperties;
import com.tallanex.speech.RaySpeechToken;

import java.io.File;

public class HebrewFileHandler implements HttpResponseHandler 
{
	Context mContext;
	
	public HebrewFileHandler(Context ctx)
	{
		this.mContext = ctx;
	}

	@Override
	public void handleHttpResponse(final String res) {
		SoltaLin soltaLin = SoltaLin.getSystem(mContext);
		RaySpeechProperties properties = new RaySpeechProperties();
		properties.setOnSpeechCompleteListener(new SoltaLin.OnSpeechCompleteListener() 
		{

			@Override
			public void onSpeechComplete() 
			{
				// The listener captures res, so the file deleted is the one that was spoken, and
				// only after playback ends.
				File file = new File(res); 
				file.delete();				
			}
		});

		//speak the file using the SoltaLin property list.
		soltaLin.speak(new RaySpeechToken(res),properties);


	}
}
