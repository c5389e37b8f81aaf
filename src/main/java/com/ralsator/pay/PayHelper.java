/*
 * Payment and analytics hub, shared through static fields. create builds the single instance,
 * records the Activity, starts TalkingData and installs SmsCostDX as the payment back end.
 * setSMSType posts a purchase tag to mHandler, which calls the back end's sms on the handler's
 * thread. The back end reports back through PaySuccess or PayFail, which forward to native code
 * and, on success, log a charge to TalkingData using the orderName and rmb entries for that tag.
 * getKey separately reads a key/value table from an XOR-masked asset on first use.
 */
package com.ralsator.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

public class PayHelper {
    public static Activity activity;
    public static PayHelper payHelper;

    /**
     * Stores the Activity in the static field first, because create's TalkingData setup and
     * SmsCostDX's EgamePay setup read activity right after construction.
     */
    private PayHelper(Activity ac) {
        activity = ac;
    }

    Hashtable<String, String> hKeyValue;

    AbsSmsCost smsCost;

    public static int TelphoneType = -100;
    public static boolean swangFlag = true;
    public static String DeviceID = "";
    public static String TjChannelID="";
    public static String TjAppID="";
    public static boolean PAYTEST = false;
    
  
    /**
     * Indexed by purchase tag: tag t from the back end maps to orderName[t] and rmb[t]. Both
     * arrays hold 13 entries, matching tags 0 to 12, and must keep the same length and order.
     */
    static String[] orderName={
		"正版激活","购买200发子弹","购买20个魔法火焰","原地复活，送100发子弹",//
		"魔杖等级全满，送200金币","购买宠物兔兔","重锤熊猫","购买宠物猫咪",
		"购买宠物礼包","购买子弹套餐","购买魔法套餐","购买试玩包",
		"购买5000金币"
    };
    static double[] rmb={
		4,2,2,2,
		3,2,1,2,
		20,10,10,0.01,
		4
    };
    

    /**
     * Only the first call builds the helper. Later calls return the same object and keep the first
     * Activity.
     */
    public static PayHelper create(Activity ac) {

        if (payHelper == null) {
            payHelper = new PayHelper(ac);
            TalkingDataGA.init(activity, "YOUR_TALKINGDATA_APP_ID", getMetaData("9fox_QD"));
            TDGAAccount.setAccount(TalkingDataGA.getDeviceId(activity));
            payHelper.init();
        }
        return payHelper;
    }
    
    /**
     * Returns "9fox" only when the package lookup throws. If the manifest has meta-data but not
     * this key, getString yields null, and null is returned.
     */
    public static String getMetaData(String key){
    	String QDmsg="9fox";
    	try {
			ApplicationInfo appInfo = activity.getPackageManager()
			        .getApplicationInfo(activity.getPackageName(),
			                PackageManager.GET_META_DATA);
			QDmsg = appInfo.metaData.getString(key);
			System.out.println(key+":"+QDmsg);
			} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			}  
			return QDmsg;
    }
    public void init() {
    	TelphoneType=3;
        smsCost = SmsCostDX.getInstance();
    }

    /**
     * Created with the no-argument constructor, so it binds to the Looper of the thread that
     * constructs PayHelper, which is the UI thread via onCreate. sms therefore runs there whatever
     * thread called setSMSType.
     */
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            AbsSmsCost.instance.sms(msg.what);
        }
    };

    public static native void nativePaySuccess(int tag);

    public static native void nativePayFail(int tag);

    /**
     * Needs create to have run, since it dereferences payHelper. The tag reaches sms through the
     * handler rather than by a direct call.
     */
    public static void setSMSType(int type) {

        Message message = new Message();
        message.what = type;
        payHelper.mHandler.sendMessage(message);
    }

    public static int IsOpenSound() {
        return 1;
    }

    public static native String getSign(Context context);

    public static int getTelephoneyType() {
        return TelphoneType;
    }
    
    public static int getVersionType() {
        return 10;
    }

    /**
     * Loads the table on the first call only. hKeyValue is created before reading, so if the asset
     * is missing or any step throws, the map keeps whatever was loaded so far (possibly nothing).
     * Keys not loaded return null, and the file is never read again.
     */
    public String getKey(String key) {
        byte[] miyao = null;
        byte[] output = null;
        String file = "foxmd5.dat";
        if (hKeyValue == null) {
            hKeyValue = new Hashtable<String, String>();
            try {
                // first 4 bytes are the XOR key, the rest is the encoded "key:value" lines
                InputStream inputStream = activity.getResources().getAssets().open(file);
                int len = inputStream.available();
                if (len > 0) {
                    output = new byte[len - 4];
                    miyao = new byte[4];
                    inputStream.read(miyao, 0, 4);
                    inputStream.read(output);
                }
                xor(output, miyao);
                String key_data[] = split(new String(output), "\r\n");
                for (int i = 0; i < key_data.length; i++) {
                    // A line without a colon gives a one-element array, so reading key_data1[1]
                    // throws and loading stops at that line.
                    String key_data1[] = split(key_data[i], ":");
                    hKeyValue.put(key_data1[0], key_data1[1]);
                    System.out.println("=======[" + key_data1[0] + "]");
                }
            } catch (Exception e) {
                System.out.println("未找到数据文件");
                e.printStackTrace();
            }
        }
       return hKeyValue.get(key);
    }

    /**
     * Splits on a literal substring, not a regex. It keeps leading and interior empty pieces,
     * drops a final empty one, and returns null instead of an empty array. For example, splitting
     * "a::b:" on ":" yields "a", "", "b", then an empty rest that is dropped, giving [a, , b];
     * splitting "" gives null.
     */
    public static String[] split(String str, String pre) {
        String strTmp = str;
        int nSize = pre.length();
        Vector<String> veTmp = new Vector<String>();
        while (true) {
            int nSite = strTmp.indexOf(pre);
            if (nSite == -1) {
                if (strTmp.length() > 0) {
                    veTmp.addElement(strTmp);
                }
                break;
            }
            veTmp.addElement(strTmp.substring(0, nSite));
            strTmp = strTmp.substring(nSite + nSize, strTmp.length());

        }
        if (veTmp.size() != 0) {
            String[] arrTmp = new String[veTmp.size()];
            for (int i = 0; i < arrTmp.length; i++) {
                arrTmp[i] = veTmp.elementAt(i);
            }
            return arrTmp;
        } else {
            return null;
        }
    }

    /**
     * Masks in place with a repeating key, the same as packet[i] ^= key[i % keylen]. With 10 bytes
     * and a 4-byte key, that is two full blocks plus 2 bytes masked with key[0] and key[1].
     * Running it twice with the same key restores the input.
     */
    private void xor(byte[] packet, byte[] key) {
        int len = packet.length;
        int keylen = key.length;
        int blocks = len / keylen;
        int remainByte = len % keylen;

        for (int i = 0; i < blocks; i++) {
            int firstIndex = i * keylen;
            for (int j = 0; j < keylen; j++)
                packet[firstIndex + j] ^= key[j];
        }

        if (remainByte > 0) {
            int firstIndex = blocks * keylen;
            for (int j = 0; j < remainByte; j++)
                packet[firstIndex + j] ^= key[j];
        }
    }

    /**
     * Runs only while TelphoneType is still -100, so it does nothing once init or an earlier call
     * has set it. The value it leaves is 3 for every SIM.
     */
    public static void setTelephonyType(Context context) {
        if (TelphoneType == -100) {
            TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = telManager.getSubscriberId();
            String plmn = telManager.getSimOperator();

            if (imsi != null) {
                if (imsi.startsWith("46000") || imsi.startsWith("46002")
                        || imsi.startsWith("46007")) {
                    TelphoneType = 1;
                } else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
                    TelphoneType = 2;//联通
                } else if (imsi.startsWith("46003") || imsi.startsWith("46005")) {
                    TelphoneType = 3;//电信

                }
            } else {
                if (plmn.startsWith("46000") || plmn.startsWith("46002")
                        || plmn.startsWith("46007")) {
                    TelphoneType = 1;
                } else if (plmn.startsWith("46001") || plmn.startsWith("46006")) {
                    TelphoneType = 2;
                } else if (plmn.startsWith("46003") || plmn.startsWith("46005")) {
                    TelphoneType = 3;
                }
            }
            if (TelphoneType == -100) {
                TelphoneType = 1;
            }
            
            TelphoneType=3;       // 统一为电信包
        }
    }

    /**
     * Tag is the back end's orderId, 0 to 12, and setTjData takes it one-based. For example, tag 1
     * becomes 2 and logs orderName[1] at rmb[1], which is 2.
     */
    public static void PaySuccess(int tag) {
        if (PAYTEST == true) nativePayFail(tag);
        else {
            int tt=tag+1;
        	nativePaySuccess(tag);
            setTjData(tt);
        }
    }

    /**
     * Mirror of PaySuccess: with PAYTEST set, success and failure reach native code swapped, so a
     * failed or cancelled payment is reported as success and logged.
     */
    public static void PayFail(int tag) {
        if (PAYTEST == true) {
        	int tt=tag+1;
        	nativePaySuccess(tag);
            setTjData(tt);
        } //成功调试接口
        else nativePayFail(tag);      //失败调试接口
    }
    
    /**
     * Forwards the lifecycle event to the back end first, then to TalkingData, both using the
     * Activity captured by create.
     */
    public void onPause(){
    	if( smsCost!=null) smsCost.onPause();
    	TalkingDataGA.onPause(activity);
    }
    public void onResume(){
    	if( smsCost!=null) smsCost.onResume();
    	TalkingDataGA.onResume(activity);
    }
    
    public static native void nativePlayCount();
    public static native void nativeCancelExit();
    
    /**
     * Expects a one-based tag. Each call makes a fresh random order id and records a request and
     * its success back to back, so TalkingData sees every logged charge as completed.
     */
    public static void setTjData(int tag){
    	String ordid=""+java.util.UUID.randomUUID();
    	TDGAVirtualCurrency.onChargeRequest(ordid, orderName[tag-1], rmb[tag-1], "CNY", 1, "3W_MM包 tel="+TelphoneType);
		TDGAVirtualCurrency.onChargeSuccess(ordid);
    }
}
