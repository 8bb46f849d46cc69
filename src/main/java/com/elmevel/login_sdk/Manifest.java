package com.elmevel.login_sdk;

/**
 * Empty holder; the permission name lives in Manifest$permission.
 */
public final class Manifest {
}
