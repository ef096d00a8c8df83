/*
 * A text view that widens the gaps between letters. It puts a non-breaking space after every
 * character except the last and scales each of those spaces horizontally with ScaleXSpan. The
 * unspaced text is kept in the text field and returned by getText, while the view displays the
 * spaced, lowercased form. setText and setLetterSpacing both rebuild that display.
 */
package br.com.peldafen.bibliasagrada.almeida.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class SpacedTextView extends AppCompatTextView {
    private float letterSpacing = LetterSpacing.LARGE;
    private CharSequence text = "";

    public SpacedTextView(Context context) {
        super(context);
    }

    public SpacedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        CharSequence spaced = super.getText();
        StringBuilder original = new StringBuilder();
        // Keeps the characters at indices 0, 2, 4 and so on, dropping the separator that follows
        // each character in the displayed form.
        for (int i = 0; i < spaced.length(); i += 2) {
            original.append(spaced.charAt(i));
        }
        text = original.toString();
        applyLetterSpacing();
        invalidate();
    }

    public SpacedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Puts a non-breaking space between the lowercased characters and scales those spaces by the spacing.
    private void applyLetterSpacing() {
        if (text == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            String lower = ("" + text.charAt(i)).toLowerCase();
            builder.append(lower);
            if (i < text.length() - 1) {
                builder.append('\u00A0');
            }
        }
        SpannableString finalText = new SpannableString(builder.toString());
        if (builder.toString().length() > 1) {
            for (int i = 1; i < builder.toString().length(); i += 2) {
                // Separators sit at odd indices. The scale is (letterSpacing + 1) / 10, so LARGE
                // (0.2) gives 0.12 and NONE gives 0.1. For the text "Ab", the display is a, then a
                // space scaled to 0.12, then b.
                finalText.setSpan(new ScaleXSpan((letterSpacing + 1) / 10), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        super.setText(finalText, TextView.BufferType.SPANNABLE);
    }

    @Override
    public float getLetterSpacing() {
        return letterSpacing;
    }

    /**
     * Returns the stored text as it was given, not the lowercased, spaced form shown on screen.
     */
    @Override
    public CharSequence getText() {
        return text;
    }

    @Override
    public void setLetterSpacing(float letterSpacing) {
        this.letterSpacing = letterSpacing;
        applyLetterSpacing();
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        this.text = text;
        applyLetterSpacing();
    }

    public static class LetterSpacing {
        public static final float LARGE = 0.2f;
        public static final float MEDIUM = 0.05f;
        public static final float NONE = 0;
        public static final float SMALL = 0.025f;
    }
}
