// Stand-in for the support library annotation android.support.annotation.RequiresApi.
package android.support.annotation;

public @interface RequiresApi {
    /**
     * Unlike the library, api has no default and value() is absent.
     */
    int api();
}
