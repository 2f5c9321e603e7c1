/*
 * Hosts the navigation screen. On creation it reads the launch extras, adds a new
 * NavigationFragment to the container or reuses the restored one, and sets the top bar title. The
 * activity also serves as the fragment's rerouting source. Back asks for confirmation in a dialog
 * whose yes button is ConfirmExitListener and no button CancelListener; both listeners reach the
 * fragment through the package-private field.
 */
package de.belsanex.navigation.activity;

import android.app.AlertDialog;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import de.belsanex.api.ui.topbar.TopBar;
import de.belsanex.navigation.NavigationIds;
import de.belsanex.navigation.NavigationLayouts;
import de.belsanex.navigation.NavigationStrings;
import de.belsanex.navigation.beans.TrackPoint;
import de.belsanex.navigation.fragment.NavigationFragment;
import de.belsanex.navigation.fragment.rerouting.ReroutingTrackSource;

import java.util.ArrayList;

public class NavigationActivity extends FragmentActivity implements ReroutingTrackSource{

    /**
     * Package-private so ConfirmExitListener can stop navigation; it stays null when the activity
     * was started without extras.
     */
    NavigationFragment fragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(NavigationLayouts.activity_navigation);

        Bundle bundle = getIntent().getExtras();
        // Without extras there is no track to navigate, so the activity shows a short toast and
        // finishes.
        if (bundle == null) {
            Toast.makeText(this, "Kein Bundle vorhanden", Toast.LENGTH_SHORT).show();
            finish();
        } else {

            // TRACK_POINTS must hold a parcelable TrackPoint list, since TrackPoint is parcelled
            // as lat then lon. After a recreation the restored fragment is kept and gets this
            // activity as its rerouting source, which its arguments do not hold.
            fragment = (NavigationFragment) getSupportFragmentManager().findFragmentById(NavigationIds.container);
            if (fragment == null) {
                fragment = NavigationFragment.newInstance(bundle.<TrackPoint>getParcelableArrayList("TRACK_POINTS"), this);
                getSupportFragmentManager().beginTransaction().add(NavigationIds.container, fragment).commit();
            } else {
                fragment.setOnReroutingListener(this);
            }

            // The title is optional; without TITLE the top bar keeps whatever title it already
            // has.
            if (bundle.containsKey("TITLE")) {
                TopBar topBar = (TopBar)findViewById(NavigationIds.top_bar);
                topBar.setTitle(bundle.getString("TITLE"));
            }
        }
    }

    @Override
    public ArrayList<TrackPoint> getReroutingTrackPoints(Location loc) {
        return null;
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; the activity only finishes through the dialog's
        // yes button.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(NavigationStrings.dialog_title_end_navigation)
                .setPositiveButton(NavigationStrings.dialog_button_yes, new ConfirmExitListener(this))
                .setNegativeButton(NavigationStrings.dialog_button_no, new CancelListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
