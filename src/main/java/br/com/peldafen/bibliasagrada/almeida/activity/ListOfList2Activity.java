/*
 * Lists the verses of the topic chosen on an earlier screen and opens a tapped verse in
 * MainActivity. onCreate titles the action bar with the saved topic description and colors it with
 * the saved theme color, or with the default male or female theme. It then loads the topic's verse
 * references and their texts from the topic repository. A tap on a verse with a non-empty note
 * saves BOOK_ID, CHAPTER_NUMBER and VERSE_NUMBER in settings and records the verse in history. It
 * then starts MainActivity with those values as string extras, but only if the repository counts
 * at least one verse there.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import app.config.BibleSettings;
import app.constants.TopicKeys;
import br.com.peldafen.bibliasagrada.almeida.adapter.VerseSelectionAdapter;
import br.com.peldafen.bibliasagrada.almeida.model.BibleReference;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.HtmlUtils;
import br.com.lanlelin.utils.IntentLauncher;

import java.util.Hashtable;
import java.util.List;

public class ListOfList2Activity extends BaseActivity2
{
	public boolean canDisplayHome() {
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_list_without_edit_search);
		String topic = getSettings().getString(TopicKeys.topicDescriptionKey, "");

		String titleColor = getString(R.color.action_bar_title_color);
		String colored = HtmlUtils.colorText(titleColor, topic);
		getSupportActionBar().setTitle(HtmlCompat.fromHtml(colored, HtmlCompat.FROM_HTML_MODE_LEGACY));
		boolean isMale = BibleSettings.isMaleTheme(this);
		int defaultThemeColor = ContextCompat.getColor(this, isMale ? R.color.theme : R.color.theme_female);
		// A nonzero THEME_COLOR overrides the default, so the resource color is used only when
		// nothing was saved.
		int themeColor = getActivitySettings().getInt("THEME_COLOR", 0);
		if (themeColor != 0) {
			defaultThemeColor = themeColor;
		}
		if (defaultThemeColor != 0) {
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(defaultThemeColor));
		}

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Initial verse list loading:
		ListView listView = (ListView) findViewById(R.id.SCHEDULE);

		// The topic id defaults to 1 when none has been selected.
		int topicId =
				getSettings().getInt(TopicKeys.selectedTopicIdKey, 1);

		List<BibleReference> verseList =
				getTopicListRepository().getVersesByTheme(topicId);

		// Verse texts are filled in by a second repository pass over the references returned for
		// the topic.
		verseList = getTopicListRepository().loadVerseTexts(verseList);

		VerseSelectionAdapter verseListAdapter = new VerseSelectionAdapter(this, R.layout.topic_verse_item, R.id.topic_verse_Id, verseList);
		listView.setAdapter(verseListAdapter);

		// Reads the verse item click:
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The tapped row's view tag is expected to hold its BibleReference.
				BibleReference b = (BibleReference) view.getTag();

				// Verses with a null or empty note are ignored, so tapping them does nothing.
				if(b.getNote() != null && !b.getNote().equals("")){
					Hashtable<String, String> bundle = new Hashtable<String, String>();
					// getParagraph is used as the book id and getPage as the chapter number, both
					// in the extras and in the saved settings.
					String BookID = Integer.toString(b.getParagraph());
					String chapterNumber = Integer.toString(b.getPage());
					String verseNumber = Integer.toString(b.getVerse());

					// call the other activity reporting the parameters:
					bundle.put("BOOK_ID", BookID);
					bundle.put("CHAPTER_NUMBER", chapterNumber);
					bundle.put("VERSE_NUMBER", verseNumber);

					getActivitySettings().putInt2("BOOK_ID",
							b.getParagraph());
					getActivitySettings().putInt2("CHAPTER_NUMBER",
							b.getPage());
					getActivitySettings().putInt2("VERSE_NUMBER",
							b.getVerse());

					getRepository().recordHistory(b.getParagraph(), b.getPage(), b.getVerse());

					// A verse number of 0 or less is counted from verse 1; for example, verse 0
					// counts from 1 while verse 5 counts from 5.
					int verseToCount =
							b.getVerse() <= 0
									? 1 : b.getVerse();

					int countOfVersesFrom =
							getRepository().countVerses(
									b.getParagraph(),
									b.getPage(),
									verseToCount);

					// MainActivity opens only when the count is positive, although history has
					// already been recorded before this check.
					if (countOfVersesFrom > 0) {
						IntentLauncher.startActivityWithExtras(ListOfList2Activity.this,
								MainActivity.class, bundle);
					}
				}
			}
		});
	}

	/**
	 * Any menu item, the home arrow included, goes back to ListOfListActivity and finishes this
	 * screen.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		IntentLauncher.startActivity2(ListOfList2Activity.this, ListOfListActivity.class);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
		finish();
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();

		LinearLayout layout = (LinearLayout) findViewById(R.id.adView);
	}

	private boolean shouldShowAds() {
		return getActivitySettings().getBoolean("SHOW_ADS", true);
	}
}
