package com.ralbera.m2web.client;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PreferencesBean implements Serializable {

    // portfolio
    public static final transient String PORTFOLIO_PORTFOLIO = "p.por.uid";
    /**
     * Each key constant's text is used as the map key, so two constants with the same text would
     * read and overwrite the same preference.
     */
    public static final transient String PORTFOLIO_ACCOUNT = "p.acc.uid";
    public static final transient String PORTFOLIO_MANAGER = "p.mgr.uid";
    public static final transient String PORTFOLIO_AS_AT_DATE = "p.date";
    public static final transient String PORTFOLIO_ASSET_GROUP = "p.ag.uid";
    public static final transient String PORTFOLIO_ASSET_TYPE = "p.at.uid";
    public static final transient String PORTFOLIO_ASSET = "p.as.uid";
    public static final transient String PORTFOLIO_ARRANGE = "p.ar.uid";
    public static final transient String PORTFOLIO_CURRENCY = "p.ccy";
    public static final transient String PORTFOLIO_MAJOR_GROUP = "p.maj.uid";
    public static final transient String PORTFOLIO_MINOR_GROUP = "p.min.uid";
    public static final transient String PORTFOLIO_NET_GROSS = "p.ng";
    public static final transient String PORTFOLIO_TABLE_COLUMNS = "p.tc";
    public static final transient String PORTFOLIO_TABLE_COLUMNS_ORDER = "p.tc.ord";
    public static final transient String PORTFOLIO_VALUATION_CURRENCY = "p.vc.uid";
    public static final transient String PORTFOLIO_TABLE_COLUMNS_RULES = "p.tc.r";

    // performance
    public static final transient String PERFORMANCE_NET_GROSS = "pe.ng";
    public static final transient String PERFORMANCE_STD_CALC_FX_ADJUSTED = "pe.std.calc";
    public static final transient String PERFORMANCE_TIME_WEIGHTED_SIMPLE_RETURN = "pe.tw";
    public static final transient String PERFORMANCE_MAJOR_GROUP = "pe.maj.uid";
    public static final transient String PERFORMANCE_MINOR_GROUP = "pe.min.uid";
    public static final transient String PERFORMANCE_ASSET_GROUP = "pe.ag.uid";
    public static final transient String PERFORMANCE_ASSET_TYPE = "pe.at.uid";
    public static final transient String PERFORMANCE_ACCOUNT = "pe.acc.uid";
    public static final transient String PERFORMANCE_CURRENCY = "pe.ccy.uid";
    public static final transient String PERFORMANCE_VALUATION_CURRENCY = "pe.vc.uid";
    public static final transient String PERFORMANCE_PERIOD_START_DATE = "pe.st";
    public static final transient String PERFORMANCE_PERIOD_END_DATE = "pe.ed";
    public static final transient String PERFORMANCE_TABLE_COLUMNS = "pe.tc";
    public static final transient String PERFORMANCE_RC_TABLE_COLUMNS = "pe.rctc";
    public static final transient String PERFORMANCE_TABLE_COLUMNS_ORDER = "pe.tc.ord";
    public static final transient String PERFORMANCE_TABLE_COLUMNS_RULES = "pe.tc.r";
    public static final transient String PERFORMANCE_RC_TABLE_COLUMNS_ORDER = "pe.rctc.ord";
    public static final transient String PERFORMANCE_RC_TABLE_COLUMNS_RULES = "pe.rctc.r";

    // watch List
    public static final transient String WATCH_LIST_TABLE_COLUMNS = "wl.tc";
    public static final transient String WATCH_LIST_TABLE_COLUMNS_ORDER = "wl.tc.ord";
    public static final transient String WATCH_LIST_TABLE_COLUMNS_RULES = "wl.tc.r";

    // movements
    public static final transient String MOVEMENT_ACCOUNT = "mv.acc.uid";
    public static final transient String MOVEMENT_CURRENCY = "mv.ccy.uid";
    public static final transient String MOVEMENT_TYPE = "mv.type.uid";
    public static final transient String MOVEMENT_ASSET_LIAB = "mv.al.uid";
    public static final transient String MOVEMENT_PERIOD_START_DATE = "mv.st";
    public static final transient String MOVEMENT_PERIOD_END_DATE = "mv.ed";
    public static final transient String MOVEMENT_TABLE_COLUMNS = "mv.tc";
    public static final transient String MOVEMENT_TABLE_COLUMNS_ORDER = "mv.tc.ord";
    public static final transient String MOVEMENT_INCLUDE_TRANSACTIONS = "mv.ict";
    public static final transient String MOVEMENT_TABLE_COLUMNS_RULES = "mv.tc.r";

    // movement statements
    public static final transient String MOVEMENT_STMT_ACCOUNT = "mv.stmt.acc.uid";
    public static final transient String MOVEMENT_STMT_CURRENCY = "mv.stmt.ccy.uid";
    public static final transient String MOVEMENT_STMT_PERIOD_START_DATE = "mv.stmt.st";
    public static final transient String MOVEMENT_STMT_PERIOD_END_DATE = "mv.stmt.ed";
    public static final transient String MOVEMENT_STMT_TABLE_COLUMNS = "mv.stmt.tc";
    public static final transient String MOVEMENT_STMT_TABLE_COLUMNS_ORDER = "mv.stmt.tc.ord";
    public static final transient String MOVEMENT_STMT_INCLUDE_NON_CASH = "mv.stmt.inc";
    public static final transient String MOVEMENT_STMT_TABLE_COLUMNS_RULES = "mv.stmt.tc.r";
    // income-received
    public static final transient String INCOME_RECEIVED_TABLE_COLUMNS = "inc.rec.tc";
    public static final transient String INCOME_RECEIVED_TABLE_COLUMNS_ORDER = "inc.rec.tc.ord";
    public static final transient String INCOME_RECEIVED_TABLE_COLUMNS_RULES = "inc.rec.tc.r";
    // income-entitled
    public static final transient String INCOME_ENTITLED_TABLE_COLUMNS = "inc.ent.tc";
    public static final transient String INCOME_ENTITLED_TABLE_COLUMNS_ORDER = "inc.ent.tc.ord";
    public static final transient String INCOME_ENTITLED_TABLE_COLUMNS_RULES = "inc.ent.tc.r";

    // display
    public static final transient String TABLE_WIDTH = "table.width";
    public static final transient String TABLE_COLOUR_SCHEME = "table.col.scheme";
    public static final transient String TABLE_APPEARANCE_STYLE = "table.app.style";

    // banner url
    public static final transient String BANNER_URL = "banner.url";

    // controller
    public static final transient String CONTROLLER_ID = "ctrl.id";
    public static final transient String COMPANY_ID = "company.id";
    public static final transient String SHOW_MYM2_LINK = "show.mym2";
    public static final transient String SHOW_ADD_PORTFOLIO_LINK = "show.add.port";
    public static final transient String MYM2_SESSION_URL = "mym2.session.url";
    public static final transient String CONTROLLER_MAX_QUERY_DATE = "ctrl.max.q.date";
    public static final transient String CONTROLLER_COLUMN_RULES = "ctrl.col.rules";

    // advisor
    public static final transient String ADVISOR_SERVICE_URL = "advisor.soap.svc";
    public static final transient String FAMILY_GROUP_MEMBERS = "family.mbrs"; // comma delimted list of M2 id's
    public static final transient String CLIENT_EXT_REF = "client.extref"; // client's ext ref
    public static final transient String DOMICILE_COUNTRY_CODE = "country.code"; // domicile country of client
    /**
     * These two are int codes, not map keys, and no method of this class stores or reads them.
     */
    public static final transient int COLUMN_RULE_FAMILY_GROUP = 1; // family group only
    public static final transient int COLUMN_RULE_ASX_DELAYED_PRICING = 2; // ASX stocks only have delayed pricing

    public static final transient String ADVISOR_SCREEN_WIDTH = "m2a.scr.w";
    public static final transient String ADVISOR_SCREEN_HEIGHT = "m2a.scr.h";
    public static final transient String ADVISOR_SCREEN_COLOR = "m2a.scr.c";
    public static final transient String ADVISOR_FONT_COLOR = "m2a.font.c";
    public static final transient String ADVISOR_FONT_SIZE = "m2a.font.size";
    public static final transient String ADVISOR_FONT_STYLE = "m2a.font.style";
    public static final transient String ADVISOR_FONT_TYPE = "m2a.font.type";
    public static final transient String ADVISOR_TEXT_FIELD_COLOR = "m2a.tf.c";
    public static final transient String ADVISOR_DISABLED_TEXT_FIELD_COLOR = "m2a.tfd.c";
    public static final transient String ADVISOR_COMBO_BOX_COLOR = "m2a.cb.c";
    public static final transient String ADVISOR_DISABLED_COMBO_BOX_COLOR = "m2a.cbd.c";
    public static final transient String ADVISOR_ASSET_CODE_SCHEME = "m2a.acs";

    // M2WEB
    public static final transient String M2WEB_PREF_EMAIL_ADDRESS = "m2w.email";
    public static final transient String M2WEB_PREF_WEEKLY_PORTFOLIO_EMAIL = "m2w.sub.wkly.port";
    public static final transient String M2WEB_PREF_EXCHANGE = "m2w.exch.uid";
    public static final transient String M2WEB_PREF_COUNTRY = "m2w.cntry.uid";
    public static final transient String M2WEB_PREF_CURRENCY = "m2w.ccy.uid";

    // ADVISOR preferences
    public static final transient String ADVISOR_CLIENT_ID_GRID_SEQUENCE = "m2a.grid.seq";

    // Generic report cookies used by run report
    public static final transient String REPORT_PRIMARY_IMAGE = "rpt.pri";

    private PreferenceBean[] preferences;
    /**
     * Transient, so after deserialization this field is null rather than an empty map; the
     * initializer is not run on that path, so map() makes a new one on first use.
     */
    private transient Map preferenceMap = new HashMap();

    private Map map() {
        if (preferenceMap == null) {
            preferenceMap = new HashMap();
        }
        return preferenceMap;
    }

    /**
     * Merges another bean into this one. prefs.getPreferences() first rebuilds that bean's array
     * from its map, then each entry replaces any entry here with the same name, and names found
     * only here are kept. If prefs has neither map entries nor a set array, that array is null and
     * the loop throws NullPointerException.
     */
    public void updatePreferences(PreferencesBean prefs) {
        PreferenceBean[] prefBeans = prefs.getPreferences();
        for (int i = 0; i < prefBeans.length; i++) {
            PreferenceBean prefBean = prefBeans[i];
            updatePreference(prefBean);
        }
    }

    /**
     * Blank or null values are ignored rather than stored, so this overload can't clear an
     * existing entry; for example, updatePreference("p.ng", "  ") leaves any earlier p.ng value in
     * place. Non-blank values are stored untrimmed.
     */
    public void updatePreference(String name, String value) {
        if (value != null && value.trim().length() > 0) {
            map().put(name, new PreferenceBean(name, value));
        }
    }

    /**
     * Joins the numbers with commas, so {1, 3, 7} becomes "1,3,7", the form
     * convertNumberStringToIntArray reads back. An empty array stores an empty string, unlike the
     * String overload, which skips blanks, and a null array throws NullPointerException.
     */
    public void updatePreference(String name, int[] value) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < value.length; i++) {
            if (i > 0) {
                result.append(",");
            }
            result.append(value[i]);
        }
        map().put(name, new PreferenceBean(name, result.toString()));
    }

    /**
     * Replaces any entry with the same name. The bean itself is stored, so later changes to it
     * show in this map.
     */
    public void updatePreference(PreferenceBean preference) {
        map().put(preference.getName(), preference);
    }

    /**
     * compile adds the array's entries to whatever the map already holds without clearing it, so
     * names absent from the new array keep their old values. A null array throws
     * NullPointerException in compile.
     */
    public void setPreferences(PreferenceBean[] preferences) {
        this.preferences = preferences;
        compile();
    }

    /**
     * When the map is empty, the array is returned as last set and may be null. Otherwise it is
     * rebuilt, and its order follows HashMap iteration, not insertion.
     */
    public PreferenceBean[] getPreferences() {
        decompile();
        return preferences;
    }

    public String getPreferenceValue(String name) {
        // An empty map is taken to mean the array has not been loaded yet, as after
        // deserialization, so the array is compiled first; if the array is also null, this throws
        // NullPointerException.
        if (map().size() == 0) {
            compile();
        }
        // map() has already run above, so preferenceMap is non-null here.
        PreferenceBean pref = (PreferenceBean)preferenceMap.get(name);
        if (pref != null) {
            return pref.getValue();
        }
        // Null means there is no preference of that name.
        return null;
    }

    /**
     * Later array entries overwrite earlier ones with the same name; for example, two p.date
     * entries leave only the second in the map.
     */
    public void compile() {
        for (int i = 0; i < preferences.length; i++) {
            updatePreference(preferences[i]);
        }
    }

    public void decompile() {
        // With an empty map the existing array is left untouched rather than replaced by an empty
        // one.
        if (map().size() > 0) {
            Set keys = preferenceMap.keySet();
            Iterator keyIter = keys.iterator();
            // A fresh array sized to the key count replaces the field, and its entries are the
            // same PreferenceBean objects held in the map.
            preferences = new PreferenceBean[keys.size()];
            int count = 0;
            while (keyIter.hasNext()) {
                preferences[count++] = (PreferenceBean)preferenceMap.get(keyIter.next());
            }
        }
    }

    /**
     * Static method to utulise the fact that some preferences are numbers
     * converts 1,2 -> [1,2]
     * @param numbers A comma delimited string of numbers eg 1,3
     * @return the parsed numbers as an array
     */
    public static int[] convertNumberStringToIntArray(String numbers) {
        // Null or empty input yields an empty array rather than null.
        if (numbers != null && numbers.length() > 0) {
            // Without a comma the whole text is one number, e.g. "13" gives [13]. Any non-digit
            // character throws NumberFormatException.
            if (numbers.indexOf(",") == -1) { // single numbers
                int[] results = new int[1];
                results[0] = Integer.parseInt(numbers);
                return results;
            } else {
                // String.split drops trailing empty strings, so "1,2," gives [1,2]. An inner empty
                // piece, as in "1,,2", or a padded one, as in "1, 2", makes parseInt throw
                // NumberFormatException.
                String[] array = numbers.split(",");
                int[] results = new int[array.length];
                for (int i = 0; i < array.length; i++) {
                    results[i] = Integer.parseInt(array[i]);
                }
                return results;
            }
        }
        return new int[0];
    }
}
