/*
 * Every lookup goes through lookUp. It queries one Couchbase Lite view of the shared BusDatabase
 * with the single compound key [protocolVersionString, id] and returns the first row's value. The
 * public getters turn a missing row into a MissingDataException that names the id and the
 * protocol. The protocol string must be set first, which BaseBusParser's constructor does.
 */
package de.belsanex.busaccess.api.scanner.mapper;

import com.couchbase.lite.Database;
import com.couchbase.lite.Query;
import com.couchbase.lite.QueryEnumerator;

import de.belsanex.busaccess.api.scanner.exception.MissingDataException;
import de.belsanex.busaccess.api.scanner.mapper.database.BusDatabase;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

/**
 * Maps the ids a bus sends to names, looked up in the synced bus data by [protocol name, id]. The
 * protocol name is the one of the parser that holds this mapper.
 */
public class BusDataMapper {

	private String protocolVersionString;

	public void setProtocolVersionString(String protocolVersionString) {
		this.protocolVersionString = protocolVersionString;
	}

	/**
	 * A fixed line gives its whole text; otherwise the line's prefix (empty when it has none),
	 * which suffix protocols complete with the line number they send.
	 */
	public String getShortLineNumber(String id) throws MissingDataException {
		// The fixed view is checked first and wins when both views hold the id.
		Object fixedLine = lookUp("FixedLinenumbersByProtocolView", id);
		if (fixedLine != null) {
			return fixedLine.toString();
		}
		Object line = lookUp("LinenumbersByProtocolView", id);
		if (line == null) {
			throw new MissingDataException(String.format("No line %s for %s", id, protocolVersionString));
		}
		// The line view's value is read as a map, and only its prefix entry is returned.
		return (String) ((Map) line).get("prefix");
	}

	public String getDestination(String id) throws MissingDataException {
		Object destination = lookUp("FixedDestinationsByProtocolView", id);
		if (destination == null) {
			throw new MissingDataException(String.format("No destination %s for %s", id, protocolVersionString));
		}
		return destination.toString();
	}

	public String getNextStop(String id) throws MissingDataException {
		Object stop = lookUp("STAIONSVIEW", id);
		if (stop == null) {
			throw new MissingDataException(String.format("No stop %s for %s", id, protocolVersionString));
		}
		return stop.toString();
	}

	private Object lookUp(String viewName, String id) {
		Database database = BusDatabase.getInstance().database;
		// Until the database has been opened, every lookup gives null, so the getters throw
		// MissingDataException.
		if (database == null) {
			return null;
		}
		Query query = database.getView(viewName).createQuery();
		query.setKeys(Collections.<Object>singletonList(Arrays.asList(protocolVersionString, id)));
		QueryEnumerator rows = query.run();
		// When several rows match, only the first is used.
		return rows.getCount() > 0 ? rows.getRow(0).getValue() : null;
	}
}
