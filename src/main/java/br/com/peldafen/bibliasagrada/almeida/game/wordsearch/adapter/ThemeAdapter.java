/*
 * A BaseAdapter that builds a CardView for each word-search theme. Each card is sized from the
 * screen dimensions, and its background image is loaded asynchronously through Glide. When the
 * image arrives, a centered title overlay is added to the card. Tapping a card applies the user's
 * saved language, then starts WordSearchActivity through the hosting BaseActivity. The intent
 * carries the theme's row, column, name and words as extras, and the call passes the activity's
 * interstitial step. getView builds a new card on every call and does not reuse convertView.
 */
package br.com.peldafen.bibliasagrada.almeida.game.wordsearch.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import br.com.peldafen.bibliasagrada.almeida.activity.BaseActivity;
import br.com.peldafen.bibliasagrada.almeida.game.wordsearch.activity.WordSearchActivity;
import br.com.lanlelin.utils.ScreenUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

import locale.LanguageHelper;
import wordsearch.WordSearchItem;

public class ThemeAdapter extends BaseAdapter {

    private Activity activity;
    private List<WordSearchItem> themes;

    public ThemeAdapter(Activity activity, List<WordSearchItem> themes){
        this.activity = activity;
        this.themes = themes;
    }

    // Gives the inner listeners access to the hosting activity.
    static Activity getActivity(ThemeAdapter adapter) {
        return adapter.activity;
    }

    @Override
    public int getCount() {
        return this.themes.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(final int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final WordSearchItem theme = themes.get(position);

        // The card is sized relative to the screen. For a 1080 x 1920 screen, w is 1080 / 2.6 =
        // 415.38, truncated to 415, and h is 1920 / 5 = 384.
        int w = (int) (ScreenUtils.getScreenWidth(this.activity) / 2.6);
        int h = ScreenUtils.getScreenHeight(this.activity) / 5;
        final CardView card = new CardView(activity);
        card.setLayoutParams(new LinearLayout.LayoutParams(w, h));
        card.setRadius(40);
        card.setPadding(120,120,120,120);
        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The hosting activity must be a BaseActivity, or this cast throws
                // ClassCastException when the card is tapped.
                BaseActivity baseActivity = (BaseActivity)getActivity(ThemeAdapter.this);

                // The "userlanguage" preference falls back to "pt" when it has not been saved.
                String language = baseActivity.getPreferences().getString("userlanguage", "pt");

                LanguageHelper languageHelper = new LanguageHelper();
                // The language is applied to the activity before the intent is built and the next
                // screen starts.
                languageHelper.applyLanguage(getActivity(ThemeAdapter.this), language );

                Intent it = new Intent(getActivity(ThemeAdapter.this), WordSearchActivity.class);

                // The extras carry the theme's row and col values, its name and its words. "ROW",
                // "COL", "THEME_NAME" and "THEME_DATA_WORDS" are the keys.
                it.putExtra("ROW", theme.getRow());
                it.putExtra("COL", theme.getCol());
                it.putExtra("THEME_NAME", theme.getName());
                it.putExtra("THEME_DATA_WORDS", theme.getWords());

                // The start goes through BaseActivity together with its interstitial step, and the
                // prepared intent is passed along so the extras reach the target screen.
                baseActivity.startActivityWithAdAndIntent(WordSearchActivity.class, baseActivity.getInterstitialStep(), it);

            }
        });


        // The title is added on top of the card once its background image has loaded.
        Glide.with(this.activity).load(theme.getImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // This runs only when the image is ready. If the load fails, the card keeps no
                // background and gets no title.
                card.setBackground(resource);

                // A wrapper that matches the card's size is needed so the title can be centered
                // inside the card.
                RelativeLayout layout = new RelativeLayout(getActivity(ThemeAdapter.this));
                layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

                TextView title = new TextView(getActivity(ThemeAdapter.this));
                title.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                title.setText(theme.getName());
                title.setTextColor(getActivity(ThemeAdapter.this).getResources().getColor(android.R.color.white));
                title.setTextSize(18);
                title.setPadding(10,10,10,10);
                // These centered params replace the wrap-content params set on the title a few
                // lines earlier.
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rl.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                title.setLayoutParams(rl);
                title.setMaxLines(2);
                title.setGravity(Gravity.CENTER_HORIZONTAL);
                layout.addView(title);

                card.addView(layout);

            }
        });

        // The card is returned at once, before its image has loaded, so the title appears later.
        return card;
    }

}
