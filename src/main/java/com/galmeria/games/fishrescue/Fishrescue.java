/*
 * Hosts the Cocos2d-x game activity and connects script-side calls to Android dialogs, payment
 * SDKs and analytics. Static bridge methods reach the activity through s_instance, which is set in
 * onCreate, so most of them depend on onCreate having run first. A purchase goes from buyCoins on
 * the UI thread to GetOperator, then to a per-carrier product table, then through an optional
 * confirmation dialog to s_buyCoinsTwo. The pay callback then reports "1" or "0" through buyed to
 * the Lua function saved in luaCallbackFunction. The Back key asks Lua, through exitFunctionId,
 * how to exit, and exitGame_ok shuts down the SDKs and the process.
 */
package com.galmeria.games.fishrescue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.paysdk.SDKCore;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import com.umeng.analytics.game.UMGameAgent;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class Fishrescue extends Cocos2dxActivity{

    static {
        // Runs once when the class is initialized, before any activity method, so the native code
        // Cocos2d-x calls into is present when the activity starts.
        System.loadLibrary("game");
    }

	/**
	 * Assigned in onCreate and read by every static bridge method; it holds the most recently
	 * created instance.
	 */
	public static Fishrescue s_instance;
	/**
	 * Lua function handle that exitGame calls with "exit"; it stays 0 until addJichuCallBack
	 * stores one.
	 */
	int exitFunctionId = 0;
	/**
	 * Remaining time value from Lua; lastTimeInterval records the wall-clock milliseconds at which
	 * it was stored.
	 */
	int getLifeTime = 0;
	int getGiftsTime=0;
	long lastTimeInterval = 0;
	/**
	 * Handle of the Lua function waiting for the current purchase result; each buyCoins overwrites
	 * it, and buyed releases it after a single call.
	 */
	int luaCallbackFunction = 0;
	/**
	 * 1 while SDKCore.pay is outstanding; each pay callback branch sets it back to 0.
	 */
	int isBuy = 0;
	
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Applied after super.onCreate so the window the base activity sets up is already in
        // place.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
	                             WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		
        // Must come before loadFufeiData, which passes s_instance to UMGameAgent.init.
        s_instance = this;
        loadFufeiData();
     
    }
    /**
     * Called from Lua to register the exit handler and a time value, stamping the moment they
     * arrive.
     */
    public static void addJichuCallBack(int exitFunctionId,int getLifeTime){
    	s_instance.exitFunctionId = exitFunctionId;
		s_instance.getLifeTime = getLifeTime;
		s_instance.lastTimeInterval = System.currentTimeMillis();
    }
    /**
     * Replaces the stored time value and restarts its timestamp without touching the exit handler.
     */
    public static void addNotify(int leftTime){
    	s_instance.getLifeTime = leftTime;
    	s_instance.lastTimeInterval = System.currentTimeMillis();
    }
    /**
     * Starts analytics, resets the daily counter when a 24-hour window has passed, and starts the
     * game SDK off the UI thread.
     */
    public void loadFufeiData(){
    	UMGameAgent.setDebugMode(true);
    	//初始化sdk
    	UMGameAgent.init(s_instance);
    	//每天重置一次计数
		SharedPreferences settings = getSharedPreferences("defaultUser", Context.MODE_PRIVATE);  
		SharedPreferences.Editor editor = settings.edit();  
	    // A missing key reads as 0, which marks the first launch and starts the window now.
	    long storedTime = settings.getLong("timeControl", 0L);  
	    long timeControl = System.currentTimeMillis();  
	    if(storedTime == 0){  
	    	editor.putLong("timeControl", timeControl);  
	        editor.putInt("playMoviesNumber", 0);  
	    }else{  
	    	// The window runs from the last reset, not from midnight. If the value is stored at T,
	    	// a launch at T+23h keeps playMoviesNumber, while a launch at T+25h (past T+86,400,000
	    	// ms) zeroes it and moves the window start to the new time.
	    	long timeConAdd = storedTime + 24 * 60 * 60 * 1000;  
	        if (timeConAdd <= timeControl) {  
	        	editor.putLong("timeControl", timeControl);  
	            editor.putInt("playMoviesNumber", 0);  
	        }
	    }
	    // Writes synchronously on the calling thread; when neither branch put anything it commits
	    // an empty edit.
	    editor.commit();
	    
	    // SDK initialization runs on a new thread so onCreate can return without waiting for it.
	    new Thread(new Runnable(){
	    	@Override
	    	public void run(){
	    		sdkinit();
	    	}
	    }).start();
	    
    }
    /**
     * Registers listeners and calls UCGameSdk init; an exception from init is caught and ignored,
     * so startup goes on without it.
     */
    private void sdkinit(){
    	UCGameSdk.defaultSdk().setCallback(1, new SDKCallbackListener() {
			@Override
			public void onSuccessful(int currentState, Response response) {
				if (response.getType() == 100) {
				} else if (response.getType() == 101) {
					response.setMessage("00");
				}
			}
			@Override
			public void onErrorResponse(SDKError error) {
				error.getMessage();
			}
		});
		
		UCGameSdk.defaultSdk().setCallback(0, new UCCallbackListener<String>() {
			@Override
			public void callback(int code, String data) {
				switch (code) {
					case 1:
						break;
				}
			}
		});
		
		try {
			Bundle ucinit = new Bundle();
			ucinit.putString("app_id","");  
			ucinit.putString("app_key", "");  
		    UCGameSdk.defaultSdk().init(this,ucinit);  
		} catch (Exception e) {
		}
		
		
    }
    /**
     * Lua entry for a purchase. It saves the result callback, logs a "buyStart" event, then moves
     * to the UI thread, where the dialogs and payment UI are shown.
     */
    public static void buyCoins(int cType, int luaCallbackFunction){
    	s_instance.luaCallbackFunction = luaCallbackFunction;
    	//标示开始支付，统计用
    	UMGameAgent.onEvent(s_instance, "buyStart");
    	s_instance.runOnUiThread(new Runnable(){
    		@Override
    		public void run() {
    			s_instance.s_buyCoinsFirst(cType);
    		}
    	});
    }
	public void s_buyCoinsFirst(int cType){
		// GetOperator returns only 0 to 3, so one of the four branches always runs; 0 and 1 share
		// the same table.
		int retType = GetOperator("");
		if(retType==0){
			s_buyCoins_yidong(cType);
		}else if(retType==1){
			s_buyCoins_yidong(cType);
		}else if(retType==2){
			s_buyCoins_unicom(cType);
		}else if(retType==3){
			s_buyCoins_dianxin(cType);
		}
	}
	//移动支付
	public void s_buyCoins_yidong(int cType){
		// The "0" values are kept when cType matches no case, for example 8 or anything outside 1
		// to 17, and those values reach s_buyCoinsTwo unchanged.
		String productName = "0";
		String productmouny = "0";
		String paycode = "0";
		// cType uses the same numbering in all three tables and in tongjiDaojuWhereEnvent; 16
		// repeats 14 and 17 repeats 12.
		switch(cType){
		case 1:
			productName="1000金币";
			productmouny="4";
			paycode="001";
		    break;
		case 2:
			productName="2500金币";
			productmouny="8";
			paycode="002";
		    break;
		case 3:
			productName="4000金币";
			productmouny="12";
			paycode="003";
		    break;
		case 4:
			productName="锤子";
			productmouny="6";
			paycode="008";
		    break;
		case 5:
			productName="火箭";
			productmouny="9";
			paycode="010";
		    break;
		case 6:
			productName="龙卷风";
			productmouny="9";
			paycode="009";
		    break;
		case 7:
			productName="炸弹";
			productmouny="12";
			paycode="012";
		    break;
		case 9:
			productName="畅玩礼包";
			productmouny="20";
			paycode="013";
		    break;
		case 10:
			productName="超值礼包";
			productmouny="15";
			paycode="014";
		    break;
		case 11:
			productName="补满体力";
			productmouny="3";
			paycode="005";
		    break;
		case 12:
			productName="增加5步";
			productmouny="1";
			paycode="006";
		    break;
		case 13:
			productName="5500金币";
			productmouny="16";
			paycode="004";
		    break;
		case 14:
			productName="增加15秒";
			productmouny="1";
			paycode="007";
		    break;
		case 15:
			productName="刷新";
			productmouny="0.1";
			paycode="011";
		    break;
		case 16:
			productName="增加15秒";
			productmouny="1";
			paycode="007";
		    break;
		case 17:
			productName="增加5步";
			productmouny="1";
			paycode="006";
		    break;
		}
		// Items from this table go straight to payment, with no confirmation dialog.
		s_buyCoinsTwo(productName,productmouny,paycode);
	}
	//联通支付
	public void s_buyCoins_unicom(int cType){
		// Names and amounts match the previous table, but several pay codes differ; for example,
		// cType 4 sends "011" here and "008" there.
		String productName = "0";
		String productmouny = "0";
		String paycode = "0";
		switch(cType){
		case 1:
			productName="1000金币";
			productmouny="4";
			paycode="001";
		    break;
		case 2:
			productName="2500金币";
			productmouny="8";
			paycode="002";
		    break;
		case 3:
			productName="4000金币";
			productmouny="12";
			paycode="003";
		    break;
		case 4:
			productName="锤子";
			productmouny="6";
			paycode="011";
		    break;
		case 5:
			productName="火箭";
			productmouny="9";
			paycode="013";
		    break;
		case 6:
			productName="龙卷风";
			productmouny="9";
			paycode="012";
		    break;
		case 7:
			productName="炸弹";
			productmouny="12";
			paycode="015";
		    break;
		case 9:
			productName="畅玩礼包";
			productmouny="20";
			paycode="019";
		    break;
		case 10:
			productName="超值礼包";
			productmouny="15";
			paycode="018";
		    break;
		case 11:
			productName="补满体力";
			productmouny="3";
			paycode="005";
		    break;
		case 12:
			productName="增加5步";
			productmouny="1";
			paycode="006";
		    break;
		case 13:
			productName="5500金币";
			productmouny="16";
			paycode="020";
		    break;
		case 14:
			productName="增加15秒";
			productmouny="1";
			paycode="007";
		    break;
		case 15:
			productName="刷新";
			productmouny="0.1";
			paycode="014";
		    break;
		case 16:
			productName="增加15秒";
			productmouny="1";
			paycode="007";
		    break;
		case 17:
			productName="增加5步";
			productmouny="1";
			paycode="006";
		    break;
		}
		s_buyCoinsTwo(productName,productmouny,paycode);
	}
	
    //电信支付
	public void s_buyCoins_dianxin(int cType){
		// Only this table marks items for confirmation: isTS becomes true for cTypes 4, 5, 6, 7
		// and 15.
		String productName = "0";
		String productmouny = "0";
		String paycode = "0";
		boolean isTS = false;
		switch(cType){
			case 1:
				productName="1000金币";
				productmouny="4";
				paycode="TOOL1";
			    break;
			case 2:
				productName="2500金币";
				productmouny="8";
				paycode="TOOL2";
			    break;
			case 3:
				productName="4000金币";
				productmouny="12";
				paycode="TOOL3";
			    break;
			case 4:
				productName="锤子";
				productmouny="6";
				paycode="TOOL7";
				isTS = true;
			    break;
			case 5:
				productName="火箭";
				productmouny="9";
				paycode="TOOL9";
				isTS = true;
			    break;
			case 6:
				productName="龙卷风";
				productmouny="9";
				paycode="TOOL8";
				isTS = true;
			    break;
			case 7:
				productName="炸弹";
				productmouny="12";
				paycode="TOOL10";
				isTS = true;
			    break;
			case 9:
				productName="畅玩礼包";
				productmouny="20";
				paycode="TOOL11";
			    break;
			case 10:
				productName="超值礼包";
				productmouny="15";
				paycode="TOOL12";
			    break;
			case 11:
				productName="补满体力";
				productmouny="3";
				paycode="TOOL4";
			    break;
			case 12:
				productName="增加5步";
				productmouny="1";
				paycode="TOOL5";
			    break;
			case 13:
				productName="5500金币";
				productmouny="16";
				paycode="TOOL13";
			    break;
			case 14:
				productName="增加15秒";
				productmouny="1";
				paycode="TOOL6";
			    break;
			case 15:
				productName="刷新";
				productmouny="0.1";
				paycode="TOOL14";
				isTS = true;
			    break;
			case 16:
				productName="增加15秒";
				productmouny="1";
				paycode="TOOL6";
			    break;
			case 17:
				productName="增加5步";
				productmouny="1";
				paycode="TOOL5";
			    break;
		}
		//技能类道具先弹出确认对话框
		if(isTS){
			// The dialog pays on confirm and calls buyed(false) on cancel, so Lua still gets a
			// result either way.
			s_instance.dialogWithBuyType(cType,productName,productmouny,paycode);
		}else{
			s_instance.s_buyCoinsTwo(productName,productmouny,paycode);
		}
		
	}
	
	/**
	 * Builds the order intent and starts SDKCore.pay. Response type 101 reports success, while
	 * type 100 and errors report failure. order_amount is passed as a decimal string such as
	 * "0.1".
	 */
	public void s_buyCoinsTwo(String proName,String proMouny,String proCode){
		Intent intent = new Intent();
		// The order id is the current time in milliseconds, so two orders in the same millisecond
		// would get the same id.
		intent.putExtra("cp_order_id", System.currentTimeMillis()+"");
		intent.putExtra("app_name", "海底大营救");
		intent.putExtra("product_name",proName);
		intent.putExtra("order_amount", proMouny);
		intent.putExtra("pay_code", proCode);
		try{
			// Set before pay is called, so it is already 1 if a callback arrives during the call.
			isBuy = 1;
			SDKCore.pay(s_instance, intent, new SDKCallbackListener() {
				@Override
				public void onSuccessful(int statuscode, Response response) {
					// A response type other than 100 or 101 leaves isBuy at 1 and sends nothing
					// back to Lua.
					if (response.getType() == 100) {
						isBuy = 0;
						buyed(false);
					} else if (response.getType() == 101) {
						response.setMessage("00");
						isBuy = 0;
						buyed(true);
					}
				}
				@Override
				public void onErrorResponse(SDKError error) {
					isBuy = 0;
					buyed(false);
				}
			});
		}catch(Exception e){
			// If pay throws, the trace is printed, isBuy stays 1, and the saved Lua callback is
			// neither called nor released.
			e.printStackTrace();
		}
	}
	/**
	 * Posts to the GL thread, where Lua functions are called, then sends "1" for success or "0"
	 * otherwise. Releasing the handle right after means each saved handle serves exactly one
	 * result.
	 */
	public void buyed(boolean chenggong){
		if(chenggong){
			s_instance.runOnGLThread(new Runnable(){
				@Override
				public void run() {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(s_instance.luaCallbackFunction, "1");
				    Cocos2dxLuaJavaBridge.releaseLuaFunction(s_instance.luaCallbackFunction);
				}
			});
		}else{
			s_instance.runOnGLThread(new Runnable(){
				@Override
				public void run() {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(s_instance.luaCallbackFunction, "0");
					Cocos2dxLuaJavaBridge.releaseLuaFunction(s_instance.luaCallbackFunction);
				}
			});
		}
	}
	//购买技能dialog
	public void dialogWithBuyType(final int buyType,final String productName,final String productmouny,final String paycode){
		// buyType 4, 5, 6 and 7 each get their own dialog text; any other value, including 15,
		// uses the last branch.
		s_instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(buyType==4){
					AlertDialog.Builder builder = new AlertDialog.Builder(s_instance);
					builder.setMessage("你确定要花费6元，购买3个锤子技能么？");
					builder.setTitle("购买技能－锤子");
					builder.setPositiveButton("购买", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						    dialog.dismiss();
						    s_instance.s_buyCoinsTwo(productName,productmouny,paycode);
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						    dialog.dismiss();
						    buyed(false);
						}
					});
					// With cancel disabled, the Back key cannot close the dialog, so the user must
					// press a button and one outcome is always reported.
					builder.setCancelable(false);
					builder.create().show();
				}else if(buyType==5){
					AlertDialog.Builder builder = new AlertDialog.Builder(s_instance);
					builder.setMessage("你确定要花费9元，购买3个火箭技能么？");
					builder.setTitle("购买技能－火箭");
					builder.setPositiveButton("购买", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						    dialog.dismiss();
						    s_instance.s_buyCoinsTwo(productName,productmouny,paycode);
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						    dialog.dismiss();
						    buyed(false);
						}
					});
					builder.setCancelable(false);
					builder.create().show();
				}else if(buyType==6){
					AlertDialog.Builder builder = new AlertDialog.Builder(s_instance);
					builder.setMessage("你确定要花费9元，购买3个龙卷风技能么？");
					builder.setTitle("购买技能－龙卷风");
					builder.setPositiveButton("购买", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						    dialog.dismiss();
						    s_instance.s_buyCoinsTwo(productName,productmouny,paycode);
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						    dialog.dismiss();
						    buyed(false);
						}
					});
					builder.setCancelable(false);
					builder.create().show();
				}
				else if(buyType==7){
					AlertDialog.Builder builder = new AlertDialog.Builder(s_instance);
					builder.setMessage("你确定要花费12元，购买3个炸弹技能么？");
					builder.setTitle("购买技能－炸弹");
					builder.setPositiveButton("购买", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						    dialog.dismiss();
						    s_instance.s_buyCoinsTwo(productName,productmouny,paycode);
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						    dialog.dismiss();
						    buyed(false);
						}
					});
					builder.setCancelable(false);
					builder.create().show();
				}else{
					AlertDialog.Builder builder = new AlertDialog.Builder(s_instance);
					builder.setMessage("你确定要花费0.1元，购买1个刷新技能么？");
					builder.setTitle("购买技能－刷新");
					builder.setPositiveButton("购买", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						    dialog.dismiss();
						    s_instance.s_buyCoinsTwo(productName,productmouny,paycode);
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						    dialog.dismiss();
						    buyed(false);
						}
					});
					builder.setCancelable(false);
					builder.create().show();
				}
			}
		});
	}
    //0 未知
    //1 移动
	//2 联通
	//3 电信
    public int GetOperator(String IMSI)
	{
		// Stays 0 when getSimOperator returns null or a code that none of the checks below match.
		int retType = 0;
		TelephonyManager iPhoneManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The SIM operator is the MCC+MNC string; it is compared against fixed codes to pick 1, 2
		// or 3.
		String operator = iPhoneManager.getSimOperator();

		if (operator != null) {
			// 中国移动 China Mobile
			if (operator.equals("46000") ||operator.equals("46002")||operator.equals("46007")) {
				retType = 1;
			}
			// 中国联通 China Unicom
			else if (operator.equals("46001")) {
				retType = 2;
			}
			// 中国电信 China Telecom
			else if (operator.equals("46003")) {
				retType = 3;
			}
		}

		return retType;
	}
	
    @Override
    public void onResume() {
        super.onResume();
     //添加模式统计
        UMGameAgent.onResume(s_instance);
        
    }
    @Override
    public void onPause() {
        super.onPause();

        //友盟统计时长代码
        UMGameAgent.onPause(s_instance);

    }
    
    
    /**
     * Logs a payment to analytics on the GL thread. It remaps GetOperator's 0, 1, 2 and 3 to 3, 5,
     * 6 and 7 as the payment source; for example, SIM code "46001" gives 2, then 6.
     */
    public static void tongjiDaojuWhereEnvent(final int laiyuanType, final int leixingType){
    	s_instance.runOnGLThread(new Runnable(){
			@Override
			public void run() {
			    int retType = s_instance.GetOperator("");
			    if(retType==0){
			    	// 未知运营商
			    	retType=3;
			    }else if(retType==1){
			    	//"中国移动"
			    	retType=5;
			    }else if(retType==2){
			    	//"中国联通"
			    	retType=6;
			    }else if(retType==3){
			    	//"中国电信"
			    	retType=7;
			    }
				// leixingType follows the cType numbering. Coin packs use pay(amount, coins,
				// source), items use pay(amount, item, count, price, source), and cType 8 or
				// values outside 1 to 17 log nothing.
				switch(leixingType){
				case 1:
					UMGameAgent.pay(4, 1000, retType);
					break;
				case 2:
					UMGameAgent.pay(8, 2500, retType);
					break;
				case 3:
					UMGameAgent.pay(12, 4000, retType);
					break;
				case 4:
					UMGameAgent.pay(6, "skill_hammer", 3, 250,retType);
					break;
				case 5:
					UMGameAgent.pay(9, "skill_col", 3, 500,retType);
					break;
				case 6:
					UMGameAgent.pay(9, "skill_color", 3, 500,retType);
					break;
				case 7:
					UMGameAgent.pay(12, "skill_bomb", 3, 600,retType);
					break;
				case 9:
					UMGameAgent.pay(20, "changwan", 1, 1,retType);
					break;
				case 10:
					UMGameAgent.pay(15, "chaozhi", 1, 1,retType);
					break;
				case 11:
					UMGameAgent.pay(3, "life", 1, 1,retType);
					break;
				case 12:
					UMGameAgent.pay(1, "skill_tap_time", 1, 1,retType);
					break;
				case 13:
					UMGameAgent.pay(16, 5500, retType);
					break;
				case 14:
					UMGameAgent.pay(1, "skill_tap_time", 1, 1,retType);
					break;
				case 15:
					UMGameAgent.pay(0.1, "skill_shuaxin", 1, 1,retType);
					break;
				case 16:
					UMGameAgent.pay(1, "skill_tap_time", 1, 1,retType);
					break;
				case 17:
					UMGameAgent.pay(1, "skill_tap_time", 1, 1,retType);
					break;
				}
			}
		});
    }
    /**
     * typeInt 0 logs a level start, 1 a finish and 2 a failure; any other value is ignored.
     */
    public static void tongjiGuankaWith(final String levelStr,final int typeInt){
    	s_instance.runOnGLThread(new Runnable(){
			@Override
			public void run() {
				if(typeInt == 0){
					UMGameAgent.startLevel(levelStr);
				}else if(typeInt == 1){
					UMGameAgent.finishLevel(levelStr);
				}else if(typeInt == 2){
					UMGameAgent.failLevel(levelStr);
				}
			}
		});
    }
    public static void shareGame(final int levelNum){
    	// Reaches the activity through Cocos2dxActivity.getContext rather than s_instance, and
    	// shares on the UI thread because it launches an activity.
    	Fishrescue app = (Fishrescue)getContext();
        app.runOnUiThread(new Runnable() {

            @Override
            public void run() {
            	Fishrescue appActivity = (Fishrescue)getContext();
            	appActivity.share(levelNum);
            }
        });
    }
    public void share(int levelMax){
    	// Maps the level reached to a percentage through ascending thresholds. For example, 12
    	// fails <=10 and passes <=15, giving 20. Exactly 80 gives 100, anything above 80 keeps the
    	// starting 99, and anything at or below 3, including 0 or negatives, gives 10.
    	int duoshao=99;
    	if(levelMax<=3){
    		duoshao=10;
    	}else if(levelMax<=10){
    		duoshao=15;
    	}else if(levelMax<=15){
    		duoshao=20;
    	}else if(levelMax<=20){
    		duoshao=24;
    	}else if(levelMax<=25){
    		duoshao=28;
    	}else if(levelMax<=30){
    		duoshao=34;
    	}else if(levelMax<=35){
    		duoshao=39;
    	}else if(levelMax<=40){
    		duoshao=45;
    	}else if(levelMax<=45){
    		duoshao=50;
    	}else if(levelMax<=50){
    		duoshao=60;
    	}else if(levelMax<=55){
    		duoshao=69;
    	}else if(levelMax<=60){
    		duoshao=75;
    	}else if(levelMax<=65){
    		duoshao=79;
    	}else if(levelMax<=70){
    		duoshao=83;
    	}else if(levelMax<=75){
    		duoshao=90;
    	}else if(levelMax<=79){
    		duoshao=99;
    	}else if(levelMax==80){
    		duoshao=100;
    	}
    	
        Intent intent = new Intent(Intent.ACTION_SEND); 
        intent.setType("text/plain"); 
        

        // %% prints a literal percent sign after the second number.
        intent.putExtra(Intent.EXTRA_TEXT, String.format("我闯过了%d关，击败了全国%d%%的对手，快来挑战我！", levelMax,duoshao));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The chooser uses the activity title as its heading.
        startActivity(Intent.createChooser(intent, getTitle()));
    }
    public static void reviewUs(){
    		// Passes 2 so dialogWithType shows the review prompt rather than the exit prompt.
    		s_instance.dialogWithType(2);
    }
    /**
     * logType 1 shows the exit confirmation; any other value shows the review prompt. The exit
     * button calls stopNotity and then System.exit(0), without the SDK shutdown that exitGame_ok
     * performs.
     */
    public void dialogWithType(final int logType) {
    	s_instance.runOnUiThread(new Runnable() {
    		@Override
    		public void run() {
    			if (logType == 1) {
    				AlertDialog.Builder builder = new AlertDialog.Builder(s_instance);
    				builder.setMessage("你确定要退出游戏么？");
    				builder.setTitle("退出游戏!");
    				builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
    					public void onClick(DialogInterface dialog, int which) {
    						dialog.dismiss();
    						s_instance.stopNotity();
    				        System.exit(0);
    					}
    				});
    				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
    					public void onClick(DialogInterface dialog, int which) {
    						dialog.dismiss();
    					}
    				});
    				builder.create().show();
    			} else {
    				AlertDialog.Builder builder = new AlertDialog.Builder(s_instance);
    				builder.setMessage("给我们一个评价吧～鼓励我们做的更好！（评价后不再弹出此窗口哦～）");
    				builder.setTitle("休息一下");
    				builder.setPositiveButton("值得鼓励", new DialogInterface.OnClickListener() {
    					public void onClick(DialogInterface dialog, int which) {
    						dialog.dismiss();
    						Uri uri = Uri.parse("market://details?id=com.example.game");
    						Intent it = new Intent(Intent.ACTION_VIEW, uri);
    						it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    						startActivity(it);
    					}
    				});
    				builder.setNegativeButton("残忍拒绝", new DialogInterface.OnClickListener() {
    					public void onClick(DialogInterface dialog, int which) {
    						dialog.dismiss();
    					}
    				});
    				builder.create().show();
    			}
    		}
    	});
    }
    public void stopNotity(){
    }
    public boolean IsChinese(){
    	// The match uses only the end of the language string, so only values ending in "zh-Hans"
    	// or "zh-Hant" count; anything else returns false.
    	String  language = Cocos2dxHelper.getCurrentLanguage();
		if(language.endsWith("zh-Hans") || language.endsWith("zh-Hant")){
			return true;
		}else{
			return false;
		}
    }
    public static void moveGame(){
    		s_instance.runOnUiThread(new Runnable() {

    			@Override
    			public void run() {
    			}
    		});
    }
    //关于游戏
    public static void aboartGame(){
    	// Shows a one-button information dialog on the UI thread; unlike the purchase dialogs, it
    	// can be dismissed with Back.
    	s_instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(s_instance);
				builder.setMessage("本游戏的版本归示例游戏和示例工作室共同拥有，游戏中的文字、图片等内容均为游戏版权所有者的个人态度或立场，示例平台公司对此不承担任何法律责任。");
				builder.setTitle("关于游戏");
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					    dialog.dismiss();
					}
				});
				builder.create().show();
			}
		});
    	
    }
	public void showMessage(String str)
	{
		// Toast.makeText needs a thread with a Looper, so this must be called from the UI thread
		// or another looper thread.
		Toast.makeText(this, str, Toast.LENGTH_LONG).show();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back is consumed here and sent to Lua; every other key gets the base activity's
    	// handling.
    	boolean bOutRet = true;
    	switch (keyCode){
    	case KeyEvent.KEYCODE_BACK:
		{
			exitGame();
			break;
		}
    	default:
    	{
    		bOutRet = super.onKeyDown(keyCode, event);
            break;
    	}
    	}
        return bOutRet;
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
    	// Back is consumed; other key releases return false without calling super.
    	boolean bOutRet = false;
    	switch (keyCode)
    	{
    	case KeyEvent.KEYCODE_BACK:
    	{
    		// onKeyDown also calls exitGame for Back, so a single press and release sends "exit"
    		// to Lua twice.
    		exitGame();
			bOutRet = true;
            break;
    	}
    	}
    	return bOutRet;
    }
	/**
	 * exitFunctionId is never released, so it can be called any number of times. It stays 0 until
	 * addJichuCallBack runs.
	 */
	private void exitGame()
	{
		// Lua functions are called on the GL thread, so the call is posted there rather than run
		// on the UI thread that delivers key events.
		s_instance.runOnGLThread(new Runnable(){
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(s_instance.exitFunctionId, "exit");
			}
		});
	}
	public static void exitGame_ok(){
		// Shuts down the pay SDK first, then the game SDK with a null listener, then finishes the
		// activity; System.exit ends the process without waiting for the normal lifecycle to
		// finish.
		SDKCore.exitSDK(s_instance);
		UCGameSdk.defaultSdk().exit(null);
	   	s_instance.finish();
        System.exit(0);
	}
}
