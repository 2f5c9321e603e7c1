package de.belsanex.busaccess.api.scanner.mapper.database;

import com.couchbase.lite.Emitter;
import com.couchbase.lite.Mapper;

import java.util.Map;

/**
 * Map function that indexes only documents whose "type" is exactly "transportation_company_list";
 * all other documents emit nothing.
 */
class TransportationCompanyMapFunction implements Mapper
{
	final BusDatabase database;
	
	TransportationCompanyMapFunction(BusDatabase database)
	{
		this.database = database;
	}

	@Override
	public void map(Map<String, Object> document, Emitter emitter) {
		Object typeValue = document.get("type");
		String type = typeValue != null ? typeValue.toString() : null;
		// check if document is a transportation_company_list document
		if (type != null && type.equals("transportation_company_list"))
		{
			// Emits on the indexer's thread, before map returns.
			new TransportationCompanyEmitter(this, document, emitter).run();
		}
	}

}
