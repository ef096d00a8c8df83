/*
 * Displays one daily reading entry, loaded from a repository by day of the year, as formatted HTML
 * with share, font-size and screen-mode controls. All real setup runs from onResume through
 * setupScreen, which writes default settings, checks for a per-language audio file, builds a
 * DailyBreadRepository, binds the views, applies the saved screen mode, calls loadContent and
 * wires the button listeners. The methods share state through the settings store, mainly
 * FONT_SIZE, SCREEN_MODE and the keys ending in DailyBread, and through the detailView,
 * footerView, entry and repository fields. loadContent must run after the repository is built and
 * before the favorite icon is chosen, because that icon reads the loaded entry.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import br.com.peldafen.bibliasagrada.almeida.model.ShareTarget;
import br.com.peldafen.bibliasagrada.almeida.repository.DailyBreadRepository;
import br.com.peldafen.bibliasagrada.almeida.util.DialogHelper;
import br.com.peldafen.bibliasagrada.almeida.util.FontHelper;
import br.com.peldafen.bibliasagrada.almeida.util.ThemeUtils;
import br.com.peldafen.bibliasagrada.almeida.util.TranslationSettings;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.AlertUtils;
import br.com.lanlelin.utils.AppInfo;
import br.com.lanlelin.utils.ButtonTintUtils;
import br.com.lanlelin.utils.DateUtils;
import br.com.lanlelin.utils.FlashbarHelper;
import br.com.lanlelin.utils.HtmlUtils;
import br.com.lanlelin.utils.IntentLauncher;
import br.com.lanlelin.utils.LocaleResourceUtils;
import br.com.lanlelin.utils.LocaleUtils;
import br.com.lanlelin.utils.NetworkUtils;
import br.com.lanlelin.utils.ShareUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;

public class DailyBreadActivity extends BaseActivity2 {

    /**
     * Record shown on screen, set by loadContent: its URL is used as the bold heading, its label
     * as the body text and its enabled flag as the favorite state.
     */
    private ShareTarget entry;
    private DailyBreadRepository repository;
    private String appName;
    private Button shareButton;
    private Button favoriteButton;
    private Button dayNightButton;
    private Button increaseFontButton;
    private Button decreaseFontButton;
    /**
     * Both views are assigned in setupScreen; footerView points at the dictionary footer used for
     * pagination, not at the attribution view that loadContent fills.
     */
    private TextView detailView = null;
    private TextView footerView = null;
    /**
     * Last mode passed to applyScreenMode: 0 dark, 1 light, 2 sepia.
     */
    private int screenMode = 1;
    /**
     * Starting at 1 and 0, each onResume increments both counters, so after three resumes they are
     * 4 and 3; they only meet, resetting resumeCount to 0, if one is changed from outside.
     */
    public int resumeCount = 1;
    public int lastResumeCount;

    /**
     * decrease font size
     */
    private void decreaseFontSize() {
        // getTextSize returns pixels, so dividing by the density gives dp; at density 2 a 40px
        // size reads as 20dp and becomes 18dp.
        final DisplayMetrics displayMetrics = AppInfo.getDisplayMetrics(this);
        float textSize = detailView.getTextSize() / displayMetrics.density;
        // The lower bound is checked before subtracting, so 16dp still drops to 14dp while 15dp
        // stays unchanged.
        if (textSize >= 16) {
            textSize -= 2;
            detailView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            // Saved so that setupScreen restores the same size on the next resume.
            getSettings().putFloat2("FONT_SIZE", textSize);
        }
    }

    /**
     * Needs setContentView to have run first, and must run before applyScreenMode, which changes
     * the icon on dayNightButton.
     */
    private void bindViews() {

        shareButton = findViewById(R.id.share);
        ButtonTintUtils.tintBackgroundFromResource(this, shareButton, R.color.button_color);
        dayNightButton = findViewById(R.id.day_night_mode);
        increaseFontButton = findViewById(R.id.increase_font);
        decreaseFontButton = findViewById(R.id.decrease_font);
        favoriteButton = findViewById(R.id.favorite);
        FloatingActionButton leftArrow = findViewById(R.id.arrow_left);
        leftArrow.setAlpha(0.8f);
        FloatingActionButton rightArrow = findViewById(R.id.arrow_right);
        rightArrow.setAlpha(0.8f);
        // setDefaults stores true under this key on every resume, so the arrows stay hidden unless
        // that setting is changed after setDefaults runs.
        final boolean hideDirectionalButtons = getSettings().getBoolean("hideDirectionalButtonsbooleanDailyBread", true);
        if (hideDirectionalButtons) {
            leftArrow.setVisibility(View.GONE);
            rightArrow.setVisibility(View.GONE);
        } else {
            leftArrow.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * increase font size
     */
    private void increaseFontSize() {
        final DisplayMetrics displayMetrics = AppInfo.getDisplayMetrics(this);
        float textSize = detailView.getTextSize() / displayMetrics.density;
        // The upper bound is checked before adding, so 40dp grows to 42dp, while 41dp stays
        // unchanged.
        if (textSize <= 40) {
            textSize += 2;
            detailView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            getSettings().putFloat2("FONT_SIZE", textSize);
        }
    }

    /**
     * Get settings value to show Ads
     *
     * @return true for yes or false for no
     */
    private boolean shouldShowAds() {
        // Reads SHOW_ADS, treating an unset key as true.
        return getSettings().getBoolean("SHOW_ADS", true);
    }

    private void loadContent() {
        // Entry key defaults to the current day of the year when DAILY_BREAD_PK is 0 or unset, so
        // on the 45th day of the year entry 45 is shown.
        int pk = getSettings().getInt(
                "DAILY_BREAD_PK", 0);
        if (pk == 0) {
            pk = DateUtils.getCurrentDayOfYear();
        }
        // repository must already be built by setupScreen; it is null before the first call to
        // setupScreen.
        entry = repository.findDailyBread(pk);
        String title = entry.getUrl();
        String label = entry.getLabel();
        if (title == null) {
            title = "";
        }
        if (label == null) {
            label = "";
        }
        final StringBuilder result = new StringBuilder();
        final boolean showTitle = getSettings().getBoolean("showTitleInDetailbooleanDailyBread", true);
        final boolean replaceTitle = getSettings().getBoolean("replaceTitlebooleanDailyBread", true);
        final String newTitle = getSettings().getString("newTitleStringDailyBread", "");
        // With the defaults from setDefaults, the heading is newTitle, which holds
        // DAILY_BREAD_TITLE or, when that is empty, the localized date.
        if (showTitle) {
            result.append("<b>");
            if (replaceTitle) {
                if (newTitle != null) {
                    result.append(newTitle);
                }
                result.append("</b>");
            } else {
                result.append(title);
                result.append("</b>");
            }

        }

        final String bodyAttribution = getString(R.string.daily_bread_footer);

        // Breaks the label into paragraphs after each ". " and each "?": "Amor. Paz? Sim" becomes
        // "Amor.<br/><br/>Paz?<br/><br/> Sim"; a final period with no trailing space is left as
        // is.
        result.append("<p/>").append("<br/>").append("<b>").append(title).append("</b>")
                .append("<br/>").append("<br/>").append(label.replace(". ", ".<br/><br/>")
                        .replace("?", "?<br/><br/>")).append(" ").append("<br/>")
                .append("<br/>");

        // Local variable hiding the field of the same name; it targets the attribution view, so
        // the field keeps pointing at the pagination footer.
        TextView footerView = findViewById(R.id.attribution);
        footerView.setText(bodyAttribution);
        final String attribution = getString(R.string.daily_bread_attribution);

        footerView.setVisibility(View.VISIBLE);
        footerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the attribution text opens the URL held in the daily_bread_attribution
                // string resource.
                if (attribution != null) {
                    IntentLauncher.openUrl(DailyBreadActivity.this, attribution);
                }
            }
        });

        // The empty bold pair adds no visible text to the result.
        result.append("<b>");

        result.append("</b>");

        detailView = findViewById(R.id.detailContent);
        if (detailView != null) {
            // Legacy HTML mode turns each <p/> and <br/> into line breaks, and <b> into bold
            // spans.
            detailView.setText(HtmlCompat.fromHtml(result.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY));
            // set font family
            FontHelper.applyFontFamily(this, detailView, getSettings());
            // Minimum height is the current line count plus two spare lines.
            detailView.setMinLines(detailView.getLineCount() + 2);
        }
    }

    /**
     * Writes text such as "3 <preposition> 10" from currentId and lastId, with the preposition
     * taken from the translation locale; setDefaults stores false for showPagination, so the
     * footer text is unchanged unless that setting is changed later.
     */
    private void updatePagination() {
        final boolean showPagination = getSettings().getBoolean("showPaginationbooleanDailyBread", true);
        final int currentID = getSettings().getInt("currentIdIntDailyBread", 1);
        final int lastID = getSettings().getInt("lastIdintDailyBread", 1);
        if (showPagination) {
            final String pagination = currentID + " " +
                    LocaleResourceUtils.getStringResource(this, R.string.preposition_of, getTranslationLocale()) + " "
                    + lastID;
            footerView.setText(pagination);
        }
    }

    /**
     * Runs on every resume and rebuilds the whole layout, so listeners and view references are
     * replaced each time.
     */
    private void setupScreen() {
        setContentView(R.layout.fragment_daily_bread_detail);
        setDefaults(this);
        appName = getString(R.string.daily_bread);
        getSettings().putString2("appNameStringDailyBread", appName);
        // SCREEN_MODE is overwritten from the system dark-mode state on each resume, so a sepia
        // choice made with the mode button is replaced by 0 or 1 when the activity comes back.
        if (isDarkMode()) {
            getSettings().putInt2("SCREEN_MODE", 0);
        } else {
            getSettings().putInt2("SCREEN_MODE", 1);
        }

        String language = LocaleUtils.getLanguageCode(this);
        // A saved user language takes priority; the device language code is only the fallback.
        String tempLanguage = getSettings().getString("userlanguage", language);

        String langFile = "";
        // Any language other than es, pt or en uses the English file; for example "fr" selects
        // pao_diario_en.mp3 under the app data directory.
        switch (tempLanguage) {
            case "es":
                langFile = getApplicationInfo().dataDir + "/mp3/pao_diario_es.mp3";
                break;
            case "pt":
                langFile = getApplicationInfo().dataDir + "/mp3/pao_diario.mp3";
                break;
            case "en":
                langFile = getApplicationInfo().dataDir + "/mp3/pao_diario_en.mp3";
                break;
            default:
                langFile = getApplicationInfo().dataDir + "/mp3/pao_diario_en.mp3";
                break;
        }

        File file = new File(langFile);

        // When the audio file is absent, an offline device gets a connection alert and an online
        // one is sent to DashboardActivity; in both cases the rest of this method still runs.
        if (!file.exists()) {

            if (!NetworkUtils.isConnectedActivity(DailyBreadActivity.this)) {
                String title = getString(R.string.attention);
                AlertUtils.showConnectionAlert(DailyBreadActivity.this, getThemeColor(), title, true);
            } else {
                IntentLauncher.startActivity2(this, DashboardActivity.class);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        }

        final String daily_bread = DailyBreadActivity.this.getSettings()
                .getString("tableNameStringDailyBread", null);

        // setDefaults, called earlier in this method, stores "pao_diario" under this key before it
        // is read here.
        if (daily_bread != null) {
            // Reduces the language to pt, es or en, then maps it to the bare file name that the
            // repository receives along with the table name.
            switch (tempLanguage) {
                case "pt":
                    language = "pt";
                    break;
                case "es":
                    language = "es";
                    break;
                case "en":
                    language = "en";
                    break;
                default:
                    language = "en";
                    break;
            }
            switch (language) {
                case "pt":
                    langFile = "pao_diario.mp3";
                    break;
                case "es":
                    langFile = "pao_diario_es.mp3";
                    break;
                case "en":
                    langFile = "pao_diario_en.mp3";
                    break;
                default:
                    langFile = "pao_diario_en.mp3";
                    break;
            }
            repository = new DailyBreadRepository(DailyBreadActivity.this, "pao_diario", langFile);
            if (getSupportActionBar() != null) {
                try {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                } catch (Exception ignored) {
                }
            }

            final int color = getThemeColor();
            // A theme color of 0 is treated as no color, and the action bar keeps its own
            // background.
            if (color != 0) {
                try {
                    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));
                } catch (Exception ignored) {
                }
            }

            // The title is wrapped in HTML color markup built from the action_bar_title_color
            // resource, then parsed back into styled text.
            String appNameColor = HtmlUtils.colorText(getString(R.color.action_bar_title_color), appName);
            getSupportActionBar().setTitle(HtmlCompat.fromHtml(appNameColor, HtmlCompat.FROM_HTML_MODE_LEGACY));
            final LinearLayout adContainer = findViewById(R.id.adView);
            detailView = findViewById(R.id.detailContent);
            footerView = findViewById(R.id.dictionary_detail_footer);
            final LinearLayout layout = findViewById(R.id.favoriteLayout);

            // Views are bound before the mode and font size are applied, because both touch
            // dayNightButton and detailView.
            bindViews();
            applyScreenMode(getSettings().getInt("SCREEN_MODE", 1));
            // Falls back to 20dp when no size has been saved yet by the font buttons.
            final float fontSize = getSettings().getFloat("FONT_SIZE", 20f);
            detailView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
            // setDefaults stores false here, so the text stays at the layout's default alignment
            // unless this is changed later.
            final boolean centerHorizontal = getSettings().getBoolean("centerHorizontalbooleanDailyBread", true);
            if (centerHorizontal) {
                detailView.setGravity(Gravity.CENTER_HORIZONTAL);
            }
            if (getIntent().getExtras() != null) {
                getIntent().getExtras().getString("SOURCE_SCREEN");
            }

            // Must precede the favorite icon choice below, which reads entry.
            loadContent();
            shareButton.setOnClickListener(new View.OnClickListener() {
                /**
                 * Share the text with friends or social networks
                 */
                @Override
                public void onClick(View v) {
                    // Shares the plain text of the rendered HTML, so bold styling is lost but line
                    // breaks stay.
                    String text = detailView.getText().toString();
                    String publisher = LocaleResourceUtils.getStringResource(DailyBreadActivity.this, R.string.publisher_name, getTranslationLocale());
                    String share_via = LocaleResourceUtils.getStringResource(DailyBreadActivity.this, R.string.share_via, getTranslationLocale());
                    ShareUtils.showTextShareDialog(DailyBreadActivity.this, getAppInfo(), text, share_via);
                }
            });
            shareButton.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    FlashbarHelper.showShortBottomFlashbar(DailyBreadActivity.this, getString(R.string.share));
                    return true;
                }
            });
            // setDefaults stores false, so the favorite row is hidden by default.
            final boolean showAddToFavorite = getSettings().getBoolean("showAddToFavoritebooleanDailyBread", true);
            if (showAddToFavorite) {
                layout.setVisibility(View.VISIBLE);
            } else {
                layout.setVisibility(View.GONE);
            }
            // Filled star when the entry is marked enabled, empty star otherwise.
            final int iconID = entry.isEnabled() ? R.drawable.staron : R.drawable.staroff;
            favoriteButton.setBackgroundResource(iconID);
            favoriteButton.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    FlashbarHelper.showShortBottomFlashbar(DailyBreadActivity.this, getString(R.string.favorites));
                    return true;
                }
            });
            dayNightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // cycles dark (0) -> light (1) -> sepia (2) -> dark
                    int mode = getSettings().getInt("SCREEN_MODE", 1);
                    // A stored value outside 0 to 2 matches no case and is applied and saved
                    // unchanged.
                    switch (mode) {
                        case 0:
                            mode = 1;
                            break;
                        case 1:
                            mode = 2;
                            break;
                        case 2:
                            mode = 0;
                            break;
                    }
                    // The new mode is applied before it is saved, and setupScreen replaces it from
                    // the dark-mode check on the next resume.
                    applyScreenMode(mode);
                    getSettings().putInt2("SCREEN_MODE", mode);
                }
            });

            // Each long-click listener shows the button's name in a short flashbar and returns
            // true, so the normal click action does not also fire.
            dayNightButton.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    FlashbarHelper.showShortBottomFlashbar(DailyBreadActivity.this, getString(R.string.day_night_mode));
                    return true;
                }
            });
            increaseFontButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    increaseFontSize();

                }

            });
            increaseFontButton.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    FlashbarHelper.showShortBottomFlashbar(DailyBreadActivity.this, getString(R.string.increase_font));
                    return true;
                }
            });
            decreaseFontButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    decreaseFontSize();
                }
            });
            decreaseFontButton.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    FlashbarHelper.showShortBottomFlashbar(DailyBreadActivity.this, getString(R.string.decrease_font));
                    return true;
                }
            });
        }
    }

    /**
     * Rewrites every one of these keys on each resume, so any earlier values under them are
     * replaced by these defaults.
     */
    public void setDefaults(Context context) {

        String title = getSettings().getString("DAILY_BREAD_TITLE", "");
        // An empty saved title is replaced by today's date in the localized medium format.
        final boolean noTitle = title.equals("");
        String tempTitle = title;
        if (noTitle) {
            tempTitle = DateUtils.getLocalizedMediumDate(context);
        }
        getSettings().putString2("tableNameStringDictionary", "pao_diario");
        getSettings().putString2("tableNameStringDailyBread", "pao_diario");
        getSettings().putString2("appNameStringDailyBread", context.getString(R.string.daily_bread));
        getSettings().putInt2("appNameResourceIdIntDailyBread", R.string.daily_bread);
        getSettings().putBoolean2("showTitleNumbersbooleanDailyBread", false);
        getSettings().putBoolean2("showTitleInDetailbooleanDailyBread", true);
        getSettings().putBoolean2("showAddToFavoritebooleanDailyBread", false);
        getSettings().putBoolean2("allowMultiLevelbooleanDailyBread", true);
        getSettings().putBoolean2("hideDirectionalButtonsbooleanDailyBread", true);
        getSettings().putBoolean2("centerHorizontalbooleanDailyBread", false);
        getSettings().putBoolean2("replaceTitlebooleanDailyBread", true);
        getSettings().putString2("newTitleStringDailyBread", tempTitle);
        getSettings().putBoolean2("showPaginationbooleanDailyBread", false);

    }

    /**
     * Requires bindViews to have set dayNightButton and the content view to be loaded, since it
     * changes the button icon and the text view colors directly.
     */
    public void applyScreenMode(
            final int mode) {
        screenMode = mode;
        final LinearLayout detailLayout = findViewById(
                R.id.detailLayout);
        switch (mode) {
            case 0:
                dayNightButton.setBackgroundResource(
                        R.drawable.moon);

                detailView.setBackgroundColor(Color.DKGRAY);
                detailView.setTextColor(Color.parseColor(
                        "#FFFFFF"));
                detailLayout.setBackgroundColor(Color.DKGRAY);
                break;

            case 1:
                dayNightButton.setBackgroundResource(
                        R.drawable.sun);
                detailView.setBackgroundColor(Color.parseColor(
                        "#FFFFFF"));
                detailView.setTextColor(Color.parseColor(
                        "#000000"));
                detailLayout.setBackgroundColor(Color.parseColor(
                        "#FFFFFF"));
                break;
            // For sepia, the layout's background is set twice; the second call leaves it in the
            // sepia tone that matches the text view.
            case 2:
                dayNightButton.setBackgroundResource(
                        R.drawable.sepia);
                detailView.setBackgroundColor(Color.parseColor(
                        "#CCA17F"));
                detailView.setTextColor(Color.parseColor(
                        "#000000"));
                detailLayout.setBackgroundColor(Color.parseColor(
                        "#FFFFFF"));
                detailLayout.setBackgroundColor(Color.parseColor(
                        "#CCA17F"));
                break;
        }
        // Tint is reapplied after each icon change so the newly set background also takes the
        // button color.
        ButtonTintUtils.tintBackgroundFromResource(
                DailyBreadActivity.this,
                dayNightButton, R.color.button_color);
    }

    /**
     * After the default back handling, opens DashboardActivity as a new task with the slide
     * animation and finishes this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        IntentLauncher.startNewTask(DailyBreadActivity.this, DashboardActivity.class);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        finish();
    }

    /**
     * Only calls the superclass; the layout and content are built later in onResume.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(
            final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Any menu item, including the home button, opens DashboardActivity; returning false still
     * lets the default handling run.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        IntentLauncher.startNewTask(DailyBreadActivity.this, DashboardActivity.class);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reverses the keep-screen-on that onResume applies when KEEP_SCREEN_ACTIVE is set.
        AppInfo.releaseScreenOn(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Layout and content are rebuilt before translation and the keep-screen flag are applied.
        setupScreen();
        TranslationSettings.setupTranslation(this);
        final boolean keep_screen = getSettings().getBoolean(
                "KEEP_SCREEN_ACTIVE", true);
        if (keep_screen) {
            AppInfo.keepScreenOn(this);
        }

        if (resumeCount == lastResumeCount) {
            resumeCount = 0;
        } else {
            resumeCount++;
            lastResumeCount++;
        }
        boolean showNotRelevant = getSettings().getBoolean(
                "SHOW_NOT_RELEVANTS_ADS", false);

        // The offer dialog is shown once; the flag is then stored as false so later resumes skip
        // it.
        final boolean showDailyBreadOffer = getSettings().getBoolean("OFFER_DAILY_BREAD_NOTIFICATION", true);
        if (showDailyBreadOffer) {
            DialogHelper.showDailyBreadOffer(this);
            getSettings().putBoolean2("OFFER_DAILY_BREAD_NOTIFICATION", false);
        }

        // The layout background is set again from ThemeUtils' screen mode, after setupScreen has
        // already applied its own mode.
        final int mode = ThemeUtils.getScreenMode(getSettings());
        final View detailLayout = findViewById(
                R.id.detailLayout);
        switch (mode) {
            case 0:
                detailLayout.setBackgroundColor(Color.DKGRAY);
                break;
            case 1:
                detailLayout.setBackgroundColor(Color.WHITE);
                break;
            case 2:
                detailLayout.setBackgroundColor(Color.parseColor(
                        "#CCA17F"));
                break;
        }


    }

    /**
     * Toggles the favorite flag on the loaded entry, swaps the star icon on the given button and
     * shows a localized added or removed message.
     */
    private class FavoriteClickListener implements View.OnClickListener {

        private Button favoriteButton;

        private FavoriteClickListener() {
        }

        private FavoriteClickListener(Button favoriteButton, int index) {
            this.favoriteButton = favoriteButton;
        }

        @Override
        public void onClick(View v) {
            // Flips the flag on entry, so it only acts on the record that loadContent loaded most
            // recently.
            entry.setEnabled(!entry.isEnabled());
            final int iconID = entry.isEnabled() ? R.drawable.staron : R.drawable.staroff;
            favoriteButton.setBackgroundResource(iconID);
            String text = "";
            if (entry.isEnabled()) {
                text = LocaleResourceUtils.getStringResource(DailyBreadActivity.this, R.string.added_to_favorites, getTranslationLocale());
            } else {
                text = LocaleResourceUtils.getStringResource(DailyBreadActivity.this, R.string.removed_from_favorites, getTranslationLocale());
            }
            FlashbarHelper.showShortBottomFlashbar(DailyBreadActivity.this, text);
        }
    }
}
