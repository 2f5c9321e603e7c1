/*
 * Callback interface with two notifications, one when a sync starts and one when it finishes.
 */
package de.belsanex.busaccess.api.scanner.mapper.database;

public interface SyncListener {

	void onSyncFinished();

	void onSyncStarted();

}
