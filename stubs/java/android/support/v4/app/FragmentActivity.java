// Stand-in for the support library: FragmentActivity is a plain Activity (the app uses framework fragments).
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
