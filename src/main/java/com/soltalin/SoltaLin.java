/*
 * Central access point for the app's shared services, reached through getSystem. That call stores
 * the application context and builds one instance holding speech, vibration, recording and
 * test-log controllers. Language handling drives most of the rest: getCurrentLanguage turns a
 * stored setting or the device locale into an integer id 0 to 11, and that id picks resource-name
 * suffixes, Locale objects and date wording. Static helpers look up contacts and the selected
 * account, convert speech items to and from JSON and custom Uris, send SMS after recording them in
 * a provider, and read theme and size settings. Static state such as mContext and the lookup maps
 * is shared by static and instance methods, so mContext must be set, by getSystem or
 * getRayAccount, before the helpers that read it run.
 */
package com.soltalin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.os.StatFs;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;

import com.ray.framework.v3.activity.RayTheme;
import com.ray.framework.v3.activity.RayTheme.RayColor;
import com.ray.framework.v3.inapppurchase.IabHelper;
import com.ixdelio.RaySettingsProvider;
import com.ixdelio.RaySmsProvider;
import com.ixdelio.SmsElement;
import com.ixdelio.SoltaLinScreenProvider;
import com.ixdelio.SoltaLinWifiLockProvider;
import com.tallanex.FileUtils;
import com.tallanex.settings.RayManager;
import com.tallanex.settings.RaySettings;
import com.tallanex.speech.RayNameItem;
import com.tallanex.speech.RaySpeechDigits;
import com.tallanex.speech.RaySpeechEffect;
import com.tallanex.speech.RaySpeechFile;
import com.tallanex.speech.RaySpeechItem;
import com.tallanex.speech.RaySpeechLabel;
import com.tallanex.speech.RaySpeechNumber;
import com.tallanex.speech.RaySpeechProperties;
import com.tallanex.speech.RaySpeechTTS;
import com.tallanex.speech.RaySpeechToken;
import com.tallanex.speech.SpeechUtils;
import com.tallanex.zip.ZipResourceFile;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SoltaLin {
	
	/**
	 * Log tag used by getLocaleWithPackage when a locale has no matching pack, and by
	 * isProviderExist when acquiring a provider client throws.
	 */
	private final static String TAG = "SoltaLin";

	/*
	 *  *************************************
	 *  ********  SCROLL TYPES	*********
	 *  *************************************
	 * 
	 */
	public static final int SCROLL_TYPE_RAY = 0; // Scroll Lists using Ray gestures.
	/**
	 * getScrollType returns the stored integer unmapped and defaults to 0, which equals
	 * SCROLL_TYPE_RAY.
	 */
	public static final int SCROLL_TYPE_TOUCH = 1; // Scroll Lists using Touch Gestures.

	/*
	 *  *************************************
	 *  ********  ACTIVITY TYPES	*********
	 *  *************************************
	 */
	public static final int ACTIVITY_TYPE_STAR = 1;
	public static final int ACTIVITY_TYPE_ACTION = 2;
	public static final int ACTIVITY_TYPE_LIST = 3;
	public static final int ACTIVITY_TYPE_DIALER = 4;
	public static final int ACTIVITY_TYPE_KEYBOARD = 5;

	/**
	 * Lazily created singleton. getSystem assigns it once and nothing here resets it, so later
	 * calls with a different context still get the instance bound to the first application
	 * context.
	 */
	private static SoltaLin theObject = null;
	/**
	 * Shared context for static and instance code. getSystem stores the application context here,
	 * while getRayAccount and getClfbAccount store whatever context they receive if this is still
	 * null. getCurrentLanguage checks it for null, but getKeyboardLanguage, getPreferenceFilePath
	 * and the instance getters dereference it directly.
	 */
	private static Context mContext = null;
	
	public IabHelper mHelper;
	
	/**
	 * Created in the constructor, yet stopRecording still guards against null before delegating.
	 */
	SoltaLinRecorder mRecorder;
	SoltaLinVibrationController mVibrationController = null;
	SoltaLinShakeController mShakeController = null;
	SoltaLinSpeechController mSpeechController = null;
	TestLogger mTestLogger;
	RayTextBroker mTextBroker;
	/**
	 * Language id to package name, filled in the static block and read by getLanguagePackage and
	 * isLanguagePackageExists. COMMON (-1) has no entry, so looking it up yields null.
	 */
	private static SparseArray<String> mLanguagePack = new SparseArray<String>();
	/**
	 * COLOR_* id to RayColor, filled in the static block. COLOR_DEFAULT (0) has no entry, so
	 * getColor(0) returns null and getTheme substitutes green.
	 */
	private static SparseArray<RayColor> mColorsMap = new SparseArray<RayColor>();
	
	/**
	 * Appended to the external storage root by getLanguageFolderPath to form the folder searched
	 * for language pack zips.
	 */
	private final static String LANGUAGE_LOCATION = "/com.ray.language";
	
	/**
	 * One-entry cache for getZipResource: the open zip and the path it was opened from. Asking for
	 * a different path replaces both, so only one zip is kept at a time.
	 */
	private static ZipResourceFile mResourceFile = null;
	private static String mResourcePath = null;
	/**
	 * Stays -1 until setPermissionsCheckRunTime stores the current wall-clock time. Because it is
	 * static, the value is shared by every caller in the process.
	 */
	private static long mPermissionsCheckRunTime = -1;
	
	/**
	 * The language ids run 0 to 11 without gaps, with ENGLISH_GB at 0 and ENGLISH_US at 1. The
	 * range checks (value < 0 or > 11) in getCurrentLanguage and the keyboard getters depend on
	 * that, and NUM_OF_LANGUAGES equals the count of 12.
	 */
	public final static int COMMON = -1;
	public static final int HEBREW = 2;
	public static final int FRENCH = 3;
	public static final int ARABIC = 4;
	public static final int DUTCH = 5;
	public static final int PORTUGUESE_BR = 6;
	public static final int TURKISH = 7;
	public static final int RUSSIAN = 8;
	public static final int GERMAN = 9;
	public static final int SPANISH = 10;
	public static final int CHINESE = 11;
	public static final int ENGLISH_GB = 0;
	public static final int ENGLISH_US = 1;
	
	public static final int NUM_OF_LANGUAGES = 12;
	public static final int DEFAULT_DELAY_FOR_SPEECH = 150;
	
	/**
	 * isRayMode tests whether a file with this name exists in a fixed data directory.
	 */
	public static final String RAY_MODE_FILE = "ray_mode";
	
	public static final String LANGUAGE_KEY = "LANGUAGE";
	
	/**
	 * Keys of the JSON object for one speech item. parseRaySpeechItemToJSON writes them and
	 * convertJSONToRaySpeechItem reads them back, so both must use the same names for a round trip
	 * to work.
	 */
	private static final String JSON_SPEECH_TYPE = "type";
	private static final String JSON_SPEECH_PACKAGE = "package";
	private static final String JSON_SPEECH_TEXT = "text";
	/**
	 * Type tags stored under the "type" key. Each speech item subclass maps to one tag in
	 * convertRaySpeechItemToJSON and back to the same class in convertJSONToRaySpeechItem.
	 */
	private static final String SPEECH_TYPE_TOKEN = "token";
	private static final String SPEECH_TYPE_EFFECT = "effect";
	private static final String SPEECH_TYPE_TTS = "tts";
	private static final String SPEECH_TYPE_LABEL = "label";
	private static final String SPEECH_TYPE_DIGITS = "digits";
	private static final String SPEECH_TYPE_FILE = "file";
    private static final String SPEECH_TYPE_NUMBER = "number";
	/**
	 * Returned by getRayServer when the "ray_server_url" setting is absent.
	 */
	public final static String DEFAULT_RAY_SERVER = "http://app.vendor.example/svc";
	/**
	 * Scheme names for the get*Uri builders. getTextFromUri and getSpeechFromUri branch on them;
	 * neither handles URI_FILE, so for a file Uri they return "" and null respectively.
	 */
	private static final String URI_FILE = "file";
	private final static String URI_SPEECH = "speech";
	private final static String URI_TOKEN = "token";
	private final static String URI_PHONE = "phone";
	private final static String URI_TEXT = "text";
	private final static String URI_DATE = "date";
	
	private static final String URI_APPROX_TIME = "atime";
	public final static String TEST_RAY_SERVER="http://tst.vendor.example/svc";
	
	
	/*
	 *  *************************************
	 *  **************  COLORS	*************
	 *  *************************************
	 * 
	 */
	public static final int COLOR_DEFAULT = 0;
	/**
	 * These ids 1 to 19 are the keys of mColorsMap; the stored "ui_color" setting is parsed into
	 * one of them.
	 */
	public static final int COLOR_RED = 1;
	public static final int COLOR_PINK = 2;
	public static final int COLOR_PURPLE = 3;
	public static final int COLOR_DEEP_PURPLE = 4;
	public static final int COLOR_INDIGO = 5;
	public static final int COLOR_BLUE = 6;
	public static final int COLOR_LIGHT_BLUE = 7;
	public static final int COLOR_CYAN = 8;
	public static final int COLOR_TEAL = 9;
	public static final int COLOR_GREEN = 10;
	public static final int COLOR_LIGHT_GREEN = 11;
	public static final int COLOR_LIME = 12;
	public static final int COLOR_YELLOW = 13;
	public static final int COLOR_AMBER = 14;
	public static final int COLOR_ORANGE = 15;
	public static final int COLOR_DEEP_ORANGE = 16;
	public static final int COLOR_BROWN = 17;
	public static final int COLOR_GRAY = 18;
	public static final int COLOR_BLUE_GRAY = 19;
	
	
	/**
	 * Values of the "ui_theme" setting read by getTheme. 0 yields a null theme, and any value
	 * without a case there, such as 3, also yields null.
	 */
	public static final int THEME_DEFAULT = 0;
	public static final int THEME_DARK = 1;
	public static final int THEME_LIGHT = 2;
	public static final int THEME_BLACK = 4;


	/*
	 *  *************************************
	 *  ******** TEXT SIZE *********
	 *  *************************************
	 * 
	 */
	
	public static final int TEXT_SIZE_NORMAL = 0;
	/**
	 * Compared against getTextSize, which returns the raw stored integer and defaults to 0,
	 * TEXT_SIZE_NORMAL.
	 */
	public static final int TEXT_SIZE_LARGE = 1;
	public static final int TEXT_SIZE_EXTRA_LARGE = 2;
	

	/**
	 * Final maps assigned in the static block. mMonthMap keys 0 to 11 follow the zero-based
	 * Calendar.MONTH values; mDaysMap is keyed by the Calendar.DAY_OF_WEEK constants.
	 */
	private final static SparseArray<RaySpeechToken> mMonthMap ;
	private final static SparseArray<RaySpeechToken> mDaysMap ;
	
	/**
	 * Return values of getWifiStatus and getMobileStatus.
	 */
	public static final int CONNECTED = 0;
	public static final int CONNECTING = 1;
	public static final int DISCONNECTED = -1;

	/**
	 * Action of the Intent built by getHelpIntent; the EXTRA_* names are the keys callers put on
	 * it.
	 */
	private final static String CONTEXTUAL_HELP_ACTION = "com.ray.CONTEXTUAL_HELP";
	public final static String EXTRA_CONTEXTUAL_HELP_ACTIVITY_NAME = "com.ray.manager.EXTRA_CONTEXTUAL_HELP_ACTIVITY_NAME";
	public final static String EXTRA_CONTEXTUAL_HELP_ACTIVITY_ACTIONS = "com.ray.manager.EXTRA_CONTEXTUAL_HELP_ACTIVITY_ACTIONS";
	public final static String EXTRA_CONTEXTUAL_HELP_ACTIVITY_TYPE = "com.ray.manager.EXTRA_CONTEXTUAL_HELP_ACTIVITY_TYPE";
	public final static String EXTRA_CONTEXTUAL_HELP_ACTIVITY_ITEMS_NUM = "com.ray.manager.EXTRA_CONTEXTUAL_HELP_ACTIVITY_ITEMS_NUM";
	
	/**
	 * The products evaluate to 600000 and 30000; startRecording(String) passes them as maxTime and
	 * beepInterval.
	 */
	private static final int DEFAULT_RECORD_LENGTH = 60*10*1000;
	private static final int DEFAULT_BEEP_INTERVAL = 30*1000;
	public static final int TIMEOUT_IN_SECONDS = 30;
	
	/**
	 * Appends a fixed subfolder to the storage root chosen by getLargestSDCard, for example a root
	 * of /mnt/sdcard gives /mnt/sdcard/com.soltalin/files. The null branch applies only if that
	 * root is null.
	 */
	public static String getRayFilesPath() {
		String path = getLargestSDCard();
		return (path == null) ? null : path + "/com.soltalin/files";
	}
	
	/**
	 * Returns the cached zip when the path is unchanged and opens a new one otherwise. If opening
	 * throws IOException, the trace is printed and the cache is left as it was, so the first
	 * failed call returns null and a later failed switch returns the previously opened zip, still
	 * keyed by its old path.
	 */
	public static ZipResourceFile getZipResource(String path){
		if (mResourceFile == null){
			try {
			mResourceFile = new ZipResourceFile(path);
			mResourcePath = path;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		else{
			if (!mResourcePath.equals(path)){
				try {
					mResourceFile = new ZipResourceFile(path);
					mResourcePath = path;
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		}
		return mResourceFile;
	}

	/**
	 * Picks the largest mounted card: it lists /mnt entries that are directories with "sdcard" in
	 * their name, measures each as block count times block size, and keeps the biggest. For
	 * example, entries of 8 GB and 32 GB give the 32 GB path. The comparison is strict, so a tie
	 * keeps the entry listed first. If none is found, listFiles returns null, or every size is 0,
	 * it uses the external storage directory.
	 */
	public static String getLargestSDCard(){
		File mnt = new File("/mnt/");
        File[] sdcards = mnt.listFiles(new FileFilter() {
            public boolean accept(File pathname) {
                if (pathname.isDirectory() && pathname.getName().contains("sdcard"))
                    return true;
                return false;
            }
        });
        double maxSize = 0;
        String maxPath = null;
        if (sdcards != null){
        for (File f : sdcards){
        		StatFs stat = new StatFs(f.getPath());
        		long blockSize = stat.getBlockSize();
        		long totalBlocks = stat.getBlockCount();
        		// Block count and block size are both long, so the product is computed in long
        		// before being compared with the double maximum.
        		long total = totalBlocks * blockSize;
        		if (total > maxSize){
        			
        			maxSize = total;
        			maxPath = f.getAbsolutePath();
        		}
        	}
        }
        if (maxPath == null)
        	maxPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        return maxPath;
	}

	/**
	 * Plain string concatenation: if getRayFilesPath returns null, the result starts with the text
	 * "null".
	 */
	public static String getRayBackupFilesPath() {
		return getRayFilesPath() + "/com.ray.backup/";
	}

	public static String getRayRestoreFilesPath() {
		return getRayFilesPath() + "/com.ray.restore/";
	}
	
	/**
	 * Relative path with no leading slash, built from this app's package for both the directory
	 * and the file name.
	 */
	public String getPreferenceFilePath(){
		return "data/data/" + mContext.getPackageName() + "/shared_prefs/" + mContext.getPackageName() + "_preferences.xml";
	}
	
	/**
	 * Keeps this app's data directory but takes the preferences file name from pAppName.
	 */
	public String getPreferenceFilePath(String pAppName){
		return "data/data/" + mContext.getPackageName() + "/shared_prefs/" + pAppName  + "_preferences.xml";
	}
	
	/**
	 * The directory comes from mContext's package and the file name from the given context's
	 * package, so mContext must already be set.
	 */
	public static String getPreferenceFilePath(Context context){
		return "data/data/" + mContext.getPackageName() + "/shared_prefs/" + context.getPackageName() + "_preferences.xml";
	}
	
	
	/**
	 * mContext must be assigned before the constructor runs, because the constructor and the
	 * objects it creates read it.
	 */
	public static SoltaLin getSystem(Context context) {

		if (theObject == null) {
			mContext = context.getApplicationContext();
			theObject = new SoltaLin();

		}

		return theObject;

	}

	/**
	 * Builds the collaborators in a fixed order. RayTextBroker gets the manager package's
	 * Resources, which getResources returns as null when that package is not installed.
	 */
	private SoltaLin() {
		initializeSpeechService();
		mVibrationController = new SoltaLinVibrationController(mContext);
		mTestLogger = new TestLogger(mContext);
		mTextBroker = new RayTextBroker(getRayResources());
		mRecorder = new SoltaLinRecorder();
	}
	
	/*
	 * Get Resources from a specific application.
	 */
	public Resources getResources(String packageName){
		Resources res = null;
		PackageManager pm = mContext.getPackageManager();
		try {
			res=pm.getResourcesForApplication(packageName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return res;
	}
	
	/*
	 * Get Resources from ray.
	 */
	
	public Resources getRayResources(){
		return getResources("com.ray.manager");
	}
	
	// ************************************************************************************************************
	// ******************************************** Test Methods *************************************************
	// ************************************************************************************************************

	public void startLog() {
		mTestLogger.startLog();
	}

	public void endLog() {
		mTestLogger.endLog();
	}

	public void openLog() {
		mTestLogger.openLog();
	}

	public void closeLog() {
		mTestLogger.closeLog();
	}

	public RayLogEntry readLogEntry() {
		return mTestLogger.readLogEntry();
	}

	public void addLogEntry(int logType, String tag, String entry) {
		mTestLogger.addLogEntry(logType, tag, entry);
	}

	/**
	 * Wraps the batch in a single startLog/endLog pair; each entry is still added individually.
	 */
	public void addLogBatchEntry(int logType, String TAG, String[] entries) {
		startLog();
		for (String entry : entries) {
			addLogEntry(logType, TAG, entry);
		}
		endLog();
	}

	/**
	 * Uses the default beep interval and maximum length defined above.
	 */
	public void startRecording(String path) {
		startRecording(path, DEFAULT_BEEP_INTERVAL, DEFAULT_RECORD_LENGTH);
	}
	
	/**
	 * Combines the shared files root with this app's package name; the static overload uses the
	 * given context's package instead.
	 */
	public String getAppDirectory(){
		return getRayFilesPath() + "/" + mContext.getPackageName();
	}
	
	public static String getAppDirectory(Context context){
		return getRayFilesPath() + "/" + context.getPackageName();
	}
	
	public void startRecording(String path, int beepInterval, int maxTime) {
		mRecorder.startRecording(mContext, path, beepInterval, maxTime);
	}

	public boolean stopRecording() {
		if (mRecorder != null) {
			return mRecorder.stopRecording();
		} else {
			return false;
		}
	}

	// ************************************************************************************************************
	// ******************************************** Speech Methods *************************************************
	// ************************************************************************************************************

	private void initializeSpeechService() {
		mSpeechController = new SoltaLinSpeechController(mContext);
	}

	/*
	 * Resets the speech service.
	 * 
	 * @return void
	 */
	public void resetSpeechService() {
		initializeSpeechService();
	}

	/*
	 * Insert a vibration pattern to the SoltaLin
	 * 
	 * @param pattern: vibration pattern
	 * 
	 * @return the ID of the pattern for future reference
	 */
	public int insertVibePattern(String pattern) {
		// The returned id is what vibratePattern expects later.
		return mVibrationController.insertPattern(pattern);
	}

	/*
	 * Vibraty according to a vibration pattern known to the system
	 * 
	 * @param patternId: ID of the pattern that was inserted using the insertPattern method
	 */
	public void vibratePattern(int patternId) {
		mVibrationController.vibratePattern(patternId);
	}

	public void registerForShakeDetect(OnShakeDetectListener listener) {
		mShakeController.registerForShakeDetect(listener);
	}

	public void unregisterFromShakeDetect(OnShakeDetectListener listener) {
		mShakeController.unregisterFromShakeDetect(listener);
	}

	public void unregisterAllShakeListeners() {
		mShakeController.unregisterAllShakeListeners();
	}

	
	// Returns whether the SoltaLin is speaking or not
	public boolean isSpeaking() {
		return mSpeechController.isSpeaking();
	}

	// ************************************************************************************************************
	// ******************************************** Default Speak Methods *****************************************
	// ************************************************************************************************************
	
	/* This section provide default speak methods.
	 * All Speak methods will accept a RaySpeechItem.
	 * This RaySpeechItem will be a Text to Speech; Common Speech String Token or Speech in File.
	 */
	
	public void speak(RaySpeechItem rsi) {
		speak(rsi, new RaySpeechProperties());
	}
	
	/**
	 * Passes the properties through unchanged, unlike the array overload, which adjusts them for
	 * each item.
	 */
	public void speak(RaySpeechItem rsi, RaySpeechProperties properties) {
		mSpeechController.speak(rsi, properties);
	}
	
	/**
	 * The list overloads copy into an array and take the array path, so batches get the same
	 * per-item property rules.
	 */
	public void speak(ArrayList<RaySpeechItem> rsi) {
		RaySpeechItem[] tmpArray = new RaySpeechItem[rsi.size()];
		rsi.toArray(tmpArray);
		speak(tmpArray, new RaySpeechProperties());
	}
	
	public void speak(ArrayList<RaySpeechItem> rsi, RaySpeechProperties properties) {
		RaySpeechItem[] tmpArray = new RaySpeechItem[rsi.size()];
		rsi.toArray(tmpArray);
		speak(tmpArray, properties);
	}
	
	public void speak(RaySpeechItem[] rsi) {
		speak(rsi, new RaySpeechProperties());
	}
	
	/**
	 * Gives each item its own copy of the properties. Only the first item keeps the caller's
	 * cancel-previous flag, so later items queue behind it, and only the last keeps the completion
	 * listener, so the callback fires once per batch. For three items with cancelPrevious true and
	 * listener L: item 1 cancels with no listener, item 2 does not cancel, item 3 does not cancel
	 * and carries L. A single item is both first and last and keeps both settings; an empty array
	 * speaks nothing and never calls L.
	 */
	public void speak(RaySpeechItem[] rsi, RaySpeechProperties properties) {

		for (int i=0; i < rsi.length; i++) {
			RaySpeechProperties tmpProperties = new RaySpeechProperties(properties);
			if (i>0) {
				tmpProperties.setCancelPrevious(false);
			}
			if (i==rsi.length-1) {
				tmpProperties.setOnSpeechCompleteListener(properties.getOnSpeechCompleteListener());
			} else {
				tmpProperties.setOnSpeechCompleteListener(null);
			}
			mSpeechController.speak(rsi[i], tmpProperties);
		}
	}	
	
	
	
	
	
	
	
	/**
	 * Clear speak queue of the speech service
	 */
	public void clearSpeech() {
		mSpeechController.clearSpeech();
	}

	/**
	 * Utility for retrieving the current system language
	 */
	public static int getCurrentLanguage(){
		int retLang;
		
		if (mContext==null){
			retLang = getLocaleWithPackage();
		} else {
			if (!isProviderExist(mContext, RaySettingsProvider.CONTENT_URI)){
				retLang = getLocaleWithPackage();
			} else {
				String lang = RaySettings.getSetting(mContext, "system_default_language");
				if (lang==null){
					lang=String.valueOf(getLocaleWithPackage());
					RaySettings.setSetting(mContext, "system_default_language", lang, false);
				}
				retLang=Integer.parseInt(lang);
				if ( (retLang<0) || (retLang>11)) {
					retLang=ENGLISH_GB;
					lang="0";
					RaySettings.setSetting(mContext, "system_default_language", lang, false);
				}
				if (!isLanguagePackageExists(mContext, retLang)) {
					retLang=ENGLISH_US;
				}
			}
		}
		
		return retLang;
	}

    /**
     * Maps the default locale's language code to an id, but only when that language's pack is
     * installed; otherwise it falls through to ENGLISH_US and logs the code. For "en", a GB
     * country uses the GB pack if it is installed; US and any other country keep the initial
     * ENGLISH_US.
     */
    private static int getLocaleWithPackage() {
        Locale currLocale = Locale.getDefault();
        int lang = ENGLISH_US;

        if (currLocale != null) {

            // Java reports Hebrew with the legacy code "iw", so that is the code matched here.
            if (currLocale.getLanguage().toLowerCase().equals("iw") && isLanguagePackageExists(mContext,HEBREW)) {
                lang = HEBREW;
            } else if (currLocale.getLanguage().toLowerCase().equals("fr") && isLanguagePackageExists(mContext,FRENCH)) {
                    lang = FRENCH;
            } else if (currLocale.getLanguage().toLowerCase().equals("nl") && isLanguagePackageExists(mContext,DUTCH)) {
                    lang = DUTCH;
            } else if (currLocale.getLanguage().toLowerCase().equals("pt") && isLanguagePackageExists(mContext,PORTUGUESE_BR)) {
                    lang = PORTUGUESE_BR;
            } else if (currLocale.getLanguage().toLowerCase().equals("tr") && isLanguagePackageExists(mContext,TURKISH)) {
                    lang = TURKISH;
            } else if (currLocale.getLanguage().toLowerCase().equals("ru") && isLanguagePackageExists(mContext,RUSSIAN)) {
                    lang = RUSSIAN;
            } else if (currLocale.getLanguage().toLowerCase().equals("de") && isLanguagePackageExists(mContext,GERMAN)) {
                    lang = GERMAN;
            } else if (currLocale.getLanguage().toLowerCase().equals("es") && isLanguagePackageExists(mContext,SPANISH)) {
            	lang = SPANISH;
            } else if (currLocale.getLanguage().toLowerCase().equals("zh") && isLanguagePackageExists(mContext,CHINESE)){
            	lang = CHINESE;
            } else if (currLocale.getLanguage().toLowerCase().equals("en")) {
                if (currLocale.getCountry().toLowerCase().equals("gb")){
                	if (isLanguagePackageExists(mContext, ENGLISH_GB)){
                		lang = ENGLISH_GB;
                	} else {
                		lang = ENGLISH_US;
                	}
                } else if (currLocale.getCountry().toLowerCase().equals("us")){
                	if (isLanguagePackageExists(mContext, ENGLISH_US)){
                		lang = ENGLISH_US;
                	} else {
                		 lang = ENGLISH_US;
                	}
                }
            } else if (currLocale.getLanguage().toLowerCase().equals("ar") && isLanguagePackageExists(mContext,ARABIC)) {
                lang = ARABIC;
            } else {
                lang = ENGLISH_US;
                Log.i(TAG, "Language Not Found: " + currLocale.getLanguage());
            }
        }

        return lang;
    }

    /**
     * Finds the package name for the id in mLanguagePack and asks PackageManager for it. The
     * result is true unless NameNotFoundException is thrown.
     */
    public static boolean isLanguagePackageExists(Context context, int language){
    	PackageManager pm = context.getPackageManager();
    	boolean found = true;
    	try{
    		pm.getPackageInfo(mLanguagePack.get(language), PackageManager.GET_META_DATA);
    	} catch (PackageManager.NameNotFoundException e){
    		found = false;
    	}
    	return found;
    }
    
    /**
     * Reads the whole content of a fixed system file. Returns null when the file is missing or
     * reading throws, since the exception is swallowed.
     */
    public static String getRayLocale() {
  		String loc = null;
  		File locale = new File("/system/etc/ray_locale");
  		if (locale.exists()){
  			try {
  				loc = FileUtils.getStringFromFile(locale.getAbsolutePath());
  				
  			} catch (Exception e){}
  		}
  		return loc;
  	}

    
	public static String getLanguagePackage(int language){
		return mLanguagePack.get(language);
	}
	
	public static String getCurrentLangPostfix(){
		return getLangPostfix(getCurrentLanguage());
	}
	
	/**
	 * Suffix appended to resource names. Both English variants share "en", Brazilian Portuguese
	 * uses "br", and unknown ids fall back to "en". The switch in getStringFromApp repeats these
	 * suffixes and must stay in step with this one.
	 */
	public static String getLangPostfix(int pLanguage){
		String post=null;
		switch (pLanguage) {
	    case ENGLISH_GB:
	        post = "en";
	        break;
	    case ENGLISH_US:
	        post = "en";
	        break;
	    case HEBREW:
	        post = "he";
	        break;
	    case FRENCH:
	        post = "fr";
	        break;
	    case ARABIC:
	        post = "ar";
	        break;
	    case DUTCH:
	        post = "nl";
	        break;
	    case PORTUGUESE_BR:
	        post = "br";
	        break;
	    case TURKISH:
	        post = "tr";
	        break;
	    case RUSSIAN:
	        post = "ru";
	        break;	        
	    case GERMAN:
	        post = "de";
	        break;
	    case SPANISH:
	        post = "es";
	        break;
	    case CHINESE:
	        post = "zh";
	        break;
	    default:
	        post = "en";
	        break;
		}
		return post;
	}
	
	public Locale getCurrentLocale() {
		return getLocale(getCurrentLanguage());
	}
	
	/**
	 * Hebrew is built with "iw" to match what getLocaleWithPackage compares against; unknown ids
	 * become en_US.
	 */
	public static Locale getLocale(int lang) {
        Locale locale = null;
        switch (lang) {
        case ENGLISH_GB:
            locale = new Locale("en", "GB");
            break;
        case ENGLISH_US:
            locale = new Locale("en", "US");
            break;
        case HEBREW:
            locale = new Locale("iw");
            break;
        case FRENCH:
            locale = Locale.FRENCH;
            break;
        case ARABIC:
        	locale = new Locale("ar");
            break;
        case DUTCH:
        	locale = new Locale("nl");
            break;
        case PORTUGUESE_BR:
        	locale = new Locale("pt", "BR");
            break;
        case TURKISH:
        	locale = new Locale("tr");
            break;
        case RUSSIAN:
        	locale = new Locale("ru");
            break;
        case GERMAN:
        	locale = new Locale("de");
            break;
        case SPANISH:
        	locale = new Locale("es");
            break;
        case CHINESE:
        	locale = new Locale("zh");
        	break;
        default:
        	locale = new Locale("en", "US");
            break;
        }
        return locale;
	}
	
	/**
	 * Same resolution as getCurrentLanguage, but for the "keyboard_default_language" setting. When
	 * it is unset it is seeded with the current system language and saved. An out-of-range value
	 * is reset to 0 (ENGLISH_GB), and a missing pack gives ENGLISH_US. mContext must be non-null
	 * because it is not checked here.
	 */
	public static int getKeyboardLanguage(){
		String lang = RaySettings.getSetting(mContext, "keyboard_default_language");
		if (lang==null){
			lang=String.valueOf(getCurrentLanguage());
			RaySettings.setSetting(mContext, "keyboard_default_language", lang, false);
		}
		int retLang = Integer.parseInt(lang);
		if ( (retLang<0) || (retLang>11)) {
			retLang=0;
			lang="0";
			RaySettings.setSetting(mContext, "keyboard_default_language", lang, false);
		}
		if (!isLanguagePackageExists(mContext, retLang)) {
			retLang=ENGLISH_US;
		}
		return retLang;
	}
	
	/**
	 * Same logic under the "keyboard_alternative_language" key. Both keyboard settings are seeded
	 * from the current language, so on first use they start out equal.
	 */
	public static int getKeyboardAlternativeLanguage(){
		String lang = RaySettings.getSetting(mContext, "keyboard_alternative_language");
		if (lang==null){
			lang=String.valueOf(getCurrentLanguage());
			RaySettings.setSetting(mContext, "keyboard_alternative_language", lang, false);
		}
		int retLang = Integer.parseInt(lang);
		if ( (retLang<0) || (retLang>11)) {
			retLang=0;
			lang="0";
			RaySettings.setSetting(mContext, "keyboard_alternative_language", lang, false);
		}
		if (!isLanguagePackageExists(mContext, retLang)) {
			retLang=ENGLISH_US;
		}
		return retLang;
		
	}
	

	
	/**
	 * Returns null for ids without an entry, including COLOR_DEFAULT.
	 */
	public RayColor getColor(int colorId){
		return mColorsMap.get(colorId);
	}
	
	
	public Handler getSpeechControllerHandler() {
		return mSpeechController.getQueueHandler();
	}

	
	/**
	 * Falls back to returning the key itself when no localized resource is found.
	 */
	public String getText(String key, int pLanguage) {
		return getStringLanguageFromResources(key, pLanguage);
	}
	
	public String getText(String key){
		return getText(key, getCurrentLanguage());
	}

	public String getText(RayNameItem key) {
		return getText(key, getCurrentLanguage());
	}
	
	public String getText(RaySpeechItem key) {
		return getText(key.getToken(), getCurrentLanguage());
	}
	
	/**
	 * Translates each token separately and joins them with single spaces; for tokens ["a","b"] the
	 * result is getText("a") + " " + getText("b"). An empty token array gives "".
	 */
	public String getText(RayNameItem key, int pLanguage) {
		String str = "";
		String[] tokens = key.getTokens();
		for (int i=0; i < tokens.length; i++) {
			str += getText(tokens[i], pLanguage);
			if (i<tokens.length-1)
				str += " ";
		}
		return str;
	}

	public String getText(RaySpeechItem key, int pLanguage) {
		return getText(key.getToken(), pLanguage);
	}
	
	/**
	 * From HONEYCOMB on, reads the real display size into a Point; earlier releases use the older
	 * getHeight and getWidth. The Activity overloads do the same for the activity's default
	 * display.
	 */
	public static int getDisplayHeight(Display display){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			Point p = new Point();
			display.getRealSize(p);
			return p.y;
		} else {
			return display.getHeight();
		}
	}
	
	public static int getDisplayWidth(Display display){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			Point p = new Point();
			display.getRealSize(p);
			return p.x;
		} else {
			return display.getWidth();
		}
	}
	
	public static int getDisplayHeight(Activity activity){
		Display display = activity.getWindowManager().getDefaultDisplay();
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			Point p = new Point();
			display.getRealSize(p);
			return p.y;
		} else {
			return display.getHeight();
		}
	}
	
	public static int getDisplayWidth(Activity activity){
		Display display = activity.getWindowManager().getDefaultDisplay();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			Point p = new Point();
			display.getRealSize(p);
			return p.x;
		} else {
			return display.getWidth();
		}
	}
	
	public TestLogger getTestLogger() {
		return mTestLogger;
	}
	
	/**
	 * Looks up the name first in the calling app's package, then in the manager package, and
	 * returns null if neither has it.
	 */
	public String getStringFromResources(String string, int pLanguage) {
		Resources res = mContext.getResources();
		int id = res.getIdentifier(string, "string", mContext.getPackageName());
		if (id==0){
			res = getRayResources();
			id = res.getIdentifier(string, "string", "com.ray.manager");
		}
		if (id == 0){
			return null;
		}
		else {
			return res.getString(id);
		}
	}

	/**
	 * Builds the resource name from key, underscore and language suffix; for example key
	 * "greeting" with FRENCH looks for "greeting_fr". The calling app is searched first, then the
	 * manager package. If neither has it, the unchanged key is returned so callers still get
	 * printable text.
	 */
	public String getStringLanguageFromResources(String string, int pLanguage) {
		String post = getLangPostfix(pLanguage);
		Resources res = mContext.getResources();
		int id = res.getIdentifier(string+"_"+post, "string", mContext.getPackageName());
		if (id==0){
			res= getRayResources();
			id = res.getIdentifier(string+"_"+post, "string", "com.ray.manager");
		}
		if (id != 0){
			return res.getString(id);
		}
		else {
			return string;
		}
	} 
		
	/**
	 * Uses the same app-then-manager lookup. If neither package defines the name, the id stays 0,
	 * which Resources.getBoolean rejects with Resources.NotFoundException.
	 */
	public boolean getBooleanFromResources(String string) {
		Resources res = mContext.getResources();
		int id = res.getIdentifier(string, "bool", mContext.getPackageName());
		if (id==0){
			res = getRayResources();
			id = res.getIdentifier(string, "bool", "com.ray.manager");
		}
		return res.getBoolean(id);
	}
	

	/**
	 * Looks in the given package only, with no fallback, using the current language's suffix, and
	 * returns null when the name is absent. getTextFromUri relies on this for token Uris.
	 */
	public String getStringFromApp(String packageName, String string){
		Resources res = getResources(packageName);
		int identifier=0;
		switch (getCurrentLanguage()){
			case ENGLISH_GB:
			case ENGLISH_US:
				identifier = res.getIdentifier(string+"_en", "string", packageName);
				break;
			case HEBREW:
				identifier = res.getIdentifier(string+"_he", "string", packageName);
				break;
			case FRENCH:
				identifier = res.getIdentifier(string+"_fr", "string", packageName);
				break;
			case ARABIC:
				identifier = res.getIdentifier(string+"_ar", "string", packageName);
				break;
			case DUTCH:
				identifier = res.getIdentifier(string+"_nl", "string", packageName);
				break;
			case PORTUGUESE_BR:
				identifier = res.getIdentifier(string+"_br", "string", packageName);
				break;
			case TURKISH:
				identifier = res.getIdentifier(string+"_tr", "string", packageName);
				break;
			case RUSSIAN:
				identifier = res.getIdentifier(string+"_ru", "string", packageName);
		        break;	        
			case GERMAN:
				identifier = res.getIdentifier(string+"_de", "string", packageName);
				break;
			case SPANISH:
				identifier = res.getIdentifier(string+"_es", "string", packageName);
				break;
			case CHINESE:
				identifier = res.getIdentifier(string+"_zh", "string", packageName);
		        break;
		}
		if (identifier != 0){
			return res.getString(identifier);
		}
		else {
			return null;
		}
	}
	
	/**
	 * Returns true at the first character in U+05D0 to U+05EA inclusive; null or empty input gives
	 * false.
	 */
	public static boolean isHebrewString(String string) {
		boolean isHebrew = false;
		
		if(null != string){
			 char[] chars = string.toCharArray();
			 
			 for(char chr : chars){
				 if( (chr >= 0x5d0) && (chr <= 0x5ea)){
					 return true;
				 }
			 }
		}
		return isHebrew;
	}
	
	/**
	 * Returns true at the first character in the Arabic block U+0600 to U+06FF; null or empty
	 * input gives false.
	 */
	public static boolean isArabicString(String string) {
		boolean isArabic = false;
		
		if(null != string){
			 char[] chars = string.toCharArray();
			 
			 for(char chr : chars){
				 if( (chr >= 0x600) && (chr <= 0x6ff)){
					 return true;
				 }
			 }
		}
		return isArabic;
	}
	
	/**
	 * Returns true at the first character in the Cyrillic block U+0400 to U+04FF; null or empty
	 * input gives false.
	 */
	public static boolean isRussianString(String string) {
		boolean isRussian = false;
		
		if(null != string){
			 char[] chars = string.toCharArray();
			 
			 for(char chr : chars){
				 if( (chr >= 0x400) && (chr <= 0x4ff)){
					 return true;
				 }
			 }
		}
		return isRussian;
	}

	/**
	 * The Intent carries only the action; callers add the EXTRA_CONTEXTUAL_HELP_* values.
	 */
	public final static Intent getHelpIntent() {
		return new Intent(CONTEXTUAL_HELP_ACTION);
	}

	/**
	 * First keeps only letters and digits and tries to parse the result as a double; if that
	 * succeeds, the text counts as numeric and the current language is returned, so "12-34"
	 * becomes "1234" and the current language. Because letters are kept, text such as "1e5" also
	 * counts as numeric. Otherwise, including empty or null input, the script checks run in the
	 * order Hebrew, Arabic, Russian. Text in none of those scripts returns the current language,
	 * unless that language is itself Hebrew, Arabic or Russian, in which case it returns
	 * ENGLISH_US.
	 */
	public static int getLanguageOfString(String string) {
		try {
			// Check against numbers-only string
			String strippedString = "";
			char[] chars = string.toCharArray();

			for (int i = 0; i < chars.length; i++) {
				char c = chars[i];
				if (Character.isLetterOrDigit(c)) {
					strippedString += String.valueOf(c);
				}
			}

			// The parsed value is discarded; only whether parsing throws matters.
			Double.parseDouble(strippedString);
			return getCurrentLanguage();
		} catch (Exception e) {
			if (isHebrewString(string)) {
				return SoltaLin.HEBREW;
			} else if (isArabicString(string)) {
				return SoltaLin.ARABIC;
			} else if (isRussianString(string)) {
				return SoltaLin.RUSSIAN;
			} else {
				int currentLanguage = getCurrentLanguage();
				if (!(currentLanguage == SoltaLin.HEBREW ||
					currentLanguage == SoltaLin.ARABIC ||
					currentLanguage == SoltaLin.RUSSIAN)) {
					return currentLanguage;
				}
			}

			return SoltaLin.ENGLISH_US;
		}
	}

	/**
	 * Tests for a provider by acquiring a client and releasing it at once. Any exception is logged
	 * and the result is false.
	 */
	public static boolean isProviderExist(Context context, Uri contentUri){
		 boolean res = false;
		 try {
		 
		  ContentResolver cr = context.getContentResolver();
		  ContentProviderClient cpc = cr.acquireContentProviderClient(contentUri);
		  
		  if (cpc != null) {
		   res = true;
		   cpc.release();
		  }
		  else {
		   res = false;
		  }
		 }
		 catch (Exception e) {
		  Log.e(TAG, e.getMessage(), e);
		 }
		 
		 return res;
		}
	
	 /**
	  * Null or empty numbers are returned as given. Otherwise it finds contacts matching the
	  * number through PhoneLookup, then, for each match, queries raw contacts owned by the
	  * selected account. The first match with such a row supplies display_name. Without a selected
	  * account the loop never runs and the number itself is returned. getRayAccount may launch the
	  * account chooser as a side effect.
	  */
	 public static String getContactDisplayName(Context context, String phoneNumber) {
		 if (phoneNumber!=null && phoneNumber.length()>=1){
	     Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
	     if (context!=null){
	     String displayName = phoneNumber;
	    	 Cursor c = context.getContentResolver().query(lookupUri, null, null, null, null);
	     String rayAccount = getRayAccount(context);
	     if (c!=null){
	    	 // The loop runs only when an account exists and the cursor has a first row, and it
	    	 // advances with moveToNext until the rows are exhausted or a break.
	    	 for (boolean iterate = rayAccount != null && c.moveToFirst(); iterate; iterate = c.moveToNext()){
		 	     String sel = "account_name=? AND contact_id=?";
		 		 String[] selArgs = new String[]{rayAccount, c.getString(c.getColumnIndex("_id"))};
		 		 Cursor contacts = context.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI, null, sel, selArgs, null);
		 		 if (contacts != null && contacts.moveToFirst()){
					 displayName = contacts.getString(contacts.getColumnIndex("display_name"));
					 contacts.close();
					 break;
				 }
				 if (contacts != null)
					 contacts.close();
	    	 }
	    	 if (!c.isClosed())
	    		 c.close();
	     }
	     return displayName;
	     }
		 else {
			 return phoneNumber;
		 }
		 }
		 else {
			 return phoneNumber;
		 } 
	 }
	 
	/**
	 * Returns a map containing as keys the phone numbers of contacts and as values the
	 * contact names.
	 * @param context
	 */
	 
	 public static Map<String,String> getAllContactDisplayNameMap(Context context) {
		
		// Phone rows are read in ascending display-name order and keyed by number. When one number
		// appears under several names, later rows overwrite earlier ones, so the alphabetically
		// last name wins. Rows with a null number are skipped, and no rows gives an empty map.
		Map<String, String> displayNames = new HashMap<String, String>();
		 
		Cursor phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
				new String[] {ContactsContract.CommonDataKinds.Phone.DATA1, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
		if (phones.moveToFirst()) {
			do {
				String phone = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
				String displayName = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
				if (phone != null) {
					displayNames.put(phone, displayName);
				}
			} while (phones.moveToNext());
		}
		
		phones.close();
		return displayNames;
	 }
	 
	 /**
	  * Returns the first non-null lookup key among the contacts matching the number, or null when
	  * none match or context is null.
	  */
	 public static String getContactLookupKey(Context context, String phoneNumber){
		 String out=null;
		 Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
		 if (context!=null){
			 Cursor c = context.getContentResolver().query(lookupUri, null, null, null, null);
			 if (c!=null){
			    	 for (boolean iterate = c.moveToFirst(); iterate; iterate = c.moveToNext()){
			    		 String key = c.getString(c.getColumnIndex("lookup"));
			    		 if (key!=null){
			    			 out=key;
			    			 break;
			    		 }
			    	 }
			    	 if (!c.isClosed())
			    		 c.close();
			     }
			
		 }
		 return out;
	 }
	 
	 /**
	  * Same account-filtered walk as getContactDisplayName, but returns the raw contact's sourceid
	  * column. The result is null when no account is selected or no raw contact matches.
	  */
	 public static String getContactSourceID(Context context, String phoneNumber) {
	     Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
	     String sourceID = null;
	     if (context!=null){
	    	 Cursor c = context.getContentResolver().query(lookupUri, null, null, null, null);
	     String rayAccount = getRayAccount(context);
	     if (c!=null){
	    	 for (boolean iterate = rayAccount != null && c.moveToFirst(); iterate; iterate = c.moveToNext()){
		 	     String sel = "account_name=? AND contact_id=?";
		 		 String[] selArgs = new String[]{rayAccount, c.getString(c.getColumnIndex("_id"))};
		 		 Cursor contacts = context.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI, null, sel, selArgs, null);
		 		 if (contacts != null && contacts.moveToFirst()){
		 			 sourceID = contacts.getString(contacts.getColumnIndex("sourceid"));
					 contacts.close();
					 break;
				 }
				 if (contacts != null)
					 contacts.close();
	    	 }
	    	 if (!c.isClosed())
	    		 c.close();
	     }
	     }
	     return sourceID;
	 }

	/**
	 * Walks every phone row of the contact and overwrites the result each time, so a contact with
	 * several numbers yields the last row's number; none yields null.
	 */
	public static String getContactPhoneNumber(Context context, long id) {
	     String phoneNumber = null;
	     String sel = "contact_id=?";
		 String[] selArgs = new String[]{""+id};
	    	 Cursor phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
						null, sel, selArgs, null);
	    	 while (phones.moveToNext())
	    	 		phoneNumber = phones
	                 .getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
	    	 phones.close();
		 return phoneNumber;
	}
	
	/**
	 * Same last-row-wins loop, selecting phone rows by sourceid instead of contact id.
	 */
	public static String getContactPhoneNumber(Context context, String sourceId) {
	     String phoneNumber = null;
	     String sel = "sourceid=?";
		 String[] selArgs = new String[]{sourceId};
	    	 Cursor phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
						null, sel, selArgs, null);
	    	 while (phones.moveToNext())
	    	 		phoneNumber = phones
	                 .getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
	    	 phones.close();
		 return phoneNumber;
	}

	/**
	 * Returns null without querying when no account is selected; otherwise it returns the
	 * display_name of the first raw contact of that account with this contact id.
	 */
	public static String getContactDisplayName(Context context, long id) {

	    String diaplayName = null;
	    String rayAccount = getRayAccount(context);
	    if (rayAccount == null)
	    	return diaplayName;

	    String sel = "account_name=? AND contact_id=?";
		 String[] selArgs = new String[]{rayAccount, ""+id};
		 Cursor contacts = context.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI, null, sel, selArgs, null);
		 if (contacts.moveToFirst()){
			 diaplayName = contacts.getString(contacts.getColumnIndex("display_name"));
		 }
		 contacts.close();
	    return diaplayName;
	}
	 
	 
	 public String getContactDisplayName(String phoneNumber){
		 return getContactDisplayName(mContext,phoneNumber);
	 }

	/**
	 * Prefers the "ray_version" string from the com.ray.home package and otherwise uses the
	 * manager package's versionName. The inner catch covers a missing home package, and the outer
	 * catch covers a missing manager package. A null result, or one of at most one character,
	 * becomes "0"; for example "7" becomes "0" while "1.2" is kept.
	 */
	public static String getVersion(Context context) {
	
		String version=null;
		
		// Try to get special RAY version first
		
		try {    
			PackageManager pm = context.getPackageManager();

	        try {
				Resources res = pm.getResourcesForApplication("com.ray.home");
				int id = res.getIdentifier("ray_version", "string", "com.ray.home");
				if (id > 0) {
					version = res.getString(id);
				} else {
					PackageInfo pInfo = pm.getPackageInfo("com.ray.manager", 0);
		    		version = pInfo.versionName;
				}
				
			} catch (Exception e) {
				PackageInfo pInfo = pm.getPackageInfo("com.ray.manager", 0);
	    		version = pInfo.versionName;
			}
	    	           
	    } catch (Exception e) {
	    }

		// Fall back to "0" when the version is missing or invalid
		
		if ( (version == null) || (version.length() <= 1) ){
			version = "0";
		}

		
		return version;
	}
	
	/**
	 * Returns the package's versionName, or "0" when the package is missing or the name has at
	 * most one character.
	 */
	public static String getVersionOfApplication(Context context, String pApplicationPackage) {
		
		String version = null;
		try {    
	        PackageManager pm = context.getPackageManager();
	        PackageInfo pInfo = null;
	
	        try {
	        	pInfo = pm.getPackageInfo(pApplicationPackage, 0);
	    		version = pInfo.versionName;
	          
	        } catch (Exception e) {
	        }   
	           
	    } catch (Exception e) {
	    e.printStackTrace();
	    }
		
		
		if ( (version == null) || (version.length() <= 1) ){
			version = "0";
		}

		
		return version;
	
	}
	
	/**
	 * Builds an XML-style report. A Data element is stamped with the local time as dd/MM/yy HH:mm,
	 * and a Device element holds the product, getVersion and the device id. Inside it is one
	 * Application element per installed package whose name starts with "com.ray", with its version
	 * and its "framework_version" string or "0". The closing tags are appended even if listing
	 * packages throws partway, so the output stays well-formed with fewer entries.
	 */
	public static String getDeviceVersionsXML(Context context) {
		StringBuffer xml = new StringBuffer();
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = tm.getDeviceId();
		Calendar c = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy HH:mm");
		String d = sdf.format(c.getTime());
		xml.append("<Data Date=\"" + d + "\">");
		xml.append("<Device Type=\"" + Build.PRODUCT + "\" Version=\"" + getVersion(context) + "\" ID=\"" + deviceId + "\">");
		
		PackageManager pm;
		try {
			pm = context.getPackageManager();
		} catch(Exception e) {
			e.printStackTrace();
			xml.append("</Device>");
			xml.append("</Data>");  
			return xml.toString();
		}
		
		try {
			List<PackageInfo> packs = pm.getInstalledPackages(PackageManager.GET_ACTIVITIES);
			PackageInfo pInfo;
			for(int i=0;i<packs.size();i++) {
				pInfo = packs.get(i);
				if (pInfo.packageName.startsWith("com.ray")) {
					String framework_version = "0";
					try {
						Resources res = pm.getResourcesForApplication(pInfo.packageName);
						if (res != null) {
							int id = res.getIdentifier("framework_version", "string", pInfo.packageName);
							if (id > 0) 
								framework_version = res.getString(id);
						}
					} catch (Exception e) {
						
					}
						xml.append("<Application PackcageName=\"" + pInfo.packageName + "\" " +
						        "Version=\"" + pInfo.versionName + "\" " +
						        "FrameWorkVersion=\"" + framework_version + "\"/>");
				}
			}
		} catch(Exception e) {}
		
		
		
		
		
		xml.append("</Device>");  
		xml.append("</Data>");  
		return xml.toString();
	}
	
	/**
	 * Holds a partial wake lock for five seconds by sleeping on the calling thread, so that thread
	 * is blocked for the whole interval.
	 */
	public static void wakePhone(Context context) {
		PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ray_wake");
		wl.acquire();
		try { Thread.sleep(5000); } catch (InterruptedException e) { e.printStackTrace(); }
		wl.release();
	}
	
	/**
	 * Every item is tagged with the context's package name. Items of a type the converter does not
	 * recognize come back null and are skipped, so the JSON array can be shorter than the input.
	 */
	public static JSONArray convertRaySpeechArrayToJSON(Context context, RaySpeechItem[] rsiArray) {
		JSONArray jsonArray = new JSONArray();
		
		for (RaySpeechItem rsi : rsiArray) {
			JSONObject rsiObject = convertRaySpeechItemToJSON(context.getPackageName(), rsi);
			if (rsiObject != null) 
				jsonArray.put(rsiObject);
		}
		
		return jsonArray;
	}
	
	/**
	 * Keeps positions one to one with the JSON array; an entry with an unknown type becomes a null
	 * element in the result.
	 */
	public static RaySpeechItem[] convertJSONToRaySpeechItemArray(JSONArray jsonArray) throws JSONException {
		RaySpeechItem[] rsiArray = new RaySpeechItem[jsonArray.length()];
		for (int i=0; i<jsonArray.length(); i++) {
			rsiArray[i] = convertJSONToRaySpeechItem(jsonArray.getJSONObject(i));
		}
		
		return rsiArray;
	}
	
	/**
	 * Returns a JSON object for the recognized speech types. The result is null for any other type
	 * or if building the object throws, since jObj is never assigned.
	 */
	public static JSONObject convertRaySpeechItemToJSON(String packageName, RaySpeechItem rsi) {
		JSONObject jObj = null;	
		try {
			if (rsi instanceof RaySpeechToken)
				return parseRaySpeechItemToJSON(SPEECH_TYPE_TOKEN, packageName, rsi.getToken());
			else if (rsi instanceof RaySpeechFile)
				return parseRaySpeechItemToJSON(SPEECH_TYPE_FILE, packageName, rsi.getToken());
			else if (rsi instanceof RaySpeechDigits)
				return parseRaySpeechItemToJSON(SPEECH_TYPE_DIGITS, packageName, rsi.getToken());
			else if (rsi instanceof RaySpeechLabel)
				return parseRaySpeechItemToJSON(SPEECH_TYPE_LABEL, packageName, rsi.getToken());
			else if (rsi instanceof RaySpeechTTS)
				return parseRaySpeechItemToJSON(SPEECH_TYPE_TTS, packageName, rsi.getToken());
			else if (rsi instanceof RaySpeechEffect)
				return parseRaySpeechItemToJSON(SPEECH_TYPE_EFFECT, packageName, rsi.getToken());
            else if (rsi instanceof RaySpeechNumber)
                return parseRaySpeechItemToJSON(SPEECH_TYPE_NUMBER, packageName, rsi.getToken());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return jObj;
	}
	
	/**
	 * All three keys must be present, because getString throws JSONException otherwise. Only the
	 * token and label types use the stored package; the other types rebuild from the text alone.
	 */
	public static RaySpeechItem convertJSONToRaySpeechItem(JSONObject rsiObject) throws JSONException {
		String type = rsiObject.getString(JSON_SPEECH_TYPE);
		String packageName = rsiObject.getString(JSON_SPEECH_PACKAGE);
		String text = rsiObject.getString(JSON_SPEECH_TEXT);
		
		if (SPEECH_TYPE_TOKEN.equals(type))
			return new RaySpeechToken(packageName, text);
		else if (SPEECH_TYPE_FILE.equals(type))
			return new RaySpeechFile(text);
		else if (SPEECH_TYPE_DIGITS.equals(type))
			return new RaySpeechDigits(text);
		else if (SPEECH_TYPE_LABEL.equals(type))
			return new RaySpeechLabel(packageName, text);
		else if (SPEECH_TYPE_TTS.equals(type))
			return new RaySpeechTTS(text);
		else if (SPEECH_TYPE_EFFECT.equals(type))
			return new RaySpeechEffect(text);
        else if (SPEECH_TYPE_NUMBER.equals(type))
            return new RaySpeechNumber(text);
		
		return null;
	}
	
	private static JSONObject parseRaySpeechItemToJSON(String type, String packageName, String text) throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put(JSON_SPEECH_TYPE, type);
		jsonObject.put(JSON_SPEECH_PACKAGE, packageName);
		jsonObject.put(JSON_SPEECH_TEXT, text);
		return jsonObject;
	}
	
	/**
	 * The authority is the placeholder "empty"; the time is stored as the single path segment,
	 * which getSpeechFromUri reads back with Long.parseLong.
	 */
	public static Uri getApproxTimeUri(long timeInMillis) {
		Uri.Builder ub = new Uri.Builder();
		ub.scheme(URI_APPROX_TIME);
		ub.authority("empty");
		ub.path(String.valueOf(timeInMillis));
		return ub.build();
	}
	
	/**
	 * The text goes into the path, and the readers take only the first path segment, so text
	 * containing "/" comes back cut at the first slash.
	 */
	public static Uri getSpeechUri(String packageName, String text) {
		Uri.Builder ub = new Uri.Builder();
		ub.scheme(URI_SPEECH);
		ub.authority(packageName);
		ub.path(text);
		return ub.build();
	}
	
	public static Uri getTokenUri(String packageName, String token) {
		Uri.Builder ub = new Uri.Builder();
		ub.scheme(URI_TOKEN);
		ub.authority(packageName);
		ub.path(token);
		return ub.build();
	}
	
	public static Uri getFileUri(String path) {
		Uri.Builder ub = new Uri.Builder();
		ub.scheme(URI_FILE);
		ub.authority("empty");
		ub.path(path);
		return ub.build();
	}
	
	public static Uri getTextUri(String text) {
		Uri.Builder ub = new Uri.Builder();
		ub.scheme(URI_TEXT);
		ub.authority("empty");
		ub.path(text);
		return ub.build();
	}
	
	public static Uri getPhoneUri(String text) {
		Uri.Builder ub = new Uri.Builder();
		ub.scheme(URI_PHONE);
		ub.authority("empty");
		ub.path(text);
		return ub.build();
	}

    /**
     * The SimpleDateFormat pattern is stored as the authority so that getSpeechFromUri can parse
     * the date string with the same pattern.
     */
    public static Uri getDateUri(String date, String dateFormat) {
        Uri.Builder ub = new Uri.Builder();
        ub.scheme(URI_DATE);
        ub.authority(dateFormat);
        ub.path(date);
        return ub.build();
    }
	
	/**
	 * Returns the first path segment for speech, text, phone and date Uris. A token Uri is
	 * resolved through getStringFromApp in the authority's package and can be null. Other schemes
	 * give "".
	 */
	public String getTextFromUri(Uri uri) {
		if (URI_SPEECH.equals(uri.getScheme()))
			return uri.getPathSegments().get(0);
		else if (URI_TOKEN.equals(uri.getScheme()))
			return getStringFromApp(uri.getAuthority(), uri.getPathSegments().get(0));
		else if (URI_TEXT.equals(uri.getScheme()))
			return uri.getPathSegments().get(0);
		else if (URI_PHONE.equals(uri.getScheme()))
			return uri.getPathSegments().get(0);
        else if (URI_DATE.equals(uri.getScheme()))
            return uri.getPathSegments().get(0);
		return "";
	}
	
	/**
	 * Turns a Uri into speech items. A token Uri keeps only the token and drops the package, a
	 * phone Uri becomes spoken digits, an approximate time becomes a relative-day token, and a
	 * date is re-parsed with the pattern in its authority. If parsing the date fails, the raw
	 * string is spoken as TTS. Unknown schemes, including file, return null.
	 */
	public ArrayList<RaySpeechItem> getSpeechFromUri(Uri uri) {
		ArrayList<RaySpeechItem> rsi = new ArrayList<RaySpeechItem>();
		if (URI_SPEECH.equals(uri.getScheme()))
			rsi.add(new RaySpeechLabel(uri.getAuthority(), uri.getPathSegments().get(0)));
		else if (URI_TOKEN.equals(uri.getScheme()))
			rsi.add(new RaySpeechToken(uri.getPathSegments().get(0)));
		else if (URI_TEXT.equals(uri.getScheme()))
			rsi.add(new RaySpeechTTS(uri.getPathSegments().get(0)));
		else if (URI_PHONE.equals(uri.getScheme())) {
			rsi.add(new RaySpeechDigits(uri.getPathSegments().get(0)));
			return rsi;
		}
		else if (URI_APPROX_TIME.equals(uri.getScheme())) {
			rsi.add(daysToken(Long.parseLong(uri.getPathSegments().get(0))));
		} else if (URI_DATE.equals(uri.getScheme())) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(uri.getAuthority());
                Calendar c = Calendar.getInstance();
                Date d = sdf.parse(uri.getPathSegments().get(0));
                c.setTime(d);
                rsi.addAll(getDateToken(c,false));
            } catch (Exception e) {
                rsi.add(new RaySpeechTTS(uri.getPathSegments().get(0)));
            }
        } else
			return null;
		
		return rsi;
	}
	
	/**
	 * Puts a space after every character, trailing one included: "123" becomes "1 2 3 ", twice the
	 * length. Null or empty input gives null.
	 */
	public static String insertSpaces(String str) {
		if (str!=null && str.length()>0) {
			char[] withSpaces = new char[str.length()*2];
			for (int i=0; i<str.length(); i++) {
				withSpaces[i*2] = str.charAt(i);
				withSpaces[i*2+1] = ' ';
			}
			return new String(withSpaces);
		}
		return null;
	}
	
	/**
	 * Counts how many days forward from the given time reach today's date, comparing dates only,
	 * and stops after 8 steps. For example, a time two days ago counts 2 and gives
	 * DAY_BEFORE_YESTERDAY, and five days ago gives THIS_WEEK. A future time never reaches today,
	 * so it counts to 8 and gives MORE_THAN_A_WEEK.
	 */
	public static RaySpeechItem daysToken(long time) {
		Calendar arriveDate = Calendar.getInstance();
		arriveDate.setTimeInMillis(time);
		Calendar today = Calendar.getInstance();
		today.setTimeInMillis(System.currentTimeMillis());
		int days = 0;
		while (!isEqual(arriveDate, today)) {
			arriveDate.add(Calendar.DATE,1);
			days++;
			
			if (days>7)
				break;
		}
		
		RaySpeechItem answerToken;
		if (days == 0) // today
			answerToken = RaySpeechToken.Time.TODAY;
		else if (days == 1) // yesterday
			answerToken = RaySpeechToken.Time.YESTERDAY;
		else if (days == 2) // day before yesterday
			answerToken = RaySpeechToken.Time.DAY_BEFORE_YESTERDAY;
		else if (days <= 7) // a week ago
			answerToken = RaySpeechToken.Time.THIS_WEEK;
		else
			answerToken = RaySpeechToken.Time.MORE_THAN_A_WEEK;
		
		return answerToken;
	}
	
	/**
	 * Compares calendar dates only, ignoring time of day.
	 */
	private static boolean isEqual(Calendar c1, Calendar c2) {
		return c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH) &&
				c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) &&
				c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 
	 * @return Get the selected account in ray
	 */
	public static String getRayAccount(Context context) {
		if (mContext==null) {
			mContext = context;
		}
		
		String selectedAccount = RayManager.getField(mContext, "selected_account");
		if (selectedAccount == null || selectedAccount.trim().equals("")) {
			selectedAccount = getClfbAccount(context);
			if (selectedAccount == null || selectedAccount.trim().equals("")) {
				Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
				if (accounts!=null && accounts.length>=1) {
					if (accounts.length==1) {
						selectedAccount = accounts[0].name;
						RayManager.setField(context, "selected_account", accounts[0].name);
					}
					else if (accounts.length>1) {
						// FLAG_ACTIVITY_NEW_TASK lets this start the activity from a context that
						// is not an Activity.
						context.startActivity(new Intent("com.ray.ACCOUNT_CHOOSER").setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
					}
				} else {
					return null;
				}
			} else {
				RayManager.setField(context, "selected_account", selectedAccount);
			}
		}
		
		if (selectedAccount != null && selectedAccount.trim().equals("")) {
			selectedAccount = null;
		}
		
		return selectedAccount;
	}
	
	/**
	 * 
	 * @param context
	 * @return The account which contains the string 'clfb'.
	 */
	public static String getClfbAccount(Context context) {
		if (mContext == null) {
			mContext = context;
		}
		
		String accountName = null;
		Account[] accounts = AccountManager.get(context).getAccounts();
		for(Account account : accounts) {
			if (account.name.contains("clfb")) {
				accountName = account.name;
			}
		}
		
		return accountName;
	}
	
	/**
	 * Converts MediaPlayer's duration to whole minutes by integer division, so 150000 ms gives 2.
	 * Any failure gives 0.
	 */
	public static int audioFileLength(String path) {  
	    int duration = 0;  
	    FileInputStream input = null;  
	    try {  
	        input = new FileInputStream(new File(path));   
	        FileDescriptor fd = input.getFD();  
	        MediaPlayer mp = new MediaPlayer();  
	        mp.setDataSource(fd);  
	        mp.prepare();  
	        duration = mp.getDuration()/1000/60;  
	        mp.release();   
	    } catch (Exception e) {  
	        e.printStackTrace();  
	    } finally {  
	        try {  
	            if (input != null) {  
	                input.close();  
	            }  
	        } catch (Exception e) {  
	  
	        }  
	    }  
	    return duration;  
	}
	
	/**
	 * Creates the file if needed, then appends the text and a line separator. IO errors are
	 * printed, not thrown.
	 */
	public static void appendLogFile(String filePath, String text) {
		File file = new File(filePath);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
		}
		
		try {
			BufferedWriter buf = new BufferedWriter(new FileWriter(file, true));
			buf.append(text);
			buf.newLine();
			buf.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	static {
		// Runs once at class load, before any static method. ENGLISH_US maps to the manager
		// package itself, so US English counts as installed whenever the manager is.
		mLanguagePack.put(HEBREW, "com.ray.pack.hebrew");
		mLanguagePack.put(FRENCH, "com.ray.pack.french");
		mLanguagePack.put(ARABIC, "com.ray.pack.arabic");
		mLanguagePack.put(ENGLISH_US, "com.ray.manager");
		mLanguagePack.put(ENGLISH_GB, "com.ray.pack.english_gb");
		mLanguagePack.put(DUTCH, "com.ray.pack.dutch");
		mLanguagePack.put(PORTUGUESE_BR, "com.ray.pack.portuguesebr");
		mLanguagePack.put(TURKISH, "com.ray.pack.turkish");
		mLanguagePack.put(RUSSIAN, "com.ray.pack.russian");
		mLanguagePack.put(GERMAN, "com.ray.pack.german");
		mLanguagePack.put(SPANISH, "com.ray.pack.spanish");
		mLanguagePack.put(CHINESE, "com.ray.pack.chinese");
		
		/* RayColor - Google Material Color Palette */
		mColorsMap.put(COLOR_RED, RayColor.RED);
		mColorsMap.put(COLOR_PINK, RayColor.PINK);
		mColorsMap.put(COLOR_PURPLE, RayColor.PURPLE);
		mColorsMap.put(COLOR_DEEP_PURPLE, RayColor.DEEP_PURPLE);
		mColorsMap.put(COLOR_INDIGO, RayColor.INDIGO);
		mColorsMap.put(COLOR_BLUE, RayColor.BLUE);
		mColorsMap.put(COLOR_LIGHT_BLUE, RayColor.LIGHT_BLUE);
		mColorsMap.put(COLOR_CYAN, RayColor.CYAN);
		mColorsMap.put(COLOR_TEAL, RayColor.TEAL);
		mColorsMap.put(COLOR_GREEN, RayColor.GREEN);
		mColorsMap.put(COLOR_LIGHT_GREEN, RayColor.LIGHT_GREEN);
		mColorsMap.put(COLOR_LIME, RayColor.LIME);
		mColorsMap.put(COLOR_YELLOW, RayColor.YELLOW);
		mColorsMap.put(COLOR_AMBER, RayColor.AMBER);
		mColorsMap.put(COLOR_ORANGE, RayColor.ORANGE);
		mColorsMap.put(COLOR_DEEP_ORANGE, RayColor.DEEP_ORANGE);
		mColorsMap.put(COLOR_BROWN, RayColor.BROWN);
		mColorsMap.put(COLOR_GRAY, RayColor.GRAY);
		mColorsMap.put(COLOR_BLUE_GRAY, RayColor.BLUE_GRAY);

		
		// Assigned here because the fields are final with no initializer.
		mMonthMap = new SparseArray<RaySpeechToken>();
		mDaysMap = new SparseArray<RaySpeechToken>();
		mMonthMap.put(0, RaySpeechToken.Date.JANUARY);
		mMonthMap.put(1, RaySpeechToken.Date.FEBRUARY);
		mMonthMap.put(2, RaySpeechToken.Date.MARCH);
		mMonthMap.put(3, RaySpeechToken.Date.APRIL);
		mMonthMap.put(4, RaySpeechToken.Date.MAY);
		mMonthMap.put(5, RaySpeechToken.Date.JUNE);
		mMonthMap.put(6, RaySpeechToken.Date.JULY);
		mMonthMap.put(7, RaySpeechToken.Date.AUGUST);
		mMonthMap.put(8, RaySpeechToken.Date.SEPTEMBER);
		mMonthMap.put(9, RaySpeechToken.Date.OCTOBER);
		mMonthMap.put(10, RaySpeechToken.Date.NOVEMBER);
		mMonthMap.put(11, RaySpeechToken.Date.DECEMBER);
		
		// Keys are Calendar.SUNDAY through Calendar.SATURDAY, so Calendar.DAY_OF_WEEK values index
		// it directly.
		mDaysMap.put(Calendar.SUNDAY, RaySpeechToken.Date.SUNDAY);
		mDaysMap.put(Calendar.MONDAY, RaySpeechToken.Date.MONDAY);
		mDaysMap.put(Calendar.TUESDAY, RaySpeechToken.Date.TUESDAY);
		mDaysMap.put(Calendar.WEDNESDAY, RaySpeechToken.Date.WEDNESDAY);
		mDaysMap.put(Calendar.THURSDAY, RaySpeechToken.Date.THURSDAY);
		mDaysMap.put(Calendar.FRIDAY, RaySpeechToken.Date.FRIDAY);
		mDaysMap.put(Calendar.SATURDAY, RaySpeechToken.Date.SATURDAY);
	}
	
	/**
	 * Expects a zero-based month as from Calendar.MONTH; values outside 0 to 11 return null.
	 */
	public static RaySpeechItem getMonth(int pMonthNum) {
		return mMonthMap.get(pMonthNum);
	}
	
	/**
	 * With pIsSimpleDate, today or yesterday returns a single token. Otherwise the list holds an
	 * extra DAY token for Hebrew and Arabic, then the weekday token, then the numeric date as TTS.
	 * That date is MM/dd/yy for US English and dd/MM/yy for other languages.
	 */
	public static ArrayList<RaySpeechItem> getDateToken(Calendar c, boolean pIsSimpleDate) {
		ArrayList<RaySpeechItem> rsi = new ArrayList<RaySpeechItem>();
		if (pIsSimpleDate) {
			/* TODAY/YESTERDAY check */
			Calendar now = Calendar.getInstance();
			if (isSameDay(c, now)) {
				rsi.add(RaySpeechToken.Time.TODAY);
				return rsi;
			} else {
				// Calendar.add normalizes, so stepping back from the first of a month lands on the
				// previous month's last day.
				now.add(Calendar.DAY_OF_MONTH, -1);
				if (isSameDay(c, now)) {
					rsi.add(RaySpeechToken.Time.YESTERDAY);
					return rsi;
				}
			}
		}
		
		/* add the day of the week */
		/* In Hebrew and Arabic Day (יום) is needed as well*/
		if (getCurrentLanguage() == HEBREW ||
			getCurrentLanguage() == ARABIC) {
				rsi.add(RaySpeechToken.Time.DAY);
		}
		
		rsi.add(mDaysMap.get(c.get(Calendar.DAY_OF_WEEK)));
		
		/* DD/MM/YY, or MM/DD/YY for US English */
		SimpleDateFormat sdf; 
		if (getCurrentLanguage() == ENGLISH_US) {
			sdf = new SimpleDateFormat("MM/dd/yy");
		} else {
			sdf = new SimpleDateFormat("dd/MM/yy");
		}
		String d = sdf.format(c.getTime());
		rsi.add(new RaySpeechTTS(d));
		
		return rsi;
	}
	
	public static ArrayList<RaySpeechItem> getDateToken() {
		return getDateToken(Calendar.getInstance(), false);
	}
	
	public static ArrayList<RaySpeechItem> getTimeToken() {
		return getTimeToken(Calendar.getInstance());
	}
	
	/**
	 * Formats the time as a 24-hour HH:mm string spoken as one TTS item.
	 */
	public static ArrayList<RaySpeechItem> getTimeToken(Calendar c) {
		ArrayList<RaySpeechItem> rsi = new ArrayList<RaySpeechItem>();
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		String t = sdf.format(c.getTime());
		rsi.add(new RaySpeechTTS(t));
		return rsi;
	}
	
	/**
	 * Compares calendar dates only, like isEqual.
	 */
	private static boolean isSameDay(Calendar c1, Calendar c2) {
		return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) &&
				c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH) &&
				c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH);
	}
	
	/**
	 * Multiplies free blocks by block size, converts to GiB and rounds to two decimals; for
	 * example 1,610,612,736 bytes gives 1.5. The product is computed in long before the division.
	 */
	public static double getSDCardFreeSpace(){
		String path = SoltaLin.getLargestSDCard();
		if (path==null) return 0;
		StatFs stat = new StatFs(path);
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		double gigaAvailable = availableBlocks * blockSize / (double)(1024 * 1024 * 1024);
		return Math.round(gigaAvailable*100.0)/100.0;
	}
	/**
	 * The stored "ray_server_url" setting wins; the default applies only when it is absent.
	 */
	public static String getRayServer(Context context){
		String rayServer=RaySettings.getSetting(context, "ray_server_url");
		if (rayServer==null){
			rayServer=DEFAULT_RAY_SERVER;
		}
		return rayServer;
	}
	/**
	 * screenSoundOff inserts an empty row keyed by the package name as the last path segment, and
	 * screenSoundOn deletes it. Both do nothing when the provider is absent.
	 */
	public static void screenSoundOff(Context context,String packageName){
		if (isProviderExist(context, SoltaLinScreenProvider.CONTENT_URI)){
			 ContentResolver cr = context.getContentResolver();
			 cr.insert(Uri.withAppendedPath(SoltaLinScreenProvider.CONTENT_URI, packageName), new ContentValues());
		}
	}
	public static void screenSoundOn(Context context,String packageName){
		if (isProviderExist(context, SoltaLinScreenProvider.CONTENT_URI)){
			 ContentResolver cr = context.getContentResolver();
			 cr.delete(Uri.withAppendedPath(SoltaLinScreenProvider.CONTENT_URI, packageName), null, null);
		}
	}
	/**
	 * Same insert-to-enable and delete-to-disable pattern against the wifi lock provider, keyed by
	 * package name.
	 */
	public static void wifiLockOn(Context context,String packageName){
		if (isProviderExist(context, SoltaLinWifiLockProvider.CONTENT_URI)){
			 ContentResolver cr = context.getContentResolver();
			 cr.insert(Uri.withAppendedPath(SoltaLinWifiLockProvider.CONTENT_URI, packageName), new ContentValues());
		}
	}
	public static void wifiLockOff(Context context,String packageName){
		if (isProviderExist(context, SoltaLinWifiLockProvider.CONTENT_URI)){
			 ContentResolver cr = context.getContentResolver();
			 cr.delete(Uri.withAppendedPath(SoltaLinWifiLockProvider.CONTENT_URI, packageName), null, null);
		}
	}
	
	/**
	 * Reads the file in 1 KB chunks into an MD5 digest and returns 32 lowercase hex characters.
	 */
	public static String getMD5CheckSum(File pFile) throws NoSuchAlgorithmException, IOException {

	    MessageDigest md = MessageDigest.getInstance("MD5");
	    FileInputStream fis = new FileInputStream(pFile);

	    byte[] dataBytes = new byte[1024];
	 
	    int nread = 0; 
	 
	    while ((nread = fis.read(dataBytes)) != -1) {
	      md.update(dataBytes, 0, nread);
	    };
	    
	    if (fis != null) {
	    	try {
	    		fis.close();
	    	} catch (Exception e) {
	    		
	    	}
	    }
	 
	    byte[] mdbytes = md.digest();
	 
	    //convert the byte to hex format
	    StringBuffer sb = new StringBuffer();
	    for (int i = 0; i < mdbytes.length; i++) {
	    	// Integer.toHexString gives one character for values below 16, so a leading zero is
	    	// added; byte 0x0a becomes "0a".
	    	if ((0xff & mdbytes[i]) < 0x10) {
	              sb.append("0" + Integer.toHexString((0xFF & mdbytes[i])));
	          } else {
	              sb.append(Integer.toHexString(0xFF & mdbytes[i]));
	          }
	    }
	    
	    return sb.toString().toLowerCase();
	}
	
	/**
	 * Inserts the message into the SMS provider and returns the Uri of the new row.
	 */
	public static Uri registerSMS(Context context,int type, String phone, String body, String audioFile, int isRead, long date){
		ContentValues values=new ContentValues();
		values.put("type", type);
		values.put("phone_num", phone);
		values.put("body", body);
		values.put("audio_file", audioFile);
		values.put("is_read", isRead);
		values.put("received_date", date);
		return context.getContentResolver().insert(RaySmsProvider.CONTENT_URI, values);
	}
	
	/**
	 * True only when the setting is exactly "1".
	 */
	private static boolean getIsNeedSMSSendAck(Context context) {
		boolean isSendAck = false;
		String sendAck = RaySettings.getSetting(context, "ray_sms_send_ack");
		if (sendAck != null && sendAck.equals("1"))
			isSendAck = true;
		return isSendAck;
	}
	
	/**
	 * The message is recorded first, as outgoing and unread with a random string in audio_file,
	 * because the new row's id is needed. That id is the SMS_ID extra and, hashed, the request
	 * code of both PendingIntents. The delivery intent exists only when acknowledgements are
	 * enabled; otherwise the delivery list holds a null element. FLAG_UPDATE_CURRENT replaces
	 * extras on an existing matching PendingIntent.
	 */
	public static void sendSms(Context context,String number, String body) throws Exception
	{
		String randPref = SpeechUtils.getRandomString();;
		Uri uri=registerSMS(context, SmsElement.OUT, number, body, randPref, SmsElement.UNREAD, System.currentTimeMillis());
		String id = uri.getLastPathSegment();
		
		
		boolean isNofityStatus = getIsNeedSMSSendAck(context);
		PendingIntent deliveredPI = null;
		
		if (isNofityStatus) {
			Intent intent = new Intent("com.ray.communication.sms.SMS_ACK");
			intent.putExtra("SMS_ID",id);
			deliveredPI = PendingIntent.getBroadcast(context, 
			            id.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);	
		}
		
		ArrayList<PendingIntent> pIns=new ArrayList<PendingIntent>();
		pIns.add(deliveredPI);
		
		Intent sentIntent = new Intent("com.ray.communication.sms.SMS_SENT");
		sentIntent.putExtra("PHONE_NUMBER",number);
		sentIntent.putExtra("MESSAGE",body);
		PendingIntent sentPI = PendingIntent.getBroadcast(
	            context, id.hashCode(), sentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		ArrayList<PendingIntent> sIns=new ArrayList<PendingIntent>();
		sIns.add(sentPI);
		
		SmsManager sm = SmsManager.getDefault();
		ArrayList<String> parts=sm.divideMessage(body);
		sm.sendMultipartTextMessage(number, null, parts, sIns, pIns);
		
	}
	
/**
 * Sends without a provider row. The delivery intent uses request code 0 with no id extra. The sent
 * intent's request code is the hash of number plus body, so repeated identical messages share and
 * update one PendingIntent.
 */
public static void sendSmsWithoutRegisterInApp(Context context,String number, String body) throws Exception
{
		
		
		boolean isNofityStatus = getIsNeedSMSSendAck(context);
		PendingIntent deliveredPI = null;
		
		if (isNofityStatus) {
			Intent intent = new Intent("com.ray.communication.sms.SMS_ACK");
			deliveredPI = PendingIntent.getBroadcast(context, 
			            0, intent, 0);	
		}
		
		ArrayList<PendingIntent> pIns=new ArrayList<PendingIntent>();
		pIns.add(deliveredPI);
		
		Intent sentIntent = new Intent("com.ray.communication.sms.SMS_SENT");
		sentIntent.putExtra("PHONE_NUMBER",number);
		sentIntent.putExtra("MESSAGE",body);
		PendingIntent sentPI = PendingIntent.getBroadcast(
	            context, (number + body).hashCode(), sentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		ArrayList<PendingIntent> sIns=new ArrayList<PendingIntent>();
		sIns.add(sentPI);
		
		SmsManager sm = SmsManager.getDefault();
		ArrayList<String> parts=sm.divideMessage(body);
		sm.sendMultipartTextMessage(number, null, parts, sIns, pIns);
		
	}
	
	/**
	 * True when the marker file exists in the home package's files directory.
	 */
	public static boolean isRayMode() { 
		File f = new File("/data/data/com.ray.home/files/" + RAY_MODE_FILE);
		return f.exists();
	}
	
	/**
     * Listener for Shake Detection
     */
    public interface OnShakeDetectListener {
        void onShakeDetected();
    }
    
    /**
     * Listener for finished Speak
     */
    public interface OnSpeechCompleteListener {
    	/**
    	 * speak with an array attaches this listener only to the last item, so it is notified once
    	 * per batch.
    	 */
    	void onSpeechComplete();
    }
    
    /**
     * Set the speed of the speech engine.
     * @param speed Values of 1f = Normal Speed, 0.5f = Half Speed  
     */
    
    public void setSpeechSpeed(float speed) {
		// No effect when no speech controller exists.
		if (mSpeechController != null) {
			mSpeechController.setSpeechSpeed(speed);
		}
    }
	
    /**
     * Get the speed of the speech engine.
     * @return Returns 1f = Normal Speed, 0.5f = Half Speed  
     */
	public float getSpeechSpeed() {
		// Reports normal speed, 1f, when no speech controller exists.
		float speed = 1f;
		if (mSpeechController != null) {
			speed = mSpeechController.getSpeechSpeed();
		}
		
		return speed;
	}
	
	public void updateLanguage(int language) {
		if (mSpeechController != null) {
			mSpeechController.updateLanguage(language);
		}
	}
	
	/**
	 * CONNECTED takes precedence, then CONNECTING; otherwise the result is DISCONNECTED.
	 */
	public int getWifiStatus() {
    	 ConnectivityManager connManager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

         NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
         if (mWifi.isConnected()) {
         	return SoltaLin.CONNECTED;
         } else {
             //Wifi is disconnect
         	if (mWifi.isConnectedOrConnecting()) {
         		return SoltaLin.CONNECTING;
         	}
         }
         
         //Wifi not exist
         return SoltaLin.DISCONNECTED;
    }
	
	/**
	 * A null or unavailable mobile network is reported as DISCONNECTED before the connected and
	 * connecting checks.
	 */
	public int getMobileStatus() {
   	 ConnectivityManager connManager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo mMobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);          if (mMobile != null && mMobile.isAvailable()) {
        	if (mMobile.isConnected()) {
        		return SoltaLin.CONNECTED;
	        } else {
	            //Mobile is disconnected
	        	if (mMobile.isConnectedOrConnecting()) {
	        		return SoltaLin.CONNECTING;
	        	}
	        }
        }
        
        //Mobile is disabled
        return SoltaLin.DISCONNECTED;
   }
	
    /**
     * Removes the code points U+05B0 to U+05B9, U+05BC and U+05C0 to U+05C4 and leaves other
     * characters as they are; null is returned unchanged.
     */
    public static String cleanNikudFromString(String str){
    	if (str==null){
    		return str;
    	}
    	str = str.replace("\u05B0", "");
    	str = str.replace("\u05B1", "");
    	str = str.replace("\u05B2", "");
    	str = str.replace("\u05B3", "");
    	str = str.replace("\u05B4", "");
    	str = str.replace("\u05B5", "");
    	str = str.replace("\u05B6", "");
    	str = str.replace("\u05B7", "");
    	str = str.replace("\u05B8", "");
    	str = str.replace("\u05B9", "");
    	str = str.replace("\u05C0", "");
    	str = str.replace("\u05C1", "");
    	str = str.replace("\u05C2", "");
    	str = str.replace("\u05C3", "");
    	str = str.replace("\u05C4", "");
    	str = str.replace("\u05BC", "");
    	return str;
    }
	
    public boolean isLanguageAvailableInTTS(int language) {
    	return mSpeechController.isLanguageAvailable(language);
    }
    
    /**
     * A non-directory at the folder path is deleted first so that mkdirs can create the directory
     * in its place.
     */
    public static File getLanguageFolder(){
    	final File packDir=new File(getLanguageFolderPath());
    	if (!packDir.isDirectory()) packDir.delete();
    	if (!packDir.exists()) packDir.mkdirs();
    	return packDir;
    }
    public static String getLanguageFolderPath(){
    	return Environment.getExternalStorageDirectory().getAbsolutePath() + LANGUAGE_LOCATION;
    }
    
  	/**
  	 * Lists zips whose names end with the package name plus ".zip". A single match is returned
  	 * whatever its name. With several, the text before the first dot is parsed as a version and
  	 * the highest wins, so "12.com.ray.pack.french.zip" beats "3.com.ray.pack.french.zip".
  	 * Unparseable names count as 0 and are not picked, and ties keep the first seen. The result is
  	 * null when nothing is found or no candidate parses above 0.
  	 */
  	public static String getLatestLanguagePack(final String languagePackage){
    	File packDir=getLanguageFolder();
    	String[] fileList = packDir.list(new FilenameFilter() {
			
			@Override
			public boolean accept(File dir, String filename) {
				if (filename.endsWith(languagePackage+".zip"))
					return true;
				else 
					return false;
			}
		});
    	String file = null;
    	if (fileList==null) 
    		file = null;
    	else if (fileList.length<1)
    		file = null;
    	else if (fileList.length==1)
    		file = fileList[0];
    	else {
    		int max=0;
    		for (String s : fileList){
    			int version = 0;
    			try {
    				version=Integer.parseInt(s.split("\\.")[0]);
    			} catch (Exception e){}
    			catch (Error e){}
    			if (version>max) {
    				max=version;
    				file=s;
    			}
    		}
    	}
    	return (file==null) ? null : getLanguageFolderPath() +"/"+file;
    }
   /**
    * Reports installation by whether PackageManager throws NameNotFoundException for the name.
    */
   public static boolean isPackageExist(Context context,String packageName){
	    PackageManager pm = context.getPackageManager();
	    boolean app_installed = false;
	    try{
	        pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
	        app_installed = true;
	    } catch (PackageManager.NameNotFoundException ex){
	        app_installed = false;
	    }
	    return app_installed;
	}
	
	public void setPermissionsCheckRunTime() {
		mPermissionsCheckRunTime = System.currentTimeMillis();
	}
	
	public long getPermissionsCheckRunTime() {
		return mPermissionsCheckRunTime;
	}

	/**
	 * Returns 0 when the "menu_style" setting is missing or not an integer.
	 */
	public int getMenuStyle(){
		String menuStr = RaySettings.getSetting(mContext, "menu_style");;
		int menuStyle=0;
		if(menuStr != null){
			try{
				menuStyle=Integer.parseInt(menuStr);
			}catch (Exception e) {
			}
		}
		return menuStyle;
	}
	/**
	 * Returns null when neither setting exists or the theme value is 0. The color id is looked up
	 * in mColorsMap, and unknown ids, including 0, become green. For example "ui_theme" 2 with
	 * "ui_color" 6 gives the light theme in blue. A theme value without a case, such as 3, leaves
	 * the result null.
	 */
	public RayTheme getTheme(){
		String themeStr = RaySettings.getSetting(mContext, "ui_theme");;
		int theme=0;
		if(themeStr != null){
			try{
				theme=Integer.parseInt(themeStr);
			}catch (Exception e) {
			}
		}
		
		String colorStr = RaySettings.getSetting(mContext, "ui_color");;
		int colorId=0;
		if(colorStr != null){
			try{
				colorId=Integer.parseInt(colorStr);
			}catch (Exception e) {
			}
		}
		RayTheme rayTheme=null;
		
		if ((themeStr == null && colorStr == null) || theme==0){
			rayTheme = null;
		}
		else{
			RayColor color = mColorsMap.get(colorId);
			
			if (color == null){
				color = RayColor.GREEN;
			}
			switch (theme) {
			case THEME_DARK:
				rayTheme=RayTheme.getDarkTheme(color);
				break;
			case THEME_LIGHT:
				rayTheme=RayTheme.getLightTheme(color);
				break;
			case THEME_BLACK:
				rayTheme=RayTheme.getBlackTheme(color);
				break;
			}

		}
		
		return rayTheme;
	}
	
	/**
	 * Returns 0 (TEXT_SIZE_NORMAL) when the "text_size" setting is missing or not an integer.
	 */
	public int getTextSize(){
		String txtStr = RaySettings.getSetting(mContext, "text_size");;
		int textSize=0;
		if(txtStr != null){
			try{
				textSize=Integer.parseInt(txtStr);
			}catch (Exception e) {
			}
		}
		return textSize;
	}
	
	public int getScrollType(){
		String scrlStr = RaySettings.getSetting(mContext, "scroll_type");
		int scrollType = 0;
		if (scrlStr != null){
			try {
				scrollType=Integer.parseInt(scrlStr);
			} catch (Exception e) {
			}
		}
		return scrollType;
	}
	
    /**
     * Non-positive input gives null. Hours, minutes and seconds are zeroed, but milliseconds are
     * left as they were in the input.
     */
    public static Calendar getStartDayDate(long pDate) {
    	Calendar c;
    	if (pDate <= 0){
    		c = null;
    	} else {
	    	c =  Calendar.getInstance();
	    	c.setTimeInMillis(pDate);
	    	c.set(Calendar.HOUR_OF_DAY, 0);
	    	c.set(Calendar.MINUTE, 0);
	    	c.set(Calendar.SECOND, 0);
       	}
    	return c;
    }
    
    /**
     * Non-positive input gives null. The time is set to 23:59:59 with the input's milliseconds
     * kept.
     */
    public static Calendar getEndDayDate(long pDate) {
    	Calendar c;
    	if (pDate <= 0){
    		c = null;
    	} else {
    		c =  Calendar.getInstance();
	    	c.setTimeInMillis(pDate);
	    	c.set(Calendar.HOUR_OF_DAY, 23);
	    	c.set(Calendar.MINUTE, 59);
	    	c.set(Calendar.SECOND, 59);
       }
    	return c;
    }
}
