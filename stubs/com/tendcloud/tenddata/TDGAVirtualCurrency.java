// Stand-in for TalkingData's charge records: keeps the charges requested and the order ids that
// succeeded instead of sending them.
package com.tendcloud.tenddata;

import java.util.ArrayList;
import java.util.List;

/**
 * Each call appends to a public list in call order, duplicates included, and nothing here clears
 * the lists; TalkingData reports these calls to its service instead.
 */
public class TDGAVirtualCurrency {
	public static class Charge {
		public final String orderId, iapId, currencyType, paymentType;
		public final double currencyAmount, virtualCurrencyAmount;

		Charge(String orderId, String iapId, double currencyAmount, String currencyType,
				double virtualCurrencyAmount, String paymentType) {
			this.orderId = orderId;
			this.iapId = iapId;
			this.currencyAmount = currencyAmount;
			this.currencyType = currencyType;
			this.virtualCurrencyAmount = virtualCurrencyAmount;
			this.paymentType = paymentType;
		}
	}

	public static final List<Charge> requested = new ArrayList<Charge>();
	public static final List<String> succeeded = new ArrayList<String>();

	public static void onChargeRequest(String orderId, String iapId, double currencyAmount,
			String currencyType, double virtualCurrencyAmount, String paymentType) {
		requested.add(new Charge(orderId, iapId, currencyAmount, currencyType,
				virtualCurrencyAmount, paymentType));
	}

	public static void onChargeSuccess(String orderId) {
		succeeded.add(orderId);
	}
}
