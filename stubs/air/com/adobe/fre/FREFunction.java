/*
 * Stand-in for the Adobe AIR runtime's FREFunction (no registry serves AIR): a function that ActionScript
 * calls through an extension context.
 */
package com.adobe.fre;

public interface FREFunction
{
	FREObject call(FREContext context, FREObject[] args);
}
