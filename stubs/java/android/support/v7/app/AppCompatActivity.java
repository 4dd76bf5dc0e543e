// Stand-in for the support library: AppCompatActivity is a plain Activity (through FragmentActivity).
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
