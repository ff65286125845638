/*
 * Stand-in for the DNS-SD library com.github.andriydruk:dnssd (not served by any registry here):
 * only the members app/nsd/NsdClient calls. See DNSSDBindable for where the answers come from.
 */
package com.github.druk.dnssd;

import java.util.Map;

public interface ResolveListener extends BaseListener {
    void serviceResolved(DNSSDService resolver, int flags, int ifIndex, String fullName, String hostName, int port,
                         Map<String, String> txtRecord);
}
