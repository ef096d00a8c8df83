/*
 * Carries one quiz run: the question list, descriptive strings such as title, book and chapter,
 * and counters for the current index, score and answered questions. Progress percent and remaining
 * count are computed from answeredCount against the size of the question list.
 */
package br.com.peldafen.bibliasagrada.almeida.game.quiz;

import android.app.Activity;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

public class QuizSession implements Serializable {

    public String summary;
    List<Question> questions;
    private String title, note, reference, chapter, bookName, message;
    private int currentIndex = 0, level = 1, score, count, timeLimit, answeredCount;

    /**
     * Only the question list is kept; counters begin at their field defaults, with currentIndex
     * and answeredCount both 0.
     */
    public QuizSession(Activity activity, List<Question> questions) {
        this.questions = questions;
    }

    private void showQuestion(Question question, int currentIndex) {
    }

    private List<Question> loadQuestions(String selectedBook) {
        return null;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setScore(int score) {
        this.score = score;

    }

    /**
     * Replaces the stored list with what loadQuestions returns for bookName, so setBookName should
     * be called first. The question at currentIndex is shown only when that list is non-null and
     * non-empty.
     */
    public void start() {
        questions = loadQuestions(bookName);
        if (questions != null && questions.size() > 0)
            showQuestion(questions.get(currentIndex), currentIndex);

    }

    public String getTitle() {
        return title;
    }

    public String getNote() {
        return note;
    }

    public int getCount() {
        return count;
    }

    public String getReference() {
        return reference;
    }

    public String getChapter() {
        return chapter;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public String getBookName() {
        return bookName;
    }

    public String getProgressPercent() {

        // The trailing percent sign makes DecimalFormat multiply by 100, keeping at most two
        // decimals: 3 answered of 8 gives 0.375, shown as 37.5%, and 1 of 3 gives 33.33%.
        DecimalFormat decimalFormat = new DecimalFormat("##.##%");

        // Needs a non-null list; with an empty one the double division is 0.0/0, which is NaN.
        return decimalFormat.format((double) answeredCount / questions.size());
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public int getAnsweredCount() {
        return answeredCount;
    }

    public int getProgressCount() {

        return answeredCount;
    }

    public String getSummary() {
        return summary;
    }

    public String getMessage() {
        return message;
    }

    public int getRemainingCount() {
        // Example: 10 questions with 4 answered leaves 6; a null list counts as 0 remaining.
        if (questions != null) return questions.size() - answeredCount;
        return 0;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }

    public void setTimeLimit(int timeLimit) {
        this.timeLimit = timeLimit;
    }

    public void setAnsweredCount(int answeredCount) {
        this.answeredCount = answeredCount;
    }
}
