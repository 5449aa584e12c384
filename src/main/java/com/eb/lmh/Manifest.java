/*
 * Exposes one permission name as a compile-time string constant.
 */
package com.eb.lmh;

public final class Manifest {
  public static final class permission {
    /**
     * 小米消息推送 权限申请
     */
    public static final String MIPUSH_RECEIVE = "com.eb.lmh.permission.MIPUSH_RECEIVE";
  }
}
