// Stand-in for the engine's Lua VM bridge: there is no Lua here, so each call that would reach a
// Lua function is written to the log instead.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge{

	/**
	 * Native and int-returning in cocos2d-x; void here.
	 */
	public static void callLuaFunctionWithString(int luaFunctionId, String value){
		Log.d("Cocos2dxLuaJavaBridge", "callLuaFunctionWithString " + luaFunctionId + " " + value);
	}
	public static void releaseLuaFunction(int luaFunctionId){
		Log.d("Cocos2dxLuaJavaBridge", "releaseLuaFunction " + luaFunctionId);
	}
}
