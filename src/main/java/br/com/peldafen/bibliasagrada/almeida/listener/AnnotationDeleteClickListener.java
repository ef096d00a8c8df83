package br.com.peldafen.bibliasagrada.almeida.listener;

import android.app.Activity;
import android.widget.Button;
import android.widget.TextView;

import br.com.peldafen.bibliasagrada.almeida.model.BibleVerse;

/**
 * The name the annotation list adapter uses for the same "see annotations" button listener.
 */
public class AnnotationDeleteClickListener extends AnnotationEditClickListener {

	/**
	 * Adds nothing to its parent, so a press opens the same annotation editor as
	 * AnnotationEditClickListener.
	 */
	public AnnotationDeleteClickListener(Activity a, Button b, BibleVerse v, TextView t) {
		super(a, b, v, t);
	}

}
