/*
 * Key strings for the daily-bread data set: its id range, table, app name and icon, and display
 * flags. Most values embed their stored type (int, boolean or String) and end in DailyBread. That
 * suffix keeps them distinct from the matching keys in DictionaryDb.
 */
package app.constants;

public class DailyBreadDb {
    /**
     * This value is identical to the constant's name and has neither a type marker nor the
     * DailyBread suffix.
     */
    public static final String DAILY_BREAD_DB_FILE_NAME = "DAILY_BREAD_DB_FILE_NAME";
    public static final String firstIdKey = "firstIdintDailyBread";
    public static final String lastIdKey = "lastIdintDailyBread";
    /**
     * Here the type marker is spelled Int with a capital I, while firstIdKey and lastIdKey use a
     * lower-case int.
     */
    public static final String currentIdKey = "currentIdIntDailyBread";
    public static final String showAddToFavoriteKey = "showAddToFavoritebooleanDailyBread";
    public static final String tableNameKey = "tableNameStringDailyBread";
    public static final String appNameKey = "appNameStringDailyBread";
    public static final String iconResourceIdKey = "iconResourceIdStringDailyBread";
    public static final String appNameResourceIdKey = "appNameResourceIdIntDailyBread";
    public static final String showTitleNumbersKey = "showTitleNumbersbooleanDailyBread";
    public static final String allowMultiLevelKey = "allowMultiLevelbooleanDailyBread";
    public static final String hideDirectionalButtonsKey = "hideDirectionalButtonsbooleanDailyBread";
    public static final String centerHorizontalKey = "centerHorizontalbooleanDailyBread";
    public static final String showMusicPlayerBarKey = "showMusicPlayerBarbooleanDailyBread";
    public static final String showTitleInDetailKey = "showTitleInDetailbooleanDailyBread";
    public static final String replaceTitleKey = "replaceTitlebooleanDailyBread";
    public static final String newTitleKey = "newTitleStringDailyBread";
    public static final String showPaginationKey = "showPaginationbooleanDailyBread";
}
