/*
 * Thin wrapper around the game SDK's static GameSDK API. init turns on logging, initializes the
 * SDK and installs login, logout and pay-result listeners. These report through the given Handler
 * as "back" messages holding a JSON object with "type" and "data". pay and changeRoleInfo copy
 * their arguments into PayInfo and RoleInfo builders and return "ok" once the request is handed
 * off, and reportEvent passes its name and data straight through. Pay outcomes reach the game only
 * through the callback that init installs.
 */
package com.ixlaren.xuqiusheng;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cloud.game.agent.sdk.GameSDK;
import com.cloud.game.agent.sdk.business.login.UserInfo;
import com.cloud.game.agent.sdk.business.login.UserLoginListener;
import com.cloud.game.agent.sdk.business.pay.PayInfo;
import com.cloud.game.agent.sdk.business.pay.PayResult;
import com.cloud.game.agent.sdk.business.pay.PayResultCallback;
import com.cloud.game.agent.sdk.business.role.RoleInfo;

import java.util.Date;
import java.util.Random;

import org.json.JSONObject;

public class GameSdk
{
	public static String init(final Activity act, final Handler handler)
	{
		// Progress markers go out as "log" messages, separate from the "back" events.
		logT("GameSdk.init 1",handler);
		GameSDK.setLogEnable(true);
		GameSDK.init(act);
		logT("GameSdk.init 2",handler);
		
		GameSDK.setUserLoginListener(new UserLoginListener()
		{
			@Override
			public void onLogin(UserInfo userInfo)
			{
				// Override 重写回调方法
				String uid = userInfo.getUid();
				String token = userInfo.getToken();
				// The login data is the uid and token joined by "-"; for example, uid "42" and
				// token "abc" give "42-abc".
				String str = uid + "-" + token;
				sendEvent(handler, "login", str);
			}
		});

		GameSDK.setUserLogoutListener(() ->
		{
			Toast.makeText(act, "用户退出登录", Toast.LENGTH_SHORT).show();
			sendEvent(handler, "logout", "");
		});

		GameSDK.setPayResultCallback(new PayResultCallback()
		{
			@Override
			public void onPayFinished(PayResult payResult)
			{
				// Every unsuccessful result is reported as "cancel", whatever its cause.
				if (payResult.isSucceeded())
				{
					sendEvent(handler, "pay", "ok");
				}
				else
				{
					// 如果用户支付取消，则返回给游戏端
					sendEvent(handler, "pay", "cancel");
				}
			}
		});

		return "ok";
	}
	
	public static String pay(final Activity act, final Handler handler,String uid,int money,String goods,String ser,String roleid)
	{
		// The order id is the prefix followed by epoch milliseconds and a random value from 0 to
		// 9998, with no separator; for example, millis 1000 and random 7 give "lms_qq_10007".
		PayInfo payInfo = new PayInfo()
				.setCpOrderId("lms_qq_" + new Date().getTime() + new Random().nextInt(9999))
				.setAmount(money + "")
				.setServerId(ser)
				.setCharId(roleid)
				.setUid(uid)
				.setExtInfo(goods);
		GameSDK.requestPay(payInfo);
		// "ok" only means the request was passed on; the outcome arrives later as a "pay" event.
		return "ok";
	}
	
	public static String changeRoleInfo(final Activity act, final Handler handler,String uid,int lv,String roleName,String ser,String sername,String roleid)
	{
		// The level is passed as text; for example, 30 becomes "30".
		RoleInfo roleInfo = new RoleInfo()
				.setRoleName(roleName)
				.setServerId(ser)
				.setLevel(lv+"")
				.setServerName(sername)
				.setCharId(roleid)
				.setUid(uid)
				.setPower("xxx");

		GameSDK.uploadRoleInfo(roleInfo);
		return "ok";
	}
	
	public static void reportEvent(final Activity act, final Handler handler,String ename,String edata)
	{
		GameSDK.reportGameEvent(ename, edata);
	}
	
	
	private static void sendEvent(Handler handler, String etype, String content)
	{
		Message msg = new Message();
		Bundle bundle = new Bundle();
		JSONObject json = new JSONObject();
		// If a put fails, the JSON is sent with whatever fields were already set.
		try
		{
			json.put("type", etype);
			json.put("data", content);
		}
		catch (Exception e)
		{

		}

		bundle.putString("back", json.toString());
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	private static void logT(String str, Handler handler)
	{
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("log", str);
		msg.setData(bundle);
		handler.sendMessage(msg);

	}

}
