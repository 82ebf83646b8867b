/*
 * Decides whether a run-test gutter icon appears beside an Apex name. Only leaf elements inside an
 * Apex name identifier qualify, and only when the declared method is a test method or the declared
 * class is a test class; every other element gets no marker.
 */
package com.raldevo.intellij.apex.unitTest;

import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.execution.lineMarker.ExecutorAction;
import com.intellij.execution.lineMarker.RunLineMarkerContributor;
import com.intellij.icons.AllIcons;
import com.intellij.psi.PsiElement;
import com.intellij.util.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexUnitTestRunLineMarkerContributor extends RunLineMarkerContributor {
    /**
     * Every marker shows the same tooltip text, whatever the element.
     */
    private static final Function<PsiElement, String> TOOLTIP_PROVIDER = element -> "Run Test";

    @Nullable
    @Override
    public Info getInfo(@NotNull PsiElement element) {
        // Leaf-only filtering means the name identifier and the nodes around it do not each add
        // their own marker. When the product is disabled, no marker is ever returned.
        if (!LicenseValidator.isProductEnabled() || !IcPsiUtil.isLeaf(element)) return null;

        ApexNameIdentifier nameIdentifierPsi = IcPsiUtil.getParentOfType(element, ApexNameIdentifier.class, false);
        if (nameIdentifierPsi == null) return null;

        ApexUnitTestFramework testFramework = new ApexUnitTestFramework();
        // The identifier's declaration decides the case: a method is checked with isTestMethod and
        // a class with isTestClass. Any other declaration kind falls through to null.
        ApexDeclaration declaration = nameIdentifierPsi.getDeclaration();
        if ((declaration instanceof ApexMethodDeclaration
                        && testFramework.isTestMethod(declaration))
                || // it's a test method
                (declaration instanceof ApexClassDeclaration
                        && testFramework.isTestClass(declaration))) { // it's a test class
            return new Info(
                    AllIcons.RunConfigurations.TestState.Run,
                    TOOLTIP_PROVIDER,
                    ExecutorAction.getActions(1));
        } else {
            return null;
        }
    }
}
