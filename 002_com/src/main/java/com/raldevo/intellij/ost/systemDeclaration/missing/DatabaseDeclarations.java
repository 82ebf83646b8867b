/*
 * Declares three global interfaces in the DATABASE namespace, AllowsCallouts, RaisesPlatformEvents
 * and Stateful, each with no methods or properties, for MissingSystemDeclarations to merge into
 * its list.
 */
package com.raldevo.intellij.ost.systemDeclaration.missing;

import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.raldevo.intellij.ost.classBuilder.ApexClassBuilder;
import com.sforce.soap.tooling.DeclarationType;
import com.sforce.soap.tooling.SymbolVisibility;
import com.sforce.soap.tooling.sobject.ApexClass;

import org.jetbrains.annotations.NotNull;

class DatabaseDeclarations {
    /**
     * Builds a new three-element array on every call; nothing is cached between calls.
     */
    @NotNull
    static ApexClass[] getAll() {
        // The entries differ only by name, and their order here becomes their order in the merged
        // list, right after the CustomLabelDeclarations entries.
        final ApexClass[] acs = new ApexClass[]{
                new ApexClassBuilder()
                        .visibility(SymbolVisibility.GLOBAL)
                        .declarationType(DeclarationType.INTERFACE)
                        .namespace(ApexSystemNamespace.DATABASE)
                        .name("AllowsCallouts").getApexClass(),
                new ApexClassBuilder()
                        .visibility(SymbolVisibility.GLOBAL)
                        .declarationType(DeclarationType.INTERFACE)
                        .namespace(ApexSystemNamespace.DATABASE)
                        .name("RaisesPlatformEvents").getApexClass(),
                new ApexClassBuilder()
                        .visibility(SymbolVisibility.GLOBAL)
                        .declarationType(DeclarationType.INTERFACE)
                        .namespace(ApexSystemNamespace.DATABASE)
                        .name("Stateful").getApexClass()
        };

        // Returned without a copy, so the caller owns the array.
        return acs;
    }
}
