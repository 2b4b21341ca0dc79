/*
 * Keeps a fixed, lazily built table of countries, each with a UID, a display name and a
 * three-letter code, and lets callers fetch the whole list or one entry by UID. Every constructed
 * CountryData registers itself in two static lookups, so building the table in getDummyData is
 * what fills the UID map that getByUID reads. getByUID and get both trigger that build first, so
 * callers need no setup call. clearCache forces a fresh build, with new instances, on the next
 * lookup. A default country can be named by UID and is resolved through the same map each time it
 * is asked for.
 */
package com.ralbera.m2crm.movement_entry.data;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class CountryData
{
    /**
     * Receives every instance in creation order, duplicates included; within this class only
     * clearCache empties it.
     */
    private static List moInstances = new ArrayList();
    /**
     * Maps UID to instance. Hashtable.put replaces an earlier entry with the same UID, so the last
     * instance constructed for a UID is the one getByUID returns, and a null UID makes put throw
     * NullPointerException.
     */
    private static Hashtable moByUID = new Hashtable();

    /**
     * Empties both lookups and drops moDummyData. The fixed list is then rebuilt on next use,
     * because getDummyData fills it while it is null, so getByUID finds every built-in UID again
     * after this call.
     */
    public static void clearCache()
    {
        moInstances.clear();
        moByUID.clear();
        moDummyData = null;
    }

    /**
     * Synchronized on the class, like getByUID, so a registration and a getByUID call never run at
     * the same time.
     */
    private static synchronized void addInstance( CountryData oInstance )
    {
        moInstances.add( oInstance );
        moByUID.put( oInstance.getUID(), oInstance );
    }

    public static synchronized CountryData getByUID( String sUID )
    {
        // Called for its side effect: on first use, or after clearCache, it constructs the
        // built-in countries, and their constructors fill moByUID before the get below runs.
        // Example: on a fresh class, asking for "369" builds the whole table and then returns the
        // France entry, while an unknown UID such as "9" still returns null.
        getDummyData();
        // Hashtable.get throws NullPointerException for a null UID, so callers must pass a
        // non-null value.
        return (CountryData) moByUID.get( sUID );
    }

    //instance stuff
    private String msUID = "";
    private String msName = "";
    private String msISO3 = "";
    /**
     * Registers itself on construction, so any instance made here, not only a built-in one,
     * becomes reachable by UID. One created with an existing UID, for example "400", takes over
     * that key. If it is made before the table is first built, the later build puts the built-in
     * entry back over it.
     */
    public CountryData( String sUID, String sName, String sISO3 )
    {
        msUID = sUID;
        msName = sName;
        msISO3 = sISO3;
        addInstance( this );
    }

    public String getUID() { return msUID; }
    public String getName() { return msName; }
    public String getISO3() { return msISO3; }

    /**
     * Null means not built yet; getDummyData checks this and clearCache resets it, which is what
     * triggers a rebuild.
     */
    private static List moDummyData = null;
    /**
     * The constructor call also registers the new country in moInstances and moByUID, so each
     * built-in entry ends up in all three collections.
     */
    private static void addCountryData( String sUID, String sName, String sISO3 )
    {
        CountryData oCountry = new CountryData( sUID, sName, sISO3 );
        moDummyData.add( oCountry );
    }

    private static List getDummyData()
    {
        // When reached through getByUID this runs under the class lock, and the nested
        // synchronized addInstance calls re-enter the lock already held.
        if ( moDummyData == null )
        {
            // The list must exist before the first entry because addCountryData appends to
            // moDummyData and would throw NullPointerException on null.
            moDummyData = new ArrayList();
            // Entries are added in name order, not UID order, and get returns them in exactly this
            // order, so where a new country is placed here decides where it shows in any list
            // built from get.
            addCountryData( "296", "Afghanistan", "AFG" );
            addCountryData( "297", "Albania", "ALB" );
            addCountryData( "298", "Algeria", "DZA" );
            addCountryData( "299", "American Samoa", "ASM" );
            addCountryData( "300", "Andorra", "AND" );
            addCountryData( "301", "Angola", "AGO" );
            addCountryData( "302", "Anguilla", "AIA" );
            // An empty ISO3 string is stored as is, so getISO3 returns "" for this entry and for
            // the others written with an empty third argument.
            addCountryData( "303", "Antarctica", "" );
            addCountryData( "304", "Antigua And Barbuda", "ATG" );
            addCountryData( "305", "Argentina", "ARG" );
            addCountryData( "306", "Armenia", "ARM" );
            addCountryData( "307", "Aruba", "ABW" );
            addCountryData( "308", "Australia", "AUS" );
            addCountryData( "309", "Austria", "AUT" );
            addCountryData( "310", "Azerbaijan", "AZE" );
            addCountryData( "311", "Bahamas", "BHS" );
            addCountryData( "312", "Bahrain", "BHR" );
            addCountryData( "313", "Bangladesh", "BGD" );
            addCountryData( "314", "Barbados", "BRB" );
            addCountryData( "315", "Belarus", "BLR" );
            addCountryData( "316", "Belgium", "BEL" );
            addCountryData( "317", "Belize", "BLZ" );
            addCountryData( "318", "Benin", "BEN" );
            addCountryData( "319", "Bermuda", "BMU" );
            addCountryData( "320", "Bhutan", "BTN" );
            addCountryData( "321", "Bolivia", "BOL" );
            addCountryData( "322", "Bosnia And Herzegovina", "BIH" );
            addCountryData( "323", "Botswana", "BWA" );
            addCountryData( "324", "Bouvet Island", "" );
            addCountryData( "325", "Brazil", "BRA" );
            addCountryData( "326", "British Indian Ocean Terr", "" );
            addCountryData( "327", "Brunei Darussalam", "BRN" );
            addCountryData( "328", "Bulgaria", "BGR" );
            addCountryData( "329", "Burkina Faso", "BFA" );
            addCountryData( "330", "Burundi", "BDI" );
            addCountryData( "331", "Cambodia", "KHM" );
            addCountryData( "332", "Cameroon", "CMR" );
            addCountryData( "333", "Canada", "CAN" );
            addCountryData( "334", "Cape Verde", "CPV" );
            addCountryData( "335", "Cayman Islands", "CYM" );
            addCountryData( "336", "Central African Republic", "CAF" );
            addCountryData( "337", "Chad", "TCD" );
            addCountryData( "338", "Chile", "CHL" );
            addCountryData( "339", "China", "CHN" );
            addCountryData( "340", "Christmas Island", "" );
            addCountryData( "341", "Cocos (Keeling) Islands", "" );
            addCountryData( "342", "Colombia", "COL" );
            addCountryData( "343", "Comoros", "COM" );
            addCountryData( "344", "Congo", "COG" );
            addCountryData( "345", "Congo Democratic Republic", "COD" );
            addCountryData( "346", "Cook Islands", "COK" );
            addCountryData( "347", "Costa Rica", "CRI" );
            addCountryData( "348", "C\u00F4te D'Ivoire", "CIV" );
            addCountryData( "349", "Croatia", "HRV" );
            addCountryData( "350", "Cuba", "CUB" );
            addCountryData( "351", "Cyprus", "CYP" );
            addCountryData( "352", "Czech Republic", "CZE" );
            addCountryData( "353", "Denmark", "DNK" );
            addCountryData( "354", "Djibouti", "DJI" );
            addCountryData( "355", "Dominica", "DMA" );
            addCountryData( "356", "Dominican Republic", "DOM" );
            addCountryData( "357", "East Timor", "TMP" );
            addCountryData( "358", "Ecuador", "ECU" );
            addCountryData( "359", "Egypt", "EGY" );
            addCountryData( "360", "El Salvador", "SLV" );
            addCountryData( "361", "Equatorial Guinea", "GNQ" );
            addCountryData( "362", "Eritrea", "ERI" );
            addCountryData( "363", "Estonia", "EST" );
            addCountryData( "364", "Ethiopia", "ETH" );
            addCountryData( "365", "Falkland Islands", "FLK" );
            addCountryData( "366", "Faroe Islands", "FRO" );
            addCountryData( "367", "Fiji", "FJI" );
            addCountryData( "368", "Finland", "FIN" );
            addCountryData( "369", "France", "FRA" );
            addCountryData( "370", "French Guiana", "GUF" );
            addCountryData( "371", "French Polynesia", "PYF" );
            addCountryData( "372", "French Southern Terr.", "" );
            addCountryData( "373", "Gabon", "GAB" );
            addCountryData( "374", "Gambia", "GMB" );
            addCountryData( "375", "Georgia", "GEO" );
            addCountryData( "376", "Germany", "DEU" );
            addCountryData( "377", "Ghana", "GHA" );
            addCountryData( "378", "Gibraltar", "GIB" );
            addCountryData( "379", "Greece", "GRC" );
            addCountryData( "380", "Greenland", "GRL" );
            addCountryData( "381", "Grenada", "GRD" );
            addCountryData( "382", "Guadeloupe", "GLP" );
            addCountryData( "383", "Guam", "GUM" );
            addCountryData( "384", "Guatemala", "GTM" );
            // UIDs are plain strings and need not be contiguous; this entry sits in name order
            // with a UID far outside the surrounding run, and getByUID("62702") finds it like any
            // other.
            addCountryData( "62702", "Guernsey", "GUE" );
            addCountryData( "385", "Guinea", "GIN" );
            addCountryData( "386", "Guinea-Bissau", "GNB" );
            addCountryData( "387", "Guyana", "GUY" );
            addCountryData( "388", "Haiti", "HTI" );
            addCountryData( "389", "Heard & Mcdonald Islands", "" );
            addCountryData( "390", "Holy See (Vatican City)", "VAT" );
            addCountryData( "391", "Honduras", "HND" );
            addCountryData( "392", "Hong Kong", "HKG" );
            addCountryData( "393", "Hungary", "HUN" );
            addCountryData( "394", "Iceland", "ISL" );
            addCountryData( "395", "India", "IND" );
            addCountryData( "396", "Indonesia", "IDN" );
            addCountryData( "397", "Iran, Islamic Republic Of", "IRN" );
            addCountryData( "398", "Iraq", "IRQ" );
            addCountryData( "399", "Ireland", "IRL" );
            addCountryData( "400", "Israel", "ISR" );
            addCountryData( "401", "Italy", "ITA" );
            addCountryData( "402", "Jamaica", "JAM" );
            addCountryData( "403", "Japan", "JPN" );
            addCountryData( "404", "Jordan", "JOR" );
            addCountryData( "405", "Kazakstan", "KAZ" );
            addCountryData( "406", "Kenya", "KEN" );
            addCountryData( "407", "Kiribati", "KIR" );
            addCountryData( "408", "Korea Democratic Republic", "PRK" );
            addCountryData( "409", "Korea, Republic Of", "KOR" );
            addCountryData( "410", "Kuwait", "KWT" );
            addCountryData( "411", "Kyrgyzstan", "KGZ" );
            addCountryData( "412", "Lao Democratic Republic", "LAO" );
            addCountryData( "413", "Latvia", "LVA" );
            addCountryData( "414", "Lebanon", "LBN" );
            addCountryData( "415", "Lesotho", "LSO" );
            addCountryData( "416", "Liberia", "LBR" );
            addCountryData( "417", "Libyan Arab Jamahiriya", "LBY" );
            addCountryData( "418", "Liechtenstein", "LIE" );
            addCountryData( "419", "Lithuania", "LTU" );
            addCountryData( "420", "Luxembourg", "LUX" );
            addCountryData( "421", "Macau", "" );
            addCountryData( "422", "Macedonia", "MKD" );
            addCountryData( "423", "Madagascar", "MDG" );
            addCountryData( "424", "Malawi", "MWI" );
            addCountryData( "425", "Malaysia", "MYS" );
            addCountryData( "426", "Maldives", "MDV" );
            addCountryData( "427", "Mali", "MLI" );
            addCountryData( "428", "Malta", "MLT" );
            addCountryData( "429", "Marshall Islands", "MHL" );
            addCountryData( "430", "Martinique", "MTQ" );
            addCountryData( "431", "Mauritania", "MRT" );
            addCountryData( "432", "Mauritius", "MUS" );
            addCountryData( "433", "Mayotte", "" );
            addCountryData( "434", "Mexico", "MEX" );
            addCountryData( "435", "Micronesia", "FSM" );
            addCountryData( "436", "Moldova, Republic Of", "MDA" );
            addCountryData( "437", "Monaco", "MCO" );
            addCountryData( "438", "Mongolia", "MNG" );
            addCountryData( "439", "Montserrat", "MSR" );
            addCountryData( "440", "Morocco", "MAR" );
            addCountryData( "441", "Mozambique", "MOZ" );
            addCountryData( "442", "Myanmar", "MMR" );
            addCountryData( "443", "Namibia", "NAM" );
            addCountryData( "444", "Nauru", "NRU" );
            addCountryData( "445", "Nepal", "NPL" );
            addCountryData( "446", "Netherlands", "NLD" );
            addCountryData( "447", "Netherlands Antilles", "ANT" );
            addCountryData( "448", "New Caledonia", "NCL" );
            addCountryData( "449", "New Zealand", "NZL" );
            addCountryData( "450", "Nicaragua", "NIC" );
            addCountryData( "451", "Niger", "NER" );
            addCountryData( "452", "Nigeria", "NGA" );
            addCountryData( "453", "Niue", "NIU" );
            addCountryData( "454", "Norfolk Island", "NFK" );
            addCountryData( "455", "Northern Mariana Islands", "MNP" );
            addCountryData( "456", "Norway", "NOR" );
            addCountryData( "457", "Oman", "OMN" );
            addCountryData( "458", "Pakistan", "PAK" );
            addCountryData( "459", "Palau", "PLW" );
            addCountryData( "460", "Palestinian Territory Occ", "PSE" );
            addCountryData( "461", "Panama", "PAN" );
            addCountryData( "462", "Papua New Guinea", "PNG" );
            addCountryData( "463", "Paraguay", "PRY" );
            addCountryData( "464", "Peru", "PER" );
            addCountryData( "465", "Philippines", "PHL" );
            addCountryData( "466", "Pitcairn", "PCN" );
            addCountryData( "467", "Poland", "POL" );
            addCountryData( "468", "Portugal", "PRT" );
            addCountryData( "469", "Puerto Rico", "PRI" );
            addCountryData( "470", "Qatar", "QAT" );
            // The escape is handled as above, so the accented letter reaches the name as a single
            // character.
            addCountryData( "471", "R\u00E9union", "REU" );
            addCountryData( "472", "Romania", "ROM" );
            addCountryData( "473", "Russian Federation", "RUS" );
            addCountryData( "474", "Rwanda", "RWA" );
            addCountryData( "475", "Saint Helena", "SHN" );
            addCountryData( "476", "Saint Kitts And Nevis", "KNA" );
            addCountryData( "477", "Saint Lucia", "LCA" );
            addCountryData( "478", "Saint Pierre And Miquelon", "SPM" );
            // UID "479" is skipped here and added further down with St Vincent, so neighbours in
            // the list can have non-consecutive UIDs; lookups go through the map and do not depend
            // on position.
            addCountryData( "480", "Samoa", "WSM" );
            addCountryData( "481", "San Marino", "SMR" );
            addCountryData( "482", "Sao Tome And Principe", "STP" );
            addCountryData( "483", "Saudi Arabia", "SAU" );
            addCountryData( "484", "Senegal", "SEN" );
            addCountryData( "485", "Seychelles", "SYC" );
            addCountryData( "486", "Sierra Leone", "SLE" );
            addCountryData( "487", "Singapore", "SGP" );
            addCountryData( "488", "Slovakia", "SVK" );
            addCountryData( "489", "Slovenia", "SVN" );
            addCountryData( "490", "Solomon Islands", "SLB" );
            addCountryData( "491", "Somalia", "SOM" );
            addCountryData( "492", "South Africa", "ZAF" );
            addCountryData( "493", "Spain", "ESP" );
            addCountryData( "494", "Sri Lanka", "LKA" );
            addCountryData( "479", "St Vincent & Grenadines", "VCT" );
            addCountryData( "495", "Sudan", "SDN" );
            addCountryData( "496", "Suriname", "SUR" );
            addCountryData( "497", "Svalbard And Jan Mayen", "SJM" );
            addCountryData( "498", "Swaziland", "SWZ" );
            addCountryData( "499", "Sweden", "SWE" );
            addCountryData( "500", "Switzerland", "CHE" );
            addCountryData( "501", "Syrian Arab Republic", "SYR" );
            addCountryData( "502", "Taiwan, Province Of China", "TWN" );
            addCountryData( "503", "Tajikistan", "TJK" );
            addCountryData( "504", "Tanzania, United Republic", "TZA" );
            addCountryData( "505", "Thailand", "THA" );
            addCountryData( "506", "Togo", "TGO" );
            addCountryData( "507", "Tokelau", "TKL" );
            addCountryData( "508", "Tonga", "TON" );
            addCountryData( "509", "Trinidad And Tobago", "TTO" );
            addCountryData( "510", "Tunisia", "TUN" );
            addCountryData( "511", "Turkey", "TUR" );
            addCountryData( "512", "Turkmenistan", "TKM" );
            addCountryData( "513", "Turks And Caicos Islands", "TCA" );
            addCountryData( "514", "Tuvalu", "TUV" );
            addCountryData( "515", "Uganda", "UGA" );
            addCountryData( "516", "Ukraine", "UKR" );
            addCountryData( "517", "United Arab Emirates", "ARE" );
            addCountryData( "518", "United Kingdom", "GBR" );
            addCountryData( "519", "United States of America", "USA" );
            // Uruguay's "521" comes before "520" because list order follows the name, while
            // getByUID looks up by UID only.
            addCountryData( "521", "Uruguay", "URY" );
            addCountryData( "520", "US Minor Outlying Islands", "" );
            addCountryData( "522", "Uzbekistan", "UZB" );
            addCountryData( "523", "Vanuatu", "VUT" );
            addCountryData( "524", "Venezuela", "VEN" );
            addCountryData( "525", "Viet Nam", "VNM" );
            addCountryData( "526", "Virgin Islands, British", "VGB" );
            addCountryData( "527", "Virgin Islands, U.S.", "VIR" );
            addCountryData( "528", "Wallis And Futuna", "WLF" );
            addCountryData( "529", "Western Sahara", "ESH" );
            addCountryData( "530", "Yemen", "YEM" );
            addCountryData( "531", "Yugoslavia", "YUG" );
            addCountryData( "532", "Zambia", "ZMB" );
            addCountryData( "533", "Zimbabwe", "ZWE" );
        }
        // Returns the shared list itself, not a copy, so any change a caller makes to it is seen
        // by later get calls until clearCache drops it.
        return moDummyData;
    }

    /**
     * Builds the table if needed and hands back the same list object on each call until the next
     * clearCache.
     */
    public static List get() { return getDummyData(); }
    /**
     * The name is the string form, so anything that displays the object through toString shows the
     * country name.
     */
    public String toString() { return msName; }

    /**
     * Holds "" when no default is set; setDefaultCountyUID turns null into "", so this field is
     * never null and getDefaultCountry can call length on it without a null check.
     */
    private static String msDefaultCountyUID = "";
    public static void setDefaultCountyUID( String sUID )
    {
        // Null is stored as "" so that both mean no default.
        if ( sUID == null )
        {
            msDefaultCountyUID = "";
        }
        else
        {
            msDefaultCountyUID = sUID;
        }
    }

    public static CountryData getDefaultCountry()
    {
        // An empty value means no default and returns null without building the table. Otherwise
        // the UID is looked up on every call, so a UID that matches no country also yields null,
        // and after clearCache the result is a newly built instance.
        if ( msDefaultCountyUID.length() == 0 ) { return null; }
        return getByUID( msDefaultCountyUID );
    }
}
