package com.quarinex.common.net.host;

/**
 * Pay-cashier configuration address: a CMS publish file, its id filled in by the caller
 * ({@code String.format(cashierConfigUrl, id)}).
 */
public class PayConfigHost {

    public static final String cashierConfigUrl = UrlConstants.cmsPublishUrlFormat;
}
