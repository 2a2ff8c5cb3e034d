package com.prirerex.genckral.gamename;

public final class R {
    private R() {
    }
}
