/*
 * Shows a spoken, selectable list of reviews for one nearby place and lets the user play them,
 * record a new audio review or open extra accessibility details. onLoadRayPage resolves the place
 * and user, then populateElements either starts a server wait screen to fetch audio review ids or
 * calls initReviews, which merges accessibility text, audio review ids and prefixed text reviews
 * into mPlaceReviewList and builds matching list elements. onSelect maps the chosen index back
 * onto that list, and onActivityResult chains recorder, confirmation and upload activities through
 * distinct request codes before rebuilding the list.
 */
package com.ray.gps.places.placereviewsactions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.ray.framework.v3.activity.RayElement;
import com.ray.framework.v3.activity.RayListPage;
import com.ray.gps.GPSApplication;
import com.ray.gps.R;
import com.ray.gps.places.confirmreview.ConfirmNewReview;
import com.ray.gps.places.confirmreview.ConfirmNewReviewPage;
import com.ray.gps.places.placesmanager.RayPlace;
import com.ray.gps.places.utilities.ReviewUtils;
import com.ray.gps.places.utilities.SpeechTokens;
import com.ray.gps.places.waiting.RayWaitingScreenForServer;
import com.soltalin.SoltaLin;
import com.tallanex.speech.RaySpeechEffect;
import com.tallanex.speech.RaySpeechFile;
import com.tallanex.speech.RaySpeechItem;
import com.tallanex.speech.RaySpeechProperties;
import com.tallanex.speech.RaySpeechToken;

import java.io.File;
import java.util.ArrayList;

public class PlaceReviewListPage extends RayListPage {   
   
   public static String LOG_TAG = "REVIEWS LIST";
   
   public static String NEARBY_PLACE_ID_EXTRA = "NEARBY_PLACE_ID_EXTRA";
   /**
    * Request codes for startActivityForResult; onActivityResult tells the flows apart only by
    * these values, so they must stay distinct.
    */
   public static int REQUEST_AUDIO_REVIEWS_ID = 0;
   public static int REQUEST_AUDIO_REVIEW_DOWNLOAD = 1;
   public static int REQUEST_RECORDER = 2;
   public static int REQUEST_ADD_NEW_AUDIO_MSG = 3;
   public static int REQUEST_SAVE_AUDIO_REVIEW = 4;
   
   /**
    * Each text review string in the place begins with one of these tags, and GOOGLE and FOURSQUARE
    * tags are both 17 characters, so a single prefix length splits either kind.
    */
   public static String GOOGLE_REVIEW_TYPE = "gogle_review_type";
   public static String FOURSQUARE_REVIEW_TYPE = "forsq_review_type";
   public static String AUDIO_REVIEW_TYPE = "audio_review_type";
   public static String ACCESS_INFO_TYPE = "accessbility_type";
   
   /**
    * Evaluates to 17; initReviews cuts this many characters off the front of every stored text
    * review to get its type.
    */
   public static int REVIEW_TYPE_LENGTH = GOOGLE_REVIEW_TYPE.length();
   
   private GPSApplication mGPSApplication;
      
   /**
    * Review at index i here is shown as list element i + 1, because element 0 is always "Read all
    * reviews" when the list is non-empty.
    */
   ArrayList<PlaceReview> mPlaceReviewList;
      
   private int mRayPlaceIdx;
   private RayPlace mPlace;
   private String mUserId;
   
   /**
    * Name and path of the recording in progress, kept in fields because they are needed again when
    * the recorder and confirmation results arrive.
    */
   private String mNewRecordingName;
   private String mRecordingPath;  

   /**
    * When true, the list carries one extra last element that opens the custom accessibility page,
    * which shifts the "Add new audio review" element from the last slot to the one before it.
    */
   private boolean mCustomizedAccessAvail = false;
   
   /**
    * Shared by readAllReviews so the beeps and reviews it queues are spoken with cancel-previous
    * turned off.
    */
   private RaySpeechProperties mRsp;
      
   
   /**
    * Must run before populateElements, since initReviews and retrieveReviews read mPlace and
    * getRecordingName reads mUserId.
    */
   public void onLoadRayPage() {
   
      mGPSApplication = (GPSApplication)getActivity().getApplication();
   
      Bundle b = getArguments();
      // Falls back to -1 when the argument is missing; that index is passed as is to
      // getPlaceByIdx.
      mRayPlaceIdx = b.getInt(NEARBY_PLACE_ID_EXTRA, -1);
      
      Log.i(LOG_TAG, "PlaceIdx: " + mRayPlaceIdx);      
      
      mPlace = mGPSApplication.getPlaceByIdx(mRayPlaceIdx);
      // Keeps only the part before the first '@'; an account without '@' is used whole.
      mUserId = SoltaLin.getRayAccount(getActivity()).split("@")[0];
      
      mRsp = new RaySpeechProperties();
      mRsp.setCancelPrevious(false);
            
      setRayPageIcon(R.drawable.ic_review);
   }
   
   /**
    * A null audio id list means reviews were never fetched, so the list is built later when the
    * fetch result arrives; otherwise it is built right away.
    */
   public void populateElements() {      

      if (mGPSApplication.getAudioReviewsIdList() == null) {
         retrieveReviews();
      } else
      {
         initReviews();
      }
   }
   
   /**
    * Element layout with n elements: 0 reads all, 1..size are reviews, size + 1 adds a recording,
    * and size + 2 (the last) exists only with custom access info.
    */
   public void onSelect() {         
      int curItem = this.getCurrentIndex();
      
      Log.i(LOG_TAG, "customizedAccess: " + mCustomizedAccessAvail + " curItem: " + curItem +
                     " length: " + (this.getNumberOfElements() - 1));
            
      /*Get customized accessibility info */
      /*If customized accessibility info is available get view to display the list and pass elements*/
      if ((mCustomizedAccessAvail == true) && (curItem == this.getNumberOfElements() - 1)) {
         MoreAccessibilityListPage page = new MoreAccessibilityListPage();
         
         Bundle args = new Bundle();
         args.putStringArrayList(MoreAccessibilityListPage.MORE_ACCESS_INFO_NAME_EXTRA, mPlace.getCustomizedAccessNameAsArr());
         args.putStringArrayList(MoreAccessibilityListPage.MORE_ACCESS_INFO_DESC_EXTRA, mPlace.getCustomizedAccessDescAsArr());
                                                             
         page.setArguments(args);
         this.getDalviRix().pushRayPage(page);
      } else {
         // True only for a review or "read all" slot: e.g. with 3 reviews and custom info, n is 6,
         // so index 5 went to the branch above and index 4 (add new) is excluded here; without
         // custom info n is 5 and index 4 is excluded. An empty review list always falls to the
         // recording branch.
         if (mPlaceReviewList.size() != 0 && ((mCustomizedAccessAvail == true) || (curItem != this.getNumberOfElements() - 1)) &&
             ((mCustomizedAccessAvail == false) || (curItem != this.getNumberOfElements() - 2)))
         {
            /*Read all reviews*/
            if (curItem == 0) {
               readAllReviews();
            } 
            /*Read a selected review-either audio or text*/
            else {
               // Undoes the one-slot shift caused by the "Read all reviews" element at index 0.
               int idx = curItem - 1;
               PlaceReview review = mPlaceReviewList.get(idx);
               
               Log.i(LOG_TAG, "Current review: " + review.toString());
               
               if (review.type.equals(AUDIO_REVIEW_TYPE) == false) {
                  mSoltaLin.speak(new RaySpeechToken(review.text));                     
               } else {
                  File root = android.os.Environment.getExternalStorageDirectory();
                  
                  // Audio reviews are cached on external storage under rayplacesrecordings as
                  // <id>.amr.
                  File downloadedFile = new File(root.getAbsolutePath() + 
                                                      "/rayplacesrecordings" + "/" + review.id + ".amr");

                  // A missing file starts the download wait screen instead of playing; nothing is
                  // spoken on this selection.
                  if (downloadedFile.exists() == false) {                  
                     Log.i(LOG_TAG, "Audio review does not exist");
                                          
                     Intent actionIntent = new Intent(getActivity(), RayWaitingScreenForServer.class);                        
                     actionIntent.putExtra("WAITING_MSG_FOR_SERVER_EXTRA", "Downloading audio review");
                     actionIntent.putExtra("AUDIO_REVIEW_ID_EXTRA", review.id);
                     startActivityForResult(actionIntent, REQUEST_AUDIO_REVIEW_DOWNLOAD);
                  }
                  else {                  
                     Log.i(LOG_TAG, "Audio review exists: " + downloadedFile.getAbsolutePath());
                     
                     mSoltaLin.speak(new RaySpeechFile(downloadedFile.getAbsolutePath()));
                  }
      
               }               
            }   
         } else {   
            /*Add new audio review*/           
            PackageManager pm = getActivity().getPackageManager();
   
            // Prefers the newer recorder action and falls back to the older one only when no
            // activity resolves the first.
            Intent recorderIntent = new Intent("com.ray.v3.RECORD");
   
            if (recorderIntent.resolveActivity(pm) == null) {
               recorderIntent = new Intent("com.ray.RECORD");
            }
   
            // Recording is named from the user id and current second, then resolved to a local
            // path handed to the recorder as TARGET_PATH.
            mNewRecordingName = getRecordingName();
            mRecordingPath = ReviewUtils.getLocalPath(mNewRecordingName);
   
            Log.i(LOG_TAG, "addNewRecordingName: " + mNewRecordingName);
            Log.i(LOG_TAG, "recording Path: " + mRecordingPath);
   
            recorderIntent.putExtra("TARGET_PATH", mRecordingPath);
   
            startActivityForResult(recorderIntent, REQUEST_RECORDER);
         }         
      }      
   }
      
   protected RaySpeechItem getPageName() {
      return SpeechTokens.REVIEW;
   }
   
   /**
    * The wait screen receives the place id; its RESULT_OK under REQUEST_AUDIO_REVIEWS_ID makes
    * onActivityResult call initReviews.
    */
   private void retrieveReviews() {
      Intent actionIntent = new Intent(getActivity(), RayWaitingScreenForServer.class);                                                          
      actionIntent.putExtra("WAITING_MSG_FOR_SERVER_EXTRA", "Retrieving place reviews");
      actionIntent.putExtra("PLACE_ID", mPlace.id);
      startActivityForResult(actionIntent, REQUEST_AUDIO_REVIEWS_ID);
   }
   
   /**
    * For every review, queues a wait beep followed by either its text or its cached audio file,
    * using mRsp for each item.
    */
   private void readAllReviews() {
      for (int i = 0; i < mPlaceReviewList.size(); i++) {
         PlaceReview review = mPlaceReviewList.get(i);
         mSoltaLin.speak(RaySpeechEffect.Beep.WAIT, mRsp);
         
         if (review.type.equals(AUDIO_REVIEW_TYPE) == false) {
            mSoltaLin.speak(new RaySpeechToken(review.text), mRsp);                     
         } else {
            File root = android.os.Environment.getExternalStorageDirectory();
            
            File downloadedFile = new File(root.getAbsolutePath() + 
                                                "/rayplacesrecordings" + "/" + review.id + ".amr");
            
            mSoltaLin.speak(new RaySpeechFile(downloadedFile.getAbsolutePath()), mRsp);
         }
      }      
   }
   
   
   
   /**
    * Builds mPlaceReviewList in a fixed order (accessibility text, then audio reviews, then
    * prefixed text reviews) and a RayElement array whose slots follow the layout onSelect expects.
    */
   private void initReviews() {
      mPlaceReviewList = new ArrayList<PlaceReview>();
      
      // General accessibility text becomes the first review entry only when non-empty; it is
      // labelled separately below.
      if (mPlace.getAccessInfoAsStr().equals("") == false) {
         PlaceReview newReview = new PlaceReview();                              
         newReview.type = ACCESS_INFO_TYPE;
         newReview.text = mPlace.getAccessInfoAsStr();
         
         mPlaceReviewList.add(newReview);
      }
      
   
      Log.i(LOG_TAG, "Audio records result: " + mGPSApplication.getAudioReviewsIdList().toString());
      
      ArrayList<String> recordingsIdList = mGPSApplication.getAudioReviewsIdList();
      
      // Each audio id is added to the list whether or not its file is cached; missing files each
      // start a download wait screen, and cached ones are played immediately.
      for (int i = 0; i < recordingsIdList.size(); i++) {
         String id = recordingsIdList.get(i);
         
         Log.i(LOG_TAG, "Audio review: " + id);
         
         PlaceReview newReview = new PlaceReview();
         
         newReview.id = id;
         newReview.type = AUDIO_REVIEW_TYPE;      
         
         File root = android.os.Environment.getExternalStorageDirectory();
         
         File downloadedFile = new File(root.getAbsolutePath() + 
                                            "/rayplacesrecordings" + "/" + id + ".amr");
         
         if (downloadedFile.exists() == false) {                  
            Log.i(LOG_TAG, "Audio review does not exist");
                                 
            Intent actionIntent = new Intent(getActivity(), RayWaitingScreenForServer.class);
            actionIntent.putExtra("WAITING_MSG_FOR_SERVER_EXTRA", "Downloading audio review");
            actionIntent.putExtra("AUDIO_REVIEW_ID_EXTRA", id);
            startActivityForResult(actionIntent, REQUEST_AUDIO_REVIEW_DOWNLOAD);
         }
         else {                  
            Log.i(LOG_TAG, "Audio review exists: " + downloadedFile.getAbsolutePath());
            
            mSoltaLin.speak(new RaySpeechFile(downloadedFile.getAbsolutePath()));
         }
         
         mPlaceReviewList.add(newReview);
      }

      for (int i = 0; i < mPlace.reviews.size(); i++) {
         PlaceReview newReview = new PlaceReview();
         
         String review = mPlace.reviews.get(i);
         
         // Splits a stored review such as "forsq_review_typeGreat coffee" into type
         // "forsq_review_type" and text "Great coffee"; each entry must be at least 17 characters
         // long or substring throws.
         String reviewType = review.substring(0, REVIEW_TYPE_LENGTH);
         String reviewText = review.substring(REVIEW_TYPE_LENGTH, review.length());
         
         newReview.type = reviewType;                                                
         newReview.text = reviewText;
         
         Log.i(LOG_TAG, "Text review: " + reviewType + " - " + reviewText);
         
         mPlaceReviewList.add(newReview);
      }
      
      int reviewListSize = mPlaceReviewList.size();
      
      Log.i(LOG_TAG, "Review List size: " + reviewListSize);       
            
      /*Check whether customized accessibility info exists*/      
      mCustomizedAccessAvail = false;
      // Any custom accessibility entry turns on the extra last list element.
      if (mPlace.getCustomizedAccessInfoCount() > 0) {
         mCustomizedAccessAvail = true;
      }
      
      RayElement[] listItems;
      
      // Array length is reviews plus "Read all" and "Add new", plus one more with custom info;
      // e.g. 4 reviews with custom info gives 7 elements.
      if (reviewListSize != 0) {                  
         if (mCustomizedAccessAvail == true) { /*1 for "Read reviews", 1 for "Add new review", 1 for "Get custom access info"*/            
            listItems = new RayElement[reviewListSize + 3];
         } else { /*1 for "Read reviews", 1 for "Add new audio review"*/            
            listItems = new RayElement[reviewListSize + 2];
         }                    
         
         listItems[0] = new RayElement();               
         listItems[0].setText(mSoltaLin.getText(SpeechTokens.READ_ALL_REVIEWS));
         listItems[0].setSpeechElement(SpeechTokens.READ_ALL_REVIEWS);
                           
         // Foursquare and Google counters number their own reviews from 1; accessId is shared by
         // the accessibility text and audio reviews.
         int foursquareId = 1;
         int googleId = 1;
         int accessId = 1;
         
         int start = 1;
         
   
         // The accessibility text entry, which is always review 0, is labelled here at element 1
         // with number 1, so accessId continues from 2.
         if (mPlace.getAccessInfoAsStr().equals("") == false) {
            ArrayList<RaySpeechItem> reviewTok = new ArrayList<RaySpeechItem>();              
            String reviewName;
            
            reviewTok.add(SpeechTokens.ACCESSIBILITY_INFO);
            reviewTok.add(new RaySpeechToken("1"));                      
         
            reviewName = mSoltaLin.getText(reviewTok.get(0)) + mSoltaLin.getText(reviewTok.get(1));
            
            listItems[start] = new RayElement();               
            listItems[start].setText(reviewName);
            listItems[start].setSpeechElements(reviewTok);            
            
            accessId++;
            start++;                        
         }
            
         for (int i = 0; i < reviewListSize; i++) {
            Log.i(LOG_TAG, "PlaceInfo: " + mPlaceReviewList.get(i).toString());
            
            String type = mPlaceReviewList.get(i).type;
            
            ArrayList<RaySpeechItem> reviewTok = new ArrayList<RaySpeechItem>();
            
            if (type.equals(FOURSQUARE_REVIEW_TYPE) == true) 
            {   
               reviewTok.add(SpeechTokens.FOURSQUARE_REVIEW);
               reviewTok.add(new RaySpeechToken(Integer.toString(foursquareId)));                      
               
               foursquareId++;
            } else if (type.equals(GOOGLE_REVIEW_TYPE) == true) 
            {
               reviewTok.add(SpeechTokens.GOOGLE_REVIEW);                  
               reviewTok.add(new RaySpeechToken(Integer.toString(googleId)));                      
               
               googleId++;   
            } else if (type.equals(AUDIO_REVIEW_TYPE) == true) {
               // Audio reviews are labelled with the accessibility token and numbered after the
               // accessibility text, e.g. with accessibility text the first audio review reads as
               // number 2.
               reviewTok.add(SpeechTokens.ACCESSIBILITY_INFO);                  
               reviewTok.add(new RaySpeechToken(Integer.toString(accessId)));
               
               accessId++;
            }                                                   
            
            // Accessibility entries were already given element 1 above, so they are skipped here
            // to keep element i + 1 matched to review i.
            if (type.equals(ACCESS_INFO_TYPE) == false) {   
               String reviewName;                           
            
               reviewName = mSoltaLin.getText(reviewTok.get(0)) + mSoltaLin.getText(reviewTok.get(1));
      
               listItems[start] = new RayElement();            
               listItems[start].setText(reviewName);
               listItems[start].setSpeechElements(reviewTok);
               
               start++;
            }           
         }    
         
         // Sits right after the last review element, at index size + 1.
         listItems[reviewListSize + 1] = new RayElement();            
         listItems[reviewListSize + 1].setText(mSoltaLin.getText(SpeechTokens.ADD_NEW_AUDIO_REVIEW));
         listItems[reviewListSize + 1].setSpeechElement(SpeechTokens.ADD_NEW_AUDIO_REVIEW);
         
         if (mCustomizedAccessAvail == true) {
            listItems[reviewListSize + 2] = new RayElement();            
            listItems[reviewListSize + 2].setText(mSoltaLin.getText(SpeechTokens.MORE_ACCESSIBILITY_INFO));
            listItems[reviewListSize + 2].setSpeechElement(SpeechTokens.MORE_ACCESSIBILITY_INFO);                    
         }         
      } else {
         // With no reviews the list holds only "Add new audio review", plus the custom access
         // element when available, matching onSelect's fallback to recording for index 0.
         if (mCustomizedAccessAvail == true) {
            listItems = new RayElement[2]; 
         } else {
            listItems = new RayElement[1];
         }         
                                 
         listItems[0] = new RayElement();            
         listItems[0].setText(mSoltaLin.getText(SpeechTokens.ADD_NEW_AUDIO_REVIEW));
         listItems[0].setSpeechElement(SpeechTokens.ADD_NEW_AUDIO_REVIEW);
         
         if (mCustomizedAccessAvail == true) {
            listItems[1] = new RayElement();            
            listItems[1].setText(mSoltaLin.getText(SpeechTokens.MORE_ACCESSIBILITY_INFO));
            listItems[1].setSpeechElement(SpeechTokens.MORE_ACCESSIBILITY_INFO);                    
         }
         
         // The no-reviews message is spoken only when there is also no custom accessibility info
         // to offer.
         if (mCustomizedAccessAvail == false) {
            RaySpeechItem noReviewItem = SpeechTokens.NO_REVIEW_AVAILABLE;
            mSoltaLin.speak(noReviewItem);
         }
      }
      
      setElements(listItems);
   }
   
   /**
    * Only RESULT_OK results advance a flow; any other result leaves the page as it is.
    */
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
           
      if ((requestCode == REQUEST_AUDIO_REVIEWS_ID) && (resultCode == Activity.RESULT_OK)) {
         initReviews();      
      } else if ((requestCode == REQUEST_RECORDER) && (resultCode == Activity.RESULT_OK)) {
               
         // Passes the recorded file path and place index on to the confirmation screen.
         Intent actionIntent = new Intent(getActivity(), ConfirmNewReview.class);
         actionIntent.putExtra(ConfirmNewReviewPage.NEW_REVIEW_PATH_EXTRA, mRecordingPath);
         actionIntent.putExtra(ConfirmNewReviewPage.PLACE_ARRAY_IDX_EXTRA, mRayPlaceIdx);        
         startActivityForResult(actionIntent, REQUEST_ADD_NEW_AUDIO_MSG);
      
      } else if ((requestCode == REQUEST_ADD_NEW_AUDIO_MSG) && (resultCode == Activity.RESULT_OK)) {
         // Path and place index are read back from the confirmation result and replace the stored
         // values before the upload starts.
         boolean confirmSaving = data.getBooleanExtra(ConfirmNewReviewPage.SELECTION_RESULT_EXTRA, false);
         
         mRecordingPath = data.getStringExtra(ConfirmNewReviewPage.NEW_REVIEW_PATH_EXTRA);
         mRayPlaceIdx = data.getIntExtra(ConfirmNewReviewPage.PLACE_ARRAY_IDX_EXTRA, -1);
         
         // Only a yes answer uploads the recording; otherwise the flow stops here.
         if (confirmSaving == ConfirmNewReviewPage.YES) {
            Intent actionIntent = new Intent(getActivity(), RayWaitingScreenForServer.class);                                                          
            actionIntent.putExtra("WAITING_MSG_FOR_SERVER_EXTRA", "Adding new audio review");
            actionIntent.putExtra("OLD_RECORDING_PATH_EXTRA", mRecordingPath);
            actionIntent.putExtra("PLACE_ARRAY_IDX_EXTRA", mRayPlaceIdx);       
            
            startActivityForResult(actionIntent, REQUEST_SAVE_AUDIO_REVIEW);
         }         
      } else if ((requestCode == REQUEST_SAVE_AUDIO_REVIEW) && (resultCode == Activity.RESULT_OK)) {
         // After a successful save the list is rebuilt, or refetched if the audio id list is null.
         this.populateElements();
      }
   }
   
   /**
    * Builds "<userId>_<seconds>", e.g. user id abc at second 123456 gives "abc_123456"; two calls
    * within the same second return the same name.
    */
   public String getRecordingName( ) {
      Long tsLong = System.currentTimeMillis()/1000;
      String ts = tsLong.toString();
      
      String name = mUserId + "_" + ts;
      
      Log.i(LOG_TAG, "Recording name: " + name);
      
      
      return name;
  }
}
