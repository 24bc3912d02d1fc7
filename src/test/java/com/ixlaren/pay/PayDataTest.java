/*
 * Checks the PayData singleton under Robolectric: setData parses JSON text, getData reads values
 * back as strings, and checkData shows a toast for a missing key. Each test calls setData first
 * because the singleton keeps its data across tests.
 */
package com.ixlaren.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayDataTest
{
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void keepsValuesAsStringsAndToastsTheFirstMissingKey()
	{
		PayData.get().setData("{\"价格\":6,\"名称\":\"gem\"}");
		assertEquals("6", PayData.get().getData(PayData.价格));
		assertTrue(PayData.get().checkData(activity, PayData.价格, PayData.名称));
		assertEquals(0, ShadowToast.shownToastCount());
		// Both 描述 and 商品ID are missing, yet one toast names only 描述, the first in argument order.
		assertFalse(PayData.get().checkData(activity, PayData.价格, PayData.描述, PayData.商品ID));
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("支付参数:描述为空!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void textThatIsNotJsonLeavesNoData()
	{
		PayData.get().setData("{\"名称\":\"gem\"}");
		// A failed parse must drop the earlier valid data rather than keep it.
		PayData.get().setData("not json");
		assertNull(PayData.get().getData(PayData.名称));
	}
}
