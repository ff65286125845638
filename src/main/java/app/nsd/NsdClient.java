/*
 * Discovery runs as a chain of DNS-SD steps, each started from the previous step's callback:
 * browse, resolve to host and port, query the A record for the IPv4 address, then query the TXT
 * record, whose lan_deviceid entry completes the device. One GatewayDevice is created per found
 * service and carried down the chain, gaining port, full name, host address and device id.
 * setContext must be called before startDiscovery, which otherwise returns without browsing. The
 * callback is read from a shared field when the TXT answer arrives, so the most recently
 * registered callback receives the result.
 */
package app.nsd;

import android.content.Context;
import android.text.TextUtils;

import com.github.druk.dnssd.BrowseListener;
import com.github.druk.dnssd.DNSSD;
import com.github.druk.dnssd.DNSSDBindable;
import com.github.druk.dnssd.DNSSDException;
import com.github.druk.dnssd.DNSSDService;
import com.github.druk.dnssd.QueryListener;
import com.github.druk.dnssd.ResolveListener;
import com.github.druk.rx2dnssd.BonjourService;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import app.provision.ProvisionTask;
import util.NetLog;
import gateway.GatewayDevice;

/**
 * Browses for local HTTP services over DNS-SD, resolves each one, queries its IPv4 address
 * and TXT record, and hands completed services to the registered callback.
 */
public class NsdClient {

    private DNSSDService browseService = null;
    private DNSSD dnssd = null;
    private Context context;

    /**
     * Created lazily on the first getInstance call and shared by all callers.
     */
    private static NsdClient instance = null;

    /**
     * Replaced on every startDiscovery; TXT answers still in flight report to whichever callback
     * is set when they arrive.
     */
    private ProvisionTask.ResultCallback listener;

    private NsdClient() {

    }

    public static NsdClient getInstance() {
        if (instance == null) {
            instance = new NsdClient();
        }
        return instance;
    }

    /**
     * Counts the length-prefixed entries, then reads each one by index, so readTxtEntry rescans
     * from the start for every entry. Rejected entries are absent from the map, and an empty
     * record gives an empty map.
     */
    private Map<String, String> parseTxtRecords(byte[] txtRecord) {
        int recordCount = countTxtEntries(txtRecord);
        Map<String, String> dnsRecords = new HashMap<>(recordCount);
        for (int i = 0; i < recordCount; i++) {
            readTxtEntry(dnsRecords, txtRecord, i);
        }
        return dnsRecords;
    }

    /**
     * Queries the A record of the resolved host name. On an IPv4 answer it stores the dotted
     * address on the device and only then starts the TXT query, so a device without an address
     * never gets a device id.
     */
    private void queryAddressRecord(final GatewayDevice service, final int ifIndex,
                                    final String serviceName, final String regType, final String domain,
                                    final String hostname, final int port, final Map<String, String> txtRecords) {
        try {
            // Query IP address
            QueryListener qListener = new QueryListener() {
                @Override
                public void queryAnswered(final DNSSDService query, int flags, int ifIndex,
                                          String fullName, int rrtype, int rrclass, byte[] rdata, int ttl) {
                    NetLog.debug("NSDClient", "Query address " + fullName);
                    BonjourService.Builder builder = new BonjourService.Builder(flags, ifIndex,
                            serviceName, regType, domain).dnsRecords(txtRecords).port(port).hostname(hostname);
                    if (rrtype == 1) {
                        // IPv4 address record
                        if (rdata != null) {
                            try {
                                try {
                                    // getByAddress accepts 4 or 16 bytes; other lengths raise
                                    // UnknownHostException, which is printed, and no TXT lookup
                                    // follows.
                                    InetAddress address = InetAddress.getByAddress(rdata);
                                    if (address instanceof Inet4Address) {
                                        builder.inet4Address((Inet4Address) address);
                                        service.setHostAddress(address.getHostAddress());

                                        queryTxtRecord(service, ifIndex, serviceName, regType, domain,
                                                hostname, port, txtRecords);
                                    }
                                } catch (UnknownHostException unknownHostException) {
                                    unknownHostException.printStackTrace();
                                }
                            } catch (Throwable t) {
                                // Any other throwable still stops the query before it propagates.
                                query.stop();
                                throw t;
                            }
                        }
                    }
                    // Stops the query after its first answer, whatever the record type or content.
                    query.stop();
                }

                public void operationFailed(DNSSDService query, int error) {
                    NetLog.debug("NSDClient", "queryRecord operationFailed ：" + error);
                    query.stop();
                }
            };

            // record type A, class IN
            dnssd.queryRecord(0, ifIndex, hostname, 1, 1, qListener);
        } catch (DNSSDException e) {
            e.printStackTrace();
        }
    }

    /**
     * Queries the TXT record under the service's full name and takes the device id from it. The
     * callback fires only when the device reports itself complete; otherwise the device is dropped
     * without notice.
     */
    private void queryTxtRecord(final GatewayDevice service, final int ifIndex,
                                final String serviceName, final String regType, final String domain,
                                final String hostname, final int port, final Map<String, String> txtRecords) {
        try {
            QueryListener qListener = new QueryListener() {
                @Override
                public void queryAnswered(final DNSSDService query, int flags, int ifIndex,
                                          String fullName, int rrtype, int rrclass, byte[] txtRecord, int ttl) {
                    NetLog.debug("NSDClient", "Query address " + fullName);
                    if (rrtype == 16) {
                        if (txtRecord != null) {
                            Map<String, String> stringMap = parseTxtRecords(txtRecord.clone());
                            // An empty map means no entry had exactly one "=" followed by text, so
                            // nothing is reported.
                            if (stringMap == null || stringMap.size() <= 0) {
                                NetLog.debug("NSDClient", "parseTXTRecords stringMap is empty!");
                                query.stop();
                                return;
                            }

                            service.setDeviceId(stringMap.get("lan_deviceid"));

                            if (service.isComplete()) {
                                if (listener != null) {
                                    listener.onResult(service);
                                }
                            }
                        }
                    }
                    query.stop();
                }

                public void operationFailed(DNSSDService query, int error) {
                    NetLog.debug("NSDClient", "queryRecord operationFailed ：" + error);
                    query.stop();
                }
            };
            // record type TXT, class IN
            dnssd.queryRecord(0, ifIndex, service.getFullName(), 16, 1, qListener);
        } catch (DNSSDException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves the found service to host name, port and full name. The host name becomes the A
     * query target and the full name the TXT query target. The resolver's own TXT map is passed
     * along, but the device id comes from the separate TXT query.
     */
    private void resolveService(final GatewayDevice service, int flags, final int ifIndex,
                                final String serviceName, final String regType, final String domain) {
        try {
            dnssd.resolve(flags, ifIndex, serviceName, regType, domain, new ResolveListener() {
                @Override
                public void serviceResolved(DNSSDService resolver, int flags, int ifIndex, String fullName,
                                            String hostName, int port, Map<String, String> txtRecord) {
                    Map<String, String> dnsRecords = txtRecord;
                    NetLog.debug("NSDClient", "Resolved :" + hostName + " port : " + port);
                    // Stopped after the first resolution, so each found service leads to one
                    // address query.
                    resolver.stop();
                    service.setPort(port);

                    service.setFullName(fullName);

                    queryAddressRecord(service, ifIndex, serviceName, regType, domain, hostName,
                            port, dnsRecords);

                }

                @Override
                public void operationFailed(DNSSDService resolver, int error) {
                    NetLog.debug("NSDClient", "resolve operationFailed ：" + error);
                    resolver.stop();
                }
            });
        } catch (DNSSDException e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the length prefixes: for the bytes 3,'a','=','b',5,'k','e','y','=','v' it jumps 0→4→10
     * and returns 2. A final length that runs past the end is still counted, and readTxtEntry then
     * rejects it.
     */
    public int countTxtEntries(byte[] txtRecord) {
        int count = 0;
        int i = 0;
        while (i < txtRecord.length) {
            // each entry is prefixed by an unsigned length byte
            i += (txtRecord[i] & 0xff) + 1;
            count++;
        }
        return count;
    }

    public void readTxtEntry(Map<String, String> stringMap, byte[] txtRecord, int n) {
        int i = 0;
        int offset = 0;
        // Skips n entries by their prefixes; with the bytes above and n = 1, offset stops at 4.
        while (i < n && offset < txtRecord.length) {
            offset += (txtRecord[offset] & 0xff) + 1;
            i++;
        }
        if (offset < txtRecord.length) {
            // A negative signed byte is raised by 256, which gives the same 0..255 value as the &
            // 0xff used when skipping.
            int recordLength = txtRecord[offset];
            if (recordLength < 0) {
                recordLength += 256;
            }
            // An entry claiming more bytes than remain is ignored; at offset 4 of a 10-byte
            // record, up to 5 bytes fit.
            if (recordLength > txtRecord.length - offset - 1) {
                return;
            }

            String string = new String(txtRecord, offset + 1, recordLength);
            String[] keyValue = string.split("=");
            // Only parts with exactly one "=" and text after it are kept: "k=" splits into one
            // part and "a=b=c" into three, so both are dropped.
            if (keyValue.length == 2) {
                stringMap.put(keyValue[0], keyValue[1]);
            }
        }
    }

    /**
     * Synchronized on the instance so that concurrent starts do not interleave stopping the old
     * browse and storing the new callback. The DNSSD binding is built once from the context and
     * reused.
     */
    public void startDiscovery(ProvisionTask.ResultCallback callback) {
        synchronized (NsdClient.this) {
            NetLog.error("NSDClient", "iStartNSDClient");

            if (context == null) {
                NetLog.info("NSDClient", "mContext has not initialized!");
                return;
            }
            // Ends any earlier browse before the callback is replaced, so only one browse handle
            // is held.
            stopBrowsing();
            listener = callback;
            try {
                if (dnssd == null) {
                    dnssd = new DNSSDBindable(context);
                }
                browseService = dnssd.browse("_panalocalhttp._tcp", new BrowseListener() {
                    @Override
                    public void serviceFound(DNSSDService browser, int flags, int ifIndex,
                                             String serviceName, String regType, String domain) {
                        NetLog.info("NSDClient", "Found " + serviceName);
                        // Only the dotted form of the browsed type is accepted; any other type is
                        // ignored.
                        if (!TextUtils.isEmpty(regType)
                                && "_panalocalhttp._tcp.".equals(regType)) {
                            // A new device is created for each find, so repeated finds of the same
                            // name start separate chains.
                            GatewayDevice service = new GatewayDevice();
                            service.setServiceName(serviceName);
                            resolveService(service, flags, ifIndex, serviceName, regType, domain);
                        }
                    }

                    @Override
                    public void serviceLost(DNSSDService browser, int flags, int ifIndex,
                                            String serviceName, String regType, String domain) {
                        NetLog.info("NSDClient", "Lost " + serviceName);
                    }

                    @Override
                    public void operationFailed(DNSSDService service, int errorCode) {
                        NetLog.error("NSDClient", "error: " + errorCode);
                    }
                });

            } catch (DNSSDException e) {
                NetLog.error("NSDClient", "error" + e.getErrorCode());
            }
            NetLog.info("NSDClient", "discoverServices called! ▶▶▶");
        }
    }

    /**
     * Does nothing when no browse is active; otherwise stops it and clears the handle.
     */
    public void stopBrowsing() {
        if (browseService != null) {
            NetLog.debug("NSDClient", "Stop browsing！\uD83D\uDED1\uD83D\uDED1\uD83D\uDED1");
            browseService.stop();
            browseService = null;
        }
    }

    /**
     * Only the first non-null context is kept; later calls return without change.
     */
    public void setContext(Context context) {
        if (this.context != null) {
            return;
        }
        this.context = context;

        NetLog.info("NSDClient", "start resolve service info thread! ⚪");
    }

}
