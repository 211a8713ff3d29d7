package com.quavoro.alizeewine;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
