/*
 * Registers basic-completion providers for Lightning web component bundles, each guarded by a
 * pattern condition that rejects every element while the license check reports the product
 * disabled. Braced-expression completion applies to component template files. Module-import
 * completion applies to JavaScript files inside an LWC bundle. Outside the community edition, two
 * more providers are registered: string-literal completion under the same JavaScript checks, and
 * ref completion, which also requires a JSReferenceExpression around the caret. The priority
 * constants are shared with the braced-expression provider to rank its suggestion kinds.
 */
package com.raldevo.intellij.lwc.completion;

import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.javascript.util.IcJavaScriptUtil;
import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.lwc.fileType.LightningWebComponentBundleContentType;
import com.raldevo.intellij.util.IcPlatformUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.patterns.PatternCondition;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

public class LightningWebComponentsCompletionContributor extends CompletionContributor {
    /**
     * Higher numbers rank earlier: variables (80) above properties (70) above methods (60).
     */
    public static final int VARIABLE_PRIORITY = 80;
    public static final int PROPERTY_PRIORITY = 70;
    public static final int METHOD_PRIORITY = 60;

    public LightningWebComponentsCompletionContributor() {
        // The condition runs for each completion position and only accepts elements in files whose
        // bundle content type is COMPONENT.
        extend(CompletionType.BASIC, PlatformPatterns.psiElement().with(new PatternCondition<PsiElement>("LWCBracedExpressions") {
            @Override
            public boolean accepts(@NotNull PsiElement element, ProcessingContext context) {
                if( LicenseValidator.isProductDisabled() ) return false;

                Project project = element.getProject();
                VirtualFile file = IcPsiUtil.getVirtualFile(element);

                return LightningWebComponentBundleContentType.forFile(project, file) == LightningWebComponentBundleContentType.COMPONENT;
            }
        }), new LightningWebComponentsBracedExpressionCompletionProvider()
        );

        // Accepts elements only when three checks all pass in turn: the file is bundle content,
        // the bundle type is LWC, and the file is JavaScript.
        extend(CompletionType.BASIC, PlatformPatterns.psiElement().with(new PatternCondition<PsiElement>("LWCModuleImports") {
            @Override
            public boolean accepts(@NotNull PsiElement element, ProcessingContext context) {
                if( LicenseValidator.isProductDisabled() ) return false;

                Project project = element.getProject();
                VirtualFile file = IcPsiUtil.getVirtualFile(element);

                if (!LightningBundleUtil.isLightningBundleContent(project, file)) {
                    return false;
                }

                if (LightningBundleUtil.getLightningBundleType(project, file) != LightningBundleType.LWC) {
                    return false;
                }

                return IcJavaScriptUtil.isJavaScriptFile(file);
            }
        }), new LightningWebComponentsImportCompletionProvider()

        );

        // In the community edition only the braced-expression and import providers are registered,
        // matching the provider's own edition check before its helper variants.
        if (!IcPlatformUtil.isCommunityEdition()) {
            // Uses the same three file checks as the import pattern, so both providers may run for
            // the same JavaScript positions.
            extend(CompletionType.BASIC, PlatformPatterns.psiElement().with(new PatternCondition<PsiElement>("LWCStringLiterals") {
                                @Override
                                public boolean accepts(@NotNull PsiElement element, ProcessingContext context) {
                                    if( LicenseValidator.isProductDisabled() ) return false;

                                    Project project = element.getProject();
                                    VirtualFile file = IcPsiUtil.getVirtualFile(element);

                                    if (!LightningBundleUtil.isLightningBundleContent(project, file)) {
                                        return false;
                                    }

                                    if (LightningBundleUtil.getLightningBundleType(project, file) != LightningBundleType.LWC) {
                                        return false;
                                    }

                                    return IcJavaScriptUtil.isJavaScriptFile(file);
                                }
                            }), new LightningWebComponentsStringLiteralCompletionProvider()

                    );

            // Adds a fourth check to the shared JavaScript conditions, so ref completion is
            // offered only within a reference expression.
            extend(CompletionType.BASIC, PlatformPatterns.psiElement().with(new PatternCondition<PsiElement>("LWCRefs") {
                                @Override
                                public boolean accepts(@NotNull PsiElement element, ProcessingContext context) {
                                    if( LicenseValidator.isProductDisabled() ) return false;

                                    Project project = element.getProject();
                                    VirtualFile file = IcPsiUtil.getVirtualFile(element);

                                    if (!LightningBundleUtil.isLightningBundleContent(project, file)) {
                                        return false;
                                    }

                                    if (LightningBundleUtil.getLightningBundleType(project, file) != LightningBundleType.LWC) {
                                        return false;
                                    }

                                    if( IcJavaScriptUtil.isJavaScriptFile(file) == false ) return false;

                                    // The false flag is the opposite of the true passed in the
                                    // template walk; the element must have a JSReferenceExpression
                                    // found for it, or the provider is not used.
                                    JSReferenceExpression referenceExpression = IcPsiUtil.getParentOfType(element, JSReferenceExpression.class, false);

                                    return referenceExpression != null;
                                }
                            }), new LightningWebComponentsLwcRefCompletionProvider()

                    );
        }
    }
}
