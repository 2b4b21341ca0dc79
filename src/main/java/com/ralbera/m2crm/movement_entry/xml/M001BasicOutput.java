/*
 * Writes an M001 movement request to a writer as XML text built by plain string concatenation. It
 * emits a header with the movement type and comment, an empty movement source and one holding
 * component. That component holds owner, account, currency, effective date and gross and net
 * amounts. A charge group follows when the movement has categories. The tkn element is left empty;
 * SubmitMvmt.insertTokenValue fills the tkn child of an M001 root before sending.
 */
package com.ralbera.m2crm.movement_entry.xml;

import com.ralbera.m2crm.movement_entry.data.CategoryData;
import com.ralbera.m2crm.movement_entry.data.MovementData;
import com.ralbera.m2crm.movement_entry.data.MovementDetailData;

import java.io.Writer;

public class M001BasicOutput
{
	/**
	 * The class has only static methods, so no instances are made.
	 */
	private M001BasicOutput()
	{
	}
	
	/**
	 * Replaces the five XML special characters with entities so that argument text cannot break
	 * the markup: R&D <x> becomes R&amp;D &lt;x&gt;. Null input returns null.
	 */
	private static String escapeXml(String sText)
	{
		if (sText == null)
		{
			return null;
		}
		StringBuffer oBuffer = new StringBuffer(sText.length());
		for (int i = 0; i < sText.length(); i++)
		{
			char c = sText.charAt(i);
			switch (c)
			{
				case '&':  oBuffer.append("&amp;");  break;
				case '<':  oBuffer.append("&lt;");   break;
				case '>':  oBuffer.append("&gt;");   break;
				case '"':  oBuffer.append("&quot;"); break;
				case '\'': oBuffer.append("&apos;"); break;
				default:   oBuffer.append(c);
			}
		}
		return oBuffer.toString();
	}
	
	public static void writeXML(
			Writer oWriter, 
			String sMvmtTp,
			String sComment,
			String sCtlrOwnr,
			String sCtlrAcct,
			String sCurrency, 
			String sEffectiveDate,
			String sGrAmt, 
			String sNetAmt, 
			
			MovementData oMovementData) throws Exception
	{
		//----------------------------------------------------------------------------------

		sMvmtTp = escapeXml(sMvmtTp);
		sComment = escapeXml(sComment);
		sCtlrOwnr = escapeXml(sCtlrOwnr);
		sCtlrAcct = escapeXml(sCtlrAcct);
		sCurrency = escapeXml(sCurrency);
		sEffectiveDate = escapeXml(sEffectiveDate);
		sGrAmt = escapeXml(sGrAmt);
		sNetAmt = escapeXml(sNetAmt);

	  	// Every string argument was escaped above, so currency can go into ccy attributes as well
	  	// as into element text unchanged.
	  	oWriter.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + "\n");
	  	oWriter.write("<m2:M001 xmlns:m2=\"http://www.ledger-service.example\" " + 
	  		"xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
	  		"xsi:schemaLocation=\"http://www.ledger-service.example http://www.ledger-service.example/schemas/M2RequestSchema.xsd\">" + "\n");
	  	
	  	oWriter.write("<tkn></tkn>" + "\n");
		oWriter.write("<mvmtHdr mvmtTp=\"" + sMvmtTp +"\">" + "\n");
		oWriter.write("  <cmt>" + sComment + "</cmt>" + "\n");
		oWriter.write("</mvmtHdr>" + "\n");
	  
		oWriter.write("<mvmtSrc>" + "\n");
		oWriter.write("  <ctlr></ctlr>" + "\n");
		oWriter.write("  <ctlrMvmtRef></ctlrMvmtRef>" + "\n");
		oWriter.write("</mvmtSrc>" + "\n"); 

		oWriter.write("<hldCpt1>" + "\n");
		oWriter.write("  <hldId>" + "\n");
		oWriter.write("    <ptfl></ptfl>" + "\n");
		oWriter.write("    <ctlrOwnr>" + sCtlrOwnr + "</ctlrOwnr>" + "\n");
		oWriter.write("    <ctlrAcct>" + sCtlrAcct + "</ctlrAcct>" + "\n");
		oWriter.write("    <ccy>" + sCurrency + "</ccy>" + "\n");
		oWriter.write("    <asst></asst>" + "\n");
		oWriter.write("  </hldId>" + "\n");
		oWriter.write("  <effDt>" + sEffectiveDate + "</effDt>" + "\n");
		oWriter.write("  <grAmt ccy=\"" + sCurrency + "\">" + sGrAmt + "</grAmt>" + "\n");
		oWriter.write("  <netAmt ccy=\"" + sCurrency + "\">" + sNetAmt + "</netAmt>" + "\n");
		oWriter.write("</hldCpt1>" +  "\n");

		//Write Out Charge Categories
		
		MovementDetailData oDetailData = oMovementData.getDetailData();
		// The charge group is written only when detail data exists with at least one category;
		// each category becomes one chrgCpt with its code and an amount in sCurrency.
		if( (oDetailData != null) && (oDetailData.getCategoryCount() > 0) )
		{
			oWriter.write("<chrgGp>" + "\n");
			for( int i=0; i<oDetailData.getCategoryCount(); i++ )
			{	
				CategoryData oCategoryData = oDetailData.getCategoryData(i);
			
				// A category without a code object gets an empty ctgy element.
				String sCategoryCode = "";
				if( oCategoryData.getCode() != null )
				{
					sCategoryCode = oCategoryData.getCode().getCode();
				}

				oWriter.write("  <chrgCpt>" + "\n");
				oWriter.write("    <ctgy>" + escapeXml(sCategoryCode) + "</ctgy>" + "\n");
				// The amount is turned into text by string concatenation and then escaped like the
				// other values.
				oWriter.write("    <ctgyAmt ccy=\"" + sCurrency + "\">" + escapeXml("" + oCategoryData.getAmount()) + "</ctgyAmt>" + "\n");
				oWriter.write("  </chrgCpt>" + "\n");
			}
			oWriter.write("</chrgGp>" + "\n");
		}
		oWriter.write("</m2:M001>");
	}
}
