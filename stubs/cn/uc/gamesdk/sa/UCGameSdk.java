// Stand-in for the UC game platform SDK, a sign-in service that is not rebuilt here: it only
// records what the game hands it.
package cn.uc.gamesdk.sa;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;

public class UCGameSdk{

	private static final UCGameSdk sdk = new UCGameSdk();

	public static UCGameSdk defaultSdk(){
		Log.d("UCGameSdk", "defaultSdk");
		return sdk;
	}
	public void setCallback(int type, Object listener){
		Log.d("UCGameSdk", "setCallback " + type);
	}
	public void init(Activity activity, Bundle params){
		Log.d("UCGameSdk", "init app_id=" + params.getString("app_id") + " app_key=" + params.getString("app_key"));
	}
	public void exit(UCCallbackListener<String> listener){
		Log.d("UCGameSdk", "exit");
	}
}
