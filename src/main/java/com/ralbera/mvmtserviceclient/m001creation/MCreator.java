/*
 * Builds an XML request document with JDOM and returns it as pretty-printed text. generateRootNode
 * creates the namespaced root and the Document, and must run before the other instance builders,
 * since they and the add and set methods work on moRootNode; elements therefore appear in the
 * output in the order the methods are called. Most builders assemble one child tree from M001
 * value objects through shared helpers for holding IDs, quantities, amounts and dates. The public
 * setters afterwards patch nodes already present under mvmtHdr, mvmtSrc or hldCpt1. Numbers and
 * dates pass through two shared static formatters, each used under synchronization.
 */
package com.ralbera.mvmtserviceclient.m001creation;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class MCreator
{
	/**
	 * Null until generateRootNode runs; getXML reports that state as an empty string and
	 * getDocument as null.
	 */
	private Document moXMLDocument;
	/**
	 * The node the instance builders append to. setRootNode can point it elsewhere without
	 * touching moXMLDocument, so later additions show in getXML only if the new node belongs to
	 * that document.
	 */
	private Element moRootNode;
	/**
	 * Pretty format puts each element on its own indented line; one outputter is shared by all
	 * instances.
	 */
	private static XMLOutputter moOutputter = new XMLOutputter(Format.getPrettyFormat());
	/**
	 * Formats the date part only, in the JVM default time zone; SimpleDateFormat keeps mutable
	 * state, hence the synchronized block in generateDateNode.
	 */
	private static DateFormat moFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Up to eight decimals, no grouping, trailing zeros dropped: 2.0 gives "2", 1234.5 gives
	 * "1234.5", 1.123456789 rounds (half-even by default) to "1.12345679", and 0.000000001 to "0".
	 * The decimal separator comes from the default locale. All access goes through the
	 * synchronized formatDoubleValue.
	 */
	private static NumberFormat moNbrFormat = new DecimalFormat("#.########");

	public MCreator()
	{
	}

	/**
	 * Serializes the whole Document rather than just the root, so the XML declaration is included;
	 * returns an empty string until generateRootNode has run.
	 */
	public String getXML()
	{

		if (moXMLDocument != null)
		{
			return moOutputter.outputString(moXMLDocument);
		}

		return "";
	}
	
	public Document getDocument()
	{
		return moXMLDocument;
	}
	

	public void setRootNode(Element roRootNode)
	{
		moRootNode = roRootNode;
	}

	public Element getRootNode()
	{
		return moRootNode;
	}

	/**
	 * Appends as the last child of the current root; a root must have been created or set first.
	 */
	public void addElement(Element loElement)
	{
		moRootNode.addContent(loElement);
	}

	/**
	 * Stores a reference/value pair as a zzLocalState element with zzRef and zzVal children; a
	 * null value yields an empty zzVal. Duplicate references are not merged, each call adds
	 * another element.
	 */
	public void addLocalReference(String sReference, String sValue)
	{
		Element oLocalRefNode = new Element("zzLocalState");

		generateStringNode(oLocalRefNode, "zzRef", sReference);
		generateStringNode(oLocalRefNode, "zzVal", sValue);

		moRootNode.addContent(oLocalRefNode);
	}

	/**
	 * Removes every zzLocalState child directly under the root, whatever its zzRef.
	 */
	public void removeLocalReferences()
	{
		moRootNode.removeChildren("zzLocalState");
	}

	/**
	 * Removes only the zzLocalState children whose zzRef text equals sReference exactly,
	 * case-sensitive.
	 */
	public void removeLocalReferences(String sReference)
	{
		// JDOM returns a live list, so each removeContent below also shrinks this list.
		List oList = moRootNode.getChildren("zzLocalState"); 
		
		// Walking backwards keeps the indexes of entries not yet visited valid after a removal; a
		// forward loop would skip the element that slides into a removed slot.
		for (int iLoop = oList.size() - 1; iLoop >= 0; iLoop--)
		{
			Element oElement = (Element)oList.get(iLoop); 
			
			if (oElement.getChildText("zzRef").equals(sReference))
			{
				moRootNode.removeContent(oElement);
			}
		}
	}

	/**
	 * The analysis object attaches its own nodes to the root.
	 */
	public void addTaxAnalysis(M001TaxAnalysis oAnalysis)
	{
		oAnalysis.addToParent(moRootNode);
	}

	/**
	 * Writes the literal text "true" or "false", the same strings Boolean.toString gives.
	 */
	private void setNodeValue(Element oNode, boolean bValue)
	{
		if (bValue)
		{
			oNode.setText("true");
		}
		else
		{
			oNode.setText("false");
		}
	}

	/**
	 * Updates allowShort in place when present, else appends it as the last child of mvmtHdr.
	 * Expects a header built by one of the generateMvmtHeaderNode methods; with no root the call
	 * does nothing.
	 */
	public void setAllowShort(boolean bAllowShort)
	{
		if (moRootNode != null)
		{
			Element oNode = moRootNode.getChild("mvmtHdr").getChild("allowShort");
			if (oNode != null)
			{
				setNodeValue(oNode, bAllowShort);
			}
			else
			{
				oNode = new Element("allowShort");
				setNodeValue(oNode, bAllowShort);

				moRootNode.getChild("mvmtHdr").addContent(oNode);
			}
		}
	}

	/**
	 * Overwrites an existing batchParam even with an empty id, but creates one only for a
	 * non-empty id, so "" on a source without batchParam leaves the tree unchanged. Expects
	 * mvmtSrc from generateMvmtSourceNode. The creation branch calls id.length(), so the id must
	 * not be null when the node is missing.
	 */
	public void setBatchParameterId(String id)
	{
		if (moRootNode != null)
		{
			Element oNode = moRootNode.getChild("mvmtSrc").getChild("batchParam");
			if (oNode != null)
			{
				oNode.setText(id);
			}
			else if (id.length() > 0)
			{
				oNode = new Element("batchParam");
				oNode.setText(id);

				moRootNode.getChild("mvmtSrc").addContent(oNode);
			}
		}
	}

	/**
	 * Same update-or-append logic as setAllowShort, applied to calcNoPL; the boolean, whatever its
	 * parameter name, becomes the calcNoPL text.
	 */
	public void setNoPandL(boolean bAllowShort)
	{
		if (moRootNode != null)
		{
			Element oNode = moRootNode.getChild("mvmtHdr").getChild("calcNoPL");
			if (oNode != null)
			{
				setNodeValue(oNode, bAllowShort);
			}
			else
			{
				oNode = new Element("calcNoPL");
				setNodeValue(oNode, bAllowShort);

				moRootNode.getChild("mvmtHdr").addContent(oNode);
			}
		}
	}

	/**
	 * Replaces any earlier document: creates the root with prefix m2 in the request namespace,
	 * declares the xsi namespace, sets xsi:schemaLocation to the namespace and schema pair, then
	 * wraps the root in a new Document. Content built before this call no longer reaches getXML.
	 */
	protected void generateRootNode(String sTag)
	{		
		moRootNode = new Element(sTag, "m2", "http://www.vendor.example");
		Namespace oXSINS = Namespace.getNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");

		moRootNode.addNamespaceDeclaration(oXSINS);
		moRootNode.setAttribute("schemaLocation", "http://www.vendor.example http://www.vendor.example/schemas/M2RequestSchema.xsd", oXSINS);

		moXMLDocument = new Document(moRootNode);
	}

	/**
	 * Adds an empty tkn element followed by m2xmlReleaseNo with fixed text; the two are siblings
	 * under the root, not nested.
	 */
	protected void generateTokenNode()
	{
		Element oToken = new Element("tkn");
		moRootNode.addContent(oToken);

		Element oRelease = new Element("m2xmlReleaseNo");
		oRelease.setText("020");

		moRootNode.addContent(oRelease);
	}

	/**
	 * Minimal header: an mvmtTp attribute and a cmt child. Appends it to the root and also returns
	 * it so callers can add further children.
	 */
	protected Element generateMvmtHeaderNode(String sMvmtType, String sComment)
	{
		Element oHeader = new Element("mvmtHdr");

		// set the attribute
		oHeader.setAttribute("mvmtTp", sMvmtType);

		Element oComment = new Element("cmt");
		oComment.setText(sComment);

		oHeader.addContent(oComment);
		moRootNode.addContent(oHeader);
		
		return oHeader;
	}

	/**
	 * Children go in the order cmt, actionGroup, status, typeOverride, performanceOverride. The
	 * four optional elements are always written, left empty when their argument is null, so the
	 * header always has the same element set.
	 */
	protected Element generateMvmtHeaderNode(String sMvmtType, String sActionGroup, String sMovementStatus, String sTypeOverride, String sPerformanceOverride, String sComment)
	{
		Element oHeader = new Element("mvmtHdr");

		// set the attribute
		oHeader.setAttribute("mvmtTp", sMvmtType);

		Element oComment = new Element("cmt");
		oComment.setText(sComment);

		oHeader.addContent(oComment);
		
		
		Element oAg = new Element("actionGroup");
		if(sActionGroup != null) oAg.setText(sActionGroup);                
		oHeader.addContent(oAg);
		
		Element oStatus = new Element("status");
		if(sMovementStatus != null) oStatus.setText(sMovementStatus);                
		oHeader.addContent(oStatus);
		
		Element oTypeOverride = new Element("typeOverride");
		if(sTypeOverride != null) oTypeOverride.setText(sTypeOverride);                
		oHeader.addContent(oTypeOverride);
		
		Element oPerformanceOverride = new Element("performanceOverride");
		if(sPerformanceOverride != null) oPerformanceOverride.setText(sPerformanceOverride);                
		oHeader.addContent(oPerformanceOverride);
				
		moRootNode.addContent(oHeader);
		
		return oHeader;
	}
	
	/**
	 * Like the two-argument form plus an mvmtUid child placed after cmt.
	 */
	protected Element generateMvmtHeaderNode(String sMvmtType, String sComment, String mvmtUid)
	{
		Element oHeader = new Element("mvmtHdr");

		// set the attribute
		oHeader.setAttribute("mvmtTp", sMvmtType);

		Element oComment = new Element("cmt");
		oComment.setText(sComment);

		oHeader.addContent(oComment);
		
		Element uidNode = new Element("mvmtUid");
		uidNode.setText(mvmtUid);
		oHeader.addContent(uidNode);

		moRootNode.addContent(oHeader);
		
		return oHeader;
	}
	
	/**
	 * Builds the full header through the seven-argument overload, then appends corporateActionUid
	 * only when the string parses to a positive long: "0" or "-5" add nothing, "42" adds the node,
	 * and a non-numeric value throws NumberFormatException from Long.parseLong after the header is
	 * already attached to the root.
	 */
	protected Element generateMvmtHeaderNode(String sMvmtType, String sActionGroup, String sMovementStatus, String sTypeOverride, String sPerformanceOverride, String sComment, String mvmtUid, String corporateActionUid)
	{
		Element oMvmtHdr = generateMvmtHeaderNode(sMvmtType, sActionGroup, sMovementStatus, sTypeOverride, sPerformanceOverride, sComment, mvmtUid) ;
		if(corporateActionUid != null && corporateActionUid.length() > 0)
		{
			if(Long.parseLong(corporateActionUid) > 0)
			{
				Element caUidNode = new Element("corporateActionUid");
				caUidNode.setText(corporateActionUid);
				oMvmtHdr.addContent(caUidNode);
			}
			
		}
		return oMvmtHdr;
	}
	
	/**
	 * Same as the six-argument form with mvmtUid inserted between cmt and actionGroup, giving cmt,
	 * mvmtUid, actionGroup, status, typeOverride, performanceOverride.
	 */
	protected Element generateMvmtHeaderNode(String sMvmtType, String sActionGroup, String sMovementStatus, String sTypeOverride, String sPerformanceOverride, String sComment, String mvmtUid)
	{
		Element oHeader = new Element("mvmtHdr");

		// set the attribute
		oHeader.setAttribute("mvmtTp", sMvmtType);

		Element oComment = new Element("cmt");
		oComment.setText(sComment);

		oHeader.addContent(oComment);
		
		Element uidNode = new Element("mvmtUid");
		uidNode.setText(mvmtUid);
		oHeader.addContent(uidNode);
		
		Element oAg = new Element("actionGroup");
		if(sActionGroup != null) oAg.setText(sActionGroup);                
		oHeader.addContent(oAg);
		
		Element oStatus = new Element("status");
		if(sMovementStatus != null) oStatus.setText(sMovementStatus);                
		oHeader.addContent(oStatus);
		
		Element oTypeOverride = new Element("typeOverride");
		if(sTypeOverride != null) oTypeOverride.setText(sTypeOverride);                
		oHeader.addContent(oTypeOverride);
		
		Element oPerformanceOverride = new Element("performanceOverride");
		if(sPerformanceOverride != null) oPerformanceOverride.setText(sPerformanceOverride);                
		oHeader.addContent(oPerformanceOverride);

		moRootNode.addContent(oHeader);
		
		return oHeader;
	}
	

	/**
	 * Builds the minimal header and then lets a non-null M001MvmtInfo add its extra children to
	 * it.
	 */
	protected void generateMvmtHeaderNode(String sMvmtType, String sComment, M001MvmtInfo oInfo)
	{
		Element oMvmtHdr = generateMvmtHeaderNode(sMvmtType, sComment);

		if (oInfo != null)
		{
			oInfo.addAdditionalInfo(oMvmtHdr);
		}
	}

	/**
	 * Six-argument header plus optional extra children from oInfo, which receives the header
	 * element after it is already attached to the root.
	 */
	protected void generateMvmtHeaderNode(String sMvmtType, String sActionGroup, String sMovementStatus, String sTypeOverride, String sPerformanceOverride, String sComment, M001MvmtInfo oInfo)
	{
		Element oMvmtHdr = generateMvmtHeaderNode(sMvmtType, sActionGroup, sMovementStatus, sTypeOverride, sPerformanceOverride, sComment);

		if (oInfo != null)
		{
			oInfo.addAdditionalInfo(oMvmtHdr);
		}
	}

	/**
	 * Writes ctlr, ctlrMvmtRef and createUser in that order; a null source still yields all three,
	 * empty. An extSys block, when the source carries one, is appended to the root after mvmtSrc
	 * as its sibling, not inside it.
	 */
	protected void generateMvmtSourceNode(M001MvmtSource oSource)
	{
		Element oMvmtSource = new Element("mvmtSrc");

		Element oCtlr = new Element("ctlr");
		oMvmtSource.addContent(oCtlr);

		Element oRef = new Element("ctlrMvmtRef");
		oMvmtSource.addContent(oRef);

		if (oSource != null)
		{
			oCtlr.setText(oSource.getController());
			oRef.setText(oSource.getMvmtRef());
		}

		Element oUser = new Element("createUser");
		if (oSource != null)
			oUser.setText(oSource.getCreateUser());
		oMvmtSource.addContent(oUser);

		moRootNode.addContent(oMvmtSource);

		if (oSource != null && oSource.getExtSys() != null)
			generateExternalSysNode(oSource.getExtSys());
	}

	/**
	 * Always writes both extSysID and extSysRef, empty when oSource is null, and attaches the
	 * block directly to the root.
	 */
	protected void generateExternalSysNode(M001ExternalSys oSource)
	{
		Element oMvmtSource = new Element("extSys");

		Element id = new Element("extSysID");
		oMvmtSource.addContent(id);

		Element oRef = new Element("extSysRef");
		oMvmtSource.addContent(oRef);

		if (oSource != null)
		{
			id.setText(oSource.getExtSysId());
			oRef.setText(oSource.getExtSysRef());
		}

		moRootNode.addContent(oMvmtSource);
	}

	/**
	 * Shortest investment form: forwards with no FX details, empty supersession UIDs and cost
	 * indicator, zero prices and no cost base date, so none of the optional trailing nodes appear.
	 */
	protected void generateInvestmentHldgCpt(
		String sHldgCptTag,
		M001HoldingID oHoldingID,
		String sAmtScheme,
		Date oEffectiveDate,
		Date oSettleDate,
		M001Quantity oQty,
		M001CurrencyValue oPrice,
		M001CurrencyValue oGrossTradeVal,
		M001CurrencyValue oGrossVal,
		M001CurrencyValue oNetVal,
		M001Quantity oResultQty,
		M001CurrencyValue oResultVal,
		M001Quantity oFractionQty)
	{
		generateInvestmentHldgCpt(sHldgCptTag, oHoldingID, sAmtScheme, oEffectiveDate, oSettleDate, oQty, oPrice, oGrossTradeVal, oGrossVal, oNetVal, oResultQty, oResultVal, oFractionQty, 
			null, "", "", "", 0, 0, null);
	}

	/**
	 * Adds a cost indicator and cost base date. The int becomes text by concatenation, so even 0
	 * gives "0", a non-empty string, and the costIndicator node is always written.
	 */
	protected void generateInvestmentHldgCpt(
		String sHldgCptTag,
		M001HoldingID oHoldingID,
		String sAmtScheme,
		Date oEffectiveDate,
		Date oSettleDate,
		M001Quantity oQty,
		M001CurrencyValue oPrice,
		M001CurrencyValue oGrossTradeVal,
		M001CurrencyValue oGrossVal,
		M001CurrencyValue oNetVal,
		M001Quantity oResultQty,
		M001CurrencyValue oResultVal,
		M001Quantity oFractionQty,
		Date costBaseDate, 
		int costIndicator)
	{
		generateInvestmentHldgCpt(sHldgCptTag, oHoldingID, sAmtScheme, oEffectiveDate, oSettleDate, oQty, oPrice, oGrossTradeVal, oGrossVal, oNetVal, oResultQty, oResultVal, oFractionQty, 
			null, "", costIndicator + "", "", 0, 0, costBaseDate);
	}

	/**
	 * Builds one holding component under sHldgCptTag in a fixed order: hldId, effDt, settleDt,
	 * qty, prc, grTrdAmt, grAmt, netAmt, then the optional rsltQty, rsltAmt, frctnQty,
	 * hldFxFwdDetails, supersession fields, effectiveMarketPrice, costIndicator and costBaseDt.
	 * Date nodes are always present, empty when null; quantity and amount nodes are skipped when
	 * their object is null.
	 */
	protected void generateInvestmentHldgCpt(
		String sHldgCptTag,
		M001HoldingID oHoldingID,
		String sAmtScheme,
		Date oEffectiveDate,
		Date oSettleDate,
		M001Quantity oQty,
		M001CurrencyValue oPrice,
		M001CurrencyValue oGrossTradeVal,
		M001CurrencyValue oGrossVal,
		M001CurrencyValue oNetVal,
		M001Quantity oResultQty,
		M001CurrencyValue oResultVal,
		M001Quantity oFractionQty, 
		M001FXFwdDetails oFXFwdDetails,
		String supercededMovementUID,
		String costIndicator,
		String supercededHMCUID,
		double effectiveMarketPrice,
		double supercessionPercentageOriginal,
		Date costBaseDate)
	{
		Element oHldCpt = new Element(sHldgCptTag);

		// The amtScheme attribute is set only for a non-empty scheme; null and "" both omit it.
		if ((sAmtScheme != null) && !sAmtScheme.equals(""))
		{
			oHldCpt.setAttribute("amtScheme", sAmtScheme);
		}

		generateHoldingID("hldId", oHldCpt, oHoldingID);
		generateDateNode(oHldCpt, "effDt", oEffectiveDate);
		generateDateNode(oHldCpt, "settleDt", oSettleDate);
		generateQtyNode(oHldCpt, "qty", oQty);
		generateValueNode(oHldCpt, "prc", oPrice);
		generateValueNode(oHldCpt, "grTrdAmt", oGrossTradeVal);
		generateValueNode(oHldCpt, "grAmt", oGrossVal);
		generateValueNode(oHldCpt, "netAmt", oNetVal);
		if (oResultQty != null)
			generateQtyNode(oHldCpt, "rsltQty", oResultQty);
		if (oResultVal != null)
			generateValueNode(oHldCpt, "rsltAmt", oResultVal);

		if (oFractionQty != null)
		{
			generateQtyNode(oHldCpt, "frctnQty", oFractionQty);
		}
		
		
	
		// The FX block writes fxFwdTp, exchRt and spotRt only when non-blank and the two amounts
		// only when non-null, so an FX object with nothing set yields an empty hldFxFwdDetails
		// element.
		if (oFXFwdDetails != null)
		{
			Element oFXFwdDetailsNode = new Element("hldFxFwdDetails");
	
			generateChildNodeValueOnly(oFXFwdDetailsNode, "fxFwdTp", oFXFwdDetails.getFxFwdTp());
			generateValueNode(oFXFwdDetailsNode, "primeFxAmt", oFXFwdDetails.getPrimaryCurrencyAmount());
			generateValueNode(oFXFwdDetailsNode, "secondFxAmt", oFXFwdDetails.getSecondaryCurrencyAmount());
			generateChildNodeValueOnly(oFXFwdDetailsNode, "exchRt", oFXFwdDetails.getExchangeRate());
			generateChildNodeValueOnly(oFXFwdDetailsNode, "spotRt", oFXFwdDetails.getSpotRate());
	
			if(oFXFwdDetails.getTradeDate() != null)
				generateDateNode(oFXFwdDetailsNode, "tradeDt", oFXFwdDetails.getTradeDate());
			if(oFXFwdDetails.getValueDate() != null)
				generateDateNode(oFXFwdDetailsNode, "valueDt", oFXFwdDetails.getValueDate());
		
			oHldCpt.addContent(oFXFwdDetailsNode);				
		}
		
		if(supercededMovementUID != null && supercededMovementUID.length() > 0) 
		{
			generateStringNode(oHldCpt, "supercedeMvmtHeaderId", supercededMovementUID);
		}
		if(supercededHMCUID != null && supercededHMCUID.length() > 0) 
		{
			generateStringNode(oHldCpt, "supercedeHldgMvmtCompId", supercededHMCUID);
		}
		// These doubles use plain string concatenation, not formatDoubleValue: 50 prints as "50.0"
		// and 1e-7 as "1.0E-7", unlike the amount nodes. A value of zero means the node is left
		// out.
		if(supercessionPercentageOriginal !=0) 
		{
			generateStringNode(oHldCpt, "supercedePercentOriginating", supercessionPercentageOriginal + "");
		}
		if(effectiveMarketPrice !=0) 
		{
			generateStringNode(oHldCpt, "effectiveMarketPrice", effectiveMarketPrice + "");
		}
		if(costIndicator != null && costIndicator.length() > 0) 
		{
			generateStringNode(oHldCpt, "costIndicator", costIndicator + "");
		}		
		if(costBaseDate != null)
		{
			generateDateNode(oHldCpt, "costBaseDt", costBaseDate);
		}
 
		// Appended only after all its children are built, so the component joins the tree
		// complete.
		moRootNode.addContent(oHldCpt);
		
	}

	/**
	 * Cash component without a settlement date: hldId and effDt always, grTrdAmt and rsltAmt only
	 * when given, grAmt and netAmt whenever non-null.
	 */
	protected void generateCashHldgCpt(
		String sHldgCptTag,
		M001HoldingID oHoldingID,
		String sCashAmtScheme,
		Date oEffectiveDate,
		M001CurrencyValue oGrossTradeVal,
		M001CurrencyValue oGrossVal,
		M001CurrencyValue oNetVal,
		M001CurrencyValue oResultVal)
	{
		Element oHldCpt = new Element(sHldgCptTag);

		if ((sCashAmtScheme != null) && !sCashAmtScheme.equals(""))
		{
			oHldCpt.setAttribute("amtScheme", sCashAmtScheme);
		}

		generateHoldingID("hldId", oHldCpt, oHoldingID);
		generateDateNode(oHldCpt, "effDt", oEffectiveDate);
		if (oGrossTradeVal != null)
		{
			generateValueNode(oHldCpt, "grTrdAmt", oGrossTradeVal);
		}
		generateValueNode(oHldCpt, "grAmt", oGrossVal);
		generateValueNode(oHldCpt, "netAmt", oNetVal);
		if (oResultVal != null)
		{
			generateValueNode(oHldCpt, "rsltAmt", oResultVal);
		}
		moRootNode.addContent(oHldCpt);
	}

	/**
	 * Same as the overload above with a settleDt node, always present, between effDt and the
	 * amounts.
	 */
	protected void generateCashHldgCpt(
		String sHldgCptTag,
		M001HoldingID oHoldingID,
		String sCashAmtScheme,
		Date oEffectiveDate,
		Date oSettleDate,
		M001CurrencyValue oGrossTradeVal,
		M001CurrencyValue oGrossVal,
		M001CurrencyValue oNetVal,
		M001CurrencyValue oResultVal)
	{
		Element oHldCpt = new Element(sHldgCptTag);

		if ((sCashAmtScheme != null) && !sCashAmtScheme.equals(""))
		{
			oHldCpt.setAttribute("amtScheme", sCashAmtScheme);
		}

		generateHoldingID("hldId", oHldCpt, oHoldingID);
		generateDateNode(oHldCpt, "effDt", oEffectiveDate);
		generateDateNode(oHldCpt, "settleDt", oSettleDate);
		if (oGrossTradeVal != null)
		{
			generateValueNode(oHldCpt, "grTrdAmt", oGrossTradeVal);
		}
		generateValueNode(oHldCpt, "grAmt", oGrossVal);
		generateValueNode(oHldCpt, "netAmt", oNetVal);
		if (oResultVal != null)
		{
			generateValueNode(oHldCpt, "rsltAmt", oResultVal);
		}
		moRootNode.addContent(oHldCpt);
	}

	/**
	 * Cash component that can also carry a refAsst string and a refAsstIDs list, each written only
	 * when non-empty. grTrdAmt has no explicit null check here, and generateValueNode skips a null
	 * value on its own.
	 */
	protected void generateCashHldgCptWithAssetRef(
		String sHldgCptTag,
		M001HoldingID oHoldingID,
		String sCashAmtScheme,
		Date oEffectiveDate,
		M001CurrencyValue oGrossTradeVal,
		M001CurrencyValue oGrossVal,
		M001CurrencyValue oNetVal,
		M001CurrencyValue oResultVal,
		String sRefAssetID,
		List oAssetRefs)
	{
		Element oHldCpt = new Element(sHldgCptTag);

		if ((sCashAmtScheme != null) && !sCashAmtScheme.equals(""))
		{
			oHldCpt.setAttribute("amtScheme", sCashAmtScheme);
		}

		generateHoldingID("hldId", oHldCpt, oHoldingID);
		generateDateNode(oHldCpt, "effDt", oEffectiveDate);
		generateValueNode(oHldCpt, "grTrdAmt", oGrossTradeVal);
		generateValueNode(oHldCpt, "grAmt", oGrossVal);
		generateValueNode(oHldCpt, "netAmt", oNetVal);
		if (oResultVal != null)
		{
			generateValueNode(oHldCpt, "rsltAmt", oResultVal);
		}
		if ((sRefAssetID != null) && !sRefAssetID.equals(""))
		{
			generateStringNode(oHldCpt, "refAsst", sRefAssetID);
		}
		if ((oAssetRefs != null) && !oAssetRefs.isEmpty())
		{
			generateAssetIDList(oHldCpt, "refAsstIDs", oAssetRefs);
		}

		moRootNode.addContent(oHldCpt);
	}

	/**
	 * Settlement-date variant of the asset-reference cash component; node order is hldId, effDt,
	 * settleDt, the amounts, rsltAmt, refAsst, refAsstIDs.
	 */
	protected void generateCashHldgCptWithAssetRef(
		String sHldgCptTag,
		M001HoldingID oHoldingID,
		String sCashAmtScheme,
		Date oEffectiveDate,
		Date oSettleDate,
		M001CurrencyValue oGrossTradeVal,
		M001CurrencyValue oGrossVal,
		M001CurrencyValue oNetVal,
		M001CurrencyValue oResultVal,
		String sRefAssetID,
		List oAssetRefs)
	{
		Element oHldCpt = new Element(sHldgCptTag);

		if ((sCashAmtScheme != null) && !sCashAmtScheme.equals(""))
		{
			oHldCpt.setAttribute("amtScheme", sCashAmtScheme);
		}

		generateHoldingID("hldId", oHldCpt, oHoldingID);
		generateDateNode(oHldCpt, "effDt", oEffectiveDate);
		generateDateNode(oHldCpt, "settleDt", oSettleDate);
		generateValueNode(oHldCpt, "grTrdAmt", oGrossTradeVal);
		generateValueNode(oHldCpt, "grAmt", oGrossVal);
		generateValueNode(oHldCpt, "netAmt", oNetVal);
		if (oResultVal != null)
		{
			generateValueNode(oHldCpt, "rsltAmt", oResultVal);
		}
		if ((sRefAssetID != null) && !sRefAssetID.equals(""))
		{
			generateStringNode(oHldCpt, "refAsst", sRefAssetID);
		}
		if ((oAssetRefs != null) && !oAssetRefs.isEmpty())
		{
			generateAssetIDList(oHldCpt, "refAsstIDs", oAssetRefs);
		}

		moRootNode.addContent(oHldCpt);
	}

	/**
	 * A null charge group adds nothing. Otherwise charges are pulled with hasNext and getNext, and
	 * each non-null one becomes a chrgCpt, in iteration order, inside a single chrgGp appended to
	 * the root.
	 */
	protected void generateChargeGroup(M001ChargeGroup oCharges)
	{
		if (oCharges != null)
		{
			Element oChargesNode = new Element("chrgGp");

			String sAmtScheme = oCharges.getAmtScheme();
			if ((sAmtScheme != null) && !sAmtScheme.equals(""))
			{
				oChargesNode.setAttribute("amtScheme", sAmtScheme);
			}

			while (oCharges.hasNext())
			{
				M001Charge oCharge = oCharges.getNext();

				generateCharge(oChargesNode, oCharge);
			}

			moRootNode.addContent(oChargesNode);
		}
	}

	/**
	 * Position source: extSys and ref are always written, empty when oPosSource is null. Unlike
	 * generateMvmtSourceNode, extSys here is a plain text child inside posSrc.
	 */
	protected void generatePosSourceNode(M001PosSource oPosSource)
	{
		Element oPosSrcNode = new Element("posSrc");

		Element oSysNode = new Element("extSys");
		oPosSrcNode.addContent(oSysNode);

		Element oRef = new Element("ref");
		oPosSrcNode.addContent(oRef);

		if (oPosSource != null)
		{
			oSysNode.setText(oPosSource.getExtSys());
			oRef.setText(oPosSource.getRef());
		}

		moRootNode.addContent(oPosSrcNode);
	}

	/**
	 * Holding position snapshot. oPos must not be null, as its getters are called directly. effDt
	 * is always present; each quantity and amount is omitted when its getter returns null. FX
	 * details are written the same way as in the investment component.
	 */
	protected void generateHldgPos(String sHldgPosTag, M005HoldingPos oPos)
	{
		Element oHldPos = new Element(sHldgPosTag);

		String sAmtScheme = oPos.getAmtScheme();
		if ((sAmtScheme != null) && !sAmtScheme.equals(""))
		{
			oHldPos.setAttribute("amtScheme", sAmtScheme);
		}

		generateHoldingID("hldId", oHldPos, oPos.getHoldingID());
		generateDateNode(oHldPos, "effDt", oPos.getEffectiveDate());
		generateQtyNode(oHldPos, "posnQty", oPos.getPosnQty());
		generateQtyNode(oHldPos, "settQty", oPos.getSettQty());
		generateValueNode(oHldPos, "posAmt", oPos.getPosAmt());
		generateValueNode(oHldPos, "availAmt", oPos.getAvailAmt());
		generateValueNode(oHldPos, "mktValAmt", oPos.getMktValAmt());
		generateValueNode(oHldPos, "srcMktValAmt", oPos.getSrcMktValAmt());
		generateValueNode(oHldPos, "accrAmt", oPos.getAccrAmt());
		generateQtyNode(oHldPos, "pendOutQty", oPos.getPendOutQty());
		generateQtyNode(oHldPos, "pendInQty", oPos.getPendInQty());
		generateQtyNode(oHldPos, "pledgeQty", oPos.getPledgeQty());
		if (oPos.getM001FXFwdDetails() != null)
		{
			M001FXFwdDetails oFXFwdDetails = oPos.getM001FXFwdDetails();

			Element oFXFwdDetailsNode = new Element("hldFxFwdDetails");

			generateChildNodeValueOnly(oFXFwdDetailsNode, "fxFwdTp", oFXFwdDetails.getFxFwdTp());
			generateValueNode(oFXFwdDetailsNode, "primeFxAmt", oFXFwdDetails.getPrimaryCurrencyAmount());
			generateValueNode(oFXFwdDetailsNode, "secondFxAmt", oFXFwdDetails.getSecondaryCurrencyAmount());
			generateChildNodeValueOnly(oFXFwdDetailsNode, "exchRt", oFXFwdDetails.getExchangeRate());
			generateChildNodeValueOnly(oFXFwdDetailsNode, "spotRt", oFXFwdDetails.getSpotRate());

			if (oFXFwdDetails.getTradeDate() != null)
				generateDateNode(oFXFwdDetailsNode, "tradeDt", oFXFwdDetails.getTradeDate());

			if (oFXFwdDetails.getValueDate() != null)
				generateDateNode(oFXFwdDetailsNode, "valueDt", oFXFwdDetails.getValueDate());

			oHldPos.addContent(oFXFwdDetailsNode);
		}

		moRootNode.addContent(oHldPos);
	}

	/**
	 * Writes the identity of a holding under sTag. A null holding ID yields an empty element.
	 * Otherwise the order is hldgID and ptfl (each only when non-empty), ctlrOwnr, ctlrAcct,
	 * optional acctExtRef and acctCode, ccy, optional trdCcy, asst, asstIDs, asstDetail.
	 */
	private void generateHoldingID(String sTag, Element oParent, M001HoldingID oHoldingID)
	{
		Element oHldgIDNode = new Element(sTag);

		// Created up front for the branch below; only those later added to oHldgIDNode reach the
		// output.
		Element oOwner = new Element("ctlrOwnr");
		Element oAccount = new Element("ctlrAcct");
		Element oAcctExtRef = new Element("acctExtRef");
		Element oAccountCode = new Element("acctCode");
		Element oCcy = new Element("ccy");
		Element oTrdCcy = new Element("trdCcy");
		Element oAsset = new Element("asst");

		if (oHoldingID != null)
		{
			String sHoldingUID = oHoldingID.getHoldingUID();

			if ((sHoldingUID != null) && !sHoldingUID.equals(""))
			{
				Element oHldUID = new Element("hldgID");
				oHldUID.setText(sHoldingUID);
				oHldgIDNode.addContent(oHldUID);
			}

			String sPortfolio = oHoldingID.getPortfolio();

			if ((sPortfolio != null) && !sPortfolio.equals(""))
			{
				Element oPtfl = new Element("ptfl");
				oPtfl.setText(sPortfolio);
				oHldgIDNode.addContent(oPtfl);
			}

			oOwner.setText(oHoldingID.getOwner());
			oAccount.setText(oHoldingID.getAccountID());
			oCcy.setText(oHoldingID.getCurrency());
			oTrdCcy.setText(oHoldingID.getTradeCurrency());
			oAsset.setText(oHoldingID.getAssetID());

			oHldgIDNode.addContent(oOwner);
			oHldgIDNode.addContent(oAccount);

			// acctCode is tied to acctExtRef: both appear only when the external reference is
			// non-null.
			if (oHoldingID.getMsAcctExtRef() != null)
			{
				oAcctExtRef.setText(oHoldingID.getMsAcctExtRef());
				oAccountCode.setText(oHoldingID.getMsAcctCode());

				oHldgIDNode.addContent(oAcctExtRef);
				oHldgIDNode.addContent(oAccountCode);
			}

			// The sub-account attributes go on ctlrAcct after it has been attached; it is the same
			// element object, so they still appear in the output.
			if (oHoldingID.getSubAccount() != null)
			{
				oAccount.setAttribute("subAcct", oHoldingID.getSubAccountM2Id());
				oAccount.setAttribute("subAcctCode", oHoldingID.getSubAccount());
			}

			oHldgIDNode.addContent(oCcy);

			// Trade currency is written only when it differs from ccy: GBP with GBP omits trdCcy,
			// GBP with USD keeps it. The comparison is on element text and is case-sensitive.
			if (!oTrdCcy.getText().equals(oCcy.getText()))
			{
				oHldgIDNode.addContent(oTrdCcy);
			}

			oHldgIDNode.addContent(oAsset);

			// getAssetRefs must return a list rather than null, since isEmpty is called on it.
			List oAssetList = oHoldingID.getAssetRefs();
			if (!oAssetList.isEmpty())
			{
				generateAssetIDList(oHldgIDNode, "asstIDs", oAssetList);
			}

			M001AssetDetail oDetail = oHoldingID.getAssetDetail();

			if (oDetail != null)
			{
				Element oDetailNode = new Element("asstDetail");

				generateChildNodeValueOnly(oDetailNode, "exch", oDetail.getExchange());
				generateChildNodeValueOnly(oDetailNode, "symbl", oDetail.getSymbol());
				generateChildNodeValueOnly(oDetailNode, "name", oDetail.getName());
				generateChildNodeValueOnly(oDetailNode, "m2ID", oDetail.getM2ID());
				generateChildNodeValueOnly(oDetailNode, "isin", oDetail.getISIN());
				generateChildNodeValueOnly(oDetailNode, "type", oDetail.getType());
				generateChildNodeValueOnly(oDetailNode, "cntry", oDetail.getCountry());
				generateChildNodeValueOnly(oDetailNode, "desc", oDetail.getDescription());

				M001AssetBondDetails oAssetBondDetails = oDetail.getAssetBondDetails();

				// Bond details write dates only when set and text fields only when non-blank.
				if (oAssetBondDetails != null)
				{
					Element oAssetBondDetailsNode = new Element("asstBondDetails");

					if (oAssetBondDetails.getMaturityDate() != null)
						generateDateNode(oAssetBondDetailsNode, "matDate", oAssetBondDetails.getMaturityDate());

					generateChildNodeValueOnly(oAssetBondDetailsNode, "intRate", oAssetBondDetails.getIntRate());
					generateChildNodeValueOnly(oAssetBondDetailsNode, "calcBasis", oAssetBondDetails.getCalcBasis());
					generateChildNodeValueOnly(oAssetBondDetailsNode, "intFreq", oAssetBondDetails.getIntFreq());

					if (oAssetBondDetails.getIntDate() != null)
						generateDateNode(oAssetBondDetailsNode, "intDate", oAssetBondDetails.getIntDate());

					generateChildNodeValueOnly(oAssetBondDetailsNode, "intCcy", oAssetBondDetails.getIntCcy());

					oDetailNode.addContent(oAssetBondDetailsNode);
				}
				
				M001AssetMoneyMarketDetails assetMoneyMarketDetails = oDetail.getAssetMoneyMarketDetails();

				if (assetMoneyMarketDetails != null)
				{
					Element moneyMarketEl = new Element("asstMnyMktDetails");

					generateChildNodeValueOnly(moneyMarketEl, "mnyMktType", assetMoneyMarketDetails.getMoneyMarketType());
					
					// mnyMktTerm is always written, with its termType attribute, even when the
					// term is empty.
					Element moneyMarketTermEl = new Element("mnyMktTerm");
					moneyMarketTermEl.setAttribute("termType", assetMoneyMarketDetails.getMoneyMarketTermType());
					moneyMarketTermEl.setText(assetMoneyMarketDetails.getMoneyMarketTerm());
					moneyMarketEl.addContent(moneyMarketTermEl);
					
					// The amount string must be non-null; an empty string omits mnyMktAmt together
					// with its ccy attribute.
					if(assetMoneyMarketDetails.getMoneyMarketAmount().length() > 0)
					{
						Element moneyMarketAmountEl = new Element("mnyMktAmt");
						moneyMarketAmountEl.setAttribute("ccy", assetMoneyMarketDetails.getMoneyMarketAmountCcy());
						moneyMarketAmountEl.setText(assetMoneyMarketDetails.getMoneyMarketAmount());
						moneyMarketEl.addContent(moneyMarketAmountEl);
					}

					generateChildNodeValueOnly(moneyMarketEl, "intRate", assetMoneyMarketDetails.getInterestRate());
					generateChildNodeValueOnly(moneyMarketEl, "calcBasis", assetMoneyMarketDetails.getCalcBasis());
					generateChildNodeValueOnly(moneyMarketEl, "intFreq", assetMoneyMarketDetails.getInterestFreq());

					if (assetMoneyMarketDetails.getInterestDate() != null)
						generateDateNode(moneyMarketEl, "intDate", assetMoneyMarketDetails.getInterestDate());

					generateChildNodeValueOnly(moneyMarketEl, "mnyMktRef", assetMoneyMarketDetails.getMoneyMarketRef());
					generateChildNodeValueOnly(moneyMarketEl, "mnyMktName", assetMoneyMarketDetails.getMoneyMarketName());
					generateChildNodeValueOnly(moneyMarketEl, "issuer", assetMoneyMarketDetails.getIssuer());
					
					generateChildNodeValueOnly(moneyMarketEl, "intDest", assetMoneyMarketDetails.getInterestDest());

					if (assetMoneyMarketDetails.getMaturityDate() != null)
						generateDateNode(moneyMarketEl, "matDate", assetMoneyMarketDetails.getMaturityDate());
					
					if (assetMoneyMarketDetails.getStartDate() != null)
						generateDateNode(moneyMarketEl, "startDate", assetMoneyMarketDetails.getStartDate());
					
					generateChildNodeValueOnly(moneyMarketEl, "rollover", assetMoneyMarketDetails.getRollover());
					
					oDetailNode.addContent(moneyMarketEl);
				}

				oHldgIDNode.addContent(oDetailNode);
			}
		}

		oParent.addContent(oHldgIDNode);
	}

	/**
	 * Adds nothing when oQty is null; otherwise the text comes from formatDoubleValue, so 100.0 is
	 * written as "100".
	 */
	private void generateQtyNode(Element oParent, String sTag, M001Quantity oQty)
	{
		Element oQtyNode = new Element(sTag);
		if (oQty != null)
		{
			oQtyNode.setText(formatDoubleValue(oQty.getQty()));
			oParent.addContent(oQtyNode);
		}
	}

	private void generateChildNode(Element oParent, String sTag, String sVal)
	{
		Element oNode = new Element(sTag);
		oNode.setText(sVal);
		oParent.addContent(oNode);
	}

	/**
	 * Skips null and whitespace-only values: "  " writes nothing, while " AB " is written with its
	 * spaces kept, since only the test trims.
	 */
	private void generateChildNodeValueOnly(Element oParent, String sTag, String sVal)
	{
		if (sVal != null && !sVal.trim().equals(""))
		{
			generateChildNode(oParent, sTag, sVal);
		}
	}

	/**
	 * One charge as chrgCpt: optional ctgyID, ctgy, ctgyAmt with a ccy attribute and formatted
	 * value, then optional chrgUid. A null charge adds nothing.
	 */
	private void generateCharge(Element oParent, M001Charge oCharge)
	{
		if (oCharge != null)
		{
			Element oChargeNode = new Element("chrgCpt");

			String sChargeID = oCharge.getChargeID();
			if ((sChargeID != null) && !sChargeID.equals(""))
			{
				Element oCatIDNode = new Element("ctgyID");
				oCatIDNode.setText(sChargeID);
				oChargeNode.addContent(oCatIDNode);
			}

			Element oCatNode = new Element("ctgy");
			oCatNode.setText(oCharge.getCharge());
			oChargeNode.addContent(oCatNode);

			Element oCatAmtNode = new Element("ctgyAmt");
			oCatAmtNode.setAttribute("ccy", oCharge.getCurrency());
			oCatAmtNode.setText(formatDoubleValue(oCharge.getValue()));
			oChargeNode.addContent(oCatAmtNode);

			String sChrgUid = oCharge.getChrgUid();
			if ((sChrgUid != null) && !sChrgUid.equals(""))
			{
				Element oChrgUidNode = new Element("chrgUid");
				oChrgUidNode.setText(sChrgUid);
				oChargeNode.addContent(oChrgUidNode);
			}

			oParent.addContent(oChargeNode);
		}
	}

	/**
	 * Every list entry must be an M001AssetRef or the cast throws ClassCastException. Entries keep
	 * list order, each written as asstRef text with a refType attribute.
	 */
	private void generateAssetIDList(Element oParent, String sTag, List oList)
	{
		if ((oList != null) && !oList.isEmpty())
		{
			Element oAssetIDs = new Element(sTag);

			for (int iLoop = 0; iLoop < oList.size(); iLoop++)
			{
				M001AssetRef oRef = (M001AssetRef) oList.get(iLoop);

				Element oID = new Element("asstRef");
				oID.setText(oRef.getAssetRef());
				oID.setAttribute("refType", oRef.getRefType());

				oAssetIDs.addContent(oID);
			}

			oParent.addContent(oAssetIDs);
		}
	}

	/**
	 * Unlike generateChildNodeValueOnly, always adds the element; a null value leaves it empty
	 * rather than omitting it. Public and static, so it can be called without an instance.
	 */
	public static void generateStringNode(Element oParent, String sTag, String sValue)
	{
		Element oNode = new Element(sTag);

		if (sValue != null)
		{
			oNode.setText(sValue);
		}

		oParent.addContent(oNode);
	}

	/**
	 * A null value adds nothing. Otherwise the currency becomes the ccy attribute and the amount
	 * goes through formatDoubleValue, so GBP and 12.50 give ccy="GBP" and text "12.5".
	 */
	public static void generateValueNode(Element oParent, String sTag, M001CurrencyValue oValue)
	{
		if (oValue != null)
		{
			Element oValueNode = new Element(sTag);
			oValueNode.setAttribute("ccy", oValue.getCurrency());
			oValueNode.setText(formatDoubleValue(oValue.getValue()));

			oParent.addContent(oValueNode);
		}
	}

	/**
	 * Always adds the element, left empty for a null date, so date nodes keep their place in the
	 * fixed child order.
	 */
	public static void generateDateNode(Element oParent, String sDateTag, Date oDate)
	{
		// create the node
		Element oDateNode = new Element(sDateTag);

		// add the value
		if (oDate != null)
		{
			// The shared static SimpleDateFormat is not thread-safe, so, like the number
			// formatter, this call is synchronized; output is like "2020-03-07", with no time
			// part.
			synchronized (moFormat)
			{
				oDateNode.setText(moFormat.format(oDate));
			}
		}

		// add the node
		oParent.addContent(oDateNode);
	}

	/**
	 * Sets qty and prc on the first hldCpt1 child of the root, creating them if missing; does
	 * nothing when there is no hldCpt1. oQty and oVal must not be null.
	 */
	public void addQtyandPrice(M001Quantity oQty, M001CurrencyValue oVal)
	{
		Element oHldCpt = moRootNode.getChild("hldCpt1");

		if (oHldCpt != null)
		{
			// Counts the children passed before the first amount node; this becomes the insertion
			// index for a new qty.
			int iPos = 0;

			// Live list: inserting into it inserts into hldCpt1 itself, and it holds only
			// elements, so the cast below holds.
			List oList = oHldCpt.getChildren();
			Iterator oIterator = oList.iterator();

			Element oValueNode = null;
			Element oQtyNode = null;

			// qty and prc must sit before the amount nodes
			while (oIterator.hasNext())
			{
				Element oElement = (Element) oIterator.next();

				if (oElement.getName().equals("qty"))
				{
					oQtyNode = oElement;
				}

				if (oElement.getName().equals("prc"))
				{
					oValueNode = oElement;
				}

				// Stops at the first amount node, so only qty or prc children before it are found.
				// Example: hldId, effDt, settleDt, grAmt, netAmt stops at grAmt with iPos 3, qty
				// goes in at 3 and prc at 4.
				if (oElement.getName().equals("grTrdAmt") || oElement.getName().equals("grAmt") || oElement.getName().equals("netAmt"))
				{
					break;
				}

				++iPos;
			}

			// With no amount node the loop runs to the end and iPos equals the child count, so a
			// new qty is appended.
			if (oQtyNode == null)
			{
				oQtyNode = new Element("qty");
				oList.add(iPos, oQtyNode);
			}

			// The quantity goes in through formatDoubleValue, as for the other qty
			// nodes.
			oQtyNode.setText(formatDoubleValue(oQty.getQty()));

			if (oValueNode == null)
			{
				oValueNode = new Element("prc");
				// Inserted right after the qty node, wherever that node sits.
				oList.add(oList.indexOf(oQtyNode) + 1, oValueNode);
			}

			// setAttribute replaces any existing ccy, so an existing prc is fully overwritten.
			oValueNode.setAttribute("ccy", oVal.getCurrency());

			oValueNode.setText(formatDoubleValue(oVal.getValue()));
		}
	}

	/**
	 * Static synchronized locks on the class, so all instances share one lock for the one shared
	 * DecimalFormat; package-private, reachable from other classes in this package.
	 */
	synchronized static String formatDoubleValue(double n)
	{
		return(moNbrFormat.format(n));
	}
}
