// Stand-in for TalkingData's account: keeps the account it is told instead of sending it.
package com.tendcloud.tenddata;

public class TDGAAccount {
	public static String account;

	public static void setAccount(String accountId) {
		account = accountId;
	}
}
