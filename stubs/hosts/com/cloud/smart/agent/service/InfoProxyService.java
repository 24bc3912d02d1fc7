/*
 * Stand-in for the cloud-game agent service, another app on the same device (package
 * com.cloud.smart.agent.service, action com.cloud.smart.agent.service.InfoProxyService). Its binder keeps the
 * client's IResponseInfo listener, records every request and answers from the request itself: the init
 * request with its appId, channelCode and serverUrl, the login request with its signed-in user, a pay
 * request with pay_cancel for that order. It is a billing stand-in: it answers unpaid, unless a test's own
 * call sets success. It can also push events of its own, the logout among them.
 */
package com.cloud.smart.agent.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.RemoteException;

import com.cloud.smart.agent.game.IRequestInfo;
import com.cloud.smart.agent.game.IResponseInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;

public class InfoProxyService extends Service {
    private static final String PACKAGE = "com.cloud.smart.agent.service";
    private static final String ACTION = PACKAGE + ".InfoProxyService";

    /** Every request received, as sent. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private volatile IResponseInfo mListener;
    private volatile String mClientId;
    private volatile boolean mPaySucceeds;
    private JSONObject mInitInfo;
    private JSONObject mUser;

    /**
     * Installs the agent on the Robolectric device with these settings and signed-in user.
     */
    public static InfoProxyService install(Application app, String appId, String channelCode, String serverUrl,
                                           String uid, String token) throws JSONException {
        InfoProxyService agent = Robolectric.setupService(InfoProxyService.class);
        agent.mInitInfo = new JSONObject().put("appId", appId).put("channelCode", channelCode)
                .put("serverUrl", serverUrl);
        agent.mUser = new JSONObject().put("uid", uid).put("token", token);
        install(app, agent.onBind(new Intent(ACTION)));
        return agent;
    }

    /**
     * Makes the agent package resolvable and bindable, with this binder, under the intent that the SDK builds.
     */
    public static void install(Application app, IBinder binder) {
        ComponentName component = new ComponentName(PACKAGE, InfoProxyService.class.getName());
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(component);
        shadowOf(app.getPackageManager()).addIntentFilterForService(component, new IntentFilter(ACTION));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent().setAction(ACTION).setPackage(PACKAGE), component, binder);
    }

    private final IRequestInfo.Stub mBinder = new IRequestInfo.Stub() {
        @Override
        public void onRequestInfoListener(IResponseInfo listener) {
            mListener = listener;
        }

        @Override
        public void sendRequestInfo(String request) throws RemoteException {
            requests.add(request);
            try {
                answer(new JSONObject(request));
            } catch (JSONException e) {
                throw new RemoteException(e.getMessage());
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    private void answer(JSONObject request) throws JSONException, RemoteException {
        mClientId = request.optString("client_id", mClientId);
        switch (request.optString("event")) {
            case "cloud_game_init_request":
                push("cloud_game_init", mInitInfo);
                break;
            case "cloud_game_login_request":
                push("cloud_game_login", mUser);
                break;
            case "cloud_game_pay_request":
                push("cloud_game_pay_result", new JSONObject()
                        .put("orderId", request.getJSONObject("data").getString("cpOrderId"))
                        .put("payResult", mPaySucceeds ? "pay_success" : "pay_cancel"));
                break;
            default:
                break;
        }
    }

    /**
     * Sends an event to the client, addressed to the client id of its latest request.
     */
    public void push(String event, JSONObject data) throws JSONException, RemoteException {
        mListener.onResult(new JSONObject().put("cloud_game_event", event).put("client_id", mClientId)
                .put("client_time", System.currentTimeMillis()).put("data", data).toString());
    }

    public void logout() throws JSONException, RemoteException {
        push("cloud_game_logout", new JSONObject());
    }

    /**
     * Tests only: later pay requests are answered pay_success.
     */
    public void setPaySucceeds(boolean paySucceeds) {
        mPaySucceeds = paySucceeds;
    }

    /**
     * The requests received under this event name.
     */
    public List<JSONObject> received(String event) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (String request : requests) {
            JSONObject json = new JSONObject(request);
            if (event.equals(json.optString("event"))) {
                found.add(json);
            }
        }
        return found;
    }
}
