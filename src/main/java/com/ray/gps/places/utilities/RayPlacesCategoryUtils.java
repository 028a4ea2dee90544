/*
 * Maps place type strings to one of fourteen numbered place categories, each with a display label
 * and a speech token, and removes generic type codes from a list before lookup. Fourteen int
 * constants serve as shared indices: one number selects the label in placeCategories and the token
 * in placeCategoriesTok, and it is the value stored for every key of placeCategoryMap. All
 * collections are public static fields filled by static initializers. These run in textual order
 * when the class is first loaded, so they are complete before any caller reads them.
 * cleanedUpCategories uses genericCategories to drop filtered type codes from a caller's array.
 */
package com.ray.gps.places.utilities;

import com.tallanex.speech.RaySpeechItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static state and one static method, and nothing here creates instances, so every
 * field is shared by all callers in the process. The collections are plain mutable arrays, lists
 * and a HashMap with no locking. Entries written during class initialization are visible to any
 * later reader, but a caller that adds, removes or reassigns them changes the data for everyone.
 */
public class RayPlacesCategoryUtils {

	
	

	/**
	 * Equals the number of strings added to genericCategories below: 30 entries, from
	 * administrative_area_level_1 to transit_station. Nothing in the class ties the two together,
	 * so adding or removing a filtered type there leaves this value as it is unless it is edited
	 * by hand.
	 */
	public static final int GOOGLE_GENERIC_CATEGORIES_COUNT = 30;
	/**
	 * The category indices run without gaps from 0 to 13 and are used directly as array and list
	 * positions. Each must stay below PLACE_CATEGORIES_SIZE, and the sequence must stay contiguous
	 * for the list inserts in the second static block to succeed.
	 */
	public static final int PERSONAL = 0;
	/**
	 * Index 1 is reached from placeCategoryMap only through the uppercase key RAY_PLACE_TYPE, and
	 * index 0 only through personal. All other keys are lowercase and HashMap lookups are
	 * case-sensitive, so Personal or ray_place_type would not match.
	 */
	public static final int PUBLIC_RAY_PLACE = 1;
	public static final int FOOD_DRINKS = 2;
	public static final int SHOPS_SERVICES = 3;
	public static final int TRAVEL_TRANSPORT = 4;
	public static final int MEDICAL = 5;
	public static final int RESIDENCE = 6;
	public static final int ARTS_ENTERTAINMENT = 7;
	public static final int EDUCATION = 8;
	public static final int EVENTS = 9;
	public static final int NIGHTLIFE_SPOTS = 10;
	public static final int OUTDOORS_RECREATION = 11;
	public static final int PROFESSIONALS = 12;
	/**
	 * Value 13, the highest index; in the map only the establishment key leads to it.
	 */
	public static final int OTHER_ESTB = 13;
	/**
	 * Length of placeCategories, one more than the highest index 13. A new category constant with
	 * value 14 needs this raised to 15. Otherwise writing placeCategories[14] throws
	 * ArrayIndexOutOfBoundsException inside the static initializer, which surfaces as
	 * ExceptionInInitializerError and leaves the class unusable.
	 */
	public static final int PLACE_CATEGORIES_SIZE = 14;
	
	/**
	 * Display label per category index, filled by the static block below; a slot not assigned
	 * there stays null. The array is public and not final, so a caller can overwrite a label or
	 * replace the whole array, and every other reader then sees the change.
	 */
	public static String[] placeCategories = new String[PLACE_CATEGORIES_SIZE];
	

	static {
		// Each assignment uses a named constant as its slot, so labels line up with indices
		// whatever the order of these statements. For example, placeCategoryMap.get("diner") is 2,
		// and placeCategories[2] reads Food & Drinks.
		placeCategories[PERSONAL]="Your Personal Places";
		placeCategories[PUBLIC_RAY_PLACE]="Ray Public Places";
		placeCategories[FOOD_DRINKS]="Food & Drinks";
		placeCategories[SHOPS_SERVICES]="Shops & Services";
		placeCategories[TRAVEL_TRANSPORT]="Travel & Transport";
		placeCategories[MEDICAL]="Medical";
		placeCategories[RESIDENCE]="Residence";
		placeCategories[ARTS_ENTERTAINMENT]="Arts & Entertainment";
		placeCategories[EDUCATION]="Education";
		placeCategories[EVENTS]="Events";
		placeCategories[NIGHTLIFE_SPOTS]="Nightlife Spots";
		placeCategories[OUTDOORS_RECREATION]="Outdoors & Recreation";
		placeCategories[PROFESSIONALS]="Professional";
		placeCategories[OTHER_ESTB]="Other Establishments";
	}
	
	
	/**
	 * Speech token per category index, parallel to placeCategories, so one index gives both the
	 * label and the spoken form. The list is created empty here and filled by the next static
	 * block. Field initializers and static blocks run in textual order, so the list exists before
	 * that block adds to it.
	 */
	public static ArrayList<RaySpeechItem> placeCategoriesTok = new ArrayList<RaySpeechItem>();
	
	static{
		// ArrayList.add(index, element) inserts at that position and throws
		// IndexOutOfBoundsException when the index exceeds the current size. Each call here passes
		// an index equal to the number of items already added (0, then 1, up to 13), so every
		// insert is an append. The first call can only use 0, the second only 1, and so on, so any
		// other order of these lines throws during class loading.
		placeCategoriesTok.add(PERSONAL,SpeechTokens.PERSONAL_CATEGORY);
		placeCategoriesTok.add(PUBLIC_RAY_PLACE,SpeechTokens.PUBLIC_RAY_PLACE_CATEGORY);
		placeCategoriesTok.add(FOOD_DRINKS,SpeechTokens.FOOD_DRINKS_CATEGORY);
		placeCategoriesTok.add(SHOPS_SERVICES,SpeechTokens.SHOPS_SERVICES_CATEGORY);
		placeCategoriesTok.add(TRAVEL_TRANSPORT,SpeechTokens.TRAVEL_TRANSPORT_CATEGORY);
		placeCategoriesTok.add(MEDICAL,SpeechTokens.MEDICAL_CATEGORY);
		placeCategoriesTok.add(RESIDENCE,SpeechTokens.RESIDENCE_CATEGORY);
		placeCategoriesTok.add(ARTS_ENTERTAINMENT,SpeechTokens.ARTS_ENTERTAINMENT_CATEGORY);
		placeCategoriesTok.add(EDUCATION,SpeechTokens.EDUCATION_CATEGORY);
		placeCategoriesTok.add(EVENTS,SpeechTokens.EVENTS_CATEGORY);
		placeCategoriesTok.add(NIGHTLIFE_SPOTS,SpeechTokens.NIGHTLIFE_SPOTS_CATEGORY);
		placeCategoriesTok.add(OUTDOORS_RECREATION,SpeechTokens.OUTDOOR_RECREATION_CATEGORY);
		placeCategoriesTok.add(PROFESSIONALS,SpeechTokens.PROFESSIONALS_CATEGORY);
		// After this last append the list holds 14 tokens, one per index, matching
		// PLACE_CATEGORIES_SIZE. The index argument, not the token's name, decides which slot it
		// fills.
		placeCategoriesTok.add(OTHER_ESTB,SpeechTokens.OTHER_CATEGORIES);
	}
	
	/**
	 * Maps a place type string to a category index. Keys come from two vocabularies: snake_case
	 * type codes such as gas_station and lowercase spaced names such as gas station / garage. Both
	 * spellings often appear for the same kind of place. get is an exact, case-sensitive match
	 * with no trimming, accent folding or substring search. It returns null for an unknown key, so
	 * unboxing that result into an int throws NullPointerException.
	 */
	public static Map<String, Integer> placeCategoryMap;
	
	static {
		// HashMap.put replaces any earlier value for the same key, so a key listed under two
		// categories would end up with the later one. The park key is put twice, both times with
		// OUTDOORS_RECREATION, so its value is the same either way.
		placeCategoryMap 	 = new HashMap<String, Integer>();
		
		placeCategoryMap.put("personal", 				PERSONAL);
		placeCategoryMap.put("RAY_PLACE_TYPE", 			PUBLIC_RAY_PLACE);
		
		// Only this key maps to OTHER_ESTB, and it is not in genericCategories, so it survives
		// cleanedUpCategories. For example, restaurant, point_of_interest, establishment is
		// cleaned to restaurant, establishment, whose lookups give 2 and 13.
		placeCategoryMap.put("establishment", 				OTHER_ESTB);
		// Underscore keys in this group, such as art_gallery, sit beside spaced forms like art
		// gallery further down. Both are needed because the lookup never turns underscores into
		// spaces.
		placeCategoryMap.put("art_gallery", 		ARTS_ENTERTAINMENT);
		placeCategoryMap.put("bowling_alley", 		ARTS_ENTERTAINMENT);
		placeCategoryMap.put("movie_rental", 		ARTS_ENTERTAINMENT);
		placeCategoryMap.put("movie_theater", 		ARTS_ENTERTAINMENT);
		
				
		// The group's heading-style name is a key like any other, so a caller passing exactly arts
		// & entertainment gets ARTS_ENTERTAINMENT. Headings of other groups, such as shop &
		// service, outdoors & recreation and travel & transport, work the same way.
		placeCategoryMap.put("arts & entertainment", 		ARTS_ENTERTAINMENT);
		placeCategoryMap.put("aquarium", 		ARTS_ENTERTAINMENT);
		placeCategoryMap.put("arcade", 		ARTS_ENTERTAINMENT);
		placeCategoryMap.put("art gallery", 		ARTS_ENTERTAINMENT);
		placeCategoryMap.put("bowling alley", 		ARTS_ENTERTAINMENT);
		placeCategoryMap.put("casino", 		ARTS_ENTERTAINMENT);
		placeCategoryMap.put("circus", 		ARTS_ENTERTAINMENT);
		placeCategoryMap.put("comedy club", 		ARTS_ENTERTAINMENT);
		placeCategoryMap.put("concert hall", 		ARTS_ENTERTAINMENT);
		placeCategoryMap.put("country dance club", 		ARTS_ENTERTAINMENT);
		placeCategoryMap.put("disc golf", 		ARTS_ENTERTAINMENT);
		placeCategoryMap.put("general entertainment", 		ARTS_ENTERTAINMENT);
		placeCategoryMap.put("go kart track", 		ARTS_ENTERTAINMENT);
		placeCategoryMap.put("historic site", 		ARTS_ENTERTAINMENT);
		placeCategoryMap.put("laser tag", 		ARTS_ENTERTAINMENT);
		placeCategoryMap.put("mini golf", 		ARTS_ENTERTAINMENT);
		placeCategoryMap.put("movie theater", 		ARTS_ENTERTAINMENT);
		placeCategoryMap.put("indie movie theater", 		ARTS_ENTERTAINMENT);
		placeCategoryMap.put("multiplex", 		ARTS_ENTERTAINMENT);
		placeCategoryMap.put("museum", 		ARTS_ENTERTAINMENT);
		placeCategoryMap.put("art museum", 		ARTS_ENTERTAINMENT);
		placeCategoryMap.put("history museum", 		ARTS_ENTERTAINMENT);
		placeCategoryMap.put("planetarium", 		ARTS_ENTERTAINMENT);
		placeCategoryMap.put("science museum", 		ARTS_ENTERTAINMENT);
		placeCategoryMap.put("music venue", 		ARTS_ENTERTAINMENT);
		placeCategoryMap.put("jazz club", 		ARTS_ENTERTAINMENT);
		placeCategoryMap.put("piano bar", 		ARTS_ENTERTAINMENT);
		placeCategoryMap.put("rock club", 		ARTS_ENTERTAINMENT);
		placeCategoryMap.put("outdoor sculpture", 		ARTS_ENTERTAINMENT);
		placeCategoryMap.put("performing arts venue", 		ARTS_ENTERTAINMENT);
		placeCategoryMap.put("dance studio", 		ARTS_ENTERTAINMENT);
		placeCategoryMap.put("indie theater", 		ARTS_ENTERTAINMENT);
		placeCategoryMap.put("opera house", 		ARTS_ENTERTAINMENT);
		placeCategoryMap.put("theater", 		ARTS_ENTERTAINMENT);
		placeCategoryMap.put("pool hall", 		ARTS_ENTERTAINMENT);
		placeCategoryMap.put("public art", 		ARTS_ENTERTAINMENT);
		placeCategoryMap.put("racetrack", 		ARTS_ENTERTAINMENT);
		placeCategoryMap.put("roller rink", 		ARTS_ENTERTAINMENT);
		placeCategoryMap.put("salsa club", 		ARTS_ENTERTAINMENT);
		placeCategoryMap.put("stadium", 		ARTS_ENTERTAINMENT);
		placeCategoryMap.put("baseball stadium", 		ARTS_ENTERTAINMENT);
		placeCategoryMap.put("basketball stadium", 		ARTS_ENTERTAINMENT);
		placeCategoryMap.put("cricket ground", 		ARTS_ENTERTAINMENT);
		placeCategoryMap.put("football stadium", 		ARTS_ENTERTAINMENT);
		placeCategoryMap.put("hockey arena", 		ARTS_ENTERTAINMENT);
		placeCategoryMap.put("soccer stadium", 		ARTS_ENTERTAINMENT);
		// tennis maps here to ARTS_ENTERTAINMENT, tennis court to OUTDOORS_RECREATION, and college
		// tennis court to EDUCATION. With exact matching each spelling keeps its own category, so
		// the index a place gets depends on the precise string supplied.
		placeCategoryMap.put("tennis", 		ARTS_ENTERTAINMENT);
		placeCategoryMap.put("track stadium", 		ARTS_ENTERTAINMENT);
		placeCategoryMap.put("street art", 		ARTS_ENTERTAINMENT);
		placeCategoryMap.put("theme park", 		ARTS_ENTERTAINMENT);
		// Keys containing a slash match only with the same single spaces around it, so theme park
		// ride/attraction without spaces finds nothing and get returns null.
		placeCategoryMap.put("theme park ride / attraction", 		ARTS_ENTERTAINMENT);
		placeCategoryMap.put("water park", 		ARTS_ENTERTAINMENT);
		placeCategoryMap.put("zoo", 		ARTS_ENTERTAINMENT);

		
		// Many college sub-types are listed one by one because there is no prefix matching.
		// college gym resolves to EDUCATION only through its own entry, while plain gym resolves
		// to SHOPS_SERVICES.
		placeCategoryMap.put("college & university", 	EDUCATION);
		placeCategoryMap.put("college academic building", 	EDUCATION);
		placeCategoryMap.put("college arts building", 	EDUCATION);
		placeCategoryMap.put("college communications building", 	EDUCATION);
		placeCategoryMap.put("college engineering building", 	EDUCATION);
		placeCategoryMap.put("college history building", 	EDUCATION);
		placeCategoryMap.put("college math building", 	EDUCATION);
		placeCategoryMap.put("college science building", 	EDUCATION);
		placeCategoryMap.put("college technology building", 	EDUCATION);
		placeCategoryMap.put("college administrative building", 	EDUCATION);
		placeCategoryMap.put("college auditorium", 	EDUCATION);
		placeCategoryMap.put("college bookstore", 	EDUCATION);
		placeCategoryMap.put("college cafeteria", 	EDUCATION);
		placeCategoryMap.put("college classroom", 	EDUCATION);
		placeCategoryMap.put("college gym", 	EDUCATION);
		placeCategoryMap.put("college lab", 	EDUCATION);
		placeCategoryMap.put("college library", 	EDUCATION);
		placeCategoryMap.put("college quad", 	EDUCATION);
		placeCategoryMap.put("college rec center", 	EDUCATION);
		placeCategoryMap.put("college residence hall", 	EDUCATION);
		// college stadium goes to EDUCATION, whereas stadium and the sport-specific stadiums above
		// go to ARTS_ENTERTAINMENT. A new college sub-type needs its own line, or its lookup
		// returns null; the bare name is never tried as a fallback.
		placeCategoryMap.put("college stadium", 	EDUCATION);
		placeCategoryMap.put("college baseball diamond", 	EDUCATION);
		placeCategoryMap.put("college basketball court", 	EDUCATION);
		placeCategoryMap.put("college cricket pitch", 	EDUCATION);
		placeCategoryMap.put("college football field", 	EDUCATION);
		placeCategoryMap.put("college hockey rink", 	EDUCATION);
		placeCategoryMap.put("college soccer field", 	EDUCATION);
		placeCategoryMap.put("college tennis court", 	EDUCATION);
		placeCategoryMap.put("college track", 	EDUCATION);
		placeCategoryMap.put("college theater", 	EDUCATION);
		placeCategoryMap.put("community college", 	EDUCATION);
		placeCategoryMap.put("fraternity house", 	EDUCATION);
		placeCategoryMap.put("general college & university", 	EDUCATION);
		placeCategoryMap.put("law school", 	EDUCATION);
		placeCategoryMap.put("medical school", 	EDUCATION);
		placeCategoryMap.put("sorority house", 	EDUCATION);
		placeCategoryMap.put("student center", 	EDUCATION);
		placeCategoryMap.put("trade school", 	EDUCATION);
		placeCategoryMap.put("university", 	EDUCATION);
		// The bare generic name; the specific schools below need separate entries, since looking
		// up circus school never consults this key.
		placeCategoryMap.put("school", 	EDUCATION);
		placeCategoryMap.put("circus school", 	EDUCATION);
		placeCategoryMap.put("driving school", 	EDUCATION);
		placeCategoryMap.put("elementary school", 	EDUCATION);
		placeCategoryMap.put("flight school", 	EDUCATION);
		placeCategoryMap.put("high school", 	EDUCATION);
		placeCategoryMap.put("language school", 	EDUCATION);
		placeCategoryMap.put("middle school", 	EDUCATION);
		placeCategoryMap.put("music school", 	EDUCATION);
		placeCategoryMap.put("nursery school", 	EDUCATION);
		placeCategoryMap.put("preschool", 	EDUCATION);
		placeCategoryMap.put("private school", 	EDUCATION);
		placeCategoryMap.put("religious school", 	EDUCATION);
		placeCategoryMap.put("swim school", 	EDUCATION);
		// Closes the education group; college library above is a separate key that happens to
		// share the value 8.
		placeCategoryMap.put("library", 	EDUCATION);
		
		// Every events key maps to EVENTS (9), but convention center and event space sit under
		// PROFESSIONALS. Looking up the event and its venue can therefore give 9 and 12.
		placeCategoryMap.put("event", 				EVENTS);
		placeCategoryMap.put("conference", 				EVENTS);
		placeCategoryMap.put("convention", 				EVENTS);
		placeCategoryMap.put("festival", 				EVENTS);
		placeCategoryMap.put("music festival", 				EVENTS);
		placeCategoryMap.put("other event", 				EVENTS);
		placeCategoryMap.put("parade", 				EVENTS);
		placeCategoryMap.put("stoop sale", 				EVENTS);
		placeCategoryMap.put("street fair", 				EVENTS);
		

		// The unaccented cafe is listed here and the accented café below. String equality compares
		// characters exactly, so each spelling resolves to FOOD_DRINKS only through its own entry.
		placeCategoryMap.put("cafe", 				FOOD_DRINKS);
		// meal_delivery and meal_takeaway are underscore type codes placed among the spaced
		// restaurant names. The broad key food on the next lines resolves a place tagged only
		// food.
		placeCategoryMap.put("meal_delivery", 				FOOD_DRINKS);
		placeCategoryMap.put("meal_takeaway", 				FOOD_DRINKS);
		placeCategoryMap.put("food", 				FOOD_DRINKS);
		placeCategoryMap.put("afghan restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("african restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("american restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("arepa restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("argentinian restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("asian restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("australian restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("austrian restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("bbq joint", 				FOOD_DRINKS);
		placeCategoryMap.put("bagel shop", 				FOOD_DRINKS);
		placeCategoryMap.put("bakery", 				FOOD_DRINKS);
		placeCategoryMap.put("belarusian restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("belgian restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("bistro", 				FOOD_DRINKS);
		placeCategoryMap.put("brazilian restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("acai house", 				FOOD_DRINKS);
		placeCategoryMap.put("baiano restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("central brazilian restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("churrascaria", 				FOOD_DRINKS);
		placeCategoryMap.put("empada house", 				FOOD_DRINKS);
		placeCategoryMap.put("goiano restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("mineiro restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("northeastern brazilian restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("northern brazilian restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("pastelaria", 				FOOD_DRINKS);
		placeCategoryMap.put("southeastern brazilian restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("southern brazilian restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("tapiocaria", 				FOOD_DRINKS);
		placeCategoryMap.put("breakfast spot", 				FOOD_DRINKS);
		placeCategoryMap.put("bubble tea shop", 				FOOD_DRINKS);
		placeCategoryMap.put("buffet", 				FOOD_DRINKS);
		placeCategoryMap.put("burger joint", 				FOOD_DRINKS);
		placeCategoryMap.put("burrito place", 				FOOD_DRINKS);
		placeCategoryMap.put("cafeteria", 				FOOD_DRINKS);
		placeCategoryMap.put("café", 				FOOD_DRINKS);
		placeCategoryMap.put("cajun / creole restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("cambodian restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("caribbean restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("caucasian restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("chinese restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("anhui restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("beijing restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("cantonese restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("chinese aristocrat restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("chinese breakfast place", 				FOOD_DRINKS);
		placeCategoryMap.put("dongbei restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("fujian restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("guizhou restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("hainan restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("hakka restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("henan restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("hong kong restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("huaiyang restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("hubei restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("hunan restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("imperial restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("jiangsu restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("jiangxi restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("macanese restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("manchu restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("peking duck restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("shaanxi restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("shandong restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("shanghai restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("shanxi restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("szechuan restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("taiwanese restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("tianjin restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("xinjiang restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("yunnan restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("zhejiang restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("coffee shop", 				FOOD_DRINKS);
		placeCategoryMap.put("comfort food restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("creperie", 				FOOD_DRINKS);
		placeCategoryMap.put("cuban restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("cupcake shop", 				FOOD_DRINKS);
		placeCategoryMap.put("czech restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("deli / bodega", 				FOOD_DRINKS);
		placeCategoryMap.put("dessert shop", 				FOOD_DRINKS);
		placeCategoryMap.put("dim sum restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("diner", 				FOOD_DRINKS);
		placeCategoryMap.put("distillery", 				FOOD_DRINKS);
		placeCategoryMap.put("donut shop", 				FOOD_DRINKS);
		placeCategoryMap.put("dumpling restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("eastern european restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("english restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("ethiopian restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("falafel restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("fast food restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("filipino restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("fish & chips shop", 				FOOD_DRINKS);
		placeCategoryMap.put("fondue restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("food truck", 				FOOD_DRINKS);
		placeCategoryMap.put("french restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("fried chicken joint", 				FOOD_DRINKS);
		placeCategoryMap.put("gastropub", 				FOOD_DRINKS);
		placeCategoryMap.put("german restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("gluten-free restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("greek restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("halal restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("hawaiian restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("himalayan restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("hot dog joint", 				FOOD_DRINKS);
		placeCategoryMap.put("hotpot restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("hungarian restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("ice cream shop", 				FOOD_DRINKS);
		placeCategoryMap.put("indian restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("indonesian restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("acehnese restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("balinese restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("betawinese restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("javanese restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("manadonese restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("meatball place", 				FOOD_DRINKS);
		placeCategoryMap.put("padangnese restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("sundanese restaurant", 				FOOD_DRINKS);
		// irish pub resolves to FOOD_DRINKS, while plain pub in the nightlife group resolves to
		// NIGHTLIFE_SPOTS. Similar splits exist between winery and distillery here and brewery
		// under nightlife.
		placeCategoryMap.put("irish pub", 				FOOD_DRINKS);
		placeCategoryMap.put("italian restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("japanese restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("jewish restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("juice bar", 				FOOD_DRINKS);
		placeCategoryMap.put("korean restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("kosher restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("latin american restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("empanada restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("mac & cheese joint", 				FOOD_DRINKS);
		placeCategoryMap.put("malaysian restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("mediterranean restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("mexican restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("middle eastern restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("modern european restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("molecular gastronomy restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("mongolian restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("moroccan restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("new american restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("pakistani restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("persian restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("peruvian restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("pie shop", 				FOOD_DRINKS);
		placeCategoryMap.put("pizza place", 				FOOD_DRINKS);
		placeCategoryMap.put("polish restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("portuguese restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("ramen / noodle house", 				FOOD_DRINKS);
		placeCategoryMap.put("restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("romanian restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("russian restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("blini house", 				FOOD_DRINKS);
		placeCategoryMap.put("pelmeni house", 				FOOD_DRINKS);
		placeCategoryMap.put("salad place", 				FOOD_DRINKS);
		placeCategoryMap.put("sandwich place", 				FOOD_DRINKS);
		placeCategoryMap.put("scandinavian restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("seafood restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("snack place", 				FOOD_DRINKS);
		placeCategoryMap.put("soup place", 				FOOD_DRINKS);
		placeCategoryMap.put("south american restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("southern / soul food restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("souvlaki shop", 				FOOD_DRINKS);
		placeCategoryMap.put("spanish restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("paella restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("steakhouse", 				FOOD_DRINKS);
		placeCategoryMap.put("sushi restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("swiss restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("taco place", 				FOOD_DRINKS);
		placeCategoryMap.put("tapas restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("tatar restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("tea room", 				FOOD_DRINKS);
		placeCategoryMap.put("thai restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("tibetan restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("turkish restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("borek place", 				FOOD_DRINKS);
		placeCategoryMap.put("cigkofte place", 				FOOD_DRINKS);
		placeCategoryMap.put("doner restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("gozleme place", 				FOOD_DRINKS);
		placeCategoryMap.put("home cooking restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("kebab restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("kofte place", 				FOOD_DRINKS);
		// This key holds a non-ASCII letter. Like café, it matches only when the input uses that
		// same letter, so a spelling with a plain c returns null.
		placeCategoryMap.put("kokoreç restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("manti place", 				FOOD_DRINKS);
		placeCategoryMap.put("meyhane", 				FOOD_DRINKS);
		placeCategoryMap.put("pide place", 				FOOD_DRINKS);
		placeCategoryMap.put("ukrainian restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("varenyky restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("west-ukrainian restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("vegetarian / vegan restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("vietnamese restaurant", 				FOOD_DRINKS);
		placeCategoryMap.put("winery", 				FOOD_DRINKS);
		placeCategoryMap.put("wings joint", 				FOOD_DRINKS);
		placeCategoryMap.put("frozen yogurt", 				FOOD_DRINKS);
		
		
		// Nightlife keys resolve to index 10; apres ski bar is placed under OUTDOORS_RECREATION
		// instead. For example, placeCategories[placeCategoryMap.get("dive bar")] gives Nightlife
		// Spots.
		placeCategoryMap.put("nightlife spot", 				NIGHTLIFE_SPOTS);
		placeCategoryMap.put("bar", 				NIGHTLIFE_SPOTS);
		placeCategoryMap.put("beach bar", 				NIGHTLIFE_SPOTS);
		placeCategoryMap.put("beer garden", 				NIGHTLIFE_SPOTS);
		placeCategoryMap.put("brewery", 				NIGHTLIFE_SPOTS);
		placeCategoryMap.put("champagne bar", 				NIGHTLIFE_SPOTS);
		placeCategoryMap.put("cocktail bar", 				NIGHTLIFE_SPOTS);
		placeCategoryMap.put("dive bar", 				NIGHTLIFE_SPOTS);
		placeCategoryMap.put("gay bar", 				NIGHTLIFE_SPOTS);
		placeCategoryMap.put("hookah bar", 				NIGHTLIFE_SPOTS);
		placeCategoryMap.put("hotel bar", 				NIGHTLIFE_SPOTS);
		placeCategoryMap.put("karaoke bar", 				NIGHTLIFE_SPOTS);
		placeCategoryMap.put("lounge", 				NIGHTLIFE_SPOTS);
		placeCategoryMap.put("nightclub", 				NIGHTLIFE_SPOTS);
		placeCategoryMap.put("other nightlife", 				NIGHTLIFE_SPOTS);
		placeCategoryMap.put("pub", 				NIGHTLIFE_SPOTS);
		placeCategoryMap.put("sake bar", 				NIGHTLIFE_SPOTS);
		placeCategoryMap.put("speakeasy", 				NIGHTLIFE_SPOTS);
		placeCategoryMap.put("sports bar", 				NIGHTLIFE_SPOTS);
		placeCategoryMap.put("strip club", 				NIGHTLIFE_SPOTS);
		placeCategoryMap.put("whisky bar", 				NIGHTLIFE_SPOTS);
		placeCategoryMap.put("wine bar", 				NIGHTLIFE_SPOTS);
		
		
		
		
		// amusement_park goes to OUTDOORS_RECREATION, while theme park and water park go to
		// ARTS_ENTERTAINMENT. Likewise rv_park here differs from rv park, which maps to
		// TRAVEL_TRANSPORT. Underscore and spaced forms are separate keys and need not agree.
		placeCategoryMap.put("amusement_park", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("park", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("rv_park", 				OUTDOORS_RECREATION);
		
		placeCategoryMap.put("outdoors & recreation", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("athletics & sports", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("badminton court", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("baseball field", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("basketball court", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("bowling green", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("golf course", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("hockey field", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("paintball field", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("rugby pitch", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("skate park", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("skating rink", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("soccer field", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("sports club", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("squash court", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("tennis court", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("volleyball court", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("bath house", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("bathing area", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("beach", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("nudist beach", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("surf spot", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("botanical garden", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("bridge", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("campground", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("castle", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("cemetery", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("dive spot", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("dog run", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("farm", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("field", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("fishing spot", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("forest", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("garden", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("gun range", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("harbor / marina", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("hot spring", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("island", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("lake", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("lighthouse", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("mountain", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("national park", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("nature preserve", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("other great outdoors", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("palace", 				OUTDOORS_RECREATION);
		// Second put for park with the same value as before. put overwrites, so the map still
		// holds a single park entry mapped to 11, and size() counts it once.
		placeCategoryMap.put("park", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("pedestrian plaza", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("playground", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("plaza", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("pool", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("rafting", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("recreation center", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("river", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("rock climbing spot", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("scenic lookout", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("sculpture garden", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("ski area", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("apres ski bar", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("ski chairlift", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("ski chalet", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("ski lodge", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("ski trail", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("stables", 				OUTDOORS_RECREATION);
		// The municipality keys here map to OUTDOORS_RECREATION. country and neighborhood are also
		// in genericCategories, so a list run through cleanedUpCategories loses them before any
		// lookup. city, town and village are not filtered and pass through.
		placeCategoryMap.put("states & municipalities", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("city", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("county", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("country", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("neighborhood", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("state", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("town", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("village", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("summer camp", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("trail", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("tree", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("vineyard", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("volcano", 				OUTDOORS_RECREATION);
		placeCategoryMap.put("well", 				OUTDOORS_RECREATION);
		
		
		// This group mixes underscore codes with spaced names. Pairs such as city_hall and city
		// hall, fire_station and fire station, and post_office and post office all map to 12, so
		// either vocabulary resolves to the same index.
		placeCategoryMap.put("accounting", 				PROFESSIONALS);
		placeCategoryMap.put("city_hall", 				PROFESSIONALS);
		placeCategoryMap.put("embassy", 				PROFESSIONALS);
		placeCategoryMap.put("fire_station", 				PROFESSIONALS);
		placeCategoryMap.put("funeral_home", 				PROFESSIONALS);
		placeCategoryMap.put("hindu_temple", 				PROFESSIONALS);
		placeCategoryMap.put("insurance_agency", 				PROFESSIONALS);
		placeCategoryMap.put("local_government_office", 				PROFESSIONALS);
		placeCategoryMap.put("painter", 				PROFESSIONALS);
		placeCategoryMap.put("place_of_worship", 				PROFESSIONALS);
		placeCategoryMap.put("police", 				PROFESSIONALS);
		placeCategoryMap.put("post_office", 				PROFESSIONALS);
		// Heading-style key for this group. The places of worship, government buildings and
		// offices that follow all share index 12, whose label is Professional.
		placeCategoryMap.put("professional & other places", 				PROFESSIONALS);
		placeCategoryMap.put("animal shelter", 				PROFESSIONALS);
		placeCategoryMap.put("auditorium", 				PROFESSIONALS);
		placeCategoryMap.put("building", 				PROFESSIONALS);
		placeCategoryMap.put("club house", 				PROFESSIONALS);
		placeCategoryMap.put("community center", 				PROFESSIONALS);
		placeCategoryMap.put("convention center", 				PROFESSIONALS);
		placeCategoryMap.put("meeting room", 				PROFESSIONALS);
		placeCategoryMap.put("cultural center", 				PROFESSIONALS);
		placeCategoryMap.put("distribution center", 				PROFESSIONALS);
		placeCategoryMap.put("event space", 				PROFESSIONALS);
		placeCategoryMap.put("factory", 				PROFESSIONALS);
		placeCategoryMap.put("fair", 				PROFESSIONALS);
		placeCategoryMap.put("funeral home", 				PROFESSIONALS);
		placeCategoryMap.put("government building", 				PROFESSIONALS);
		placeCategoryMap.put("capitol building", 				PROFESSIONALS);
		placeCategoryMap.put("city hall", 				PROFESSIONALS);
		placeCategoryMap.put("courthouse", 				PROFESSIONALS);
		placeCategoryMap.put("embassy / consulate", 				PROFESSIONALS);
		placeCategoryMap.put("fire station", 				PROFESSIONALS);
		placeCategoryMap.put("monument / landmark", 				PROFESSIONALS);
		placeCategoryMap.put("police station", 				PROFESSIONALS);
		placeCategoryMap.put("town hall", 				PROFESSIONALS);
		placeCategoryMap.put("military base", 				PROFESSIONALS);
		placeCategoryMap.put("non-profit", 				PROFESSIONALS);
		// parking resolves to PROFESSIONALS rather than TRAVEL_TRANSPORT. Moving a key to another
		// category only means editing its put call, since nothing else in this class refers to
		// individual keys.
		placeCategoryMap.put("parking", 				PROFESSIONALS);
		placeCategoryMap.put("post office", 				PROFESSIONALS);
		placeCategoryMap.put("prison", 				PROFESSIONALS);
		placeCategoryMap.put("radio station", 				PROFESSIONALS);
		placeCategoryMap.put("recruiting agency", 				PROFESSIONALS);
		placeCategoryMap.put("social club", 				PROFESSIONALS);
		placeCategoryMap.put("spiritual center", 				PROFESSIONALS);
		placeCategoryMap.put("buddhist temple", 				PROFESSIONALS);
		placeCategoryMap.put("church", 				PROFESSIONALS);
		placeCategoryMap.put("hindu temple", 				PROFESSIONALS);
		placeCategoryMap.put("monastery", 				PROFESSIONALS);
		placeCategoryMap.put("mosque", 				PROFESSIONALS);
		placeCategoryMap.put("prayer room", 				PROFESSIONALS);
		placeCategoryMap.put("shrine", 				PROFESSIONALS);
		placeCategoryMap.put("synagogue", 				PROFESSIONALS);
		placeCategoryMap.put("temple", 				PROFESSIONALS);
		placeCategoryMap.put("tv station", 				PROFESSIONALS);
		placeCategoryMap.put("voting booth", 				PROFESSIONALS);
		placeCategoryMap.put("warehouse", 				PROFESSIONALS);
		placeCategoryMap.put("office", 				PROFESSIONALS);
		placeCategoryMap.put("advertising agency", 				PROFESSIONALS);
		placeCategoryMap.put("campaign office", 				PROFESSIONALS);
		placeCategoryMap.put("conference room", 				PROFESSIONALS);
		placeCategoryMap.put("coworking space", 				PROFESSIONALS);
		placeCategoryMap.put("tech startup", 				PROFESSIONALS);
		
		
		// pharmacy here gives 5, while drugstore / pharmacy in the shop group gives 3. The two
		// strings are unrelated keys to the lookup.
		placeCategoryMap.put("dentist"	, 				MEDICAL);
		placeCategoryMap.put("doctor"	, 				MEDICAL);
		placeCategoryMap.put("health"	, 				MEDICAL);
		placeCategoryMap.put("pharmacy"	, 				MEDICAL);
		placeCategoryMap.put("physiotherapist"	, 				MEDICAL);
		placeCategoryMap.put("medical center"	, 				MEDICAL);
		placeCategoryMap.put("acupuncturist"	, 				MEDICAL);
		placeCategoryMap.put("alternative healer"	, 				MEDICAL);
		placeCategoryMap.put("chiropractor"	, 				MEDICAL);
		placeCategoryMap.put("dentist's office"	, 				MEDICAL);
		placeCategoryMap.put("doctor's office"	, 				MEDICAL);
		placeCategoryMap.put("emergency room"	, 				MEDICAL);
		placeCategoryMap.put("eye doctor"	, 				MEDICAL);
		placeCategoryMap.put("hospital"	, 				MEDICAL);
		placeCategoryMap.put("laboratory"	, 				MEDICAL);
		placeCategoryMap.put("mental health office"	, 				MEDICAL);
		// veterinarian resolves to MEDICAL (5), while the code veterinary_care in the shop group
		// resolves to SHOPS_SERVICES (3).
		placeCategoryMap.put("veterinarian"	, 				MEDICAL);
		
		
		// lodging maps to RESIDENCE (6), while hotel, motel and hostel in the travel group map to
		// TRAVEL_TRANSPORT (4). A place carrying both lodging and hotel yields two different
		// indices, and this class leaves the choice between them to whoever does the lookups.
		placeCategoryMap.put("lodging"	, 				RESIDENCE);
		placeCategoryMap.put("residence"	, 				RESIDENCE);
		placeCategoryMap.put("assisted living"	, 				RESIDENCE);
		placeCategoryMap.put("home (private)"	, 				RESIDENCE);
		placeCategoryMap.put("housing development"	, 				RESIDENCE);
		placeCategoryMap.put("residential building (apartment / condo)"	, 				RESIDENCE);
		placeCategoryMap.put("trailer park"	, 				RESIDENCE);
		// roofing_contractor is kept under RESIDENCE, whereas general_contractor, electrician and
		// plumber resolve to SHOPS_SERVICES.
		placeCategoryMap.put("roofing_contractor"	, 				RESIDENCE);
		
		
		// Underscore type codes for shops and services. Many have spaced counterparts later in the
		// block, such as book_store and bookstore or clothing_store and clothing store, and both
		// forms resolve to 3.
		placeCategoryMap.put("beauty_salon"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("bicycle_store"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("book_store"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("car_dealer"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("car_rental"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("car_repair"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("car_wash"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("clothing_store"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("convenience_store"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("department_store"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("electrician"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("electronics_store"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("finance"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("florist"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("furniture_store"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("gas_station"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("general_contractor"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("grocery_or_supermarket"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("hair_care"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("hardware_store"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("home_goods_store"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("jewelry_store"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("laundry"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("liquor_store"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("moving_company"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("pet_store"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("plumber"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("real_estate_agency"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("shoe_store"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("shopping_mall"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("storage"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("store"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("travel_agency"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("veterinary_care"	, 				SHOPS_SERVICES);
		
		
		// Heading-style key for this part of the group. Every key from here through watch repair
		// shop resolves to SHOPS_SERVICES, including food retail such as butcher, cheese shop and
		// supermarket, which are not under FOOD_DRINKS.
		placeCategoryMap.put("shop & service"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("atm"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("adult boutique"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("antique shop"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("arts & crafts store"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("astrologer"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("auto garage"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("automotive shop"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("baby store"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("bank"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("betting shop"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("big box store"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("bike shop"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("board shop"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("bookstore"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("bridal shop"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("camera store"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("candy store"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("car dealership"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("car wash"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("carpet store"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("check cashing service"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("chocolate shop"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("christmas market"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("clothing store"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("accessories store"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("boutique"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("kids store"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("lingerie store"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("men's store"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("shoe store"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("women's store"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("comic shop"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("convenience store"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("cosmetics shop"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("costume shop"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("credit union"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("daycare"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("department store"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("design studio"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("discount store"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("dive shop"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("drugstore / pharmacy"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("dry cleaner"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("ev charging station"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("electronics store"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("fabric shop"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("financial or legal service"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("fireworks store"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("fishing store"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("flea market"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("flower shop"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("food & drink shop"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("butcher"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("cheese shop"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("farmers market"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("fish market"	, 				SHOPS_SERVICES);
		// food court resolves to 3 here, while airport food court in the travel group resolves to
		// 4.
		placeCategoryMap.put("food court"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("gourmet shop"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("grocery store"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("health food store"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("liquor store"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("organic grocery"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("supermarket"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("wine shop"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("frame store"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("fruit & vegetable store"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("furniture / home store"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("gaming cafe"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("garden center"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("gas station / garage"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("gift shop"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("gun shop"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("gym / fitness center"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("boxing gym"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("climbing gym"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("cycle studio"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("gym pool"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("gymnastics gym"	, 				SHOPS_SERVICES);
		// gym resolves to SHOPS_SERVICES and college gym to EDUCATION. Only whole strings are
		// compared, so adding a prefix or suffix to a key changes which entry, if any, is hit.
		placeCategoryMap.put("gym"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("martial arts dojo"	, 				SHOPS_SERVICES);
		// track resolves to SHOPS_SERVICES, racetrack to ARTS_ENTERTAINMENT, and college track to
		// EDUCATION: three separate keys with three indices.
		placeCategoryMap.put("track"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("yoga studio"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("hardware store"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("herbs & spices store"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("hobby shop"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("hunting supply"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("it services"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("internet cafe"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("jewelry store"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("knitting store"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("laundromat"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("laundry service"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("lawyer"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("leather goods store"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("locksmith"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("lottery retailer"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("luggage store"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("mall"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("marijuana dispensary"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("market"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("massage studio"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("mattress store"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("miscellaneous shop"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("mobile phone shop"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("motorcycle shop"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("music store"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("nail salon"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("newsstand"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("optical shop"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("other repair shop"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("outdoor supply store"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("outlet store"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("paper / office supplies store"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("pawn shop"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("perfume shop"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("pet service"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("pet store"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("photography lab"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("piercing parlor"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("pop-up shop"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("print shop"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("real estate office"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("record shop"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("recording studio"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("recycling facility"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("salon / barbershop"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("shipping store"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("shoe repair"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("smoke shop"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("smoothie shop"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("souvenir shop"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("spa"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("sporting goods shop"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("stationery store"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("storage facility"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("tailor shop"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("tanning salon"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("tattoo parlor"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("thrift / vintage store"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("toy / game store"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("travel agency"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("used bookstore"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("video game store"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("video store"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("warehouse store"	, 				SHOPS_SERVICES);
		placeCategoryMap.put("watch repair shop"	, 				SHOPS_SERVICES);
		
		// Transit underscore codes map to TRAVEL_TRANSPORT. transit_station itself is not a key
		// here; it is listed in genericCategories, so cleanedUpCategories removes it.
		placeCategoryMap.put("bus_station"	, 				TRAVEL_TRANSPORT);
		placeCategoryMap.put("subway_station"	, 				TRAVEL_TRANSPORT);
		placeCategoryMap.put("train_station"	, 				TRAVEL_TRANSPORT);
		placeCategoryMap.put("taxi_stand"	, 				TRAVEL_TRANSPORT);
		
		placeCategoryMap.put("travel & transport"	, 				TRAVEL_TRANSPORT);
		placeCategoryMap.put("airport"	, 				TRAVEL_TRANSPORT);
		placeCategoryMap.put("airport food court"	, 				TRAVEL_TRANSPORT);
		placeCategoryMap.put("airport gate"	, 				TRAVEL_TRANSPORT);
		placeCategoryMap.put("airport lounge"	, 				TRAVEL_TRANSPORT);
		placeCategoryMap.put("airport terminal"	, 				TRAVEL_TRANSPORT);
		placeCategoryMap.put("airport tram"	, 				TRAVEL_TRANSPORT);
		placeCategoryMap.put("plane"	, 				TRAVEL_TRANSPORT);
		placeCategoryMap.put("bike rental / bike share"	, 				TRAVEL_TRANSPORT);
		placeCategoryMap.put("boat or ferry"	, 				TRAVEL_TRANSPORT);
		placeCategoryMap.put("border crossing"	, 				TRAVEL_TRANSPORT);
		placeCategoryMap.put("bus station"	, 				TRAVEL_TRANSPORT);
		placeCategoryMap.put("bus line"	, 				TRAVEL_TRANSPORT);
		placeCategoryMap.put("bus stop"	, 				TRAVEL_TRANSPORT);
		placeCategoryMap.put("cable car"	, 				TRAVEL_TRANSPORT);
		placeCategoryMap.put("general travel"	, 				TRAVEL_TRANSPORT);
		placeCategoryMap.put("hotel"	, 				TRAVEL_TRANSPORT);
		placeCategoryMap.put("bed & breakfast"	, 				TRAVEL_TRANSPORT);
		placeCategoryMap.put("boarding house"	, 				TRAVEL_TRANSPORT);
		placeCategoryMap.put("hostel"	, 				TRAVEL_TRANSPORT);
		placeCategoryMap.put("hotel pool"	, 				TRAVEL_TRANSPORT);
		placeCategoryMap.put("motel"	, 				TRAVEL_TRANSPORT);
		placeCategoryMap.put("resort"	, 				TRAVEL_TRANSPORT);
		placeCategoryMap.put("roof deck"	, 				TRAVEL_TRANSPORT);
		// intersection maps to 4 here but is also in genericCategories. It resolves only when
		// looked up on a list that has not been through cleanedUpCategories.
		placeCategoryMap.put("intersection"	, 				TRAVEL_TRANSPORT);
		placeCategoryMap.put("light rail"	, 				TRAVEL_TRANSPORT);
		placeCategoryMap.put("moving target"	, 				TRAVEL_TRANSPORT);
		placeCategoryMap.put("pier"	, 				TRAVEL_TRANSPORT);
		// rv park resolves to TRAVEL_TRANSPORT, while the underscore form rv_park in the outdoors
		// group resolves to OUTDOORS_RECREATION.
		placeCategoryMap.put("rv park"	, 				TRAVEL_TRANSPORT);
		placeCategoryMap.put("rental car location"	, 				TRAVEL_TRANSPORT);
		placeCategoryMap.put("rest area"	, 				TRAVEL_TRANSPORT);
		placeCategoryMap.put("road"	, 				TRAVEL_TRANSPORT);
		placeCategoryMap.put("street"	, 				TRAVEL_TRANSPORT);
		placeCategoryMap.put("subway"	, 				TRAVEL_TRANSPORT);
		placeCategoryMap.put("taxi"	, 				TRAVEL_TRANSPORT);
		placeCategoryMap.put("toll booth"	, 				TRAVEL_TRANSPORT);
		placeCategoryMap.put("toll plaza"	, 				TRAVEL_TRANSPORT);
		placeCategoryMap.put("tourist information center"	, 				TRAVEL_TRANSPORT);
		placeCategoryMap.put("train station"	, 				TRAVEL_TRANSPORT);
		placeCategoryMap.put("platform"	, 				TRAVEL_TRANSPORT);
		placeCategoryMap.put("train"	, 				TRAVEL_TRANSPORT);
		placeCategoryMap.put("tram"	, 				TRAVEL_TRANSPORT);
		placeCategoryMap.put("travel lounge"	, 				TRAVEL_TRANSPORT);
		// Last put of the block. Afterwards the map holds one entry per distinct key, with the
		// repeated park key counted once.
		placeCategoryMap.put("tunnel"	, 				TRAVEL_TRANSPORT);
		
		
		
		
	}
	
	//place types to ignore while processing
	public static ArrayList<String> genericCategories;
	
	static {
		
		// ArrayList.contains compares with equals, so matching against this list is exact and
		// case-sensitive. Each check walks the list in order, so a string not in the list takes 30
		// comparisons.
		genericCategories = new ArrayList<String>();
		
		// All entries are snake_case codes. Only country, neighborhood and intersection are also
		// keys in placeCategoryMap, with identical spelling.
		genericCategories.add("administrative_area_level_1");
		genericCategories.add("administrative_area_level_2");
		genericCategories.add("administrative_area_level_3");
		genericCategories.add("colloquial_area");
		genericCategories.add("country");
		genericCategories.add("floor");
		genericCategories.add("geocode");
		genericCategories.add("intersection");
		genericCategories.add("locality");
		genericCategories.add("natural_feature");
		genericCategories.add("neighborhood");
		genericCategories.add("political");
		genericCategories.add("point_of_interest");
		genericCategories.add("post_box");
		genericCategories.add("postal_code");
		genericCategories.add("postal_code_prefix");
		genericCategories.add("postal_town");
		genericCategories.add("premise");
		genericCategories.add("room");
		genericCategories.add("route");
		genericCategories.add("street_address");
		genericCategories.add("street_number");
		genericCategories.add("sublocality");
		// The sublocality levels are listed as 4, 5, 3, 2, 1. The order has no effect, because
		// this list is only searched with contains.
		genericCategories.add("sublocality_level_4");
		genericCategories.add("sublocality_level_5");
		genericCategories.add("sublocality_level_3");
		genericCategories.add("sublocality_level_2");
		genericCategories.add("sublocality_level_1");
		genericCategories.add("subpremise");
		// The 30th entry, which brings the list to the count held in
		// GOOGLE_GENERIC_CATEGORIES_COUNT.
		genericCategories.add("transit_station");
		
	}
	
	
	
	/**
	 * Returns a new array of the input strings not found in genericCategories, in their original
	 * order. Duplicates are kept, as are strings the map does not know, and the input array is
	 * left unchanged. For example, {route, sushi restaurant, locality, sushi restaurant} yields
	 * {sushi restaurant, sushi restaurant}. An empty input gives a zero-length array, and a null
	 * input throws NullPointerException on categories.length.
	 */
	public static String[] cleanedUpCategories(String[] categories){
		
		// Survivors are collected in a list first, because their count is unknown until every
		// element has been checked.
		ArrayList<String> tmp = new ArrayList<String>();
		
		// Visits indices 0 to length - 1 in order, which is what keeps the surviving strings in
		// their input order.
		for (int i=0; i<categories.length; i++){
			
			// A null element passes this test: genericCategories holds no null, so contains(null)
			// returns false and the null is copied into the result.
			if(!genericCategories.contains(categories[i])){
				tmp.add(categories[i]);
			}
			
		}
		
		// An array sized exactly to the list lets toArray fill it and return that same array. Its
		// length equals the number of kept strings, 2 in the example above.
		String[] result = new String[tmp.size()];
		return tmp.toArray(result);
		
	}
	
}
