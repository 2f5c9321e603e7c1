/*
 * Application subclass that publishes itself as a static singleton in onCreate, sets up the bus
 * database and the scan backoff, and replaces the default HTTPS socket factory. It registers
 * itself for activity lifecycle callbacks and counts resumed activities to answer whether the app
 * is in the foreground. Network requests go through one Volley queue that is created on first use.
 */
package de.belsanex.busguide.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import de.belsanex.busaccess.api.scanner.mapper.database.BusDatabase;
import de.belsanex.busaccess.api.scanner.service.BusScanManager;

import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class AppController extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Null until onCreate has run.
     */
    private static AppController instance;

    private RequestQueue requestQueue;

    public static AppController getInstance() {
        return instance;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        registerActivityLifecycleCallbacks(this);
        BusDatabase.getInstance().create(this);
        // Backoff of 5000 ms, i.e. five seconds.
        BusScanManager.getInstance().setRequestBackoffInMs(5000);
        installSslSocketFactory();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    /**
     * Rises on each resume and falls on each pause; switching activities briefly drops it, e.g.
     * from 1 to 0 when the old one pauses and back to 1 when the new one resumes.
     */
    private int resumedActivityCount = 0;

    @Override
    public void onActivityResumed(Activity activity) {

        resumedActivityCount++;
        Log.d("AppController", "onActivityResumed started Activities:" + resumedActivityCount);
    }

    @Override
    public void onActivityPaused(Activity activity) {

        resumedActivityCount--;
        Log.d("AppController", "onActivityPaused started Activities:" + resumedActivityCount);

    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public boolean isAppInForeground() {

        boolean inForeground = resumedActivityCount > 0;
        Log.d("AppController", "App is in foreground:" + inForeground);

        return inForeground;
    }

    /**
     * method to add Request to a RequestQueue
     *
     * @param <T> Response Type
     */
    public <T> void addToRequestQueue(Request<T> req) {
        // A shared tag lets every request added here be cancelled at once through the queue.
        req.setTag("AppController");
        getRequestQueue().add(req);
    }


    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Created lazily with the application context, so the queue does not hold on to an
            // activity.
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    private void installSslSocketFactory() {
        try {
            // Passing null key and trust managers makes the context use the platform defaults;
            // failures are only printed and leave the previous default factory in place.
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
