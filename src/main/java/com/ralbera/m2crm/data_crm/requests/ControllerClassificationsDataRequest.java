/*
 * Requests the classification tree from the controller service and parses the reply. execute
 * chains buildXML, CSRUtils.submitRequest and parseResults in that order. parseResults walks the
 * root, then each M2ResultSet, M2Grouping and M2Row, and hands rows of the CLASSIFICATIONS
 * grouping to parseClassification. parseClassification turns each row into a ClassificationData,
 * links it to its parent and recurses into nested rows.
 */
package com.ralbera.m2crm.data_crm.requests;

import com.ralbera.asset_components.ClassificationData;
import com.ralbera.m2crm.CRMControl;

import java.io.StringReader;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class ControllerClassificationsDataRequest
{

	final private XMLOutputter moOutputter;
	final private String msServiceName = "controllerService";
	final private String msRequestID = "controllerClassificationsData";
	/**
	 * Set once by the constructor and written into the token parameter unchanged.
	 */
	private String msM2Token = "";

	/**
	 * @param sM2Token the m2 token
	 */
	public ControllerClassificationsDataRequest( String sM2Token )
	{
		msM2Token = sM2Token;
		moOutputter = new XMLOutputter();
	}

	/**
	 * Builds a request xml file
	 *
	 * @return The request XML
	 * @throws java.lang.Exception
	 */
	private String buildXML()
		throws Exception
	{
		StringBuffer oBuffer = new StringBuffer();
		oBuffer.append( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" );
		oBuffer.append( "<!DOCTYPE M2RequestBatch SYSTEM \"http://www.ralbera.com/dtds/M2RequestBatch.dtd\">" );
		oBuffer.append( "<M2RequestBatch Service=\"controllerService\">" );
		oBuffer.append( "<M2Request Id=\"controllerClassificationsData\">" );

		oBuffer.append( "<M2Param Name=\"token\" Value=\"" + msM2Token + "\"/>" );

		// The supportUser parameter is always sent. It is "true" only when the data source reports
		// a support user, and "false" otherwise.
		String supportToken = "false";

		if(CRMControl.getDataSource().isSupportUser()){
			supportToken = "true";
		}

		oBuffer.append( "<M2Param Name=\"supportUser\" Value=\"" + supportToken + "\"/></M2Request></M2RequestBatch>" );

		String sXML = oBuffer.toString();

		return sXML;
	}

	/**
	 * Returns the value of the given list of element
	 *
	 * @param oValues a list of columns
	 * @param iIndex the column index
	 *
	 * @return The value of the given column
	 * @throws java.lang.Exception
	 */
	private String getValue( List oValues, int iIndex )
		throws Exception
	{
		String sResult = "";

		// The column at iIndex must exist and carry a Value attribute. Otherwise the list access
		// or getAttribute(...).getValue() throws.
		Element oElement = (Element)oValues.get( iIndex );

		sResult = oElement.getAttribute( "Value" ).getValue();

		return sResult;
	}

	/**
	 * Parses a classification
	 *
	 * @param oM2RowElement a m2 row
	 * @param oParentClassification the parent of this classification
	 * @throws java.lang.Exception
	 */
	private void parseClassification( Element oM2RowElement, ClassificationData oParentClassification )
		throws Exception
	{
		List oValues = oM2RowElement.getChildren( "M2Col" );

		// Get the UID
		String sUID = getValue( oValues, 0 );

		// Get the Name
		String sName = getValue( oValues, 1 );

		// Column 0 is the UID and column 1 the name. Each node is attached to its parent before
		// its own children are parsed, so the tree is built from the top down. Top-level rows pass
		// a null parent and are not attached to anything.
		ClassificationData oClassification = new ClassificationData( sUID, sName );
		if( oParentClassification != null )
		{
			oParentClassification.addChild( oClassification );
		}

		// Nested M2Row elements recurse with this node as their parent, so the depth of the tree
		// follows the nesting in the XML.
		List oList = oM2RowElement.getChildren( "M2Row" );
		for( int i = 0; i < oList.size(); i++ )
		{
			Element oM2RowSubElement = (Element)oList.get( i );
			parseClassification( oM2RowSubElement, oClassification);
		}
	}

	private void parseM2Row( String sGroupingName, Element oM2RowElement )
		throws Exception
	{
		// Rows in any grouping other than CLASSIFICATIONS are ignored.
		if( sGroupingName.equals( "CLASSIFICATIONS" ) )
			parseClassification( oM2RowElement, null);
	}

	private void parseM2Grouping( Element oM2GroupingElement )
		throws Exception
	{
		String sGroupingName = oM2GroupingElement.getAttribute( "Name" ).getValue();
		moLogger.debug( "sGroupingName = " + sGroupingName );

		List oList = oM2GroupingElement.getChildren( "M2Row" );
		for( int i = 0; i < oList.size(); i++ )
		{
			Element oM2RowElement = (Element)oList.get( i );
			parseM2Row( sGroupingName, oM2RowElement );
		}
	}

	private void parseM2ResultSet( Element oM2ResultSetElement )
		throws Exception
	{
		List oList = oM2ResultSetElement.getChildren( "M2Grouping" );
		for( int i = 0; i < oList.size(); i++ )
		{
			Element oM2GroupingElement = (Element)oList.get( i );
			parseM2Grouping( oM2GroupingElement );
		}
	}

	private void parseM2ResultSetBatch( Element oParentElement )
		throws Exception
	{
		List oList = oParentElement.getChildren( "M2ResultSet" );
		for( int i = 0; i < oList.size(); i++ )
		{
			Element oM2ResultSetElement = (Element)oList.get( i );
			parseM2ResultSet( oM2ResultSetElement );
		}
	}

	/**
	 * Parses the results
	 *
	 * @param sXML the response XML
	 * @throws java.lang.Exception
	 */
	private void parseResults( String sXML )
		throws Exception
	{
		StringReader oReader = new StringReader( sXML );
		// The builder comes from CSRUtils, and a reply that is not well-formed XML throws out of
		// execute.
		Document oDocument = CSRUtils.getSAXBuilder().build( oReader );
		Element oRoot = oDocument.getRootElement();

		String sRootName = oRoot.getName();
		moLogger.debug( "sRootName = " + sRootName );

		// Only an M2ResultSetBatch root is walked, and other root names lead to no parsing.
		if( sRootName.equals( "M2ResultSetBatch" ) )
		{
			parseM2ResultSetBatch( oRoot );
		}
		else if( sRootName.equals( "CRM501" ) )
		{

		}
	}

	/**
	 * Executes the request and parses the response
	 *
	 * @throws java.lang.Exception
	 */
	public void execute()
		throws Exception
	{
		// The order is fixed: the XML must be built before it is submitted, and the reply must
		// exist before it is parsed.
		String sXML = buildXML();
		String sResults = CSRUtils.submitRequest( sXML );
		parseResults( sResults );
	}

	private static final Logger moLogger = Logger.getLogger( ControllerClassificationsDataRequest.class );

}
