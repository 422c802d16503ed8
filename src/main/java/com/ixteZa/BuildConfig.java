package com.ixteZa;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
