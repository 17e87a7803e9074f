package com.quarinex.common.event;

/**
 * Posted when the app is exiting.
 */
public class LSAppExitEvent {
}
