/*
 * Base for a payment back end whose static instance receives PayHelper's purchase requests.
 * orderId holds the current purchase tag, and the lifecycle and moregame hooks do nothing by
 * default.
 */
package com.ralsator.pay;

public abstract class AbsSmsCost {
    protected int orderId = 0;

    public abstract void init();
    public abstract void sms(int type);
    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }  
    
    public static AbsSmsCost instance;
    
    public void onPause(){
    	
    }
    public void onResume(){
    	
    }
    
    public void moregame() {    	
    }
    
    /**
     * Needs instance to be set first, which SmsCostDX.getInstance does.
     */
    public static void dxMoreGame() {
    	instance.moregame();
    }
}
