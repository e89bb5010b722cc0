/*
 * Activities that extend this class can change the UI locale while running. switchLanguage picks a
 * Locale, makes it the JVM default, and writes it into both the activity's and the application's
 * resource configuration.
 */
package com.example.mytu2;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * 可切换界面语言的 Activity: switchLanguage("en" | "zh" | "ja")
 */
public class BaseActivity extends Activity {

	public void switchLanguage(String language) {
		Locale locale;
		// Any code other than "en" or "ja", including "zh" or an unknown value, gives Simplified
		// Chinese. A null argument throws here.
		if (language.equals("en")) {
			locale = Locale.ENGLISH;
		} else if (language.equals("ja")) {
			locale = Locale.JAPANESE;
		} else {
			locale = Locale.SIMPLIFIED_CHINESE;
		}
		Locale.setDefault(locale);
		// Both Resources objects are updated so that strings loaded through either context use the
		// new locale.
		Resources[] all = {getResources(), getApplicationContext().getResources()};
		for (Resources res : all) {
			Configuration config = res.getConfiguration();
			DisplayMetrics dm = res.getDisplayMetrics();
			config.locale = locale;
			res.updateConfiguration(config, dm);
		}
	}
}
