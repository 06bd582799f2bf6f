// Stand-in for the UC pay SDK's payment response.
package cn.uc.paysdk.face.commons;

import android.util.Log;

public class Response{

	private final int type;

	public Response(int type){
		this.type = type;
	}
	public int getType(){
		Log.d("Response", "getType " + type);
		return type;
	}
	public void setMessage(String message){
		Log.d("Response", "setMessage " + message);
	}
}
