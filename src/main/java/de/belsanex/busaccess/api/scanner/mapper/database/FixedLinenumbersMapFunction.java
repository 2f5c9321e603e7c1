package de.belsanex.busaccess.api.scanner.mapper.database;

import com.couchbase.lite.Emitter;
import com.couchbase.lite.Mapper;

import java.util.Map;

/**
 * Map function that indexes only documents whose "type" is exactly "fixed_lines"; all other
 * documents emit nothing.
 */
class FixedLinenumbersMapFunction implements Mapper
{
	final BusDatabase database;
	
	FixedLinenumbersMapFunction(BusDatabase database)
	{
		this.database = database;
	}

	@Override
	public void map(Map<String, Object> document, Emitter emitter) {
		Object typeValue = document.get("type");
		String type = typeValue != null ? typeValue.toString() : null;
		// check if document is a linenumberlist document
		if (type != null && type.equals("fixed_lines"))
		{
			// Emits on the indexer's thread, before map returns.
			new FixedLinenumbersEmitter(this, document, emitter).run();
		}
	}

}
