package com.quarinex.basic.network.bean;

/**
 * What every response wrapper tells about itself: its code and message, whether it succeeded and
 * whether it says the login has expired.
 */
public interface ExBaseEntity {

    /** The server's answer code ("1024" means the login has expired). */
    String CODE_LOGIN_EXPIRED = "1024";

    String getCode();

    String getMessage();

    boolean isSuccessful();

    boolean isExpireLogin();
}
