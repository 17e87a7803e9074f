/*
 * Proxy selector that defers to the default selector only in debug mode or when the KEY_PROXY_ON
 * preference is true, and otherwise connects directly.
 */
package network.proxy

import com.quarinex.basic.app.UVBaseApplication
import com.quarinex.basic.utils.preferences.PreferencesHelper as Preferences
import java.io.IOException
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI

class DebugProxySelector: ProxySelector() {
    override fun connectFailed(uri: URI?, address: SocketAddress?, e: IOException?) {
        if (UVBaseApplication.DEBUG|| Preferences.getBoolean("KEY_PROXY_ON", false)) {
            try {
                // Errors thrown while reporting the failure are swallowed.
                getDefault().connectFailed(uri, address, e)
            } catch (ignored: Exception) {

            }

        }
    }

    override fun select(uri: URI?): List<Proxy> {
        if (UVBaseApplication.DEBUG || Preferences.getBoolean("KEY_PROXY_ON", false)) {
            try {
                return getDefault().select(uri)
            } catch (ignored: java.lang.Exception) {
            }
        }
        // Also reached when the default selector throws, so a failure there falls back to a direct
        // connection.
        return mutableListOf(Proxy.NO_PROXY)
    }


}
