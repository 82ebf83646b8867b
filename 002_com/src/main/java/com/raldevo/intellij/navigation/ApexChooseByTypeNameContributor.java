/*
 * Offers type and trigger declarations for type-name search, taking its keys from the
 * type-declaration short-name index; accept allows those two kinds only while the license check
 * reports the product enabled, and rejects everything otherwise.
 */
package com.raldevo.intellij.navigation;

import com.raldevo.intellij.index.ApexTypeDeclarationShortNameIndex;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;

public class ApexChooseByTypeNameContributor extends AbstractApexChooseByNameContributor {

    public ApexChooseByTypeNameContributor() {
        super(ApexTypeDeclarationShortNameIndex.INDEX_ID);
    }

    @Override
    public boolean accept(ApexDeclaration declaration) {
        if (LicenseValidator.isProductEnabled() && (declaration instanceof ApexTypeDeclaration || declaration instanceof ApexTriggerDeclaration)) {
            return true;
        }

        return false;
    }

}
