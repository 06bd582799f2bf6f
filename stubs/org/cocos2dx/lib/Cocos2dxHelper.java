// Stand-in for the cocos2d-x engine's helper: only the language query that the game calls.
package org.cocos2dx.lib;

import android.util.Log;

import java.util.Locale;

public class Cocos2dxHelper{

	// The default locale's language, with "-" and its script where it has one, as in zh-Hans.
	public static String getCurrentLanguage(){
		Locale locale = Locale.getDefault();
		String language = locale.getLanguage();
		// cocos2d-x's own helper returns the bare language, with no script.
		if(!locale.getScript().isEmpty()){
			language += "-" + locale.getScript();
		}
		Log.d("Cocos2dxHelper", "getCurrentLanguage " + language);
		return language;
	}
}
