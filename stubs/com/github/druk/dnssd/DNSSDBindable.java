/*
 * Stand-in for the DNS-SD library com.github.andriydruk:dnssd (not served by any registry here):
 * only the members app/nsd/NsdClient calls.
 *
 * Where the answers come from:
 * - the setting "dnssd.record" (a Java system property, else the environment variable
 *   DNSSD_RECORD) holding one service record as
 *       serviceName|regType|ipv4|port|key=value,key=value
 *   e.g. "gw-sim|_panalocalhttp._tcp|127.0.0.1|8080|lan_deviceid=0123abcd"; the gateway
 *   stand-in (stubs/com/zennolor/gatewaysim) sets it when it starts in the same process;
 * - else mDNS on the network through JmDNS (org.jmdns:jmdns), bound to the address in the
 *   setting "dnssd.bind" when given.
 * Answers are delivered on one background thread, like the library's own callback thread.
 */
package com.github.druk.dnssd;

import android.content.Context;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

public class DNSSDBindable extends DNSSD {

    private static final String DOMAIN = "local.";

    private final ExecutorService callbackThread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "dnssd-callbacks");
        t.setDaemon(true);
        return t;
    });

    private JmDNS jmdns;

    /**
     * The context is ignored and nothing is bound. The library's DNSSDBindable uses the context to
     * reach the phone's system DNS-SD service; here answers come from the setting or from JmDNS.
     */
    public DNSSDBindable(Context context) {
    }

    /** One service record, from the setting or from a JmDNS answer. */
    private static final class Record {
        String serviceName;
        String regType;     // without the trailing dot, e.g. "_panalocalhttp._tcp"
        String hostName;
        byte[] ipv4;
        int port;
        Map<String, String> txt = new LinkedHashMap<>();
        byte[] txtBytes;

        String fullName() {
            return serviceName + "." + regType + "." + DOMAIN;
        }
    }

    private static class Handle implements DNSSDService {
        volatile boolean stopped;
        Runnable onStop;

        @Override
        public void stop() {
            // Stopping a resolve or query here only drops its answer, and the lookup itself runs
            // on. The library's stop cancels the operation.
            stopped = true;
            if (onStop != null) {
                onStop.run();
            }
        }
    }

    private static String setting(String property, String env) {
        String value = System.getProperty(property);
        if (value == null || value.isEmpty()) {
            value = System.getenv(env);
        }
        return (value == null || value.isEmpty()) ? null : value;
    }

    private static String trimDot(String s) {
        return s.endsWith(".") ? s.substring(0, s.length() - 1) : s;
    }

    /** The record of the setting "dnssd.record", or null when there is none. */
    private static Record configuredRecord() throws DNSSDException {
        String value = setting("dnssd.record", "DNSSD_RECORD");
        if (value == null) {
            return null;
        }
        String[] parts = value.split("\\|", -1);
        if (parts.length < 4) {
            throw new DNSSDException(DNSSDException.UNKNOWN, "dnssd.record: want name|regType|ipv4|port|txt");
        }
        try {
            Record r = new Record();
            r.serviceName = parts[0];
            r.regType = trimDot(parts[1]);
            r.hostName = parts[0] + "." + DOMAIN;
            r.ipv4 = InetAddress.getByName(parts[2]).getAddress();
            r.port = Integer.parseInt(parts[3]);
            if (parts.length > 4 && !parts[4].isEmpty()) {
                for (String entry : parts[4].split(",")) {
                    int eq = entry.indexOf('=');
                    if (eq > 0) {
                        r.txt.put(entry.substring(0, eq), entry.substring(eq + 1));
                    }
                }
            }
            r.txtBytes = encodeTxt(r.txt);
            return r;
        } catch (IOException | NumberFormatException e) {
            throw new DNSSDException(DNSSDException.UNKNOWN, "dnssd.record: " + e);
        }
    }

    /** TXT rdata: each "key=value" prefixed by its length byte. */
    private static byte[] encodeTxt(Map<String, String> txt) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (Map.Entry<String, String> e : txt.entrySet()) {
            byte[] entry = (e.getKey() + "=" + e.getValue()).getBytes(StandardCharsets.UTF_8);
            out.write(Math.min(entry.length, 255));
            out.write(entry, 0, Math.min(entry.length, 255));
        }
        return out.toByteArray();
    }

    private synchronized JmDNS jmdns() throws DNSSDException {
        if (jmdns == null) {
            try {
                String bind = setting("dnssd.bind", "DNSSD_BIND");
                jmdns = bind != null ? JmDNS.create(InetAddress.getByName(bind)) : JmDNS.create();
            } catch (IOException e) {
                throw new DNSSDException(DNSSDException.UNKNOWN, "JmDNS: " + e);
            }
        }
        return jmdns;
    }

    private Record fromServiceInfo(ServiceInfo info, String regType) {
        Record r = new Record();
        r.serviceName = info.getName();
        r.regType = regType;
        r.hostName = info.getServer();
        Inet4Address[] addresses = info.getInet4Addresses();
        r.ipv4 = addresses.length > 0 ? addresses[0].getAddress() : null;
        r.port = info.getPort();
        for (Enumeration<String> names = info.getPropertyNames(); names.hasMoreElements(); ) {
            String name = names.nextElement();
            r.txt.put(name, info.getPropertyString(name));
        }
        r.txtBytes = info.getTextBytes();
        return r;
    }

    /** The record of this service, from the setting or asked of mDNS (waits up to 3 s). */
    private Record lookUp(String serviceName, String regType) throws DNSSDException {
        Record configured = configuredRecord();
        if (configured != null) {
            return configured.serviceName.equals(serviceName) && configured.regType.equals(regType) ? configured : null;
        }
        ServiceInfo info = jmdns().getServiceInfo(regType + "." + DOMAIN, serviceName, 3000);
        return info == null ? null : fromServiceInfo(info, regType);
    }

    /** The record whose host name or full name is given, or null. */
    private Record lookUpByName(String name) throws DNSSDException {
        Record configured = configuredRecord();
        if (configured != null) {
            return name.equals(configured.hostName) || name.equals(configured.fullName()) ? configured : null;
        }
        String[] labels = trimDot(name).split("\\.");
        // Names are matched only among _panalocalhttp._tcp services, and a name whose first label
        // equals a service name also matches. The library asks for the exact name, for any host.
        for (ServiceInfo info : jmdns().list("_panalocalhttp._tcp." + DOMAIN, 3000)) {
            Record r = fromServiceInfo(info, "_panalocalhttp._tcp");
            if (name.equals(r.hostName) || name.equals(r.fullName()) || (labels.length > 0 && labels[0].equals(r.serviceName))) {
                return r;
            }
        }
        return null;
    }

    @Override
    public DNSSDService browse(String regType, BrowseListener listener) throws DNSSDException {
        final String type = trimDot(regType);
        final Handle handle = new Handle();
        final Record configured = configuredRecord();
        if (configured != null) {
            callbackThread.execute(() -> {
                if (!handle.stopped && configured.regType.equals(type)) {
                    listener.serviceFound(handle, 0, 0, configured.serviceName, type + ".", DOMAIN);
                }
            });
            return handle;
        }
        final JmDNS mdns = jmdns();
        final ServiceListener serviceListener = new ServiceListener() {
            @Override
            public void serviceAdded(ServiceEvent event) {
                callbackThread.execute(() -> {
                    if (!handle.stopped) {
                        listener.serviceFound(handle, 0, 0, event.getName(), type + ".", DOMAIN);
                    }
                });
            }

            @Override
            public void serviceRemoved(ServiceEvent event) {
                callbackThread.execute(() -> {
                    if (!handle.stopped) {
                        listener.serviceLost(handle, 0, 0, event.getName(), type + ".", DOMAIN);
                    }
                });
            }

            @Override
            public void serviceResolved(ServiceEvent event) {
            }
        };
        mdns.addServiceListener(type + "." + DOMAIN, serviceListener);
        handle.onStop = () -> mdns.removeServiceListener(type + "." + DOMAIN, serviceListener);
        return handle;
    }

    @Override
    public DNSSDService resolve(int flags, int ifIndex, String serviceName, String regType, String domain,
                                ResolveListener listener) throws DNSSDException {
        final Handle handle = new Handle();
        final String type = trimDot(regType);
        callbackThread.execute(() -> {
            try {
                Record r = lookUp(serviceName, type);
                if (handle.stopped) {
                    return;
                }
                // An unknown service fails at once with UNKNOWN. The library's resolve instead
                // keeps waiting for an answer until it is stopped.
                if (r == null) {
                    listener.operationFailed(handle, DNSSDException.UNKNOWN);
                } else {
                    listener.serviceResolved(handle, flags, ifIndex, r.fullName(), r.hostName, r.port, r.txt);
                }
            } catch (DNSSDException e) {
                listener.operationFailed(handle, e.getErrorCode());
            }
        });
        return handle;
    }

    @Override
    public DNSSDService queryRecord(int flags, int ifIndex, String fullName, int rrtype, int rrclass,
                                    QueryListener listener) throws DNSSDException {
        final Handle handle = new Handle();
        callbackThread.execute(() -> {
            try {
                Record r = lookUpByName(fullName);
                if (handle.stopped) {
                    return;
                }
                byte[] rdata = null;
                // Only A (1) and TXT (16) records are answered here, and any other type fails. The
                // library passes any type and class on to the daemon.
                if (r != null && rrtype == 1) {
                    rdata = r.ipv4;
                } else if (r != null && rrtype == 16) {
                    rdata = r.txtBytes;
                }
                if (rdata == null) {
                    listener.operationFailed(handle, DNSSDException.UNKNOWN);
                } else {
                    // The TTL is fixed at 120 seconds, where the library reports the record's own
                    // TTL.
                    listener.queryAnswered(handle, flags, ifIndex, fullName, rrtype, rrclass, rdata, 120);
                }
            } catch (DNSSDException e) {
                listener.operationFailed(handle, e.getErrorCode());
            }
        });
        return handle;
    }
}
