/*
 * Generates a TypeScript declaration file for the standard Lightning web components. It is run as
 * a standalone program through main. It loads component metadata from LightningWebComponentsUtil
 * and visits the components in sorted key order, emitting one declare module block per component.
 * Each block holds a default-exported class extending LightningElement, with @api properties and
 * method signatures. Types come first from two hand-written override tables keyed by component and
 * member name, otherwise from normalizeType's mapping of the metadata type names. All blocks are
 * joined behind a header comment and written to a single file.
 */
package com.raldevo.intellij.lwc.tool;

import com.raldevo.intellij.RaldeVoConstants;
import com.raldevo.intellij.lwc.model.LightningWebComponent;
import com.raldevo.intellij.lwc.model.LightningWebComponentAttribute;
import com.raldevo.intellij.lwc.model.LightningWebComponentMethod;
import com.raldevo.intellij.lwc.util.LightningWebComponentsUtil;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class CreateLwcStandardTypes {
    /**
     * Relative path, so it resolves against the working directory the program is started from; the
     * whole file is rewritten with the new output on each run.
     */
    private static final String STANDARD_COMPONENTS_FILE_PATH = "res/lwc/typings/lwc-standard.d.ts";
    /**
     * Attribute types the metadata cannot express, keyed as component name, a dot, then the
     * kebab-case attribute name; for example lightning-input.min gives string|number. A hit here
     * takes precedence over both normalizeType and the validValues union.
     */
    private static final Map<String, String> ATTRIBUTE_TYPES = new HashMap<String, String>() {
        {
            put("lightning-checkbox-group.options", "Array<{ label: string, value: string }>");
            put("lightning-combobox.options", "Array<{ label: string, value: string, description: string }>");
            put("lightning-datatable.columns", "Array<DatatableColumn>");
            put("lightning-datatable.errors", "Array<DatatableErrorValues>");
            put("lightning-datatable.onrowaction", "(ev: RowActionEvent) => void");
            put("lightning-dual-listbox.options", "Array<{ label: string, value: string }>");
            put("lightning-input.files", "FileList");
            put("lightning-input.min", "string|number");
            put("lightning-input.max", "string|number");
            put("lightning-input-address.country-options", "Array<{ label: string, value: string }>");
            put("lightning-input-address.province-options", "Array<{ label: string, value: string }>");
            put("lightning-input-name.fields-to-display", "Array<'firstName'|'lastName'|'middleName'|'informalName'|'suffix'|'salutation'>");
            put("lightning-input-name.options", "Array<{ label: string, value: string }>");
            put("lightning-radio-group.options", "Array<{ label: string, value: string }>");
            put("lightning-tree.items", "Array<Item>");
            put("lightning-tree-grid.columns", "Array<{ actions: any, cellAttributes: any, fieldName: string, iconName: string, initialWidth: bigint, label: string, type: 'action'|'boolean'|'button'|'button-icon'|'currency'|'date'|'date-local'|'email'|'location'|'number'|'percent'|'phone'|'text'|'url', typeAttributes: any }>");
        }
    };
    private static final Map<String, String> RETURN_TYPES = new HashMap<String, String>() {
        {
            put("lightning-datatable.getSelectedRows", "Array<any>");
            put("lightning-input-rich-text.getFormat", "string");
            put("lightning-navigation.generateUrl", "Promise<string>");
            put("lightning-platform-resource-loader.loadScript", "Promise<any>");
            put("lightning-platform-resource-loader.loadStyle", "Promise<any>");
            put("lightning-slider.checkValidity", "boolean");
        }
    };

    /**
     * The entire output is built as one string in memory and written once at the end, so if
     * loading the metadata throws, nothing is written.
     */
    public static void main(String args[]) throws IOException {
        Map<String, LightningWebComponent> standardLightningWebComponents =
                LightningWebComponentsUtil.getStandardLightningWebComponents();

        String output = "/**" + RaldeVoConstants.LINE_SEPARATOR +
                " * Copyright (c) 2015-present, Acme Widgets Co., All rights reserved" +
                RaldeVoConstants.LINE_SEPARATOR +
                " */" +
                RaldeVoConstants.LINE_SEPARATOR +
                RaldeVoConstants.LINE_SEPARATOR;

        // Keys are copied and sorted in natural string order (a null comparator), so module order
        // in the file is alphabetical and stable from run to run whatever the map's iteration
        // order.
        List<String> sortedKeys = new ArrayList<>(standardLightningWebComponents.keySet());

        sortedKeys.sort(null);

        List<String> componentOutput = new LinkedList<>();
        for (String componentKey : sortedKeys) {
            // The module id swaps the leading lightning- prefix of the name for lightning/ before
            // kebabCasedToCamelCased runs, so modules are declared under a lightning/ path.
            LightningWebComponent lightningWebComponent = standardLightningWebComponents.get(componentKey);

            // open module
            String componentResult = "declare module '" +
                    LightningWebComponentsUtil.kebabCasedToCamelCased(lightningWebComponent.name.replaceFirst("^lightning-", "lightning/")) +
                    "' {" +
                    RaldeVoConstants.LINE_SEPARATOR;

            // import
            componentResult += "    import { LightningElement, api } from 'lwc';" + RaldeVoConstants.LINE_SEPARATOR;
            // Blank line separating the import from the class doc comment.
            componentResult += RaldeVoConstants.LINE_SEPARATOR;

            // comment
            componentResult += "    /** " + formatCommentText(lightningWebComponent.description) + " */" + RaldeVoConstants.LINE_SEPARATOR;

            // open class
            String className = StringUtil.capitalize(LightningWebComponentsUtil.kebabCasedToCamelCased(lightningWebComponent.originalName));
            // The class name is built from originalName, while the override keys below use name;
            // the same className is reused by the typedef at the end of the block.
            componentResult += "    export default class " + className + " extends LightningElement {" + RaldeVoConstants.LINE_SEPARATOR;

            // properties
            if (!ContainerUtil.isEmpty(lightningWebComponent.attributes)) {
                // Each property text ends with its own separator and the join adds another, so
                // properties are separated by a blank line. Each one is emitted as a doc comment,
                // an @api line, then the declaration.
                componentResult += StringUtil.join(
                        lightningWebComponent.attributes,
                        (attribute) -> {
                            String componentAttributeResult = "        /** " + formatCommentText(attribute.description) + " */" + RaldeVoConstants.LINE_SEPARATOR;
                            String attributeName = LightningWebComponentsUtil.kebabCasedToCamelCased(attribute.name);
                            componentAttributeResult += "        @api" + RaldeVoConstants.LINE_SEPARATOR;
                            // The lookup key keeps the kebab-case attribute name to match the
                            // ATTRIBUTE_TYPES keys, while the declared property uses the
                            // camel-cased name.
                            String attributeType = lightningWebComponent.name + "." + attribute.name;
                            String attributeTypeResult = ATTRIBUTE_TYPES.get(attributeType);
                            if (attributeTypeResult == null) {
                                // With "any" as the replacement, an Object attribute type is
                                // declared as any.
                                attributeTypeResult = normalizeType(attribute.type, "any");

                                // Listed values replace the normalized type with a union of string
                                // literals; for example, validValues small and large give
                                // 'small'|'large'. Boolean attributes keep boolean even when they
                                // list values.
                                if (!"boolean".equalsIgnoreCase(attributeTypeResult) &&
                                        !ContainerUtil.isEmpty(attribute.validValues)) {
                                    attributeTypeResult = StringUtil.join(
                                            attribute.validValues,
                                            (validValue) -> "'" + validValue + "'",
                                            "|"
                                    );
                                }
                            }

                            // Optional attributes get a ? suffix so TypeScript does not require
                            // them; required ones are declared without it.
                            componentAttributeResult += "        " + attributeName + (attribute.required ? "" : "?") + ": " +
                                    attributeTypeResult + ";" +
                                    RaldeVoConstants.LINE_SEPARATOR;
                            return componentAttributeResult;
                        },
                        RaldeVoConstants.LINE_SEPARATOR
                );
            }

            // methods
            if (!ContainerUtil.isEmpty(lightningWebComponent.methods)) {
                // The leading separator puts a blank line between the last property and the first
                // method. Methods are then separated by blank lines in the same way as properties.
                componentResult += RaldeVoConstants.LINE_SEPARATOR + StringUtil.join(
                        lightningWebComponent.methods,
                        (method) -> {
                            String methodReturnType = lightningWebComponent.name + "." + method.name;
                            String returnType = RETURN_TYPES.get(methodReturnType);
                            String indent = "        ";
                            String methodResult;
                            // A one-line doc comment is used only when there is nothing to tag.
                            // Any parameter or a mapped return type switches to a multi-line block
                            // with @param and @returns lines.
                            if (ContainerUtil.isEmpty(method.attributes) && returnType == null) {
                                methodResult = indent + "/** " + formatCommentText(method.description) + " */" + RaldeVoConstants.LINE_SEPARATOR;
                            } else {
                                methodResult = indent + "/**" + RaldeVoConstants.LINE_SEPARATOR;
                                methodResult += "         * " + formatCommentText(method.description) + RaldeVoConstants.LINE_SEPARATOR;
                                for (LightningWebComponentAttribute attribute : method.attributes) {
                                    methodResult += "         * @param " + attribute.name + " " + attribute.description + RaldeVoConstants.LINE_SEPARATOR;
                                }
                                if (returnType != null) {
                                    methodResult += "         * @returns " + returnType + RaldeVoConstants.LINE_SEPARATOR;
                                }
                                methodResult += "         */" + RaldeVoConstants.LINE_SEPARATOR;
                            }
                            // Parameters pass "Object" as the replacement, so object-typed
                            // parameters become Object rather than any. Optional parameters get ?,
                            // and methods without a RETURN_TYPES entry return void.
                            methodResult += indent + method.name + "(" +
                                    StringUtil.join(
                                            method.attributes,
                                            (attribute) -> attribute.name + (attribute.required ? "" : "?") + ": " + normalizeType(attribute.type, "Object"),
                                            ", "
                                    ) +
                                    "): " + (returnType != null ? returnType : "void") +
                                    ";" + RaldeVoConstants.LINE_SEPARATOR;
                            return methodResult;
                        },
                        RaldeVoConstants.LINE_SEPARATOR
                );
            }

            // close class
            componentResult += "    }" + RaldeVoConstants.LINE_SEPARATOR;

            // typedef
            componentResult += RaldeVoConstants.LINE_SEPARATOR +
                    "    /** @typedef {" + className + "} " + StringUtil.capitalize("lightning") + className + " */" +
                    RaldeVoConstants.LINE_SEPARATOR;

            // close module
            componentResult += "}" + RaldeVoConstants.LINE_SEPARATOR;

            // The block also carries a typedef aliasing the class as Lightning plus the class
            // name; for example, a class Button is aliased LightningButton. Every block ends with
            // a separator, and the join below adds one more, leaving a blank line between modules.
            componentOutput.add(componentResult);
        }

        output += StringUtil.join(componentOutput, RaldeVoConstants.LINE_SEPARATOR);

        FileUtil.writeToFile(new File(STANDARD_COMPONENTS_FILE_PATH), output);
    }

    @NotNull
    private static String normalizeType(@NotNull String attributeType, @NotNull String replacement) {
        // Replacements are substring-based and run in order on the lowercased type: Integer
        // becomes number, List becomes Array<any>, and Aura.Action becomes EventListener.
        // Lowercasing alone turns String and Boolean into the TypeScript primitives string and
        // boolean.
        return attributeType.toLowerCase().replace("object", replacement)
                .replace("integer", "number")
                .replace("decimal", "number")
                .replace("list", "Array<any>")
                .replace("function", "Function")
                .replace("aura.action", "EventListener")
                .replace("aura.component[]", "string");
    }

    @NotNull
    private static String formatCommentText(@NotNull String rawCommentText) {
        // Turns escaped \' sequences from the metadata into plain apostrophes; null gives an empty
        // string, leaving an empty doc comment.
        return rawCommentText != null ? rawCommentText.replace("\\'", "'") : "";
    }
}
