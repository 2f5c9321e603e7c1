/*
 * Reads version 4 records, where the line and destination are digit text rather than binary
 * numbers. The line comes from the four characters at bytes 5 to 8, turned into a short line
 * designation by prefix rules. The destination comes from the three digits at bytes 9 to 11,
 * looked up through the BusDataMapper, and the service flag from byte 4. parseIdAndSuffix only
 * checks the length and returns null.
 */
package de.belsanex.busaccess.api.scanner.protocol;

import de.belsanex.busaccess.api.scanner.exception.InvalidRecordException;
import de.belsanex.busaccess.api.scanner.mapper.BusDataMapper;
import de.belsanex.busaccess.api.scanner.parser.SuffixBusParser;

import java.util.Arrays;

public class ProtocolV4Parser extends SuffixBusParser {

    ProtocolV4Parser(final BusDataMapper busDataMapper) {
        super(busDataMapper);
    }

    /**
     * Rules are tried top to bottom and the first match wins: prefixes 23 to 28 and 290, 291, 292,
     * 298 come first, then four-character codes by their first two digits, then a leading 0, then
     * the exact code 2933. Anything else returns null, as does a null array.
     */
    private String getShortLineNumberFromCode(byte[] bytes)
    {
        String lineCode = null;

        if (bytes != null)
        {
            lineCode = new String(bytes);

            if (lineCode.startsWith("23"))
            {
                return "D";
            }
            if (lineCode.startsWith("24"))
            {
                return "R";
            }
            if (lineCode.startsWith("25"))
            {
                return "C";
            }
            if (lineCode.startsWith("26"))
            {
                return "T";
            }
            if (lineCode.startsWith("27"))
            {
                return "N";
            }
            if (lineCode.startsWith("28"))
            {
                return "I";
            }
            if (lineCode.startsWith("290"))
            {
                return "Schulkinder Symbol";
            }
            if (lineCode.startsWith("291"))
            {
                return "E";
            }
            if (lineCode.startsWith("292"))
            {
                return "S";
            }
            if (lineCode.startsWith("298"))
            {
                return "F";
            }
            if (lineCode.length() == 4)
            {
                // For prefixes 41 to 49 the last two characters are the line, e.g. "4112" gives
                // "E12" and "4907" gives "07".
                String first2 = lineCode.substring(0, 2);
                String shortLine = lineCode.substring(2);

                if (first2.equals("41")) {
                    return "E" + shortLine;
                }

                if (first2.equals("42")) {
                    return "S" + shortLine;
                }

                if (first2.equals("43")) {
                    return "D" + shortLine;
                }

                if (first2.equals("44")) {
                    return "R" + shortLine;
                }

                if (first2.equals("45")) {
                    return "C" + shortLine;
                }

                if (first2.equals("46")) {
                    return "T" + shortLine;
                }

                if (first2.equals("47")) {
                    return "N" + shortLine;
                }

                if (first2.equals("48")) {
                    return "F" + shortLine;
                }

                if (first2.equals("49")) {
                    return shortLine;
                }

                // For prefixes 61 to 69 only the last character is kept, e.g. "6105" gives "E5".
                first2 = lineCode.substring(0, 2);
                shortLine = lineCode.substring(3);

                if (first2.equals("61")) {
                    return "E" + shortLine;
                }

                if (first2.equals("62")) {
                    return "S" + shortLine;
                }

                if (first2.equals("63")) {
                    return "D" + shortLine;
                }

                if (first2.equals("64")) {
                    return "R" + shortLine;
                }

                if (first2.equals("65")) {
                    return "C" + shortLine;
                }

                if (first2.equals("66")) {
                    return "T" + shortLine;
                }

                if (first2.equals("67")) {
                    return "N" + shortLine;
                }

                if (first2.equals("68")) {
                    return "F" + shortLine;
                }

                if (first2.equals("69")) {
                    return shortLine;
                }
            }
            if (lineCode.startsWith("0")) // Führt vor Linienangabe "0"
            {
                // Drops the leading 0 and keeps the next three characters, e.g. "0123" gives
                // "123"; a four-character code starting with 0 reaches here because its prefix
                // matches none of the earlier rules.
                return lineCode.substring(1, 4);
            }

            if (lineCode.equals("2933")) // Zeigt die Kennzeichnungen für Dienst/Betrieb
            {
                // "2933" gets here because neither its prefix 293 nor its first two digits 29
                // match an earlier rule.
                return "Dienstfahrt";
            }
        }

        // unknown codes yield no line number
        return null;
    }

    @Override
    public String parseShortLineNumber(final byte[] advertisedData)
            throws InvalidRecordException {

        if (advertisedData.length < 10) {
            throw new InvalidRecordException("Invalid array " + Arrays.toString(advertisedData));
        }

        // copyOfRange's end index is exclusive, so this takes bytes 5, 6, 7 and 8.
        byte[] lineCodeBytes = Arrays.copyOfRange(advertisedData, 5, 9);

        return getShortLineNumberFromCode(lineCodeBytes);
    }

    @Override
    protected String[] parseIdAndSuffix(final byte[] advertisedData)
            throws InvalidRecordException {

        if (advertisedData.length < 10) {
            throw new InvalidRecordException("Invalid array " + Arrays.toString(advertisedData));
        }

        // Reads nothing; callers receive null for id and suffix once the record has at least 10
        // bytes.
        return null;
    }

    @Override
    protected String getProtocolVersionString() {
        return "VKU";
    }

    @Override
    protected int getProtocolVersion() {
        return 4;
    }

    @Override
    public String parseDestination(final byte[] advertisedData)
            throws InvalidRecordException {

        if (advertisedData.length < 13) {
            throw new InvalidRecordException("Invalid array " + Arrays.toString(advertisedData));
        }

        // Takes bytes 9, 10 and 11 as three digit characters; parsing and reprinting drops leading
        // zeros, e.g. "007" is looked up as "7".
        byte[] destinationUidArray = Arrays.copyOfRange(advertisedData, 9, 12);

        try {
            String destinationUid = new String(destinationUidArray);

            return getBusDataMapper().getDestination(Integer.valueOf(destinationUid).toString());
        } catch (Throwable e) {
            throw new InvalidRecordException("Invalid array " + Arrays.toString(advertisedData));
        }
    }

    @Override
    protected int getServiceFlag(final byte[] advertisedData)
            throws InvalidRecordException {

        if (advertisedData.length < 5) {
            throw new InvalidRecordException("Invalid array " + Arrays.toString(advertisedData));
        }

        // Byte 4 read unsigned, so the flag ranges from 0 to 255.
        return advertisedData[4] & 0xFF;
    }

}
