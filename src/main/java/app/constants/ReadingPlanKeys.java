/*
 * Key strings for reading-plan fields, each value ending in its type (e.g. planIdint for an int),
 * plus two keys for saved list selection positions.
 */
package app.constants;

public class ReadingPlanKeys {
    public static final String planId = "planIdint";
    public static final String intervals = "intervalsint";
    public static final String chaptersPerDay = "chaptersPerDayint";
    public static final String hasMod = "hasModboolean";
    public static final String title = "titleString";
    public static final String subTitle = "subTitleString";
    public static String allPlansSelectedPosition = "allReadingPlanListviewSelectedPosition";
    public static String myPlansSelectedPosition = "myReadingPlanListviewSelectedPosition";
}
