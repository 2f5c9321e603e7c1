/*
 * Keeps the splash screen up for about two seconds on a background thread, then opens MainActivity
 * and closes the splash if SplashActivity.checkMockLocation allows it.
 */
package de.belsanex.busguide;

import android.content.Intent;
import android.util.Log;

class SplashThread extends Thread {

    final SplashActivity splashActivity;

    SplashThread(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void run() {
        long time = 0;
        long frequency = 100;
        long limit = 2000;

        try {
            // Sleeps in 100 ms steps until 2000 ms have passed, which makes 20 sleeps in all.
            while (time < limit) {
                sleep(frequency);
                time += frequency;
            }
        }
        catch (InterruptedException e) {
            Log.e("SplashActivity", "SplashTread", e);
        }
        finally {
            interrupt();

            // Runs after both a normal end and an interruption. checkMockLocation returns false
            // once it has shown the mock-location dialog, and the splash then stays until that
            // dialog's OK closes it.
            if (splashActivity.checkMockLocation()) {
                splashActivity.startActivity(new Intent(splashActivity, MainActivity.class));
                splashActivity.finish();
            }
        }
    }
}
