package com.soltalin;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.Log;

import com.tallanex.speech.RaySpeechEffect;
import com.tallanex.speech.RaySpeechProperties;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A system recorder
 * take the microphone input and composing it to a given file name with special support to user requesting beeps usually needed for recording time
 *
 */
public class SoltaLinRecorder {
	private MediaRecorder mRecorder;
	private Timer mTimer;
	private long mElapsed;
	private boolean mIsRecording;
	private boolean mIsRecordStarted;
	
/*
 * init defaults recorder parameters
 */
	private void initRecorder(){
		
		// MediaRecorder requires this order: source, then format, then encoder, then output file
		// and prepare.
		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		
	}
	
	/**
	 * start recording after a beep; the elapsed time is counted every interval
	 * and the recording stops once it reaches the total time.
	 * @param context must be valid to invoke system internal service
	 * @param fileName The name of the output file
	 * @param beeps the counting interval in milliseconds
	 * @param totalTime the maximal recording time in milliseconds
	 */
	public void startRecording(Context context, final String fileName,final int beeps, final int totalTime){
		
		// A second call is ignored while a beep is pending or a recording runs.
		if (!mIsRecordStarted){
			RaySpeechProperties rsp = new RaySpeechProperties ();
			
			// Recording starts only after the beep finishes, so the beep is not captured.
			rsp.setOnSpeechCompleteListener(new SoltaLin.OnSpeechCompleteListener(){
				
					@Override
					public void onSpeechComplete() {
						
						initRecorder();
						mIsRecordStarted = true;
				    	mElapsed = 0;
				    	mRecorder.setOutputFile(fileName);
					    try {
					    	
							mRecorder.prepare();
							mRecorder.start();
							Log.d ("Ray", "Start");
							TimerTask recTimer = new TimerTask () {

								@Override
								public void run() {
									// For example, beeps=1000 and totalTime=5000 means five ticks,
									// and it stops at 5000 ms. The first tick comes one interval
									// after start.
									mElapsed += beeps;
									if(mElapsed>=totalTime)
									{	this.cancel();
										Log.d ("Ray","finish");
										
										// This runs on the Timer thread, not the caller's thread.
										if(mIsRecording)
											stopRecording();
									} else {
									Log.d ("Ray",mElapsed+"");
										
									}
								}
								
							};
							
							mTimer  = new Timer ();
							mTimer.scheduleAtFixedRate(recTimer, beeps, beeps);
							
							mIsRecording = true;
						} catch (Exception e) {
							// Resetting both flags lets a failed start be retried.
							mIsRecording = false;
							mIsRecordStarted = false;
							e.printStackTrace();
						}
					    
					}
				});
			
			SoltaLin.getSystem(context).speak(RaySpeechEffect.Beep.BEEP, rsp);
			
		}
	}
	
	/**
	 * stops the recording and release resources
	 */
	public boolean stopRecording () {
		
		if(mIsRecording){
			safeStop();
			mIsRecordStarted = false;
			return true;
		} else {
			//System was not recording - error message can be sent
			return false;
		}
	}
	
/**
 * TODO: to notify on recording finish
 */
	private void safeStop (){

		if(mTimer != null)
			mTimer.cancel();
		
		if(mRecorder != null)
		{
			// stop() is only valid on a started recorder, so an unstarted one is just dropped.
			if(mIsRecording){
				mRecorder.stop();
				mRecorder.release();
			}
			mRecorder = null;
		}
		mIsRecording = false;
	}
}
