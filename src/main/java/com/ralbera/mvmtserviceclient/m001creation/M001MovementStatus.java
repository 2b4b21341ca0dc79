package com.ralbera.mvmtserviceclient.m001creation;

/**
 * Validated status of a movement header.
 */
public class M001MovementStatus{


	/**
	 * These fields are public static and not final, so reassigning one changes what the
	 * constructor accepts.
	 */
	public static String DEFAULT = "";
	public static String UNVERIFIED = "U";
	public static String VERIFIED = "V";
	public static String MODIFIED = "M";
	public static String DELETED = "X";

	private String movementStatus = DEFAULT;

	/**
	 * <p>Configure the movementStatus field of the movement header
	 *
	 * @param movementStatus  the status of the movement
	 */
	public M001MovementStatus(String movementStatus) {

		// A null status is rejected; an empty string is accepted as the default status.
		if (movementStatus == null) { throw new IllegalArgumentException("movement status cannot be null"); }
		else if (!movementStatus.equals(DEFAULT)
				&& !movementStatus.equals(UNVERIFIED)
				&& !movementStatus.equals(VERIFIED)
				&& !movementStatus.equals(MODIFIED)
				&& !movementStatus.equals(DELETED))
			{ throw new IllegalArgumentException("Invalid value for movement status"); }
		else {
			this.movementStatus = movementStatus;
		}
	}

        /**
         * <p>return the movementStatus field of the movement header
         * */
        public String getMovementStatus(){
         return movementStatus;
        }
}
