/*
 * Serializable holder for one quiz question (text, options, correct index, hint, reference,
 * detail, image URL, explanation, points and completion flag), filled field by field through
 * setters.
 */
package br.com.peldafen.bibliasagrada.almeida.game.quiz;

import java.io.Serializable;
import java.util.List;

public class Question implements Serializable {
    String detail, hint;
    /**
     * Accessor names do not match field names, but every getter reads exactly the field its own
     * setter writes; for example, setOptions and getOptions both use imageUrl. Pairs must
     * therefore be renamed together.
     */
    private String points, explanation, answerText, options, correctIndex;
    private int questionText, completed;
    private List<String> imageUrl;
    private boolean answered = false, done = false;


    /**
     * Leaves every field at its default (null strings and list, zero ints, false flags) until the
     * setters run.
     */
    public Question() {
    }

    public List<String> getOptions() {
        return imageUrl;
    }

    public String getAnswerText() {
        return explanation;
    }

    /**
     * Reads the int field questionText, so an index that was never set reads as 0.
     */
    public int getCorrectIndex() {
        return questionText;
    }

    public String getHint() {
        return detail;
    }

    public String getReference() {
        return answerText;
    }

    public String getDetail() {
        return points;
    }

    public String getImageUrl() {
        return hint;
    }

    public String getQuestionText() {
        return options;
    }

    public String getExplanation() {
        return correctIndex;
    }

    public int getPoints() {
        return completed;
    }

    /**
     * Backed by done, which starts false.
     */
    public boolean isCompleted() {
        return done;
    }

    public void setOptions(List<String> options) {
        this.imageUrl = options;
    }

    public void setAnswerText(String answerText) {
        this.explanation = answerText;
    }

    public void setCorrectIndex(int correctIndex) {
        this.questionText = correctIndex;
    }

    public void setHint(String hint) {
        this.detail = hint;
    }

    public void setReference(String reference) {
        this.answerText = reference;
    }

    public void setDetail(String points) {
        this.points = points;
    }

    public void setImageUrl(String hint) {
        this.hint = hint;
    }

    public void setQuestionText(String options) {
        this.options = options;
    }

    public void setExplanation(String explanation) {
        this.correctIndex = explanation;
    }

    public void setCompleted(boolean answered) {
        this.done = answered;
    }

    public void setPoints(int completed) {
        this.completed = completed;
    }
}
