/*
 * Holds the app's custom permission name strings as constants in a nested permission class, so
 * code can refer to them by field.
 */
package com.norrono.www;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.norrono.www.permission.C2D_MESSAGE";
    public static final String MESSAGE="com.norrono.www.push.permission.MESSAGE";
    public static final String MIPUSH_RECEIVE="com.norrono.www.permission.MIPUSH_RECEIVE";
  }
}
