// Plain stand-in for Google Play Services, which can't run here: names an API that a client is built with.
package com.google.android.gms.common.api;

public class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
