/*
 * Drives the font size seek bar and checks both the label and the FONT_SIZE preference it writes.
 * The label starts at 18, the right end of the slider stores 42 and the left end 16, so the slider
 * maps onto the range 16 to 42 rather than starting at zero.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.SeekBar;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import br.com.lanlelin.utils.PreferencesHelper;
import br.com.peldafen.bibliasagrada.mulher_viva.R;

/**
 * The font size screen stores the size the reader's rows read.
 */
@RunWith(RobolectricTestRunner.class)
public class SetupFontSizeActivityTest {

    @Test
    public void slidingStoresTheVerseFontSizeInTheReadersSteps() {
        Application app = RuntimeEnvironment.getApplication();
        SetupFontSizeActivity activity = Robolectric.buildActivity(SetupFontSizeActivity.class).setup().get();
        TextView label = activity.findViewById(R.id.currentFontSizeLabel);
        SeekBar slider = activity.findViewById(R.id.fontSizeSeekBar);
        // The label is the current_font_size string, one space, then the whole size; 18 is shown
        // as soon as the screen opens.
        assertEquals(activity.getString(R.string.current_font_size) + " 18", label.getText().toString());

        slider.setProgress(slider.getMax());

        // The default 0 makes a missing write fail, and the delta 0f demands the exact value.
        assertEquals(42f, new PreferencesHelper(app).getFloat("FONT_SIZE", 0), 0f);
        assertEquals(activity.getString(R.string.current_font_size) + " 42", label.getText().toString());
        // Progress 0 must store 16, not 0, so the stored size is offset from the slider's
        // progress.
        slider.setProgress(0);
        assertEquals(16f, new PreferencesHelper(app).getFloat("FONT_SIZE", 0), 0f);
    }
}
