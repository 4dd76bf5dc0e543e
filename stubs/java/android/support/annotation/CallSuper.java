// Stand-in for the support library annotation android.support.annotation.CallSuper.
package android.support.annotation;

public @interface CallSuper {
}
