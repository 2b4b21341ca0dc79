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
 * and its daily prices (controllerDailyAssetLiabValues, and the movement service's market prices
 * M004), answered from the stored investAsset and
 * assetPrice entities (seeded from seed/controller/investAsset.xml, the prices dated from the day the
 * stand-in starts; a saved asset is stored as investAsset too). A search of a company's assets
 * (companyId) finds no listed security.
 * The m2web service searches and prices the same securities (assetSearch,
 * getMarketPriceAndIncomeForAssets), and the currencies (exchange CCY) as the stored CurrencyBeans:
 * a security's price is its newest stored daily price on or before today (as M004 answers it), in the
 * valuation currency; a currency's price is its exchange rate into the valuation currency (settings fx.ISO).
 */
public class Assets
{
    private static final String ASSET = "investAsset";
    private static final String PRICE = "assetPrice";
    private static final String CURRENCY_EXCHANGE = "CCY";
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

    /**
     * Dates the stored daily prices from the day given, as a market-data server has the day's
     * prices: the newest falls on that day and every other keeps its distance back from it. Called
     * once, when the seed is loaded; prices saved later are stored as sent.
     */
    public void datePricesFrom(LocalDate oDay)
    {
        LocalDate oNewest = null;
        for (Element oPrice : moStore.list(PRICE))
        {
            LocalDate oEffective = StandIn.date(Store.childText(oPrice, "effective_date"));
            if (oEffective != null && (oNewest == null || oEffective.isAfter(oNewest)))
                oNewest = oEffective;
        }
        if (oNewest == null)
            return;
        long lDays = java.time.temporal.ChronoUnit.DAYS.between(oNewest, oDay);
        for (Element oPrice : moStore.list(PRICE))
        {
            LocalDate oEffective = StandIn.date(Store.childText(oPrice, "effective_date"));
            if (oEffective != null)
                Store.child(oPrice, "effective_date").setTextContent(oEffective.plusDays(lDays).toString());
        }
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
            oValues.set(13, Store.text(oAsset, "default_price_type"));
            oValues.set(14, Store.text(oAsset, "qty_type_indicator"));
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

    /**
     * The market prices of an M004: for each asstPrcRef, the asset's newest stored price on or
     * before effDt on each exchange (the one exchange asked for, when exch is sent), as a prcDtl
     * with the price in the currency asked for (ccy; else the price's own), converted with the
     * seeded market rates (fx.ISO = units per one valuation currency). An asset is referred to by
     * ISIN or M2ID; a CURRENCY ref answers one unit of that currency.
     */
    public void marketPrices(Element oRequest, Element oAnswer)
    {
        for (Element oReference : Store.children(oRequest, "asstPrcRef"))
        {
            Element oAssetRef = Store.child(oReference, "asstRef");
            Element oPriceRef = Store.child(oReference, "prcRef");
            String sRefType = oAssetRef.getAttribute("refType");
            String sRef = oAssetRef.getTextContent().trim();
            String sExchange = Store.childText(oPriceRef, "exch");
            String sWanted = Store.childText(oPriceRef, "ccy");
            LocalDate oDate = StandIn.date(Store.childText(oPriceRef, "effDt"));
            Element oPrices = Store.addText(oAnswer, "asstPrcRef", "");
            Element oEcho = Store.addText(oPrices, "asstRef", sRef);
            oEcho.setAttribute("refType", sRefType);
            if (sRefType.equals("CURRENCY"))
            {
                priceDetail(oPrices, "P", sRef, 1, oDate, "", sWanted);
                continue;
            }
            String sAsset = null;
            for (Element oAsset : moStore.list(ASSET))
            {
                if (sRef.equals(Store.childText(oAsset, sRefType.equals("M2ID") ? "uid" : "isin")))
                    sAsset = Store.childText(oAsset, "uid");
            }
            // the exchange asked for, else every exchange the asset has prices on
            java.util.Set<String> oExchanges = new java.util.LinkedHashSet<String>();
            for (Element oPrice : sExchange != null ? List.<Element> of() : moStore.list(PRICE))
            {
                if (sAsset != null && sAsset.equals(Store.childText(oPrice, "invest_asset_liab_uid")))
                    oExchanges.add(Store.text(oPrice, "exchange_code"));
            }
            for (String sPriceExchange : sExchange != null ? List.of(sExchange) : oExchanges)
            {
                Element oPrice = newestPrice(sAsset, sPriceExchange, oDate);
                if (oPrice != null)
                    priceDetail(oPrices, Store.text(oPrice, "price_type"), Store.text(oPrice, "currency"),
                            Double.parseDouble(Store.text(oPrice, "price")),
                            StandIn.date(Store.childText(oPrice, "effective_date")), Store.text(oPrice, "exchange_code"), sWanted);
            }
        }
    }

    /** A prcDtl: the source price in its currency, and in the currency wanted at the market rate. */
    private void priceDetail(Element oParent, String sType, String sCurrency, double dPrice, LocalDate oDate,
            String sExchange, String sWanted)
    {
        String sTo = sWanted == null || sWanted.isEmpty() ? sCurrency : sWanted;
        double dFrom = Double.parseDouble(moStore.getSetting("fx." + sCurrency, "0"));
        double dTo = Double.parseDouble(moStore.getSetting("fx." + sTo, "0"));
        if (dFrom == 0 || dTo == 0)
            return;
        double dRate = dTo / dFrom;
        Element oDetail = Store.addText(oParent, "prcDtl", "");
        oDetail.setAttribute("type", sType);
        Store.addText(oDetail, "prc", String.format(java.util.Locale.ROOT, "%.6f", dPrice * dRate)).setAttribute("ccy", sTo);
        Store.addText(oDetail, "effDt", (oDate == null ? LocalDate.now() : oDate).toString());
        Store.addText(oDetail, "exch", sExchange);
        Store.addText(oDetail, "srcPrc", String.format(java.util.Locale.ROOT, "%.6f", dPrice)).setAttribute("ccy", sCurrency);
        Store.addText(oDetail, "xRate", String.format(java.util.Locale.ROOT, "%.6f", dRate));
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

    private static List<String> values(Element oEntity, List<String> oFields)
    {
        List<String> oValues = new ArrayList<String>();
        for (String sField : oFields)
            oValues.add(Store.text(oEntity, sField));
        return oValues;
    }

    /**
     * m2web assetSearch(code, name, exchange): the assets whose code is the code asked for, or whose
     * name starts with the name asked for (a trailing * is the client's prefix mark); only currencies
     * for exchange CCY, only that exchange's assets for an exchange id, every exchange for -1.
     */
    public List<String> assetSearch(String sCode, String sName, String sExchange)
    {
        String sPrefix = sName.endsWith("*") ? sName.substring(0, sName.length() - 1) : sName;
        List<String> oResult = new ArrayList<String>();
        for (String[] oAsset : all(CURRENCY_EXCHANGE.equals(sExchange)))
        {
            boolean bCode = !sCode.isEmpty() && oAsset[0].equalsIgnoreCase(sCode);
            boolean bName = !sPrefix.isEmpty() && oAsset[1].toUpperCase().startsWith(sPrefix.toUpperCase());
            boolean bExchange = sExchange.isEmpty() || sExchange.equals("-1") || sExchange.equals(CURRENCY_EXCHANGE)
                    || sExchange.equals(oAsset[3]);
            if ((bCode || bName) && bExchange)
                oResult.add("<<code>" + oAsset[0] + "</code><name>" + oAsset[1] + "</name><exchangeCode>" + oAsset[2]
                        + "</exchangeCode><exchangeM2ID>" + oAsset[3] + "</exchangeM2ID><m2ID>" + oAsset[4]
                        + "</m2ID><assetGroupM2ID>" + oAsset[5] + "</assetGroupM2ID><assetTypeM2ID>" + oAsset[6]
                        + "</assetTypeM2ID><type>" + oAsset[7] + "</type><contractSize>1</contractSize><considerationType>"
                        + considerationType(oAsset[4]) + "</considerationType>");
        }
        return oResult;
    }

    /** m2web getMarketPriceAndIncomeForAssets(valuation currency, assets): one AssetValueBean per asset asked for. */
    public List<String> marketPrices(String sValuationCurrency, List<Element> oAssets)
    {
        double dValuationRate = rate(currencyIso(sValuationCurrency));
        List<String> oResult = new ArrayList<String>();
        for (Element oAsset : oAssets)
        {
            String sM2ID = Store.childText(oAsset, "assetM2ID");
            String sIso = currencyIso(sM2ID);
            double dPrice = sIso != null ? (rate(sIso) == 0 ? 0 : dValuationRate / rate(sIso)) : lastPrice(sM2ID, currencyIso(sValuationCurrency));
            String sExchange = Store.childText(oAsset, "exchangeCode");
            oResult.add("<<assetM2ID>" + sM2ID + "</assetM2ID><exchangeCode>" + (sExchange == null ? "" : sExchange)
                    + "</exchangeCode><marketPrice>" + dPrice + "</marketPrice><incomePerAnnum>0</incomePerAnnum>"
                    + "<contractSize>1</contractSize><considerationType>" + considerationType(sM2ID) + "</considerationType>");
        }
        return oResult;
    }

    /**
     * An asset or currency (by m2ID) as all lists it, with its market price in the valuation
     * currency (as getMarketPriceAndIncomeForAssets prices it) appended; null when unknown.
     */
    String[] valued(String sM2ID, String sValuationCurrency)
    {
        List<String[]> oAssets = all(false);
        oAssets.addAll(all(true));
        for (String[] oAsset : oAssets)
        {
            if (!oAsset[4].equals(sM2ID))
                continue;
            String sIso = currencyIso(sM2ID);
            double dValuationRate = rate(currencyIso(sValuationCurrency));
            double dPrice = sIso != null ? (rate(sIso) == 0 ? 0 : dValuationRate / rate(sIso)) : lastPrice(sM2ID, currencyIso(sValuationCurrency));
            String[] oValued = java.util.Arrays.copyOf(oAsset, 9);
            oValued[8] = "" + dPrice;
            return oValued;
        }
        return null;
    }

    /**
     * groupM2AssetsByClassificationScheme(scheme, grouping, asset ids): each asset with the group it
     * falls in; scheme -1 groups by asset group, -2 by asset type, others leave it unclassified (0).
     */
    public List<String> classify(String sScheme, List<String> oAssetIds)
    {
        List<String[]> oAssets = all(false);
        oAssets.addAll(all(true));
        List<String> oResult = new ArrayList<String>();
        for (String sId : oAssetIds)
        {
            String sGroup = "0";
            for (String[] oAsset : oAssets)
            {
                if (sId.equals(oAsset[4]))
                    sGroup = sScheme.equals("-1") ? oAsset[5] : sScheme.equals("-2") ? oAsset[6] : "0";
            }
            oResult.add("<<assetM2ID>" + sId + "</assetM2ID><groupingUID>" + sGroup + "</groupingUID>");
        }
        return oResult;
    }

    /** code, name, exchange code, exchange id, m2ID, asset group, asset type, type name */
    private List<String[]> all(boolean bCurrencies)
    {
        List<String[]> oResult = new ArrayList<String[]>();
        if (bCurrencies)
        {
            for (Element oCurrency : moStore.list("CurrencyBean"))
                oResult.add(new String[] { Store.childText(oCurrency, "isoCode"), Store.childText(oCurrency, "name"),
                        CURRENCY_EXCHANGE, "0", Store.childText(oCurrency, "m2CurrencyID"),
                        moStore.getSetting("assets.cashGroup", "10"), moStore.getSetting("reports.cashAssetType", "32"), "Cash" });
            return oResult;
        }
        Map<String, List<String>> oTypes = staticRows("controllerAssetTypesData", "ASSET_TYPES");
        Map<String, List<String>> oExchanges = staticRows("generalStaticData", "EXCHANGES");
        for (Element oAsset : moStore.list(ASSET))
        {
            List<String> oType = oTypes.getOrDefault(Store.text(oAsset, "invest_type_uid"), List.of("", "", "", ""));
            List<String> oExchange = oExchanges.getOrDefault(Store.text(oAsset, "home_exch_uid"), List.of("", "", ""));
            oResult.add(new String[] { Store.text(oAsset, "short_name"), Store.text(oAsset, "name"), oExchange.get(2),
                    Store.text(oAsset, "home_exch_uid"), Store.text(oAsset, "uid"), oType.get(3), Store.text(oAsset, "invest_type_uid"), oType.get(1) });
        }
        return oResult;
    }

    /** The uid of the listed security of that code on the exchange of that code; null when none is listed. */
    String listedUid(String sExchange, String sCode)
    {
        for (String[] oAsset : all(false))
        {
            if (oAsset[2].equals(sExchange) && oAsset[0].equals(sCode))
                return oAsset[4];
        }
        return null;
    }

    /** How a listed security's quantity is counted (its qty_type_indicator: U units, F face value); "" for a currency. */
    String considerationType(String sM2ID)
    {
        Element oAsset = moStore.get(ASSET, sM2ID);
        return oAsset == null ? "" : Store.text(oAsset, "qty_type_indicator");
    }

    /** The rows of a grouping of the stored static data, by their first column. */
    Map<String, List<String>> staticRows(String sResultSet, String sGrouping)
    {
        Map<String, List<String>> oRows = new java.util.HashMap<String, List<String>>();
        Element oSet = moStore.get("M2ResultSet", sResultSet);
        for (Element oGrouping : oSet == null ? List.<Element> of() : Store.children(oSet, "M2Grouping"))
        {
            for (Element oRow : oGrouping.getAttribute("Name").equals(sGrouping) ? Store.children(oGrouping, "M2Row") : List.<Element> of())
            {
                List<String> oValues = new ArrayList<String>();
                for (Element oCol : Store.children(oRow, "M2Col"))
                    oValues.add(oCol.getAttribute("Value"));
                oRows.put(oValues.get(0), oValues);
            }
        }
        return oRows;
    }

    private String currencyIso(String sM2ID)
    {
        for (Element oCurrency : moStore.list("CurrencyBean"))
        {
            if (String.valueOf(sM2ID).equals(Store.childText(oCurrency, "m2CurrencyID")))
                return Store.childText(oCurrency, "isoCode");
        }
        return null;
    }

    private double rate(String sIso)
    {
        return StandIn.toDouble(moStore.getSetting("fx." + sIso, "0"));
    }

    /**
     * The asset's newest stored daily price on or before the date (any date when null), on the
     * exchange asked for (any when null); null when it has none. The one way to a market price:
     * M004, the m2web market prices and the holdings' valuation.
     */
    Element newestPrice(String sAsset, String sExchange, LocalDate oDate)
    {
        Element oNewest = null;
        for (Element oPrice : moStore.list(PRICE))
        {
            LocalDate oEffective = StandIn.date(Store.childText(oPrice, "effective_date"));
            if (sAsset == null || !sAsset.equals(Store.childText(oPrice, "invest_asset_liab_uid")) || oEffective == null
                    || (sExchange != null && !sExchange.equals(Store.text(oPrice, "exchange_code")))
                    || (oDate != null && oEffective.isAfter(oDate)))
                continue;
            if (oNewest == null || oEffective.isAfter(StandIn.date(Store.childText(oNewest, "effective_date"))))
                oNewest = oPrice;
        }
        return oNewest;
    }

    /**
     * The asset's market price on the date in the currency asked for: its newest stored daily price
     * on or before the date, converted at the seeded market rates (fx.ISO); null when it has no
     * stored price (or a currency has no rate).
     */
    Double marketPrice(String sAsset, LocalDate oDate, String sCurrency)
    {
        Element oPrice = newestPrice(sAsset, null, oDate);
        if (oPrice == null)
            return null;
        double dFrom = rate(Store.text(oPrice, "currency"));
        double dTo = sCurrency == null || sCurrency.isEmpty() ? dFrom : rate(sCurrency);
        return dFrom == 0 || dTo == 0 ? null : StandIn.toDouble(Store.text(oPrice, "price")) * dTo / dFrom;
    }

    /** The asset's market price today in the valuation currency (ISO), 0 when it has no stored price. */
    private double lastPrice(String sM2ID, String sValuation)
    {
        Double dPrice = marketPrice(sM2ID, LocalDate.now(), sValuation);
        return dPrice == null ? 0 : dPrice;
    }

}
