/*
 * Four key strings for speech and media-player state, each equal to its constant name without
 * _KEY.
 */
package app.constants;

public class SpeechKeys {
    public static final String IS_SPEAKING_KEY = "IS_SPEAKING";
    public static final String IS_MEDIA_PLAYER_WORKING_KEY = "IS_MEDIA_PLAYER_WORKING";
    public static final String START_TIME_KEY = "START_TIME";
    public static final String XXX_KEY = "XXX";
}
