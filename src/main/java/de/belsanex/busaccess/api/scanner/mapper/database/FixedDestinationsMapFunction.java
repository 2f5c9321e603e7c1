package de.belsanex.busaccess.api.scanner.mapper.database;

import com.couchbase.lite.Emitter;
import com.couchbase.lite.Mapper;

import java.util.Map;

/**
 * Map function that indexes only documents whose "type" is exactly "fixed_destinations"; all other
 * documents emit nothing.
 */
class FixedDestinationsMapFunction implements Mapper
{
	final BusDatabase database;
	
	FixedDestinationsMapFunction(BusDatabase database)
	{
		this.database = database;
	}

	@Override
	public void map(Map<String, Object> document, Emitter emitter) {
		Object typeValue = document.get("type");
		String type = typeValue != null ? typeValue.toString() : null;
		// check if document is a destinationlist document
		if (type != null && type.equals("fixed_destinations"))
		{
			// Emits on the indexer's thread, before map returns.
			new FixedDestinationsEmitter(this, document, emitter).run();
		}
	}
}
