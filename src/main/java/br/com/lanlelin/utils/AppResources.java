/*
 * Gives the app's generated resource ids short names, grouped as strings, layouts, view ids and
 * drawables, so helper code in this package can write AppResources.Ids.icon instead of naming the
 * app's R class. Each constant copies one app R field. Nothing is computed and no state is kept.
 */
package br.com.lanlelin.utils;

/**
 * Resource ids used by the sharing helpers, which are the app's own resources.
 */
public final class AppResources {

    /**
     * Labels and progress text for sharing. Each entry needs a string of the same name in the
     * app's resources, or this line will not compile.
     */
    public static final class Strings {
        public static final int audio = br.com.peldafen.bibliasagrada.mulher_viva.R.string.audio;
        public static final int custom_image = br.com.peldafen.bibliasagrada.mulher_viva.R.string.custom_image;
        public static final int generating_share_image = br.com.peldafen.bibliasagrada.mulher_viva.R.string.generating_share_image;
        public static final int image = br.com.peldafen.bibliasagrada.mulher_viva.R.string.image;
        public static final int see_more_at = br.com.peldafen.bibliasagrada.mulher_viva.R.string.see_more_at;
        public static final int share_as = br.com.peldafen.bibliasagrada.mulher_viva.R.string.share_as;
        public static final int share_via = br.com.peldafen.bibliasagrada.mulher_viva.R.string.share_via;
        public static final int text = br.com.peldafen.bibliasagrada.mulher_viva.R.string.text;
    }

    /**
     * Any row layout given to ShareTargetAdapter must contain the icon, name and packageName ids
     * below, because getView looks up each one and uses it without a null check.
     */
    public static final class Layouts {
        public static final int custom_dialog_title = br.com.peldafen.bibliasagrada.mulher_viva.R.layout.custom_dialog_title;
        public static final int item_share_row = br.com.peldafen.bibliasagrada.mulher_viva.R.layout.item_share_row;
        public static final int listview = br.com.peldafen.bibliasagrada.mulher_viva.R.layout.listview;
    }

    /**
     * dialogTitle and dialogTitleBackground repeat the entries in this package's R.Ids and point
     * to the same app ids.
     */
    public static final class Ids {
        public static final int dialogTitle = br.com.peldafen.bibliasagrada.mulher_viva.R.id.dialogTitle;
        public static final int dialogTitleBackground = br.com.peldafen.bibliasagrada.mulher_viva.R.id.dialogTitleBackground;
        public static final int icon = br.com.peldafen.bibliasagrada.mulher_viva.R.id.icon;
        public static final int listView = br.com.peldafen.bibliasagrada.mulher_viva.R.id.listView;
        public static final int name = br.com.peldafen.bibliasagrada.mulher_viva.R.id.name;
        public static final int packageName = br.com.peldafen.bibliasagrada.mulher_viva.R.id.packageName;
    }

    public static final class Drawables {
        public static final int image = br.com.peldafen.bibliasagrada.mulher_viva.R.drawable.image;
        public static final int landscape = br.com.peldafen.bibliasagrada.mulher_viva.R.drawable.landscape;
        public static final int picture_gallery = br.com.peldafen.bibliasagrada.mulher_viva.R.drawable.picture_gallery;
        public static final int share_audio = br.com.peldafen.bibliasagrada.mulher_viva.R.drawable.share_audio;
        public static final int text = br.com.peldafen.bibliasagrada.mulher_viva.R.drawable.text;
    }
}
