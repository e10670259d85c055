package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory rows of one kind of record, each a map of field name to value. Look-ups take
 * field/value pairs and compare the values as text.
 */
final class Table {

    final List<Map<String, Object>> rows = new ArrayList<>();
    private int seq;

    /** A new row from field/value pairs, keeping their order. */
    static Map<String, Object> row(Object... pairs) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            row.put(String.valueOf(pairs[i]), pairs[i + 1]);
        }
        return row;
    }

    /** A new row with the named fields of the source as text ("" when absent). */
    static Map<String, Object> pick(Map<String, ?> source, String... fields) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (String f : fields) {
            row.put(f, StubServer.str(source.get(f)));
        }
        return row;
    }

    List<Map<String, Object>> where(Object... pairs) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            if (matches(row, pairs)) {
                out.add(row);
            }
        }
        return out;
    }

    Map<String, Object> first(Object... pairs) {
        for (Map<String, Object> row : rows) {
            if (matches(row, pairs)) {
                return row;
            }
        }
        return null;
    }

    /** Updates the row with the same key fields, or adds the row; returns the stored row. */
    Map<String, Object> put(Map<String, Object> row, String... key) {
        Object[] pairs = new Object[key.length * 2];
        for (int i = 0; i < key.length; i++) {
            pairs[2 * i] = key[i];
            pairs[2 * i + 1] = row.get(key[i]);
        }
        Map<String, Object> old = key.length == 0 ? null : first(pairs);
        if (old != null) {
            old.putAll(row);
            return old;
        }
        rows.add(row);
        return row;
    }

    /** Removes the matching rows; returns how many. */
    int delete(Object... pairs) {
        int before = rows.size();
        rows.removeIf(row -> matches(row, pairs));
        return before - rows.size();
    }

    /** The next number of this table, for ids. */
    String nextId() {
        return String.valueOf(++seq);
    }

    private static boolean matches(Map<String, Object> row, Object[] pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            if (!StubServer.str(pairs[i + 1]).equals(StubServer.str(row.get(pairs[i])))) {
                return false;
            }
        }
        return true;
    }
}
