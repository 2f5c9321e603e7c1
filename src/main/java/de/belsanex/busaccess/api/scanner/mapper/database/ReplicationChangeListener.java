/*
 * Watches a Couchbase Lite replication. Once the completed change count catches up with the total,
 * it rebuilds the index of every view in the database held by BusDatabase.
 */
package de.belsanex.busaccess.api.scanner.mapper.database;

import android.util.Log;

import com.couchbase.lite.CouchbaseLiteException;
import com.couchbase.lite.View;
import com.couchbase.lite.replicator.Replication;

class ReplicationChangeListener implements Replication.ChangeListener
{
	final BusDatabase database;
	
	ReplicationChangeListener(BusDatabase database)
	{
		this.database = database;
	}
	
	@Override
	public void changed(Replication.ChangeEvent event) {
		Replication replication = event.getSource();
		// Events reported in the idle state are ignored entirely.
		if( replication.getStatus() != Replication.ReplicationStatus.REPLICATION_IDLE)
		{ 
			int completedChangesCount = replication.getCompletedChangesCount();
			int changesCount = replication.getChangesCount();
			// The counts decide the rebuild: 120 of 120 triggers it, 80 of 120 does not, and 0 of
			// 0 does not because of the nonzero check.
			Log.d("API-DATABASE", "CompletedChangesCount "+completedChangesCount+", ChangesCount "+changesCount);
			// replication finished
			if (completedChangesCount == changesCount && completedChangesCount != 0)
			{
				// update all view indexes
				for(View view : database.database.getAllViews())
				{
					// Each view updates inside its own try block, so a failing index is logged and
					// the remaining views still update.
					try
					{
						Log.d("API-DATABASE", "UpdateIndex "+view.getName());
						view.updateIndex();
					}
					catch(CouchbaseLiteException e)
					{
						Log.e("API-DATABASE", "initViews",e);
					}
				}
			}
		}
	}

}
