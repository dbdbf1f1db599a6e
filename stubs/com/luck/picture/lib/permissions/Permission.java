// Stand-in for RxPermissions' answer for one permission, as PictureSelector 2.x bundles it.
package com.luck.picture.lib.permissions;

public class Permission {
    public final String name;
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }
}
