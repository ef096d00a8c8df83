/*
 * Shows one dictionary entry at a time, taking which entry to show from stored settings rather
 * than from the launching intent. onCreate binds the views, applies the saved screen mode and font
 * size, and stores the table's first and last ids in the settings. It then calls showEntry, which
 * loads the entry from the repository, renders its title and label as HTML, loads an optional
 * picture, scrolls to the top and refreshes the page footer. The previous and next buttons move
 * the stored current id within the stored bounds and call showEntry again, and the favorite button
 * flips the shown entry's flag in memory and in the repository. The screen-on flag is set in
 * onResume and released in onStop.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.core.app.NavUtils;
import androidx.core.text.HtmlCompat;

import br.com.peldafen.bibliasagrada.almeida.ads.AdManager;
import br.com.peldafen.bibliasagrada.almeida.model.ShareTarget;
import br.com.peldafen.bibliasagrada.almeida.util.FontHelper;
import br.com.peldafen.bibliasagrada.almeida.util.ThemeUtils;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.AppInfo;
import br.com.lanlelin.utils.ButtonTintUtils;
import br.com.lanlelin.utils.FlashbarHelper;
import br.com.lanlelin.utils.HtmlUtils;
import br.com.lanlelin.utils.ColorUtils;
import br.com.lanlelin.utils.IntentLauncher;
import br.com.lanlelin.utils.PreferencesHelper;
import br.com.lanlelin.utils.ShareUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class DictionaryDetailActivity extends BaseActivity2 {

    private Button increaseFontButton;
    private Button decreaseFontButton;
    private Button favoriteButton;

    private FloatingActionButton nextButton;
    private FloatingActionButton previousButton;

    /**
     * Entry last loaded by showEntry, and null before any load or when the repository returns
     * none. The share text, the star icon and the favorite toggle all depend on what it holds at
     * the moment they run.
     */
    private ShareTarget currentEntry;
    /**
     * Created on the first scrollToTop call and reused for every later entry, so it keeps the
     * ScrollView it was first built with.
     */
    private ScrollRunnable scrollTask;

    private ImageView pictureView;

    /**
     * Value of the "SOURCE_SCREEN" extra; onOptionsItemSelected uses it to pick the up-navigation
     * target.
     */
    private String sourceScreen = null;


    private Button shareButton;
    private Button dayNightButton;
    /**
     * Last mode passed to applyScreenMode, which showEntry hands to ThemeUtils.applyLayoutTheme on
     * each render.
     */
    private int screenMode;

    /**
     * Bound only inside the action-bar block of onCreate, so it stays null when there is no
     * support action bar; showEntry checks for that before rendering.
     */
    private TextView contentView = null;
    private TextView footerView = null;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.fragment_dictionary_detail);
        PreferencesHelper config = getActivitySettings();
        String appTitle;
        appTitle = config.getString("appNameStringDictionary","");
        // Guards against a null setting so the title formatting below always gets a string.
        if(appTitle == null){
            appTitle = "";
        }
        final ActionBar actionBar = getSupportActionBar();
        // Nearly all setup sits inside this block: without a support action bar no buttons are
        // wired, no entry is shown and only the ad below runs.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            int themeColor = getThemeColor();
            // A transparent theme color leaves the default action bar background in place.
            if(themeColor != Color.TRANSPARENT){
                actionBar.setBackgroundDrawable(new ColorDrawable(themeColor));
            }
            // The text gets the theme color darkened by half, but applyScreenMode below overwrites
            // it for modes 0 and 1. Only mode 2 keeps this darkened color.
            final int actionBarColor = ColorUtils.darken(themeColor, 0.5f);
            String htmlContentTitle = getString(R.color.action_bar_title_color);
            htmlContentTitle = HtmlUtils.formatHtml(htmlContentTitle, appTitle);
            // The formatted title is parsed as legacy HTML, so markup in the template or the app
            // title shows as styled text.
            Spanned htmlSpan = HtmlCompat.fromHtml(htmlContentTitle, HtmlCompat.FROM_HTML_MODE_LEGACY);
            actionBar.setTitle(htmlSpan);
            LinearLayout layoutAds = findViewById(R.id.adView);
            contentView = findViewById(R.id.detailContent);
            contentView.setTextColor(actionBarColor);

            footerView = findViewById(R.id.dictionary_detail_footer);

            // Mode 1 (light) is used when nothing is saved.
            int defaultScreenMode = config.getInt("SCREEN_MODE", 1);
            LinearLayout layoutFavorite = findViewById(R.id.favoriteLayout);

            // inicializa botões
            initButtons();

            applyScreenMode(defaultScreenMode);

            // The stored size is applied in dp, the unit it is saved in. It starts at 20 when
            // nothing is saved.
            float fontSize = config.getFloat("FONT_SIZE", 20F);
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
            boolean alignCenter = config.getBoolean("centerHorizontalbooleanDictionary",false);
            if(alignCenter){
                contentView.setGravity(Gravity.CENTER_HORIZONTAL);
            }
            final Bundle extras = getIntent().getExtras();
            if (extras != null) {
                sourceScreen = extras.getString("SOURCE_SCREEN");
            }

            final int currentId = config.getInt("currentIdIntDictionary", 0);
            final String tableNameSelected = getTableName();
            // The bounds are queried once and cached in the settings, so the arrow handlers
            // compare against them without hitting the repository.
            final int firstId = getBookRepository(tableNameSelected).getMinId();
            final int lastId = getBookRepository(tableNameSelected).getMaxId();

            config.putInt2("firstIdintDictionary", firstId);
            config.putInt2("lastIdintDictionary", lastId);

            // exibe entrada atual
            showEntry();

            // Sharing is on unless the "share" setting is explicitly false.
            if (!config.getBoolean("share", true)) {
                shareButton.setVisibility(View.GONE);
            } else {
                shareButton.setVisibility(View.VISIBLE);
            }
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View viewShare) {
                    // The shared text is the rendered content as plain text, so the HTML tags are
                    // already gone.
                    String content = getContentView().getText().toString();
                    String mydownloadAppText = getString(R.string.publisher_name);
                    String shareVia = getString(R.string.share_via);
                    String appName = getActivitySettings().getString("appNameStringDictionary","");
                    ShareUtils.showTextShareDialog(DictionaryDetailActivity.this,getAppInfo(),content,shareVia);
                }
            });
            shareButton.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Any exception from showing the hint is swallowed and the long press still
                    // counts as handled.
                    try{
                        FlashbarHelper.showShortBottomFlashbar((DictionaryDetailActivity.this),getString(R.string.share));
                    }catch(Exception ex){
                        // do nothing
                    }
                    return true;
                }
            });

            if (config.getBoolean("showAddToFavoritebooleanDictionary", false)) {
                layoutFavorite.setVisibility(View.VISIBLE);
            } else {
                layoutFavorite.setVisibility(View.GONE);
            }
            favoriteButton.setOnClickListener(new FavoriteClickListener(favoriteButton, currentId));
            // currentEntry was just set by showEntry, so the star reflects the saved favorite
            // state; with no entry the star icon is left unchanged.
            if (currentEntry != null) {
                int favoriteIcon = R.drawable.staroff;
                favoriteIcon = (currentEntry.isEnabled()) ? R.drawable.staron : R.drawable.staroff;
                favoriteButton.setBackgroundResource(favoriteIcon);
            }
            favoriteButton.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(final View v) {
                    FlashbarHelper.showShortBottomFlashbar(DictionaryDetailActivity.this,getString(R.string.favorites));
                    return true;
                }
            });
            dayNightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    PreferencesHelper config = getActivitySettings();
                    // The mode is reread from the settings, not from the screenMode field. A
                    // stored value outside 0..2 matches no case and is passed through unchanged.
                    int screenModeNew = config.getInt("SCREEN_MODE", 1);
                    // cycles the screen mode 0 -> 1 -> 2 -> 0
                    switch (screenModeNew) {
                        case 0:
                            screenModeNew = 1;
                            break;
                        case 1:
                            screenModeNew = 2;
                            break;
                        case 2:
                            screenModeNew = 0;
                            break;
                    }
                    applyScreenMode(screenModeNew);
                    // Saved after applying, so the next press continues the cycle and the next
                    // onCreate restores this mode.
                    config.putInt2("SCREEN_MODE", screenModeNew);
                }
            });
            dayNightButton.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(final View v) {
                    FlashbarHelper.showShortBottomFlashbar(DictionaryDetailActivity.this,getString(R.string.day_night_mode));
                    return true;
                }
            });
            increaseFontButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    increaseFontSize();
                }
            });
            increaseFontButton.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(final View v) {
                    FlashbarHelper.showShortBottomFlashbar(DictionaryDetailActivity.this,getString(R.string.increase_font));
                    return true;
                }
            });

            decreaseFontButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    decreaseFontSize();
                }
            });
            decreaseFontButton.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(final View v) {
                    FlashbarHelper.showShortBottomFlashbar(DictionaryDetailActivity.this,getString(R.string.decrease_font));
                    return true;
                }
            });


            // Both arrows are drawn at 40 % opacity so they stay visible over the text without
            // hiding it.
            previousButton.setAlpha(0.4f);
            previousButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View viewNew) {
                    final int firstId = getActivitySettings().getInt("firstIdintDictionary", 0);
                    int currentId = getActivitySettings().getInt("currentIdIntDictionary", 0);
                    // Keeps the id from going below the first id. With first 1 and current 1 the
                    // press does nothing and no reload happens.
                    if (currentId > firstId) {
                        currentId = currentId - 1;
                        getActivitySettings().putInt2("currentIdIntDictionary", currentId);
                        showEntry();
                    }
                }
            });

            nextButton.setAlpha(0.4f);
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View viewNew) {

                    final int lastId = getActivitySettings().getInt("lastIdintDictionary", 0);
                    int currentId = getActivitySettings().getInt("currentIdIntDictionary", 0);

                    // Upper bound check; with last 300 and current 300 the press is ignored.
                    if (currentId < lastId) {
                        currentId = currentId + 1;
                        getActivitySettings().putInt2("currentIdIntDictionary", currentId);
                        showEntry();

                    }
                }
            });

        }

        // advertising
        AdManager adManager = new AdManager(this);
        // Runs whether or not the action bar was available.
        adManager.showNativeAd();
    }

    private String getTableName() {
        // Returns an empty string when no table name is saved, and that is what getBookRepository
        // then receives.
        String tableName = getActivitySettings().getString("tableNameStringDictionary","");
        return tableName;
    }

    private void initButtons() {
        shareButton = findViewById(R.id.share);
        // Only the share button is tinted here; dayNightButton is tinted in applyScreenMode each
        // time its icon changes.
        ButtonTintUtils.tintBackgroundFromResource(this,shareButton,R.color.button_color);
        dayNightButton = findViewById(R.id.day_night_mode);
        increaseFontButton = findViewById(R.id.increase_font);
        decreaseFontButton = findViewById(R.id.decrease_font);
        favoriteButton = findViewById(R.id.favorite);

        // One setting hides or shows both arrow buttons together.
        boolean hideButtons = getActivitySettings().getBoolean("hideDirectionalButtonsbooleanDictionary",false);
        previousButton = (FloatingActionButton)findViewById(R.id.arrow_left);
        nextButton = (FloatingActionButton)findViewById(R.id.arrow_right);
        if(hideButtons){
            previousButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
        }else{
            previousButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        }
    }

    private boolean shouldShowAds() {
        boolean showAds = getActivitySettings().getBoolean("SHOW_ADS", true);
        return showAds;
    }

    private TextView getContentView() {
        return contentView;
    }

    /**
     * Applies colors for modes 1 and 0 only. Any other mode, such as 2, just records the mode and
     * retints the button, so the colors from the previous mode or from onCreate stay in place.
     */
    public void applyScreenMode(final int mode) {
        screenMode = mode;

        LinearLayout layout = findViewById(R.id.detailLayout);

        // 1: light mode, 0: dark mode
        switch (mode) {

            case 1:
                dayNightButton.setBackgroundResource(R.drawable.sun);
                contentView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                contentView.setTextColor(Color.parseColor("#000000"));
                layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                break;
            case 0:
                dayNightButton.setBackgroundResource(R.drawable.moon);
                contentView.setBackgroundColor(Color.DKGRAY);
                contentView.setTextColor(Color.parseColor("#FFFFFF"));
                layout.setBackgroundColor(Color.DKGRAY);
                break;

        }
        // Runs after the icon switch in every mode, including modes with no case, so the button is
        // tinted whatever icon it holds.
        ButtonTintUtils.tintBackgroundFromResource(this,dayNightButton,R.color.button_color);
    }


    /**
     * Reads the current id from the settings. An id of 0 or less returns at once, leaving the
     * screen as it was.
     */
    private void showEntry() {
        final int currentId = getActivitySettings().getInt("currentIdIntDictionary", 0);

        if (currentId <= 0) {
            return;
        }
        final String tableNameSelected = getTableName();
        currentEntry = getBookRepository(tableNameSelected).getFavorite(currentId);

        // The entry key is used as the picture URL. An entry without one shows no picture.
        String urlPicture = (currentEntry != null) ? currentEntry.getKey() : null;
        if(urlPicture != null){
            pictureView = (ImageView)findViewById(R.id.picture);
            // An empty key hides the picture, and a non-empty key shows the view while the load
            // runs.
            pictureView.setVisibility(urlPicture.isEmpty() ? View.GONE : View.VISIBLE);
            if(pictureView != null){
                if(urlPicture != null && !urlPicture.isEmpty()){
                    // Glide loads the URL asynchronously. The listener only hides the view on
                    // failure and never replaces the result.
                    Glide.with(this)
                            .load(urlPicture)
                                    .listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            if(pictureView != null){
                                                pictureView.setVisibility(View.GONE);
                                            }
                                            // Returning false leaves Glide's normal failure
                                            // handling on the target in place.
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            // Returning false lets Glide put the loaded drawable
                                            // into the view.
                                            return false;
                                        }
                                    })
                                    .into(pictureView);
                }
            }
        } else {
            // A null key, which also covers a missing entry, hides the picture.
            findViewById(R.id.picture).setVisibility(View.GONE);
        }
        // Picture handling is done first, so a missing entry still hides the picture but leaves
        // the text, the footer and the scroll position unchanged.
        if (currentEntry == null) {
            return;
        }
        String title = currentEntry.getUrl();
        String label = currentEntry.getLabel();

        final StringBuilder response = new StringBuilder();

        boolean showTitle = getActivitySettings().getBoolean("showTitleInDetailbooleanDictionary",false);
        boolean showNumber = getActivitySettings().getBoolean("showTitleNumbersbooleanDictionary", false);
        boolean replaceTitle = getActivitySettings().getBoolean("replaceTitlebooleanDictionary",false);
        // An entry without a title or label stops before rendering, scrolling and the footer
        // update.
        if (title == null || label == null) {
            return;
        }
        String titleNew = getActivitySettings().getString("newTitleStringDictionary","");

        // Example with the title and number settings on, id 12 and title T: the result is "<b>12 -
        // T</b><p/>" followed by the label.
        if(showTitle){
            response.append("<b>");
            if(showNumber){
                String sCurrentId = Integer.toString(currentId);
                String dash = " - ";
                response.append(sCurrentId);
                response.append(dash);
            }
            // With replacement on, the saved "newTitleStringDictionary" text is shown for every
            // entry instead of the entry's own title.
            if(replaceTitle){
                if(titleNew != null){
                    response.append(titleNew);
                    response.append("</b>");
                }
            }else{
                response.append(title);
                response.append("</b>");
            }
        }

        // The star is refreshed on every load, so it follows the entry as the arrows move.
        if (currentEntry != null) {
            int favoriteIcon = R.drawable.staroff;
            favoriteIcon = (currentEntry.isEnabled()) ? R.drawable.staron : R.drawable.staroff;
            if (favoriteButton != null) {
                favoriteButton.setBackgroundResource(favoriteIcon);
            }
        }

        response.append("<p/>");
        response.append(label);
        // Nothing is rendered when the content view was never bound in onCreate.
        if(contentView != null){
            contentView = findViewById(R.id.detailContent);
            String html = response.toString();
            if(html != null){
                contentView.setText(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY));
                // Theme and font are reapplied after each setText, so every entry gets the current
                // mode and font settings.
                ThemeUtils.applyLayoutTheme(screenMode, (LinearLayout) findViewById(R.id.detailLayout));
                FontHelper.applyFont(DictionaryDetailActivity.this,contentView, getActivitySettings());
            }
            if(contentView != null){
                // Sets the minimum height to two lines more than the line count the view reports
                // right now.
                contentView.setMinLines(contentView.getLineCount() + 2);
            }
        }
        // These run only after a successful render.
        scrollToTop();
        updatePagination();
    }

    /**
     * Writes "current of last" into the footer only when pagination is enabled, for example "12",
     * the preposition string, then "300". When it is off, the footer is never written.
     */
    private void updatePagination() {
        final PreferencesHelper activitySettings = getActivitySettings();
        boolean showPagination = activitySettings.getBoolean("showPaginationbooleanDictionary", false);
        if (showPagination) {
            int currentID = activitySettings.getInt("currentIdIntDictionary", 0);
            final int lastId = activitySettings.getInt("lastIdintDictionary", 0);
            final String preposition = getString(R.string.preposition_of);
            final String paging = currentID + " " + preposition + " " + lastId;
            if (footerView != null) {
                footerView.setText(paging);
                ThemeUtils.applyTextColor(ThemeUtils.getTextColor(activitySettings), footerView);
            }
        }
    }

    /**
     * Posts the shared runnable 700 ms later on the ScrollView's queue, after the new text has
     * been set. If the view is missing, the runnable is built but never posted.
     */
    private void scrollToTop() {

        final ScrollView scrollView = findViewById(R.id.SCROLLER_ID);
        if (scrollTask == null) {
            scrollTask = new ScrollRunnable(scrollView);
        }
        if (scrollView != null) {
            scrollView.postDelayed(scrollTask, 700L);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        final PreferencesHelper activitySettings = getActivitySettings();
        // The screen is kept on by default; onStop releases it.
        if (activitySettings.getBoolean("KEEP_SCREEN_ACTIVE", true)) {
            AppInfo.keepScreenOn(this);
        }
        // Refreshes the footer on each return to the screen, using the ids stored in the settings.
        updatePagination();

        if (resumeStep == resumeTotal) {
            resumeStep = 0;
        } else {
            resumeStep++;
            resumeTotal++;
        }

        boolean showMessageNonRelevantAds = getActivitySettings().getBoolean("SHOW_NOT_RELEVANTS_ADS", false);
    }

    private void increaseFontSize() {

        final DisplayMetrics metrics = AppInfo.getDisplayMetrics(this);
        // getTextSize returns pixels, so dividing by the density gives dp. For example, 44 px at
        // density 2 is 22 dp, which becomes 24 dp.
        float currentSize = (contentView.getTextSize() / metrics.density);

        // Growth is allowed while the size is at most 40 dp, so the largest size reached is 42 dp.
        if (currentSize <= 40) {
            final float newSize = currentSize + 2;
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, newSize);
            // The size is stored in dp units, the unit it is restored in at start.
            getSettings().putFloat2("FONT_SIZE", newSize);
        }
    }

    private void decreaseFontSize() {

        final DisplayMetrics metrics = AppInfo.getDisplayMetrics(this);
        final float currentSize = contentView.getTextSize() / metrics.density;
        // Shrinking is allowed while the size is at least 16 dp, so the smallest size reached is
        // 14 dp; 16 becomes 14 and then further presses are ignored.
        if (currentSize >= 16) {
            final float newSize = currentSize - 2;
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, newSize);
            getSettings().putFloat2("FONT_SIZE", newSize);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item == null) {
            return false;
        }

        switch (item.getItemId()) {
            case android.R.id.home:
                // Entries opened from the favorites screen go up to FavoritesActivity. Any other
                // source, or no source extra, goes to the declared parent.
                if (sourceScreen != null) {
                    if (sourceScreen.equals("FAVORITES_SCREEN")) {
                        final Intent upIntent = new Intent(this, FavoritesActivity.class);
                        NavUtils.navigateUpTo(this, upIntent);
                    } else {
                        NavUtils.navigateUpFromSameTask(this);
                    }
                } else {
                    NavUtils.navigateUpFromSameTask(this);
                }
                // The slide animation is applied after either navigation path.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
            // Drops the reference to the scroll runnable and the ScrollView it holds.
            scrollTask = null;
        }catch(Exception ex){}
    }

    public int resumeTotal;
    public int resumeStep = 1;

    @Override
    public void onBackPressed() {
        // Finishes the screen through the default behaviour, then opens DictionaryActivity as a
        // new task with the slide animation.
        super.onBackPressed();
        IntentLauncher.startNewTask(this,DictionaryActivity.class);
        overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with keepScreenOn in onResume, so the screen-on flag is only held while the screen
        // is visible.
        AppInfo.releaseScreenOn(this);
    }

    /**
     * Scrolls its ScrollView to the top when run. Any exception, including one from a null view,
     * is swallowed.
     */
    private static class ScrollRunnable implements Runnable {

        protected ScrollView scrollView;

        public ScrollRunnable(final ScrollView scrollView) {
            this.scrollView = scrollView;
        }

        @Override
        public void run() {
            try{
                scrollView.fullScroll(View.FOCUS_UP);
            }catch(Exception ex){
                // do nothing
            }
        }
    }

    /**
     * An inner class, so it reads the activity's currentEntry at click time: after the arrows
     * move, it toggles the entry now shown, not the one present when it was created.
     */
    private class FavoriteClickListener implements View.OnClickListener {

        private Button favoriteButton;

        private FavoriteClickListener() {
            // do nothing
        }

        private FavoriteClickListener(final Button favoriteButton, final int currentId) {
            this.favoriteButton = favoriteButton;
        }

        @Override
        public void onClick(final View v) {
            // Does nothing when no entry is loaded.
            if (currentEntry != null) {
                final boolean enabled = !currentEntry.isEnabled();
                currentEntry.setEnabled(enabled);

                int favoriteIcon = (enabled) ? R.drawable.staron : R.drawable.staroff;
                favoriteButton.setBackgroundResource(favoriteIcon);
                String message = getString(R.string.added_to_favorites);
                if (!enabled) {
                    message = getString(R.string.removed_from_favorites);
                }

                FlashbarHelper.showShortBottomFlashbar(DictionaryDetailActivity.this,message);

                // The id is reread at click time so the repository update targets the same entry
                // that currentEntry holds.
                final int currentId = getActivitySettings().getInt("currentIdIntDictionary", 0);
                final String tableNameSelected = getTableName();
                // Persists the new flag; the in-memory entry was already flipped above, so the
                // star and the stored value agree.
                getBookRepository(tableNameSelected).setFavorite(currentId, enabled);
            }
        }
    }
}
