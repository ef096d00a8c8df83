/*
 * Key strings, notification ids, channel ids and names, and request codes for daily-bread,
 * word-of-day and reading-plan notifications.
 */
package app.constants;

public class NotificationKeys {
    public static final String lastDailyBreadId = "LAST_DAILY_BREAD_ID";
    public static final String lastWordOfDayId = "LAST_WORD_OF_DAY_ID";
    public static final String lastReadingPlanId = "LAST_READING_PLAN_ID";
    /**
     * The notification ids are distinct multiples of 11 (11, 22, 33, 44), four ids against three
     * channel id and name pairs.
     */
    public static final int firstNotificationId = 11;
    public static final int secondNotificationId = 22;
    public static final int thirdNotificationId = 33;
    public static final int fourthNotificationId = 44;
    public static final String dailyBreadChannelId = "DAILY_BREAD_CHANNEL_ID";
    public static final String wordOfDayChannelId = "WORD_OF_DAY_CHANNEL_ID";
    public static final String readingPlanChannelId = "READING_PLAN_CHANNEL_ID";
    public static final String dailyBreadChannel = "DAILY_BREAD_CHANNEL";
    public static final String wordOfDayChannel = "WORD_OF_DAY_CHANNEL";
    public static final String readingPlanChannel = "READING_PLAN_CHANNEL";
    /**
     * The request codes 100 to 102 are consecutive and do not overlap the notification ids.
     */
    public static final int firstRequestCode = 100;
    public static final int secondRequestCode = 101;
    public static final int thirdRequestCode = 102;
}
