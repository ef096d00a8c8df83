/*
 * Streams internet radio stations chosen from a spinner. On creation it builds a station-list file
 * name from the bible type and the stored or device language, fetches that JSON array over the
 * network, fills the spinner with name/URL entries and restores the last chosen index. Each
 * selection releases the current player and prepares a new one, paused, for the chosen URL. Play
 * clicks go through togglePlayback, sometimes after a data-usage dialog, and a main-thread handler
 * refreshes the seek bar and time labels each second while isPlaying is true. The player sits in a
 * static field, and back press and onDestroy release it only when the keep-radio-on box is
 * unchecked.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.peldafen.bibliasagrada.almeida.ads.AdManager;
import br.com.peldafen.bibliasagrada.almeida.ads.AdManager2;
import br.com.peldafen.bibliasagrada.almeida.async.VolleyRequestManager;
import br.com.peldafen.bibliasagrada.almeida.model.BookInfo;
import br.com.peldafen.bibliasagrada.almeida.util.ThemeUtils;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.AlertUtils;
import br.com.lanlelin.utils.DisplayUtils;
import br.com.lanlelin.utils.IntentLauncher;
import br.com.lanlelin.utils.LocaleResourceUtils;
import br.com.lanlelin.utils.NetworkUtils;
import br.com.lanlelin.utils.PreferencesHelper;
import br.com.lanlelin.utils.widget.ActionDialog;

import app.config.BibleSettings;

import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RadioActivity extends BaseActivity {
    private boolean unusedFlag;

    /**
     * Created only after a response yields at least one station; until then the spinner has no
     * adapter.
     */
    private ArrayAdapter<CharSequence> stationAdapter;

    private ImageButton playButton;

    private Handler progressHandler;

    /**
     * Loading dialog built by loadStations; dismissLoadingDialog sets it back to null.
     */
    private AlertDialog dialog;

    private CheckBox keepRadioOnBox;

    /**
     * Set from the chosen station's name each time a spinner item is selected.
     */
    private String selectedStationName;

    private String stationName;

    private int themeColor;

    private Spinner stationSpinner;

    /**
     * Entries built from each JSON element's "radio" and "url" values; the selection handler reads
     * the stream URL back through getShortName(). Back press and onDestroy set it to null, after
     * which selections do nothing.
     */
    public List<BookInfo> stations;

    private List<BookInfo> pendingStations = new ArrayList<>();

    private SeekBar progressBar;

    private TextView currentTimeView, endTimeView;

    /**
     * The activity's own play flag: it drives the button icon and keeps the progress loop running.
     * It is set by this class and is not read back from the player.
     */
    private boolean isPlaying = false;

    private static final String TAG = "MainActivity";
    /**
     * Static, so one player is shared by every instance of this activity; null before a station is
     * prepared and after each release.
     */
    public static ExoPlayer player;

    /**
     * Exceptions from dismiss are swallowed, and the field is cleared only when dismiss returns
     * normally, so a later call after success does nothing.
     */
    private void dismissLoadingDialog() {
        if (dialog != null) {
            try {
                dialog.dismiss();
                dialog = null;
            } catch (Exception e) {
                // nothing
            }
        }
    }

    /**
     * Also called at the end of preparePlayer, so the seek bar's maximum is read again from the
     * new player.
     */
    private void initViews() {
        initPlayButton();
        initProgressBar();
        initTimeViews();
    }

    /**
     * Installs the click handler again each time, so the button always refers to the current
     * player through the static field.
     */
    private void initPlayButton() {
        playButton = findViewById(R.id.btnPlay);
        playButton.requestFocus();
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // verifica se deve exibir o alerta para o uso da internet
                if (getDefaultPrefs().getBoolean("SHOW_INTERNET_DATA_CONSUMING_RADIO", true)) {
                    // Nothing else runs here: the dialog's OK button performs the toggle itself,
                    // and Cancel leaves playback unchanged.
                    showDataWarning(RadioActivity.this, "SHOW_INTERNET_DATA_CONSUMING_RADIO",
                            getString(R.string.warning),
                            getString(R.string.data_consuming_msg),
                            getString(R.string.data_consuming_checkbox_msg),
                            getString(R.string.ok),
                            getString(R.string.cancel));
                }

                else {
                    // Toggles from the activity's flag, e.g. false becomes togglePlayback(true),
                    // which starts playback and the progress loop.
                    togglePlayback(!isPlaying);
                }
            }
        });
    }

    private void initProgressBar() {
        progressBar = findViewById(R.id.mediacontroller_progress);
        progressBar.requestFocus();
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
                    // We're not interested in programmatically generated changes to
                    // the progress bar's position.
                    return;
                }
                // The bar counts seconds while seekTo takes milliseconds, so position 42 seeks to
                // 42000 ms.
                player.seekTo(progress * 1000);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Resets the range first, so without a player the bar has no range to drag. The cast binds
        // before the division: 185000 ms becomes int 185000, then a maximum of 185.
        progressBar.setMax(0);
        if (player != null) {
            progressBar.setMax((int) player.getDuration() / 1000);
        }
    }

    private void initTimeViews() {
        currentTimeView = findViewById(R.id.time_current);
        endTimeView = findViewById(R.id.player_end_time);
    }

    /**
     * Builds a fresh player for one stream URL with the shared listener and a progressive source
     * that loads through a data source factory carrying a user-agent string. It does not start
     * sound, because play-when-ready is set only by togglePlayback. The caller must release any
     * earlier player first; the spinner selection handler does this before calling here.
     */
    private void preparePlayer(Uri trackUri) {
        // 1. Create a default TrackSelector
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(this);
        // 2. Create a default LoadControl
        DefaultLoadControl loadControl = new DefaultLoadControl();


         // 3. Create the player
        player = new SimpleExoPlayer.Builder(this).build();

        // Produces DataSource instances through which media data is loaded.
        DefaultDataSourceFactory defaultDataSourceFactory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, "exoplayer2example"), null);
        // Produces Extractor instances for parsing the media data.
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

        // A progressive source reads the URL as one continuous stream through the extractor set,
        // with no manifest.
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(defaultDataSourceFactory)
                .createMediaSource(MediaItem.fromUri(trackUri));

        // Prepare the player with the source.
        player.addListener(playerListener);
        // The listener is attached before prepare, so the state changes during preparation reach
        // onPlayerStateChanged, which starts the progress loop at STATE_READY.
        player.prepare(mediaSource);

        initViews();
    }

    /**
     * Resets the bar, updates the labels once, then posts a runnable that updates them again and
     * reposts itself every 1000 ms. The loop stops at the first tick where the player is null or
     * isPlaying is false, and it does not restart on its own, so resuming must call this again.
     * With a null player only the reset to 0 happens.
     */
    private void scheduleProgressUpdates() {
        progressBar.setProgress(0);
        if (player != null) {
            progressBar.setMax((int) player.getDuration() / 1000);

            currentTimeView.setText(formatTime((int) player.getCurrentPosition()));
            endTimeView.setText(formatTime( (int) player.getDuration()));

            // Created lazily and then reused, so removeCallbacksAndMessages in back press and
            // onDestroy reaches every queued tick.
            if (progressHandler == null) {
                progressHandler = new Handler(Looper.getMainLooper());
            }
            progressHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (player != null) {
                        if (isPlaying) {

                            progressBar.setMax((int) player.getDuration() / 1000);
                            // Seconds, the same unit as the bar's maximum: 61500 ms gives 61.
                            int mCurrentPosition = (int) player.getCurrentPosition() / 1000;
                            progressBar.setProgress(mCurrentPosition);
                            currentTimeView.setText(formatTime( (int) player.getCurrentPosition()));
                            endTimeView.setText(formatTime( (int) player.getDuration()));
                            // Reposting itself is what turns the single post into a
                            // once-per-second loop.
                            progressHandler.postDelayed(this, 1000);
                        }
                    }
                }
            });
        }
    }

    private boolean shouldShowAds() {
        // Reads the SHOW_ADS preference, treating a missing value as true.
        return getDefaultPrefs().getBoolean("SHOW_ADS", true);
    }

    /**
     * Splits milliseconds into whole seconds, minutes and hours, using the hour form only when
     * hours > 0. For example 3725000 ms gives 3725 s, which is 1 h 2 min 5 s, or "1:02:05". 65000
     * ms gives "01:05". Digits follow the default locale.
     */
    private String formatTime(int timeMs) {
        StringBuilder builder = new StringBuilder();
        Formatter formatter = new Formatter(builder, Locale.getDefault());
        int totalSeconds =  timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours   = totalSeconds / 3600;

        builder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * One instance, attached to every player that preparePlayer creates.
     */
    private Player.Listener playerListener = new Player.Listener() {
        public void logPositionDiscontinuity() {
            Log.i(TAG, "onPositionDiscontinuity");
        }

        public void logTimelineChanged(Timeline timeline, Object manifest) {
            Log.i(TAG, "onTimelineChanged");
        }

        @Override
        public void onTracksChanged(Tracks tracks) {
            Log.i(TAG, "onTracksChanged");
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            Log.i(TAG, "onLoadingChanged");
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {

        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            Log.i(TAG, "onPlayerStateChanged: playWhenReady = " + String.valueOf(playWhenReady)
                    + " playbackState = " + playbackState);
            // Only two states act: ENDED pauses and rewinds, and READY starts the progress loop.
            // BUFFERING and IDLE are only logged.
            switch (playbackState) {
                case ExoPlayer.STATE_ENDED:
                    Log.i(TAG, "Playback ended!");
                    //Stop playback and return to start position
                    togglePlayback(false);
                    // Rewinding after the pause means a later play click starts the stream from
                    // position 0.
                    player.seekTo(0);
                    break;
                case ExoPlayer.STATE_READY:
                    Log.i(TAG, "ExoPlayer ready! pos: " + player.getCurrentPosition()
                            + " max: " + formatTime((int) player.getDuration()));
                    // Duration is read here, once the player is ready. The loop that follows ticks
                    // only when isPlaying is already true.
                    scheduleProgressUpdates();
                    break;
                case ExoPlayer.STATE_BUFFERING:
                    Log.i(TAG, "Playback buffering!");
                    break;
                case ExoPlayer.STATE_IDLE:
                    Log.i(TAG, "ExoPlayer idle!");
                    break;
            }
        }

    };

    /**
     * Shows a loading dialog, builds the URL from the stored server_base_url (falling back to a
     * string resource), the company folder, "/remote-config/" and the file name, then queues a
     * JSON array request. The success path fills stations, builds the adapter, installs the
     * selection listener and restores the saved index. The error path only logs and dismisses. The
     * caller must set stationSpinner and a non-null stations list first, as onCreate does.
     */
    public void loadStations(String fileName) {

        // Show loading dialog. Push text in string for translations.
        dialog = new SpotsDialog.Builder()
                .setContext(this)
                .setMessage(getString(R.string.loading))
                .setCancelable(false)
                .build();

        // The whole URL passes through the helper's encoding with UTF-8.
        String url = LocaleResourceUtils.encodeUrl(this,
                getPreferences().getString("server_base_url", getString(R.string.base_url_server))
                        + getString(R.string.company_url_folder) + "/remote-config/" + fileName, "UTF-8");

        com.android.volley.toolbox.JsonArrayRequest jsonArrayRequest = new com.android.volley.toolbox.JsonArrayRequest(url,
                new com.android.volley.Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        dismissLoadingDialog();

                        // Each element should look like {"radio": name, "url": stream}. A missing
                        // key makes getString throw, and the catch below skips only that element
                        // while the loop continues.
                        for (int i=0; i<response.length(); i++) {

                            JSONObject stationJson;
                            try {
                                stationJson = response.getJSONObject(i);

                                if (stationJson != null) {

                                    String radioName = stationJson.getString("radio");
                                    String radioUrl = stationJson.getString("url");

                                    if (radioName == null || radioUrl==null) continue;

                                    // Appends to the list created in onCreate; nothing here clears
                                    // earlier entries.
                                    stations.add(new BookInfo(radioName, radioUrl));

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        // An empty or fully malformed response skips the adapter, but the
                        // selection listener below is still installed.
                        if (stations != null && stations.size() > 0) {
                            // Both the dropdown rows and the collapsed item center their text, and
                            // the collapsed item also uses text size 17, which is in sp by
                            // default.
                            stationAdapter = new ArrayAdapter(RadioActivity.this, com.google.android.material.R.layout.support_simple_spinner_dropdown_item, stations) {

                                @Override
                                public View getDropDownView(int position, View convertView, ViewGroup parent) {

                                    View view = super.getDropDownView(position, convertView, parent);

                                    TextView tv = (TextView) view;
                                    tv.setGravity(Gravity.CENTER);
                                    return view;

                                }

                                @Override
                                public View getView(int position, View convertView, ViewGroup parent) {
                                    // Cast the spinner collapsed item (non-popup item) as a text view
                                    TextView tv = (TextView) super.getView(position, convertView, parent);
                                    // Set the gravity of text to center
                                    tv.setGravity(Gravity.CENTER);
                                    tv.setTextSize(17);

                                    // Return the view
                                    return tv;
                                }
                            };

                            stationSpinner.setAdapter(stationAdapter);

                            stationAdapter.notifyDataSetChanged();
                        }

                        // Each selection releases the current player, saves the index and, only
                        // when online, prepares a new player for that station. When offline the
                        // player stays null, so a later play click reaches the alert branch in
                        // togglePlayback.
                        stationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                                getThemeColor();

                                if (stations != null) {

                                    stations.get(position).getLongName();

                                    // release player before change stations
                                    if (player != null) {
                                        player.stop();
                                        player.release();
                                        player = null;
                                    }

                                    String radioStationUrl = stations.get(position).getShortName();
                                    selectedStationName = stations.get(position).getName();

                                    // Saved so the next loadStations can reselect this station.
                                    getDefaultPrefs().putInt2("RADIO_LAST_STATION_INDEX", position);

                                    if (NetworkUtils.isConnectedActivity(RadioActivity.this)) {

                                        // The player was just set to null, so this call only
                                        // resets the bar to 0 and posts no loop.
                                        scheduleProgressUpdates();

                                        // -- recreate the play button -- START
                                        initPlayButton();
                                        playButton.setImageResource(android.R.drawable.ic_media_play);
                                        isPlaying = false;

                                        preparePlayer(Uri.parse(radioStationUrl));
                                        // -- recreate the play button -- END

                                    }

                                }

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });

                        // The index saved by the selection handler; 0 when none is stored.
                        int selected = getDefaultPrefs().getInt("RADIO_LAST_STATION_INDEX", 0);

                        try {
                            // An index outside the current list falls back to 0. For example, a
                            // stored 7 with 5 stations selects 0.
                            if ( (selected > -1) && (stations !=null) && (selected < stations.size())) {
                                // Selecting a position is what leads to onItemSelected and so to
                                // preparing that station's player.
                                stationSpinner.setSelection(selected);
                            }
                            else {
                                stationSpinner.setSelection(0);
                            }
                        } catch (Exception e) {
                            // nothing
                        }

                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the spinner keeps whatever it had, which is nothing on first load.
                VolleyLog.d("RadioActivity", "Error: " + error.getMessage());
                dismissLoadingDialog();
            }
        });

        // Adding request to request queue
        new VolleyRequestManager();
        // Goes through the shared manager from getInstance.
        VolleyRequestManager.getInstance(this).addToRequestQueue(this, jsonArrayRequest);
    }

    /**
     * Stores the flag even when there is no player. With a player it sets play-when-ready; on play
     * it also starts the progress loop and shows the pause icon, and on pause it shows the play
     * icon, so the loop stops at its next tick. Without a player it shows only an attention alert,
     * for example after a selection made offline.
     */
    public void togglePlayback(boolean isPlaying) {

        this.isPlaying = isPlaying;

        if (player != null) {

            player.setPlayWhenReady(isPlaying);

            if (!this.isPlaying) {
                playButton.setImageResource(android.R.drawable.ic_media_play);
            } else {
                scheduleProgressUpdates();
                playButton.setImageResource(android.R.drawable.ic_media_pause);
            }
        }

        else {
            String _title_warning = getString(R.string.attention);
            AlertUtils.showAlert(RadioActivity.this, getThemeColor(), _title_warning, true);
        }

    }

    /***
     * Metodo para mostrar o alerta informando o consumo de dados de internet
     */
    public void showDataWarning(
            final Activity activity,
            final String preferenceKey,
            final String title,
            final String message,
            final String checkBoxLabel,
            final String okButtonLabel,
            final String cancelButtonLabel) {

        final CheckBox checkBox;
        final PreferencesHelper preferencesHelper = new PreferencesHelper(activity);

        // When the preference is already false this method does nothing at all, not even toggle,
        // so callers check the preference and toggle themselves in that case.
        if (preferencesHelper.getBoolean(preferenceKey, true)) {

            final ActionDialog actionDialog = new ActionDialog(activity, 5, false);

            // create checkbox
            checkBox = actionDialog.getCheckBox();
            checkBox.setText(checkBoxLabel);
            actionDialog.setTitle(title);
            actionDialog.setMessage(message);

            // Cancel only closes the dialog; playback and the preference stay as they were.
            actionDialog.createCancelButton(cancelButtonLabel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionDialog.isShowing()) {
                        actionDialog.dismiss();
                    }
                }
            });
            actionDialog.createOkButton(okButtonLabel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a ticked box writes the preference, and the value written,
                    // !isChecked(), is always false inside this branch. An unticked box writes
                    // nothing, so the dialog returns on the next click.
                    if (checkBox.isChecked()) {
                        preferencesHelper.putBoolean2(preferenceKey, !checkBox.isChecked());
                    }
                    // OK toggles playback whether or not the box was ticked.
                    togglePlayback(!isPlaying);
                    if (actionDialog.isShowing()) {
                        actionDialog.dismiss();
                    }
                }
            });

            actionDialog.show();

        }

    }

    /**
     * Opens the dashboard with a slide transition and an exit ad. super.onBackPressed() is not
     * called, so this activity finishes here only when the keep-radio-on box is unchecked. When it
     * is ticked, the static player keeps going.
     */
    @Override
    public void onBackPressed() {
        IntentLauncher.startActivity2(this, DashboardActivity.class);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        new AdManager2(this).showOnExit(this);

        // Looked up again in case the field was never set.
        if (keepRadioOnBox == null) {
            keepRadioOnBox = (CheckBox) findViewById(R.id.keep_radio_on);
        }

        try {
            if ((keepRadioOnBox != null) && !keepRadioOnBox.isChecked()) {
                // -- stop and release -- START

                if (player != null) {
                    player.stop();
                }

                // Flips the flag and passes it to the player. Playing true becomes false, which
                // pauses; false becomes true on the stopped player just before it is released.
                isPlaying = !isPlaying;

                if (player != null) {
                    player.setPlayWhenReady(isPlaying);
                }

                // -- stop and release -- END

                if (player != null) {
                    player.release();
                    player = null;
                }

                // Stop progress updates
                if (progressHandler != null) {
                    // A null token removes every pending message and callback on this handler,
                    // including the queued progress tick.
                    progressHandler.removeCallbacksAndMessages(null);
                }

                // remove progressBar
                if (progressBar != null) {
                    progressBar = null;
                }

                finish();
            }

            // Cleared even when the box is ticked, so later spinner selections on this instance
            // find stations null and do nothing.
            if (stations != null) {
                stations = null;
            }

        } catch (Exception e) {
            // do nothing
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the views, checkbox, spinner and an empty stations list must exist before
        // loadStations runs, because its response writes into all of them.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.radio);

        DisplayUtils.configureWindow(this);

        initViews();
        initPlayButton();
        initProgressBar();
        initTimeViews();

        // init check box for not recreate radio
        keepRadioOnBox = (CheckBox) findViewById(R.id.keep_radio_on);

        TextView keepRadioText = (TextView) findViewById(R.id.keep_radio_on_label);

        keepRadioText.setText( getString(R.string.keep_radio_on) );

        themeColor = getThemeColor();

        // get spinner
        stationSpinner = (Spinner) findViewById(R.id.spRadioStations);
        // A fresh empty list for this instance; the response handler appends to it.
        stations = null;
        stations = new ArrayList<BookInfo>();

        // Only pt, en and es have station files; any other device language becomes en, and that
        // value is used only when no userlanguage preference is stored.
        String activeLang = Locale.getDefault().getLanguage();
        switch (activeLang) {
            case "pt":
            case "en":
            case "es":
                break;
            default:
                activeLang = "en";
                break;
        }

        // A stored preference takes priority over the device language. A stored value outside the
        // three codes falls to the English file through the default branches below.
        String currentLang = getDefaultPrefs().getString("userlanguage", activeLang);

        try {

            // The name is built by appending to this prefix. For example, a Catholic bible with
            // "es" gives "radios-catolicos-es.json"; otherwise "pt" gives "radios-pt.json".
            String radiosFileName = "radios-";

            if( BibleSettings.isCatholicBible(this) ) {

                switch (currentLang) {
                    case "en":
                        radiosFileName += "catolicos-en.json";
                        break;
                    case "es":
                        radiosFileName += "catolicos-es.json";
                        break;
                    case "pt":
                        radiosFileName += "catolicos-pt.json";
                        break;
                    default:
                        radiosFileName += "catolicos-en.json";
                        break;
                }

            }

            else {

                switch (currentLang) {
                    case "en":
                        radiosFileName += "en.json";
                        break;
                    case "es":
                        radiosFileName += "es.json";
                        break;
                    case "pt":
                        radiosFileName += "pt.json";
                        break;
                    default:
                        radiosFileName += "en.json";
                        break;
                }
            }

            // When offline, only an alert is shown. No request is made, and the spinner stays
            // empty for this instance.
            if (!NetworkUtils.isConnectedActivity(this)) {
                String _title_warning = getString(R.string.attention);
                AlertUtils.showAlert(this, getThemeColor(), _title_warning, true);
            } else {
                loadStations(radiosFileName);
            }



        } catch (Exception e) {
            e.printStackTrace();
        }

        // Ads are set up whether or not the stations loaded.
        AdManager am = new AdManager(this);
        am.setupAds(getThemeColor());

    }// end onCreate

    /**
     * Runs the same release as back press when the box is unchecked, and also zeroes the bar's
     * range and resets the icon. Any exception inside is swallowed, which skips the rest of the
     * cleanup. stations is always nulled.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        try

        {
            if ( (keepRadioOnBox != null) && !keepRadioOnBox.isChecked()) {
                // stop stream on destroy if don't check
                progressBar.setMax(0);

                // -- stop and release -- START
                if (player != null) {
                    player.stop();
                }

                // Same flip as in onBackPressed: the player receives the flipped value right
                // before it is released.
                isPlaying = !isPlaying;

                if (player != null) {
                    player.setPlayWhenReady(isPlaying);
                }


                // If the flip gave true, the progress tick posted here is removed by
                // removeCallbacksAndMessages below before the main thread can run it.
                if (!isPlaying) {
                    playButton.setImageResource(android.R.drawable.ic_media_play);
                } else {
                    scheduleProgressUpdates();
                    playButton.setImageResource(android.R.drawable.ic_media_pause);
                }
                // -- stop and release -- END

                if (player != null) {
                    player.release();
                    player = null;
                }

                // Stop progress updates
                if (progressHandler != null) {
                    progressHandler.removeCallbacksAndMessages(null);
                }

                // remove progressBar
                if (progressBar != null) {
                    progressBar = null;
                }

                finish();
            }

            if (stations != null) {
                stations = null;
            }

        } catch(Exception
                e) {
            // do nothing
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Recolors the header and reapplies night mode on every resume, so theme changes made
        // elsewhere show on return.
        LinearLayout titleLayout = (LinearLayout) findViewById(R.id.radioTitleLayout); // header color
        int radioColor = getThemeColor();

        // A zero color is skipped, leaving the layout's own background.
        if (radioColor != 0) {
            titleLayout.setBackgroundColor(radioColor);
        }

        String nightMode = ThemeUtils.getNightMode(getDefaultPrefs());
        // Night mode is applied to the spinner's root view, so it reaches the whole screen
        // hierarchy.
        ThemeUtils.applyNightMode(nightMode,
                stationSpinner.getRootView());
    }
}
