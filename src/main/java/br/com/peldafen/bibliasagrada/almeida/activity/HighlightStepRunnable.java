/*
 * Finishes one step of reading verses aloud, on the UI thread. After an utterance completes, it
 * restores the look of the verse row just read, advances the shared static
 * MainActivity.currentVerseIndex and saves it. While that index stays below the listener's limit,
 * it asks the speech thread to speak the next verse. SpeechProgressListener posts one instance per
 * finished utterance, so run and speakCurrentVerse together form the loop that walks through the
 * verses.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import br.com.peldafen.bibliasagrada.almeida.model.BibleVerse;
import br.com.peldafen.bibliasagrada.mulher_viva.R;

import java.util.List;

class HighlightStepRunnable implements Runnable {

    /**
     * Gives access to the speech thread, and through it the activity, plus the exclusive stop
     * index checked at the end of run.
     */
    final SpeechProgressListener listener;

    HighlightStepRunnable(SpeechProgressListener speechProgressListener) {
        this.listener = speechProgressListener;
    }

    @Override
    public void run() {
        // Reset the background of the verse that was just read
        Button playButton = MainActivity.getPlayButton(listener.thread.activity);
        playButton.setBackgroundResource(R.drawable.play_black);
        View view = listener.thread.activity.getVerseView(MainActivity.currentVerseIndex);

        // Modes 0, 1 and 2 reset the row to black, white or a fixed parsed color; any other mode
        // leaves the row background as it was.
        int screenMode = listener.thread.activity.screenMode;
        switch (screenMode) {
            case 0: {
                view.setBackgroundColor(Color.BLACK);
                break;
            }
            case 1: { //bg color
                view.setBackgroundColor(Color.WHITE);
                break;
            }
            case 2: { //bg color
                view.setBackgroundColor(Color.parseColor("#CCA17F"));
                break;
            }
        }

        BibleVerse verse = null;
        List<BibleVerse> verses;
        // An out-of-range index or a null verse list falls back to a default BibleVerse, so the
        // highlight check below still has an object to read.
        if (MainActivity.currentVerseIndex > -1
                && (verses = listener.thread.activity.verses) != null
                && MainActivity.currentVerseIndex < verses.size()) {
            verse = listener.thread.activity.verses.get(MainActivity.currentVerseIndex);
        } else {
            verse = new BibleVerse();
        }

        if (verse.isHighlighted()) {
            // A highlighted verse gets its highlight color back, which replaces the screen-mode
            // color set above. getLength picks the resource; 1 and any value outside 2 to 20 keep
            // color_to_appy_1.
            int color = R.color.color_to_appy_1;
            switch (verse.getLength()) {
                case 1:

                    break;

                case 2:
                    color = R.color.color_to_appy_2;
                    break;
                case 3:
                    color = R.color.color_to_appy_3;
                    break;
                case 4:
                    color = R.color.color_to_appy_4;
                    break;
                case 5:
                    color = R.color.color_to_appy_5;
                    break;
                case 6:
                    color = R.color.color_to_appy_6;
                    break;
                case 7:
                    color = R.color.color_to_appy_7;
                    break;
                case 8:
                    color = R.color.color_to_appy_8;
                    break;
                case 9:
                    color = R.color.color_to_appy_9;
                    break;
                case 10:
                    color = R.color.color_to_appy_10;
                    break;
                case 11:
                    color = R.color.theme53;
                    break;
                case 12:
                    color = R.color.theme56;
                    break;
                case 13:
                    color = R.color.theme15;
                    break;
                case 14:
                    color = R.color.theme39;
                    break;
                case 15:
                    color = R.color.theme33;
                    break;
                case 16:
                    color = R.color.theme25;
                    break;
                case 17:
                    color = R.color.theme20;
                    break;
                case 18:
                    color = R.color.theme31;
                    break;
                case 19:
                    color = R.color.theme24;
                    break;
                case 20:
                    color = R.color.theme47;
                    break;
            }
            view.setBackgroundResource(color);
        }

        // The index advances before it is saved and tested. With index 4 and limit 6, this run
        // resets verse 4, stores 5 and speaks verse 5. The next run stores 6, and since 6 is not
        // below 6, nothing more is spoken.
        MainActivity.currentVerseIndex++;

        listener.thread.activity.getPreferences().putInt2("XXX", MainActivity.currentVerseIndex);


        if (MainActivity.currentVerseIndex < listener.limit) {
            listener.thread.speakCurrentVerse();
        }
    }
}
