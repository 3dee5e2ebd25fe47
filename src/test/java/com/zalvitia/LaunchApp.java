/*
 * Finds the app's launcher activity from the package manager's launch intent and sets it up under
 * Robolectric through create, start and resume. It then walks the window's decor view depth first.
 * For each view it prints one line with the class name, the id's entry name, any TextView text and
 * a hidden mark, indented two spaces per level.
 */
package com.zalvitia;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as a launcher does and prints the views on its screen. Run by the README. */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	@Test
	public void launch() throws Exception {
		android.content.Context context = RuntimeEnvironment.getApplication();
		// This needs a declared launcher activity in the manifest. A null intent would throw at
		// getComponent on the next line.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
		System.out.println("Screen of " + launcher.getSimpleName() + ":");
		print(activity.getWindow().getDecorView(), "");
	}

	static void print(View view, String indent) {
		// Views with NO_ID print no id. For example, a visible TextView with id title showing Hi
		// prints: TextView #title "Hi".
		String id = view.getId() == View.NO_ID ? "" : " #" + idName(view);
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		String shown = view.getVisibility() == View.VISIBLE ? "" : " (hidden)";
		System.out.println(indent + view.getClass().getSimpleName() + id + text + shown);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}

	static String idName(View view) {
		try {
			// An id with no resource entry, such as one generated at runtime, makes
			// getResourceEntryName throw. In that case the raw number is printed instead.
			return view.getResources().getResourceEntryName(view.getId());
		} catch (Exception e) {
			return String.valueOf(view.getId());
		}
	}
}
