/*
 * Stand-in for the DNS-SD library com.github.andriydruk:dnssd (not served by any registry here):
 * only the members app/nsd/NsdClient calls. See DNSSDBindable for where the answers come from.
 */
package com.github.druk.dnssd;

/**
 * The three operations NsdClient chains: browse for a service type, resolve a found service to
 * host, port and TXT map, and query one record (type 1 = A, 16 = TXT; class 1 = IN).
 */
public abstract class DNSSD {

    public abstract DNSSDService browse(String regType, BrowseListener listener) throws DNSSDException;

    public abstract DNSSDService resolve(int flags, int ifIndex, String serviceName, String regType, String domain,
                                         ResolveListener listener) throws DNSSDException;

    public abstract DNSSDService queryRecord(int flags, int ifIndex, String fullName, int rrtype, int rrclass,
                                             QueryListener listener) throws DNSSDException;
}
