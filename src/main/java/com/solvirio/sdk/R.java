package com.solvirio.sdk;

public final class R {
    private R() {
    }
}
