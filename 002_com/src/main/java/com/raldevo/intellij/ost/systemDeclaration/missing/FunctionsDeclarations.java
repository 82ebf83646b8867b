/*
 * Declares one global interface, FunctionContext, in the FUNCTIONS namespace with no members, for
 * MissingSystemDeclarations to merge into its list.
 */
package com.raldevo.intellij.ost.systemDeclaration.missing;

import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.raldevo.intellij.ost.classBuilder.ApexClassBuilder;
import com.sforce.soap.tooling.DeclarationType;
import com.sforce.soap.tooling.SymbolVisibility;
import com.sforce.soap.tooling.sobject.ApexClass;

import org.jetbrains.annotations.NotNull;

class FunctionsDeclarations {
    @NotNull
    static ApexClass[] getAll() {
        // A one-element array built anew on each call; the trailing comma after getApexClass() is
        // legal in a Java array initializer and does not add a second element.
        final ApexClass[] acs = new ApexClass[]{
                new ApexClassBuilder()
                        .visibility(SymbolVisibility.GLOBAL)
                        .declarationType(DeclarationType.INTERFACE)
                        .namespace(ApexSystemNamespace.FUNCTIONS)
                        .name("FunctionContext")
                        .getApexClass(),
        };

        return acs;
    }
}
