package com.brameria.grow;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    /**
     * The permission name is prefixed with this app's package.
     */
    public static final String JPUSH_MESSAGE="com.brameria.grow.permission.JPUSH_MESSAGE";
  }
}
