/*
 * Each test starts the app the way a launcher would, SplashActivity first and then the AppActivity
 * it starts, then calls JniFunctions' static entry points. What reaches the outside is read back
 * from the log, under the tags that the stub classes write: Lua answers under
 * "Cocos2dxLuaJavaBridge", WeChat under "WXAPI", engine events under "Cocos2dxHelper" and
 * analytics under "LTGameAgent". The two nested shadows replace SDKCore.pay and
 * MobclickAgent.onEventValue, but only in the tests whose @Config names them.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import cn.uc.paysdk.SDKCore;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class JniFunctionsTest {

	/** Billing answers that only the tests give: records the pay Intent and answers with {@link #answer}. */
	@Implements(SDKCore.class)
	public static class ShadowSDKCore {
		/**
		 * These fields are static, so they outlive a test. The pay Intent is recorded here, and
		 * answer must be set before pay is called.
		 */
		static Intent intent;
		static Response answer;

		@Implementation
		public static void pay(Activity activity, Intent payIntent, SDKCallbackListener listener) {
			intent = payIntent;
			// Always answers through onSuccessful with status 0, whereas the stub SDKCore always
			// answers onErrorResponse(-1).
			listener.onSuccessful(0, answer);
		}
	}

	/** Records what reaches Umeng's onEventValue. */
	@Implements(MobclickAgent.class)
	public static class ShadowMobclickAgent {
		/**
		 * Static and shared across tests, which is why umengEventMaps clears it first.
		 */
		static List<String> events = new ArrayList<String>();

		@Implementation
		public static void onEventValue(Context context, String id, Map<String, String> map, int value) {
			// Copying into a TreeMap sorts the keys, so the recorded text has a fixed order, e.g.
			// "{level=3, op=use, prop_id=p9}".
			events.add(id + " " + new TreeMap<String, String>(map) + " " + value);
		}
	}

	private Context app;
	private AppActivity game;

	@Before
	public void startApp() {
		app = RuntimeEnvironment.getApplication();
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// AppActivity is built from the Intent that SplashActivity started, and setup() runs its
		// onCreate. That onCreate is what calls JniFunctions.init and UMGameAgent.init.
		game = Robolectric.buildActivity(AppActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
	}

	/** What Lua received, as "fid json". */
	private static List<String> lua() {
		// Runs whatever is queued on the main looper, so queued answers are logged before the log
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> received = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
			// The stub logs "callLuaFunctionWithString <fid> <value>". Cutting off the prefix
			// leaves "fid value", and releaseLuaFunction lines are skipped.
			if (item.msg.startsWith("callLuaFunctionWithString ")) {
				received.add(item.msg.substring("callLuaFunctionWithString ".length()));
			}
		}
		return received;
	}

	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	@Test
	public void startInitialisesWeChatAndBilling() {
		// After start-up the pay-init flag is set and the app name comes from resources.
		// registerApp is logged exactly once, since the whole WXAPI log is this one entry.
		assertTrue(JniFunctions.initPayFlag);
		assertEquals(game, AppActivity.instance);
		assertEquals("Game", AppActivity.appName);
		assertTrue(logs("JniFunctions").contains("支付初始化成功，可以调用支付接口了"));
		assertEquals(List.of("registerApp YOUR_WX_APP_ID"), logs("WXAPI"));
	}

	@Test
	public void isInstallWXFollowsThePackage() {
		// Reads 0 until a package named com.tencent.mm is installed in the shadow PackageManager,
		// which the WXAPI stub queries.
		assertEquals(0, JniFunctions.isInstallWX());
		PackageInfo wx = new PackageInfo();
		wx.packageName = "com.tencent.mm";
		shadowOf(app.getPackageManager()).installPackage(wx);
		assertEquals(1, JniFunctions.isInstallWX());
	}

	@Test
	public void payAnswersUnpaid() {
		// With no shadow, the stub SDKCore answers error -1, and this reaches Lua function 7 as
		// {"flag":false,"err":-1}.
		JniFunctions.pay("{\"money\":6,\"cpparam\":\"order1\"}", 7);
		assertEquals(List.of("7 {\"flag\":false,\"err\":-1}"), lua());
	}

	@Test
	@Config(shadows = ShadowSDKCore.class)
	public void payIntentAndPaidAnswers() {
		// A type-101 answer with ATTACH_INFO data comes back to Lua as flag true with that
		// cpparam.
		ShadowSDKCore.answer = new Response(101, "{\"ATTACH_INFO\":\"order1\"}");
		JniFunctions.pay("{\"money\":6,\"cpparam\":\"order1\"}", 7);
		assertEquals(List.of("7 {\"cpparam\":\"order1\",\"flag\":true}"), lua());
		Intent intent = ShadowSDKCore.intent;
		assertEquals("Game", intent.getStringExtra("app_name"));
		assertEquals("Game", intent.getStringExtra("product_name"));
		assertEquals("6", intent.getStringExtra("order_amount"));
		assertEquals("order1", intent.getStringExtra("attach_info"));
		// The Intent carries money as the string "6", the app name twice, cpparam as attach_info,
		// and an empty pay_code.
		assertEquals("", intent.getStringExtra("pay_code"));

		ShadowSDKCore.answer = new Response(100, null);
		JniFunctions.pay_channel("{\"money\":30}", 8);
		// lua() rereads the whole log, so a size of 1 means the type-100 answer to pay_channel
		// sent nothing more to Lua. pay_channel also leaves out pay_code and sends an empty
		// attach_info when cpparam is missing.
		assertEquals(1, lua().size());
		assertFalse(ShadowSDKCore.intent.hasExtra("pay_code"));
		assertEquals("", ShadowSDKCore.intent.getStringExtra("attach_info"));
	}

	@Test
	public void exitCancelAnswersAndExitKills() {
		JniFunctions.exit(3);
		// Called only to idle the looper, so the exit dialog is showing before its button is
		// clicked.
		lua();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The dialog's negative button (code -1 in the stub) sends flag false to Lua 3 and leaves
		// the activity running.
		assertEquals(List.of("3 {\"flag\":false}"), lua());
		assertFalse(game.isFinishing());

		JniFunctions.exit_channel(4);
		lua();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The log still holds only the earlier cancel answer, so choosing exit sends nothing to
		// Lua. Instead it finishes the activity and kills the process.
		assertEquals(1, lua().size());
		assertTrue(game.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void elapsedRealtimeInWholeSeconds() {
		// Moves the clock on by 3600500 ms. elapsedRealtime must return whole seconds as a string,
		// dropping the fraction (the trailing 500 ms here).
		ShadowSystemClock.advanceBy(Duration.ofMillis(3600500));
		assertEquals(String.valueOf(SystemClock.elapsedRealtime() / 1000), JniFunctions.elapsedRealtime());
	}

	@Test
	public void shareSendsEachKindWithItsScene() {
		// Five inputs are sent: text to scene 1, image to the default scene 0, a webpage with a
		// thumbnail to scene 2, msgType 4 which sends nothing, and text that is not JSON, which
		// only logs a JSONException.
		JniFunctions.shareMessageToWX("{\"msgType\":1,\"text\":\"hi\",\"scene\":1}");
		JniFunctions.shareMessageToWX("{\"msgType\":2}");
		JniFunctions.shareMessageToWX("{\"msgType\":3,\"url\":\"http://u\",\"title\":\"T\",\"desc\":\"D\",\"scene\":2}");
		JniFunctions.shareMessageToWX("{\"msgType\":4,\"text\":\"no\"}");
		JniFunctions.shareMessageToWX("not json");
		List<String> sent = logs("WXAPI");
		// Drops the registerApp entry logged at start-up, leaving only the sendReq lines.
		sent.remove(0);
		assertEquals(3, sent.size());
		assertTrue(sent.get(0), sent.get(0).matches(
				"sendReq scene 1 transaction text\\d+ title null description hi thumb 0 bytes text hi"));
		assertTrue(sent.get(1), sent.get(1).matches(
				"sendReq scene 0 transaction image\\d+ title null description null thumb 0 bytes image [1-9]\\d* bytes"));
		assertTrue(sent.get(2), sent.get(2).matches(
				"sendReq scene 2 transaction webpage\\d+ title T description D thumb [1-9]\\d* bytes webpage http://u"));
		assertTrue(logs("JniFunctions").get(logs("JniFunctions").size() - 1).startsWith("org.json.JSONException"));
	}

	@Test
	public void shareResultIsReadThenDispatchedOnce() {
		JniFunctions.setWxJsonStr("{\"ok\":1}");
		// The stored text is wrapped as a JSON string under "data" with flag true. Reading it
		// twice gives the same result.
		assertEquals("{\"flag\":true,\"data\":\"{\\\"ok\\\":1}\"}", JniFunctions.getWxJsonStr());
		assertEquals(JniFunctions.getWxJsonStr(), JniFunctions.getWxJsonStr());
		JniFunctions.notifyEventReady();
		JniFunctions.notifyEventReady();
		// Two notifyEventReady calls dispatch FRIENDS_SHARE_EVENT only once, and afterwards the
		// stored result reads as flag false.
		assertEquals(List.of("dispatchEventEx FRIENDS_SHARE_EVENT {\"ok\":1}"), logs("Cocos2dxHelper"));
		assertEquals("{\"flag\":false}", JniFunctions.getWxJsonStr());
	}

	@Test
	public void deviceIdFallsBackToTheMacAddress() throws Exception {
		// Without READ_PHONE_STATE the TelephonyManager cannot be read.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("860000000000001");
		assertEquals("860000000000001", JniFunctions.getDeviceId());

		shadowOf(tm).setDeviceId("");
		File mac = new File("/sys/class/net/wlan0/address");
		// With an empty device id, the value becomes the trimmed first line of the wlan0 address
		// file, or null when the file is absent on the machine running the test.
		assertEquals(mac.exists() ? Files.readAllLines(mac.toPath()).get(0).trim() : null, JniFunctions.getDeviceId());
	}

	@Test
	public void carrierFromTheImsiPrefix() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// Traced pairwise: null, "", 46000…, 46002… and 310… give 1; 46001… gives 2; 46003… gives
		// 3.
		String[] imsis = { null, "", "460001234", "460021234", "460011234", "460031234", "310001234" };
		int[] types = { 1, 1, 1, 1, 2, 3, 1 };
		for (int i = 0; i < imsis.length; i++) {
			shadowOf(tm).setSubscriberId(imsis[i]);
			assertEquals(imsis[i], types[i], JniFunctions.getMobileNetworkType());
		}
	}

	@Test
	public void umengGetsLevelsAndBuys() {
		JniFunctions.um_startLevel(5);
		JniFunctions.um_failLevel(5);
		JniFunctions.um_finishLevel(6);
		JniFunctions.um_buy(1, 2, 30);
		JniFunctions.um_count("gold", "shop");
		// subList(1, 5) skips the single entry logged at start-up. um_count adds nothing within
		// the first five entries.
		assertEquals(List.of("start level 5", "fail level 5", "finish level 6", "um_buy price:30, id:1"),
				logs("JniFunctions").subList(1, 5));
	}

	@Test
	@Config(shadows = ShadowMobclickAgent.class)
	public void umengEventMaps() {
		ShadowMobclickAgent.events.clear();
		// um_count(id, id) sends the map {id=id} with value 1. um_use_prop sends keys op, level
		// and prop_id. um_time passes 42 as the value.
		JniFunctions.um_count("gold", "gold");
		JniFunctions.um_use_prop("use", "3", "p9");
		JniFunctions.um_time("wave", 42, "boss");
		assertEquals(List.of("gold {gold=gold} 1", "use {level=3, op=use, prop_id=p9} 1",
				"wave {boss=boss, wave=wave} 42"), ShadowMobclickAgent.events);
	}

	@Test
	public void ltAnalyticsGetsEachFieldInPlace() {
		String all = "{\"openidParam\":\"o\",\"accountIdParam\":\"a\",\"accountNameParam\":\"n\",\"accountTypeParam\":\"t\","
				+ "\"roleidParam\":\"r\",\"roleNameParam\":\"rn\",\"ageParam\":20,\"genderParam\":\"g\",\"clientidParam\":\"c\","
				+ "\"level\":1,\"vip_level\":2,\"sessionId\":\"s\",\"extra\":\"x\",\"money\":\"m\",\"value\":\"v\","
				+ "\"online_time\":\"ot\",\"amount\":\"am\",\"currency\":\"cu\",\"status\":\"st\",\"own_before\":3,"
				+ "\"own_after\":4,\"val\":5,\"id\":\"i\",\"family\":\"f\",\"provider\":\"p\",\"transactionid\":\"tr\","
				+ "\"type\":\"ty\",\"actionid\":\"ac\",\"sendkey\":\"sk\",\"social_account\":\"sa\",\"eventid\":\"e\","
				+ "\"diamond_consume\":\"dc\",\"diamond_get\":\"dg\"}";
		// Each JSON field must land in its argument position. Missing fields ("{}") become empty
		// strings and age 0, and the map arguments are passed as null.
		JniFunctions.zqlt_initUserInfo(all);
		JniFunctions.zqlt_initUserInfo("{}");
		JniFunctions.zqlt_registerAccount(all);
		JniFunctions.zqlt_roleLogin(all);
		JniFunctions.zqlt_roleLogout(all);
		JniFunctions.zqlt_payment(all);
		JniFunctions.zqlt_consume(all);
		JniFunctions.zqlt_social(all);
		JniFunctions.zqlt_action(all);
		// JSON that is cut short logs nothing to LTGameAgent, which is why the list below holds
		// exactly nine entries.
		JniFunctions.zqlt_payment("{\"level\":");
		assertEquals(List.of("initUserInfo [o, a, n, t, r, rn, 20, g, c]",
				"initUserInfo [, , , , , , 0, , ]",
				"register [1, 2, s, x]",
				"roleLogin [1, 2, s, m, v, null, x]",
				"roleLogout [1, 2, s, m, v, ot, null, x]",
				"payment [1, 2, s, p, tr, am, cu, st, 3, 4, 5, i, f, x]",
				"consume [1, 2, s, ty, ac, am, cu, st, 3, 4, 5, i, f, x]",
				"social [1, 2, s, ty, ac, am, cu, st, sk, sa, 4, x]",
				"action [1, 2, s, ty, ac, am, cu, st, e, dc, dg, 3, 4, null, x]"), logs("LTGameAgent"));
	}

	/** Today's date plus days, at the given time, in millis. */
	private static long dayAt(int days, int hour, int min, int sec) {
		// The time of day is set first, and the days are added after it.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, min);
		calendar.set(Calendar.SECOND, sec);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return calendar.getTimeInMillis();
	}

	@Test
	public void localNotificationsScheduleAndShow() throws Exception {
		// Each key's number after "_" becomes the alarm's request code. 0:0:0 with intervalDays 0
		// has already passed today, so it lands tomorrow at midnight. 23:59:59 stays today, and
		// intervalDays 2 lands two days ahead at midnight.
		JniFunctions.setGameLocalNotification("{\"daily_1\":{\"time\":\"0:0:0\",\"message\":\"m1\",\"intervalDays\":0},"
				+ "\"late_22\":{\"time\":\"23:59:59\",\"message\":\"m22\",\"intervalDays\":0},"
				+ "\"later_3\":{\"time\":\"0:0:0\",\"message\":\"m3\",\"intervalDays\":2}}");
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		Map<Integer, Long> alarms = new TreeMap<Integer, Long>();
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
			assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
			alarms.put(shadowOf(alarm.operation).getRequestCode(), alarm.getTriggerAtMs());
		}
		assertEquals(Map.of(1, dayAt(1, 0, 0, 0), 22, dayAt(0, 23, 59, 59), 3, dayAt(2, 0, 0, 0)), alarms);

		PendingIntent fired = shadowOf(am).getNextScheduledAlarm().operation;
		// Firing the alarm broadcasts "push.alarm". Idling the looper delivers it to AlarmServer,
		// which shows a single notification with the alarm's msg and the app name.
		fired.send();
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shown = shadowOf(nm).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals(shadowOf(fired).getSavedIntent().getStringExtra("msg"),
				shown.get(0).extras.getString(Notification.EXTRA_TEXT));
		assertEquals("Game", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
	}

	@Test
	public void addShortcutBroadcastsTheLauncherShortcut() {
		JniFunctions.addShortcut();
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The shortcut is the latest broadcast: not duplicated, opening SplashActivity, and using
		// the drawable icon resource.
		Intent shortcut = sent.get(sent.size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals("Game", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		assertFalse(shortcut.getBooleanExtra("duplicate", true));
		Intent open = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
		Intent.ShortcutIconResource icon = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		assertEquals("com.supernano.txd.uc:drawable/icon", icon.resourceName);
	}

	@Test
	public void moreGameStartsNoPayment() {
		// moreGame must send nothing to Lua and must not reach the stub SDKCore's pay, which would
		// log under "SDKCore".
		JniFunctions.moreGame();
		assertEquals(List.of(), lua());
		assertEquals(List.of(), logs("SDKCore"));
	}
}
