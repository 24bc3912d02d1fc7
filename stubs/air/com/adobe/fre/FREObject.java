/*
 * Stand-in for the Adobe AIR runtime's FREObject (no registry serves AIR): an ActionScript value handed to
 * or returned from a native function. It holds a String or an Integer; getAsInt() of anything that is not
 * an int throws, as the runtime does.
 */
package com.adobe.fre;

public class FREObject
{
	private final Object value;

	private FREObject(Object value)
	{
		this.value = value;
	}

	public static FREObject newObject(String value)
	{
		return new FREObject(value);
	}

	public static FREObject newObject(int value)
	{
		return new FREObject(value);
	}

	public String getAsString()
	{
		return String.valueOf(value);
	}

	public int getAsInt()
	{
		if (!(value instanceof Integer))
		{
			throw new IllegalStateException("not an int: " + value);
		}
		return (Integer) value;
	}
}
