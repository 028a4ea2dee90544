/*
 * Uncaught-exception handler that saves each crash as a fatal report, then hands the exception to
 * the default handler that was installed when this one was constructed.
 */
package com.dalvirix;

public class RayExceptionHandler implements Thread.UncaughtExceptionHandler{
	private Thread.UncaughtExceptionHandler defaultUEH;
	
	public RayExceptionHandler()
	{
		this.defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
	}
	@Override
	public void uncaughtException(Thread thread, Throwable ex) 
	{
		RayErrorReport.createReport(ex, RayErrorReport.FATAL);
		defaultUEH.uncaughtException(thread, ex);

	}
}
