/*
 * Runs database setup on an AsyncTask background thread: first BusDatabase.initDatabase, then view
 * registration, then the start of sync, in that order.
 */
package de.belsanex.busaccess.api.scanner.mapper.database;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.net.MalformedURLException;

class SyncTask extends AsyncTask<Void,Void,Void>
{
	final BusDatabase database;
	Context context;
	
	SyncTask(BusDatabase database, Context context)
	{
		super();
		this.database = database;
		this.context = context;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		BusDatabase.initDatabase(database, context);
		database.initViews();
		try
		{
			database.startSync();
		}
		catch(MalformedURLException e)
		{
			// A malformed sync URL is only logged, and the task still completes normally.
			Log.e("API-DATABASE", "startSync",e);
		}
		return null;
	}
}
