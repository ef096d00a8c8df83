package br.com.peldafen.bibliasagrada.almeida.activity;

import android.graphics.Color;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.ColorUtils;
import br.com.lanlelin.utils.IntentLauncher;

import com.google.android.material.tabs.TabLayout;


/**
 * The tab view for reading plans: all plans and the plans the user has started.
 */
public class SelectReadingPlanActivity extends BaseActivity2 {

    /**
     * Tab shown at start: 0 is all plans, 1 my plans, by the order setupViewPager adds them.
     */
    public int startTab = 0;
    private ViewPager viewPager;

    private void setupViewPager(ViewPager pager) {
        // Reuses the adapter of the book tabs, so tab titles come from the strings given here.
        SelectBookChapterVerseTabActivity.FragmentTitleAdapter adapter =
                new SelectBookChapterVerseTabActivity.FragmentTitleAdapter(getSupportFragmentManager());
        adapter.addPage(new ReadingPlanFragment(), getString(R.string.all_reading_plans));
        adapter.addPage(new SelectReadingPlanFragment(), getString(R.string.my_reading_plans));
        pager.setAdapter(adapter);
    }

    public void selectTab(int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super finishes this screen first, then the dashboard is opened, so back always lands on
        // the dashboard.
        IntentLauncher.startActivity2(this, DashboardActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_simple_tabs);

        // Tabs use the theme colour darkened to 60%, as the translation tabs do.
        int themeColor = ColorUtils.adjustBrightness(getThemeColor(), 0.6f);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        setupViewPager(viewPager);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setBackgroundColor(themeColor);
        tabLayout.setSelectedTabIndicatorColor(Color.WHITE);
        // Called after setupWithViewPager so the tab strip follows the pager position.
        selectTab(startTab);
    }
}
