package com.ray.gps.movibility.objects;

/**
 * Extends the route object with walking specific details
 *
 */
public class WalkingRoute extends Route{
	/**
	 * The route mode, 0 for walking
	 */
	private final int mMode = WALKING_ROUTE;

	/**
	 * Constructor
	 * @param pId
	 * @param pInstructions
	 * @param pOriginInfo
	 * @param pDestinationInfo
	 * @param pDuration
	 * @param pDistance
	 */
	public WalkingRoute(String pId, String pInstructions, PointInfo pOriginInfo, PointInfo pDestinationInfo, String pDuration,
			int pDistance) {

		// Walking routes add nothing to Route beyond the fixed mode.
		super(pId, pInstructions, pOriginInfo, pDestinationInfo, pDuration, pDistance);
	}
	/**
	 * Get the route mode
	 * @return
	 */
	@Override
	public int getMode() {
		// Always returns 0, while TransitRoute returns 1 for public transit.
		return mMode;
	}


}
