// Stand-in for the support library annotation android.support.annotation.UiThread.
package android.support.annotation;

public @interface UiThread {
}
