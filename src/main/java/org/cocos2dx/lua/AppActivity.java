package org.cocos2dx.lua;

import android.os.Bundle;

import com.supernano.txd.uc.R;
import com.umeng.analytics.game.UMGameAgent;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

	public static AppActivity instance = null;
	public static String appName = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		appName = getString(R.string.app_name);

		// On the UI thread, so JniFunctions' Handler binds to its Looper.
		JniFunctions.init(this);
		// The um_ calls use UMGameAgent, which wants init first.
		UMGameAgent.init(this);
	}
}
