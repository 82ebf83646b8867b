/*
 * Feeds the symbol popup from the full declaration short-name index, accepting type, trigger,
 * class and interface method, field variable, property and enum constant declarations.
 */
package com.raldevo.intellij.apex.navigation;

import com.raldevo.intellij.apex.index.ApexDeclarationShortNameIndex;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexEnumConstant;
import com.raldevo.intellij.apex.psi.ApexInterfaceMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.apex.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.licensing.LicenseValidator;

public class ApexChooseBySymbolNameContributor extends AbstractApexChooseByNameContributor {
  public ApexChooseBySymbolNameContributor() {
    super(ApexDeclarationShortNameIndex.INDEX_ID);
  }

  @Override
  public boolean accept(ApexDeclaration declaration) {
    // Nothing is accepted while the product is disabled.
    if (LicenseValidator.isProductDisabled()) {
      return false;
    }

    // Any other declaration kind, such as a local variable, is filtered out even though the index
    // returns it.
    return declaration instanceof ApexTypeDeclaration ||
           declaration instanceof ApexTriggerDeclaration ||
           declaration instanceof ApexMethodDeclaration ||
           declaration instanceof ApexInterfaceMethodDeclaration ||
           ApexDeclarationUtil.isFieldVariableDeclaration(declaration) ||
           declaration instanceof ApexPropertyDeclaration ||
           declaration instanceof ApexEnumConstant;
  }
}
