package com.wz66.app.news;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.wz66.app.lw_news";
  public static final String BUILD_TYPE = "lw_template";
  public static final String FLAVOR = "lw";
  public static final int VERSION_CODE = 8;
  public static final String VERSION_NAME = "1.2.2";
}
