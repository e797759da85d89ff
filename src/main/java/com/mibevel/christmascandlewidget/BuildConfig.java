package com.mibevel.christmascandlewidget;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
