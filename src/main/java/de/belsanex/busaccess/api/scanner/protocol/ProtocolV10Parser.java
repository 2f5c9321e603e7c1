/*
 * Reads version 10 records on top of SuffixBusParser. The destination, the id with its suffix, and
 * the next stop each come from fixed byte positions, and the numbers found there are looked up as
 * decimal strings through the BusDataMapper. Each reading method checks the payload length first,
 * so short records raise InvalidRecordException instead of an index error.
 */
package de.belsanex.busaccess.api.scanner.protocol;

import de.belsanex.busaccess.api.scanner.exception.InvalidRecordException;
import de.belsanex.busaccess.api.scanner.exception.MissingDataException;
import de.belsanex.busaccess.api.scanner.bytes.ByteUtils;
import de.belsanex.busaccess.api.scanner.mapper.BusDataMapper;
import de.belsanex.busaccess.api.scanner.parser.SuffixBusParser;

import java.util.Arrays;

public class ProtocolV10Parser extends SuffixBusParser {

    ProtocolV10Parser(final BusDataMapper busDataMapper) {
        super(busDataMapper);
    }

    @Override
    public String parseDestination(final byte[] advertisedData)
            throws MissingDataException, InvalidRecordException {

        if (advertisedData.length < 10) {
            throw new InvalidRecordException("Invalid array " + Arrays.toString(advertisedData));
        }

        // Bytes 8 and 9 hold the destination number, so at least 10 bytes are needed; the number
        // is passed to the mapper as its decimal text.
        int destinationUid = ByteUtils.getIntegerAtRange(advertisedData, 8, 2);

        return getBusDataMapper().getDestination(Integer.valueOf(destinationUid).toString());
    }

    @Override
    protected String[] parseIdAndSuffix(final byte[] advertisedData)
            throws InvalidRecordException {

        if (advertisedData.length < 8) {
            throw new InvalidRecordException("Invalid array " + Arrays.toString(advertisedData));
        }

        String id = "";
        String suffix = "";

        try {
            // Byte 5 read unsigned gives the id, e.g. 0xFF becomes "255"; bytes 6 and 7 give the
            // suffix, hence the 8-byte minimum.
            int driverId = advertisedData[5] & 0xFF;
            id = Integer.valueOf(driverId).toString();

            suffix = Integer.valueOf(ByteUtils.getIntegerAtRange(advertisedData, 6, 2)).toString();
        } catch (NumberFormatException e) {
            throw new InvalidRecordException("Invalid array " + Arrays.toString(advertisedData));
        }

        return new String[]{id, suffix};
    }

    @Override
    public String parseNextStop(final byte[] advertisedData)
            throws MissingDataException, InvalidRecordException {

        // Index 13 is the last byte read, so 14 bytes are the minimum.
        if (advertisedData.length < 14) {
            throw new InvalidRecordException("Invalid array " + Arrays.toString(advertisedData));
        }

        // Bytes 10 to 13 form the next-stop number looked up in the mapper.
        int nextStationUid = ByteUtils.getIntegerAtRange(advertisedData, 10, 4);

        return getBusDataMapper().getNextStop(Integer.valueOf(nextStationUid).toString());
    }

    @Override
    protected String getProtocolVersionString() {
        return "BRS";
    }

    @Override
    protected int getProtocolVersion() {
        return 10;
    }

}
