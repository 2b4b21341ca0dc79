/*
 * Sends one CRM request listing client identifiers and hands the reply to ClientProxyParser. Each
 * execute overload leads into execute(List): buildXML turns the list into a request document with
 * one u element per entry, the CRM_SERVICE connection submits it, and parseResults may gunzip the
 * reply and remove a local ClientProxy.xml before parsing. The system property
 * M2A.COMPRESS.CLIENT.PROXIES is read twice, once to pick the request code and once to decide
 * whether to unzip the reply, so it must not change between those two steps. The single-element
 * list field is reused across calls, so one instance should not run execute from two threads at
 * once.
 */
package com.ralbera.m2crm.data_crm.requests.crm;

import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data_crm.CRMCredentials;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.service_connection.M2ServiceConnection;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.xml.bind.DatatypeConverter;

import org.apache.commons.codec.binary.Base64;
import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;


public class CRMGetClientProxies
{
	private final M2DataSourceImpl moM2DataSourceImpl;
	private final CRMCredentials moCRMCredentials;
	/**
	 * When true, parseResults calls writeToDisc before parsing; the two-argument constructor
	 * leaves it false.
	 */
	private final boolean saveToDisc;
	
	public CRMGetClientProxies(M2DataSourceImpl oM2DataSourceImpl,
			CRMCredentials oCRMCredentials)
	{
		this.saveToDisc = false;
		moM2DataSourceImpl = oM2DataSourceImpl;
		moCRMCredentials = oCRMCredentials;
	}
	
	public CRMGetClientProxies(M2DataSourceImpl oM2DataSourceImpl,
			CRMCredentials oCRMCredentials, boolean saveToDisc)
	{
		this.saveToDisc = saveToDisc;
		moM2DataSourceImpl = oM2DataSourceImpl;
		moCRMCredentials = oCRMCredentials;
	}
	
	/**
	 * List can be any mixture of ClientProxy, ClientProxyImpl, String
	 * 
	 * @param oClientList
	 * @throws Exception
	 */
	private String buildXML(List oClientList) throws Exception
	{		
		/* If the system property M2A.COMPRESS.CLIENT.PROXIES is set to true
		 * then a different CRM API request will be used to get the
		 * client proxies and the XML results will be compressed. */
		String crmID = "CRM036";
		// Only the exact string "true" switches to the compressed request code; a missing property
		// or "TRUE" keeps CRM036. parseResults checks the same property to decide whether to unzip
		// the reply.
		if ("true".equals(System.getProperty("M2A.COMPRESS.CLIENT.PROXIES"))) {
			crmID = "CRM056";
		}
		
		String sClientID;
		
		Document oDocument = CRMRequestUtils.createDocument(
				crmID, 
				"4.8.0",
				moCRMCredentials);
		
		for (int i = 0;i < oClientList.size();i++)
		{
			// ClientProxy entries contribute their CRM UID; anything else is concatenated with an
			// empty string, so a Long 42 becomes "42" and a null entry becomes the text "null".
			if (oClientList.get(i) instanceof ClientProxy)
			{
				ClientProxy oProxy = (ClientProxy) oClientList.get(i);
				sClientID = oProxy.getCRMUID();
			}
			else
			{
				sClientID = oClientList.get(i) + "";
			}
			Element oElement = new Element("u");
			oElement.setText(sClientID);
			// Entries are appended in list order; an empty list yields a request whose root has no
			// u children.
			oDocument.getRootElement().addContent(oElement);
		}
		return CRMRequestUtils.buildXML(oDocument);
	}
	
	private void parseClientProxies(Element oRoot) throws Exception
	{
		List oList = oRoot.getChildren("c");
		for (int i = 0;i < oList.size();i++)
		{
			Element oElement = (Element) oList.get(i);
			String sCRMID = oElement.getChild("u").getText();
			
			boolean bIsReload = true;
			ClientProxyImpl oProxy = ClientProxyImpl.getByCRMUID(sCRMID);
			if (oProxy == null)
			{
				oProxy = new ClientProxyImpl(moM2DataSourceImpl, sCRMID);
				bIsReload = false;
			}
			CRMRequestUtils.parseClientProxy(oElement, oProxy, bIsReload);
		}
	}
	
    /**
     * Decodes Base64 text, gunzips the result and returns it as a UTF-8 string, printing lengths
     * and the platform encoding to standard output along the way.
     */
    public static String unzip(final String text) throws IOException {
    	
    	System.out.println("COMPRESS:BEFORE:" + text.length());
    	System.out.println("FILE:ENCODING:" + System.getProperty("file.encoding"));
    	
    	String b = null;
    	
    	// Three Base64 decoders are tried in turn: Commons Codec, then JAXB, then the JDK MIME
    	// decoder. A later one runs only if every earlier one threw, because b is assigned only
    	// after a decode and string build both succeed.
    	try{
    		System.out.println("DECODING:COMMONS");
    		String commons = new String(Base64.decodeBase64(text.getBytes()), "UTF-8");
    		b = commons;
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    	
    	if (b==null){
    		try{
	    		System.out.println("DECODING:JAXB");
	    		String jax = new String(DatatypeConverter.parseBase64Binary(text), "UTF-8");
	    		b = jax;
	    	} catch(Exception e) {
	    		e.printStackTrace();
	    	}
    	}
    	
    	if (b==null){
    		try{
	    		System.out.println("DECODING:SUN");
	    		java.util.Base64.Decoder sunDecoder = java.util.Base64.getMimeDecoder();
	    		String sun = new String(sunDecoder.decode(text), "UTF-8");
	    		b = sun;
	    	} catch(Exception e) {
	    		e.printStackTrace();
	    	}   	
    	}
    	
    	System.out.println("DECODING:" + b.length());    	
	 
		// The decoded string is turned back into bytes with ISO-8859-1 and read as a GZIP stream.
		// The GZIPInputStream constructor reads the header here, so input without a GZIP header
		// fails with an IOException before the try block.
		ByteArrayInputStream byteStream = new ByteArrayInputStream(b.getBytes("ISO-8859-1"));        
        GZIPInputStream zipStream = new GZIPInputStream(byteStream);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
     
        try {
            byte[] bytes = new byte[8192];
            int read = 0;
            // Copies the decompressed data in chunks of up to 8192 bytes until read returns -1 at
            // end of stream.
            while ((read = zipStream.read(bytes)) != -1) {
                output.write(bytes, 0, read);
            }
            String xml = output.toString("UTF-8");
            System.out.println("COMPRESS:AFTER:" + xml.length());
            return xml;
        } finally {
            output.close();
            zipStream.close();
            byteStream.close();
        }
    }
	
	private void parseResults(String sXML) throws Exception
	{
		
		String unzippedXML = sXML;
		
		// Must agree with the choice made in buildXML: CRM056 replies are unzipped, CRM036 replies
		// are parsed as they arrive.
		if ("true".equals(System.getProperty("M2A.COMPRESS.CLIENT.PROXIES"))) {
			System.out.println("unzipping XML");
			unzippedXML = unzip(sXML);
		}

		if( saveToDisc ) {
			writeToDisc( unzippedXML );
		}
		
		ClientProxyParser clientProxyParser = new ClientProxyParser( unzippedXML, moM2DataSourceImpl );
		// Parsing happens as a side effect of this single call; the return value is not used.
		clientProxyParser.getNextRecord();
	}
	
	/**
	 * Shared holder for the single-proxy and no-argument overloads; it is cleared at the start of
	 * each such call, so its contents hold only for the duration of one execute.
	 */
	private List moJumpLeadsForOne = new ArrayList(1);
	
	public void execute(ClientProxy oClientProxy) throws Exception
	{
		moJumpLeadsForOne.clear();
		moJumpLeadsForOne.add(oClientProxy);
		
		execute(moJumpLeadsForOne);
	}
	
	/**
	 * Builds the request, submits it to the CRM_SERVICE connection and logs both request and reply
	 * before parsing. Only parse failures are logged here and then rethrown unchanged; build and
	 * submit failures propagate directly.
	 */
	public void execute(List oClientProxyList) throws Exception
	{
		String sXML = buildXML(oClientProxyList);
		M2ServiceConnection oService = M2ServiceConnection.getConnection(
				"CRM_SERVICE");
		String sResults = oService.submitRequest(sXML);
		CRMRequestUtils.logXML(sXML, sResults);
		
		try
		{
			parseResults(sResults);
		}
		catch (Exception oException)
		{
			moLogger.error("Exception", oException);
			throw oException;
		}
	}
	
	/**
	 * Sends a request with no u elements, since the shared list is emptied first.
	 */
	public void execute() throws Exception
	{		
		moJumpLeadsForOne.clear();
		execute(moJumpLeadsForOne);
	}
	
	private static final Logger moLogger = Logger.getLogger(CRMGetClientProxies.class);
	
	/**
	 * Removes an existing ClientProxy.xml from the working directory; failures are logged and
	 * swallowed so parsing still proceeds.
	 */
	private void writeToDisc(String sXML) {
		try {
			File file = new File("ClientProxy.xml");
			
			if (file.exists()==true){
				file.delete();
			}			
		} catch (Exception oException)
		{
			moLogger.error("IOException", oException);
		}
	}
}
