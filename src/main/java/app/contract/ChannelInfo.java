/*
 * Supplies the app id, the secret, the channel and the version string, none of which may be null.
 */
package app.contract;

import org.jetbrains.annotations.NotNull;

public interface ChannelInfo {
    @NotNull
    String getAppId();

    @NotNull
    String getAppSecret();

    @NotNull
    String getChannel();

    @NotNull
    String getVersion();
}
