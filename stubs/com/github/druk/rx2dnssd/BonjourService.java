/*
 * Stand-in for com.github.andriydruk:rx2dnssd's BonjourService (not served by any registry here):
 * only the Builder calls of app/nsd/NsdClient. It holds what a browse found about one service.
 */
package com.github.druk.rx2dnssd;

import java.net.Inet4Address;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class BonjourService {
    private final int flags;
    private final int ifIndex;
    private final String serviceName;
    private final String regType;
    private final String domain;
    private final Map<String, String> dnsRecords;
    private final int port;
    private final String hostname;
    private final Inet4Address inet4Address;

    private BonjourService(Builder b) {
        flags = b.flags;
        ifIndex = b.ifIndex;
        serviceName = b.serviceName;
        regType = b.regType;
        domain = b.domain;
        dnsRecords = Collections.unmodifiableMap(new HashMap<>(b.dnsRecords));
        port = b.port;
        hostname = b.hostname;
        inet4Address = b.inet4Address;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getRegType() {
        return regType;
    }

    public String getDomain() {
        return domain;
    }

    public int getFlags() {
        return flags;
    }

    public int getIfIndex() {
        return ifIndex;
    }

    public Map<String, String> getTxtRecords() {
        return dnsRecords;
    }

    public int getPort() {
        return port;
    }

    public String getHostname() {
        return hostname;
    }

    public Inet4Address getInet4Address() {
        return inet4Address;
    }

    public static class Builder {
        private final int flags;
        private final int ifIndex;
        private final String serviceName;
        private final String regType;
        private final String domain;
        private Map<String, String> dnsRecords = new HashMap<>();
        private int port;
        private String hostname;
        private Inet4Address inet4Address;

        public Builder(int flags, int ifIndex, String serviceName, String regType, String domain) {
            this.flags = flags;
            this.ifIndex = ifIndex;
            this.serviceName = serviceName;
            this.regType = regType;
            this.domain = domain;
        }

        public Builder dnsRecords(Map<String, String> records) {
            this.dnsRecords = records == null ? new HashMap<>() : records;
            return this;
        }

        public Builder port(int port) {
            this.port = port;
            return this;
        }

        public Builder hostname(String hostname) {
            this.hostname = hostname;
            return this;
        }

        public Builder inet4Address(Inet4Address address) {
            this.inet4Address = address;
            return this;
        }

        public BonjourService build() {
            return new BonjourService(this);
        }
    }
}
