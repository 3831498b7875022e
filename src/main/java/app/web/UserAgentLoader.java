/*
 * Reads the WebView default user agent string into a static field by creating a WebSettings
 * through its hidden two-argument constructor. Any failure is printed and leaves the field as it
 * was, which is null if it was never set.
 */
package app.web;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.reflect.Constructor;

public class UserAgentLoader {
	  public static String userAgent;

	  // WebSettings has no public constructor, so one is created reflectively to read the default user agent
	  public static void loadUserAgent(Context context) {
	    Constructor<WebSettings> constructor;
	    WebSettings settings;
	    try {
	      constructor = WebSettings.class.getDeclaredConstructor(Context.class, WebView.class);
	      constructor.setAccessible(true);
	    } catch (Throwable t) {
	      t.printStackTrace();
	      return;
	    }

	    try {
	      try {
	        settings = constructor.newInstance(context, null);
	        userAgent = settings.getUserAgentString();
	      } finally {
	        // This runs even when construction or reading throws, so the constructor does not stay
	        // accessible after the call.
	        constructor.setAccessible(false);
	      }
	    } catch (Throwable t) {
	      t.printStackTrace();
	    }
	  }
	}
