package com.quarinex.component.function.net.host;

/**
 * The test/release host choice of {@link ServerHostUtils} under the name the app configuration
 * reads it by ({@code HostEnvironment.isTestEvn()}, {@code HostEnvironment.getFrontHost()}).
 */
public class HostEnvironment extends ServerHostUtils {
}
