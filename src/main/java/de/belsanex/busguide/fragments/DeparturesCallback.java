/*
 * Delivers loaded departures to the list fragment: results replace the adapter's data, errors show
 * an error dialog and a cancelled load pops the fragment off the back stack.
 */
package de.belsanex.busguide.fragments;

import de.belsanex.api.util.DialogHelper;
import de.belsanex.busguide.adapters.DepartureAdapter;
import de.belsanex.busguide.beans.Departure;
import de.belsanex.busguide.loader.LoaderCallback;

import java.util.List;

class DeparturesCallback implements LoaderCallback<List<Departure>> {

    final DeparturesListFragment fragment;

    DeparturesCallback(DeparturesListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Assumes the list adapter is a DepartureAdapter; any other adapter type fails here with a
     * ClassCastException.
     */
    @Override
    public void onResponse(List<Departure> result) {
        ((DepartureAdapter) fragment.getListAdapter()).setData(result);
    }

    @Override
    public void onError(String message) {
        DialogHelper.displayErrorDialog(fragment.getActivity(), message);
    }

    @Override
    public void onCancel() {
        fragment.popBackStack();
    }

}
