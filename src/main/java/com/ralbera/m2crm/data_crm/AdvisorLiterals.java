/*
 * Gathers the application's coded constants as nested enums, each pairing a stored code (an int,
 * short, long, char or short string) with display text and sometimes colours, flags or extra data.
 * The code is the form that gets stored or exchanged, so most enums also convert back from it
 * through a static lookup that either switches over known codes or scans values(). Lookups differ
 * on unknown input: some return null and others fall back to a fixed constant, so a caller has to
 * know which one it is using. Many enums return their label from toString, which lets the
 * constants go straight into lists and combo boxes. A few enums reach across to others:
 * ClientStatusFilter tests clients against ClientStatus numbers, RecurrentInstructionStatus lists
 * InstructionStatusType codes, and ReportDateFormat formats dates with day-of-month suffixes.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.ClientProxy;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Holds literals which are enumerated for use throughout the Advisor
 * application.
 * 
 * For each enumeration, an inner enum type is defined to hold description and
 * value of enum items.
 * 
 * In order to get enum value, call value()
 * 
 */

public class AdvisorLiterals {

    /**
     * Day-count conventions keyed by a single character code; value() returns that code as a
     * one-character string and toString returns the label, so _30360EU has value "7" and shows as
     * "30/360 EU". The two 30/360 constants begin with an underscore because a Java identifier
     * cannot start with a digit.
     */
    public static enum InterestCalculationMethod {
	ActualActual('1', "Actual/Actual"),
	Actual360('4', "Actual/360"),
	Actual365('5', "Actual/365"),
	_30360EU('7', "30/360 EU"),
	_30360US('8', "30/360 US");

	private final char code;
	private final String description;

	private InterestCalculationMethod(char code, String description) {
	    this.code = code;
	    this.description = description;
	}

	public String description() {
	    return description;
	}

	public String value() {
	    return code + "";
	}

	public String toString() {
	    return description;
	}

	/**
	 * Builds a new list on every call, in declaration order, so a caller can sort or trim its copy
	 * without changing what later callers get.
	 */
	public static List<InterestCalculationMethod> all() {
	    List<InterestCalculationMethod> results = new ArrayList<InterestCalculationMethod>();
	    results.add(ActualActual);
	    results.add(Actual360);
	    results.add(Actual365);
	    results.add(_30360EU);
	    results.add(_30360US);
	    return results;
	}

	/**
	 * Reads only the first character, so "45" resolves to Actual360. An unlisted leading character
	 * such as "2" falls back to ActualActual instead of null, so a bad stored code is read as
	 * Actual/Actual. An empty string or null throws from charAt before the switch is reached.
	 */
	public static InterestCalculationMethod getByStringValue(String value) {
	    switch (value.charAt(0)) {
	    case '1':
		return ActualActual;
	    case '4':
		return Actual360;
	    case '5':
		return Actual365;
	    case '7':
		return _30360EU;
	    case '8':
		return _30360US;
	    default:
		return ActualActual;
	    }
	}

    }

    /**
     * Access states for m2Web, each carrying a numeric code and a foreground/background colour
     * pair. Two constants share the label "Active", so code that must tell
     * ActivatedInitialPassword from Activated has to compare value() or the constants themselves,
     * never toString().
     */
    public static enum M2WebStatus {
	NotActivated(1, Color.WHITE, Color.DARK_GRAY, "Not Active",
		" is not currently activated for m2Web."),
	ActivatedInitialPassword(2, Color.BLACK, Color.ORANGE, "Active",
		" is activated for m2Web but has not changed their initialisation password yet."),
	Activated(3, Color.BLACK, new Color(0, 153, 51), "Active",
		" is currently activated for m2Web."),
	Suspended(4, Color.BLACK, new Color(255, 51, 51), "Suspended",
		" is currently suspended from using m2Web.");

	private final int number;
	private final String name;
	private final String hint;
	private final Color fgColor;
	private final Color bgColor;

	/**
	 * The parameter order is number, foreground, background, label, hint, which differs from the
	 * field order above; a new constant has to follow this order. Every hint starts with a space
	 * and has no subject, so it reads as a sentence only once a name is put in front of it.
	 */
	private M2WebStatus(int number, Color fgColor, Color bgColor,
		String name, String hint) {
	    this.number = number;
	    this.name = name;
	    this.fgColor = fgColor;
	    this.bgColor = bgColor;
	    this.hint = hint;
	}

	public String hint() {
	    return this.hint;
	}

	public int value() {
	    return number;
	}

	public Color foreground() {
	    return fgColor;
	}

	public Color background() {
	    return bgColor;
	}

	@Override
	public String toString() {
	    return name;
	}

	/**
	 * Codes outside 1 to 4, including 0 and negatives, fall back to NotActivated rather than null,
	 * so a bad stored value is shown as not activated instead of failing.
	 */
	public static M2WebStatus getByIntValue(int value) {
	    switch (value) {
	    case 1:
		return NotActivated;
	    case 2:
		return ActivatedInitialPassword;
	    case 3:
		return Activated;
	    case 4:
		return Suspended;
	    }
	    return NotActivated;
	}
    }

    /**
     * Payment schedules keyed by a letter code and carrying the number of payments in a year.
     * Maturity reports 0 payments per year, so dividing an annual amount by getPaymentsPerYear()
     * needs that case handled separately.
     */
    public static enum InterestPaymentFrequency {
	Yearly('Y', 1, "Yearly"),
	HalfYearly('H', 2, "Half Yearly"),
	Quarterly('Q', 4, "Quarterly"),
	Monthly('M', 12, "Monthly"),
	Maturity('O', 0, "Once at Maturity");

	private final char code;
	private final int paymentsPerYear;
	private final String description;

	private InterestPaymentFrequency(char code, int paymentsPerYear,
		String description) {
	    this.code = code;
	    this.paymentsPerYear = paymentsPerYear;
	    this.description = description;
	}

	public String description() {
	    return description;
	}

	public String value() {
	    return code + "";
	}

	public int getPaymentsPerYear() {
	    return paymentsPerYear;
	}

	public String toString() {
	    return description;
	}

	/**
	 * Returns a fresh list in declaration order on each call, with Maturity last.
	 */
	public static List<InterestPaymentFrequency> all() {
	    List<InterestPaymentFrequency> results = new ArrayList<InterestPaymentFrequency>();
	    results.add(Yearly);
	    results.add(HalfYearly);
	    results.add(Quarterly);
	    results.add(Monthly);
	    results.add(Maturity);
	    return results;
	}

	/**
	 * Only the first character is read, so "Q" and "Quarterly" both give Quarterly. Unknown
	 * letters fall back to Yearly, which differs from getByPaymentsPerYear, whose fallback is
	 * Maturity. An empty string or null throws before the switch.
	 */
	public static InterestPaymentFrequency getByStringValue(String value) {
	    switch (value.charAt(0)) {
	    case 'Y':
		return Yearly;
	    case 'H':
		return HalfYearly;
	    case 'Q':
		return Quarterly;
	    case 'M':
		return Monthly;
	    case 'O':
		return Maturity;
	    default:
		return Yearly;
	    }
	}

	/**
	 * Reverse lookup from a payment count, e.g. 4 gives Quarterly and 12 gives Monthly. A count
	 * with no constant, such as 6 or 52, returns Maturity, the same result as 0.
	 */
	public static InterestPaymentFrequency getByPaymentsPerYear(int value) {
	    switch (value) {
	    case 1:
		return Yearly;
	    case 2:
		return HalfYearly;
	    case 4:
		return Quarterly;
	    case 12:
		return Monthly;
	    case 0:
		return Maturity;
	    default:
		return Maturity;
	    }
	}
    }

    /**
     * The declaration order (Day, Weekly, Month, Year) does not match the codes (1, 4, 2, 3):
     * Weekly has ordinal 1 but code 4. So stored data has to use value() and not ordinal(), and
     * getByIntValue maps codes back by number.
     */
    public static enum DatePeriod {
	Day(1, "Day"), Weekly(4, "Weekly"), Month(2, "Month"), Year(3, "Year");

	private final int number;
	private final String description;

	private DatePeriod(int number, String description) {
	    this.number = number;
	    this.description = description;
	}

	public String description() {
	    return description;
	}

	public int value() {
	    return number;
	}

	public String toString() {
	    return description;
	}

	/**
	 * Any code outside 1 to 4 falls back to Day instead of null.
	 */
	public static DatePeriod getByIntValue(int value) {
	    switch (value) {
	    case 1:
		return Day;
	    case 2:
		return Month;
	    case 3:
		return Year;
	    case 4:
		return Weekly;
	    }

	    return DatePeriod.Day;
	}
    }

    /**
     * Tag kinds, each with a display colour. Several kinds share the light blue (59, 184, 227),
     * OwnerId and UserId are white, and UserCreated and CompanyCreated each have their own colour.
     * Each constant builds its Color once at class load, so color() returns the same instance on
     * every call.
     */
    public static enum LibraryTagType {
	ControllerClientId(1, new Color(59, 184, 227)), OwnerId(2, Color.white), UserId(
		3, Color.white), AssetLiab(4, new Color(59, 184, 227)), Company(
		5, new Color(59, 184, 227)), ComplianceGeneral(6, new Color(59,
		184, 227)), PersonId(7, new Color(59, 184, 227)), ContactEvent(8,
		new Color(59, 184, 227)),

	UserCreated(9, new Color(101, 212, 155)), CompanyCreated(10,
		new Color(251, 214, 5)), ControllerWide(11, new Color(59, 184,
		227));

	private final int number;
	private final Color color;

	private LibraryTagType(int i, Color color) {
	    this.number = i;
	    this.color = color;
	}

	public Color color() {
	    return this.color;
	}

	public int value() {
	    return number;
	}

	/**
	 * Codes 1 to 11 map one to one onto the constants in declaration order. Anything else returns
	 * null, so the result must be checked before color() or value() is called on it.
	 */
	public static LibraryTagType getByIntValue(int value) {
	    switch (value) {
	    case 1:
		return ControllerClientId;
	    case 2:
		return OwnerId;
	    case 3:
		return UserId;
	    case 4:
		return AssetLiab;
	    case 5:
		return Company;
	    case 6:
		return ComplianceGeneral;
	    case 7:
		return PersonId;
	    case 8:
		return ContactEvent;
	    case 9:
		return UserCreated;
	    case 10:
		return CompanyCreated;
	    case 11:
		return ControllerWide;
	    }

	    return null;
	}
    }

    /**
     * Instruction lifecycle states coded 1 to 14 in declaration order. RecurrentInstructionStatus
     * stores codes 7 to 10 in its filter arrays, so renumbering those four constants would
     * silently change what those filters select.
     */
    public static enum InstructionStatusType {
	New(1, "New"),
	InProgress(2, "In Progress"),
	Completed(3, "Completed"),
	Cancelled(4, "Cancelled"),
	Transferred(5, "Transferred"),
	Rejected(6, "Rejected"),
	Recurring(7, "Recurring"),
	RecurringStopped(8, "Stopped"),
	RecurringRequiresAuthorisation(9, "Req Auth"),
	RecurringDeleted(10, "Deleted"),
	RequiresAuthorisation(11, "Requires Authorisation"),
	RecurringCancelled(12, "Recurring Cancelled"),
	RecurringResubmit(13, "Recurring Resubmit"),
	Resubmit(14, "Resubmit");

	private final int number;
	private final String description;

	private InstructionStatusType(int i, String description) {
	    this.number = i;
	    this.description = description;
	}

	public String description() {
	    return description;
	}

	public int value() {
	    return number;
	}

	public String toString() {
	    return description;
	}

	/**
	 * Codes outside 1 to 14 return null.
	 */
	public static InstructionStatusType getByIntValue(int value) {
	    switch (value) {
	    case 1:
		return New;
	    case 2:
		return InProgress;
	    case 3:
		return Completed;
	    case 4:
		return Cancelled;
	    case 5:
		return Transferred;
	    case 6:
		return Rejected;
	    case 7:
		return Recurring;
	    case 8:
		return RecurringStopped;
	    case 9:
		return RecurringRequiresAuthorisation;
	    case 10:
		return RecurringDeleted;
	    case 11:
		return RequiresAuthorisation;
	    case 12:
		return RecurringCancelled;
	    case 13:
		return RecurringResubmit;
	    case 14:
		return Resubmit;
	    }

	    return null;
	}
    }

    /**
     * Payment states coded 1, 3, 4 and 5. No constant has code 2, so getByIntValue(2) returns
     * null, the same as any other unknown code.
     */
    public static enum PaymentStatusType {
	New(1, "New"),
	Completed(3, "Completed"),
	Pending(4, "Pending"),
	Cancelled(5, "Cancelled");

	private final int number;
	private final String description;

	private PaymentStatusType(int i, String description) {
	    this.number = i;
	    this.description = description;
	}

	public String description() {
	    return description;
	}

	public int value() {
	    return number;
	}

	public String toString() {
	    return description;
	}

	public static PaymentStatusType getByIntValue(int value) {
	    switch (value) {
	    case 1:
		return New;
	    case 3:
		return Completed;
	    case 4:
		return Pending;
	    case 5:
		return Cancelled;
	    default:
		return null;
	    }
	}
    }

    /**
     * None's code is the empty string, so None.value() returns "" and an empty stored column
     * becomes None again through getByStringValue.
     */
    public enum PaymentCompletionIndicator {
	None("", "None"),
	Standard("S", "Standard"),
	Cancelled("X", "Cancelled"),
	ManualConfirmation("M", "Manual Confirmation");

	private final String code;
	private final String description;

	private PaymentCompletionIndicator(String code, String description) {
	    this.code = code;
	    this.description = description;
	}

	public String description() {
	    return description;
	}

	public String value() {
	    return code + "";
	}

	public String toString() {
	    return description;
	}

	/**
	 * Returns a fresh list in declaration order with None first, so a list built from it begins
	 * with the no-indicator entry.
	 */
	public static List<PaymentCompletionIndicator> all() {
	    List<PaymentCompletionIndicator> results = new ArrayList<PaymentCompletionIndicator>();
	    results.add(None);
	    results.add(Standard);
	    results.add(Cancelled);
	    results.add(ManualConfirmation);
	    return results;
	}

	/**
	 * Looks at the first character only. The empty string, which is None's own code, maps back
	 * to None.
	 */
	public static PaymentCompletionIndicator getByStringValue(String value) {
	    if (value.length() == 0)
		return None;
	    // Any first letter other than S, X or M also yields None, so an unknown code cannot be
	    // told apart from an empty one. Only the first character is read, so "Standard" maps to
	    // Standard as well. A null argument throws at length().
	    switch (value.charAt(0)) {
	    case 'S':
		return Standard;
	    case 'X':
		return Cancelled;
	    case 'M':
		return ManualConfirmation;
	    default:
		return None;
	    }
	}

    }

    /**
     * Pairs numeric ids 1 to 24 with snake_case names returned by description(). toString is not
     * overridden, so printing a constant shows the constant name, not the stored name.
     */
    public static enum M2Table {
	ToDo(1, "todo"), Milestone(2, "milestone"), Instruction(3,
		"instruction"), PlannedInstruction(4, "planned_instruction"), ReportPackage(
		5, "report_package"), PayeeDetail(6, "payee_detail"), EntityContact(
		7, "entity_contact"), Exclusion(8, "exclusion"),

	OwnerFeeAgreement(9, "m2a_owner_fee_agrmnt"), Owner(10, "ctrlowner"), ControllerInterface(
		11, "controller_interface"), ExpectedMovement(12,
		"expected_movement"),

	AssetEvent(13, "asset_event"), CorporateAction(14, "corporate_action"),

	EntityList(15, "entity_list"), InvestAssetLiab(16, "invest_asset_liab"), MandateAssetAlloc(
		17, "mandate_asset_alloc"), DailyMovement(18, "daily_movement"),

	EnrichRule(19, "enrich_rule"), FileRegister(20, "file_register"), CtrlUser(
		21, "ctrl_user"), Report(22, "report"), CglAllocViewEvent(23,
		"cgl_alloc_view_event"), AssetMonitorItem(24, "asset_monitor_item");

	private final int number;
	private final String name;

	private M2Table(int i, String name) {
	    this.number = i;
	    this.name = name;
	}

	public String description() {
	    return name;
	}

	public int value() {
	    return number;
	}

	/**
	 * Scans values() linearly and returns the first constant whose id matches; ids are unique, so
	 * at most one can match. An unmatched id returns null.
	 */
	public static M2Table getByValue(int value) {
	    for (M2Table key : M2Table.values()) {
		if (key.value() == value) {
		    return key;
		}
	    }
	    return null;
	}
    }

    /**
     * Holds a single entry; getByValue returns Movement for 1 and null for every other id.
     */
    public static enum M2TableCentral {
	Movement(1, "movement_header");

	private final int number;
	private final String name;

	private M2TableCentral(int i, String name) {
	    this.number = i;
	    this.name = name;
	}

	public String description() {
	    return name;
	}

	public int value() {
	    return number;
	}

	public static M2TableCentral getByValue(int value) {
	    switch (value) {
	    case 1:
		return Movement;
	    }
	    return null;
	}
    }

    /**
     * Other has a null id, so value() can return null; code that stores or compares the id has to
     * allow for that.
     */
    public static enum MilestoneType {
	Other(null, "Other"), Compliance("C", "Compliance"), Instruction("I",
		"Instruction");

	private final String id;
	private final String description;

	private MilestoneType(String id, String description) {
	    this.id = id;
	    this.description = description;
	}

	public String description() {
	    return description;
	}

	public String value() {
	    return id;
	}

	public String toString() {
	    return description;
	}

	/**
	 * Only null and "I" are tested explicitly; every other string, "C" or not, resolves to
	 * Compliance, so an unknown code is read as Compliance rather than rejected. The test is
	 * case-sensitive, so "i" also becomes Compliance.
	 */
	public static MilestoneType getByCharValue(String value) {
	    if (value == null) {
		return Other;
	    } else if (value.equals("I")) {
		return Instruction;
	    } else {
		return Compliance;
	    }
	}
    }

    /**
     * Milestone task states coded 1 to 4; getByIntValue returns null for any other code.
     */
    public static enum MilestoneTaskStatusType {
	Open(1, "Open"), Completed(2, "Completed"), NotRequired(3,
		"Not Required"), Pending(4, "Pending");

	private final int number;
	private final String description;

	private MilestoneTaskStatusType(int i, String description) {
	    this.number = i;
	    this.description = description;
	}

	public String description() {
	    return description;
	}

	public int value() {
	    return number;
	}

	public String toString() {
	    return description;
	}

	public static MilestoneTaskStatusType getByIntValue(int value) {
	    switch (value) {
	    case 1:
		return Open;
	    case 2:
		return Completed;
	    case 3:
		return NotRequired;
	    case 4:
		return Pending;
	    }
	    return null;
	}
    }

    /**
     * A yes/no flag stored as 1/0. getByIntValue treats every value other than 1, including 2 or
     * -1, as No instead of returning null.
     */
    public static enum MilestoneTaskAutoExecuteIndicator {
	No(0, "No"), Yes(1, "Yes");

	private final int number;
	private final String description;

	private MilestoneTaskAutoExecuteIndicator(int i, String description) {
	    this.number = i;
	    this.description = description;
	}

	public String description() {
	    return description;
	}

	public int value() {
	    return number;
	}

	public String toString() {
	    return description;
	}

	public static MilestoneTaskAutoExecuteIndicator getByIntValue(int value) {
	    switch (value) {
	    case 0:
		return No;
	    case 1:
		return Yes;
	    }
	    return No;
	}
    }

    /**
     * Ten milestone states coded 1 to 10 in declaration order; getByIntValue returns null for
     * codes outside that range.
     */
    public static enum MilestoneStatusType {
	Open(1, "Open"), Completed(2, "Completed"), NotRequired(3, "Not Required"), Deleted(
		4, "Deleted"), Transferred(5, "Transferred"), Returned(6,
		"Returned"), Aborted(7, "Aborted"), Stopped(8, "Stopped"),
		Authorisation(9, "Authorisation"),
		Cancelled(10, "Cancelled");

	private final int number;
	private final String description;

	private MilestoneStatusType(int i, String description) {
	    this.number = i;
	    this.description = description;
	}

	public String description() {
	    return description;
	}

	public int value() {
	    return number;
	}

	public String toString() {
	    return description;
	}

	public static MilestoneStatusType getByIntValue(int value) {
	    switch (value) {
	    case 1:
		return Open;
	    case 2:
		return Completed;
	    case 3:
		return NotRequired;
	    case 4:
		return Deleted;
	    case 5:
		return Transferred;
	    case 6:
		return Returned;
	    case 7:
		return Aborted;
	    case 8:
		return Stopped;
	    case 9:
		return Authorisation;
	    case 10:
		return Cancelled;
	    }
	    return null;
	}
    }

    /**
     * Codes start at 0 for Optional and run to 2. getByValue returns null for anything else, 3
     * included, and toString gives the label.
     */
    public static enum MilestoneDefTaskReceiptMandatory {
	Optional(0, "Optional"), Mandatory(1, "Mandatory"), RuleMandatory(2,
		"Rule Mandatory");

	private final int number;
	private final String desc;

	private MilestoneDefTaskReceiptMandatory(int number, String desc) {
	    this.number = number;
	    this.desc = desc;
	}

	public int value() {
	    return number;
	}

	public String toString() {
	    return desc;
	}

	public static MilestoneDefTaskReceiptMandatory getByValue(int value) {
	    switch (value) {
	    case 0:
		return Optional;
	    case 1:
		return Mandatory;
	    case 2:
		return RuleMandatory;
	    }

	    return null;
	}
    }

    /**
     * Two rule kinds coded 1 and 2; getAll returns a new list on each call, and getByValue returns
     * null for other codes.
     */
    public static enum RuleType {
	Equals(1, "Equals"), Exists(2, "Exists");

	private final int number;
	private final String desc;

	private RuleType(int i, String desc) {
	    this.number = i;
	    this.desc = desc;
	}

	public int value() {
	    return number;
	}

	public String toString() {
	    return desc;
	}

	public static List<RuleType> getAll() {
	    List<RuleType> results = new ArrayList<RuleType>();
	    results.add(Equals);
	    results.add(Exists);

	    return results;
	}

	public static RuleType getByValue(int value) {
	    switch (value) {
	    case 1:
		return Equals;
	    case 2:
		return Exists;

	    }

	    return null;
	}
    }

    /**
     * Each task type carries a code, a label and an autoComplete flag. Codes run 1, 2 and then 4
     * to 21, with no constant for 3, so getByIntValue(3) returns null. The flag is true for nine
     * constants: the transfer, review and return instruction types, the five Payment-prefixed
     * types, and CreateToDo.
     */
    public static enum MilestoneDefTaskType {

	DocDispatch(1, "Document Dispatch", false), DocReceipt(2,
		"Document Receipt", false), ManualTask(4, "Manual Task", false), ScheduledMilestone(
		5, "Scheduled Milestone", false), Instruction(6,
		"Instruction - New/Update", false), TransferInstruction(7,
		"Instruction - Transfer", true), ReviewInstruction(8,
		"Instruction - Review", true), ReturnTransferInstruction(9,
		"Instruction - Transfer Return", true),

	PaymentTransferToQueue(10, "Payment - Transfer to Queue", true), PaymentCompletion(
		11, "Payment - Completion Confirmation", true), PaymentTransferToToDo(
		12, "Transfer to ToDo", true), PaymentAuthorise(13,
		"Payment - Authorise", true),

	MultipleDocReceipt(14, "Multiple Document Receipt", false), CreateToDo(
		15, "Create ToDo", true),

	VerifyReceiptedDocuments(16, "Verify Document Receipts",
		false), Checklist(17, "Checklist", false),

	TDOpenPayment(18, "New TD Payment to the Issuer", false), CreateTermDeposit(
		19, "Create New Term Deposit", false), TDEmailRequest(20,
		"New Term Deposit Request Form", false),

	PaymentMultiLevelAuthorise(21, "Payment - Authorise Multi-Level", true);

	private final int number;
	private final String description;
	private final boolean autoComplete;

	private MilestoneDefTaskType(int i, String description,
		boolean autoComplete) {
	    this.number = i;
	    this.description = description;
	    this.autoComplete = autoComplete;
	}

	/**
	 * True for exactly four constants, codes 6 to 9. Plain Instruction counts here although its
	 * autoComplete flag is false, so the two properties vary independently.
	 */
	public boolean isInstructionTask() {
	    return this.equals(Instruction) || this.equals(TransferInstruction)
		    || this.equals(ReviewInstruction)
		    || this.equals(ReturnTransferInstruction);
	}

	public boolean isAutoComplete() {
	    return autoComplete;
	}

	public String description() {
	    return description;
	}

	public int value() {
	    return number;
	}

	public String toString() {
	    return description;
	}

	/**
	 * Returns null for 3 and for any code outside 1 to 21.
	 */
	public static MilestoneDefTaskType getByIntValue(int value) {
	    switch (value) {
	    case 1:
		return DocDispatch;
	    case 2:
		return DocReceipt;
	    case 4:
		return ManualTask;
	    case 5:
		return ScheduledMilestone;
	    case 6:
		return Instruction;
	    case 7:
		return TransferInstruction;
	    case 8:
		return ReviewInstruction;
	    case 9:
		return ReturnTransferInstruction;
	    case 10:
		return PaymentTransferToQueue;
	    case 11:
		return PaymentCompletion;
	    case 12:
		return PaymentTransferToToDo;
	    case 13:
		return PaymentAuthorise;
	    case 14:
		return MultipleDocReceipt;
	    case 15:
		return CreateToDo;
	    case 16:
		return VerifyReceiptedDocuments;
	    case 17:
		return Checklist;
	    case 18:
		return TDOpenPayment;
	    case 19:
		return CreateTermDeposit;
	    case 20:
		return TDEmailRequest;
	    case 21:
		return PaymentMultiLevelAuthorise;
	    }
	    return null;
	}
    }

    /**
     * Info items coded 1 to 4. getAll returns a new list in declaration order, and getByIntValue
     * returns null for other codes.
     */
    public static enum MilestoneTaskDefInfoItem {
	OwnerType(1, "Owner Type"), TaxFileNumber(2, "Tax File Number"), CompanyRegNumber(
		3, "Company Reg. Number"), DateOfBirth(4, "Date of Birth");

	private final int number;
	private final String infoItemName;

	private MilestoneTaskDefInfoItem(int i, String infoItemName) {
	    this.number = i;
	    this.infoItemName = infoItemName;
	}

	public int value() {
	    return number;
	}

	public String infoItemName() {
	    return infoItemName;
	}

	public String toString() {
	    return infoItemName;
	}

	public static List<MilestoneTaskDefInfoItem> getAll() {
	    List<MilestoneTaskDefInfoItem> results = new ArrayList<MilestoneTaskDefInfoItem>();
	    results.add(OwnerType);
	    results.add(TaxFileNumber);
	    results.add(CompanyRegNumber);
	    results.add(DateOfBirth);

	    return results;
	}

	public static MilestoneTaskDefInfoItem getByIntValue(int value) {
	    switch (value) {
	    case 1:
		return OwnerType;
	    case 2:
		return TaxFileNumber;
	    case 3:
		return CompanyRegNumber;
	    case 4:
		return DateOfBirth;
	    }
	    return null;
	}
    }

    /**
     * Log types coded 1 and 2. getAll returns a fresh list, and getByIntValue returns null for any
     * other code.
     */
    public static enum ManualInputLogType {
	SetReconcileDate(1, "Set Reconcile Date"), NoteOnly(2, "Note Only");

	private final int number;
	private final String infoItemName;

	private ManualInputLogType(int i, String infoItemName) {
	    this.number = i;
	    this.infoItemName = infoItemName;
	}

	public int value() {
	    return number;
	}

	public String infoItemName() {
	    return infoItemName;
	}

	public String toString() {
	    return infoItemName;
	}

	public static List<ManualInputLogType> getAll() {
	    List<ManualInputLogType> results = new ArrayList<ManualInputLogType>();
	    results.add(SetReconcileDate);
	    results.add(NoteOnly);
	    return results;
	}

	public static ManualInputLogType getByIntValue(int value) {
	    switch (value) {
	    case 1:
		return SetReconcileDate;
	    case 2:
		return NoteOnly;
	    }
	    return null;
	}
    }

    /**
     * 0 means not linked and 1 means the next task starts on its own. Unlike
     * MilestoneTaskAutoExecuteIndicator, which uses the same 0/1 codes, an unknown code here
     * returns null, not a default.
     */
    public static enum MilestoneTaskNextStepIndicator {
	Manual(0, "Not Linked - No Action"), Auto(1,
		"Linked - Auto Start Next Task");

	private final int number;
	private final String description;

	private MilestoneTaskNextStepIndicator(int i, String description) {
	    this.number = i;
	    this.description = description;
	}

	public String description() {
	    return description;
	}

	public int value() {
	    return number;
	}

	public String toString() {
	    return description;
	}

	public static MilestoneTaskNextStepIndicator getByIntValue(int value) {
	    switch (value) {
	    case 0:
		return Manual;
	    case 1:
		return Auto;
	    }
	    return null;
	}
    }

    /**
     * Codes 0 to 4 plus 9 for AllClients, which leaves 5 to 8 without a constant.
     */
    public static enum MilestoneDefMandatoryType {
	NoOptional(0, "No Optional"), RetailOnly(1, "Retail Only"), WholesaleOnly(
		2, "Wholesale Only"), WholesaleSophisticatedOnly(3,
		"Wholesale - Sophisticated"), WholesaleProfessionalOnly(4,
		"Wholesale - Professional"), AllClients(9, "All Clients");

	private final int number;
	private final String description;

	private MilestoneDefMandatoryType(int i, String description) {
	    this.number = i;
	    this.description = description;
	}

	public String description() {
	    return description;
	}

	public int value() {
	    return number;
	}

	public String toString() {
	    return description;
	}

	/**
	 * Any unlisted code, 5 to 8 included, falls back to NoOptional rather than null.
	 */
	public static MilestoneDefMandatoryType getByIntValue(int value) {
	    switch (value) {
	    case 0:
		return NoOptional;
	    case 1:
		return RetailOnly;
	    case 2:
		return WholesaleOnly;
	    case 3:
		return WholesaleSophisticatedOnly;
	    case 4:
		return WholesaleProfessionalOnly;
	    case 9:
		return AllClients;
	    }
	    return NoOptional;
	}
    }

    /**
     * Carries no codes, so a screen is identified only by its constant name or ordinal. Inserting
     * or reordering constants changes the ordinals.
     */
    public static enum M2AdvisorScreen {
	Payments, Todo, Instructions, Orders, QuikEntry, AssetInfo, Client, Actions, Compliance, Library, Proposals, Holdings, Movements, Income, Performance, Reports, Home, MaintainClientList, ClientSearch, FullSearch, TinMaintenance;
    }

    /**
     * All at code 0 sits beside the six real log actions coded 1 to 6. toString is not overridden,
     * so printing a constant shows its name; description() returns the label.
     */
    public static enum LibraryObjLogStatus {
	All(0, "All"), Created(1, "Created"), Updated(2, "Updated"), ChangeStatus(
		3, "Change Status"), ThumbnailGenerate(4, "Thumbnail Generate"), Downloaded(
		5, "Downloaded"), Viewed(6, "Viewed");

	private final int number;
	private final String description;

	private LibraryObjLogStatus(int i, String description) {
	    this.number = i;
	    this.description = description;
	}

	public String description() {
	    return description;
	}

	public int value() {
	    return number;
	}

	public static LibraryObjLogStatus getByIntValue(int value) {
	    switch (value) {
	    case 0:
		return All;
	    case 1:
		return Created;
	    case 2:
		return Updated;
	    case 3:
		return ChangeStatus;
	    case 4:
		return ThumbnailGenerate;
	    case 5:
		return Downloaded;
	    case 6:
		return Viewed;
	    }
	    return null;
	}
    }

    /**
     * Stores only the text value. The int codes 1, 2 and 3 read by getByIntValue exist only in
     * that switch, so adding a constant needs a new case as well as a new declaration.
     */
    public static enum MilestoneManualTaskResultValueType {
	OK("OK"), NOK("NOK"), ABORT("ABORT");

	private final String value;

	private MilestoneManualTaskResultValueType(String value) {
	    this.value = value;
	}

	public String value() {
	    return value;
	}

	public String toString() {
	    return value;
	}

	public static MilestoneManualTaskResultValueType getByIntValue(int value) {
	    switch (value) {
	    case 1:
		return OK;
	    case 2:
		return NOK;
	    case 3:
		return ABORT;
	    }
	    return null;
	}
    }

    /**
     * Client filters coded 0 to 4; getByIntValue returns null for other codes, and isApplicable
     * decides whether a given client passes.
     */
    public static enum ClientTypeFilter {
	AllClientTypes(0, "All Client Types"), ClientsOnly(1, "Clients Only"), FamilyGroupsOnly(
		2, "Family Groups Only"), ProspectsOnly(3, "Prospects Only"), ClientFamilyGroupsOnly(
		4, "Client & Family Groups Only");

	private final int number;
	private final String description;

	private ClientTypeFilter(int i, String description) {
	    this.number = i;
	    this.description = description;
	}

	public String description() {
	    return description;
	}

	public int value() {
	    return number;
	}

	public String toString() {
	    return description;
	}

	public static ClientTypeFilter getByIntValue(int value) {
	    switch (value) {
	    case 0:
		return AllClientTypes;
	    case 1:
		return ClientsOnly;
	    case 2:
		return FamilyGroupsOnly;
	    case 3:
		return ProspectsOnly;
	    case 4:
		return ClientFamilyGroupsOnly;
	    }
	    return null;
	}

	/**
	 * Tests a client through its family-group and new-prospect flags. ClientsOnly needs both flags
	 * false, FamilyGroupsOnly needs only the family flag, and ClientFamilyGroupsOnly rejects only
	 * new prospects, so a family group that is also a new prospect passes FamilyGroupsOnly but
	 * fails ClientFamilyGroupsOnly. The codes are distinct, so comparing numbers picks the same
	 * branch as comparing constants. A null client throws for every filter except AllClientTypes,
	 * which returns before touching it.
	 */
	public boolean isApplicable(ClientProxy client) {
	    if (number == AllClientTypes.number)
		return true;
	    if (number == ProspectsOnly.number)
		return client.isNewProspect();
	    if (number == FamilyGroupsOnly.number)
		return client.isFamilyGroup();
	    if (number == ClientsOnly.number)
		return !client.isFamilyGroup() && !client.isNewProspect();
	    if (number == ClientFamilyGroupsOnly.number)
		return !client.isNewProspect();

	    return false;
	}
    }

    /**
     * shortValue() gives a one-letter code. For the four single-status filters it equals the
     * ClientStatus code of the same status (A, C, P, S), while AllStatuses uses "L" and
     * AllExceptClosed uses "X", which match no ClientStatus code.
     */
    public static enum ClientStatusFilter {
	AllStatuses(0, "All Statuses", "L"), ActiveOnly(1, "Active Only", "A"), ClosedOnly(
		2, "Closed Only", "C"), PendingActivationOnly(3,
		"Pending Activation Only", "P"), SuspendedOnly(4,
		"Suspended Only", "S"), AllExceptClosed(5,
		"All Statuses except Closed", "X");

	private final int number;
	private final String description;
	private final String status;

	private ClientStatusFilter(int i, String description, String status) {
	    this.number = i;
	    this.description = description;
	    this.status = status;
	}

	public String description() {
	    return description;
	}

	public int value() {
	    return number;
	}

	public String shortValue() {
	    return status;
	}

	public String toString() {
	    return description;
	}

	public static ClientStatusFilter getByIntValue(int value) {
	    switch (value) {
	    case 0:
		return AllStatuses;
	    case 1:
		return ActiveOnly;
	    case 2:
		return ClosedOnly;
	    case 3:
		return PendingActivationOnly;
	    case 4:
		return SuspendedOnly;
	    case 5:
		return AllExceptClosed;
	    }
	    return null;
	}

	/**
	 * Compares the client's numeric status with ClientStatus.value() for the status this filter
	 * names. AllExceptClosed passes every status other than Closed's 2, including numbers that no
	 * ClientStatus defines. The branches run in a different order from the declarations, but each
	 * code is tested once, so the order does not change the result.
	 */
	public boolean isApplicable(ClientProxy client) {
	    if (number == AllStatuses.number) {
		return true;
	    } else if (number == ActiveOnly.number) {
		return client.getStatus() == ClientStatus.Active.value();
	    } else if (number == ClosedOnly.number) {
		return client.getStatus() == ClientStatus.Closed.value();
	    } else if (number == SuspendedOnly.number) {
		return client.getStatus() == ClientStatus.Suspended.value();
	    } else if (number == PendingActivationOnly.number) {
		return client.getStatus() == ClientStatus.PendingActivation
			.value();
	    } else if (number == AllExceptClosed.number) {
		return client.getStatus() != ClientStatus.Closed.value();
	    }
	    return false;
	}
    }

    /**
     * Two grouping kinds coded 1 and 2; getByIntValue returns null for any other code.
     */
    public static enum MandateAdviceGroupGroupType {
	ProductGroup(1, "Product Groups"), Situation(2, "Situations");

	private final int number;
	private final String description;

	private MandateAdviceGroupGroupType(int i, String description) {
	    this.number = i;
	    this.description = description;
	}

	public String description() {
	    return description;
	}

	public int value() {
	    return number;
	}

	public String toString() {
	    return description;
	}

	public static MandateAdviceGroupGroupType getByIntValue(int value) {
	    switch (value) {
	    case 1:
		return ProductGroup;
	    case 2:
		return Situation;
	    }
	    return null;
	}
    }

    /**
     * Definition states coded 1 to 3; getByIntValue returns null for any other code.
     */
    public static enum InstructionDefinitionStatusType {
	Available(1, "Available"), Blocked(2, "Blocked"), Superceded(3,
		"Superceded");

	private final int number;
	private final String description;

	private InstructionDefinitionStatusType(int i, String description) {
	    this.number = i;
	    this.description = description;
	}

	public String description() {
	    return description;
	}

	public int value() {
	    return number;
	}

	public String toString() {
	    return description;
	}

	public static InstructionDefinitionStatusType getByIntValue(int value) {
	    switch (value) {
	    case 1:
		return Available;
	    case 2:
		return Blocked;
	    case 3:
		return Superceded;
	    }
	    return null;
	}
    }

    /**
     * Codes 1 to 3 in declaration order; getByValue returns null for anything else, and toString
     * returns the stored text.
     */
    public static enum MilestoneInfoItemType {
	A(1, "Instruction form sourced items"), B(2,
		"External interface sourced items"), C(3,
		"Custom user created items");

	private final int number;
	private final String desc;

	private MilestoneInfoItemType(int number, String desc) {
	    this.number = number;
	    this.desc = desc;
	}

	public int value() {
	    return number;
	}

	public String toString() {
	    return desc;
	}

	public static MilestoneInfoItemType getByValue(int value) {
	    switch (value) {
	    case 1:
		return A;
	    case 2:
		return B;
	    case 3:
		return C;
	    }

	    return null;
	}
    }

    /**
     * Position filters coded 0 to 2, with AllPositions at 0; getByIntValue returns null outside
     * that range.
     */
    public enum ActivePositionsFilter {
	AllPositions(0, "Past and Current"), OpenedOnly(1, "Open Positions Only"), ClosedOnly(
		2, "Closed Positions Only");

	private final int number;
	private final String description;

	private ActivePositionsFilter(int i, String description) {
	    this.number = i;
	    this.description = description;
	}

	public String description() {
	    return description;
	}

	public int value() {
	    return number;
	}

	public String toString() {
	    return description;
	}

	public static ActivePositionsFilter getByIntValue(int value) {
	    switch (value) {
	    case 0:
		return AllPositions;
	    case 1:
		return OpenedOnly;
	    case 2:
		return ClosedOnly;
	    }
	    return null;
	}
    }

    /**
     * Offers two lookups: getValue by code (0 to 2, else null) and getByStringValue by display
     * text. The accessor is code(), not value() as in most enums here.
     */
    public static enum RegisteredPayeeType {
	Self(0, "Self"), ThirdParty(1, "3rd Party"), ND(2, "-");

	private final int code;
	private final String description;

	private RegisteredPayeeType(int code, String description) {
	    this.code = code;
	    this.description = description;
	}

	public int code() {
	    return code;
	}

	public String description() {
	    return description;
	}

	public String toString() {
	    return description;
	}

	public static RegisteredPayeeType getValue(int value) {
	    switch (value) {
	    case 0:
		return Self;
	    case 1:
		return ThirdParty;
	    case 2:
		return ND;
	    default:
		return null;
	    }
	}

	/**
	 * Matches the exact label, so "3rd Party" gives ThirdParty and "-" gives ND. A constant name
	 * such as "ThirdParty", or a difference in case, returns null, and a null argument throws at
	 * equals.
	 */
	public static RegisteredPayeeType getByStringValue(String value) {
	    if (value.equals(ND.description()))
		return ND;
	    else if (value.equals(Self.description()))
		return Self;
	    else if (value.equals(ThirdParty.description()))
		return ThirdParty;
	    else
		return null;
	}
    }

    /**
     * The stored code is the display text itself, e.g. "TD Interest". getByStringValue matches it
     * exactly, returns null for anything else and throws on a null argument.
     */
    public static enum ExpectedMovementSource {
	Payments("Payments"), TDInterest("TD Interest"), TDMaturity(
		"TD Maturity");

	private final String code;

	private ExpectedMovementSource(String code) {
	    this.code = code;
	}

	public String code() {
	    return code;
	}

	public String toString() {
	    return this.code;
	}

	public static ExpectedMovementSource getByStringValue(String value) {
	    if (value.equals(Payments.code()))
		return Payments;
	    else if (value.equals(TDInterest.code()))
		return TDInterest;
	    else if (value.equals(TDMaturity.code()))
		return TDMaturity;
	    else
		return null;
	}
    }

    /**
     * Product codes 1 and 2 with labels that differ from the constant names: M2AdvisorPro is
     * labelled "m2Advisor1".
     */
    public static enum M2Product {
	M2AdvisorPro(1, "m2Advisor1"), M2Advisor2(2, "m2Advisor2");

	private final int code;
	private final String description;

	private M2Product(int code, String description) {
	    this.code = code;
	    this.description = description;
	}

	public String description() {
	    return description;
	}

	public int code() {
	    return code;
	}

	public String toString() {
	    return description;
	}

	/**
	 * Scans values() for the matching code; unknown codes return null.
	 */
	public static M2Product getByCode(int value) {
	    for (M2Product product : M2Product.values())
		if (product.code() == value)
		    return product;

	    return null;
	}

	/**
	 * Lower-cases both sides before comparing, so "M2ADVISOR1" and "m2advisor1" both return
	 * M2AdvisorPro. An unmatched label returns null, and a null argument throws at toLowerCase.
	 */
	public static M2Product getByDescription(String description) {
	    for (M2Product product : M2Product.values())
		if (product.description().toLowerCase().equals(
			description.toLowerCase()))
		    return product;

	    return null;
	}
    }

    /**
     * The declaration order does not follow the codes: CompanyWide is declared last but has code
     * 1, and LinkedAdvisor is 2. Stored data therefore has to use value(), and getByValue maps by
     * number rather than ordinal.
     */
    public static enum SearchCriteriaPermission {
	Private(0, "Private"), CompanyViewOnly(3, "Company View Only"), LinkedAdvisor(
		2, "Linked Users"), CompanyEdit(4, "Company Edit"), CompanyWide(
		1, "Company Wide");

	private final long value;
	private final String description;

	private SearchCriteriaPermission(long value, String description) {
	    this.value = value;
	    this.description = description;
	}

	public String description() {
	    return description;
	}

	public long value() {
	    return value;
	}

	public String toString() {
	    return description;
	}

	/**
	 * Maps codes 0 to 4 through a chain of comparisons; any other long returns null.
	 */
	public static SearchCriteriaPermission getByValue(long value) {
	    if (value == 0) {
		return Private;
	    } else if (value == 1) {
		return CompanyWide;
	    } else if (value == 2) {
		return LinkedAdvisor;
	    } else if (value == 3) {
		return CompanyViewOnly;
	    } else if (value == 4) {
		return CompanyEdit;
	    } else {
		return null;
	    }
	}

    }

    // statuses() holds InstructionStatusType values
    public static enum RecurrentInstructionStatus {
	/**
	 * Each filter lists the InstructionStatusType codes it covers: AllStatuses covers 7 to 10,
	 * AllStatusesExceptStopped keeps 7 and 9, ActiveOnly is 7 alone, Auth is 9 alone, and
	 * StoppedOnly is 8 and 10. The lists follow those status codes, so renumbering
	 * InstructionStatusType changes what each filter selects.
	 */
	AllStatuses(1, "All Statuses", new int[] { 7, 8, 9, 10 }), AllStatusesExceptStopped(
		2, "All Statuses except Stopped", new int[] { 7, 9 }), ActiveOnly(
		3, "Active", new int[] { 7 }), Auth(4, "Requires Authorisation",
		new int[] { 9 }), StoppedOnly(5, "Stopped", new int[] { 8, 10 });

	private final long value;
	private final int[] statusTypes;
	private final String description;

	/**
	 * The arguments come as value, description, statuses, which differs from the field order; a
	 * new constant has to follow the constructor order.
	 */
	private RecurrentInstructionStatus(long value, String description,
		int[] statusTypes) {
	    this.value = value;
	    this.statusTypes = statusTypes;
	    this.description = description;
	}

	public String description() {
	    return description;
	}

	public long value() {
	    return value;
	}

	/**
	 * Returns the stored array itself, not a copy, so any change a caller makes to it is seen by
	 * every later caller of this constant.
	 */
	public int[] statuses() {
	    return statusTypes;
	}

	public String toString() {
	    return description;
	}

	/**
	 * Maps codes 1 to 5 to their filters; anything else returns null.
	 */
	public static RecurrentInstructionStatus getByValue(long value) {
	    if (value == 1) {
		return AllStatuses;
	    } else if (value == 2) {
		return AllStatusesExceptStopped;
	    } else if (value == 3) {
		return ActiveOnly;
	    } else if (value == 4) {
		return Auth;
	    } else if (value == 5) {
		return StoppedOnly;
	    } else {
		return null;
	    }
	}
    }

    /**
     * The declaration order does not follow the codes (AdminTask is 10, Phone is 1), so stored
     * data has to use value(). standardAction is false only for MilestoneInstruction and
     * ReturnedMilestoneInstruction; the other eight are standard.
     */
    public static enum ToDoActionType {
	AdminTask(10, "Admin Task", true), Email(2, "Email", true), Fax(4,
		"Fax", true), Letter(6, "Letter", true), Meeting(5, "Meeting",
		true), Other(7, "Other", true), Phone(1, "Phone", true), SMS(3,
		"SMS", true), MilestoneInstruction(8, "Milestone Instruction",
		false), ReturnedMilestoneInstruction(9,
		"Returned Instruction", false);

	private final int id;
	private final String description;
	private final boolean standardAction;

	private ToDoActionType(int id, String description,
		boolean isStandardAction) {
	    this.id = id;
	    this.description = description;
	    this.standardAction = isStandardAction;
	}

	public String description() {
	    return description;
	}

	public int value() {
	    return id;
	}

	public boolean isStandardAction() {
	    return standardAction;
	}

	public String toString() {
	    return description;
	}

	/**
	 * Unknown codes fall back to Other instead of null, so a bad stored code shows as a generic
	 * action.
	 */
	public static ToDoActionType getByIntValue(int value) {
	    switch (value) {
	    case 1:
		return Phone;
	    case 2:
		return Email;
	    case 3:
		return SMS;
	    case 4:
		return Fax;
	    case 5:
		return Meeting;
	    case 6:
		return Letter;
	    case 7:
		return Other;
	    case 8:
		return MilestoneInstruction;
	    case 9:
		return ReturnedMilestoneInstruction;
	    case 10:
		return AdminTask;
	    }

	    return Other;
	}
    }

    /**
     * Codes are held as short. toString is not overridden, so printing a constant shows its name
     * rather than its description.
     */
    public static enum ToDoStatus {
	Open((short) 1, "Open"), Complete((short) 2, "Complete"), Deleted(
		(short) 3, "Deleted");

	private final short number;
	private final String description;

	private ToDoStatus(short i, String description) {
	    this.number = i;
	    this.description = description;
	}

	public String description() {
	    return description;
	}

	public short value() {
	    return number;
	}

	/**
	 * Takes an int while the codes are short, so value() can be passed straight in because short
	 * widens to int. Codes outside 1 to 3 return null.
	 */
	public static ToDoStatus getByValue(int value) {
	    switch (value) {
	    case 1:
		return Open;
	    case 2:
		return Complete;
	    case 3:
		return Deleted;
	    }
	    return null;
	}
    }

    /**
     * Codes held as short; getByValue takes an int and returns null for anything but 1 and 2.
     */
    public static enum ToDoType {
	OneOff((short) 1, "One-Off"), Recurring((short) 2, "Recurring");

	private final short number;
	private final String description;

	private ToDoType(short i, String description) {
	    this.number = i;
	    this.description = description;
	}

	public String description() {
	    return description;
	}

	public short value() {
	    return number;
	}

	public static ToDoType getByValue(int value) {
	    switch (value) {
	    case 1:
		return OneOff;
	    case 2:
		return Recurring;
	    }
	    return null;
	}
    }

    /**
     * Queue kinds coded 1 and 2; getByIntValue returns null for any other code.
     */
    public static enum ToDoQueueType {
	JobQueue(1, "Job Queue"), PersonalQueue(2, "Personal Queue");

	private final int value;
	private final String description;

	private ToDoQueueType(int value, String description) {
	    this.value = value;
	    this.description = description;
	}

	public String description() {
	    return description;
	}

	public int value() {
	    return value;
	}

	public String toString() {
	    return description;
	}

	public static ToDoQueueType getByIntValue(int value) {
	    switch (value) {
	    case 1:
		return JobQueue;
	    case 2:
		return PersonalQueue;
	    }
	    return null;
	}
    }

    /**
     * Codes held as short; getByValue takes an int and returns null for anything but 1 and 2.
     */
    public static enum ServiceDataStatus {
	Created((short) 1, "Created"), Processed((short) 2, "Processed");

	private final short number;
	private final String description;

	private ServiceDataStatus(short i, String description) {
	    this.number = i;
	    this.description = description;
	}

	public String description() {
	    return description;
	}

	public short value() {
	    return number;
	}

	public static ServiceDataStatus getByValue(int value) {
	    switch (value) {
	    case 1:
		return Created;
	    case 2:
		return Processed;
	    }
	    return null;
	}
    }

    /**
     * AllStatuses at 0 is a catch-all entry alongside the real states coded 1 to 5.
     */
    public static enum LibraryObjStatus {
	AllStatuses(0, "All"), Active(1, "Active"), Superceded(2, "Superceded"), Expired(
		3, "Expired"), Blocked(4, "Blocked"), Deleted(5, "Deleted");

	private final int number;
	private final String description;

	private LibraryObjStatus(int i, String description) {
	    this.number = i;
	    this.description = description;
	}

	/**
	 * Returns a new list in declaration order, so AllStatuses comes first, which puts the
	 * catch-all entry at the top of any list built from it.
	 */
	public static List<LibraryObjStatus> all() {
	    List<LibraryObjStatus> all = new ArrayList<LibraryObjStatus>();
	    all.add(AllStatuses);
	    all.add(Active);
	    all.add(Superceded);
	    all.add(Expired);
	    all.add(Blocked);
	    all.add(Deleted);
	    return all;
	}

	public String description() {
	    return description;
	}

	public int value() {
	    return number;
	}

	public String toString() {
	    return description;
	}

	/**
	 * Codes 0 to 5 map onto the constants in declaration order; any other code returns null.
	 */
	public static LibraryObjStatus getByIntValue(int value) {
	    switch (value) {
	    case 0:
		return AllStatuses;
	    case 1:
		return Active;
	    case 2:
		return Superceded;
	    case 3:
		return Expired;
	    case 4:
		return Blocked;
	    case 5:
		return Deleted;
	    }
	    return null;
	}
    }

    /**
     * Has no code field, so only the constant name or ordinal identifies a term type;
     * getDescription() and toString() return the same label.
     */
    public static enum MoneyMarketTermType {

	Fixed("Fixed"), Call("Call"), TermDays("Days"), TermMonth("Month"), TermYears(
		"Years");

	private final String desc;

	private MoneyMarketTermType(String desc) {
	    this.desc = desc;
	}

	public String toString() {
	    return desc;
	}

	public String getDescription() {
	    return this.desc;
	}
    }

    /**
     * Each format holds a code, a label, the application that opens it and a file extension
     * without a leading dot. AllFormats uses empty strings for application and extension, and no
     * lookup from code back to constant is declared here.
     */
    public static enum LibraryObjFormatDef {
	AllFormats(0, "All", "", ""), Pdf(1, "PDF Document", "Adobe Reader",
		"pdf"), Doc(2, "Word Document", "MS Word", "doc"), Dot(3,
		"DOT Template", "MS Word", "dot"), Jpg(4, "JPG Image",
		"Image Viewer", "jpg"), Png(5, "PNG Image", "Image Viewer",
		"png"), Html(6, "HTML Document", "Web Browser", "html"), Xls(7,
		"Excel Document", "MS Excel", "xls"), OutlookEmail(8,
		"Outlook Email Message", "MS Outlook", "msg"), Txt(9,
		"Text file", "Text Viewer", "txt"), WindowsEmail(10,
		"Windows Email Message", "Default Email Program", "eml"), Ppt(
		11, "Powerpoint Document", "MS Powerpoint", "ppt"), LotusNotes(
		12, "Lotus Notes Email", "Lotus Notes", "url");

	private final static int JPEG = 4, PNG = 5;
	private final int number;
	private final String description, application, filetype;

	private LibraryObjFormatDef(int number, String description,
		String application, String filetype) {
	    this.number = number;
	    this.description = description;
	    this.application = application;
	    this.filetype = filetype;
	}

	public String application() {
	    return application;
	}

	public String description() {
	    return description;
	}

	public int value() {
	    return number;
	}

	public String filetype() {
	    return filetype;
	}

	public String toString() {
	    return description;
	}

    }

    public static enum LibraryDocumentType {
	Client, Asset, General
    }

    /**
     * Select and AllTypes both carry 0, so value() cannot tell them apart and a stored 0 matches
     * both. Codes run 1 to 20 and then jump to 150 and 151; no reverse lookup is declared.
     */
    public static enum LibraryUsageTypeDef {
	Select(0), AllTypes(0), ProductDocument(1), CorporatePublicDocument(2), ResearchReport(
		3), ClientM2Report(4), ClientRecord(5), DynamicMergeTemplate(
		6), ComplianceCreatedDocument(7), ComplianceProceduresManual(
		8), BlankForms(9), ComplianceEmailTemplate(10), ClientSentRecord(
		11), ApplicationForm(12), CashMovementInstruction(13), ExternalProcess(
		14), ReportCoverPage(15), ReportTrailerPage(16), TDNewNotification(
		17), ThirdPartyCommunication(18), CompanyReportDisclamer(19), PlatformReport(
		20), ReportLogoPrimary(150), ReportLogoSecondary(151);

	private final int number;

	private LibraryUsageTypeDef(int i) {
	    this.number = i;
	}

	public int value() {
	    return number;
	}
    }

    /**
     * Checklist states coded 0 to 2; getByValue returns null for any other code.
     */
    public static enum ChecklistMilestoneTaskChecked {
	None(0), NotApplicable(1), Done(2);

	private final int number;

	private ChecklistMilestoneTaskChecked(int i) {
	    this.number = i;
	}

	public int value() {
	    return number;
	}

	public static ChecklistMilestoneTaskChecked getByValue(int value) {
	    switch (value) {
	    case 0:
		return None;
	    case 1:
		return NotApplicable;
	    case 2:
		return Done;
	    default:
		return null;
	    }
	}
    }

    /**
     * Each status carries both a number and a one-letter code; getByIntValue goes from the number
     * only and returns null for codes other than 1 and 2.
     */
    public static enum EntityListStatus {
	Active(1, "A"), Deleted(2, "D");
	int number;
	String status;

	private EntityListStatus(int number, String status) {
	    this.number = number;
	    this.status = status;
	}

	public int value() {
	    return number;
	}

	public String status() {
	    return status;
	}

	public static EntityListStatus getByIntValue(int value) {
	    switch (value) {
	    case 1:
		return Active;
	    case 2:
		return Deleted;
	    default:
		return null;
	    }
	}
    }

    /**
     * Codes 0 and 1 with labels; getValue returns null for any other code.
     */
    public static enum AccountDisplayField {
	AccountName(0, "Account Name"), SubAccountCode(1, "SubAccount code");

	private final int code;
	private final String description;

	private AccountDisplayField(int code, String description) {
	    this.code = code;
	    this.description = description;
	}

	public int code() {
	    return code;
	}

	public String description() {
	    return description;
	}

	public String toString() {
	    return description;
	}

	public static AccountDisplayField getValue(int value) {
	    switch (value) {
	    case 0:
		return AccountName;
	    case 1:
		return SubAccountCode;
	    default:
		return null;
	    }
	}
    }

    /**
     * Three data kinds coded 1 to 3; getByValue returns null otherwise.
     */
    public enum ReferenceDataType {

	CashActiveLocationCode(1), CashActiveExceptions(2), SettlementAccountCode(
		3);

	private final int number;

	private ReferenceDataType(int i) {
	    this.number = i;
	}

	public int value() {
	    return number;
	}

	public static ReferenceDataType getByValue(int value) {
	    switch (value) {
	    case 1:
		return CashActiveLocationCode;
	    case 2:
		return CashActiveExceptions;
	    case 3:
		return SettlementAccountCode;
	    }
	    return null;
	}
    }

    // ==========================================
    // File Management Service Enums
    // ==========================================

    public static enum FMSFileStatus {
	/**
	 * File states start at 0 for Submitted; getByIntValue returns null for codes outside 0 to 2.
	 */
	Submitted(0, "Submitted"), Accepted(1, "Accepted"), Refused(2, "Refused");

	private final int number;
	private final String description;

	private FMSFileStatus(int i, String description) {
	    this.number = i;
	    this.description = description;
	}

	public String description() {
	    return description;
	}

	public int value() {
	    return number;
	}

	public static FMSFileStatus getByIntValue(int value) {
	    switch (value) {
	    case 0:
		return Submitted;
	    case 1:
		return Accepted;
	    case 2:
		return Refused;
	    }
	    return null;
	}
    }

    /**
     * Event kinds coded 1 and then 10 to 16, with nothing from 2 to 9. The stored name and
     * description use "TD" and "Term Deposit" as placeholders that getName and getDesc replace
     * with another asset type's wording.
     */
    public static enum PrivateAssetEventType {
	NoteOnly(1, "Note-Only", "Note Only"), TDOpenNew(10, "TD Open New",
		"Term Deposit Open New"), TDCloseFinal(11, "TD Close Final",
		"Term Deposit Close Final"), TDOpenIncrease(12,
		"TD Open Increase", "Term Deposit Open Increase"), TDCloseDecrease(
		13, "TD Close Decrease", "Term Deposit Close Decrease"), TDRollover(
		14, "TD Rollover", "Term Deposit Rollover"), TDInterestPayment(
		15, "TD Interest Payment", "Term Deposit Interest Payment"), TDAmend(
		16, "TD Amend", "Term Deposit Amend");

	private final int number;
	private final String name;
	private final String desc;

	private PrivateAssetEventType(int number, String name, String desc) {
	    this.number = number;
	    this.name = name;
	    this.desc = desc;
	}

	public int value() {
	    return number;
	}

	/**
	 * Replaces every "TD" in the short name: TDOpenNew with code "XY" gives "XY Open New".
	 * NoteOnly's name holds no "TD", so it comes back unchanged.
	 */
	public String getName(String assetTypeCode) {
	    return this.name.replace("TD", assetTypeCode);
	}

	/**
	 * Replaces "Term Deposit" in the long description: TDRollover with "Bond" gives "Bond
	 * Rollover". NoteOnly's "Note Only" contains no placeholder and is returned as is.
	 */
	public String getDesc(String assetTypeName) {
	    return this.desc.replace("Term Deposit", assetTypeName);
	}

	/**
	 * Returns the raw description with the "Term Deposit" wording still in place; getDesc is the
	 * call that substitutes another asset type.
	 */
	public String toString() {
	    return desc;
	}

	/**
	 * Codes 1 and 10 to 16 map to constants; any other code, 2 to 9 included, returns null.
	 */
	public static PrivateAssetEventType getByValue(int value) {
	    switch (value) {
	    case 1:
		return NoteOnly;
	    case 10:
		return TDOpenNew;
	    case 11:
		return TDCloseFinal;
	    case 12:
		return TDOpenIncrease;
	    case 13:
		return TDCloseDecrease;
	    case 14:
		return TDRollover;
	    case 15:
		return TDInterestPayment;
	    case 16:
		return TDAmend;
	    }
	    return null;
	}
    }

    public static enum PrivateAssetInterestDest {
	Add("Add (Interest to Term Deposit)");

	private final String desc;

	private PrivateAssetInterestDest(String desc) {
	    this.desc = desc;
	}

	public String getDescription() {
	    return this.desc;
	}
    }

    /**
     * Each format pairs a label for users with a SimpleDateFormat pattern. Inside this enum the
     * constant Long hides java.lang.Long, so code here that needs the wrapper type has to use its
     * full name.
     */
    public enum ReportDateFormat {
	Long("ddth Month YYYY", "ddXX MMMM yyyy"), Standard("dd/mm/yyyy",
		"dd/MM/yyyy"), LongMonth("dd/Month/yyyy", "dd/MMMM/yyyy");

	private final String prettyFormat;
	private final String javaFormat;

	/**
	 * Matches the exact Java pattern and falls back to LongMonth when nothing matches.
	 * getByFormatString does the same match but falls back to Standard, so the two can return
	 * different formats for an unknown string. A null argument throws in both.
	 */
	public static ReportDateFormat getFormatByJavaType(String format) {
	    if (format.equals(Long.javaFormat))
		return Long;
	    else if (format.equals(Standard.javaFormat))
		return Standard;
	    else if (format.equals(LongMonth.javaFormat))
		return LongMonth;
	    else
		return LongMonth;
	}

	private ReportDateFormat(String prettyFormat, String javaFormat) {
	    this.prettyFormat = prettyFormat;
	    this.javaFormat = javaFormat;
	}

	@Override
	public String toString() {
	    return prettyFormat;
	}

	public String getJavaFormat() {
	    return javaFormat;
	}

	/**
	 * Same exact match as getFormatByJavaType, but an unknown pattern yields Standard, not
	 * LongMonth.
	 */
	public static ReportDateFormat getByFormatString(String format) {
	    if (format.equals(Long.javaFormat))
		return Long;
	    else if (format.equals(LongMonth.javaFormat))
		return LongMonth;
	    else if (format.equals(Standard.javaFormat))
		return Standard;
	    else
		return Standard;
	}

	/**
	 * Builds a date string with an English ordinal day. "XX" is swapped for "||" because
	 * SimpleDateFormat reads X as an ISO time-zone letter, while '|' is not a pattern letter and
	 * passes through literally. With "ddXX MMMM yyyy", day 3 prints "03|| <month> <year>", and the
	 * marker becomes "rd", giving "03rd <month> <year>". Standard and LongMonth contain no XX, so
	 * no marker appears and nothing is replaced.
	 */
	public String formatDate(Date date) {
	    // "XX" marks where the day-of-month suffix (st, nd, rd, th) goes
	    String format = javaFormat.replace("XX", "||");

	    // A new formatter is built per call; month names come from the default locale.
	    java.text.DateFormat dateFormat = new java.text.SimpleDateFormat(
		    format);
	    String result = dateFormat.format(date);

	    // The calendar uses the default time zone, the same one the formatter used, so the day
	    // chosen for the suffix is the day that was printed.
	    Calendar cal = new GregorianCalendar();
	    cal.setTime(date);
	    int dayOfMonth = cal.get(Calendar.DATE);

	    if (result.contains("||"))
		result = result.replace("||", getDayOfMonthSuffix(dayOfMonth));

	    return result;
	}

	/**
	 * Picks the ordinal suffix from the last digit: 1 gives "st", 22 gives "nd", 23 gives "rd",
	 * and 4 or 30 give "th".
	 */
	private String getDayOfMonthSuffix(final int n) {
	    // 11, 12 and 13 have to be tested first: 11 % 10 is 1 and would otherwise give "11st", and
	    // likewise "12nd" and "13rd".
	    if (n >= 11 && n <= 13) {
		return "th";
	    }
	    switch (n % 10) {
	    case 1:
		return "st";
	    case 2:
		return "nd";
	    case 3:
		return "rd";
	    default:
		return "th";
	    }
	}
    }

    /**
     * Here value() returns the one-letter string and number() returns the int, the reverse of most
     * enums in this class.
     */
    public static enum AssetClassGroupType {
	GroupOneItem(1, "A"), GroupTwo(2, "T"), GroupThree(3, "G"), GroupFour(4,
		"C");

	private final int number;
	private final String value;

	private AssetClassGroupType(int number, String value) {
	    this.number = number;
	    this.value = value;
	}

	public int number() {
	    return this.number;
	}

	public String value() {
	    return this.value;
	}

	/**
	 * Scans for the constant whose letter equals the argument. A null argument returns null,
	 * because equals(null) is false for every constant; an unknown letter also returns null.
	 */
	public static AssetClassGroupType getByValue(String value) {

	    for (AssetClassGroupType type : values()) {
		if (type.value().equals(value)) {
		    return type;
		}
	    }
	    return null;

	}
    }

    /**
     * Contact kinds coded 1 to 6; getByIntValue returns null for any other code.
     */
    public static enum ContactType {
	RecoveryEmail(1, "Recovery Email"),
	WeekendReport(2, "Weekend Report"),
	MobilePhone(3, "Mobile Phone"),
	BusinessPhone(4, "Business Phone"),
	HomePhone(5, "Home Phone"),
	Fax(6, "Fax");

	private final int number;
	private final String description;

	private ContactType(int number, String description) {
	    this.number = number;
	    this.description = description;
	}

	public String description() {
	    return description;
	}

	public int value() {
	    return number;
	}

	public static ContactType getByIntValue(int value) {
	    switch (value) {
	    case 1:
		return RecoveryEmail;
	    case 2:
		return WeekendReport;
	    case 3:
		return MobilePhone;
	    case 4:
		return BusinessPhone;
	    case 5:
		return HomePhone;
	    case 6:
		return Fax;
	    }
	    return null;
	}
    }

    public static enum EntityContactStatus {
	Active("A", "Active"), Deleted("D", "Deleted"), Superceded("S",
		"Superceded");

	private final String id;
	private final String description;

	private EntityContactStatus(String id, String description) {
	    this.id = id;
	    this.description = description;
	}

	public String description() {
	    return description;
	}

	public String value() {
	    return this.id;
	}

	public String toString() {
	    return description;
	}

	/**
	 * Exact, case-sensitive match on "A", "D" or "S"; anything else returns null, and a null
	 * argument throws at equals.
	 */
	public static EntityContactStatus getByCharValue(String value) {
	    if (value.equals("A")) {
		return Active;
	    } else if (value.equals("D")) {
		return Deleted;
	    } else if (value.equals("S")) {
		return Superceded;
	    } else
		return null;
	}
    }

    /**
     * Payee sources coded 1 to 4; getByIntValue returns null otherwise.
     */
    public static enum PayeeUsageType {
	PreviousPayee(1), RegisteredPayee(2), PlatformPayee(3), DeletedRegisteredPayee(
		4);

	private final int number;

	private PayeeUsageType(int number) {
	    this.number = number;
	}

	public int value() {
	    return number;
	}

	public static PayeeUsageType getByIntValue(int value) {
	    switch (value) {
	    case 1:
		return PreviousPayee;
	    case 2:
		return RegisteredPayee;
	    case 3:
		return PlatformPayee;
	    case 4:
		return DeletedRegisteredPayee;
	    }
	    return null;
	}
    }

    /**
     * Holds a single entry; getByIntValue returns it for 1 and null for any other code.
     */
    public static enum NotifierUsageType {
	TDNotifications(1);

	private final int number;

	private NotifierUsageType(int number) {
	    this.number = number;
	}

	public int value() {
	    return this.number;
	}

	public static NotifierUsageType getByIntValue(int value) {
	    switch (value) {
	    case 1:
		return TDNotifications;
	    }
	    return null;
	}
    }

    /**
     * Has no codes or labels, so only the name or ordinal identifies an algorithm.
     */
    public static enum PerformanceAlgorithm {
	Cost, Market, Select,
    }

    /**
     * Registration types coded 1 and 2; getByValue returns null for other codes.
     */
    public static enum AdvisorRegistrationType {
	AFSL(1, "AFSL"), NO_AFFILIATIONS(2, "No Affiliations");

	private final int number;
	private final String description;

	private AdvisorRegistrationType(int i, String description) {
	    this.number = i;
	    this.description = description;
	}

	public String description() {
	    return description;
	}

	public int value() {
	    return number;
	}

	public String toString() {
	    return description;
	}

	public static AdvisorRegistrationType getByValue(int value) {
	    switch (value) {
	    case 1:
		return AFSL;
	    case 2:
		return NO_AFFILIATIONS;
	    }

	    return null;
	}
    }

    /**
     * Advisor types coded 1 and 2; getByValue returns null for any other code.
     */
    public static enum AdvisorType {
	Individual(1, "Individual"),
	Joint(2, "Joint");

	private final int number;
	private final String description;

	private AdvisorType(int i, String description) {
	    this.number = i;
	    this.description = description;
	}

	public String description() {
	    return description;
	}

	public int value() {
	    return number;
	}

	public String toString() {
	    return description;
	}

	public static AdvisorType getByValue(int value) {
	    switch (value) {
	    case 1:
		return Individual;
	    case 2:
		return Joint;
	    default:
		return null;
	    }
	}
    }

    /**
     * Groupings coded 1 and 2; toString is not overridden, so printing a constant shows its name.
     */
    public static enum ClientGrouping {
	Compliance(1, "Compliance"),
	Executive(2, "Executive");

	private final int number;
	private final String description;

	private ClientGrouping(int i, String description) {
	    this.number = i;
	    this.description = description;
	}

	public String description() {
	    return description;
	}

	public int value() {
	    return number;
	}

	public static ClientGrouping getByIntValue(int value) {
	    switch (value) {
	    case 1:
		return Compliance;
	    case 2:
		return Executive;
	    }

	    return null;
	}
    }

    /**
     * Page types coded 1 to 3; getByIntValue returns null otherwise.
     */
    public enum ReportPageType {
	CoverPage(1), ContentsPage(2), TrailerPage(3);

	private final int number;

	private ReportPageType(int i) {
	    this.number = i;
	}

	public int value() {
	    return number;
	}

	public static ReportPageType getByIntValue(int value) {
	    switch (value) {
	    case 1:
		return CoverPage;
	    case 2:
		return ContentsPage;
	    case 3:
		return TrailerPage;
	    }
	    return null;
	}
    }

    public static enum TagRuleType {
	SuperPentionPayment("SUPER_PAY", "Limit payments from super and pension accounts.");

	private final String code;
	private final String description;

	private TagRuleType(String code, String description) {
	    this.code = code;
	    this.description = description;
	}

	public String description() {
	    return description;
	}
	
	public String code() {
	    return code;
	}

	

	/**
	 * Scans for an exact code match; a null or unknown code returns null without throwing, since
	 * the comparison calls equals on the stored code.
	 */
	public static TagRuleType getByCode(String value) {
	    for (TagRuleType type : values()) {
		if (type.code().equals(value)) {
		    return type;
		}
	    }
	    return null;

	}
    }
    
    public static enum TagGroupVisibilityUsage {
        HiddenFromSubCompanies("H", "Hidden from sub-companies"),
        VisibleToSubCompanies("V", "Visible to sub-companies"),
        VisibleAndUsibleBySubCompanies("U", "Visible and usuable by sub-companies");
        
        private final String code;
        private final String description;

        private TagGroupVisibilityUsage(String code, String description) {
            this.code = code;
            this.description = description;
        }
        
        public String description() {
            return description;
        }
        
        public String code() {
            return this.code;
        }
        
        @Override
        public String toString() {
            return description;
        }
        
        /**
         * Scans for the exact one-letter code; a null or unknown code returns null because equals
         * is called on the stored code, not on the argument.
         */
        public static TagGroupVisibilityUsage getByCode(String value) {
            for (TagGroupVisibilityUsage type : values()) {
                if(type.code().equals(value))
                    return type;
            }
            return null;
        }
        
    }

    /**
     * Eleven frequencies coded 1 to 11. The codes follow the declaration order, but getAll lists
     * them in a different order.
     */
    public static enum RecurringEventFrequency {
	Weekly(1, "Weekly"), Fortnightly(2, "Fortnightly"), Monthly(3,
		"Monthly"), LastDayOfMonth(4, "Last Day of Month"), BiMonthly(5,
		"Bi-Monthly"), Quarterly(6, "Quarterly"), HalfYearly(7,
		"Half-Yearly"), Annually(8, "Annually"), LastWeekDayOfMonth(9,
		"Last Week Day of Month"), LastDayOfQuarter(10,
		"Last Day of Quarter"), LastWeekDayOfQuarter(11,
		"Last Week Day of Quarter");

	private final int number;
	private final String description;

	private RecurringEventFrequency(int number, String description) {
	    this.number = number;
	    this.description = description;
	}

	/**
	 * Returns a new list that starts with Weekly, Monthly, Quarterly and Annually, followed by the
	 * rest, so the order differs from the codes 1 to 11.
	 */
	public static List<RecurringEventFrequency> getAll() {
	    List<RecurringEventFrequency> results = new ArrayList<RecurringEventFrequency>();
	    results.add(Weekly);
	    results.add(Monthly);
	    results.add(Quarterly);
	    results.add(Annually);
	    results.add(Fortnightly);
	    results.add(BiMonthly);
	    results.add(HalfYearly);
	    results.add(LastDayOfMonth);
	    results.add(LastWeekDayOfMonth);
	    results.add(LastDayOfQuarter);
	    results.add(LastWeekDayOfQuarter);

	    return results;
	}

	public String description() {
	    return description;
	}

	public int value() {
	    return number;
	}

	public String toString() {
	    return description;
	}

	public static RecurringEventFrequency getByIntValue(int value) {
	    switch (value) {
	    case 1:
		return Weekly;
	    case 2:
		return Fortnightly;
	    case 3:
		return Monthly;
	    case 4:
		return LastDayOfMonth;
	    case 5:
		return BiMonthly;
	    case 6:
		return Quarterly;
	    case 7:
		return HalfYearly;
	    case 8:
		return Annually;
	    case 9:
		return LastWeekDayOfMonth;
	    case 10:
		return LastDayOfQuarter;
	    case 11:
		return LastWeekDayOfQuarter;
	    }

	    // Unknown codes fall back to Weekly instead of null.
	    return Weekly;
	}
    }

    public static enum ContactTitle {
	Mr(1, "Mr"), Mrs(2, "Mrs"), Miss(3, "Miss");

	private final int code;
	private final String description;

	private ContactTitle(int code, String description) {
	    this.code = code;
	    this.description = description;
	}

	public String description() {
	    return description;
	}

	public String value() {
	    return code + "";
	}

	/**
	 * Returns the label String, not a constant: 2 gives "Mrs", and any code other than 1 to 3
	 * gives null. value() returns the code as a string, e.g. "2".
	 */
	public static String getByStringValue(int value) {
	    switch (value) {
	    case 1:
		return Mr.description;
	    case 2:
		return Mrs.description;
	    case 3:
		return Miss.description;
	    default:
		return null;
	    }
	}
    }

    public static enum ContactForm {
	Person('P', "Person"), Organization('O', "Organization");

	private final char code;
	private final String description;

	private ContactForm(char code, String description) {
	    this.code = code;
	    this.description = description;
	}

	public String description() {
	    return description;
	}

	public String value() {
	    return code + "";
	}

	/**
	 * Reads only the first character, so both "P" and "Person" give Person, and "Organization"
	 * gives Organization. Any other first letter returns null, while an empty string or null
	 * throws before the switch.
	 */
	public static ContactForm getByStringValue(String value) {
	    switch (value.charAt(0)) {
	    case 'P':
		return Person;
	    case 'O':
		return Organization;
	    default:
		return null;
	    }
	}
    }

    public static enum ContactDisplayFormat {
	FirstNameFirst(1, "First Name First"), FamilyNameFirst(2,
		"Family Name First");

	private final int code;
	private final String description;

	private ContactDisplayFormat(int code, String description) {
	    this.code = code;
	    this.description = description;
	}

	public String description() {
	    return description;
	}

	public String value() {
	    return code + "";
	}

	public String toString() {
	    return description;
	}

	/**
	 * Returns the label String, not a constant: 1 gives "First Name First", and codes other than 1
	 * and 2 give null.
	 */
	public static String getByStringValue(int value) {
	    switch (value) {
	    case 1:
		return FirstNameFirst.description;
	    case 2:
		return FamilyNameFirst.description;
	    default:
		return null;
	    }
	}
    }

    public static enum ContactMethodFormat {
	Standard(1, "Standard"), Email(2, "Email"), Reserved(3, "Reserved"), Address(
		4, "Address");

	private final int code;
	private final String description;

	private ContactMethodFormat(int code, String description) {
	    this.code = code;
	    this.description = description;
	}

	public String description() {
	    return description;
	}

	public int value() {
	    return code;
	}

	/**
	 * Unknown codes fall back to Standard instead of null.
	 */
	public static ContactMethodFormat getByValue(int value) {
	    switch (value) {
	    case 1:
		return Standard;
	    case 2:
		return Email;
	    case 3:
		return Reserved;
	    case 4:
		return Address;
	    default:
		return Standard;
	    }
	}
    }

    public static enum ExpectedMovementStatus {
	Expected(1, "Expected"), Completed(2, "Completed"), Cancelled(3,
		"Cancelled");

	private final int code;
	private final String description;

	private ExpectedMovementStatus(int code, String description) {
	    this.code = code;
	    this.description = description;
	}

	public String description() {
	    return description;
	}

	public int value() {
	    return code;
	}

	public String toString() {
	    return description;
	}

	/**
	 * Codes 1 to 3 map to statuses; any other code returns null.
	 */
	public static ExpectedMovementStatus getValue(int value) {
	    switch (value) {
	    case 1:
		return Expected;
	    case 2:
		return Completed;
	    case 3:
		return Cancelled;
	    default:
		return null;
	    }
	}
    }

    public static enum ExpectedMovementType {
	CashInwards(1, "Cash Inwards"), CashOutwards(2, "Cash Outwards");

	private final int code;
	private final String description;

	private ExpectedMovementType(int code, String description) {
	    this.code = code;
	    this.description = description;
	}

	public String description() {
	    return description;
	}

	public int value() {
	    return code;
	}

	public String toString() {
	    return description;
	}

	/**
	 * Codes 1 and 2 map to directions; any other code returns null.
	 */
	public static ExpectedMovementType getValue(int value) {
	    switch (value) {
	    case 1:
		return CashInwards;
	    case 2:
		return CashOutwards;
	    default:
		return null;
	    }
	}
    }

    public static enum MovementAction {
	NoAction(0, "No Action"),
	Deposit(1, "Deposit"),
	Withdrawal(2, "Withdrawal");

	private final int code;
	private final String description;

	private MovementAction(int code, String description) {
	    this.code = code;
	    this.description = description;
	}

	public String description() {
	    return description;
	}

	public int value() {
	    return code;
	}

	public String toString() {
	    return description;
	}

	/**
	 * Codes 0 to 2 map to actions, with NoAction at 0; any other code returns null.
	 */
	public static MovementAction getValue(int value) {
	    switch (value) {
	    case 0:
		return NoAction;
	    case 1:
		return Deposit;
	    case 2:
		return Withdrawal;
	    default:
		return null;
	    }
	}
    }

    /**
     * AdHoc carries the label "No", and ND the label "-"; getByStringValue matches these labels,
     * not the constant names.
     */
    public static enum MilestoneTaskAuthoriseRecurringType {

	ND(0, "-"), First(1, "First"), Subsequent(2, "Subsequent"), AdHoc(3,
		"No");

	private final int code;
	private final String description;

	private MilestoneTaskAuthoriseRecurringType(int code, String description) {
	    this.code = code;
	    this.description = description;
	}

	public int code() {
	    return code;
	}

	public String description() {
	    return description;
	}

	public String toString() {
	    return description;
	}

	public static MilestoneTaskAuthoriseRecurringType getValue(int value) {
	    switch (value) {
	    case 0:
		return ND;
	    case 1:
		return First;
	    case 2:
		return Subsequent;
	    case 3:
		return AdHoc;
	    default:
		return null;
	    }
	}

	/**
	 * Exact label match: "No" returns AdHoc and "-" returns ND. The string "AdHoc" returns null,
	 * and a null argument throws at equals.
	 */
	public static MilestoneTaskAuthoriseRecurringType getByStringValue(
		String value) {
	    if (value.equals(ND.description()))
		return ND;
	    else if (value.equals(First.description()))
		return First;
	    else if (value.equals(Subsequent.description()))
		return Subsequent;
	    else if (value.equals(AdHoc.description()))
		return AdHoc;
	    else
		return null;
	}

    }

    /**
     * Each status has a short number, a one-letter code and a full label. toString returns the
     * one-letter code, not the label as most enums here do; statusdetail() gives the label.
     */
    public static enum ClientStatus {
	Active((short) 1, "A", "Active"), Closed((short) 2, "C", "Closed"), Suspended(
		(short) 3, "S", "Suspended"), PendingActivation((short) 4, "P", "Pending");

	private final short value;
	private final String status;
	private final String statusdetail;

	private ClientStatus(short value, String status, String statusdetail) {
	    this.value = value;
	    this.status = status;
	    this.statusdetail = statusdetail;
	}

	public String status() {
	    return this.status;
	}

	public short value() {
	    return this.value;
	}

	public String statusdetail() {
	    return this.statusdetail;
	}

	public String toString() {
	    return this.status;
	}

	/**
	 * Compares the short argument with each constant's number in turn; anything other than 1 to 4
	 * returns null.
	 */
	public static ClientStatus getByValue(short value) {
	    if (Active.value() == value) {
		return Active;
	    }
	    if (Closed.value() == value) {
		return Closed;
	    }
	    if (Suspended.value() == value) {
		return Suspended;
	    }
	    if (PendingActivation.value() == value) {
		return PendingActivation;
	    }
	    return null;
	}

	/**
	 * Calls equals on the stored code, so a null argument returns null instead of throwing. The
	 * match is case-sensitive, so "a" returns null.
	 */
	public static ClientStatus getByCode(String value) {
	    if (Active.status.equals(value)) {
		return Active;
	    }
	    if (Closed.status.equals(value)) {
		return Closed;
	    }
	    if (Suspended.status.equals(value)) {
		return Suspended;
	    }
	    if (PendingActivation.status.equals(value)) {
		return PendingActivation;
	    }
	    return null;
	}
    }

    /**
     * View modes coded 1 to 7 as long values; toString is not overridden, so printing a constant
     * shows its name.
     */
    public static enum ToDoViewMode {
	New(1, "New"), Update(2, "Update"), Readonly(3, "Read Only"), Auth(
		4, "Authorisation"), Instruction(5, "Instruciton"), AuthCallback(
		6, "Authorisation with callback"), AuthReject(7,
		"Authorisation Rejected");

	private final long value;
	private final String description;

	private ToDoViewMode(long value, String description) {
	    this.value = value;
	    this.description = description;
	}

	public String description() {
	    return description;
	}

	public long value() {
	    return value;
	}

	/**
	 * Maps codes 1 to 7 through a chain of comparisons; any other value returns null.
	 */
	public static ToDoViewMode getByValue(long value) {
	    if (value == 1) {
		return New;
	    } else if (value == 2) {
		return Update;
	    } else if (value == 3) {
		return Readonly;
	    } else if (value == 4) {
		return Auth;
	    } else if (value == 5) {
		return Instruction;
	    } else if (value == 6) {
		return AuthCallback;
	    } else if (value == 7) {
		return AuthReject;
	    } else {
		return null;
	    }
	}

    }

    /**
     * Access scopes coded 1 to 3; getByIntValue returns null for other codes.
     */
    public static enum GroupAccessType {
	All(1), Mine(2), Group(3);

	private final int number;

	private GroupAccessType(int i) {
	    this.number = i;
	}

	public int value() {
	    return number;
	}

	public static GroupAccessType getByIntValue(int value) {
	    switch (value) {
	    case 1:
		return All;
	    case 2:
		return Mine;
	    case 3:
		return Group;
	    }

	    return null;
	}
    }

    /**
     * Has no numeric code; value() and toString() both return the stored name, e.g. "CodeChange".
     */
    public static enum CorporateActionGroup {
	Income("Income"), CodeChange("CodeChange"), Issue("Issue"), Reconstruction(
		"Reconstruction");

	private final String name;

	private CorporateActionGroup(String name) {
	    this.name = name;
	}

	public String value() {
	    return this.name;
	}

	public String toString() {
	    return this.name;
	}
    }

    /**
     * Codes are grouped by tens: 1 and 2, then 11 to 13, then 20, then 30 and 31. getByValue scans
     * values() and returns null for any code in the gaps.
     */
    public static enum CorporateActionType {
	Dividend(1, "Dividend"), Interest(2, "Interest"), IssueSharePurchasePlan(
		11, "Share Purchase Plan"), IssueIPO(12, "Issue - IPO"), IssueBonus(
		13, "Issue - Bonus"), CodeChange(20, "CodeChange"), Split(30, "Split"), Consolidation(
		31, "Consolidation");

	private final int number;
	private final String type;

	private CorporateActionType(int number, String type) {
	    this.number = number;
	    this.type = type;
	}

	public String type() {
	    return this.type;
	}

	public int value() {
	    return this.number;
	}

	public String toString() {
	    return this.type;
	}

	public static CorporateActionType getByValue(int value) {
	    for (CorporateActionType type : CorporateActionType.values()) {
		if (type.value() == value) {
		    return type;
		}
	    }
	    return null;
	}
    }

    /**
     * The declaration order does not follow the codes: ExcludeBeneficialOwners is 3 and
     * IncludeBeneficialOwnersOnly is 2. getByValue maps by number, so stored data has to use
     * value().
     */
    public static enum BeneficialOwnerType {

	IgnoreBeneficialOwnerSetting(1, "Ignore Beneficial Owner Setting"), ExcludeBeneficialOwners(
		3, "Exclude Beneficial Owners"), IncludeBeneficialOwnersOnly(
		2, "Include Beneficial Owners Only");
	private final int number;
	private final String type;

	private BeneficialOwnerType(int number, String type) {
	    this.number = number;
	    this.type = type;
	}

	public String type() {
	    return this.type;
	}

	public int value() {
	    return this.number;
	}

	public String toString() {
	    return this.type;
	}

	public static BeneficialOwnerType getByValue(int value) {
	    for (BeneficialOwnerType type : BeneficialOwnerType.values()) {
		if (type.value() == value) {
		    return type;
		}
	    }
	    return null;
	}
    }

    public static enum AccountPortfolioExclusionType {
	None(0, "Portfolio View - No Exclusion"), AllExcluded(1,
		"All Holdings Excluded"), StockExcluded(2,
		"Exclude Stock Holdings Only"), CashExcluded(3,
		"Exclude Cash Holdings Only");

	private final int value;
	private final String name;

	private AccountPortfolioExclusionType(int value, String name) {
	    this.value = value;
	    this.name = name;
	}

	public String toString() {
	    return this.name;
	}

	public int value() {
	    return this.value;
	}

	/**
	 * Codes 0 to 3 map to exclusion settings.
	 */
	public static AccountPortfolioExclusionType getByIntValue(int value) {
	    switch (value) {
	    case 0:
		return None;
	    case 1:
		return AllExcluded;
	    case 2:
		return StockExcluded;
	    case 3:
		return CashExcluded;
	    }

	    // DEFAULT FALLBACK
	    return None;
	}
    }

    /**
     * Mirror settings coded 0 to 2, with None at 0; getByIntValue falls back to None for other
     * codes, as AccountPortfolioExclusionType does.
     */
    public static enum AccountMirrorType {
	None(0, "No Account Mirroring"), MirroredFrom(1,
		"Stock Only Mirrored From"), MirroredTo(2,
		"Stock Only Mirrored To");

	private final int value;
	private final String name;

	private AccountMirrorType(int value, String name) {
	    this.value = value;
	    this.name = name;
	}

	public String toString() {
	    return this.name;
	}

	public int value() {
	    return this.value;
	}

	public static AccountMirrorType getByIntValue(int value) {
	    switch (value) {
	    case 0:
		return None;
	    case 1:
		return MirroredFrom;
	    case 2:
		return MirroredTo;
	    }

	    // DEFAULT FALLBACK
	    return None;
	}

	/**
	 * Swaps the two directions, so MirroredFrom gives MirroredTo and MirroredTo gives
	 * MirroredFrom; None maps to itself.
	 */
	public AccountMirrorType getOpposite() {
	    if (this.equals(MirroredFrom))
		return MirroredTo;
	    else if (this.equals(MirroredTo))
		return MirroredFrom;
	    else
		return None;
	}
    }

    /**
     * Permission levels coded 0 to 2; getByIntValue returns null for any other code.
     */
    public static enum CompanyPermission {
	NoPermission(0, "NoPermission"), ReadOnly(1, "ReadOnly"), Edit(2, "Edit");

	int number;
	String permission;

	private CompanyPermission(int number, String permission) {
	    this.number = number;
	    this.permission = permission;
	}

	public int value() {
	    return this.number;
	}

	public static CompanyPermission getByIntValue(int value) {
	    switch (value) {
	    case 0:
		return NoPermission;
	    case 1:
		return ReadOnly;
	    case 2:
		return Edit;
	    }

	    return null;
	}
    }

    /**
     * Search kinds coded 1 and 2; getByIntValue returns null for other codes.
     */
    public static enum SearchStatus {
	Dynamic(1, "Dynamic"), Static(2, "Static");

	int number;
	String status;

	private SearchStatus(int number, String status) {
	    this.number = number;
	    this.status = status;
	}

	public int value() {
	    return this.number;
	}

	public static SearchStatus getByIntValue(int value) {
	    switch (value) {
	    case 1:
		return Dynamic;
	    case 2:
		return Static;
	    }

	    return null;
	}
    }

    /**
     * Schedule kinds coded 0 and 1, each with a long and a short label; getByValue scans values()
     * and returns null for other codes.
     */
    public enum FeeScheduleType {

	Bulk(0, "Bulk Schedule", "Bulk"), Single(1,
		"Single Portfolio Schedule", "Single");

	private final String description;
	private final int value;
	private final String shortDescription;

	private FeeScheduleType(int value, String description,
		String shortDescription) {
	    this.value = value;
	    this.description = description;
	    this.shortDescription = shortDescription;
	}

	public int value() {
	    return this.value;
	}

	public String description() {
	    return this.description;
	}

	public String shortDescription() {
	    return this.shortDescription;
	}

	public static FeeScheduleType getByValue(int value) {
	    for (FeeScheduleType type : FeeScheduleType.values()) {
		if (type.value() == value) {
		    return type;
		}
	    }
	    return null;
	}

    }

    /**
     * Schedule states coded 1 and 2, each with a long and a short label; getByValue returns null
     * for other codes.
     */
    public enum FeeScheduleStatus {

	Active(1, "Active Schedule", "Active"), Deleted(2, "Deleted Schedule",
		"Deleted");

	private final String description;
	private final int value;
	private final String shortDescription;

	private FeeScheduleStatus(int value, String description,
		String shortDescription) {
	    this.value = value;
	    this.description = description;
	    this.shortDescription = shortDescription;
	}

	public int value() {
	    return this.value;
	}

	public String description() {
	    return this.description;
	}

	public String shortDescription() {
	    return this.shortDescription;
	}

	public static FeeScheduleStatus getByValue(int value) {
	    for (FeeScheduleStatus status : FeeScheduleStatus.values()) {
		if (status.value() == value) {
		    return status;
		}
	    }
	    return null;
	}

    }

    /**
     * Item states keyed by a one-letter string, not a number; the long and short labels are the
     * same word.
     */
    public enum FeeScheduleItemStatus {

	Calculated("C", "Calculated", "Calculated"), Authorised("A",
		"Authorised", "Authorised"), Cancelled("X", "Cancelled",
		"Cancelled");

	private final String description;
	private final String value;
	private final String shortDescription;

	private FeeScheduleItemStatus(String value, String description,
		String shortDescription) {
	    this.value = value;
	    this.description = description;
	    this.shortDescription = shortDescription;
	}

	public String value() {
	    return this.value;
	}

	public String description() {
	    return this.description;
	}

	public String shortDescription() {
	    return this.shortDescription;
	}

	/**
	 * Calls equals on each stored letter, so a null argument returns null instead of throwing, as
	 * does any unknown letter.
	 */
	public static FeeScheduleItemStatus getByValue(String value) {
	    for (FeeScheduleItemStatus type : FeeScheduleItemStatus.values()) {
		if (type.value.equals(value)) {
		    return type;
		}
	    }
	    return null;
	}
    }

    /**
     * Agreement groups coded 1 to 5, each with a long and a short label; getByValue scans values()
     * and returns null for other codes.
     */
    public enum FeeTypes {

	Active(1, "Active Agreements", "Active"), Future(2,
		"Future Dated Agreements", "Future Dated"), Expired(3,
		"Expired Agreements", "Expired"), Deleted(4,
		"Deleted Agreements", "Deleted"), Invalid(5,
		"Invalid Agreements (Temp)", "Invalid");

	private final String description;
	private final int value;
	private final String shortDescription;

	private FeeTypes(int value, String description, String shortDescription) {
	    this.value = value;
	    this.description = description;
	    this.shortDescription = shortDescription;
	}

	public int value() {
	    return this.value;
	}

	public String description() {
	    return this.description;
	}

	public String shortDescription() {
	    return this.shortDescription;
	}

	public static FeeTypes getByValue(int value) {
	    for (FeeTypes type : FeeTypes.values()) {
		if (type.value() == value) {
		    return type;
		}
	    }
	    return null;
	}
    }

    // Compliance Classification Levels
    public static enum ComplianceTypes {
	/**
	 * Compliance classes coded 0 to 7, with NoEvent at 0; getByValue scans values() and returns
	 * null for any other code.
	 */
	NoEvent(0, "No Events Recorded"),
	ProfileEvent(1, "Profile Event"),
	DocumentEvent(2, "Document Event"),
	AdviceEvent(3, "Advice Event"),
	ModelAssignmentEvent(4, "Model Assignment Event"),
	MilestoneEvent(5, "Milestone Event"),
	ComplGroupEvent(6, "Compliance Group Event"),
	MandatesEvent(7, "Mandates Event");

	private final String description;
	private final int value;

	private ComplianceTypes(int value, String description) {
	    this.value = value;
	    this.description = description;
	}

	public int value() {
	    return this.value;
	}

	public String description() {
	    return this.description;
	}

	public static ComplianceTypes getByValue(int value) {
	    for (ComplianceTypes type : ComplianceTypes.values()) {
		if (type.value() == value) {
		    return type;
		}
	    }
	    return null;
	}
    }

    public static enum FeeShortTreatment {

	/**
	 * shortDescription() returns a one-letter code here, not a short label. Inside this enum the
	 * constants Short and Long hide java.lang.Short and java.lang.Long, so code here that needs
	 * those wrapper types has to use their full names.
	 */
	Short(0, "Treats as Shorts", "S"), Long(1, "Treat as Longs", "L"), Exclude(
		2, "Exclude Shorts", "O");

	private final String description;
	private final int value;
	private final String shortDescription;

	private FeeShortTreatment(int value, String description,
		String shortDescription) {
	    this.value = value;
	    this.description = description;
	    this.shortDescription = shortDescription;
	}

	public int value() {
	    return this.value;
	}

	public String description() {
	    return this.description;
	}

	public String shortDescription() {
	    return this.shortDescription;
	}

	/**
	 * Scans values() for codes 0 to 2 and returns null for anything else.
	 */
	public static FeeShortTreatment getByValue(int value) {
	    for (FeeShortTreatment status : FeeShortTreatment.values()) {
		if (status.value() == value) {
		    return status;
		}
	    }
	    return null;
	}

	public String toString() {
	    return this.description;
	}

    }

    public static enum ZendeskSecurity {
	/**
	 * Three constants numbered 1 to 3, read through number() rather than value(); no reverse
	 * lookup is declared.
	 */
	SSOKey(1), AdminEmail(2), APIToken(3);

	private final int number;

	private ZendeskSecurity(int number) {
	    this.number = number;
	}

	public int number() {
	    return number;
	}
    }

        public static enum ContactSearchType {
        /**
         * Search modes coded 1 to 3; getByValue scans values() and returns null for other codes,
         * and toString gives the label.
         */
        NoContactSearch(1, "No contact searching"), PrincipalContactsOnly(2,
    	    "Principal contact only"), MatchingContactsOnly(3,
    	    "Matching contacts only");
    
        private final int number;
        private final String type;
    
        private ContactSearchType(int number, String type) {
    	this.number = number;
    	this.type = type;
        }
    
        public String type() {
    	return this.type;
        }
    
        public int value() {
    	return this.number;
        }
    
        public String toString() {
    	return this.type;
        }
    
        public static ContactSearchType getByValue(int value) {
    	for (ContactSearchType type : ContactSearchType.values()) {
    	    if (type.value() == value) {
    		return type;
    	    }
    	}
    	return null;
        }
        }
    
        public static enum AssetTypeCodeFilter {
        /**
         * Each filter pairs a short code string with a label; toString gives the label, and no
         * lookup from code back to constant is declared.
         */
        Bond("Bond", "Bond"), Option("Option", "Option"), TermDeposit(
            "TermDep", "Term Deposit"), BondASX("BondASX", "Bond ASX"), Warrant(
            "Warrant", "Warrant"), StructuredProduct("Struct-P",
            "Structured Product"), ConvertableHybrid("Convert",
    	    "Convertable Hybrid"), MortgageBackedSecurities("MortBacSec",
    	    "Mortgage Backed Securities");
    
        private final String code;
        private final String description;
    
        private AssetTypeCodeFilter(String code, String description) {
    	this.code = code;
    	this.description = description;
        }
    
        public String code() {
    	return code;
        }
    
        public String description() {
    	return description;
        }
    
        public String toString() {
    	return description;
        }
        }
    
        // values are the character codes of the frequency letters
        public static enum FeeFrequency {
        Monthly(77, "Monthly"), Quarterly(81, "Quarterly"), HalfYearly(72,
    	    "Half-Yearly"), Yearly(89, "Yearly"), AdHoc(65, "Ad-Hoc");
    
        private final int value;
        private final String description;
    
        private FeeFrequency(int value, String description) {
    	this.value = value;
    	this.description = description;
        }
    
        public int value() {
    	return this.value;
        }
    
        public String description() {
    	return this.description;
        }
    
        /**
         * The char argument is widened to its int code for the comparison, so passing the
         * frequency letter itself finds the match. Unknown letters return null.
         */
        public static FeeFrequency getByValue(char value) {
    	for (FeeFrequency type : FeeFrequency.values()) {
    	    if (type.value() == value) {
    		return type;
    	    }
    	}
    	return null;
        }
        }
    
        public static enum TagFeatureType {
        /**
         * Holds a single feature; getByValue returns it for 1 and null for any other code.
         */
        MandatoryYesNo(1, "Mandatory Yes/No");
    
        private final int number;
        private final String name;
    
        private TagFeatureType(int number, String name) {
    	this.number = number;
    	this.name = name;
        }
    
        public int value() {
    	return this.number;
        }
    
        public String getName() {
    	return this.name;
        }
    
        public String toString() {
    	return this.name;
        }
    
        public static TagFeatureType getByValue(int value) {
    	switch (value) {
    	case 1:
    	    return TagFeatureType.MandatoryYesNo;
    	default:
    	    return null;
    	}
        }
        }
    
        public static enum TagCapabilityDef {
        /**
         * The codes 1, 2 and 4 are distinct powers of two.
         */
        LibraryObject(1L, "Document"), Contacts(2L, "Contact"), Entities(4L,
    	    "Entity");
    
        private final long value;
        private final String description;
    
        private TagCapabilityDef(long value, String description) {
    	this.value = value;
    	this.description = description;
        }
    
        public String description() {
    	return description;
        }
    
        public long value() {
    	return value;
        }
    
        /**
         * Matches single codes only: a sum of codes such as 3 or 7 returns null, as does any other
         * value.
         */
        public static TagCapabilityDef getByValue(long value) {
    	if (value == 1) {
    	    return LibraryObject;
    	} else if (value == 2) {
    	    return Contacts;
    	} else if (value == 4) {
    	    return Entities;
    	} else {
    	    return null;
    	}
        }
    
        }

    /**
     * Display choices coded 1 and 2; lookups accept either the number or its text form.
     */
    public static enum HoldingsClientDisplayField {
	SearchName(1), ClientID(2);

	private final int value;

	private HoldingsClientDisplayField(int value) {
	    this.value = value;
	}

	public int value() {
	    return this.value;
	}

	/**
	 * Parses the text with Integer.parseInt and then looks the number up, so "2" gives ClientID.
	 * Text that is not a number throws NumberFormatException instead of returning null, and so
	 * does null input.
	 */
	public static HoldingsClientDisplayField getByIntValue(String intValue) {
	    int value = Integer.parseInt(intValue);
	    return getByIntValue(value);
	}

	/**
	 * Codes other than 1 and 2 return null.
	 */
	public static HoldingsClientDisplayField getByIntValue(int value) {
	    switch (value) {
	    case 1:
		return SearchName;
	    case 2:
		return ClientID;
	    default:
		return null;
	    }
	}

    }
}
