package com.quarinex.common.net.host;

/**
 * The host URLs of {@link UrlConstants} under the name the app configuration reads them by
 * ({@code HostConfig.HostUrls.cmsHost}, {@code HostConfig.cmsPublishUrl}).
 */
public class HostConfig extends UrlConstants {
}
