/*
 * Packs a holding's keys into HldSnap's id string and its quantity and market value into the q and
 * m strings, and unpacks them back into an HldSnapDetail.
 */
package com.ralbera.regional.holdings;

import java.math.BigDecimal;

public class HldSnapEncoder {


    public HldSnapDetail decodeHoldingSnapshot(HldSnap hldSnap){
        HldSnapDetail d = new HldSnapDetail();
        String str = hldSnap.getId();
        // The id is seven fields joined by semicolons, in the order that encodeHoldingSnapshot
        // writes them. The limit of -1 keeps trailing empty fields, so an empty form still yields
        // seven parts. ccy, exch and form must not contain ';', or the fields shift out of place.
        String[] id = str.split(";", -1);
        d.setHoldingId(Long.parseLong(id[0]));
        d.setOwnerExt(Long.parseLong(id[1]));
        d.setAccountId(Long.parseLong(id[2]));
        d.setAssetId(Long.parseLong(id[3]));
        d.setCcy(id[4]);
        d.setExch(id[5]);
        d.setForm(id[6]);
        d.setQuantity(new BigDecimal(hldSnap.getQ()));
        d.setMarketValue(new BigDecimal(hldSnap.getM()));
        return d;
    }

    public void encodeHoldingSnapshot(long uid, long ownerExtRef, long accountId, long assetId, String ccy, String exch, String form, BigDecimal quantity, BigDecimal marketValue, HldSnap holding){
        StringBuilder id = new StringBuilder();
        id.append(uid).append(";").append(ownerExtRef).append(";").append(accountId)
                .append(";").append(assetId).append(";").append(ccy).append(";").append(exch).append(";").append(form);
        holding.setId(id.toString());
        // The string form of a BigDecimal is read back exactly by the BigDecimal(String)
        // constructor in decodeHoldingSnapshot. A null value becomes the text "null", which then
        // fails to parse on decode.
        holding.setQ(""+quantity);
        holding.setM(""+marketValue);
    }

}
