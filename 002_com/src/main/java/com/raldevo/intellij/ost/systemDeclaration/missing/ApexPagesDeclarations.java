/*
 * Declares the ApexPages PageReference class as a Tooling API ApexClass, built with the fluent
 * class builder and based on the System type of the same name.
 */
package com.raldevo.intellij.ost.systemDeclaration.missing;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.raldevo.intellij.ost.classBuilder.ApexClassBuilder;
import com.sforce.soap.tooling.DeclarationType;
import com.sforce.soap.tooling.SymbolVisibility;
import com.sforce.soap.tooling.sobject.ApexClass;

import org.jetbrains.annotations.NotNull;

class ApexPagesDeclarations {
    /**
     * Returns a new one-element array on each call; one preferred-form string names both the class
     * and its System base class, so only the namespace tells the two apart.
     */
    @NotNull
    static ApexClass[] getAll() {
        return new ApexClass[]{
                // PageReference
                new ApexClassBuilder()
                        .visibility(SymbolVisibility.GLOBAL)
                        .declarationType(DeclarationType.CLASS)
                        .namespace(ApexSystemNamespace.APEXPAGES)
                        .name(ApexDataType.PAGEREFERENCE.getPreferredForm())
                        .baseClassName(ApexSystemNamespace.SYSTEM
                                        , ApexDataType.PAGEREFERENCE.getPreferredForm()
                                        , true)
                        .getApexClass(),
        };
    }
}
