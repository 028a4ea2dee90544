package com.soltalin;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tallanex.speech.RaySpeechEffect;
import com.tallanex.speech.RaySpeechFile;
import com.tallanex.speech.RaySpeechItem;
import com.tallanex.speech.RaySpeechLabel;
import com.tallanex.speech.RaySpeechProperties;
import com.tallanex.speech.RaySpeechToken;
import com.tallanex.speech.SpeechUtils;
import com.tallanex.zip.ZipResourceFile;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.LinkedList;

/**
 * This class is service class that wrap media player, and text to speech.
 * @related SoltaLinSpeechController
 */
class RaySpeechService implements MediaPlayer.OnCompletionListener , RayTextToSpeech.OnTextToSpeechInitListener , RayTextToSpeech.OnTextToSpeechCompleteListener{
      
	public interface RaySpeechServiceOnComplete{
		public void onRaySpeechServiceComplete(int status);
	}
	
	static final int ENGLISH_GB = 0;
	static final int ENGLISH_US = 1;
	static final int HEBREW = 2;
	static final int FRENCH = 3;
	static final int ARABIC = 4;
	static final int DUTCH = 5;
	static final int PORTUGUESE_BR = 6;
	static final int TURKISH = 7;
	static final int RUSSIAN = 8;
	static final int GERMAN = 9;
	static final int SPANISH = 10;
	static final int CHINESE = 11;
	static final int NUM_OF_LANGUAGES = 12;

	private RaySpeechServiceOnComplete mSpeechCompleteCallback;
	/**
	 * Static, so the ready flag is shared by every instance; it is cleared in shutdown and
	 * whenever updateLanguage swaps engines.
	 */
	private static boolean mTtsInitComplete = false;
	/**
	 * Only one phrase can wait for engine init; a newer phrase replaces an older one that has not
	 * played yet.
	 */
	private static String mPendingPhrase = null;
	
	private Context mAppContext;
	private RayTextToSpeech mTTS = null;
	private MediaPlayer mMediaPlayer = null;
	private LinkedList<String> mResourceList;	
	private int mAudioStreamType = AudioManager.STREAM_MUSIC;
	private float mSpeechSpeed = 1.0f;// 1.0 -> normal
	
	/**
	 * Distribute the speaking elements
	 * Media Collection - media file resources.
	 * TTS - Can be one of native or nuance
	 *
	 */
	RaySpeechService(Context appContext , RaySpeechServiceOnComplete callback){
		mAppContext = appContext;
		mResourceList = new LinkedList<String>();
		mSpeechCompleteCallback = callback;
		initializeTTS();
	}

	private void initializeTTS(){
		// Hebrew, Arabic and US English start on the Nuance engine; all other languages start on
		// the native engine.
		if (SoltaLin.getCurrentLanguage() == HEBREW ||
			SoltaLin.getCurrentLanguage() == ARABIC ||
			SoltaLin.getCurrentLanguage() == ENGLISH_US)
			mTTS = new NuanceTextToSpeech(mAppContext,SoltaLin.getCurrentLanguage(),this);
		else
			mTTS = new NativeTextToSpeech(mAppContext,this);
	}
	
	/**
	 * Make the system speak
	 * @param rst - uses its properties and its content
	 */
	void speak (SoltaLinSpeechController.SpeechListElement rst){
		
		mResourceList.clear();
		mAudioStreamType = rst.properties.getAudioStream();
		boolean isMediaFound;
		// Recorded media is used only at normal or non-positive speed, so changed speeds go to
		// TTS. Effects and files always try media first.
		if (mSpeechSpeed ==1.0f || //normal
			mSpeechSpeed <=0 ||
			rst.speech instanceof RaySpeechEffect ||
			rst.speech instanceof RaySpeechFile
		) {
			RaySpeechItem.SpeechResource sr= rst.speech.getFileResource(mAppContext,rst.properties.getForcedLanguage());
			if (sr.ok && sr.result != null && sr.result.length > 0){
				for (String s : sr.result)
					mResourceList.addLast(s);
				
				//setting elementType-media
				rst.properties.setElementType(RaySpeechProperties.TYPE_MEDIA);
				isMediaFound = playMediaResource();
				if( isMediaFound)
					return;
				else if(rst.speech instanceof RaySpeechLabel){
					System.out.println ("Error on label "+ rst.speech.getText() +" - delete to get new ");
					SpeechUtils.removeSpeech(mAppContext, rst.speech.getText());
				}
			}
		}
		// This is also the path when media is skipped for speed or no media resource exists.
		RaySpeechItem.SpeechResource sr= rst.speech.getTTSResource(mAppContext); 
		if (sr.ok && sr.result != null && sr.result.length > 0){
			//setting elementType-tts
			rst.properties.setElementType(RaySpeechProperties.TYPE_TTS);
			// Only the first TTS result is spoken.
			playWithTTS(sr.result[0]);
		}
	}
	
	/**
	 * plays the tts and sets the TTS parameters + gettin the language
	 * @param phrase the phrase to speak
	 */
	private void playWithTTS(String phrase){
		
		System.out.println("Speaking phrase: " + phrase);
		
		// A null phrase still reports completion (status 1) after 500 ms. The Handler binds to the
		// calling thread's Looper, so this thread must have one.
		if(phrase== null)
		{
			//no phrase: invoke the callback after a short delay
			new Handler(){
        		
				@Override
				public void handleMessage(Message msg){
        			mSpeechCompleteCallback.onRaySpeechServiceComplete(RaySpeechProperties.TYPE_TTS);
        		}
        	}.sendEmptyMessageDelayed(0, 500);
				
		}else if(!mTtsInitComplete)
		{
			mPendingPhrase = phrase;
			Log.d("heb_tt", "pending: " + mPendingPhrase);
			
		} else {
			// The detected language chooses the spoken words that replace '*' and '#'.
			int lang = SoltaLin.getLanguageOfString(phrase);
			
			//replace chars for better READING via TTS 
			String s = replcaeSpecialCharsForTTS(phrase, lang);
			mTTS.speak(s,s, mAudioStreamType);
			
		}	
		
	}

	public boolean isLanguageAvailableInTTS(int language){
		return mTTS.isLanguageAvailable(language);
	}
	/**
	 * play the current media resource in the list if found and
	 * remove the resource from the list
	 * the resource is split by ":/:" :
	 * 1. two parts - package name and path in that package's assets folder
	 * 2. three parts - zip resource file name and resource name in it
	 * 3. otherwise, or if not found there, it's a file system path
	 * @return true if media found in resources list
	 */
	private boolean playMediaResource(){
		// remove() throws on an empty list rather than returning null. Callers only reach here
		// with at least one entry, and the null check covers a null element.
		String resource = mResourceList.remove();
		String[] path;
		boolean isMediaFound = false;
		if( resource == null)
			return false;
	
		// Each resource gets a fresh player, and the previous one is released first.
		if(mMediaPlayer != null)
			mMediaPlayer.release();
		
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setAudioStreamType(mAudioStreamType);
		
		path = parseAssetsPath(resource);
		
		// For example, "pkg:/:sounds/a.mp3" gives two parts (package, asset path).
		// "x:/:f.lic:/:a.mp3" gives three parts, and the first part is ignored.
		if( path != null && path.length == 2)
			isMediaFound = setMediaSourceAssets(path[0],path[1]);
		if( path != null && path.length == 3)
			isMediaFound = setMediaSourceExternalAssets(path[1],path[2]);
		
		// A string with no separator splits into one part and goes straight here. Asset lookups
		// that fail also fall back to a file path.
		if (!isMediaFound)
			isMediaFound = setMediaSourceFileSystem(resource);
		
		if(!isMediaFound)
			return false;
		
		// The listener is set before start so completion chains to the next queued resource.
		mMediaPlayer.setOnCompletionListener(this);
		mMediaPlayer.start();
		
		return true;
		
	}
	
	private String[] parseAssetsPath(String path){
		
		String [] res;
		res = path.split(":/:");
		return res;
		
	}
	boolean setMediaSourceFileSystem(String resource){
	
		boolean result= false;
		try {
			
			mMediaPlayer.setDataSource(resource);
			mMediaPlayer.prepare();
			result=true;
			
		} catch (Exception e) {
			e.printStackTrace ();
		}
	
		return result;
	}
	
	/**
	 * set media from zip resource file
	 * @param file to lic/fic file name
	 * @param resource - resource name
	 * @return true on success
	 */
	boolean setMediaSourceExternalAssets(String file, String resource){
		
		ZipResourceFile expansionFile = null;
		AssetFileDescriptor assetsFileDescriptor;
		expansionFile = SoltaLin.getZipResource(file);
		assetsFileDescriptor = expansionFile.getAssetFileDescriptor(resource);
		return prepareAssets(assetsFileDescriptor);
		
	}
	/**
	 * set media from app resources from its assets folder
	 * @param pkg package name of the app holding the assets
	 * @param resource path in the assets folder
	 * @return true on success
	 */
	boolean setMediaSourceAssets(String pkg, String resource){

		boolean result = false;
		AssetFileDescriptor assetsFileDescriptor;
		Context managerContext;

		try {
			// Opens the assets of another installed package; an uninstalled package yields false.
			managerContext=mAppContext.createPackageContext(pkg, 0);
			assetsFileDescriptor = managerContext.getAssets().openFd(resource);
			result = prepareAssets (assetsFileDescriptor);
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		catch (IOException e){}
		return result;
	}
		
	/**
	 * Offset and length are required because the descriptor may span a whole archive, not just
	 * this entry.
	 */
	private boolean prepareAssets (AssetFileDescriptor assetsFileDescriptor){
		
		try {
			mMediaPlayer.setDataSource(assetsFileDescriptor.getFileDescriptor(),
					assetsFileDescriptor.getStartOffset(),
					assetsFileDescriptor.getLength());
			mMediaPlayer.prepare();
			return true;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace ();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// the player keeps its own copy of the descriptor
			try { assetsFileDescriptor.close(); } catch (IOException e) {}
		}
		return false;		
	}
	
	boolean setMediaSourceAssets(String langDir, String resid, String suffix){
		
		boolean result = false;
		AssetFileDescriptor assetsFileDescriptor;
		
		try {
			// For example, ("en", "12", "mp3") opens asset "en/12.mp3".
			assetsFileDescriptor = mAppContext.getAssets().openFd(langDir + "/"+resid + 
					"." + suffix);
			mMediaPlayer.setDataSource(assetsFileDescriptor.getFileDescriptor(),
					assetsFileDescriptor.getStartOffset(),
					assetsFileDescriptor.getLength());
			mMediaPlayer.prepare();
			result = true;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace ();
		} catch (IOException e) {}
		
		return result;
	}
	boolean setMediaSourceAssets(String resource){
		boolean result = false;
		AssetFileDescriptor assetsFileDescriptor;
		
		try {
			assetsFileDescriptor = mAppContext.getAssets().openFd(resource);
			mMediaPlayer.setDataSource(assetsFileDescriptor.getFileDescriptor(),
					assetsFileDescriptor.getStartOffset(),
					assetsFileDescriptor.getLength());
			mMediaPlayer.prepare();
			result = true;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace ();
		}  catch (IOException e) {}
		
		return result;		
	}
	
	
	//send input stream as a resource
	boolean setMediaSource(String resource){
		
		boolean result = false;
		
		FileInputStream fis = null;
		
		try {
			fis = new FileInputStream(resource);
			mMediaPlayer.setDataSource(fis.getFD());
			mMediaPlayer.prepare();
			result = true;
			
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace ();
		} catch (IOException e) {
		} finally{
			// Closing after prepare is fine; the player has already taken the descriptor.
			if(fis != null)
				try {
					fis.close();
				} catch (Exception e) {}
		}
		return result;
		
	}
	
	/**
	 * Shutdown - releases the tts engine.
	 */
	void shutdown(){
		mTtsInitComplete = false;
		mTTS.shutdown();
	}
	
	/*
	 * on media completion play the next resource, or notify when the list is done.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {

		// Status 0 means the media queue is finished; status 1 means TTS finished.
		if (mResourceList.isEmpty())
			mSpeechCompleteCallback.onRaySpeechServiceComplete(RaySpeechProperties.TYPE_MEDIA);
		else if (!playMediaResource())
			onCompletion(mp);
	}
	
	synchronized void clearSpeech(){
		
		mTTS.stop();
		if (mMediaPlayer != null){
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}


	@Override
	public void onTextToSpeechComplete(String last) {
		mSpeechCompleteCallback.onRaySpeechServiceComplete(RaySpeechProperties.TYPE_TTS);
	}

	@Override
	public void onTextToSpeechInit() {
		// The flag must be set before replaying, or playWithTTS would park the phrase again.
		mTtsInitComplete = true;
		mTTS.setOnTextCompleteListener(this);
		// A speed chosen before init is applied to the new engine here.
		mTTS.setSpeed(mSpeechSpeed);
		if(mPendingPhrase != null) {
			String phrase = mPendingPhrase;
			// Cleared before playing so a phrase parked during replay is not lost.
			mPendingPhrase = null;
			playWithTTS(phrase);
		}
			
	}

	void setSpeechSpeed(float speed){
		// The speed is stored only when an engine exists.
		if ( mTTS!= null ){
			mSpeechSpeed = speed;
			mTTS.setSpeed(speed);
		}
	}
	
	float getSpeechSpeed(){
		return mSpeechSpeed;
	}

	public void updateLanguage(int language) {
		if(language == HEBREW || language == ARABIC || language == ENGLISH_US || 
				language == DUTCH || language == PORTUGUESE_BR || language == TURKISH ||
				language == RUSSIAN || language == GERMAN || language == SPANISH || language == CHINESE ){
			if(!(mTTS instanceof NuanceTextToSpeech))
			{ 
				// A new engine is built from SoltaLin.getCurrentLanguage(), not the parameter.
				// Speech waits for its init callback.
				mTtsInitComplete = false;
				mTTS.shutdown();
				mTTS = new NuanceTextToSpeech(mAppContext,SoltaLin.getCurrentLanguage(),this);
				
			}
			else
				mTTS.updateLanguage(language);
		} else if(mTTS instanceof NuanceTextToSpeech){
			mTtsInitComplete = false;
			mTTS.shutdown();
			mTTS = new NativeTextToSpeech(mAppContext,this);
		}
	}
	

	private String replcaeSpecialCharsForTTS(String phrase,
			int lang) {

		String newPhrase = phrase;
		if(newPhrase!=null){
			if(newPhrase.indexOf("*")!= -1){
				// replaceAll treats '$' and '\' in the replacement text specially.
				newPhrase = newPhrase.replaceAll("\\*",SoltaLin.getSystem(mAppContext).getText(RaySpeechToken.Key.STAR, lang));
				newPhrase = newPhrase +" ";
			}
			if(newPhrase.indexOf("#")!= -1){
				newPhrase = newPhrase.replaceAll("#",SoltaLin.getSystem(mAppContext).getText(RaySpeechToken.Key.HASH, lang));
				newPhrase = newPhrase +" ";
			}
			newPhrase = newPhrase.trim();
		}
		return newPhrase;
	}
}
