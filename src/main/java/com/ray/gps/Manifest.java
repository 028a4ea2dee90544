/*
 * Holds the app's C2D_MESSAGE permission name as a compile-time constant.
 */
package com.ray.gps;

public final class Manifest {
	public final static class permission {
		public final static java.lang.String C2D_MESSAGE = "com.ray.gps.permission.C2D_MESSAGE";
	}
}
