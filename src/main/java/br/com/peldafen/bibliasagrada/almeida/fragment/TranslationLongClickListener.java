/*
 * Shows a confirmation dialog when a translation row is long-pressed. It resolves the theme color
 * with the same fallback as ChapterGridFragment.getThemeColor, loads every dialog string in the
 * locale from fragment.getLocaleCode(), and paints a custom title with that color. The button
 * showing the yes text gets a DeleteTranslationListener that performs the removal, and the one
 * showing no gets a DismissDialogListener. Its fields are package-visible so
 * DeleteTranslationListener can reach the fragment, the list and the adapter.
 */
package br.com.peldafen.bibliasagrada.almeida.fragment;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.config.BibleSettings;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.LocaleResourceUtils;

import java.util.List;

class TranslationLongClickListener implements AdapterView.OnItemLongClickListener {

    final SelectTranslationFragment fragment;
    final List translations;
    final br.com.peldafen.bibliasagrada.almeida.adapter.TranslationListAdapter adapter;

    TranslationLongClickListener(SelectTranslationFragment fragment, List translations, br.com.peldafen.bibliasagrada.almeida.adapter.TranslationListAdapter adapter) {
        this.fragment = fragment;
        this.translations = translations;
        this.adapter = adapter;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id) {
        // 0 means no stored color, so the code falls back to the theme or theme_female resource
        // depending on BibleSettings.isMaleTheme.
        int color = SelectTranslationFragment.preferencesOf(fragment).getInt("THEME_COLOR", 0);
        if (color == 0) {
            if (BibleSettings.isMaleTheme(fragment.getActivity())) {
                color = ContextCompat.getColor(fragment.getActivity(), R.color.theme);
            } else {
                color = ContextCompat.getColor(fragment.getActivity(), R.color.theme_female);
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());

        String yes = LocaleResourceUtils.getStringResource(fragment.getActivity(), R.string.yes, fragment.getLocaleCode());
        String no = LocaleResourceUtils.getStringResource(fragment.getActivity(), R.string.no, fragment.getLocaleCode());
        String title = LocaleResourceUtils.getStringResource(fragment.getActivity(), R.string.versions, fragment.getLocaleCode());
        String message = LocaleResourceUtils.getStringResource(fragment.getActivity(), R.string.wish_remove_translation, fragment.getLocaleCode());
        // The success text is handed to DeleteTranslationListener and shown only after a removal
        // goes through.
        final String message2 = LocaleResourceUtils.getStringResource(fragment.getActivity(), R.string.translation_removed, fragment.getLocaleCode());

        LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
        final int finalColor = color;
        // Inflated without a parent because the dialog attaches it as its title; both this view
        // and its inner dialogTitleBackground get the theme color.
        View v = inflater.inflate(R.layout.custom_dialog_title, null);
        v.setBackgroundColor(finalColor);
        builder.setCustomTitle(v);

        LinearLayout titleBackground = (LinearLayout) v.findViewById(R.id.dialogTitleBackground);
        titleBackground.setBackgroundColor(finalColor);

        TextView dialogTitle = (TextView) v.findViewById(R.id.dialogTitle);
        dialogTitle.setText(title);
        builder.setCustomTitle(v);
        builder.setMessage(message);

        // The yes text goes on the negative button and no on the positive one, so the listener
        // attached, not the button role, decides which choice deletes.
        builder.setNegativeButton(yes, new DeleteTranslationListener(this, view, message2, finalColor))
                .setPositiveButton(no, new DismissDialogListener(this));

        AlertDialog dialog = builder.create();
        dialog.show();
        // getButton returns the buttons only after show(), which is why the text colors are set
        // last.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(finalColor);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(finalColor);

        // Returning true consumes the long press, so the normal item click does not also fire.
        return true;
    }
}
