/*
 * Holds a single key string whose value matches the field name.
 */
package app.constants;

public class ChurchKeys {
    public static final String churchName = "churchName";
}
