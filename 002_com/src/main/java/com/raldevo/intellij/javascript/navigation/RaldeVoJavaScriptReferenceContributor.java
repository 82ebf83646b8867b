/*
 * Registers the two JavaScript reference providers with the platform. The string literal provider
 * is bound to every JSLiteralExpression, and the lwc:ref provider is bound to every
 * JSReferenceExpression.
 */
package com.raldevo.intellij.javascript.navigation;

import com.raldevo.intellij.util.IcPlatformUtil;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceRegistrar;

import org.jetbrains.annotations.NotNull;

public class RaldeVoJavaScriptReferenceContributor extends PsiReferenceContributor {

  @Override
  public void registerReferenceProviders(@NotNull PsiReferenceRegistrar registrar) {
    // Outside the community edition both providers are registered; in the community edition
    // neither is, so this plugin adds no JavaScript references there.
    if (!IcPlatformUtil.isCommunityEdition()) {
      registrar.registerReferenceProvider(
        PlatformPatterns.psiElement(JSLiteralExpression.class),
        new JavaScriptStringLiteralReferenceProvider()
      );
      registrar.registerReferenceProvider(
        PlatformPatterns.psiElement(JSReferenceExpression.class),
        new JavaScriptLwcRefReferenceProvider()
      );
    }

  }

}
