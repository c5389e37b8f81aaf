// Stand-in for the native game library cocos2dcpp, as a Robolectric shadow of PayHelper's
// native methods: no game runs; it keeps what the Java side told the game so a run can read it.
package cocos2dcpp;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.ralsator.pay.PayHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(PayHelper.class)
public class ShadowPayHelper {
	public static String signAskedBy;
	public static final List<Integer> paid = new ArrayList<Integer>();
	public static final List<Integer> failed = new ArrayList<Integer>();
	public static int exitCancelled;

	/** The package's first signing signature, or null where the package has none. */
	@Implementation
	protected static String getSign(Context context) {
		signAskedBy = context.getPackageName();
		try {
			Signature[] signatures = context.getPackageManager()
					.getPackageInfo(signAskedBy, PackageManager.GET_SIGNATURES).signatures;
			return signatures == null || signatures.length == 0 ? null : signatures[0].toCharsString();
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	@Implementation
	protected static void nativePaySuccess(int tag) {
		paid.add(tag);
	}

	@Implementation
	protected static void nativePayFail(int tag) {
		failed.add(tag);
	}

	@Implementation
	protected static void nativeCancelExit() {
		exitCancelled++;
	}

	public static void reset() {
		signAskedBy = null;
		paid.clear();
		failed.clear();
		exitCancelled = 0;
	}
}
