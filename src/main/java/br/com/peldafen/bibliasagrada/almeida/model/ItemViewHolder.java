/*
 * Holds the title and image views of one dashboard item layout and fills them in bind. bind sets
 * the icon, then may tint it and add a badge, then shows or hides the label; two BibleSettings
 * flags decide which of these steps run. The selected flag and the badgeCount field are plain
 * state kept for callers, and bind reads neither of them.
 */
package br.com.peldafen.bibliasagrada.almeida.model;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.config.BibleSettings;
import br.com.lanlelin.utils.ColorUtils;
import br.com.peldafen.bibliasagrada.mulher_viva.R;

public class ItemViewHolder {

    private TextView titleView;
    private ImageView imageView;
    private int badgeCount = 0;
    private boolean selected = false;

    public ItemViewHolder(View view) {

        // Looks the views up once by id so bind can reuse them. The passed view must contain
        // item_title and item_img.
        titleView = view.findViewById(R.id.item_title);
        imageView = view.findViewById(R.id.item_img);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public void bind(Context context, int position, int icon, String title, int color, boolean revelation, int badgeCount) {

        // The same darkened colour tints both the icon and the label text, so the two always
        // match.
        int darkenedColor = ColorUtils.darken(color, 0.7f);
        imageView.setImageResource(icon);
        if (BibleSettings.isPaintDashboardIcons(context)) {
            Drawable drawable = imageView.getDrawable();

            // API 29 and later use BlendModeColorFilter, and older versions use the PorterDuff
            // overload with the same SRC_ATOP mode. mutate gives this drawable its own state, so
            // the tint does not spread to other users of the same resource.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                drawable.mutate().setColorFilter(new BlendModeColorFilter(darkenedColor, BlendMode.SRC_ATOP));
            } else {
                drawable.mutate().setColorFilter(darkenedColor, PorterDuff.Mode.SRC_ATOP);
            }
            // A badge is built only when tinting is on and revelation is true. Any exception
            // during creation is swallowed so bind still finishes. A count of 0 or less leaves the
            // badge without a number.
            if (revelation) {
                try {
                    com.allenliu.badgeview.BadgeView badge = com.allenliu.badgeview.BadgeFactory.createCircle(context).setBadgeBackground(Color.RED)
                            .setTextColor(Color.WHITE)
                            .setSpace(5, 5)
                            .bind(imageView);
                    if (badge != null && badgeCount > 0) {
                        badge.setBadgeCount(badgeCount);
                    }
                } catch (Exception ignored) {
                }
            }
        }
        // When labels are off, the title view is set to GONE so it takes no space. When labels are
        // on, the text colour changes only if tinting is also on.
        if (BibleSettings.isShowDashboardIconLabels(context)) {
            titleView.setText(title);
            if (BibleSettings.isPaintDashboardIcons(context)) {
                titleView.setTextColor(darkenedColor);
            }
        } else {
            titleView.setVisibility(View.GONE);
        }

    }
}
