package br.com.lanlelin.utils;

/**
 * The helper library's resource ids, which are the app's own resources.
 */
public final class R {

    public static final class Drawables {
        public static final int ic_info = br.com.peldafen.bibliasagrada.mulher_viva.R.drawable.ic_info;
    }

    public static final class Ids {
        public static final int dialogTitle = br.com.peldafen.bibliasagrada.mulher_viva.R.id.dialogTitle;
        public static final int dialogTitleBackground = br.com.peldafen.bibliasagrada.mulher_viva.R.id.dialogTitleBackground;
    }

    public static final class Layouts {
        public static final int custom_dialog_title = br.com.peldafen.bibliasagrada.mulher_viva.R.layout.custom_dialog_title;
    }

    public static final class Strings {
        public static final int dont_show_again = br.com.peldafen.bibliasagrada.mulher_viva.R.string.dont_show_again;
        public static final int internet_connection_required = br.com.peldafen.bibliasagrada.mulher_viva.R.string.internet_connection_required;
        public static final int notification_battery_warning = br.com.peldafen.bibliasagrada.mulher_viva.R.string.notification_battery_warning;
        public static final int notification_battery_warning_api28To30 = br.com.peldafen.bibliasagrada.mulher_viva.R.string.notification_battery_warning_api28To30;
        public static final int update_later = br.com.peldafen.bibliasagrada.mulher_viva.R.string.update_later;
        public static final int update_now = br.com.peldafen.bibliasagrada.mulher_viva.R.string.update_now;
        public static final int updates_available = br.com.peldafen.bibliasagrada.mulher_viva.R.string.updates_available;
        public static final int updates_available_message = br.com.peldafen.bibliasagrada.mulher_viva.R.string.updates_available_message;
        public static final int warning = br.com.peldafen.bibliasagrada.mulher_viva.R.string.warning;
        public static final int welcome_title = br.com.peldafen.bibliasagrada.mulher_viva.R.string.welcome_title;
    }

    public static final class string {
        public static final int download_now = br.com.peldafen.bibliasagrada.mulher_viva.R.string.download_now;
        public static final int generating_audio_for_sharing = br.com.peldafen.bibliasagrada.mulher_viva.R.string.generating_audio_for_sharing;
        public static final int maximum_limit_of_4k_characters_reached = br.com.peldafen.bibliasagrada.mulher_viva.R.string.maximum_limit_of_4k_characters_reached;
        public static final int not_possible_to_share_audio = br.com.peldafen.bibliasagrada.mulher_viva.R.string.not_possible_to_share_audio;
        public static final int share_audio_file = br.com.peldafen.bibliasagrada.mulher_viva.R.string.share_audio_file;
    }
}
