package com.dorrivik.lekste;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  /**
   * Permission name built from the application id.
   */
  public static final class permission {
    /**
     * permission for cloud to device messaging
     */
    public static final String C2D_MESSAGE = "com.takeout.whitelabel.market_bestilonline_103.permission.C2D_MESSAGE";
  }
}
