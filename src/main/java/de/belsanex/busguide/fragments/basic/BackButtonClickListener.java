/*
 * Routes a toolbar back-button tap to the owning fragment's tab container. Does nothing when the
 * fragment has not yet been given a container.
 */
package de.belsanex.busguide.fragments.basic;

import android.view.View;

class BackButtonClickListener implements View.OnClickListener {

    final SimpleListFragment fragment;

    BackButtonClickListener(SimpleListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        TabFragmentContainer mainFragmentContainer = fragment.getTabFragmentContainer();
        if (mainFragmentContainer != null ){
            mainFragmentContainer.onBackPressed();
        }
    }
}
