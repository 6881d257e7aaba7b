/*
 * Stand-in for the Backendless cloud (not reachable here): its tables, users and devices, kept in
 * memory from a seed file.
 */
package backendless.standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Store implements Where.Relations {

    static final String USERS = "Users";

    /**
     * Tables are kept only in memory, so saved rows are lost when the process ends, unlike the
     * Backendless cloud, which keeps them.
     */
    private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();

    /**
     * Reads a seed: an object of tables, each a list of rows. Numbers under created and updated
     * are times in milliseconds.
     */
    synchronized void seed(InputStream in) throws Exception {
        Map<String, List<Map<String, Object>>> seed = new Gson().fromJson(new InputStreamReader(in, "UTF-8"),
                new TypeToken<Map<String, List<Map<String, Object>>>>() {}.getType());
        for (Map.Entry<String, List<Map<String, Object>>> table : seed.entrySet()) {
            for (Map<String, Object> row : table.getValue()) {
                row.put(Wire.CLASS, table.getKey());
                seedRow(row);
            }
        }
        // a relation named by objectId alone stands for that row
        for (List<Map<String, Object>> rows : tables.values()) {
            for (Map<String, Object> row : rows) {
                for (Map.Entry<String, Object> e : row.entrySet()) e.setValue(link(e.getValue()));
            }
        }
    }

    /**
     * Adds a seed row, and the rows related to it, to their tables. Whole numbers stand as
     * integers, as the app's int fields expect; created and updated are times in milliseconds.
     */
    @SuppressWarnings("unchecked")
    private Object seedValue(String key, Object v) {
        if (v instanceof Double && (key.equals("created") || key.equals("updated"))) {
            return new Date(((Double) v).longValue());
        }
        if (v instanceof Double && (Double) v == Math.rint((Double) v) && Math.abs((Double) v) < Integer.MAX_VALUE) {
            return ((Double) v).intValue();
        }
        if (v instanceof Map) {
            Map<String, Object> map = (Map<String, Object>) v;
            if (map.get(Wire.CLASS) != null && map.size() > 2) seedRow(map);
            else for (Map.Entry<String, Object> e : map.entrySet()) e.setValue(seedValue(e.getKey(), e.getValue()));
            return map;
        }
        if (v instanceof List) {
            List<Object> list = (List<Object>) v;
            for (int i = 0; i < list.size(); i++) list.set(i, seedValue(key, list.get(i)));
        }
        return v;
    }

    private void seedRow(Map<String, Object> row) {
        for (Map.Entry<String, Object> e : row.entrySet()) e.setValue(seedValue(e.getKey(), e.getValue()));
        table((String) row.get(Wire.CLASS)).add(row);
    }

    @SuppressWarnings("unchecked")
    private Object link(Object v) {
        if (v instanceof Map) {
            Map<String, Object> map = (Map<String, Object>) v;
            if (map.get(Wire.CLASS) != null && map.size() == 2 && map.get("objectId") != null) {
                Map<String, Object> row = findById((String) map.get(Wire.CLASS), (String) map.get("objectId"));
                return row != null ? row : map;
            }
        } else if (v instanceof List) {
            List<Object> list = (List<Object>) v;
            for (int i = 0; i < list.size(); i++) list.set(i, link(list.get(i)));
        }
        return v;
    }

    synchronized List<Map<String, Object>> table(String name) {
        List<Map<String, Object>> table = tables.get(name);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(name, table);
        }
        return table;
    }

    @Override
    public synchronized List<Map<String, Object>> rows(String table) {
        return new ArrayList<>(table(table));
    }

    /**
     * The table a typed object belongs to: Users for the SDK's user class, else its simple name.
     */
    static String tableOf(Object cls) {
        String name = String.valueOf(cls);
        if (name.endsWith("BackendlessUser")) return USERS;
        return name.substring(name.lastIndexOf('.') + 1);
    }

    synchronized Map<String, Object> findById(String table, String id) {
        for (Map<String, Object> row : table(table)) {
            if (id != null && id.equals(row.get("objectId"))) return row;
        }
        return null;
    }

    /**
     * Creates the row, or updates the one with its objectId; related objects are saved into their
     * own tables first.
     */
    @SuppressWarnings("unchecked")
    synchronized Map<String, Object> save(String table, Map<String, Object> entity) {
        Map<String, Object> values = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : entity.entrySet()) {
            values.put(e.getKey(), related(e.getValue()));
        }
        values.remove(Wire.CLASS);
        Date now = new Date();
        Map<String, Object> row = findById(table, (String) values.get("objectId"));
        if (row == null) {
            row = new LinkedHashMap<>();
            row.put("objectId", values.get("objectId") != null ? values.get("objectId") : UUID.randomUUID().toString().toUpperCase());
            row.put("created", now);
            row.put(Wire.CLASS, table);
            table(table).add(row);
        } else {
            row.put("updated", now);
        }
        for (Map.Entry<String, Object> e : values.entrySet()) {
            if (e.getKey().equals("objectId") || e.getKey().equals("created") || e.getKey().equals("updated")) continue;
            if (e.getValue() == null && e.getKey().equals("password")) continue;
            row.put(e.getKey(), e.getValue());
        }
        return row;
    }

    @SuppressWarnings("unchecked")
    private Object related(Object value) {
        if (value instanceof Map && ((Map<String, Object>) value).get(Wire.CLASS) != null) {
            Map<String, Object> map = (Map<String, Object>) value;
            String cls = String.valueOf(map.get(Wire.CLASS));
            if (cls.startsWith("com.backendless.services") || cls.startsWith("flex.")) return value;
            return save(tableOf(cls), map);
        }
        if (value instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object item : (List<Object>) value) out.add(related(item));
            return out;
        }
        return value;
    }

    synchronized boolean remove(String table, String id) {
        Map<String, Object> row = findById(table, id);
        return row != null && table(table).remove(row);
    }

    /**
     * The rows that the where clause selects, sorted ("created DESC", "name"), from offset on.
     */
    synchronized List<Map<String, Object>> find(String table, String where, List<String> sortBy) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            if (Where.matches(where, row, this)) found.add(row);
        }
        if (sortBy != null) {
            for (int i = sortBy.size() - 1; i >= 0; i--) {
                String[] parts = sortBy.get(i).trim().split("\\s+");
                final String field = parts[0];
                final boolean desc = parts.length > 1 && parts[1].equalsIgnoreCase("DESC");
                Collections.sort(found, new Comparator<Map<String, Object>>() {
                    @Override
                    public int compare(Map<String, Object> a, Map<String, Object> b) {
                        int c = Where.order(a.get(field), b.get(field));
                        return desc ? -c : c;
                    }
                });
            }
        }
        return found;
    }

    synchronized String login(Map<String, Object> user) {
        String token = UUID.randomUUID().toString().toUpperCase();
        tokens.put(token, (String) user.get("objectId"));
        return token;
    }

    synchronized void logout(String token) {
        tokens.remove(token);
    }

    synchronized Map<String, Object> userOf(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : findById(USERS, id);
    }
}
