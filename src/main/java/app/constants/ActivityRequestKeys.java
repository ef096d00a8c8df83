/*
 * One key string plus three screen-name strings, each equal to its own field name with the first
 * letter capitalised.
 */
package app.constants;

public class ActivityRequestKeys {
    public static final String requestFromActivity = "RequestFromActivityConstants";

    public static final String mainActivity = "MainActivity";
    public static final String dashboardActivity = "DashboardActivity";
    public static final String selectBibleTranslationTabActivity = "SelectBibleTranslationTabActivity";
}
