// Stand-in for the cocos2d-x engine's activity: no GL view and no engine here, so work queued
// for the GL thread runs at once on the calling thread.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

	public void runOnGLThread(Runnable runnable) {
		runnable.run();
	}
}
