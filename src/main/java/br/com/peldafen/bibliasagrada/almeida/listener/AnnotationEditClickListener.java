package br.com.peldafen.bibliasagrada.almeida.listener;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.peldafen.bibliasagrada.almeida.model.BibleVerse;
import br.com.peldafen.bibliasagrada.almeida.util.DialogHelper;

/**
 * Opens the annotation editor for the verse of a row when its "see annotations" button is
 * pressed. Saving goes through AnnotationSaveListener, which updates the same button.
 */
public class AnnotationEditClickListener implements View.OnClickListener {
	private Activity activity;
	private Button annotationButton;
	private BibleVerse verse;
	private TextView annotationView;

	/**
	 * One instance per row; the captured verse, button and text view tie the listener to that row.
	 */
	public AnnotationEditClickListener(Activity a, Button b, BibleVerse v, TextView t) {
		activity = a;
		annotationButton = b;
		verse = v;
		annotationView = t;
	}

	@Override
	public void onClick(View v) {
		// The clicked view is ignored. The editor gets the row's button and text view so the save
		// can update this row in place.
		DialogHelper.showAnnotationEditor(activity, verse, annotationButton, annotationView);
	}

}
