package br.com.peldafen.bibliasagrada.almeida.activity;

import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import br.com.peldafen.bibliasagrada.almeida.fragment.ChapterGridFragment;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.ColorUtils;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab view for choosing a book, a chapter and a verse. The tabs pass the choice on through
 * shared preferences, and the verse tab opens the reader.
 */
public class SelectBookChapterVerseTabActivity extends BaseActivity2 {

    /**
     * Tab shown at start: 0 book, 1 chapter, 2 verse, by the order setupViewPager adds them.
     * Callers set it just before they start this screen.
     */
    public static int startTab = 0;
    private ViewPager viewPager;

    /**
     * The book and chapter tabs build the same three pages again when they move on, so the order
     * here must match theirs.
     */
    private void setupViewPager(ViewPager pager) {
        // Each call builds new page instances. FragmentPagerAdapter asks getItem only for
        // positions the fragment manager does not already hold.
        FragmentTitleAdapter adapter = new FragmentTitleAdapter(getSupportFragmentManager());
        adapter.addPage(new BookListFragment(), getString(R.string.book));
        adapter.addPage(new ChapterListFragment(), getString(R.string.chapter_upper_case));
        adapter.addPage(new ChapterGridFragment(), getString(R.string.verse));
        pager.setAdapter(adapter);
    }

    public void selectTab(int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_simple_tabs);

        // Tabs use the theme colour darkened to 60%, as in the translation tabs.
        int themeColor = ColorUtils.adjustBrightness(getThemeColor(), 0.6f);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        setupViewPager(viewPager);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Tab titles come from getPageTitle, so the tabs follow the order of the addPage calls.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setBackgroundColor(themeColor);
        tabLayout.setSelectedTabIndicatorColor(Color.WHITE);
        // startTab is static and never reset here, so a start that does not set it reopens the tab
        // last asked for.
        selectTab(startTab);
    }

    /**
     * A pager adapter that keeps each page with its tab title.
     */
    public static class FragmentTitleAdapter extends FragmentPagerAdapter {
        private final List<Fragment> pages = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public FragmentTitleAdapter(FragmentManager fm) {
            // Only the shown page is resumed, as in the translation tabs.
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        /**
         * pages and titles are only filled here together, so an index means the same page in both
         * lists.
         */
        public void addPage(Fragment fragment, String title) {
            pages.add(fragment);
            titles.add(title);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance given to addPage, not a new one.
            return pages.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
