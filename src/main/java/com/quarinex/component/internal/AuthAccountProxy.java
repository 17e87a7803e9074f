/*
 * Wraps an optional AuthAccount so callers can read account fields without checking for a missing
 * account: each getter forwards to the target, or answers null when the builder was given none.
 */
package com.quarinex.component.internal;

/**
 * An AuthAccount that forwards every call to the account it was built with; with none set, every
 * value reads as null.
 */
public class AuthAccountProxy implements AuthAccount {

    /**
     * Fixed at construction; null when the builder's account was never set or was set to null.
     */
    private final AuthAccount target;

    /**
     * Private, so instances come only from AuthAccountBuilder.build.
     */
    private AuthAccountProxy(AuthAccount target) {
        this.target = target;
    }

    @Override
    public String getPhone() {
        return target == null ? null : target.getPhone();
    }

    @Override
    public String getEmpCode() {
        return target == null ? null : target.getEmpCode();
    }

    @Override
    public String getEmpId() {
        return target == null ? null : target.getEmpId();
    }

    @Override
    public String getUid() {
        return target == null ? null : target.getUid();
    }

    @Override
    public String getToken() {
        return target == null ? null : target.getToken();
    }

    @Override
    public String getAvatar() {
        return target == null ? null : target.getAvatar();
    }

    @Override
    public String getName() {
        return target == null ? null : target.getName();
    }

    @Override
    public String getPlatformName() {
        return target == null ? null : target.getPlatformName();
    }

    @Override
    public String getPlatformNum() {
        return target == null ? null : target.getPlatformNum();
    }

    @Override
    public String getExtra(String key) {
        // The key is passed through unchanged; what an unknown key yields is up to the target.
        return target == null ? null : target.getExtra(key);
    }

    public static class AuthAccountBuilder {
        private AuthAccount authAccount;

        public AuthAccountBuilder setAuthAccount(AuthAccount authAccount) {
            this.authAccount = authAccount;
            return this;
        }

        /**
         * Each call wraps the account set at that moment; a later setAuthAccount does not change
         * proxies already built.
         */
        public AuthAccount build() {
            return new AuthAccountProxy(authAccount);
        }
    }
}
