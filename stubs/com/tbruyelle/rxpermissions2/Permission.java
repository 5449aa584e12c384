// Stand-in for RxPermissions' Permission, written from this app's calls: the result for one
// permission name as answered by RxPermissions.requestEach.
package com.tbruyelle.rxpermissions2;

public class Permission {

    public final String name;
    /**
     * Unlike the library's Permission, this stub has no shouldShowRequestPermissionRationale
     * field.
     */
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }
}
