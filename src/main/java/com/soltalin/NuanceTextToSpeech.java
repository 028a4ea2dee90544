/*
 * Speaks phrases through a remote text-to-speech service reached over a bound AIDL interface. The
 * constructor starts and binds the service. Once it connects, the service is initialised with the
 * current language and an end-of-speech callback, and the init listener is told. Every call checks
 * the service handle, which is static and so shared by all instances. When bound, the call is
 * forwarded over IPC; when unbound, it does nothing or tries to reconnect.
 */
package com.soltalin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.ray.manager.remote.IEndSpeakCallback;
import com.ray.manager.remote.INuanceTtsService;

/**
 *  Nuance implementation for TTS
 */
public class NuanceTextToSpeech extends RayTextToSpeech 
{
	private static INuanceTtsService mIPlayerService;
	private Context mContext;
	private int mLanguage;
	
	public NuanceTextToSpeech(Context pContext, int pLanguage, OnTextToSpeechInitListener pListener)
	{
		mContext = pContext;
		mLanguage = pLanguage;
		mInitListener = pListener;
		// mServiceConnection is already assigned here, because instance field initialisers run
		// before the constructor body.
		connectService();
	}
	
	private void connectService()
	{
		// Set the text to speech service intent values
		Intent svc = new Intent();
		svc.setComponent(ComponentName.unflattenFromString("com.ray.manager/.remote.NuanceTtsService"));
		
		// Start the nuance service
		mContext.startService(svc);
		
		// Bind to this service to handle remote conversion
		mContext.bindService(svc, mServiceConnection, Context.BIND_AUTO_CREATE);
	}
	
	@Override
	void speak(String pPhrase, String pTag, int pAudioStream) 
	{
		// Get the text language (1 - english, 2 - hebrew, 4 - arabic)
		int textLanguage = SoltaLin.getLanguageOfString(pPhrase);
		
		// Default the text to say
		String textToSay = pPhrase;
		
		// Check if hebrew and language is not availble
		if (textLanguage == SoltaLin.HEBREW &&
		    !SoltaLin.isLanguagePackageExists(mContext, SoltaLin.HEBREW))
		{
				// Set the text to say
				textToSay = "hebrew language missing";
				// The phrase is swapped for an English notice spoken in English, so the listener
				// hears why instead of silence or wrong output.
				textLanguage = SoltaLin.ENGLISH_US;
		}
		
		// Check if arabic and language is not available
		if (textLanguage == SoltaLin.ARABIC && 
			!SoltaLin.isLanguagePackageExists(mContext, SoltaLin.ARABIC))
		{
				textToSay = "arabic language missing";
				textLanguage = SoltaLin.ENGLISH_US;
		}
		
		
		try 
		{
			// When unbound, the phrase is dropped, not queued. Only a reconnect is started, and
			// the completion listener is never told about this tag.
			if (mIPlayerService != null)
				mIPlayerService.say(textToSay, pTag, textLanguage, pAudioStream);
			else
				connectService();
		} 
		catch (RemoteException e) 
		{
			e.printStackTrace();
		}
	}

	// Called by the service when speaking ends
	private IEndSpeakCallback mSpeakEndCallback =
	new IEndSpeakCallback.Stub()
	{
	  public void onSpeakEnd(String pTag) throws RemoteException 
	  {
		  mCompleteListener.onTextToSpeechComplete(pTag);
	  }
	};
	
	@Override
	void shutdown() 
	{
		mContext.unbindService(mServiceConnection);
	}

	private ServiceConnection mServiceConnection = new ServiceConnection() 
	{
		public void onServiceDisconnected(ComponentName name) 
		{
			Log.d("agr", "onServiceDisconnected");
			mIPlayerService = null;
		}

		public void onServiceConnected(ComponentName name, IBinder service) 
		{
			Log.d("agr", "onServiceConnected");
			// init runs before the listener is notified, so the service has the language and end
			// callback first. A RemoteException there is only printed, and the listener is still
			// notified.
			mIPlayerService = INuanceTtsService.Stub.asInterface(service);
			try	{
				 // register this function with aidl interface
			  	mIPlayerService.init(mLanguage, mSpeakEndCallback);
			} catch (RemoteException e) {
			  	e.printStackTrace();
			}
			
			mInitListener.onTextToSpeechInit();
		}
	};

	@Override
	void stop() 
	{
		if (mIPlayerService != null)
		{
			try 
			{
				mIPlayerService.stop();
			} 
			catch (RemoteException e) 
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	void setSpeed(float pSpeed) 
	{
		if (mIPlayerService != null)
		{
			try 
			{
				if (mIPlayerService != null)
					mIPlayerService.setSpeed(pSpeed);
			} 
			catch (RemoteException e) 
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	void updateLanguage(int pLanguage) 
	{
		// Skipped when unbound, and then mLanguage keeps its old value, so the next connection
		// initialises with the old language.
		if (mIPlayerService != null && mLanguage != pLanguage)
		{
			mLanguage = pLanguage;
			
			try 
			{
				mIPlayerService.updateLanguage(mLanguage);
			} 
			catch (RemoteException e) 
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	boolean isLanguageAvailable(int pLanguage) 
	{
		// Returns false while unbound and starts a reconnect, so an early call can report a
		// language as missing even though the service supports it.
		boolean available = false;
		
		if (mIPlayerService != null)
		{
			try {
				available = mIPlayerService.languageAvailable(pLanguage);
			} 
			catch (RemoteException e) 
			{
				e.printStackTrace();
			}
		}
		else
		{
			connectService();
		}
		
		return available;
	}
}
