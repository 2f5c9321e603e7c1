/*
 * Static helpers that read values from raw byte arrays: a two-byte big-endian word, a
 * little-endian unsigned integer of any width, and a string built from a byte range with one
 * character per byte.
 */
package de.belsanex.busaccess.api.scanner.bytes;

import java.util.Arrays;

public class ByteUtils
{

	public ByteUtils()
	{
		super();
	}

	/**
	 * Reads big-endian, high byte first: bytes 0x12, 0x34 at offset give 0x1234.
	 */
	public static int getWord(byte[] data, int offset)
	{
		int result = 0;

		result += ((data[offset] & 0xff) << (1 * 8)) & 0xff00;
		result += ((data[offset + 1] & 0xff) << (0 * 8)) & 0xff;

		return result;
	}

	/**
	 * The start index is inclusive and the end index is exclusive.
	 */
	public static String getStringFromAsciiBytes(byte[] data, int start, int end)
	{
		String result = "";
		byte[] valueBytes = Arrays.copyOfRange(data, start, end);
		for (byte possibleChar : valueBytes)
		{
			result = result + (char) possibleChar;
		}

		return result;
	}

	/**
	 * Reads little-endian, lowest byte first: bytes 0x34, 0x12 with width 2 give 0x1234.
	 */
	public static int getIntegerAtRange(byte[] data, int startIndex, int width)
	{
		int result = 0;

		byte[] valueBytes = Arrays.copyOfRange(data, startIndex, startIndex + width);
		int shift = 0;
		for (int i = 0; i < valueBytes.length; i++)
		{
			int shiftValue = 8 * shift;
			result += (valueBytes[i] & 0xff) << shiftValue;
			shift++;
		}

		return result;
	}
}
