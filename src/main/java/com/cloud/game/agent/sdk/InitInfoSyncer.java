/*
 * Polls the agent connection for two replies, init info and user info, once the connection first
 * reports Connected. start registers a state listener that runs realStart once per cycle.
 * realStart schedules two main-thread tasks that repeat themselves: each sends a request event and
 * reschedules until its received flag is set or its send count runs out. onInitInfoReceived and
 * onUserInfoReceived set those flags and cancel the pending task. When both counters reach the
 * maximum, the started flag is cleared and the failure listener is called, and retrySyncInitInfo
 * can then begin a new cycle.
 */
package com.cloud.game.agent.sdk;

import androidx.annotation.RestrictTo;

import com.cloud.game.agent.sdk.business.login.LoginEventHandler;
import com.cloud.game.agent.sdk.utils.GameLogger;
import com.cloud.game.agent.sdk.utils.SDKExecutor;

import java.util.concurrent.atomic.AtomicBoolean;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class InitInfoSyncer {
    // 发送serverInfo事件
    private static final String SERVER_INFO_EVENT = "cloud_game_init_request";
    // 发送登录信息请求事件
    private static final String SERVER_LOGIN_EVENT = "cloud_game_login_request";
    // 请求间隔时间
    private static final long INTERVAL = 2000L;
    // 最大请求发送次数
    private static final int MAX_REQUEST_SEND_COUNT = 5;

    /**
     * Guards realStart so that repeated Connected states or repeated start calls run it once per
     * cycle; only a failed cycle clears it.
     */
    private final AtomicBoolean mIsStarted = new AtomicBoolean(false);
    private final AgentConnector mAgentConnector;
    private int mInitRequestSendCount = 0;
    private int mLoginRequestSendCount = 0;
    private InitInfoSyncFailedListener mInitInfoSyncFailedListener;

    /**
     * Set by the receive callbacks and read by the tasks; once it is true, a pending run returns
     * without sending. realStart does not reset these flags.
     */
    private volatile boolean mInitInfoReceived = false;

    private volatile boolean mUserInfoReceived = false;

    InitInfoSyncer(AgentConnector agentConnector) {
        this.mAgentConnector = agentConnector;
    }

    public void start() {
        mAgentConnector.setStateListener(state -> {
            if (state == ConnectionState.Connected) {
                // Clears itself first so that later state changes do not reach this listener
                // again.
                mAgentConnector.setStateListener(null);
                if (mIsStarted.compareAndSet(false, true)) {
                    realStart();
                }
            }
        });
    }

    private final Runnable requestInitInfoTask = new Runnable() {
        @Override
        public void run() {
            if (mInitInfoReceived) {
                return;
            }

            // Counting before the check means four requests are sent: runs 1 to 4 send and
            // reschedule, and run 5 gives up. With a first delay of 100 and 2000 after that, the
            // fifth run falls at 8100.
            ++mInitRequestSendCount;
            if (mInitRequestSendCount < MAX_REQUEST_SEND_COUNT) {
                mAgentConnector.sendMessage(ClientDataProtocol.buildEvent(SERVER_INFO_EVENT, ""));
                SDKExecutor.runOnMainThread(INTERVAL, this);
            } else {
                onOverMaxRequestSendCount();
            }
        }
    };

    private final Runnable requestUserInfoTask = new Runnable() {
        @Override
        public void run() {
            if (mUserInfoReceived) {
                return;
            }

            ++mLoginRequestSendCount;
            if (mLoginRequestSendCount < MAX_REQUEST_SEND_COUNT) {
                mAgentConnector.sendMessage(ClientDataProtocol.buildEvent(SERVER_LOGIN_EVENT, ""));
                SDKExecutor.runOnMainThread(INTERVAL, this);
            } else {
                onOverMaxRequestSendCount();
            }
        }
    };

    private void onOverMaxRequestSendCount() {
        GameLogger.d("onOverMaxRequestSendCount mInitRequestSendCount=" + mInitRequestSendCount
                + " mLoginRequestSendCount=" + mLoginRequestSendCount);
        // Both polls must have given up. If one reply arrived, its task stopped early and its
        // counter stays below the maximum, so the listener is not called.
        if (mInitRequestSendCount >= MAX_REQUEST_SEND_COUNT
                && mLoginRequestSendCount >= MAX_REQUEST_SEND_COUNT) {
            mIsStarted.set(false);
            if (mInitInfoSyncFailedListener != null) {
                mInitInfoSyncFailedListener.onInitInfoSyncFailed();
            }
        }
    }

    private void realStart() {
        mInitRequestSendCount = 0;
        mLoginRequestSendCount = 0;
        // The first runs are offset, at 100 and 250, so the login request follows the init
        // request.
        SDKExecutor.runOnMainThread(100L, requestInitInfoTask);
        SDKExecutor.runOnMainThread(250L, requestUserInfoTask);
    }

    public void onInitInfoReceived() {
        GameLogger.d("onInitInfoReceived");
        mInitInfoReceived = true;
        SDKExecutor.removeMainTask(requestInitInfoTask);
    }

    public void onUserInfoReceived() {
        GameLogger.d("onUserInfoReceived");
        mUserInfoReceived = true;
        SDKExecutor.removeMainTask(requestUserInfoTask);
    }

    /**
     * Marks both replies received and cancels pending polls, so no more requests or failure
     * callbacks follow a logout. The next login reaches the login listener again.
     */
    public void onLogout() {
        onInitInfoReceived();
        onUserInfoReceived();
        EventHandler loginEventHandler = EventHandlerRegister.getEventHandler(EventHandlerRegister.EVENT_LOGIN);
        // instanceof is false for a null lookup result, so a missing or different handler is
        // skipped.
        if (loginEventHandler instanceof LoginEventHandler) {
            ((LoginEventHandler) loginEventHandler).onLogout();
        }
    }

    public void setInitInfoSyncFailedListener(InitInfoSyncFailedListener listener) {
        this.mInitInfoSyncFailedListener = listener;
    }

    public void retrySyncInitInfo() {
        GameLogger.d("retrySyncInitInfo");
        start();
    }
}
