/*
 * Describes four global interfaces of the SFDC_CHECKOUT namespace, for cart inventory validation,
 * price calculations, shipping charges and tax calculations. Each is built with no members of its
 * own and is declared to extend AsyncCartProcessor of the same namespace. getAll returns the four
 * together in one array that is built anew on every call.
 */
package com.raldevo.intellij.ost.systemDeclaration.missing;

import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.raldevo.intellij.ost.classBuilder.ApexClassBuilder;
import com.sforce.soap.tooling.DeclarationType;
import com.sforce.soap.tooling.SymbolVisibility;
import com.sforce.soap.tooling.sobject.ApexClass;

import org.jetbrains.annotations.NotNull;

/**
 * Stateless holder, so only code in the same package can call its static method.
 */
class SfdcCheckoutDeclarations {

    @NotNull
    static ApexClass[] getAll() {
        // Every entry names its base through baseClassName with a namespace and a plain string.
        // The four copies of AsyncCartProcessor must therefore stay spelled alike, because the
        // compiler does not check the string.
        return new ApexClass[]{
                new ApexClassBuilder()
                        .visibility(SymbolVisibility.GLOBAL)
                        .declarationType(DeclarationType.INTERFACE)
                        .namespace(ApexSystemNamespace.SFDC_CHECKOUT)
                        .name("CartInventoryValidation")
                        .baseClassName(ApexSystemNamespace.SFDC_CHECKOUT, "AsyncCartProcessor")
                        .getApexClass(),
                new ApexClassBuilder()
                        .visibility(SymbolVisibility.GLOBAL)
                        .declarationType(DeclarationType.INTERFACE)
                        .namespace(ApexSystemNamespace.SFDC_CHECKOUT)
                        .name("CartPriceCalculations")
                        .baseClassName(ApexSystemNamespace.SFDC_CHECKOUT, "AsyncCartProcessor")
                        .getApexClass(),
                new ApexClassBuilder()
                        .visibility(SymbolVisibility.GLOBAL)
                        .declarationType(DeclarationType.INTERFACE)
                        .namespace(ApexSystemNamespace.SFDC_CHECKOUT)
                        .name("CartShippingCharges")
                        .baseClassName(ApexSystemNamespace.SFDC_CHECKOUT, "AsyncCartProcessor")
                        .getApexClass(),
                new ApexClassBuilder()
                        .visibility(SymbolVisibility.GLOBAL)
                        .declarationType(DeclarationType.INTERFACE)
                        .namespace(ApexSystemNamespace.SFDC_CHECKOUT)
                        .name("CartTaxCalculations")
                        .baseClassName(ApexSystemNamespace.SFDC_CHECKOUT,"AsyncCartProcessor")
                        .getApexClass()
        };
    }
}
