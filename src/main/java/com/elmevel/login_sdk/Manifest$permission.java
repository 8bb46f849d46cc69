package com.elmevel.login_sdk;

public final class Manifest$permission {
    /**
     * The package name followed by RECV_LOGIN; changing it renames the permission.
     */
    public static final String RECV_LOGIN = "com.elmevel.login_sdk.RECV_LOGIN";
}
