/*
 * Stand-in for the DNS-SD library com.github.andriydruk:dnssd (not served by any registry here):
 * only the members app/nsd/NsdClient calls. See DNSSDBindable for where the answers come from.
 */
package com.github.druk.dnssd;

public class DNSSDException extends Exception {
    /** Generic failure. */
    public static final int UNKNOWN = -65537;

    private final int errorCode;

    public DNSSDException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
