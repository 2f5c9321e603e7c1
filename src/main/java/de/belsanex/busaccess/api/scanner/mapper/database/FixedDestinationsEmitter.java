/*
 * Emits one index row for each entry in the data list of a fixed_destinations document. The key is
 * [document name, entry id] and the value is the entry text. The rows are wrapped in
 * BusDatabase.beginView and endView calls for the FixedDestinationsByProtocolView name.
 * FixedDestinationsMapFunction creates this object and runs it inline during map.
 */
package de.belsanex.busaccess.api.scanner.mapper.database;

import com.couchbase.lite.Emitter;

import java.util.Map;

class FixedDestinationsEmitter implements Runnable {
	final FixedDestinationsMapFunction parent;
	final Map document;
	final Emitter emitter;
	
	FixedDestinationsEmitter(FixedDestinationsMapFunction parent, Map document, Emitter emitter) {
		this.parent = parent;
		this.document = document;
		this.emitter = emitter;
	}
	
	@Override
	public void run() {
		BusDatabase.beginView(parent.database, "FixedDestinationsByProtocolView");
		java.util.ArrayList<Map<String, Object>> data = (java.util.ArrayList<Map<String, Object>>)document.get("data");
		Map<String, Object> item = null;
		java.util.List key = null;
		// The document must carry a data list, because a missing one makes data.size() throw.
		for (int i = 0; i < data.size(); i++)
		{
			item = data.get(i);
			key = new java.util.ArrayList<Object>(2);
			key.add(document.get("name"));
			key.add(item.get("id"));
			emitter.emit(key, item.get("text"));
		}
		BusDatabase.endView(parent.database, "FixedDestinationsByProtocolView");
	}

}
