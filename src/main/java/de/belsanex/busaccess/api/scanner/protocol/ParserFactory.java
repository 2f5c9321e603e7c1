/*
 * Maps a protocol version from 2 to 11 to a new parser instance, each given its own fresh mapper.
 * Any other version throws UnsupportedVersionException; for example, 12 gives the message 'Version
 * 12 not exist.'.
 */
package de.belsanex.busaccess.api.scanner.protocol;

import de.belsanex.busaccess.api.scanner.exception.UnsupportedVersionException;
import de.belsanex.busaccess.api.scanner.mapper.BusDataMapper;
import de.belsanex.busaccess.api.scanner.mapper.ProviderBusDataMapper;
import de.belsanex.busaccess.api.scanner.parser.BaseBusParser;

class ParserFactory {

    BaseBusParser createParser(final int protocolVersion)
            throws UnsupportedVersionException {

        // No caching happens here, because BusRecordParser keeps one parser per version, so this
        // runs once per version per BusRecordParser.
        switch (protocolVersion) {

            case 2:
                return new ProtocolV2Parser(new BusDataMapper());

            case 3:
                return new ProtocolV3Parser(new BusDataMapper());

            case 4:
                return new ProtocolV4Parser(new BusDataMapper());

            case 5:
                return new EvagParser(new BusDataMapper());

            case 6:
                return new VestischeParser(new BusDataMapper());

            case 7:
                return new OsParser(new BusDataMapper());

            // Version 8 is the only one whose parser gets a ProviderBusDataMapper instead of a
            // BusDataMapper.
            case 8:
                return new LineCodeParser(new ProviderBusDataMapper());

            case 9:
                return new MvgParser(new BusDataMapper());

            case 10:
                return new ProtocolV10Parser(new BusDataMapper());

            case 11:
                return new ProtocolV11Parser(new BusDataMapper());

            default:
                throw new UnsupportedVersionException(
                        String.format("Version %d not exist.", protocolVersion));
        }
    }
}
