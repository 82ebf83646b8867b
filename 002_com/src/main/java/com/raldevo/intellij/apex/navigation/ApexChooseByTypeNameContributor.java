/*
 * Feeds the class popup from the type short-name index, keeping only type and trigger
 * declarations, and none while the product is not enabled.
 */
package com.raldevo.intellij.apex.navigation;

import com.raldevo.intellij.apex.index.ApexTypeDeclarationShortNameIndex;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.licensing.LicenseValidator;

public class ApexChooseByTypeNameContributor extends AbstractApexChooseByNameContributor {
  public ApexChooseByTypeNameContributor() {
    super(ApexTypeDeclarationShortNameIndex.INDEX_ID);
  }

  @Override
  public boolean accept(ApexDeclaration declaration) {
    return LicenseValidator.isProductEnabled() &&
           (declaration instanceof ApexTypeDeclaration || declaration instanceof ApexTriggerDeclaration);
  }
}
