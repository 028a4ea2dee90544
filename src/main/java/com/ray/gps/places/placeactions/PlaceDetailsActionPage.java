/*
 * Shows the action menu for one stored place. onLoadRayPage looks the place up by index in the
 * application's place list and copies its values into fields. populateElements builds two menus,
 * one with info, reviews and call and one that adds removal, and shows the removal menu only when
 * the place's creator matches the current account's user id. Info and removal go through separate
 * screens started for a result, and onActivityResult handles their replies. Reviews open as a
 * pushed page, and calling dials the stored phone number.
 */
package com.ray.gps.places.placeactions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.ray.framework.v3.activity.OnActionSelectedListener;
import com.ray.framework.v3.activity.RayActionElement;
import com.ray.framework.v3.activity.RayActionPage;
import com.ray.gps.GPSApplication;
import com.ray.gps.R;
import com.ray.gps.places.mainactions.ConfirmActivity;
import com.ray.gps.places.placereviewsactions.PlaceReviewListPage;
import com.ray.gps.places.placesmanager.RayPlace;
import com.ray.gps.places.utilities.ReviewUtils;
import com.ray.gps.places.utilities.SpeechTokens;
import com.ray.gps.places.waiting.RayWaitingScreenForServer;
import com.soltalin.SoltaLin;
import com.tallanex.speech.RaySpeechFile;
import com.tallanex.speech.RaySpeechItem;
import com.tallanex.speech.RaySpeechToken;

public class PlaceDetailsActionPage extends RayActionPage
{
	/**
	 * Request codes for startActivityForResult; onActivityResult acts only on
	 * REQUEST_REMOVE_CURRENT_PLACE and REQUEST_INFO.
	 */
	public static final int REQUEST_REMOVE_CURRENT_PLACE = 3;
	public static final int REQUEST_MAKE_PLACE_CALL = 4;
	public static final int REQUEST_INFO = 5;
	public static final int REQUEST_LOCATION_UPDATE = 1;
	
	/**
	 * Argument keys: the place's index into the application's place list, and a fallback title
	 * that getPageName uses for generic places.
	 */
	public static final String PLACE_IDX_EXTRA = "PLACE_IDX_EXTRA";
	private final static String LOG_TAG = "PLACE_DETAILS_ACTION";
	public static final String PLACE_NAME_EXTRA = "PLACE_NAME_EXTRA";
	
	private GPSApplication mGPSApplication;
	
	private int mPlaceIdx;
	/**
	 * Fetched by mPlaceIdx in onLoadRayPage; the fields below are copied from it once at that
	 * point.
	 */
	private RayPlace mPlaceDetails;
	
	private String mId;
	private String mGoogleId;
	private String mFoursquareId;
	private String mUid;
	private String mName;
	private String mPhone;
	private boolean mIsPublic;
	
	private String mCreatedBy;
	/**
	 * User id part of the signed-in account, compared with mCreatedBy to decide whether removal is
	 * offered; for example, account abc@xyz gives abc, and an account without @ is used whole.
	 */
	private String mCurUserId;

	/**
	 * Two prebuilt menus with separate element instances; the delete menu puts removal at index 2,
	 * between reviews and call.
	 */
	private RayActionElement[] mNavActionsNoDelete;
	private RayActionElement[] mNavActionsWithDelete;
	
	@Override
	public void onSelect()
	{
	}

	/**
	 * Relies on onLoadRayPage having set mCreatedBy and mCurUserId. Every listener ignores
	 * actionId, and each element calls one fixed method.
	 */
	@Override
	public void populateElements()
	{
		Log.i(LOG_TAG,"mCurUserId: " + mCurUserId);
		Log.i(LOG_TAG,"mCreatedBy: " + mCreatedBy);
		
		mNavActionsNoDelete = new RayActionElement[3];
		
		RayActionElement getBasicInfo = new GetBasicInfoElement();
		getBasicInfo.setActionListener(new OnActionSelectedListener()
		{
			@Override
			public void onActionSelected(int actionId)
			{
				getPlaceInfo();
			}
		});
		mNavActionsNoDelete[0] = getBasicInfo;
		
		RayActionElement getReviews = new GetPlaceReviewsElement();
		getReviews.setActionListener(new OnActionSelectedListener()
		{
			@Override
			public void onActionSelected(int actionId)
			{
				getPlaceReviews();
			}
		});
		mNavActionsNoDelete[1] = getReviews;
		
		RayActionElement callPlace = new CallPlaceElement();
		callPlace.setActionListener(new OnActionSelectedListener()
		{
			@Override
			public void onActionSelected(int actionId)
			{
				callPlace();
			}
		});
		mNavActionsNoDelete[2] = callPlace;
		
		mNavActionsWithDelete = new RayActionElement[4];
		
		RayActionElement getBasicInfo1 = new GetBasicInfoElement();
		getBasicInfo1.setActionListener(new OnActionSelectedListener()
		{
			@Override
			public void onActionSelected(int actionId)
			{
				getPlaceInfo();
			}
		});
		mNavActionsWithDelete[0] = getBasicInfo1;
		
		RayActionElement getReiveiws1 = new GetPlaceReviewsElement();
		getReiveiws1.setActionListener(new OnActionSelectedListener()
		{
			@Override
			public void onActionSelected(int actionId)
			{
				getPlaceReviews();
			}
		});
		mNavActionsWithDelete[1] = getReiveiws1;
		
		RayActionElement removePlace = new RemovePlaceElement();
		removePlace.setActionListener(new OnActionSelectedListener()
		{
			@Override
			public void onActionSelected(int actionId)
			{
				removePlace();
			}
		});
		mNavActionsWithDelete[2] = removePlace;
		
		RayActionElement callPlace1 = new CallPlaceElement();
		callPlace1.setActionListener(new OnActionSelectedListener()
		{
			@Override
			public void onActionSelected(int actionId)
			{
				callPlace();
			}
		});
		mNavActionsWithDelete[3] = callPlace1;
		
		// Only the user who created the place may remove it
		if(mCreatedBy.equals(mCurUserId))
		{
			setElements(mNavActionsWithDelete);
		}
		else
		{
			setElements(mNavActionsNoDelete);
		}
		
	}

	/**
	 * When the stored name is the literal marker GENERIC_RAY_PLACE, the title comes from the
	 * PLACE_NAME_EXTRA argument; otherwise it is the stored name, so a place named Cafe is titled
	 * Cafe whatever the argument holds.
	 */
	@Override
	protected RaySpeechItem getPageName()
	{
		String itemTitle = getArguments().getString(PLACE_NAME_EXTRA);
		
		Log.i(LOG_TAG,"Place details: " + mPlaceDetails.toString());
		RaySpeechToken placeTitle;
		Log.i(LOG_TAG,"mName: " + mName);
		if(mName.equals("GENERIC_RAY_PLACE"))
		{
			Log.i(LOG_TAG,"GENERIC_PLACE_NAME: " + itemTitle);
			placeTitle = new RaySpeechToken(itemTitle);
		}
		else
		{
			Log.i(LOG_TAG,"Place name: " + mName);
			placeTitle = new RaySpeechToken(mName);
		}
		return placeTitle;
	}

	/**
	 * Must run before populateElements, getPageName and sayTitle, which all read fields set here.
	 * A missing PLACE_IDX_EXTRA gives index -1, which is passed to getPlaceByIdx unchanged.
	 */
	@Override
	public void onLoadRayPage()
	{
		mGPSApplication = (GPSApplication) getActivity().getApplication();
		
		Bundle args = getArguments();
		mPlaceIdx = args.getInt(PLACE_IDX_EXTRA,-1);
		Log.i(LOG_TAG,"placeIdx: " + mPlaceIdx);
		// User id is the account name without its domain part
		mCurUserId = SoltaLin.getRayAccount(getActivity()).split("@")[0];
		mPlaceDetails = mGPSApplication.getPlaceByIdx(mPlaceIdx);
		
		mId = mPlaceDetails.id;
		mGoogleId = mPlaceDetails.google_place_id;
		mFoursquareId = mPlaceDetails.foursquare_place_id;
		mUid = mPlaceDetails.uid;
		mCreatedBy = mPlaceDetails.created_by;
		mName = mPlaceDetails.name;
		mPhone = mPlaceDetails.phone;
		mIsPublic =mPlaceDetails.isPublic;
		
		setRayPageIcon(R.drawable.ic_places);
		
		
	}
	
	/**
	 * Opens the waiting screen with the place index; a RESULT_OK reply under REQUEST_INFO makes
	 * onActivityResult reapply the menu chosen by the creator check.
	 */
	public void getPlaceInfo()
	{
		Intent getPlaceInfo = new Intent(getActivity(),RayWaitingScreenForServer.class);
		getPlaceInfo.putExtra("WAITING_MSG_FOR_SERVER_EXTRA", "Retrieving place information");
		getPlaceInfo.putExtra("PLACE_ARRAY_IDX_EXTRA", mPlaceIdx);
		startActivityForResult(getPlaceInfo,REQUEST_INFO);

	}

	/**
	 * Asks for a yes/no confirmation first; the removal itself starts only from onActivityResult,
	 * when the confirm extra is true.
	 */
	public void removePlace()
	{
		Intent removePlaceChoice = new Intent(getActivity(),ConfirmActivity.class);
		removePlaceChoice.putExtra("EXTRA_TITLE", SpeechTokens.REMOVE_PLACE_CHOICE.getText());
		removePlaceChoice.putExtra("EXTRA_YES_NO_DIALOG", true);
		startActivityForResult(removePlaceChoice,REQUEST_REMOVE_CURRENT_PLACE);

	}

	/**
	 * Reviews open as a page pushed on top of this one, keyed by the same list index rather than
	 * by a place id.
	 */
	public void getPlaceReviews()
	{
		PlaceReviewListPage reviewListPage = new PlaceReviewListPage();
		Bundle args = new Bundle();
		args.putInt(PlaceReviewListPage.NEARBY_PLACE_ID_EXTRA,mPlaceIdx);
		reviewListPage.setArguments(args);
		getDalviRix().pushRayPage(reviewListPage);
	}

	/**
	 * A null or empty number speaks NO_PHONE_NUMBER instead; otherwise ACTION_CALL dials directly
	 * with a tel: URI, such as tel:5551234.
	 */
	public void callPlace()
	{
		if(mPhone != null && !mPhone.equals(""))
		{
			Log.i(LOG_TAG,"Phone number: " + mPhone);
			Intent makeCall = new Intent(Intent.ACTION_CALL);
			makeCall.setData(Uri.parse("tel:" + mPhone));
			startActivityForResult(makeCall,REQUEST_MAKE_PLACE_CALL);	
		}
		else
		{
			mSoltaLin.speak(SpeechTokens.NO_PHONE_NUMBER);
		}
	}

	/**
	 * Generic places are spoken from a local speech file found from the place id, since their
	 * stored name is only the marker; named places are spoken as text split by language.
	 */
	@Override
	public void sayTitle()
	{
		
		Log.i(LOG_TAG,"Say Title");
		if(mName.equals("GENERIC_RAY_PLACE"))
		{
			mSoltaLin.speak(new RaySpeechFile(ReviewUtils.getLocalPath(mId)));
		}
		else
		{
			Log.i(LOG_TAG,"Place name: " + mName);
			mSoltaLin.speak(SpeechTokens.getSpeechItemsSplitByLanguage(mName));
		}
	}

	/**
	 * Results from other requests, and any result that is not RESULT_OK, reach only the
	 * superclass.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REQUEST_REMOVE_CURRENT_PLACE && resultCode == Activity.RESULT_OK)
		{
			// A missing extra counts as no, so nothing is removed.
			boolean removePlaceChoice = data.getBooleanExtra("EXTRA_CONFIRM", false);
			
			if(removePlaceChoice)
			{
				Intent removePlace = new Intent(getActivity(),RayWaitingScreenForServer.class);
				removePlace.putExtra("WAITING_MSG_FOR_SERVER_EXTRA", "Removing current place");
				removePlace.putExtra("PLACE_ID", mId);
				removePlace.putExtra("PLACE_ARRAY_IDX_EXTRA", mPlaceIdx);
				// Public places are removed from the public_ray collection, and all others from
				// the collection named by the place's uid.
				if(mIsPublic)
				{
					removePlace.putExtra("COLL_ID_FOR_REMOVAL_EXTRA", "public_ray");
				}
				else
				{
					removePlace.putExtra("COLL_ID_FOR_REMOVAL_EXTRA", mUid);
				}
				// Started without a request code, so this page is popped at once instead of
				// waiting for the removal outcome.
				startActivity(removePlace);
				
				getDalviRix().forcePopRayPage();
			}
		}
		else if(requestCode == REQUEST_INFO && resultCode == Activity.RESULT_OK)
		{
			if(mCreatedBy.equals(mCurUserId))
			{
				setElements(mNavActionsWithDelete);
			}
			else
			{
				setElements(mNavActionsNoDelete);
			}
		}

	}
}
