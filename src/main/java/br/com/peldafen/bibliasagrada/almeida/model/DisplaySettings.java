/*
 * Groups reader display options: font name, text size, line spacing, night mode, a colour index,
 * and top and bottom padding. The fields are public and also have getters and setters. Neither
 * route checks ranges, so callers may read or write either way with the same effect.
 */
package br.com.peldafen.bibliasagrada.almeida.model;

public class DisplaySettings {

    /**
     * Until set, the fields hold Java defaults: a null font name, zero for every int, and night
     * mode off.
     */
    public String fontName;
    public int textSize;
    public int lineSpacing;
    public boolean nightMode;
    public int colorIndex;
    public int paddingTop;
    public int paddingBottom;

    public String getFontName() {
        return fontName;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public int getColorIndex() {
        return colorIndex;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getLineSpacing() {
        return lineSpacing;
    }

    public boolean isNightMode() {
        return nightMode;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }
}
