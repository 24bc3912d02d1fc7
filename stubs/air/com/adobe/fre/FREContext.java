/*
 * Stand-in for the Adobe AIR runtime's FREContext (no registry serves AIR): one extension context. The
 * host sets the activity that getActivity() gives and receives the status events that the extension
 * dispatches to ActionScript.
 */
package com.adobe.fre;

import android.app.Activity;

import java.util.Map;
import java.util.function.BiConsumer;

public abstract class FREContext
{
	private Activity activity;
	private BiConsumer<String, String> statusEventReceiver;

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	public Activity getActivity()
	{
		return activity;
	}

	public void dispatchStatusEventAsync(String code, String level)
	{
		if (statusEventReceiver != null)
		{
			statusEventReceiver.accept(code, level);
		}
	}

	/**
	 * Host side: the activity the application runs in.
	 */
	public void setActivity(Activity activity)
	{
		this.activity = activity;
	}

	/**
	 * Host side: where status events go (ActionScript's StatusEvent listeners).
	 */
	public void setStatusEventReceiver(BiConsumer<String, String> receiver)
	{
		this.statusEventReceiver = receiver;
	}
}
