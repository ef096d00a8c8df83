/*
 * Three string constants, each value identical to its field name.
 */
package app.constants;

public class FavoriteKeys {
    public static final String FAVORITES = "FAVORITES";
    public static final String FAVORITES_SCREEN = "FAVORITES_SCREEN";
    public static final String ALL_ITEMS = "ALL_ITEMS";
}
