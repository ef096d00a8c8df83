/*
 * Holds a snapshot of reading progress: the current verse, total verses and chapters, a last-read
 * string and a completed flag.
 */
package br.com.peldafen.bibliasagrada.almeida.model;

public class ReadingProgress {

    private int currentVerse;
    private int totalVerses;
    private int totalChapters;
    private String lastRead;
    private boolean completed;

    /**
     * The argument order differs from the field order: totalChapters comes last, after completed,
     * so a caller swapping the two int arguments gets no compile error.
     */
    public ReadingProgress(int currentVerse, int totalVerses, String lastRead, boolean completed, int totalChapters) {
        this.currentVerse = currentVerse;
        this.totalVerses = totalVerses;
        this.totalChapters = totalChapters;
        this.lastRead = lastRead;
        this.completed = completed;
    }


    /**
     * currentVerse has no setter, so it keeps its constructed value; each of the other values can
     * be updated.
     */
    public int getCurrentVerse() {
        return currentVerse;
    }

    public int getTotalVerses() {
        return totalVerses;
    }

    public int getTotalChapters() {
        return totalChapters;
    }

    public String getLastRead() {
        return lastRead;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setTotalVerses(int totalVerses) {
        this.totalVerses = totalVerses;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setTotalChapters(int finalChapter) {
        this.totalChapters = finalChapter;
    }

    public void setLastRead(String formatted) {
        this.lastRead = formatted;
    }
}
