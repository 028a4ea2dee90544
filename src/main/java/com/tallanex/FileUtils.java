/*
 * Reads a file into a UTF-8 string and writes a string to a new temporary file. Each method opens
 * its own stream and closes it in a finally block, and the two share only the fixed encoding.
 * getStringFromFile lets any failure reach the caller, while writeStringToTmpFile reports failure
 * by returning null.
 */
package com.tallanex;

import com.soltalin.SoltaLin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
	private static final String ENCODING = "UTF-8";

	/**
	 * Reads the whole file as UTF-8 text. Any read error is thrown to the caller.
	 */
	public static String getStringFromFile(String path) throws Exception {
		InputStream in = new FileInputStream(path);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int read;
			// Copies in 8 KB chunks until read returns -1, so an empty file ends the loop at once
			// and yields an empty string.
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			// Decoding happens once, after every byte is collected, so a multi-byte character
			// split across two chunks still decodes whole.
			return out.toString(ENCODING);
		} finally {
			in.close();
		}
	}

	/**
	 * Writes content as UTF-8 to a new temp file named prefix...suffix and returns it, or null if
	 * the file could not be created or written. Callers renameTo the result into their app folder.
	 */
	public static File writeStringToTmpFile(String content, String prefix, String suffix) {
		// Callers rename into SoltaLin.getAppDirectory(), a child of getRayFilesPath(), and renameTo fails across filesystems, so the temp file goes there too.
		String rayFilesPath = SoltaLin.getRayFilesPath();
		// With no app path set, the system temp directory is used instead.
		File dir = (rayFilesPath == null) ? new File(System.getProperty("java.io.tmpdir")) : new File(rayFilesPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File tmpFile = null;
		try {
			// A unique middle part is added between prefix and suffix. A prefix under three
			// characters throws IllegalArgumentException, which this catch does not handle.
			tmpFile = File.createTempFile(prefix, suffix, dir);
			OutputStream out = new FileOutputStream(tmpFile);
			try {
				out.write(content.getBytes(ENCODING));
			} finally {
				out.close();
			}
			return tmpFile;
		} catch (IOException e) {
			e.printStackTrace();
			// A partly written file is removed so no stray temp file is left behind.
			if (tmpFile != null) {
				tmpFile.delete();
			}
			return null;
		}
	}
}
