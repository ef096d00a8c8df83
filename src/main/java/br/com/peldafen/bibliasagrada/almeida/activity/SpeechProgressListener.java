/*
 * Receives text-to-speech progress callbacks, which arrive off the UI thread, and posts UI work to
 * the activity: a chapter highlight task on start, and on completion a HighlightStepRunnable that
 * advances to the next verse.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import android.speech.tts.UtteranceProgressListener;

class SpeechProgressListener extends UtteranceProgressListener {

    final MainActivity.SpeechThread thread;
    /**
     * Exclusive upper bound for MainActivity.currentVerseIndex; HighlightStepRunnable stops
     * requesting speech once the index reaches it.
     */
    final int limit;

    SpeechProgressListener(MainActivity.SpeechThread speechThread, int limit) {
        this.thread = speechThread;
        this.limit = limit;
    }

    @Override
    public void onDone(String utteranceId) {
        thread.activity.runOnUiThread(new HighlightStepRunnable(this));
    }

    @Override
    public void onError(String utteranceId) {
    }

    @Override
    public void onStart(String utteranceId) {
        MainActivity activity = this.thread.activity;
        activity.runOnUiThread(new MainActivity.ChapterHighlightTask(MainActivity.getPlayButton(activity), MainActivity.getBibleListView(this.thread.activity), this.thread.activity.getApplicationContext()));
    }

    @Override
    public void onError(String utteranceId, int errorCode) {
    }

}
