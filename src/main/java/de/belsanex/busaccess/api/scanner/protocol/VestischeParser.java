/*
 * Binds protocol version 6, named "VESTISCHE", to the parsing inherited from SuffixBusParser,
 * adding only these version values and the mapper.
 */
package de.belsanex.busaccess.api.scanner.protocol;

import de.belsanex.busaccess.api.scanner.mapper.BusDataMapper;
import de.belsanex.busaccess.api.scanner.parser.SuffixBusParser;

public class VestischeParser
extends SuffixBusParser {

	VestischeParser( BusDataMapper busDataMapper ) {
		super( busDataMapper );
	}

	@Override
	protected String getProtocolVersionString() {
		return "VESTISCHE";
	}

	@Override
	protected int getProtocolVersion() {
		return 6;
	}
}
