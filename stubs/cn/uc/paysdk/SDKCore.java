// Stand-in for UC's pay SDK (not on Maven Central): a billing stand-in with no billing service
// behind it, so every payment answers unpaid.
package cn.uc.paysdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

public class SDKCore {

	public static void pay(Activity activity, Intent payIntent, SDKCallbackListener listener) {
		Log.d("SDKCore", "pay " + payIntent.getExtras());
		listener.onErrorResponse(new SDKError(-1));
	}
}
