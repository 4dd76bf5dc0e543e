// Stands in for com.google.android.gms.common.api.Api (Google Play services): names an API a client is built with.
package com.google.android.gms.common.api;

public final class Api<O> {
}
