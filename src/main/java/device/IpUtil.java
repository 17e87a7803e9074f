/*
 * Finds this device's local IPv4 address by scanning the network interfaces in the order the
 * system lists them.
 */
package device;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * This device's address on the local network.
 */
public final class IpUtil {
    private IpUtil() {
    }

    /** The first non-loopback IPv4 address, or "" when there is none. */
    public static String getIp() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Interfaces that are down or loopback are skipped; the first qualifying address
                // wins, so with two links up either one may be returned.
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | RuntimeException ignored) {
        }
        // Reached when no interface qualifies or enumeration fails, including when the system
        // returns no interface list at all.
        return "";
    }
}
