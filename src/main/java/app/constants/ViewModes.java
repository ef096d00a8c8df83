/*
 * Two int view-mode constants, with the values 1 and 2.
 */
package app.constants;

public class ViewModes {
    public static final int modeOne = 1;
    public static final int modeTwo = 2;
}
