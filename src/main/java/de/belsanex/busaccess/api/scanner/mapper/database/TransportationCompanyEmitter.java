/*
 * Emits one row for each entry of a transportation_company_list document. The key is the entry's
 * tc_id alone, without the document name, and the value is company_name. The rows are wrapped in
 * BusDatabase.beginView and endView calls for TransportationCompanyView.
 * TransportationCompanyMapFunction runs it inline from map.
 */
package de.belsanex.busaccess.api.scanner.mapper.database;

import com.couchbase.lite.Emitter;

import java.util.Map;

class TransportationCompanyEmitter implements Runnable {
	final TransportationCompanyMapFunction parent;
	final Map document;
	final Emitter emitter;
	
	TransportationCompanyEmitter(TransportationCompanyMapFunction parent, Map document, Emitter emitter) {
		this.parent = parent;
		this.document = document;
		this.emitter = emitter;
	}
	
	@Override
	public void run() {
		BusDatabase.beginView(parent.database, "TransportationCompanyView");
		java.util.ArrayList<Map<String, Object>> data = (java.util.ArrayList<Map<String, Object>>)document.get("data");
		Map<String, Object> item = null;
		for (int i = 0; i < data.size(); i++)
		{
			item = data.get(i);
			emitter.emit(item.get("tc_id"), item.get("company_name"));
		}
		BusDatabase.endView(parent.database, "TransportationCompanyView");
	}

}
