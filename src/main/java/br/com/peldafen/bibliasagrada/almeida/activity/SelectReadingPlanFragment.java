/*
 * Fragment that lists the active reading plans from ReadingPlanRepository and opens the tapped
 * one. On a tap it saves the row position, plan number, title and subtitle to preferences,
 * restarts the plan if it is not active, and opens AllBibleFreeTimeReadingPlanActivity for plan 1
 * or ReadingPlanActivity otherwise. The saved position is used to scroll the list when the view is
 * rebuilt. While building the view it may also show a reading-plan offer dialog and clear the flag
 * that requests it. The repository and preferences helper are built lazily from getActivity(), so
 * the fragment must be attached.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.constants.ReadingPlanKeys;
import br.com.peldafen.bibliasagrada.almeida.adapter.ReadingPlanAdapter;
import br.com.peldafen.bibliasagrada.almeida.model.VerseNote;
import br.com.peldafen.bibliasagrada.almeida.repository.ReadingPlanRepository;
import br.com.peldafen.bibliasagrada.almeida.util.DialogHelper;
import br.com.peldafen.bibliasagrada.mulher_viva.R;
import br.com.lanlelin.utils.IntentLauncher;
import br.com.lanlelin.utils.PreferencesHelper;

import java.util.List;

public class SelectReadingPlanFragment extends Fragment {


    private PreferencesHelper settings;
    private ReadingPlanRepository planRepository;

    private ListView listView = null;

    /**
     * Method to scroll the list to a given position
     *
     * @param position the list position to scroll to
     */
    private void scrollToPosition(int position) {
        // Keeps the current first row's offset below the top padding, e.g. a row at top 30 with
        // padding 10 puts the target 20 pixels down; before the first layout, as in onCreateView,
        // there is no child, so the target row sits flush at the top.
        View firstChild = listView.getChildAt(0);
        int top = 0;

        if (firstChild != null) {
            top = firstChild.getTop() - listView.getPaddingTop();
        }
        listView.setSelectionFromTop(position, top);
    }


    private ReadingPlanRepository getPlanRepository() {
        if (planRepository == null) { //if there is no instance available... create new one
            planRepository = new ReadingPlanRepository(getActivity());
        }
        return planRepository;

    }


    private PreferencesHelper getSettings() {
        if (settings == null) { //if there is no instance available... create new one
            settings = new PreferencesHelper(getActivity());
        }

        return settings;
    }

    public int getThemeColor() {
        int color = getSettings().getInt("THEME_COLOR", 0);
        // 0 means no stored color, so the theme resource color is used.
        if(color == 0){
            color = getResources().getColor(R.color.theme);
        }
        return color;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.select_reading_plan, container, false);


        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.select_reading_plan_layout);
        if(linearLayout!=null){
            linearLayout.setBackgroundColor(-7829368);
        }
        // Fetched synchronously while the view is built, and the adapter below is built over this
        // list.
        List<VerseNote> livroList = getPlanRepository().getActivePlans();

        listView = (ListView) view.findViewById(R.id.selectReadingPlanlistView);

        // Create a new adapter for the ListView
        final ReadingPlanAdapter adapter = new ReadingPlanAdapter(getActivity(),
                R.layout.select_reading_plan_row, R.id.readingPlanId, livroList);

        // Set the adapter for the ListView
        listView.setAdapter(adapter);
        listView.setVisibility(listView.VISIBLE); // make the list view visible
        listView.setDivider(null);

        final int planeIdint = getSettings().getInt("planIdint", 1);
        // Restores the row saved by the click handler below; 0, the top of the list, on first use.
        int selectedPositionFromState = getSettings().getInt(ReadingPlanKeys.myPlansSelectedPosition, 0);
        scrollToPosition(selectedPositionFromState);

        // Assign onClickListener to each of the listview items
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent,
                                    View view,
                                    final int position, long id) {
                // Saved before navigating so that the list returns to this row the next time the
                // view is created.
                getSettings().putInt2(ReadingPlanKeys.myPlansSelectedPosition, position);

                VerseNote clickedItem = (VerseNote) adapter.getItem(position);
                int planNumber = 0;
                if (clickedItem != null) {
                    // Plans are identified by the item's book number; a null item stores plan 0.
                    planNumber = clickedItem.getBookNumber();
                }
                getSettings().putInt2("planIdint", planNumber);

                final int innerPlanId = getSettings().getInt("planIdint", 1);

                boolean planActive = getPlanRepository().isPlanActive(innerPlanId);

                // Title and subtitle are copied from the tapped row's views, so they match the
                // text shown.
                getSettings().putString2("titleString",
                        ((TextView) view.findViewById(R.id.readingPlanTitle)).getText().toString());

                getSettings().putString2("subTitleString",
                        ((TextView) view.findViewById(R.id.readingPlanSubTitle)).getText().toString());

                if(!planActive) {
                    getPlanRepository().restartPlan(innerPlanId);


                }
                // Plan id 1 opens the free-time screen; any other id, 0 included, opens
                // ReadingPlanActivity.
                if (innerPlanId != 1) {
                    IntentLauncher.startActivity2(getActivity(), ReadingPlanActivity.class);
                } else {
                    IntentLauncher.startActivity2(getActivity(), AllBibleFreeTimeReadingPlanActivity.class);
                }
            }
        });

        boolean showReadingPlanOffer = getSettings().getBoolean("READING_PLAN_ON",
            true);

        boolean showReadingPlanNotification = getSettings().getBoolean(
                "OFFER_READING_PLAN_NOTIFICATION",
                true);

        // Both flags default to true, so the first visit shows the offer; clearing
        // OFFER_READING_PLAN_NOTIFICATION then stops it, unless READING_PLAN_ON is false, in which
        // case it shows on every view creation.
        if(!showReadingPlanOffer || showReadingPlanNotification) {
            //Show the dialog
            DialogHelper.showReadingPlanOffer(getActivity());
            getSettings().putBoolean2("OFFER_READING_PLAN_NOTIFICATION",
                    false);
        }


        return view;
    }
}
