/*
 * Hosts a stack of TabFragments in one child view, starting from a main fragment class that must
 * be set before onCreate. openFragment pushes a screen and raises level, popBackStack lowers it,
 * and the main-fragment paths push a fresh screen and reset level to zero. Every child is given
 * this container when created or attached. onBackPressed lets a registered listener take priority,
 * otherwise pops while level is non-zero. level and the main class are restored from the saved
 * state on recreation.
 */
package de.belsanex.busguide.fragments.basic;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.belsanex.busguide.beans.Station;
import de.belsanex.busguide.beans.TripDate;
import de.belsanex.busguide.fragments.SearchConnectionFragment;
import de.belsanex.nimmbus.R;

public class TabFragmentContainer extends Fragment implements OnBackPressListener {

    /**
     * Saved as a Serializable class object in onSaveInstanceState and read back on recreation.
     */
    private Class<? extends TabFragment> mainFragment;

    /**
     * Screens opened above the main one; drives hasOpenedFragment and so whether back pops.
     * Example: open, open, pop leaves 1.
     */
    private int level = 0;
    private OnBackPressListener backPressListener;

    public void setMainFragment(Class<? extends TabFragment> mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation: setMainFragment must already have been called. On recreation the
        // child fragments are restored by the FragmentManager, so only level and the main fragment
        // are read back; onAttachFragment hands the restored children this container.
        if (savedInstanceState == null) {
            // this.mainFragment is still null here if setMainFragment was not called, and
            // getName() then throws NullPointerException.
            TabFragment mainFragment = (TabFragment) Fragment.instantiate(getActivity(), this.mainFragment.getName());
            mainFragment.setContainer(TabFragmentContainer.this);

            getChildFragmentManager().beginTransaction()
                    .add(R.id.fragment, mainFragment)
                    .commit();
        }else{
            level = savedInstanceState.getInt("level");
            mainFragment = (Class<? extends TabFragment>) savedInstanceState.getSerializable("mainFragment");
        }

    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        // Children restored by the FragmentManager after recreation never pass through
        // openFragment, so they receive the container here.
        if (childFragment instanceof TabFragment) {
            ((TabFragment) childFragment).setContainer(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("level", level);
        outState.putSerializable("mainFragment", mainFragment);
        super.onSaveInstanceState(outState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_container, container, false);
    }

    public void openFragment(Class<? extends TabFragment> fragment) {
        openFragment(fragment, null);
    }

    @SuppressLint("LongLogTag")
    public void openFragment(Class<? extends TabFragment> fragment, Bundle args) {
        TabFragment newFragment = (TabFragment) Fragment.instantiate(getActivity(), fragment.getName(), args);
        newFragment.setContainer(TabFragmentContainer.this);
        FragmentTransaction fragmentTransaction = getChildFragmentManager()
                .beginTransaction();
        fragmentTransaction.replace(R.id.fragment, newFragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Each push is recorded on the child back stack so popBackStack can undo it.
        fragmentTransaction.addToBackStack(null);
        try {
            // Permits committing after state was saved, at the risk that this transaction is lost
            // if the state is later restored.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Throwable throwable) {
            Log.e("NavigationFragmentContainer", "openFragment", throwable);
        }
        level++;

    }

    @SuppressLint("LongLogTag")
    public void popBackStack() {
        try {
            getChildFragmentManager().popBackStack();
        } catch (Throwable throwable) {
            Log.e("NavigationFragmentContainer", "popBackStack", throwable);
        }
        // Example: after two openFragment calls level is 2; one pop makes it 1, so the next back
        // press still pops.
        this.level--;
    }

    public void backToMainFragment(Bundle args) {
        openMainFragment(mainFragment, args);
    }

    public void backToMainFragment() {
        openMainFragment(mainFragment, null);
    }

    @SuppressLint("LongLogTag")
    private void openMainFragment(Class<? extends TabFragment> fragment, Bundle args) {
        TabFragment newFragment = (TabFragment) Fragment.instantiate(getActivity(), fragment.getName(), args);
        newFragment.setContainer(TabFragmentContainer.this);
        FragmentTransaction fragmentTransaction = getChildFragmentManager()
                .beginTransaction();
        fragmentTransaction.replace(R.id.fragment, newFragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.addToBackStack(null);
        try {
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Throwable throwable) {
            Log.e("NavigationFragmentContainer", "openMainFragment", throwable);
        }
        level = 0;
    }

    public void selectStation(Bundle args, Station station) {

        // The SET_START_STATION flag picks which search field receives the station;
        // Bundle.getBoolean reads a missing flag as false, giving DESTINATION_STATION.
        String stationBundleKey = args.getBoolean("SET_START_STATION") ?
                "START_STATION" :
                "DESTINATION_STATION";

        args.putSerializable(stationBundleKey, station);

        // Always targets SearchConnectionFragment regardless of mainFragment, and resets level.
        openMainFragment(SearchConnectionFragment.class, args);
    }

    public void selectVRRDate(TripDate tripDate, Bundle args) {
        args.putSerializable("TRIP_DATE", tripDate);
        // openFragment raises level, which is then forced back to 0.
        openFragment(SearchConnectionFragment.class, args);
        this.level = 0;
    }

    private boolean hasOpenedFragment() {
        return level != 0;
    }

    public void setOnBackPressListener(OnBackPressListener backPressListener) {
        this.backPressListener = backPressListener;
    }

    public void removeOnBackPressListener() {
        this.backPressListener = null;
    }

    @Override
    public boolean onBackPressed() {
        // The listener's return value is ignored; any registered listener consumes the press.
        if (backPressListener != null) {
            backPressListener.onBackPressed();
            return true;
        } else if (hasOpenedFragment()) {
            popBackStack();
            return true;
        } else {
            // Not handled here: no listener and no screen above the main one.
            return false;
        }

    }
}
