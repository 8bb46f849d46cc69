package com.elmevel.login_sdk;

/**
 * Holder of the permission names, in Manifest.permission.
 */
public final class Manifest {

    public static final class permission {
        /**
         * The package name followed by RECV_LOGIN; changing it renames the permission.
         */
        public static final String RECV_LOGIN = "com.elmevel.login_sdk.RECV_LOGIN";
    }
}
