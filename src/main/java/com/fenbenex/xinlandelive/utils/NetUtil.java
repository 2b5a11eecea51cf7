/*
 * Finds a local IPv4 address by walking every network interface and each of its addresses in
 * enumeration order.
 */
package com.fenbenex.xinlandelive.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class NetUtil {

    /**
     * The device's first non-loopback IPv4 address, or null when it has none.
     */
    public static String getPhoneIp() {
        // Any exception while enumerating is swallowed and the method falls through to null.
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }
}
