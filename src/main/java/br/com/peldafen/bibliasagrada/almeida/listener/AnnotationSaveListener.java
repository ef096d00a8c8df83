package br.com.peldafen.bibliasagrada.almeida.listener;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import br.com.peldafen.bibliasagrada.almeida.model.BibleVerse;
import br.com.peldafen.bibliasagrada.almeida.repository.VerseDatabase;

/**
 * Saves the text of the annotation editor for one verse, keeps it in the verse, and shows or hides
 * the row's "see annotations" button to match.
 */
public class AnnotationSaveListener implements DialogInterface.OnClickListener {
	private Button annotationButton;
	private Activity activity;
	private BibleVerse verse;
	private EditText annotationText;
	private VerseDatabase repository;

	public AnnotationSaveListener(Activity a, Button b, BibleVerse v, EditText t) {
		activity = a;
		annotationButton = b;
		verse = v;
		annotationText = t;
		// Each listener builds its own VerseDatabase when the editor is set up, before any save.
		repository = new VerseDatabase(activity);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String annotation = annotationText.getText().toString();
		// Blank text is stored too, so clearing the editor replaces the old note. As in the verse
		// lists, chapterNumber, verseNumber and position carry book, chapter and verse.
		repository.updateAnnotation(verse.getChapterNumber(), verse.getVerseNumber(), verse.getPosition(), annotation);
		// The verse text field holds the annotation in the verse lists.
		verse.setText(annotation);

		// Same rule as the adapters: the button shows only for non-blank text.
		if (annotation.trim().length() > 0) {
			annotationButton.setVisibility(View.VISIBLE);
		} else {
			annotationButton.setVisibility(View.GONE);
		}

		// The dialog closes only after the button matches the saved text.
		dialog.dismiss();
	}

}
