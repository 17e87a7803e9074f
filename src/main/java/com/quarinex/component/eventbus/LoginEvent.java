package com.quarinex.component.eventbus;

/**
 * Posted when the login state changes; pages reload what depends on the user.
 */
public class LoginEvent {
}
