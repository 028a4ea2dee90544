/*
 * Opens SettingsActivity directly and drives it with the OldScreenTestCase finger. A hold with no
 * lean sends the log; a hold leaning 100 px right, lifted once settings_max_walking_distance is
 * said, takes the queued typed number. A GreenMail SMTP server with authentication off receives
 * the log. Its host and port reach the app through the mail.smtp system properties, which are set
 * before each test and cleared after.
 */
package com.ray.gps.movibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.location.Location;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.ray.gps.GPSApplication;
import com.ray.gps.movibility.activities.SettingsActivity;
import com.ray.manager.Device;

import jakarta.mail.internet.MimeMessage;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The settings screen as the Ray manager app starts it: send log, max walking distance. */
public class SettingsTest extends OldScreenTestCase {

	private GreenMail mail;

	@Before
	public void mailServer() {
		// The dynamic port is picked when the server starts, so the port is read back from it
		// below rather than assumed.
		mail = new GreenMail(ServerSetupTest.SMTP.dynamicPort()).withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
		mail.start();
		// Set after start, so getSmtp().getPort() gives the port actually bound.
		System.setProperty("mail.smtp.host", "127.0.0.1");
		System.setProperty("mail.smtp.port", String.valueOf(mail.getSmtp().getPort()));
	}

	@After
	public void stop() {
		mail.stop();
		System.clearProperty("mail.smtp.host");
		System.clearProperty("mail.smtp.port");
	}

	private void settings() throws Exception {
		Device.start(app, new Intent().setClassName(app, SettingsActivity.class.getName()));
		// 500 ms lets the screen start and speak before the first gesture.
		Device.run(500);
	}

	@Test
	public void sendLogMailsTheLog() throws Exception {
		settings();
		hold(0, null);
		assertTrue(spoken().toString(), waitSpoken("log_sent_success", 3000));
		MimeMessage[] received = mail.getReceivedMessages();
		assertEquals(1, received.length);
		// Exactly one message, to the recipient the app sends its log to.
		assertEquals("log.recipient@mail.example", received[0].getAllRecipients()[0].toString());
		String body = (String) received[0].getContent();
		assertTrue(body, body.startsWith("Movibility version 1.0"));
		assertTrue(body, body.contains("sending log"));
	}

	@Test
	public void sendLogWithTheMailServerDownSaysItFailed() throws Exception {
		// Stopped before the screen opens, so nothing listens on the port in mail.smtp.port and
		// the send fails.
		mail.stop();
		settings();
		hold(0, null);
		assertTrue(spoken().toString(), waitSpoken("log_sent_fail", 3000));
		assertFalse(spoken().toString().contains("log_sent_success"));
	}

	@Test
	public void aLiftAfterTheHelpScreenStillSendsTheLog() throws Exception {
		settings();
		((SettingsActivity) Device.top()).onLongTouch(); // what a 5 s hold calls: the help screen opens
		Device.run(300);
		// This hold is the lift after the help screen, and it must still send the log.
		hold(0, null);
		assertTrue(spoken().toString(), waitSpoken("log_sent_success", 3000));
	}

	@Test
	public void aWalkingDistanceTooLongForANumberIsBadInput() throws Exception {
		settings();
		// 99999999999 is larger than Integer.MAX_VALUE (2147483647). The test expects bad_input
		// and no update to be spoken.
		Device.TYPED.add("99999999999");
		// The lift comes only after the entry's own phrase, so it acts on the max walking distance
		// entry.
		hold(100, "settings_max_walking_distance");
		assertTrue(spoken().toString(), waitSpoken("bad_input", 2000));
		assertFalse(spoken().toString().contains("max_walking_distance_updated"));
	}

	@Test
	public void maxWalkingDistanceGoesWithTheNextJourneyRequest() throws Exception {
		settings();
		Device.TYPED.add("600");
		hold(100, "settings_max_walking_distance");
		assertTrue(spoken().toString(), waitSpoken("max_walking_distance_updated", 2000));
		swipeBack();
		// The back swipe finishes the settings screen and leaves no activity on top.
		assertNull(Device.top());

		GPSApplication gps = (GPSApplication) app;
		gps.setCurrentJourneyTime(DateTime.now());
		Location here = new Location("gps");
		here.setLatitude(32.0776);
		here.setLongitude(34.7748);
		// The URL is built straight from GPSApplication with a hand-made Location, without the
		// device or the server, after a current journey time has been set.
		String url = gps.getPlanJourneyToDestinationUrl(here, "Dizengoff Center", null);
		// The 600 typed on the closed screen goes out in the next plan request's URL.
		assertTrue(url, url.contains("maxWalkingDistance=600"));
	}
}
