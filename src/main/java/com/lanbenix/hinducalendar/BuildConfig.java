package com.lanbenix.hinducalendar;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
