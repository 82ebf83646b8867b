package com.raldevo.intellij.ost.generator;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.ost.ApexTypeName;
import com.intellij.openapi.util.text.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

import static com.raldevo.intellij.RaldeVoConstants.LINE_SEPARATOR;
import static com.intellij.openapi.util.text.StringUtil.isNotEmpty;

abstract class AbstractTypeDeclarationGenerator {

    protected static final String DOUBLE_LINE_SEPARATOR =
            LINE_SEPARATOR + LINE_SEPARATOR;

    /**
     * Map of ApexTypeName keys mapped to their ApexTypeName values.
     */
    protected final Map<ApexTypeName, ApexTypeName> allTypeNames;

    /**
     * Pattern used to match all type names (Apex & SObject) in an organization.
     * <p>
     * Any ApexTypeName values contain in the allTypeNames property with a
     * namespace value will be represented in the pattern as "NAMESPACEKEY(?:\\.|__)NAMEKEY".
     * All other type names are included as "NAMEKEY".
     * </p>
     */
    protected final Pattern typeNamePattern;

    /**
     * Map of organization type names (in key form) associated to both the
     * organization's ApexTypeName with all available data and the ApexTypeName
     * that can be used externally.
     */
    protected final Map<String, ApexTypeName[]> typeNameIndex;

    /**
     * The constructor.
     *
     * @param allTypeNames The map containing all known ApexTypeNames mapped to
     *                     their aliases.
     */
    protected AbstractTypeDeclarationGenerator(@NotNull Map<ApexTypeName, ApexTypeName> allTypeNames) {
        // Have to copy the map because we're adding to it.
        this.allTypeNames = new HashMap<>();
        this.allTypeNames.putAll(allTypeNames);

        // Make sure to include Apex types in the map, except MULTIPICKLIST
        for (ApexDataType apexType : ApexDataType.values()) {
            if (apexType != ApexDataType.MULTIPICKLIST) {
                ApexTypeName apexTypeName = new ApexTypeName(apexType);
                this.allTypeNames.put(apexTypeName, apexTypeName);
            }
        }

        this.typeNamePattern = createTypeNamePattern();
        this.typeNameIndex = createOrganizationToOfficialTypeNames();
    }

    /**
     * Create a pattern used to match on all type names (Apex & SObject) in an
     * organization.
     * <p>
     * All type names with a namespace will need to have the type separator
     * (i.e. DOT or UNDERSCORES) be supported.
     * </p>
     *
     * @return The pattern for matching on type names.
     */
    private Pattern createTypeNamePattern() {
        final Set<String> namespaceKeys = new HashSet<>(); // namespace keys used to distinguish namespaced type entries
        final Set<String> plainKeys = new HashSet<>(); // plain type name keys that do not have a namespace
        final Set<String> nameKeys = new HashSet<>(); // type name keys that have a namespace

        // Separate type names based on having a namespace, or not
        for (ApexTypeName orgApexTypeName : allTypeNames.keySet()) {
            String typeNamespaceKeyForm = orgApexTypeName.getNamespaceKeyForm();
            if (isNotEmpty(typeNamespaceKeyForm)) {
                namespaceKeys.add(typeNamespaceKeyForm);
                nameKeys.add(orgApexTypeName.getNameKeyForm());
            } else {
                plainKeys.add(orgApexTypeName.getNameKeyForm());
            }
        }

        // Sort the key lists
        List<String> namespaceKeyList = new ArrayList<>(namespaceKeys);
        namespaceKeyList.sort(null);
        List<String> plainKeyList = new ArrayList<>(plainKeys);
        plainKeyList.sort(null);
        List<String> nameKeyList = new ArrayList<>(nameKeys);
        nameKeyList.sort(null);

        // Namespaced names are matched with a namespace and separator, plain names on their own
        String namespacePattern = !namespaceKeyList.isEmpty() ? "(?:" + StringUtil.join(namespaceKeyList, "|") + ")(?:\\.|__)" : "";
        String namespaceNamesPattern = !nameKeyList.isEmpty() ? "(?:" + StringUtil.join(nameKeyList, "|") + ")" : "";
        String plainNamesPattern = !plainKeyList.isEmpty() ? "(?:" + StringUtil.join(plainKeyList, "|") + ")" : "";
        String typeNamePatternText = StringUtil.isNotEmpty(namespaceNamesPattern)
                ? "\\b(?:" + namespacePattern + namespaceNamesPattern + "|" + plainNamesPattern + ")\\b"
                : "\\b" + plainNamesPattern + "\\b";

        return Pattern.compile(typeNamePatternText);
    }

    /**
     * Create a map that uses the organization type names associated to their
     * corresponding ApexTypeName values that contain both the organization's
     * ApexTypeName with all available data and the ApexTypeName that can be
     * used externally.
     * <p>
     * The organization type names included in the map are the common forms
     * for both the DOT and UNDERSCORE separators for a namespace, if present,
     * or just the type name.
     * </p>
     *
     * @return The map associating organization type names to their corresponding
     * organization ApexTypeName and the "official" ApexTypeName.
     */
    private Map<String, ApexTypeName[]> createOrganizationToOfficialTypeNames() {
        // map org typenames key (for dot or underscores) to: organization ApexTypeName, renamed ApexTypeName
        Map<String, ApexTypeName[]> returnValue = new HashMap<>();
        for (Map.Entry<ApexTypeName, ApexTypeName> entry : allTypeNames.entrySet()) {
            ApexTypeName orgTypeName = entry.getKey();
            ApexTypeName officialTypeName = entry.getValue();
            ApexTypeName[] typeNames = new ApexTypeName[] { orgTypeName, officialTypeName };

            String orgNamespace = orgTypeName.getNamespaceKeyForm();
            String orgName = orgTypeName.getNameKeyForm();

            // Dot-Separated Key
            String orgTypeNameDotKey = isNotEmpty(orgNamespace)
                    ? orgNamespace + "." + orgName
                    : orgName;

            // Underscore-Separated Key
            String orgTypeNameUnderscoreKey = isNotEmpty(orgNamespace)
                    ? orgNamespace + "__" + orgName
                    : orgName;

            returnValue.put(orgTypeNameDotKey, typeNames);
            returnValue.put(orgTypeNameUnderscoreKey, typeNames);
        }
        return returnValue;
    }

    @NotNull
    protected static String getHeaderLine() {
        return "// " + String.format("Generated by Illuminated Cloud on %s. Do not edit.", new Date());
    }
}
