/*
 * Keeps a binding to an agent service in another package and relays string messages to it through
 * the IRequestInfo binder. Replies come back through an IResponseInfo callback that hands them to
 * EventParser. Construction starts the first bind. Every failure path goes through reconnect,
 * which clears mIsConnected, tells the StateListener and reposts attemptToBindService on the main
 * thread. The mIsConnected flag gates both rebinding and sending, and only onServiceConnected sets
 * it true.
 */
package com.cloud.game.agent.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.cloud.game.agent.sdk.utils.GameLogger;
import com.cloud.game.agent.sdk.utils.SDKExecutor;
import com.cloud.smart.agent.game.IRequestInfo;
import com.cloud.smart.agent.game.IResponseInfo;

import java.util.List;

/**
 * 连接同机器中 Agent 的连接器
 */
class AgentConnector {
    private static final int RETRY_DELAY = 3000;
    private static final String SERVICE_PACKAGE_NAME = "com.cloud.smart.agent.service";
    private static final String INFO_PROXY_SERVICE = SERVICE_PACKAGE_NAME + ".InfoProxyService";

    private final Context mContext;
    private StateListener mStateListener;
    private boolean mIsConnected = false;


    AgentConnector(Context context) {
        mContext = context;

        attemptToBindService();
    }

    /*---------------------- region Service 绑定相关 ----------------------*/
    private void attemptToBindService() {
        GameLogger.d("AgentConnector attemptToBindService start, isConnected = " + mIsConnected);
        // Once connected, retries that were queued earlier return here and do nothing.
        if (mIsConnected) return;
        Intent intent = new Intent();
        intent.setAction(INFO_PROXY_SERVICE);
        intent.setPackage(SERVICE_PACKAGE_NAME);
        // When no service matches the intent, the helper has already scheduled the next attempt,
        // so binding is skipped.
        if (delayIfAgentNotInstalled(intent)) return;
        try {
            GameLogger.d("AgentConnector execute bindService.");
            mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
            // Another attempt is scheduled 3000 ms later whether or not binding succeeds; if
            // onServiceConnected has set the flag by then, that attempt stops at the guard above.
            reconnect(RETRY_DELAY);
        } catch (Exception e) {
            GameLogger.e("AgentConnector attemptToBindService failed", e);
            reconnect(RETRY_DELAY);
        }
    }

    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The proxy is stored before the flag is raised, so sendMessage finds a binder as soon
            // as it sees the connected state.
            mIRequestInfo = IRequestInfo.Stub.asInterface(iBinder);
            GameLogger.d("AgentConnector connected");
            mIsConnected = true;
            // The callback is registered on each new connection so the agent can push results; a
            // RemoteException is only logged and leaves the link marked connected.
            tryRegisterCallback();
            notifyStateChanged();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            GameLogger.d("AgentConnector disconnected");
            // Marks the link down and schedules a rebind after RETRY_DELAY.
            reconnect(RETRY_DELAY);
        }
    };
    /*---------------------- endregion Service 绑定相关 ----------------------*/

    /*---------------------- region 回调相关 ----------------------*/
    private void tryRegisterCallback() {
        try {
            mIRequestInfo.onRequestInfoListener(callback);
        } catch (RemoteException e) {
            GameLogger.e("tryRegisterCallback", e);
        }
    }

    /**
     * The agent calls this binder stub with result strings, and each one goes straight to
     * EventParser for filtering and dispatch.
     */
    private final IResponseInfo.Stub callback = new IResponseInfo.Stub() {
        @Override
        public void onResult(String result) {
            EventParser.parseResult(result);
        }
    };
    /*---------------------- endregion 回调相关 ----------------------*/

    /*---------------------- region 数据发送相关 ----------------------*/
    private IRequestInfo mIRequestInfo;

    /**
     * Returns true only when the message has been queued on the worker thread; the binder call
     * runs later, so a RemoteException there cannot change the result. Empty input returns false,
     * and so does a disconnected link, which also asks for a throttled reconnect.
     */
    public boolean sendMessage(String msg) {
        if (TextUtils.isEmpty(msg)) {
            GameLogger.d("try to send empty message, ignored");
            notifyMessageUndelivered(msg);
            return false;
        }
        if (!mIsConnected) {
            GameLogger.d("try to send: " + msg + " .but not connected");
            notifyMessageUndelivered(msg);
            reconnectTriggeredByMessage();
            return false;
        } else {
            if (mIRequestInfo != null) {
                SDKExecutor.runOnWorkThread(() -> {
                    try {
                        mIRequestInfo.sendRequestInfo(msg);
                        GameLogger.d("sent: " + msg);
                    } catch (DeadObjectException e) {
                        notifyMessageUndelivered(msg);
                        // A dead binder means the agent process is gone, so a rebind with no delay
                        // is posted to the main thread.
                        SDKExecutor.runOnMainThread(() -> reconnect(0));
                        GameLogger.e("sendMessage failed", e);
                    } catch (RemoteException r) {
                        notifyMessageUndelivered(msg);
                        GameLogger.e("sendMessage failed", r);
                    }
                });
                return true;
            }
        }
        return false;
    }
    /*---------------------- endregion 数据发送相关 ----------------------*/


    /*---------------------- region 重连 ----------------------*/
    private void notifyMessageUndelivered(String message) {

    }

    private static final long RECONNECT_TRIGGERED_BY_MESSAGE_TIME_INTERVAL = 1500L;
    private long reconnectTriggeredByMessageTime;

    /**
     * Runs a reconnect only if more than 1500 ms have passed since the last one. The timestamp
     * starts at 0, so the first call always passes; sends at 0, 500 and 1600 ms reconnect at 0 and
     * 1600 only.
     */
    private synchronized void reconnectTriggeredByMessage() {
        if (System.currentTimeMillis() - reconnectTriggeredByMessageTime > RECONNECT_TRIGGERED_BY_MESSAGE_TIME_INTERVAL) {
            reconnect(0);
            reconnectTriggeredByMessageTime = System.currentTimeMillis();
        }
    }

    /**
     * Asks the package manager whether any service answers this action in that package; when none
     * does, it schedules a retry in RETRY_DELAY ms and returns true.
     */
    private boolean delayIfAgentNotInstalled(Intent intent) {
        final List<ResolveInfo> resolveInfoList = mContext.getPackageManager().queryIntentServices(intent, 0);
        if (resolveInfoList == null || resolveInfoList.isEmpty()) {
            GameLogger.w("AgentConnector try to connect the Agent, but not installed.");
            reconnect(RETRY_DELAY);
            return true;
        }
        return false;
    }

    /**
     * Every retry path ends here: the flag is cleared and the listener told before the bind
     * attempt is posted to the main thread after delay milliseconds.
     */
    private void reconnect(long delay) {
        mIsConnected = false;
        notifyStateChanged();
        SDKExecutor.runOnMainThread(delay, this::attemptToBindService);
    }
    /*---------------------- endregion 重连 ----------------------*/

    /*---------------------- region 状态获取 ----------------------*/
    boolean isConnected() {
        return mIsConnected;
    }

    /**
     * The new listener gets the current state at once instead of waiting for the next change.
     */
    void setStateListener(StateListener stateListener) {
        mStateListener = stateListener;
        notifyStateChanged();
    }

    private void notifyStateChanged() {
        if (mStateListener == null) return;
        if (isConnected()) {
            mStateListener.onConnectionStateChanged(ConnectionState.Connected);
        } else {
            mStateListener.onConnectionStateChanged(ConnectionState.Disconnected);
        }
    }
    /*---------------------- endregion 状态获取 ----------------------*/
}
