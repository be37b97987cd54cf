/*
 * Constants holding the custom permission names for push messages and MiPush receive.
 */
package com.talnenix.t427;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.alvelix.slauncher.permission.C2D_MESSAGE";
    public static final String MIPUSH_RECEIVE="com.talnenix.t427.permission.MIPUSH_RECEIVE";
  }
}
