/*
 * Holds one games-menu entry as plain fields, each with a getter and a setter that apply no
 * checks. Fields absent from the JSON keep Java defaults: null for the strings and 0 for
 * numberQuestions.
 */
package game;

/**
 * One entry of the games menu, read from the game-menu JSON.
 */
public class GameEntry {

    private String category;
    private String json;
    private String imageResource;
    private String urlImage;
    /**
     * Stays 0 unless set; the value is never checked against the questions in json.
     */
    private int numberQuestions;
    private String description;
    /**
     * The two colours are kept as text; nothing here parses them, so a bad value only fails where
     * they are used.
     */
    private String firstColor;
    private String lastColor;
    private String game;

    public String getCategory() {
        return category;
    }

    /**
     * Accepts any value, null included, and later getCategory calls return it unchanged.
     */
    public void setCategory(String category) {
        this.category = category;
    }

    public String getJson() {
        return json;
    }

    public String getImageResource() {
        return imageResource;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public int getNumberQuestions() {
        return numberQuestions;
    }

    public String getDescription() {
        return description;
    }

    public String getFirstColor() {
        return firstColor;
    }

    public String getLastColor() {
        return lastColor;
    }

    public String getGame() {
        return game;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setImageResource(String imageResource) {
        this.imageResource = imageResource;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }

    public void setNumberQuestions(int numberQuestions) {
        this.numberQuestions = numberQuestions;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFirstColor(String firstColor) {
        this.firstColor = firstColor;
    }

    public void setLastColor(String lastColor) {
        this.lastColor = lastColor;
    }

    public void setGame(String game) {
        this.game = game;
    }
}
