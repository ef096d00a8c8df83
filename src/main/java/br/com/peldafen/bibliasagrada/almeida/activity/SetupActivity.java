/*
 * Builds the settings screen: it shows and stores reading, display, audio-speed, font,
 * theme-colour and language preferences, and it holds a chain of consent-form callbacks. onCreate
 * only inflates the layout and fetches the preference helper and consent information. onResume
 * then reads each stored value into the widgets and attaches listeners that write every change
 * straight back to the preferences. The font, colour and language choices open dialogs whose click
 * handlers store the choice and update the visible labels or colours. The switch fields,
 * colorDialog and colorPickTitleLayout are shared between onResume, initSwitches and the
 * colour-picker listener, so those listeners work only after the screen has been set up.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import br.com.peldafen.bibliasagrada.almeida.service.ConsentManager;
import br.com.peldafen.bibliasagrada.almeida.util.DialogHelper;
import br.com.peldafen.bibliasagrada.almeida.util.ThemeUtils;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.AssetUtils;
import br.com.lanlelin.utils.IntentLauncher;
import br.com.lanlelin.utils.LocaleUtils;
import br.com.lanlelin.utils.PreferencesHelper;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.safedk.android.utils.Logger;

@SuppressWarnings("deprecation")
public class SetupActivity extends BaseActivity {
    public static final String SHOW_NOT_RELEVANT_ADS_KEY = "SHOW_NOT_RELEVANTS_ADS";
    /**
     * Set only when the audio-speed button is tapped, and it stays 0 until then; the value written
     * to AUDIO_BIBLE_SPEECH_RATE always comes from the index-to-rate switch in onResume.
     */
    protected float speechRate;
    public TextView updateConsentView;
    /**
     * Kept as a field so ColorPickListener can dismiss the picker after a colour is chosen; it is
     * replaced each time onChangeTheme runs.
     */
    public AlertDialog colorDialog;
    /**
     * Fetched in onCreate; every consent method dereferences it, so none of them may run before
     * onCreate.
     */
    private ConsentInformation consentInformation;
    /**
     * Indexed by speechRateIndex, so valid indices are 0 to 7; the tap handler's wrap at 7 and its
     * rate switch both depend on there being exactly eight entries in this order.
     */
    private String[] speedLabels = {"0.6 X", "0.9 X", "1 X", "1.2 X", "1.4 X", "1.6 X", "1.8X", "2.0X"};
    /**
     * Position in speedLabels of the current audio speed, loaded from SPEECH_RATE_INDEX in
     * onResume and advanced by each tap on the speed button.
     */
    private int speechRateIndex;
    /**
     * Index 1 maps to the "0.9 X" label and a rate of 0.9.
     */
    private int defaultSpeechRateIndex = 1;
    /**
     * Title bar of the most recently opened colour picker, stored so ColorPickListener can
     * recolour it through getColorPickTitleLayout.
     */
    private LinearLayout colorPickTitleLayout;
    private TextView primaryTextView;
    private TextView secondaryTextView;
    private TextView labelView;
    private SwitchCompat sortBooksSwitch;
    private SwitchCompat darkModeSwitch;
    private SwitchCompat fullScreenSwitch;
    private SwitchCompat removeMp3Switch;
    private SwitchCompat removeTitlesSwitch;
    private SwitchCompat keepScreenActiveSwitch;
    private SwitchCompat showBookInitialsSwitch;
    /**
     * Assigned in onCreate from getDefaultPrefs; only onConsentFormDismissed uses this field,
     * while the rest of the class calls getPreferences().
     */
    private PreferencesHelper preferences;

    /**
     * Reads the theme value from the preferences and lets ThemeUtils repaint the root view with id
     * background; it is called at the end of onResume and again when dark mode is toggled, so the
     * new SCREEN_MODE is visible at once.
     */
    private void applyBackground() {
        int tema = ThemeUtils.getTheme(getPreferences());
        ThemeUtils.applyBackground(tema, (ViewGroup) findViewById(R.id.background));
    }

    /**
     * Loads the form only when the consent information reports one as available; otherwise it only
     * logs, and the chain stops there.
     */
    private void loadConsentFormIfAvailable(
            final Activity activity) {
        if (consentInformation.isConsentFormAvailable()) {
            loadConsentForm(activity);
        } else {
            Log.e("TAG", "Consent form is not available.");
        }
    }

    /**
     * First step of the consent chain: requestConsentInfo leads to onConsentInfoUpdated, then
     * loadConsentFormIfAvailable, then loadConsentForm, then showConsentForm, and a dismissal
     * leads to onConsentFormDismissed.
     */
    private void requestConsentInfo(
            final Activity activity) {
        // Registers hashed device IDs as test devices in the debug settings passed to the User
        // Messaging Platform request.
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(activity)
                .addTestDeviceHashedId("C8CACF9FF61E27835C99A97B80964656")
                .addTestDeviceHashedId("4D2A3FBD3B7146AAF29C2B621A57F652")
                .addTestDeviceHashedId("9D9CDB44A5931D09D9BBA01D99D8A83A")
                .addTestDeviceHashedId("B1135D7B618AA7266315C232151FB67D")
                .build();

        // Marks the request as not under the age of consent and attaches the debug settings built
        // above.
        ConsentRequestParameters params =
                new ConsentRequestParameters.Builder()
                        .setTagForUnderAgeOfConsent(false)
                        .setConsentDebugSettings(debugSettings)
                        .build();
        // The update runs asynchronously: success continues to onConsentInfoUpdated with the same
        // activity, and failure goes only to the static logger, so no form is loaded after an
        // error.
        consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                () -> onConsentInfoUpdated(activity),
                SetupActivity::logConsentUpdateError);

    }

    /**
     * Success callback of the info update; it only forwards to the availability check.
     */
    private void onConsentInfoUpdated(
            Activity activity) {
        loadConsentFormIfAvailable(activity);
    }

    /**
     * Static so it can be passed as a method reference; it logs the error code and message and
     * does nothing else.
     */
    private static void logConsentUpdateError(FormError formError) {
        Log.e("TAG", "Consent updated failed: " + formError.getErrorCode() + " " + formError.getMessage());
    }

    /**
     * Runs when a shown consent form is closed. A non-null error is only logged and does not stop
     * the steps that follow.
     */
    private void onConsentFormDismissed(
            Activity activity,
            FormError formError) {
        if (formError != null) {
            Log.e("TAG", "Consent form error: " + formError.getErrorCode() + " " + formError.getMessage());
        }


        // Records GDPR_CONSENT as true only when the status is OBTAINED; nothing here writes false
        // for any other status.
        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
            preferences.putBoolean2("GDPR_CONSENT", true);
            Log.e("TAG", "Consent obtained");
        }

        // Loads a fresh form after each dismissal; showConsentForm then decides again from the
        // current status whether it is shown.
        loadConsentForm(activity);
    }

    /**
     * Load callback from the User Messaging Platform; it shows the form only while the status is
     * OBTAINED, and for any other status the loaded form is dropped.
     */
    private void showConsentForm(
            final Activity activity,
            ConsentForm consentForm) {
        // The dismiss callback passes back the same activity, so the chain keeps working on the
        // activity that started it.
        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
            consentForm.show(
                    activity,
                    formError -> onConsentFormDismissed(activity, formError));
        }
    }

    /**
     * Static failure callback for loadConsentForm; a load failure only writes a log entry.
     */
    private static void logConsentFormLoadError(FormError formError) {
        Log.e("TAG", "Consent form loading failed: " + formError.getErrorCode() + " " + formError.getMessage());
    }

    /**
     * Binds each switch field to its view, tints it with the theme colour, sets it from its stored
     * flag and attaches a listener that writes the flag back. It is called from every onResume, so
     * listeners from earlier passes are replaced each time.
     */
    @SuppressWarnings("deprecation")
    private void initSwitches() {
        int cor = getThemeColor();

        showBookInitialsSwitch = (SwitchCompat) findViewById(R.id.showBookInitials);
        tintSwitch(showBookInitialsSwitch, cor);

        fullScreenSwitch = (SwitchCompat) findViewById(R.id.changeFullScreenMode);
        tintSwitch(fullScreenSwitch, cor);

        darkModeSwitch = (SwitchCompat) findViewById(R.id.changeNightMode);
        tintSwitch(darkModeSwitch, cor);

        sortBooksSwitch = (SwitchCompat) findViewById(R.id.changeBooksOrder);
        tintSwitch(sortBooksSwitch, cor);

        keepScreenActiveSwitch = (SwitchCompat) findViewById(R.id.changeScreenActive);
        tintSwitch(keepScreenActiveSwitch, cor);

        removeTitlesSwitch = (SwitchCompat) findViewById(R.id.changeRemoveTitles);
        tintSwitch(removeTitlesSwitch, cor);

        removeMp3Switch = (SwitchCompat) findViewById(R.id.changeRemoveMp3AudioButton);
        tintSwitch(removeMp3Switch, cor);

        // Defaults differ per flag: SHOW_BOOK_INITIALS and KEEP_SCREEN_ACTIVE default to true,
        // while every other flag read here defaults to false.
        boolean showBookInitials = getPreferences().getBoolean("SHOW_BOOK_INITIALS", true);

        showBookInitialsSwitch.setChecked(showBookInitials);
        tintSwitch(showBookInitialsSwitch, cor);
        showBookInitialsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getPreferences().putBoolean2("SHOW_BOOK_INITIALS", isChecked);
            }
        });

        // Only stores IS_FULL_SCREEN_MODE; this screen does not change its own window for full
        // screen.
        boolean fullScreen = getPreferences().getBoolean("IS_FULL_SCREEN_MODE", false);

        fullScreenSwitch.setChecked(fullScreen);
        fullScreenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getPreferences().putBoolean2("IS_FULL_SCREEN_MODE", isChecked);
            }
        });

        // DARK_MODE and SCREEN_MODE are written together so that both keys stay consistent.
        boolean darkModeEnabled = getPreferences().getBoolean("DARK_MODE", false);
        darkModeSwitch.setChecked(darkModeEnabled);
        darkModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    getPreferences().putBoolean2("DARK_MODE", true);
                } else {
                    getPreferences().putBoolean2("DARK_MODE", false);
                }
                // SCREEN_MODE is 0 in dark mode and 1 otherwise
                int screenMode = isChecked ? 1 : 0;
                // XOR with 1 flips the value: checked gives screenMode 1, which is stored as 0,
                // and unchecked gives 0, which is stored as 1.
                getPreferences().putInt2("SCREEN_MODE", screenMode ^ 1);
                applyBackground();
            }
        });

        // SORT_BOOK_ORDER is only stored here; no book list on this screen is reordered.
        boolean sortBooksOrder = getPreferences().getBoolean("SORT_BOOK_ORDER", false);
        sortBooksSwitch.setChecked(sortBooksOrder);
        sortBooksSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getPreferences().putBoolean2("SORT_BOOK_ORDER", isChecked);
            }
        });

        // A no-op listener is installed first, so the setChecked below fires this empty handler
        // instead of the listener left from an earlier onResume pass.
        keepScreenActiveSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        // Defaults to true, so the switch starts checked when nothing has been stored yet.
        boolean keepScreenActive = getPreferences().getBoolean("KEEP_SCREEN_ACTIVE", true);
        keepScreenActiveSwitch.setChecked(keepScreenActive);
        keepScreenActiveSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getPreferences().putBoolean2("KEEP_SCREEN_ACTIVE", isChecked);
            }
        });

        // Stores REMOVE_TITLES with no visible effect on this screen.
        boolean removeSubtitles = getPreferences().getBoolean("REMOVE_TITLES", false);
        removeTitlesSwitch.setChecked(removeSubtitles);

        removeTitlesSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getPreferences().putBoolean2("REMOVE_TITLES", isChecked);
            }
        });

        // onResume applies the same key when it hides the speech-rate row, so the switch and that
        // row stay in step.
        boolean removeMp3AudioBibleButton = getPreferences().getBoolean("REMOVE_AUDIO_BIBLE_BUTTON", false);
        removeMp3Switch.setChecked(removeMp3AudioBibleButton);

        // Besides storing the flag, this listener hides or shows the speech-rate row immediately,
        // because the speed setting only matters while the audio button is kept.
        removeMp3Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getPreferences().putBoolean2("REMOVE_AUDIO_BIBLE_BUTTON", isChecked);
                // Looked up on every toggle, so it depends on the layout keeping a LinearLayout
                // with this id.
                LinearLayout speechRateContainer = (LinearLayout) findViewById(R.id.speechRateContainer);
                if (isChecked) {
                    speechRateContainer.setVisibility(View.GONE);
                } else {
                    speechRateContainer.setVisibility(View.VISIBLE);
                }
            }
        });

        getThemeColor();
    }

    /**
     * Uses the IS_GDPR_AREA flag, which defaults to false and is read from the preferences, not
     * computed here; outside that area only an information dialog is shown.
     */
    private void showGdprSettings() {
        boolean isCurrentGdprLocaleArea = getPreferences().getBoolean("IS_GDPR_AREA", false);
        if (isCurrentGdprLocaleArea) {
            // This path goes through ConsentManager, not through the local requestConsentInfo
            // chain.
            ConsentManager consentManager = new ConsentManager(this,false);
            consentManager.showConsentIfNeeded(this);
        } else {
            // Both strings come from resources, so the message follows the app's current locale.
            DialogHelper.showInfoDialog(this, getString(R.string.warning), getString(R.string.setting_not_available));
        }
    }

    /**
     * Public and static, so any switch can be tinted without an instance; ColorPickListener calls
     * it after a new colour is picked, and initSwitches calls it on setup.
     */
    public static void tintSwitch(SwitchCompat swit, int cor) {
        // 77 out of 255 is about 30 percent opacity, so the checked track is a faint version of
        // the thumb colour.
        int alpha = 77;
        int red = Color.red(cor);
        int green = Color.green(cor);
        int blue = Color.blue(cor);
        int colorWithAlpha = Color.argb(alpha, red, green, blue);

        // State lists match in order: the checked state is tested first, and the empty state set
        // matches everything else, so an unchecked thumb is white.
        DrawableCompat.setTintList(swit.getThumbDrawable(), new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked},
                        new int[]{}
                },
                new int[]{
                        cor,
                        Color.WHITE
                }
        ));

        // The unchecked track is black at the same alpha, because 0x4D equals 77, so both track
        // states have equal opacity and differ only in hue.
        DrawableCompat.setTintList(swit.getTrackDrawable(), new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked},
                        new int[]{}
                },
                new int[]{
                        colorWithAlpha,
                        Color.parseColor("#4D000000")
                }
        ));
    }

    /**
     * Loads the form asynchronously; success goes to showConsentForm and failure only to the
     * static logger.
     */
    private void loadConsentForm(
            final Activity activity) {
        UserMessagingPlatform.loadConsentForm(
                activity,
                consentForm -> showConsentForm(activity, consentForm),
                SetupActivity::logConsentFormLoadError);
    }

    public TextView getPrimaryTextView() {
        return primaryTextView;
    }

    /**
     * Returns the device's language code from LocaleUtils, not the stored userlanguage preference
     * that onResume reads.
     */
    public String getLanguage() {
        return LocaleUtils.getLanguageCode(this);
    }

    public TextView getSecondaryTextView() {
        return secondaryTextView;
    }

    public void setPrimaryTextView(TextView textView) {
        this.primaryTextView = textView;
    }

    public void setSecondaryTextView(TextView textView) {
        this.secondaryTextView = textView;
    }

    /**
     * Instead of the default back behaviour, back starts the dashboard as a new task with a
     * slide-right animation and then finishes this activity.
     */
    @Override
    public void onBackPressed() {
        IntentLauncher.startNewTask(this,DashboardActivity.class);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        finish();
    }

    /**
     * The font size is chosen on its own screen; when that screen closes, onResume rebuilds the
     * "current font size" label from FONT_SIZE.
     */
    public void onChangeFontSize(View view) {
        IntentLauncher.startActivity2(this,SetupFontSizeActivity.class);
    }

    /**
     * Opens a list dialog with ten font names. Each row is drawn in its own typeface, and tapping
     * a row stores FONT_TYPE and updates the fontType label.
     */
    @SuppressWarnings("WeakerAccess")
    public void onChangeFontType(View view) {
        // The list layout is inflated without a parent and attached to the dialog below with zero
        // padding.
        View dialogLayout = View.inflate(this, R.layout.listview, null);
        ListView listView = (ListView) dialogLayout.findViewById(R.id.listView);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View customTitle = inflater.inflate(R.layout.custom_dialog_title, null);
        LinearLayout customTitleLayout = (LinearLayout) customTitle.findViewById(R.id.dialogTitleBackground);
        // The dialog title bar takes the current theme colour so it matches the page header.
        int currentBg = getThemeColor();
        customTitleLayout.setBackgroundColor(currentBg);
        TextView title1 = customTitle.findViewById(R.id.dialogTitle);
        String title = getString(R.string.select_font_type);

        title1.setText(title);
        builder.setCustomTitle(customTitle);
        final android.app.AlertDialog levelDialog = builder.create();
        levelDialog.setView(dialogLayout, 0, 0, 0, 0);
        // Positions here must match the cases in getView and in onItemClick; the first four are
        // built-in typefaces and positions 4 to 9 load asset files.
        final String[] fontTypeNames = {"MONOSPACE", "SAN-SERIF", "SERIF", "NORMAL",
                "Book Antiqua", "Bookman Old Style", "Century Schoolbook", "Georgia",
                "Goudy Old Style", "Palatino Linotype"};
        // This anonymous adapter overrides getView so that each row previews its own typeface, at
        // 22sp and centred.
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_dropdown_item, fontTypeNames) {
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                ((TextView) view).setGravity(Gravity.CENTER);
                return view;
            }

            // Asset typefaces are created again every time a row is bound; an asset path that is
            // missing makes createFromAsset throw while the list is drawn.
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                switch (position) {
                    case 0:
                        ((TextView) view).setTypeface(Typeface.MONOSPACE);
                        break;
                    case 1:
                        ((TextView) view).setTypeface(Typeface.SANS_SERIF);
                        break;
                    case 2:
                        ((TextView) view).setTypeface(Typeface.SERIF);
                        break;
                    case 3:
                        ((TextView) view).setTypeface(Typeface.DEFAULT);
                        break;
                    case 4:
                        Context context = SetupActivity.this;
                        String filePath = "fonts/BookAntiqua.ttf";
                        Typeface typeface = Typeface.createFromAsset(AssetUtils.getAssets(context), filePath);
                        ((TextView) view).setTypeface(typeface);
                        break;
                    case 5:
                        context = SetupActivity.this;
                        filePath = "fonts/BookmanOldStyle.ttf";
                        typeface = Typeface.createFromAsset(AssetUtils.getAssets(context), filePath);
                        ((TextView) view).setTypeface(typeface);
                        break;
                    case 6:
                        context = SetupActivity.this;
                        filePath = "fonts/CenturySchoolbook.ttf";
                        typeface = Typeface.createFromAsset(AssetUtils.getAssets(context), filePath);
                        ((TextView) view).setTypeface(typeface);
                        break;
                    case 7:
                        context = SetupActivity.this;
                        filePath = "fonts/Georgia.ttf";
                        typeface = Typeface.createFromAsset(AssetUtils.getAssets(context), filePath);
                        ((TextView) view).setTypeface(typeface);
                        break;
                    case 8:
                        context = SetupActivity.this;
                        filePath = "fonts/GoudyOldStyle.ttf";
                        typeface = Typeface.createFromAsset(AssetUtils.getAssets(context), filePath);
                        ((TextView) view).setTypeface(typeface);
                        break;
                    case 9:
                        context = SetupActivity.this;
                        filePath = "fonts/PalatinoLinotype.ttf";
                        typeface = Typeface.createFromAsset(AssetUtils.getAssets(context), filePath);
                        ((TextView) view).setTypeface(typeface);
                        break;
                }
                ((TextView) view).setTextSize(22.0f);
                ((TextView) view).setGravity(Gravity.CENTER);
                return view;
            }
        };
        // Rows are recycled, so getView sets the typeface on every bind instead of relying on a
        // previous one.
        listView.setAdapter(adapter);
        // The dialog is dismissed first; the preference is then written once for each visible
        // child, always with the same value.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View fontView, int position, long id) {
                levelDialog.dismiss();
                // Applies the chosen typeface to every visible row; getChildCount counts only the
                // rows currently laid out.
                for (int i = 0; i < listView.getChildCount(); i++) {
                    CheckedTextView textView = (CheckedTextView) listView.getChildAt(i);
                    String bookAntiquaPath = "fonts/BookAntiqua.ttf";
                    String bookmanOldStylePath = "fonts/BookmanOldStyle.ttf";
                    String centurySchoolbookPath = "fonts/CenturySchoolbook.ttf";
                    String georgiaPath = "fonts/Georgia.ttf";
                    String goudyOldStylePath = "fonts/GoudyOldStyle.ttf";
                    String palatinoLinotypePath = "fonts/PalatinoLinotype.ttf";
                    // Built-in choices are stored as "Typeface.NAME" and asset fonts as their
                    // display name; onResume relies on this format to rebuild the label by cutting
                    // the text after the dot.
                    switch (position) {
                        case 0:
                            textView.setTypeface(Typeface.MONOSPACE);
                            getPreferences().putString2("FONT_TYPE", "Typeface.MONOSPACE");
                            break;
                        case 1:
                            textView.setTypeface(Typeface.SANS_SERIF);
                            getPreferences().putString2("FONT_TYPE", "Typeface.SANS_SERIF");
                            break;
                        case 2:
                            textView.setTypeface(Typeface.SERIF);
                            getPreferences().putString2("FONT_TYPE", "Typeface.SERIF");
                            break;
                        case 3:
                            textView.setTypeface(Typeface.DEFAULT);
                            getPreferences().putString2("FONT_TYPE", "Typeface.DEFAULT");
                            break;
                        case 4:
                            textView.setTypeface(Typeface.createFromAsset(AssetUtils.getAssets(SetupActivity.this), bookAntiquaPath));
                            getPreferences().putString2("FONT_TYPE", "Book Antiqua");
                            break;
                        case 5:
                            textView.setTypeface(Typeface.createFromAsset(AssetUtils.getAssets(SetupActivity.this), bookmanOldStylePath));
                            getPreferences().putString2("FONT_TYPE", "Bookman Old Style");
                            break;
                        case 6:
                            textView.setTypeface(Typeface.createFromAsset(AssetUtils.getAssets(SetupActivity.this), centurySchoolbookPath));
                            getPreferences().putString2("FONT_TYPE", "Century Schoolbook");
                            break;
                        case 7:
                            textView.setTypeface(Typeface.createFromAsset(AssetUtils.getAssets(SetupActivity.this), georgiaPath));
                            getPreferences().putString2("FONT_TYPE", "Georgia");
                            break;
                        case 8:
                            textView.setTypeface(Typeface.createFromAsset(AssetUtils.getAssets(SetupActivity.this), goudyOldStylePath));
                            getPreferences().putString2("FONT_TYPE", "Goudy Old Style");
                            break;
                        case 9:
                            textView.setTypeface(Typeface.createFromAsset(AssetUtils.getAssets(SetupActivity.this), palatinoLinotypePath));
                            getPreferences().putString2("FONT_TYPE", "Palatino Linotype");
                            break;
                        default:
                            textView.setTypeface(Typeface.DEFAULT);
                            getPreferences().putString2("FONT_TYPE", "Typeface.DEFAULT");
                            break;
                    }
                }
                // The label shows the list entry directly, so it reads, for example, "SAN-SERIF"
                // right away, matching what onResume derives from "Typeface.SANS_SERIF".
                TextView textView = (TextView) findViewById(R.id.fontType);
                textView.setText(fontTypeNames[position]);
            }
        });
        // Showing a dialog on an activity that is finishing can fail with a bad window token, so
        // the dialog is shown only while the activity is still alive.
        if (!isFinishing()) {
            levelDialog.show();
        }
    }

    /**
     * Builds the 56-swatch colour picker. Every swatch gets its own ColorPickListener tied to the
     * page header, and the dialog is stored in colorDialog so a listener can close it.
     */
    @SuppressWarnings("WeakerAccess")
    public void onChangeTheme(View view) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.color_picker, null);
        TextView gameTitle = dialogView.findViewById(R.id.gameTitle);
        gameTitle.setText(getString(R.string.choose_a_color));

        // Saved in a field because ColorPickListener recolours the picker's own title after a
        // pick.
        colorPickTitleLayout =  dialogView.findViewById(R.id.colorPickTitle);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        Button color1Btn = dialogView.findViewById(R.id.color1Btn);
        Button color2Btn = dialogView.findViewById(R.id.color2Btn);
        Button color3Btn = dialogView.findViewById(R.id.color3Btn);
        Button color4Btn = dialogView.findViewById(R.id.color4Btn);
        Button color5Btn = dialogView.findViewById(R.id.color5Btn);
        Button color6Btn = dialogView.findViewById(R.id.color6Btn);
        Button color7Btn = dialogView.findViewById(R.id.color7Btn);
        Button color8Btn = dialogView.findViewById(R.id.color8Btn);
        Button color9Btn = dialogView.findViewById(R.id.color9Btn);
        Button color10Btn = dialogView.findViewById(R.id.color10Btn);
        Button color11Btn = dialogView.findViewById(R.id.color11Btn);
        Button color12Btn = dialogView.findViewById(R.id.color12Btn);
        Button color13Btn = dialogView.findViewById(R.id.color13Btn);
        Button color14Btn = dialogView.findViewById(R.id.color14Btn);
        Button color15Btn = dialogView.findViewById(R.id.color15Btn);
        Button color16Btn = dialogView.findViewById(R.id.color16Btn);
        Button color17Btn = dialogView.findViewById(R.id.color17Btn);
        Button color18Btn = dialogView.findViewById(R.id.color18Btn);
        Button color19Btn = dialogView.findViewById(R.id.color19Btn);
        Button color20Btn = dialogView.findViewById(R.id.color20Btn);
        Button color21Btn = dialogView.findViewById(R.id.color21Btn);
        Button color22Btn = dialogView.findViewById(R.id.color22Btn);
        Button color23Btn = dialogView.findViewById(R.id.color23Btn);
        Button color24Btn = dialogView.findViewById(R.id.color24Btn);
        Button color25Btn = dialogView.findViewById(R.id.color25Btn);
        Button color26Btn = dialogView.findViewById(R.id.color26Btn);
        Button color27Btn = dialogView.findViewById(R.id.color27Btn);
        Button color28Btn = dialogView.findViewById(R.id.color28Btn);
        Button color29Btn = dialogView.findViewById(R.id.color29Btn);
        Button color30Btn = dialogView.findViewById(R.id.color30Btn);
        Button color31Btn = dialogView.findViewById(R.id.color31Btn);
        Button color32Btn = dialogView.findViewById(R.id.color32Btn);
        Button color33Btn = dialogView.findViewById(R.id.color33Btn);
        Button color34Btn = dialogView.findViewById(R.id.color34Btn);
        Button color35Btn = dialogView.findViewById(R.id.color35Btn);
        Button color36Btn = dialogView.findViewById(R.id.color36Btn);
        Button color37Btn = dialogView.findViewById(R.id.color37Btn);
        Button color38Btn = dialogView.findViewById(R.id.color38Btn);
        Button color39Btn = dialogView.findViewById(R.id.color39Btn);
        Button color40Btn = dialogView.findViewById(R.id.color40Btn);
        Button color41Btn = dialogView.findViewById(R.id.color41Btn);
        Button color42Btn = dialogView.findViewById(R.id.color42Btn);
        Button color43Btn = dialogView.findViewById(R.id.color43Btn);
        Button color44Btn = dialogView.findViewById(R.id.color44Btn);
        Button color45Btn = dialogView.findViewById(R.id.color45Btn);
        Button color46Btn = dialogView.findViewById(R.id.color46Btn);
        Button color47Btn = dialogView.findViewById(R.id.color47Btn);
        Button color48Btn = dialogView.findViewById(R.id.color48Btn);
        Button color49Btn = dialogView.findViewById(R.id.color49Btn);
        Button color50Btn = dialogView.findViewById(R.id.color50Btn);
        Button color51Btn = dialogView.findViewById(R.id.color51Btn);
        Button color52Btn = dialogView.findViewById(R.id.color52Btn);
        Button color53Btn = dialogView.findViewById(R.id.color53Btn);
        Button color54Btn = dialogView.findViewById(R.id.color54Btn);
        Button color55Btn = dialogView.findViewById(R.id.color55Btn);
        Button color56Btn = dialogView.findViewById(R.id.color56Btn);
        // The page header is cast to LinearLayout in each listener constructor, so the layout must
        // keep setupTitleContainer as a LinearLayout.
        View initFragmentTitleView = findViewById(R.id.setupTitleContainer);
        // Each listener reads its colour from the clicked button's background, so a swatch's
        // colour comes from the layout, not from this code.
        color1Btn.setOnClickListener(new ColorPickListener((LinearLayout) initFragmentTitleView));
        color2Btn.setOnClickListener(new ColorPickListener((LinearLayout) initFragmentTitleView));
        color3Btn.setOnClickListener(new ColorPickListener((LinearLayout) initFragmentTitleView));
        color4Btn.setOnClickListener(new ColorPickListener((LinearLayout) initFragmentTitleView));
        color5Btn.setOnClickListener(new ColorPickListener((LinearLayout) initFragmentTitleView));
        color6Btn.setOnClickListener(new ColorPickListener((LinearLayout) initFragmentTitleView));
        color7Btn.setOnClickListener(new ColorPickListener((LinearLayout) initFragmentTitleView));
        color8Btn.setOnClickListener(new ColorPickListener((LinearLayout) initFragmentTitleView));
        color9Btn.setOnClickListener(new ColorPickListener((LinearLayout) initFragmentTitleView));
        color10Btn.setOnClickListener(new ColorPickListener((LinearLayout) initFragmentTitleView));
        color11Btn.setOnClickListener(new ColorPickListener((LinearLayout) initFragmentTitleView));
        color12Btn.setOnClickListener(new ColorPickListener((LinearLayout) initFragmentTitleView));
        color13Btn.setOnClickListener(new ColorPickListener((LinearLayout) initFragmentTitleView));
        color14Btn.setOnClickListener(new ColorPickListener((LinearLayout) initFragmentTitleView));
        color15Btn.setOnClickListener(new ColorPickListener((LinearLayout) initFragmentTitleView));
        color16Btn.setOnClickListener(new ColorPickListener((LinearLayout) initFragmentTitleView));
        color17Btn.setOnClickListener(new ColorPickListener((LinearLayout) initFragmentTitleView));
        color18Btn.setOnClickListener(new ColorPickListener((LinearLayout) initFragmentTitleView));
        color19Btn.setOnClickListener(new ColorPickListener((LinearLayout) initFragmentTitleView));
        color20Btn.setOnClickListener(new ColorPickListener((LinearLayout) initFragmentTitleView));
        color21Btn.setOnClickListener(new ColorPickListener((LinearLayout) initFragmentTitleView));
        color22Btn.setOnClickListener(new ColorPickListener((LinearLayout) initFragmentTitleView));
        color23Btn.setOnClickListener(new ColorPickListener((LinearLayout) initFragmentTitleView));
        color24Btn.setOnClickListener(new ColorPickListener((LinearLayout) initFragmentTitleView));
        color25Btn.setOnClickListener(new ColorPickListener((LinearLayout) initFragmentTitleView));
        color26Btn.setOnClickListener(new ColorPickListener((LinearLayout) initFragmentTitleView));
        color27Btn.setOnClickListener(new ColorPickListener((LinearLayout) initFragmentTitleView));
        color28Btn.setOnClickListener(new ColorPickListener((LinearLayout) initFragmentTitleView));
        color29Btn.setOnClickListener(new ColorPickListener((LinearLayout) initFragmentTitleView));
        color30Btn.setOnClickListener(new ColorPickListener((LinearLayout) initFragmentTitleView));
        color31Btn.setOnClickListener(new ColorPickListener((LinearLayout) initFragmentTitleView));
        color32Btn.setOnClickListener(new ColorPickListener((LinearLayout) initFragmentTitleView));
        color33Btn.setOnClickListener(new ColorPickListener((LinearLayout) initFragmentTitleView));
        color34Btn.setOnClickListener(new ColorPickListener((LinearLayout) initFragmentTitleView));
        color35Btn.setOnClickListener(new ColorPickListener((LinearLayout) initFragmentTitleView));
        color36Btn.setOnClickListener(new ColorPickListener((LinearLayout) initFragmentTitleView));
        color37Btn.setOnClickListener(new ColorPickListener((LinearLayout) initFragmentTitleView));
        color38Btn.setOnClickListener(new ColorPickListener((LinearLayout) initFragmentTitleView));
        color39Btn.setOnClickListener(new ColorPickListener((LinearLayout) initFragmentTitleView));
        color40Btn.setOnClickListener(new ColorPickListener((LinearLayout) initFragmentTitleView));
        color41Btn.setOnClickListener(new ColorPickListener((LinearLayout) initFragmentTitleView));
        color42Btn.setOnClickListener(new ColorPickListener((LinearLayout) initFragmentTitleView));
        color43Btn.setOnClickListener(new ColorPickListener((LinearLayout) initFragmentTitleView));
        color44Btn.setOnClickListener(new ColorPickListener((LinearLayout) initFragmentTitleView));
        color45Btn.setOnClickListener(new ColorPickListener((LinearLayout) initFragmentTitleView));
        color46Btn.setOnClickListener(new ColorPickListener((LinearLayout) initFragmentTitleView));
        color47Btn.setOnClickListener(new ColorPickListener((LinearLayout) initFragmentTitleView));
        color48Btn.setOnClickListener(new ColorPickListener((LinearLayout) initFragmentTitleView));
        color49Btn.setOnClickListener(new ColorPickListener((LinearLayout) initFragmentTitleView));
        color50Btn.setOnClickListener(new ColorPickListener((LinearLayout) initFragmentTitleView));
        color51Btn.setOnClickListener(new ColorPickListener((LinearLayout) initFragmentTitleView));
        color52Btn.setOnClickListener(new ColorPickListener((LinearLayout) initFragmentTitleView));
        color53Btn.setOnClickListener(new ColorPickListener((LinearLayout) initFragmentTitleView));
        color54Btn.setOnClickListener(new ColorPickListener((LinearLayout) initFragmentTitleView));
        color55Btn.setOnClickListener(new ColorPickListener((LinearLayout) initFragmentTitleView));
        color56Btn.setOnClickListener(new ColorPickListener((LinearLayout) initFragmentTitleView));
        // Opens with the current theme colour in the title bar; after a pick, the listener
        // replaces it with the new colour.
        int cor = getThemeColor();
        builder.setView(dialogView);
        // Assigned before show, so colorDialog is non-null by the time any swatch can be clicked.
        colorDialog = builder.create();
        colorPickTitleLayout.setBackgroundColor(cor);
        colorDialog.show();

    }

    /**
     * Logs the call through Logger.d and starts the activity; a null intent returns after the log
     * line and starts nothing.
     */
    static public void startActivityLogged(Context context, Intent intent) {

        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null)
            return;
        context.startActivity(intent);

    }

    /**
     * Opens the system text-to-speech settings by action string; the NEW_TASK flag starts it in
     * its own task.
     */
    public void onChangeTtsEngine(View view) {
        Intent intent = new Intent();
        intent.setAction("com.android.settings.TTS_SETTINGS");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityLogged(this,intent);
    }

    /**
     * Like the next two handlers, this only opens a dedicated setup activity through
     * IntentLauncher.
     */
    public void onConfigDailyBread(View view) {
        IntentLauncher.startActivity2(this,SetupDailyBreadActivity.class);
    }

    public void onConfigReadingPlan(View view) {
        IntentLauncher.startActivity2(this,SetupReadingPlanActivity.class);
    }

    public void onConfigWordOfDay(View view) {
        IntentLauncher.startActivity2(this,SetupVerseOfTheDayActivity.class);
    }

    /**
     * Only the layout, the preference helper and the consent information are set up here;
     * everything that reflects stored values is done in onResume, so it is refreshed whenever the
     * user returns from a sub-screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setup);
        preferences = getDefaultPrefs();
        // Must be assigned before any consent method runs, since they all call it without a null
        // check.
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
    }

    /**
     * Rebuilds the whole screen from the preferences on every resume: language label, speed
     * button, optional sections, header colour, switches, font labels, localized texts and link
     * handlers.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // A stored userlanguage wins over the device language; any code other than en, pt or es is
        // shown with the English label.
        String language = getPreferences().getString("userlanguage", LocaleUtils.getLanguageCode(this));
        final TextView selectLanguageLabel = (TextView) findViewById(R.id.selectLanguageTxtVw);
        String lang;
        switch (language) {
            case "en":
                lang = getString(R.string.language_english);
                break;
            case "pt":
                lang = getString(R.string.language_portuguese);
                break;
            case "es":
                lang = getString(R.string.language_spanish);
                break;
            default:
                lang = getString(R.string.language_english);
                break;
        }
        selectLanguageLabel.setText(lang);

        // Its colour is reset here and again in ColorPickListener, so the speed button follows the
        // theme.
        final Button audioSpeedButton = (Button) findViewById(R.id.currentAudioSpeed);
        audioSpeedButton.setTextColor(Color.WHITE);
        audioSpeedButton.setBackgroundColor(getThemeColor());
        LinearLayout dailyBreadConfigLayout = (LinearLayout) findViewById(R.id.daily_bread_layout);
        dailyBreadConfigLayout.setVisibility(View.VISIBLE);
        // Only hides the row; the row is shown again only by the removeMp3 switch listener, not
        // here.
        boolean removeAudioBibleButton = getPreferences().getBoolean("REMOVE_AUDIO_BIBLE_BUTTON", false);
        if (removeAudioBibleButton) {
            LinearLayout speechRateContainer = (LinearLayout) findViewById(R.id.speechRateContainer);
            speechRateContainer.setVisibility(View.GONE);
        }
        // The stored index is used unchecked as an array index, so it must stay between 0 and 7.
        speechRateIndex = getPreferences().getInt("SPEECH_RATE_INDEX", defaultSpeechRateIndex);
        audioSpeedButton.setText(speedLabels[speechRateIndex]);
        // Each tap moves to the next speed and wraps around: for example, index 1 ("0.9 X")
        // becomes 2, giving rate 1.0 and label "1 X", while index 7 ("2.0X") goes back to 0 and
        // rate 0.6.
        audioSpeedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (speechRateIndex == 7)
                    speechRateIndex = 0;
                else
                    speechRateIndex++;
                // Rates are listed in the same order as speedLabels; the default branch cannot be
                // reached while the index stays between 0 and 7.
                switch (speechRateIndex) {
                    case 0:
                        speechRate = 0.6f;
                        break;
                    case 1:
                        speechRate = 0.9f;
                        break;
                    case 2:
                        speechRate = 1.0f;
                        break;
                    case 3:
                        speechRate = 1.2f;
                        break;
                    case 4:
                        speechRate = 1.4f;
                        break;
                    case 5:
                        speechRate = 1.6f;
                        break;
                    case 6:
                        speechRate = 1.8f;
                        break;
                    case 7:
                        speechRate = 2.0f;
                        break;
                    default:
                        break;
                }
                audioSpeedButton.setText(speedLabels[speechRateIndex]);
                // Both the rate and the index are stored, so the button can show the right label
                // next time without mapping the rate back to an index.
                getPreferences().putFloat2("AUDIO_BIBLE_SPEECH_RATE", speechRate);
                getPreferences().putInt2("SPEECH_RATE_INDEX", speechRateIndex);
            }
        });

        // The page header is recoloured with the theme colour below, and ColorPickListener
        // recolours the same view.
        LinearLayout colorPickTitleContainer = (LinearLayout) findViewById(R.id.setupTitleContainer);
        LinearLayout customTitleLayout = (LinearLayout) findViewById(R.id.setupTitlesLayout);

        // The asset name is built by replacing the ?locale? marker with the translation locale;
        // the titles section is shown only if that file exists in the assets.
        String titlesFile = "fonts/OpenSans-Regular?locale?.ttf".replace("?locale?", getTranslationLocale());

        boolean isTitlesFileAvailable = AssetUtils.assetExists(this, titlesFile);
        if (isTitlesFileAvailable) {
            customTitleLayout.setVisibility(View.VISIBLE);
        } else {
            customTitleLayout.setVisibility(View.GONE);
        }
        int currentBg = getThemeColor();
        // A stored colour of 0 leaves the layout's own header background in place.
        if (currentBg != 0) colorPickTitleContainer.setBackgroundColor(currentBg);
        TextView wordOfDay = (TextView) findViewById(R.id.wordOfDayTitle);
        String title = getString(R.string.setup);
        wordOfDay.setText(title);
        Button changeThemeBtn = (Button) findViewById(R.id.currentTheme);
        TextView currentFontSize = (TextView) findViewById(R.id.currentFontSize);
        // The size is stored as a float with a default of 18; the cast truncates, so 18.7 would be
        // shown as 18.
        float savedFontSize = getPreferences().getFloat("FONT_SIZE", 18.0f);
        int fontSize = (int)savedFontSize;
        changeThemeBtn.setBackgroundColor(getThemeColor());
        changeThemeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChangeTheme(view);
            }
        });
        // Switches are bound here, before their texts are set below, because each switch is also a
        // TextView that receives its description further down.
        initSwitches();
        String defaultFontType = "Typeface.DEFAULT";
        // Converts the stored value back into a list name, for example "Typeface.SANS_SERIF" to
        // "SANS-SERIF" and "Typeface.DEFAULT" to "NORMAL"; an asset-font name has no dot and is
        // shown unchanged.
        String savedFontType = getPreferences().getString("FONT_TYPE", defaultFontType);
        // Only the text after the first dot is kept; a value that ends in a dot sets updatedValue
        // to null.
        int dotIdx = savedFontType.indexOf(".");
        String updatedValue = savedFontType;
        if (dotIdx > -1) {
            if (dotIdx + 1 < savedFontType.length())
                updatedValue = savedFontType.substring(dotIdx + 1, savedFontType.length());
            else
                updatedValue = null;
        }
        // The built-in default is shown as "NORMAL", the name used for that entry in the font
        // dialog.
        if (updatedValue.equals("DEFAULT")) {
            updatedValue = "NORMAL";
        }
        // Underscores become hyphens, so SANS_SERIF reads as SANS-SERIF, matching the font
        // dialog's list.
        if (updatedValue.contains("_")) {
            updatedValue = updatedValue.replace('_', '-');
        }
        TextView currentFontType = (TextView) findViewById(R.id.fontType);
        currentFontType.setText(updatedValue);

        TextView dailyBread2 = (TextView) findViewById(R.id.daily_bread2);
        dailyBread2.setText(getString(R.string.daily_bread2));

        TextView dailyBreadSetup = (TextView) findViewById(R.id.daily_bread_setup);
        dailyBreadSetup.setText(getString(R.string.daily_bread_setup));

        TextView wordOfDay2 = (TextView) findViewById(R.id.word_of_day2);
        wordOfDay2.setText(getString(R.string.word_of_day2));

        TextView wordOfDaySetup = (TextView) findViewById(R.id.word_of_day_setup);
        wordOfDaySetup.setText(getString(R.string.word_of_day_setup));

        TextView selectThemeColor = (TextView) findViewById(R.id.select_theme_color);
        selectThemeColor.setText(getString(R.string.select_theme_color));

        TextView currentThemeColor = (TextView) findViewById(R.id.current_theme_color);
        currentThemeColor.setText(getString(R.string.current_theme_color));

        TextView fontType = (TextView) findViewById(R.id.font_type);
        fontType.setText(getString(R.string.font_type));

        TextView fontSizeLabel = (TextView) findViewById(R.id.font_size);
        fontSizeLabel.setText(getString(R.string.font_size));

        TextView currentFontSizeValue = (TextView) findViewById(R.id.currentFontSize);
        // Uses the truncated integer from above, so the label shows a whole number.
        currentFontSizeValue.setText(getString(R.string.current_font_size)+" "+fontSize);

        TextView booksAbbreviations = (TextView) findViewById(R.id.books_abbreviations);
        booksAbbreviations.setText(getString(R.string.books_abbreviations));

        // These ids belong to the SwitchCompat views bound in initSwitches; setting text on them
        // changes the label drawn beside each switch.
        TextView showBookInitials = (TextView) findViewById(R.id.showBookInitials);
        showBookInitials.setText(getString(R.string.show_books_abbreviations));

        TextView fullScreen = (TextView) findViewById(R.id.full_screen);
        fullScreen.setText(getString(R.string.full_screen));

        TextView changeFullScreen = (TextView) findViewById(R.id.changeFullScreenMode);
        changeFullScreen.setText(getString(R.string.full_screen_description));

        TextView nightMode = (TextView) findViewById(R.id.night_mode);
        nightMode.setText(getString(R.string.night_mode));

        TextView changeNightMode = (TextView) findViewById(R.id.changeNightMode);
        changeNightMode.setText(getString(R.string.night_mode_description));

        TextView sortBooksList = (TextView) findViewById(R.id.sort_books_list);
        sortBooksList.setText(getString(R.string.sort_books_list));

        TextView changeBooksOrder = (TextView) findViewById(R.id.changeBooksOrder);
        changeBooksOrder.setText(getString(R.string.sort_books_list_description));

        TextView screenOnActive = (TextView) findViewById(R.id.screen_on_active);
        screenOnActive.setText(getString(R.string.screen_on_active));

        TextView changeScreenActive = (TextView) findViewById(R.id.changeScreenActive);
        changeScreenActive.setText(getString(R.string.screen_on_ative_description));

        TextView removeSubtitles = (TextView) findViewById(R.id.remove_subtitles);
        removeSubtitles.setText(getString(R.string.remove_subtitles));

        TextView changeRemoveSubtitles = (TextView) findViewById(R.id.changeRemoveTitles);
        changeRemoveSubtitles.setText(getString(R.string.remove_subtitles_description));

        TextView audioBibleButton = (TextView) findViewById(R.id.audio_bible_button);
        audioBibleButton.setText(getString(R.string.audio_bible_button));

        TextView changeRemoveMp3 = (TextView) findViewById(R.id.changeRemoveMp3AudioButton);
        changeRemoveMp3.setText(getString(R.string.mp3_audio_bible_description));

        TextView audioBibleSpeed = (TextView) findViewById(R.id.audio_bible_speed);
        audioBibleSpeed.setText(getString(R.string.audio_bible_speed));

        TextView currentAudioSpeed = (TextView) findViewById(R.id.current_audio_bible_speed);
        currentAudioSpeed.setText(getString(R.string.current_audio_bible_speed));

        // Kept in a public field so other code holding this activity can reach the consent entry;
        // tapping it runs showGdprSettings.
        updateConsentView = (TextView) findViewById(R.id.updateConsent);

        updateConsentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showGdprSettings();
            }
        });

        TextView privacyPolicyLabel = (TextView) findViewById(R.id.privacy_policy_txtVw);
        // Builds the privacy policy address on each tap, so a changed preference or locale is
        // picked up without recreating the screen.
        privacyPolicyLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The default applies when the key is absent; the null check below also covers a
                // stored null.
                String bibleUrl = getPreferences().getString("privacy_policy_bible_url", getString(R.string.privacy_policy_url));
                if (bibleUrl == null) {
                    bibleUrl = getString(R.string.privacy_policy_url);
                }
                String language = LocaleUtils.getLanguageCode(SetupActivity.this);
                // A language is appended only when the base ends with a slash; contains is tested
                // in the order en, es, pt, and anything else gets en, so "fr" produces base +
                // "en".
                if (bibleUrl.endsWith("/") && language != null) {
                    if (language.contains("en")) {
                        bibleUrl = bibleUrl + "en";
                    } else if (language.contains("es")) {
                        bibleUrl = bibleUrl + "es";
                    } else if (language.contains("pt")) {
                        bibleUrl = bibleUrl + "pt";
                    } else {
                        bibleUrl = bibleUrl + "en";
                    }
                }
                String title = getString(R.string.privacy_policy);
                IntentLauncher.openUrl(SetupActivity.this,bibleUrl);
            }
        });

        TextView termsOfServiceLabel = (TextView) findViewById(R.id.terms_of_service_txtVw);
        termsOfServiceLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same language suffix rule as the privacy link, but without the extra
                // null fallback on the stored address.
                String bibleUrl = getPreferences().getString("terms_of_service_bible_url", getString(R.string.terms_of_service_url));
                String language = LocaleUtils.getLanguageCode(SetupActivity.this);
                if (bibleUrl.endsWith("/") && language != null) {
                    if (language.contains("en")) {
                        bibleUrl = bibleUrl + "en";
                    } else if (language.contains("es")) {
                        bibleUrl = bibleUrl + "es";
                    } else if (language.contains("pt")) {
                        bibleUrl = bibleUrl + "pt";
                    } else {
                        bibleUrl = bibleUrl + "en";
                    }
                }
                String title = getString(R.string.terms_of_service);
                IntentLauncher.openUrl(SetupActivity.this,bibleUrl);
            }
        });
        // Runs last so the background matches the SCREEN_MODE value that initSwitches may have
        // just bound.
        applyBackground();

    }

    /**
     * Shows three translation names; a pick passes en, es or pt to setLanguage2 and then restarts
     * the dashboard as a new task, closing this screen.
     */
    public void onSelectLanguage(View view) {
        String language = getLanguage();
        View dialogLayout = View.inflate(this, R.layout.listview, null);
        ListView listView = (ListView) dialogLayout.findViewById(R.id.listView);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final LayoutInflater inflater = LayoutInflater.from(this);
        View customTitle = inflater.inflate(R.layout.custom_dialog_title, null);
        builder.setCustomTitle(customTitle);

        LinearLayout customTitleLayout = (LinearLayout) customTitle.findViewById(R.id.dialogTitleBackground);
        // This dialog uses getThemeColorOrDefault for its title bar, while the font dialog uses
        // getThemeColor.
        int currentBg = getThemeColorOrDefault();
        customTitleLayout.setBackgroundColor(currentBg);

        TextView title1 = (TextView) customTitle.findViewById(R.id.dialogTitle);
        String title = getString(R.string.select_language);

        title1.setText(title);
        final android.app.AlertDialog levelDialog = builder.create();
        levelDialog.setView(dialogLayout, 0, 0, 0, 0);
        final String translation1 = getString(R.string.translation_1);
        String translation2 = getString(R.string.translation_2);
        String translation3 = getString(R.string.translation_3);
        // The list order is translation_2, translation_3, translation_1, and the click switch maps
        // positions 0, 1 and 2 to en, es and pt, so the array and the switch must be reordered
        // together.
        final String[] languageNames = {translation2, translation3, translation1};
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, languageNames);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                levelDialog.dismiss();
                // Any position outside 0 to 2 falls back to English, like the language label in
                // onResume.
                switch (position) {
                    case 0:
                        setLanguage2("en");
                        break;
                    case 1:
                        setLanguage2("es");
                        break;
                    case 2:
                        setLanguage2("pt");
                        break;
                    default:
                        setLanguage2("en");
                        break;
                }
                // The dashboard is restarted rather than simply returned to, so it is rebuilt
                // after the language change.
                IntentLauncher.startNewTask(SetupActivity.this,DashboardActivity.class);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                finish();
            }
        });
        levelDialog.show();
    }

    /**
     * Click handler shared by every colour swatch. It stores the swatch's colour as THEME_COLOR,
     * recolours the picker title, the page header, the theme button and the speed button, retints
     * every switch, and closes the picker.
     */
    class ColorPickListener implements View.OnClickListener {
        private LinearLayout titleLayout;

        public ColorPickListener(LinearLayout titleLayout) {
            this.titleLayout = titleLayout;
        }

        public void onClick(View v) {
            Drawable background = v.getBackground();
            // The cast needs the swatch's background to be a plain colour drawable; any other
            // drawable type makes it fail.
            ColorDrawable colorDrawable = (ColorDrawable) background;
            int cor = colorDrawable.getColor();
            // Written before getThemeColor is read back below, so the switches are tinted with the
            // colour just stored.
            getPreferences().putInt2("THEME_COLOR", cor);
            SetupActivity.getColorPickTitleLayout(SetupActivity.this).setBackgroundColor(cor);
            titleLayout.setBackgroundColor(cor);
            Button changeThemeBtn = (Button) findViewById(R.id.currentTheme);
            changeThemeBtn.setBackgroundColor(cor);
            // The colour is read back through getThemeColor rather than using cor directly; the
            // retint depends on that method returning the value just saved.
            int cor2 = getThemeColor();
            tintSwitch(SetupActivity.getDarkModeSwitch(SetupActivity.this), cor2);
            tintSwitch(SetupActivity.getShowBookInitialsSwitch(SetupActivity.this), cor2);
            tintSwitch(SetupActivity.getSortBooksSwitch(SetupActivity.this), cor2);
            tintSwitch(SetupActivity.getKeepScreenActiveSwitch(SetupActivity.this), cor2);
            tintSwitch(SetupActivity.getRemoveTitlesSwitch(SetupActivity.this), cor2);
            tintSwitch(SetupActivity.getRemoveMp3Switch(SetupActivity.this), cor2);
            tintSwitch(SetupActivity.getFullScreenSwitch(SetupActivity.this), cor2);

            // The speed button is looked up again here because onResume's reference is local to
            // that method.
            final Button audioSpeedButton = (Button) findViewById(R.id.currentAudioSpeed);
            audioSpeedButton.setTextColor(Color.WHITE);
            audioSpeedButton.setBackgroundColor(getThemeColor());

            // Uses the colorDialog field, which onChangeTheme assigns before showing the picker.
            colorDialog.dismiss();
        }
    }

    /**
     * Static accessors from here on take the activity as a parameter and expose private fields and
     * methods to code in this package.
     */
    static LinearLayout getColorPickTitleLayout(SetupActivity activity) {
        return activity.colorPickTitleLayout;
    }

    /**
     * The index returned here is the same one the speed button advances; setSpeechRateIndex writes
     * it without checking the 0 to 7 range.
     */
    static int getSpeechRateIndex(SetupActivity activity) {
        return activity.speechRateIndex;
    }

    static String[] getSpeedLabels(SetupActivity activity) {
        return activity.speedLabels;
    }

    static SwitchCompat getSortBooksSwitch(SetupActivity activity) {
        return activity.sortBooksSwitch;
    }

    static SwitchCompat getDarkModeSwitch(SetupActivity activity) {
        return activity.darkModeSwitch;
    }

    static SwitchCompat getFullScreenSwitch(SetupActivity activity) {
        return activity.fullScreenSwitch;
    }

    static SwitchCompat getRemoveMp3Switch(SetupActivity activity) {
        return activity.removeMp3Switch;
    }

    static SwitchCompat getRemoveTitlesSwitch(SetupActivity activity) {
        return activity.removeTitlesSwitch;
    }

    static SwitchCompat getKeepScreenActiveSwitch(SetupActivity activity) {
        return activity.keepScreenActiveSwitch;
    }

    static SwitchCompat getShowBookInitialsSwitch(SetupActivity activity) {
        return activity.showBookInitialsSwitch;
    }

    /**
     * Changes only the field; the button label and the stored SPEECH_RATE_INDEX are not updated.
     */
    static void setSpeechRateIndex(SetupActivity activity, int index) {
        activity.speechRateIndex = index;
    }

    /**
     * Applies the background again from the current stored theme, in the same way the dark-mode
     * switch does.
     */
    static void reapplyBackground(SetupActivity activity) {
        activity.applyBackground();
    }

    /**
     * Takes the same route as tapping the update-consent view: ConsentManager inside the GDPR
     * area, an information dialog outside it.
     */
    static void showGdprSettingsFromButton(SetupActivity activity) {
        activity.showGdprSettings();
    }
}
