/*
 * Exposes the app's custom permission name as a compile-time string constant.
 */
package com.example.jx_app;

public final class Manifest {
  public static final class permission {
    public static final String jx_app = "getui.permission.GetuiService.com.example.jx_app";
  }
}
