/*
 * Moves campaign data from a string map into a preference store, and from there into an in-memory
 * object. storeFromMap copies each recognised key found in the map into preferences, and raises a
 * show flag when more than one key was present. loadForLanguage later reads back the icon, name
 * and description for one language, plus the shared url, into a new instance. Both directions use
 * the same key constants, so stored and loaded preference names always match.
 */
package br.com.peldafen.bibliasagrada.almeida.model;

import br.com.lanlelin.utils.PreferencesHelper;

import java.util.Map;

public class CampaignConfig {

    public static final String ICON_EN_KEY = "icon_en";
    public static final String ICON_ES_KEY = "icon_es";
    public static final String ICON_PT_KEY = "icon_pt";

    public static final String APP_NAME_EN_KEY = "app_name_en";
    public static final String APP_NAME_ES_KEY = "app_name_es";
    public static final String APP_NAME_PT_KEY = "app_name_pt";

    public static final String DESC_EN_KEY = "desc_en";
    public static final String DESC_ES_KEY = "desc_es";
    public static final String DESC_PT_KEY = "desc_pt";

    public static final String URL_KEY = "url";
    public static final String ID_KEY = "id";

    /**
     * Name of the boolean preference that storeFromMap sets to true. Nothing in this class clears
     * it.
     */
    public static final String SHOW_CAMPAIGN_KEY = "SHOW_CAMPAIGN";

    private String id;
    private String appName;
    private String icon;
    private String description;
    private String url;

    /**
     * Carrega configuração de campanha baseada no idioma informado
     */
    public static CampaignConfig loadForLanguage(PreferencesHelper prefs, String languageCode) {
        String icon = null;
        String name = null;
        String desc = null;

        // Only the codes pt, es and en select preference keys. Any other code leaves icon, name
        // and description null, and a null code makes the String switch throw
        // NullPointerException.
        switch (languageCode) {
            case "pt":
                icon = prefs.getString(ICON_PT_KEY, null);
                name = prefs.getString(APP_NAME_PT_KEY, null);
                desc = prefs.getString(DESC_PT_KEY, null);
                break;
            case "es":
                icon = prefs.getString(ICON_ES_KEY, null);
                name = prefs.getString(APP_NAME_ES_KEY, null);
                desc = prefs.getString(DESC_ES_KEY, null);
                break;
            case "en":
                icon = prefs.getString(ICON_EN_KEY, null);
                name = prefs.getString(APP_NAME_EN_KEY, null);
                desc = prefs.getString(DESC_EN_KEY, null);
                break;
        }

        // The url is read whatever the language, so an unmatched code still yields a config
        // carrying the stored url.
        String url = prefs.getString(URL_KEY, null);

        // The id is not read back here, so getId on the result stays null. A preference that is
        // absent leads to whatever getString returns for the null default passed to it.
        CampaignConfig config = new CampaignConfig();
        config.setIcon(icon);
        config.setAppName(name);
        config.setDescription(desc);
        config.setUrl(url);

        return config;
    }

    /**
     * Armazena dados de campanha em preferências a partir de um Map
     */
    public static void storeFromMap(PreferencesHelper prefs, Map<String, String> values) {
        // count tallies how many of the eleven known keys the map contains. Keys must match
        // exactly, and a key mapped to null still counts and is passed on to putString2.
        int count = 0;
        if (values.containsKey(ID_KEY)) {
            prefs.putString2(ID_KEY, values.get(ID_KEY)); count++; }
        if (values.containsKey(ICON_EN_KEY)) { prefs.putString2(ICON_EN_KEY, values.get(ICON_EN_KEY)); count++; }
        if (values.containsKey(ICON_ES_KEY)) { prefs.putString2(ICON_ES_KEY, values.get(ICON_ES_KEY)); count++; }
        if (values.containsKey(ICON_PT_KEY)) { prefs.putString2(ICON_PT_KEY, values.get(ICON_PT_KEY)); count++; }
        if (values.containsKey(APP_NAME_EN_KEY)) { prefs.putString2(APP_NAME_EN_KEY, values.get(APP_NAME_EN_KEY)); count++; }
        if (values.containsKey(APP_NAME_ES_KEY)) { prefs.putString2(APP_NAME_ES_KEY, values.get(APP_NAME_ES_KEY)); count++; }
        if (values.containsKey(APP_NAME_PT_KEY)) { prefs.putString2(APP_NAME_PT_KEY, values.get(APP_NAME_PT_KEY)); count++; }
        if (values.containsKey(URL_KEY)) { prefs.putString2(URL_KEY, values.get(URL_KEY)); count++; }
        if (values.containsKey(DESC_EN_KEY)) { prefs.putString2(DESC_EN_KEY, values.get(DESC_EN_KEY)); count++; }
        if (values.containsKey(DESC_ES_KEY)) { prefs.putString2(DESC_ES_KEY, values.get(DESC_ES_KEY)); count++; }
        if (values.containsKey(DESC_PT_KEY)) { prefs.putString2(DESC_PT_KEY, values.get(DESC_PT_KEY)); count++; }

        // The flag needs at least two recognised keys. A map holding only url gives count 1 and
        // leaves the flag unset, while url plus id gives 2 and sets it. Unrecognised keys never
        // add to count.
        if (count > 1) {
            prefs.putBoolean2(SHOW_CAMPAIGN_KEY, true);
        }
    }

    // Getters
    public String getId() {return id;}
    public String getAppName() { return appName; }
    public String getDescription() { return description; }
    public String getIcon() { return icon; }
    public String getUrl() { return url; }

    // Setters
    public void setId(String id) { this.id = id; }
    public void setAppName(String appName) { this.appName = appName; }
    public void setDescription(String description) { this.description = description; }
    public void setIcon(String icon) { this.icon = icon; }
    public void setUrl(String url) {this.url = url;}
}
