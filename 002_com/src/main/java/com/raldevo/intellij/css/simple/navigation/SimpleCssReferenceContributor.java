/*
 * Supplies PSI reference providers to the platform's registrar, with registration gated on whether
 * the running IDE is the community edition.
 */
package com.raldevo.intellij.css.simple.navigation;

import com.raldevo.intellij.util.IcPlatformUtil;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceRegistrar;

import org.jetbrains.annotations.NotNull;

public class SimpleCssReferenceContributor extends PsiReferenceContributor {
  @Override
  public void registerReferenceProviders(@NotNull PsiReferenceRegistrar registrar) {
    if (IcPlatformUtil.isCommunityEdition()) {
    }
  }
}
