/*
 * Holds the speech tokens shared across the app, each built from a fixed key string. It also
 * splits a free-text name into runs of Arabic or Hebrew words and runs of other words, so that
 * each run can become its own speech item. The split is done only when the default language is
 * English; otherwise the whole text stays one item. The static tokens are created once when the
 * class loads and are shared by reference.
 */
package com.ray.gps.places.utilities;

import com.soltalin.SoltaLin;
import com.tallanex.speech.RaySpeechItem;
import com.tallanex.speech.RaySpeechToken;

import java.util.ArrayList;
import java.util.Locale;

public class SpeechTokens {
	private static final String LOG_TAG = "Speech Tokens";
	
	/**
	 * Each constant wraps its key string; the key, not the field name, is what RaySpeechToken
	 * receives, and some keys differ from their field names (ADD_CURRENT_LOCATION uses
	 * "add_cur_location").
	 */
	public static final RaySpeechToken IDENTIFYING_LOCATION =
			new RaySpeechToken("identifying_location");

	public static final RaySpeechToken ACCURACY_ANNOUNCEMENT =
			new RaySpeechToken("accuracy_announcement");
	
	public static final RaySpeechToken RAY_PLACES_STAR =
			new RaySpeechToken("ray_places_star");
	
	public static final RaySpeechToken GET_LOCATION_INFO_ITEM =
			new RaySpeechToken("get_location_info");
	
	public static final RaySpeechToken ADD_CURRENT_LOCATION =
			new RaySpeechToken("add_cur_location");

	public static final RaySpeechToken SEARCH_NEARBY_PLACES_BY_DISTANCE =
			new RaySpeechToken("search_nearby_places_by_distance");
	
	/**
	 * These four tokens differ only in the radius number in their keys: 50, 100, 200 and 250.
	 */
	public static final RaySpeechToken SEARCH_NEARBY_PLACES_50 =
			new RaySpeechToken("search_nearby_places_50");

	public static final RaySpeechToken SEARCH_NEARBY_PLACES_100 =
			new RaySpeechToken("search_nearby_places_100");
	
	public static final RaySpeechToken SEARCH_NEARBY_PLACES_200 =
			new RaySpeechToken("search_nearby_places_200");
	
	public static final RaySpeechToken SEARCH_NEARBY_PLACES_250 =
			new RaySpeechToken("search_nearby_places_250");
	
	public static final RaySpeechToken REMOVE_PLACE =
			new RaySpeechToken("remove_place");

	public static final RaySpeechToken GET_PLACE_INFO =
			new RaySpeechToken("get_place_info");
	
	public static final RaySpeechToken GET_PLACE_REVIEW =
			new RaySpeechToken("get_place_review");

	public static final RaySpeechToken CALL_PLACE =
			new RaySpeechToken("call_place");
	
	public static final RaySpeechToken NO_PHONE_NUMBER =
			new RaySpeechToken("no_phone_number");
	
	public static final RaySpeechToken YOU_ARE =
			new RaySpeechToken("you_are");
	
	public static final RaySpeechToken BETWEEN_NUMBER =
			new RaySpeechToken("between_number");
	
	public static final RaySpeechToken AND_NUMBER =
			new RaySpeechToken("and_number");

	public static final RaySpeechToken AT_NUMBER =
			new RaySpeechToken("at_number");
	
	public static final RaySpeechToken ON =
			new RaySpeechToken("on");
	
	public static final RaySpeechToken STREET =
			new RaySpeechToken("street");

	public static final RaySpeechToken NEW_PLACE_NAME =
			new RaySpeechToken("record_new_place_name");
	
	public static final RaySpeechToken NEW_PLACE_AUDIO_MSG =
			new RaySpeechToken("record_new_place_audio_msg");
	
	public static final RaySpeechToken NEW_PLACE_PUBLIC_STATUS =
			new RaySpeechToken("select_new_place_public_status");

	public static final RaySpeechToken REMOVE_PLACE_CHOICE =
			new RaySpeechToken("remove_place_choice");
	
	public static final RaySpeechToken ADD_NEW_AUDIO_REVIEW =
			new RaySpeechToken("add_new_audio_review");
	
	public static final RaySpeechToken READ_ALL_REVIEWS =
			new RaySpeechToken("read_all_reviews");
	
	public static final RaySpeechToken READ_ALL_ACCESS =
			new RaySpeechToken("read_all_access");	
	
	public static final RaySpeechToken SEARCH_PLACES_BY_CATEGORIES =
			new RaySpeechToken("search_places_by_categories");

	public static final RaySpeechToken PLACE_CATEGORIES =
			new RaySpeechToken("place_categories");

	public static final RaySpeechToken SEARCH_RADIUS_LIST =
			new RaySpeechToken("search_radius_list");
	
	public static final RaySpeechToken METERS =
			new RaySpeechToken("meters");
	
	/**
	 * This set covers 50, 100, 150, 250, 350, 450 and 550; there is no 200 here, unlike the search
	 * tokens above.
	 */
	public static final RaySpeechToken FIFTY_METERS =
			new RaySpeechToken("fifty_meters");

	public static final RaySpeechToken ONE_HUNDRED_METERS =
			new RaySpeechToken("one_hundred_meters");
	
	public static final RaySpeechToken ONE_HUNDRED_FIFTY_METERS =
			new RaySpeechToken("one_hundred_fifty_meters");
	
	public static final RaySpeechToken TWO_HUNDRED_FIFTY_METERS =
			new RaySpeechToken("two_hundred_fifty_meters");
	
	public static final RaySpeechToken THREE_HUNDRED_FIFTY_METERS =
			new RaySpeechToken("three_hundred_fifty_meters");
	
	public static final RaySpeechToken FOUR_HUNDRED_FIFTY_METERS =
			new RaySpeechToken("four_hundred_fifty_meters");
	
	public static final RaySpeechToken FIVE_HUNDRED_FIFTY_METERS =
			new RaySpeechToken("five_hundred_fifty_meters");
	
	public static final RaySpeechToken CONFIRM_SAVING_NEW_PLACE =
			new RaySpeechToken("confirm_saving_new_place");
	
	public static final RaySpeechToken CONFIRM_NEW_PLACE_NAME =
			new RaySpeechToken("confirm_new_place_name");

	public static final RaySpeechToken CONFIRM_NEW_PLACE_REVIEW =
			new RaySpeechToken("confirm_new_place_review");
	
	public static final RaySpeechToken CONFIRM_NEW_PLACE_IS_PUBLIC =
			new RaySpeechToken("confirm_new_place_is_public");
	
	public static final RaySpeechToken CONFIRM_NEW_PLACE_IS_PRIVATE =
			new RaySpeechToken("confirm_new_place_is_private");

	public static final RaySpeechToken READ_NEW_PLACE_INFO =
			new RaySpeechToken("read_new_place_info");
	
	public static final RaySpeechToken YES_NEW_PLACE =
			new RaySpeechToken("yes_new_place");

	public static final RaySpeechToken NO_NEW_PLACE =
			new RaySpeechToken("no_new_place");
	
	public static final RaySpeechToken CONFIRM_SAVING_NEW_REVIEW =
			new RaySpeechToken("confirm_saving_new_review");

	public static final RaySpeechToken CONFIRM_YOUR_REVIEW =
			new RaySpeechToken("confirm_your_review");
	
	/**
	 * The key must be matched exactly as written, since it does not spell out the field name in
	 * full.
	 */
	public static final RaySpeechToken CONFIRM_MAKING_REVIEW_PUBLIC =
			new RaySpeechToken("confirm_making_your_review_publi");	

	public static final RaySpeechToken READ_NEW_REVIEW =
			new RaySpeechToken("read_new_review");
	
	public static final RaySpeechToken YES_NEW_REVIEW =
			new RaySpeechToken("yes_new_review");

	public static final RaySpeechToken NO_NEW_REVIEW =
			new RaySpeechToken("no_new_review");	
	
	/**
	 * The error keys are shortened forms of their field names ("error_location_info",
	 * "error_nearby_places").
	 */
	public static final RaySpeechToken ERROR_RETRIEVING_LOCATION_INFO =
			new RaySpeechToken("error_location_info");

	public static final RaySpeechToken ERROR_RETRIEVING_NEARBY_PLACES =
			new RaySpeechToken("error_nearby_places");
	
	public static final RaySpeechToken ERROR_INTERNET =
			new RaySpeechToken("error_internet");

	public static final RaySpeechToken ERROR_GOOGLE_PLAY =
			new RaySpeechToken("error_google_play");			
	
	public static final RaySpeechToken ERROR_GPS =
			new RaySpeechToken("error_gps");

	public static final RaySpeechToken ERROR_EXITING =
			new RaySpeechToken("error_exiting");

	public static final RaySpeechToken REVIEW =
			new RaySpeechToken("review");
	
	public static final RaySpeechToken NO_REVIEW_AVAILABLE =
			new RaySpeechToken("no_review");
	
	public static final RaySpeechToken ACCESSIBILITY_INFO =
			new RaySpeechToken("access_info");

	public static final RaySpeechToken GOOGLE_REVIEW =
			new RaySpeechToken("google_review");
	
	public static final RaySpeechToken FOURSQUARE_REVIEW =
			new RaySpeechToken("foursquare_review");
	
	public static final RaySpeechToken MORE_ACCESSIBILITY_INFO =
			new RaySpeechToken("more_access_info");	
	
	public static final RaySpeechToken PLACE_NAME =
			new RaySpeechToken("place_name");
	public static final RaySpeechToken YOU_THERE =
			new RaySpeechToken("you_there");
	public static final RaySpeechToken YOU_ABOUT =
			new RaySpeechToken("you_about");
	public static final RaySpeechToken METERS_FROM =
			new RaySpeechToken("meters_from");
	public static final RaySpeechToken YOU_BETWEEN =
			new RaySpeechToken("you_between");
	public static final RaySpeechToken AND =
			new RaySpeechToken("and");
	public static final RaySpeechToken ADDRESS =
			new RaySpeechToken("address");
	public static final RaySpeechToken PLACE_CATEGORY =
			new RaySpeechToken("place_category");
	public static final RaySpeechToken USER_PLACE =
			new RaySpeechToken("user_place");
	public static final RaySpeechToken NEW_AUDIO_ADDED =
			new RaySpeechToken("new_audio_added");
	public static final RaySpeechToken NEW_PLACE_ADDED =
			new RaySpeechToken("new_place_added");
	public static final RaySpeechToken REMOVED =
			new RaySpeechToken("removed");
	public static final RaySpeechToken ERROR_REMOVE_PLACE =
			new RaySpeechToken("error_remove_place");
	
	public static final RaySpeechToken PERSONAL_CATEGORY =
			new RaySpeechToken("personal_category");
	public static final RaySpeechToken PUBLIC_RAY_PLACE_CATEGORY =
			new RaySpeechToken("public_ray_place_category");
	
	//Keys for place categories
	public static final RaySpeechToken FOOD_DRINKS_CATEGORY =
			new RaySpeechToken("food_drinks_category");
	public static final RaySpeechToken SHOPS_SERVICES_CATEGORY =
			new RaySpeechToken("shops_services_category");
	public static final RaySpeechToken TRAVEL_TRANSPORT_CATEGORY =
			new RaySpeechToken("travel_transport_category");
	public static final RaySpeechToken MEDICAL_CATEGORY =
			new RaySpeechToken("medical_category");
	public static final RaySpeechToken RESIDENCE_CATEGORY =
			new RaySpeechToken("residence_category");
	public static final RaySpeechToken ARTS_ENTERTAINMENT_CATEGORY =
			new RaySpeechToken("arts_entertainment_category");
	public static final RaySpeechToken EDUCATION_CATEGORY =
			new RaySpeechToken("education_category");
	public static final RaySpeechToken EVENTS_CATEGORY =
			new RaySpeechToken("events_category");
	public static final RaySpeechToken NIGHTLIFE_SPOTS_CATEGORY =
			new RaySpeechToken("nightlife_spots_category");
	public static final RaySpeechToken OUTDOOR_RECREATION_CATEGORY =
			new RaySpeechToken("outdoor_recreation_category");
	public static final RaySpeechToken PROFESSIONALS_CATEGORY =
			new RaySpeechToken("professionals_category");
	public static final RaySpeechToken OTHER_CATEGORIES =
			new RaySpeechToken("other_categories");
	
    //Utility method for building Speech Items from a single string which could contain 
	//appropriate parts for speaking by different tts engines 
	//*** this is particularly applicable for place names	
	public static ArrayList<RaySpeechItem> getSpeechItemsSplitByLanguage(String input) {
	
		// Items are returned in the order their runs appear in the input.
		ArrayList<RaySpeechItem> result = new ArrayList<RaySpeechItem>();
		
		// Holds the text runs before they are turned into tokens.
		ArrayList<String> alResult = new ArrayList<String>();
		String output = "";
		
		//For now, I'm parsing the input and generating speech items differently depending on whether the default locale is english or not
		//When the locale is English, there are many cases that may contain a mix of languages (as user place names types) which requires 
		//the split-by-language approach below
		//TODO *** handle the cases where the locale is not English (there may be fewer cases to deal with) ***
		String defaultLocale = Locale.getDefault().getLanguage();
		String engLocale = Locale.ENGLISH.getLanguage();				

		if (defaultLocale.equals(engLocale)) {				
			//Parse the input into strings for ray places to speak based on language 
			String[] inputArray = input.split(" ");
			String nameInSpecialLanguage = "";
			String nameInEnglish = "";
			for(int i=0; i < inputArray.length; i++) {
				String cur = inputArray[i];
				// Only one of the two buffers is non-empty after each word: appending to one
				// flushes the other. For example, "Cafe שלום Bar" yields "Cafe ", then "שלום ",
				// then "Bar ".
				if (SoltaLin.isArabicString(cur) || SoltaLin.isHebrewString(cur)) {
					nameInSpecialLanguage = nameInSpecialLanguage + cur + " ";
					// Flushing the finished English run when the script changes keeps runs in
					// input order instead of merging separate English parts.
					if (!nameInEnglish.equals("")) {
						alResult.add(nameInEnglish);
						nameInEnglish = "";
					}
				} else {
					// Anything SoltaLin does not report as Arabic or Hebrew, digits and
					// punctuation included, joins the English run.
					nameInEnglish = nameInEnglish + cur + " ";
					if (!nameInSpecialLanguage.equals("")) {
						alResult.add(nameInSpecialLanguage);
						nameInSpecialLanguage = "";
					}
				}
			}			
			// By the invariant above, at most one of these two final flushes fires, so their order
			// does not change the result.
			if (!nameInEnglish.equals("")) {
				alResult.add(nameInEnglish);
				nameInEnglish = "";
			}
			if (!nameInSpecialLanguage.equals("")) {
				alResult.add(nameInSpecialLanguage);
				nameInSpecialLanguage = "";
			}
	
			for (int i=0; i < alResult.size(); i++) {
				output = output + alResult.get(i) + " @ ";
				// Each run keeps its trailing space, and the run text itself is passed to
				// RaySpeechToken, not a key.
				result.add(new RaySpeechToken(alResult.get(i)));
			}			
		} else {
			//For now adding the text as a single RaySpeechItem and not breaking it into different 
			//items for different languages
			//TODO: handle cases where the locale is not english
			result.add(new RaySpeechToken(input));
		}    	
		return result;
	}	

}
