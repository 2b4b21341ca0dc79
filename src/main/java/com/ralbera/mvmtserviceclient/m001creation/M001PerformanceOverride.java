package com.ralbera.mvmtserviceclient.m001creation;

/**
 * Validated performance override of a movement header.
 */
public class M001PerformanceOverride {

	
	/**
	 * These fields are public static and not final, so reassigning one changes what the
	 * constructor accepts.
	 */
	public static String DEFAULT = "";
	public static String BOTH_CONTRIB_WITHDRAWAL = "B";
	public static String CONTRIBUTION = "C";
	public static String ADJUSTMENT = "J";
	public static String NOT_CONTRIB_WITHDRAWAL = "X";
	public static String OTHER = "O";
	public static String SETTLEMENT = "S";
	public static String WITHDRAWAL = "W";
	
	private String performanceOverride = DEFAULT;
	
	/**
	 * <p>Configure the performanceOverride field of the movement header
	 *  
	 * @param performanceOverride  the performance override value
	 */
	public M001PerformanceOverride(String performanceOverride)
    {
		//Validate the performanceOverride value
		if (performanceOverride == null) { throw new IllegalArgumentException("Performance Override cannot be null"); }
		else if (!performanceOverride.equalsIgnoreCase(DEFAULT) 
				&& !performanceOverride.equalsIgnoreCase(BOTH_CONTRIB_WITHDRAWAL) 
				&& !performanceOverride.equalsIgnoreCase(CONTRIBUTION) 
				&& !performanceOverride.equalsIgnoreCase(ADJUSTMENT)
				&& !performanceOverride.equalsIgnoreCase(NOT_CONTRIB_WITHDRAWAL)
				&& !performanceOverride.equalsIgnoreCase(OTHER)
				&& !performanceOverride.equalsIgnoreCase(SETTLEMENT)
				&& !performanceOverride.equalsIgnoreCase(WITHDRAWAL)) { throw new IllegalArgumentException("invalid value for Performance Override"); }
		else this.performanceOverride = performanceOverride;
	}

    /**
     * <p>return the performanceOverride field of the movement header
     * */
    public String getPerformanceOverride(){
     return performanceOverride;
    }
}
