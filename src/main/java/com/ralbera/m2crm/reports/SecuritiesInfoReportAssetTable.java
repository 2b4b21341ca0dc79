/*
 * Builds a four-column PDF table that lays out the descriptive attributes of one Asset as
 * label/value pairs, two pairs per row. createTable first reads each attribute into a display
 * string, and that string stays empty when the related object is null. It then adds cells row by
 * row: the left pair carries identity, classification, country, dates and sizes. The right pair
 * carries override and zone fields, then coupon and payment details, which appear only for the
 * asset types accepted by showIncomeDetails. Label and value cells come from two helpers that
 * share lazily created bold and normal fonts held per instance. Label text lives in static fields
 * that the constructor's internationalize call overwrites with translated strings before any table
 * is built.
 */
package com.ralbera.m2crm.reports;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Cell;
import com.lowagie.text.Font;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data.Country;

import java.awt.Color;

import org.apache.log4j.Logger;

public class SecuritiesInfoReportAssetTable extends BaseReportTable
{

    /**
     * Translating here means every label field is replaced before createTable reads it; because
     * those fields are static, each new instance translates them again for all instances at once.
     */
    public SecuritiesInfoReportAssetTable()
    {
        super();
        this.internationalize();
    }

    /**
     * @param oAsset
     * @return
     */
    public PdfPTable createTable(Asset oAsset) throws Exception
    {

        // Relative column weights in the order label, value, label, value; out of 23+35+23+20 =
        // 101 units, the left value column gets about 35% of the table width and the right value
        // column about 20%.
        int colwidths[] =
        {
            23, 35, 23, 20
        };
        // PdfPTable starts a new row after every four cells, so the order of the addCell calls
        // below alone decides which label sits beside which value.
        PdfPTable table = new PdfPTable(colwidths.length);

        // The 535-point total width is what iText uses when rows are written at absolute
        // positions; when the table flows into a document without a locked width, the 50 percent
        // setting below sets its size instead.
        table.setTotalWidth(535f);
        table.setWidths(colwidths);
        table.setWidthPercentage(50f);

        // With row splitting off, a row that does not fit in the space left on a page moves whole
        // to the next page instead of being cut across two.
        table.setSplitRows(false);

        // content text

        PdfPCell oCell = null;

        // Every display string starts empty, so any attribute not filled in below renders as a
        // blank value cell.
        String sShortName = "";
        String sAssetName = "";
        String sIsssueCurrency = "";
        String sClassification = "";
        String sHomeExchange = "";
        String sOverrideAssetName = "";
        String sAssetGroup = "";
        String sAssetType = "";
        String sOverrideAssetGroup = "";
        String sOverrideAssetType = "";
        String sCountryDom = "";
        String sCountryZone = "";
        String sRiskCurrency = "";
        String sCurrencyZone = "";
        String sCeasedDate = "";
        String sStartDate = "";
        String sMaturityDate = "";
        String sGICSCode = "";
        String sParcelContractSize = "";

        Country country = null;

        // Short name and name are read directly; every other lookup below checks the related
        // object for null before reading its name.
        sShortName = oAsset.getShortName();
        sAssetName = oAsset.getName();
        if (oAsset.getIssueCurrency() != null)
        {
            sIsssueCurrency = oAsset.getIssueCurrency().getName();
        }
        if (oAsset.getHomeExchange() != null)
        {
            sHomeExchange = oAsset.getHomeExchange().getName();
        }
        if (oAsset.getAssetType() != null)
        {
            sAssetType = oAsset.getAssetType().getName();
            // The asset group is reached through the asset type, so it stays empty when either the
            // type or its group is missing.
            if (oAsset.getAssetType().getAssetGroup() != null)
            {
                sAssetGroup = oAsset.getAssetType().getAssetGroup().getName();
            }
        }
        // Risk currency is set only inside this block, so with no domicile country it stays empty
        // even for a bond.
        country = oAsset.getCountry();
        if (country != null)
        {
            sCountryDom = country.getName();
            // bonds carry the risk of their issue currency
            if (oAsset.getAssetType() != null && oAsset.getAssetType().getCode().equalsIgnoreCase("bond"))
            {
                // Depends on sIsssueCurrency having been filled above, so this must run after it;
                // the type code is matched without regard to case, and a bond with no issue
                // currency gets an empty risk currency even if its country has a currency.
                sRiskCurrency = sIsssueCurrency;
            }
            else if (country.getCurrency() != null)
            {
                // For any other type the country's currency wins: a share whose country's currency
                // is named X shows X here, whatever its issue currency.
                sRiskCurrency = country.getCurrency().getName();
            }
        }
        // These three dates go to M2Formatter.formatDate without a null check, unlike the interest
        // payment date below, so the formatter's handling of a missing date decides what these
        // cells show.
        sCeasedDate = M2Formatter.formatDate(oAsset.getCeasedTrading());
        sStartDate = M2Formatter.formatDate(oAsset.getStartDate());
        sMaturityDate = M2Formatter.formatDate(oAsset.getMarturityOrExpiryDate());
        if (oAsset.getGicsCode() != null)
        {
            sGICSCode = oAsset.getGicsCode().getDescription();
        }
        if (oAsset.getContractSize() != null)
        {
            // A zero contract size skips formatQuantity and shows the literal "0"; any other value
            // reaches the formatter as its toString text.
            if (oAsset.getContractSize().doubleValue() == 0)
            {
                sParcelContractSize = "0";
            }
            else
            {
                sParcelContractSize = M2Formatter.formatQuantity(oAsset.getContractSize().toString());
            }
        }

        // Income fields are always computed, but their values only reach the table for asset types
        // accepted by showIncomeDetails.
        String sCouponRateType = "";
        String sCouponRatePercent = "";
        String sPaymentFrequency = "";
        String sPaymentDate = "";
        String sCalcMethod = "";
        String sHistoricDivRatePerShare = "";
        String sHistoricEarnRatePerShare = "";
        String sOptionExercisePrice = "";

        if (oAsset.getCouponType() != null)
        {
            sCouponRateType = oAsset.getCouponType().getName();
        }
        if (oAsset.getInterestRate() != null)
        {
            // The coupon rate is shown as the value's raw toString with no M2Formatter step, so
            // 5.25 prints as "5.25".
            sCouponRatePercent = oAsset.getInterestRate().toString();
        }
        if (oAsset.getInterestPayFreq() != null)
        {
            sPaymentFrequency = oAsset.getInterestPayFreq().getName();
        }
        if (oAsset.getInterestPayDate() != null)
        {
            // Unlike the dates above, this one is formatted only when present, so a missing
            // payment date gives an empty cell.
            sPaymentDate = M2Formatter.formatDate(oAsset.getInterestPayDate());
        }
        if (oAsset.getInterestCalcMeth() != null)
        {
            sCalcMethod = oAsset.getInterestCalcMeth().getName();
        }
        if (oAsset.getHistDivRate() != null)
        {
            // A zero dividend, earning or exercise value is shown as ".00" instead of going
            // through formatPrice; a non-zero value such as 1.5 is handed over as the string
            // "1.5".
            if (oAsset.getHistDivRate().doubleValue() == 0)
            {
                sHistoricDivRatePerShare = ".00";
            }
            else
            {
                sHistoricDivRatePerShare = M2Formatter.formatPrice(oAsset.getHistDivRate().toString());
            }

        }
        if (oAsset.getHistEarnRate() != null)
        {
            if (oAsset.getHistEarnRate().doubleValue() == 0)
            {
                sHistoricEarnRatePerShare = ".00";
            }
            else
            {
                sHistoricEarnRatePerShare = M2Formatter.formatPrice(oAsset.getHistEarnRate().toString());
            }

        }
        if (oAsset.getExercisePrice() != null)
        {
            if (oAsset.getExercisePrice().doubleValue() == 0)
            {
                sOptionExercisePrice = ".00";
            }
            else
            {
                sOptionExercisePrice =  M2Formatter.formatPrice(oAsset.getExercisePrice().toString());
            }
        }
        
        // First row, left pair. Each pair is a right-aligned bold label followed by a
        // normal-weight value cell; a colspan of 1 keeps each cell to a single column.
        oCell = getLabelPDFPCell(msAsset + ":");
        oCell.setColspan(1);
        oCell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
        table.addCell(oCell);

        oCell.setHorizontalAlignment(Cell.ALIGN_LEFT);
        oCell = getValuePDFPCell(sShortName);
        table.addCell(oCell);

        oCell = getLabelPDFPCell(msAssetName + ":");
        oCell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
        table.addCell(oCell);

        oCell.setHorizontalAlignment(Cell.ALIGN_LEFT);
        oCell = getValuePDFPCell(sAssetName);
        table.addCell(oCell);

        oCell = getLabelPDFPCell(msIsssueCurrency + ":");
        oCell.setColspan(1);
        oCell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
        table.addCell(oCell);

        oCell.setHorizontalAlignment(Cell.ALIGN_LEFT);
        oCell = getValuePDFPCell(sIsssueCurrency);
        table.addCell(oCell);

        // From the second through the seventh row the right-hand pair holds the override and zone
        // labels with their matching value strings.
        oCell = getLabelPDFPCell(msOverride + " " + msClassification + ":");
        oCell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
        table.addCell(oCell);

        oCell.setHorizontalAlignment(Cell.ALIGN_LEFT);
        oCell = getValuePDFPCell(sClassification);
        table.addCell(oCell);

        oCell = getLabelPDFPCell(msHomeExchange + ":");
        oCell.setColspan(1);
        oCell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
        table.addCell(oCell);

        oCell.setHorizontalAlignment(Cell.ALIGN_LEFT);
        oCell = getValuePDFPCell(sHomeExchange);
        table.addCell(oCell);

        oCell = getLabelPDFPCell(msOverride + " " + msAssetName + ":");
        oCell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
        table.addCell(oCell);

        oCell.setHorizontalAlignment(Cell.ALIGN_LEFT);
        oCell = getValuePDFPCell(sOverrideAssetName);
        table.addCell(oCell);

        oCell = getLabelPDFPCell(msAssetGroup + ":");
        oCell.setColspan(1);
        oCell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
        table.addCell(oCell);

        oCell.setHorizontalAlignment(Cell.ALIGN_LEFT);
        oCell = getValuePDFPCell(sAssetGroup);
        table.addCell(oCell);

        oCell = getLabelPDFPCell(msOverride + " " + msAssetGroup + ":");
        oCell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
        table.addCell(oCell);

        oCell.setHorizontalAlignment(Cell.ALIGN_LEFT);
        oCell = getValuePDFPCell(sOverrideAssetGroup);
        table.addCell(oCell);

        oCell = getLabelPDFPCell(msAssetType + ":");
        oCell.setColspan(1);
        oCell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
        table.addCell(oCell);

        oCell.setHorizontalAlignment(Cell.ALIGN_LEFT);
        oCell = getValuePDFPCell(sAssetType);
        table.addCell(oCell);

        oCell = getLabelPDFPCell(msOverride + " " + msAssetType + ":");
        oCell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
        table.addCell(oCell);

        oCell.setHorizontalAlignment(Cell.ALIGN_LEFT);
        oCell = getValuePDFPCell(sOverrideAssetType);
        table.addCell(oCell);

        // Domicile country on the left, with the country zone beside it on the right.
        oCell = getLabelPDFPCell(msCountryDom + ":");
        oCell.setColspan(1);
        oCell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
        table.addCell(oCell);

        oCell.setHorizontalAlignment(Cell.ALIGN_LEFT);
        oCell = getValuePDFPCell(sCountryDom);
        table.addCell(oCell);

        oCell = getLabelPDFPCell(msCountryZone + ":");
        oCell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
        table.addCell(oCell);

        oCell.setHorizontalAlignment(Cell.ALIGN_LEFT);
        oCell = getValuePDFPCell(sCountryZone);
        table.addCell(oCell);

        oCell = getLabelPDFPCell(msRiskCurrency + ":");
        oCell.setColspan(1);
        oCell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
        table.addCell(oCell);

        oCell.setHorizontalAlignment(Cell.ALIGN_LEFT);
        oCell = getValuePDFPCell(sRiskCurrency);
        table.addCell(oCell);

        oCell = getLabelPDFPCell(msCurrencyZone + ":");
        oCell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
        table.addCell(oCell);

        oCell.setHorizontalAlignment(Cell.ALIGN_LEFT);
        oCell = getValuePDFPCell(sCurrencyZone);
        table.addCell(oCell);

        // From this row to the thirteenth, the right-hand pair holds income details. When
        // showIncomeDetails is false both its label and value are blank cells, which still fill
        // the two columns so later rows stay aligned.
        oCell = getLabelPDFPCell(msStartTradeDate + ":");
        oCell.setColspan(1);
        oCell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
        table.addCell(oCell);

        oCell.setHorizontalAlignment(Cell.ALIGN_LEFT);
        oCell = getValuePDFPCell(sStartDate);
        table.addCell(oCell);

        // The label and value are tested in separate calls that read the same asset type code, so
        // a pair is always either fully shown or fully blank.
        if (showIncomeDetails(oAsset))
        {
            oCell = getLabelPDFPCell(msCouponRateType + ":");
            oCell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
            table.addCell(oCell);
        }
        else
        {
            oCell = getLabelPDFPCell("");
            oCell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
            table.addCell(oCell);
        }

        if (showIncomeDetails(oAsset))
        {
            oCell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            oCell = getValuePDFPCell(sCouponRateType);
            table.addCell(oCell);
        }
        else
        {
            oCell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            oCell = getValuePDFPCell("");
            table.addCell(oCell);
        }
        
        // Ninth row: ceased trading date on the left, coupon rate percent or blanks on the right.
        oCell = getLabelPDFPCell(msCeaseTradeDate + ":");
        oCell.setColspan(1);        
        oCell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
        table.addCell(oCell);

        oCell.setHorizontalAlignment(Cell.ALIGN_LEFT);
        oCell = getValuePDFPCell(sCeasedDate);
        table.addCell(oCell);        
        
        if (showIncomeDetails(oAsset))
        {
            oCell = getLabelPDFPCell(msCouponRatePercent + ":");
            oCell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
            table.addCell(oCell);
        }
        else
        {
            oCell = getLabelPDFPCell("");
            oCell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
            table.addCell(oCell);
        }

        if (showIncomeDetails(oAsset))
        {
            oCell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            oCell = getValuePDFPCell(sCouponRatePercent);
            table.addCell(oCell);
        }
        else
        {
            oCell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            oCell = getValuePDFPCell("");
            table.addCell(oCell);
        }
        
        // Tenth row: maturity or expiry date on the left, payment frequency or blanks on the
        // right.
        oCell = getLabelPDFPCell(msMaturityExpDate + ":");
        oCell.setColspan(1);        
        oCell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
        table.addCell(oCell);

        oCell.setHorizontalAlignment(Cell.ALIGN_LEFT);
        oCell = getValuePDFPCell(sMaturityDate);
        table.addCell(oCell);
        
        if (showIncomeDetails(oAsset))
        {
            oCell = getLabelPDFPCell(msPaymentFrequency + ":");
            oCell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
            table.addCell(oCell);
        }
        else
        {
            oCell = getLabelPDFPCell("");
            oCell.setHorizontalAlignment(Cell.ALIGN_JUSTIFIED_ALL);
            table.addCell(oCell);
        }

        if (showIncomeDetails(oAsset))
        {
            oCell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            oCell = getValuePDFPCell(sPaymentFrequency);
            table.addCell(oCell);
        }
        else
        {
            oCell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            oCell = getValuePDFPCell("");
            table.addCell(oCell);
        }
        
        // Eleventh row: the GICS code description on the left, payment date or blanks on the
        // right.
        oCell = getLabelPDFPCell(msIndustryCode + ":");
        oCell.setColspan(1);        
        oCell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
        table.addCell(oCell);

        oCell.setHorizontalAlignment(Cell.ALIGN_LEFT);
        oCell = getValuePDFPCell(sGICSCode);
        table.addCell(oCell);

        if (showIncomeDetails(oAsset))
        {
            oCell = getLabelPDFPCell(msPaymentDate + ":");
            oCell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
            table.addCell(oCell);
        }
        else
        {
            oCell = getLabelPDFPCell("");
            oCell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
            table.addCell(oCell);
        }

        if (showIncomeDetails(oAsset))
        {
            oCell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            oCell = getValuePDFPCell(sPaymentDate);
            table.addCell(oCell);
        }
        else
        {
            oCell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            oCell = getValuePDFPCell("");
            table.addCell(oCell);
        }
        
        // Twelfth row: parcel or contract size on the left, calculation method or blanks on the
        // right.
        oCell = getLabelPDFPCell(msParcelContractSize + ":");
        oCell.setColspan(1);        
        oCell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
        table.addCell(oCell);

        oCell.setHorizontalAlignment(Cell.ALIGN_LEFT);
        oCell = getValuePDFPCell(sParcelContractSize);
        table.addCell(oCell);

        if (showIncomeDetails(oAsset))
        {
            oCell = getLabelPDFPCell(msCalculationMethod + ":");
            oCell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
            table.addCell(oCell);
        }
        else
        {
            oCell = getLabelPDFPCell("");
            oCell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
            table.addCell(oCell);
        }

        if (showIncomeDetails(oAsset))
        {
            oCell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            oCell = getValuePDFPCell(sCalcMethod);
            table.addCell(oCell);
        }
        else
        {
            oCell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            oCell = getValuePDFPCell("");
            table.addCell(oCell);
        }
        
        // The exercise price pair has no income condition and is shown for every asset type; only
        // the historic dividend rate beside it follows showIncomeDetails.
        oCell = getLabelPDFPCell(msOptionExcercisePrice + ":");
        oCell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
        table.addCell(oCell);

        oCell.setHorizontalAlignment(Cell.ALIGN_LEFT);
        oCell = getValuePDFPCell(sOptionExercisePrice);
        table.addCell(oCell);
        
        if (showIncomeDetails(oAsset))
        {
            oCell = getLabelPDFPCell(msHistoricDivRate + ":");
            oCell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
            table.addCell(oCell);
        }
        else
        {
            oCell = getLabelPDFPCell("");
            oCell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
            table.addCell(oCell);
        }

        if (showIncomeDetails(oAsset))
        {
            oCell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            oCell = getValuePDFPCell(sHistoricDivRatePerShare);
            table.addCell(oCell);
        }
        else
        {
            oCell.setHorizontalAlignment(Cell.ALIGN_LEFT);
            oCell = getValuePDFPCell("");
            table.addCell(oCell);
        }
        
        // The historic earning rate opens the fourteenth row and, unlike the dividend rate, is
        // printed for every asset type.
        oCell = getLabelPDFPCell(msHistoricEarnRate + ":");
        oCell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
        table.addCell(oCell);

        oCell.setHorizontalAlignment(Cell.ALIGN_LEFT);
        oCell = getValuePDFPCell(sHistoricEarnRatePerShare);
        table.addCell(oCell);
        
        // Two blank cells complete the fourteenth row, giving 14 × 4 = 56 cells; without them that
        // row would hold only two cells, and PdfPTable does not render an incomplete row.
        oCell = getLabelPDFPCell("");
        oCell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
        table.addCell(oCell);

        oCell.setHorizontalAlignment(Cell.ALIGN_LEFT);
        oCell = getValuePDFPCell("");
        table.addCell(oCell);
                
        // The table is returned without being added to any document; the caller decides where it
        // goes.
        return table;
    }

    /**
     * @param sText
     * @return
     * @throws BadElementException
     */
    private PdfPCell getLabelPDFPCell(String sText) throws BadElementException
    {

        // A Helvetica BaseFont is created on every call, but only the first call's result matters
        // because the font is cached below; if creation throws, the exception is dropped and
        // oBaseFont stays null.
        BaseFont oBaseFont = null;
        try
        {
            oBaseFont = BaseFont.createFont("Helvetica", "", false);
        }
        catch (Exception oEx)
        {

        }

        // The bold label font is built once per instance on first use and reused for every later
        // label cell, so miFontSize as read at that moment fixes the label size from then on.
        if (moLabelFont == null)
        {
            moLabelFont = new com.lowagie.text.Font(oBaseFont, miFontSize, Font.BOLD, Color.BLACK);
        }

        Phrase oPhrase = new Phrase(sText, moLabelFont);

        PdfPCell oCell = new PdfPCell(oPhrase);
        // Without a border or wrapping, label text stays on one line and can run past its column's
        // width rather than adding lines.
        oCell.setBorder(PdfPCell.NO_BORDER);
        oCell.setNoWrap(true);

        return oCell;
    }

    /**
     * @param sText
     * @return
     * @throws BadElementException
     */
    private PdfPCell getValuePDFPCell(String sText) throws BadElementException
    {
        // Same font setup as the label helper, but the result is cached separately in moValueFont
        // and uses normal weight.
        BaseFont oBaseFont = null;
        try
        {
            oBaseFont = BaseFont.createFont("Helvetica", "", false);
        }
        catch (Exception oEx)
        {

        }

        if (moValueFont == null)
        {
            moValueFont = new com.lowagie.text.Font(oBaseFont, miFontSize, Font.NORMAL, Color.BLACK);
        }

        Phrase oPhrase = new Phrase(sText, moValueFont);

        PdfPCell oCell = new PdfPCell(oPhrase);
        oCell.setBorder(PdfPCell.NO_BORDER);
        oCell.setNoWrap(true);

        return oCell;
    }

    /**
     * @param oAsset
     * @return
     */
    private boolean showIncomeDetails(Asset oAsset)
    {
        // data conditionality
        if (oAsset.getAssetType() != null && (oAsset.getAssetType().getCode().equals("Share") || oAsset.getAssetType().getCode().equals("MutFund")
                || oAsset.getAssetType().getCode().equals("PenFund") || oAsset.getAssetType().getCode().equals("Bond")
                || oAsset.getAssetType().getCode().equals("BondASX")))
        {
            // Codes are compared case-sensitively against five exact values: "Share" or "BondASX"
            // shows the income rows, while "share" or any other code gives blank cells.
            return true;
        }
        else
        {
            return false;
        }
    }

    private void internationalize()
    {
        // I18N
        msCode = translate("LAB0049"); 
        // Each translate call, inherited from the base class, replaces one static default, so the
        // English text below appears only until the first instance is constructed.
        msAsset = translate("LAB0023"); 
        msAssetName = translate("LAB0025"); 
        msIsssueCurrency = translate("LAB1208"); 
        msHomeExchange = translate("LAB1209"); 
        msAssetGroup = translate("LAB0024"); 
        msAssetType = translate("LAB0026"); 
        msOverride = translate("LAB1263"); 
        msClassification = translate("LAB1204"); 
        msCountryDom = translate("LAB1210"); 
        msExchangeAuth = translate("LAB1206"); 
        msRiskCurrency = translate("LAB1211"); 
        msStartTradeDate = translate("LAB1212"); 
        msCeaseTradeDate = translate("LAB1213"); 
        msMaturityExpDate = translate("LAB1214"); 
        msIndustryCode = translate("LAB1215"); 
        msParcelContractSize = translate("LAB1216"); 
        msCountryZone = translate("LAB1217"); 
        msCurrencyZone = translate("LAB1218"); 
        msCouponRatePercent = translate("LAB1234"); 
        msCouponRateType = translate("LAB1264"); 
        msPaymentFrequency = translate("LAB1235"); 
        msPaymentDate = translate("LAB1236"); 
        msCalculationMethod = translate("LAB1237"); 
        msHistoricDivRate = translate("LAB1230"); 
        msHistoricEarnRate = translate("LAB1231"); 
        msOptionExcercisePrice = translate("LAB1239"); 
    }

    // I18N labels
    private static String msCode = "Code";

    /**
     * Static, so they are shared by every instance; once any constructor has run internationalize,
     * all instances see the translated text.
     */
    private static String msAsset = "Asset";

    private static String msAssetName = "Asset Name";

    private static String msIsssueCurrency = "Issue Currency";

    private static String msHomeExchange = "Home Exchange";

    private static String msAssetGroup = "Asset Group";

    private static String msAssetType = "Asset Type";

    private static String msOverride = "Override";

    private static String msClassification = "Classification";

    private static String msCountryDom = "Country-Domicile";
    
    private static String msExchangeAuth = "Exchange-Authority";

    private static String msRiskCurrency = "Risk Currency";

    private static String msStartTradeDate = "Started Trading Date";

    private static String msCeaseTradeDate = "Ceased Trading Date";

    private static String msMaturityExpDate = "Maturity/Expiration Date";

    private static String msIndustryCode = "GICS Industry Code";

    private static String msParcelContractSize = "Parcel/Contract Size";

    private static String msCountryZone = "Country-Zone";

    private static String msCurrencyZone = "Currency-Zone";

    private static String msCouponRatePercent = "Coupon Rate %";

    private static String msPaymentFrequency = "Payment Frequency";

    private static String msPaymentDate = "Payment Date";

    private static String msCalculationMethod = "Calculation Method";

    private static String msHistoricDivRate = "Historic Dividend Rate per share";

    private static String msHistoricEarnRate = "Historic Earning Rate per share";

    private static String msOptionExcercisePrice = "Exercise Price";

    private static String msCouponRateType = "Coupon Rate Type";
    
    // private fields
    private Font moLabelFont = null;

    /**
     * Per-instance font caches, null until the first label or value cell is created.
     */
    private Font moValueFont = null;

    private static final Logger moLogger = Logger.getLogger(SecuritiesInfoReportAssetTable.class);
}
