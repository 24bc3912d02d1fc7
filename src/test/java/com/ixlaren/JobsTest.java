/*
 * Drives the extension through AirHost as ActionScript would, calling MyFun with words such as
 * init, pay, changerole and report, and checks three outputs: the status events dispatched back,
 * the JSON requests the agent receives and the role server's requests. Each test resets GameSDK's
 * statics, builds a fresh host for user 10086 with token tk-42 under game-9 and channel-3, and
 * closes it afterwards. Status events of the form "back <json>" carry a type and data, which
 * backEvents filters.
 */
package com.ixlaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.AndroidActivityWrapper.ActivityState;
import com.cloud.game.agent.sdk.GameSDK;
import com.cloud.game.agent.sdk.SdkReset;
import com.cloud.game.server.RoleReportingServer;
import com.ixlaren.example.AirHost;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 1 to 11, as AIR runs them: XANE, its context, "MyFun", against the agent and role-server stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest
{
	private AirHost host;

	@Before
	public void setUp() throws Exception
	{
		SdkReset.gameSdk();
		host = new AirHost("game-9", "channel-3", "10086", "tk-42");
	}

	@After
	public void tearDown()
	{
		host.close();
	}

	private void initAndConnect()
	{
		assertEquals("ok", host.call("init"));
		// Half a second of device time lets the SDK bind and finish the first init and login
		// exchanges that the tests below build on.
		AirHost.pass(500);
	}

	private JSONObject onlyRequest(String event) throws Exception
	{
		List<JSONObject> found = host.agent.received(event);
		// Fails, naming the event, unless exactly one request of that kind arrived.
		assertEquals(event, 1, found.size());
		return found.get(0);
	}

	private List<String> backEvents(String type) throws Exception
	{
		List<String> data = new ArrayList<String>();
		for (String event : host.statusEvents)
		{
			// Only events starting with "back " hold JSON, read from index 5 past that prefix;
			// "log ..." events are skipped.
			JSONObject back = event.startsWith("back ") ? new JSONObject(event.substring(5)) : null;
			if (back != null && back.getString("type").equals(type))
			{
				data.add(back.getString("data"));
			}
		}
		return data;
	}

	@Test
	public void contextForwardsActivityEventsUntilDisposed() throws Exception
	{
		// The activity starts before ActionScript first calls MyFun, so MyFun holds no context yet.
		Field context = MyFun.class.getDeclaredField("mcontext");
		context.setAccessible(true);
		context.set(null, null);
		AndroidActivityWrapper wrapper = AndroidActivityWrapper.GetAndroidActivityWrapper();
		assertTrue(host.context.getFunctions().get("MyFun") instanceof MyFun);
		// Returns how many listeners it reached; the request code, 10086 or 1, does not change
		// that count.
		int listeners = wrapper.fireActivityResult(10086, 0, null);
		assertTrue(listeners >= 1);
		assertEquals(listeners, wrapper.fireActivityResult(1, 0, null));
		for (ActivityState state : ActivityState.values())
		{
			assertEquals(listeners, wrapper.fireActivityStateChanged(state));
		}
		// Disposing twice removes the context's listener only once: afterwards exactly one fewer
		// listener hears results and state changes.
		host.context.dispose();
		host.context.dispose();
		assertEquals(listeners - 1, wrapper.fireActivityResult(1, 0, null));
		assertEquals(listeners - 1, wrapper.fireActivityStateChanged(ActivityState.RESUMED));
	}

	@Test
	public void initConnectsAndPollsTheAgentUntilAnswered() throws Exception
	{
		assertEquals("ok", host.call("init"));
		AirHost.settle();
		// The exact log events init dispatches, in order, before any device time passes.
		assertEquals(Arrays.asList("log recive:init", "log GameSdk.init 1", "log GameSdk.init 2"),
				host.statusEvents);
		assertTrue(GameSDK.isConnected());
		AirHost.pass(10000);
		// After 10 s only one init and one login request went out, because the agent answered the
		// first of each.
		onlyRequest("cloud_game_init_request");
		onlyRequest("cloud_game_login_request");
	}

	@Test
	public void loginReachesActionScriptAndIsEchoed() throws Exception
	{
		initAndConnect();
		// Login reaches ActionScript as uid and token joined by a hyphen, and the SDK echoes both
		// back in cloud_game_login_received.
		assertEquals(Arrays.asList("10086-tk-42"), backEvents("login"));
		JSONObject echoed = onlyRequest("cloud_game_login_received").getJSONObject("data");
		assertEquals("10086", echoed.getString("uid"));
		assertEquals("tk-42", echoed.getString("token"));
	}

	@Test
	public void serverInfoIsEchoedAndStartsQueuedRoleUploads() throws Exception
	{
		assertEquals("ok", host.call("init"));
		assertEquals("ok", host.call("changerole", "u1", "15"));
		AirHost.settle();
		// A role change made before the server URL is known waits; it goes out only after the init
		// answer supplies serverUrl.
		assertTrue(host.server.requests.isEmpty());
		AirHost.pass(500);
		JSONObject echoed = onlyRequest("cloud_game_init_received").getJSONObject("data");
		assertEquals("game-9", echoed.getString("appId"));
		assertEquals("channel-3", echoed.getString("channelCode"));
		assertEquals(host.server.url(), echoed.getString("serverUrl"));
		assertEquals(1, host.server.requests.size());
		assertEquals("15", host.server.requests.get(0).body.getString("level"));
	}

	@Test
	public void payRequestCarriesThePayInfoAndTheAgentsAppId() throws Exception
	{
		initAndConnect();
		assertEquals("ok", host.call("pay", "u1", "600", "gem", "2", "201"));
		AirHost.settle();
		JSONObject pay = onlyRequest("cloud_game_pay_request").getJSONObject("data");
		// The order id is lms_qq_ followed by at least 14 digits.
		assertTrue(pay.getString("cpOrderId").matches("lms_qq_\\d{14,}"));
		assertEquals("600", pay.getString("amount"));
		assertEquals("gem", pay.getString("extInfo"));
		assertEquals("2", pay.getString("serverId"));
		assertEquals("201", pay.getString("charId"));
		assertEquals("u1", pay.getString("uid"));
		// appId comes from the agent's init answer, not from MyFun's arguments.
		assertEquals("game-9", pay.getString("appId"));
	}

	@Test
	public void payChecksItsArgumentsInOrderAndDefaultsTheOptionalOnes() throws Exception
	{
		initAndConnect();
		assertEquals("uid error", host.call("pay"));
		// Arguments are checked in order and the first bad one is named; "six" reaches MyFun as a
		// string rather than an int and is refused as money.
		assertEquals("money error", host.call("pay", "u1", "six"));
		assertEquals("goods error", host.call("pay", "u1", "600"));
		assertEquals("ok", host.call("pay", "u1", "600", "gem"));
		AirHost.settle();
		JSONObject pay = onlyRequest("cloud_game_pay_request").getJSONObject("data");
		// Missing server and character ids default to 1 and 101.
		assertEquals("1", pay.getString("serverId"));
		assertEquals("101", pay.getString("charId"));
	}

	@Test
	public void everyPayResultButSuccessReachesActionScriptAsCancel() throws Exception
	{
		initAndConnect();
		host.call("pay", "u1", "600", "gem");
		AirHost.settle();
		host.agent.push("cloud_game_pay_result", new JSONObject().put("orderId", "o2").put("payResult", "pay_failed"));
		AirHost.settle();
		host.agent.setPaySucceeds(true);
		host.call("pay", "u1", "600", "gem");
		AirHost.settle();
		// The first pay's result and the pushed pay_failed both arrive as cancel; only after
		// setPaySucceeds does the second pay come back ok.
		assertEquals(Arrays.asList("cancel", "cancel", "ok"), backEvents("pay"));
	}

	@Test
	public void changeRolePostsTheRoleWithTheAgentsHeaders() throws Exception
	{
		initAndConnect();
		assertEquals("ok", host.call("changerole", "u1", "15", "Hero", "2", "S2", "201"));
		AirHost.settle();
		assertEquals(1, host.server.requests.size());
		RoleReportingServer.Request request = host.server.requests.get(0);
		assertEquals("channel-3", request.headers.getFirst("channelCode"));
		assertEquals("game-9", request.headers.getFirst("AppId"));
		// Fields arrive in RoleInfo's declared order, and power is xxx though no power argument
		// was given.
		assertEquals("{\"roleName\":\"Hero\",\"serverId\":\"2\",\"level\":\"15\",\"serverName\":\"S2\","
				+ "\"charId\":\"201\",\"uid\":\"u1\",\"power\":\"xxx\"}", request.body.toString());
	}

	@Test
	public void changeRoleNeedsUidAndLevelAndDefaultsTheRest() throws Exception
	{
		initAndConnect();
		assertEquals("uid error", host.call("changerole"));
		assertEquals("lv error", host.call("changerole", "u1", "high"));
		assertEquals("ok", host.call("changerole", "", "3"));
		assertEquals("ok", host.call("changerole", "u1", "3"));
		AirHost.settle();
		// The empty-uid call returns ok, yet only the u1 call produces a server request.
		assertEquals(1, host.server.requests.size());
		JSONObject role = host.server.requests.get(0).body;
		assertEquals("", role.getString("roleName"));
		assertEquals("1", role.getString("serverId"));
		assertEquals("1区", role.getString("serverName"));
		assertEquals("101", role.getString("charId"));
	}

	@Test
	public void reportReachesTheAgentAndReturnsNothing() throws Exception
	{
		initAndConnect();
		// report returns null when it succeeds but an error string when the name or data is
		// missing; only the valid call reaches the agent.
		assertNull(host.call("report", "level_up", "{\"lv\":15}"));
		assertEquals("ename error", host.call("report"));
		assertEquals("edata error", host.call("report", "level_up"));
		AirHost.settle();
		JSONObject report = onlyRequest("cloud_game_report_event").getJSONObject("data");
		assertEquals("level_up", report.getString("event_name"));
		assertEquals("{\"lv\":15}", report.getString("extra_info"));
	}

	@Test
	public void logoutToastsAndReachesActionScript() throws Exception
	{
		initAndConnect();
		host.agent.logout();
		AirHost.settle();
		// A logout from the agent shows a toast and sends a logout back event with empty data; a
		// later login push reaches ActionScript as a second login event.
		assertEquals("用户退出登录", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList(""), backEvents("logout"));
		host.agent.push("cloud_game_login", new JSONObject().put("uid", "10087").put("token", "tk-43"));
		AirHost.settle();
		assertEquals(Arrays.asList("10086-tk-42", "10087-tk-43"), backEvents("login"));
	}

	@Test
	public void unknownCallIsLoggedAndReturnsNothing()
	{
		assertNull(host.call("dance"));
		AirHost.settle();
		// An unknown word returns null and dispatches only one log event naming it.
		assertEquals(Arrays.asList("log SDK Unknown:dance"), host.statusEvents);
	}
}
