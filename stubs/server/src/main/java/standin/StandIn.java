/*
 * Stand-in for the m2Advisor back-end servers, for local runs and tests.
 * Not the real servers: it keeps what the client sends and answers from that.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

import org.w3c.dom.Element;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Starts the stand-in: one JDK HttpServer on 127.0.0.1 that routes by path to the CRM XML
 * service, the controller and movement services, the three SOAP services and the small
 * servlets. Port: first argument, else system property standin.port, else 8080. Seed folder:
 * second argument, else system property standin.seed, else stubs/server/seed.
 */
public class StandIn
{
    private static Logger moLogger = Logger.getLogger(StandIn.class.getName());

    private final Store moStore;
    private final CrmService moCrm;
    private final ControllerService moController;
    private final SoapService moSoap;
    private HttpServer moServer;

    public StandIn(Store oStore)
    {
        moStore = oStore;
        moCrm = new CrmService(oStore);
        moController = new ControllerService(oStore);
        moSoap = new SoapService(oStore);
        // the controller's code (the client shows some compliance tabs to some controllers only)
        for (Element oController : oStore.list("ControllerLoginBean"))
            Store.child(oController, "code").setTextContent(oStore.getSetting("controller.code", Store.childText(oController, "code")));
        // the seeded daily prices are dated from the day the stand-in starts
        new Assets(oStore).datePricesFrom(java.time.LocalDate.now());
    }

    public static void main(String[] args) throws Exception
    {
        int iPort = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("standin.port", "8080"));
        String sSeed = args.length > 1 ? args[1] : System.getProperty("standin.seed", "stubs/server/seed");
        StandIn oStandIn = new StandIn(new Store(new File(sSeed), iPort));
        oStandIn.start();
        moLogger.info("m2Advisor stand-in listening on http://127.0.0.1:" + iPort);
    }

    public void start() throws IOException
    {
        moServer = HttpServer.create(new InetSocketAddress("127.0.0.1", moStore.getPort()), 0);
        moServer.createContext("/", this::handle);
        moServer.setExecutor(Executors.newFixedThreadPool(16));
        moServer.start();
    }

    public void stop()
    {
        moServer.stop(0);
    }

    private void handle(HttpExchange oExchange) throws IOException
    {
        String sPath = oExchange.getRequestURI().getPath();
        try
        {
            byte[] oBody = readAll(oExchange.getRequestBody());
            String sContentType = oExchange.getRequestHeaders().getFirst("Content-Type");
            String sBody = new String(oBody, contentCharset(sContentType));
            Map<String, String> oForm = new LinkedHashMap<String, String>();
            if (sContentType != null && sContentType.startsWith("application/x-www-form-urlencoded"))
                oForm = form(sBody, contentCharset(sContentType).name());
            if (oExchange.getRequestURI().getRawQuery() != null)
                oForm.putAll(form(oExchange.getRequestURI().getRawQuery(), "UTF-8"));
            if (oForm.containsKey("xml"))
                sBody = oForm.get("xml");
            String sLast = sPath.substring(sPath.lastIndexOf('/') + 1);
            String sXml = "text/xml; charset=UTF-8";

            if (sPath.endsWith("/m2/crm_service"))
                answer(oExchange, 200, sXml, sBody.isBlank() ? "OK" : moCrm.handle(sBody));
            else if (sPath.endsWith("/m2/services/service.jsp"))
                answer(oExchange, 200, sXml, sBody.isBlank() ? "OK" : moController.handle(sBody));
            else if (sPath.endsWith("/m2/services/movement_service.jsp"))
                answer(oExchange, 200, sXml, sBody.isBlank() ? "OK" : moController.handleMovement(sBody));
            else if (sPath.contains("/services/m2") && !sPath.contains("m2adminservice"))
            {
                String[] oResult = moSoap.handle(sPath, sBody);
                answer(oExchange, Integer.parseInt(oResult[0]), sXml, oResult[1]);
            }
            else if (sLast.equals("iplo"))
                answer(oExchange, 200, "text/plain", moStore.getSetting("iplo.allowed", "1"));
            else if (sLast.equals("m2todo"))
                answer(oExchange, 200, "text/plain", todo(oForm));
            else if (sLast.equals("m2libdata") || sLast.equals("m2fms"))
                answer(oExchange, 200, "text/plain", upload(sLast, oBody, sContentType));
            else if (sLast.equals("m2cext"))
                answer(oExchange, 200, "text/plain", CrmService.doubleEncode("<m2:CRM536 xmlns:m2=\"http://www.crmvendor.example\"/>"));
            else if (sPath.endsWith("/initiate"))
                answer(oExchange, 200, "application/json", "{\"error\":true,\"message\":\"m2web access is not available from the stand-in\",\"url\":\"\"}");
            else if (sPath.startsWith("/dtds/") || sPath.startsWith("/schemas/"))
                answer(oExchange, 200, "text/plain", "");
            else
            {
                moLogger.info("unknown path " + sPath);
                answer(oExchange, 404, "text/plain", "not served by the stand-in: " + sPath);
            }
        }
        catch (Exception e)
        {
            moLogger.warning("failed " + sPath + ": " + e);
            answer(oExchange, 500, "text/plain", "Exception: " + e.getMessage());
        }
    }

    /** m2todo counters: TDCNT "urgent,soon", TDCNTP adds the count of New payments, PYCHK and ADLOG a number. */
    private String todo(Map<String, String> oForm)
    {
        String sType = oForm.getOrDefault("tp", "");
        if (sType.equals("TDCNT") || sType.equals("TDCNTP"))
        {
            // the user's open to-dos that are due (urgent) or due within todo.soonDays days (soon)
            int iUrgent = 0;
            int iSoon = 0;
            java.time.LocalDate oToday = java.time.LocalDate.now();
            long lSoonDays = toLong(moStore.getSetting("todo.soonDays", "4"));
            for (Element oToDo : moStore.list("ToDoBean"))
            {
                Element oDetail = Store.child(oToDo, "detail");
                String sWho = oDetail == null ? null : Store.childText(oDetail, "whoToDoUserId");
                if (sWho != null && !sWho.equals(oForm.get("id")))
                    continue;
                if (oDetail == null || !"1".equals(Store.childText(oDetail, "status")))
                    continue;
                java.time.LocalDate oDue = date(Store.childText(oToDo, "nextDueDate"));
                if (oDue == null)
                    continue;
                if (!oDue.isAfter(oToday))
                    iUrgent++;
                else if (!oDue.isAfter(oToday.plusDays(lSoonDays)))
                    iSoon++;
            }
            String sResult = iUrgent + "," + iSoon;
            // and the payments still New (the Payments screen's New tab)
            if (sType.equals("TDCNTP"))
            {
                int iNew = 0;
                for (Element oPayment : moStore.list("PaymentBean"))
                {
                    if (Payments.PAYMENT_NEW.equals(Store.childText(oPayment, "status")))
                        iNew++;
                }
                sResult += "," + iNew;
            }
            return sResult;
        }
        if (sType.equals("PYCHK"))
            return "" + moStore.list("PaymentBean").size();
        if (sType.equals("ADLOG"))
        {
            long lMax = 0;
            for (Element oLog : moStore.list("AuditLogBean"))
                lMax = Math.max(lMax, toLong(Store.keyOf(oLog)));
            return "" + lMax;
        }
        moLogger.info("m2todo type not known: " + sType);
        return "0";
    }

    /** Keeps an uploaded multipart body as an entity and answers its new uid. */
    private String upload(String sServlet, byte[] oBody, String sContentType) throws Exception
    {
        org.w3c.dom.Document oDocument = Store.newDocument();
        Map<String, byte[]> oParts = multipart(oBody, sContentType);
        if (sServlet.equals("m2libdata") && oParts.containsKey("data"))
        {
            // a library document's data: kept as the LibraryObjectDataBean the advisor service answers
            Element oData = oDocument.createElement("LibraryObjectDataBean");
            Store.addText(oData, "uid", "");
            Store.addText(oData, "binaryData", java.util.Base64.getEncoder().encodeToString(oParts.get("data")));
            Store.addText(oData, "checksum", oParts.containsKey("checksum")
                    ? new String(oParts.get("checksum"), StandardCharsets.UTF_8).trim() : "0");
            return Store.keyOf(moStore.put("LibraryObjectDataBean", oData, null));
        }
        if (sServlet.equals("m2fms") && oParts.containsKey("data"))
        {
            // a bank file registered with the FMS: kept as a file of the payments bank files
            Element oFile = oDocument.createElement("FMSFile");
            Store.addText(oFile, "uid", "");
            Store.addText(oFile, "type", part(oParts, "fileType"));
            Store.addText(oFile, "status", part(oParts, "status"));
            Store.addText(oFile, "createdByUser", part(oParts, "created_user"));
            Store.addText(oFile, "registeredDateTime", Payments.now());
            Store.addText(oFile, "source", part(oParts, "source"));
            Store.addText(oFile, "effectiveDate", part(oParts, "effectiveDate"));
            Store.addText(oFile, "fileName", part(oParts, "fileName"));
            Store.addText(oFile, "checksum", part(oParts, "checksum"));
            Store.addText(oFile, "data", java.util.Base64.getEncoder().encodeToString(oParts.get("data")));
            return Store.keyOf(moStore.put("FMSFile", oFile, null));
        }
        Element oEntity = oDocument.createElement(sServlet);
        Store.addText(oEntity, "contentType", sContentType);
        Store.addText(oEntity, "data", java.util.Base64.getEncoder().encodeToString(oBody));
        return Store.keyOf(moStore.put(sServlet, oEntity, null));
    }

    private static String part(Map<String, byte[]> oParts, String sName)
    {
        return oParts.containsKey(sName) ? new String(oParts.get(sName), StandardCharsets.UTF_8).trim() : "";
    }

    /** The parts of a multipart/form-data body by their names (empty when the body is not multipart). */
    static Map<String, byte[]> multipart(byte[] oBody, String sContentType)
    {
        Map<String, byte[]> oResult = new LinkedHashMap<String, byte[]>();
        if (sContentType == null || !sContentType.contains("boundary="))
            return oResult;
        String sBoundary = "--" + sContentType.substring(sContentType.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
        String sBody = new String(oBody, StandardCharsets.ISO_8859_1);
        for (String sPart : sBody.split(java.util.regex.Pattern.quote(sBoundary)))
        {
            int iHeaderEnd = sPart.indexOf("\r\n\r\n");
            int iName = sPart.indexOf("name=\"");
            if (iHeaderEnd < 0 || iName < 0 || iName > iHeaderEnd)
                continue;
            String sName = sPart.substring(iName + 6, sPart.indexOf('"', iName + 6));
            String sContent = sPart.substring(iHeaderEnd + 4);
            if (sContent.endsWith("\r\n"))
                sContent = sContent.substring(0, sContent.length() - 2);
            oResult.put(sName, sContent.getBytes(StandardCharsets.ISO_8859_1));
        }
        return oResult;
    }

    /** A date the client writes: yyyy-MM-dd (with or without a time after it) or dd/MM/yyyy. */
    static java.time.LocalDate date(String sValue)
    {
        if (sValue == null || sValue.length() < 10)
            return null;
        for (String sPattern : new String[] { "yyyy-MM-dd", "dd/MM/yyyy" })
        {
            try
            {
                return java.time.LocalDate.parse(sValue.substring(0, 10), java.time.format.DateTimeFormatter.ofPattern(sPattern));
            }
            catch (Exception e)
            {
                // try the next pattern
            }
        }
        return null;
    }

    static double toDouble(String sValue)
    {
        try
        {
            return sValue == null || sValue.isEmpty() ? 0 : Double.parseDouble(sValue.replace(",", ""));
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }

    static long toLong(String sValue)
    {
        try
        {
            return Long.parseLong(sValue.trim());
        }
        catch (Exception e)
        {
            return 0;
        }
    }

    private static java.nio.charset.Charset contentCharset(String sContentType)
    {
        if (sContentType != null && sContentType.toLowerCase().contains("charset="))
        {
            String sName = sContentType.substring(sContentType.toLowerCase().indexOf("charset=") + 8).replace("\"", "").trim();
            try
            {
                return java.nio.charset.Charset.forName(sName.split(";")[0]);
            }
            catch (Exception e)
            {
                // fall through to the default below
            }
        }
        return sContentType != null && sContentType.startsWith("application/x-www-form-urlencoded")
                ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8;
    }

    private static Map<String, String> form(String sBody, String sCharset) throws IOException
    {
        Map<String, String> oResult = new LinkedHashMap<String, String>();
        for (String sPair : sBody.split("&"))
        {
            int iEquals = sPair.indexOf('=');
            if (iEquals > 0)
                oResult.put(URLDecoder.decode(sPair.substring(0, iEquals), sCharset),
                        URLDecoder.decode(sPair.substring(iEquals + 1), sCharset));
        }
        return oResult;
    }

    private static byte[] readAll(InputStream oIn) throws IOException
    {
        ByteArrayOutputStream oOut = new ByteArrayOutputStream();
        oIn.transferTo(oOut);
        return oOut.toByteArray();
    }

    private static void answer(HttpExchange oExchange, int iStatus, String sContentType, String sBody) throws IOException
    {
        byte[] oBytes = sBody == null ? new byte[0] : sBody.getBytes(StandardCharsets.UTF_8);
        if (sBody != null)
            oExchange.getResponseHeaders().set("Content-Type",
                    sContentType.contains("charset") ? sContentType : sContentType + "; charset=UTF-8");
        oExchange.sendResponseHeaders(iStatus, oBytes.length == 0 ? -1 : oBytes.length);
        try (OutputStream oOut = oExchange.getResponseBody())
        {
            oOut.write(oBytes);
        }
    }

    /** For callers that log one line per request the stand-in does not know. */
    static void logUnknown(String sChannel, String sOperation, List<String> oDetails)
    {
        moLogger.info("not known to the stand-in, answered empty: " + sChannel + " " + sOperation
                + (oDetails == null ? "" : " " + oDetails));
    }
}
