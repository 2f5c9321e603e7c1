/*
 * Turns raw advertised bytes into a Bus in three steps. It extracts the bus advertising record
 * through AdvertisingRecordParser, reads the protocol version from the record payload, then hands
 * the record to a version-specific parser. Parsers come from ParserFactory on first use and are
 * cached per version, so each BusRecordParser instance builds at most one parser per version.
 */
package de.belsanex.busaccess.api.scanner.protocol;

import android.util.Log;
import android.util.SparseArray;

import de.belsanex.busaccess.api.scanner.beans.Bus;
import de.belsanex.busaccess.api.scanner.beans.BusAdvertisingRecord;
import de.belsanex.busaccess.api.scanner.exception.InvalidAdvertisingException;
import de.belsanex.busaccess.api.scanner.exception.InvalidRecordException;
import de.belsanex.busaccess.api.scanner.exception.UnsupportedVersionException;
import de.belsanex.busaccess.api.scanner.bytes.ByteUtils;
import de.belsanex.busaccess.api.scanner.parser.BaseBusParser;

import java.util.Arrays;

public class BusRecordParser {

    public static final int[] primaryMarker = { 0x79, 0x7D };
    private static final int[] secondaryMarker = { 0x78, 0x7D };

    private final SparseArray<BaseBusParser> parserCache = new SparseArray<BaseBusParser>();
    private final ParserFactory parserFactory = new ParserFactory();

    public Bus parse(final byte[] advertisedData) throws InvalidRecordException, UnsupportedVersionException, InvalidAdvertisingException {
        AdvertisingRecordParser arp = new AdvertisingRecordParser();
        BusAdvertisingRecord ar = arp.getBusAdvertisingRecord(advertisedData);

        // An advertisement without a bus record yields null rather than an exception.
        if (ar == null) return null;

        int version = parseProtocolVersion(ar.getData());

        BaseBusParser parser = null;
        parser = parserCache.get(version);
        // On a cache miss the factory either builds a parser, which is kept for later calls, or
        // throws UnsupportedVersionException, in which case nothing is cached.
        if (parser == null) {
            parser = parserFactory.createParser(version);
            parserCache.put(version, parser);
        }

        return parser.parse(ar);
    }

    private int parseProtocolVersion(final byte[] advertisedData) throws InvalidRecordException {
        // records without a version marker use protocol version 2
        int protocolVersion = 2;

        Log.v("API-PARSER", String.format("record:%s nex:%d", Arrays.toString(advertisedData), primaryMarker[0]));

        if (advertisedData.length < 2) {
            throw new InvalidRecordException("Invalid array " + Arrays.toString(advertisedData));
        }

        // Masking with 0xFF turns the signed bytes into 0 to 255 before comparing with the marker
        // values.
        int a = advertisedData[0] & 0xFF;
        int b = advertisedData[1] & 0xFF;
        Log.v("API-PARSER", String.format("record:%s a:%d b:%d nex:%d", Arrays.toString(advertisedData), a, b, primaryMarker[0]));
        // The first byte may match either marker's first value; the second must be 0x7D, the value
        // both markers share.
        if ((a == secondaryMarker[0] || a == primaryMarker[0]) && b == secondaryMarker[1]) {
            // bus data advertising contains at least a marker and 16 bit for the version
            if (advertisedData.length < 4) {
                throw new InvalidRecordException("Invalid array " + Arrays.toString(advertisedData));
            }
            protocolVersion = ByteUtils.getWord(advertisedData, 2);
        }


        Log.i("API-PARSER", "Bus protocol version: " + protocolVersion);

        return protocolVersion;
    }

}
