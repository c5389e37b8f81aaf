// Stand-in for the EgamePay SMS billing SDK: no billing service and no SMS. It keeps what it is
// given and answers every pay request unpaid (payFailed), unless a test's own call sets answer.
package cn.egame.terminal.paysdk;

import android.app.Activity;

import java.util.Map;

public class EgamePay {
	public static final int PAID = 0, FAILED = 1, CANCELLED = 2;
	/** The error code payFailed carries: not paid. */
	public static final int NOT_PAID = -1;

	public static int answer = FAILED;
	public static Activity initialisedWith;
	public static Map<String, String> lastParams;

	public static void init(Activity activity) {
		initialisedWith = activity;
	}

	public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
		lastParams = params;
		if (answer == PAID) listener.paySuccess(params);
		else if (answer == CANCELLED) listener.payCancel(params);
		else listener.payFailed(params, NOT_PAID);
	}

	public static void reset() {
		answer = FAILED;
		initialisedWith = null;
		lastParams = null;
	}
}
