/*
 * Shows the bearing screen. It reads a BearingConfig from the launching intent, recolors the
 * TopBar, sets the title and adds a BearingFragment to the container.
 */
package de.belsanex.bearing;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import de.belsanex.api.ui.topbar.TopBar;
import de.belsanex.bearing.config.BearingConfig;

public class BearingActivity extends FragmentActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(BearingLayouts.activity_bearing);

        // The key matches the one BearingFragment uses for its own arguments.
        BearingConfig bearingConfig = getIntent().getExtras().getParcelable("BEARING_CONFIG");

        final Resources appResources = this.getResources();

        // set the view parameters
        TopBar topBar = (TopBar) this.findViewById(BearingIds.topBar);
        // These calls override the colors TopBar sets in applyTopBarAttributes.
        topBar.setBackgroundColor(appResources.getColor(BearingColors.bearing_background));
        topBar.setTextColor(appResources.getColor(BearingColors.bearing_text));

        String title = bearingConfig.getTitle();
        // A null or empty title keeps whatever title the layout gave the TopBar.
        if (!TextUtils.isEmpty(title))
        {
            topBar.setTitle(title);
        }

        // Launch the Bearing-Fragment
        BearingFragment bearingFragment = BearingFragment.newInstance(bearingConfig);
        getSupportFragmentManager().beginTransaction().add(BearingIds.container, bearingFragment).commit();
    }
}
