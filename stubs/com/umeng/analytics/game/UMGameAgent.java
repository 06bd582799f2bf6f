// Stand-in for the Umeng game analytics agent, a service that can't be had here: each call is
// recorded as one log line with its event and values instead of being sent.
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

public class UMGameAgent{

	private static void log(String event){
		Log.d("UMGameAgent", event);
	}
	public static void setDebugMode(boolean debug){
		log("setDebugMode " + debug);
	}
	public static void init(Context context){
		log("init " + context.getClass().getSimpleName());
	}
	public static void onEvent(Context context, String event){
		log("onEvent " + event);
	}
	public static void onResume(Context context){
		log("onResume " + context.getClass().getSimpleName());
	}
	public static void onPause(Context context){
		log("onPause " + context.getClass().getSimpleName());
	}
	public static void pay(double money, double coin, int source){
		log("pay " + money + " " + coin + " " + source);
	}
	public static void pay(double money, String item, int number, double price, int source){
		log("pay " + money + " " + item + " " + number + " " + price + " " + source);
	}
	public static void startLevel(String level){
		log("startLevel " + level);
	}
	public static void finishLevel(String level){
		log("finishLevel " + level);
	}
	public static void failLevel(String level){
		log("failLevel " + level);
	}
}
