/*
 * Maps event names to EventHandler instances in a concurrent map. GameSDK.init prefills it with
 * the pay, login and logout handlers, and EventParser looks up the handler here for each incoming
 * event.
 */
package com.cloud.game.agent.sdk;

import com.cloud.game.agent.sdk.business.login.LoginEventHandler;
import com.cloud.game.agent.sdk.business.logout.LogoutEventHandler;
import com.cloud.game.agent.sdk.business.pay.PayEventHandler;
import com.cloud.game.agent.sdk.utils.GameLogger;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class EventHandlerRegister {
    static final String EVENT_LOGIN = "cloud_game_login";
    static final String EVENT_PAY_RESULT = "cloud_game_pay_result";
    static final String EVENT_LOGOUT = "cloud_game_logout";
    private static final List<String> internalEvent = Collections.singletonList("cloud_game_init");

    private static final Map<String, EventHandler> HANDLERS = new ConcurrentHashMap<>();

    static void registerAllInternalEventHandler() {
        // 支付结果
        HANDLERS.put(EVENT_PAY_RESULT, new PayEventHandler());
        // 账号关联
        HANDLERS.put(EVENT_LOGIN, new LoginEventHandler());
        // 账号退出登录
        HANDLERS.put(EVENT_LOGOUT, new LogoutEventHandler());
    }

    static EventHandler getEventHandler(String event) {
        return HANDLERS.get(event);
    }

    static void registerEventHandler(String event, EventHandler eventHandler) {
        // Only names in internalEvent that already have a handler are refused. The login, pay and
        // logout names are not in that list, so registering one replaces the built-in handler, and
        // the matching GameSDK listener setter then no longer reaches it.
        if (internalEvent.contains(event) && HANDLERS.containsKey(event)) {
            GameLogger.w("You can register event " + event + ", that is used internally.");
        } else {
            HANDLERS.put(event, eventHandler);
        }
    }

    public static void unregisterEventHandler(String event) {
        // Internal names cannot be removed, even when no handler is registered under them.
        if (internalEvent.contains(event)) {
            GameLogger.w("You can unregister event " + event + ", that is used internally.");
        } else {
            HANDLERS.remove(event);
        }
    }
}
