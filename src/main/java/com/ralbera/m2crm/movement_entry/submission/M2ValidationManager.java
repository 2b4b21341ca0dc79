/*
 * Validates M001 movement messages and looks up asset IDs through a remote M002/M502 exchange.
 * submit() parses the XML with SAXMgr's builder and caches the header, source, both holding
 * components and the charge group in fields, together with the settlement and trade currencies. It
 * then dispatches on the header's mvmtTp to a per-type routine that chains shared checks for
 * token, header, holding IDs, dates, quantities, currencies and charge arithmetic. Failed checks
 * pass a code and parameters to recordValidationItem, and the M2ValidationResult starts failed and
 * is set to succeed only when it reports no errors or exceptions. Because each submit() clears and
 * refills this per-message state in instance fields, calls on one manager must not overlap.
 * getM2AssetIDRemote sends an escaped M002 request through SubmitServiceRequest and turns the M502
 * reply into a string.
 */
package com.ralbera.m2crm.movement_entry.submission;

import com.ralbera.m2crm.EnvironmentManager;
import com.ralbera.m2crm.movement_entry.xml.SAXMgr;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * The M2ValidationManager validates a given XML movement string (an M001 message) and records
 * the outcome in an M2ValidationResult.
 * 
 * The validation result is accessed through the M2ValidationResult object returned by submit().
 * Remote asset lookups are sent to the service URL given at construction.
 */
public class M2ValidationManager  {
    /**
     * submit() requires this root name and compares the header's mvmtTp attribute against the
     * three-letter codes below to pick the routine that validates the message.
     */
    private static final String M001_ROOT = "M001";
    private static final String M001_BUY = "BUY";
    private static final String M001_SEL = "SEL";
    private static final String M001_AIN = "AIN";
    private static final String M001_AOU = "AOU";
    private static final String M001_DEP = "DEP";
    private static final String M001_WDL = "WDL";
    private static final String M001_CTF = "CTF";
    private static final String M001_PBM = "PBM";
    private static final String M001_PCI = "PCI";
    private static final String M001_PLI = "PLI";
    private static final String M001_PMS = "PMS";
    private static final String M001_RBI = "RBI";
    private static final String M001_RCI = "RCI";
    private static final String M001_RDV = "RDV";
	private static final String M001_DIV = "DIV";
    private static final String M001_COU = "COU";
	private static final String M001_RMS = "RMS";
	private static final String M001_CCL = "CCL";
	private static final String M001_CRT = "CRT";
	private static final String M001_SPL = "SPL";
	private static final String M001_CON = "CON";
	
	private static final String M002_SEARCH_M2 = "M2";
	private static final String M002_SEARCH_CURRENCY = "CURRENCY";
	
    /**
     * Root of the reply that processM502Response expects. Its rslt child is compared with SUC and
     * FAI, and any other value or any other root yields the text "Invalid response from server".
     */
    private static final String M502_ROOT = "M502";
    private static final String M502_FAIL = "FAI";
    private static final String M502_SUCCESS = "SUC";

    private static HashMap moValidationMap;
	
    /**
     * Built once in the constructor from the service URL and reused for every remote asset lookup
     * made by this manager.
     */
    private SubmitServiceRequest moSubmitReq;
	
    //in-scope objects used for processing
    private Document moDocument;
    /**
     * Root of the parsed M001 message. The elements below are its direct children, found once by
     * setCachedElements so that every validator reads the same instances instead of searching the
     * document again.
     */
    private Element moDocRoot;
    private Element moMvmtHeader;
    private Element moMvmtSource;
    /**
     * setCachedElements dereferences hldCpt1 without a null check, so a message lacking it ends in
     * a NullPointerException rather than a recorded item. hldCpt2 is optional for buy and sell,
     * required by the two-leg routines, and reported when present for single-component types.
     */
    private Element moHldCmpt1;
    private Element moHldCmpt2;
    /**
     * chrgGp may be absent; the charge validators then treat the charge total as zero.
     */
    private Element moChargeGroup;
    /**
     * Result of the current submit(), created in the failed state and returned to the caller at
     * the end of that call.
     */
    private M2ValidationResult moResult;
	
    //track trade currency for transaction validation
    private String msTradeCcy;
    /**
     * Every settlement amount's ccy attribute must equal this value. It comes from hldCpt1's
     * hldId/ccy, except that cash transfers overwrite it with each component's own currency in
     * turn. msTradeCcy holds the ccy attribute of hldCpt1's grTrdAmt, or an empty string when that
     * element is absent.
     */
    private String msSettlementCcy;
	
    /**
     *  Creates a manager that sends remote requests to the given service URL.
     */
    public M2ValidationManager(String sServiceURL)
        throws SQLException, MalformedURLException
    {
    	// Any SQLException or MalformedURLException from building the request object reaches the
    	// caller, so a manager is only created once that object exists.
    	moSubmitReq = new SubmitServiceRequest(sServiceURL);
    }

    public String getM2AssetID(String sIDType, String sAssetID)
        throws SQLException, JDOMException, IOException
    {
    	return "PANTS";
    }
    
    //GET ASSET ID
    public String getM2AssetIDRemote(String sToken, String sIDType, String sAssetID)
            throws JDOMException, IOException
    {
    	// Returns an asset ID, an empty string, or a message text produced by processM502Response,
    	// all through the same String.
    	String sResult = "";
    	
    	// A null token throws NullPointerException at this equals call. An empty token skips the
    	// remote call entirely and returns the empty string.
    	if(!sToken.equals("")) {
    		// The body sent is the literal prefix xml= followed by the M002 document text whose
    		// values were escaped by getM002Request.
    		String sRequest = getM002Request(sAssetID, sIDType, sToken);
    		Reader oResult = moSubmitReq.submitPOSTStream("xml=" + sRequest);

			try {
				// Only a JDOMException from building the reply is caught here; it is printed and
				// the empty result is kept. An IOException from the request and a
				// NumberFormatException from a non-numeric count reach the caller.
				Document oDocument = SAXMgr.getBuilder().build(oResult);
				sResult = processM502Response(oDocument);
				
			} catch (JDOMException e) {
				System.err.println("JDOMException occurred, could not build document from response: \n" + e.getMessage());
			}
		
    	}
    	return sResult;
    }
	
    /**
     * Maps an M502 reply to one of three outcomes: the m2ID of the first asset on success, "Search
     * Failed: " plus the log lines on FAI, or the invalid-response text for any other rslt or
     * root.
     */
    private String processM502Response(Document oDocument) throws JDOMException 
    {
    	String sResult = "";
    	Element oDocRoot = oDocument.getRootElement();
		if(oDocRoot.getName().equals(M502_ROOT)) {
			// getChildTextTrim returns null when rslt is missing, so this equals call then throws
			// NullPointerException.
			if(oDocRoot.getChildTextTrim("rslt").equals(M502_SUCCESS)) {
				// count is read from the asst element's attribute. count="3" takes the else-if
				// branch, count="0" leaves the result empty, a missing count attribute makes
				// parseLong throw NumberFormatException, and a missing asst throws
				// NullPointerException.
				long nCount = Long.parseLong(oDocRoot.getChild("asst").getAttributeValue("count"));
				
				if(nCount == 1) {
					// getChild returns the first asstDtl, so with a single match this is that
					// asset's m2ID.
					sResult = oDocRoot.getChild("asst").getChild("asstDtl").getChildTextTrim("m2ID");
				}
				else if(nCount > 1) {
					//more than one match: the first asset is used
					sResult = oDocRoot.getChild("asst").getChild("asstDtl").getChildTextTrim("m2ID");
				}
			}
			else if(oDocRoot.getChildTextTrim("rslt").equals(M502_FAIL)) {
				// For example, one log entry with lvl ERR, code 7 and msg bad returns "Search
				// Failed: ERR 7 bad" followed by a newline.
				sResult = "Search Failed: " + getLogMessages(oDocRoot);
			}
			else {
				sResult = "Invalid response from server";
			}
		} else {
			sResult = "Invalid response from server";
		}
		
		return sResult;
	}

	/**
	 * Concatenates every log child of oParent in document order, one line each of lvl, code and
	 * msg separated by spaces. An absent lvl, code or msg child appears as the text null, because
	 * getChildTextTrim returns null and string concatenation prints it. No log children gives an
	 * empty string.
	 */
	private String getLogMessages(Element oParent) throws JDOMException
	{
		String sResult = "";
		List oResponseEvents = oParent.getChildren("log");
		Iterator oIterator = oResponseEvents.iterator();
		
		if(oIterator.hasNext())
		{
			Element	oElement = null;
			while(oIterator.hasNext())
			{
				oElement = (Element)oIterator.next();
				sResult += oElement.getChildTextTrim("lvl");
				sResult += " " + oElement.getChildTextTrim("code");
				sResult += " " + oElement.getChildTextTrim("msg") + "\n";
			}					
		}
		
		return(sResult);	
	}
    
    /**
     * Builds the M002 lookup document as text, with the token and an asset reference whose refType
     * attribute is sIDType. Each caller-supplied value goes through escapeXml so it is written as
     * character data and not as markup. For example, an asset ID a<b is written as a&lt;b, and a
     * refType containing a double quote cannot end the attribute early.
     */
    private String getM002Request(String sAssetID, String sIDType, String sToken)
    {
		StringWriter oWriter = new StringWriter();
		oWriter.write("<?xml version=\"1.0\"?>\n");
		oWriter.write("<m2:M002 xmlns:m2=\"http://www.movements.example\" ");
		oWriter.write("xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" ");
		oWriter.write("xsi:schemaLocation=\"http://www.movements.example http://www.movements.example/schemas/M2RequestSchema.xsd\">\n");		
		oWriter.write("  <tkn>" + escapeXml(sToken) + "</tkn>\n");
		oWriter.write("  <asstRef refType=\"" + escapeXml(sIDType) + "\">" + escapeXml(sAssetID) + "</asstRef>\n");
		oWriter.write("</m2:M002>\n");
		oWriter.flush();
		
		return oWriter.getBuffer().toString();
    }

    //escapes XML special characters so values cannot alter the request structure
    private static String escapeXml(String sValue)
    {
        // A null value is returned unchanged. The concatenation in getM002Request then writes the
        // four letters null into the request.
        if(sValue == null) {
            return null;
        }
        // '&' is replaced first; if it were replaced later, the '&' of entities already produced
        // would be escaped a second time, so "<" would become "&amp;lt;".
        return sValue.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
    
    public String getM2ControllerID() throws SQLException
    {
        return "PANTS";
    }
	
    public String getM2OwnerID(String sExternalOwnerID)
        throws SQLException
    {
        return "PANTS";
    }
	
    public boolean isValidOwnerID(String sOwnerID)
        throws SQLException
    {
    	return true;
    }

    public boolean isValidAccountID(String sAccountID)
        throws SQLException
    {
    	return true;
    }

    public boolean isValidM2AssetID(String sAssetID)
        throws SQLException, IOException, JDOMException
    {
    	return true;
    }

    public String getM2AccountID(String sAccountRef)
        throws SQLException
    {
    	return "PANTS";
    }
	
    //remove potential remnants of a prior submission
    private void clearSubmission()
    {
        // Resets every field written during a submission. If the next message fails to parse or
        // has a root other than M001, no element, currency or result from the earlier message
        // stays reachable.
        moDocument = null;
        moDocRoot = null;
        moMvmtHeader = null;
        moMvmtSource = null;
        moHldCmpt1 = null;
        moHldCmpt2 = null;
        moResult = null;
        moChargeGroup = null;
        msTradeCcy = null;
        msSettlementCcy = null;
    }
	
    /**
     *  Submit a movement for validation.  The submitted message is parsed into a document
     *  and validated according to its movement type.
     */
    public M2ValidationResult submit(String sXML)
    {
    	// Clearing comes first because submit() reuses this instance's fields. Two submissions on
    	// one manager must therefore not run at the same time.
    	clearSubmission();
        // A new result object is created on each call, so a result returned earlier is not altered
        // by later submissions.
        moResult = new M2ValidationResult();
        
        //fail until proven otherwise.
        moResult.setFail();
		
        try {
            //The string value must first be converted to a java.io.Reader object to
            //be parsed into an org.jdom.Document.
            StringReader oReader = new StringReader(sXML);
            // Malformed XML surfaces as a JDOMException from the builder and is reported as
            // ADP43001 by the catch clause below.
            moDocument = SAXMgr.getBuilder().build(oReader);
            moDocRoot = moDocument.getRootElement();
        
            //check type to validate processing
            if(moDocRoot.getName().equals(M001_ROOT))
            {
	            //initialize any cached values
	            setCachedElements();
					
		        //determine validate type, then begin validating the message for the given type.
		        String sMvmtType = getM001MvmtType();
                // sMvmtType is the mvmtTp attribute of mvmtHdr. If that attribute is absent,
                // sMvmtType is null and this equals call throws NullPointerException; a missing
                // mvmtHdr throws earlier, in getM001MvmtType. None of the catch clauses below
                // handle either case.
                if(sMvmtType.equals(M001_BUY)) {
                    submitBuy();
                } else if(sMvmtType.equals(M001_SEL)) {
                    submitSell();
                } else if(sMvmtType.equals(M001_AIN)) {
                    submitAssetIn();
                } else if(sMvmtType.equals(M001_AOU)) {
                    submitAssetOut();
                } else if(sMvmtType.equals(M001_DEP)) {
                    submitDeposit();
                } else if(sMvmtType.equals(M001_WDL)) {
                    submitWithdrawal();
                } else if(sMvmtType.equals(M001_CTF)) {
                    submitCashTransfer();
                } else if(sMvmtType.equals(M001_PBM)) {
                    submitPayBankFee();
                } else if(sMvmtType.equals(M001_PCI)) {
                    submitPayCashInterest();
                } else if(sMvmtType.equals(M001_PLI)) {
                    submitPayLoanInterest();
                } else if(sMvmtType.equals(M001_PMS)) {
                    submitPaymentMisc();
                } else if(sMvmtType.equals(M001_RBI)) {
                    submitReceiptBondInt();
                } else if(sMvmtType.equals(M001_RCI)) {
                    submitReceiptCashInt();
                } else if(sMvmtType.equals(M001_RDV)) {
                    submitReceiptDividend();
                } else if(sMvmtType.equals(M001_RMS)) {
                    submitReceiptMisc();
                } else if(sMvmtType.equals(M001_CCL)) {
                    submitCapitalCall();
                } else if(sMvmtType.equals(M001_CRT)) {
                    submitCapitalReturn();
                } else if(sMvmtType.equals(M001_SPL)) {
                    submitSplit();
                } else if(sMvmtType.equals(M001_CON)) {
                    submitConsolidation();
		        } else {
                    // An unrecognised code such as XYZ is passed as ADP42004 with the code as its
                    // only parameter, and no component checks run for it.
                    Object[] aParams = { sMvmtType };
                    recordValidationItem("ADP42004", aParams);
		        }
		        
                //If the M2ValidationResult has no error or exception items, then
		        //everything was valid and the result value can be set appropriately.
                if(!moResult.hasErrors() && !moResult.hasExceptions()) {
                    // Success is decided only by hasErrors and hasExceptions on the result. Items
                    // whose codes are not classed as errors or exceptions there do not keep the
                    // result failed.
                    moResult.setSucceed();
                }
		        
		    } else {
                // The actual root name is the parameter; for example, a document rooted at M502 is
                // reported with M502.
                Object[] aParams = { moDocRoot.getName() };
                recordValidationItem("ADP42003", aParams);
	        }
			
        } catch(JDOMException e) {
            // Parse and other JDOM failures become ADP43001 carrying the exception message, and
            // the stack trace is also written to standard error.
            Object[] aParams = { e.getMessage() };
            recordValidationItem("ADP43001", aParams);
        	System.err.println("JDOM Exception Occurred");
            e.printStackTrace();

	    } catch(SQLException e) {
            //data could not be accessed or modified.
            Object[] aParams = { e.getMessage() };
            // SQLException and IOException share the code ADP43002; only the console text
            // distinguishes them.
            recordValidationItem("ADP43002", aParams);
        	System.err.println("SQL Exception Occurred");
            e.printStackTrace();
            
	    } catch(IOException e) {
            //data could not be read.
            Object[] aParams = { e.getMessage() };
            recordValidationItem("ADP43002", aParams);
        	System.err.println("IO Exception Occurred");
            e.printStackTrace();
	    } catch(NumberFormatException e) {
            //a numeric value in the message could not be read.
            Object[] aParams = { e.getMessage() };
            // Double.parseDouble or Long.parseLong on an amount, quantity or count anywhere in the
            // validators ends up here. One unreadable number therefore stops every remaining check
            // for the message.
            recordValidationItem("ADP43001", aParams);
        	System.err.println("Number Format Exception Occurred");
            e.printStackTrace();
	    }
    
 	    // Returned after normal completion and after each caught exception. After an exception the
 	    // result stays failed, because setSucceed is only reached on the normal path.
 	    return moResult;

    }
	
    private void setCachedElements()
    {
        // getChild returns null for an absent child, so a missing hldCpt2 or chrgGp leaves its
        // field null. Validators test for null where the element is optional.
        moMvmtHeader = moDocRoot.getChild("mvmtHdr");
        moMvmtSource = moDocRoot.getChild("mvmtSrc");
        moHldCmpt1 = moDocRoot.getChild("hldCpt1");
        moHldCmpt2 = moDocRoot.getChild("hldCpt2");
        moChargeGroup = moDocRoot.getChild("chrgGp");
        // The currency setters run last because they read moHldCmpt1, which must already be
        // cached. setSettlementCurrency also requires hldId and its ccy child, and throws
        // NullPointerException when either is missing.
        setSettlementCurrency();
        setTradeCurrency();
    }
    
    private void setSettlementCurrency() 
    {
        // Uses the trimmed text of hldCpt1/hldId/ccy, so surrounding whitespace in the element
        // does not affect later comparisons with ccy attributes.
        msSettlementCcy = moHldCmpt1.getChild("hldId").getChild("ccy").getTextTrim();
    }

    private void setSettlementCurrency(Element oHldCmpt) 
    {
    	// Used by cash transfers, where each leg's settlement amounts are checked against that
    	// leg's own currency.
    	msSettlementCcy = oHldCmpt.getChild("hldId").getChild("ccy").getTextTrim();
    }
    
    private void setTradeCurrency()
    {
        // Only hldCpt1's grTrdAmt sets the trade currency. When it is absent, the empty string
        // makes any later trade-currency check fail unless the checked ccy attribute is also
        // empty. A grTrdAmt without a ccy attribute throws NullPointerException at getValue.
        Element oTradeCcy = moHldCmpt1.getChild("grTrdAmt");
        if(oTradeCcy != null) {
            msTradeCcy = oTradeCcy.getAttribute("ccy").getValue();
        } else {
            msTradeCcy = "";
        }
    }
	
    private String getM001MvmtType()
    {
        // Reads the attribute anew on each call and returns null when mvmtTp is missing.
        return moMvmtHeader.getAttributeValue("mvmtTp");
    }
	
    /**
     * Buy and sell run the same checks in the same order; only the description differs. The token
     * and header come first, then hldCpt1, then the optional hldCpt2, which also compares its net
     * amount with hldCpt1's.
     */
    private void submitBuy()
        throws SQLException, JDOMException, IOException
    {
        moResult.setDescription("Buy");
        validateToken();
        validateMvmtHeader();       
        validateMvmtSource();
        validateHldgCpt1ForBuySell();
        validateHldgCpt2ForBuySell();
    }

    private void submitSell()
        throws SQLException, JDOMException, IOException
    {
        moResult.setDescription("Sell");
        validateToken();
        validateMvmtHeader();       
        validateMvmtSource();
        validateHldgCpt1ForBuySell();
        validateHldgCpt2ForBuySell();
    }

    /**
     * Asset in and asset out reuse the buy/sell checks for hldCpt1 but report any hldCpt2, so they
     * are single-component movements.
     */
    private void submitAssetIn()
    	  throws SQLException, JDOMException, IOException
    {
        moResult.setDescription("Asset In");
        validateToken();
        validateMvmtHeader();       
        validateMvmtSource();
        validateHldgCpt1ForBuySell();
        validateElementNotPresent(moDocRoot, "hldCpt2");
    }
	
    private void submitAssetOut()
    	  throws SQLException, JDOMException, IOException
    {
        moResult.setDescription("Asset Out");
        validateToken();
        validateMvmtHeader();       
        validateMvmtSource();
        validateHldgCpt1ForBuySell();
        validateElementNotPresent(moDocRoot, "hldCpt2");
    }

    /**
     * Deposit and withdrawal validate hldCpt1 as a cash component and report any hldCpt2.
     */
    private void submitDeposit()
    	  throws SQLException, JDOMException, IOException
    {
    	  System.out.println("**** submitDeposit");
        moResult.setDescription("Deposit");
        validateToken();
        validateMvmtHeader();       
        validateMvmtSource();
        validateHldgCpt1ForDEPWDL();
        validateElementNotPresent(moDocRoot, "hldCpt2");
    }
	
    private void submitWithdrawal()
    	  throws SQLException, JDOMException, IOException
    {
        moResult.setDescription("Withdrawal");
        validateToken();
        validateMvmtHeader();       
        validateMvmtSource();
        validateHldgCpt1ForDEPWDL();
        validateElementNotPresent(moDocRoot, "hldCpt2");
    }

    /**
     * Order matters here. validateHldgCpt2ForCTF compares both net amounts and leaves
     * msSettlementCcy set to hldCpt2's currency, so it has to run after hldCpt1 has been checked
     * against its own currency.
     */
    private void submitCashTransfer()
    	  throws SQLException, JDOMException, IOException
    {
        moResult.setDescription("Cash Transfer");
        validateToken();
        validateMvmtHeader();       
        validateMvmtSource();
        validateHldgCpt1ForCTF();
        validateHldgCpt2ForCTF();
    }

    /**
     * Bank fee, cash interest, loan interest, miscellaneous payment and the four receipt types
     * below each validate hldCpt1 with their own routine and report any hldCpt2.
     */
    private void submitPayBankFee()
    	  throws SQLException, JDOMException, IOException
    {
        moResult.setDescription("Bank Fee");
        validateToken();
        validateMvmtHeader();       
        validateMvmtSource();
        validateHldgCptForPBM();
        validateElementNotPresent(moDocRoot, "hldCpt2");
    }

    private void submitPayCashInterest()
    	  throws SQLException, JDOMException, IOException
    {
        moResult.setDescription("Cash Interest");
        validateToken();
        validateMvmtHeader();       
        validateMvmtSource();
        validateHldgCptForPCI();
        validateElementNotPresent(moDocRoot, "hldCpt2");
    }

    private void submitPayLoanInterest()
    	  throws SQLException, JDOMException, IOException
    {
        moResult.setDescription("Loan Interest");
        validateToken();
        validateMvmtHeader();       
        validateMvmtSource();
        validateHldgCptForPLI();
        validateElementNotPresent(moDocRoot, "hldCpt2");
    }

    private void submitPaymentMisc()
    	  throws SQLException, JDOMException, IOException
    {
        moResult.setDescription("Miscellaneous Payment");
        validateToken();
        validateMvmtHeader();       
        validateMvmtSource();
        validateHldgCptForPMS();
        validateElementNotPresent(moDocRoot, "hldCpt2");
    }
	
    private void submitReceiptBondInt()
    	  throws SQLException, JDOMException, IOException
    {
        moResult.setDescription("Receipt - Bond Interest");
        validateToken();
        validateMvmtHeader();       
        validateMvmtSource();
        validateHldgCptForRBI();
        validateElementNotPresent(moDocRoot, "hldCpt2");
    }
	
    private void submitReceiptCashInt()
    	  throws SQLException, JDOMException, IOException
    {
        moResult.setDescription("Receipt - Cash Interest");
        validateToken();
        validateMvmtHeader();       
        validateMvmtSource();
        validateHldgCptForRCI();
        validateElementNotPresent(moDocRoot, "hldCpt2");
    }
	
    private void submitReceiptDividend()
    	  throws SQLException, JDOMException, IOException
    {
        moResult.setDescription("Receipt - Dividend");
        validateToken();
        validateMvmtHeader();       
        validateMvmtSource();
        validateHldgCptForRDV();
        validateElementNotPresent(moDocRoot, "hldCpt2");
    }
	
    private void submitReceiptMisc()
    	  throws SQLException, JDOMException, IOException
    {
        moResult.setDescription("Miscellaneous Receipt");
        validateToken();
        validateMvmtHeader();       
        validateMvmtSource();
        validateHldgCptForRMS();
        validateElementNotPresent(moDocRoot, "hldCpt2");
    }
	
    /**
     * Capital call and return share both component routines. Unlike buy and sell, hldCpt2 is
     * required here, because validateHldgCpt2ForCallReturn reads it without a null check.
     */
    private void submitCapitalCall()
    	  throws SQLException, JDOMException, IOException
    {
        moResult.setDescription("Capital Call");
        validateToken();
        validateMvmtHeader();       
        validateMvmtSource();
        validateHldgCpt1ForCallReturn();
        validateHldgCpt2ForCallReturn();
    }
	
    private void submitCapitalReturn()
    	  throws SQLException, JDOMException, IOException
    {
        moResult.setDescription("Capital Return");
        validateToken();
        validateMvmtHeader();       
        validateMvmtSource();
        validateHldgCpt1ForCallReturn();
        validateHldgCpt2ForCallReturn();
    }
	
    /**
     * Split and consolidation use the split/consolidation header check, which also requires
     * mvmtInf with ratioTo and ratioFrm.
     */
    private void submitSplit()
    	  throws SQLException, JDOMException, IOException
    {
        moResult.setDescription("Split");
        validateToken();
        validateMvmtHdrForSplitCons();       
        validateMvmtSource();
        validateHldgCpt1ForSplitCons();
        
        //hldCpt2 is only validated when hldCpt1 carries a non-zero net or gross amount
        if(Double.parseDouble(moHldCmpt1.getChild("netAmt").getTextTrim()) != 0 ||	
        		Double.parseDouble(moHldCmpt1.getChild("grAmt").getTextTrim()) != 0)
        {
	        // For example, netAmt 0 and grAmt 0 skip hldCpt2 entirely even if it is present, while
	        // grAmt 12.5 validates it. A missing netAmt or grAmt makes the parse above throw
	        // NullPointerException, even though hldCpt1's checks have already reported it as
	        // missing.
	        validateHldgCpt2ForSplitCons();
        }
    }
	
    private void submitConsolidation()
    	  throws SQLException, JDOMException, IOException
    {
        moResult.setDescription("Consolidation");
        validateToken();
        validateMvmtHdrForSplitCons();       
        validateMvmtSource();	        
        validateHldgCpt1ForSplitCons();

        //hldCpt2 is only validated when hldCpt1 carries a non-zero net or gross amount
        if(Double.parseDouble(moHldCmpt1.getChild("netAmt").getTextTrim()) != 0 ||	
        		Double.parseDouble(moHldCmpt1.getChild("grAmt").getTextTrim()) != 0)
        {
	        // Same condition as for a split: when both amounts are zero, no hldCpt2 check runs.
	        validateHldgCpt2ForSplitCons();
        }
    }
    
    //converts XXX12345 to Warning, Information, Error etc
    private static String getValidationLevel(String sCode)
    {
        if(sCode.charAt(4) == '0') {
    	      return "Information";
        } else if(sCode.charAt(4) == '1') {
    	      return "Warning";
        } else if(sCode.charAt(4) == '2') {
    	      return "Error";
        } else {
    	      return "Exception";
        }
    }

    private void recordValidationItem(String sCode, Object[] aParams)
    {
    }
	
    private void validateToken()
    {
        // A missing tkn passes ADP42002 with no parameters, and a token with text passes ADP41001
        // with that text. An empty or whitespace-only token passes nothing.
        Element oToken = moDocRoot.getChild("tkn");
        if(oToken == null) {
            recordValidationItem("ADP42002", null);
        }
        else if(!oToken.getTextTrim().equals("")) {
            Object[] aParams = { oToken.getTextTrim() };
            recordValidationItem("ADP41001", aParams);
        }
    }
	    
    private void validateMvmtHeader()
    {
        //comments may be null, always accepted
        Element oComment = moMvmtHeader.getChild("cmt");
        // Copied to the result whenever the element exists; an empty cmt element gives an empty
        // comment.
        if(oComment != null) {
            moResult.setComment(oComment.getTextTrim());
        }
    }

    private void validateMvmtHdrForSplitCons()
    {
        validateMvmtHeader();
        // adj is optional, but when present its ccy must equal the trade currency. ratioTo and
        // ratioFrm are only checked for presence, not for their values.
        Element oMvmtInf = moMvmtHeader.getChild("mvmtInf");
        if(oMvmtInf != null) {
            validateOptionalTradeCcyAmt(oMvmtInf, "adj");
            validateMandatoryChild(oMvmtInf, "ratioTo");
            validateMandatoryChild(oMvmtInf, "ratioFrm");
        } else {
            // The missing-element item names mvmtInf and the movement type, in the same form that
            // validateMandatoryElement uses.
            Object[] aParams = { "mvmtInf", getM001MvmtType() };
            recordValidationItem("ADP42012", aParams);
        }
    }

    private void validateMvmtSource()
    {
    }
	
    /**
     * Parses the text as yyyy-MM-dd in the default time zone, which gives midnight of that day,
     * and compares it with the current instant. Today's date passes, while tomorrow's gives
     * ADP42010 with the name, the value and today's date. The default lenient SimpleDateFormat
     * rolls a month of 13 into the following year instead of failing, and parse ignores text after
     * a leading date. Text that does not start with a date gives ADP42009. A null element throws
     * NullPointerException, so effDt is in effect required.
     */
    private void validateDateTodayOrEarlier(Element oDateElmt)
    {
        //only validating value against current date, not a valid trading day
        DateFormat oFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date oEffDate = oFormat.parse(oDateElmt.getTextTrim());
            if(oEffDate.after(new Date())) 
            {
                Object[] aParams = { oDateElmt.getName(), oDateElmt.getTextTrim(), oFormat.format(new Date()) };
                recordValidationItem("ADP42010", aParams);
            }
        } catch(ParseException e) {
            Object[] aParams = { oDateElmt.getName(),oDateElmt.getTextTrim() }; 
            recordValidationItem("ADP42009", aParams);
        }
    }
	
    /**
     * A missing tag passes ADP42012 with the tag and the movement type. A value that parses to
     * zero, including 0.000 or -0, passes ADP42011. Negative quantities are accepted.
     */
    private void validateMandNonZeroQty(Element oParent, String sTagName)
    {
        Element oQtyElmt = oParent.getChild(sTagName);
        if(oQtyElmt == null) {			 
            //no qty tag found
            Object[] aParams = { sTagName, getM001MvmtType() };
            recordValidationItem("ADP42012", aParams);
        }
        else {
            // A non-numeric quantity throws NumberFormatException, which submit() records as ADP43001.
            double nQty = Double.parseDouble(oQtyElmt.getTextTrim());
            if(nQty == 0) {				
                Object[] aParams = { oQtyElmt.getName() };
                recordValidationItem("ADP42011", aParams);
            }
        }
    }
    
    /**
     * Returns whether the element exists so that callers can skip value checks that would
     * otherwise dereference null. The missing case passes ADP42012 with the tag and the movement
     * type.
     */
    private boolean validateMandatoryElement(Element oElement, String sTagName)
    {
        if(oElement == null) {
            //mandatory element not found
            Object[] aParams = { sTagName, getM001MvmtType() };
            recordValidationItem("ADP42012", aParams);
            return false;
        } else {
            return true;
        }
    }

    private boolean validateMandatoryChild(Element oParent, String sTagName)
    {
        Element oElement = oParent.getChild(sTagName);
        return validateMandatoryElement(oElement, sTagName);
    }

    /**
     * A value that parses to zero, such as 0.00 or -0, passes ADP42015 with the element name and
     * returns false.
     */
    private boolean validateNonZeroDecimal(Element oElement, String sTagName)
    {
        // A non-numeric value throws NumberFormatException, which submit() records as ADP43001.
        double nVal = Double.parseDouble(oElement.getTextTrim());
        if(nVal == 0) {
            //zero amount not allowed
            Object[] aParams = { oElement.getName() };
            recordValidationItem("ADP42015", aParams);
            return false;
        } else {
            return true;
        }
    }
	
    /**
     * Exact, case-sensitive comparison with msTradeCcy: usd against USD fails with ADP42016,
     * carrying the element name, its ccy and the trade currency. An element without a ccy
     * attribute throws NullPointerException because getAttribute returns null.
     */
    private boolean validateTradeCcyAttr(Element oElement, String sTagName)
    {
        String sCcy = oElement.getAttribute("ccy").getValue();
        if(!sCcy.equals(msTradeCcy)) {
            //must use trade currency
            Object[] aParams = { oElement.getName(), sCcy, msTradeCcy };
            recordValidationItem("ADP42016", aParams);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same rule against msSettlementCcy, reported as ADP42017. For a cash transfer, the currency
     * compared is the one set for the component currently being validated.
     */
    private boolean validateSettlementCcyAttr(Element oElement, String sTagName)
    {
        String sCcy = oElement.getAttribute("ccy").getValue();
        if(!sCcy.equals(msSettlementCcy)) {
            //must use settlement currency
            Object[] aParams = { oElement.getName(), sCcy, msSettlementCcy };
            recordValidationItem("ADP42017", aParams);
            return false;
        } else {
            return true;
        }
    }

    /**
     * The amount helpers combine presence, non-zero and currency checks. The Mand variants report
     * a missing element, the Opt and Optional variants skip it, and only the NonZero variants
     * reject zero. Presence is tested first because the later checks dereference the element.
     */
    private void validateMandNonZeroTradeCcyAmt(Element oParent, String sTagName)
    {
        Element oElement = oParent.getChild(sTagName);
        if(validateMandatoryElement(oElement, sTagName)) {
            validateNonZeroDecimal(oElement, sTagName);
            validateTradeCcyAttr(oElement, sTagName);
        }
    }

    private void validateMandTradeCcyAmt(Element oParent, String sTagName)
    {
        Element oElement = oParent.getChild(sTagName);
        if(validateMandatoryElement(oElement, sTagName)) {
            validateTradeCcyAttr(oElement, sTagName);
        }
    }
	
    /**
     * Used for charge amounts: each ctgyAmt must exist, be non-zero and carry the settlement
     * currency.
     */
    private void validateMandNonZeroSettlementCcyAmt(Element oParent, String sTagName)
    {
        Element oElement = oParent.getChild(sTagName);
        if(validateMandatoryElement(oElement, sTagName)) {
            validateNonZeroDecimal(oElement, sTagName);
	        validateSettlementCcyAttr(oElement, sTagName);
        }
    }

    private void validateMandSettlementCcyAmt(Element oParent, String sTagName)
    {
        Element oElement = oParent.getChild(sTagName);
        if(validateMandatoryElement(oElement, sTagName)) {
	        validateSettlementCcyAttr(oElement, sTagName);
        }
    }
	
    private void validateOptNonZeroSettlementCcyAmt(Element oParent, String sTagName)
    {
        Element oElement = oParent.getChild(sTagName);
        if(oElement != null) {
            validateNonZeroDecimal(oElement, sTagName);
	        validateSettlementCcyAttr(oElement, sTagName);
        }
    }
	
    private void validateOptionalSettlementCcyAmt(Element oParent, String sTagName)
    {
        Element oElement = oParent.getChild(sTagName);
        if(oElement != null) {
            validateSettlementCcyAttr(oElement, sTagName);
        }
    }

    private void validateOptionalTradeCcyAmt(Element oParent, String sTagName)
    {
        Element oElement = oParent.getChild(sTagName);
        if(oElement != null) {
            validateTradeCcyAttr(oElement, sTagName);
        }
    }
	
    /**
     * Only the amount of a charge component is checked here. Its ctgy is read only by
     * validateChargesWithGrossCategory.
     */
    private void validateChargeComponent(Element oElement)
    {
        validateMandNonZeroSettlementCcyAmt(oElement, "ctgyAmt");
    }
	
    /**
     * Sums ctgyAmt over every chrgCpt child of chrgGp and validates each component along the way;
     * with no charge group the total is 0. Each call validates the components again, so a
     * validator that calls this once reports each bad component once.
     */
    private double getChargeTotal()
    {
        double nChrgTotal = 0;
        if(moChargeGroup != null) {
            //zero value charge components are reported, as they would distort
            //sums and comparisons of charge values.
            List oCharges = moChargeGroup.getChildren("chrgCpt");
            Iterator oIterator = oCharges.iterator();
            while(oIterator.hasNext()) {
                Element oElement = (Element)oIterator.next();
                validateChargeComponent(oElement);
                // A component without ctgyAmt has already been recorded as missing by
                // validateChargeComponent and adds nothing to the total.
                Element oAmt = oElement.getChild("ctgyAmt");
                if(oAmt != null) {
                    // For example, components of 7.5 and 2.5 give 10. A non-numeric amount has
                    // already thrown NumberFormatException inside validateChargeComponent before
                    // this line is reached.
                    nChrgTotal += Double.parseDouble(oAmt.getTextTrim());
                }
            }
        }
        return nChrgTotal;
    }

    private boolean isInvestHldCpt1()
    {
    	String sMvmtType = getM001MvmtType();
    	if(sMvmtType.equals(M001_BUY)) {
    		return true;
    	} else if(sMvmtType.equals(M001_SEL)) {
    		return true;
    	} else if(sMvmtType.equals(M001_AIN)) {
    		return true;
    	} else if(sMvmtType.equals("AOU")) {
    		return true;
    	} else {
   			return false;
    	}
    }
    
    /**
     * The second argument of getAttributeValue is a default, so an absent amtScheme on either
     * element counts as m2. With hldCpt1 in m2 and chrgGp in reverseM2, a total of 10 becomes -10.
     * Matching schemes, or no charge group, return the total unchanged.
     */
    private double synchronizeChargeAmtScheme(double nChargeTotal)
    {
   		String sHldCptAmtScheme = moHldCmpt1.getAttributeValue("amtScheme", "m2");
   		
   		//the charge value is negated when the charge group uses a different amount scheme
   		//than hldCpt1, so it is in the same terms as the movement amounts.
   		double nChrgValue = nChargeTotal;
    	if(moChargeGroup != null) {
       		String sChargeAmtScheme = moChargeGroup.getAttributeValue("amtScheme", "m2");
       		if(!sHldCptAmtScheme.equals(sChargeAmtScheme)) {
       			nChrgValue = -nChrgValue;
       		}
    	}
    	return nChrgValue;
    }

	/**
	 * Scales both values by ten to the power iSigPlaces, rounds each to a long and compares them,
	 * so iSigPlaces counts decimal places rather than significant figures. At 8 places,
	 * 100.000000004 and 100 both become 10000000000 and match. Math.round clamps at
	 * Long.MAX_VALUE, so at 8 places any two values above about 9.2e10 compare equal.
	 */
	private static boolean doublesMatch(double d1, double d2, int iSigPlaces)
    {
        long lMult = (long)Math.pow(10, iSigPlaces);
        long ld1 = Math.round(lMult * d1);
        long ld2 = Math.round(lMult *d2);
        return ld1 == ld2;
    }

    /**
     * Investment movements need gross minus charges to equal net to 8 places after scheme
     * alignment. Gross 1000 with charges of 10 in the same scheme needs net 990; with the charge
     * group in the other scheme it needs net 1010. ADP42018 reports the raw, unaligned charge
     * total. A missing grAmt or netAmt throws NullPointerException here.
     */
    private void validateInvestmentChargeComponents(Element oHldCmpt)
    {
        double nChrgTotal = getChargeTotal();
        double nGrossAmt = Double.parseDouble(oHldCmpt.getChild("grAmt").getTextTrim());
        double nNetAmt = Double.parseDouble(oHldCmpt.getChild("netAmt").getTextTrim());
        double nChrgValue = synchronizeChargeAmtScheme(nChrgTotal);
        
        if(!doublesMatch(nGrossAmt - nChrgValue, nNetAmt,8)) {
            Object[] aParams = { new Double(nChrgTotal), new Double(nGrossAmt), new Double(nNetAmt)  };
            recordValidationItem("ADP42018", aParams);
        }
    }
    
    /**
     * Cash movements add the charges instead: net must equal gross plus aligned charges. With
     * gross 0, as bank fees require, charges of -25 in hldCpt1's scheme need a net of -25.
     */
    private void validateCashChargeComponents(Element oHldCmpt)
    {
        double nChrgTotal = getChargeTotal();
        double nGrossAmt = Double.parseDouble(oHldCmpt.getChild("grAmt").getTextTrim());
        double nNetAmt = Double.parseDouble(oHldCmpt.getChild("netAmt").getTextTrim());
        double nChrgValue = synchronizeChargeAmtScheme(nChrgTotal);
        if(!doublesMatch(nGrossAmt + nChrgValue, nNetAmt, 8)) {
            Object[] aParams = { new Double(nChrgTotal), new Double(nGrossAmt), new Double(nNetAmt)  };
            recordValidationItem("ADP42018", aParams);
        }
    }

    /**
     * Used where the charges make up the whole net amount. The aligned total must equal netAmt;
     * otherwise ADP42024 is passed with the raw total, the net and the movement type. Gross is not
     * compared here.
     */
    private void validateChargesAgainstMvmtNet(Element oHldCmpt)
    {
        double nChrgTotal = getChargeTotal();
        double nNetAmt = Double.parseDouble(oHldCmpt.getChild("netAmt").getTextTrim());
        double nChrgValue = synchronizeChargeAmtScheme(nChrgTotal);
        if(!doublesMatch(nChrgValue, nNetAmt, 8)) {
        	Object[] aParams = { new Double(nChrgTotal), new Double(nNetAmt), getM001MvmtType() };
            recordValidationItem("ADP42024", aParams);
        }
    }

    /**
     * Makes two checks: every charge together must equal netAmt, and the charges whose ctgy equals
     * sGrossCat must equal grAmt, both after scheme alignment. It runs its own loop because it
     * needs the category subtotal as well as the total.
     */
    private void validateChargesWithGrossCategory(Element oHldCmpt, String sGrossCat)
    {
        double nChrgTotal = 0;
        double nCatValue = 0;
        if(moChargeGroup != null) {
            //zero value charge components are reported, as they would distort
            //sums and comparisons of charge values.
            List oCharges = moChargeGroup.getChildren("chrgCpt");
            Iterator oIterator = oCharges.iterator();
            while(oIterator.hasNext()) {
                Element oElement = (Element)oIterator.next();
                validateChargeComponent(oElement);
                // Unlike getChargeTotal, this loop reads ctgyAmt and ctgy without null checks, so
                // a component missing either one throws NullPointerException after
                // validateChargeComponent has handled it.
                double nChrgVal = Double.parseDouble(oElement.getChild("ctgyAmt").getTextTrim());
                nChrgTotal += nChrgVal;
                // The category match is exact and case-sensitive, on the trimmed ctgy text.
                if(oElement.getChild("ctgy").getTextTrim().equals(sGrossCat)) {
                    nCatValue += nChrgVal;
                }
            }       
        }
        
   		//check the charge total against the net amount of the hldgCpt by synchronizing
        //schemes and then comparing
        double nChrgTestVal = synchronizeChargeAmtScheme(nChrgTotal);
        
        //the category total gets the same scheme normalization so it is in the same terms
        //as the movement amounts
        double nCatTestVal = synchronizeChargeAmtScheme(nCatValue);

        double nNetAmt = Double.parseDouble(oHldCmpt.getChild("netAmt").getTextTrim());
        // For example, a CIP charge of 100 and another charge of -15 in the same scheme need net
        // 85 and gross 100 for a CIP check.
        if(!doublesMatch(nChrgTestVal, nNetAmt, 8)) {
            Object[] aParams = { new Double(nChrgTotal), new Double(nNetAmt), getM001MvmtType() };
            recordValidationItem("ADP42024", aParams);
        }

        //charges of the gross category must match the gross amount
        double nGrossAmt = Double.parseDouble(oHldCmpt.getChild("grAmt").getTextTrim());
        if(!doublesMatch(nCatTestVal, nGrossAmt, 8)) {
            Object[] aParams = { new Double(nCatValue),  new Double(nGrossAmt), sGrossCat, getM001MvmtType() };
            recordValidationItem("ADP42025", aParams);
        }
    }
		   
    /**
     * Looks only at direct children with this name; deeper descendants are not searched. A present
     * element passes ADP41002 with the tag, the parent's name and the movement type.
     */
    private void validateElementNotPresent(Element oParent, String sTagName)
    {
        Element oElement = oParent.getChild(sTagName);
        if(oElement != null) {
            Object[] aParams = {sTagName, oParent.getName(), getM001MvmtType() };
            recordValidationItem("ADP41002", aParams);
        }
    }
	
    /**
     * Compares to 8 places. For bank fees it requires grAmt 0, so 0.000000001 passes and
     * 0.00000001 gives ADP42022 with the expected value, the element name and the actual value.
     */
    private void validateExpectedDoubleValue(double nExpected, Element oElement)
    {
        double nGrossAmt = Double.parseDouble(oElement.getTextTrim());
        if(!doublesMatch(nGrossAmt, nExpected,8)) {
            Object[] aParams = { new Double(nExpected),  oElement.getName(), new Double(nGrossAmt)   };
            recordValidationItem("ADP42022", aParams);
        }
    }
    
    /**
     * The charge check runs last, after the mandatory grAmt and netAmt checks, so a missing amount
     * is reported before validateInvestmentChargeComponents throws on it.
     */
    private void validateHldgCpt1ForBuySell()
    	throws SQLException, IOException, JDOMException
    {
        Element oHoldingID = moHldCmpt1.getChild("hldId");
        validateHoldingID(oHoldingID);
		
        validateDateTodayOrEarlier(moHldCmpt1.getChild("effDt"));
        validateMandNonZeroQty(moHldCmpt1, "qty");
        validateMandTradeCcyAmt(moHldCmpt1, "prc");
        validateMandTradeCcyAmt(moHldCmpt1, "grTrdAmt");
        validateMandSettlementCcyAmt(moHldCmpt1, "grAmt");
        validateMandSettlementCcyAmt(moHldCmpt1, "netAmt");
        validateOptionalSettlementCcyAmt(moHldCmpt1, "rsltAmt");
        validateElementNotPresent(moHldCmpt1, "refAsst");
        validateElementNotPresent(moHldCmpt1, "refHld");
        validateInvestmentChargeComponents(moHldCmpt1);
        validateElementNotPresent(moHldCmpt1, "frctnQty");
    }
    
    private void validateHldgCpt2ForBuySell()
    	throws SQLException, JDOMException, IOException
    {
        // hldCpt2 is optional for buy and sell. When it is absent, none of these checks run and
        // the movement is judged on hldCpt1 alone.
        if(moHldCmpt2 != null) {
            Element oHoldingID = moHldCmpt2.getChild("hldId");
            validateHoldingID(oHoldingID);
				
            validateDateTodayOrEarlier(moHldCmpt2.getChild("effDt"));
            validateElementNotPresent(moHldCmpt2, "qty");
            validateElementNotPresent(moHldCmpt2, "prc");
            validateElementNotPresent(moHldCmpt2, "grTrdAmt");
            validateMandSettlementCcyAmt(moHldCmpt2, "grAmt");
            validateMandSettlementCcyAmt(moHldCmpt2, "netAmt");
            validateElementNotPresent(moHldCmpt2, "rsltQty");
            validateOptionalSettlementCcyAmt(moHldCmpt2, "rsltAmt");
            validateElementNotPresent(moHldCmpt2, "refAsst");
            validateElementNotPresent(moHldCmpt2, "refHld");
            validateElementNotPresent(moHldCmpt2, "chrgCpt");   //charges belong on hldCpt1 only
            validateElementNotPresent(moHldCmpt2, "frctnQty");
            
            //gross and net of hldCpt2 must be equal
            double nGrossAmt = Double.parseDouble(moHldCmpt2.getChild("grAmt").getTextTrim());
            double nNetAmt = Double.parseDouble(moHldCmpt2.getChild("netAmt").getTextTrim());
            // Net and gross must agree to 8 decimal places; any difference passes ADP42019 naming
            // hldCpt2.
            if(!doublesMatch(nNetAmt, nGrossAmt, 8)) {
                Object[] aParams = { new Double(nNetAmt), new Double(nGrossAmt), "hldCpt2"  };
                recordValidationItem("ADP42019", aParams);
            }
            
            //make sure both cpts give a net of 0 when added together using appropriate signs
            String sAmtScheme1 = moHldCmpt1.getAttributeValue("amtScheme", "m2");
            String sAmtScheme2 = moHldCmpt2.getAttributeValue("amtScheme", "m2");
            double nCpt1NetAmt = Double.parseDouble(moHldCmpt1.getChild("netAmt").getTextTrim());

            if(!sAmtScheme1.equals(sAmtScheme2)) {
                // When the schemes differ, the reverseM2 component is the one negated. With
                // hldCpt1 in reverseM2 and hldCpt2 in m2, nets of 990 and 990 become -990 + 990 =
                // 0. When hldCpt1 is not reverseM2, hldCpt2's net is negated instead.
                if(sAmtScheme1.equals("reverseM2")) {
                    System.out.println("Reversing Component 1 value");
                    nCpt1NetAmt = -nCpt1NetAmt;
                } else {
                    System.out.println("Reversing Component 2 value");
                    nNetAmt = -nNetAmt;
                }
            }
            // The sum is checked to only 1 decimal place. Nets of 990 and -990.04 pass because
            // -0.4 rounds to 0, while -990.06 fails because -0.6 rounds to -1.
            if(!doublesMatch(nNetAmt + nCpt1NetAmt, 0, 1)) {
                Object[] aParams = { new Double(nCpt1NetAmt), new Double(nNetAmt)  };
                recordValidationItem("ADP42020", aParams);
            }
        }
    }
    	
    /**
     * Cash component: only the settlement-currency gross and net are required. Quantity, price,
     * trade amount and a chrgCpt directly under hldCpt1 are reported if present, and no charge
     * arithmetic runs.
     */
    private void validateHldgCpt1ForDEPWDL()
    	  throws SQLException, JDOMException, IOException
    {
        Element oHoldingID = moHldCmpt1.getChild("hldId");
        validateHoldingID(oHoldingID);
		
        validateDateTodayOrEarlier(moHldCmpt1.getChild("effDt"));
        validateElementNotPresent(moHldCmpt1, "qty");
        validateElementNotPresent(moHldCmpt1, "prc");
        validateElementNotPresent(moHldCmpt1, "grTrdAmt");
        validateMandSettlementCcyAmt(moHldCmpt1, "grAmt");
        validateMandSettlementCcyAmt(moHldCmpt1, "netAmt");
        validateElementNotPresent(moHldCmpt1, "rsltQty");
        validateOptionalSettlementCcyAmt(moHldCmpt1, "rsltAmt");
        validateElementNotPresent(moHldCmpt1, "refAsst");
        validateElementNotPresent(moHldCmpt1, "refHld");
        validateElementNotPresent(moHldCmpt1, "chrgCpt");   //cash mvmts wont have charges
        validateElementNotPresent(moHldCmpt1, "frctnQty");
    }

    /**
     * Applies the deposit presence rules to either leg, plus gross equal to net to 8 places. A
     * null component, such as a transfer without hldCpt2, throws NullPointerException in
     * setSettlementCurrency.
     */
    private void validateHldgCptForCTF(Element oHldCmpt)
        throws SQLException, JDOMException, IOException
    {
    
        //settlement currency is reset from the component being validated, since hldCpt1
        //and hldCpt2 may differ in a cash transfer.
        setSettlementCurrency(oHldCmpt);
        
        Element oHoldingID = oHldCmpt.getChild("hldId");
        validateHoldingID(oHoldingID);
		
        validateDateTodayOrEarlier(oHldCmpt.getChild("effDt"));
        validateElementNotPresent(oHldCmpt, "qty");
        validateElementNotPresent(oHldCmpt, "prc");
        validateElementNotPresent(oHldCmpt, "grTrdAmt");
        validateMandSettlementCcyAmt(oHldCmpt, "grAmt");
        validateMandSettlementCcyAmt(oHldCmpt, "netAmt");
        validateElementNotPresent(oHldCmpt, "rsltQty");
        validateOptionalSettlementCcyAmt(oHldCmpt, "rsltAmt");
        validateElementNotPresent(oHldCmpt, "refAsst");
        validateElementNotPresent(oHldCmpt, "refHld");
        validateElementNotPresent(oHldCmpt, "chrgCpt");
        validateElementNotPresent(oHldCmpt, "frctnQty");
		
        //gross and net are equal
        double nGrossAmt = Double.parseDouble(oHldCmpt.getChild("grAmt").getTextTrim());
        double nNetAmt = Double.parseDouble(oHldCmpt.getChild("netAmt").getTextTrim());
        if(!doublesMatch(nNetAmt, nGrossAmt, 8)) {
            Object[] aParams = { new Double(nNetAmt), new Double(nGrossAmt), oHldCmpt.getName()  };
            recordValidationItem("ADP42019", aParams);
        }
    }
    
    private void validateHldgCpt1ForCTF()
        throws SQLException, JDOMException, IOException
    {
        validateHldgCptForCTF(moHldCmpt1);
    }
    
    private void validateHldgCpt2ForCTF()
        throws SQLException, JDOMException, IOException
    {
        validateHldgCptForCTF(moHldCmpt2);
		
        //net amounts are opposite signs
        double nCpt1NetAmt = Double.parseDouble(moHldCmpt1.getChild("netAmt").getTextTrim());
        double nCpt2NetAmt = Double.parseDouble(moHldCmpt2.getChild("netAmt").getTextTrim());
        // Opposite signs are required only when both nets are non-zero. 100 and -100 pass, 100 and
        // 50 give ADP42021, and 100 with 0 passes. Magnitudes are not compared.
        if((nCpt1NetAmt < 0 && nCpt2NetAmt < 0) || (nCpt1NetAmt > 0 && nCpt2NetAmt > 0)) {
            Object[] aParams = { new Double(nCpt1NetAmt),  new Double(nCpt2NetAmt)  };
            recordValidationItem("ADP42021", aParams);
        }
    }

    /**
     * Bank fee: gross must be zero, and under validateCashChargeComponents the net must equal the
     * aligned charge total.
     */
    private void validateHldgCptForPBM()
    	throws SQLException, JDOMException, IOException
    {
        Element oHoldingID = moHldCmpt1.getChild("hldId");
        validateHoldingID(oHoldingID);
		
        validateDateTodayOrEarlier(moHldCmpt1.getChild("effDt"));
        validateElementNotPresent(moHldCmpt1, "qty");
        validateElementNotPresent(moHldCmpt1, "prc");
        validateElementNotPresent(moHldCmpt1, "grTrdAmt");
        validateMandSettlementCcyAmt(moHldCmpt1, "grAmt");
        validateMandSettlementCcyAmt(moHldCmpt1, "netAmt");
        validateElementNotPresent(moHldCmpt1, "rsltQty");
        validateOptionalSettlementCcyAmt(moHldCmpt1, "rsltAmt");
        validateElementNotPresent(moHldCmpt1, "refAsst");
        validateElementNotPresent(moHldCmpt1, "refHld");
        validateElementNotPresent(moHldCmpt1, "frctnQty");
		
        //gross must be zero
        validateExpectedDoubleValue(0, moHldCmpt1.getChild("grAmt"));
		
        //gross + charges = netAmt
        validateCashChargeComponents(moHldCmpt1);
    }

    /**
     * Cash interest ties grAmt to the CIP charges and netAmt to all charges through
     * validateChargesWithGrossCategory.
     */
    private void validateHldgCptForPCI()
    	  throws SQLException, JDOMException, IOException
    {
        Element oHoldingID = moHldCmpt1.getChild("hldId");
        validateHoldingID(oHoldingID);
		
        validateDateTodayOrEarlier(moHldCmpt1.getChild("effDt"));
        validateElementNotPresent(moHldCmpt1, "qty");
        validateElementNotPresent(moHldCmpt1, "prc");
        validateElementNotPresent(moHldCmpt1, "grTrdAmt");
        validateMandSettlementCcyAmt(moHldCmpt1, "grAmt");
        validateMandSettlementCcyAmt(moHldCmpt1, "netAmt");
        validateElementNotPresent(moHldCmpt1, "rsltQty");
        validateOptionalSettlementCcyAmt(moHldCmpt1, "rsltAmt");
        validateElementNotPresent(moHldCmpt1, "refAsst");
        validateElementNotPresent(moHldCmpt1, "refHld");
        validateElementNotPresent(moHldCmpt1, "frctnQty");
		
        //validate that CIP category charges all add to gross amount
        validateChargesWithGrossCategory(moHldCmpt1, "CIP");
    }
	
    /**
     * Miscellaneous payment: the charges must sum to netAmt. grAmt is only checked for presence
     * and currency.
     */
    private void validateHldgCptForPMS()
    	throws SQLException, JDOMException, IOException
    {
        Element oHoldingID = moHldCmpt1.getChild("hldId");
        validateHoldingID(oHoldingID);
		
        validateDateTodayOrEarlier(moHldCmpt1.getChild("effDt"));
        validateElementNotPresent(moHldCmpt1, "qty");
        validateElementNotPresent(moHldCmpt1, "prc");
        validateElementNotPresent(moHldCmpt1, "grTrdAmt");
        validateMandSettlementCcyAmt(moHldCmpt1, "grAmt");
        validateMandSettlementCcyAmt(moHldCmpt1, "netAmt");
        validateElementNotPresent(moHldCmpt1, "rsltQty");
        validateOptionalSettlementCcyAmt(moHldCmpt1, "rsltAmt");
        validateElementNotPresent(moHldCmpt1, "refAsst");
        validateElementNotPresent(moHldCmpt1, "refHld");
        validateElementNotPresent(moHldCmpt1, "frctnQty");		
		
        //validate that charges all add to net amount
        validateChargesAgainstMvmtNet(moHldCmpt1);
    }
	
    /**
     * Bond interest needs grTrdAmt in the trade currency and a refHld that passes the full
     * holding-ID checks, and the BIR charges must match gross.
     */
    private void validateHldgCptForRBI()
    	  throws SQLException, JDOMException, IOException
    {
        Element oHoldingID = moHldCmpt1.getChild("hldId");
        validateHoldingID(oHoldingID);
		
        validateDateTodayOrEarlier(moHldCmpt1.getChild("effDt"));
        validateElementNotPresent(moHldCmpt1, "qty");		
        validateElementNotPresent(moHldCmpt1, "prc");
        validateMandTradeCcyAmt(moHldCmpt1, "grTrdAmt");
        validateMandSettlementCcyAmt(moHldCmpt1, "grAmt");
        validateMandSettlementCcyAmt(moHldCmpt1, "netAmt");
        validateElementNotPresent(moHldCmpt1, "rsltQty");
        validateOptionalSettlementCcyAmt(moHldCmpt1, "rsltAmt");
        validateElementNotPresent(moHldCmpt1, "refAsst");
        validateMandReferredHolding(moHldCmpt1, "refHld");
        validateElementNotPresent(moHldCmpt1, "frctnQty");
		
        //validate that BIR category charges add to gross amount
        validateChargesWithGrossCategory(moHldCmpt1, "BIR");
    }
	
    /**
     * Unlike bond interest and dividends, refHld is reported here if present; the CIR charges must
     * match gross.
     */
    private void validateHldgCptForRCI()
    	  throws SQLException, JDOMException, IOException
    {
        Element oHoldingID = moHldCmpt1.getChild("hldId");
        validateHoldingID(oHoldingID);
		
        validateDateTodayOrEarlier(moHldCmpt1.getChild("effDt"));
        validateElementNotPresent(moHldCmpt1, "qty");
        validateElementNotPresent(moHldCmpt1, "prc");
        validateMandTradeCcyAmt(moHldCmpt1, "grTrdAmt");
        validateMandSettlementCcyAmt(moHldCmpt1, "grAmt");
        validateMandSettlementCcyAmt(moHldCmpt1, "netAmt");
        validateElementNotPresent(moHldCmpt1, "rsltQty");
        validateOptionalSettlementCcyAmt(moHldCmpt1, "rsltAmt");
        validateElementNotPresent(moHldCmpt1, "refAsst");
        validateElementNotPresent(moHldCmpt1, "refHld");
        validateElementNotPresent(moHldCmpt1, "frctnQty");
		
        //validate that CIR category charges add to gross amount
        validateChargesWithGrossCategory(moHldCmpt1, "CIR");
    }

    /**
     * Dividend receipts need a refHld that passes the holding-ID checks, and the DIV charges must
     * equal gross.
     */
    private void validateHldgCptForRDV()
    	  throws SQLException, JDOMException, IOException
    {
        Element oHoldingID = moHldCmpt1.getChild("hldId");
        validateHoldingID(oHoldingID);
		
        validateDateTodayOrEarlier(moHldCmpt1.getChild("effDt"));
        validateElementNotPresent(moHldCmpt1, "qty");
        validateElementNotPresent(moHldCmpt1, "prc");
        validateMandTradeCcyAmt(moHldCmpt1, "grTrdAmt");
        validateMandSettlementCcyAmt(moHldCmpt1, "grAmt");
        validateMandSettlementCcyAmt(moHldCmpt1, "netAmt");
        validateElementNotPresent(moHldCmpt1, "rsltQty");
        validateOptionalSettlementCcyAmt(moHldCmpt1, "rsltAmt");
        validateElementNotPresent(moHldCmpt1, "refAsst");
        validateMandReferredHolding(moHldCmpt1, "refHld");
        validateElementNotPresent(moHldCmpt1, "frctnQty");
		
        //validate that DIV category charges add to gross amount
        validateChargesWithGrossCategory(moHldCmpt1, "DIV");
    }
	
    /**
     * Miscellaneous receipt follows the same rules as a miscellaneous payment: the charges must
     * sum to netAmt.
     */
    private void validateHldgCptForRMS()
    	  throws SQLException, JDOMException, IOException
    {
        Element oHoldingID = moHldCmpt1.getChild("hldId");
        validateHoldingID(oHoldingID);
		
        validateDateTodayOrEarlier(moHldCmpt1.getChild("effDt"));
        validateElementNotPresent(moHldCmpt1, "qty");
        validateElementNotPresent(moHldCmpt1, "prc");
        validateElementNotPresent(moHldCmpt1, "grTrdAmt");
        validateMandSettlementCcyAmt(moHldCmpt1, "grAmt");
        validateMandSettlementCcyAmt(moHldCmpt1, "netAmt");
        validateElementNotPresent(moHldCmpt1, "rsltQty");
        validateOptionalSettlementCcyAmt(moHldCmpt1, "rsltAmt");
        validateElementNotPresent(moHldCmpt1, "refAsst");
        validateElementNotPresent(moHldCmpt1, "refHld");
        validateElementNotPresent(moHldCmpt1, "frctnQty");		
		
        //validate that charges all add to net amount
        validateChargesAgainstMvmtNet(moHldCmpt1);
    }
    
    /**
     * Loan interest needs a refHld that passes the holding-ID checks, and the LIP charges must
     * equal gross.
     */
    private void validateHldgCptForPLI()
    	  throws SQLException, JDOMException, IOException
    {
        Element oHoldingID = moHldCmpt1.getChild("hldId");
        validateHoldingID(oHoldingID);
		
        validateDateTodayOrEarlier(moHldCmpt1.getChild("effDt"));
        validateElementNotPresent(moHldCmpt1, "qty");
        validateElementNotPresent(moHldCmpt1, "prc");
        validateElementNotPresent(moHldCmpt1, "grTrdAmt");
        validateMandSettlementCcyAmt(moHldCmpt1, "grAmt");
        validateMandSettlementCcyAmt(moHldCmpt1, "netAmt");
        validateElementNotPresent(moHldCmpt1, "rsltQty");
        validateOptionalSettlementCcyAmt(moHldCmpt1, "rsltAmt");
        validateElementNotPresent(moHldCmpt1, "refAsst");
        validateMandReferredHolding(moHldCmpt1, "refHld");
        validateElementNotPresent(moHldCmpt1, "frctnQty");
		
        //validate that LIP category charges add to gross amount
        validateChargesWithGrossCategory(moHldCmpt1, "LIP");
    }
	    
    /**
     * Like hldCpt1 for buy and sell, except that a direct chrgCpt child is reported and no charge
     * arithmetic runs.
     */
    private void validateHldgCpt1ForCallReturn()
    	  throws SQLException, JDOMException, IOException
    {
        Element oHoldingID = moHldCmpt1.getChild("hldId");
        validateHoldingID(oHoldingID);
		
        validateDateTodayOrEarlier(moHldCmpt1.getChild("effDt"));
        validateMandNonZeroQty(moHldCmpt1, "qty");
        validateMandTradeCcyAmt(moHldCmpt1, "prc");
        validateMandTradeCcyAmt(moHldCmpt1, "grTrdAmt");
        validateMandSettlementCcyAmt(moHldCmpt1, "grAmt");
        validateMandSettlementCcyAmt(moHldCmpt1, "netAmt");
        validateOptionalSettlementCcyAmt(moHldCmpt1, "rsltAmt");
        validateElementNotPresent(moHldCmpt1, "refAsst");
        validateElementNotPresent(moHldCmpt1, "refHld");
        validateElementNotPresent(moHldCmpt1, "chrgCpt");
        validateElementNotPresent(moHldCmpt1, "frctnQty");
    }
	
    private void validateHldgCpt2ForCallReturn()
    	throws SQLException, JDOMException, IOException
    {
        Element oHoldingID = moHldCmpt2.getChild("hldId");
        validateHoldingID(oHoldingID);
		
        validateDateTodayOrEarlier(moHldCmpt2.getChild("effDt"));
        validateElementNotPresent(moHldCmpt2, "qty");
        validateElementNotPresent(moHldCmpt2, "prc");
        validateElementNotPresent(moHldCmpt2, "grTrdAmt");
        validateMandSettlementCcyAmt(moHldCmpt2, "grAmt");
        validateMandSettlementCcyAmt(moHldCmpt2, "netAmt");
        validateOptionalSettlementCcyAmt(moHldCmpt2, "rsltAmt");
        validateElementNotPresent(moHldCmpt2, "refAsst");
        validateElementNotPresent(moHldCmpt2, "refHld");
        validateElementNotPresent(moHldCmpt2, "chrgCpt");
        validateElementNotPresent(moHldCmpt2, "frctnQty");
		
        //gross and net of hldCpt2 must be equal
        double nGrossAmt = Double.parseDouble(moHldCmpt2.getChild("grAmt").getTextTrim());
        double nNetAmt = Double.parseDouble(moHldCmpt2.getChild("netAmt").getTextTrim());
        if(!doublesMatch(nNetAmt, nGrossAmt, 8)) {
            Object[] aParams = { new Double(nNetAmt), new Double(nGrossAmt), "hldCpt2"  };
            recordValidationItem("ADP42019", aParams);
        }
        
        //make sure both cpts give a net of 0 when added together.
        double nCpt1NetAmt = Double.parseDouble(moHldCmpt1.getChild("netAmt").getTextTrim());
        // Nets are summed without the amtScheme alignment used for buy and sell. hldCpt1 net 500
        // with hldCpt2 net -500 passes, while 500 and 500 give ADP42020.
        if(!doublesMatch(nNetAmt + nCpt1NetAmt, 0, 1)) {
            Object[] aParams = { new Double(nCpt1NetAmt), new Double(nNetAmt)  };
            recordValidationItem("ADP42020", aParams);
        }
    }

    /**
     * prc must be absent and grTrdAmt is optional, while frctnQty is allowed. grAmt and netAmt
     * stay mandatory because the split and consolidation routines parse them again afterwards.
     */
    private void validateHldgCpt1ForSplitCons()
    	throws SQLException, JDOMException, IOException
    {
        Element oHoldingID = moHldCmpt1.getChild("hldId");
        validateHoldingID(oHoldingID);
		
        validateDateTodayOrEarlier(moHldCmpt1.getChild("effDt"));
        validateMandNonZeroQty(moHldCmpt1, "qty");
        validateElementNotPresent(moHldCmpt1, "prc");
        validateOptionalTradeCcyAmt(moHldCmpt1, "grTrdAmt");
        validateMandSettlementCcyAmt(moHldCmpt1, "grAmt");
        validateMandSettlementCcyAmt(moHldCmpt1, "netAmt");
        validateOptionalSettlementCcyAmt(moHldCmpt1, "rsltAmt");
        validateElementNotPresent(moHldCmpt1, "refAsst");
        validateElementNotPresent(moHldCmpt1, "refHld");
        validateElementNotPresent(moHldCmpt1, "chrgCpt");
        //frctnQty is allowed for SPL and CON
    }
	
    private void validateHldgCpt2ForSplitCons()
    	  throws SQLException, JDOMException, IOException
    {
        Element oHoldingID = moHldCmpt2.getChild("hldId");
        validateHoldingID(oHoldingID);
		
        validateDateTodayOrEarlier(moHldCmpt2.getChild("effDt"));
        validateElementNotPresent(moHldCmpt2, "qty");
        validateElementNotPresent(moHldCmpt2, "prc");
        validateElementNotPresent(moHldCmpt2, "grTrdAmt");
        validateMandSettlementCcyAmt(moHldCmpt2, "grAmt");
        validateMandSettlementCcyAmt(moHldCmpt2, "netAmt");
        validateOptionalSettlementCcyAmt(moHldCmpt2, "rsltAmt");
        validateElementNotPresent(moHldCmpt2, "refAsst");
        validateElementNotPresent(moHldCmpt2, "refHld");
        validateElementNotPresent(moHldCmpt2, "chrgCpt");
        validateElementNotPresent(moHldCmpt2, "frctnQty");
		
        //gross and net of hldCpt2 must be equal
        double nGrossAmt = Double.parseDouble(moHldCmpt2.getChild("grAmt").getTextTrim());
        double nNetAmt = Double.parseDouble(moHldCmpt2.getChild("netAmt").getTextTrim());
        if(!doublesMatch(nNetAmt, nGrossAmt, 8)) {
            Object[] aParams = { new Double(nNetAmt), new Double(nGrossAmt), "hldCpt2"  };
            recordValidationItem("ADP42019", aParams);
        }
        
        //make sure both cpts give a net of 0 when added together.
        double nCpt1NetAmt = Double.parseDouble(moHldCmpt1.getChild("netAmt").getTextTrim());
        // Same zero-sum rule as for capital calls, to 1 decimal place and with no scheme
        // alignment.
        if(!doublesMatch(nNetAmt + nCpt1NetAmt, 0, 1)) {
            Object[] aParams = { new Double(nCpt1NetAmt), new Double(nNetAmt)  };
            recordValidationItem("ADP42020", aParams);
        }
    }

    /**
     * ptfl is optional, but a present empty one passes ADP40001. ctlrOwnr, ctlrAcct, ccy and asst
     * must exist, because getTextTrim on a missing child throws NullPointerException; an empty one
     * passes ADP42005 with the parent and child tag names. Non-empty owner, account and asset
     * values go to isValidOwnerID, isValidAccountID and isValidM2AssetID, and a false answer
     * passes ADP42006, ADP42007 or ADP42008. A component without hldId throws.
     */
    private void validateHoldingID(Element oHoldingID)
    	  throws SQLException, JDOMException, IOException
    {
        Element oPortfolio = oHoldingID.getChild("ptfl");
        if(oPortfolio != null) {
            String sPortfolio = oPortfolio.getTextTrim(); 
            if(sPortfolio.equals("")) {
                recordValidationItem("ADP40001", null);
            }
        }
        
        String sOwner = oHoldingID.getChild("ctlrOwnr").getTextTrim();
        if(sOwner.equals("")) {
            Object[] aParams = { "<hldID>", "<ctlrOwnr>" };
            recordValidationItem("ADP42005", aParams);
        } else if(!isValidOwnerID(sOwner)) {
            Object[] aParams = { sOwner };
            recordValidationItem("ADP42006", aParams);
        }
        
        String sAcct = oHoldingID.getChild("ctlrAcct").getTextTrim();
        if(sAcct.equals("")) {
            Object[] aParams = { "<hldID>", "<ctlrAcct>" };
            recordValidationItem("ADP42005", aParams);
        } else if(!isValidAccountID(sAcct)) {
            // The account item also carries the owner text, which is empty if the owner was
            // reported as missing.
            Object[] aParams = { sAcct, sOwner };
            recordValidationItem("ADP42007", aParams);
        }
        
        String sCcy = oHoldingID.getChild("ccy").getTextTrim();
        if(sCcy.equals("")) {
            Object[] aParams = { "<hldID>", "<ccy>" };
            recordValidationItem("ADP42005", aParams);
        }
        
        String sAssetID = oHoldingID.getChild("asst").getTextTrim();
        if(sAssetID.equals("")) {
            Object[] aParams = { "<hldID>", "<asst>" };
            recordValidationItem("ADP42005", aParams);
        } else if(!isValidM2AssetID(sAssetID)) {
            Object[] aParams = { sAssetID };
            recordValidationItem("ADP42008", aParams);
        }
    }
    
    /**
     * Used by bond interest, dividend and loan interest receipts. refHld gets the same checks as
     * hldId; when it is missing, ADP42023 names the parent and the tag.
     */
    private void validateMandReferredHolding(Element oParent, String sTag)
    	throws SQLException, JDOMException, IOException
    {
        //refHld is mandatory and must be a valid holding ID
        Element oHoldingID = oParent.getChild(sTag);
        if(oHoldingID != null) {
            validateHoldingID(oHoldingID);
        } else {
            Object[] aParams = { oParent.getName(), sTag };
            recordValidationItem("ADP42023", aParams);
        }
    }
    
    //TESTING - FILE PROCESSING
    private void submitFile(File oFile)
        throws Exception
    {
        // Reads the file line by line and rejoins the lines with a newline, so every line,
        // including the last, ends with one whatever separators the file used. The reader is
        // closed even if reading fails.
        System.out.println("submitFile: " + oFile.getAbsolutePath());

        String sXML = "";
        LineNumberReader oReader = new LineNumberReader(new FileReader(oFile));
        try {
            for(String sLine = oReader.readLine(); sLine != null; sLine = oReader.readLine()) {
                sXML += sLine + "\n";
            }
        }
        finally {
            oReader.close();
        }

        // Prints the overall result, then each item as type, code and message in the order the
        // result holds them.
        M2ValidationResult oResult = submit(sXML);	 
        System.out.println("\n\nValidatation Result = " + oResult.getResult());
        for(int i=0; i < oResult.getItemCount(); i++) {
            M2ValidationItem oItem = oResult.getItem(i);
            String sItem = oItem.getType() + " : " + oItem.getCode() + " " + oItem.getMessage();
            System.out.println(sItem);
        }
   	 }
    
    private void submitFile(String sFileName)
        throws Exception
    {
    	// The name is resolved against the movement data directory from EnvironmentManager, not
    	// against the working directory.
    	String sDir = EnvironmentManager.getInstance().getMvmtDataDirName();
    	sFileName = sDir + File.separator + sFileName;
    	File oFile = new File(sFileName);
    	submitFile(oFile);
    }
    
    /**
     * Builds a manager for a fixed service URL and validates one file from the data directory. Any
     * failure, including a missing file, is printed rather than rethrown.
     */
    public static void main(String[] args)
    {
        try {
            System.out.println("user.dir = " + System.getProperty("user.dir"));
            String sServiceURL = "https://service-host.example:6443/m2/services/movement_service.jsp";
            M2ValidationManager oMgr = new M2ValidationManager(sServiceURL);
            oMgr.submitFile("movement_1.xml"); // submit XML movements one at a time
        } catch(Exception e) {
            System.out.println("\n\nM2ValidationManager Exception: " + e); 
            e.printStackTrace();
        }
    }
}
