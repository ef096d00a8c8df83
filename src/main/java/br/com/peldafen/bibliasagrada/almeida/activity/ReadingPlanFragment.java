/*
 * Shows the list of visible reading plans and restores the last saved scroll position. When a plan
 * is tapped, it saves that plan's id, position, title and subtitle in preferences, restarts the
 * plan if it is not active, and opens the plan screen. Plan 1 opens a screen of its own. Depending
 * on two preference flags, it also shows an offer dialog about reading plans.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.peldafen.bibliasagrada.almeida.adapter.ReadingPlanAdapter;
import br.com.peldafen.bibliasagrada.almeida.model.VerseNote;
import br.com.peldafen.bibliasagrada.almeida.repository.ReadingPlanRepository;
import br.com.peldafen.bibliasagrada.almeida.util.DialogHelper;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.IntentLauncher;
import br.com.lanlelin.utils.PreferencesHelper;

import app.constants.ReadingPlanKeys;

import java.util.List;

public class ReadingPlanFragment extends Fragment {

  private ListView listView = null;
  private ReadingPlanRepository repository;
  private PreferencesHelper prefs;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
    // Get a reference to the LinearLayout in the fragment's layout
    View view = inflater.inflate(R.layout.select_reading_plan, container, false);
    LinearLayout layout = view.findViewById(R.id.select_reading_plan_layout);
    if (layout != null) { layout.setBackgroundColor(Color.GRAY); }
    List<VerseNote> activePlans = getRepository().getVisiblePlans();

    listView = view.findViewById(R.id.selectReadingPlanlistView);
    ReadingPlanAdapter adapter = new ReadingPlanAdapter(getActivity(),
          R.layout.select_reading_plan_row, R.id
          .readingPlanId, activePlans);

    listView.setAdapter(adapter);
    listView.setVisibility(View.VISIBLE);
    listView.setDivider(null);

    int lastSelectedPlan = getPrefs().getInt("planIdint", 1);
    int position = getPrefs().getInt(ReadingPlanKeys.allPlansSelectedPosition, 0);
    // While onCreateView runs the list has not been laid out, so there is no child and the offset
    // is 0.
    scrollToPosition(position);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TextView textView = view.findViewById(R.id.readingPlanId);
        // The row position plus one is the fallback id (position 2 gives plan 3). An Integer tag
        // on the id view replaces it, and a tag that fails the cast is ignored.
        int planId = position + 1;
        if (textView != null && textView.getTag() != null){
          try {
            planId = (Integer) textView.getTag();
          } catch (Exception ignored){}
        }
        // The id, position, title and subtitle are saved before the next screen starts, so that
        // screen can read them from preferences.
        getPrefs().putInt("planIdint", planId);
        getPrefs().putInt(ReadingPlanKeys.allPlansSelectedPosition, position);
        boolean active = getRepository().isPlanActive(planId);
        String planTitle = ((TextView)view.findViewById(R.id.readingPlanTitle)).getText().toString();
        getPrefs().putString("titleString", planTitle);
        String planSubTitle = ((TextView)view.findViewById(R.id.readingPlanSubTitle)).getText().toString();
        getPrefs().putString("subTitleString", planSubTitle);

        if (!active) {
          getRepository().restartPlan(planId);
        }//start or restart the plan
        // Plan 1 opens the free-reading activity; every other id opens the general reading plan
        // screen.
        if (planId != 1) {
          IntentLauncher.startActivity2(getActivity(), ReadingPlanActivity.class);
        } else {
          IntentLauncher.startActivity2(getActivity(), AllBibleFreeTimeReadingPlanActivity.class);
        }
      }
    });

    boolean onFlag = getPrefs().getBoolean("READING_PLAN_ON", true);
    boolean displayOffer = getPrefs().getBoolean("OFFER_READING_PLAN_NOTIFICATION", true);

    // The offer flag is cleared after showing, so with plans on the dialog appears once. With
    // READING_PLAN_ON false it appears on every view creation.
    if (!onFlag || displayOffer) {
      DialogHelper.showReadingPlanOffer(getActivity());
      getPrefs().putBoolean("OFFER_READING_PLAN_NOTIFICATION", false);
    }

    return view;
  }

  /**
   * Keeps the first visible row's current distance from the top while jumping to the given
   * position.
   */
  private void scrollToPosition(int position) {
    int offsetFromTop = 0;

    // Get the first visible child of the list
    View item = listView.getChildAt(0);

    // If it exists, keep its current offset from the top of the ListView
    if (item != null) {
      offsetFromTop = item.getTop() - listView.getPaddingTop();
    }

    // Scroll to the position using the calculated offset
    listView.setSelectionFromTop(position, offsetFromTop);
  }

  /**
   * Created lazily from getActivity(), so this needs the fragment to be attached; getPrefs below
   * has the same requirement.
   */
  private ReadingPlanRepository getRepository() {
    if (repository == null) {
      repository = new ReadingPlanRepository(getActivity());
    }
    return repository;
  }

  /**
   * A stored 0 counts as unset and yields the resource theme color.
   */
  public int getThemeColor() {
    int defaultColor = getResources().getColor(R.color.theme);
    int color = getPrefs().getInt("THEME_COLOR", 0);
    if (color == 0) {
      return defaultColor;
    }
    return color;
  }

  private PreferencesHelper getPrefs() {
    if (prefs == null) {
      prefs = new PreferencesHelper(getActivity());
    }
    return prefs;
  }
}
