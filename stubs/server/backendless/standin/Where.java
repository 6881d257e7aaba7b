/*
 * Stand-in for the Backendless cloud (not reachable here): evaluates the where clauses of its data
 * queries on a row. Supports =, !=, <, >, <=, >=, IN (...), AND, OR, parentheses, and the inverse
 * relation Table[relation].field.
 */
package backendless.standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Where {

    interface Relations {
        /**
         * The rows of table whose field compares to the value, for an inverse relation.
         */
        List<Map<String, Object>> rows(String table);
    }

    private final List<String> tokens = new ArrayList<>();
    private int pos;
    private final Relations relations;

    private Where(String clause, Relations relations) {
        this.relations = relations;
        tokenize(clause);
    }

    static boolean matches(String clause, Map<String, Object> row, Relations relations) {
        if (clause == null || clause.trim().isEmpty()) return true;
        Where where = new Where(clause, relations);
        boolean result = where.or(row);
        if (where.pos != where.tokens.size()) {
            throw new IllegalArgumentException("unexpected '" + where.tokens.get(where.pos) + "' in " + clause);
        }
        return result;
    }

    private void tokenize(String s) {
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
            } else if (c == '\'') {
                StringBuilder lit = new StringBuilder("'");
                i++;
                while (i < s.length()) {
                    if (s.charAt(i) == '\'') {
                        if (i + 1 < s.length() && s.charAt(i + 1) == '\'') {
                            lit.append('\'');
                            i += 2;
                            continue;
                        }
                        i++;
                        break;
                    }
                    lit.append(s.charAt(i++));
                }
                tokens.add(lit.toString());
            } else if ("(),".indexOf(c) >= 0) {
                tokens.add(String.valueOf(c));
                i++;
            } else if ("=<>!".indexOf(c) >= 0) {
                int j = i + 1;
                if (j < s.length() && (s.charAt(j) == '=' || s.charAt(j) == '>')) j++;
                tokens.add(s.substring(i, j));
                i = j;
            } else {
                int j = i;
                while (j < s.length() && !Character.isWhitespace(s.charAt(j)) && "(),=<>!'".indexOf(s.charAt(j)) < 0) j++;
                tokens.add(s.substring(i, j));
                i = j;
            }
        }
    }

    private String peek() {
        return pos < tokens.size() ? tokens.get(pos) : null;
    }

    private String next() {
        if (pos >= tokens.size()) throw new IllegalArgumentException("where clause ends too soon");
        return tokens.get(pos++);
    }

    private boolean or(Map<String, Object> row) {
        boolean result = and(row);
        while ("OR".equalsIgnoreCase(peek())) {
            next();
            boolean right = and(row);
            result = result || right;
        }
        return result;
    }

    private boolean and(Map<String, Object> row) {
        boolean result = factor(row);
        while ("AND".equalsIgnoreCase(peek())) {
            next();
            boolean right = factor(row);
            result = result && right;
        }
        return result;
    }

    private boolean factor(Map<String, Object> row) {
        if ("(".equals(peek())) {
            next();
            boolean result = or(row);
            expect(")");
            return result;
        }
        String field = next();
        String op = next();
        List<Object> values = new ArrayList<>();
        if ("IN".equalsIgnoreCase(op)) {
            expect("(");
            values.add(value(next()));
            while (",".equals(peek())) {
                next();
                values.add(value(next()));
            }
            expect(")");
        } else {
            values.add(value(next()));
        }

        int bracket = field.indexOf('[');
        if (bracket > 0) {
            // Table[relation].field: the row is related from a row of Table that matches
            String table = field.substring(0, bracket);
            String relation = field.substring(bracket + 1, field.indexOf(']'));
            String owner = field.substring(field.indexOf("].") + 2);
            Object id = row.get("objectId");
            for (Map<String, Object> other : relations.rows(table)) {
                if (compare(get(other, owner), op, values) && related(get(other, relation), id)) return true;
            }
            return false;
        }
        return compare(get(row, field), op, values);
    }

    /**
     * Column names are not case sensitive.
     */
    private static Object get(Map<String, Object> row, String field) {
        if (row.containsKey(field)) return row.get(field);
        for (Map.Entry<String, Object> e : row.entrySet()) {
            if (e.getKey().equalsIgnoreCase(field)) return e.getValue();
        }
        return null;
    }

    private static boolean related(Object relation, Object id) {
        if (relation instanceof Map) return id != null && id.equals(((Map<?, ?>) relation).get("objectId"));
        if (relation instanceof List) {
            for (Object item : (List<?>) relation) if (related(item, id)) return true;
        }
        return false;
    }

    private void expect(String token) {
        String got = next();
        if (!token.equals(got)) throw new IllegalArgumentException("expected " + token + ", found " + got);
    }

    private static Object value(String token) {
        if (token.startsWith("'")) return token.substring(1);
        if ("null".equalsIgnoreCase(token)) return null;
        if ("true".equalsIgnoreCase(token) || "false".equalsIgnoreCase(token)) return Boolean.valueOf(token);
        return Double.valueOf(token);
    }

    private static boolean compare(Object actual, String op, List<Object> values) {
        if ("IN".equalsIgnoreCase(op)) {
            for (Object v : values) if (order(actual, v) == 0) return true;
            return false;
        }
        Object expected = values.get(0);
        if (expected == null) {
            // Only =, != and <> are handled against null here, so a clause such as "phone IS NULL"
            // reaches this line with op IS and always gives false in this stub, whereas
            // Backendless where clauses accept IS NULL and match rows whose column is null.
            return "=".equals(op) ? actual == null : ("!=".equals(op) || "<>".equals(op)) && actual != null;
        }
        if (actual == null) return "!=".equals(op) || "<>".equals(op);
        int c = order(actual, expected);
        switch (op) {
            case "=": return c == 0;
            case "!=":
            case "<>": return c != 0;
            case "<": return c < 0;
            case ">": return c > 0;
            case "<=": return c <= 0;
            case ">=": return c >= 0;
            // Any other operator, LIKE included, throws here, so "name LIKE 'J%'" fails in this
            // stub, whereas Backendless where clauses support LIKE with % wildcards.
            default: throw new IllegalArgumentException("unknown operator " + op);
        }
    }

    static int order(Object a, Object b) {
        if (a == null || b == null) return a == b ? 0 : (a == null ? -1 : 1);
        if (a instanceof java.util.Date) a = ((java.util.Date) a).getTime();
        if (b instanceof java.util.Date) b = ((java.util.Date) b).getTime();
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Number || b instanceof Number) {
            try {
                return Double.compare(Double.parseDouble(String.valueOf(a)), Double.parseDouble(String.valueOf(b)));
            } catch (NumberFormatException e) {
                // compared as text below
            }
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }
}
