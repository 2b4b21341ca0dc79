/*
 * Stand-in for the m2Advisor back-end servers, for local runs and tests.
 * Not the real servers: it keeps what the client sends and answers from that.
 */
package standin;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.w3c.dom.Element;

/**
 * The controller's listed securities (market data): the asset search of the asset search dialogs
 * and Public Assets (controllerAssetLiabRequest), one asset's definition (controllerInvestAssetLiab)
 * and its daily prices (controllerDailyAssetLiabValues), answered from the stored investAsset and
 * assetPrice entities (seeded from seed/controller/investAsset.xml; a saved asset is stored as
 * investAsset too). A search of a company's assets (companyId) finds no listed security.
 */
public class Assets
{
    private static final String ASSET = "investAsset";
    private static final String PRICE = "assetPrice";
    /** The INVEST_ASSET_LIAB columns, in the order the client reads them. */
    private static final List<String> ASSET_COLUMNS = List.of("uid", "interest_rate", "expiry_date", "name",
            "short_name", "long_name", "invest_type_uid", "country_uid", "ceased_trading", "status", "last_update_source",
            "last_update_timestamp", "termination_code", "home_exch_uid", "definition_locked", "start_trading_date",
            "end_date", "denominated_ccy", "default_price_type", "interest_pay_freq", "interest_pay_date",
            "interest_pay_ccy", "interest_calc_meth", "qty_type_indicator", "contract_size", "exercise_price",
            "hist_div_rate", "hist_earn_rate", "fk_issue_currency", "coupon_type", "gics_code", "income_maint");
    /** The asset search's columns: uid, code, name, currency, maturity, country, exchange, type, ISIN, symbol, ceased, description. */
    private static final List<String> SEARCH_COLUMNS = List.of("uid", "short_name", "name", "denominated_ccy",
            "expiry_date", "country_uid", "home_exch_uid", "invest_type_uid", "isin", "short_name", "ceased_trading",
            "long_name");
    /** The DAILY_ASSET_LIAB_VALUES columns. */
    private static final List<String> PRICE_COLUMNS = List.of("uid", "invest_asset_liab_uid", "effective_date",
            "currency", "price", "price_type", "exchange_uid", "exchange_code", "source");

    private final Store moStore;

    public Assets(Store oStore)
    {
        moStore = oStore;
    }

    /** Adds the answer's result set to the batch; false when the Id is not one of these. */
    public boolean answer(Element oBatch, String sId, Map<String, String> oParams, Element oRequest)
    {
        if (sId.equals("controllerAssetLiabRequest"))
            search(ControllerService.grouping(ControllerService.resultSet(oBatch, sId), "ASSETS"), oParams, oRequest);
        else if (sId.equals("controllerInvestAssetLiab"))
        {
            Element oGrouping = ControllerService.grouping(ControllerService.resultSet(oBatch, sId), "INVEST_ASSET_LIAB");
            Element oAsset = moStore.get(ASSET, oParams.get("m2id"));
            if (oAsset != null)
                ControllerService.row(oGrouping, values(oAsset, ASSET_COLUMNS));
        }
        else if (sId.equals("controllerDailyAssetLiabValues"))
            prices(ControllerService.grouping(ControllerService.resultSet(oBatch, sId), "DAILY_ASSET_LIAB_VALUES"), oParams);
        else
            return false;
        return true;
    }

    /**
     * The stored assets whose code, name, ISIN and valoren match the ones asked for ('*' stands for
     * any text, case ignored), on the exchange and of the asset type asked for (-1 = any), in the
     * countries of the location list and, when sectors are asked for, with a classification among them.
     */
    private void search(Element oGrouping, Map<String, String> oParams, Element oRequest)
    {
        List<String> oLocations = stringList(oRequest, "location");
        List<String> oSectors = stringList(oRequest, "sectors");
        for (Element oAsset : moStore.list(ASSET))
        {
            if (!matches(oParams.get("code"), Store.childText(oAsset, "short_name"))
                    || !matches(oParams.get("name"), Store.childText(oAsset, "name"))
                    || !matches(oParams.get("isin"), Store.childText(oAsset, "isin"))
                    || !matches(oParams.get("valoren"), Store.childText(oAsset, "valoren"))
                    || !anyOrEqual(oParams.get("exchange"), Store.childText(oAsset, "home_exch_uid"))
                    || !anyOrEqual(oParams.get("assetType"), Store.childText(oAsset, "invest_type_uid"))
                    || !anyOrEqual(oParams.get("companyId"), Store.childText(oAsset, "companyId"))
                    || (oLocations != null && !oLocations.contains(Store.childText(oAsset, "country_uid")))
                    || (oSectors != null && !oSectors.contains(Store.childText(oAsset, "gics_code"))))
                continue;
            List<String> oValues = values(oAsset, SEARCH_COLUMNS);
            oValues.addAll(List.of("", "", "", ""));
            oValues.set(13, value(oAsset, "default_price_type"));
            oValues.set(14, value(oAsset, "qty_type_indicator"));
            ControllerService.row(oGrouping, oValues);
        }
    }

    /**
     * The asset's prices on the exchange asked for: "before" = on or before the date (any date
     * when none), newest first; "after" = after the date, oldest first; offset rows skipped, at
     * most size rows.
     */
    private void prices(Element oGrouping, Map<String, String> oParams)
    {
        LocalDate oDate = StandIn.date(oParams.get("fromDate"));
        boolean bAfter = "after".equals(oParams.get("direction"));
        List<Element> oFound = new ArrayList<Element>();
        for (Element oPrice : moStore.list(PRICE))
        {
            LocalDate oEffective = StandIn.date(Store.childText(oPrice, "effective_date"));
            if (!String.valueOf(oParams.get("invest_asset_liab_uid")).equals(Store.childText(oPrice, "invest_asset_liab_uid"))
                    || !anyOrEqual(oParams.get("exchange"), Store.childText(oPrice, "exchange_code"))
                    || (oParams.get("source") != null && !oParams.get("source").equals(Store.childText(oPrice, "source")))
                    || oEffective == null)
                continue;
            if (bAfter ? oDate == null || oEffective.isAfter(oDate) : oDate == null || !oEffective.isAfter(oDate))
                oFound.add(oPrice);
        }
        Comparator<Element> oByDate = Comparator.comparing(oPrice -> StandIn.date(Store.childText(oPrice, "effective_date")));
        oFound.sort(bAfter ? oByDate : oByDate.reversed());
        int iOffset = (int) StandIn.toLong(oParams.getOrDefault("offset", "0"));
        String sSize = oParams.get("size");
        int iSize = sSize == null || sSize.isEmpty() ? oFound.size() : (int) StandIn.toLong(sSize);
        for (int i = iOffset; i < oFound.size() && i < iOffset + iSize; i++)
            ControllerService.row(oGrouping, values(oFound.get(i), PRICE_COLUMNS));
    }

    /** The values of an M2StringList of the request, null when it is not sent. */
    private static List<String> stringList(Element oRequest, String sId)
    {
        for (Element oList : Store.children(oRequest, "M2StringList"))
        {
            if (oList.getAttribute("Id").equals(sId))
            {
                List<String> oValues = new ArrayList<String>();
                for (Element oValue : Store.children(oList, "M2StringParam"))
                    oValues.add(oValue.getAttribute("Value"));
                return oValues;
            }
        }
        return null;
    }

    /** True when no pattern is given or the text matches it ('*' any text, case ignored). */
    private static boolean matches(String sPattern, String sText)
    {
        if (sPattern == null || sPattern.isEmpty())
            return true;
        String sRegex = java.util.Arrays.stream(sPattern.split("\\*", -1)).map(Pattern::quote)
                .collect(java.util.stream.Collectors.joining(".*"));
        return sText != null && Pattern.compile(sRegex, Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(sText).matches();
    }

    private static boolean anyOrEqual(String sWanted, String sValue)
    {
        return sWanted == null || sWanted.isEmpty() || sWanted.equals("-1") || sWanted.equals(sValue);
    }

    private static String value(Element oEntity, String sField)
    {
        String sValue = Store.childText(oEntity, sField);
        return sValue == null ? "" : sValue;
    }

    private static List<String> values(Element oEntity, List<String> oFields)
    {
        List<String> oValues = new ArrayList<String>();
        for (String sField : oFields)
            oValues.add(value(oEntity, sField));
        return oValues;
    }
}
