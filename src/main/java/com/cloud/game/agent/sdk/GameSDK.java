/*
 * Static entry point for games: init sets up the shared components once, and the other calls
 * forward to them or set listeners on the built-in event handlers. init registers the internal
 * handlers and creates the client id. It then builds the repository, the AgentConnector, which
 * starts binding at once, and the InitInfoSyncer, which it starts. sAgentConnector doubles as the
 * initialized flag, so sending, paying, role upload and syncer access throw IllegalStateException
 * before init; handler registration and listener setters do not check it.
 */
package com.cloud.game.agent.sdk;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.RestrictTo;

import com.cloud.game.agent.sdk.business.login.LoginEventHandler;
import com.cloud.game.agent.sdk.business.login.UserLoginListener;
import com.cloud.game.agent.sdk.business.logout.LogoutEventHandler;
import com.cloud.game.agent.sdk.business.logout.UserLogoutListener;
import com.cloud.game.agent.sdk.business.pay.PayEventHandler;
import com.cloud.game.agent.sdk.business.pay.PayInfo;
import com.cloud.game.agent.sdk.business.pay.PayResultCallback;
import com.cloud.game.agent.sdk.business.role.RoleInfo;
import com.cloud.game.agent.sdk.data.SDKRepository;
import com.cloud.game.agent.sdk.data.ServerInfo;
import com.cloud.game.agent.sdk.utils.GameLogger;
import com.cloud.game.agent.sdk.utils.SDKExecutor;

import java.util.concurrent.Executor;

/**
 * SDK 的入口类
 */
public class GameSDK {
    private static final String VERSION_NAME = "1.0.2";
    @SuppressLint("StaticFieldLeak")
    private static AgentConnector sAgentConnector;
    private static InitInfoSyncer sInitInfoSyncer;

    private GameSDK() {
    }

    /**
     * 使用 SDK 前需要对 SDK 进行初始化
     *
     * @param context 使用 Application 的 Context
     */
    public synchronized static void init(Context context) {
        if (context == null) {
            throw new NullPointerException("context is null.");
        }
        GameLogger.w("You are using CloudGame-SDK of version " + VERSION_NAME);
        // Handlers and the client id are set before the connector starts binding, because replies
        // are matched against the id and routed through the registry.
        if (sAgentConnector == null) {
            EventHandlerRegister.registerAllInternalEventHandler();
            // Only the application context is kept, so the static fields hold no activity.
            Context applicationContext = context.getApplicationContext();
            ClientDataProtocol.generateMessageUniqueID();
            sdkRepository = new SDKRepository(applicationContext);
            sAgentConnector = new AgentConnector(applicationContext);
            sInitInfoSyncer = new InitInfoSyncer(sAgentConnector);
            sInitInfoSyncer.start();
        } else {
            // A second call is ignored, so a context passed later has no effect.
            GameLogger.w("Just initialize the GameSDK once.");
        }
    }

    /**
     * 判断 SDK 是否已初始化
     *
     * @return true 表示已初始化, false 表示未初始化
     */
    public static boolean isInitialized() {
        return sAgentConnector != null;
    }

    /**
     * 判断 SDK 是否连接到 Agent
     *
     * @return true 表示已连接, false 表示已断开
     */
    public static boolean isConnected() {
        // False before init as well as while the agent link is down.
        return sAgentConnector != null && sAgentConnector.isConnected();
    }


    /**
     * 检查 SDK 是否初始化
     */
    public static synchronized void checkIfInitialized() {
        if (sAgentConnector == null) {
            throw new IllegalStateException("Please make the GameSDK initialized first.");
        }
    }

    /**
     * 设置是否打印 log
     *
     * @param logEnable true 启用, false 不启用
     */
    public static void setLogEnable(boolean logEnable) {
        GameLogger.logEnable = logEnable;
    }

    /**
     * 设置登录信息回调监听器
     *
     * @param userLoginListener 登录信息回调监听器
     */
    public static void setUserLoginListener(UserLoginListener userLoginListener) {
        // Before init, or after this event's handler was replaced with another type, the
        // instanceof test fails and the listener is dropped without notice.
        EventHandler eventHandler = EventHandlerRegister.getEventHandler(EventHandlerRegister.EVENT_LOGIN);
        if (eventHandler instanceof LoginEventHandler) {
            ((LoginEventHandler) eventHandler).setUserLoginListener(userLoginListener);
        }
    }

    /**
     * 设置退出登录回调监听器
     *
     * @param logoutListener 退出登录回调监听器
     */
    public static void setUserLogoutListener(UserLogoutListener logoutListener) {
        EventHandler eventHandler = EventHandlerRegister.getEventHandler(EventHandlerRegister.EVENT_LOGOUT);
        if (eventHandler instanceof LogoutEventHandler) {
            ((LogoutEventHandler) eventHandler).setUserLogoutListener(logoutListener);
        }
    }

    /**
     * 设置支付结果回调监听器
     *
     * @param payResultCallback 支付结果回调监听器
     */
    public static void setPayResultCallback(PayResultCallback payResultCallback) {
        EventHandler eventHandler = EventHandlerRegister.getEventHandler(EventHandlerRegister.EVENT_PAY_RESULT);
        if (eventHandler instanceof PayEventHandler) {
            ((PayEventHandler) eventHandler).setPayResultCallback(payResultCallback);
        }
    }

    /**
     * 请求支付
     *
     * @param payInfo 支付数据
     * @return true: 消息已发送; false: 消息未发送
     */
    public static boolean requestPay(PayInfo payInfo) {
        checkIfInitialized();
        // With no stored server info the request is still sent, just without an app id.
        ServerInfo serverInfo = sdkRepository.getServerInfo();
        if (serverInfo != null) {
            payInfo.setAppId(serverInfo.getAppId());
        } else {
            GameLogger.e("requestPay is called. But appId is not in existence.");
        }
        // true only means the message was queued; the pay outcome arrives later through the
        // cloud_game_pay_result handler.
        return sAgentConnector.sendMessage(ClientDataProtocol.serializePayInfo(payInfo));
    }

    private static SDKRepository sdkRepository;

    /**
     * 上传角色信息
     *
     * @param roleInfo 角色信息
     * @return true: 数据已上传; false: 数据未上传
     */
    public static boolean uploadRoleInfo(RoleInfo roleInfo) {
        checkIfInitialized();
        // Role data goes through the repository, not the agent connector.
        return sdkRepository.uploadRoleInfo(roleInfo);
    }

    /**
     * 上报游戏数据
     *
     * @param eventName 事件名称
     * @param extraInfo 事件详细数据
     * @return true: 消息已发送; false: 消息未发送
     */
    public static boolean reportGameEvent(String eventName, String extraInfo) {
        // Builds the report envelope and goes through sendMessage, which performs the init check.
        return sendMessage(ClientDataProtocol.buildGameReportEvent(eventName, extraInfo));
    }

    /**
     * 发送数据
     *
     * @param message 待发送的数据
     * @return true: 消息已发送; false: 消息未发送
     */
    public static boolean sendMessage(String message) {
        checkIfInitialized();
        return sAgentConnector.sendMessage(message);
    }

    /**
     * 注册事件处理器
     *
     * @param event        事件名称
     * @param eventHandler 事件返回结果处理器
     */
    public static void registerEventHandler(String event, EventHandler eventHandler) {
        // Needs no init, but init later overwrites any handler registered under the pay, login or
        // logout names.
        EventHandlerRegister.registerEventHandler(event, eventHandler);
    }

    /**
     * 获取初始化信息同步器
     *
     * @return 初始化信息同步器
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static InitInfoSyncer getUserInfoSyncer() {
        // Throws before init instead of returning null.
        checkIfInitialized();
        return sInitInfoSyncer;
    }

    /**
     * 卸载事件处理器
     *
     * @param event 事件名称
     */
    public static void unregisterEventHandler(String event) {
        EventHandlerRegister.unregisterEventHandler(event);
    }

    /**
     * 设置SDK内部线程池
     *
     * @param executor 线程池
     */
    public static void setWorkExecutor(Executor executor) {
        SDKExecutor.setExecutor(executor);
    }

    /**
     * 设置初始化信息同步失败监听器
     *
     * @param initInfoSyncFailedListener 初始化信息同步失败监听器
     */
    public static void setInitInfoSyncFailedListener(InitInfoSyncFailedListener initInfoSyncFailedListener) {
        // Before init there is no syncer, so the listener is dropped.
        if (sInitInfoSyncer != null) {
            sInitInfoSyncer.setInitInfoSyncFailedListener(initInfoSyncFailedListener);
        }
    }

    /**
     * 重新同步初始化信息至服务端
     */
    public static void retrySyncInitInfo() {
        // Does nothing before init.
        if (sInitInfoSyncer != null) {
            sInitInfoSyncer.retrySyncInitInfo();
        }
    }
}
