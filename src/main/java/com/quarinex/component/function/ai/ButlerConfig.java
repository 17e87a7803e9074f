package com.quarinex.component.function.ai;

/**
 * What the assistant service is opened with (ButlerService.open).
 */
public class ButlerConfig {
}
