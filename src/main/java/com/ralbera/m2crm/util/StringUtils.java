package com.ralbera.m2crm.util;

public class StringUtils
{
	/**
	 * Checks if the specified string consists of all digits
	 *
	 * @param value String to be checked
	 *
	 * @return Returns true, if the string consists of all digits or is empty.
	 *              Otherwise false is returned.
	 */
	public static boolean isNumber(String value)
	{
		// An empty string returns true; a null value throws.
		for (char currentCharacter: value.toCharArray())
		{
			if (!Character.isDigit(currentCharacter))
			{
				return false;
			}
		}

		return true;
	}

	private StringUtils ()
	{
	}

	/**
	 * Function can be used to replace all occurances o a string with another string
	 */
	public static final String replaceAll(String sValue, String sReplaceThis, String sWithThis)
	{
		if (sValue.indexOf(sReplaceThis) == -1)
		{
			return sValue;
		}
		else
		{
			int iPos = 0;
			// Every earlier replacement moves later matches by this length difference; for example
			// replacing "ab" with "xyz" moves each later match by one more position.
			int iDiff = sWithThis.length() - sReplaceThis.length();
			int iChanges = 0;

			StringBuffer oResultBuffer = new StringBuffer(sValue);

			// The search runs on the unchanged input and continues after each match, so matches
			// never overlap and the inserted text is never searched again.
			for (int i=0; (iPos = sValue.indexOf(sReplaceThis, i)) != -1; i = iPos + sReplaceThis.length())
			{
				int iIndex = iPos + iDiff*iChanges++;

				oResultBuffer.replace(iIndex, iIndex + sReplaceThis.length(), sWithThis);
			}

			return oResultBuffer.toString();
		}
	}

	/**
	 * If the int is zero it will return blank (else the int represented as a String)
	 */
	public static final String blankIfZero(int iValue)
	{
		String sResult = "";

		if (iValue != 0)
		{
			sResult = Integer.toString(iValue);
		}

		return sResult;
	}

	/**
	 * If the double is zero it will return blank (else the double represented as a String)
	 */
	public static final String blankIfZero(double nValue)
	{
		String sResult = "";

		if (nValue != 0)
		{
			sResult = Double.toString(nValue);
		}

		return sResult;
	}

// Removes preceeding characters (not necessarily zeros)
	public static final String removeLeadingChars(String sValue, char cValue)
	{
		String sResult = sValue;

		// A string made only of cValue is returned unchanged, not as an empty string.
		for (int i=0; i<sValue.length(); i++)
		{
			if (sValue.charAt(i) != cValue)
			{
				sResult = sValue.substring(i);
				break;
			}
		}

		return sResult;
	}

	// Counts the number of occurences a specific character exists in the string
	public static final int countOccurences(String sValue, char cValue)
	{
		int iResult = 0;

		for (int i=0; i<sValue.length(); i++)
		{
			if (sValue.charAt(i) == cValue)
			{
				iResult += 1;
			}
		}

		return iResult;
	}

	/**
	 * Counts the number of occurences a specific content string exists
	 * in the container.
	 *
	 * @param container The container string in which to look for
	 * 				occurrences
	 * @param content The content string to be located in container
	 * @return Number of content occurrences in container string
	 */
	public static final int countOccurrences(String container,
			String content) {
		int currIndex = 0, lastIndex, occurrences = 0;
		// An empty content string never advances currIndex, so the loop does not end.
		while ((lastIndex = container.indexOf(content, currIndex)) != -1) {
			currIndex = lastIndex + content.length();
			occurrences++;
		}

		return occurrences;
	}

	/**
	 * Splits a String (sInput) into an array of String slices up to a length of iSliceLength.
	 */
	public static final String[] StringToStringArray(String sInput, int iSliceLength)
	{
		assert(iSliceLength > 0);

		int iLength = sInput.length();
		// Always one extra slice, so an exact multiple ends with an empty string; for example 10
		// characters in slices of 5 gives "", after two slices of five.
		int iNumSlices = iLength / iSliceLength + 1; // Problem for 'even slicing'
		String[] oOutput = new String[iNumSlices];

		int iCurrentPos = 0;
		for (int i=0; i<iNumSlices; i++)
		{
			if (iCurrentPos+iSliceLength >= iLength)
			{
				oOutput[i] = sInput.substring(iCurrentPos, iLength);
			}
			else
			{
				oOutput[i] = sInput.substring(iCurrentPos, iCurrentPos+iSliceLength);
			}

			iCurrentPos += iSliceLength;
		}

		return oOutput;
	}

	public static final String stringArrayToString(String[] oInput)
	{
		String sOutput = "";

		for (int i=0; i<oInput.length; i++)
		{
			sOutput += oInput[i];
		}

		return sOutput;
	}

	/**
	 * Convert a string such as        To:  'hello'  &  "hello" <
	 * into a string that can be entered into HTML (but not correctly displayed)
	 */
	public static final String stringToHtmlString(String sInput)
	{
		// "&" is replaced first so the ampersands of the later entities are not escaped again.
		return sInput.replaceAll("&", "&amp;")
				   .replaceAll("<", "&lt;")
				   .replaceAll(">", "&gt;")
				   .replaceAll("'", "&#39;")
				   .replaceAll("\"", "&quot;");
	}

	public static final String escapeSpecialRegexChars(String input)
	{
		String output = input;

		// Backslashes are escaped first so the backslashes added by later replacements are not
		// doubled; "]" is left unescaped.
		output = output.replaceAll("\\\\", "\\\\\\\\");
		output = output.replaceAll("\\.", "\\\\\\.");
		output = output.replaceAll("\\[", "\\\\\\[");
		output = output.replaceAll("\\^", "\\\\\\^");
		output = output.replaceAll("\\$", "\\\\\\$");
		output = output.replaceAll("\\|", "\\\\\\|");
		output = output.replaceAll("\\?", "\\\\\\?");
		output = output.replaceAll("\\*", "\\\\\\*");
		output = output.replaceAll("\\(", "\\\\\\(");
		output = output.replaceAll("\\)", "\\\\\\)");
		output = output.replaceAll("\\+", "\\\\\\+");
		output = output.replaceAll("\\{", "\\\\\\{");

		return output;
	}

	/**
	 * Reformats the user supplied String so that it fits within the
	 * provided width. This is done by simply inserting newlines if the
	 * line length would otherwise be exceeded.
	 *
	 * @param data The String data to be reformatted
	 * @param width The maximum width of each line in the reformatted
	 * 				String
	 * @return A String containing new lines if the width was exceeded
	 */
	public static String reformatStringWithNewlines(String data, int width) {
		StringBuilder result = new StringBuilder();

		result.append("<html>");

		// Consecutive spaces give empty words, each of which still adds a trailing space.
		String[] words = data.split(" ");
		int lineLength = 0;
		int currentWordIndex = 0;
		while (currentWordIndex < words.length) {
			String currentWord = words[currentWordIndex++];

			// A single word longer than width is still placed whole on its own line; the first
			// line can start with an empty break when the first word is too long.
			if (lineLength + currentWord.length() > width) {
				result.append("<br>");
				lineLength = 0;
			}

			result.append(currentWord);
			result.append(" ");

			lineLength += currentWord.length() + 1;
		}

		result.append("</html>");

		return result.toString();
	}

	/**
	 * Returns an empty string (length = 0) if the given string is null. Otherwise
	 * the given string is returned unchanged.
	 *
	 */
	public static String emptyIfNull(String text) {
		if (text==null)
			return "";
		else
			return text;
	}

	public static String stripInvalidXmlChars(String cdata) {
	    if (cdata == null) {
	    	return null;
	    }

	    StringBuilder result = new StringBuilder(cdata);

	    // Walks backwards so deleting a character does not shift the indexes still to be checked.
	    for (int i = result.length() - 1; i >= 0; i--) {
	      char c = result.charAt(i);
	      // Control characters other than tab, line feed and carriage return are removed, as is
	      // every character above 0xFFFD.
	      if (c <= 0x1F && !(c == 0x9 || c == 0xA || c == 0xD) ||
	          (c > 0xFFFD)) {
					System.out.println("stripInvalidXmlChars:DELETE:CHAR:"+i);
	        result.deleteCharAt(i);
	      }
	    }

	    return result.toString();
	 }


}
