// Stand-in for a Salesforce org: the org's data, held in memory (users, sessions, records, metadata files).
package com.raldevo.standin.salesforce;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Keeps users, sessions, records and metadata in memory only and finishes each call before
 * returning, under one lock, whereas a Salesforce org persists its data and runs deploys,
 * retrieves and container requests asynchronously while the client polls.
 */
final class Org {
    /** A metadata type the org knows: its folder in a package, file suffix, whether it has a -meta.xml and whether it is a folder bundle. */
    record Type(String name, String dir, String suffix, boolean metaFile, String bodyField) {
        boolean bundle() {
            return suffix == null;
        }
    }

    /**
     * Only these sixteen metadata types are known; a Salesforce org has many more, and a deployed
     * file under any other folder becomes a problem that fails the deploy.
     */
    static final List<Type> TYPES = List.of(
            new Type("ApexClass", "classes", "cls", true, "Body"),
            new Type("ApexTrigger", "triggers", "trigger", true, "Body"),
            new Type("ApexPage", "pages", "page", true, "Markup"),
            new Type("ApexComponent", "components", "component", true, "Markup"),
            new Type("StaticResource", "staticresources", "resource", true, null),
            new Type("AuraDefinitionBundle", "aura", null, false, null),
            new Type("LightningComponentBundle", "lwc", null, false, null),
            new Type("CustomObject", "objects", "object", false, null),
            new Type("CustomLabels", "labels", "labels", false, null),
            new Type("CustomTab", "tabs", "tab", false, null),
            new Type("Layout", "layouts", "layout", false, null),
            new Type("PermissionSet", "permissionsets", "permissionset", false, null),
            new Type("Profile", "profiles", "profile", false, null),
            new Type("Flow", "flows", "flow", false, null),
            new Type("CustomMetadata", "customMetadata", "md", false, null),
            new Type("RemoteSiteSetting", "remoteSiteSettings", "remoteSite", false, null));

    private static final Map<String, String> KEY_PREFIXES = Map.ofEntries(
            Map.entry("Organization", "00D"), Map.entry("User", "005"), Map.entry("Profile", "00e"),
            Map.entry("ApexClass", "01p"), Map.entry("ApexTrigger", "01q"), Map.entry("ApexPage", "066"),
            Map.entry("ApexComponent", "099"), Map.entry("StaticResource", "081"), Map.entry("AuraDefinitionBundle", "0Ab"),
            Map.entry("LightningComponentBundle", "0Rb"), Map.entry("ApexLog", "07L"), Map.entry("TraceFlag", "7tf"),
            Map.entry("DebugLevel", "7dl"), Map.entry("MetadataContainer", "1dc"), Map.entry("ContainerAsyncRequest", "1dr"),
            Map.entry("Deploy", "0Af"), Map.entry("Retrieve", "09S"));

    /** A record: its sObject type plus field values (String, Boolean, Number or null). */
    static final class Rec extends LinkedHashMap<String, Object> {
        final String type;

        Rec(String type) {
            this.type = type;
        }
    }

    /** One stored metadata component and the package files that make it up, keyed by path (classes/Foo.cls). */
    static final class Component {
        final Type type;
        final String fullName;
        final String id;
        final Map<String, byte[]> files = new TreeMap<>();
        final String createdDate;
        String lastModifiedDate;

        Component(Type type, String fullName, String id) {
            this.type = type;
            this.fullName = fullName;
            this.id = id;
            this.createdDate = this.lastModifiedDate = now();
        }

        /** The component's own file: Foo.cls for a class, the bundle folder for a bundle. */
        String fileName() {
            return type.dir + "/" + fullName + (type.bundle() ? "" : "." + type.suffix);
        }
    }

    /** A deploy or retrieve message: one component's outcome. */
    record Message(String type, String fullName, String fileName, String id, boolean created, boolean changed, boolean deleted, String problem) {
    }

    record Deployment(String id, boolean checkOnly, List<Message> messages, int componentCount) {
        boolean success() {
            return messages.stream().allMatch(m -> m.problem == null);
        }
    }

    record Retrieval(String id, byte[] zip, List<Component> components, List<Message> problems) {
    }

    final String orgId;
    final String defaultUserId;
    private final Map<String, String[]> credentials = new LinkedHashMap<>();
    private final Map<String, String> sessions = new LinkedHashMap<>();
    private final Map<String, Rec> records = new LinkedHashMap<>();
    private final Map<String, Map<String, Component>> metadata = new TreeMap<>();
    final Map<String, Deployment> deployments = new ConcurrentHashMap<>();
    final Map<String, Retrieval> retrievals = new ConcurrentHashMap<>();
    private final AtomicInteger counter = new AtomicInteger();

    /** Users as "username:password[:securityToken]". */
    Org(List<String> users) {
        orgId = newId("Organization");
        Rec org = put(new Rec("Organization"), orgId);
        org.put("Name", "Salesforce org stand-in");
        org.put("OrganizationType", "Developer Edition");
        org.put("IsSandbox", false);
        org.put("NamespacePrefix", null);
        org.put("TrialExpirationDate", null);
        Rec profile = put(new Rec("Profile"), newId("Profile"));
        profile.put("Name", "System Administrator");
        String firstUserId = null;
        for (String user : users) {
            String[] parts = user.split(":", 3);
            String id = newId("User");
            credentials.put(parts[0], new String[]{parts.length > 1 ? parts[1] : "", parts.length > 2 ? parts[2] : "", id});
            Rec rec = put(new Rec("User"), id);
            rec.put("Username", parts[0]);
            rec.put("Name", parts[0].replaceAll("@.*", ""));
            rec.put("Email", parts[0]);
            rec.put("ProfileId", profile.get("Id"));
            rec.put("IsActive", true);
            rec.put("UserType", "Standard");
            if (firstUserId == null) firstUserId = id;
        }
        defaultUserId = firstUserId;
    }

    static String now() {
        return Instant.now().truncatedTo(ChronoUnit.MILLIS).toString();
    }

    String newId(String type) {
        String prefix = KEY_PREFIXES.getOrDefault(type, "a00");
        // An id is the type's prefix, a twelve-digit counter and a fixed AAA, so counter 1 gives
        // prefix + 000000000001AAA; Salesforce instead ends an 18-character id with a checksum of
        // the case of its first fifteen characters, and gives each custom object its own prefix
        // where every type missing from the table shares a00 here.
        return prefix + String.format("%012d", counter.incrementAndGet()) + "AAA";
    }

    private Rec put(Rec rec, String id) {
        rec.put("Id", id);
        records.put(id, rec);
        return rec;
    }

    // ---- users and sessions

    /** A new session id for username + password (+ security token, appended as Salesforce expects), or null. */
    synchronized String login(String username, String password) {
        String[] c = credentials.get(username);
        if (c == null || !(c[0] + c[1]).equals(password)) return null;
        // Sessions here never time out and end only on logout, while Salesforce expires idle
        // sessions.
        String sessionId = orgId + "!" + UUID.randomUUID().toString().replace("-", "");
        sessions.put(sessionId, c[2]);
        return sessionId;
    }

    synchronized void logout(String sessionId) {
        sessions.remove(sessionId);
    }

    /** The id of the session's user, or null for an unknown or ended session. */
    synchronized String userId(String sessionId) {
        return sessionId != null ? sessions.get(sessionId) : null;
    }

    // ---- records

    synchronized Rec byId(Object id) {
        if (id == null) return null;
        Rec rec = records.get(id.toString());
        if (rec == null) {
            for (Rec code : codeRecords(null)) if (code.get("Id").equals(id)) return code;
        }
        return rec;
    }

    /** All records of a type, the Apex and bundle records included, which come from the stored metadata. */
    synchronized List<Rec> records(String type) {
        List<Rec> result = new ArrayList<>(codeRecords(type));
        for (Rec rec : records.values()) if (rec.type.equalsIgnoreCase(type)) result.add(rec);
        return result;
    }

    /** Every sObject type the org holds records of, and the types its stored metadata shows as records. */
    synchronized Set<String> sObjectTypes() {
        Set<String> types = new TreeSet<>();
        for (Rec rec : records.values()) types.add(rec.type);
        for (Type type : TYPES) if (type.bodyField != null || type.bundle() || type.name.equals("StaticResource")) types.add(type.name);
        return types;
    }

    /** One batch of query results: the selected fields of each record (relationships as nested records). */
    record Page(List<Rec> records, int totalSize, boolean done, String locator) {
    }

    private static final int BATCH_SIZE = 2000;
    private final Map<String, List<Rec>> cursors = new LinkedHashMap<>();

    synchronized Page query(String query) {
        Soql soql = new Soql(query, this::byId);
        List<Rec> matches = new ArrayList<>();
        for (Map<String, Object> match : soql.run(new ArrayList<>(records(soql.from)))) matches.add((Rec) match);
        if (soql.count) return new Page(List.of(), matches.size(), true, null);
        List<Rec> projected = new ArrayList<>();
        for (Rec rec : matches) projected.add(soql.aggregated() ? rec : project(rec, soql.fields));
        return page(projected, projected.size(), null);
    }

    synchronized Page queryMore(String locator) {
        List<Rec> rest = cursors.remove(locator);
        if (rest == null) throw new IllegalArgumentException("INVALID_QUERY_LOCATOR: invalid query locator");
        return page(rest, Integer.parseInt(locator.substring(locator.indexOf('-') + 1)), locator);
    }

    private Page page(List<Rec> records, int totalSize, String previous) {
        if (records.size() <= BATCH_SIZE) return new Page(records, totalSize, true, null);
        String locator = (previous != null ? previous.substring(0, previous.indexOf('-')) : newId("QueryLocator")) + "-" + totalSize;
        cursors.put(locator, new ArrayList<>(records.subList(BATCH_SIZE, records.size())));
        return new Page(records.subList(0, BATCH_SIZE), totalSize, false, locator);
    }

    /** The selected fields of a record, named as the record names them; A.B puts B into a nested record A. */
    private Rec project(Rec rec, List<String> fields) {
        Rec result = new Rec(rec.type);
        for (String field : fields) {
            int dot = field.indexOf('.');
            if (dot < 0) {
                result.put(rec.keySet().stream().filter(field::equalsIgnoreCase).findFirst().orElse(field), Soql.get(rec, field));
                continue;
            }
            String rel = field.substring(0, dot);
            Rec target = byId(Soql.get(rec, rel.endsWith("__r") ? rel.substring(0, rel.length() - 1) + "c" : rel + "Id"));
            Rec nested = target == null ? null : project(target, List.of(field.substring(dot + 1)));
            if (nested != null && result.get(rel) instanceof Rec known) known.putAll(nested);
            else result.put(rel, nested);
        }
        return result;
    }

    synchronized String create(String type, Map<String, Object> fields, String userId) {
        Type codeType = type(type);
        if (codeType != null) {
            // Code is stored as given with no compilation, so a body Salesforce would reject with
            // a compile error is accepted; a name that already exists returns that component's id
            // instead of the duplicate-name error Salesforce reports.
            Object name = fields.getOrDefault(codeType.bundle() ? "DeveloperName" : "Name", fields.get("FullName"));
            Component c = component(codeType, name != null ? name.toString() : className(codeType, String.valueOf(fields.get(codeType.bodyField))));
            if (codeType.bodyField != null && fields.get(codeType.bodyField) != null) {
                c.files.put(c.fileName(), fields.get(codeType.bodyField).toString().getBytes(StandardCharsets.UTF_8));
                c.files.putIfAbsent(c.fileName() + "-meta.xml", metaXml(codeType, fields.get("ApiVersion")));
            }
            return c.id;
        }
        Rec rec = new Rec(type);
        rec.putAll(fields);
        put(rec, newId(type));
        rec.put("CreatedDate", now());
        rec.put("CreatedById", userId);
        rec.put("LastModifiedDate", now());
        rec.put("LastModifiedById", userId);
        // The request is Completed before create returns, where Salesforce starts it as Queued and
        // the client polls its State.
        if (type.equals("ContainerAsyncRequest")) runContainerRequest(rec);
        return (String) rec.get("Id");
    }

    /** Updates a record's fields; false when there is no such record. */
    synchronized boolean update(String id, Map<String, Object> fields, String userId) {
        Rec rec = records.get(id);
        if (rec == null) {
            Component c = componentById(id);
            Object body = c != null && c.type.bodyField != null ? fields.get(c.type.bodyField) : null;
            if (body != null) {
                c.files.put(c.fileName(), body.toString().getBytes(StandardCharsets.UTF_8));
                c.lastModifiedDate = now();
            }
            return c != null;
        }
        fields.forEach((k, v) -> {
            if (!k.equalsIgnoreCase("Id")) rec.put(k, v);
        });
        rec.put("LastModifiedDate", now());
        rec.put("LastModifiedById", userId);
        return true;
    }

    synchronized boolean delete(String id) {
        Component c = componentById(id);
        if (c != null) return metadata.get(c.type.name).remove(c.fullName) != null;
        return records.remove(id) != null;
    }

    /**
     * A ContainerAsyncRequest saves the Body of each *Member record in its MetadataContainer onto the member's
     * ContentEntityId (or a new component named by the body). The stand-in cannot compile Apex: it saves the source as given.
     */
    private void runContainerRequest(Rec request) {
        Object containerId = request.get("MetadataContainerId");
        boolean checkOnly = Boolean.parseBoolean(String.valueOf(request.get("IsCheckOnly")));
        for (Rec member : new ArrayList<>(records.values())) {
            Type type = member.type.endsWith("Member") ? type(member.type.substring(0, member.type.length() - "Member".length())) : null;
            if (type == null || type.bodyField == null || !String.valueOf(member.get("MetadataContainerId")).equals(containerId)) continue;
            Component target = componentById(String.valueOf(member.get("ContentEntityId")));
            if (!checkOnly) {
                Object body = member.get(type.bodyField);
                if (target == null) target = component(type, className(type, String.valueOf(body)));
                target.files.put(target.fileName(), String.valueOf(body).getBytes(StandardCharsets.UTF_8));
                target.files.putIfAbsent(target.fileName() + "-meta.xml", metaXml(type, null));
                target.lastModifiedDate = now();
            }
        }
        request.put("State", "Completed");
        request.put("ErrorMsg", null);
    }

    private static String className(Type type, String body) {
        Matcher m = Pattern.compile("(?i)\\b(?:class|interface|enum|trigger)\\s+(\\w+)").matcher(body);
        if (!m.find()) throw new IllegalArgumentException("No " + type.name + " name found in the body.");
        return m.group(1);
    }

    /** ApexClass, ApexTrigger, ... records built from the stored components; type null for all of them. */
    private List<Rec> codeRecords(String typeName) {
        List<Rec> result = new ArrayList<>();
        for (Type type : TYPES) {
            if ((typeName != null && !type.name.equalsIgnoreCase(typeName)) || (type.bodyField == null && !type.bundle() && !type.name.equals("StaticResource"))) continue;
            for (Component c : metadata.getOrDefault(type.name, Map.of()).values()) {
                Rec rec = new Rec(type.name);
                rec.put("Id", c.id);
                rec.put(type.bundle() ? "DeveloperName" : "Name", c.fullName);
                if (type.bundle()) rec.put("MasterLabel", c.fullName);
                byte[] body = c.files.get(c.fileName());
                if (type.bodyField != null) {
                    String text = body != null ? new String(body, StandardCharsets.UTF_8) : "";
                    rec.put(type.bodyField, text);
                    // Counts the whole body, comments included, whereas Salesforce leaves comments
                    // out of this length.
                    rec.put("LengthWithoutComments", text.length());
                    rec.put("Status", "Active");
                }
                if (type.name.equals("ApexTrigger") && body != null) {
                    Matcher m = Pattern.compile("(?i)\\btrigger\\s+\\w+\\s+on\\s+(\\w+)").matcher(new String(body, StandardCharsets.UTF_8));
                    rec.put("TableEnumOrId", m.find() ? m.group(1) : null);
                }
                byte[] meta = c.files.get(c.fileName() + "-meta.xml");
                Matcher version = Pattern.compile("<apiVersion>([^<]*)</apiVersion>").matcher(meta != null ? new String(meta, StandardCharsets.UTF_8) : "");
                rec.put("ApiVersion", version.find() ? Double.valueOf(version.group(1)) : null);
                rec.put("NamespacePrefix", null);
                rec.put("CreatedDate", c.createdDate);
                // Every code record shows the first configured user as creator and modifier,
                // whoever made the change.
                rec.put("CreatedById", defaultUserId);
                rec.put("LastModifiedDate", c.lastModifiedDate);
                rec.put("LastModifiedById", defaultUserId);
                result.add(rec);
            }
        }
        return result;
    }

    // ---- metadata

    static Type type(String name) {
        for (Type type : TYPES) if (type.name.equalsIgnoreCase(name)) return type;
        return null;
    }

    private Component component(Type type, String fullName) {
        return metadata.computeIfAbsent(type.name, k -> new TreeMap<>(String.CASE_INSENSITIVE_ORDER))
                .computeIfAbsent(fullName, k -> new Component(type, fullName, newId(type.name)));
    }

    private Component componentById(String id) {
        for (Map<String, Component> byName : metadata.values()) {
            for (Component c : byName.values()) if (c.id.equals(id)) return c;
        }
        return null;
    }

    synchronized List<Component> components(String typeName) {
        return new ArrayList<>(metadata.getOrDefault(typeName, Map.of()).values());
    }

    synchronized Component component(String typeName, String fullName) {
        return metadata.getOrDefault(typeName, Map.of()).get(fullName);
    }

    private static byte[] metaXml(Type type, Object apiVersion) {
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<" + type.name + " xmlns=\"http://soap.sforce.com/2006/04/metadata\">\n    <apiVersion>"
                + (apiVersion != null ? apiVersion : "60.0") + "</apiVersion>\n    <status>Active</status>\n</" + type.name + ">\n").getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Deploys a package zip: every file under a folder the org knows becomes part of the component it names, and
     * destructiveChanges*.xml deletes the members it lists. Any problem fails the whole deploy and nothing is stored;
     * a check-only deploy stores nothing either.
     */
    synchronized Deployment deploy(byte[] zip, boolean checkOnly) throws IOException {
        Map<String, byte[]> files = unzip(zip);
        String root = files.keySet().stream().filter(p -> p.endsWith("package.xml")).map(p -> p.substring(0, p.length() - "package.xml".length())).findFirst().orElse("");
        Map<String, Map<String, byte[]>> byComponent = new TreeMap<>();
        List<Message> messages = new ArrayList<>();
        List<String[]> deletions = new ArrayList<>();
        for (Map.Entry<String, byte[]> file : files.entrySet()) {
            String path = file.getKey().startsWith(root) ? file.getKey().substring(root.length()) : file.getKey();
            if (path.equals("package.xml")) continue;
            if (path.matches("destructiveChanges(Pre|Post)?\\.xml")) {
                deletions.addAll(packageMembers(file.getValue()));
                continue;
            }
            String[] parts = path.split("/");
            Type type = parts.length > 1 ? TYPES.stream().filter(t -> t.dir.equals(parts[0])).findFirst().orElse(null) : null;
            String fullName = type == null ? null : type.bundle() ? parts[1] : parts[1].replaceFirst("-meta\\.xml$", "").replaceFirst("\\." + type.suffix + "$", "");
            if (type == null || (!type.bundle() && (parts.length != 2 || fullName.equals(parts[1].replaceFirst("-meta\\.xml$", ""))))) {
                messages.add(new Message(null, path, path, null, false, false, false, "The Salesforce org stand-in does not know what metadata the file '" + path + "' holds."));
                continue;
            }
            byComponent.computeIfAbsent(type.name + "/" + fullName, k -> new TreeMap<>()).put(path, file.getValue());
        }
        for (Map.Entry<String, Map<String, byte[]>> entry : byComponent.entrySet()) {
            String[] key = entry.getKey().split("/", 2);
            Type type = type(key[0]);
            Component existing = component(key[0], key[1]);
            String fileName = type.dir + "/" + key[1] + (type.bundle() ? "" : "." + type.suffix);
            boolean whole = type.bundle() || !type.metaFile || (entry.getValue().containsKey(fileName) && entry.getValue().containsKey(fileName + "-meta.xml"));
            String problem = whole || existing != null ? null : "The file " + fileName + (entry.getValue().containsKey(fileName) ? "-meta.xml" : "") + " is missing from the package.";
            boolean changed = existing != null && entry.getValue().entrySet().stream().anyMatch(f -> !java.util.Arrays.equals(existing.files.get(f.getKey()), f.getValue()));
            messages.add(new Message(type.name, key[1], fileName, existing != null ? existing.id : null, existing == null, changed, false, problem));
        }
        for (String[] deletion : deletions) {
            Component existing = component(deletion[0], deletion[1]);
            messages.add(new Message(deletion[0], deletion[1], existing != null ? existing.fileName() : deletion[1], existing != null ? existing.id : null, false, false, true,
                    existing == null ? "No " + deletion[0] + " named: " + deletion[1] + " found" : null));
        }
        Deployment deployment = new Deployment(newId("Deploy"), checkOnly, messages, byComponent.size() + deletions.size());
        if (deployment.success() && !checkOnly) {
            List<Message> stored = new ArrayList<>();
            for (Message m : messages) {
                if (m.deleted) {
                    metadata.get(m.type).remove(m.fullName);
                    stored.add(m);
                    continue;
                }
                Component c = component(type(m.type), m.fullName);
                c.files.putAll(byComponent.get(m.type + "/" + m.fullName));
                c.lastModifiedDate = now();
                stored.add(new Message(m.type, m.fullName, m.fileName, c.id, m.created, m.changed, false, null));
            }
            messages.clear();
            messages.addAll(stored);
        }
        deployments.put(deployment.id, deployment);
        return deployment;
    }

    /** Retrieves the members asked for ("*" for every stored one) as a package zip. */
    synchronized Retrieval retrieve(List<String[]> members, boolean singlePackage) throws IOException {
        List<Component> found = new ArrayList<>();
        List<Message> problems = new ArrayList<>();
        for (String[] member : members) {
            if (member[1].equals("*")) {
                found.addAll(components(member[0]));
            } else if (component(member[0], member[1]) != null) {
                found.add(component(member[0], member[1]));
            } else {
                problems.add(new Message(member[0], member[1], "unpackaged/package.xml", null, false, false, false,
                        "Entity of type '" + member[0] + "' named '" + member[1] + "' cannot be found"));
            }
        }
        String prefix = singlePackage ? "" : "unpackaged/";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            Map<String, Set<String>> byType = new TreeMap<>();
            for (Component c : found) {
                byType.computeIfAbsent(c.type.name, k -> new TreeSet<>()).add(c.fullName);
                for (Map.Entry<String, byte[]> file : c.files.entrySet()) {
                    zip.putNextEntry(new ZipEntry(prefix + file.getKey()));
                    zip.write(file.getValue());
                    zip.closeEntry();
                }
            }
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Package xmlns=\"http://soap.sforce.com/2006/04/metadata\">\n");
            byType.forEach((type, names) -> {
                xml.append("    <types>\n");
                names.forEach(n -> xml.append("        <members>").append(n).append("</members>\n"));
                xml.append("        <name>").append(type).append("</name>\n    </types>\n");
            });
            // Always writes version 60.0, whatever API version the caller used.
            xml.append("    <version>60.0</version>\n</Package>\n");
            zip.putNextEntry(new ZipEntry(prefix + "package.xml"));
            zip.write(xml.toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        Retrieval retrieval = new Retrieval(newId("Retrieve"), bytes.toByteArray(), found, problems);
        retrievals.put(retrieval.id, retrieval);
        return retrieval;
    }

    /** The (type, member) pairs a package.xml or destructiveChanges.xml lists. */
    static List<String[]> packageMembers(byte[] packageXml) {
        List<String[]> result = new ArrayList<>();
        Matcher types = Pattern.compile("(?s)<types>(.*?)</types>").matcher(new String(packageXml, StandardCharsets.UTF_8));
        while (types.find()) {
            Matcher name = Pattern.compile("<name>\\s*([^<]*?)\\s*</name>").matcher(types.group(1));
            Matcher members = Pattern.compile("<members>\\s*([^<]*?)\\s*</members>").matcher(types.group(1));
            if (!name.find()) continue;
            while (members.find()) result.add(new String[]{name.group(1), members.group(1)});
        }
        return result;
    }

    static Map<String, byte[]> unzip(byte[] zip) throws IOException {
        Map<String, byte[]> files = new TreeMap<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (!e.isDirectory()) files.put(e.getName().replace('\\', '/'), in.readAllBytes());
            }
        }
        return files;
    }
}
