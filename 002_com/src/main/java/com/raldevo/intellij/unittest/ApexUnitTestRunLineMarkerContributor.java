/*
 * Puts a Run Test gutter icon, with the standard executor actions, beside the names of Apex test
 * methods and test classes while the license check passes.
 */
package com.raldevo.intellij.unittest;

import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.execution.lineMarker.ExecutorAction;
import com.intellij.execution.lineMarker.RunLineMarkerContributor;
import com.intellij.icons.AllIcons;
import com.intellij.psi.PsiElement;
import com.intellij.util.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexUnitTestRunLineMarkerContributor extends RunLineMarkerContributor {
    /**
     * Shared tooltip source; it ignores the element and gives the same text for every marker.
     */
    private static final Function<PsiElement, String> TOOLTIP_PROVIDER = new Function<PsiElement, String>() {
        @Override
        public String fun(PsiElement psiElement) {
            return "Run Test";
        }
    };

    @Nullable
    @Override
    public Info getInfo(@NotNull PsiElement element) {
        // Only leaf elements are handled, so composite ancestors such as the name identifier or
        // the whole declaration never add markers of their own.
        if (LicenseValidator.isProductEnabled() && element.getFirstChild() == null) {
            ApexNameIdentifier nameIdentifier = ApexPsiUtil.getParentOfType(element, ApexNameIdentifier.class, false);

            if (nameIdentifier != null) {
                ApexUnitTestFramework unitTestFramework = new ApexUnitTestFramework();
                ApexDeclaration declaration = nameIdentifier.getDeclaration();

                // Because && binds tighter than ||, this reads as two cases: a method accepted by
                // isTestMethod, or a class accepted by isTestClass. Any other declaration kind, or
                // a null declaration, gets no marker.
                if ((declaration instanceof ApexMethodDeclaration && unitTestFramework.isTestMethod(declaration)) ||
                        declaration instanceof ApexClassDeclaration && unitTestFramework.isTestClass(declaration)) {
                    return new Info(AllIcons.RunConfigurations.TestState.Run, TOOLTIP_PROVIDER,
                            ExecutorAction.getActions(1));
                }
            }
        }

        return null;
    }
}
