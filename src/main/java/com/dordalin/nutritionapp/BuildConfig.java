package com.dordalin.nutritionapp;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
