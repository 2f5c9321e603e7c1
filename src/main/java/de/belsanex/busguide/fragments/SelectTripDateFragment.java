/*
 * Lets the user pick a trip date and time and choose whether it is a departure or an arrival time.
 * A TRIP_DATE argument, when given, sets the date view, the type buttons and the now flag; without
 * it the view shows the current time and arrival is selected. Quick buttons and date changes go to
 * helper listeners that share the package-visible dateView and nowSelected fields. The choice is
 * reported to the tab container on back press, through the listener registered in onCreateView and
 * removed in onDestroyView.
 */
package de.belsanex.busguide.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.belsanex.api.ui.date.view.DateView;
import de.belsanex.api.ui.radiogroup.SegmentedGroup;
import de.belsanex.busguide.beans.TripDate;
import de.belsanex.busguide.beans.TripDate.Type;
import de.belsanex.busguide.fragments.basic.OnBackPressListener;
import de.belsanex.busguide.fragments.basic.TabFragment;
import de.belsanex.busguide.fragments.basic.TabFragmentContainer;
import de.belsanex.busguide.uis.topbar.AppToolbar;
import de.belsanex.nimmbus.R;

import org.joda.time.DateTime;

/**
 * Fragment for selecting a trip date and time.
 */
public class SelectTripDateFragment extends TabFragment implements OnBackPressListener {

    /**
     * Package-visible so the helper click and change listeners can read and update it.
     */
    DateView dateView;
    /**
     * Taken from the incoming trip date and written back into the result on back. It stays false
     * when there is no TRIP_DATE argument.
     */
    boolean nowSelected;
    private SegmentedGroup tripTypeGroup;

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_date, container, false);
        Bundle arguments = getArguments();
        TripDate tripDate = null;
        if (arguments != null && arguments.containsKey("TRIP_DATE")) {
            tripDate = (TripDate) arguments.getSerializable("TRIP_DATE");
            nowSelected = tripDate.isNow();
        }
        dateView = (DateView) view.findViewById(R.id.dateView);
        view.findViewById(R.id.nowButton).setOnClickListener(new TripDateNowClickListener(this));
        view.findViewById(R.id.plus5MinsButton).setOnClickListener(new AddFiveMinutesClickListener(this));
        view.findViewById(R.id.plus15MinsButton).setOnClickListener(new AddFifteenMinutesClickListener(this));
        tripTypeGroup = (SegmentedGroup) view.findViewById(R.id.segmentedControl);
        // A missing trip date, or any type other than Departure, selects arrival.
        tripTypeGroup.check(tripDate != null && Type.Departure.equals(tripDate.getType()) ?
                R.id.departureButton : R.id.arrivalButton);
        TabFragmentContainer tabFragmentContainer = getTabFragmentContainer();
        if (tabFragmentContainer != null) {
            // This registration routes the container's back handling to onBackPressed while this
            // fragment is shown.
            tabFragmentContainer.setOnBackPressListener(this);
        }
        if (tripDate == null) {
            dateView.setCurrentTime(false);
        } else {
            dateView.setDate(tripDate.getDateTime());
        }
        dateView.setOnDateChangeListener(new TripDateChangedListener(this));
        AppToolbar toolbar = (AppToolbar) view.findViewById(R.id.toolbar);
        toolbar.setBackButton(new TripDateBackClickListener(this));
        return view;
    }

    /* (non-Javadoc)
     * @see de.belsanex.busguide.fragments.basic.OnBackPressListener#onBackPressed()
     */
    @Override
    public boolean onBackPressed() {
        TabFragmentContainer container = getTabFragmentContainer();
        if (container != null) {
            int checkedButtonId = tripTypeGroup.getCheckedRadioButtonId();
            DateTime dateTime = dateView.getSelectedDate();
            // The type comes from the checked segment: departure only when departureButton is
            // checked, and arrival for any other id.
            TripDate tripDate = new TripDate(dateTime, checkedButtonId == R.id.departureButton ?
                    Type.Departure : Type.Arrival);
            tripDate.setNow(nowSelected);
            // The date is reported on every back press while a container exists, even when nothing
            // changed.
            container.selectVRRDate(tripDate, getArguments());
        }
        return false;
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onDestroyView()
     */
    @Override
    public void onDestroyView() {
        TabFragmentContainer container = getTabFragmentContainer();
        if (container != null) {
            // Removes the listener set in onCreateView, so back presses stop reaching this
            // fragment once its view is destroyed.
            container.removeOnBackPressListener();
        }
        super.onDestroyView();
    }
}
