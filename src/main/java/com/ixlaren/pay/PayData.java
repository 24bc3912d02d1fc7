/*
 * Singleton store for payment parameters parsed from a JSON string, with every value kept in its
 * string form. The keys are the constants declared below, and checkData confirms that the
 * requested keys are present.
 */
package com.ixlaren.pay;

import android.app.Activity;
import android.widget.Toast;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PayData
{
	private static PayData instance = null;

	public static PayData get()
	{
		if (instance == null)
		{
			instance = new PayData();
		}
		return instance;
	}

	public static String 价格 = "价格";
	public static String 名称 = "名称";
	public static String 描述 = "描述";
	public static String 回调地址 = "回调地址";
	public static String 回调参数 = "回调参数";
	public static String 签名地址 = "签名地址";
	public static String 商品ID = "商品ID";
	
	private JSONObject payData = null;

	public void setData(String data)
	{
		// The store is replaced before parsing, so invalid JSON leaves it empty rather than
		// keeping the earlier data.
		payData = new JSONObject();
		try
		{
			JSONObject json = new JSONObject(data);
			Iterator<String> keys = json.keys();
			while (keys.hasNext())
			{

				String key = keys.next();
				// Concatenating with "" turns numbers and booleans into strings; for example, 6 is
				// stored as "6".
				String value = json.get(key) + "";
				payData.put(key, value);
			}

		}
		catch (JSONException e)
		{

		}

	}

	public String getData(String key)
	{
		String code = null;
		try
		{
			// setData must have run first, because payData starts out null.
			code = payData.getString(key);
		}
		catch (JSONException e)
		{
			code = null;
		}
		return code;
	}

	public Boolean checkData(Activity act, String... key)
	{
		boolean allPresent = true;
		// Stops at the first missing key and shows a toast naming it; an empty key list returns
		// true.
		for (int i = 0; i < key.length; i++)
		{
			String code = getData(key[i]);
			if (code == null)
			{
				allPresent = false;
				Toast.makeText(act, "支付参数:"+key[i]+"为空!", Toast.LENGTH_SHORT).show();
				break;
			}
		}
		return allPresent;
	}

}
