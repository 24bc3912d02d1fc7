/*
 * Bridges the ActionScript side to the native SDK. call stores the FREContext in a static field
 * and forwards the argument array to SDK.get().call along with a shared Handler. Results come back
 * as Handler messages whose bundle carries either a "back" or a "log" string, and the handler
 * turns each into a status event on the stored context. The static activityResult and
 * activityStateChanged hooks, fed by XANEContext, pass Android lifecycle events to the SDK
 * singleton using the same stored context.
 */
package com.ixlaren;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class MyFun implements FREFunction
{
	@SuppressWarnings("deprecation")
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		// This is kept static so the handler, the lifecycle hooks and logT can reach the context.
		// Lifecycle changes before the first call are not forwarded.
		mcontext = context;
		// Stays null when SDK.call returns null, for example after "report" or an unknown command,
		// or when the forwarding throws.
		FREObject result = null;
		try
		{
			result = SDK.get().call(mcontext.getActivity(), args, handler);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// On a failure the stack trace is printed and a short toast is shown before null is
			// returned.
			logT("Error:");
		}

		return result;
	}

	/**
	 * The no-argument constructor binds the Handler to the Looper of the thread that initializes
	 * this class.
	 */
	static Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			Bundle bundle = msg.getData();
			String backData = bundle.getString("back");

			// "back" takes priority, so a message carrying both keys only dispatches the back
			// event, and one with neither key is dropped.
			if (!TextUtils.isEmpty(backData))
			{
				back(backData);
				return;
			}
			String logText = bundle.getString("log");
			if (!TextUtils.isEmpty(logText))
			{
				LogF(logText);
				return;
			}
		};
	};

	private static FREContext mcontext;

	public static void LogF(String value)
	{
		if (mcontext != null)
		{
			mcontext.dispatchStatusEventAsync("log", value);
		}
	}

	public static void logT(final String str)
	{
		// mcontext is used without a null check, so this only works after call has set it.
		Toast.makeText(mcontext.getActivity(), str, Toast.LENGTH_SHORT).show();
	}

	public static void back(String str)
	{
		if (mcontext != null)
		{
			mcontext.dispatchStatusEventAsync("back", str);
		}
	}

	private static int installCode = 10086;
	private static String openPackage;

	private static void installPackage()
	{
		if (!TextUtils.isEmpty(openPackage))
		{
		}
	}

	public static void activityResult(int requestCode, int resultCode, Intent data)
	{
		// Request code 10086 is handled here, and every other result goes to the SDK.
		if (requestCode == installCode)
		{
			installPackage();
		}
		else
		{
			SDK.get().onActivityResult(requestCode, resultCode, data);
		}

	}

	public static void activityStateChanged(AndroidActivityWrapper.ActivityState state)
	{
		if (mcontext == null)
		{
			return;
		}
		switch (state)
		{
		case STARTED:
			SDK.get().onSTARTED(mcontext.getActivity());
			break;
		case RESTARTED:
			SDK.get().onRESTARTED(mcontext.getActivity());
			break;
		case RESUMED:
			SDK.get().onRESUMED(mcontext.getActivity());
			break;
		case PAUSED:
			SDK.get().onPAUSED(mcontext.getActivity());
			break;
		case STOPPED:
			SDK.get().onSTOPPED(mcontext.getActivity());
			break;
		case DESTROYED:
			SDK.get().onDESTROYED(mcontext.getActivity());
			break;
		default:
			break;
		}
	}

}
