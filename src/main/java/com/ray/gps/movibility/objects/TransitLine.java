package com.ray.gps.movibility.objects;

/**
 * Represent a transit line
 *
 */
public class TransitLine  {
	/**
	 * The transit agency name
	 */
	private String mAgency;
	/**
	 * The transit agency url
	 */
	private String mAgencyUrl;
	/**
	 * The transit line short name
	 */
	private String mShortName;
	/**
	 * Does the line by itself contains the stop info in it's location
	 */
	private boolean mIsInStop;

	/**
	 * The transit agency ID
	 */
	private int mAgencyId = -1;
	/**
	 * The transit Line ID
	 */
	private int mLineId = -1;

	/**
	 * Constructor
	 * @param pAgency
	 * @param pAgencyId
	 * @param pAgencyUrl
	 * @param pShortName
	 * @param pLineId
	 * @param pIsInStop
	 */
	public TransitLine(String pAgency, String pAgencyId, String pAgencyUrl, String pShortName, String pLineId, boolean pIsInStop) {
		mAgency = pAgency;
		mAgencyUrl = pAgencyUrl;
		mShortName = pShortName;
		mIsInStop = pIsInStop;
		// A null id leaves -1. Text that is not a number makes Integer.parseInt throw
		// NumberFormatException, and construction fails.
		if(pAgencyId != null)
			mAgencyId = Integer.parseInt(pAgencyId);
		if(pLineId != null)
			mLineId = Integer.parseInt(pLineId);
	}


	/**
	 * Get the transit agency
	 * @return
	 */
	public String getAgency() {
		return mAgency;
	}

	/**
	 * Set the transit agency
	 * @param pAgency
	 */
	public void setAgency(String pAgency) {
		this.mAgency = pAgency;
	}

	/**
	 * Get the transit agency url
	 * @return
	 */
	public String getAgencyUrl() {
		return mAgencyUrl;
	}

	/**
	 * Set the transit agency url
	 * @param pAgencyUrl
	 */
	public void setAgencyUrl(String pAgencyUrl) {
		this.mAgencyUrl = pAgencyUrl;
	}

	/**
	 * Get the transit line short name
	 * @return
	 */
	public String getShortName() {
		return mShortName;
	}

	/**
	 * Set the transit line short name
	 * @param pShortName
	 */
	public void setShortName(String pShortName) {
		this.mShortName = pShortName;
	}

	/**
	 * Check if the line by itself contains the stop info in it's location
	 * @return boolean
	 */
	public boolean getIsInStop() {
		return mIsInStop;
	}

	/**
	 * Set whether the line by itself contains the stop info in it's location
	 * @param pIsInStop
	 */
	public void setIsInStop(boolean pIsInStop) {
		this.mIsInStop = pIsInStop;
	}

	/**
	 * Returns -1 when the constructor got a null agency id.
	 */
	public int getAgnecyId(){
		return mAgencyId;
	}
	/**
	 * Returns -1 when the constructor got a null line id.
	 */
	public int getLineId(){
		return mLineId;
	}
}
