/*
 * Writes an M001 cash transfer request between two accounts of one owner as XML text. The movement
 * type is fixed as CTF. Two holding components share owner, currency, cash asset and effective
 * date. hldCpt1 is the from account with negated amounts, and hldCpt2 is the to account with the
 * same amounts unsigned. Charge categories from the movement detail follow in a chrgGp. The tkn
 * element is written empty for SubmitMvmt.insertTokenValue to fill.
 */
package com.ralbera.m2crm.movement_entry.xml;

import com.ralbera.m2crm.movement_entry.data.CategoryData;
import com.ralbera.m2crm.movement_entry.data.MovementData;
import com.ralbera.m2crm.movement_entry.data.MovementDetailData;

import java.io.Writer;

public class M001TransferOutput
{
	/**
	 * Replaces &, <, >, double quote and single quote with entities so that argument text cannot
	 * alter the markup; null input returns null.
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
			String sComment,
			String sCtlrOwnr,
			String sCtlrFromAcct,
			String sCtlrToAcct,
			String sCurrency, 
			String sEffectiveDate,
			String sGrAmt, 
			String sNetAmt, 
			String sCashAssetUID,
			
			MovementData oMovementData) throws Exception
	{

		//----------------------------------------------------------------------------------

		sComment = escapeXml(sComment);
		sCtlrOwnr = escapeXml(sCtlrOwnr);
		sCtlrFromAcct = escapeXml(sCtlrFromAcct);
		sCtlrToAcct = escapeXml(sCtlrToAcct);
		sCurrency = escapeXml(sCurrency);
		sEffectiveDate = escapeXml(sEffectiveDate);
		sGrAmt = escapeXml(sGrAmt);
		sNetAmt = escapeXml(sNetAmt);
		sCashAssetUID = escapeXml(sCashAssetUID);

	  	// Every string argument was escaped above, so values go into element text and ccy
	  	// attributes as they are.
	  	oWriter.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + "\n");
	  	oWriter.write("<m2:M001 xmlns:m2=\"http://www.ledger-service.example\" " + 
	  		"xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
	  		"xsi:schemaLocation=\"http://www.ledger-service.example http://www.ledger-service.example/schemas/M2RequestSchema.xsd\">" + "\n");

	  	oWriter.write("<tkn></tkn>" + "\n");
		oWriter.write("<mvmtHdr mvmtTp=\"CTF\">" + "\n");
		oWriter.write("  <cmt>" + sComment + "</cmt>" + "\n");
		oWriter.write("</mvmtHdr>" + "\n");
	  
		oWriter.write("<mvmtSrc>" + "\n");
		oWriter.write("  <ctlr></ctlr>" + "\n");
		oWriter.write("  <ctlrMvmtRef></ctlrMvmtRef>" + "\n");
		oWriter.write("</mvmtSrc>" + "\n"); 

		// From side: the amounts get a leading minus as text, so a gross amount of 250.00 is
		// written as -250.00 in both grTrdAmt and grAmt.
		oWriter.write("<hldCpt1 amtScheme=\"m2\">" + "\n");
		oWriter.write("  <hldId>" + "\n");
		oWriter.write("    <ptfl></ptfl>" + "\n");
		oWriter.write("    <ctlrOwnr>" + sCtlrOwnr + "</ctlrOwnr>" + "\n");
		oWriter.write("    <ctlrAcct>" + sCtlrFromAcct + "</ctlrAcct>" + "\n");
		oWriter.write("    <ccy>" + sCurrency + "</ccy>" + "\n");
		oWriter.write("    <asst>" + sCashAssetUID + "</asst>" + "\n");
		oWriter.write("  </hldId>" + "\n");
		oWriter.write("  <effDt>" + sEffectiveDate + "</effDt>" + "\n");
		// grTrdAmt and grAmt both carry the gross amount; only netAmt uses sNetAmt.
		oWriter.write("  <grTrdAmt ccy=\"" + sCurrency + "\">" + "-" + sGrAmt + "</grTrdAmt>" + "\n");
		oWriter.write("  <grAmt ccy=\"" + sCurrency + "\">" + "-" + sGrAmt + "</grAmt>" + "\n");
		oWriter.write("  <netAmt ccy=\"" + sCurrency + "\">" + "-" + sNetAmt + "</netAmt>" + "\n");
		oWriter.write("</hldCpt1>" + "\n");

		// To side: the holding identity is repeated with the destination account and the amounts
		// are written unsigned, so each is the exact opposite of its hldCpt1 value.
		oWriter.write("<hldCpt2 amtScheme=\"m2\">" + "\n");
		oWriter.write("  <hldId>" + "\n");
		oWriter.write("    <ptfl></ptfl>" + "\n");
		oWriter.write("    <ctlrOwnr>" + sCtlrOwnr + "</ctlrOwnr>" + "\n");
		oWriter.write("    <ctlrAcct>" + sCtlrToAcct + "</ctlrAcct>" + "\n");
		oWriter.write("    <ccy>" + sCurrency + "</ccy>" + "\n");
		oWriter.write("    <asst>" + sCashAssetUID + "</asst>" + "\n");
		oWriter.write("  </hldId>" + "\n");
		oWriter.write("  <effDt>" + sEffectiveDate + "</effDt>" + "\n");
		oWriter.write("  <grTrdAmt ccy=\"" + sCurrency + "\">" + sGrAmt + "</grTrdAmt>" + "\n");
		oWriter.write("  <grAmt ccy=\"" + sCurrency + "\">" + sGrAmt + "</grAmt>" + "\n");
		oWriter.write("  <netAmt ccy=\"" + sCurrency + "\">" + sNetAmt + "</netAmt>" + "\n");
		oWriter.write("</hldCpt2>" + "\n"); 

		//Write Out Charge Categories
		MovementDetailData oDetailData = oMovementData.getDetailData();
		// Written only when detail data exists with at least one category. A category without a
		// code gets an empty ctgy, and each amount is concatenated to text and escaped.
		if( (oDetailData != null) && (oDetailData.getCategoryCount() > 0) )
		{
			oWriter.write("<chrgGp>" + "\n");
			for( int i=0; i<oDetailData.getCategoryCount(); i++ )
			{
				CategoryData oCategoryData = oDetailData.getCategoryData(i);
			
				String sCategoryCode = "";
				if( oCategoryData.getCode() != null )
				{
					sCategoryCode = oCategoryData.getCode().getCode();
				}

				oWriter.write("  <chrgCpt>" + "\n");
				oWriter.write("    <ctgy>" + escapeXml(sCategoryCode) + "</ctgy>" + "\n");
				oWriter.write("    <ctgyAmt ccy=\"" + sCurrency + "\">" + escapeXml("" + oCategoryData.getAmount()) + "</ctgyAmt>" + "\n");
				oWriter.write("  </chrgCpt>" + "\n");
			}
			oWriter.write("</chrgGp>" + "\n");
		}
		oWriter.write("</m2:M001>");
	}
}
