// Stand-in for the cocos2d-x engine's helper: there is no Lua state here, so an event meant for
// the scripts is logged where a run can read it.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxHelper {

	private static final String TAG = "Cocos2dxHelper";

	public static void dispatchEventEx(String eventName, String data) {
		Log.d(TAG, "dispatchEventEx " + eventName + " " + data);
	}
}
