// Stand-in for UC's game SDK (not on Maven Central): it keeps the listeners it is given, reports
// pay init done (type 100) to the pay listener, and asks about exit in a plain dialog that answers
// code 10 for exit and -1 for cancel.
package cn.uc.gamesdk.sa;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;

public class UCGameSdk {

	private static final UCGameSdk sdk = new UCGameSdk();

	private SDKCallbackListener payListener;
	private UCCallbackListener<String> stateListener;

	public static UCGameSdk defaultSdk() {
		return sdk;
	}

	@SuppressWarnings("unchecked")
	public void setCallback(int type, Object listener) {
		if (type == 1) {
			payListener = (SDKCallbackListener) listener;
		} else {
			stateListener = (UCCallbackListener<String>) listener;
		}
	}

	public void init(Activity activity, Bundle params) {
		if (payListener != null) {
			payListener.onSuccessful(0, new Response(100, null));
		}
	}

	public void exit(Activity activity, final UCCallbackListener<String> listener) {
		new AlertDialog.Builder(activity).setMessage("Exit?").setCancelable(false)
				.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.callback(10, "exit");
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.callback(-1, "cancel");
					}
				}).show();
	}
}
