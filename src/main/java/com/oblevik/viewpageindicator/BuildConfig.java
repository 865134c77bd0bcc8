package com.oblevik.viewpageindicator;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
