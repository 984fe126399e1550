package com.obmera.generations;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
