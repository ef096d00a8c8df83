/*
 * Speaks text into an audio file with the platform text-to-speech engine and offers it through the
 * share chooser. shareAsAudio turns away text of 4000 characters or more; otherwise it shows a
 * progress bar and replaces the engine held in the static field with a new one. Once that engine
 * reports initialization, it writes the speech into the cache, and when synthesis finishes it
 * shares the file through a FileProvider URI. On error it shows a short message, and both the done
 * and error paths shut the engine down.
 */
package br.com.lanlelin.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.safedk.android.utils.Logger;

import java.io.File;
import java.util.Locale;

public class SpeechAudioSharer {
    /**
     * Only one engine is kept across calls; each new call shuts down the previous one before
     * creating its own.
     */
    private static TextToSpeech textToSpeech;

    /**
     * The callbacks read the engine through this accessor, so they act on whatever engine the
     * field holds when they run, not necessarily the one created alongside them.
     */
    static TextToSpeech getTextToSpeech() {
        return textToSpeech;
    }

    @RequiresApi
    public static void shareAsAudio(Activity context, Locale locale, String text, float speechRate) {
        // A 3999-character text goes ahead; 4000 or more only shows the limit message.
        if (text.length() < 4000) {
            FlashbarHelper.showLongTopFlashbar(context, context.getString(R.string.generating_audio_for_sharing));
            String state = Environment.getExternalStorageState();
            boolean mExternalStorageAvailable = false;
            boolean mExternalStorageWriteable = false;
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                // We can read and write the media
                mExternalStorageAvailable = mExternalStorageWriteable = true;
            } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
                // We can only read the media
                mExternalStorageAvailable = true;
                mExternalStorageWriteable = false;
            } else {
                // Something else is wrong. It may be one of many other states, but all we need to know is we can neither read nor write
                mExternalStorageAvailable = mExternalStorageWriteable = false;
            }

            if (SpeechAudioSharer.textToSpeech != null) {
                SpeechAudioSharer.textToSpeech.shutdown();
            }
            // TextToSpeech initializes asynchronously, so everything from here on runs in onInit
            // after shareAsAudio has returned.
            SpeechAudioSharer.textToSpeech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    // If initialization fails nothing further happens: no file is written, no
                    // message appears beyond the progress bar, and the engine is not shut down.
                    if(status != TextToSpeech.ERROR) {
                        getTextToSpeech().setLanguage(locale);
                        getTextToSpeech().setSpeechRate(speechRate);
                        // Output goes to a downloads folder in the app cache, which the
                        // FileProvider path configuration must cover or getUriForFile throws in
                        // onDone.
                        File folder = new File(context.getCacheDir() + File.separator + "/downloads");
                        if(!folder.exists()) {
                            folder.mkdir();
                        }
                        File sharedFile = new File(context.getCacheDir() + File.separator + "/downloads/shared.mp3");
                        // Deleting the file left by an earlier share means each share records
                        // afresh to the same fixed path.
                        if(sharedFile.exists()) {
                            sharedFile.delete();
                        }
                            getTextToSpeech().synthesizeToFile(text, null, sharedFile, "utteranceId");
                            getTextToSpeech().setOnUtteranceProgressListener(new UtteranceProgressListener() {
                                @Override
                                public void onStart(String utteranceId) {
                                }

                                @Override
                                public void onDone(String utteranceId) {
                                    // The authority is the package name plus .provider and must
                                    // match the declared provider.
                                    Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", sharedFile);
                                    boolean fileExists = sharedFile.exists();
                                    Intent audioIntent = new Intent(Intent.ACTION_SEND);
                                    audioIntent.setType("audio/wav");
                                    audioIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                    try {
                                        // Adds a download prompt and a store link as text; a
                                        // failure while building it is ignored and the audio is
                                        // still shared.
                                        audioIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.download_now) + "\n" + StoreLinks.buildPlayStoreUrl(context.getPackageName()));
                                    } catch (Exception ignore) {}
                                    startShareChooser(context, Intent.createChooser(audioIntent, context.getString(R.string.share_audio_file)));
                                    getTextToSpeech().shutdown();
                                }

                                @Override
                                public void onError(String utteranceId) {
                                    FlashbarHelper.showShortTopFlashbar(context, context.getString(R.string.not_possible_to_share_audio));
                                    getTextToSpeech().shutdown();
                                }

                                @Override
                                public void onError(String utteranceId, int errorCode) {
                                    FlashbarHelper.showShortTopFlashbar(context, context.getString(R.string.not_possible_to_share_audio));
                                    getTextToSpeech().shutdown();
                                }
                            });
                    }
                }
            });
        } else FlashbarHelper.showShortTopFlashbar(context, context.getString(R.string.maximum_limit_of_4k_characters_reached));
    }

    /**
     * Logs a fixed debug line, then starts the given intent from the activity; a null intent is
     * skipped.
     */
    private static void startShareChooser(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
