package com.ray.gps.movibility.objects;

/**
 * Extends the route object and add transit specific details
 *
 */
public class TransitRoute extends Route {
	/**
	 * The route mode, 1 for public transit
	 */
	private final int mMode = TRANSIT_ROUTE;
	/**
	 * The transit origin stop
	 */
	private PointInfo mOriginStopInfo;
	/**
	 * The transit destination stop
	 */
	private PointInfo mDestinationStopInfo;
	/**
	 * The route transit line
	 */
	private TransitLine mLine;
	/**
	 * Stops along the route, as used by getStop and getStopNum. The array may be null.
	 */
	private PointInfo[] mStops;

	/**
	 * Constructor
	 * @param pId
	 * @param pInstructions
	 * @param pOriginInfo
	 * @param pDestinationInfo
	 * @param pDuration
	 * @param pDistance
	 * @param pOriginStopInfo
	 * @param pDestinationStopInfo
	 * @param pLine
	 * @param pStops
	 */
	public TransitRoute(String pId, String pInstructions,
			PointInfo pOriginInfo, PointInfo pDestinationInfo, String pDuration,
			int pDistance, PointInfo pOriginStopInfo, PointInfo pDestinationStopInfo,
			TransitLine pLine, PointInfo[] pStops) {

		super(pId, pInstructions, pOriginInfo, pDestinationInfo, pDuration, pDistance);
		mOriginStopInfo = pOriginStopInfo;
		mDestinationStopInfo = pDestinationStopInfo;
		mLine = pLine;
		mStops = pStops;
	}


	/**
	 * Get the origin stop info
	 * @return
	 */
	public PointInfo getOriginStopInfo() {
		return mOriginStopInfo;
	}

	/**
	 * Set the origin stop info
	 * @param pOriginStopInfo The Stop info object to set
	 */
	public void setOriginStopInfo(PointInfo pOriginStopInfo) {
		this.mOriginStopInfo = pOriginStopInfo;
	}

	/**
	 * Get the destination stop info
	 * @return
	 */
	public PointInfo getDestinationStopInfo() {
		return mDestinationStopInfo;
	}

	/**
	 * Set the destination stop info
	 * @param pDestinationStopInfo The Stop info object to set
	 */
	public void setDestinationStopInfo(PointInfo pDestinationStopInfo) {
		this.mDestinationStopInfo = pDestinationStopInfo;
	}

	/**
	 * Get the route transit line
	 * @return
	 */
	public TransitLine getLine() {
		return mLine;
	}

	/**
	 * Set the route transit line
	 * @param pLine The TransitLine object to set
	 */
	public void setLine(TransitLine pLine) {
		this.mLine = pLine;
	}


	/**
	 * Get the route mode
	 * @return
	 */
	@Override
	public int getMode() {
		return mMode;
	}
	/**
	 * Get number of stops in route
	 * @return
	 */
	public int getNumOfStops(){
		// -1 means there is no stop array, which is different from 0 for an empty one.
		return (mStops != null ? mStops.length : -1);
	}
	/**
	 * Get the stop info at the given index
	 * @return PointInfo object of the stop, or null if the index is out of range
	 */
	public PointInfo getStop(int pStopNum){
		// Indexes below 0 or past the end return null instead of throwing.
		return (((mStops != null && pStopNum < mStops.length && pStopNum >= 0) ? mStops[pStopNum] : null));
	}
	/**
	 * Get the stop number by code
	 * @param pStopCode
	 * @return the stop index, or -1 if not found or a stop can't be checked
	 */
	public int getStopNum(String pStopCode){
		if(pStopCode == null)
			return -1;
		// Any exception, such as a null stop or a null stop code, ends the search and gives -1,
		// even if a later stop would match.
		try{
			if(mStops != null){
				for(int i=0;i<mStops.length;i++){
					PointInfo pi = mStops[i];
					// If several stops share a code, the first index is returned.
					if(pi.getStopCode().equals(pStopCode))
						return i;
				}
			}
		} catch(Exception e){}
		return -1;
	}
}
