/*
 * Key strings for the dictionary data set, matching DailyBreadDb field for field but ending in
 * Dictionary, so no value is shared between the two. Unlike DailyBreadDb it has no database file
 * name key and no app-name resource id key. It adds SHARE_KEY and DICT_APP_NAME_KEY.
 */
package app.constants;

public class DictionaryDb {
    public static final String firstIdKey = "firstIdintDictionary";
    public static final String lastIdKey = "lastIdintDictionary";
    public static final String currentIdKey = "currentIdIntDictionary";
    public static final String showAddToFavoriteKey = "showAddToFavoritebooleanDictionary";
    public static final String tableNameKey = "tableNameStringDictionary";
    public static final String appNameKey = "appNameStringDictionary";
    public static final String iconResourceIdKey = "iconResourceIdStringDictionary";
    /**
     * This value and DICT_APP_NAME_KEY carry neither a type marker nor the Dictionary suffix, so
     * they are plain short keys.
     */
    public static final String SHARE_KEY = "share";
    /* dictionary app name key */
    public static final String DICT_APP_NAME_KEY = "dictAppName";
    public static final String showTitleNumbersKey = "showTitleNumbersbooleanDictionary";
    public static final String allowMultiLevelKey = "allowMultiLevelbooleanDictionary";
    public static final String hideDirectionalButtonsKey = "hideDirectionalButtonsbooleanDictionary";
    public static final String centerHorizontalKey = "centerHorizontalbooleanDictionary";
    public static final String showMusicPlayerBarKey = "showMusicPlayerBarbooleanDictionary";
    public static final String showTitleInDetailKey = "showTitleInDetailbooleanDictionary";
    public static final String replaceTitleKey = "replaceTitlebooleanDictionary";
    public static final String newTitleKey = "newTitleStringDictionary";
    public static final String showPaginationKey = "showPaginationbooleanDictionary";
}
