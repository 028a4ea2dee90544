package com.tallanex.telephony;

/**
 * contains all required extras to provider with content:// the ability to send
 * info back to RAY LR
 */
public class ContactsUtils {
	
	/**
	 * Sender and receiver must use identical strings for every key in this class. Changing a value
	 * breaks any counterpart built with the old one.
	 */
	public static final String EXTRA_GET_CONTACT = "com.ray.GET_CONTACT";
	
	/**
     * <p>
     * In the {@link Intent} object that specified by {@code EXTRA_GET_CONTACT},
     * Contacts will be stored into the list and this list {@code EXTRA_CONTACT}
     * will be added to the intent.
     * </P>
     */
	public static final String EXTRA_CONTACT = "EXTRA_CONTACT";
	
	/**
     * <p>
     * In the {@link Intent} object that specified by {@link EXTRA_GET_CONTACT},
     * Contact information will be stored and contact id {@link EXTRA_CONTACT_ID}
     * will be added to the intent.
     * </P>
     */
	public static final String EXTRA_CONTACT_ID = "EXTRA_CONTACT_ID";
	
	/**
	 * <p>
	 * In the {@link Intent} object that specified by {@link EXTRA_GET_CONTACT},
	 * Contact information will be stored and lookup key {@link EXTRA_LOOKUP_KEY}
	 * will be added to the intent.
	 * </P>
	 * 
	 * @hide
	 */
	public static final String EXTRA_LOOKUP_KEY = "EXTRA_LOOKUP_KEY";
	
	/**
	 * <p>
	 * In the {@link Intent} object that specified by {@link EXTRA_GET_CONTACT},
	 * Contact information will be stored and source Id {@link EXTRA_SOURCE_ID}
	 * will be added to the intent.
	 * </P>
	 * 
	 * @hide
	 */
	public static final String EXTRA_SOURCE_ID = "EXTRA_SOURCE_ID";
	
	/**
     * <p>
     * In the {@link Intent} object that specified by {@link EXTRA_GET_CONTACT},
     * Contact information will be stored and name {@link EXTRA_CONTACT_NAME}
     * will be added to the intent.
     * </P>
     */
	public static final String EXTRA_CONTACT_NAME = "EXTRA_CONTACT_NAME";
	
	// phone Number
	/**
     * <p>
     * In the {@link Intent} object that specified by {@link EXTRA_GET_CONTACT},
     * Contact information will be stored and phone number
     * {@link EXTRA_PHONE_NUMBER} will be added to the intent.
     * </P>
     */
	public static final String EXTRA_PHONE_NUMBER = "EXTRA_PHONE_NUMBER";
	
	/**
     * <p>
     * In the {@link Intent} object that specified by {@link EXTRA_GET_CONTACT},
     * Contact information will be stored and phone numbers
     * {@link EXTRA_PHONE_NUMBERS} will be added to the intent. It's a list of
     * phone numbers.
     * </P>
     */
	public static final String EXTRA_PHONE_NUMBERS = "EXTRA_PHONE_NUMBERS";
	
	// email address
	/**
     * <p>
     * In the {@link Intent} object that specified by {@link EXTRA_GET_CONTACT},
     * Contact information will be stored and email address
     * {@link EXTRA_EMAIL_ADDRESS} will be added to the intent.
     * </P>
     */
	public static final String EXTRA_EMAIL_ADDRESS = "EXTRA_EMAIL_ADDRESS";
	
	// display_name
	/**
     * <p>
     * In the {@link Intent} object that specified by {@link EXTRA_GET_CONTACT},
     * Contact information will be stored and display name
     * {@link EXTRA_DISPLAY_NAME} will be added to the intent.
     * </P>
     */
	public static final String EXTRA_DISPLAY_NAME = "EXTRA_DISPLAY_NAME";
	
	/**
	 * <p>
     * In the {@link Intent} object that specified by {@link EXTRA_GET_CONTACT},
     * Specify how much info need to be capture {@link EXTRA_CONTACTS_FILTER}
     * </P>
     * 
	 */
	public static final int CONTACTS_FILTER_ALL = 0;
	/**
	 * Values for EXTRA_CONTACTS_FILTER, which choose what is captured: 0 for everything, 1 for
	 * phone numbers only, 2 for email only.
	 */
	public static final int CONTACTS_FILTER_PHONES = 1;
	public static final int CONTACTS_FILTER_EMAIL = 2;
	
	/**
	 * Holds one of the CONTACTS_FILTER_ values. Any other number has no meaning defined here.
	 */
	public static final String EXTRA_CONTACTS_FILTER = "EXTRA_CONTACTS_FILTER";
	
	/**
	 * Carries the "com.ray." prefix like EXTRA_GET_CONTACT, unlike the plain EXTRA_ keys above.
	 */
	public static final String EXTRA_FAVORITES = "com.ray.EXTRA_FAVORITES";
	
}
