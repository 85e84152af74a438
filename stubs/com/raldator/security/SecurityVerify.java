package com.raldator.security;

/**
 * Stand-in for the maker's licence check, which can't be had here. It always refuses, so every
 * module keeps showing its tvSecurity warning.
 */
public final class SecurityVerify {
    private SecurityVerify() {
    }

    public static boolean securityPackageName(String packageName, String security) {
        return false;
    }
}
