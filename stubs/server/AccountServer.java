// Stand-in for the SDK maker's account and pay servers and the game's login-check server: one
// in-memory HTTP server (JDK com.sun.net.httpserver) on 127.0.0.1. Requests are routed by path
// only (HttpClient swaps scheme, host and port when -Ddravivo.server=http://127.0.0.1:PORT is set).
// Run alone: java stubs/server/AccountServer.java PORT      From tests: AccountServer.start(0)
// Rules: replies are {"status":1|0,"msg":..}, computed from the request and the state kept here.
// Every code sent is printed as "code for TEL: 123456" (lastCode(tel) returns it). Activation
// codes are 8 capital letters or digits, one account each. Identity: a name and an 18-character id
// (17 digits, then a digit or X) pass at once, unless identityPending(n) was set: then they stay
// pending for n round checks. Google purchase tokens pass verify_pay only once a test registered
// them with acceptPurchaseToken. gamepay takes a server order id as authkey; paytype 2 gives a
// tn, any other type a payurl. Signatures are not checked.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Answers each request from in-memory maps, so all accounts, codes and orders are lost when the
 * process or stop() ends. handle() reads the query string and the form body into one parameter
 * map, logs it by path for received(), and passes it to route(). route() switches on the path and
 * returns a map, which is sent as JSON; a String, which is sent as HTML; or null, which gives a
 * 404. Sessions come from issue(), and many paths find the caller's account through the token
 * parameter.
 */
public class AccountServer {
    static class Account {
        String uid, username, pwd, tel = "", actCode = "", authCode = "";
        boolean guest, fb, google, fresh = true; // fresh: the next login reply says isnew 1
        int idState, idPolls; // identity: 0 none, 1 passed, 2 pending for idPolls round checks
    }

    static class Order {
        String id, uid, pid, purchaseToken;
        boolean paid;
    }

    private final HttpServer server;
    private final Random rnd = new SecureRandom();
    private int nextUid = 100001, nextOrder = 1, identityPolls;
    private final Map<String, Account> accounts = new HashMap<>(); // by username
    private final Map<String, Account> tokens = new HashMap<>(); // session token
    private final Map<String, Account> guests = new HashMap<>(); // guest accesstoken
    private final Map<String, Account> thirds = new HashMap<>(); // "type:accesstoken"
    private final Map<String, Account> authTokens = new HashMap<>(); // findpwd/updatetel, one use
    private final Map<String, String> codes = new HashMap<>(); // tel -> last code sent
    private final Map<String, Order> orders = new HashMap<>();
    /**
     * Number of pending verify_pay answers left for each registered token; verify_pay refuses any
     * token missing here.
     */
    private final Map<String, Integer> purchaseTokens = new HashMap<>(); // -> pending checks left
    /**
     * Parameters of every request, kept for the life of the server and read only through
     * received().
     */
    private final Map<String, List<Map<String, String>>> received = new HashMap<>();

    private AccountServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static AccountServer start(int port) throws IOException {
        return new AccountServer(port);
    }

    public static void main(String[] args) throws IOException {
        System.out.println("AccountServer on " + start(Integer.parseInt(args[0])).url());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    // ---- test accessors ----

    public synchronized String lastCode(String tel) {
        return codes.get(tel);
    }

    /** Parameters of every request made to a path, oldest first (e.g. "/report"). */
    public synchronized List<Map<String, String>> received(String path) {
        List<Map<String, String>> l = received.get(path);
        return l == null ? new ArrayList<Map<String, String>>() : new ArrayList<>(l);
    }

    /** Adds an account with a password and returns its uid. */
    public synchronized String addAccount(String username, String pwd) {
        Account a = newAccount(username, pwd);
        // Marked not fresh so that its first login reports isnew 0, unlike an account made by a
        // client request.
        a.fresh = false;
        return a.uid;
    }

    /** A new session token for the account with this uid (null when unknown). */
    public synchronized String token(String uid) {
        for (Account a : accounts.values()) {
            if (a.uid.equals(uid)) return issue(a);
        }
        return null;
    }

    /** True once verify_pay accepted a purchase for this server order (or its pay page was finished). */
    public synchronized boolean paid(String orderId) {
        Order o = orders.get(orderId);
        return o != null && o.paid;
    }

    public void acceptPurchaseToken(String token) {
        acceptPurchaseToken(token, 0);
    }

    /** verify_pay answers status 2 (pending) for the first pendingChecks checks of this token. */
    public synchronized void acceptPurchaseToken(String token, int pendingChecks) {
        purchaseTokens.put(token, pendingChecks);
    }

    /** Identities submitted from now on stay pending for this many round checks (0: pass at once). */
    public synchronized void identityPending(int polls) {
        identityPolls = polls;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = new HashMap<>();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        Object reply;
        try {
            parse(ex.getRequestURI().getRawQuery(), p);
            // The body is parsed after the query, so a body parameter with the same name
            // overwrites the query value.
            parse(new String(body.toByteArray(), StandardCharsets.UTF_8), p);
            // Logging and routing take the same lock as the test accessors, so a test never reads
            // a half-updated state.
            synchronized (this) {
                if (!received.containsKey(path)) received.put(path, new ArrayList<Map<String, String>>());
                received.get(path).add(p);
                reply = route(path, p, "http://" + ex.getRequestHeaders().getFirst("Host"));
            }
        } catch (IllegalArgumentException e) { // a bad %-escape
            reply = no("malformed request");
        }
        // An unknown path gets a 404 that still carries a status-0 JSON body.
        int status = reply == null ? 404 : 200;
        if (reply == null) reply = no("no such path: " + path);
        boolean html = reply instanceof String;
        byte[] out = (html ? (String) reply : js(reply)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (html ? "text/html" : "application/json") + "; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private static void parse(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private Object route(String path, Map<String, String> p, String host) throws IOException {
        // me is null for a missing or unknown token; g turns missing parameters into "", so the
        // checks below never compare against null.
        Account me = tokens.get(g(p, "token"));
        String action = g(p, "action"), tel = g(p, "tel"), code = g(p, "code");
        switch (path) {
            case "/init":
                return g(p, "appId").isEmpty() || g(p, "appKey").isEmpty() ? no("appId and appKey are required") : ok("ok");
            case "/device":
                return g(p, "mscode").isEmpty() ? no("mscode is required") : ok("ok");
            case "/report":
                return ok("ok");
            case "/login": {
                // The client URL-encodes the username before the form encoding, so decode once more.
                Account a = accounts.get(URLDecoder.decode(g(p, "username"), "UTF-8"));
                return a == null || !a.pwd.equals(g(p, "pwd")) ? no("wrong username or password") : login(a);
            }
            case "/register": {
                if (action.equals("sendCode")) {
                    return tel.isEmpty() ? no("phone is required")
                            : accounts.containsKey(tel) || byTel(tel) != null ? no("phone already registered") : sendCode(tel);
                }
                String name = g(p, "username"), pwd = g(p, "pwd");
                if (name.isEmpty() || pwd.isEmpty()) return no("username and password are required");
                if (!pwd.equals(g(p, "repwd"))) return no("passwords differ");
                if (accounts.containsKey(name)) return no("account already exists");
                Account a = newAccount(name, pwd);
                if (name.matches("\\d+")) a.tel = name;
                return login(a);
            }
            case "/quickLogin": {
                if (action.equals("getAccount")) {
                    Account a = newAccount(null, hex(4));
                    a.guest = true;
                    String at = hex(16);
                    guests.put(at, a);
                    return ok("ok", "data", m("username", a.username, "accesstoken", at, "pwd", a.pwd));
                }
                if (action.equals("sendCode")) return tel.isEmpty() ? no("phone is required") : sendCode(tel);
                if (!action.equals("check")) return no("unknown action");
                if (p.containsKey("accesstoken")) {
                    Account a = guests.get(g(p, "accesstoken"));
                    return a == null ? no("unknown guest account") : login(a);
                }
                if (!useCode(tel, code)) return no("wrong code");
                Account a = byTel(tel);
                if (a == null) {
                    // If the phone number is already some account's username, the new account gets
                    // a generated name instead.
                    a = newAccount(accounts.containsKey(tel) ? null : tel, hex(4));
                    a.tel = tel;
                }
                return login(a);
            }
            case "/thirdlogin": {
                String type = g(p, "type"), key = type + ":" + g(p, "accesstoken");
                if (g(p, "accesstoken").isEmpty()) return no("accesstoken is required");
                Account a = thirds.get(key);
                // With a session token, the third-party key is moved to the session's account
                // unless another account holds it, and the reply is "bound" rather than a new
                // login.
                if (p.containsKey("token")) { // binding to the session's account
                    if (me == null) return no("token expired");
                    if (a != null && a != me) return no("already bound to another account");
                    a = me;
                } else if (a == null) {
                    a = newAccount(null, hex(4));
                }
                thirds.put(key, a);
                if (type.equals("1")) a.fb = true;
                if (type.equals("2")) a.google = true;
                return me != null ? ok("bound") : login(a);
            }
            case "/findpwd": {
                if (action.equals("sendCode")) return byTel(tel) == null ? no("phone not registered") : sendCode(tel);
                if (action.equals("check")) {
                    Account a = byTel(tel);
                    return a == null || !useCode(tel, code) ? no("wrong code") : ok("ok", "authtoken", authToken(a));
                }
                if (!action.equals("setpwd")) return no("unknown action");
                Account a = authTokens.get(g(p, "authtoken"));
                if (a == null) return no("authtoken expired");
                if (g(p, "pwd").isEmpty() || !g(p, "pwd").equals(g(p, "repwd"))) return no("passwords differ");
                authTokens.remove(g(p, "authtoken"));
                a.pwd = g(p, "pwd");
                return ok("password reset");
            }
            case "/updatepwd":
                if (me == null) return no("token expired");
                if (!me.pwd.equals(g(p, "oldpwd"))) return no("wrong password");
                if (g(p, "newpwd").isEmpty() || !g(p, "newpwd").equals(g(p, "repwd"))) return no("passwords differ");
                me.pwd = g(p, "newpwd");
                return ok("password changed");
            case "/updatetel": {
                if (me == null) return no("token expired");
                Account other = byTel(tel);
                switch (action) {
                    case "sendCode": // to the phone bound now
                        return me.tel.isEmpty() || !me.tel.equals(tel) ? no("not the bound phone") : sendCode(tel);
                    case "resend": // to the new phone
                        return tel.isEmpty() || other != null ? no("phone not available") : sendCode(tel);
                    case "check":
                        return !me.tel.equals(tel) || !useCode(tel, code) ? no("wrong code") : ok("ok", "authtoken", authToken(me));
                    case "exchangetel":
                        if (authTokens.get(g(p, "authtoken")) != me) return no("authtoken expired");
                        if (other != null || !useCode(tel, code)) return no("wrong code");
                        authTokens.remove(g(p, "authtoken"));
                        me.tel = tel;
                        return ok("phone changed");
                    default:
                        return no("unknown action");
                }
            }
            case "/getbindinfo":
                return me == null ? no("token expired") : ok("ok", "data", m("tel", me.tel));
            case "/checktoken":
                return me == null ? no("token expired") : ok("ok", "data", m("uid", me.uid, "token", g(p, "token"),
                        "username", me.username, "bindlist", m("1", me.fb ? 1 : 0, "2", me.google ? 1 : 0)));
            case "/getcodestatus":
                return me == null ? no("token expired") : ok("ok", "code", me.actCode, "authcode", me.authCode);
            case "/activecode": {
                if (me == null) return no("token expired");
                if (!me.actCode.isEmpty()) return no("account already activated");
                if (!code.matches("[A-Z0-9]{8}")) return no("invalid activation code");
                for (Account a : accounts.values()) {
                    if (a.actCode.equals(code)) return no("activation code already used");
                }
                me.actCode = code;
                me.authCode = hex(4);
                return ok("activated", "code", me.actCode, "authcode", me.authCode);
            }
            case "/adduser":
                return me == null ? no("token expired") : action.isEmpty() ? no("action is required") : ok("ok");
            case "/createform": {
                if (me == null) return no("token expired");
                if (g(p, "pid").isEmpty()) return no("product id is required");
                Order o = new Order();
                o.id = "SO" + (nextOrder++);
                o.uid = me.uid;
                o.pid = g(p, "pid");
                orders.put(o.id, o);
                return ok("ok", "data", m("orderid", o.id, "pid", o.pid));
            }
            case "/gamepay": {
                Order o = orders.get(g(p, "authkey"));
                if (o == null) return no("unknown order");
                boolean tn = g(p, "paytype").equals("2");
                return ok("ok", "tn", tn ? "TN" + o.id : "", "payurl", tn ? "" : host + "/pay?orderid=" + o.id,
                        "paytype", g(p, "paytype"), "callbackurl", host + "/paydone?orderid=" + o.id);
            }
            case "/pay": {
                Order o = orders.get(g(p, "orderid"));
                return o == null ? "<p>unknown order</p>" : "<p>Order " + o.id + "</p><a href=\"/paydone?orderid=" + o.id + "\">Pay</a>";
            }
            case "/paydone": {
                Order o = orders.get(g(p, "orderid"));
                if (o != null) o.paid = true;
                return o == null ? "<p>unknown order</p>" : "<p>Paid</p>";
            }
            case "/verify_pay": {
                Order o = orders.get(g(p, "orderid"));
                String pt = g(p, "authkey");
                Integer pending = purchaseTokens.get(pt);
                if (me == null) return no("token expired");
                // Checks run in order: session, order ownership, known token, token not used on a
                // different order, then the pending countdown. With acceptPurchaseToken("t", 2),
                // the first two checks of "t" answer status 2, and the third marks the order paid.
                // Verifying the same order again with the same token passes.
                if (o == null || !o.uid.equals(me.uid)) return no("unknown order");
                if (pending == null) return no("unknown purchase token");
                for (Order other : orders.values()) {
                    if (other != o && pt.equals(other.purchaseToken)) return no("purchase token already used");
                }
                if (pending > 0) {
                    purchaseTokens.put(pt, pending - 1);
                    return m("status", 2, "msg", "pending");
                }
                o.purchaseToken = pt;
                o.paid = true;
                return ok("paid", "orderid", o.id);
            }
            case "/valid/validPrivate.php": {
                if (me == null) return no("token expired");
                if (g(p, "realname").trim().isEmpty() || !g(p, "privateid").matches("\\d{17}[\\dXx]")) {
                    return no("identity refused");
                }
                if (me.idState != 1) {
                    // An identity that has already passed stays passed; otherwise each submission
                    // restarts the countdown from the current identityPolls.
                    me.idState = identityPolls > 0 ? 2 : 1;
                    me.idPolls = identityPolls;
                }
                return me.idState == 1 ? ok("identity passed") : m("status", 2, "msg", "pending");
            }
            case "/valid/roundPrivate.php":
                // Each round check counts down while the identity is pending. With
                // identityPending(2), the first check still answers ischeck 1 and the second
                // answers 0.
                if (me != null && me.idState == 2 && --me.idPolls <= 0) me.idState = 1;
                return me == null ? m("status", 0, "msg", "token expired", "ischeck", "1")
                        : ok("ok", "ischeck", me.idState == 1 ? "0" : "1");
            case "/loginchecknative":
                return me == null || !me.uid.equals(g(p, "uid")) ? m("code", 1, "msg", "login expired, please log in again")
                        : m("code", 0, "msg", "ok", "uid", me.uid, "username", me.username);
            default:
                return null;
        }
    }

    // ---- state helpers ----

    private Account newAccount(String username, String pwd) {
        Account a = new Account();
        a.uid = String.valueOf(nextUid++);
        a.username = username != null ? username : "user" + a.uid;
        a.pwd = pwd;
        accounts.put(a.username, a);
        return a;
    }

    private Account byTel(String tel) {
        for (Account a : accounts.values()) {
            if (!tel.isEmpty() && a.tel.equals(tel)) return a;
        }
        return null;
    }

    private String issue(Account a) {
        String t = hex(16);
        tokens.put(t, a);
        return t;
    }

    private Map<String, Object> login(Account a) {
        Map<String, Object> data = m("uid", a.uid, "token", issue(a), "isnew", a.fresh ? 1 : 0,
                "isbind", a.guest && a.tel.isEmpty() && !a.fb && !a.google ? 0 : 1, "username", a.username);
        a.fresh = false;
        return ok("ok", "data", data);
    }

    private Map<String, Object> sendCode(String tel) {
        // Six digits with zero padding, so 42 is sent as "000042".
        String code = String.format("%06d", rnd.nextInt(1000000));
        codes.put(tel, code);
        System.out.println("code for " + tel + ": " + code);
        return ok("code sent");
    }

    private boolean useCode(String tel, String code) {
        // A matching code is removed, so each sent code works once; a wrong guess leaves the code
        // valid.
        if (tel.isEmpty() || !code.equals(codes.get(tel))) return false;
        codes.remove(tel);
        return true;
    }

    private String authToken(Account a) {
        String t = hex(16);
        authTokens.put(t, a);
        return t;
    }

    private String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) sb.append(String.format("%02x", rnd.nextInt(256)));
        return sb.toString();
    }

    // ---- tiny JSON ----

    private static String g(Map<String, String> p, String k) {
        String v = p.get(k);
        return v == null ? "" : v;
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    private static Map<String, Object> ok(String msg, Object... kv) {
        Map<String, Object> map = m("status", 1, "msg", msg);
        map.putAll(m(kv));
        return map;
    }

    private static Map<String, Object> no(String msg) {
        return m("status", 0, "msg", msg);
    }

    private static String js(Object v) {
        if (!(v instanceof Map)) return v instanceof String ? "\"" + esc((String) v) + "\"" : String.valueOf(v);
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
            if (sb.length() > 1) sb.append(',');
            sb.append(js(e.getKey())).append(':').append(js(e.getValue()));
        }
        return sb.append('}').toString();
    }

    private static String esc(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.toString();
    }
}
