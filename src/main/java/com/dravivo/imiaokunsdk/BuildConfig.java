package com.dravivo.imiaokunsdk;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.example.gamesdk";
  public static final String BUILD_TYPE = "release";
}
