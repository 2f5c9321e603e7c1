/*
 * Parses advertising records built by BusStandIn after syncing matching bus data. The tests cover
 * the three layouts (protocol 2, suffix and line code), an unknown destination, an unsupported
 * version and two malformed records.
 */
package de.belsanex.busaccess.api.scanner.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.belsanex.busaccess.api.scanner.BusData;
import de.belsanex.busaccess.api.scanner.BusStandIn;
import de.belsanex.busaccess.api.scanner.beans.Bus;
import de.belsanex.busaccess.api.scanner.exception.InvalidAdvertisingException;
import de.belsanex.busaccess.api.scanner.exception.InvalidRecordException;
import de.belsanex.busaccess.api.scanner.exception.UnsupportedVersionException;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each protocol family read from a bus's advertising record, names from the bus data.
 */
@RunWith(RobolectricTestRunner.class)
public class BusRecordParserTest {

	private final BusRecordParser parser = new BusRecordParser();

	@Test
	public void readsNumericIdSuffixAndLineCodeRecords() throws Exception {
		// Flags 0x2 is boarding help only, 0x1 stop request only and 0x3 both. The line-code bus's
		// next-stop id makes its bytes end in 0x04 0xD2.
		BusStandIn numericId = new BusStandIn(2, "300", "10", null, 0x2);
		BusStandIn suffix = new BusStandIn(11, "1:24", "7", null, 0x1);
		BusStandIn lineCode = new BusStandIn(8, "4124", "17_1", "00000000000004d2_1", 0x3);
		// All three are synced before parsing, so the names come from their documents.
		BusData.sync(numericId, suffix, lineCode);

		Bus bus = parser.parse(numericId.getScanRecord());
		assertEquals("SB30", bus.getShortLineNumber());
		assertEquals("Hauptbahnhof", bus.getDestination());
		assertFalse(bus.isStopRequestServiceAvailable());
		assertTrue(bus.isBoardingHelpRequestServiceAvailable());
		assertEquals(2, bus.getProtocolVersion());

		bus = parser.parse(suffix.getScanRecord());
		assertEquals("SB24", bus.getShortLineNumber());
		assertEquals("Rathaus", bus.getDestination());
		assertTrue(bus.isStopRequestServiceAvailable());
		assertFalse(bus.isBoardingHelpRequestServiceAvailable());

		bus = parser.parse(lineCode.getScanRecord());
		assertEquals("E24", bus.getShortLineNumber());
		assertEquals("Zoo", bus.getDestination());
		assertEquals("Oper", bus.getNextStop());
		assertEquals(8, bus.getProtocolVersion());
	}

	@Test
	public void aLineWithoutPrefixIsItsSuffixAndAnUnknownDestinationStaysNull() throws Exception {
		BusData.sync(new BusStandIn(11, "2:5", "7", null, 0));

		// Only destination 7 was synced, so destination 8 finds no name. The line "2:5", which has
		// no prefix, reads as "5".
		Bus bus = parser.parse(new BusStandIn(11, "2:5", "8", null, 0).getScanRecord());

		assertEquals("5", bus.getShortLineNumber());
		assertNull(bus.getDestination());
	}

	@Test(expected = UnsupportedVersionException.class)
	public void rejectsAnUnknownProtocolVersion() throws Exception {
		// Version 12 is built with the suffix layout, so the record is well formed apart from its
		// version.
		parser.parse(new BusStandIn(12, "1:24", "7", null, 0).getScanRecord());
	}

	@Test(expected = InvalidRecordException.class)
	public void rejectsAVersion10RecordCutBeforeTheNextStop() throws Exception {
		byte[] record = new BusStandIn(10, "1:24", "7", "5", 0).getScanRecord();
		// Declares 10 data bytes after the type byte instead of 14. Zeroing from index 16 then
		// clears data bytes 10 to 13, the next stop.
		record[4] = 11;
		Arrays.fill(record, 16, record.length, (byte) 0);
		parser.parse(record);
	}

	@Test(expected = InvalidAdvertisingException.class)
	public void rejectsARecordLengthAbove0x7F() throws Exception {
		byte[] record = new BusStandIn(2, "300", "10", null, 0).getScanRecord();
		// The first AD structure's length byte becomes 128.
		record[0] = (byte) 0x80;
		parser.parse(record);
	}
}
