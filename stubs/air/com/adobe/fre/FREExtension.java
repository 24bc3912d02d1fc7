/*
 * Stand-in for the Adobe AIR runtime's FREExtension (no registry serves AIR): the type that AIR loads as a
 * native extension's start. Only the members this project calls.
 */
package com.adobe.fre;

public interface FREExtension
{
	void initialize();

	FREContext createContext(String contextType);

	void dispose();
}
