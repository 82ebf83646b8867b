/*
 * Declares two global classes in the SCHEMA namespace, SObjectTypeFields and SObjectTypeFieldSets,
 * each with one getMap method whose map return type pairs the SYSTEM type named by STRING's
 * preferred form with a SCHEMA type named SObjectField or FieldSet. MissingSystemDeclarations
 * merges them into its list.
 */
package com.raldevo.intellij.ost.systemDeclaration.missing;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.raldevo.intellij.ost.classBuilder.ApexClassBuilder;
import com.raldevo.intellij.ost.classBuilder.MethodBuilder;
import com.sforce.soap.tooling.DeclarationType;
import com.sforce.soap.tooling.SymbolVisibility;
import com.sforce.soap.tooling.sobject.ApexClass;

import org.jetbrains.annotations.NotNull;

class SchemaDeclarations {
    @NotNull
    static ApexClass[] getAll() {
        // Each getMap has no parameters and no modifiers, so, unlike the methods in
        // CustomLabelDeclarations, it is not marked STATIC. Its return type goes through
        // mapReturnType as two namespace-and-name pairs instead of a single ApexDataType, because
        // the SCHEMA type is referred to only by a plain string name. The two classes differ only
        // in their names and in the second name passed to mapReturnType.
        final ApexClass[] acs = new ApexClass[]{
                new ApexClassBuilder()
                        .visibility(SymbolVisibility.GLOBAL)
                        .declarationType(DeclarationType.CLASS)
                        .namespace(ApexSystemNamespace.SCHEMA)
                        .name("SObjectTypeFields")
                        .methods(
                                new MethodBuilder()
                                        .visibility(SymbolVisibility.GLOBAL)
                                        .mapReturnType(ApexSystemNamespace.SYSTEM, ApexDataType.STRING.getPreferredForm(),
                                                ApexSystemNamespace.SCHEMA, "SObjectField")
                                        .name("getMap")
                                        .getMethod()
                        )
                        .getApexClass(),
                new ApexClassBuilder()
                        .visibility(SymbolVisibility.GLOBAL)
                        .declarationType(DeclarationType.CLASS)
                        .namespace(ApexSystemNamespace.SCHEMA)
                        .name("SObjectTypeFieldSets")
                        .methods(
                                new MethodBuilder()
                                        .visibility(SymbolVisibility.GLOBAL)
                                        .mapReturnType(ApexSystemNamespace.SYSTEM, ApexDataType.STRING.getPreferredForm(),
                                                ApexSystemNamespace.SCHEMA, "FieldSet")
                                        .name("getMap")
                                        .getMethod()
                        )
                        .getApexClass()
        };
        // Returns the two-element array without a copy; each call builds new objects.
        return acs;
    }
}
