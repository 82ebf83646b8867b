package com.raldevo.intellij.lightning;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.MultiMap;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import static com.raldevo.RaldeVoConstants.LINE_SEPARATOR;
import static com.raldevo.intellij.lightning.LightningWebComponentsUtil.kebabCasedToCamelCased;
import static com.intellij.openapi.util.io.FileUtil.writeToFile;
import static com.intellij.openapi.util.text.StringUtil.decapitalize;
import static com.intellij.openapi.util.text.StringUtil.isNotEmpty;
import static com.intellij.openapi.util.text.StringUtil.join;
import static com.intellij.util.containers.ContainerUtil.isEmpty;

public class CreateLwcStandardTypes {
    /**
     * A relative path, so the file lands under whatever directory main is started from.
     */
    private static final String STANDARD_COMPONENTS_FILE_PATH = "res/lwc/typings/lwc-standard.d.ts";
    private static final Map<String, String> RETURN_TYPES;
    private static final MultiMap<String, String> MODULE_IMPORTS;
    private static final MultiMap<String, LwcStandardExportedClassDefinition> EXPORTED_CLASSES;

    static {
        // The tables are built once when the class loads and are only read afterwards.
        RETURN_TYPES = new LwcStandardReturnTypes();
        MODULE_IMPORTS = new LwcStandardModuleImports();
        EXPORTED_CLASSES = new LwcStandardExportedClasses();
    }

    public static void main(String[] args) throws IOException {
        Map<String, LightningWebComponent> standardLightningWebComponents = LightningWebComponentsUtil.getStandardLightningWebComponents();

        String header = "/**" + LINE_SEPARATOR +
                " * Copyright (c) 2015-" + Calendar.getInstance().get(Calendar.YEAR) + " Example Author, All rights reserved" + LINE_SEPARATOR +
                " */" + LINE_SEPARATOR +
                LINE_SEPARATOR;

        ArrayList<String> fullComponentNames = new ArrayList<>(standardLightningWebComponents.keySet());
        // Natural ordering makes the output file stable between runs, whatever order the map
        // returns.
        fullComponentNames.sort(null);

        Collection<String> imports;
        Collection<LwcStandardExportedClassDefinition> exportedClasses;

        List<String> fileBlocks = new LinkedList<>();

        for (String fullComponentName : fullComponentNames) {
            LightningWebComponent component = standardLightningWebComponents.get(fullComponentName);
            String fileBlock;

            imports = MODULE_IMPORTS.get(component.name);
            exportedClasses = EXPORTED_CLASSES.get(component.name);

            // A component with no imports, no exported classes and no methods has nothing to
            // declare, so it adds no block.
            if (!isEmpty(imports) || !isEmpty(exportedClasses) || !isEmpty(component.methods)) {
                // Only the first "lightning-" becomes a path segment, so "lightning-datatable"
                // becomes "lightning/datatable" before the camel-case conversion.
                String fullyQualifiedComponentName = component.name.replaceFirst("^lightning-", "lightning/");
                String moduleName = kebabCasedToCamelCased(fullyQualifiedComponentName);
                fileBlock = "/**" + LINE_SEPARATOR;
                fileBlock += " * " + (component.description != null ? component.description : "") + LINE_SEPARATOR;
                fileBlock += " */" + LINE_SEPARATOR;
                fileBlock += "declare module '" + moduleName + "' {" + LINE_SEPARATOR;
                if (!isEmpty(imports)) {
                    ArrayList<String> sortedImports = new ArrayList<>(imports);
                    sortedImports.sort(null);
                    fileBlock += join(sortedImports, importLine -> "    " + importLine, LINE_SEPARATOR);
                    fileBlock += LINE_SEPARATOR;
                    // The blank line after the imports is added only when another section follows,
                    // so a block with imports alone has no trailing gap.
                    if (!isEmpty(exportedClasses) || !isEmpty(component.methods)) {
                        fileBlock += LINE_SEPARATOR;
                    }
                }
                if (!isEmpty(exportedClasses)) {
                    ArrayList<LwcStandardExportedClassDefinition> sortedClasses = new ArrayList<>(exportedClasses);
                    // The third argument false makes the comparison case-sensitive, so the class
                    // order does not change with locale.
                    sortedClasses.sort((o1, o2) -> StringUtil.compare(o1.name, o2.name, false));
                    fileBlock += join(sortedClasses, exportedClass -> {
                        String content = "    /**" + LINE_SEPARATOR;
                        content += "     * " + (exportedClass.description != null ? exportedClass.description : "") + LINE_SEPARATOR;
                        content += "     */" + LINE_SEPARATOR;
                        String name = exportedClass.name;
                        content += "    export class " + name + (isNotEmpty(exportedClass.baseName) ? (" extends " + exportedClass.baseName) : "") + " {" + LINE_SEPARATOR;
                        // Fields are copied only when the definition asks for them, and only if
                        // the component actually has attributes.
                        if (exportedClass.inheritAttributes && !isEmpty(component.attributes)) {
                            content += join(component.attributes, attribute -> {
                                String attributeContent = "        /**" + LINE_SEPARATOR;
                                attributeContent += "         * " + (attribute.description != null ? attribute.description : "") + LINE_SEPARATOR;
                                attributeContent += "         */" + LINE_SEPARATOR;
                                String attributeName = kebabCasedToCamelCased(attribute.name);
                                // The declared type is lowercased, so an attribute type "String"
                                // is written as "string".
                                attributeContent += "        " + attributeName + ": " + attribute.type.toLowerCase() + ";" + LINE_SEPARATOR;
                                return attributeContent;
                            }, LINE_SEPARATOR);
                            content += LINE_SEPARATOR;
                        }
                        // The constructor parameter is named after the class, so ShowToastEvent
                        // gets a parameter "showToastEvent: ShowToastEvent".
                        String instanceName = decapitalize(name);
                        content += "        constructor(" + instanceName + ": " + name + ");" + LINE_SEPARATOR;
                        content += "    }" + LINE_SEPARATOR;
                        return content;
                    }, LINE_SEPARATOR);
                    if (!isEmpty(component.methods)) {
                        fileBlock += LINE_SEPARATOR;
                    }
                }
                if (!isEmpty(component.methods)) {
                    fileBlock += join(component.methods, method -> {
                        String returnType;
                        // For example, "lightning-datatable.getSelectedRows" finds "Array<any>". A
                        // method with no entry gets no @returns line and is declared as returning
                        // void.
                        String returnTypeKey = component.name + '.' + method.name;
                        returnType = RETURN_TYPES.get(returnTypeKey);
                        String content = "    /**" + LINE_SEPARATOR;
                        content += "     * " + (method.description != null ? method.description : "") + LINE_SEPARATOR;
                        for (LightningWebComponentAttribute attribute : method.attributes) {
                            content += "     * @param " + attribute.name + ' ' + attribute.description + LINE_SEPARATOR;
                        }
                        if (returnType != null) {
                            content += "     * @returns " + returnType + LINE_SEPARATOR;
                        }
                        content += "     */" + LINE_SEPARATOR;
                        // A parameter that is not required is marked optional with "?", e.g.
                        // "options?: object".
                        content += "    export function " + method.name + "(" + join(method.attributes, attribute -> attribute.name + (!attribute.required ? "?" : "") + ": " + attribute.type.toLowerCase(), ", ") + "): " + (returnType != null ? returnType : "void") + ";" + LINE_SEPARATOR;
                        return content;
                    }, LINE_SEPARATOR);
                }
                fileBlock += "}" + LINE_SEPARATOR;
                fileBlocks.add(fileBlock);
            }
        }

        // Each block already ends with a line separator, so joining with another one leaves a
        // blank line between modules.
        String fileContents = header + join(fileBlocks, LINE_SEPARATOR);

        File file = new File(STANDARD_COMPONENTS_FILE_PATH);
        writeToFile(file, fileContents);
    }
}
