/*
 * Favorites screen for Bible verses. It sets the verse-list layout and, on each resume, writes the
 * favorites title in the translation's locale before calling initList. Pressing back opens the
 * dashboard with a right-slide transition.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.IntentLauncher;
import br.com.lanlelin.utils.LocaleResourceUtils;
import br.com.lanlelin.utils.PreferencesHelper;

public class FavoritesActivity extends BaseActivity {

	// Members:
	private ListView listView;
	private PreferencesHelper utils;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// set layout
		setContentView(R.layout.bible_verse_list);
	}

	private void initList() {
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		IntentLauncher.startActivity2(FavoritesActivity.this,
				DashboardActivity.class);

		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		((TextView) this.findViewById(R.id.gameTitle))
				.setText(LocaleResourceUtils.getStringResource(this,
								R.string.favorites,
								getTranslationLocale()));

		initList();
	}
}
