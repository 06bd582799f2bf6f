/*
 * Robolectric tests that start the Fishrescue activity as the launcher would, call its static
 * entry points, and judge the outcome from the log lines the stub SDKs write, the "defaultUser"
 * preferences, dialogs, toasts and started intents. launch fills the controller and activity
 * fields, so every test calls it first. ShadowLog keeps lines across launches within one test,
 * which is why helpers take the last entry or reset the log. The stub SDKCore's answer is static
 * and outlives a test, so tearDown puts it back.
 */
package com.galmeria.games.fishrescue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import cn.uc.paysdk.SDKCore;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FishrescueTest{

	/**
	 * One day in milliseconds, 86,400,000, used to age the stored timeControl stamp to just under
	 * or exactly a day.
	 */
	static final long DAY = 24 * 60 * 60 * 1000L;
	ActivityController<Fishrescue> controller;
	Fishrescue activity;

	@After
	public void tearDown(){
		// Back to 0, the stub's unpaid answer; the field is static and would otherwise carry one
		// test's chosen answer into the next.
		SDKCore.setResponseType(0);
	}

	// Starts the game as the launcher does, with the SIM operator given.
	Fishrescue launch(String sim){
		// The package's launch intent names the launcher activity, as a device home screen would
		// resolve it.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.galmeria.games.fishrescue");
		// setup runs create, start and resume, so onCreate and onResume have run before any check.
		controller = Robolectric.buildActivity(Fishrescue.class, intent).setup();
		activity = controller.get();
		// The operator is set after setup, so only calls made after launch, such as purchases and
		// analytics, see it.
		shadowOf(activity.getSystemService(TelephonyManager.class)).setSimOperator(sim);
		return activity;
	}

	// What the stand-in with this tag logged, once the queued GL work has run.
	static List<String> logs(String tag){
		// Idling runs what was posted to the main looper, including work the Cocos2dxActivity stub
		// queues there in place of a GL thread, so its log lines exist before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> out = new ArrayList<>();
		for(ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)){
			out.add(item.msg);
		}
		return out;
	}

	// The order as SDKCore.pay received it, less its order id.
	static String lastOrder(){
		List<String> orders = logs("SDKCore");
		// The last SDKCore line is taken because lines pile up over launches; the order id is cut
		// out since its digits vary, and null means no order was placed.
		return orders.isEmpty() ? null : orders.get(orders.size() - 1).replaceFirst("cp_order_id=\\d+ ", "");
	}

	static SharedPreferences prefs(){
		return RuntimeEnvironment.getApplication().getSharedPreferences("defaultUser", Context.MODE_PRIVATE);
	}

	/**
	 * Presses whichever of the positive or negative buttons of the newest dialog has this label;
	 * the neutral button is never tried and no match presses nothing. Idling afterwards lets work
	 * posted by the handler finish.
	 */
	static void click(String button){
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		for(int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}){
			if(dialog.getButton(which).getText().toString().equals(button)){
				dialog.getButton(which).performClick();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A SecurityException, so that checkExit may throw it and it can carry the status System.exit
	 * was given out of the call.
	 */
	static class Exited extends SecurityException{
		final int status;
		Exited(int status){
			this.status = status;
		}
	}

	// Runs the action with System.exit trapped; returns the exit status, or null if none came.
	static Integer exitStatus(Runnable action){
		SecurityManager old = System.getSecurityManager();
		// Every permission is allowed, so the test runs on and the old manager can be put back in
		// finally; only exit is refused.
		System.setSecurityManager(new SecurityManager(){
			@Override
			public void checkPermission(Permission permission){
			}
			@Override
			public void checkExit(int status){
				throw new Exited(status);
			}
		});
		try{
			action.run();
			return null;
		}catch(RuntimeException e){
			// The exception may arrive wrapped by the code between the button and System.exit, so
			// the cause chain is searched; any other failure is rethrown.
			for(Throwable t = e; t != null; t = t.getCause()){
				if(t instanceof Exited){
					return ((Exited) t).status;
				}
			}
			throw e;
		}finally{
			System.setSecurityManager(old);
		}
	}

	@Test
	public void startSetsUpWindowCounterAnalyticsAndSdk() throws Exception{
		launch("");
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(activity, Fishrescue.s_instance);
		assertTrue(logs("UMGameAgent").containsAll(List.of("setDebugMode true", "init Fishrescue")));
		// A first start stamps timeControl and starts the counter at 0.
		assertTrue(prefs().getLong("timeControl", 0) > 0);
		assertEquals(0, prefs().getInt("playMoviesNumber", -1));
		// The SDK init line can show up after setup returns, so this polls up to 100 times 50 ms
		// apart, about 5 s, each pass idling the main looper through logs.
		for(int i = 0; i < 100 && !logs("UCGameSdk").toString().contains("init "); i++){
			Thread.sleep(50);
		}
		List<String> sdk = logs("UCGameSdk");
		assertTrue(sdk.toString(), sdk.containsAll(List.of("setCallback 1", "setCallback 0", "init app_id= app_key=")));
	}

	@Test
	public void dailyCounterResetsOnlyAfterFullDay(){
		long now = System.currentTimeMillis();
		// Stamp one minute short of a day old (86,340,000 ms): the start must keep both the stamp
		// and the counter of 4.
		prefs().edit().putLong("timeControl", now - DAY + 60000).putInt("playMoviesNumber", 4).commit();
		launch("");
		assertEquals(now - DAY + 60000, prefs().getLong("timeControl", 0));
		assertEquals(4, prefs().getInt("playMoviesNumber", -1));

		// Now exactly one day old: the start re-stamps with the current time and resets the
		// counter to 0.
		prefs().edit().putLong("timeControl", now - DAY).commit();
		launch("");
		assertTrue(prefs().getLong("timeControl", 0) >= now);
		assertEquals(0, prefs().getInt("playMoviesNumber", -1));
	}

	@Test
	public void sessionReachesAnalytics(){
		launch("");
		controller.pause();
		List<String> events = logs("UMGameAgent");
		// onResume must be logged before the pause that controller.pause caused.
		assertTrue(events.indexOf("onResume Fishrescue") < events.indexOf("onPause Fishrescue"));
	}

	@Test
	public void luaRegistersBackHandlerAndTimer(){
		launch("");
		// addJichuCallBack(7, 300) stores handler id 7, lifetime 300 and a fresh lastTimeInterval
		// stamp.
		Fishrescue.addJichuCallBack(7, 300);
		assertEquals(7, activity.exitFunctionId);
		assertEquals(300, activity.getLifeTime);
		assertTrue(activity.lastTimeInterval > 0);
		// Zeroed so the next check proves addNotify stamps again; addNotify changes the lifetime
		// but keeps handler 7.
		activity.lastTimeInterval = 0;
		Fishrescue.addNotify(120);
		assertEquals(7, activity.exitFunctionId);
		assertEquals(120, activity.getLifeTime);
		assertTrue(activity.lastTimeInterval > 0);
	}

	@Test
	public void backKeyGoesToLua(){
		launch("");
		Fishrescue.addJichuCallBack(7, 0);
		// Both back key down and up are consumed and each calls handler 7 with "exit", giving two
		// identical lines; other keys are not consumed and call nothing.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		assertFalse(activity.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP)));
		assertEquals(List.of("callLuaFunctionWithString 7 exit", "callLuaFunctionWithString 7 exit"), logs("Cocos2dxLuaJavaBridge"));
	}

	@Test
	public void purchaseAnswersLuaUnpaidThenPaid(){
		launch("46000");
		// Item 2 under operator 46000 becomes 2500金币 at 8 with pay code 002; the stub's default
		// unpaid answer makes Lua get "0", then its function is released.
		Fishrescue.buyCoins(2, 9);
		assertTrue(logs("UMGameAgent").contains("onEvent buyStart"));
		assertEquals("pay app_name=海底大营救 product_name=2500金币 order_amount=8 pay_code=002", lastOrder());
		assertEquals(List.of("callLuaFunctionWithString 9 0", "releaseLuaFunction 9"), logs("Cocos2dxLuaJavaBridge"));
		ShadowLog.reset();
		// Type 101 is a paid answer: Lua gets "1", and isBuy stays 0.
		SDKCore.setResponseType(101);
		Fishrescue.buyCoins(1, 10);
		assertEquals(List.of("callLuaFunctionWithString 10 1", "releaseLuaFunction 10"), logs("Cocos2dxLuaJavaBridge"));
		assertEquals(0, activity.isBuy);
	}

	@Test
	public void carrierPicksPriceTable(){
		// Each row is SIM operator, item number and expected order: the same item number maps to a
		// different product, price and code per operator, and the empty operator has a table too.
		String[][] cases = {
			{"46007", "1", "product_name=1000金币 order_amount=4 pay_code=001"},
			{"46001", "13", "product_name=5500金币 order_amount=16 pay_code=020"},
			{"46003", "9", "product_name=畅玩礼包 order_amount=20 pay_code=TOOL11"},
			{"", "4", "product_name=锤子 order_amount=6 pay_code=008"},
		};
		for(String[] c : cases){
			launch(c[0]);
			Fishrescue.buyCoins(Integer.parseInt(c[1]), 1);
			// The operator is the failure message, naming the row that broke.
			assertEquals(c[0], "pay app_name=海底大营救 " + c[2], lastOrder());
		}
	}

	@Test
	public void telecomSkillAsksFirst(){
		launch("46003");
		// Under 46003 item 5 is a skill and asks in a dialog before any order is placed.
		Fishrescue.buyCoins(5, 11);
		assertNull(lastOrder());
		assertEquals("购买技能－火箭", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		click("购买");
		assertEquals("pay app_name=海底大营救 product_name=火箭 order_amount=9 pay_code=TOOL9", lastOrder());
		ShadowLog.reset();
		Fishrescue.buyCoins(15, 12);
		assertEquals("购买技能－刷新", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// Cancelling places no order and still answers Lua "0" and releases handler 12.
		click("取消");
		assertNull(lastOrder());
		assertEquals(List.of("callLuaFunctionWithString 12 0", "releaseLuaFunction 12"), logs("Cocos2dxLuaJavaBridge"));
	}

	@Test
	public void payResultTypes(){
		launch("46000");
		SDKCore.setResponseType(100);
		// Type 100 is a failed answer: Lua gets "0" and isBuy is 0.
		Fishrescue.buyCoins(3, 13);
		assertEquals(List.of("callLuaFunctionWithString 13 0", "releaseLuaFunction 13"), logs("Cocos2dxLuaJavaBridge"));
		assertEquals(0, activity.isBuy);
		SDKCore.setResponseType(102);
		Fishrescue.buyCoins(3, 14);
		// Still two lines, both from item 13: answer 102 calls no Lua function, yet sets isBuy to
		// 1.
		assertEquals(2, logs("Cocos2dxLuaJavaBridge").size());
		assertEquals(1, activity.isBuy);
	}

	@Test
	public void itemAnalyticsReportsPay(){
		launch("46000");
		// Under 46000 item 2 is reported as a coin purchase (8 for 2500, source 5) and item 4 as
		// an item purchase (skill_hammer, 3 at 250.0 for 6).
		Fishrescue.tongjiDaojuWhereEnvent(1, 2);
		Fishrescue.tongjiDaojuWhereEnvent(1, 4);
		assertTrue(logs("UMGameAgent").containsAll(List.of("pay 8.0 2500.0 5", "pay 6.0 skill_hammer 3 250.0 5")));
	}

	@Test
	public void itemAnalyticsMapsCarrierToSource(){
		// Operator to analytics source: empty gives 3, 46001 gives 6, 46003 gives 7.
		String[][] cases = {{"", "3"}, {"46001", "6"}, {"46003", "7"}};
		for(String[] c : cases){
			ShadowLog.reset();
			launch(c[0]);
			Fishrescue.tongjiDaojuWhereEnvent(1, 15);
			Fishrescue.tongjiDaojuWhereEnvent(1, 8);
			List<String> events = logs("UMGameAgent");
			// Only the final line is checked, after items 15 and 8, and it differs per operator
			// only in the source.
			assertEquals("pay 0.1 skill_shuaxin 1 1.0 " + c[1], events.get(events.size() - 1));
		}
	}

	@Test
	public void levelAnalytics(){
		launch("");
		for(int type = 0; type < 4; type++){
			// Types 0 to 3 are tried; the last three lines must be start, finish and fail, in this
			// order.
			Fishrescue.tongjiGuankaWith("12", type);
		}
		List<String> events = logs("UMGameAgent");
		assertEquals(List.of("startLevel 12", "finishLevel 12", "failLevel 12"), events.subList(events.size() - 3, events.size()));
	}

	// The share text of the chooser that shareGame started.
	String shared(int level){
		Fishrescue.shareGame(level);
		// getNextStartedActivity takes the intent off the queue; the chooser must wrap a
		// plain-text send, whose text is returned.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		return send.getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void shareNamesLevelAndBand(){
		launch("");
		// Level 12 falls in the 20% band.
		assertEquals("我闯过了12关，击败了全国20%的对手，快来挑战我！", shared(12));
	}

	@Test
	public void shareBandEdges(){
		launch("");
		// Band edges: 0 gives 10%, 80 alone gives 100%, and both 79 and 81 give 99%.
		assertTrue(shared(0).contains("全国10%"));
		assertTrue(shared(79).contains("全国99%"));
		assertTrue(shared(80).contains("全国100%"));
		assertTrue(shared(81).contains("全国99%"));
	}

	@Test
	public void reviewOpensMarketOrCloses(){
		launch("");
		Fishrescue.reviewUs();
		assertEquals("休息一下", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// The encouraging button opens the market details page.
		click("值得鼓励");
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.example.game", market.getDataString());
		Fishrescue.reviewUs();
		click("残忍拒绝");
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// Null because the market intent was already taken off the queue, so refusing started
		// nothing new.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void exitDialogCancelsOrExits(){
		launch("");
		activity.dialogWithType(1);
		assertEquals("退出游戏!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// Cancel must not reach System.exit and closes the dialog; Exit calls it with status 0.
		assertNull(exitStatus(() -> click("取消")));
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		activity.dialogWithType(1);
		assertEquals(Integer.valueOf(0), exitStatus(() -> click("退出")));
	}

	@Test
	public void aboutShowsDialog(){
		launch("");
		Fishrescue.aboartGame();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("关于游戏", shadowOf(dialog).getTitle());
	}

	@Test
	public void exitFromLuaClosesSdksThenProcess(){
		launch("");
		// exitGame_ok must log only exitSDK on SDKCore, call the UC SDK's exit, finish the
		// activity and exit with status 0.
		assertEquals(Integer.valueOf(0), exitStatus(Fishrescue::exitGame_ok));
		assertEquals(List.of("exitSDK"), logs("SDKCore"));
		assertTrue(logs("UCGameSdk").contains("exit"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void chineseOnlyWithScript(){
		launch("");
		// The default locale is JVM-wide, so it is restored in finally.
		Locale old = Locale.getDefault();
		try{
			Locale.setDefault(Locale.forLanguageTag("zh-Hans-CN"));
			// Chinese only when the locale carries a script: zh-Hans and zh-Hant pass, while
			// Locale.CHINA, zh_CN with no script, does not.
			assertTrue(activity.IsChinese());
			Locale.setDefault(Locale.forLanguageTag("zh-Hant-TW"));
			assertTrue(activity.IsChinese());
			Locale.setDefault(Locale.CHINA);
			assertFalse(activity.IsChinese());
		}finally{
			Locale.setDefault(old);
		}
	}

	@Test
	public void showMessageToastsLong(){
		launch("");
		activity.showMessage("hello");
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}
}
