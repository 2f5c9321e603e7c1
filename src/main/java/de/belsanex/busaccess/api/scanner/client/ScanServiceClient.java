package de.belsanex.busaccess.api.scanner.client;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;

import de.belsanex.busaccess.api.scanner.service.ScanService;
import de.belsanex.busaccess.api.scanner.service.listeners.BusesUpdateListener;

/**
 * Base for components that get bus updates from ScanService. bound turns true only in
 * ScanServiceConnection.onServiceConnected.
 */
public abstract class ScanServiceClient implements BusesUpdateListener {

    ScanService scanService;
    boolean bound = false;

    ServiceConnection serviceConnection;

    /**
     * Starting the service before binding keeps it running after unbindService. A second call
     * before unregisterAndUnbind does nothing.
     */
    protected void bindAndRegister(Context context) {
        if (serviceConnection == null) {

            String classTag = getClassTag();

            Intent intent = new Intent(context, ScanService.class);

            // start the service
            context.startService(intent);

            serviceConnection = new ScanServiceConnection(this, classTag);

            // bind to the service
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

            Log.i("API-SCANNER", String.format("Start to bind ScanService %s", classTag));
        }
    }

    /**
     * The tag is used only in log lines of this client and its connection.
     */
    protected abstract String getClassTag();

    protected void unregisterAndUnbind(Context context) {
        if (scanService != null) {

            scanService.unregisterScanServiceListener(this);
            scanService = null;

        }

        // The binding is released even before the connection arrives or after it was lost.
        if (serviceConnection != null) {
            context.unbindService(serviceConnection);

            bound = false;
            serviceConnection = null;
        }
    }
}
