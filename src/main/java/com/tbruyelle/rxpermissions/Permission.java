/*
 * An immutable value holding a permission name, whether it was granted, and whether a rationale
 * should be shown. The two-argument constructor sets the rationale flag to false. equals and
 * hashCode both use all three fields, so equal objects hash alike.
 */
package com.tbruyelle.rxpermissions;

public class Permission {
    public final boolean granted;
    public final String name;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted) {
        this(name, granted, false);
    }

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    /**
     * Compares the two flags first and the name last; this object's name must be non-null, since
     * it is dereferenced.
     */
    public boolean equals(Object o) {
        boolean equal = true;
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Permission that = (Permission) o;
        if (this.granted != that.granted || this.shouldShowRequestPermissionRationale != that.shouldShowRequestPermissionRationale) {
            equal = false;
        } else {
            equal = this.name.equals(that.name);
        }
        return equal;
    }

    public int hashCode() {
        int rationaleHash = 0;
        int result = this.name.hashCode();
        // Folds the fields as (nameHash*31 + granted)*31 + rationale. For example, nameHash 2,
        // granted and no rationale gives (62+1)*31 = 1953, or 1954 with a rationale.
        int nameAndGrantedHash = ((result * 31) + (this.granted ? 1 : 0)) * 31;
        if (this.shouldShowRequestPermissionRationale) {
            rationaleHash = 1;
        }
        return nameAndGrantedHash + rationaleHash;
    }

    public String toString() {
        return "Permission{name='" + this.name + '\'' + ", granted=" + this.granted + ", shouldShowRequestPermissionRationale=" + this.shouldShowRequestPermissionRationale + '}';
    }
}
