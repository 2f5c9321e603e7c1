/*
 * Reads version 11 records with the same destination and id/suffix layout as version 10. The
 * destination comes from bytes 8 and 9, the id from unsigned byte 5 and the suffix from bytes 6
 * and 7. It does not override parseNextStop, so next-stop handling is whatever SuffixBusParser
 * provides.
 */
package de.belsanex.busaccess.api.scanner.protocol;

import de.belsanex.busaccess.api.scanner.exception.InvalidRecordException;
import de.belsanex.busaccess.api.scanner.exception.MissingDataException;
import de.belsanex.busaccess.api.scanner.bytes.ByteUtils;
import de.belsanex.busaccess.api.scanner.mapper.BusDataMapper;
import de.belsanex.busaccess.api.scanner.parser.SuffixBusParser;

import java.util.Arrays;

public class ProtocolV11Parser extends SuffixBusParser {

    ProtocolV11Parser(final BusDataMapper busDataMapper) {
        super(busDataMapper);
    }

    @Override
    public String parseDestination(final byte[] advertisedData)
            throws MissingDataException, InvalidRecordException {

        if (advertisedData.length < 10) {
            throw new InvalidRecordException("Invalid array " + Arrays.toString(advertisedData));
        }

        // Needs 10 bytes; the destination number goes to the mapper as decimal text.
        int destinationUid = ByteUtils.getIntegerAtRange(advertisedData, 8, 2);

        return getBusDataMapper().getDestination(Integer.valueOf(destinationUid).toString());
    }

    @Override
    protected String[] parseIdAndSuffix(final byte[] advertisedData)
            throws InvalidRecordException {

        // Bytes 5 to 7 are read, so 8 is the minimum length.
        if (advertisedData.length < 8) {
            throw new InvalidRecordException("Invalid array " + Arrays.toString(advertisedData));
        }

        String id = "";
        String suffix = "";

        try {
            // Byte 5 is masked to 0 to 255, e.g. 0x80 gives "128" rather than a negative id.
            int driverId = advertisedData[5] & 0xFF;
            id = Integer.valueOf(driverId).toString();

            suffix = Integer.valueOf(ByteUtils.getIntegerAtRange(advertisedData, 6, 2)).toString();
        } catch (NumberFormatException e) {
            throw new InvalidRecordException("Invalid array " + Arrays.toString(advertisedData));
        }

        return new String[]{id, suffix};
    }

    @Override
    protected String getProtocolVersionString() {
        return "EVAG";
    }

    @Override
    protected int getProtocolVersion() {
        return 11;
    }

}
