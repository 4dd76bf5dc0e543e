// Stand-in for the support library annotation android.support.annotation.Nullable.
package android.support.annotation;

public @interface Nullable {
}
