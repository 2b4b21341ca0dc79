/*
 * Collects the string literals used to build request XML: category codes, root element names,
 * namespace and schema location, and the element and attribute names of the movement messages. The
 * class is package-private, has a private constructor and holds only static final fields. It
 * therefore cannot be instantiated and is reached only through static references from within the
 * package. Because the values become literal tag text, renaming a constant is harmless, but
 * editing a value changes the XML produced.
 */
package com.ralbera.mvmtserviceclient.m001creation;

/**
 *
 * Constants used to build the request XML
 */
class M001Constants {
	
	/**
	 * Private and empty so that no instance can ever be created; the class serves only as a
	 * namespace for the constants.
	 */
	private M001Constants() {

	}

    /* M001 categories */
    static final String M001_BUY = "BUY";
    /**
     * Each category code is a three-letter upper-case string, and the constant name ends in that
     * same code, so a code can be traced back to its constant.
     */
    static final String M001_SEL = "SEL";
    static final String M001_AIN = "AIN";
    static final String M001_AOU = "AOU";
    static final String M001_DEP = "DEP";
    static final String M001_WDL = "WDL";
    static final String M001_CTF = "CTF";
    static final String M001_PBM = "PBM";
    static final String M001_PCI = "PCI";
    static final String M001_PLI = "PLI";
    static final String M001_PMS = "PMS";
    static final String M001_RBI = "RBI";
    static final String M001_RCI = "RCI";
    static final String M001_RDV = "RDV";
    static final String M001_RMS = "RMS";
    static final String M001_CCL = "CCL";
    static final String M001_CRT = "CRT";
    static final String M001_SPL = "SPL";
    static final String M001_CON = "CON";
    static final String M001_CBL = "CBL";
    static final String M001_FFO = "FFO";
    static final String M001_FFC = "FFC";
    static final String M001_OPN = "OPN";
    static final String M001_CLS = "CLS";
    
    /* M005 categories */
    static final String M005_POS = "POS";
	   
    /**
     * These fill the encoding and version of the XML declaration. If the document bytes were
     * written in another encoding, the declaration would describe them wrongly.
     */
    static final String XML_ENCODING = "UTF-8";
    static final String XML_VERSION = "1.0";
    
	/* Root elements */
    static final String M001_ROOT = "M001";
    /**
     * Root element names for the M001, M005, M006, M007 and M008 messages; the constant chosen
     * becomes the document's top-level element name.
     */
    static final String M005_ROOT = "M005";
    static final String M006_ROOT = "M006";
    static final String M007_ROOT = "M007";
    static final String M008_ROOT = "M008";
    
    /* Namespace and schema */
    static final String M2_NAMESPACE = "m2";
    /**
     * This is the namespace URI bound to the m2 prefix. The schema location value is the namespace
     * URI and the schema path separated by a space, which is the pair form that xsi:schemaLocation
     * expects.
     */
    static final String M2_NAMESPACE_URL = "http://www.ns-provider.example";
    static final String M2_SCHEMA_LOCATION = "http://www.ns-provider.example http://www.ns-provider.example/schemas/RequestSchema.xsd";
    
    /* Interchange elements and attributes */
    static final String TOKEN = "tkn";                  /* USER token */
    static final String UID = "mvmtUid"; /* GUID of movement */
    static final String HLD_CPT1 = "hldCpt1";
    static final String HLD_CPT2 = "hldCpt2";
    static final String HLD_ID = "hldId";
    static final String REFERRED_HLD_ID = "refHld";
    static final String CTLR_OWNR = "ctlrOwnr";
    static final String CTLR_ACCT = "ctlrAcct";
    static final String ACCT_EXT_REF = "acctExtRef";
    static final String ACCT_CODE = "acctCode";
    /**
     * CCY_TAG and CCY_ATTR share the value ccy, one for the element name and one for the attribute
     * name. Changing either one alone makes the element and the attribute diverge.
     */
    static final String CCY_TAG = "ccy";                	/* Main entry currency code as a tag */
    static final String TRD_CCY_TAG = "trdCcy";	/* Optional Trade currency code */
    static final String CCY_ATTR = "ccy";                		/* Currency code attribute */
    static final String ASSET = "asst";
    static final String ASSET_IDS = "asstIDs";
    static final String ASSET_REF = "asstRef";
    static final String REF_TYPE = "refType";
    static final String EFF_DATE = "effDt";
    static final String SETTLE_DATE = "settleDt";
    static final String GR_AMT = "grAmt";
    static final String NET_AMT = "netAmt";

    static final String CHRGCPT = "chrgCpt";
    static final String CHRGGRP = "chrgGp";
    static final String CHRGUID = "chrgUid";

    static final String CTGY = "ctgy";

    static final String CTGYID = "ctgyID";

    static final String CTGYAMT = "ctgyAmt";
    static final String QTY = "qty";
    static final String PRICE = "prc";
    
    static final String GR_TRADE_AMT = "grTrdAmt";  /* Optional Gross Trade amount */
    static final String PORTFOLIO = "ptfl";         /* Portfolio name */
    static final String HOLDINGUID = "hldgID";      /* Holding GUID */
    static final String AMOUNT_SCHEME_ATTR = "amtScheme";
    static final String RESULT_AMT = "rsltAmt";     /* Results amount (for corp actions) */
    static final String RESULT_QTY = "rsltQty";     /* Results quantity (for corp actions) */
    static final String MVMT_HEADER = "mvmtHdr";	/* Movement Header */
    static final String MVMT_TYPE = "mvmtTp";	/* Deal Type */
    static final String MVMT_SOURCE = "mvmtSrc";	/* Movement Source */
    static final String CTLR = "ctlr";
    static final String CTLRMVMTREF = "ctlrMvmtRef";
    static final String COMMENT = "cmt";		    /* Movement Comment */
    static final String REFERRED_ASSET = "refAsst"; 
    static final String REFERRED_ASSETIDS = "refAsstIDs"; 
    static final String TAX_ANALYSIS = "taxAnalysis";
    static final String FRACTION_QTY = "frctnQty";	/* Fractional Quantity */
    static final String ALLOW_SHORT = "allowShort";			/* Allow for short positions */
    static final String BATCH_PARAMETER = "batchParam";	/* Batch reference */
    static final String CREATE_USER = "createUser";	/* Create user */
    static final String CALC_NO_PL = "calcNoPL";			/* Recalc portfolio without p&L */
    static final String LOCAL_STATE = "zzLocalState";				/* Special processing flags */
    static final String LOCAL_REF = "zzRef";
    static final String LOCAL_VAL = "zzVal";

    static final String EXT_SYS = "extSys";	
    static final String EXT_SYS_ID = "extSysID";
    static final String EXT_SYS_REF = "extSysRef";
    static final String HLD_POS = "hldPos";

    /**
     * GR_VAL and NET_VAL (grVal, netVal) are separate tags from GR_AMT and NET_AMT (grAmt,
     * netAmt). The pairs are not interchangeable, so using the wrong constant produces a different
     * element.
     */
    static final String GR_VAL = "grVal";
    static final String NET_VAL = "netVal";
    
    // elements specific to the M001 message
    static final String ACTION_GROUP = "actionGroup";
    static final String STATUS = "status";
    static final String TYPE_OVERRIDE = "typeOverride";
    static final String PERFORMANCE_OVERRIDE = "performanceOverride";
    /**
     * The values keep the spelling supercede. They are emitted verbatim as tag names, so
     * correcting the spelling would change the XML produced.
     */
    static final String SUPERCEDE_HMC_UID = "supercedeHldgMvmtCompId";
	static final String SUPERCEDE_MVMT_HDR_UID = "supercedeMvmtHeaderId";
    static final String SUPERCEDE_PERCENTAGE = "supercedePercentOriginating";
    static final String COST_INDICATOR = "costIndicator";
    static final String EFFECTIVE_MARKET_PRICE = "effectiveMarketPrice";
    static final String COST_BASE_DATE = "costBaseDt";	
    
    // corp action uid
    static final String CORPORATE_ACTION_UID = "corporateActionUid";
}
