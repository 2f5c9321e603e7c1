/*
 * Tab screen base holding the TabFragmentContainer assigned to it by that container; null until
 * assigned.
 */
package de.belsanex.busguide.fragments.basic;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

public class TabFragment extends Fragment {

    private TabFragmentContainer container;

    @Nullable
    public TabFragmentContainer getTabFragmentContainer() {
        return container;
    }

    void setContainer(TabFragmentContainer navigationFragmentContainer) {
        this.container = navigationFragmentContainer;

    }
}
