/*
 * Calls ClientDataProtocol, EventParser and EventHandlerRegister directly, with no agent, to check
 * the JSON envelope of outgoing events, the filter a reply must pass before a handler sees it, and
 * that restoring the internal handlers overrides custom ones. setUp clears SDK state and generates
 * a new client id, so each test has its own id.
 */
package com.cloud.game.agent.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.cloud.game.agent.sdk.business.login.LoginEventHandler;
import com.cloud.game.agent.sdk.business.logout.LogoutEventHandler;
import com.cloud.game.agent.sdk.business.pay.PayEventHandler;
import com.ixlaren.example.AirHost;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The envelope of outgoing events, which replies EventParser lets through, and the built-in handlers.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

    @Before
    public void setUp() throws Exception {
        SdkReset.gameSdk();
        ClientDataProtocol.generateMessageUniqueID();
    }

    /**
     * Builds a cloud_game_custom reply by hand; a null time leaves client_time out entirely, and
     * data is pasted raw, so "\"text\"" gives a JSON string and "{}" an object.
     */
    private static String reply(String id, Object time, String data) {
        return "{\"cloud_game_event\":\"cloud_game_custom\",\"client_id\":\"" + id + "\""
                + (time == null ? "" : ",\"client_time\":" + time) + ",\"data\":" + data + "}";
    }

    @Test
    public void outgoingEventsCarryOneClientIdUntilTheNextInit() throws Exception {
        JSONObject report = new JSONObject(ClientDataProtocol.buildGameReportEvent("level_up", null));
        assertEquals("cloud_game_report_event", report.getString("event"));
        assertEquals("level_up", report.getJSONObject("data").getString("event_name"));
        // A null extra info goes out as an empty string, not as null or a missing key.
        assertEquals("", report.getJSONObject("data").getString("extra_info"));
        JSONObject request = new JSONObject(ClientDataProtocol.buildEvent("cloud_game_init_request", ""));
        // Events built between two generateMessageUniqueID calls share one client_id; the next
        // call changes it.
        assertEquals(report.getString("client_id"), request.getString("client_id"));
        assertTrue(request.getLong("client_time") > 0);
        assertEquals("", request.getString("data"));
        ClientDataProtocol.generateMessageUniqueID();
        JSONObject next = new JSONObject(ClientDataProtocol.buildEvent("x", ""));
        assertNotEquals(request.getString("client_id"), next.getString("client_id"));
    }

    @Test
    public void onlyRepliesToThisClientAfterItsStartWithObjectDataReachTheHandler() throws Exception {
        String id = new JSONObject(ClientDataProtocol.buildEvent("x", "")).getString("client_id");
        Field startTime = ClientDataProtocol.class.getDeclaredField("sEventClientStartTime");
        startTime.setAccessible(true);
        long later = System.currentTimeMillis() + 1000;
        List<String> got = new CopyOnWriteArrayList<>();
        EventHandlerRegister.registerEventHandler("cloud_game_custom", got::add);
        // Of these six inputs only the last reaches the handler: a foreign client_id, a
        // client_time equal to the start time rather than after it, a missing client_time, string
        // data and unparsable text are each dropped without throwing.
        EventParser.parseResult(reply("another-client", later, "{}"));
        EventParser.parseResult(reply(id, startTime.getLong(null), "{}"));
        EventParser.parseResult(reply(id, null, "{}"));
        EventParser.parseResult(reply(id, later, "\"text\""));
        EventParser.parseResult("not json");
        EventParser.parseResult(reply(id, later, "{\"n\":1}"));
        // Handlers run on a work thread, so the queued work is drained before got is read.
        AirHost.settle();
        assertEquals(Arrays.asList("{\"n\":1}"), got);
    }

    @Test
    public void initPutsTheBuiltInHandlersBack() {
        EventHandler mine = data -> { };
        EventHandlerRegister.registerEventHandler(EventHandlerRegister.EVENT_PAY_RESULT, mine);
        EventHandlerRegister.unregisterEventHandler(EventHandlerRegister.EVENT_LOGIN);
        // Overwrites the custom pay handler and restores the removed login handler.
        EventHandlerRegister.registerAllInternalEventHandler();
        assertTrue(EventHandlerRegister.getEventHandler(EventHandlerRegister.EVENT_PAY_RESULT) instanceof PayEventHandler);
        assertTrue(EventHandlerRegister.getEventHandler(EventHandlerRegister.EVENT_LOGIN) instanceof LoginEventHandler);
        assertTrue(EventHandlerRegister.getEventHandler(EventHandlerRegister.EVENT_LOGOUT) instanceof LogoutEventHandler);
    }
}
