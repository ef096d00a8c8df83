/*
 * Groups nine named lists of GameEntry in one holder. Each list starts as an empty ArrayList, so
 * every getter returns a usable list unless a setter has stored null.
 */
package br.com.peldafen.bibliasagrada.almeida.model;

import game.GameEntry;

import java.util.ArrayList;
import java.util.List;

public class ReadingLists {

    List<GameEntry> recent = new ArrayList<>();
    List<GameEntry> bookmarks = new ArrayList<>();
    List<GameEntry> starred = new ArrayList<>();
    List<GameEntry> archived = new ArrayList<>();
    List<GameEntry> highlights = new ArrayList<>();
    List<GameEntry> notes = new ArrayList<>();
    List<GameEntry> pending = new ArrayList<>();
    List<GameEntry> history = new ArrayList<>();
    List<GameEntry> completed = new ArrayList<>();

    /**
     * Each getter hands out the stored list itself, so items a caller adds or removes change this
     * holder's contents directly.
     */
    public List<GameEntry> getRecent() {
        return recent;
    }

    public List<GameEntry> getBookmarks() {
        return bookmarks;
    }

    public List<GameEntry> getStarred() {
        return starred;
    }

    public List<GameEntry> getArchived() {
        return archived;
    }

    public List<GameEntry> getHighlights() {
        return highlights;
    }

    public List<GameEntry> getNotes() {
        return notes;
    }

    public List<GameEntry> getPending() {
        return pending;
    }

    public List<GameEntry> getHistory() {
        return history;
    }

    public List<GameEntry> getCompleted() {
        return completed;
    }

    /**
     * Each setter replaces the stored reference without copying, so later changes to the passed
     * list also show up here.
     */
    public void setRecent(List<GameEntry> recent) {
        this.recent = recent;
    }

    public void setBookmarks(List<GameEntry> bookmarks) {
        this.bookmarks = bookmarks;
    }

    public void setStarred(List<GameEntry> favorites) {
        this.starred = favorites;
    }

    public void setArchived(List<GameEntry> archives) {
        this.archived = archives;
    }

    public void setHighlights(List<GameEntry> highlights) {
        this.highlights = highlights;
    }

    public void setNotes(List<GameEntry> notes) {
        this.notes = notes;
    }

    public void setPending(List<GameEntry> pending) {
        this.pending = pending;
    }

    public void setHistory(List<GameEntry> history) {
        this.history = history;
    }

    public void setCompleted(List<GameEntry> completed) {
        this.completed = completed;
    }
}
