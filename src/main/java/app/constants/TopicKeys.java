/*
 * Two key strings, one for a selected topic id and one for its description.
 */
package app.constants;

public class TopicKeys {
    public static String selectedTopicIdKey = "selectedTopicIdInt";
    public static String topicDescriptionKey = "topicDescriptionString";
}
