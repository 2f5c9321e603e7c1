/*
 * The tag becomes the first part of every mapper lookup key, and the version is stored on each
 * parsed Bus; only this package can construct the parser.
 */
package de.belsanex.busaccess.api.scanner.protocol;

import de.belsanex.busaccess.api.scanner.mapper.BusDataMapper;
import de.belsanex.busaccess.api.scanner.parser.SuffixBusParser;

/**
 * Uses the suffix parsing of SuffixBusParser unchanged, tagged "EVAG" with protocol version 5.
 */
public class EvagParser
extends SuffixBusParser {

	EvagParser( BusDataMapper busDataMapper ) {
		super( busDataMapper );
	}

	@Override
	protected String getProtocolVersionString() {
		return "EVAG";
	}

	@Override
	protected int getProtocolVersion() {
		return 5;
	}
}
