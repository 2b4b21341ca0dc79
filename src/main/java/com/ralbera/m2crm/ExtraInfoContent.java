/*
 * Builds HTML strings for the extra-info dialog from a line item: generateHoldingContent renders
 * an identification table, an optional currency-conversion table and an optional accrued-interest
 * table, while generatePerformanceContent renders a narrower identification and income table. Both
 * start from HTML_START and take their labels from string fields that internationalize refreshes
 * from Translator, once in the constructor and again whenever languageSet is called. The labels
 * therefore reflect the language that was active at the last refresh. Coded values on the line
 * (payment frequency, calculation method) are turned into display text by convertFrequency and
 * convertCalcMethod. Section headings go through createHeadingHTML.
 */
package com.ralbera.m2crm;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data.AccruedInterestItem;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.HoldingLine;
import com.ralbera.m2crm.data.LineItem;
import com.ralbera.m2crm.data.PerformanceLine;
import com.ralbera.m2crm.util.DateUtils;

import java.util.Date;

/**
 * This class takes LineItem or PerformanceLine and builds an HTML string
 * that provides the content for an ExtraInfoDialog.
 * 
 * It also handles the translation of the labels.
 */
public class ExtraInfoContent implements TranslationObserver { 
	
	/**
	 * Every generated string begins with this prefix, whose style gives the editor pane a
	 * sans-serif body font at size 11.
	 */
	private static final String HTML_START ="<html><head><style type=\"text/css\">body {font-family: sans-serif; font-size: 11;}</style></head><body>";
	private static final String HTML_STOP  ="</<font></body></html>";
	/**
	 * Loads the translated labels at construction, so each new instance starts with the language
	 * that is current at that moment.
	 */
	public ExtraInfoContent() {
		internationalize();
	}
	
	
	/**
	 * The label fields start with English text; internationalize overwrites only the ones it
	 * translates, and the maturity labels keep these defaults because it never assigns them.
	 */
	private String msAccruedInterest = "Accrued Interest";
	private String msValuedIn = "Valued in";
	private String msAccruedIntTitle = "ACCRUED INTEREST CALCULATION";
	private String msInterestRate = "Interest Rate";
	private String msFrequency = "Frequency";
	private String msCalcMethod = "Calc Method";
	private String msLastInterest = "Last Interest";
	private String msDaysAccrued = "Days Accrued";
	private String msNextInterest = "Next Interest";
	private String msDays = "days.";
	private String msAcrIntFailedCalc = "Accrued Interest could not be calculated due to insufficient data";
	private String msSeeSubRows = "See sub rows for more detailed Extra Info.";
	private String msMaturityDate		="Maturity Date";
	private String msMaturityWarningExpired="Holding exists past maturity!";
	private String msMaturityWarningRenewed="Term Deposit presumed to have rolled over at maturity date on same terms.";

	private String msFaceValue = "Face Value";

	/**
	 * Returns only the HTML prefix unless the item is an AccruedInterestItem. Otherwise it appends
	 * up to three sections, and each one appears only when the field that drives it is non-empty.
	 * The footer flag records whether a maturity warning was written, so the two padding rows at
	 * the end are added only when no warning took that space. sValCcy serves only as the target
	 * currency in the conversion row label, and aiValuationDate only in the expired-maturity
	 * check.
	 */
	@SuppressWarnings("static-access")
    public String generateHoldingContent(LineItem oLineItem, String sValCcy, Client oClient,
                                         Date aiValuationDate) {
		StringBuffer sbExtraInfoText = new StringBuffer(HTML_START);
		boolean footer = false;

	    if (oLineItem instanceof AccruedInterestItem) {

			AccruedInterestItem oHoldingLine = (AccruedInterestItem)oLineItem;


			//
			// Identification Frame
			//
			sbExtraInfoText = sbExtraInfoText.append("<table width=580>");
			sbExtraInfoText = sbExtraInfoText.append("<tr><td><strong>");
			// Prefixes the asset code with the exchange and a colon, except on accrued-interest
			// lines or when no exchange is set.
			if (!oHoldingLine.getExchange().equals("")&&!oHoldingLine.isAccruedInterest()) {
				sbExtraInfoText = sbExtraInfoText.append(oHoldingLine.getExchange() + ":");
			}
			sbExtraInfoText = sbExtraInfoText.append(oHoldingLine.getAssetCode() + "   " + oHoldingLine.getAssetName() + "</strong></td>");
		    // CLIENT
			if (oClient!=null) {
                // The client ID goes in a right-aligned cell on the same row and is left out when
                // no client is passed, as the overload with iUnused does.
                sbExtraInfoText = sbExtraInfoText.append("<td align=\"right\"><strong>Client: "+oClient.getClientID()+"</strong></td>");
            }
			sbExtraInfoText = sbExtraInfoText.append("</table>");

			//
			// Currency Conversion Frame
			//
			sbExtraInfoText = sbExtraInfoText.append("<br>");
			// When the exchange rate is empty, the whole conversion section and its trailing break
			// are skipped.
			if (!oHoldingLine.getExchangeRate().equals("")) {

				sbExtraInfoText = sbExtraInfoText.append(createHeadingHTML("CURRENCY CONVERSION"));

				sbExtraInfoText.append("<table width=580>");

				// PERFORMANCE GRAPH OVERRIDES
				if (oLineItem instanceof PerformanceLine) {
					// A PerformanceLine shows the rate at both ends of the period: an opening row
					// only when an opening rate exists, then the closing row. Other lines show one
					// row with the current rate.
					PerformanceLine oPerformanceLine = (PerformanceLine)oLineItem;

					if (oPerformanceLine.getOpeningExchangeRate().length()>0) {
						sbExtraInfoText.append("<tr><td colspan=\"1\">").append(oPerformanceLine.getCcy()).append(" - ").append(sValCcy).append("</td>");
						sbExtraInfoText.append("<td colspan=\"1\">Opening Exchange Rate:  ").append(M2Formatter.formatFxRate(oPerformanceLine.getOpeningExchangeRate())).append("</td>");
						sbExtraInfoText.append("<td colspan=\"1\">Date:  ").append(oPerformanceLine.getOpeningExchangeRateDate()).append("</td>");
						sbExtraInfoText.append("<td colspan=\"1\">Source:  ").append(oPerformanceLine.getOpeningExchangeRateSource()).append("</td>");
					}

					sbExtraInfoText.append("<tr><td colspan=\"1\">").append(oPerformanceLine.getCcy()).append(" - ").append(sValCcy).append("</td>");
					sbExtraInfoText.append("<td colspan=\"1\">Closing Exchange Rate:  ").append(M2Formatter.formatFxRate(oPerformanceLine.getExchangeRate())).append("</td>");
					sbExtraInfoText.append("<td colspan=\"1\">Date:  ").append(oPerformanceLine.getExchangeRateDate()).append("</td>");
					sbExtraInfoText.append("<td colspan=\"1\">Source:  ").append(oPerformanceLine.getExchangeRateSource()).append("</td>");

				} else {
					sbExtraInfoText.append("<tr><td colspan=\"1\">").append(oHoldingLine.getCcy()).append(" - ").append(sValCcy).append("</td>");
					sbExtraInfoText.append("<td colspan=\"1\">Exchange Rate:  ").append(M2Formatter.formatFxRate(oHoldingLine.getExchangeRate())).append("</td>");
					sbExtraInfoText.append("<td colspan=\"1\">Date:  ").append(oHoldingLine.getExchangeRateDate()).append("</td>");
					sbExtraInfoText.append("<td colspan=\"1\">Source:  ").append(oHoldingLine.getExchangeRateSource()).append("</td>");
				}
				sbExtraInfoText.append("</table><br>");
			}

			//
			// Accrued Interest Frame
			//
			if (!oHoldingLine.getAccruedInterestInd().equals("")) {
				// The indicator selects the first row: S shows the payment and valuation amounts,
				// G defers to the sub rows, and any other non-empty value is reported as a failed
				// calculation.
				sbExtraInfoText = sbExtraInfoText.append(createHeadingHTML(msAccruedIntTitle));

				sbExtraInfoText = sbExtraInfoText.append("<table width=580>");
				if (oHoldingLine.getAccruedInterestInd().equals("S")) {
					sbExtraInfoText = sbExtraInfoText.append("<tr><td colspan=\"2\">").append(msAccruedInterest).append(" ")
					.append(oHoldingLine.getAIPaymentCcy()).append("   ").append(M2Formatter.formatAmount(oHoldingLine.getAccruedInterest())).append("</td>");
					sbExtraInfoText = sbExtraInfoText.append("<td colspan=\"4\">").append(msValuedIn).append(" ").append(oHoldingLine.getAIValuationCcy())
					.append("    ").append(M2Formatter.formatAmount(oHoldingLine.getAccruedInterestVal())).append("</td>");
				} else if (oHoldingLine.getAccruedInterestInd().equals("G")) {
	    			sbExtraInfoText = sbExtraInfoText.append("<td colspan=\"6\">").append(msSeeSubRows).append("</td>");
				} else {
	    			sbExtraInfoText = sbExtraInfoText.append("<td colspan=\"6\">").append(msAcrIntFailedCalc).append("</td>");
				}

				// Grouped lines show their details in the sub rows instead
				if (!oHoldingLine.getAccruedInterestInd().equals("G")) {
					// Appends the percent sign only to a non-empty rate, so 4.25 becomes 4.25%
					// while an empty rate stays empty instead of showing a lone %.
					String sInterestRate = oHoldingLine.getAIInterestRate();
					if (!sInterestRate.equals("")) {
						sInterestRate = oHoldingLine.getAIInterestRate() + "%";
					}
					sbExtraInfoText = sbExtraInfoText.append("<tr><td colspan=\"2\">").append(msInterestRate).append(": ").append(sInterestRate).append("</td>");
					// Frequency and calculation-method codes pass through the converters, so an
					// unknown frequency shows as blank spaces and an unknown method as an empty
					// string.
					sbExtraInfoText = sbExtraInfoText.append("<td colspan=\"2\">").append(msFrequency).append(": ").append(this.convertFrequency(oHoldingLine.getAIPaymentFreq())).append("</td>");
					sbExtraInfoText = sbExtraInfoText.append("<td colspan=\"2\">").append(msCalcMethod).append(": ").append(this.convertCalcMethod(oHoldingLine.getAICalcMethod())).append("</td>");
				    sbExtraInfoText = sbExtraInfoText.append("<tr><td colspan=\"2\">").append(msLastInterest).append(": ").append(oHoldingLine.getAILastPaymentDate()).append("</td>");
					sbExtraInfoText = sbExtraInfoText.append("<td colspan=\"2\">").append(msDaysAccrued).append(": ").append(oHoldingLine.getAINoOfInterestDays()).append(" ").append(msDays).append("</td>");
					sbExtraInfoText = sbExtraInfoText.append("<td colspan=\"2\">").append(msNextInterest).append(": ").append(oHoldingLine.getAINextPaymentDate()).append("</td></tr>");
                    sbExtraInfoText = sbExtraInfoText.append("<tr><td colspan=\"6\">").append(msMaturityDate).append(": ").append(M2Formatter.formatDate(oHoldingLine.getMaturityDate())).append("</td></tr>");
                    // Frequency O (Once at Maturity in convertFrequency) gets the expired-maturity
                    // check; every other frequency is checked for a rolled-over term deposit
                    // instead.
                    if (oHoldingLine.getAIPaymentFreq().equals("O")) {
                        // A holding with no maturity date skips the expired-maturity check.
                        if (aiValuationDate!=null && oHoldingLine.getMaturityDate()!=null && oHoldingLine.getMaturityDate().before(aiValuationDate)) {
                            // Writes a spacer row and then the red warning, i.e. two rows, which
                            // matches the two padding rows added when footer stays false.
                            sbExtraInfoText = sbExtraInfoText.append("<tr><td colspan=\"6\" >&nbsp;</td></tr>");
                            sbExtraInfoText = sbExtraInfoText.append("<tr><td colspan=\"6\" style=\"text-decoration:blink\"><font color=\"red\">").append(msMaturityWarningExpired).append("</font></td></tr>");
                            footer = true;
                        }
					} else {       // Now check if term deposit renewed
                        // Only HoldingLine items flagged as term deposits get the rollover check;
                        // the last payment date is stored as a string, so it is parsed before
                        // being compared with the maturity date.
                        if ((oLineItem instanceof HoldingLine) && (((HoldingLine)oLineItem).isTermDeposit())) {
                            Date		maturityDate = oHoldingLine.getMaturityDate();
                            // A null or empty last-payment date, or a missing maturity date, skips
                            // the rollover check entirely.
                            if (oHoldingLine.getAILastPaymentDate()!=null && oHoldingLine.getAILastPaymentDate().length()>0 && maturityDate!=null) {
                                Date	compareDate = DateUtils.parseString(oHoldingLine.getAILastPaymentDate());
                                // A last interest payment dated after maturity is reported as a
                                // presumed rollover on the same terms.
                                if (compareDate.after(maturityDate)) {
                                    sbExtraInfoText = sbExtraInfoText.append("<tr><td colspan=\"6\" >&nbsp;</td></tr>");
                                    sbExtraInfoText = sbExtraInfoText.append("<tr><td colspan=\"6\" style=\"text-decoration:blink\"><font color=\"red\">").append(msMaturityWarningRenewed).append("</font></td></tr>");
                                    footer = true;
                                }
                            }
                        }
                    }

				}

				//add a blank row if necessary for formatting
				if (!footer) {
					// These two empty rows take the place of the spacer and warning rows, so the
					// table has the same height whether or not a warning was written.
					sbExtraInfoText = sbExtraInfoText.append("<tr><td colspan=\"6\" >&nbsp;</td></tr>");
					sbExtraInfoText = sbExtraInfoText.append("<tr><td colspan=\"6\" >&nbsp;</td></tr>");
				}

				sbExtraInfoText = sbExtraInfoText.append("</table>");
			}

	    }

		return sbExtraInfoText.toString();
	}

	/**
	 * Always writes the identification table and the Income Calculation Info heading. Details
	 * appear for indicators S and F, G shows the sub-row note, and any other indicator leaves the
	 * income table empty. For F, the failure paragraph follows the table as well as the details.
	 * Unlike the holding view, the exchange prefix appears whenever an exchange is set.
	 */
	public String generatePerformanceContent(PerformanceLine oLineItem) {
		
		StringBuilder sbExtraInfoText = new StringBuilder(HTML_START);

		sbExtraInfoText.append("<table width=300>");
		sbExtraInfoText.append("<tr><td><strong>");
		if (!oLineItem.getExchange().equals("")) {
			sbExtraInfoText.append(oLineItem.getExchange()).append(":");
		}
		sbExtraInfoText.append(oLineItem.getAssetCode()).append("   ").append(oLineItem.getAssetName()).append("</strong></td>");
		sbExtraInfoText.append("</table>");
		sbExtraInfoText.append("<br>");

		//
		// Accrued Interest Frame
		//
		sbExtraInfoText.append(createHeadingHTML("Income Calculation Info"));
		sbExtraInfoText.append("<table width=300>");
		if (oLineItem.getAccruedInterestInd().equals("G")) {
			sbExtraInfoText.append("<td colspan=\"2\">"+ msSeeSubRows +"</td>");
	    } else if ((oLineItem.getAccruedInterestInd().equals("S")) || (oLineItem.getAccruedInterestInd().equals("F"))) {
			String sInterestRate = oLineItem.getAIInterestRate();
			if (!sInterestRate.equals("")) {
				sInterestRate = oLineItem.getAIInterestRate() + "%";
			}
			sbExtraInfoText.append("<tr><td colspan=\"2\">"+ msInterestRate +"</td><td>"+ sInterestRate +"</td></tr>");
			sbExtraInfoText.append("<tr><td colspan=\"2\">"+ msFrequency +"</td><td>"+ this.convertFrequency(oLineItem.getAIPaymentFreq()) +"</td></tr>");
			sbExtraInfoText.append("<tr><td colspan=\"2\">"+ msCalcMethod +"</td><td>"+ this.convertCalcMethod(oLineItem.getAICalcMethod()) +"</td></tr>");
			sbExtraInfoText.append("<tr><td colspan=\"2\">"+ msLastInterest +"</td><td>"+ oLineItem.getAILastPaymentDate() +"</td></tr>");
			sbExtraInfoText.append("<tr><td colspan=\"2\">"+ msNextInterest +"</td><td>"+ oLineItem.getAINextPaymentDate() +"</td></tr>");
            sbExtraInfoText.append("<tr><td colspan=\"6\">").append(msMaturityDate).append(": ").append(M2Formatter.formatDate(oLineItem.getMaturityDate())).append("</td></tr>");
		}

		sbExtraInfoText.append("</table>");

		if (oLineItem.getAccruedInterestInd().equals("F")) {
			sbExtraInfoText.append("<p>"+ msAcrIntFailedCalc +"</p>");
		}

		return sbExtraInfoText.toString();
	}


	/**
	 * Each call fetches the labels from Translator afresh, so they follow whatever language it
	 * holds at that moment.
	 */
	@SuppressWarnings("static-access")
    private void internationalize() {
		msAccruedInterest = translate("LAB0980");
		msValuedIn = translate("LAB1000");

		//
		// Accrued Interest labels
		//
		msAccruedIntTitle = translate("LAB0982");
		msInterestRate = translate("LAB0983");
		msFrequency = translate("LAB0984");
		msCalcMethod = translate("LAB0985");
		msLastInterest = translate("LAB0986");
		msDaysAccrued = translate("LAB0987");
		msNextInterest = translate("LAB0988");
		msDays = translate("LAB0989");

		msAcrIntFailedCalc = translate("LAB1001");
		msSeeSubRows = translate("LAB1002");

	}

	/**
	 * The language code argument is not used; the labels are refreshed by running internationalize
	 * again.
	 */
	public void languageSet(String sLanguageCode) {
		this.internationalize();
	}
	
	private String translate(String sIdentifier) {
		return Translator.translate(sIdentifier);
	}

	/**
	 * Maps one-letter payment-frequency codes to fixed English text, so H gives Half-Yearly; any
	 * other code returns a run of spaces.
	 */
	private String convertFrequency(String sFreqCode) {
		// need to translate from internal coded values
		if (sFreqCode.equals("Q")) {
			return "Quarterly";

		} else if (sFreqCode.equals("H")) {
			return "Half-Yearly";

		} else if (sFreqCode.equals("Y")) {
			return "Yearly";

		} else if (sFreqCode.equals("M")) {
			return "Monthly";

		} else if (sFreqCode.equals("O")) {
			return "Once at Maturity";

		} else {
			return "               ";
		}
	}

	/**
	 * Blank or non-numeric codes return an empty string instead of throwing. The untrimmed code is
	 * what gets parsed, so a padded value such as " 5" fails parsing and also gives an empty
	 * string.
	 */
	private String convertCalcMethod(String sCalcMethodCode) {
		// need to translate from internal coded values
		if (sCalcMethodCode.trim().equals("")) {
			return "";
		}
		int iCode = 0;
		try {
		    iCode = Integer.parseInt(sCalcMethodCode);
		} catch (NumberFormatException ne) {
			return "";
		}

		// For example, 7 gives 30/360EU, while an unlisted number such as 2 falls through to the
		// default and shows nothing.
		switch (iCode) {
			case 1:
				return "Actual/Actual";

			case 4:
				return "Actual/360";

			case 5:
				return "Actual/365";

			case 7:
				return "30/360EU";

			case 8:
				return "30/360US";

			default:
				return "";
		}
	}

    /**
     * Wraps the text in underline and bold tags with no line break of its own, so whatever is
     * appended next follows directly after it.
     */
    private String createHeadingHTML(String sHeadingText) {
		return "<u><strong>"+ sHeadingText +"</strong></u>";
	}



}
