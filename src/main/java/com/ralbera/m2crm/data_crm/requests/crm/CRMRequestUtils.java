/*
 * Converts between the CRM service's XML messages, held as JDOM documents, and the application's
 * data objects. Outgoing requests start from createDocument, which builds a namespaced root and
 * adds credentials; the add* helpers then append one child element per value. Incoming responses
 * are parsed by buildDocument, and the parse* helpers copy element text into Impl objects,
 * resolving codes and IDs through static lookups such as RefItemImpl.getByCode and
 * ExecutiveImpl.getByUID. Almost every helper is static synchronized on the class (getSAXBuilder
 * is the exception), so the shared date formats, number formats, SAX builder and outputter are
 * used by one thread at a time. Client parsing also calls the web-service client to add central
 * account data and family-group membership.
 */
package com.ralbera.m2crm.data_crm.requests.crm;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.EnvironmentManager;
import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.Address;
import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.ContactMethod;
import com.ralbera.m2crm.data.ControllerAccount;
import com.ralbera.m2crm.data.DataObject;
import com.ralbera.m2crm.data.FamilyGroup;
import com.ralbera.m2crm.data.ProfileCategory;
import com.ralbera.m2crm.data.ProfileColumn;
import com.ralbera.m2crm.data.ProfileOption;
import com.ralbera.m2crm.data.ProfileRow;
import com.ralbera.m2crm.data.ProfileUpdateEvent;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data.SettingReference;
import com.ralbera.m2crm.data_crm.AccountImpl;
import com.ralbera.m2crm.data_crm.AddressImpl;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.AssetImpl;
import com.ralbera.m2crm.data_crm.AssetTypeImpl;
import com.ralbera.m2crm.data_crm.CRMCredentials;
import com.ralbera.m2crm.data_crm.CTRLParamImpl;
import com.ralbera.m2crm.data_crm.ClientImpl;
import com.ralbera.m2crm.data_crm.ClientProfileImpl;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.data_crm.ClientSysEventImpl;
import com.ralbera.m2crm.data_crm.CompanyImpl;
import com.ralbera.m2crm.data_crm.ContactEventImpl;
import com.ralbera.m2crm.data_crm.ContactMethodImpl;
import com.ralbera.m2crm.data_crm.ControllerAccountImpl;
import com.ralbera.m2crm.data_crm.CountryImpl;
import com.ralbera.m2crm.data_crm.ExecutiveImpl;
import com.ralbera.m2crm.data_crm.FamilyGroupImpl;
import com.ralbera.m2crm.data_crm.ProfileCategoryImpl;
import com.ralbera.m2crm.data_crm.ProfileColumnImpl;
import com.ralbera.m2crm.data_crm.ProfileColumnTypeImpl;
import com.ralbera.m2crm.data_crm.ProfileOptionImpl;
import com.ralbera.m2crm.data_crm.ProfileRowImpl;
import com.ralbera.m2crm.data_crm.ProfileRowValueImpl;
import com.ralbera.m2crm.data_crm.RefItemImpl;
import com.ralbera.m2crm.data_crm.ReportImpl;
import com.ralbera.m2crm.data_crm.ReportPackageImpl;
import com.ralbera.m2crm.data_crm.SettingOverrideImpl;
import com.ralbera.m2crm.data_crm.SettingReferenceImpl;
import com.ralbera.m2crm.data_crm.SystemSettingImpl;
import com.ralbera.m2crm.data_crm.UserImpl;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.m2wservice.WebServiceRPCClient;
import com.ralbera.m2crm.util.AccountUtils;
import com.ralbera.m2web.client.ControllerAccountBean;
import com.ralbera.m2web.client.OwnerAccountBean;
import com.ralbera.m2web.client.SubAccountBean;
import com.ralbera.regional.user.FamilyGroupMemberBean;

import java.io.File;
import java.io.FileWriter;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * Stateless apart from its static caches, formatters and request-log file; all behaviour is
 * reached through static methods, so the class lock is the only coordination between callers.
 */
public class CRMRequestUtils
{
    /**
     * Cached server base URL; it stays null until the first getCRMServerURL call and is then fixed
     * for the life of the process.
     */
    private static String msCRMServerURL = null;
    
    /**
     * Used only for the sub-account lookup failure in parseClient; moLogger below is obtained for
     * the same class name, so log4j hands back the same logger for both.
     */
    private static final Logger logger = Logger.getLogger(CRMRequestUtils.class);
    
    /**
     * Resolves the base URL once, from the CRM_SERVER_URL system property or else a fixed local
     * default. The first call also writes the chosen URL and the LOG_REQUESTS setting to the
     * request log file through logMessage, even when request logging is off. Changing the property
     * after the first call has no effect.
     */
    private static synchronized String getCRMServerURL ()
    {
        if (msCRMServerURL == null)
        {
            msCRMServerURL = System.getProperty("CRM_SERVER_URL");
            if (msCRMServerURL == null)
            {
                msCRMServerURL = "http://localhost:8080";
            }
            logMessage("CRMServerURL = " + msCRMServerURL);
            logMessage("LOG_REQUESTS = " + System.getProperty("LOG_REQUESTS", "false"));
        }
        return msCRMServerURL;
    }
    
    /**
     * Builds the request root: the element name is the request ID in the "m2" prefixed namespace,
     * and xsi:schemaLocation pairs that namespace URI with the schema file served by the CRM
     * server. For example, request ID "getClient" and version "1.0" give an m2:getClient root with
     * version="1.0" and a schema location ending in /schemas/M2CRMSchema.xsd. The root is attached
     * to the given document before it is returned.
     */
    public static synchronized Element createRootNode (Document oDocument, String sRequestID, String sVersion)
    {
        String sSchema = getCRMServerURL() + "/schemas/M2CRMSchema.xsd";
        Element oRoot = new Element(sRequestID, "m2", "http://www.crmvendor.example");
        oDocument.setRootElement(oRoot);
        Namespace oXSIns = Namespace.getNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
        oRoot.addNamespaceDeclaration(oXSIns);
        oRoot.setAttribute("schemaLocation", "http://www.crmvendor.example " + sSchema, oXSIns);
        oRoot.setAttribute("version", sVersion);
        return oRoot;
    }
    
    /**
     * Entry point for building a request: a fresh document, the namespaced root, and then the
     * credentials that CRMCredentials.addCredentials writes onto that root. Callers append their
     * own payload to the returned document's root afterwards.
     */
    public static synchronized Document createDocument (String sRequestID, String sVersion, CRMCredentials oCRMCredentials)
    {
        Document oDocument = new Document();
        Element oRoot = createRootNode(oDocument, sRequestID, sVersion);
        oDocument.setRootElement(oRoot);
        oCRMCredentials.addCredentials(oRoot);
        return oDocument;
    }

    /**
     * The pattern gives at most four decimals, no grouping and no trailing zeros: 1.23456 gives
     * "1.2346", 3.0 gives "3", and because the integer part is optional, 0.5 gives ".5".
     * DecimalFormat is not thread-safe, so it is only used inside the synchronized
     * formatDoubleValue.
     */
    private static NumberFormat moNbrFormat = new DecimalFormat("#.####");

    /**
     * Formats whole numbers with no grouping separators, so 1234567 gives "1234567".
     */
    private static NumberFormat moIntFormat = new DecimalFormat("#");

    /**
     * Used for lastModelSensitivity in addClient; the result follows the four-decimal pattern
     * above, so precision beyond four places is rounded away.
     */
    public static synchronized String formatDoubleValue (double nDouble)
    {
        return moNbrFormat.format(nDouble);
    }
    
    /**
     * Gives the plain decimal digits of the long, with no separators and a leading minus for
     * negatives.
     */
    public static synchronized String formatLongValue (long nLong)
    {
        return moIntFormat.format(nLong);
    }

    /**
     * These three formats use the JVM default time zone and are not thread-safe; every method that
     * touches them is synchronized on the class.
     */
    private static final SimpleDateFormat moDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private static final SimpleDateFormat moDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    
    private static final SimpleDateFormat moTimeFormat = new SimpleDateFormat("HH:mm");

    /**
     * Strict parsing makes out-of-range fields such as month 13 or a day past the month's end fail
     * instead of rolling over into the next month, so the parse* methods return null for them.
     */
    static
    {
        moDateFormat.setLenient(false);
        moDateTimeFormat.setLenient(false);
        moTimeFormat.setLenient(false);
    }

    /**
     * One parser instance shared by buildDocument and handed out by getSAXBuilder; it is
     * configured once in the static block below.
     */
    private static final SAXBuilder moSaxBuilder;

    private static final XMLOutputter moOutputter;

    /**
     * The request log file; logMessage sets it on first use and deletes any file left from an
     * earlier run at that point.
     */
    private static File moFile = null;
    
    private static final Logger moLogger = Logger.getLogger(com.ralbera.m2crm.data_crm.requests.crm.CRMRequestUtils.class);

    /**
     * Runs after the field initializers above in textual order. It configures a non-validating
     * Xerces SAX parser that does not load external DTDs and that resolves entities through
     * CRMEntityResolver, so parsing a response does not depend on DOCTYPE targets being reachable.
     */
    static
    {
        boolean bValidating = false;
        
        Logger loLogger = Logger.getLogger(CRMRequestUtils.class);
        loLogger.debug("Initializing SAXBuilder Validating = " + bValidating);

        moSaxBuilder = new SAXBuilder("org.apache.xerces.parsers.SAXParser", bValidating);
        // The validating flag alone would still let Xerces fetch a DTD named in a DOCTYPE; this
        // feature switch stops that load for non-validating parses.
        moSaxBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        
        moSaxBuilder.setEntityResolver(new CRMEntityResolver());
        
        moOutputter = new XMLOutputter();
    }    

    /**
     * A null date gives an empty string rather than an exception; otherwise the format is
     * yyyy-MM-dd in the default time zone.
     */
    public static synchronized String formatDate (java.util.Date oDate)
    {
        if (oDate == null)
        {
            return "";
        }
        else
        {
            return moDateFormat.format(oDate);
        }
    }
    
    /**
     * Same null rule as formatDate, with a format such as yyyy-MM-ddTHH:mm:ss that has no zone
     * offset, so the receiver reads it in its own zone.
     */
    public static synchronized String formatDateTime (java.util.Date oDateTime)
    {
        if (oDateTime == null)
        {
            return "";
        }
        else
        {
            return moDateTimeFormat.format(oDateTime);
        }
    }
    
    /**
     * Only hours and minutes are kept; seconds and the date part are dropped, and null again gives
     * an empty string.
     */
    public static synchronized String formatTime (java.util.Date oDateTime)
    {
        if (oDateTime == null)
        {
            return "";
        }
        else
        {
            return moTimeFormat.format(oDateTime);
        }
    }

    /**
     * Unparseable text gives null instead of an exception, so callers must treat null as either a
     * missing or a bad value. DateFormat.parse reads from the start and may stop early, so valid
     * text followed by extra characters still parses.
     */
    public static synchronized java.util.Date parseDate (String sDate)
    {
        Date oResult = null;
        try
        {
            oResult = moDateFormat.parse(sDate);
        }
        catch (ParseException oException)
        {
        }
        return oResult;
    }
    
    /**
     * Same contract as parseDate with the date-time pattern; an empty string, as passed when
     * versionDT is missing, gives null.
     */
    public static synchronized java.util.Date parseDateTime (String sDateTime)
    {
        Date oResult = null;
        try
        {
            oResult = moDateTimeFormat.parse(sDateTime);
        }
        catch (ParseException oException)
        {
        }
        return oResult;
    }

    /**
     * Produces a Date on the epoch day carrying only the parsed hour and minute in the default
     * zone; bad text gives null.
     */
    public static synchronized java.util.Date parseTime (String sTime)
    {
        Date oResult = null;
        try
        {
            oResult = moTimeFormat.parse(sTime);
        }
        catch (ParseException oException)
        {
        }
        return oResult;
    }

    /**
     * Writes booleans as the lowercase words "true" and "false", which getSubElementBoolean reads
     * back.
     */
    public static synchronized void addValueTag (Element oParentElement, String sTagName, boolean bValue)
    {
        String sValue = "false";
        if (bValue)
        {
            sValue = "true";
        }
        addValueTag(oParentElement, sTagName, sValue);
    }

    /**
     * Base overload to which every other addValueTag delegates: it creates an unqualified element
     * with the given text and appends it after the parent's existing children, so the order of
     * calls fixes the element order in the message.
     */
    public static synchronized void addValueTag (Element oParentElement, String sTagName, String sValue)
    {
        Element oElement = new Element(sTagName);
        oElement.setText(sValue);
        oParentElement.addContent(oElement);
    }

    /**
     * A null reference item still produces the element, with empty text; otherwise the item's code
     * is written, which getSubElementRefItem resolves on the way back.
     */
    public static synchronized void addValueTag (Element oParentElement, String sTagName, RefItem oRefItem)
    {
        String sValue = "";
        if (oRefItem != null)
        {
            sValue = oRefItem.getCode();
        }
        addValueTag(oParentElement, sTagName, sValue);
    }

    /**
     * Writes the object's UID, or an empty element when the object is null.
     */
    public static synchronized void addValueTag (Element oParentElement, String sTagName, DataObject oDataObject)
    {
        String sValue = "";
        if (oDataObject != null)
        {
            sValue = oDataObject.getUID();
        }
        addValueTag(oParentElement, sTagName, sValue);
    }

    /**
     * Unlike the addValueTag overloads, a null date leaves the element out entirely rather than
     * writing it empty.
     */
    public static synchronized void addDateTimeValueTag (Element oParentElement, String sTagName, java.util.Date oDateTime)
    {
        if (oDateTime != null)
        {
            addValueTag(oParentElement, sTagName, formatDateTime(oDateTime));
        }
    }
    
    /**
     * Omits the element for a null date; otherwise writes yyyy-MM-dd, as read back by
     * getSubElementDate.
     */
    public static synchronized void addDateValueTag (Element oParentElement, String sTagName, java.util.Date oDate)
    {
        if (oDate != null)
        {
            addValueTag(oParentElement, sTagName, formatDate(oDate));
        }
    }

    /**
     * Omits the element for a null time; otherwise writes HH:mm, as read back by parseTime.
     */
    public static synchronized void addTimeValueTag (Element oParentElement, String sTagName, java.util.Date oDate)
    {
        if (oDate != null)
        {
            addValueTag(oParentElement, sTagName, formatTime(oDate));
        }
    }

    /**
     * Turns an error response into an exception: the log element's msg text becomes the message of
     * a RuntimeException, which is logged with its stack trace and then thrown, so this method
     * never returns normally. The root must have a log child with code and msg children; without
     * them getChild returns null and the call fails with NullPointerException instead.
     */
    public static synchronized void throwException (Element oRoot)
    {
        Element oLogElement = oRoot.getChild("log");
        oLogElement.getChild("code").getText();

        String sMessage = oLogElement.getChild("msg").getText();
        
        moLogger.error("throwException: " + sMessage);
        
        try
        {
            throw new RuntimeException(sMessage);
        }
        catch (RuntimeException oCaughtException)
        {
            moLogger.error(oCaughtException.getMessage(), oCaughtException);
            
            throw oCaughtException;
        }
    }

    /**
     * Returns the shared builder without taking the class lock, so a caller that builds with it
     * directly is not serialized with buildDocument.
     */
    public static org.jdom.input.SAXBuilder getSAXBuilder ()
    {
        return moSaxBuilder;
    }
    
    /**
     * Serializes with a default XMLOutputter; in JDOM that is the raw format, with no indentation
     * added.
     */
    public static synchronized String buildXML (org.jdom.Document oDocument)
    {
        String sResult = "";

        sResult = moOutputter.outputString(oDocument);
        
        return sResult;
    }
    
    /**
     * Any failure, including malformed XML or a null string, is logged together with the full XML
     * text and rethrown wrapped in an unchecked RuntimeException, so callers do not need to handle
     * checked exceptions.
     */
    public static synchronized org.jdom.Document buildDocument (String sXML)
    {
        try
        {
            StringReader oReader = new StringReader(sXML);
            return moSaxBuilder.build(oReader);
        }
        catch (Exception oException)
        {
        	moLogger.error("buildDocument XML: " + sXML, oException);
            throw new RuntimeException(oException);
        }
    }
    
    /**
     * A null element gives null. The exch, symbl, name, m2ID and isin children are required,
     * because a missing one makes getChild return null and the read throws. The asset is built
     * with no asset type, and with a country only when cntry has text.
     */
    public static synchronized AssetImpl parseAsset (Element oAssetElement)
    {
        AssetImpl oResult = null;
        
        if (oAssetElement != null)
        {
            String sAssetExchange = oAssetElement.getChild("exch").getText();
            String sAssetSymbol = oAssetElement.getChild("symbl").getText();
            String sAssetName = oAssetElement.getChild("name").getText();
            String sAssetUID = oAssetElement.getChild("m2ID").getText();
            String sAssetISIN = oAssetElement.getChild("isin").getText();
            
            getSubElementText(oAssetElement, "type");
            AssetTypeImpl oAssetType = null;
            
            String sAssetCountryUID = getSubElementText(oAssetElement, "cntry");
            CountryImpl oCountry = null;
            // Empty or missing cntry skips the lookup. Unlike parseAddress, a UID the lookup does
            // not know is passed on as a null country instead of raising an error.
            if (sAssetCountryUID.length() > 0)
            {
                oCountry = CountryImpl.getByUID(sAssetCountryUID);
            }
            
            oResult = new AssetImpl(sAssetUID, sAssetExchange, sAssetSymbol, sAssetName, 
                    sAssetISIN, oAssetType, oCountry);
        }
        
        return oResult;
    }

    /**
     * Writes an asst element holding the same five tags parseAsset requires, followed by type,
     * cntry and sector only when present. A null asset writes nothing. getIndustryGroupUID must
     * not return null, since its length is read.
     */
    public static synchronized void addAssetElement (Element oParentElement, Asset oAsset)
    {
        if (oAsset != null)
        {
            Element oAssetElement = new Element("asst");
            oParentElement.addContent(oAssetElement);
            
            String sAssetExchange = oAsset.getExchangeCode();
            String sAssetSymbol = oAsset.getCode();
            String sAssetName = oAsset.getName();
            String sAssetUID = oAsset.getUID();
            String sAssetISIN = oAsset.getISIN();

            addValueTag(oAssetElement, "exch", sAssetExchange);
            addValueTag(oAssetElement, "symbl", sAssetSymbol);
            addValueTag(oAssetElement, "name", sAssetName);
            addValueTag(oAssetElement, "m2ID", sAssetUID);
            addValueTag(oAssetElement, "isin", sAssetISIN);
            if (oAsset.getAssetType() != null)
            {
                addValueTag(oAssetElement, "type", oAsset.getAssetType().getUID());
            }
            if (oAsset.getCountry() != null)
            {
                addValueTag(oAssetElement, "cntry", oAsset.getCountry().getUID());
            }
            if (oAsset.getIndustryGroupUID().length() > 0)
            {
                addValueTag(oAssetElement, "sector", oAsset.getIndustryGroupUID());
            }
        }
    }
        
    /**
     * Scans the clntChg children; only entries whose field is currProfile are acted on, by looking
     * up the client through its crmID, and other fields are skipped.
     */
    public static synchronized void processClientChanges (Element oParentElement)
    {
        List oClientChangeList = oParentElement.getChildren("clntChg");
        for (int i = 0; i < oClientChangeList.size(); i++)
        {
            Element oElement = (Element)oClientChangeList.get(i);
            String sField = getSubElementText(oElement, "field");
            if (sField.equals("currProfile"))
            {
                String sCRMUID  = getSubElementText(oElement, "crmID");
                getSubElementText(oElement, "val");
                ClientImpl.getByCRMUID(sCRMUID);
            }
        }
    }    
    
    /**
     * A missing child gives the default. A child that is present but empty or non-numeric throws
     * NumberFormatException rather than falling back: with default 0, <n>3</n> gives 3, a missing
     * n gives 0, and <n></n> throws.
     */
    public static synchronized int getSubElementInt (Element oElement, String sSubElementName, int iDefaultValue)
    {
        int iResult = 0;
        
        Element oSubElement = oElement.getChild(sSubElementName);
        if (oSubElement != null)
        {
            String sResult = oSubElement.getText();
            iResult = Integer.parseInt(sResult);
        }
        else
        {
            return iDefaultValue;
        }
        
        return iResult;
    }

    /**
     * The default applies only when the child is absent. A present but empty child gives "", so
     * parseClientProxy's default "0" for k is used only when k is left out.
     */
    public static synchronized String getSubElementText (Element oElement, String sSubElementName, String sDefaultValue)
    {
        String sResult = "";
        
        Element oSubElement = oElement.getChild(sSubElementName);
        if (oSubElement != null)
        {
            sResult = oSubElement.getText();
        }
        else
        {
            return sDefaultValue;
        }
        
        return sResult;
    }
    
    /**
     * Never returns null: a missing child and an empty child both give "", which is why callers
     * test length() instead of null.
     */
    public static synchronized String getSubElementText (Element oElement, String sSubElementName)
    {
        String sResult = "";
        
        Element oSubElement = oElement.getChild(sSubElementName);
        if (oSubElement != null)
        {
            sResult = oSubElement.getText();
        }
        
        return sResult;
    }
    
    /**
     * Only the exact lowercase text "true" counts; "TRUE", other text and a missing child all give
     * false. Several other parsers in this class use equalsIgnoreCase instead.
     */
    public static synchronized boolean getSubElementBoolean (Element oElement, String sSubElementName)
    {
        String sValue = getSubElementText(oElement, sSubElementName);
        return (sValue.equals("true"));
    }

    /**
     * A missing child and unparseable text both give null, because parseDate swallows the parse
     * error.
     */
    public static synchronized java.util.Date getSubElementDate (Element oElement, String sSubElementName)
    {
        java.util.Date oResult = null;
        
        Element oSubElement = oElement.getChild(sSubElementName);
        if (oSubElement != null)
        {
            String sResult = oSubElement.getText();
            oResult = parseDate(sResult);
        }
        
        return oResult;
    }

    /**
     * Appends one line to crm_service_requests.log in the environment's log directory. On the
     * first call the file is chosen and any existing copy is deleted, so each process starts a new
     * log. Every call then opens the file in append mode, writes the message and a newline, and
     * closes it. Errors are logged and never reach the caller, so request logging cannot break a
     * request.
     */
    public static synchronized void logMessage (String sMessage)
    {
        try
        {
            if (moFile == null)
            {
                String sFileName = EnvironmentManager.getInstance().getLogDirName() + 
                        File.separator + "crm_service_requests.log";
                moLogger.debug("CRM Request Log File: " + sFileName);
                // The field is assigned before the delete, so later calls skip this block and
                // append to the same file. If getting the log directory throws first, the field
                // stays null and the next call tries again.
                moFile = new File(sFileName);
                if (moFile.exists())
                {
                    moFile.delete();
                }
            }
        
            FileWriter oLogWriter = new FileWriter(moFile, true);
            try
            {
                oLogWriter.write(sMessage);
                oLogWriter.write("\n");
            }
            finally
            {
                oLogWriter.close();
            }
        }
        catch (Exception oException)
        {
            moLogger.error("Exception", oException);
        }
    }
    
    /**
     * Writes the sent and received XML as one block only when the LOG_REQUESTS system property is
     * exactly "true"; any other value or no value at all skips logging.
     */
    public static synchronized void logXML (String sSentXML, String sResultXML)
    {
        if (System.getProperty("LOG_REQUESTS", "false").equals("true"))
        {
            logMessage("\n[SENT]\n" + sSentXML + "\n\n[RECEIVED]\n" + sResultXML);
        }
    }
    
    /**
     * A missing child gives null without a lookup. A present child, even an empty one, is resolved
     * against the named reference list, so the result may still be null if RefItemImpl.getByCode
     * finds no match.
     */
    public static synchronized RefItem getSubElementRefItem (Element oElement, String sSubElement, 
            String sRefItemReference)
    {
        RefItem oResult = null;

        Element oSubElement = oElement.getChild(sSubElement);
        if (oSubElement != null)
        {
            String sRefItemCode = oSubElement.getText();
            oResult = RefItemImpl.getByCode(sRefItemReference, sRefItemCode);
        }
        
        return oResult;
    }
    
    /**
     * Fills a lightweight client proxy from a compact element with single-letter tags. m, i, a, s,
     * c and e are required. f is optional, defaults to "0", and sets the family-group flag for "1"
     * and the new-prospect flag for "2", so at most one of them is true. The numeric tags k, n, d,
     * y and r default when absent but throw if present and not numbers.
     */
    public static synchronized void parseClientProxy (Element oProxyElement, ClientProxyImpl oProxy, boolean bIsReload)
    {
        String sM2ID = oProxyElement.getChild("m").getText();
        String sClientID = oProxyElement.getChild("i").getText();
        String sAcctName = oProxyElement.getChild("a").getText();
        String sSrchName = oProxyElement.getChild("s").getText();
        String category = "0";
        if (oProxyElement.getChild("f") != null) {
            category = oProxyElement.getChild("f").getText();
        }
        String sCanBeMaintained = oProxyElement.getChild("c").getText();
        String sExec = oProxyElement.getChild("e").getText();
        ExecutiveImpl oExecutive = ExecutiveImpl.getByUID(sExec);
        oProxy.setUID(sM2ID);
        oProxy.setClientID(sClientID);
        oProxy.setName(sAcctName);
        oProxy.setCode(sSrchName);
        oProxy.setFamilyGroup("1".equals(category));
        oProxy.setNewProspect("2".equals(category));
        // z is optional: C, S and P map to the status values 2, 3 and 4, while any other letter or
        // a missing z leaves the proxy's current status unchanged.
        Element statusEl = oProxyElement.getChild("z");
        if(statusEl != null)
        {
            String status = statusEl.getText();
            if (status.equals("C"))
            {
                oProxy.setStatus((short)2);
            }
            else if(status.equals("S"))
            {
                oProxy.setStatus((short)3);
            }
            else if(status.equals("P"))
            {
                oProxy.setStatus((short)4);
            }
        }

        // The lowercase "t" means the proxy can be maintained; any other value, including "true",
        // means it cannot.
        oProxy.setCanBeMaintained(sCanBeMaintained.equals("t"));
        oProxy.setExecutive(oExecutive);
        oProxy.setKYCStatus(getSubElementText(oProxyElement, "k", "0"));
        oProxy.setSOAsNotCreatedCount(getSubElementInt(oProxyElement, "n", 0));
        oProxy.setSOAsNotDispatchedCount(getSubElementInt(oProxyElement, "d", 0));
        oProxy.setCompanyId(getSubElementInt(oProxyElement, "y", 0));
        // Absent r gives currency ID 0, but an empty r element gives Long.parseLong(""), which
        // throws NumberFormatException.
        oProxy.setDefaultReportingCurrencyID(Long.parseLong(getSubElementText(oProxyElement, "r", "0")));
        
        // Runs last, after every field has been set, and only for reloads; a first load sends no
        // notification.
        if(bIsReload)
         oProxy.notifyReload();
    }
    
 
    /**
     * Copies a full client element into an existing ClientImpl. Scalar fields read with
     * getChild(...).getText() are required and throw when absent. Accounts are merged with those
     * already on the client, enriched from the web service and split into visible and hidden
     * lists. Contact methods and system events are cleared and rebuilt. The optional flags and
     * reference items only overwrite when present. When loadFamilyGroupData is true and the client
     * is a FamilyGroup, membership is loaded from the regional service at the end.
     */
    public static synchronized void parseClient (Element oClientElement, ClientImpl oClient,
            boolean loadFamilyGroupData)
    {        
        String sCRMID = oClientElement.getChild("crmID").getText();
        String sM2ID = oClientElement.getChild("m2ID").getText();
        String sClientID = oClientElement.getChild("clientID").getText();
        String sAcctName = oClientElement.getChild("acctName").getText();
        String sSrchName = oClientElement.getChild("srchName").getText();
        String sReportName = oClientElement.getChild("reportName").getText();
        String sAccssCtrl = oClientElement.getChild("accssCtrl").getText();
        String sStatus = oClientElement.getChild("status").getText();
        String sExec = oClientElement.getChild("exec").getText();
        String sEmail = oClientElement.getChild("email").getText();
        String sNotes = oClientElement.getChild("notes").getText();    
        String sTitle = oClientElement.getChild("title").getText();
        String sFirstName = oClientElement.getChild("frstName").getText();
        String sInitials = oClientElement.getChild("inits").getText();
        String sSurname = oClientElement.getChild("surname").getText();
        String sManagementMethod = oClientElement.getChild("manageMeth").getText();
        String sAdministrationMethod = oClientElement.getChild("adminMeth").getText();
        String sShortPositions = oClientElement.getChild("shortPositions").getText();
        String sASXHINReference = oClientElement.getChild("ASXHINRef").getText();
        String sStrategyVersionId = oClientElement.getChild("strategyVersionID").getText();
        // activationStatus is optional and defaults to "NA" when its element is absent.
        String sActivationStatus = "NA";
        Element oActivationStatusElement = oClientElement.getChild("activationStatus");
        if(oActivationStatusElement != null)
            sActivationStatus = oActivationStatusElement.getText();
        // The third argument names the reference list the code is looked up in; a missing element
        // leaves the field null on the client.
        RefItem oFiscalYearStart = getSubElementRefItem(oClientElement, "fiscalYearStart", "MONTH");
        RefItem oStatementCycle = getSubElementRefItem(oClientElement, "statementCycle", "DATECYCLE");
        java.util.Date oNextStatement = getSubElementDate(oClientElement, "nextStatement");
        RefItem oReviewCycle = getSubElementRefItem(oClientElement, "reviewCycle", "DATECYCLE");
        java.util.Date oNextReview = getSubElementDate(oClientElement, "nextReview");
        
        oClient.setFiscalYearStart(oFiscalYearStart);
        oClient.setStatementCycle(oStatementCycle);
        oClient.setNextStatement(oNextStatement);
        oClient.setReviewCycle(oReviewCycle);
        oClient.setNextReview(oNextReview);
        oClient.setUID(sM2ID);
        oClient.setCRMUID(sCRMID);
        oClient.setClientID(sClientID);
        oClient.setCode(sSrchName);
        oClient.setName(sAcctName);
        oClient.setReportName(sReportName);
        oClient.setEmail(sEmail);
        oClient.setNotes(sNotes);
        // Access control and owner status are looked up even when empty, unlike the management and
        // administration methods below, which skip the lookup for empty text.
        RefItemImpl oAccessControl = RefItemImpl.getByCode("ACCESSCONTROL", sAccssCtrl);
        oClient.setAccessControl(oAccessControl);
        RefItemImpl oStatus = RefItemImpl.getByCode("OWNERSTATUS", sStatus);
        oClient.setStatus(oStatus);
        ExecutiveImpl oExecutive = ExecutiveImpl.getByUID(sExec);
        oClient.setExecutive(oExecutive);
        oClient.setTitle(sTitle);
        oClient.setFirstName(sFirstName);
        oClient.setInitials(sInitials);
        oClient.setSurname(sSurname);

        // The address is parsed into the client's existing AddressImpl in place, so getAddress
        // must return an AddressImpl; a missing addr element leaves that address as it was.
        AddressImpl oAddress = (AddressImpl)oClient.getAddress();
        Element oAddressElement = oClientElement.getChild("addr");
        parseAddress(oAddressElement, oAddress);

        String sMaint = oClientElement.getChild("maint").getText();
        // Case-insensitive, so "TRUE" and "true" both allow maintenance.
        boolean bMaint = sMaint.equalsIgnoreCase("true");
        oClient.setCanBeMaintained(bMaint);

        String sUserID = oClientElement.getChild("userID").getText();
        oClient.setUserID(sUserID);

        String sInitialPassword = oClientElement.getChild("iPword").getText();
        oClient.setInitialPassword(sInitialPassword);

        RefItemImpl oManagementMethod = null;
        // An empty code sets the method to null on the client, clearing any earlier value rather
        // than keeping it.
        if (sManagementMethod.length() > 0)
        {
            oManagementMethod = RefItemImpl.getByCode("MANAGEMETHOD", sManagementMethod);
        }
        oClient.setManagementMethod(oManagementMethod);

        RefItemImpl oAdministrationMethod = null;
        if (sAdministrationMethod.length() > 0)
        {
            oAdministrationMethod = RefItemImpl.getByCode("ADMINMETHOD", sAdministrationMethod);
        }
        oClient.setAdministrationMethod(oAdministrationMethod);
        
        boolean bShortPositions = false;
        // Boolean.valueOf accepts "true" in any case; every other text, including "", gives false.
        bShortPositions = Boolean.valueOf(sShortPositions);
        oClient.setShortPositions(bShortPositions);
        
        oClient.setASXHINReference(sASXHINReference);
        oClient.setStrategy(sStrategyVersionId);
        oClient.setActivationStatusCode(sActivationStatus);
        
        String sReportingCurrencyID = oClientElement.getChild("repCcy").getText();
        oClient.setReportingCurrency(sReportingCurrencyID);

        // Collected accounts go to one of two lists: oAccounts holds those shown to the current
        // user, and hiddenAccounts holds those whose controller account the user may not see.
        List oAccountElements = oClientElement.getChildren("account");
        List oAccounts = new ArrayList(oAccountElements.size());
        List hiddenAccounts = new ArrayList();
        
        // One client instance serves the central account index, the controller visibility checks
        // and the sub-account lookups below.
        WebServiceRPCClient rpcClient = WebServiceClientFactory.getM2WebClient();
        // Support users skip the visibility check, so every account lands in the visible list for
        // them.
        boolean isNormalUser = (CRMControl.getDataSource().isSupportUser() != true);
        // Keyed by the central account UID as a string, for example uid 1234 gives the key "1234",
        // so it matches the m2ID text of each account element at the lookup below.
        Map<String, OwnerAccountBean> accountCentralIndex = new HashMap<String, OwnerAccountBean>();		
		try {
			// Central data is fetched only for a client with a positive UID that is neither a
			// family group nor a new prospect. Any failure is logged and leaves the index empty,
			// so the accounts simply keep their existing exclusion and mirror settings.
			if(oClient.getUIDAsLong() > 0
					&& !(oClient instanceof FamilyGroup) && !oClient.isNewProspect()){
				List<OwnerAccountBean> accountBeans = rpcClient.getOwnerAccountsByClient(oClient.getUIDAsLong());
				
				if(accountBeans != null)
				{
					for(OwnerAccountBean accountBean : accountBeans)
					{
						accountCentralIndex.put(accountBean.getUid() + "", accountBean);
					}
					
				}			
			}		
		} catch (Exception e) {
			moLogger.error(e.getMessage(),e);
		}
        
        // Collects the controller-account CRM IDs under which at least one account carries a
        // sub-account, for the primary-cash step after the loop.
        Set<String> ctrlAccountsWithSubAccounts = new HashSet<String>();
        for (int i = 0 ; i < oAccountElements.size() ; i++)
        {
            Element oAccountElement = (Element)oAccountElements.get(i);
            // m2ID, crmID, ctrlAcctID, extReference and assetRest are required; the four tags read
            // through getSubElementText below default to "".
            String sAccountUID = oAccountElement.getChild("m2ID").getText();
            String sAccountCRMID =  oAccountElement.getChild("crmID").getText();
            String sCtrlAcctID = oAccountElement.getChild("ctrlAcctID").getText();
            String sExtReference = oAccountElement.getChild("extReference").getText();
            String sAssetRestriction = oAccountElement.getChild("assetRest").getText();
            
            // sequenceSuffix and subAccountM2Id are optional and default to "".
            Element seqSuffixEl = oAccountElement.getChild("sequenceSuffix");
            String sSequenceSuffix = "";
            if (seqSuffixEl != null)
                sSequenceSuffix = seqSuffixEl.getText();

            Element subAccountEl = oAccountElement.getChild("subAccountM2Id");
            String subAccountM2Id = "";
            if (subAccountEl != null)
                subAccountM2Id = subAccountEl.getText();

            String sName = getSubElementText(oAccountElement, "name");
            String sShortName = getSubElementText(oAccountElement, "shortName");
            String sDefaultCashAccountUID = getSubElementText(oAccountElement, "cashID");
            String sDefaultCurrencyUID = getSubElementText(oAccountElement, "ccyID");

            // A normal user sees an account only if its controller account is known locally and
            // the service returns a bean for it that is not marked hidden. Errors thrown by
            // getControllerAccountByM2Id are not caught here and end the whole parse.
            boolean hiddenAccount = false;
            if (isNormalUser) {
            	ControllerAccount cAcct = ControllerAccountImpl.getByCRMIDNoException(sCtrlAcctID);
            	if (cAcct == null) {
            		hiddenAccount = true;
            	} else {
            		ControllerAccountBean soapAccount = rpcClient.getControllerAccountByM2Id(cAcct.getUID());
                    // visibility 1: the controller account is not shown to normal users
                    if (soapAccount == null || soapAccount.getVisibility() == 1) {
                        hiddenAccount = true;
                    }
            	}
            }
          //update listed accounts with the central data
            AccountImpl oAccount = oClient.getAccountByCRMID(sAccountCRMID);
            // An account already on the client with this CRM ID is updated in place: UID, external
            // reference, name and short name are set, but the asset restriction and controller
            // account are not. Otherwise a new AccountImpl is built on the controller account
            // looked up by ctrlAcctID, which may be null.
            if(oAccount == null)
            {
	            ControllerAccount oControllerAccount = ControllerAccountImpl.getByCRMIDNoException(sCtrlAcctID);
	            oAccount = new AccountImpl(oControllerAccount,
	                                       sAccountUID,
	                                       sAccountCRMID,
	                                       sExtReference, 
	                                       sAssetRestriction, 
	                                       sName, 
	                                       sShortName);
            }else
            {
            	oAccount.setUID(sAccountUID);
            	oAccount.setExtReference(sExtReference);
            	oAccount.setName(sName);
            	oAccount.setShortName(sShortName);
            }
            oAccount.setSequenceSuffix(sSequenceSuffix);
            oAccount.setSubAccountM2Id(subAccountM2Id);
			// Both "" and "0" mean no sub-account. Otherwise the sub-account's short name becomes
			// the account's code. A failed lookup, including a non-numeric ID, is logged and
			// leaves the code as it was.
			if (!subAccountM2Id.isEmpty() && !"0".equals(subAccountM2Id)) {
				ctrlAccountsWithSubAccounts.add(sCtrlAcctID);
				try {
					SubAccountBean subAccountBean = rpcClient.getSubAccount(Long.parseLong(subAccountM2Id));
					if (subAccountBean != null)
						oAccount.setSubAccountCode(subAccountBean.getShortName());
				} catch (Exception ex) {
					logger.error("Can't load sub account for uid:" + subAccountM2Id, ex);
				}

			}
			// Central exclusion and mirror values are applied only when isCentralChanges() is
			// false and the index holds this account's UID.
			if (!oAccount.isCentralChanges()) {
				if (accountCentralIndex.containsKey(sAccountUID)) {
					OwnerAccountBean accountCentral = accountCentralIndex.get(sAccountUID);
					oAccount.setExcludeFromPfReason(accountCentral.getExcludeReason());
					oAccount.setExcludeFromPf(accountCentral.isExcludeFromPortfolio());
					oAccount.setPortfolioExclusionType(AdvisorLiterals.AccountPortfolioExclusionType.getByIntValue(accountCentral.getPortfolioExclusionType()));
					oAccount.setAccountMirrorType(AdvisorLiterals.AccountMirrorType.getByIntValue(accountCentral.getMirrorType()));
					oAccount.setMirrorAccountM2Id(accountCentral.getMirrorAccountUid());
				}

			}
            // The default cash account and currency are set on every account, whether new or
            // updated, visible or hidden.
            oAccount.setDefaultCashAccountUID(sDefaultCashAccountUID);
            oAccount.setDefaultCurrencyUID(sDefaultCurrencyUID);
            // A hidden account keeps its ctrlAcctID, so addAccounts can write it back even though
            // it is not in the visible list.
            if (hiddenAccount) {
            	oAccount.setCtrlAccountCRMID(sCtrlAcctID);
            	hiddenAccounts.add(oAccount);
            } else {
            	oAccounts.add(oAccount);
            }     	
        }
			// For each controller that had a sub-account, the first visible account under it whose
			// controller capability, trimmed, is "MultAloc" and that has no sub-account code gets
			// the code "Prim-Cash"; the break limits this to one account per controller. For
			// example, under controller 57 with account A coded "X" and account B with no code, B
			// gets "Prim-Cash". The controller CRM IDs must be numeric, and each visible account
			// must have a controller account.
			if (ctrlAccountsWithSubAccounts.size() > 0) {
				Iterator<String> iter = ctrlAccountsWithSubAccounts.iterator();
				while (iter.hasNext()) {
					Long id = Long.parseLong(iter.next());
					for (Object accountObj : oAccounts) {
						Account account = (Account) accountObj;
						ControllerAccount ctrlAccount = account.getControllerAccount();
						if (ctrlAccount.getCapability() != null
								&& ctrlAccount.getCapability().trim().equals("MultAloc")
								&& Long.parseLong(ctrlAccount.getCRMID()) == id
								&& (account.getSubAccountCode() == null 
										|| "".equals(account.getSubAccountCode()))) {
							account.setSubAccountCode("Prim-Cash");
							break;
						}
					}
				}
			}
        // Done only after the whole visible list is built, because AccountUtils.isSuffixRequired
        // compares each account against all the others.
        for (int i = 0 ; i < oAccounts.size() ; i++)
        {
        	Account currAccount = (Account)oAccounts.get(i);
        	currAccount.setIsShowSuffix(AccountUtils.isSuffixRequired(oAccounts, currAccount));
        }
        
        oClient.setAccounts(oAccounts);
        oClient.setHiddenAccounts(hiddenAccounts);
        
        // Clearing first makes the element's contMeth list replace the client's contact methods
        // instead of adding to them; each entry needs type and detail children.
        oClient.clearContactMethods();
        
        List oContactMethods = oClientElement.getChildren("contMeth");
        for (int i = 0 ; i < oContactMethods.size() ; i++)
        {
            Element oContMethElement = (Element)oContactMethods.get(i);
            String sType = oContMethElement.getChild("type").getText();
            String sDetail = oContMethElement.getChild("detail").getText();
            ContactMethodImpl oContMeth = new ContactMethodImpl();
            RefItem oType = RefItemImpl.getByCode("CONTACTTYPE", sType);
            oContMeth.setType(oType);
            oContMeth.setDetail(sDetail);
            oClient.addContactMethod(oContMeth);
        }
        // System events are likewise replaced. Each sysEvent needs type, detail, date, code,
        // createdByUser and clientId, and a date that does not parse as date-time is stored as
        // null.
        oClient.clearSystemEvents();
        
        List oSysEvents = oClientElement.getChildren("sysEvent");
        for (int i = 0 ; i < oSysEvents.size() ; i++)
        {
            Element oSysEventElement = (Element)oSysEvents.get(i);
            String sType = oSysEventElement.getChild("type").getText();
            String sDetail = oSysEventElement.getChild("detail").getText();
            String sDate = oSysEventElement.getChild("date").getText();
            Date oDate = parseDateTime(sDate);
            String sCode = oSysEventElement.getChild("code").getText();
            String sCreatedByUser = oSysEventElement.getChild("createdByUser").getText();
            String sClientId = oSysEventElement.getChild("clientId").getText();
            ClientSysEventImpl oSysEvent = new ClientSysEventImpl();
            oSysEvent.setType(sType);
            oSysEvent.setDetail(sDetail);
            oSysEvent.setDate(oDate);
            oSysEvent.setCreatedByUser(sCreatedByUser);
            oSysEvent.setClientId(sClientId);
            oSysEvent.setCode(sCode);
            oClient.addSystemEvent(oSysEvent); 
        }
        
        // Both anticipated-funds elements are required; the amount is kept as text.
        String sLastAnticipatedFunds = oClientElement.getChild("lastAnticipatedFunds").getText();
        String sAnticipatedFundsCcy = oClientElement.getChild("anticipatedFundsCcy").getText();
        oClient.setLastAnticipatedFunds(sLastAnticipatedFunds);
        oClient.setAnticipatedFundsCcyUID(sAnticipatedFundsCcy);
        // A missing or blank feeTaxPercent resets the client to 0. Otherwise the text is parsed as
        // a double, and non-numeric text throws NumberFormatException.
        Element feeTaxEl = oClientElement.getChild("feeTaxPercent");
        if(feeTaxEl != null && feeTaxEl.getTextTrim().length() > 0)
        	oClient.setFeeTaxPercent(Double.parseDouble(feeTaxEl.getText()));
        else
        	oClient.setFeeTaxPercent(0);
        // Only the integer 1 sets the flag. A missing or blank element leaves the current value
        // unchanged, and non-numeric text throws.
        Element testEl = oClientElement.getChild("testClient");
        if(testEl != null && testEl.getTextTrim().length() > 0)
        	oClient.setTestClient(Integer.parseInt(testEl.getText()) == 1);
        Element groomEl = oClientElement.getChild("groomedClient");
        if(groomEl != null && groomEl.getTextTrim().length() > 0)
        	oClient.setGroomedClient(Integer.parseInt(groomEl.getText()) == 1);
        // The alias changes only when the element has non-blank text, so a blank alias never
        // clears an existing one.
        Element aliasEl = oClientElement.getChild("alias");
        if(aliasEl != null && aliasEl.getTextTrim().length() > 0)
        	oClient.setPortfolioAlias(aliasEl.getText());

        // Required and must be numeric; an empty element throws NumberFormatException.
        String sLastModelSensitivity = oClientElement.getChild("lastModelSensitivity").getText();
        oClient.setLastModelSensitivity(Double.parseDouble(sLastModelSensitivity));

        // An empty branch office leaves the client's current value unchanged, unlike the
        // management method above, which an empty code clears. The department, client type and
        // role type below follow the same rule.
        String sBranchOffice = oClientElement.getChild("branchOffice").getText();
        if (sBranchOffice != null && sBranchOffice.length() > 0)
        {
            RefItem oBranchOffice = RefItemImpl.getByCode("BRANCHOFFICE", sBranchOffice);
            oClient.setBranchOffice(oBranchOffice);
        }

        String sDepartment = oClientElement.getChild("department").getText();
        if (sDepartment != null && sDepartment.length() > 0)
        {
            RefItem oDepartment = RefItemImpl.getByCode("DEPARTMENT", sDepartment);
            oClient.setDepartment(oDepartment);
        }

        String sClientType = oClientElement.getChild("clientType").getText();
        if (sClientType != null && sClientType.length() > 0)
        {
            RefItem oClientType = RefItemImpl.getByCode("CLIENTTYPE", sClientType);
            oClient.setClientType(oClientType);
        }
        
        String sRoleType = oClientElement.getChild("roleType").getText();
        if (sRoleType != null && sRoleType.length() > 0)
        {
            RefItem oRoleType = RefItemImpl.getByCode("ROLETYPE", sRoleType);
            oClient.setRoleType(oRoleType);
        }
        
        // loading family members in case of FamilyGroup
        if (loadFamilyGroupData && oClient instanceof FamilyGroup) {
            // Members come from the regional service. Each member's external reference becomes a
            // ClientProxy, the proxies are attached to the group and loaded through the data
            // source, and then each member's participation and excluded assets are recorded. Any
            // exception is printed and swallowed, so a failure partway through can leave the
            // members set but their participation or exclusions incomplete.
            try {
                FamilyGroup familyGroup = (FamilyGroup) oClient;
                System.out.println("DBG:Loading Family Group membership from regional service");
                List<FamilyGroupMemberBean> members = WebServiceClientFactory.getM2WebClient()
                .getFamilyGroupMembershipDetails(Long.parseLong(oClient.getUID()));
                System.out.println("DBG:MEMBERS:"+members.size());
                List<ClientProxy> clientFamilyMembers = new ArrayList<ClientProxy>(members.size());
                for(FamilyGroupMemberBean member : members) {
                    // The numeric external reference is turned into a string UID, for example 42
                    // gives "42", because the proxy lookup and the group's member maps are keyed
                    // by string.
                    ClientProxy client = ClientProxyImpl.getByUID(member.getFamilyMemberExtReference()+"");
                    clientFamilyMembers.add(client);
                }
                familyGroup.setFamilyMembers(clientFamilyMembers);
                
                CRMControl.getDataSource().loadClients(clientFamilyMembers, false);
                
                
                for (FamilyGroupMemberBean member : members) {
                    String memberUID = member.getFamilyMemberExtReference() + "";
                    familyGroup.setMemberParticipation(memberUID, member.getParticipationPercent());
                    // A member with no excluded-asset array gets no exclusions; each long asset
                    // UID is stored as its decimal string.
                    long[] assetUIDs = member.getExcludedAssetUIDs();
                    if (assetUIDs != null) {
                        for (long assetUID : assetUIDs) {
                            familyGroup.addAssetExclusion(memberUID, assetUID + "");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * A null element leaves the address untouched. Every sub-element is optional and reads as ""
     * when missing. A country of "" or "0" stores no country, and a non-zero UID the lookup does
     * not know throws before any setter runs, so the address keeps its previous values.
     */
    public static synchronized void parseAddress (Element oAddressElement, AddressImpl oAddress)
    {
        if (oAddressElement != null)
        {
            String sAddressLine1 = getSubElementText(oAddressElement, "addrLn1");
            String sAddressLine2 = getSubElementText(oAddressElement, "addrLn2");
            String sAddressLine3 = getSubElementText(oAddressElement, "addrLn3");
            String sCity = getSubElementText(oAddressElement, "city");
            String sState = getSubElementText(oAddressElement, "state");
            String sZip = getSubElementText(oAddressElement, "zip");
            String sCountryUID = getSubElementText(oAddressElement, "country");
            
            CountryImpl oCountry = null;
            if (sCountryUID.length() > 0 && !sCountryUID.equals("0"))
            {
                oCountry = CountryImpl.getByUID(sCountryUID);
                if (oCountry == null)
                {
                    moLogger.debug("CountryImpl.getByUID returned null for '" +
                            sCountryUID + "'");
                    // An unknown country UID fails only this parse.
                    throw new RuntimeException("CountryImpl.getByUID returned null for '" +
                            sCountryUID + "'");
                }
            }
            
            oAddress.setLine1(sAddressLine1);
            oAddress.setLine2(sAddressLine2);
            oAddress.setLine3(sAddressLine3);
            oAddress.setTownCity(sCity);
            oAddress.setStateProvince(sState);
            oAddress.setZipPostcode(sZip);
                oAddress.setCountry(oCountry);
            }
    }
 
    /**
     * Writes a client element using the tag names parseClient reads, plus category, currProfile
     * and the default classification scheme IDs. The executive must be non-null, since its UID is
     * read without a check. Reference fields use the RefItem overload, which writes an empty
     * element for null. Some optional fields are written only when present, so on parse the
     * receiver keeps its old value for them.
     */
    public static synchronized void addClient (Element oParentElement, ClientImpl oClient)
    {
        Element oClientElement = new Element("client");
        oParentElement.addContent(oClientElement);
        boolean isFamilyGroup = oClient instanceof FamilyGroupImpl;
        // A FamilyGroupImpl takes priority, so a family group is written as "1" even if it is also
        // marked as a new prospect; a client that is neither gets an empty category.
        String category = "";
        if(isFamilyGroup){
            category = "1";
        }else if(oClient.isNewProspect()){
            category = "2";
        }
        
        addValueTag(oClientElement, "crmID", oClient.getCRMUID());
        addValueTag(oClientElement, "m2ID", oClient.getUID());
        addValueTag(oClientElement, "category",  category);
        addValueTag(oClientElement,"clientID",oClient.getClientID());
        addValueTag(oClientElement, "acctName", oClient.getName());
        addValueTag(oClientElement, "srchName", oClient.getCode());
        addValueTag(oClientElement, "reportName", oClient.getReportName());
        addValueTag(oClientElement, "accssCtrl", oClient.getAccessControl());
        addValueTag(oClientElement, "status", oClient.getStatus());
        addValueTag(oClientElement, "exec", oClient.getExecutive().getUID());
        addValueTag(oClientElement, "email", oClient.getEmail());
        addValueTag(oClientElement, "notes", oClient.getNotes());
        // A null title is written as an empty element rather than passed to setText.
        String sTitle = "";
        if (oClient.getTitle() != null)
        {
            sTitle = oClient.getTitle();
        }
        addValueTag(oClientElement, "title", sTitle);
        addValueTag(oClientElement, "frstName", oClient.getFirstName());
        addValueTag(oClientElement, "inits", oClient.getInitials());
        addValueTag(oClientElement, "surname", oClient.getSurname());
        addAddress(oClientElement, oClient.getAddress());
        
        // currProfile appears only when the client has at least one profile update event.
        ProfileUpdateEvent oCurrentProfile = oClient.getLatestProfileUpdateEvent(); 
        if (oCurrentProfile != null)
        {
            addValueTag(oClientElement, "currProfile", oCurrentProfile.getUID());        
        }
        
        // Concatenating the boolean gives "true" or "false", which parseClient reads back with
        // equalsIgnoreCase.
        addValueTag(oClientElement, "maint", oClient.canBeMaintained() + "");
        addValueTag(oClientElement, "userID", oClient.getUserID());
        addValueTag(oClientElement, "iPword", oClient.getInitialPassword());
        addValueTag(oClientElement, "repCcy", oClient.getReportingCurrency());
                
        addValueTag(oClientElement, "manageMeth", oClient.getManagementMethod());
        addValueTag(oClientElement, "adminMeth", oClient.getAdministrationMethod());
        addValueTag(oClientElement, "shortPositions", oClient.getShortPositions());
        addValueTag(oClientElement, "ASXHINRef", oClient.getASXHINReference());
        addValueTag(oClientElement, "strategyVersionID", oClient.getStrategy());
        // fiscalYearStart is always written, empty when null, while the statement and review
        // cycles and their next dates are left out when null.
        addValueTag(oClientElement, "fiscalYearStart", oClient.getFiscalYearStart());
        if (oClient.getStatementCycle() != null)
        {
            addValueTag(oClientElement, "statementCycle", oClient.getStatementCycle());
        }
        if (oClient.getNextStatement() != null)
        {
            // Written as yyyy-MM-dd, the same pattern getSubElementDate parses on the way back.
            addValueTag(oClientElement, "nextStatement", formatDate(oClient.getNextStatement()));
        }
        if (oClient.getReviewCycle() != null)
        {
            addValueTag(oClientElement, "reviewCycle", oClient.getReviewCycle());
        }
        if (oClient.getNextReview() != null)
        {
            addValueTag(oClientElement, "nextReview", formatDate(oClient.getNextReview()));
        }
        // Account elements come before contact methods in the output, following the call order.
        addAccounts(oClientElement, oClient);
        addContactMethods(oClientElement, oClient);

        addValueTag(oClientElement, "lastAnticipatedFunds", oClient.getLastAnticipatedFunds());
        if (oClient.getAnticipatedFundsCcy() != null)
        {
            addValueTag(oClientElement, "anticipatedFundsCcy", 
            		oClient.getAnticipatedFundsCcy().getUID());                
        }
        addValueTag(oClientElement, "feeTaxPercent", "" + oClient.getFeeTaxPercent());
        // Flags are written as "1" or "0", matching parseClient's check for integer 1.
        addValueTag(oClientElement, "testClient", "" + (oClient.isTestClient() ? "1" : "0"));
        addValueTag(oClientElement, "groomedClient", "" + (oClient.isGroomedClient() ? "1" : "0"));

        // Rounded to at most four decimals by the shared number format.
        addValueTag(oClientElement, "lastModelSensitivity", formatDoubleValue(oClient.getLastModelSensitivity()));

        // The four reference codes are written only when set, so parseClient leaves the receiver's
        // current values alone when they are absent.
        RefItem oBranchOffice = oClient.getBranchOffice();
        if (oBranchOffice != null)
        {
            addValueTag(oClientElement, "branchOffice", oBranchOffice.getCode());
        }
        
        RefItem oDepartment = oClient.getDepartment();
        if (oDepartment != null)
        {
            addValueTag(oClientElement, "department", oDepartment.getCode());
        }
        
        RefItem oClientType = oClient.getClientType();
        if (oClientType != null)
        {
            addValueTag(oClientElement, "clientType", oClientType.getCode());
        }
        
        RefItem oRoleType = oClient.getRoleType();
        if (oRoleType != null)
        {
            addValueTag(oClientElement, "roleType", oRoleType.getCode());
        }

        // Concatenation gives the decimal string of each numeric ID.
        addValueTag(oClientElement, "defaultClassificationSchemeM2Id", oClient.getDefaultAssetGroupingSchemeM2Id()+"");
        addValueTag(oClientElement, "defaultClassificationSchemeMajorGroupingM2Id", oClient.getDefaultMajorAssetGroupingM2Id()+"");
        addValueTag(oClientElement, "defaultClassificationSchemeMinorGroupingM2Id", oClient.getDefaultMinorAssetGorupingM2Id()+"");
    }
        
    /**
     * A null or empty address writes no addr element at all, which parseAddress treats as no
     * change.
     */
    public static synchronized void addAddress (Element oParentElement, Address oAddress)
    {
        if (oAddress != null && !oAddress.isEmpty())
        {
            Element oAddrElement = new Element("addr");
            oParentElement.addContent(oAddrElement);
                
            addValueTag(oAddrElement, "addrLn1", oAddress.getLine1());
            addValueTag(oAddrElement, "addrLn2", oAddress.getLine2());
            addValueTag(oAddrElement, "addrLn3", oAddress.getLine3());
            addValueTag(oAddrElement, "city", oAddress.getTownCity());
            addValueTag(oAddrElement, "state", oAddress.getStateProvince());
            addValueTag(oAddrElement, "zip", oAddress.getZipPostcode());
            addValueTag(oAddrElement, "country", oAddress.getCountry());
        }
    }

    /**
     * List entries that are not ContactMethod instances are skipped; each one that is becomes a
     * contMeth element holding the type's code and the detail.
     */
    private static synchronized void addContactMethods (Element oParentElement, Client oClient)
    {
        List oList = oClient.getContactMethods();
        for (int i = 0 ; i < oList.size() ; i++)
        {
            if (oList.get(i) instanceof ContactMethod)
            {
                ContactMethod oContactMethod = (ContactMethod)oList.get(i);
                
                Element oElement = new Element("contMeth");
                oParentElement.addContent(oElement);
                
                addValueTag(oElement, "type", oContactMethod.getType());
                addValueTag(oElement, "detail", oContactMethod.getDetail());
            }
        }
    }
    
    /**
     * Visible accounts are written first, followed by hidden ones, so accounts the user cannot see
     * are still sent back; hidden accounts carry the ctrlAcctID stored for them in parseClient.
     */
    private static synchronized void addAccounts (Element oParentElement, Client oClient)
    {
        List oList = oClient.getAccounts(true);
        oList.addAll(oClient.getHiddenAccounts());
        for (int i = 0 ; i < oList.size() ; i++)
        {
            Account oAccount = (Account)oList.get(i);
            
            Element oElement = new Element("account");
            oParentElement.addContent(oElement);
            addValueTag(oElement, "crmID", oAccount.getCRMID());
            addValueTag(oElement, "m2ID", oAccount.getUID());
            addValueTag(oElement, "ctrlAcctID", oAccount.getCtrlAccountCRMID());
            addValueTag(oElement, "extReference", oAccount.getExtReference());
            addValueTag(oElement, "assetRest", oAccount.getAssetRestriction());
            addValueTag(oElement, "name", oAccount.getName());
            addValueTag(oElement, "shortName", oAccount.getShortName());
        }
    }
    
    /**
     * All four sub-elements are optional text. The setting is resolved by UID and the client by
     * CRM UID, and if either lookup returns null a checked Exception is thrown before any setter
     * runs, leaving the override unchanged.
     */
    public static synchronized void parseSettingOverride (Element oElement, SettingOverrideImpl oOverride) throws Exception
    {
        String sUID = getSubElementText(oElement, "crmID");
        String sSystemSettingUID = getSubElementText(oElement, "settingID");
        String sClientID = getSubElementText(oElement, "clientID");
        String sText = getSubElementText(oElement, "text");
        
        SystemSettingImpl oSystemSetting = SystemSettingImpl.getByUID(sSystemSettingUID);
        if (oSystemSetting == null)
        {
            throw new Exception("SystemSettingImpl.getByUID returned null for " + sSystemSettingUID);
        }
        
        ClientImpl oClient = ClientImpl.getByCRMUID(sClientID);
        if (oClient == null)
        {
            throw new Exception("ClientImpl.getByUID returned null for " + sClientID);
        }
        
        oOverride.setUID(sUID);
        oOverride.setClient(oClient);
        oOverride.setSystemSetting(oSystemSetting);        
        oOverride.setText(sText);
    }

    /**
     * Every child is required, and sort must be an integer; the type code is resolved in the
     * SETTYPE list.
     */
    public static synchronized void parseSystemSetting (Element oElement, SystemSettingImpl oSetting)
    {
        String sUID = oElement.getChild("crmID").getText();
        String sCode = oElement.getChild("code").getText();
        String sName = oElement.getChild("name").getText();
        String sType = oElement.getChild("type").getText();
        String sDescription = oElement.getChild("desc").getText();
        String sText = oElement.getChild("text").getText();
        String sSortSequence = oElement.getChild("sort").getText();
        String sTemplateTag = oElement.getChild("tag").getText();
        
        RefItemImpl oType = RefItemImpl.getByCode("SETTYPE", sType);
        
        oSetting.setUID(sUID);
        oSetting.setCode(sCode);
        oSetting.setName(sName);
        oSetting.setType(oType);
        oSetting.setDescription(sDescription);
        oSetting.setText(sText);
        oSetting.setSortSequence(Integer.parseInt(sSortSequence));
        oSetting.setTemplateTag(sTemplateTag);
    }

    /**
     * Mirrors parseSystemSetting's tags; the sort sequence is written as its decimal string.
     */
    public static synchronized void addSystemSetting (Element oParentElement, SystemSettingImpl oSetting)
    {
        Element oSettingElement = new Element("setting");
        oParentElement.addContent(oSettingElement);
        
        addValueTag(oSettingElement, "crmID", oSetting.getUID());
        addValueTag(oSettingElement, "code", oSetting.getCode());
        addValueTag(oSettingElement, "name", oSetting.getName());
        addValueTag(oSettingElement, "type", oSetting.getType());
        addValueTag(oSettingElement, "desc", oSetting.getDescription());
        addValueTag(oSettingElement, "text", oSetting.getText());
        addValueTag(oSettingElement, "sort", oSetting.getSortSequence() + "");
        addValueTag(oSettingElement, "tag", oSetting.getTemplateTag());
    }
    
    /**
     * Each prflop becomes a new option attached to the column before its fields are filled. Its
     * option child names the UID of an option parsed earlier, possibly under an earlier column of
     * the same category, since the map is shared across columns. That option becomes its
     * defined-list option, and a miss gives null. Each new option is then registered under its own
     * UID, so only options that come earlier in the element order can be referenced.
     */
    private static synchronized void parseProfileOptions (Element oParentElement, ProfileColumn oProfColumn, 
            Hashtable oProfileOptions)
    {
        List oList = oParentElement.getChildren("prflop");
        for (int i = 0 ; i < oList.size() ; i++)
        {
            Element oElement = (Element)oList.get(i);
            ProfileOptionImpl oOption = new ProfileOptionImpl();
            oProfColumn.addProfileOption(oOption);
            
            String sUID = oElement.getChild("crmID").getText();
            String sName = oElement.getChild("name").getText();
            String sAbbreviation = oElement.getChild("abbrv").getText();
            String sOptionUID = oElement.getChild("option").getText();
            Element sortEl = oElement.getChild("sortOrder");
            String sSortOrder = null;
            if(sortEl != null) sSortOrder = sortEl.getText();
            
            oOption.setUID(sUID);
            oOption.setName(sName);
            oOption.setAbbreviation(sAbbreviation);
            // sortOrder is optional; a missing or empty value leaves the option's default sort
            // order, and non-numeric text throws.
            if(sSortOrder != null && sSortOrder.length() > 0)
                oOption.setSortOrder(Integer.parseInt(sSortOrder));
            
            ProfileOption oDefinedListOption = (ProfileOptionImpl)oProfileOptions.get(sOptionUID);
            
            oOption.setDefinedListOption(oDefinedListOption);
            
            oProfileOptions.put(oOption.getUID(), oOption);
        }
    }

    /**
     * Existing columns are cleared first, so the element fully replaces them. One option map per
     * category is shared by all its columns, so cross-references between options resolve across
     * columns in element order.
     */
    private static synchronized void parseProfileColumns (Element oParentElement, ProfileCategoryImpl oProfCategory)
    {
        oProfCategory.clearColumns();
        Hashtable oProfileOptions = new Hashtable();
            
        List oList = oParentElement.getChildren("prflcol");
        for (int i = 0 ; i < oList.size() ; i++)
        {
            Element oElement = (Element)oList.get(i);
            ProfileColumnImpl oColumn = (ProfileColumnImpl)oProfCategory.addColumn();
            
            String sUID = oElement.getChild("crmID").getText();
            // colnum and width must be integers; print counts as true only for the exact lowercase
            // "true".
            int iColumnNumber = Integer.parseInt(oElement.getChild("colnum").getText());
            String sTitle = oElement.getChild("title").getText();
            String sPrint = oElement.getChild("print").getText();
            int iWidth = Integer.parseInt(oElement.getChild("width").getText());
            String sTypeUID = oElement.getChild("type").getText();
            
            oColumn.setUID(sUID);
            oColumn.setColumnNumber(iColumnNumber);
            oColumn.setTitle(sTitle);
            oColumn.setCanPrint(sPrint.equals("true"));
            oColumn.setWidth(iWidth);
            oColumn.setType(ProfileColumnTypeImpl.getByUID(sTypeUID));
            
            parseProfileOptions(oElement, oColumn, oProfileOptions);
        }
    }
    
    /**
     * Keeps the raw element on the category and copies its fields across; crmID, name, tag,
     * coltits, notes and version are required. A missing or empty status becomes ACTIVE, mandatory
     * and multiples are case-insensitive, and a missing versionDT gives a null date-time. Columns
     * are parsed last and replace any existing ones.
     */
    public static synchronized void parseProfileCategory (Element oElement, ProfileCategoryImpl oProfileCategory)
    {
        oProfileCategory.setElement(oElement);
        String sUID = oElement.getChild("crmID").getText();
        String sName = oElement.getChild("name").getText();
        String sTag = oElement.getChild("tag").getText();
        String sPrintTitles = oElement.getChild("coltits").getText();
        String sUsageNotes = oElement.getChild("notes").getText();
        String sVersion = oElement.getChild("version").getText();
        String sVersionDateTime = getSubElementText(oElement, "versionDT");
        String sUserName = getSubElementText(oElement, "userName"); 
        String sStatus = getSubElementText(oElement, "status");
        if (sStatus.length() == 0)
        {
            sStatus = "ACTIVE";
        }
        RefItem oStatus = RefItemImpl.getByCode("PROFCATSTAT", sStatus);
        
        String sMandatory = getSubElementText(oElement, "mandatory");
        boolean bMandatory = sMandatory.equalsIgnoreCase("true");

        String sMultiples = getSubElementText(oElement, "multiples");
        boolean bMultiples = sMultiples.equalsIgnoreCase("true");

        String sMultiplesLabel = getSubElementText(oElement, "multiplesLabel");
        
        String groupCode = getSubElementText(oElement, "group");
        String sort = getSubElementText(oElement, "sort");
        String tableBorder = getSubElementText(oElement, "tableBorder");
        
        oProfileCategory.setGroup(groupCode);
        oProfileCategory.setUID(sUID);
        oProfileCategory.setName(sName);
        oProfileCategory.setInsertTagName(sTag);
        oProfileCategory.setPrintColTitles(sPrintTitles.equals("true"));
        oProfileCategory.setUsageNotes(sUsageNotes);
        oProfileCategory.setVersion(sVersion);
        oProfileCategory.setDateTime(parseDateTime(sVersionDateTime));
        oProfileCategory.setUserName(sUserName);
        oProfileCategory.setStatus(oStatus);
        oProfileCategory.setMandatory(bMandatory);
        oProfileCategory.setMultiples(bMultiples);
        // sort and tableBorder change only when present, and must then be integers.
        if(sort.length() > 0) oProfileCategory.setSort(Integer.parseInt(sort));
        if(tableBorder.length() > 0) oProfileCategory.setTableBorder(Integer.parseInt(tableBorder));
        
        oProfileCategory.setMultiplesLabel(sMultiplesLabel);

        parseProfileColumns(oElement, oProfileCategory);
    }
    
    /**
     * Values are placed by their position among the prflrowval children: the i-th value goes to
     * the row's i-th cell. colnum must be an integer but does not choose the cell. A position with
     * no cell on the row is skipped.
     */
    private static synchronized void parseProfileRowValues (Element oParentElement, ClientProfileImpl oClientProfile,
            ProfileRowImpl oRow)
    {
        ProfileCategoryImpl oProfileCategory = (ProfileCategoryImpl)oClientProfile.getProfileCategory();
            
        List oList = oParentElement.getChildren("prflrowval");
        for (int i = 0 ; i < oList.size() ; i++)
        {
            Element oElement = (Element)oList.get(i);
            String sUID = oElement.getChild("crmID").getText();
            Integer.parseInt(oElement.getChild("colnum").getText());
            String sValue = oElement.getChild("value").getText();
            
            ProfileRowValueImpl oRowValue = (ProfileRowValueImpl)oRow.getValue(i);
            if (oRowValue != null)
            {
                oRowValue.setUID(sUID);
                oRowValue.setValue(sValue, false);
            }
        }
    }

    /**
     * Rows are cleared and rebuilt, one blank row per prflrow, and each gets its UID and values.
     * The list returned by getRows() is then sorted in place with ClientProfileComparator, which
     * needs the profile category to be set already.
     */
    private static synchronized void parseProfileRows (Element oParentElement, ClientProfileImpl oClientProfile)
    {
        oClientProfile.clearRows();
            
        List oList = oParentElement.getChildren("prflrow");
        for (int i = 0 ; i < oList.size() ; i++)
        {
            Element oElement = (Element)oList.get(i);
            String sUID = oElement.getChild("crmID").getText();
            Integer.parseInt(oElement.getChild("rownum").getText());
            
            ProfileRowImpl oRow = (ProfileRowImpl)oClientProfile.addBlankRow();
            oRow.setUID(sUID);
            
            parseProfileRowValues(oElement, oClientProfile, oRow);
        }
        
        ProfileCategory category = oClientProfile.getProfileCategory();
        
        Collections.sort(oClientProfile.getRows(), new ClientProfileComparator(category));
    }
    
    /**
     * Orders profile rows by the sort order of the option in the category's first column whose
     * name equals the row's first value. When either row has no match, or both have the same sort
     * order, rows are ordered by numeric UID. For example, with options Cash (sort 1) and Shares
     * (sort 2), a row with UID 9 holding "Shares" sorts after a row with UID 5 holding "Cash".
     */
    private static class ClientProfileComparator implements Comparator<ProfileRow>
    {
        
        private final List<ProfileOption> profileOptions;
        private final ProfileCategory category;
        
        /**
         * The category must have a column 0; its options are captured once when the comparator is
         * built.
         */
        ClientProfileComparator(ProfileCategory category)
        {
            this.category = category;
            ProfileColumn oProfCol = category.getColumn(0);
            profileOptions = oProfCol.getProfileOptions();
        }
        
        /**
         * Returns the sort order of the first option whose name equals the row's first cell value,
         * or -1 when there are no options or none match.
         */
        private int getSortOrder(ProfileRow o1)
        {
            if(profileOptions.size() > 0)
            {
                for(ProfileOption option : profileOptions)
                {
                    if(option.getName().equals(o1.getValue(0).getValue()))
                    {
                        return option.getSortOrder();
                    }
                }
            }
            return -1;
        }
        
        /**
         * When both rows match options with different sort orders, those orders decide. Any -1 or
         * a tie falls back to comparing UIDs as longs: rows 12 and 7 with no matching option sort
         * as 7, 12.
         */
        public int compare(ProfileRow o1, ProfileRow o2)
        {
            int sortOrder = getSortOrder(o1);
            int sortOrder2 = getSortOrder(o2);
            if (sortOrder == -1 || sortOrder2 == -1 || sortOrder == sortOrder2)
                return Long.valueOf(o1.getUIDAsLong()).compareTo(Long.valueOf(o2.getUIDAsLong()));
            
            return Integer.valueOf(sortOrder).compareTo(Integer.valueOf(sortOrder2));
        }

    }

    /**
     * eventID is optional and defaults to "", and version is optional and defaults to 0; crmID,
     * prflCatID and clientID are required. The category is set before the rows are parsed because
     * row parsing and sorting read it. The modified flag is reset at the end so that loading
     * values does not leave the profile marked as edited.
     */
    public static synchronized void parseClientProfile (Element oElement, ClientProfileImpl oClientProfile)
    {
        oClientProfile.setElement(oElement);
        String sUID = oElement.getChild("crmID").getText();
        String sProfileCatagoryUID = oElement.getChild("prflCatID").getText();
        String sClientID = oElement.getChild("clientID").getText();
        String sEventID = "";
        Element oEventIDElement = oElement.getChild("eventID");
        if(oEventIDElement != null)  
            sEventID = oEventIDElement.getText();

        int version = 0;
        Element oVersionElement = oElement.getChild("version");
        if (oVersionElement != null)
        {
            version = Integer.parseInt(oVersionElement.getText());
        }
        
        Element multiplesLabelEl = oElement.getChild("multiplesLabel");
        oClientProfile.setUID(sUID);
        oClientProfile.setProfileCategory(ProfileCategoryImpl.getByUID(sProfileCatagoryUID));
        ClientImpl oClient = ClientImpl.getByCRMUID(sClientID);
        oClientProfile.setClient(oClient);
        oClientProfile.setVersion(version);
        if(multiplesLabelEl != null) oClientProfile.setMultiplesLabel(multiplesLabelEl.getText());
        oClientProfile.setProfileUpdateEventID(sEventID);
        parseProfileRows(oElement, oClientProfile);
        oClientProfile.setValuesModified(false);
    }
    
    /**
     * Both settingID and settingName are required.
     */
    public static synchronized SettingReferenceImpl parseSettingReference (Element oElement)
    {
        String sSettingUID = oElement.getChild("settingID").getText();
        String sSettingName = oElement.getChild("settingName").getText();
        return new SettingReferenceImpl(sSettingUID, sSettingName);
    }
    
    /**
     * Writes settingID and settingName under an element whose name the caller chooses, so the same
     * helper serves different parent tags.
     */
    public static synchronized void addSettingReference (Element oParentElement, String sElementName, 
            SettingReference oSettingReference)
    {
        Element oElement = new Element(sElementName);
        oParentElement.addContent(oElement);
        
        String sSettingUID = oSettingReference.getSettingUID();
        String sSettingName = oSettingReference.getSettingName();
        addValueTag(oElement, "settingID", sSettingUID);
        addValueTag(oElement, "settingName", sSettingName);
    }
    
    /**
     * Writes one param element holding name, type, value, desc and userID, in that order.
     */
    public static synchronized void addCTRLParam (Element oParentElement, CTRLParamImpl oParam)
    {
        Element oElement = new Element("param");
        oParentElement.addContent(oElement);
        
        addValueTag(oElement, "name", oParam.getName());
        addValueTag(oElement, "type", oParam.getType());
        addValueTag(oElement, "value", oParam.getValue());
        addValueTag(oElement, "desc", oParam.getDescription());
        addValueTag(oElement, "userID", oParam.getUserID());
    }
    
    /**
     * Every child is optional. active is case-insensitive, compSoonDurn defaults to 4 when absent,
     * and a missing or empty m2id gives 0. maxRegPayees and masterCompany are applied only when
     * present, and must then be numeric. The element itself must not be null.
     */
    public static synchronized CompanyImpl parseCompany (Element oElement)
    {
        String sCRMUID = getSubElementText(oElement, "crmID");
        String sName = getSubElementText(oElement, "name");
        String sExternalRef = getSubElementText(oElement, "externalRef");
        String sActive = getSubElementText(oElement, "active");
        boolean bActive = sActive.equalsIgnoreCase("true");
        String sSOATemplateDir = getSubElementText(oElement, "soaTemplateDir");
        String sSOAOutputDir = getSubElementText(oElement, "soaOutputDir");
        String sCode = getSubElementText(oElement, "code");
        int soonDurn = getSubElementInt(oElement, "compSoonDurn", 4);
        long m2id = 0;
		String m2idStr = getSubElementText(oElement, "m2id");
		if (m2idStr != null && m2idStr.length() > 0)
			m2id = Long.parseLong(m2idStr);

        
        CompanyImpl oResult = new CompanyImpl(sCRMUID, sName, sExternalRef, bActive, sSOATemplateDir, 
                sSOAOutputDir);
        oResult.setCode(sCode);
        oResult.setM2Id(m2id);
        oResult.setCompSoonDurn(soonDurn);
        if (oElement.getChild("maxRegPayees") != null) {
            oResult.setMaxPayeeDetails(Integer.parseInt(oElement.getChildText("maxRegPayees")));
        }
        if (oElement.getChild("masterCompany") != null) {
            oResult.setMasterCompany(Long.parseLong(oElement.getChildText("masterCompany")));
        }
        return oResult;
    }
    
    /**
     * The root must have license and user children, and user must have a company child.
     * defaultClassificationSchemeM2Id must be numeric, since a missing one reads as "" and throws,
     * while dominantClientExtSysId defaults to "0". Each privcode element adds one privilege, in
     * document order.
     */
    public static synchronized UserImpl parseUser (Element oRoot)
    {
        Element oLicenseElement = oRoot.getChild("license");
        String sLicenseType = getSubElementText(oLicenseElement, "type");

        Element oUserElement = oRoot.getChild("user");
        String sCRMUID = getSubElementText(oUserElement, "crmID");
        String sFirstName = getSubElementText(oUserElement, "firstName");
        String sSurname = getSubElementText(oUserElement, "surname");
        String sExchangeUID = getSubElementText(oUserElement, "exch");
        String sCurrencyUID = getSubElementText(oUserElement, "ccy");
        String sUserType = getSubElementText(oUserElement, "userType");
        String sUserID = getSubElementText(oUserElement, "userID");
        
        Element oCompanyElement = oUserElement.getChild("company");
        CompanyImpl oCompany = parseCompany(oCompanyElement);
        
        String sSOATemplateDir = getSubElementText(oUserElement, "soaTemplateDir");
        String sSOAOutputDir = getSubElementText(oUserElement, "soaOutputDir");
        String sDefaultClassificationSchemeM2Id = getSubElementText(oUserElement, "defaultClassificationSchemeM2Id");
        long iDefaultClassificationSchemeM2Id =  Long.valueOf(sDefaultClassificationSchemeM2Id).longValue();
        long dominantClientId = Long.parseLong(
                getSubElementText(oUserElement, "dominantClientExtSysId", "0"));
        UserImpl oUser = new UserImpl(sLicenseType, sCRMUID, sFirstName, sSurname, 
                sExchangeUID, sCurrencyUID, oCompany, sSOATemplateDir, sSOAOutputDir, 
                sUserType, sUserID, iDefaultClassificationSchemeM2Id, dominantClientId);
        
        List oList = oUserElement.getChildren("privcode");
        for (int i = 0 ; i < oList.size() ; i++)
        {
            Element oPrivCodeElement = (Element)oList.get(i);
            String sPrivCode = oPrivCodeElement.getText();
            oUser.addPrivilege(sPrivCode);
        }
        
        return oUser;
    }
    
    /**
     * code, name and desc are all required; a missing one makes getChild return null and the read
     * throws.
     */
    public static synchronized RefItemImpl parseRefItem (Element oElement, String sReference)
    {
        Element oCodeElement = oElement.getChild("code");
        String sCode = oCodeElement.getText();

        Element oNameElement = oElement.getChild("name");
        String sName = oNameElement.getText();
        
        Element oDescriptionElement = oElement.getChild("desc");
        String sDescription = oDescriptionElement.getText();

        RefItemImpl oResult = new RefItemImpl(sReference, sCode, sName, sDescription);
        
        return oResult;
    }
    
    /**
     * Parses every child with the given name into the given reference list. With a null result
     * list the items are still parsed, so malformed elements still throw, but nothing is
     * collected.
     */
    public static synchronized void parseRefItems (Element oParentElement, String sElementName, String sReference,
            List oResultList)
    {
        List oList = oParentElement.getChildren(sElementName);
        for (int i = 0 ; i < oList.size() ; i++)
        {
            Element oElement = (Element)oList.get(i);
            RefItemImpl oRefItem = parseRefItem(oElement, sReference);
            if (oResultList != null)
            {
                oResultList.add(oRefItem);
            }
        }
    }
    
    /**
     * Writes a refItem with only a reference and a name; code and desc are sent as empty elements.
     */
    public static synchronized void addRefItem (Element oParentElement, String reference, String name)
    {
        Element oElement = new Element("refItem");
        oParentElement.addContent(oElement);

        addValueTag(oElement, "code", "");
        addValueTag(oElement, "reference", reference);
        addValueTag(oElement, "name", name);
        addValueTag(oElement, "desc", "");
    }
    
    /**
     * Writes all four fields of an existing item under the same tags parseRefItem reads.
     */
    public static synchronized void addRefItem (Element oParentElement, RefItem oRefItem)
    {
        Element oElement = new Element("refItem");
        oParentElement.addContent(oElement);

        addValueTag(oElement, "code", oRefItem.getCode());
        addValueTag(oElement, "reference", oRefItem.getReference());
        addValueTag(oElement, "name", oRefItem.getName());
        addValueTag(oElement, "desc", oRefItem.getDescription());
    }
    
    /**
     * crmID, name, version, created, createdUser, lastMod, lastModUser and coverPage are required,
     * and version must be an integer. The dates use yyyy-MM-dd and become null if they do not
     * parse. The booleans count only the exact lowercase "true", and trailerPage defaults to "".
     * Each reportID is resolved to a report in document order, and a failed lookup stays in the
     * list as null.
     */
    public static synchronized void parsePackage (ReportPackageImpl oPackage, Element oElement)
    {
    	String sUID = oElement.getChild("crmID").getText();
        String sName = oElement.getChild("name").getText();
        String sVersion = oElement.getChild("version").getText();
        int iVersionNum = Integer.parseInt(sVersion);
        String sCreated = oElement.getChild("created").getText();
        java.util.Date oCreatedDate = parseDate(sCreated);
        String sCreatedUserName = oElement.getChild("createdUser").getText();
        String sLastMod = oElement.getChild("lastMod").getText();
        java.util.Date oLastModDate = parseDate(sLastMod);
        String sModifiedUserName = oElement.getChild("lastModUser").getText();
        boolean bCompWideUse = getSubElementBoolean(oElement, "compWideUse");
        boolean bContentsPage = getSubElementBoolean(oElement, "contentsPage");
        boolean bLogoOnPage = getSubElementBoolean(oElement, "logoOnPage");
        boolean bClientIDOnPage = getSubElementBoolean(oElement, "clientIDOnPage");
        boolean bClientNameOnPage = getSubElementBoolean(oElement, "clientNameOnPage");
        String sCoverPage = oElement.getChild("coverPage").getText();
        boolean bCoverPageClientID = getSubElementBoolean(oElement, "coverPageClientID");
        boolean bCoverPageClientName = getSubElementBoolean(oElement, "coverPageClientName");
        boolean bCoverPageAdvisorName = getSubElementBoolean(oElement, "coverPageAdvisorName");
        boolean bContentPageClientID = getSubElementBoolean(oElement, "contentPageClientID");
        boolean bContentPageClientName = getSubElementBoolean(oElement, "contentPageClientName");
        boolean bContentPageCompanyLogo = getSubElementBoolean(oElement, "contentPageCompanyLogo");
        String sTrailerPage = "";
        if(oElement.getChild("trailerPage") != null)
        	sTrailerPage = oElement.getChild("trailerPage").getText();
        boolean bPortrait = getSubElementBoolean(oElement, "portrait");
        boolean bLandscape = getSubElementBoolean(oElement, "landscape");
        
        List oPackageComponents = new ArrayList();
        List oCompIDList = oElement.getChildren("reportID");
        for (int iCompID = 0 ; iCompID < oCompIDList.size() ; iCompID++)
        {
        	Element oCompIDElement = (Element)oCompIDList.get(iCompID);
        	String sCompID = oCompIDElement.getText();
        	ReportImpl oReport = ReportImpl.getByUID(sCompID);
        	oPackageComponents.add(oReport);
        }
        
        oPackage.setUID(sUID);
        oPackage.setName(sName);
        oPackage.setCreatedDate(oCreatedDate);
        oPackage.setCreatedUserName(sCreatedUserName);
        oPackage.setLastModifiedDate(oLastModDate);
        oPackage.setLastModifiedUserName(sModifiedUserName);
        oPackage.setCompWideUse(bCompWideUse);
        oPackage.setContentsPage(bContentsPage);
        oPackage.setLogoOnPage(bLogoOnPage);
        oPackage.setClientIDOnPage(bClientIDOnPage);
        oPackage.setClientNameOnPage(bClientNameOnPage);
        oPackage.setCoverPage(sCoverPage);
        oPackage.setCoverPageClientID(bCoverPageClientID);
        oPackage.setCoverPageClientName(bCoverPageClientName);
        oPackage.setCoverPageAdvisorName(bCoverPageAdvisorName);
        oPackage.setClientIDOnContentPage(bContentPageClientID);
        oPackage.setClientNameOnContentPage(bContentPageClientName);
        oPackage.setLogoOnContentPage(bContentPageCompanyLogo);
        oPackage.setTrailerPage(sTrailerPage);
        oPackage.setPortrait(bPortrait);
        oPackage.setLandscape(bLandscape);
        oPackage.setVersionNum(iVersionNum);
        oPackage.setComponents(oPackageComponents);
    }
    

    /**
     * Every child read here is required. The contact date and time parse to null when malformed,
     * the created and modified users are resolved by UID, and the executive by UID.
     */
    public static synchronized void parseContactEvent(ContactEventImpl oContactEvent, Element oEventElement) {
        String sCRMID           = oEventElement.getChild("crmID").getText();
        oEventElement.getChild("client").getText();
        String sExecutiveUID    = oEventElement.getChild("exec").getText();
        String sExecutiveName   = oEventElement.getChild("execName").getText();
        String sContactDate     = oEventElement.getChild("contactDate").getText();
        String sContactTime     = oEventElement.getChild("contactTime").getText();
        String sDetails         = oEventElement.getChild("details").getText();
        String sContactMethod   = oEventElement.getChild("contactMethod").getText();
        String sCreatedBy       = oEventElement.getChild("createdBy").getText();
        String sCreatedDT       = oEventElement.getChild("createdDT").getText();
        String sLastModBy       = oEventElement.getChild("lastModBy").getText();
        String sLastModDT       = oEventElement.getChild("lastModDT").getText();
        String sDeleted         = oEventElement.getChild("deleted").getText();
        
        oContactEvent.setUID(sCRMID);
        oContactEvent.setExecutive(ExecutiveImpl.getByUID(sExecutiveUID));
        oContactEvent.setExecutiveName(sExecutiveName);
        oContactEvent.setContactDate(parseDate(sContactDate));
        oContactEvent.setContactTime(parseTime(sContactTime));
        oContactEvent.setContactDetails(sDetails);
        oContactEvent.setContactMethod(sContactMethod);
        oContactEvent.setCreatedBy(UserImpl.getByUID(sCreatedBy));
        oContactEvent.setCreatedDateTime(parseDateTime(sCreatedDT));
        oContactEvent.setLastModBy(UserImpl.getByUID(sLastModBy));
        oContactEvent.setLastModDateTime(parseDateTime(sLastModDT));
        
        // The event is marked deleted only when deleted is exactly "true"; any other text clears
        // the flag.
        if(sDeleted != null && sDeleted.compareTo("true") == 0)
        {
            oContactEvent.setDeleted(true);
        }
        else
        {
            oContactEvent.setDeleted(false);
        }
    }

    /**
     * Values under one second are reported in milliseconds. Otherwise the milliseconds are
     * truncated to whole seconds and shown as H:MM:SS, with hours not padded or capped at 24. For
     * example, 3725400 ms gives 3725 s, which is 1 hour, 2 minutes and 5 seconds, so "1:02:05";
     * 90061000 ms gives "25:01:01".
     */
    public static synchronized String elapsedTimeAsString (long iElapsed)
    {
        if (iElapsed < 1000)
        {
            return iElapsed + " milliseconds";
        }
        else
        {
            long iTimeInSeconds = iElapsed / 1000;
            long iHours = iTimeInSeconds / 3600;
            iTimeInSeconds = iTimeInSeconds - (iHours * 3600);
            long iMinutes = iTimeInSeconds / 60;
            iTimeInSeconds = iTimeInSeconds - (iMinutes * 60);
            long iSeconds = iTimeInSeconds;
            String sMinutes = String.valueOf(iMinutes);
            // Pads a single digit to two, so 5 minutes shows as "05"; the same is done for seconds
            // below.
            if (sMinutes.length() == 1)
            {
                sMinutes = "0" + sMinutes;
            }
            String sSeconds = String.valueOf(iSeconds);
            if (sSeconds.length() == 1)
            {
                sSeconds = "0" + sSeconds;
            }
            
            return iHours + ":" + sMinutes + ":" + sSeconds; 
        }
    }
}
