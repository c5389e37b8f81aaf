package com.ralsator.ForestGuard.dxdd;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
