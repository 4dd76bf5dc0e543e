// Stand-in for the support library annotation android.support.annotation.NonNull.
package android.support.annotation;

public @interface NonNull {
}
