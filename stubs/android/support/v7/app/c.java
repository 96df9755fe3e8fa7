package android.support.v7.app;

import android.app.Activity;

/**
 * Stand-in for the support library's activity base class under its shrunk name. No registry here
 * serves the support library, so it hands everything on to the framework's Activity.
 */
public class c extends Activity {
}
