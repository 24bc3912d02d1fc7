package com.ixlaren.example;

import com.cloud.game.server.RoleReportingServer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: does what AIR and the game's ActionScript do. Calls MyFun once for each line of the file named
 * by -Dcalls (example/calls.txt by default); the line "agent logout" has the agent stand-in push its logout
 * instead. The agent's signed-in user and its appId and channelCode come from -Duid, -Dtoken, -DappId and
 * -DchannelCode. Prints each call with its value, then, as they come, each status event, toast, message the
 * agent received and request the role server got.
 */
@RunWith(RobolectricTestRunner.class)
public class Example
{
	private int events;
	private int toasts;
	private int messages;
	private int roleRequests;

	@Test
	public void run() throws Exception
	{
		AirHost host = new AirHost(System.getProperty("appId", "game-1001"),
				System.getProperty("channelCode", "channel-7"), System.getProperty("uid", "10001"),
				System.getProperty("token", "token-5f2c"));
		List<String> lines = Files.readAllLines(Paths.get(System.getProperty("calls", "example/calls.txt")));
		for (String line : lines)
		{
			if (line.trim().isEmpty())
			{
				continue;
			}
			if (line.trim().equals("agent logout"))
			{
				System.out.println("agent pushes its logout");
				host.agent.logout();
			}
			else
			{
				System.out.println("MyFun " + line.trim() + " -> " + host.call(line.trim().split("\\s+")));
			}
			for (int step = 0; step < 20; step++)
			{
				AirHost.pass(100);
				printNews(host);
			}
		}
		host.close();
	}

	private void printNews(AirHost host)
	{
		for (; events < host.statusEvents.size(); events++)
		{
			System.out.println("  event to ActionScript: " + host.statusEvents.get(events));
		}
		for (; toasts < ShadowToast.shownToastCount(); toasts++)
		{
			System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
		}
		for (; messages < host.agent.requests.size(); messages++)
		{
			System.out.println("  agent received: " + host.agent.requests.get(messages));
		}
		for (; roleRequests < host.server.requests.size(); roleRequests++)
		{
			RoleReportingServer.Request request = host.server.requests.get(roleRequests);
			System.out.println("  role server got: channelCode=" + request.headers.getFirst("channelCode")
					+ " AppId=" + request.headers.getFirst("AppId") + " " + request.body);
		}
	}
}
