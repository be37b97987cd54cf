package com.talnenix.t427;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
