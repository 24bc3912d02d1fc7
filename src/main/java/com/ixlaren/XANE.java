/*
 * Extension entry point: createContext returns a new XANEContext whatever the context type, and
 * dispose and initialize do nothing.
 */
package com.ixlaren;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class XANE  implements FREExtension
{
	@Override 
	public FREContext createContext(String contextType)
	{
		return new XANEContext(); 
	}
	
	@Override
	public void dispose()
	{
		
	}

	@Override
	public void initialize()
	{

	}
	
}
