/*
 * Describes one global class of the SITE namespace, an exception type whose single method returns
 * a list of String. getAll hands it back in a one-element array.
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

class SiteDeclarations {

    @NotNull
    static ApexClass[] getAll() {
        // The base class is given as the string that ApexDataType.EXCEPTION.getPreferredForm()
        // returns. listReturnType wraps STRING, so the method's declared result is a list rather
        // than a single String.
        return new ApexClass[]{new ApexClassBuilder()
                .visibility(SymbolVisibility.GLOBAL)
                .declarationType(DeclarationType.CLASS)
                .namespace(ApexSystemNamespace.SITE)
                .name("ExternalUserCreateException")
                .baseClassName(ApexDataType.EXCEPTION.getPreferredForm())
                .methods(new MethodBuilder()
                        .visibility(SymbolVisibility.GLOBAL)
                        .listReturnType(ApexDataType.STRING)
                        .name("getDisplayMessages")
                        .getMethod()
                )
                .getApexClass()
        };
    }
}
