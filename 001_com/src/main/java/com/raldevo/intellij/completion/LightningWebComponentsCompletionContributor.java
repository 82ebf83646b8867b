/*
 * Registers two basic-completion providers, each guarded by a pattern condition that checks the
 * element's file. Both conditions first return false when LicenseValidator reports the product
 * disabled. The first offers template-expression completion only in files whose bundle content
 * type is COMPONENT. The second offers module-import completion only in JavaScript files that are
 * content of an LWC-type Lightning bundle.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.filetype.LightningWebComponentBundleContentType;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.javascript.SimpleJavaScriptUtil;
import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.patterns.PatternCondition;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

public class LightningWebComponentsCompletionContributor extends CompletionContributor {

  public LightningWebComponentsCompletionContributor() {

    // The condition resolves the virtual file for each candidate element and asks for its bundle
    // content type; only COMPONENT qualifies.
    extend(CompletionType.BASIC,
        PlatformPatterns.psiElement().with(new PatternCondition<PsiElement>("SimpleJavaScript") {
          @Override
          public boolean accepts(@NotNull PsiElement element, ProcessingContext context) {
            if (LicenseValidator.isProductDisabled()) return false;
            LightningWebComponentBundleContentType lightningBundleComponentContentType;

            if ((lightningBundleComponentContentType = LightningWebComponentBundleContentType
                .forFile(element.getProject(), ApexPsiUtil.getVirtualFile(element)))
                != LightningWebComponentBundleContentType.COMPONENT) {
              return false;

            }
            return true;
          }
        }),
        new LightningWebComponentsCompletionProvider()
    );

    // IntelliJ checks this pattern separately from the first one, so any position that matches
    // both patterns gets both providers.
    extend(CompletionType.BASIC,
        PlatformPatterns.psiElement().with(new PatternCondition<PsiElement>("LWCModuleImports") {
          @Override
          public boolean accepts(@NotNull PsiElement element, ProcessingContext context) {
            if (LicenseValidator.isProductDisabled()) return false;

            Project project = element.getProject();
            VirtualFile file = ApexPsiUtil.getVirtualFile(element);
            // All three checks must pass, in this order; the bundle type and file kind are only
            // looked up once the file is known to be bundle content.
            if (!LightningBundleUtil.isLightningBundleContent(project, file)) {
              return false;
            }

            if (LightningBundleUtil.getLightningBundleType(project, file) != LightningBundleType.LWC) {
              return false;
            }

            if (!SimpleJavaScriptUtil.isJavaScriptFile(file)) {
              return false;
            }
            return true;
          }
        }),
        new LightningWebComponentsImportCompletionProvider()
    );
  }
}
