/*
 * A single test that asserts nothing: any exception while resolving or starting the activity is
 * what fails it, and the printed line is its only output.
 */
package com.galmeria.games.fishrescue;

import android.app.Activity;
import android.content.Intent;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The start: does the Android launcher's part and no more. It asks the package manager for the
// game's launch intent, starts that activity under Robolectric and prints what came up.
@RunWith(RobolectricTestRunner.class)
public class Launcher{

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception{
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.galmeria.games.fishrescue");
		// The class comes from the intent's component name, so whichever activity the manifest
		// marks as launcher is the one built; the cast is unchecked.
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		int flags = activity.getWindow().getAttributes().flags;
		System.out.println("started " + intent.getComponent().flattenToShortString()
				+ " label " + activity.getTitle()
				+ " fullscreen " + ((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0));
	}
}
