package br.com.peldafen.bibliasagrada.almeida.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import br.com.peldafen.bibliasagrada.almeida.util.ThemeUtils;
import br.com.peldafen.bibliasagrada.mulher_viva.R;

/**
 * Sets the size of the verse text, stored in FONT_SIZE, which the reader's rows read. The range
 * and the step of 2 are those of the reader's own font buttons, 16 to 42.
 */
public class SetupFontSizeActivity extends BaseActivity {
    /**
     * Each bar position is 2 sizes up from 16.
     */
    private static final int MIN_FONT_SIZE = 16;
    private static final int MAX_FONT_SIZE = 42;
    private static final int FONT_SIZE_STEP = 2;

    private TextView currentFontSizeLabel;
    private TextView sample;

    /**
     * Shown as a whole number, as on the setup screen.
     */
    private void showFontSize(int fontSize) {
        currentFontSizeLabel.setText(getString(R.string.current_font_size) + " " + fontSize);
        sample.setTextSize(fontSize);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setup_font_size);

        LinearLayout titleContainer = (LinearLayout) findViewById(R.id.fontSizeTitleContainer);
        titleContainer.setBackgroundColor(getThemeColor());
        ThemeUtils.applyBackground(ThemeUtils.getTheme(getPreferences()), (ViewGroup) findViewById(R.id.fontSizeBackground));

        currentFontSizeLabel = (TextView) findViewById(R.id.currentFontSizeLabel);
        sample = (TextView) findViewById(R.id.fontSizeSample);
        SeekBar seekBar = (SeekBar) findViewById(R.id.fontSizeSeekBar);

        // The same default as the setup screen shows when nothing is stored.
        int fontSize = (int) getPreferences().getFloat("FONT_SIZE", 18.0f);
        // The float is truncated before the clamp, so 19.5 becomes 19, and 50 becomes 42.
        fontSize = Math.max(MIN_FONT_SIZE, Math.min(MAX_FONT_SIZE, fontSize));

        // (42 - 16) / 2 = 13, so the bar has 14 positions.
        seekBar.setMax((MAX_FONT_SIZE - MIN_FONT_SIZE) / FONT_SIZE_STEP);
        // An odd size rounds down: 19 gives position 1, which is 18, while the label still shows
        // 19 until the bar moves.
        seekBar.setProgress((fontSize - MIN_FONT_SIZE) / FONT_SIZE_STEP);
        showFontSize(fontSize);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Position 13 gives 16 + 13 * 2 = 42. Runs for any change, not only the user's.
                int newSize = MIN_FONT_SIZE + progress * FONT_SIZE_STEP;
                // Stored as a float because it is read back with getFloat.
                getPreferences().putFloat("FONT_SIZE", newSize);
                showFontSize(newSize);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
