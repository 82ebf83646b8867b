/*
 * Attaches the string-literal reference provider to plain-text PSI files, and also to TextMate
 * files when TextMateUtil reports its JavaScript bundle enabled.
 */
package com.raldevo.intellij.javascript.simple.navigation;

import com.raldevo.intellij.common.textmate.TextMateUtil;
import com.raldevo.intellij.util.IcPlatformUtil;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.psi.PsiPlainTextFile;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceRegistrar;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.textmate.psi.TextMateFile;

public class RaldeVoSimpleJavaScriptReferenceContributor extends PsiReferenceContributor {
  @Override
  public void registerReferenceProviders(@NotNull PsiReferenceRegistrar registrar) {
    // Nothing is registered unless IcPlatformUtil.isCommunityEdition() returns true.
    if (IcPlatformUtil.isCommunityEdition()) {
      registrar.registerReferenceProvider(PlatformPatterns.psiFile(PsiPlainTextFile.class), new SimpleJavaScriptStringLiteralReferenceProvider());
      if (TextMateUtil.isTextMateJavaScriptBundleEnabled()) {
        // Each pattern gets a separate provider instance; the provider has no fields, so sharing
        // one instance would behave the same.
        registrar.registerReferenceProvider(PlatformPatterns.psiFile(TextMateFile.class), new SimpleJavaScriptStringLiteralReferenceProvider());
      }
    }
  }
}
