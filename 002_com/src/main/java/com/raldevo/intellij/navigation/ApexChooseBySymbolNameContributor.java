/*
 * Offers declarations for symbol search. Keys come from the declaration short-name index, and
 * accept keeps the listed declaration kinds. While the product is disabled, accept rejects
 * everything.
 */
package com.raldevo.intellij.navigation;

import com.raldevo.intellij.index.ApexDeclarationShortNameIndex;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexEnumConstant;
import com.raldevo.intellij.psi.ApexInterfaceMethodDeclaration;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexVariableDeclaration;

/**
 * Contributes the following item types to Intellij IDEA to support "Go to Symbol" search:
 * <ul>
 * <li>types
 * <li>triggers
 * <li>methods and interface methods
 * <li>properties
 * <li>enum constants
 * <li>fields
 * </ul>
 */
public class ApexChooseBySymbolNameContributor extends AbstractApexChooseByNameContributor {

    public ApexChooseBySymbolNameContributor() {
        super(ApexDeclarationShortNameIndex.INDEX_ID);
    }

    /**
     * Checks run in order and the first matching kind accepts; any other ApexDeclaration is
     * rejected.
     */
    @Override
    public boolean accept(ApexDeclaration declaration) {
        if (LicenseValidator.isProductDisabled()) {
            return false;
        }

        if (declaration instanceof ApexTypeDeclaration) {
            return true;
        }
        if (declaration instanceof ApexTriggerDeclaration) {
            return true;
        }
        if (declaration instanceof ApexMethodDeclaration) {
            return true;
        }
        if (declaration instanceof ApexInterfaceMethodDeclaration) {
            return true;
        }
        if (declaration instanceof ApexPropertyDeclaration) {
            return true;
        }
        if (declaration instanceof ApexEnumConstant) {
            return true;
        }
        // Variables pass only when isFieldDeclaration is true, so variable declarations that are
        // not fields are not offered.
        if (declaration instanceof ApexVariableDeclaration) {
            final ApexVariableDeclaration variable = (ApexVariableDeclaration) declaration;
            if (variable.isFieldDeclaration()) {
                return true;
            }
        }

        return false;
    }

}
