/*
 * Stand-in for the lighting gateway device the app talks to (no device here). It puts
 * GatewayState on this machine:
 * - HTTP on host:httpPort (default 127.0.0.1:8080, the gateway's port): /EntryUser, /DeleteUser,
 *   /GetBodySts, /SetBodySts, /ControlBodySts, session in the "session" query parameter;
 * - its DNS-SD record "_panalocalhttp._tcp" with TXT lan_deviceid, through the setting
 *   "dnssd.record" that the dnssd stand-in (stubs/com/github/druk/dnssd) reads, and with
 *   -Dgatewaysim.mdns=true also announced by mDNS through JmDNS;
 * - its soft-AP TCP side (default 127.0.0.1:6000), which takes the Wi-Fi settings the app sends
 *   in Wi-Fi setup (SoftAPClientUtil) and answers them.
 * The app reaches it through its settings only: the gateway IP it stores after discovery
 * (AppPrefs KEY_GW_IP) and the soft-AP address (AppPrefs KEY_SOFT_AP_IP).
 *
 * Start: GatewaySim.start(...) from a test, or
 *   java -cp <classes>:gson.jar:jmdns.jar com.zennolor.gatewaysim.GatewaySim [host] [httpPort] [softApPort]
 */
package com.zennolor.gatewaysim;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

public class GatewaySim {

    public static final String SERVICE_TYPE = "_panalocalhttp._tcp";

    private final GatewayState state;
    private final String host;
    private HttpServer http;
    private ServerSocket softAp;
    private Thread softApThread;
    private JmDNS jmdns;

    /** Last Wi-Fi settings received on the soft AP (decrypted when the AES key is set). */
    private volatile String lastWifiConfig;
    private volatile byte[] lastWifiConfigRaw;

    private GatewaySim(GatewayState state, String host) {
        this.state = state;
        this.host = host;
    }

    public GatewayState getState() {
        return state;
    }

    public int getHttpPort() {
        return http.getAddress().getPort();
    }

    public int getSoftApPort() {
        return softAp.getLocalPort();
    }

    public String getLastWifiConfig() {
        return lastWifiConfig;
    }

    public byte[] getLastWifiConfigRaw() {
        return lastWifiConfigRaw;
    }

    /**
     * Starts the stand-in. deviceId null: from -Dgatewaysim.deviceId, else a fresh random id.
     * softApPort below 0: no soft-AP side.
     */
    public static GatewaySim start(String host, int httpPort, int softApPort, String deviceId) throws IOException {
        if (deviceId == null) {
            deviceId = System.getProperty("gatewaysim.deviceId");
        }
        if (deviceId == null) {
            StringBuilder sb = new StringBuilder();
            java.util.Random r = new java.security.SecureRandom();
            for (int i = 0; i < 128; i++) {
                sb.append(Character.forDigit(r.nextInt(16), 16));
            }
            deviceId = sb.toString();
        }
        int maxUsers = Integer.getInteger("gatewaysim.maxUsers", 8);
        GatewaySim sim = new GatewaySim(new GatewayState(deviceId, maxUsers), host);
        sim.startHttp(httpPort);
        if (softApPort >= 0) {
            sim.startSoftAp(softApPort);
        }
        sim.announce();
        return sim;
    }

    public static GatewaySim start() throws IOException {
        return start(System.getProperty("gatewaysim.host", "127.0.0.1"), 8080, 6000, null);
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
        if (softAp != null) {
            try {
                softAp.close();
            } catch (IOException ignored) {
            }
        }
        if (jmdns != null) {
            try {
                jmdns.unregisterAllServices();
                jmdns.close();
            } catch (IOException ignored) {
            }
        }
        if (System.getProperty("dnssd.record", "").endsWith("lan_deviceid=" + state.getDeviceId())) {
            System.clearProperty("dnssd.record");
        }
    }

    // ---- HTTP ----------------------------------------------------------------------------------

    private void startHttp(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(host), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "gatewaysim-http");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String body = readAll(exchange.getRequestBody());
            GatewayState.Answer answer;
            if (!"POST".equals(exchange.getRequestMethod())) {
                answer = new GatewayState.Answer(405, "");
            } else {
                String session = query(exchange.getRequestURI().getRawQuery()).get("session");
                answer = state.handle(exchange.getRequestURI().getPath(), session, body);
            }
            byte[] bytes = answer.body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(answer.status, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        } finally {
            exchange.close();
        }
    }

    // ---- DNS-SD --------------------------------------------------------------------------------

    private void announce() throws IOException {
        String name = "gatewaysim-" + state.getDeviceId().substring(0, Math.min(8, state.getDeviceId().length()));
        String address = http.getAddress().getAddress().getHostAddress();
        System.setProperty("dnssd.record", name + "|" + SERVICE_TYPE + "|" + address + "|" + getHttpPort()
                + "|lan_deviceid=" + state.getDeviceId());
        if (Boolean.getBoolean("gatewaysim.mdns")) {
            jmdns = JmDNS.create(InetAddress.getByName(host));
            Map<String, String> txt = new HashMap<>();
            txt.put("lan_deviceid", state.getDeviceId());
            jmdns.registerService(ServiceInfo.create(SERVICE_TYPE + ".local.", name, getHttpPort(), 0, 0, txt));
        }
    }

    // ---- soft AP -------------------------------------------------------------------------------

    private void startSoftAp(int port) throws IOException {
        softAp = new ServerSocket(port, 5, InetAddress.getByName(host));
        softApThread = new Thread(() -> {
            while (!softAp.isClosed()) {
                try (Socket socket = softAp.accept()) {
                    handleSoftAp(socket);
                } catch (IOException e) {
                    if (!softAp.isClosed()) {
                        e.printStackTrace();
                    }
                }
            }
        }, "gatewaysim-softap");
        softApThread.setDaemon(true);
        softApThread.start();
    }

    /**
     * One Wi-Fi setup: reads the encrypted settings, answers with the number of bytes received,
     * then waits for the app's "OK".
     */
    private void handleSoftAp(Socket socket) throws IOException {
        socket.setSoTimeout(10000);
        InputStream in = socket.getInputStream();
        OutputStream out = socket.getOutputStream();
        byte[] buffer = new byte[4096];
        int n = in.read(buffer);
        if (n <= 0) {
            return;
        }
        byte[] received = java.util.Arrays.copyOf(buffer, n);
        lastWifiConfigRaw = received;
        lastWifiConfig = decrypt(received);
        out.write(("RECEIVED " + n).getBytes(StandardCharsets.US_ASCII));
        out.flush();
        in.read(buffer);
    }

    /** AES/CBC with the run's key and IV (blelight.aes.key / blelight.aes.iv, hex), zero padding removed. */
    private static String decrypt(byte[] data) {
        String key = System.getProperty("blelight.aes.key");
        String iv = System.getProperty("blelight.aes.iv");
        if (key == null || iv == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(hex(key), "AES"), new IvParameterSpec(hex(iv)));
            byte[] plain = cipher.doFinal(data);
            int end = plain.length;
            while (end > 0 && plain[end - 1] == 0) {
                end--;
            }
            return new String(plain, 0, end, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
        }
        return b;
    }

    public static void main(String[] args) throws Exception {
        String host = args.length > 0 ? args[0] : "127.0.0.1";
        int httpPort = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        int softApPort = args.length > 2 ? Integer.parseInt(args[2]) : 6000;
        GatewaySim sim = start(host, httpPort, softApPort, null);
        System.out.println("gateway stand-in on http://" + host + ":" + sim.getHttpPort()
                + ", soft AP " + host + ":" + sim.getSoftApPort());
        System.out.println("device id " + sim.getState().getDeviceId());
        System.out.println("dnssd.record=" + System.getProperty("dnssd.record"));
        Thread.currentThread().join();
    }
}
