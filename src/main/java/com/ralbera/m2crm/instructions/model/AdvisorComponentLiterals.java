/*
 * Holds five lookup enums that turn stored integer or string codes into typed constants and back:
 * milestone task result types, pay-to methods, inter-company message results, payment leg types
 * and payment output files. Each enum keeps its code in final fields set by its private
 * constructor and offers a static lookup from a stored code. Every lookup returns null for an
 * unknown code instead of throwing, so callers must check the result. All five override toString
 * to return the description, code, file name or numeric id, so display or concatenation shows that
 * value rather than the constant name.
 */
package com.ralbera.m2crm.instructions.model;

/**
 * Enums shared by the Advisor instruction models.
 * 
 */
@SuppressWarnings("nls")
public class AdvisorComponentLiterals {

	/**
	 * An enum to define if a task completes a milestone or causes a milestone
	 * rollback.
	 */
	public enum MilestoneManualTaskResultType {
		OK_NA_Basic(1, "OK/Not Applicable (NOK)"), OK_NOK_Abort(2, "OK/NOK/Abort"), OK_GoBack_Abort(3, "OK/GoBack (NOK)/Abort");

		private final int number;
		private final String description;

		private MilestoneManualTaskResultType(final int number, final String description) {
			this.number = number;
			this.description = description;
		}

		public String description() {
			return description;
		}

		public int value() {
			return this.number;
		}

		@Override
		public String toString() {
			return description;
		}

		/**
		 * Maps 1, 2 and 3 to the three constants; any other value, such as 0 or 4, returns null.
		 * The switch repeats the numbers given in the constants, so a new constant needs a
		 * matching case here.
		 */
		public static MilestoneManualTaskResultType getByIntValue(final int value) {
			switch (value) {
			case 1:
				return OK_NA_Basic;
			case 2:
				return OK_NOK_Abort;
			case 3:
				return OK_GoBack_Abort;
			default:
				return null;
			}
		}

	}

	/**
	 * The pay to account entry points of an instruction, by code and method id.
	 */
	public enum PaymentMethodType {
		/**
		 * Method ids run 1 to 5 and every code is distinct, so each lookup below finds at most one
		 * constant.
		 */
		AUBSB("AU-BSB", 1), AUBPAY("AU-BPAY", 2), AUBSBINT("AU-BSB-INT", 3), AUBSBPLAT("AU-BSB-PLAT", 4), AUBSBREG("AU-BSB-REG", 5);

		private final String code;
		private final int methodId;

		private PaymentMethodType(final String code, final int value) {
			this.code = code;
			this.methodId = value;
		}

		public String code() {
			return code;
		}

		public int methodId() {
			return this.methodId;
		}

		@Override
		public String toString() {
			return code;
		}

		public static PaymentMethodType getByMethodId(final int value) {
			// Scans the constants in declaration order and returns the first whose methodId
			// matches, e.g. 3 gives AUBSBINT; no match returns null.
			for (PaymentMethodType ety : PaymentMethodType.values()) {
				if (ety.methodId == value) {
					return ety;
				}
			}
			return null;
		}

		public static PaymentMethodType getByCodeValue(final String value) {
			for (PaymentMethodType ety : PaymentMethodType.values()) {
				// Calls equals on the constant's code rather than on the argument, so a null value
				// just fails to match and returns null; the match is case-sensitive.
				if (ety.code().equals(value)) {
					return ety;
				}
			}
			return null;
		}
	}

	/**
	 * The result of an inter-company message: send or cancel.
	 */
	public enum InterCompanyMessageResultType {
		Send(1, "Send"), Cancel(2, "Cancel");

		private final int number;
		private final String description;

		private InterCompanyMessageResultType(final int number, final String description) {
			this.number = number;
			this.description = description;
		}

		public String description() {
			return description;
		}

		public int value() {
			return this.number;
		}

		@Override
		public String toString() {
			return description;
		}

		/**
		 * Only 1 and 2 map to constants; any other value returns null.
		 */
		public static InterCompanyMessageResultType getByIntValue(final int value) {
			switch (value) {
			case 1:
				return Send;
			case 2:
				return Cancel;
			default:
				return null;
			}
		}

	}

	public enum PaymentLegType {
		/**
		 * The constants are not declared in id order, since BUILD_RECORD is 1 and BSB_COPY is 2,
		 * so ordinal() must not be used in place of value().
		 */
		BSB_COPY(2), BUILD_RECORD(1), BPAY_MATCH(3);

		private final int id;

		private PaymentLegType(final int value) {
			this.id = value;
		}

		@Override
		public String toString() {
			// Returns the id as decimal text, e.g. BPAY_MATCH prints as "3", not as its name.
			return "" + id;
		}

		public int value() {
			return id;
		}

		public static PaymentLegType getByTypeId(final int id) {
			switch (id) {
			case 1:
				return BUILD_RECORD;
			case 2:
				return BSB_COPY;
			case 3:
				return BPAY_MATCH;
			default:
				return null;
			}
		}
	}

	public enum PaymentOutputType {
		ANZCA_BSB("ANZCA.BSBpaymt"), ANZTA_BPAY_AU("ANZTA.BPayAU"), ANZCA_BSB_INT("ANZCA.INTpaymt"), ANZCA_BSB_PLAT("ANZCA.PLATpaymt"), ANZCA_BSB_RTGS("ANZCA.RTGS");

		private final String outputFile;

		/**
		 * @return value as a string
		 */
		public String value() {
			// Delegates to toString, so value() and toString() give the same output file name.
			return toString();
		}

		private PaymentOutputType(final String file) {
			this.outputFile = file;
		}

		@Override
		public String toString() {
			return outputFile;
		}

		public static PaymentOutputType getByValue(final String file) {
			for (PaymentOutputType pet : values()) {
				// Matches on the output file name through value(); a null argument matches nothing
				// and yields null.
				if (pet.value().equals(file)) {
					return pet;
				}
			}
			return null;
		}

	}
}
