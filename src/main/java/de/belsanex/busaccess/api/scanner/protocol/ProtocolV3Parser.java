/*
 * Version 3 parser that takes all record reading from SuffixBusParser and only supplies its
 * version number and version string, the same string version 10 returns.
 */
package de.belsanex.busaccess.api.scanner.protocol;

import de.belsanex.busaccess.api.scanner.mapper.BusDataMapper;
import de.belsanex.busaccess.api.scanner.parser.SuffixBusParser;

public class ProtocolV3Parser extends SuffixBusParser {

    ProtocolV3Parser(final BusDataMapper busDataMapper) {
        super(busDataMapper);
    }

    @Override
    protected int getProtocolVersion() {
        return 3;
    }

    @Override
    protected String getProtocolVersionString() {
        return "BRS";
    }


}
