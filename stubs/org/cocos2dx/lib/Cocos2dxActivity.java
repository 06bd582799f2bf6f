// Stand-in for the cocos2d-x engine's activity, which is not rebuilt here: it remembers the activity
// for getContext() and, having no GL thread, queues GL work on the main looper.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Cocos2dxActivity extends Activity{

	private static Context sContext;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		Log.d("Cocos2dxActivity", "onCreate");
		sContext = this;
	}
	public static Context getContext(){
		Log.d("Cocos2dxActivity", "getContext");
		return sContext;
	}
	public void runOnGLThread(Runnable runnable){
		Log.d("Cocos2dxActivity", "runOnGLThread");
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
