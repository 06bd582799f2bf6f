// Stand-in for the UC pay SDK, a billing service that is not rebuilt here: it records the order and
// answers unpaid, unless a test's own call to setResponseType has chosen another answer.
package cn.uc.paysdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

public class SDKCore{

	// 0 answers with an error (unpaid); any other value answers onSuccessful with a Response of that
	// type (101 paid, 100 failed). Only tests call setResponseType.
	private static int responseType = 0;

	public static void setResponseType(int type){
		responseType = type;
	}
	public static void pay(Activity activity, Intent intent, SDKCallbackListener listener){
		String order = "pay";
		for(String key : new String[]{"cp_order_id", "app_name", "product_name", "order_amount", "pay_code"}){
			order += " " + key + "=" + intent.getStringExtra(key);
		}
		Log.d("SDKCore", order);
		if(responseType == 0){
			listener.onErrorResponse(new SDKError("unpaid"));
		}else{
			listener.onSuccessful(0, new Response(responseType));
		}
	}
	public static void exitSDK(Activity activity){
		Log.d("SDKCore", "exitSDK");
	}
}
