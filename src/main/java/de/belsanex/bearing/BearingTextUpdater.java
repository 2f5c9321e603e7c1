/*
 * A Runnable posted to the UI thread. It refreshes the fragment's info text from the current and
 * target locations.
 */
package de.belsanex.bearing;

class BearingTextUpdater implements Runnable
{
    final BearingFragment mFragment;

    BearingTextUpdater(BearingFragment bearingFragment)
    {
        mFragment = bearingFragment;
    }

    @Override
    public void run()
    {
        mFragment.infoView.setText(mFragment.formatDistance(mFragment.currentLocation, mFragment.targetLocation));
    }
}
