/*
 * Groups the small enums that describe report layout: page size, logo type, page line weight, PDF
 * text alignment and cell line style, the last two with lookups from a stored value back to a
 * constant.
 */
package com.ralbera.reports;

public class M2ReportUtils {
	public enum M2PageSize {
		A4, LETTER
	}
	
	public enum M2LogoType {
		PRIMARY, SECONDARY
	}

	public enum PageLine {
		FINE, MEDIUM, HEAVY
	}

	public enum PdfAlignment {
		CENTER(1), LEFT(0), RIGHT(2);

		private final int number;

		PdfAlignment(int number) {
			this.number = number;
		}

		public int value() {
			return number;
		}

		/**
		 * Maps 0, 1 and 2 back to LEFT, CENTER and RIGHT, the reverse of value(); any other int,
		 * such as 3 or -1, returns null.
		 */
		public static PdfAlignment getByIntValue(int value) {
			switch (value) {
			case 0:
				return PdfAlignment.LEFT;
			case 1:
				return PdfAlignment.CENTER;
			case 2:
				return PdfAlignment.RIGHT;
			}
			return null;
		}
	}

	public enum CellLine {
		DATA_WIDTH("D"), COLUMN_WIDTH("C"), NONE("N")	;
		
		private final String val;

		CellLine(String val) {
			this.val = val;
		}
		
		public String value() {
			return this.val;
		}
		
		/**
		 * Only the exact, case-sensitive strings "D" and "C" match. Any other string, "N" and "d"
		 * included, falls through to NONE, and a null argument throws NullPointerException from
		 * value.equals.
		 */
		public static CellLine getByValue(String value) {
			if (value.equals("D")) {
				return CellLine.DATA_WIDTH;
			}
			else if (value.equals("C")) {
				return CellLine.COLUMN_WIDTH;
			}
			else {
				return CellLine.NONE;
			}
		}
	}
}
