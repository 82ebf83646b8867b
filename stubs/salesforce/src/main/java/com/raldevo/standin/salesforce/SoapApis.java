// Stand-in for a Salesforce org: the Partner, Tooling, Metadata and Apex SOAP operations, answered from the org's data.
package com.raldevo.standin.salesforce;

import com.sforce.soap.metadata.AsyncResult;
import com.sforce.soap.metadata.CancelDeployResult;
import com.sforce.soap.metadata.DeployDetails;
import com.sforce.soap.metadata.DeployMessage;
import com.sforce.soap.metadata.DeployResult;
import com.sforce.soap.metadata.DescribeMetadataObject;
import com.sforce.soap.metadata.DescribeMetadataResult;
import com.sforce.soap.metadata.FileProperties;
import com.sforce.soap.metadata.Metadata;
import com.sforce.soap.metadata.ReadResult;
import com.sforce.soap.metadata.RetrieveMessage;
import com.sforce.soap.metadata.RetrieveResult;
import com.sforce.soap.partner.GetUserInfoResult;
import com.sforce.soap.partner.LoginResult;
import com.sforce.soap.tooling.DeleteResult;
import com.sforce.soap.tooling.DescribeGlobalResult;
import com.sforce.soap.tooling.DescribeGlobalSObjectResult;
import com.sforce.soap.tooling.DescribeSObjectResult;
import com.sforce.soap.tooling.GetServerTimestampResult;
import com.sforce.soap.tooling.SaveResult;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.stream.StreamSource;
import javax.xml.ws.Holder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The project's beans carry only the members the plug-in uses, so answers are filled in by field name ({@link #bean}):
 * a field the bean does not carry is left out, as nobody reads it.
 */
final class SoapApis {
    private static final String EXECUTE_ANONYMOUS_ANSWER = "The Salesforce org stand-in cannot compile or run Apex.";
    private static final String PARTNER_SOBJECT_NS = "urn:sobject.partner.soap.sforce.com";
    private static final String TOOLING_SOBJECT_NS = "urn:sobject.tooling.soap.sforce.com";

    private final SalesforceOrgStandIn standIn;
    private final Org org;

    SoapApis(SalesforceOrgStandIn standIn) {
        this.standIn = standIn;
        this.org = standIn.org;
    }

    // ---- Partner API

    Object partner(String operation, Object[] args) throws Exception {
        if (operation.equals("login")) {
            String sessionId = org.login((String) args[0], (String) args[1]);
            if (sessionId == null) throw SalesforceOrgStandIn.fault("INVALID_LOGIN", "Invalid username, password, security token; or user locked out.");
            String serverUrl = standIn.url() + "/services/Soap/u/" + SalesforceOrgStandIn.API_VERSION + "/" + org.orgId;
            // The login answer reports sandbox and passwordExpired as false for every user,
            // whereas Salesforce sets sandbox to true when the org is a sandbox and
            // passwordExpired to true when the user's password has expired.
            return bean(LoginResult.class, "sessionId", sessionId, "serverUrl", serverUrl, "metadataServerUrl", serverUrl.replace("/u/", "/m/"),
                    "passwordExpired", false, "userId", org.userId(sessionId), "sandbox", false);
        }
        String userId = standIn.soapUserId();
        switch (operation) {
            case "logout":
                org.logout(standIn.soapSessionId());
                return null;
            case "query":
            case "queryMore": {
                Org.Page page = page(operation, (String) args[0]);
                List<Object> records = new ArrayList<>();
                for (Org.Rec rec : page.records()) records.add(partnerRecord(rec, DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument()));
                return bean(com.sforce.soap.partner.QueryResult.class, "done", page.done(), "queryLocator", page.locator(), "size", page.totalSize(), "records", records);
            }
            case "getUserInfo": {
                Org.Rec user = org.byId(userId);
                return bean(GetUserInfoResult.class, "userId", userId, "userName", user.get("Username"), "userFullName", user.get("Name"), "userEmail", user.get("Email"),
                        "profileId", user.get("ProfileId"), "organizationId", org.orgId, "organizationName", org.byId(org.orgId).get("Name"));
            }
            case "describeGlobal":
            case "describeSObjects":
                return inPackage(tooling(operation, args), LoginResult.class.getPackageName());
            default:
                // Every other Partner operation (create, update, delete, search and the rest)
                // answers an UNKNOWN_EXCEPTION fault here, whereas Salesforce carries them out.
                throw unsupported(operation);
        }
    }

    private Org.Page page(String operation, String queryOrLocator) {
        try {
            return operation.equals("query") ? org.query(queryOrLocator) : org.queryMore(queryOrLocator);
        } catch (IllegalArgumentException e) {
            String[] codeAndMessage = e.getMessage().split(": ", 2);
            throw SalesforceOrgStandIn.fault(codeAndMessage[0], codeAndMessage[codeAndMessage.length - 1]);
        }
    }

    /** A partner record: type and Id, then one element per selected field in the sObject namespace. */
    private static com.sforce.soap.partner.sobject.SObject partnerRecord(Org.Rec rec, Document doc) throws Exception {
        List<Object> any = new ArrayList<>();
        for (Map.Entry<String, Object> field : rec.entrySet()) {
            Element element = doc.createElementNS(PARTNER_SOBJECT_NS, "sf:" + field.getKey());
            if (field.getValue() instanceof Org.Rec nested) {
                Element type = doc.createElementNS(PARTNER_SOBJECT_NS, "sf:type");
                type.setTextContent(nested.type);
                element.appendChild(type);
                for (Object child : partnerRecord(nested, doc).getAny()) element.appendChild((Element) child);
            } else if (field.getValue() == null) {
                element.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:nil", "true");
            } else {
                element.setTextContent(field.getValue().toString());
            }
            any.add(element);
        }
        return bean(com.sforce.soap.partner.sobject.SObject.class, "type", rec.type, "id", rec.get("Id"), "any", any);
    }

    /** A Tooling API answer as the same-named beans of another API's package, field by field. */
    private static Object inPackage(Object value, String pkg) throws Exception {
        if (value instanceof List<?> list) {
            List<Object> converted = new ArrayList<>();
            for (Object o : list) converted.add(inPackage(o, pkg));
            return converted;
        }
        if (value == null || !value.getClass().getPackageName().equals(DescribeGlobalResult.class.getPackageName())) return value;
        Object bean = bean(Class.forName(pkg + "." + value.getClass().getSimpleName()));
        for (Field field : value.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) continue;
            field.setAccessible(true);
            set(bean, field.getName(), inPackage(field.get(value), pkg));
        }
        return bean;
    }

    // ---- Tooling API

    Object tooling(String operation, Object[] args) throws Exception {
        String userId = standIn.soapUserId();
        switch (operation) {
            case "query":
            case "queryMore": {
                Org.Page page = page(operation, (String) args[0]);
                List<Object> records = new ArrayList<>();
                for (Org.Rec rec : page.records()) records.add(toolingRecord(rec));
                return bean(com.sforce.soap.tooling.QueryResult.class, "done", page.done(), "queryLocator", page.locator(), "size", page.totalSize(),
                        "totalSize", page.totalSize(), "records", records);
            }
            case "create":
            case "update": {
                List<SaveResult> results = new ArrayList<>();
                for (Object record : (List<?>) args[0]) {
                    String id = (String) get(record, "id");
                    try {
                        id = operation.equals("create") ? org.create(record.getClass().getSimpleName(), fieldsOf(record), userId)
                                : org.update(id, fieldsOf(record), userId) ? id : null;
                        results.add(bean(SaveResult.class, "id", id, "success", id != null, "errors", id != null ? List.of() : List.of(error("ENTITY_IS_DELETED", "entity is deleted"))));
                    } catch (IllegalArgumentException e) {
                        results.add(bean(SaveResult.class, "success", false, "errors", List.of(error("FIELD_INTEGRITY_EXCEPTION", e.getMessage()))));
                    }
                }
                return results;
            }
            case "delete": {
                List<DeleteResult> results = new ArrayList<>();
                for (Object id : (List<?>) args[0]) {
                    boolean deleted = org.delete((String) id);
                    results.add(bean(DeleteResult.class, "id", id, "success", deleted, "errors", deleted ? List.of() : List.of(error("ENTITY_IS_DELETED", "entity is deleted"))));
                }
                return results;
            }
            case "executeAnonymous":
                // No Apex is compiled or run. The answer is always an uncompiled block carrying a
                // fixed message, whereas Salesforce compiles and runs the anonymous block.
                return executeAnonymousAnswer(com.sforce.soap.tooling.ExecuteAnonymousResult.class);
            case "getServerTimestamp":
                return bean(GetServerTimestampResult.class, "timestamp", Org.now());
            case "describeGlobal": {
                List<Object> sObjects = new ArrayList<>();
                for (String type : org.sObjectTypes()) {
                    // Every type is described as queryable and createable, with its API name as
                    // its label, whereas Salesforce gives each type its own label and its own
                    // access flags.
                    sObjects.add(bean(DescribeGlobalSObjectResult.class, "name", type, "label", type, "queryable", true, "createable", true, "custom", type.endsWith("__c")));
                }
                return bean(DescribeGlobalResult.class, "sobjects", sObjects, "encoding", "UTF-8", "maxBatchSize", 200);
            }
            case "describeSObjects": {
                List<DescribeSObjectResult> results = new ArrayList<>();
                for (Object type : (List<?>) args[0]) {
                    Map<String, Object> values = new LinkedHashMap<>();
                    for (Org.Rec rec : org.records((String) type)) rec.forEach((k, v) -> values.merge(k, v == null ? "" : v, (a, b) -> "".equals(a) ? b : a));
                    // Fields come only from the values that stored records of the type hold, and
                    // each field's type is guessed from those values. A known type with no records
                    // therefore describes no fields, whereas Salesforce describes a type's fields
                    // from its schema whether or not any records exist.
                    if (values.isEmpty() && !org.sObjectTypes().contains((String) type)) throw SalesforceOrgStandIn.fault("INVALID_TYPE", "sObject type '" + type + "' is not supported.");
                    List<Object> fields = new ArrayList<>();
                    Class<?> fieldClass = Class.forName(DescribeSObjectResult.class.getPackageName() + ".Field");
                    values.forEach((name, value) -> fields.add(bean(fieldClass, "name", name, "label", name, "type", fieldType(name, value))));
                    results.add(bean(DescribeSObjectResult.class, "name", type, "label", type, "queryable", true, "custom", type.toString().endsWith("__c"), "fields", fields));
                }
                return results;
            }
            default:
                throw unsupported(operation);
        }
    }

    private static Object error(String code, String message) throws ClassNotFoundException {
        return bean(Class.forName(SaveResult.class.getPackageName() + ".Error"), "statusCode", code, "message", message);
    }

    /** A FieldType value (Id, reference, boolean, double, datetime, textarea, string) from what the records hold. */
    private static String fieldType(String name, Object value) {
        if (name.equals("Id")) return "id";
        if (name.endsWith("Id") && value instanceof String) return "reference";
        if (value instanceof Boolean) return "boolean";
        if (value instanceof Number) return "double";
        if (name.endsWith("Date")) return "datetime";
        return name.equals("Body") || name.equals("Markup") ? "textarea" : "string";
    }

    /** A typed Tooling record (ApexClass, TraceFlag, ...); fields its class has no member for go into its any list. */
    private static Object toolingRecord(Org.Rec rec) throws Exception {
        Class<?> cls;
        try {
            cls = Class.forName(com.sforce.soap.tooling.sobject.SObject.class.getPackageName() + "." + rec.type);
        } catch (ClassNotFoundException e) {
            cls = com.sforce.soap.tooling.sobject.SObject.class;
        }
        Object sObject = bean(cls, "id", rec.get("Id"));
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        for (Map.Entry<String, Object> entry : rec.entrySet()) {
            Field field = entry.getKey().equals("Id") ? null : field(cls, entry.getKey(), true);
            Object value = entry.getValue() instanceof Org.Rec nested ? toolingRecord(nested) : entry.getValue();
            if (field != null && value != null && convert(value, field.getType()) != null) {
                field.set(sObject, convert(value, field.getType()));
            } else if (field == null && !entry.getKey().equals("Id") && !(value instanceof com.sforce.soap.tooling.sobject.SObject)) {
                Element element = doc.createElementNS(TOOLING_SOBJECT_NS, "sf:" + entry.getKey());
                element.setTextContent(value != null ? value.toString() : "");
                ((com.sforce.soap.tooling.sobject.SObject) sObject).getAny().add(element);
            }
        }
        return sObject;
    }

    /** The fields a Tooling record sent to create or update sets, by API name. */
    private static Map<String, Object> fieldsOf(Object sObject) throws IllegalAccessException {
        Map<String, Object> fields = new LinkedHashMap<>();
        for (Class<?> c = sObject.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) continue;
                field.setAccessible(true);
                Object value = field.get(sObject);
                if (value instanceof JAXBElement<?> element) value = element.getValue();
                if (field.getName().equals("any") && value instanceof List<?> any) {
                    for (Object o : any) if (o instanceof Element e) fields.put(e.getLocalName(), e.getTextContent());
                } else if (field.getName().equals("fieldsToNull") && value instanceof List<?> names) {
                    for (Object name : names) fields.put((String) name, null);
                } else if (value instanceof String || value instanceof Boolean || value instanceof Number) {
                    fields.put(apiName(field), value);
                } else if (value instanceof XMLGregorianCalendar || value instanceof Enum<?>) {
                    fields.put(apiName(field), value instanceof Enum<?> e ? enumValue(e) : value.toString());
                }
            }
        }
        fields.remove("Id");
        return fields;
    }

    // ---- Apex API

    Object apex(String operation, Object[] args) throws Exception {
        standIn.soapUserId(args.length > 1 ? args[1] : null);
        if (!operation.equals("executeAnonymous")) throw unsupported(operation);
        for (Object arg : args) {
            if (arg instanceof Holder<?> holder) {
                @SuppressWarnings("unchecked") Holder<Object> debuggingInfo = (Holder<Object>) holder;
                debuggingInfo.value = bean(Class.forName(com.sforce.soap.apex.ApexApi.class.getPackageName() + ".DebuggingInfo"), "debugLog", "");
            }
        }
        return executeAnonymousAnswer(com.sforce.soap.apex.ExecuteAnonymousResult.class);
    }

    /** What no stand-in can do: it says so, as an anonymous block that did not compile. */
    private static <T> T executeAnonymousAnswer(Class<T> cls) {
        return bean(cls, "compiled", false, "compileProblem", EXECUTE_ANONYMOUS_ANSWER, "success", false, "exceptionMessage", EXECUTE_ANONYMOUS_ANSWER,
                "exceptionStackTrace", "", "line", -1, "column", -1);
    }

    // ---- Metadata API

    Object metadata(String operation, Object[] args) throws Exception {
        standIn.soapUserId();
        switch (operation) {
            case "deploy":
                return bean(AsyncResult.class, "id", org.deploy((byte[]) args[0], Boolean.TRUE.equals(get(args[1], "checkOnly"))).id(), "done", false, "state", "Queued");
            case "checkDeployStatus": {
                Org.Deployment deployment = org.deployments.get((String) args[0]);
                if (deployment == null) throw SalesforceOrgStandIn.fault("INVALID_ID_FIELD", "invalid id: " + args[0]);
                return deployResult(deployment, (Boolean) args[1]);
            }
            case "cancelDeploy":
                if (!org.deployments.containsKey((String) args[0])) throw SalesforceOrgStandIn.fault("INVALID_ID_FIELD", "invalid id: " + args[0]);
                // The deployment is only checked for existence and is never cancelled. Salesforce
                // stops a pending deploy, but here any known id simply comes back as done.
                return bean(CancelDeployResult.class, "id", args[0], "done", true);
            case "retrieve": {
                List<String[]> members = new ArrayList<>();
                Object unpackaged = get(args[0], "unpackaged");
                for (Object type : unpackaged != null ? (List<?>) get(unpackaged, "types") : List.of()) {
                    for (Object member : (List<?>) get(type, "members")) members.add(new String[]{(String) get(type, "name"), (String) member});
                }
                Org.Retrieval retrieval = org.retrieve(members, Boolean.TRUE.equals(get(args[0], "singlePackage")));
                Object packageNames = get(args[0], "packageNames");
                for (Object name : packageNames != null ? (List<?>) packageNames : List.of()) {
                    // Each package requested by name is reported as not found, whereas Salesforce
                    // retrieves a named package that exists in the org.
                    retrieval.problems().add(new Org.Message(null, (String) name, "package.xml", null, false, false, false, "No package named '" + name + "' found"));
                }
                return bean(AsyncResult.class, "id", retrieval.id(), "done", false, "state", "Queued");
            }
            case "checkRetrieveStatus": {
                Org.Retrieval retrieval = org.retrievals.get((String) args[0]);
                if (retrieval == null) throw SalesforceOrgStandIn.fault("INVALID_ID_FIELD", "invalid id: " + args[0]);
                List<Object> files = new ArrayList<>();
                for (Org.Component c : retrieval.components()) files.add(fileProperties(c));
                List<Object> messages = new ArrayList<>();
                for (Org.Message m : retrieval.problems()) messages.add(bean(RetrieveMessage.class, "fileName", m.fileName(), "problem", m.problem()));
                // A retrieval is reported as done and Succeeded on its first status check.
                // Salesforce can report a retrieval as still in progress until it finishes.
                return bean(RetrieveResult.class, "id", retrieval.id(), "done", true, "status", "Succeeded", "success", true,
                        "zipFile", (Boolean) args[1] ? retrieval.zip() : null, "fileProperties", files, "messages", messages);
            }
            case "listMetadata": {
                List<Object> results = new ArrayList<>();
                for (Object query : (List<?>) args[0]) {
                    for (Org.Component c : org.components((String) get(query, "type"))) results.add(fileProperties(c));
                }
                return results;
            }
            case "describeMetadata": {
                List<Object> objects = new ArrayList<>();
                for (Org.Type type : Org.TYPES) {
                    objects.add(bean(DescribeMetadataObject.class, "xmlName", type.name(), "directoryName", type.dir(), "suffix", type.suffix(),
                            "metaFile", type.metaFile(), "inFolder", false, "childXmlNames", List.of()));
                }
                // partialSaveAllowed is true and testRequired is false for any org, whereas
                // Salesforce requires tests for deploys to a production org.
                return bean(DescribeMetadataResult.class, "metadataObjects", objects, "organizationNamespace", "", "partialSaveAllowed", true, "testRequired", false);
            }
            case "readMetadata": {
                List<Object> records = new ArrayList<>();
                for (Object fullName : (List<?>) args[1]) {
                    Metadata metadata = read((String) args[0], (String) fullName);
                    if (metadata != null) records.add(metadata);
                }
                return bean(ReadResult.class, "records", records);
            }
            default:
                throw unsupported(operation);
        }
    }

    private static DeployResult deployResult(Org.Deployment deployment, boolean includeDetails) {
        List<Object> successes = new ArrayList<>();
        List<Object> failures = new ArrayList<>();
        for (Org.Message m : deployment.messages()) {
            (m.problem() == null ? successes : failures).add(bean(DeployMessage.class, "componentType", m.type(), "fullName", m.fullName(), "fileName", m.fileName(),
                    "id", m.id(), "created", m.created(), "changed", m.changed(), "deleted", m.deleted(), "success", m.problem() == null, "createdDate", Org.now(),
                    "problem", m.problem(), "problemType", m.problem() != null ? "Error" : null));
        }
        // Every status check reports the deploy as done with tests not run, whereas in Salesforce
        // a check can find the deploy still queued or in progress, and tests run according to the
        // requested test level.
        return bean(DeployResult.class, "id", deployment.id(), "done", true, "checkOnly", deployment.checkOnly(), "success", deployment.success(),
                "status", deployment.success() ? "Succeeded" : "Failed", "numberComponentsTotal", deployment.componentCount(),
                "numberComponentsDeployed", deployment.success() ? deployment.componentCount() : 0, "numberComponentErrors", failures.size(),
                "errorMessage", deployment.success() ? null : "The deploy failed: see its component failures.", "runTestsEnabled", false,
                "details", includeDetails ? bean(DeployDetails.class, "componentSuccesses", successes, "componentFailures", failures) : null);
    }

    private FileProperties fileProperties(Org.Component c) {
        // Creator and last modifier are always the org's default user, with no namespace and an
        // unmanaged state. Salesforce instead records the user who actually made each change and
        // the component's real namespace and package state.
        return bean(FileProperties.class, "type", c.type.name(), "fullName", c.fullName, "fileName", c.fileName(), "id", c.id, "namespacePrefix", "",
                "manageableState", "unmanaged", "createdById", org.defaultUserId, "createdDate", c.createdDate,
                "lastModifiedById", org.defaultUserId, "lastModifiedDate", c.lastModifiedDate);
    }

    /** A stored component as its Metadata API type: its XML file (the -meta.xml where there is one), with its content. */
    private Metadata read(String typeName, String fullName) throws Exception {
        Org.Component c = org.component(typeName, fullName);
        Class<?> cls;
        try {
            cls = Class.forName(Metadata.class.getPackageName() + "." + typeName);
        } catch (ClassNotFoundException e) {
            return null;
        }
        if (c == null || !Metadata.class.isAssignableFrom(cls)) return null;
        byte[] xml = c.files.get(c.fileName() + (c.type.metaFile() ? "-meta.xml" : ""));
        Object metadata = xml != null ? JAXBContext.newInstance(cls).createUnmarshaller().unmarshal(new StreamSource(new ByteArrayInputStream(xml)), cls).getValue()
                : cls.getConstructor().newInstance();
        set(metadata, "fullName", fullName);
        if (c.type.metaFile()) set(metadata, "content", c.files.get(c.fileName()));
        return (Metadata) metadata;
    }

    private static RuntimeException unsupported(String operation) {
        return SalesforceOrgStandIn.fault("UNKNOWN_EXCEPTION", "The Salesforce org stand-in does not implement " + operation + ".");
    }

    // ---- beans by field name

    /** A new bean with the named fields set, each converted to the field's type; fields the bean does not carry are skipped. */
    static <T> T bean(Class<T> cls, Object... namesAndValues) {
        try {
            T bean = cls.getConstructor().newInstance();
            for (int i = 0; i < namesAndValues.length; i += 2) set(bean, (String) namesAndValues[i], namesAndValues[i + 1]);
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Object bean, String name, Object value) {
        Field field = field(bean.getClass(), name, false);
        try {
            Object converted = field == null || value == null ? null : value instanceof List<?> list ? new ArrayList<>(list) : convert(value, field.getType());
            if (converted != null) field.set(bean, converted);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot set " + bean.getClass().getSimpleName() + "." + name, e);
        }
    }

    static Object get(Object bean, String name) {
        Field field = bean != null ? field(bean.getClass(), name, false) : null;
        try {
            return field != null ? field.get(bean) : null;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A member by Java field name, or (byApiName) by its XML element name, case-insensitively. */
    private static Field field(Class<?> cls, String name, boolean byApiName) {
        for (Class<?> c = cls; c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && (byApiName ? apiName(field).equalsIgnoreCase(name) : field.getName().equals(name))) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    private static String apiName(Field field) {
        XmlElement annotation = field.getAnnotation(XmlElement.class);
        return annotation != null && !annotation.name().equals("##default") ? annotation.name()
                : Character.toUpperCase(field.getName().charAt(0)) + field.getName().substring(1);
    }

    private static String enumValue(Enum<?> e) {
        try {
            return (String) e.getClass().getMethod("value").invoke(e);
        } catch (ReflectiveOperationException ex) {
            return e.name();
        }
    }

    /** A value as the member's type (enums by their XML value, dates from ISO text), or null when it does not fit. */
    private static Object convert(Object value, Class<?> type) throws Exception {
        String text = value.toString();
        if (type.isInstance(value)) return value;
        if (type == String.class) return text;
        if (type == boolean.class || type == Boolean.class) return Boolean.valueOf(text);
        if (type == int.class || type == Integer.class) return (int) Double.parseDouble(text);
        if (type == double.class || type == Double.class) return Double.valueOf(text);
        if (type == XMLGregorianCalendar.class) return DatatypeFactory.newInstance().newXMLGregorianCalendar(text);
        if (type == byte[].class) return text.getBytes(StandardCharsets.UTF_8);
        if (type.isEnum()) {
            for (Object constant : type.getEnumConstants()) if (enumValue((Enum<?>) constant).equalsIgnoreCase(text)) return constant;
        }
        return null;
    }
}
