/*
 * Hosts the game's native engine view and connects the payment helper to the activity lifecycle.
 * The static block loads the native library before the class is used. onCreate stores this
 * instance in tSMS, then calls getSign, setTelephonyType and create on PayHelper in that order, so
 * later pause and resume calls can reach PayHelper.payHelper. dxGameExit uses tSMS to show a
 * confirm dialog whose buttons either end the process or tell the native side that the exit was
 * cancelled.
 */
package com.ralsator.ForestGuard.dxdd;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.WindowManager.LayoutParams;

import com.ralsator.pay.PayHelper;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class ForestGuard extends Cocos2dxActivity {
	private static final String APPID = "YOUR_APP_ID";
	private static final String APPKEY = "YOUR_APP_KEY";
	public static ForestGuard tSMS=null;
	
	static {
		System.loadLibrary("cocos2dcpp");
	}
	
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON,LayoutParams.FLAG_KEEP_SCREEN_ON);
		tSMS=this;
		PayHelper.getSign(getApplicationContext());
        PayHelper.setTelephonyType(this);
        PayHelper.create(this);
	}
    
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        // The chooser arguments are red, green, blue, alpha, depth and stencil bits. This asks for
        // an RGB565 surface with no alpha, a 16-bit depth buffer and 8 stencil bits.
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // ForestGuard should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }
    
	@Override
	public void onPause() {
		super.onPause();
		// The null check covers a pause that arrives before PayHelper.create has run.
		if(PayHelper.payHelper!=null)PayHelper.payHelper.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if(PayHelper.payHelper!=null)PayHelper.payHelper.onResume();
	}
    public static void dcAgentOnExit() {  
    	System.out.println("===============zsz+++Exit()");
		// Finishes the Activity that PayHelper captured on its first create call, then kills the
		// current process, so nothing after this call runs.
		PayHelper.activity.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
    }
	public static void dxGameExit(){
		// Requires onCreate to have set tSMS. The dialog is built inside runOnUiThread because
		// Android views may only be created on the UI thread, and this static method can be called
		// from any thread.
		tSMS.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(tSMS).setTitle("退出游戏").setMessage("确定要退出游戏吗？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dcAgentOnExit();
							}
						})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								PayHelper.nativeCancelExit();
							}
						}).show();
			}
		});
	}

}
