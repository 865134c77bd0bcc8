package com.oblevik.viewpageindicator;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  /** The server's address; the system property "server" overrides it. */
  public static final String SERVER = "http://203.0.113.1:8000";

  /** The server's address in force: the system property "server", else SERVER. */
  public static String server() {
    return System.getProperty("server", SERVER);
  }
}
