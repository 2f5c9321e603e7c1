package de.belsanex.busguide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.crashlytics.android.Crashlytics;

import de.belsanex.busguide.service.MockLocationService;
import de.belsanex.nimmbus.R;

public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before the layout is set.
        Crashlytics.start(this);
        setContentView(R.layout.activity_splash);

        Thread splashTread = new SplashThread(this);
        splashTread.start();
    }

    /**
     * Back is ignored, so the splash can only be left by SplashThread or the mock location dialog.
     */
    @Override
    public void onBackPressed() {
        // NOP
    }

    /**
     * Checks if mockLocations are enabled, and requests to do so if needed.
     *
     * @return false if the user was asked to enable mock locations
     */
    final boolean checkMockLocation() {
        // Stays true unless the mock location dialog is shown. That dialog then finishes the
        // activity itself.
        boolean canContinue = true;

        if ("release".equals("mock")) {
            String mockLocation = Settings.Secure.getString(this.getContentResolver(),
                "mock_location");

            // Alert user to enable dev mode
            if (!mockLocation.contentEquals("1")) {
                // Called from SplashThread, so the dialog is posted to the UI thread.
                runOnUiThread(new MockLocationDialogRunnable(this));
                canContinue = false;
            }

            // Start mock location service
            else {
                Intent intent = new Intent(this, MockLocationService.class);
                startService(intent);
            }
        }
        return canContinue;
    }
}
