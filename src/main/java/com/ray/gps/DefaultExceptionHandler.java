/*
 * Uncaught-exception handler that only prints a marker line and the stack trace.
 */
package com.ray.gps;

public class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler {

	public void uncaughtException(Thread t, Throwable e) {
		System.out.println("EXEPTION!");
		e.printStackTrace();
	}
	
	
	
}
