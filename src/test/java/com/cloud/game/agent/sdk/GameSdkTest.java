/*
 * Drives GameSDK under Robolectric against two kinds of agent installed with
 * InfoProxyService.install: one built from appId, channel, URL, uid and token that answers, and
 * SilentAgent, which only records requests or throws. Each test starts from SdkReset.gameSdk(),
 * then lets device time pass with AirHost.pass or drains queued work with AirHost.settle before
 * asserting, because polling, binding and event handling run later on the main looper and work
 * threads. Request counts are read from the recorded JSON by event name.
 */
package com.cloud.game.agent.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.DeadObjectException;
import android.os.RemoteException;

import com.cloud.smart.agent.game.IRequestInfo;
import com.cloud.smart.agent.game.IResponseInfo;
import com.cloud.smart.agent.service.InfoProxyService;
import com.ixlaren.example.AirHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Jobs 12 to 15 through GameSDK's public calls, and the connection and init polling they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class GameSdkTest {
    private static final String INIT_REQUEST = "cloud_game_init_request";
    private static final String LOGIN_REQUEST = "cloud_game_login_request";

    private final Application app = RuntimeEnvironment.getApplication();

    /** An agent that answers nothing: it records requests, or fails them with the exception set. */
    private static class SilentAgent extends IRequestInfo.Stub {
        /**
         * Written from whichever thread the SDK sends on and read by the test thread, hence a
         * copy-on-write list.
         */
        final List<String> requests = new CopyOnWriteArrayList<>();
        /**
         * Counts listener registrations; a second one shows that the SDK bound to the agent again.
         */
        final AtomicInteger registrations = new AtomicInteger();
        volatile IResponseInfo listener;
        /**
         * When set, each later send throws it instead of recording, so a test can pick an ordinary
         * RemoteException or a DeadObjectException.
         */
        volatile RemoteException failure;

        @Override
        public void onRequestInfoListener(IResponseInfo iResponseInfo) {
            listener = iResponseInfo;
            registrations.incrementAndGet();
        }

        @Override
        public void sendRequestInfo(String request) throws RemoteException {
            if (failure != null) {
                throw failure;
            }
            requests.add(request);
        }

        /**
         * Matches the whole quoted value, so count("cloud_game_init") does not count a request
         * whose event is cloud_game_init_request; it assumes no space after the colon.
         */
        int count(String event) {
            int count = 0;
            for (String request : requests) {
                count += request.contains("\"event\":\"" + event + "\"") ? 1 : 0;
            }
            return count;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Clears GameSDK's static connector, syncer and repository and the handler map so no
        // earlier test's state carries over.
        SdkReset.gameSdk();
    }

    private InfoProxyService answeringAgent() throws Exception {
        return InfoProxyService.install(app, "game-1", "channel-1", "http://localhost/", "u1", "t1");
    }

    /** Inits the SDK against a silent agent, counting init sync failures. */
    private SilentAgent initWithSilentAgent(AtomicInteger failures) {
        SilentAgent agent = new SilentAgent();
        InfoProxyService.install(app, agent);
        GameSDK.init(app);
        // Set after init; this still catches failures because the first one only comes after
        // several rounds of polling.
        GameSDK.setInitInfoSyncFailedListener(failures::incrementAndGet);
        return agent;
    }

    @Test
    public void registeredHandlersGetTheirEventsAndInitStaysProtected() throws Exception {
        InfoProxyService agent = answeringAgent();
        List<String> got = new CopyOnWriteArrayList<>();
        GameSDK.registerEventHandler("cloud_game_custom", got::add);
        GameSDK.init(app);
        GameSDK.registerEventHandler("cloud_game_init", got::add);
        // Unregistering cloud_game_init must not remove the SDK's own init handling: exactly one
        // cloud_game_init_received echo is still expected.
        GameSDK.unregisterEventHandler("cloud_game_init");
        AirHost.pass(500);
        assertEquals(1, agent.received("cloud_game_init_received").size());
        agent.push("cloud_game_custom", new JSONObject().put("k", 1));
        AirHost.settle();
        GameSDK.unregisterEventHandler("cloud_game_custom");
        // After unregistering, this second push with k=2 reaches no handler, so got holds only the
        // first payload.
        agent.push("cloud_game_custom", new JSONObject().put("k", 2));
        AirHost.settle();
        assertEquals(Arrays.asList("{\"k\":1}"), got);
        assertTrue(GameSDK.sendMessage("{\"event\":\"cloud_game_custom_request\"}"));
        AirHost.settle();
        assertEquals(1, agent.received("cloud_game_custom_request").size());
    }

    @Test
    public void syncFailsOnceAfterFourUnansweredRequestsOfEachKindAndRetryPollsAgain() {
        AtomicInteger failures = new AtomicInteger();
        SilentAgent agent = initWithSilentAgent(failures);
        // By 2.2 s of device time two init requests but only one login request have gone out.
        AirHost.pass(2200);
        assertEquals(2, agent.count(INIT_REQUEST));
        assertEquals(1, agent.count(LOGIN_REQUEST));
        AirHost.pass(8000);
        assertEquals(4, agent.count(INIT_REQUEST));
        assertEquals(4, agent.count(LOGIN_REQUEST));
        // By 10.2 s each kind has reached four requests and the failure listener has fired once in
        // all, not once per kind.
        assertEquals(1, failures.get());
        // Retrying starts both polls over: after another 10 s each count reaches eight and the
        // listener fires a second time.
        GameSDK.retrySyncInitInfo();
        AirHost.pass(10000);
        assertEquals(8, agent.count(INIT_REQUEST));
        assertEquals(8, agent.count(LOGIN_REQUEST));
        assertEquals(2, failures.get());
    }

    @Test
    public void logoutStopsBothPolls() throws Exception {
        AtomicInteger failures = new AtomicInteger();
        SilentAgent agent = initWithSilentAgent(failures);
        AirHost.pass(300);
        // The reply must carry this client's client_id and a client_time later than its start, or
        // EventParser drops it.
        String clientId = new JSONObject(agent.requests.get(0)).getString("client_id");
        agent.listener.onResult(new JSONObject().put("cloud_game_event", "cloud_game_logout")
                .put("client_id", clientId).put("client_time", System.currentTimeMillis() + 1)
                .put("data", new JSONObject()).toString());
        AirHost.pass(10000);
        // Neither poll sends again in 10 s and no sync failure is reported, so logout stops the
        // init and login polls together.
        assertEquals(1, agent.count(INIT_REQUEST));
        assertEquals(1, agent.count(LOGIN_REQUEST));
        assertEquals(0, failures.get());
    }

    @Test
    public void bindingIsRetriedEveryThreeSecondsWhileTheAgentIsMissing() {
        GameSDK.init(app);
        assertTrue(GameSDK.isInitialized());
        // Nothing is bound yet, so sendMessage returns false.
        assertFalse(GameSDK.sendMessage("{}"));
        // At 2.9 s with no agent it is still disconnected; 0.2 s after an agent appears (3.1 s in
        // all) it is connected, which fits a bind retried about every 3 s.
        AirHost.pass(2900);
        assertFalse(GameSDK.isConnected());
        InfoProxyService.install(app, new SilentAgent());
        AirHost.pass(200);
        assertTrue(GameSDK.isConnected());
    }

    @Test
    public void sendsWhileUnboundFailAndRebindAtMostOnceInTheWindow() {
        AgentConnector connector = new AgentConnector(app);
        List<ConnectionState> states = new ArrayList<>();
        connector.setStateListener(states::add);
        assertFalse(connector.sendMessage(""));
        assertFalse(connector.sendMessage("{}"));
        assertFalse(connector.sendMessage("{}"));
        // Three failing sends give only two Disconnected notices, so not every failed send leads
        // to a rebind and its report.
        assertEquals(Arrays.asList(ConnectionState.Disconnected, ConnectionState.Disconnected), states);
    }

    @Test
    public void aDeadAgentIsReboundAndOtherSendFailuresAreNot() {
        SilentAgent agent = new SilentAgent();
        InfoProxyService.install(app, agent);
        GameSDK.init(app);
        AirHost.settle();
        assertEquals(1, agent.registrations.get());
        agent.failure = new RemoteException("busy");
        // sendMessage returns true even though the agent throws, so the send happens later; an
        // ordinary RemoteException leaves the registration count at 1.
        assertTrue(GameSDK.sendMessage("{}"));
        AirHost.settle();
        assertEquals(1, agent.registrations.get());
        agent.failure = new DeadObjectException();
        // A DeadObjectException makes the SDK bind again, which registers the listener a second
        // time.
        assertTrue(GameSDK.sendMessage("{}"));
        AirHost.settle();
        assertEquals(2, agent.registrations.get());
        assertTrue(GameSDK.isConnected());
    }

    @Test
    public void laterWorkRunsOnTheGivenExecutor() throws Exception {
        // A null executor is refused at once.
        assertThrows(NullPointerException.class, () -> GameSDK.setWorkExecutor(null));
        ExecutorService pool = Executors.newFixedThreadPool(2);
        ThreadLocal<Boolean> onGiven = ThreadLocal.withInitial(() -> false);
        List<Boolean> ranOnGiven = new CopyOnWriteArrayList<>();
        try {
            // The wrapper marks its pool threads through a ThreadLocal, so the handler can tell
            // whether it ran on this executor.
            GameSDK.setWorkExecutor(task -> pool.execute(() -> {
                onGiven.set(true);
                task.run();
            }));
            InfoProxyService agent = answeringAgent();
            GameSDK.registerEventHandler("cloud_game_custom", data -> ranOnGiven.add(onGiven.get()));
            GameSDK.init(app);
            AirHost.pass(500);
            agent.push("cloud_game_custom", new JSONObject());
            AirHost.settle();
            assertEquals(Arrays.asList(true), ranOnGiven);
        } finally {
            // SdkReset does not clear the executor, so a plain two-thread pool is put back for
            // later tests in the same process.
            GameSDK.setWorkExecutor(Executors.newFixedThreadPool(2));
        }
    }
}
