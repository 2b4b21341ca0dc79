package com.ralbera.m2crm.grouporders;

public class StringUtils
{
	/**
	 * This class cannot be instantiated
	 */
	private StringUtils()
	{
	}
	
	/**
	 * This method replaces all occurrences of a sub-string (sReplaceThis) within
	 * the source string (sValue) with another sub-string (sWithThis).
	 * 
	 * @return The resulting String.
	 */
	public static final String replaceAll(String sValue, String sReplaceThis, String sWithThis)
	{
    // Return early when there is nothing to replace; a null argument throws here.
    if (sValue.indexOf(sReplaceThis) == -1) return sValue;
    int iPos = 0;
    // Each replacement shifts later positions in the buffer by this length difference.
    int iDiff = sWithThis.length() - sReplaceThis.length();
    int i = 0;
    int iChanges = 0;
    int iIndex = 0;
    StringBuffer oResultBuffer = new StringBuffer(sValue);

    while ((iPos = sValue.indexOf(sReplaceThis, i)) != -1)
    {
      // Maps a position in the unchanged sValue onto the edited buffer, e.g. replacing "," with ""
      // in "1,234,567" deletes buffer index 1, then index 5-1=4.
      iIndex = iPos + (iDiff * iChanges++);
      oResultBuffer.replace(iIndex, iIndex + sReplaceThis.length(), sWithThis);
      // Searching resumes after the match, so matches never overlap, e.g. "aa" in "aaa" is
      // replaced once.
      i = iPos + sReplaceThis.length();
    }

    return oResultBuffer.toString();
	}
	
	/** Should return a blank string if iValue is zero. By default, all numeric
	 * fields in the account class validate to zero. In some cases we want
	 * these to appear blank.
	 * 
	 * @param iValue int value to blankIfZero.
	 * @return String representing the int value. This will be a blank string
	 * if iValue is zero otherwise getting its string representation.
	 */
	public static final String blankIfZero(int iValue)
	{
		String sResult = "";
		if (iValue != 0) sResult = Integer.toString(iValue);
		
		return sResult;
	}

	/** Should return a blank string if iValue is zero. By default, all numeric
	 * fields in the account class validate to zero. In some cases we want
	 * these to appear blank.
	 * 
	 * @param nValue double value to blankIfZero.
	 * @return String representing the double value. This will be a blank string
	 * if nValue is zero otherwise getting its string representation.
	 */
	public static final String blankIfZero(double nValue)
	{
		String sResult = "";
		if (nValue != 0.0D) sResult = Double.toString(nValue);
		
		return sResult;
	}
	
	/** Should remove leading characters.
	 * Useful for removing leading padding chars.
	 * 
	 * @param sValue String to process.
	 * @param cValue char to remove.
	 * @return String with removed leading chars.
	 */
	public static final String removeLeadingChars(String sValue, char cValue)
	{
		String sResult = sValue;
		
		// If every character equals cValue, no break happens and the input comes back unchanged,
		// e.g. "000" stays "000", not "".
		for (int i = 0; i < sValue.length(); i++)
		{
			if (sValue.charAt(i) != cValue)
			{
				sResult = sValue.substring(i);
				break;
			}
		}
		
		return sResult;
	}
		
	/** Should count the number of occurences of a char.
	 * 
	 * @param sValue String to process.
	 * @param cValue char to count.
	 * @return int number of occurences.
	 */
	public static final int countOccurences(String sValue, char cValue)
	{
		int iResult = 0;
		
		for (int i = 0; i < sValue.length(); i++)
		{
			if (sValue.charAt(i) == cValue) iResult++;
		}
		
		return iResult;
	}

}
