package com.raldevo.intellij.ost.generator;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.raldevo.intellij.ost.ApexTypeName;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.sforce.soap.tooling.Symbol;
import com.sforce.soap.tooling.SymbolTable;
import com.sforce.soap.tooling.VisibilitySymbol;
import com.sforce.soap.tooling.sobject.ApexClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.raldevo.intellij.RaldeVoConstants.LINE_SEPARATOR;
import static com.raldevo.intellij.metadata.util.SObjectUtil.isCustomSObjectFieldName;
import static com.raldevo.intellij.metadata.util.SObjectUtil.isCustomSObjectRelationshipName;
import static com.intellij.openapi.util.text.StringUtil.isNotEmpty;
import static com.intellij.openapi.util.text.StringUtil.splitByLines;
import static java.util.Arrays.asList;

/**
 * Emits a TypeScript "declare interface" stub with one typed member per Apex property.
 */
public class TypeScriptTypeDeclarationGenerator extends AbstractTypeDeclarationGenerator {

    /** The logger. */
    private static final Logger LOG = Logger.getInstance(TypeScriptTypeDeclarationGenerator.class);

    /** Indentation for the primary element (e.g. interface) in a stub are an empty string. */
    private static final String BASE_INDENT = "";

    /** Indentation for the top-level elements contained in a stub. */
    private static final String CHILD_INDENT = BASE_INDENT + "    ";

    /**
     * Full name checked in adjustType so that exactly this type collapses to its bare simple name.
     */
    private static final String EVENTBUS_CHANGE_EVENT_HEADER_FULL_NAME = ApexSystemNamespace.EVENTBUS.getPreferredForm() + ".ChangeEventHeader";

    /**
     * Map of simple names (in upper-case) to their ApexTypeName values.
     */
    private final MultiMap<String, ApexTypeName> simpleTypeNameIndex;

    public TypeScriptTypeDeclarationGenerator(Map<ApexTypeName, ApexTypeName> allTypeNames) {
        super(allTypeNames);

        // Built after the super constructor has added the Apex data types, so those simple names
        // are indexed too.
        this.simpleTypeNameIndex = createSimpleTypeNameIndex();
    }

    /**
     * Creates a Map containing all system and organization type names that have the same
     * simple type name as the associated map value.
     *
     * @return The Map of simple names to a joined value containing the type names with the same simple name.
     */
    @NotNull
    private MultiMap<String, ApexTypeName> createSimpleTypeNameIndex() {
        // A linked set keeps insertion order and ignores a duplicate type under the same key; keys
        // are upper case, so lookups must upper-case first.
        final MultiMap<String, ApexTypeName> returnValue = MultiMap.createLinkedSet();
        for (final ApexTypeName typeName : allTypeNames.values()) {
            returnValue.putValue(typeName.getName().toUpperCase(), typeName);
        }
        return returnValue;
    }

    @NotNull
    public String generateStubFile(@NotNull ApexClass apexClass) {
        StringBuilder content = new StringBuilder();
        content.append(getHeaderLine()).append(LINE_SEPARATOR).append(LINE_SEPARATOR);
        content.append(generateStubDeclaration(apexClass, apexClass.getSymbolTable()));
        return content.toString();
    }

    /**
     * Generate a TypeScript declaration stub for the specified {@link ApexClass}.
     *
     * @param parentClass The parent class the symbol table is associated to.
     * @param symbolTable The symbol table to generate the stub content for.
     * @return The generated type declaration stub.
     */
    @NotNull
    private String generateStubDeclaration(@NotNull ApexClass parentClass, @NotNull SymbolTable symbolTable) {
        StringBuilder content = new StringBuilder();

        // Must run before the namespace is read below and before each property declaration reads
        // it from this symbol table.
        symbolTable.setNamespace(parentClass.getNamespacePrefix());

        String parentDocumentation = symbolTable.getDocumentation();
        if (isNotEmpty(parentDocumentation)) {
            final String documentationHeader = getDocumentationHeader(parentDocumentation, BASE_INDENT);
            // Trimmed because the header ends with the indent meant for the next line.
            content.append(BASE_INDENT).append(StringUtil.trim(documentationHeader)).append(LINE_SEPARATOR);
        }

        content.append("declare interface ");

        String typeName = symbolTable.getName();
        String parentType = symbolTable != null ? symbolTable.getParentClass() : null;
        String typeNamespace = symbolTable.getNamespace();

        // Prefix type name with namespace if present
        if (isNotEmpty(typeNamespace) && !ApexSystemNamespace.SYSTEM.is(typeNamespace) && !ApexSystemNamespace.SCHEMA.is(typeNamespace) && !ApexSystemNamespace.EVENTBUS.is(typeNamespace)) {
            // Namespaces use the "__" separator here, never a dot; System, Schema and EventBus
            // types stay unprefixed.
            content.append(typeNamespace).append("__");
        }

        content.append(adjustType(typeName)).append(" ");

        if (isNotEmpty(parentType)) {
            content.append("extends ").append(adjustType(parentType)).append(" ");
        }
        content.append(LINE_SEPARATOR);
        content.append(BASE_INDENT).append("{").append(LINE_SEPARATOR);

        final List<String> blocks = new LinkedList<>();
        final List<String> childContent = new LinkedList<>();

        // Generate Stub Declarations for Apex Properties of the Type,
        // skipping the SObjectType, fields and UserRecordAccess properties
        List<VisibilitySymbol> symbols = getSymbols(symbolTable.getProperties());
        for (VisibilitySymbol symbol : symbols) {
            String symbolName = symbol.getName();
            // These members are skipped: SObjectType, "fields" and UserRecordAccess, compared
            // ignoring case.
            if (
                    !StringUtil.equalsIgnoreCase(symbolName, ApexDataType.SOBJECTTYPE.getPreferredForm())
                    && !StringUtil.equalsIgnoreCase(symbolName, "fields")
                    && !StringUtil.equalsIgnoreCase(symbolName, "UserRecordAccess")
            ) {
                childContent.add(CHILD_INDENT + generateStubDeclaration(symbolTable, symbol));
            }
        }

        // Join the property declarations into a single block
        if (!ContainerUtil.isEmpty(childContent)) {
            blocks.add(StringUtil.join(childContent, LINE_SEPARATOR));
        }

        // Add the blocks separated by an empty line
        content.append(StringUtil.join(blocks, DOUBLE_LINE_SEPARATOR));
        // With no properties the body is a single blank line between the braces.
        content.append(LINE_SEPARATOR).append(BASE_INDENT).append("}");

        return content.toString();
    }

    /**
     * Get a {@link List} of {@link Symbol} values in a standard, predictable order.
     * <p>
     * This method also ensures that the returned value, if does not contain duplicate
     * Symbol values by the symbol name.
     * </p>
     *
     * @param symbols The {@link List} of {@link Symbol} values.
     * @param <T>     The data type of the {@link Symbol} value that extends {@link Symbol}.
     * @return The {@link List} of {@link Symbol} values in a standard, predictable order, or an empty {@link List}.
     */
    @NotNull
    private static <T extends Symbol> List<T> getSymbols(@Nullable List<T> symbols) {
        // Null yields an empty list, so callers can loop without a check.
        if (symbols == null) {
            return Collections.emptyList();
        }

        // Exclude duplicate symbols by name
        Map<String, T> tempMap = new HashMap<>();
        // The first symbol with a given name wins; names are compared case-sensitively, so "foo"
        // and "Foo" are both kept.
        for (T symbol : symbols) {
            String symbolName = symbol.getName();
            if (!tempMap.containsKey(symbolName)) {
                tempMap.put(symbolName, symbol);
            }
        }

        // The map's order is arbitrary, so the comparator fixes the output order.
        List<T> list = new ArrayList<T>(tempMap.values());
        list.sort(new SymbolComparator());
        return list;
    }

    @NotNull
    private String generateStubDeclaration(@NotNull SymbolTable parentClass, @NotNull VisibilitySymbol field) {
        // Get Apex property name and type
        String fieldName = field.getName();
        // The type is adjusted first, so the prefix test below sees the adjusted form.
        String fieldType = adjustType(field.getType());

        // Determine if a namespace should be added to the type
        String namespace = parentClass.getNamespace();
        // Schema members never receive a namespace prefix.
        if (isNotEmpty(namespace) && !ApexSystemNamespace.SCHEMA.is(namespace)) {
            final String namespacePrefix = namespace + "__";
            boolean isCustomSObject = isCustomSObjectFieldName(fieldName) || isCustomSObjectRelationshipName(fieldName);

            // Limit modification to custom SObject fields or relationships
            if (isCustomSObject && !StringUtil.startsWithIgnoreCase(fieldType, namespacePrefix)) {
                // The simple name index is keyed in upper case.
                final String fieldTypeName = fieldType.toUpperCase();

                // Check Field Type Namespace
                if (!ContainerUtil.isEmpty(simpleTypeNameIndex.get(fieldTypeName))) {
                    // Search for the same namespace for the declaring Type
                    for (ApexTypeName typeName : simpleTypeNameIndex.get(fieldTypeName)) {
                        String typeNamespace = typeName.getNamespace();
                        if (StringUtil.equalsIgnoreCase(namespace, typeNamespace)) {
                            // Prefixed only when a type with this simple name exists in the
                            // declaring namespace: in namespace "ns", "Foo__c" becomes
                            // "ns__Foo__c".
                            fieldType = namespacePrefix + fieldType;
                            break;
                        }
                    }
                }
            }
        }

        // The header ends with its indent, so the name lines up under the comment; with no
        // documentation it is "".
        final String declaration = getDocumentationHeader(field.getDocumentation(), CHILD_INDENT)
                + fieldName
                + ": "
                + fieldType
                + ";";
        return declaration;
    }

    /**
     * Render the documentation with a standard header and footer, and render
     * <code>pre</code> tags as <code>code</code> tags.
     * <p>
     * Documentation that does not start with <code>&#47;&#42;&#42;</code> has its
     * comment delimiters escaped and is wrapped in a new JavaDoc comment with a
     * <code>&#42;</code> prefix on each line.
     * </p>
     *
     * @param documentation The source documentation to format.
     * @param baseIndent    The base indentation for the documentation (i.e. offset).
     * @return The formatted documentation, or empty string if there was no documentation.
     */
    @NotNull
    private static String getDocumentationHeader(@Nullable String documentation, @NotNull String baseIndent) {
        StringBuilder content = new StringBuilder();
        // A rendering failure is logged and whatever was built so far is returned; nothing is
        // thrown.
        try {
            if (isNotEmpty(documentation)) {

                // Replace tabs with single space
                documentation = documentation.replaceAll("\\t+", " ");

                // Escape comment delimiters when the documentation isn't a JavaDoc comment
                boolean doubleAsteriskHeader = StringUtil.startsWith(documentation, "/**");
                if (!doubleAsteriskHeader) {
                    // Delimiters inside plain text would end the generated comment early, so they
                    // become HTML entities.
                    documentation = documentation.replaceAll("/\\*", "&#47;&#42;");
                    documentation = documentation.replaceAll("\\*/", "&#42;&#47;");
                }

                // Break the JavaDoc into a list of lines for easier processing
                List<String> lines = new LinkedList<>(asList(splitByLines(documentation)));

                // For JavaDoc input the first line is the opener and the last line the closer; a
                // one-line comment has no separate closer.
                String headerLine = doubleAsteriskHeader ? lines.remove(0) : "/**";
                String footerLine = doubleAsteriskHeader ? (lines.size() > 0 ? lines.remove(lines.size() - 1) : null) : "*/";

                content.append(headerLine).append(LINE_SEPARATOR);
                for (String line : lines) {
                    content.append(baseIndent);
                    if (!doubleAsteriskHeader) {
                        // Add the missing '* ' prefix
                        content.append(" * ");
                    } else {
                        // Handle single/double space based on line prefix
                        if (line.startsWith("*")) {
                            content.append(" ");
                        } else {
                            content.append("  ");
                        }
                    }
                    content.append(line).append(LINE_SEPARATOR);
                }

                // Add a footer line only if there is one
                if (footerLine != null) {
                    content.append(baseIndent).append(" ").append(footerLine).append(LINE_SEPARATOR);
                }

                // Trailing indent so the following declaration starts at the same column.
                content.append(baseIndent);
            }
        } catch (Exception ex) {
            // Log the original documentation if rendering fails
            if (LOG.isDebugEnabled()) {
                // Stack traces are logged only at debug level; otherwise just the exception
                // message.
                LOG.warn("Failed to render the documentation header from documentation:\n" + documentation, ex);
            } else {
                LOG.warn("Failed to render the documentation header from documentation: " + ex.getMessage() + "\n" + documentation);
            }
        }

        // Render all <pre> elements as <code> elements
        String returnValue = content.toString().replaceAll("(?i)(</?)pre(>)", "$1code$2");

        return returnValue;
    }

    /**
     * Adjust the provided {@code apexType} for TypeScript.
     * <p>
     * Known type names are replaced with their official names, and the resulting type is adjusted:
     * <ol>
     * <li>Boolean and String are lower-cased
     * <li>Blob, Email, ID and URL become <code>string</code>
     * <li>Currency, Decimal, Double, Integer and Long become <code>number</code>
     * <li>Datetime becomes <code>string</code>
     * <li>List&lt;T&gt; becomes an array of the adjusted T
     * </ol>
     * </p>
     * <p>
     * <strong>Notes:</strong>
     * <ul>
     * <li>ANY, ANY_TYPE and APEX_OBJECT are converted to <code>any</code>.
     * <li>INT (as a Type) are converted to Integer (using {@link ApexDataType#INTEGER}).
     * </ul>
     * </p>
     *
     * @param apexType The Apex type to format for TypeScript.
     * @return The formatted type, or empty string if the type is <code>null</code>.
     */
    @NotNull
    private String adjustType(@Nullable String apexType) {
        // Null maps to "", so callers can always append the result.
        if (apexType == null) {
            return "";
        }

        String returnValue = apexType;

        // Swap common non-intentional substitution with "any"
        String TS_ANY = "any";
        // Case-sensitive, whole-word replacements: "INT" becomes Integer and is turned into
        // "number" further down.
        returnValue = returnValue
                .replaceAll("\\bANY\\b", TS_ANY)
                .replaceAll("\\bANY_TYPE\\b", TS_ANY)
                .replaceAll("\\bINT\\b", ApexDataType.INTEGER.getPreferredForm())
                .replaceAll("\\bAPEX_OBJECT\\b", TS_ANY);

        // Manually fix specific entries
        if (StringUtil.equalsIgnoreCase(EVENTBUS_CHANGE_EVENT_HEADER_FULL_NAME, returnValue)) {
            returnValue = "ChangeEventHeader";
        }
        // This type becomes String, which the mapping below turns into "string".
        returnValue = returnValue.replaceAll("\\bDATACATEGORYGROUPREFERENCE\\b", ApexDataType.STRING.getPreferredForm());

        // Search and apply case insensitive namespace identification
        String upperCaseReturnValue = returnValue.toUpperCase();
        // Matching and index lookup use upper-case text, while edits are spliced into the
        // original-case string at the same offsets.
        Matcher matcher = typeNamePattern.matcher(upperCaseReturnValue);
        int offset = 0;
        // Searching from the offset skips text already rewritten, so a replaced name is never
        // matched again.
        while (matcher.find(offset)) {
            int sx = matcher.start();
            int ex = matcher.end();

            String orgTypeName = upperCaseReturnValue.substring(sx, ex);
            String orgTypeNameUpper = orgTypeName.toUpperCase();

            ApexTypeName[] apexTypeNames = typeNameIndex.get(orgTypeNameUpper);
            if (apexTypeNames == null) {
                // An unindexed match stops all rewriting; the rest of the string is left as is.
                break;
            }
            ApexTypeName orgApexTypeName = apexTypeNames[0];
            ApexTypeName officialApexTypeName = apexTypeNames[1];

            // Identify the separator used in the type name
            String orgTypeNamespace = orgApexTypeName.getNamespace();
            String orgTypeSimpleName = orgApexTypeName.getName();

            int namespaceLength = isNotEmpty(orgTypeNamespace) ? orgTypeNamespace.length() : 0;
            int simpleTypeLength = orgTypeSimpleName.length();
            // The separator is whatever lies between namespace and name: for "NS__FOO" with
            // namespace "ns" and name "Foo", substring(2, 4) is "__".
            String separator = orgTypeName.substring(namespaceLength, orgTypeName.length() - simpleTypeLength);

            // Replace with the Official Name's Namespace
            String officialTypeNamespace = officialApexTypeName.getNamespace();
            String officialTypeSimpleName = officialApexTypeName.getName();

            // Keep the namespace unless it's System, Schema or EventBus.ChangeEventHeader
            String namespace = "";
            // The official namespace is kept with the original separator, except for System,
            // Schema and EventBus.ChangeEventHeader.
            if (isNotEmpty(officialTypeNamespace)
                && !ApexSystemNamespace.SYSTEM.is(officialTypeNamespace)
                && !ApexSystemNamespace.SCHEMA.is(officialTypeNamespace)
                && !(
                    ApexSystemNamespace.EVENTBUS.is(officialTypeNamespace)
                    && StringUtil.equals("ChangeEventHeader", officialTypeSimpleName)
                )
            ) {
                namespace = officialTypeNamespace + separator;
            }

            String newTypeName = namespace + officialTypeSimpleName;
            String possibility = returnValue.substring(0, sx) + newTypeName + returnValue.substring(ex);

            // The offset is the end of the inserted name: sx 5 plus "ns__Bar" (7) gives 12.
            offset = possibility.substring(0, sx).length() + newTypeName.length();
            returnValue = possibility;
            // The text changed length, so the matcher is rebuilt on the new upper-case copy; at
            // the end of the string the loop stops.
            if (offset < possibility.length()) {
                // Update returnValues to ensure the original values for future replacements will match the updated value
                upperCaseReturnValue = returnValue.toUpperCase();
                matcher = typeNamePattern.matcher(upperCaseReturnValue);
            } else {
                break;
            }
        }

        // Scalar mapping runs after name rewriting, so a namespaced type that becomes a known Apex
        // type is mapped too.
        if (ApexDataType.isInstance(returnValue, ApexDataType.BOOLEAN)
                || ApexDataType.isInstance(returnValue, ApexDataType.STRING)) {
            returnValue = returnValue.toLowerCase();
        } else if (ApexDataType.isInstance(returnValue, ApexDataType.BLOB)
                || ApexDataType.isInstance(returnValue, ApexDataType.EMAIL)
                || ApexDataType.isInstance(returnValue, ApexDataType.ID)
                || ApexDataType.isInstance(returnValue, ApexDataType.URL)) {
            returnValue = "string";
        } else if (ApexDataType.isInstance(returnValue, ApexDataType.CURRENCY)
                || ApexDataType.isInstance(returnValue, ApexDataType.DECIMAL)
                || ApexDataType.isInstance(returnValue, ApexDataType.DOUBLE)
                || ApexDataType.isInstance(returnValue, ApexDataType.INTEGER)
                || ApexDataType.isInstance(returnValue, ApexDataType.LONG)) {
            returnValue = "number";
        } else if (ApexDataType.isInstance(returnValue, ApexDataType.DATETIME)) {
            returnValue = "string";
        } else if (
            StringUtil.startsWithIgnoreCase(returnValue, "List<")
        ) {
            // Only List is unwrapped, recursively: "List<List<Id>>" becomes "string[][]"; the last
            // ">" closes the outer list.
            String innerType = returnValue.substring("List<".length());
            innerType = StringUtil.substringBeforeLast(innerType, ">");

            returnValue = adjustType(innerType) + "[]";
        }

        return returnValue;
    }
}
