/*
 * Keeps two SQLite tables in one database: a history of stations the user has used, ordered by
 * last use, and a list of named favorite stations. addStation uses stationExists and touchStation
 * to decide between two paths. A matching history row only gets the current time stamped on it;
 * otherwise a new row is inserted. Reads go through runQuery and map each cursor row into a
 * Station or StationFavorite. Each object carries the table's autoincrement id as its used id,
 * which the delete methods later match on. One helper instance is shared process-wide through
 * getInstance.
 */
package de.belsanex.busguide.service.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import de.belsanex.busguide.beans.Station;
import de.belsanex.busguide.beans.StationFavorite;

import java.util.ArrayList;
import java.util.List;

public class StationDatabaseHelper extends SQLiteOpenHelper {
	private static final String tag = StationDatabaseHelper.class.getSimpleName();
	private static final String stationTableName = "STATION";
	private static final String favoritecStationTableName = "STATION_FAVORITE";
	private static final String columnFavoriteName = "FAVORITE_NAME";
	/**
	 * Autoincrement row key of both tables. It is the value passed to setUsedId and matched by
	 * both delete methods, not the station's own identifier stored under UID.
	 */
	private static final String columnUid = "id";
	private static final String columnStationUid = "UID";
	private static final String columnStationName = "NAME";
	private static final String columnLocality = "LOCALITY";
	private static final String columnLatitude = "LATTITUDE";
	private static final String columnLongitude = "LONGITUDE";
	private static final String columnLastUse = "LAST_USE";
	private static final String columnStationType = "TYPE";
	private static final String columnFullName = "FULL_NAME";

	private static final String TIMING_STATION_DB = "busguide.db";

	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs. New installs
	 * go through onCreate instead, so onCreate must already produce the latest schema.
	 */
	private static final int TIMING_DB_VERSION = 3;

	/**
	 * Set once by getInstance so all callers share one helper.
	 */
	private static StationDatabaseHelper instance;

	private StationDatabaseHelper(Context context) {
		super(context, TIMING_STATION_DB, null, TIMING_DB_VERSION);
	}

	/**
	 * Creates an instance of StationDatabaseHelper
	 *
	 * @param context context
	 * @return instance of StationDatabaseHelper
	 */
	public static synchronized StationDatabaseHelper getInstance(Context context) {
		// The method is synchronized on the class, so two threads cannot create two helpers. The
		// first caller's context is the one kept; contexts passed later are ignored.
		if (instance == null) {
			instance = new StationDatabaseHelper(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file does not exist yet, so the current schema is built
		// directly and onUpgrade is not run.
		createTables(db);
	}

	private void createTables(SQLiteDatabase db) {
		// In the history table, UID holds the station's own id as text and LAST_USE holds epoch
		// milliseconds used for sorting.
		String createStationTable = String
				.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s DOUBLE, %s DOUBLE, %s LONG, %s TEXT);"
						, stationTableName, columnUid, columnStationUid, columnFullName, columnStationName, columnLocality, columnLatitude, columnLongitude, columnLastUse, columnStationType);


		// Favorites use the station layout but keep FAVORITE_NAME where history keeps LAST_USE.
		// This statement matches the one in onUpgrade, so fresh and upgraded installs end with the
		// same table.
		String createFavoriteStationTable = String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s DOUBLE, %s DOUBLE, %s TEXT, %s TEXT);"
				, favoritecStationTableName, columnUid, columnStationUid, columnFullName, columnStationName, columnLocality, columnLatitude, columnLongitude, columnFavoriteName, columnStationType);
		db.execSQL(createStationTable);
		db.execSQL(createFavoriteStationTable);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each step runs for installs older than it, so version 1 goes through both.
		if (oldVersion < 2) {
			// Adds TYPE to the history table for version-1 databases; rows that already exist get
			// the column default.
			String stationTable = String.format("ALTER TABLE %s ADD COLUMN %s String DEFAULT stop", stationTableName, columnStationType);
			db.execSQL(stationTable);
		}
		if (oldVersion < 3) {
			// Databases below version 3 lack the favorites table, so it is created here with the
			// same schema that onCreate uses.
			String favoriteTable = String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s DOUBLE, %s DOUBLE, %s TEXT, %s TEXT);"
					, favoritecStationTableName, columnUid, columnStationUid, columnFullName, columnStationName, columnLocality, columnLatitude, columnLongitude, columnFavoriteName, columnStationType);
			db.execSQL(favoriteTable);
		}
	}

	/***** Insert methods ****/
	public void addStation(Station station) {
		// A row matching on name, type and, when given, locality only gets its LAST_USE refreshed.
		// This way repeated use of one station does not add duplicate history rows.
		if (stationExists(station)) {
			touchStation(station);
		} else {
			insertStation(station);
		}
	}

	private void insertStation(Station station) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(columnStationUid, station.getId());
		values.put(columnStationName, station.getName());
		values.put(columnLocality, station.getLocality());
		values.put(columnLatitude, station.getLatitude());
		values.put(columnLongitude, station.getLongitude());
		// Stamps the time of first use, so a new station sorts to the top of getUsedStations.
		values.put(columnLastUse, System.currentTimeMillis());
		values.put(columnStationType, station.getType());

		db.insert(stationTableName, null, values);
	}

	/**
	 * There is no duplicate check, so saving the same station twice yields two rows with distinct
	 * ids.
	 */
	public void insertFavoriteStation(Station station, String favoriteName) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(columnStationUid, station.getId());
		values.put(columnStationName, station.getName());
		values.put(columnLocality, station.getLocality());
		values.put(columnLatitude, station.getLatitude());
		values.put(columnLongitude, station.getLongitude());
		values.put(columnStationType, station.getType());
		values.put(columnFavoriteName, favoriteName);

		db.insert(favoritecStationTableName, null, values);
	}

	/***** Delete methods ****/
	public void deleteStation(Station station) {
		Log.d(tag,"deleteStation " + station.getFullName());
		SQLiteDatabase db = getWritableDatabase();
		// Matches the autoincrement row id, so the station must carry the used id set by
		// getUsedStations.
		db.delete(stationTableName, columnUid + "= ?", new String[]{station.getUsedId().toString()});
	}

	public void deleteFavoriteStation(StationFavorite station) {
		Log.d(tag,"deleteFavoriteStation " + station.getFullName());
		SQLiteDatabase db = getWritableDatabase();
		// Matches the row id that getFavoriteStations stored in the favorite.
		db.delete(favoritecStationTableName, columnUid + "= ?", new String[]{station.getUsedId().toString()});
	}

	/**** Private methods ****/
	private void updateLastUse(Station station) {
		SQLiteDatabase db = getWritableDatabase();
		// String.valueOf turns a null locality into the text null, which equals the IFNULL
		// fallback, so stations stored without a locality still match.
		String[] whereArgs = new String[]{station.getName(), String.valueOf(station.getLocality())};

		ContentValues values = new ContentValues();
		values.put(columnLastUse, System.currentTimeMillis());

		// Updates every row with that name and locality, whatever its type.
		db.update(stationTableName, values, columnStationName + "= ? AND IFNULL(" + columnLocality + ", 'null') = ?", whereArgs);
	}

	private void touchStation(Station station) {
		String query = String.format("SELECT %s FROM %s WHERE %s = ? AND IFNULL(%s, 'null') = ?", columnLastUse, stationTableName, columnStationName, columnLocality);
		// values are bound as arguments; String.valueOf keeps null as "null", as IFNULL reads a
		// stored NULL locality
		String[] args = new String[]{String.valueOf(station.getName()), String.valueOf(station.getLocality())};
		Cursor c = null;
		try {
			c = runQuery(query, args);
			// The refresh happens only when at least one row matches by name and locality;
			// otherwise nothing changes.
			if (c.moveToNext()) {
				updateLastUse(station);
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	private boolean stationExists(Station station) {
		String query;
		String[] args;
		// An empty or null locality drops the locality condition. For example, a station named
		// Markt with no locality and type stop matches a stored Markt stop row whatever its
		// locality.
		if (TextUtils.isEmpty(station.getLocality())) {
			query = String.format("SELECT * FROM %s WHERE %s = ? AND %s = ?", stationTableName, columnStationName, columnStationType);
			args = new String[]{String.valueOf(station.getName()), String.valueOf(station.getType())};
		} else {
			query = String.format("SELECT * FROM %s WHERE %s = ? AND %s = ? AND %s = ?", stationTableName, columnStationName, columnLocality, columnStationType);
			args = new String[]{String.valueOf(station.getName()), String.valueOf(station.getLocality()), String.valueOf(station.getType())};
		}

		Cursor c = null;
		try {
			c = runQuery(query, args);
			// Returns true as soon as one row exists; the cursor is still closed in the finally
			// block before the value reaches the caller.
			return c.moveToNext();
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	private Cursor runQuery(String query, String[] args) {
		// Read access is enough here. The caller owns the returned cursor and must close it, which
		// each caller in this class does in a finally block.
		SQLiteDatabase db = getReadableDatabase();
		return db.rawQuery(query, args);
	}

	/**** Public methods ****/
	public List<Station> getUsedStations() {
		List<Station> foundStationsList = new ArrayList<>();
		Cursor c = null;
		try {
			// Newest LAST_USE comes first, so the most recently used station is element 0.
			String query = String.format("SELECT * FROM %s ORDER BY %s DESC", stationTableName, columnLastUse);
			c = runQuery(query, null);

			int columnIndexUid = c.getColumnIndex(columnStationUid);
			int columnIndexName = c.getColumnIndex(columnStationName);
			int columnIndexLocality = c.getColumnIndex(columnLocality);
			int columnIndexLatitude = c.getColumnIndex(columnLatitude);
			int columnIndexLongitude = c.getColumnIndex(columnLongitude);
			int columnIndexStationType = c.getColumnIndex(columnStationType);
			int columnDBId = c.getColumnIndex(columnUid);

			while (c.moveToNext()) {
				Station station = new Station();
				station.setId(c.getString(columnIndexUid));
				station.setName(c.getString(columnIndexName));
				station.setLocality(c.getString(columnIndexLocality));
				station.setLatitude(c.getDouble(columnIndexLatitude));
				station.setLongitude(c.getDouble(columnIndexLongitude));
				station.setType(c.getString(columnIndexStationType));
				// The row id lets deleteStation remove this exact row later.
				station.setUsedId(c.getInt(columnDBId));
				foundStationsList.add(station);
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}

		// An empty table yields an empty list, never null.
		return foundStationsList;
	}

	public List<StationFavorite> getFavoriteStations() {
		List<StationFavorite> foundStationsList = new ArrayList<>();
		Cursor c = null;
		try {
			// Favorites are listed in ascending order of the name the user gave them.
			String query = String.format("SELECT * FROM %s ORDER BY %s ASC", favoritecStationTableName, columnFavoriteName);
			c = runQuery(query, null);

			int columnIndexUid = c.getColumnIndex(columnStationUid);
			int columnIndexDBUid = c.getColumnIndex(columnUid);
			int columnIndexName = c.getColumnIndex(columnStationName);
			int columnIndexLocality = c.getColumnIndex(columnLocality);
			int columnIndexLatitude = c.getColumnIndex(columnLatitude);
			int columnIndexLongitude = c.getColumnIndex(columnLongitude);
			int columnIndexStationType = c.getColumnIndex(columnStationType);
			int columnIndexFavoriteName = c.getColumnIndex(columnFavoriteName);

			while (c.moveToNext()) {
				StationFavorite station = new StationFavorite();
				station.setId(c.getString(columnIndexUid));
				station.setName(c.getString(columnIndexName));
				station.setLocality(c.getString(columnIndexLocality));
				station.setLatitude(c.getDouble(columnIndexLatitude));
				station.setLongitude(c.getDouble(columnIndexLongitude));
				station.setType(c.getString(columnIndexStationType));
				station.setFavoriteName(c.getString(columnIndexFavoriteName));
				station.setUsedId(c.getInt(columnIndexDBUid));

				foundStationsList.add(station);
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return foundStationsList;
	}
}
