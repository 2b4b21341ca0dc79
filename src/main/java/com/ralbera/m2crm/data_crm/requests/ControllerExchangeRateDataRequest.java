package com.ralbera.m2crm.data_crm.requests;

import com.ralbera.m2crm.data.DataObject;
import com.ralbera.m2crm.data.ExchangeRateSearchParameters;
import com.ralbera.m2crm.data_crm.ExchangeRateImpl;
import com.ralbera.m2crm.data_crm.ExchangeRateSearchResultImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 *
 * Get exchange rates
 *
 */
public class ControllerExchangeRateDataRequest extends ControllerServiceRequest {
    //The result.

    private ExchangeRateSearchResultImpl moResult = null;

    /**
     * Return an exchange rate search result by running the supplied Parameters
     *
     * @param sToken
     * @param oParameters
     * @return
     * @throws Exception
     */
    public ExchangeRateSearchResultImpl getExchangeRateResult(String sToken, ExchangeRateSearchParameters oParameters) throws Exception {
        //Instantiate the result class to populate.
        moResult = new ExchangeRateSearchResultImpl();

        //The XML will be written out into a string buffer.
        StringBuffer oBuffer = new StringBuffer(1024);

        //Write out the header of the XML.
        addHeader(oBuffer);

        //Write out the outer elements, with the request parameters and surround by the M2RequestBatch and M2Reqeust elements.
        oBuffer.append("<M2RequestBatch Service=\"controllerService\">");
        oBuffer.append("<M2Request Id=\"controllerExchangeRateData\">");

        //Write the single value parameters first
        oBuffer.append("<M2Param Name=\"token\" Value=\"" + sToken + "\"/>");
        addSupportUserParameter(oBuffer);
        addM2Param(oBuffer, "fromCurrencyID", oParameters.getBaseCurrency());
        addM2Param(oBuffer, "date", oParameters.getAsAtDate());

        //Now write out the list parameter, a list of M2StringParam entries to determine the toCurrencies result to return.
        List toCurrencies = oParameters.getToCurrencies();

        // With a null list the toCurrencies element is left out entirely, while an empty list
        // sends an empty M2StringList.
        if (toCurrencies != null) {
            //Write out the start of the parameter list.
            oBuffer.append("<M2StringList Id=\"toCurrencies\">");

            //Now cycle through the returned currency objects.
            ListIterator toCurrenciesIt = toCurrencies.listIterator();

            while (toCurrenciesIt.hasNext()) {
                //Note the toCurrencies list should contain DataObject objects.
                DataObject oCurrency = (DataObject) toCurrenciesIt.next();

                //Write out the currency uid.
                oBuffer.append("<M2StringParam Name=\"uid\" Value=\"" + Long.parseLong(oCurrency.getUID()) + "\"/>");
            }

            //Now write out the end of the list.
            oBuffer.append("</M2StringList>");
        }

        //write out the rest of the xml, closing off the element we've written out so far.
        oBuffer.append("</M2Request>");
        oBuffer.append("</M2RequestBatch>");

        //Get the submission XML as a string.
        String sXML = oBuffer.toString();

        //finally submit the request.
        String sResults = CSRUtils.submitRequest(sXML);

        //Now parse the results.
        parse(null, sResults);

        //Return the result
        return (moResult);
    }

    /**
     * Create an exchange rate from an M2Row element.
     *
     * @param oRowElement
     * @return
     */
    private ExchangeRateImpl createExchangeRate(Element oRowElement) {
        ExchangeRateImpl oExchangeRate = new ExchangeRateImpl();

        List oColumns = oRowElement.getChildren("M2Col");

        //check the number of columns
        if (oColumns.size() == 3) {
            //manually adding the values in the order they appear in the structures.
            oExchangeRate.setToCurrencyUID(extractColValue(oColumns, 0));
            oExchangeRate.setToCurrencyISO(extractColValue(oColumns, 1));
            oExchangeRate.setFXRate(extractColValue(oColumns, 2));
        }

        //Return the object.
        return (oExchangeRate);
    }

    /**
     * Handle the from currency grouping element, which should contain one row.
     *
     * @param oGroupingElement
     * @throws java.lang.Exception
     */
    private void handleFromCurrencyGroupingElement(Element oGroupingElement) throws Exception
    {
        //Get the rows contained within the from currency grouping element.
        List oRowList = oGroupingElement.getChildren("M2Row");

        //Only if there is one row do we proceed.
        if (oRowList.size() == 1)
        {
            //Get the row.
            Element oRowElement = (Element) oRowList.get(0);

            //Now create the exchange rate and set it on the result.
            ExchangeRateImpl oExchangeRate = createExchangeRate(oRowElement);
            // A grouping with zero or several rows leaves the from currency unset on the result.
            moResult.setFromCurrency(oExchangeRate);
        }
    }

    /**
     * Handle the to currencies grouping element, which should contain rows
     * denoting the to Currencies requested.
     *
     * @param oGroupingElement
     * @throws Exception
     */
    private void handleToCurrenciesGroupingElement(Element oGroupingElement) throws Exception
    {
        //Get the rows contained within the to currencies grouping element.
        List oRowList = oGroupingElement.getChildren("M2Row");
        
        //List to populate, one exchangerate for each row.
        ArrayList oExchangeRates = new ArrayList();

        //Cycle.
        for (int i = 0; i < oRowList.size(); i++)
        {
            //Get the row
            Element oRowElement = (Element) oRowList.get(i);

            //Now create the xrate
            ExchangeRateImpl oExchangeRate = createExchangeRate(oRowElement);

            //add onto the list
            oExchangeRates.add(oExchangeRate);
        }

        //Set the exchange rates on the result object.
        moResult.setExchangeRates(oExchangeRates);
    }

    /**
     * Handle the controllerExchangeRateData results element.
     *
     * @param oResultSetElement
     * @throws Exception
     */
    private void handleControllerExchangeRateData(Element oResultSetElement) throws Exception
    {
        //Get the grouping elements contained with the result set element, there should be two of them 'TO CURRENCIES' and 'FROM CURRENCY'
        List oGroupingElements = oResultSetElement.getChildren("M2Grouping");

        //Cycle, reading the results into the search result object.
        for (int i = 0; i < oGroupingElements.size(); i++)
        {
            //Get the grouping elemtn
            Element oGroupingElement = (Element) oGroupingElements.get(i);

            //Get its name.
            String sGroupingName = oGroupingElement.getAttribute("Name").getValue();

            //Now do processing based on the grouping name.
            if (sGroupingName.equals("TO CURRENCIES"))
            {
                // Groupings are matched by exact name, including the space and upper case; any
                // other name is ignored.
                handleToCurrenciesGroupingElement(oGroupingElement);
            }
            else if (sGroupingName.equals("FROM CURRENCY"))
            {
                handleFromCurrencyGroupingElement(oGroupingElement);
            }
        }

    }

    /**
     * Initiate the building of the objects.
     *
     * @param oResultList
     * @param sID
     * @param oResultSetElement
     * @throws Exception
     */
    protected void buildObjects(List oResultList, String sID, Element oResultSetElement) throws Exception {
        // moResult is filled by side effect here and returned by getExchangeRateResult, so it must
        // be created before parse runs.
        if (sID.equals("controllerExchangeRateData")) {
            handleControllerExchangeRateData(oResultSetElement);
        }
    }

    /**
     * The logger is registered under ControllerAssetLiabHoldingDataRequest, so its output appears
     * under that class's name.
     */
    private static final Logger moLogger = Logger.getLogger(ControllerAssetLiabHoldingDataRequest.class);
}
