/*
 * Stand-in for the Adobe AIR runtime's AndroidActivityWrapper (no registry serves AIR): the one wrapper of
 * the AIR activity. It keeps its listeners, and the host fires activity results and state changes to them.
 */
package com.adobe.air;

import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AndroidActivityWrapper
{
	public enum ActivityState
	{
		STARTED, RESTARTED, RESUMED, PAUSED, STOPPED, DESTROYED
	}

	private static final AndroidActivityWrapper instance = new AndroidActivityWrapper();

	private final List<LifeCycle> resultListeners = new CopyOnWriteArrayList<LifeCycle>();
	private final List<LifeCycle> stateListeners = new CopyOnWriteArrayList<LifeCycle>();

	public static AndroidActivityWrapper GetAndroidActivityWrapper()
	{
		return instance;
	}

	public void addActivityResultListener(LifeCycle listener)
	{
		resultListeners.add(listener);
	}

	public void removeActivityResultListener(LifeCycle listener)
	{
		resultListeners.remove(listener);
	}

	public void addActivityStateChangeListner(LifeCycle listener)
	{
		stateListeners.add(listener);
	}

	public void removeActivityStateChangeListner(LifeCycle listener)
	{
		stateListeners.remove(listener);
	}

	/**
	 * Host side: the activity got a result. Returns how many listeners were told.
	 */
	public int fireActivityResult(int requestCode, int resultCode, Intent data)
	{
		for (LifeCycle listener : resultListeners)
		{
			listener.onActivityResult(requestCode, resultCode, data);
		}
		return resultListeners.size();
	}

	/**
	 * Host side: the activity's state changed. Returns how many listeners were told.
	 */
	public int fireActivityStateChanged(ActivityState state)
	{
		for (LifeCycle listener : stateListeners)
		{
			listener.onActivityStateChanged(state);
		}
		return stateListeners.size();
	}
}
