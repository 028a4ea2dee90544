/*
 * Writes error text to a new file in the errors folder under the Ray files path. The file name is
 * the current time in milliseconds, an underscore and a random number from 0 to 9998, with the
 * level as its extension. The Throwable overload renders the full stack trace to a string and
 * passes it on to the String overload.
 */
package com.dalvirix;

import com.soltalin.SoltaLin;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Random;

public class RayErrorReport {
	
	public static final String ERROR = "error";
	public static final String FATAL = "fatal";
	public static final String DEBUG = "error";
	public static final String INFO = "info";

	public static void createReport(Throwable ex, String level){
		Writer result = new StringWriter();
		PrintWriter printWriter = new PrintWriter(result);
		ex.printStackTrace(printWriter);
		createReport(result.toString(), level);
	}
	
	public static void createReport(String message, String level){
		Random rand = new Random();
		// The random suffix lowers the chance that two reports written in the same millisecond
		// share a name.
		int rfn = rand.nextInt(9999);
		String savePath = SoltaLin.getRayFilesPath()+"/errors";
		File f = new File (savePath);
		if(!f.exists()){
			f.mkdirs();
		}
		File errorFile = 
			new File(savePath+"/"+ System.currentTimeMillis()+"_"+rfn+"."+level);
		
		try {
			FileWriter fw = new FileWriter(errorFile,false);
			fw.write(message);
			fw.flush();
			fw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
