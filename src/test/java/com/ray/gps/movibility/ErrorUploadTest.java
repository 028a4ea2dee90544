/*
 * Checks that opening Movibility uploads an error file written by FileHandler to the transit
 * server, along with the account name. The file is then deleted, while another file in the same
 * app directory is kept.
 */
package com.ray.gps.movibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ray.gps.movibility.handlers.FileHandler;
import com.soltalin.SoltaLin;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** Movibility's load sends the error files FileHandler wrote, then deletes them; other files stay. */
public class ErrorUploadTest extends TransitTestCase {

	@Test
	public void storedErrorsAreSentOnceAndDeleted() throws Exception {
		File error = FileHandler.writeStringToFile(app, "java.lang.IllegalStateException: no stops");
		File other = new File(SoltaLin.getAppDirectory(app), "notes.txt");
		Files.write(other.toPath(), "kept".getBytes());

		movibility(DIZENGOFF);
		// The upload runs after the page opens, so the test polls up to 30 times at 100 ms, about
		// 3 s of device time, and stops as soon as the error file is gone.
		for (int i = 0; i < 30 && error.exists(); i++) {
			com.ray.manager.Device.run(100);
		}
		assertEquals(1, transit.errors.size());
		assertTrue(transit.errors.get(0).get("error"), transit.errors.get(0).get("error")
				.startsWith("File = " + error.getName() + "\njava.lang.IllegalStateException: no stops\n"));
		assertEquals("ray.user@mail.example", transit.errors.get(0).get("account_name"));
		assertTrue(!error.exists() && other.exists());
	}
}
