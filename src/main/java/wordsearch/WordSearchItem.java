package wordsearch;

/**
 * One word search theme: its card image, the JSON file with its words, its name and the grid
 * size.
 */
public class WordSearchItem {

    private String image;
    private String words;
    private String name;
    private int col;
    private int row;

    /**
     * col comes before row here, so a caller passing the row count first gets the two swapped.
     * words names a JSON file, not the words themselves.
     */
    public WordSearchItem(String image, String words, String name, int col, int row) {
        this.image = image;
        this.words = words;
        this.name = name;
        this.col = col;
        this.row = row;
    }

    public String getImage() {
        return image;
    }

    public String getWords() {
        return words;
    }

    public String getName() {
        return name;
    }

    public int getCol() {
        return col;
    }

    public int getRow() {
        return row;
    }
}
