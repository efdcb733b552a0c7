// Stand-in for the LT analytics SDK (not on Maven Central): there is no analytics server here,
// so each call logs its name and arguments, in order, where a run can read them.
package com.longtu.logic.utils;

import android.util.Log;

import java.util.Arrays;
import java.util.Map;

public class LTGameAgent {

	private static void send(String event, Object... args) {
		Log.i("LTGameAgent", event + " " + Arrays.toString(args));
	}

	public static void initUserInfo(String openid, String accountId, String accountName, String accountType,
			String roleid, String roleName, int age, String gender, String clientid) {
		send("initUserInfo", openid, accountId, accountName, accountType, roleid, roleName, age, gender, clientid);
	}

	public static void register(int level, int vipLevel, String sessionId, String extra) {
		send("register", level, vipLevel, sessionId, extra);
	}

	public static void roleLogin(int level, int vipLevel, String sessionId, String money, String value,
			Map<String, String> params, String extra) {
		send("roleLogin", level, vipLevel, sessionId, money, value, params, extra);
	}

	public static void roleLogout(int level, int vipLevel, String sessionId, String money, String value,
			String onlineTime, Map<String, String> params, String extra) {
		send("roleLogout", level, vipLevel, sessionId, money, value, onlineTime, params, extra);
	}

	public static void payment(int level, int vipLevel, String sessionId, String provider, String transactionid,
			String amount, String currency, String status, int ownBefore, int ownAfter, int val, String id,
			String family, String extra) {
		send("payment", level, vipLevel, sessionId, provider, transactionid, amount, currency, status, ownBefore,
				ownAfter, val, id, family, extra);
	}

	public static void consume(int level, int vipLevel, String sessionId, String type, String actionid,
			String amount, String currency, String status, int ownBefore, int ownAfter, int val, String id,
			String family, String extra) {
		send("consume", level, vipLevel, sessionId, type, actionid, amount, currency, status, ownBefore, ownAfter,
				val, id, family, extra);
	}

	public static void social(int level, int vipLevel, String sessionId, String type, String actionid,
			String amount, String currency, String status, String sendkey, String socialAccount, int ownAfter,
			String extra) {
		send("social", level, vipLevel, sessionId, type, actionid, amount, currency, status, sendkey,
				socialAccount, ownAfter, extra);
	}

	public static void action(int level, int vipLevel, String sessionId, String type, String actionid,
			String amount, String currency, String status, String eventid, String diamondConsume,
			String diamondGet, String ownBefore, int ownAfter, Map<String, String> params, String extra) {
		send("action", level, vipLevel, sessionId, type, actionid, amount, currency, status, eventid,
				diamondConsume, diamondGet, ownBefore, ownAfter, params, extra);
	}
}
