/*
 * Payment back end that sends purchase requests through the EgamePay SDK. getInstance creates it
 * once into the shared AbsSmsCost.instance and initialises the SDK with PayHelper.activity, so
 * PayHelper must be constructed first. sms maps a purchase tag to a charge-point code, remembers
 * the tag in orderId and starts payment. The listener then passes that orderId to
 * PayHelper.PaySuccess or PayFail.
 */
package com.ralsator.pay;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import java.util.HashMap;
import java.util.Map;

public class SmsCostDX extends AbsSmsCost{
    /**
     * Cancellation is reported the same way as failure. Callbacks read orderId at call time, so an
     * sms call made before an earlier result arrives makes that earlier result report the newer
     * tag.
     */
    EgamePayListener mPayCallback = new EgamePayListener() {
        
        @Override
        public void paySuccess(Map<String, String> params) {
            PayHelper.PaySuccess(orderId);
        }
        
        @Override
        public void payFailed(Map<String, String> params, int errorInt) {
            System.out.println("payFailed="+errorInt);
            PayHelper.PayFail(orderId);
        }
        
        @Override
        public void payCancel(Map<String, String> params) {
            System.out.println("payCancel");
            PayHelper.PayFail(orderId);
        }
    };

    /**
     * The cast relies on AbsSmsCost.instance not having been set to a different subclass first.
     */
    public static SmsCostDX getInstance (){
    	if (instance==null){
    		instance=new SmsCostDX();
    		instance.init();
    	}
    	return (SmsCostDX) instance;    	
    }
    @Override
    public void init() {
        EgamePay.init(PayHelper.activity);
    }

    @Override
    public void sms(int type) {
        System.out.println("dianxin ="+type);
       // The tag is stored before paying so the listener can report it. Tags outside 0 to 12 match
       // no case, so the request goes out with an empty toolsAlias.
       orderId=type;
       String customcode="";
       switch(type)
    	{
       case 0:customcode="5205616";break;
       case 1:customcode="5205617";break;
       case 2:customcode="5205618";break;
       case 3:customcode="5205619";break;
       	
       case 4:customcode="5205620";break;
       case 5:customcode="5205622";break;
       case 6:customcode="5205621";break;
       case 7:customcode="5205623";break;
       	
       case 8:customcode="5205625";break;
       case 9:customcode="5205626";break;
       case 10:customcode="5205627";break;
       case 11:customcode="5205628";break;
       case 12:customcode="5205624";break;
       default:           
      	break;   	   
    	}
       
       HashMap<String, String> params = new HashMap<String, String>();
		params.put("toolsAlias", customcode); // 传入购买道具的计费点
		EgamePay.pay(PayHelper.activity, params, mPayCallback);
    }

    @Override
    public int getOrderId() {
        return orderId;
    }

    @Override
    public void setOrderId(int paramInt) {
        this.orderId = paramInt;
    }
}
