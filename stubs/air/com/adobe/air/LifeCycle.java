/*
 * Stand-in for the Adobe AIR runtime's activity callbacks (no registry serves AIR): what a listener of
 * AndroidActivityWrapper is told.
 */
package com.adobe.air;

import android.content.Intent;
import android.content.res.Configuration;

public interface LifeCycle
{
	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onActivityStateChanged(AndroidActivityWrapper.ActivityState newState);

	void onConfigurationChanged(Configuration newConfig);
}
