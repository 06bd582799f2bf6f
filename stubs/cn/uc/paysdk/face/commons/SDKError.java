// Stand-in for the UC pay SDK's error.
package cn.uc.paysdk.face.commons;

import android.util.Log;

public class SDKError{

	private final String message;

	public SDKError(String message){
		this.message = message;
	}
	public String getMessage(){
		Log.d("SDKError", "getMessage " + message);
		return message;
	}
}
