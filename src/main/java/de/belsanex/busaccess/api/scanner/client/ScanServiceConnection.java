/*
 * Connects a ScanServiceClient to ScanService. On connection it stores the service from the binder
 * in the client, marks it bound and registers the client as a listener; on disconnection it only
 * clears the bound flag.
 */
package de.belsanex.busaccess.api.scanner.client;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import de.belsanex.busaccess.api.scanner.service.ScanServiceBinder;

class ScanServiceConnection implements ServiceConnection {

    final ScanServiceClient owner;
    final String classTag;

    ScanServiceConnection(ScanServiceClient owner, String classTag) {
        super();

        this.owner = owner;
        this.classTag = classTag;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder boundService) {

        // The cast requires the binder to be a ScanServiceBinder instance; any other IBinder
        // throws ClassCastException.
        ScanServiceBinder binder = (ScanServiceBinder) boundService;

        // Set first so unregisterAndUnbind can later remove the listener.
        owner.scanService = binder.getService();
        owner.bound = true;

        owner.scanService.registerScanServiceListener(owner);

        Log.i("API-SCANNER", String.format("On ScanService connected %s", classTag));
    }
    @Override
    public void onServiceDisconnected(ComponentName disconnectedService) {
        // scanService and the connection are left set, so unregisterAndUnbind still removes the
        // listener and releases the binding.
        owner.bound = false;


        Log.i("API-SCANNER", String.format("On ScanService disconnected %s", classTag));
    }
}
