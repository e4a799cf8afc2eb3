/*
 * Stand-in for com.google.android.gms.common.api.Api (Google Play services), which can't be had
 * here. Opaque: names an API (such as LocationServices.API) for GoogleApiClient.Builder.addApi.
 */
package com.google.android.gms.common.api;

/**
 * A Play services API a client can be built with.
 */
public final class Api {

    public Api() {
    }
}
