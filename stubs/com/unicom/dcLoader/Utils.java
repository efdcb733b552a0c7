// Stand-in for China Unicom's billing SDK (not on Maven Central): a billing stand-in with no
// carrier behind it, so every payment answers flag 2 (failed, unpaid).
package com.unicom.dcLoader;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class Utils {

	public interface UnipayPayResultListener {
		void PayResult(String paycode, int flag, int flag2, String msg);
	}

	private static final Utils instance = new Utils();

	public static Utils getInstances() {
		return instance;
	}

	public void initPayContext(Activity activity, UnipayPayResultListener listener) {
		Log.d("Utils", "initPayContext");
	}

	public void pay(Context context, String paycode, UnipayPayResultListener listener) {
		listener.PayResult(paycode, 2, 0, "unpaid");
	}
}
