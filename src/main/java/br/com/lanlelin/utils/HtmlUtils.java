package br.com.lanlelin.utils;

/**
 * Builds the small HTML snippets used for coloured action bar titles.
 */
public class HtmlUtils {

    /**
     * Wraps text in a font tag of the given colour, e.g. ("#FFFFFF", "Title") gives
     * &lt;font color="#FFFFFF"&gt;Title&lt;/font&gt;.
     */
    public static String colorText(String color, String text) {
        // The text goes in as it is, so any markup in it stays markup once parsed.
        return "<font color=\"" + color + "\">" + text + "</font>";
    }

    /**
     * This and the next four methods are the same as colorText.
     */
    public static String colorTitle(String color, String text) {
        return colorText(color, text);
    }

    public static String colorize(String color, String text) {
        return colorText(color, text);
    }

    public static String applyColor(String color, String text) {
        return colorText(color, text);
    }

    public static String formatHtml(String color, String text) {
        return colorText(color, text);
    }

    public static String formatTitle(String color, String text) {
        return colorText(color, text);
    }
}
