/*
 * Dialog-button handler that clears a verse's annotation in VerseDatabase, blanks the verse's text
 * and hides the delete button. It then loads all annotated verses again and sets them, in a new
 * VerseAdapter, on the activity's bibleVerseListContent list.
 */
package br.com.peldafen.bibliasagrada.almeida.listener;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import br.com.peldafen.bibliasagrada.almeida.adapter.VerseAdapter;
import br.com.peldafen.bibliasagrada.almeida.model.BibleVerse;
import br.com.peldafen.bibliasagrada.almeida.repository.VerseDatabase;
import br.com.peldafen.bibliasagrada.mulher_viva.R;

import java.util.List;

public class DeleteAnnotationListener implements DialogInterface.OnClickListener {
	private Button deleteButton;
	private Activity activity;
	private BibleVerse verse;
	private VerseDatabase repository;
	
	public DeleteAnnotationListener(Activity a, Button b, BibleVerse v) {
		deleteButton = b;
		activity = a;
		repository = new VerseDatabase(activity);
		verse = v;
	}

	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The verse's chapter number, verse number and position are passed as the three keys, and
		// a null annotation clears the stored text.
		repository.updateAnnotation(verse.getChapterNumber(), verse.getVerseNumber(), verse.getPosition(), null);
		verse.setText("");
		deleteButton.setVisibility(View.GONE);
		
		// These casts expect the button to sit in a LinearLayout directly inside a ListView, and
		// throw ClassCastException otherwise.
		LinearLayout container = (LinearLayout) deleteButton.getParent();
		ListView list = (ListView) container.getParent();
		// A fresh query result replaces the adapter, so the displayed list drops the cleared
		// verse.
		List<BibleVerse> listConteudo = repository.getAnnotatedVerses();
		VerseAdapter adapter = new VerseAdapter(activity, R.layout.verse_item,
				R.id.historicDescription,listConteudo);
		list = (ListView) activity
				.findViewById(R.id.bibleVerseListContent);
		list.setAdapter(adapter);
		
		dialog.dismiss();
	}
	

}
