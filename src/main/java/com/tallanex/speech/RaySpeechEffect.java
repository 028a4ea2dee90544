/*
 * Defines sound effects as speech tokens. Beep gathers the shared instances, each built from a
 * resource name handed to the RaySpeechToken constructor. The file lookup is inherited from that
 * parent class, since this concrete class does not override it. getTTSResource is overridden to
 * return a null result with ok false.
 */
package com.tallanex.speech;

import android.content.Context;

/**
 * A sound effect token. It has no TTS form.
 */
public class RaySpeechEffect extends RaySpeechToken{

	// ==========================================================================
	//			Beep Vars
	// ==========================================================================
	public static class Beep{
		/**
		 * Each constant is created once, when Beep is first used, and the same instance is shared
		 * by every caller. Its string is the name passed on to RaySpeechToken.
		 */
		public static final RaySpeechEffect BEEP=       new RaySpeechEffect("beep");
		public static final RaySpeechEffect LONG=       new RaySpeechEffect("beep_long");
		public static final RaySpeechEffect CYCLE=      new RaySpeechEffect("cycle_beep");
		public static final RaySpeechEffect DOWN=       new RaySpeechEffect("down_beep");
		public static final RaySpeechEffect SELECT=     new RaySpeechEffect("select_beep");
		public static final RaySpeechEffect TOUCH=      new RaySpeechEffect("touch_beep");
		public static final RaySpeechEffect UP=         new RaySpeechEffect("up_beep");
		public static final RaySpeechEffect VOLUME=     new RaySpeechEffect("volume_beep");
		public static final RaySpeechEffect WAIT=       new RaySpeechEffect("wait_beep");
		public static final RaySpeechEffect SCREEN_OUT= new RaySpeechEffect("screen_out");
		public static final RaySpeechEffect SCREEN_ACTION= new RaySpeechEffect("beep_action_screen");
		public static final RaySpeechEffect SCREEN_HOME= new RaySpeechEffect("beep_home_screen");
		public static final RaySpeechEffect SCREEN_LIST= new RaySpeechEffect("beep_list_screen");
		public static final RaySpeechEffect CANCEL=     new RaySpeechEffect("cancel_beep");
		public static final RaySpeechEffect SCREEN_LOCK=new RaySpeechEffect("lock_screen_beep");
		public static final RaySpeechEffect SCREEN_OFF= new RaySpeechEffect("screen_off");
		public static final RaySpeechEffect SCREEN_ON=  new RaySpeechEffect("screen_on");
		public static final RaySpeechEffect BOOT=       new RaySpeechEffect("boot");
	}// class Beep
	// ==========================================================================
	//			Constructors
	// ==========================================================================
	public RaySpeechEffect(String pFilePath) {
		// The name goes to the parent as is, and this class keeps no state of its own.
		super(pFilePath);
	}
	// ==========================================================================
	//			Abstract Impl
	// ==========================================================================
	@Override
	public SpeechResource getTTSResource(Context pContext){
		// Callers must test ok before reading result, because result is null here.
		return new SpeechResource(null, false);
	}
	// ==========================================================================
}//class RaySpeechEffect
