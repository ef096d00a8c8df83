/*
 * Binds favorite BibleVerse records to rows of the item_favorite layout. getView reuses a recycled
 * row when it is given one. It writes the book number and two flags as plain text into three small
 * views. It then fills the main verse view with an HTML heading in the verse-number color,
 * followed by the cross-reference text.
 */
package br.com.peldafen.bibliasagrada.almeida.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import br.com.peldafen.bibliasagrada.almeida.model.BibleVerse;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.ColorUtils;

import java.util.List;

public class FavoriteVerseAdapter extends ArrayAdapter<BibleVerse> {
	/**
	 * Kept so getView can resolve the verse-number color resource.
	 */
	private Activity activity;

	public FavoriteVerseAdapter(Activity activity, int layoutResourceId, int textViewResourceId, List<BibleVerse> objects) {
		super(activity, layoutResourceId, textViewResourceId, objects);

		this.activity = activity;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) super.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null)
			convertView = inflater.inflate(R.layout.item_favorite, null);

		// Items come from the list passed to the constructor, so position must be within that
		// list.
		BibleVerse favoriteRecord = getItem(position);

		TextView txtFavVerseId = (TextView) convertView
				.findViewById(R.id.favoriteVerseId);
		txtFavVerseId.setText(Integer.toString(favoriteRecord.getBookNumber()));

		TextView txtFavBook= (TextView) convertView
				.findViewById(R.id.favoriteBookId);
		// Boolean.toString renders the flag as the literal text true or false.
		txtFavBook.setText(Boolean.toString(favoriteRecord.isHighlighted()));

		TextView txtFavVerseNum = (TextView) convertView
				.findViewById(R.id.favoriteVerseNumber);
		txtFavVerseNum.setText(Boolean.toString(favoriteRecord.isIndented()));

		TextView txtTitle = (TextView) convertView.findViewById(R.id.favoriteVerse);
        txtTitle.setText(favoriteRecord.getText());

        // For book name Genesis, verse number 1 and position 3, this builds a bold colored
        // "Genesis 1:3 " prefix and appends the cross-reference; legacy mode parses the font color
        // attribute.
        Spanned verseText = HtmlCompat.fromHtml("<b><font color=\"" + ColorUtils.getColor(activity, R.color.verse_number_color) + "\">" + favoriteRecord.getBookName() + " " + favoriteRecord.getVerseNumber() + ":" + favoriteRecord.getPosition() + " </font></b>" + favoriteRecord.getCrossReference(), HtmlCompat.FROM_HTML_MODE_LEGACY);

        txtTitle.setText(verseText);
		txtTitle.setTextSize(20);

		return convertView;
	}
}
