/*
 * Stand-in for the DNS-SD library com.github.andriydruk:dnssd (not served by any registry here):
 * only the members app/nsd/NsdClient calls. See DNSSDBindable for where the answers come from.
 */
package com.github.druk.dnssd;

/**
 * A running browse, resolve or query; stop ends it and no further answers reach its listener.
 */
public interface DNSSDService {
    void stop();
}
