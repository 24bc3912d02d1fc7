/*
 * Native context that exposes a single function, "MyFun". It registers with the AIR activity
 * wrapper for activity results and state changes and relays both to MyFun's static hooks.
 * Registration happens in the constructor and is undone in dispose.
 */
package com.ixlaren;

import android.content.Intent;
import android.content.res.Configuration;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.LifeCycle;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class XANEContext extends FREContext implements LifeCycle
{
    private AndroidActivityWrapper activityWrapper = AndroidActivityWrapper.GetAndroidActivityWrapper();
     
    public XANEContext()
    {
        activityWrapper.addActivityResultListener(this);
        activityWrapper.addActivityStateChangeListner(this);
    }
     
    @Override
    public void dispose()
    {
        // The null check makes a second dispose call do nothing.
        if (activityWrapper != null) {
            activityWrapper.removeActivityResultListener(this);
            activityWrapper.removeActivityStateChangeListner(this);
             
            activityWrapper = null;
        }
    }
 
    @Override
    public Map<String, FREFunction> getFunctions()
    {
        Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
         
        // A new map and a new MyFun are built on every call; MyFun keeps its state in static
        // fields, so all instances share it.
        functions.put("MyFun", new MyFun());
         
        return functions;
    }
     
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        MyFun.activityResult(requestCode, resultCode, data);
    }

	@Override
	public void onActivityStateChanged(AndroidActivityWrapper.ActivityState newState)
	{
		// Only the six listed states are forwarded, and any other state is ignored.
		switch (newState)
		{
		case STARTED:
		case RESTARTED:
		case RESUMED:
		case PAUSED:
		case STOPPED:
		case DESTROYED:
			MyFun.activityStateChanged(newState);
			break;
		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		
	}


}
