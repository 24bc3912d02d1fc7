package com.ixlaren.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.cloud.game.server.RoleReportingServer;
import com.cloud.smart.agent.service.InfoProxyService;
import com.ixlaren.XANE;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Does the Adobe AIR host's part under Robolectric: loads the extension as AIR does (new XANE(),
 * initialize(), createContext, "MyFun") in an activity, against the agent and role-server stand-ins, and
 * lets the device's time pass.
 */
public class AirHost
{
	public final RoleReportingServer server = new RoleReportingServer();
	public final InfoProxyService agent;
	public final XANE extension = new XANE();
	public final FREContext context;
	/** Each status event dispatched to ActionScript, as "code level". */
	public final List<String> statusEvents = new CopyOnWriteArrayList<String>();
	private final FREFunction myFun;

	public AirHost(String appId, String channelCode, String uid, String token) throws Exception
	{
		agent = InfoProxyService.install(RuntimeEnvironment.getApplication(), appId, channelCode, server.url(), uid,
				token);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		extension.initialize();
		context = extension.createContext("");
		context.setActivity(activity);
		context.setStatusEventReceiver((code, level) -> statusEvents.add(code + " " + level));
		myFun = context.getFunctions().get("MyFun");
	}

	/**
	 * One ActionScript call of MyFun: whole numbers go as ints, other words as strings. Returns the call's
	 * value as a string, or null.
	 */
	public String call(String... words)
	{
		FREObject[] args = new FREObject[words.length];
		for (int i = 0; i < words.length; i++)
		{
			args[i] = words[i].matches("-?\\d{1,9}") ? FREObject.newObject(Integer.parseInt(words[i]))
					: FREObject.newObject(words[i]);
		}
		FREObject result = myFun.call(context, args);
		return result == null ? null : result.getAsString();
	}

	/**
	 * Lets this much device time pass on the main looper, 100 ms at a time, settling after each step.
	 */
	public static void pass(long millis)
	{
		for (long passed = 0; passed < millis; passed += 100)
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			settle();
		}
	}

	/**
	 * Runs what is due on the main looper until it, the SDK's work threads and OkHttp's threads have all
	 * been idle three checks in a row (at most about five seconds).
	 */
	public static void settle()
	{
		int quiet = 0;
		for (int i = 0; i < 1000 && quiet < 3; i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			quiet = busy() ? 0 : quiet + 1;
			try
			{
				Thread.sleep(5);
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	private static boolean busy()
	{
		for (Thread thread : Thread.getAllStackTraces().keySet())
		{
			String name = thread.getName();
			Thread.State state = thread.getState();
			if ((name.startsWith("pool-") || name.startsWith("OkHttp"))
					&& (state == Thread.State.RUNNABLE || state == Thread.State.BLOCKED))
			{
				return true;
			}
		}
		return !shadowOf(Looper.getMainLooper()).isIdle();
	}

	public void close()
	{
		context.dispose();
		extension.dispose();
		server.stop();
	}
}
