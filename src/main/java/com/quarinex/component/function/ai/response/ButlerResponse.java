package com.quarinex.component.function.ai.response;

/**
 * An answer of the assistant service, as its bound callback receives it.
 */
public class ButlerResponse {
}
