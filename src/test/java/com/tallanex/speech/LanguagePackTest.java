/*
 * Writes a language pack zip into the speech layer's language folder, holding a deflated
 * readme.txt and a stored pack_hello.mp3, then speaks two tokens. pack_hello plays from the zip,
 * so the completion listener fires and no TTS phrase is heard; readme has no sound in the pack and
 * is read by TTS.
 */
package com.tallanex.speech;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ray.gps.HostedTestCase;
import com.ray.manager.Device;
import com.soltalin.SoltaLin;

import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

/** A token's recording comes from the newest language pack zip; a token the pack lacks is read by TTS. */
public class LanguagePackTest extends HostedTestCase {

	@Test
	public void tokenPlaysFromThePackZip() throws Exception {
		start();
		SoltaLin.getLanguageFolder();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(SoltaLin.getLanguageFolderPath() + "/3.com.ray.pack.english_us.zip"))) {
			zip.putNextEntry(new ZipEntry("readme.txt"));
			zip.write("deflated".getBytes());
			byte[] sound = "ID3-placeholder".getBytes();
			ZipEntry e = new ZipEntry("pack_hello.mp3");
			// A STORED entry needs its size and CRC set before putNextEntry, or ZipOutputStream
			// refuses it.
			e.setMethod(ZipEntry.STORED);
			e.setSize(sound.length);
			CRC32 crc = new CRC32();
			crc.update(sound);
			e.setCrc(crc.getValue());
			zip.putNextEntry(e);
			zip.write(sound);
		}

		final AtomicBoolean done = new AtomicBoolean();
		RaySpeechProperties rsp = new RaySpeechProperties();
		rsp.setOnSpeechCompleteListener(new SoltaLin.OnSpeechCompleteListener() {
			@Override
			public void onSpeechComplete() {
				done.set(true);
			}
		});
		SoltaLin.getSystem(app).speak(new RaySpeechToken("pack_hello"), rsp);
		// One second leaves time for the sound, which the media player reports as 100 ms long, to
		// finish and call the listener.
		Device.run(1000);
		assertTrue(done.get());
		assertFalse(spoken().contains("pack_hello"));

		SoltaLin.getSystem(app).speak(new RaySpeechToken("readme"));
		assertTrue(waitSpoken("readme", 1000));
	}
}
