/*
 * Static file helpers: one unpacks a zip archive under a fixed storage prefix and reports what it
 * extracted, one renders a throwable's stack trace as text, and one saves a string into a
 * timestamp-named file under the application's errors directory. They share no state apart from
 * the LOCATION prefix, which only the zip extraction uses.
 */
package com.ray.gps.movibility.handlers;

import android.content.Context;

import com.soltalin.SoltaLin;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileHandler 
{

	private static final String LOCATION = "mnt/sdcard/";

	/**
	 * Returns the sorted names of the entries it extracted, directories included. If any step
	 * throws, the names gathered up to then are still sorted and returned.
	 */
	public static ArrayList<String> extractZipFiles(String zipname) 
	{
		ArrayList<String> files = new ArrayList<String>();
		try 
		{
			File file = new File(zipname);
			byte[]buf = new byte[8192];

			ZipInputStream zinstream = new ZipInputStream(new FileInputStream(file));
			ZipEntry zentry = zinstream.getNextEntry();
			while (zentry != null) 
			{ 
				// for each entry to be extracted
				String entryname = zentry.getName();
				// skip entries that would end up outside the extraction directory
				if (!new File(LOCATION + entryname).getCanonicalPath()
						.startsWith(new File(LOCATION).getCanonicalPath() + File.separator))
				{
					// An entry such as "../x.txt" resolves outside the prefix, so it is skipped
					// without being listed or written.
					zinstream.closeEntry();
					zentry = zinstream.getNextEntry();
					continue;
				}
				files.add(entryname);
				
				File fileEntry = new File(LOCATION + entryname);
				if (zentry.isDirectory())
				{
					fileEntry.mkdirs();
					zinstream.closeEntry();
					zentry = zinstream.getNextEntry();
					continue;
				}
				fileEntry.getParentFile().mkdirs();
				// An existing file with the same name is deleted and recreated, so extraction
				// overwrites earlier contents.
				if (fileEntry.exists())
				{
					fileEntry.delete();
				}
				fileEntry.createNewFile();
				FileOutputStream outstream = new FileOutputStream(fileEntry);
				int n;

				// Reads at most 1024 bytes per call, until read returns -1 at the end of the
				// current entry.
				while ((n = zinstream.read(buf, 0, 1024)) > -1)
				{
					outstream.write(buf, 0, n);
				}

				outstream.close();
				zinstream.closeEntry();
				zentry = zinstream.getNextEntry();
			}
			zinstream.close();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		Collections.sort(files);
		return files;
	}

	public static String getStackTrace(final Throwable throwable) {
		final StringWriter sw = new StringWriter();
		// Auto-flush is on, so the buffer holds the whole trace once printStackTrace returns.
		final PrintWriter pw = new PrintWriter(sw, true);
		throwable.printStackTrace(pw);
		return sw.getBuffer().toString();
	}


	/** Writes a string to a file */
	public static File writeStringToFile(Context context, String str)
	{
		File tmpFile = null;
		try {
			File tmpDir = new File(SoltaLin.getSystem(context).getAppDirectory() + "/errors");
			if (!tmpDir.exists())
				tmpDir.mkdirs();
			// The file name is the current time in milliseconds, so two calls within the same
			// millisecond target the same file.
			tmpFile = new File(tmpDir + "/" + System.currentTimeMillis());
			BufferedWriter out = new BufferedWriter( new OutputStreamWriter(new FileOutputStream(tmpFile), "UTF-8"));
			
			out.write(str);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println("Exception creating tmp file on " + SoltaLin.getSystem(context).getAppDirectory() + "/errors");
		}
		
		// After an IOException the returned File may name a file that was not fully written, or it
		// may be null if the failure came before the file was built.
		return tmpFile;
	}

}
