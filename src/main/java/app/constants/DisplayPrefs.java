/*
 * Two key strings, each equal to its constant name without _KEY.
 */
package app.constants;

public class DisplayPrefs {
    public static final String FONT_SIZE_KEY = "FONT_SIZE";
    public static final String IS_NIGHT_MODE_KEY = "IS_NIGHT_MODE";
}
