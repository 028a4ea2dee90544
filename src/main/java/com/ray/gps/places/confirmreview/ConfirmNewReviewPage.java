/*
 * Page that asks the user whether to save a new review, can play that review back, and reports the
 * choice to the activity that launched it. onLoadRayPage reads the review path and a place index
 * from the launching intent and copies both into mResultIntent. populateElements wires the yes, no
 * and play elements to selectYes, selectNo and readNewReview. The yes and no handlers both add a
 * boolean under SELECTION_RESULT_EXTRA, return RESULT_OK with that shared intent and finish the
 * activity.
 */
package com.ray.gps.places.confirmreview;

import android.app.Activity;
import android.content.Intent;

import com.ray.framework.v3.activity.OnActionSelectedListener;
import com.ray.framework.v3.activity.RayActionElement;
import com.ray.framework.v3.activity.RayActionPage;
import com.ray.gps.R;
import com.ray.gps.places.utilities.SpeechTokens;
import com.tallanex.speech.RaySpeechFile;
import com.tallanex.speech.RaySpeechItem;
import com.tallanex.speech.RaySpeechProperties;

public class ConfirmNewReviewPage extends RayActionPage {
	
	public static String NEW_REVIEW_PATH_EXTRA = "NEW_REVIEW_PATH_EXTRA";
	public static String SELECTION_RESULT_EXTRA = "SELECTION_RESULT_EXTRA";
	public static String PLACE_ARRAY_IDX_EXTRA = "PLACE_ARRAY_IDX_EXTRA";
	
	/**
	 * Values stored under SELECTION_RESULT_EXTRA; the caller tells yes from no only by this
	 * boolean, because both paths return RESULT_OK.
	 */
	public static boolean YES = true;
	public static boolean NO = false;
	
	
	private RayActionElement[] mConfirmNewReviewActions;

	private String mNewReviewPath;
	private RaySpeechProperties mRsp;
	/**
	 * Built once per page and filled in onLoadRayPage, so both answers return the same path and
	 * index extras.
	 */
	private Intent mResultIntent = new Intent();
	
	@Override
	public void populateElements() {
		
		// Array order gives the element positions: 0 is yes, 1 is no, 2 is play. Each listener
		// ignores the index it receives.
		mConfirmNewReviewActions = new RayActionElement[3];
		
		// Yes.
		RayActionElement yesElement = new YesNewReviewElement();
		yesElement.setActionListener(new OnActionSelectedListener() {
			@Override
			public void onActionSelected(int index) {
				selectYes();
			}
		});
		mConfirmNewReviewActions[0] = yesElement;

		// No.
		RayActionElement noElement = new NoNewReviewElement();
		noElement.setActionListener(new OnActionSelectedListener() {
			@Override
			public void onActionSelected(int index) {
				selectNo();
			}
		});
		mConfirmNewReviewActions[1] = noElement;
		
		// Play.
		RayActionElement readElement = new ReadReviewElement();
		readElement.setActionListener(new OnActionSelectedListener() {
			@Override
			public void onActionSelected(int index) {
				readNewReview();
			}
		});
		mConfirmNewReviewActions[2] = readElement;
		
		setElements(mConfirmNewReviewActions);
	}
	
	@Override
	public void onSelect() {
	}
	@Override
	protected RaySpeechItem getPageName(){
		return SpeechTokens.CONFIRM_SAVING_NEW_REVIEW; 
	}
	
	@Override
	public void onLoadRayPage(){
		mRsp = new RaySpeechProperties();
		mRsp.setCancelPrevious(false);
		// getStringExtra yields null when the launching intent has no path; getIntExtra below
		// yields -1 when the index is absent.
		mNewReviewPath = this.getActivity().getIntent().getStringExtra(NEW_REVIEW_PATH_EXTRA);
		
		int placeIdx = this.getActivity().getIntent().getIntExtra(PLACE_ARRAY_IDX_EXTRA, -1);
		
		// Add the information we'll need later to the result intent.
		mResultIntent.putExtra(NEW_REVIEW_PATH_EXTRA, mNewReviewPath);
		mResultIntent.putExtra(PLACE_ARRAY_IDX_EXTRA, placeIdx);
		
		setRayPageIcon(R.drawable.ic_review);
		
	}

	public void selectYes()
	{
		this.mResultIntent.putExtra(SELECTION_RESULT_EXTRA, YES);
		// The activity must be finished after setResult for the caller to receive this intent.
		this.getActivity().setResult(Activity.RESULT_OK, mResultIntent);
		this.getActivity().finish();
	}
	
	public void selectNo()
	{
		this.mResultIntent.putExtra(SELECTION_RESULT_EXTRA, NO);
		this.getActivity().setResult(Activity.RESULT_OK, mResultIntent);
		this.getActivity().finish();
	}
	
	public void readNewReview()
	{
		// Relies on onLoadRayPage having already set mNewReviewPath and mRsp. It speaks the prompt
		// token and then the review file at that path, both with mRsp.
		mSoltaLin.speak(SpeechTokens.CONFIRM_YOUR_REVIEW, mRsp);
		mSoltaLin.speak(new RaySpeechFile(mNewReviewPath), mRsp);
	}
	
	@Override
	protected void sayTitle(){
		// Speaking order is page name, then review prompt and recording, then the question about
		// making the review public.
		mSoltaLin.speak(SpeechTokens.CONFIRM_SAVING_NEW_REVIEW);
		// Read the review aloud.
		readNewReview();
		mSoltaLin.speak(SpeechTokens.CONFIRM_MAKING_REVIEW_PUBLIC, mRsp);
	}
};
