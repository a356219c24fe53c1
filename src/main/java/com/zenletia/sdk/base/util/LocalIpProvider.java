/*
 * Finds the device's local IPv4 address as a string for the SDK, and returns an empty string when
 * none can be found. A process-wide singleton must first get init, which stores the application
 * context and the ConnectivityManager. On API 21 and above, init also registers a network callback
 * that keeps the most recently available Network in a volatile field. getLocalIpAddress reads that
 * Network's link addresses on API 21 and above. On older versions it branches on the active
 * network type, asking WifiManager for Wi-Fi and scanning the network interfaces for mobile data.
 */
package com.zenletia.sdk.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;

public class LocalIpProvider
{
    /**
     * Created lazily by getInstance; context, connectivityManager and network stay unset until
     * init runs.
     */
    private static LocalIpProvider instance;
    private Context context;
    private volatile Network network;               // __only__ set network when android Api >= 21
    private ConnectivityManager connectivityManager;

    public static LocalIpProvider getInstance()
    {
        // The outer check skips locking once the instance exists; the inner check under the class
        // lock stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (LocalIpProvider.class) {
                if (instance == null) {
                    instance = new LocalIpProvider();
                }
            }
        }
        return instance;
    }

    public void init(Context context)
    {
        // Keeping the application context rather than the passed one stops this long-lived
        // singleton from holding on to a shorter-lived context such as an Activity.
        this.context = context.getApplicationContext();
        connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // Without a ConnectivityManager no callback is registered, and getLocalIpAddress then
        // returns an empty string.
        if (connectivityManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A request built with no added options; each Network the system reports for it
            // replaces the held one in onAvailable.
            NetworkRequest networkRequest = new NetworkRequest.Builder().build();
            connectivityManager.requestNetwork(networkRequest,
                    new ConnectivityManager.NetworkCallback()
                    {
                        @Override
                        public void onAvailable(Network _network)
                        {
                            network = _network;
                        }

                        @Override
                        public void onLost(Network _network)
                        {
                            // Clears the field only when the lost network is the one currently
                            // held, so losing an older network does not discard a newer one that
                            // became available later.
                            if (_network.equals(network)) {
                                network = null;
                            }
                        }

                        @Override
                        public void onUnavailable()
                        {
                            if (network != null) {
                                network = null;
                            }
                        }
                    });
        }
    }

    /**
     * get the local device's IPv4 address. before calling this method, call <code>init()</code>
     * first to make sure the context and connectivityManager have been set.
     * <p>
     * returns the first non-loopback IPv4 address found, or an empty string if there is none.
     *
     * @return the valid local ip internet address
     */
    public String getLocalIpAddress()
    {
        if (connectivityManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Copied into a local so the null check and getLinkProperties see the same value
                // even if a callback clears the field in between.
                Network network = this.network;
                if (network != null) {
                    LinkProperties properties = connectivityManager.getLinkProperties(network);
                    if (properties != null) {
                        List<LinkAddress> addresses = properties.getLinkAddresses();
                        if (addresses.size() > 0) {
                            for (LinkAddress linkAddress : addresses) {
                                InetAddress address = linkAddress.getAddress();
                                // The first non-loopback IPv4 link address wins and IPv6 addresses
                                // are skipped; if every address is loopback or IPv6 the method
                                // falls through to the empty result.
                                if (!address.isLoopbackAddress() &&
                                    address instanceof Inet4Address) {
                                    return address.getHostAddress();
                                }
                            }
                        }
                    }
                }
            } else {
                // Before API 21 no Network is tracked, so the address comes from the active
                // connection's type; types other than Wi-Fi and mobile fall through to the empty
                // result.
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null) {
                    if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                                .getSystemService(Context.WIFI_SERVICE);
                        if (wifiManager != null) {
                            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                            if (wifiInfo != null) {
                                // WifiInfo reports the address as a packed int, which
                                // EncodeUtils.intToIp turns into a string.
                                return EncodeUtils.intToIp(wifiInfo.getIpAddress());
                            }
                        }
                    } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        try {
                            // Scans every interface, not only the mobile one, and returns the
                            // first non-loopback IPv4 address in enumeration order.
                            for (Enumeration<NetworkInterface> en = NetworkInterface
                                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                                for (Enumeration<InetAddress> enumIpAddr = en.nextElement()
                                        .getInetAddresses();
                                     enumIpAddr.hasMoreElements(); ) {
                                    InetAddress address = enumIpAddr.nextElement();
                                    if (!address.isLoopbackAddress() &&
                                        address instanceof Inet4Address) {
                                        return address.getHostAddress();
                                    }
                                }
                            }
                        } catch (SocketException se) {
                            // A failure to list interfaces is reported, and the method then
                            // returns the empty string instead of throwing.
                            ErrorReporter.getInstance().report(550, 500, "sdk_exception",
                                    "get ip address failed", se);
                        }
                    }
                }
            }
        }
        return "";
    }
}
