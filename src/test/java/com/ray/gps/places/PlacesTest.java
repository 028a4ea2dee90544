/*
 * Drives the Places feature through the hosted app and checks it by what it says, plays and
 * stores. Each test starts the app with a GPS fix, opens Places from the main menu and picks
 * elements of its pages. It then compares three things: the phrases collected in
 * NuanceTtsService.SPOKEN, the files the media player played, and the places, records and files
 * the Ray places server holds. The @Before method starts the three servers and keeps the Ray one
 * for those checks. Pages load while the device runs, so waitPage and heard poll Device.run until
 * a page is on top and filled; heard then returns what each element of a list page spoke, in list
 * order.
 */
package com.ray.gps.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.ray.framework.v3.activity.DalviRix;
import com.ray.framework.v3.activity.RayElementPage;
import com.ray.framework.v3.activity.RayPage;
import com.ray.gps.HostedTestCase;
import com.ray.gps.RayGPSMenuPage;
import com.ray.gps.places.confirmreview.ConfirmNewReview;
import com.ray.gps.places.confirmreview.ConfirmNewReviewPage;
import com.ray.gps.places.mainactions.RayPlacesStarPage;
import com.ray.gps.places.placeactions.PlaceDetailsActionPage;
import com.ray.gps.places.placereviewsactions.PlaceReviewListPage;
import com.ray.gps.places.searchplaces.NearbyPlacesCategoriesPage;
import com.ray.gps.places.searchplaces.NearbyPlacesListPage;
import com.ray.manager.Device;
import com.ray.manager.RayHost;
import com.ray.manager.remote.NuanceTtsService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import servers.FoursquareServer;
import servers.GoogleMapsServer;
import servers.RayPlacesServer;

/**
 * Places (main menu slot 7) against the stand-ins of its three servers. The user stands at
 * Dizengoff Street 50; the data files put Bookshop Lamed (a Google place that also has a public
 * Ray entry and a Foursquare venue) 38 m away, Cafe Nimrod (Foursquare) 44 m, Green Pharmacy
 * (Google) 89 m, the user's own recorded place 114 m, Shalom Falafel (Google) 160 m and a public
 * recorded place 235 m away.
 */
public class PlacesTest extends HostedTestCase {

	/**
	 * Id of the user's own recorded place; recording(MY_PLACE) gives the path its name recording
	 * is played from, since the place speaks no text of its own.
	 */
	private static final String MY_PLACE = "5f1a00000000000000000002";
	/**
	 * Id of Bookshop Lamed's audio review, whose recording must play when that place's review list
	 * opens.
	 */
	private static final String BOOKSHOP_AUDIO_REVIEW = "5f1a00000000000000000011";

	/**
	 * Kept so that tests can read what the app stored or removed on this server: places per owner,
	 * records per place and uploaded files.
	 */
	private RayPlacesServer ray;

	@Before
	public void servers() throws Exception {
		// The servers run before any test starts the app, so the app's first request already
		// reaches them; each is registered under its own HOST.
		serve(GoogleMapsServer.HOST, new GoogleMapsServer());
		serve(FoursquareServer.HOST, new FoursquareServer());
		ray = serve(RayPlacesServer.HOST, new RayPlacesServer());
		// "read all" beeps before each review
		RayHost.sounds(app);
	}

	@Test
	public void searchByDistanceListsTheMergedPlacesInsideTheRadiusNearestFirst() throws Exception {
		openPlaces();
		star(0);
		// With the 150 m radius, the class's distances leave out Shalom Falafel (160 m) and the
		// public place (235 m); the four inside come nearest first, and the user's own place at
		// 114 m gives an empty entry because it speaks no text.
		pick("one_hundred_fifty_meters");
		// the user's own place, last, is heard by its name recording
		assertEquals("[Bookshop Lamed book_store, Cafe Nimrod café, Green Pharmacy pharmacy, ]",
				heard(NearbyPlacesListPage.class).toString());
		assertTrue(RayHost.played(recording(MY_PLACE)));
	}

	@Test
	public void searchByCategoryListsOnlyFilledCategoriesAndTheirPlaces() throws Exception {
		openPlaces();
		star(4);
		// Five categories are heard, and the same string is compared again after back(), so
		// returning from a category must leave this list unchanged.
		String categories = "[public_ray_place_category, food_drinks_category, shops_services_category, medical_category, other_categories]";
		assertEquals(categories, heard(NearbyPlacesCategoriesPage.class).toString());

		pick("food_drinks_category");
		// Shalom Falafel at 160 m is listed, so this search reaches beyond the 150 m that keeps it
		// out of the distance search.
		assertEquals("[Cafe Nimrod café, Shalom Falafel restaurant]", heard(NearbyPlacesListPage.class).toString());
		back();
		assertEquals("shown again, the same categories", categories, heard(NearbyPlacesCategoriesPage.class).toString());
		pick("medical_category");
		assertEquals("[Green Pharmacy pharmacy]", heard(NearbyPlacesListPage.class).toString());
	}

	@Test
	public void openedShopSpeaksItsInfoAndCallsItsNumber() throws Exception {
		openPlaces();
		star(1);
		pick("Bookshop Lamed");
		PlaceDetailsActionPage actions = waitPage(PlaceDetailsActionPage.class);
		// The count of actions tells the user's own place from any other: three here, four at the
		// own place, where remove_place is added.
		assertEquals("not the user's place: info, reviews, call", 3, actions.getNumberOfElements());

		pick("get_place_info");
		// Waits for "store", the last phrase of the info, before the order of all the phrases is
		// checked.
		assertTrue(spoken().toString(), waitSpoken("store", 5000));
		// Each text must be held by a later phrase than the one before it, so "35" has to be its
		// own phrase after the name and before "meters_from".
		assertInOrder("place_name", "Bookshop Lamed", "you_about", "35", "meters_from",
				"address", "Dizengoff Street 52, Tel Aviv-Yafo, Israel", "place_category", "book_store", "store");
		// The category phrases end with "store"; no phrase may be exactly "establishment".
		assertFalse(spoken().contains("establishment"));

		waitPage(PlaceDetailsActionPage.class);
		pick("call_place");
		// ACTION_CALL has no screen on the device, so it ends up as the newest entry of
		// Device.EXTERNAL.
		Intent call = Device.EXTERNAL.get(Device.EXTERNAL.size() - 1);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The number goes into the tel: URI as written, spaces and dash included.
		assertEquals("tel:+972 3-555-0101", call.getData().toString());
	}

	@Test
	public void ownPlaceIsRemovedOnTheServerAndNextSearchLacksIt() throws Exception {
		openPlaces();
		star(1);
		pick("My place 1");
		PlaceDetailsActionPage actions = waitPage(PlaceDetailsActionPage.class);
		assertEquals("the user's place: info, reviews, remove, call", 4, actions.getNumberOfElements());
		pick("get_place_info");
		assertTrue(spoken().toString(), waitSpoken("at number 50 on Dizengoff Street", 5000));

		waitPage(PlaceDetailsActionPage.class);
		pick("remove_place");
		pick("yes");
		assertTrue(spoken().toString(), waitSpoken("removed", 5000));
		// The removal must reach the server: ray.user owned only this place, so its list is now
		// empty.
		assertTrue(ray.places("ray.user").isEmpty());

		// After the removal the app returns to the nearby list; going back and searching again
		// must build a new list without the removed place.
		waitPage(NearbyPlacesListPage.class);
		back();
		NuanceTtsService.SPOKEN.clear();
		star(1);
		// left without a name: the public place another user recorded, 235 m away
		assertEquals("[Bookshop Lamed book_store, Cafe Nimrod café, Green Pharmacy pharmacy, Shalom Falafel restaurant, ]",
				heard(NearbyPlacesListPage.class).toString());
		pick("Public place 1");
		waitPage(PlaceDetailsActionPage.class);
		// Cleared so that the Dizengoff check below sees only this place's info and nothing left
		// from the removed place.
		NuanceTtsService.SPOKEN.clear();
		pick("get_place_info");
		assertTrue(spoken().toString(), waitSpoken("address", 5000));
		// Half a second more, so that any address text following "address" would already have been
		// spoken before the check.
		Device.run(500);
		assertFalse("no address of its own, and none of the place before", spoken().toString().contains("Dizengoff"));
	}

	@Test
	public void reviewsAreReadPlayedAndAnAudioReviewIsAdded() throws Exception {
		openPlaces();
		star(1);
		pick("Bookshop Lamed");
		waitPage(PlaceDetailsActionPage.class);
		pick("get_place_review");
		List<String> reviews = heard(PlaceReviewListPage.class);
		// Opening the review list plays the Bookshop's audio review recording.
		assertTrue(RayHost.played(recording(BOOKSHOP_AUDIO_REVIEW)));
		// The access entries come first, then one Google and one Foursquare review, and
		// more_access_info comes last.
		assertEquals("[read_all_reviews, access_info 1, access_info 2, google_review 1, foursquare_review 1, add_new_audio_review, more_access_info]",
				reviews.toString());

		NuanceTtsService.SPOKEN.clear();
		pick("read_all_reviews");
		// Waits for the last of the three texts; assertInOrder then checks that they came in this
		// order.
		assertTrue(spoken().toString(), waitSpoken("Ask for the large-print shelf.", 3000));
		assertInOrder("Step-free entrance from the street.", "Wide aisles and a ramp at the door.", "Ask for the large-print shelf.");

		pick("more_access_info");
		pick("read_all_access");
		assertTrue(spoken().toString(), waitSpoken("Accessible toilet at the back", 3000));
		assertInOrder("Toilet", "Accessible toilet at the back");
		// The three backs leave the access page, the review list and the actions page, so the
		// nearby list is on top for the next pick.
		back();
		back();
		back();

		// another place: its own reviews only, then a new audio review through the recorder
		pick("Cafe Nimrod");
		waitPage(PlaceDetailsActionPage.class);
		pick("get_place_review");
		assertEquals("[read_all_reviews, foursquare_review 1, foursquare_review 2, add_new_audio_review]",
				heard(PlaceReviewListPage.class).toString());
		pick("add_new_audio_review");
		assertTrue(spoken().toString(), waitSpoken("confirm_making_your_review_publi", 5000));
		// ConfirmNewReview may have finished by now; Device.created still returns it, and its
		// intent holds the path of the new recording, which must have been played.
		assertTrue("the recording before the prompt", RayHost.played(Device.created(ConfirmNewReview.class)
				.getIntent().getStringExtra(ConfirmNewReviewPage.NEW_REVIEW_PATH_EXTRA)));
		pick("yes_new_review");
		assertTrue(spoken().toString(), waitSpoken("new_audio_added", 5000));
		// The new audio review now heads the list as access_info 1.
		assertEquals("[read_all_reviews, access_info 1, foursquare_review 1, foursquare_review 2, add_new_audio_review]",
				heard(PlaceReviewListPage.class).toString());

		// The place at index 2 of the public list is checked by name before its id is used.
		JSONObject cafe = ray.places(RayPlacesServer.PUBLIC).get(2);
		assertEquals("Cafe Nimrod", cafe.getString("name"));
		// Ids are stored as {"_id": {"$oid": ...}}; the café's records are its reviews, and
		// exactly one was added.
		List<JSONObject> records = ray.records(cafe.getJSONObject("_id").getString("$oid"));
		assertEquals(1, records.size());
		// The uploaded sound is named by the record's id plus ".amr".
		assertNotNull(ray.file(records.get(0).getJSONObject("_id").getString("$oid") + ".amr"));
	}

	@Test
	public void addedCurrentPlaceIsStoredWithBothRecordingsAndFoundByTheNextSearch() throws Exception {
		openPlaces();
		star(7);
		assertTrue(waitSpoken("record_new_place_audio_msg", 3000));
		assertTrue(waitSpoken("select_new_place_public_status", 3000));
		// Answering "no" keeps the place private, so it is stored under ray.user rather than the
		// public owner.
		pick("no");
		assertTrue(waitSpoken("confirm_saving_new_place", 3000));
		pick("yes");
		assertTrue(spoken().toString(), waitSpoken("new_place_added", 5000));

		List<JSONObject> mine = ray.places("ray.user");
		// The user's earlier place is first and the new one second.
		assertEquals(2, mine.size());
		String id = mine.get(1).getJSONObject("_id").getString("$oid");
		// A place named only by its recording is stored with the name GENERIC_RAY_PLACE.
		assertEquals("GENERIC_RAY_PLACE", mine.get(1).getString("name"));
		assertNotNull("name recording", ray.file(id + ".amr"));
		List<JSONObject> records = ray.records(id);
		assertEquals("audio review", 1, records.size());
		assertNotNull(ray.file(records.get(0).getJSONObject("_id").getString("$oid") + ".amr"));

		waitPage(RayPlacesStarPage.class);
		// This search lists only the new place, Bookshop Lamed (38 m) and Cafe Nimrod (44 m);
		// Green Pharmacy at 89 m and farther places are left out.
		star(3);
		// the new place, where the user stands, is heard first by its name recording
		assertEquals("[, Bookshop Lamed book_store, Cafe Nimrod café]", heard(NearbyPlacesListPage.class).toString());
		// The empty first entry is the new place, whose name recording must have been played.
		assertTrue(RayHost.played(recording(id)));
	}

	@Test
	public void withoutNetworkPlacesSaysSoAndLeaves() throws Exception {
		start();
		// The fix is the same as in openPlaces, but the network is cut before Places is opened.
		fix(32.0776, 34.7748, 4f);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, the app finds no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		star(7);
		assertTrue(spoken().toString(), waitSpoken("error_internet", 3000));
		// "error_exiting" must come before "error_internet".
		assertInOrder("error_exiting", "error_internet");
		Device.run(500);
		// Half a second later the app has left Places and the main menu is on top again.
		assertTrue(page() instanceof RayGPSMenuPage);
	}

	// ---------------------------------------------------------------------------------------

	private void openPlaces() throws Exception {
		start();
		// The fix is the user's position from the class comment, 4 m accurate; star(7) on the main
		// menu opens Places, and its star prompt shows that it is ready.
		fix(32.0776, 34.7748, 4f);
		star(7);
		assertTrue(spoken().toString(), waitSpoken("ray_places_star", 3000));
	}

	private void back() throws Exception {
		((DalviRix) Device.top()).back();
		// Lets the device pop the finished activity and resume the one below it before the next
		// step.
		Device.run(500);
	}

	/** Runs the device until the page on top is of the class. */
	private <T extends RayPage> T waitPage(Class<T> cls) throws Exception {
		// Polls every 100 ms for up to 10 s; the null check skips page() while no activity is on
		// the stack.
		for (int t = 0; t < 10000; t += 100) {
			if (Device.top() != null && cls.isInstance(page())) {
				return cls.cast(page());
			}
			Device.run(100);
		}
		throw new AssertionError("no " + cls.getSimpleName() + " but " + page());
	}

	/** What the list page of the class says for each of its elements, from the first, once loaded. */
	private List<String> heard(Class<? extends RayElementPage> cls) throws Exception {
		RayElementPage p = waitPage(cls);
		// Waits up to 10 s for the list to load; a list that stays empty gives an empty result.
		for (int t = 0; t < 10000 && p.getNumberOfElements() == 0; t += 100) {
			Device.run(100);
		}
		// Lets the page's opening speech finish so that it is not counted as the first element's.
		Device.run(300);
		int first = p.getRawIndex();
		List<String> heard = new ArrayList<String>();
		for (int i = 0; i < p.getNumberOfElements(); i++) {
			// Only the phrases added during this step are taken, so speech from before the step is
			// not counted.
			int said = NuanceTtsService.SPOKEN.size();
			if (i == 0) {
				p.current(null);
			} else {
				p.backward(null);
			}
			Device.run(300);
			// An element heard only through a recording adds no phrase and gives an empty string,
			// as in the expected lists.
			heard.add(String.join(" ", NuanceTtsService.SPOKEN.subList(said, NuanceTtsService.SPOKEN.size())).trim());
		}
		// Rotating by first moves each entry that many places on, so the entry heard first lands
		// at index first; with four entries and first = 1, entries heard as a, b, c, d come out as
		// d, a, b, c.
		Collections.rotate(heard, first);
		return heard;
	}

	/** The phrases were spoken in this order (each holding its text). */
	private void assertInOrder(String... texts) {
		List<String> spoken = spoken();
		// The scan is greedy and moves at past each matched phrase, so two texts never match one
		// phrase, and a text found only before the previous match fails.
		int at = 0;
		for (String text : texts) {
			while (at < spoken.size() && !spoken.get(at).contains(text)) {
				at++;
			}
			assertTrue("'" + text + "' in order in " + spoken, at < spoken.size());
			at++;
		}
	}

	private static String recording(String id) {
		// RayHost.played compares this path, as a DataSource, with the sources played, so it must
		// match the path the app used character for character.
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/rayplacesrecordings/" + id + ".amr";
	}
}
