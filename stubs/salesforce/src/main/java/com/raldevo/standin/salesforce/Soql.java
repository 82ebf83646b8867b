// Stand-in for a Salesforce org: a small SOQL evaluator over the stand-in's in-memory records.
package com.raldevo.standin.salesforce;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SELECT fields | COUNT() FROM type [WHERE cond] [GROUP BY fields] [ORDER BY field [ASC|DESC] [NULLS FIRST|LAST], ...]
 * [LIMIT n] [OFFSET n]; with GROUP BY, fields may be MAX, MIN, SUM or COUNT(field) [alias], giving AggregateResult rows.
 * Conditions: =, !=, <>, <, <=, >, >=, LIKE, [NOT] IN (...), AND, OR, NOT and parentheses. A dotted field
 * (LogUser.Name) follows the record's LogUserId (or Xxx__r to Xxx__c) to the record with that Id; the FROM type
 * itself may prefix a field (ApexClass.Name).
 */
final class Soql {
    private static final Pattern TOKEN = Pattern.compile("\\s*('(?:\\\\.|[^'\\\\])*'|<>|!=|<=|>=|[=<>(),]|[^\\s=<>!(),']+)");

    final List<String> fields = new ArrayList<>();
    private final List<String[]> aggregates = new ArrayList<>();
    private final List<String> groupBy = new ArrayList<>();
    final String from;
    final boolean count;
    private Predicate<Map<String, Object>> where = r -> true;
    private Comparator<Map<String, Object>> order;
    private int limit = Integer.MAX_VALUE;
    private int offset;
    private final Function<Object, Map<String, Object>> byId;
    private final List<String> tokens = new ArrayList<>();
    private int pos;

    Soql(String query, Function<Object, Map<String, Object>> byId) {
        this.byId = byId;
        Matcher m = TOKEN.matcher(query.trim());
        while (m.lookingAt()) {
            tokens.add(m.group(1));
            m.region(m.end(), query.trim().length());
        }
        expect("SELECT");
        boolean isCount = false;
        do {
            String field = next();
            if (field.equalsIgnoreCase("COUNT") && peekIs("(") && pos + 1 < tokens.size() && tokens.get(pos + 1).equals(")")) {
                expect("(");
                expect(")");
                isCount = true;
            } else if (accept("(")) {
                String argument = peekIs(")") ? "Id" : next();
                expect(")");
                String alias = peekIs(",") || peekIs("FROM") ? "expr" + aggregates.stream().filter(x -> x[2].startsWith("expr")).count() : next();
                aggregates.add(new String[]{field.toUpperCase(Locale.ROOT), argument, alias});
            } else {
                fields.add(field);
            }
        } while (accept(","));
        count = isCount;
        expect("FROM");
        from = next();
        if (accept("WHERE")) {
            where = or();
        }
        if (accept("GROUP")) {
            expect("BY");
            do groupBy.add(next()); while (accept(","));
        }
        if (accept("ORDER")) {
            expect("BY");
            do {
                String field = next();
                boolean desc = accept("DESC");
                if (!desc) accept("ASC");
                boolean nullsLast = desc;
                if (accept("NULLS")) nullsLast = accept("LAST") || !accept("FIRST");
                Comparator<Map<String, Object>> c = Comparator.comparing(r -> value(r, field), nullsLast ? Comparator.nullsLast(Soql::compare) : Comparator.nullsFirst(Soql::compare));
                if (desc) c = c.reversed();
                order = order == null ? c : order.thenComparing(c);
            } while (accept(","));
        }
        if (accept("LIMIT")) limit = Integer.parseInt(next());
        // Any int is taken as the OFFSET here, with no upper bound, whereas Salesforce rejects an
        // OFFSET above 2000.
        if (accept("OFFSET")) offset = Integer.parseInt(next());
        // Only the clauses listed above are parsed, so a query carrying HAVING, WITH or FOR UPDATE
        // stops here as MALFORMED_QUERY, although Salesforce accepts those clauses.
        if (pos < tokens.size()) throw new IllegalArgumentException("MALFORMED_QUERY: unexpected token '" + tokens.get(pos) + "'");
    }

    List<Map<String, Object>> run(List<Map<String, Object>> records) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> r : records) if (where.test(r)) result.add(r);
        if (aggregated()) result = aggregate(result);
        if (order != null) result.sort(order);
        return result.subList(Math.min(offset, result.size()), (int) Math.min(result.size(), (long) offset + limit));
    }

    boolean aggregated() {
        return !groupBy.isEmpty() || !aggregates.isEmpty();
    }

    /** One AggregateResult row per group: the GROUP BY fields (named by their last part) and the aggregates by alias. */
    private List<Map<String, Object>> aggregate(List<Map<String, Object>> records) {
        Map<List<Object>, List<Map<String, Object>>> groups = new java.util.LinkedHashMap<>();
        // With no GROUP BY fields every record shares the empty key and so forms one row, but when
        // no record matched there is no group and the result is empty, whereas Salesforce still
        // answers an aggregate query without GROUP BY with one row (COUNT gives 0).
        for (Map<String, Object> r : records) groups.computeIfAbsent(groupBy.stream().map(f -> value(r, f)).toList(), k -> new ArrayList<>()).add(r);
        List<Map<String, Object>> rows = new ArrayList<>();
        groups.forEach((key, members) -> {
            Org.Rec row = new Org.Rec("AggregateResult");
            for (int i = 0; i < groupBy.size(); i++) row.put(groupBy.get(i).replaceFirst(".*\\.", ""), key.get(i));
            for (String[] a : aggregates) {
                List<Object> values = members.stream().map(r -> value(r, a[1])).filter(v -> v != null).toList();
                row.put(a[2], switch (a[0]) {
                    case "COUNT" -> values.size();
                    case "SUM" -> values.stream().mapToDouble(v -> Double.parseDouble(v.toString())).sum();
                    case "MIN" -> values.stream().min(Soql::compare).orElse(null);
                    case "MAX" -> values.stream().max(Soql::compare).orElse(null);
                    default -> throw new IllegalArgumentException("MALFORMED_QUERY: unknown function " + a[0]);
                });
            }
            rows.add(row);
        });
        return rows;
    }

    /** The value of a field path, case-insensitively, following relationships by Id. */
    Object value(Map<String, Object> record, String path) {
        int dot = path.indexOf('.');
        if (dot < 0) return get(record, path);
        String rel = path.substring(0, dot);
        Object id = get(record, rel.endsWith("__r") ? rel.substring(0, rel.length() - 1) + "c" : rel + "Id");
        if (id == null && rel.equalsIgnoreCase(from)) return value(record, path.substring(dot + 1));
        Map<String, Object> target = id != null ? byId.apply(id) : null;
        return target != null ? value(target, path.substring(dot + 1)) : null;
    }

    static Object get(Map<String, Object> record, String field) {
        // A field the record does not hold reads as null here instead of failing the whole query,
        // as Salesforce does for a field the object does not have.
        for (Map.Entry<String, Object> e : record.entrySet()) if (e.getKey().equalsIgnoreCase(field)) return e.getValue();
        return null;
    }

    private Predicate<Map<String, Object>> or() {
        Predicate<Map<String, Object>> p = and();
        while (accept("OR")) p = p.or(and());
        return p;
    }

    private Predicate<Map<String, Object>> and() {
        Predicate<Map<String, Object>> p = not();
        while (accept("AND")) p = p.and(not());
        return p;
    }

    private Predicate<Map<String, Object>> not() {
        if (accept("NOT")) return not().negate();
        if (accept("(")) {
            Predicate<Map<String, Object>> p = or();
            expect(")");
            return p;
        }
        String field = next();
        boolean negate = accept("NOT");
        String op = next().toUpperCase(Locale.ROOT);
        Predicate<Map<String, Object>> p;
        if (op.equals("IN")) {
            expect("(");
            List<Object> values = new ArrayList<>();
            do values.add(literal(next())); while (accept(","));
            expect(")");
            p = r -> values.stream().anyMatch(v -> compare(value(r, field), v) == 0);
        } else if (op.equals("LIKE")) {
            Object pattern = literal(next());
            Pattern regex = Pattern.compile(Pattern.quote(String.valueOf(pattern)).replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q"), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
            p = r -> value(r, field) != null && regex.matcher(String.valueOf(value(r, field))).matches();
        } else {
            Object literal = literal(next());
            p = switch (op) {
                case "=" -> r -> compare(value(r, field), literal) == 0;
                case "!=", "<>" -> r -> compare(value(r, field), literal) != 0;
                case "<" -> r -> value(r, field) != null && compare(value(r, field), literal) < 0;
                case "<=" -> r -> value(r, field) != null && compare(value(r, field), literal) <= 0;
                case ">" -> r -> value(r, field) != null && compare(value(r, field), literal) > 0;
                case ">=" -> r -> value(r, field) != null && compare(value(r, field), literal) >= 0;
                default -> throw new IllegalArgumentException("MALFORMED_QUERY: unknown operator '" + op + "'");
            };
        }
        return negate ? p.negate() : p;
    }

    private static Object literal(String token) {
        if (token.startsWith("'")) return token.substring(1, token.length() - 1).replaceAll("\\\\(.)", "$1");
        if (token.equalsIgnoreCase("null")) return null;
        if (token.equalsIgnoreCase("true") || token.equalsIgnoreCase("false")) return Boolean.valueOf(token);
        // Any other unquoted token, including a date literal such as TODAY, stays as its own text
        // and is compared as text, whereas Salesforce resolves date literals to dates.
        return token;
    }

    /** Nulls first; numbers as numbers; everything else as case-insensitive text (ISO dates sort as text). */
    static int compare(Object a, Object b) {
        if (a == null || b == null) return a == b ? 0 : a == null ? -1 : 1;
        try {
            return Double.compare(Double.parseDouble(a.toString()), Double.parseDouble(b.toString()));
        } catch (NumberFormatException e) {
            return a.toString().compareToIgnoreCase(b.toString());
        }
    }

    private String next() {
        if (pos >= tokens.size()) throw new IllegalArgumentException("MALFORMED_QUERY: unexpected end of query");
        return tokens.get(pos++);
    }

    private boolean peekIs(String token) {
        return pos < tokens.size() && tokens.get(pos).equalsIgnoreCase(token);
    }

    private boolean accept(String token) {
        if (!peekIs(token)) return false;
        pos++;
        return true;
    }

    private void expect(String token) {
        if (!accept(token)) throw new IllegalArgumentException("MALFORMED_QUERY: expected " + token + (pos < tokens.size() ? " at '" + tokens.get(pos) + "'" : ""));
    }
}
