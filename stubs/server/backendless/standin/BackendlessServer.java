/*
 * Stand-in for the Backendless cloud (not reachable here). A small HTTP server on this machine
 * that the unchanged Backendless SDK talks to: users, data tables, files and device
 * registrations, started from the seed file stubs/data/seed.json and the files in
 * stubs/data/files.
 */
package backendless.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackendlessServer implements HttpHandler {

    private static final String SERVICES = "com.backendless.services.";

    /**
     * All data lives in memory and uploads go to a temporary folder, so each start begins again
     * from the seed and loses earlier changes; the Backendless cloud keeps its data.
     */
    private final Store store = new Store();
    private final File files;
    private HttpServer server;
    private String base;

    public BackendlessServer() throws IOException {
        files = Files.createTempDirectory("backendless-files").toFile();
    }

    /**
     * Starts on the URL's port, seeded from the seed file.
     */
    public static BackendlessServer start(String url) throws Exception {
        BackendlessServer server = new BackendlessServer();
        InputStream seed = BackendlessServer.class.getClassLoader().getResourceAsStream("stubs/seed.json");
        server.store.seed(seed);
        seed.close();
        java.net.URL u = new java.net.URL(url);
        server.base = url;
        server.server = HttpServer.create(new InetSocketAddress("localhost", u.getPort()), 0);
        server.server.createContext(u.getPath(), server);
        server.server.start();
        return server;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The rows of a table as they stand now.
     */
    public List<Map<String, Object>> rows(String table) {
        return store.rows(table);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("/binary")) {
                binary(exchange);
            } else if (path.contains("/files/") && "POST".equals(exchange.getRequestMethod())) {
                upload(exchange, path.substring(path.indexOf("/files/") + "/files/".length()));
            } else if (path.contains("/files/")) {
                download(exchange, path.substring(path.indexOf("/files/") + "/files/".length()));
            } else {
                reply(exchange, 404, "text/plain", "no such service".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void binary(HttpExchange exchange) throws Exception {
        Wire.Call call = Wire.read(exchange.getRequestBody());
        byte[] answer;
        try {
            answer = Wire.answer(call, invoke(call));
        } catch (Fault fault) {
            answer = Wire.fault(call, fault.code, fault.getMessage());
        }
        reply(exchange, 200, "application/x-amf", answer);
    }

    /**
     * A fault the SDK hands to the app with its code and message.
     */
    static final class Fault extends Exception {
        final String code;

        Fault(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private Object invoke(Wire.Call call) throws Fault {
        String service = call.source.startsWith(SERVICES) ? call.source.substring(SERVICES.length()) : call.source;
        List<Object> a = call.args;
        String token = (String) call.headers.get("user-token");
        switch (service + "." + call.operation) {
            // users
            case "users.UserService.register": return users(register(map(a.get(2))));
            case "users.UserService.login": return login((String) a.get(2), (String) a.get(3));
            case "users.UserService.update": return users(updateUser(map(a.get(2))));
            case "users.UserService.logout":
                store.logout(token);
                return null;
            // This stub only checks that the user exists and sends no mail, whereas Backendless
            // sends the user a password recovery mail.
            case "users.UserService.restorePassword":
                if (findUser((String) a.get(2)) == null) {
                    throw new Fault("3020", "Unable to find user with the specified login: " + a.get(2));
                }
                return null;
            case "users.UserService.isValidUserToken": return store.userOf(token) != null;
            // data
            case "persistence.PersistenceService.find": return find((String) a.get(2), a.size() > 3 ? map(a.get(3)) : null);
            case "persistence.PersistenceService.findById": return out(required((String) a.get(2), (String) a.get(3)));
            case "persistence.PersistenceService.first": return out(edge((String) a.get(2), "created ASC"));
            case "persistence.PersistenceService.last": return out(edge((String) a.get(2), "created DESC"));
            case "persistence.PersistenceService.create":
            case "persistence.PersistenceService.update":
            case "persistence.PersistenceService.save": {
                String table = (String) a.get(2);
                Map<String, Object> row = store.save(table, map(a.get(3)));
                return Store.USERS.equals(table) ? users(row) : out(row);
            }
            case "persistence.PersistenceService.remove": {
                Map<String, Object> entity = map(a.get(3));
                if (!store.remove((String) a.get(2), (String) entity.get("objectId"))) {
                    throw new Fault("1000", "Entity with the specified ID cannot be found");
                }
                return (double) new Date().getTime();
            }
            // devices
            case "messaging.DeviceRegistrationService.registerDevice": return registerDevice(map(a.get(2)));
            case "messaging.DeviceRegistrationService.getDeviceRegistrationByDeviceId": {
                List<Map<String, Object>> found = store.find("DeviceRegistration", "deviceId = '" + a.get(2) + "'", null);
                if (found.isEmpty()) return null;
                Map<String, Object> dto = new LinkedHashMap<>(found.get(0));
                dto.put(Wire.CLASS, "com.backendless.management.DeviceRegistrationDto");
                return dto;
            }
            case "messaging.DeviceRegistrationService.unregisterDevice": {
                for (Map<String, Object> row : store.find("DeviceRegistration", "deviceId = '" + a.get(2) + "'", null)) {
                    store.remove("DeviceRegistration", (String) row.get("objectId"));
                }
                return true;
            }
            default:
                // Operations not listed above end in fault 0 here, while Backendless serves many
                // more.
                System.out.println("[backendless] no such operation: " + service + "." + call.operation + " " + a);
                throw new Fault("0", "Operation " + call.operation + " is not served here");
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object value) {
        return value instanceof Map ? (Map<String, Object>) value : new LinkedHashMap<String, Object>();
    }

    // ---- users ----

    private Map<String, Object> findUser(String email) {
        for (Map<String, Object> user : store.rows(Store.USERS)) {
            if (email != null && email.equalsIgnoreCase((String) user.get("email"))) return user;
        }
        return null;
    }

    private Map<String, Object> register(Map<String, Object> user) throws Fault {
        String email = (String) user.get("email");
        if (email == null || user.get("password") == null) {
            throw new Fault("3011", "Property 'password' and 'email' are required");
        }
        if (findUser(email) != null) {
            throw new Fault("3033", "User already exists.");
        }
        user.remove("objectId");
        return store.save(Store.USERS, user);
    }

    private Map<String, Object> login(String email, String password) throws Fault {
        Map<String, Object> user = findUser(email);
        if (user == null || !String.valueOf(user.get("password")).equals(password)) {
            throw new Fault("3003", "Invalid login or password.");
        }
        Map<String, Object> out = users(user);
        out.put("user-token", store.login(user));
        return out;
    }

    private Map<String, Object> updateUser(Map<String, Object> user) throws Fault {
        if (store.findById(Store.USERS, (String) user.get("objectId")) == null) {
            throw new Fault("3018", "Unable to update user: the user does not exist.");
        }
        String email = (String) user.get("email");
        Map<String, Object> other = findUser(email);
        if (other != null && !other.get("objectId").equals(user.get("objectId"))) {
            throw new Fault("3033", "User already exists.");
        }
        return store.save(Store.USERS, user);
    }

    /**
     * A user as the SDK gets it: no password.
     */
    private static Map<String, Object> users(Map<String, Object> row) {
        Map<String, Object> out = out(row);
        out.remove("password");
        out.put(Wire.CLASS, Store.USERS);
        return out;
    }

    // ---- data ----

    private static Map<String, Object> out(Map<String, Object> row) {
        return row == null ? null : new LinkedHashMap<>(row);
    }

    private Map<String, Object> required(String table, String id) throws Fault {
        Map<String, Object> row = store.findById(table, id);
        if (row == null) throw new Fault("1000", "Entity with ID " + id + " not found");
        return Store.USERS.equals(table) ? users(row) : row;
    }

    private Map<String, Object> edge(String table, String sort) throws Fault {
        List<String> sortBy = new ArrayList<>();
        sortBy.add(sort);
        List<Map<String, Object>> rows = store.find(table, null, sortBy);
        if (rows.isEmpty()) throw new Fault("1010", "Table " + table + " is empty");
        return rows.get(0);
    }

    @SuppressWarnings("unchecked")
    private Object find(String table, Map<String, Object> query) throws Fault {
        Map<String, Object> options = map(query == null ? null : query.get("queryOptions"));
        String where = query == null ? null : (String) query.get("whereClause");
        int pageSize = number(options.get("pageSize"), number(query == null ? null : query.get("pageSize"), 10));
        int offset = number(options.get("offset"), number(query == null ? null : query.get("offset"), 0));
        List<String> sortBy = (List<String>) options.get("sortBy");
        List<Map<String, Object>> rows;
        try {
            rows = store.find(table, where, sortBy);
        } catch (IllegalArgumentException e) {
            throw new Fault("1017", "Invalid where clause: " + e.getMessage());
        }
        List<Object> page = new ArrayList<>();
        for (int i = offset; i < rows.size() && i < offset + pageSize; i++) {
            page.add(Store.USERS.equals(table) ? users(rows.get(i)) : out(rows.get(i)));
        }
        Map<String, Object> collection = new LinkedHashMap<>();
        collection.put(Wire.CLASS, "com.backendless.services.persistence.BackendlessCollection");
        collection.put("data", page);
        collection.put("totalObjects", rows.size());
        collection.put("offset", offset);
        return collection;
    }

    private static int number(Object value, int otherwise) {
        return value instanceof Number && ((Number) value).intValue() > 0 ? ((Number) value).intValue() : otherwise;
    }

    // ---- devices ----

    private Object registerDevice(Map<String, Object> dto) {
        String deviceId = (String) dto.get("deviceId");
        Map<String, Object> row = new LinkedHashMap<>(dto);
        row.remove(Wire.CLASS);
        List<Map<String, Object>> found = store.find("DeviceRegistration", "deviceId = '" + deviceId + "'", null);
        if (!found.isEmpty()) row.put("objectId", found.get(0).get("objectId"));
        row.put("id", deviceId);
        return store.save("DeviceRegistration", row).get("objectId");
    }

    // ---- files ----

    private void upload(HttpExchange exchange, String path) throws IOException {
        path = path.replaceAll("/{2,}", "/").replaceFirst("^/", "");
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        byte[] content = type != null && type.contains("boundary=") ? part(body, type.substring(type.indexOf("boundary=") + 9)) : body;
        if (content == null || path.isEmpty()) {
            reply(exchange, 400, "application/json",
                    "{\"message\":\"No file in the request\",\"code\":6000}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        File file = new File(files, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
        String url = base + "/files/" + path;
        reply(exchange, 200, "application/json", ("{\"fileURL\":\"" + url + "\"}").getBytes(StandardCharsets.UTF_8));
    }

    private void download(HttpExchange exchange, String path) throws IOException {
        File file = new File(files, path);
        if (file.isFile()) {
            reply(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
            return;
        }
        // the seed's files
        InputStream seeded = BackendlessServer.class.getClassLoader().getResourceAsStream("stubs/files/" + path);
        if (seeded == null) {
            reply(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = path.endsWith(".png") ? "image/png" : path.endsWith(".html") ? "text/html" : "application/octet-stream";
        reply(exchange, 200, type, readAll(seeded));
        seeded.close();
    }

    /**
     * The content of the first part of a multipart body.
     */
    private static byte[] part(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String marker = "--" + boundary.replace("\"", "").trim();
        int start = text.indexOf(marker);
        if (start < 0) return null;
        int headersEnd = text.indexOf("\r\n\r\n", start);
        int end = text.indexOf("\r\n" + marker, headersEnd);
        if (headersEnd < 0 || end < 0) return null;
        return text.substring(headersEnd + 4, end).getBytes(StandardCharsets.ISO_8859_1);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
