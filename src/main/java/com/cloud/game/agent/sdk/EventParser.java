/*
 * Turns raw result strings from the agent into handler calls. Each string is parsed as JSON and
 * dropped unless it carries this process's client id and a later time. It is then routed by its
 * cloud_game_event field to the registered handler.
 */
package com.cloud.game.agent.sdk;

import android.text.TextUtils;

import com.cloud.game.agent.sdk.utils.GameLogger;
import com.cloud.game.agent.sdk.utils.SDKExecutor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从代理服务的数据中解析结果
 */
class EventParser {
    private static final String EVENT_KEY = "cloud_game_event";
    private static final String DATA_KEY = "data";

    public static void parseResult(String result) {
        GameLogger.d("try parse: " + result);
        if (TextUtils.isEmpty(result)) {
            return;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);
        } catch (JSONException e) {
            GameLogger.e("parseResult", e);
            return;
        }
        if (!ClientDataProtocol.isEventMatchCurrentProcess(jsonObject)) {
            GameLogger.w("message: [" + result + "] doesn't match the current process.");
            return;
        }
        try {
            String event = jsonObject.getString(EVENT_KEY);
            EventHandler eventHandler = EventHandlerRegister.getEventHandler(event);
            // Events with no registered handler are ignored without logging.
            if (eventHandler == null) return;
            JSONObject data = jsonObject.getJSONObject(DATA_KEY);
            // The data object is turned back into a string and handled on the worker thread, off
            // the binder thread that delivered it.
            SDKExecutor.runOnWorkThread(() -> eventHandler.onEvent(data.toString()));
        } catch (JSONException e) {
            GameLogger.e("parseResult", e);
        }
    }
}
