/*
 * Emits one index row for each entry of a linenumber document. The key is [document name, entry
 * id] and the value is a small map holding the entry's prefix and type as strings. The rows are
 * wrapped in BusDatabase.beginView and endView calls for LinenumbersByProtocolView.
 * LinenumberMapFunction runs it inline from map.
 */
package de.belsanex.busaccess.api.scanner.mapper.database;

import com.couchbase.lite.Emitter;

import java.util.HashMap;
import java.util.Map;

class LinenumberEmitter implements Runnable {
	final LinenumberMapFunction parent;
	final Map document;
	final Emitter emitter;
	
	LinenumberEmitter(LinenumberMapFunction parent, Map document, Emitter emitter) {
		this.parent = parent;
		this.document = document;
		this.emitter = emitter;
	}
	
	@Override
	public void run() {
		BusDatabase.beginView(parent.database, "LinenumbersByProtocolView");
		java.util.ArrayList<Map<String, Object>> data = (java.util.ArrayList<Map<String, Object>>)document.get("data");
		Map value = null;
		Map<String, Object> item = null;
		java.util.List key = null;
		for (int i = 0; i < data.size(); i++)
		{
			value = new HashMap();
			item = data.get(i);
			// A missing prefix becomes an empty string, so every value has a prefix entry.
			if(item.get("prefix") != null)
				value.put("prefix", item.get("prefix").toString());
			else
				value.put("prefix", "");
		
			// Type has no default, so an entry without a type throws here.
			value.put("type", item.get("type").toString());
			key = new java.util.ArrayList<Object>(2);
			key.add(document.get("name"));
			key.add(item.get("id"));
			emitter.emit(key, value);
		}
		BusDatabase.endView(parent.database, "LinenumbersByProtocolView");
	}

}
