/*
 * Holds the name of the custom permission used for push message delivery.
 */
package com.wz66.app.news;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.wz66.app.news.permission.JPUSH_MESSAGE";
  }
}
