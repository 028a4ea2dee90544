/*
 * Maps a bearing to one of eight compass sectors, and a sector to its speech token. Callers can
 * chain the two, and the -1 of a bearing that is not a number then becomes a null token.
 */
package com.ray.gps.movibility.utils;

import android.location.Location;

import com.tallanex.speech.RaySpeechToken;

/**
 * Compass helpers. Directions are 0 to 7 clockwise from north in 45 degree sectors (0 north,
 * 1 north-east, ... 7 north-west); -1 means no direction.
 */
public class GeoUtils {

	/** Receives the result of a location search made through Google services. */
	public interface onGooleServicesLocationFound {
		void handleBestLocationFound(Location l);

		void handleLocationNotFound();
	}

	/**
	 * The array order must match the sector numbers 0-7.
	 */
	private static final RaySpeechToken[] DIRECTION_TOKENS = { Tokens.NORTH, Tokens.NORTH_EAST, Tokens.EAST,
			Tokens.SOUTH_EAST, Tokens.SOUTH, Tokens.SOUTH_WEST, Tokens.WEST, Tokens.NORTH_WEST };

	/**
	 * @param bearing Degrees east of true north, in any range (Location.bearingTo gives -180 to 180).
	 * @return The sector 0-7 centred on each compass point, or -1 for a bearing that is not a number.
	 */
	public static int calculateDirectionFromBearing(float bearing) {
		if (Float.isNaN(bearing) || Float.isInfinite(bearing)) {
			return -1;
		}
		// The % operator keeps the sign, so -30 stays -30 here and becomes 330 below.
		double normalized = bearing % 360.0;
		if (normalized < 0) {
			normalized += 360.0;
		}
		// Adding 22.5 centres each sector on its compass point. 330 gives floor(7.83) = 7
		// (north-west). 350 gives 8, and % 8 turns it into 0 (north). Exactly 22.5 falls into
		// sector 1.
		return (int) Math.floor((normalized + 22.5) / 45.0) % 8;
	}

	/** The compass token of a direction 0-7, or null for -1 or any other value. */
	public static RaySpeechToken getDirectionToken(int direction) {
		if (direction < 0 || direction >= DIRECTION_TOKENS.length) {
			return null;
		}
		return DIRECTION_TOKENS[direction];
	}
}
