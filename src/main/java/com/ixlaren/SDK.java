/*
 * Singleton dispatcher that reads the first FREObject argument as a command name and takes the
 * remaining arguments by position. The commands are "init", "pay", "changerole" and "report". Each
 * one reads its optional fields with defaults, checks the required ones, calls the matching static
 * GameSdk method and wraps that method's string result as an FREObject. Bad input is reported as a
 * short string such as "uid error" rather than as an exception, and diagnostic text is posted to
 * the caller's Handler as "log" messages.
 */
package com.ixlaren;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.adobe.fre.FREObject;
import com.ixlaren.xuqiusheng.GameSdk;

public class SDK
{
	private static SDK instance = null;
	private Activity activity = null;

	/**
	 * Created lazily on first use, with no synchronization.
	 */
	public static SDK get()
	{
		if (instance == null)
		{
			instance = new SDK();
		}
		return instance;
	}

	/**
	 * Posts a message with only a "log" key, which MyFun's handler turns into a "log" status
	 * event.
	 */
	private void logT(String str, Handler handler)
	{
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("log", str);
		msg.setData(bundle);
		handler.sendMessage(msg);

	}

	public FREObject call(Activity act, FREObject[] args, Handler handler)
	{
		activity = act;
		String str = "";
		try
		{
			str = args[0].getAsString();
			switch (str)
			{
			case "init": {
				this.logT("recive:" + str, handler);
				return returnCall(GameSdk.init(act, handler));
			}
			case "pay":

				// The sentinels -1 for money and null for uid and goods mean the argument was
				// missing or could not be converted. Each getter's exception is swallowed so that
				// the checks below can report which argument failed.
				int money = -1;
				String goods = null;
				String mUid = null;
				try
				{
					mUid = args[1].getAsString();
				}
				catch (Exception e)
				{
				}
				try
				{
					money = args[2].getAsInt();
				}
				catch (Exception e)
				{
				}
				try
				{
					goods = args[3].getAsString();
				}
				catch (Exception e)
				{
				}
				if (mUid == null)
					return returnCall("uid error");
				if(money==-1)
					return returnCall("money error");
				if(goods ==null)
					return  returnCall("goods error");
				// The server id and role id default to "1" and "101" when args[4] or args[5] is
				// absent.
				String ser = "1";
				try
				{
					ser = args[4].getAsString();
				}
				catch (Exception e)
				{
				}
				
				String roleid = "101";
				try
				{
					roleid = args[5].getAsString();
				}
				catch (Exception e)
				{
				}
				
				
				this.logT("recive:" + str + ",money=" + money + ",uid=" + mUid+",goods="+goods,handler);
				return returnCall(GameSdk.pay(act, handler,mUid,money,goods,ser,roleid));
			case "changerole":
				int lv = -1;
				String mUid2 = null;
				try
				{
					mUid2 = args[1].getAsString();
				}
				catch (Exception e)
				{
				}
				try
				{
					lv = args[2].getAsInt();
				}
				catch (Exception e)
				{
				}
				// Role name, server id, server name and role id all have defaults, so only the uid
				// and the level are required.
				String roleName = "";
				try
				{
					roleName = args[3].getAsString();
				}
				catch (Exception e)
				{
				}
				
				String ser2 = "1";
				try
				{
					ser2 = args[4].getAsString();
				}
				catch (Exception e)
				{
				}
				String sername = "1区";
				try
				{
					sername = args[5].getAsString();
				}
				catch (Exception e)
				{
				}
				

				String roleid2 = "101";
				try
				{
					roleid2 = args[6].getAsString();
				}
				catch (Exception e)
				{
				}
				if (mUid2 == null)
					return returnCall("uid error");
				if(lv==-1)
					return returnCall("lv error");
				return returnCall(GameSdk.changeRoleInfo(act, handler,mUid2,lv,roleName,ser2,sername,roleid2));
			case "report":
				String ename = null;
				String edata = null;
				// Both values are read in one try block, so a failure on args[1] also leaves edata
				// null. Either null value returns the matching error string.
				try
				{
					ename = args[1].getAsString();
					edata = args[2].getAsString();
				}catch(Exception e){}
				
				if (ename == null)
					return returnCall("ename error");
				if(edata==null)
					return returnCall("edata error");
				GameSdk.reportEvent(act, handler, ename, edata);
				// After a report the switch breaks and null is returned, the same as for an
				// unknown command.
				break;
			default: {
				this.logT("SDK Unknown:" + str, handler);
				break;
			}
			}
		}
		catch (Exception e)
		{
			// An empty args array lands here; the logged command name is "" when args[0] itself
			// could not be read.
			e.printStackTrace();
			this.logT("SDK Error:" + str, handler);
		}
		return null;
	}

	private FREObject returnCall(String str)
	{
		try
		{
			// Returns null instead of throwing if the string cannot be converted.
			return FREObject.newObject(str);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public void onSTARTED(Activity act)
	{

	}

	public void onRESTARTED(Activity act)
	{

	}

	public void onRESUMED(Activity act)
	{

	}

	public void onPAUSED(Activity act)
	{

	}

	public void onSTOPPED(Activity act)
	{

	}

	public void onDESTROYED(Activity act)
	{

	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{

	}

}
