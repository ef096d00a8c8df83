/*
 * Key strings for the list-of-lists data set, written in upper case; most values end in a type
 * suffix such as _INT, _BOOLEAN or _STRING.
 */
package app.constants;

public class ListOfListDb {
    /**
     * This value and APP_INTRODUCTION_KEY's start with a LIST_OF_LIST prefix instead of ending in
     * a type suffix.
     */
    public static final String DB_FILE_NAME_KEY = "LIST_OF_LIST_DB_FILE_NAME";
    public static final String CATEGORY_ID_KEY = "CATEGORY_ID_INT";
    public static final String SHOW_ADD_TO_FAVORITE_KEY = "SHOW_ADD_TO_FAVORITE_BOOLEAN";
    public static final String TABLE_CATEGORY_KEY = "TABLE_CATEGORY_STRING";
    public static final String APP_INTRODUCTION_KEY = "LIST_OF_LIST_APP_INTRODUCTION";
    public static final String TABLE_CATEGORY_ITEM_KEY = "TABLE_CATEGORY_ITEM_STRING";
    public static final String APP_NAME_KEY = "LIST_OF_LIST_APP_NAME_STRING";
    public static final String ICON_RESOURCE_ID_KEY = "ICON_RESOURCE_ID_STRING";
    public static final String APP_NAME_RESOURCE_ID_KEY = "APP_NAME_RESOURCE_ID_INT";
    public static final String SHOW_TITLE_NUMBERS_KEY = "SHOW_TITLE_NUMBERS_BOOLEAN";
}
