/*
 * Builds the JSON envelopes sent to the agent and checks whether incoming envelopes belong to this
 * process. Each outgoing message is a map holding the event name, a per-process client id, the
 * current time and a data payload, serialized by one shared Gson. generateMessageUniqueID must run
 * first, and GameSDK.init calls it. isEventMatchCurrentProcess compares a reply's id and time
 * against those same values, and EventParser uses it to drop replies meant for another run.
 */
package com.cloud.game.agent.sdk;

import android.text.TextUtils;

import com.cloud.game.agent.sdk.business.pay.PayInfo;
import com.cloud.game.agent.sdk.utils.GameLogger;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户端与 Agent 间的数据通讯协议类
 */
public class ClientDataProtocol {

    private static final String SEND_EVENT_KEY = "event";
    private static final String SEND_EVENT_ID_KEY = "client_id";
    private static final String SEND_EVENT_TIME_KEY = "client_time";
    private static final String SEND_DATA_KEY = "data";
    private static final String PAY_EVENT_NAME = "cloud_game_pay_request";
    private static final String GAME_EVENT_REPORT_NAME = "cloud_game_report_event";
    private static String sEventClientID;
    private static long sEventClientStartTime;

    /**
     * Calling this again replaces the id and start time, so replies stamped with the old id stop
     * matching.
     */
    public static void generateMessageUniqueID() {
        sEventClientID = UUID.randomUUID().toString();
        sEventClientStartTime = System.currentTimeMillis();
        GameLogger.d("unique client id: " + sEventClientID);
        GameLogger.d("client start time: " + sEventClientStartTime);
    }

    private static final Gson sGson = new Gson();

    /**
     * 生成游戏数据上报信息
     *
     * @param eventName 事件名称
     * @param extraInfo 事件详细数据
     * @return 生成的协议数据
     */
    public static String buildGameReportEvent(String eventName, String extraInfo) {
        // Null or empty extra info is normalized to an empty string.
        if (TextUtils.isEmpty(extraInfo)) {
            extraInfo = "";
        }
        Map<String, String> data = new HashMap<>();
        data.put("event_name", eventName);
        data.put("extra_info", extraInfo);
        // data is a Map<String, String>, which is not a Map<String, Object>, so this call resolves
        // to the Object overload of buildEvent. Example:
        // {"event":"cloud_game_report_event","client_id":…,"client_time":…,"data":{"event_name":"level_up","extra_info":""}},
        // with keys in no fixed order.
        return buildEvent(GAME_EVENT_REPORT_NAME, data);
    }

    static String serializePayInfo(PayInfo payInfo) {
        String result = "";
        try {
            Map<String, Object> data = buildEventMap(PAY_EVENT_NAME);
            data.put(SEND_DATA_KEY, payInfo);
            result = sGson.toJson(data);
        } catch (Exception e) {
            GameLogger.e("serializePayInfo", e);
        }
        return result;
    }

    /**
     * Fills the three header fields shared by every envelope; client_time is the build time, not
     * the process start time.
     */
    private static Map<String, Object> buildEventMap(String eventName) {
        Map<String, Object> data = new HashMap<>();
        data.put(SEND_EVENT_KEY, eventName);
        data.put(SEND_EVENT_ID_KEY, sEventClientID);
        data.put(SEND_EVENT_TIME_KEY, System.currentTimeMillis());
        return data;
    }

    /**
     * 生成 Event 数据
     *
     * @param eventName 事件名称
     * @param eventData 事件实例对象
     * @return 生成的协议数据
     */
    public static String buildEvent(String eventName, Map<String, Object> eventData) {
        // A serialization error is logged and gives an empty string, which
        // AgentConnector.sendMessage then rejects as empty.
        String result = "";
        try {
            Map<String, Object> data = buildEventMap(eventName);
            data.put(SEND_DATA_KEY, eventData);
            result = sGson.toJson(data);
        } catch (Exception e) {
            GameLogger.e("serializePayInfo", e);
        }
        return result;
    }

    /**
     * 生成 Event 数据
     *
     * @param eventName 事件名称
     * @param eventData 事件详细数据
     * @return 生成的协议数据
     */
    public static String buildEvent(String eventName, String eventData) {
        String result = "";
        try {
            Map<String, Object> data = buildEventMap(eventName);
            data.put(SEND_DATA_KEY, eventData);
            result = sGson.toJson(data);
        } catch (Exception e) {
            GameLogger.e("serializePayInfo", e);
        }
        return result;
    }

    /**
     * 从 JSON 中解析出 SEND_EVENT_KEY 对应的值
     *
     * @return SEND_EVENT_KEY 的值, 如果未找到,则为空字符串
     */
    public static String getEvent(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            return jsonObject.getString(SEND_EVENT_KEY);
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * 生成 Event 数据
     *
     * @param eventName 事件名称
     * @param eventData 事件实例对象
     * @return 生成的协议数据
     */
    public static String buildEvent(String eventName, Object eventData) {
        String result = "";
        try {
            Map<String, Object> data = buildEventMap(eventName);
            data.put(SEND_DATA_KEY, eventData);
            result = sGson.toJson(data);
        } catch (Exception e) {
            GameLogger.e("serializePayInfo", e);
        }
        return result;
    }

    /**
     * True only when the reply's client_id equals this run's id and its client_time is strictly
     * later than the start time; a missing or mistyped field is caught and gives false.
     */
    public static boolean isEventMatchCurrentProcess(JSONObject jsonObject) {
        try {
            String clientId = jsonObject.getString(SEND_EVENT_ID_KEY);
            long clientTime = jsonObject.getLong(SEND_EVENT_TIME_KEY);
            if (sEventClientID.equals(clientId) && clientTime > sEventClientStartTime) {
                return true;
            }
        } catch (JSONException ignored) {
        }
        return false;
    }
}
