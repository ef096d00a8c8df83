// Stand-in for NativeTemplateStyle of Google's native-templates sample module (not published).
package com.google.android.ads.nativetemplates;

import android.graphics.drawable.ColorDrawable;

public class NativeTemplateStyle {

    private int callToActionTypefaceColor;
    private ColorDrawable callToActionBackgroundColor;

    public static class Builder {
        private final NativeTemplateStyle styles = new NativeTemplateStyle();

        public Builder withCallToActionTypefaceColor(int color) {
            styles.callToActionTypefaceColor = color;
            return this;
        }

        public Builder withCallToActionBackgroundColor(ColorDrawable background) {
            styles.callToActionBackgroundColor = background;
            return this;
        }

        public NativeTemplateStyle build() {
            return styles;
        }
    }
}
