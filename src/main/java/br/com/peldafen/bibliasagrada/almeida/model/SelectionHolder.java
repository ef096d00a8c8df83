/*
 * Keeps the selected book, chapter and verse as static strings, so a single selection is shared by
 * all code in the process. The fields are public and start null. Writing through the static
 * setters or assigning the fields directly has the same effect.
 */
package br.com.peldafen.bibliasagrada.almeida.model;

public class SelectionHolder {

    public static String selectedChapter;
    public static String selectedBook;
    public static String selectedVerse;

    public static String getSelectedChapter() {
        return selectedChapter;
    }

    public static String getSelectedBook() {
        return selectedBook;
    }

    public static String getSelectedVerse() {
        return selectedVerse;
    }

    public static void setSelectedChapter(String selectedChapter) {
        SelectionHolder.selectedChapter = selectedChapter;
    }

    public static void setSelectedBook(String selectedBook) {
        SelectionHolder.selectedBook = selectedBook;
    }

    public static void setSelectedVerse(String selectedVerse) {
        SelectionHolder.selectedVerse = selectedVerse;
    }
}
