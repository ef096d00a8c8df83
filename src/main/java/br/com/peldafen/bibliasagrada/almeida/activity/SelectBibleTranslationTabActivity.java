/*
 * Shows two tabs in a ViewPager, one for all translations and one for downloaded translations.
 * onCreate builds the pager through TranslationPagerAdapter, links the TabLayout to it, tints the
 * tab bar with a darkened theme color, and then selects startTab. The adapter holds fragments and
 * titles in matching lists, so the tab index, fragment and title share one position.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import br.com.peldafen.bibliasagrada.almeida.fragment.SelectTranslationFragment;
import br.com.peldafen.bibliasagrada.almeida.fragment.TranslationSelectFragment;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.ColorUtils;
import br.com.lanlelin.utils.IntentLauncher;
import br.com.lanlelin.utils.PreferencesHelper;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity that display the tab view for translation list
 */
public class SelectBibleTranslationTabActivity extends BaseActivity2 {

    /**
     * Read once at the end of onCreate; 0 is the all-translations tab and 1 the downloaded tab.
     */
    public int startTab = 0;
    private PreferencesHelper helper;
    private ViewPager viewPager;

    /**
     * Setup ViewPager with fragment of translations.
     *
     * @param pager Translation View pager for displaying translations
     */
    private void setupViewPager(ViewPager pager) {
        // The order of the addFragment calls sets the tab indices used by selectTab and startTab.
        TranslationPagerAdapter adapter = new TranslationPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new TranslationSelectFragment(), getString(R.string.all_translations));
        adapter.addFragment(new SelectTranslationFragment(), getString(R.string.downloaded_translations));
        pager.setAdapter(adapter);
    }

    /**
     * Needs viewPager, which is only set in onCreate; an index outside the two tabs is handled by
     * ViewPager itself.
     */
    public void selectTab(int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        IntentLauncher.startActivity2(this, DashboardActivity.class);

    }
    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_simple_tabs);

        // The theme color brightness is scaled by 0.6 for the tab bar.
        int themeColor = ColorUtils.adjustBrightness(getThemeColor(), 0.6f);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        setupViewPager(viewPager);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // The tab labels come from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setBackgroundColor(themeColor);
        tabLayout.setSelectedTabIndicatorColor(Color.WHITE);
        selectTab(startTab);
    }


    /**
     * An adapter for translation views
     */
    static class TranslationPagerAdapter extends FragmentPagerAdapter {
        /**
         * Parallel lists: addFragment appends to both, so an index picks matching entries.
         */
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TranslationPagerAdapter(FragmentManager fm) {
            // With this behavior, only the fragment of the current tab reaches the resumed state.
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances created in setupViewPager rather than building new ones.
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }


}
