package com.tbruyelle.rxpermissions;

public class Permission {
    public final boolean granted;
    public final String name;
    public final boolean shouldShowRequestPermissionRationale;

    /**
     * Convenience form where the rationale flag defaults to false.
     */
    public Permission(String name, boolean granted) {
        this(name, granted, false);
    }

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    /**
     * Two permissions are equal only when name and both flags match; a null name throws here.
     */
    public boolean equals(Object o) {
        boolean z = true;
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Permission that = (Permission) o;
        if (this.granted != that.granted || this.shouldShowRequestPermissionRationale != that.shouldShowRequestPermissionRationale) {
            z = false;
        } else {
            z = this.name.equals(that.name);
        }
        return z;
    }

    /**
     * Combines name hash with the two flags, each weighted by 31, so it agrees with equals.
     */
    public int hashCode() {
        int i = 0;
        int result = this.name.hashCode();
        int i2 = ((result * 31) + (this.granted ? 1 : 0)) * 31;
        if (this.shouldShowRequestPermissionRationale) {
            i = 1;
        }
        return i2 + i;
    }

    public String toString() {
        return "Permission{name='" + this.name + '\'' + ", granted=" + this.granted + ", shouldShowRequestPermissionRationale=" + this.shouldShowRequestPermissionRationale + '}';
    }
}
