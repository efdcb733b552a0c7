/*
 * Bridges Lua game scripts to Android platform SDKs: static methods called from Lua start payments
 * and exit dialogs, share messages through the IWXAPI, record analytics events, schedule local
 * alarm notifications and add a launcher shortcut. init must run first, since it stores the
 * Activity and Context and creates wxApi, which the payment, sharing, device and alarm methods
 * read. Pay and exit requests are not run in place but posted as Messages to dealHandler. Its
 * handleMessage calls the SDK and later answers through doCallBack, which invokes the Lua function
 * by its id on the GL thread and then releases it. wxJsonStr is shared state written by
 * setWxJsonStr and read by getWxJsonStr and notifyEventReady.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.paysdk.SDKCore;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import com.longtu.logic.utils.LTGameAgent;
import com.supernano.txd.uc.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.unicom.dcLoader.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class JniFunctions {

	private static final String TAG = "JniFunctions";

	/**
	 * Set by init to the same Activity as context; both stay null until init runs, and methods
	 * that dereference them throw NullPointerException before that.
	 */
	public static Activity activity = null;
	public static Context context = null;

	private static String APPID = null;

	// IWXAPI 是第三方app和微信通信的openapi接口
	private static IWXAPI wxApi = null;
	/**
	 * Holds a JSON string handed in by setWxJsonStr; getWxJsonStr reports it without clearing it,
	 * while notifyEventReady dispatches it once and resets it to null.
	 */
	private static String wxJsonStr = null;

	/**
	 * Becomes true once the UC pay init callback reports response type 100; nothing in this class
	 * sets it back to false.
	 */
	public static boolean initPayFlag = false;

	/**
	 * Must be called once with the game Activity before any other bridge method; it registers the
	 * app with wxApi, then initializes the Utils, GameInterface and EgamePay SDKs, and finally the
	 * UC SDK through initUC.
	 */
	public static void init(Activity act) {
		activity = act;
		context = act;
		APPID = "YOUR_WX_APP_ID";
		wxApi = WXAPIFactory.createWXAPI(activity, APPID, true);
		// 将该app注册到微信
		wxApi.registerApp(APPID);

		Utils.getInstances().initPayContext(activity, new Utils.UnipayPayResultListener() {
			@Override
			public void PayResult(String paycode, int returncode, int arg3, String msg) {
			}
		});

		// 移动
		GameInterface.initializeApp(activity);

		// 电信
		EgamePay.init(activity);

		// UC支付注册
		initUC();
	}

	/**
	 * Returns 1 or 0 rather than a boolean to report whether the IWXAPI sees its app installed;
	 * wxApi is created in init, so init has to run first.
	 */
	public static int isInstallWX() {
		if (wxApi.isWXAppInstalled()) {
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * Registers both listeners on the UCGameSdk singleton before calling init, so callbacks raised
	 * during initialization are received; an exception from init is only logged and leaves
	 * initPayFlag false.
	 */
	private static void initUC() {
		// 初始化支付流程，初始化后即可进行充值操作
		UCGameSdk.defaultSdk().setCallback(1, new SDKCallbackListener() {
			@Override
			public void onSuccessful(int statusCode, Response response) {
				// Type 100 marks pay initialization as done; type 101 only has its message set to
				// "00", and no other type changes any state.
				if (response.getType() == 100) {
					initPayFlag = true;
					Log.d(TAG, "支付初始化成功，可以调用支付接口了");
				} else if (response.getType() == 101) {
					response.setMessage("00");
				}
			}

			@Override
			public void onErrorResponse(SDKError error) {

			}
		});
		UCGameSdk.defaultSdk().setCallback(0, new UCCallbackListener<String>() { // 状态监听

					@Override
					public void callback(int statuscode, String msg) {
						switch (statuscode) {
						default:
							break;
						}
					}
				});

		// 创建初始化参数对象
		Bundle gsInitParamsBundle;
		try {
			gsInitParamsBundle = new Bundle();
			// The Bundle passed is empty, so init receives no extra parameters.
			UCGameSdk.defaultSdk().init(activity, gsInitParamsBundle);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}

	}

	public static void login(String json, int funId) {

	}

	/**
	 * Posts what=3 with the Lua function id and the raw JSON; the UC pay in handleMessage case 3
	 * runs later on the handler's thread and answers through doCallBack.
	 */
	public static void pay(String json, int funId) {
		Message msg = new Message();
		msg.what = 3;
		Bundle bundle = new Bundle();
		bundle.putInt("fid", funId);
		bundle.putString("json", json);
		msg.setData(bundle);
		dealHandler.sendMessage(msg);
	}

	/**
	 * Seconds since boot, truncated by integer division and cast to int; for example 3,723,456 ms
	 * gives "3723".
	 */
	public static String elapsedRealtime() {
		return String.valueOf((int) (SystemClock.elapsedRealtime() / 1000));
	}

	/**
	 * Identical to pay: it posts the same what=3 message, so both entry points reach the same UC
	 * pay path.
	 */
	public static void pay_channel(String json, int funId) {
		Message msg = new Message();
		msg.what = 3;
		Bundle bundle = new Bundle();
		bundle.putInt("fid", funId);
		bundle.putString("json", json);
		msg.setData(bundle);
		dealHandler.sendMessage(msg);
	}

	/**
	 * Posts what=2 so the UC exit dialog is opened from the handler's thread; exit_channel posts
	 * the identical message.
	 */
	public static void exit(int funId) {
		Message msg = new Message();
		msg.what = 2;
		Bundle bundle = new Bundle();
		bundle.putInt("fid", funId);
		msg.setData(bundle);
		dealHandler.sendMessage(msg);
	}

	public static void exit_channel(int funId) {
		Message msg = new Message();
		msg.what = 2;
		Bundle bundle = new Bundle();
		bundle.putInt("fid", funId);
		msg.setData(bundle);
		dealHandler.sendMessage(msg);
	}

	public static void moreGame() {
		Message msg = new Message();
		// No more-games page on this channel; what 3 is now the UC pay, so this goes to default.
		msg.what = 0;
		dealHandler.sendMessage(msg);
	}

	/**
	 * The no-argument Handler constructor binds this handler to the Looper of the thread that
	 * initializes the class, so messages posted from Lua are handled there rather than on the
	 * calling thread. exit and pay send what values 2 and 3.
	 */
	private static Handler dealHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Bundle bundle = msg.getData();
				final int fid = bundle.getInt("fid");
				String json = bundle.getString("json");
				try {
					JSONObject mjson = new JSONObject(json);
					final String billingIndex = mjson.optString("billingIndex");
					int type = getMobileNetworkType();
					Log.i(TAG, "##### network type is " + type);
					if (type == 0) {
						JSONObject json_ = new JSONObject();
						try {
							json_.put("flag", false);
							json_.put("id", billingIndex);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						doCallBack(fid, json_.toString());
					} else if (type == 1) {
						GameInterface.doBilling(activity, true, true, billingIndex, null,
								new GameInterface.IPayCallback() {

									@Override
									public void onResult(int resultCode, String billingIndex, Object arg2) {
										Log.e(TAG, "code: " + resultCode + " index: " + billingIndex);
										switch (resultCode) {
										case 1:
											JSONObject json = new JSONObject();
											try {
												json.put("flag", true);
												json.put("id", billingIndex);
											} catch (JSONException e) {
												e.printStackTrace();
											}
											doCallBack(fid, json.toString());
											break;

										case 2:
											JSONObject json_ = new JSONObject();
											try {
												json_.put("flag", false);
												json_.put("id", billingIndex);
											} catch (JSONException e) {
												e.printStackTrace();
											}
											doCallBack(fid, json_.toString());
											break;
										case 3:
											JSONObject _json = new JSONObject();
											try {
												_json.put("flag", false);
												_json.put("id", billingIndex);
											} catch (JSONException e) {
												e.printStackTrace();
											}
											doCallBack(fid, _json.toString());
											break;
										}
									}
								});
					} else if (type == 2) {
						Utils.getInstances().pay(context, billingIndex, new Utils.UnipayPayResultListener() {
							@Override
							public void PayResult(String paycode, int flag, int arg3, String msg) {
								Log.i(TAG, "##### " + paycode + " - " + flag + " - " + arg3 + " - " + msg);
								boolean _flag = false;
								switch (flag) {
								case 1:
									_flag = true;
									break;
								}

								JSONObject json = new JSONObject();
								try {
									json.put("flag", _flag);
									json.put("id", paycode);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								doCallBack(fid, json.toString());
							}
						});
					} else if (type == 3) {
						Map<String, String> payParams = new HashMap<String, String>();
						payParams.put("toolsAlias", billingIndex);
						Log.i(TAG, "######## dianxin " + billingIndex);
						EgamePay.pay(activity, payParams, new EgamePayListener() {

							@Override
							public void paySuccess(Map<String, String> params) {
								Log.e(TAG, "####### success " + params.get("toolsAlias"));

								JSONObject json = new JSONObject();
								try {
									json.put("flag", true);
									json.put("id", params.get("toolsAlias"));
								} catch (JSONException e) {
									e.printStackTrace();
								}
								doCallBack(fid, json.toString());
							}

							@Override
							public void payFailed(Map<String, String> params, int errorInt) {
								Log.e(TAG, "####### fail " + params.get("toolsAlias") + " code: "
										+ errorInt);
								JSONObject json_ = new JSONObject();
								try {
									json_.put("flag", false);
									json_.put("id", params.get("toolsAlias"));
								} catch (JSONException e) {
									e.printStackTrace();
								}
								doCallBack(fid, json_.toString());
							}

							@Override
							public void payCancel(Map<String, String> params) {
								Log.e(TAG, "####### cancel " + params.get("toolsAlias"));
								JSONObject json_ = new JSONObject();
								try {
									json_.put("flag", false);
									json_.put("id", params.get("toolsAlias"));
								} catch (JSONException e) {
									e.printStackTrace();
								}
								doCallBack(fid, json_.toString());
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 2:
				Bundle exitBundle = msg.getData();
				final int exitFid = exitBundle.getInt("fid");

				// The UC exit dialog decides the outcome: callback code 10 finishes the Activity
				// and kills the process, so no Lua callback is sent; any other code reports
				// {"flag":false} to the exit caller.
				UCGameSdk.defaultSdk().exit(activity, new UCCallbackListener<String>() {
 
		            @Override
		            public void callback(int code, String data) {
		                if (code == 10) {
		                    // 退出成功
		                	activity.finish();
		                    android.os.Process.killProcess(android.os.Process.myPid());
		                } else {
		                    // 用户点击取消
                            JSONObject json = new JSONObject();
                            try {
                                json.put("flag", false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            doCallBack(exitFid, json.toString());
		                }
		            }
		        });

				break;
			case 3:
				Bundle payBundle = msg.getData();
				// payFid is final so both SDK callbacks below can capture it; each request is
				// answered through its own Lua function id.
				final int payFid = payBundle.getInt("fid");
				String payJsonStr = payBundle.getString("json");
				try {
					// A payJsonStr that is not valid JSON throws here and is caught at the end of
					// the case, so the Lua function is neither called nor released.
					JSONObject payJson = new JSONObject(payJsonStr);
					Intent payIntent = new Intent();
					payIntent.putExtra("app_name", AppActivity.appName);// 游戏名，必填参数
					// order_amount is the integer money field as a string, e.g. money 6 gives "6";
					// a missing or non-numeric money becomes "0" through optInt.
					payIntent.putExtra("order_amount", String.valueOf(payJson.optInt("money")));
					payIntent.putExtra("product_name", AppActivity.appName);
					payIntent.putExtra("attach_info", payJson.optString("cpparam"));
					if(payJson.optInt("money") < 30)
						payIntent.putExtra("pay_code", "");
					try {
						// Any exception thrown by SDKCore.pay itself is caught and printed, and no
						// callback reaches Lua for that request.
						SDKCore.pay(activity, payIntent, new SDKCallbackListener() {
							@Override
							public void onSuccessful(int statusCode, Response response) {
								// 确定支付调用成功
								Log.i(TAG, "### uc pay 1 result: "+response.getType());

								// Only response type 101 answers payFid; any other successful type
								// sends no callback, so Lua hears nothing for that request.
								if (response.getType() == 101) {
									response.setMessage("00");
									JSONObject json = new JSONObject();
									try {
										// ATTACH_INFO from the response data is returned to Lua as
										// cpparam; if the data is non-empty but not valid JSON,
										// the exception skips the flag put as well, and the
										// callback receives {}.
										if(!TextUtils.isEmpty(response.getData())){
											JSONObject resData = new JSONObject(response.getData());
											String attachInfo = resData.optString("ATTACH_INFO");
											json.put("cpparam", attachInfo);
										}
										json.put("flag", true);
									} catch (JSONException e) {
										e.printStackTrace();
									}
									doCallBack(payFid, json.toString());
								}
							}

							@Override
							public void onErrorResponse(SDKError error) {
								Log.i(TAG, "### uc pay error "+error.getCode());
								// Every error answers payFid with flag false and the SDK error
								// code under err.
								JSONObject json = new JSONObject();
								try {
									json.put("flag", false);
									json.put("err", error.getCode());
								} catch (JSONException e) {
									e.printStackTrace();
								}
								doCallBack(payFid, json.toString());
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Hops to the GL thread through runOnGLThread before touching Lua; the function is called with
	 * info and then released, so each funId is meant to be answered once.
	 */
	static void doCallBack(final int funId, final String info) {
		AppActivity.instance.runOnGLThread(new Runnable() {

			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(funId, info);
				Cocos2dxLuaJavaBridge.releaseLuaFunction(funId);
			}
		});
	}

	/**
	 * msgType picks the request: 1 text, 2 the bundled image, 3 a web page; any other value,
	 * including a missing one read as 0, builds nothing and sends nothing. scene is passed through
	 * as read and also defaults to 0; malformed JSON is logged and ignored.
	 */
	public static void shareMessageToWX(String msg) {
		try {
			BaseReq req = null;
			JSONObject json = new JSONObject(msg);
			int type = json.optInt("msgType");
			switch (type) {
			case 1:
				req = getTextReq(json.optString("text"), "text" + System.currentTimeMillis(), json.optInt("scene"));
				break;
			case 2:
				req = getImageReq("image" + System.currentTimeMillis(), json.optInt("scene"));
				break;
			case 3:
				req = getWebPageReq(json.optString("url"), json.optString("title"), json.optString("desc"),
						"webpage" + System.currentTimeMillis(), json.optInt("scene"));
				break;
			default:
				break;
			}
			if (req != null) {
				wxApi.sendReq(req);
			}
		} catch (JSONException e) {
			Log.e(TAG, e.toString());
		}
	}

	private static BaseReq getTextReq(String text, String transaction, int scene) {
		WXTextObject textObj = new WXTextObject();
		textObj.text = text;

		// The same text is used both as the text object and as the message description.
		WXMediaMessage msg = new WXMediaMessage(textObj);
		msg.description = text;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = msg;
		req.transaction = transaction;
		req.scene = scene;
		return req;
	}

	private static BaseReq getImageReq(String transaction, int scene) {
		// Shares the wx_logo drawable; the decoded bitmap is handed to WXImageObject and is not
		// recycled here, unlike the thumbnail in getWebPageReq.
		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.wx_logo);
		WXImageObject imgObj = new WXImageObject(bmp);

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = transaction;
		req.message = msg;
		req.scene = scene;
		return req;
	}

	private static BaseReq getWebPageReq(String url, String title, String desc, String transaction, int scene) {

		// 初始化一个WXWebpageObject对象
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;

		// 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = desc;
		// 这里替换一张自己工程里的图片资源
		Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.wx_logo);
		// bmpToByteArray recycles thumb after encoding, so thumb must not be used after this line.
		msg.thumbData = bmpToByteArray(thumb, true);
		// Logs the thumbnail size in whole kilobytes by integer division, e.g. 20,000 bytes logs
		// 19.
		Log.e(TAG, "###### " + msg.thumbData.length / 1024);
		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = transaction;
		req.message = msg;
		req.scene = scene;

		Log.e(TAG, url + " | " + title + " | " + desc + " | " + transaction + " | " + scene);
		return req;
	}

	// 将Bitmap转换为微信所需的PNG字节数组
	private static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality 100 is ignored; compression must finish before recycle,
		// which frees the pixels and leaves the bitmap unusable.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			// Closing a ByteArrayOutputStream does not affect the bytes already copied into
			// result.
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Falls back to getMacAddress when the telephony id is null or empty, so the result can still
	 * be null when that fallback reads no line; context must have been set by init.
	 */
	public static String getDeviceId() {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = tm.getDeviceId();

		if (deviceId == null || deviceId.length() <= 0) {
			deviceId = getMacAddress();
		}
		return deviceId;
	}

	/**
	 * Returns the first line, trimmed. If the command prints nothing, readLine yields null and
	 * null is returned; on an IOException before a line is read the initial "" is returned.
	 */
	private static String getMacAddress() {
		String mac = "";
		Process pp = null;

		try {
			// Reads the wlan0 address file through a cat process; destroy in finally ends that
			// process whether or not a line was read.
			pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);
			// The loop ends after the first readLine: a line breaks out, and null fails the while
			// test.
			while (mac != null) {
				mac = input.readLine();
				if (mac != null) {
					mac = mac.trim();
					break;
				}
			}
			input.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			if (pp != null) {
				pp.destroy();
			}
		}
		return mac;
	}

	public static void setWxJsonStr(String json) {
		wxJsonStr = json;
	}

	/**
	 * Wraps the pending share data without clearing it, e.g. with wxJsonStr "abc" it returns
	 * {"flag":true,"data":"abc"}, and with null it returns {"flag":false}.
	 */
	public static String getWxJsonStr() {
		JSONObject json = new JSONObject();
		try {
			if (wxJsonStr == null) {
				json.put("flag", false);
			} else {
				json.put("flag", true);
				json.put("data", wxJsonStr);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json.toString();
	}

	public static void um_startLevel(int id) {
		// Level ids are sent as decimal strings, e.g. 12 becomes "12".
		UMGameAgent.startLevel(String.valueOf(id));
		Log.d(TAG, "start level " + id);
	}

	public static void um_failLevel(int id) {
		UMGameAgent.failLevel(String.valueOf(id));
		Log.d(TAG, "fail level " + id);
	}

	public static void um_finishLevel(int id) {
		UMGameAgent.finishLevel(String.valueOf(id));
		Log.d(TAG, "finish level " + id);
	}

	/**
	 * Builds an attribute map in which id and info each map to themselves, so equal id and info
	 * collapse into one entry; the event is counted with value 1.
	 */
	public static void um_count(String id, String info) {
		Map<String, String> map = new HashMap<String, String>();
		map.put(id, id);
		map.put(info, info);
		MobclickAgent.onEventValue(context, id, map, 1);
	}

	/**
	 * Records event id with fixed attribute keys op, level and prop_id, where op repeats the event
	 * id.
	 */
	public static void um_use_prop(String id, String levelId, String pid) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("op", id);
		map.put("level", levelId);
		map.put("prop_id", pid);
		MobclickAgent.onEventValue(context, id, map, 1);
	}

	/**
	 * Same map as um_count, but time is sent as the event value instead of 1.
	 */
	public static void um_time(String id, int time, String info) {
		Map<String, String> map = new HashMap<String, String>();
		map.put(id, id);
		map.put(info, info);
		MobclickAgent.onEventValue(context, id, map, time);
	}

	public static void um_buy(int id, int num, int price) {
		// Forwards the item id as a string together with count and price as given.
		UMGameAgent.buy(String.valueOf(id), num, price);
		Log.d(TAG, "um_buy price:" + price + ", id:" + id);
	}

	/**
	 * Each zqlt_ method parses one JSON object and forwards its fields to the matching LTGameAgent
	 * call; missing keys become 0 or empty strings through optInt and optString, and only
	 * malformed JSON stops the call, with the exception printed.
	 */
	public static void zqlt_initUserInfo(String json) {
		try {
			JSONObject jsonObj = new JSONObject(json);
			String openidParam = jsonObj.optString("openidParam");
			String accountIdParam = jsonObj.optString("accountIdParam");
			String accountNameParam = jsonObj.optString("accountNameParam");
			String accountTypeParam = jsonObj.optString("accountTypeParam");
			String roleidParam = jsonObj.optString("roleidParam");
			String roleNameParam = jsonObj.optString("roleNameParam");
			int ageParam = jsonObj.optInt("ageParam");
			String genderParam = jsonObj.optString("genderParam");
			String clientidParam = jsonObj.optString("clientidParam");

			LTGameAgent.initUserInfo(openidParam, accountIdParam, accountNameParam, accountTypeParam, roleidParam,
					roleNameParam, ageParam, genderParam, clientidParam);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void zqlt_registerAccount(String json) {

		try {
			JSONObject jsonObj = new JSONObject(json);
			int level = jsonObj.optInt("level");
			int vip_level = jsonObj.optInt("vip_level");
			String sessionId = jsonObj.optString("sessionId");
			String extra = jsonObj.optString("extra");

			LTGameAgent.register(level, vip_level, sessionId, extra);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public static void zqlt_roleLogin(String json) {
		try {
			JSONObject jsonObj = new JSONObject(json);
			int level = jsonObj.optInt("level");
			int vip_level = jsonObj.optInt("vip_level");
			String sessionId = jsonObj.optString("sessionId");
			String money = jsonObj.optString("money");
			String value = jsonObj.optString("value");
			HashMap<String, String> map = null;
			String extra = jsonObj.optString("extra");

			// map is always null here, so roleLogin receives no extra attribute map.
			LTGameAgent.roleLogin(level, vip_level, sessionId, money, value, map, extra);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void zqlt_roleLogout(String json) {

		try {
			JSONObject jsonObj = new JSONObject(json);
			int level = jsonObj.optInt("level");
			int vip_level = jsonObj.optInt("vip_level");
			String sessionId = jsonObj.optString("sessionId");
			String money = jsonObj.optString("money");
			String value = jsonObj.optString("value");
			String online_time = jsonObj.optString("online_time");
			HashMap<String, String> map = null;
			String extra = jsonObj.optString("extra");

			// As in zqlt_roleLogin, map is null, and online_time is forwarded as the raw string
			// read from JSON.
			LTGameAgent.roleLogout(level, vip_level, sessionId, money, value, online_time, map, extra);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void zqlt_payment(String json) {
		try {
			JSONObject jsonObj = new JSONObject(json);

			int level = jsonObj.optInt("level");
			int vip_level = jsonObj.optInt("vip_level");
			String sessionId = jsonObj.optString("sessionId");
			String amount = jsonObj.optString("amount");
			String currency = jsonObj.optString("currency");
			String status = jsonObj.optString("status");
			int own_before = jsonObj.optInt("own_before");
			int own_after = jsonObj.optInt("own_after");
			int val = jsonObj.optInt("val");
			String id = jsonObj.optString("id");
			String family = jsonObj.optString("family");
			String extra = jsonObj.optString("extra");
			String provider = jsonObj.optString("provider");
			String transactionid = jsonObj.optString("transactionid");
			// Argument order differs from the read order: provider and transactionid go right
			// after sessionId.
			LTGameAgent.payment(level, vip_level, sessionId, provider, transactionid, amount, currency, status,
					own_before, own_after, val, id, family, extra);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void zqlt_consume(String json) {
		try {
			JSONObject jsonObj = new JSONObject(json);

			int level = jsonObj.optInt("level");
			int vip_level = jsonObj.optInt("vip_level");
			String sessionId = jsonObj.optString("sessionId");
			String type = jsonObj.optString("type");
			String actionid = jsonObj.optString("actionid");
			String amount = jsonObj.optString("amount");
			String currency = jsonObj.optString("currency");
			String status = jsonObj.optString("status");
			int own_before = jsonObj.optInt("own_before");
			int own_after = jsonObj.optInt("own_after");
			int val = jsonObj.optInt("val");
			String id = jsonObj.optString("id");
			String family = jsonObj.optString("family");
			String extra = jsonObj.optString("extra");
			LTGameAgent.consume(level, vip_level, sessionId, type, actionid, amount, currency, status, own_before,
					own_after, val, id, family, extra);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public static void zqlt_social(String json) {

		try {
			JSONObject jsonObj = new JSONObject(json);

			int level = jsonObj.optInt("level");
			int vip_level = jsonObj.optInt("vip_level");
			String sessionId = jsonObj.optString("sessionId");
			String type = jsonObj.optString("type");
			String actionid = jsonObj.optString("actionid");
			String amount = jsonObj.optString("amount");
			String currency = jsonObj.optString("currency");
			String status = jsonObj.optString("status");
			int own_after = jsonObj.optInt("own_after");
			String extra = jsonObj.optString("extra");
			String sendkey = jsonObj.optString("sendkey");
			String social_account = jsonObj.optString("social_account");
			// sendkey and social_account are passed before own_after, unlike the order in which
			// they are read.
			LTGameAgent.social(level, vip_level, sessionId, type, actionid, amount, currency, status, sendkey,
					social_account, own_after, extra);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void zqlt_action(String json) {

		try {
			JSONObject jsonObj = new JSONObject(json);

			int level = jsonObj.optInt("level");
			int vip_level = jsonObj.optInt("vip_level");
			String sessionId = jsonObj.optString("sessionId");
			String type = jsonObj.optString("type");
			String actionid = jsonObj.optString("actionid");
			String amount = jsonObj.optString("amount");
			String currency = jsonObj.optString("currency");
			String status = jsonObj.optString("status");
			String eventid = jsonObj.optString("eventid");
			String diamond_consume = jsonObj.optString("diamond_consume");
			String diamond_get = jsonObj.optString("diamond_get");
			// own_before is read as a string here, while zqlt_payment and zqlt_consume read it as
			// an int.
			String own_before = jsonObj.optString("own_before");
			int own_after = jsonObj.optInt("own_after");
			HashMap<String, String> map = null;
			String extra = jsonObj.optString("extra");

			// map is null here as in zqlt_roleLogin, so action receives no attribute map.
			LTGameAgent.action(level, vip_level, sessionId, type, actionid, amount, currency, status, eventid,
					diamond_consume, diamond_get, own_before, own_after, map, extra);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Classifies the SIM by IMSI prefix; a null or empty IMSI, or any prefix not listed, keeps the
	 * default 1. For example, an IMSI starting with 46001 gives 2; context must have been set by
	 * init.
	 */
	public static int getMobileNetworkType() {
		int type = 1; // 默认移动
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = tm.getSubscriberId();

		if (imsi != null && !imsi.equals("")) {
			if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
				type = 1; // cmcc
			} else if (imsi.startsWith("46001")) {
				type = 2;// unicom
			} else if (imsi.startsWith("46003")) {
				type = 3; // telecom
			}
		}
		return type;
	}

	public static void notifyEventReady() {
		// Dispatches pending share data to the game as FRIENDS_SHARE_EVENT once and clears it, so
		// a second call does nothing until setWxJsonStr stores new data.
		if (wxJsonStr != null) {
			Cocos2dxHelper.dispatchEventEx("FRIENDS_SHARE_EVENT", wxJsonStr);
			wxJsonStr = null;
		}
	}

	public static void setGameLocalNotification(String jsonStr) {
		// Each top-level key names one notification, and its value, read as a string, is parsed
		// again as a JSON object with time "HH:MM:SS", intervalDays and message. A time that is
		// missing or has fewer than three parts throws NumberFormatException or
		// ArrayIndexOutOfBoundsException, which the JSONException catch does not handle; keys
		// handled before that keep their alarms.
		try {
			JSONObject json = new JSONObject(jsonStr);

			@SuppressWarnings("unchecked")
			Iterator<String> it = json.keys();
			while (it.hasNext()) {
				String key = it.next();
				String value = json.getString(key);

				JSONObject obj = new JSONObject(value);
				String time = obj.optString("time");

				String[] time_arr = time.split(":");
				int intervalDay = obj.optInt("intervalDays");
				// For time "08:30:00" this gives hour 8, min 30 and sec 0.
				int hour = Integer.parseInt(time_arr[0]);
				int min = Integer.parseInt(time_arr[1]);
				int sec = Integer.parseInt(time_arr[2]);
				setAlarm(key, obj.optString("message"), hour, min, sec, intervalDay);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private static void setAlarm(String id, String msg, int hour, int min, int sec, int intervalDay) {
		Log.i(TAG, "#### hour:" + hour + " min:" + min + " sec:" + sec + " intervalDay:" + intervalDay);
		Intent intent = new Intent(context, AlarmServer.class);
		intent.setAction("push.alarm");
		intent.putExtra("id", id);
		intent.putExtra("msg", msg);
		// 请求码取id中"_"之后的数字部分
		String requestCode = id;
		if (id.contains("_")) {
			requestCode = id.substring(id.indexOf("_") + 1, id.length());
		}
		// The request code must parse as an int, e.g. id "daily_3" gives 3, and an id without "_"
		// is parsed whole; a non-numeric part throws NumberFormatException. With
		// FLAG_CANCEL_CURRENT, a later alarm with the same code replaces the earlier PendingIntent
		// and its alarm.
		PendingIntent sender = PendingIntent.getBroadcast(context, Integer.parseInt(requestCode), intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Calendar calendar = Calendar.getInstance(Locale.getDefault());
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, min);
		calendar.set(Calendar.SECOND, sec);
		calendar.set(Calendar.MILLISECOND, 0);
		// Picks the trigger day: a time already past today with intervalDay 0 or less moves to
		// tomorrow, and otherwise intervalDay days are added. At 20:00, time 08:30:00 with
		// intervalDays 0 fires tomorrow at 08:30, and with 2 fires two days from today at 08:30; a
		// time still ahead today with 0 fires today.
		if (calendar.getTimeInMillis() < System.currentTimeMillis() && intervalDay <= 0) {
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		} else {
			calendar.add(Calendar.DAY_OF_MONTH, intervalDay);
		}
		// RTC_WAKEUP uses wall-clock time and wakes the device; this sets a single alarm, not a
		// repeating one.
		am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
	}

	public static void addShortcut() {
		// Broadcasts an install-shortcut intent labelled with app_name that opens SplashActivity;
		// duplicate false asks the launcher not to add a second copy, and activity and context
		// must have been set by init.
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.getString(R.string.app_name));
		shortcut.putExtra("duplicate", false);

		Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
		shortcutIntent.setClass(context.getApplicationContext(), SplashActivity.class);
		shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
		shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(activity, R.drawable.icon);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
		activity.sendBroadcast(shortcut);
	}
}
