package com.quarinex.component.internal;

/**
 * The logged-in account as the shell hands it to the components through ComponentHub. Values are
 * read when asked, so they follow login and logout.
 */
public interface AuthAccount {
    String getPhone();

    String getEmpCode();

    String getEmpId();

    String getUid();

    String getToken();

    String getAvatar();

    String getName();

    String getPlatformName();

    String getPlatformNum();

    String getExtra(String key);
}
