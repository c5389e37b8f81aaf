/*
 * Robolectric tests drive the ForestGuard activity and the static PayHelper bridge, with billing,
 * analytics and the native game side replaced by recorders that the tests read back. Static fields
 * outlive a single test, so resetStatics clears every one before each test, and each test then
 * launches a fresh activity. Purchases go through setSMSType followed by idling the main looper,
 * so results are checked only after the queued work has run.
 */
package com.ralsator.ForestGuard.dxdd;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;

import cn.egame.terminal.paysdk.EgamePay;
import cocos2dcpp.ShadowPayHelper;
import com.ralsator.pay.AbsSmsCost;
import com.ralsator.pay.PayHelper;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class ForestGuardTest {
	@Before
	public void resetStatics() {
		// -100 differs from the 3 that a launch is expected to set, so a stale value cannot pass
		// the startup test.
		PayHelper.payHelper = null;
		PayHelper.activity = null;
		PayHelper.TelphoneType = -100;
		PayHelper.PAYTEST = false;
		AbsSmsCost.instance = null;
		ShadowPayHelper.reset();
		EgamePay.reset();
		TalkingDataGA.reset();
		TDGAAccount.account = null;
		TDGAVirtualCurrency.requested.clear();
		TDGAVirtualCurrency.succeeded.clear();
	}

	/**
	 * setup() runs create, start and resume, so both onCreate and onResume have run when it
	 * returns.
	 */
	private static ActivityController<ForestGuard> launch() {
		return Robolectric.buildActivity(ForestGuard.class).setup();
	}

	/**
	 * Idling the main looper runs whatever setSMSType queued there, so the stub callbacks are
	 * recorded before the caller asserts.
	 */
	private static void buy(int type) {
		PayHelper.setSMSType(type);
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void startShowsTheGameAndSetsUpPay() {
		ForestGuard game = launch().get();
		ViewGroup content = game.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertTrue((game.getWindow().getAttributes().flags & LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertSame(game, ForestGuard.tSMS);
		// getSign is shadowed, and the shadow records which package asked for its signature.
		assertEquals("com.ralsator.ForestGuard.dxdd", ShadowPayHelper.signAskedBy);
		assertEquals(3, PayHelper.getTelephoneyType());
		assertEquals("dxdd", TalkingDataGA.channel);
		// The stub creates one device id on first use and returns it on every later call, so both
		// sides match.
		assertEquals(TalkingDataGA.getDeviceId(game), TDGAAccount.account);
		assertSame(game, EgamePay.initialisedWith);
	}

	@Test
	public void pauseAndResumeReachTheAnalyticsSession() {
		ActivityController<ForestGuard> controller = launch();
		assertTrue(TalkingDataGA.sessionRunning);
		controller.pause();
		assertFalse(TalkingDataGA.sessionRunning);
		controller.resume();
		assertTrue(TalkingDataGA.sessionRunning);
	}

	@Test
	public void paidItemReachesTheGameAndIsChargedOnce() {
		launch();
		// The billing stub answers FAILED unless it is told otherwise.
		EgamePay.answer = EgamePay.PAID;
		buy(5);
		assertEquals("5205622", EgamePay.lastParams.get("toolsAlias"));
		assertEquals(asList(5), ShadowPayHelper.paid);
		assertTrue(ShadowPayHelper.failed.isEmpty());
		assertEquals(1, TDGAVirtualCurrency.requested.size());
		TDGAVirtualCurrency.Charge charge = TDGAVirtualCurrency.requested.get(0);
		assertEquals("购买宠物兔兔", charge.iapId);
		assertEquals(2.0, charge.currencyAmount, 0);
		assertEquals("CNY", charge.currencyType);
		// The success record carries the same order id as the request, so this purchase is counted
		// once.
		assertEquals(asList(charge.orderId), TDGAVirtualCurrency.succeeded);
	}

	@Test
	public void unpaidAndCancelledFailAndPaytestSwaps() {
		launch();
		buy(3);
		// The default FAILED answer already failed type 3; a cancel also goes to nativePayFail,
		// and neither outcome logs a charge.
		EgamePay.answer = EgamePay.CANCELLED;
		buy(4);
		assertEquals(asList(3, 4), ShadowPayHelper.failed);
		assertTrue(ShadowPayHelper.paid.isEmpty());
		assertTrue(TDGAVirtualCurrency.requested.isEmpty());

		// With PAYTEST on, the outcome is swapped: the cancel still set for type 0 counts as paid
		// and logs a charge, while PAID for type 1 becomes a failure with no new charge.
		PayHelper.PAYTEST = true;
		buy(0);
		assertEquals(asList(0), ShadowPayHelper.paid);
		assertEquals("正版激活", TDGAVirtualCurrency.requested.get(0).iapId);
		EgamePay.answer = EgamePay.PAID;
		buy(1);
		assertEquals(asList(3, 4, 1), ShadowPayHelper.failed);
		assertEquals(1, TDGAVirtualCurrency.requested.size());
	}

	@Test
	public void answersTheGamesQuestions() {
		launch();
		// These are the values the native side asks for; an absent meta-data key gives null.
		assertEquals(1, PayHelper.IsOpenSound());
		assertEquals(3, PayHelper.getTelephoneyType());
		assertEquals(10, PayHelper.getVersionType());
		assertEquals("dxdd", PayHelper.getMetaData("9fox_QD"));
		assertNull(PayHelper.getMetaData("absent"));
	}

	@Test
	public void getKeyAnswersFromTheKeyFile() {
		launch();
		// payHelper is null after resetStatics and is set only by the launch.
		assertEquals("hard", PayHelper.payHelper.getKey("mode"));
		// "lives:3:extra" keeps the part between the first two colons
		assertEquals("3", PayHelper.payHelper.getKey("lives"));
		// the line without a colon ends the load, so the pair after it is never read
		assertNull(PayHelper.payHelper.getKey("after"));
	}

	@Test
	public void splitRules() {
		// Empty fields between adjacent separators are kept, but the trailing separator adds no
		// empty last item, so there are three items, not four.
		assertArrayEquals(new String[] {"a", "", "b"}, PayHelper.split("a\r\n\r\nb\r\n", "\r\n"));
		assertArrayEquals(new String[] {"a:b"}, PayHelper.split("a:b", "\r\n"));
		// Empty input gives null rather than an empty array.
		assertNull(PayHelper.split("", ":"));
	}

	@Test
	public void exitAsksThePlayerFirst() {
		ForestGuard game = launch().get();
		ForestGuard.dxGameExit();
		// dxGameExit shows its dialog through the main looper, hence the idle before reading the
		// latest dialog.
		shadowOf(getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The negative button reports the cancel to the native side and leaves both the activity
		// and the process alive.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals(1, ShadowPayHelper.exitCancelled);
		assertFalse(game.isFinishing());
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));

		ForestGuard.dxGameExit();
		shadowOf(getMainLooper()).idle();
		// The positive button finishes the activity and kills the process.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertTrue(game.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void moreGamesReachesTheBillingSide() {
		launch();
		// The test only checks that the call returns without throwing after launch.
		AbsSmsCost.dxMoreGame();
	}
}
