// Stand-in for PictureSelector's bundled permission result, written from this app's calls: the
// screens read the public field granted.
package com.luck.picture.lib.permissions;

public class Permission {

    public final String name;
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }
}
