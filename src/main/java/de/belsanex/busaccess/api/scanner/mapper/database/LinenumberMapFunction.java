package de.belsanex.busaccess.api.scanner.mapper.database;

import com.couchbase.lite.Emitter;
import com.couchbase.lite.Mapper;

import java.util.Map;

/**
 * Map function that indexes only documents whose "type" is exactly "linenumber" (case-sensitive);
 * documents without a type are ignored.
 */
class LinenumberMapFunction implements Mapper
{
	final BusDatabase database;
	
	LinenumberMapFunction(BusDatabase database)
	{
		this.database = database;
	}

	@Override
	public void map(Map<String, Object> document, Emitter emitter) {
		Object typeValue = document.get("type");
		String type = typeValue != null ? typeValue.toString() : null;
		// check if document is a linenumber document
		if (type != null && type.equals("linenumber"))
		{
			// Emits on the indexer's thread, before map returns.
			new LinenumberEmitter(this, document, emitter).run();
		}
	}
}
