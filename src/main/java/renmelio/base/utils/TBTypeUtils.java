/*
 * Parses decimal strings into a byte, int or short, and returns the caller's default whenever
 * parsing throws NumberFormatException.
 */
package renmelio.base.utils;

public class TBTypeUtils
{
	public static byte stringToByte(String strValue, byte defaultByte)
	{
		byte byValue = defaultByte;
		try
		{
			// Null and out-of-range text such as 200 also throw NumberFormatException here, so
			// they yield the default.
			byValue = Byte.valueOf(strValue);
		}
		catch (NumberFormatException e)
		{
		}
		return byValue;
	}

	public static int stringToInteger(String strValue, int defaultByte)
	{
		int byValue = defaultByte;
		try
		{
			byValue = Integer.valueOf(strValue);
		}
		catch (NumberFormatException e)
		{
		}
		return byValue;
	}
	
	public static short stringToShort(String strValue, short defaultByte)
	{
		short byValue = defaultByte;
		try
		{
			byValue = Short.valueOf(strValue);
		}
		catch (NumberFormatException e)
		{
		}
		return byValue;
	}

}
