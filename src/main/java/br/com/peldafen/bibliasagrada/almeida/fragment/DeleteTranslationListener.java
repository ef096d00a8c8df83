/*
 * Handles the delete choice of the remove-translation dialog built by
 * TranslationLongClickListener. It takes the AudioItem from the long-pressed row's tag and refuses
 * removal when the item's variant equals the translation initials the fragment has stored.
 * Otherwise it deletes the item's file, resets the row's download button and removes the item from
 * the adapter.
 */
package br.com.peldafen.bibliasagrada.almeida.fragment;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import br.com.peldafen.bibliasagrada.almeida.adapter.TranslationListAdapter;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.ButtonTintUtils;
import br.com.lanlelin.utils.FileUtils;
import br.com.lanlelin.utils.FlashbarHelper;
import br.com.lanlelin.utils.LocaleResourceUtils;

class DeleteTranslationListener implements DialogInterface.OnClickListener {

    /**
     * Through listener it reaches the fragment, the translation list and the adapter; message is
     * the success text and color tints the reset button.
     */
    final TranslationLongClickListener listener;
    final String message;
    final View view;
    final int color;

    DeleteTranslationListener(TranslationLongClickListener listener, View view, String message, int color) {
        this.listener = listener;
        this.view = view;
        this.message = message;
        this.color = color;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int id) {
        // The row view's tag holds its AudioItem, and a null tag makes the click do nothing.
        br.com.peldafen.bibliasagrada.almeida.model.AudioItem selected = (br.com.peldafen.bibliasagrada.almeida.model.AudioItem) view.getTag();
        if (selected != null) {
            FlashbarHelper.showShortTopFlashbar(listener.fragment.getActivity(), LocaleResourceUtils.getStringResource(listener.fragment.getActivity(), R.string.not_possible_to_remove_translation, listener.fragment.getLocaleCode()));

            // não pode remover se estiver em utilização
            if (selected.getVariant() != null && selected.getVariant().equals(listener.fragment.getTranslationInitials())) {
                FlashbarHelper.showLongTopFlashbar(listener.fragment.getActivity(), listener.fragment.getString(R.string.translation_in_use));
            } else {
                // Deletes the file at the path from buildFileName, the same path
                // SelectTranslationFragment checks, so once the file is gone the item is left out
                // when that list is built again.
                FileUtils.deleteFile(selected.buildFileName());
                dialogInterface.dismiss();
                FlashbarHelper.showShortTopFlashbar(listener.fragment.getActivity(), message);

                // The row's download_status button goes back to the download drawable, tinted with
                // the theme color.
                Button button = (Button) view.findViewById(R.id.download_status);
                button.setBackgroundResource(R.drawable.download);
                ButtonTintUtils.tintBackground(button, color);

                // atualiza a listview
                if (listener.translations != null) {
                    try {
                        // Removes the item from the adapter and then notifies the list view's
                        // adapter so the row disappears; any exception from these two steps is
                        // caught and leaves the list as it was.
                        listener.adapter.remove(selected);
                        ((TranslationListAdapter) SelectTranslationFragment.getListView(listener.fragment).getAdapter()).notifyDataSetChanged();
                    } catch (Exception e) {

                    }
                }
            }
        }
    }
}
