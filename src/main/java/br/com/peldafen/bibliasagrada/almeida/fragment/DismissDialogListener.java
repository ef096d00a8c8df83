/*
 * Dialog button handler that only dismisses the dialog; it serves as the "no" choice of the
 * remove-translation dialog.
 */
package br.com.peldafen.bibliasagrada.almeida.fragment;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final TranslationLongClickListener listener;

    DismissDialogListener(TranslationLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
