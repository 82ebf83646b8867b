/*
 * Describes Apex unit tests to the IDE's test framework support. Its name and language come from
 * ApexLanguage, and it reports no library, super class, tear-down method or file templates. Its
 * test checks delegate to ApexUnitTestFinder and ApexDeclarationUtil, and they return false when
 * LicenseValidator reports the product disabled. The set-up lookup and the test-method check read
 * the PSI inside runReadAction, which takes the platform's read lock for the duration of the
 * lambda.
 */
package com.raldevo.intellij.apex.unitTest;

import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodAnnotations;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.icons.AllIcons;
import com.intellij.ide.fileTemplates.FileTemplateDescriptor;
import com.intellij.lang.Language;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Computable;
import com.intellij.psi.PsiElement;
import com.intellij.testIntegration.TestFramework;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexUnitTestFramework implements TestFramework {
    @NotNull
    @Override
    public String getName() {
        final String name = ApexLanguage.INSTANCE.getDisplayName();

        return name;
    }

    @NotNull
    @Override
    public Icon getIcon() {
        final Icon icon = AllIcons.RunConfigurations.Junit;

        return icon;
    }

    @Override
    public boolean isLibraryAttached(@NotNull Module module) {
        return false;
    }

    @Nullable
    @Override
    public String getLibraryPath() {
        return null;
    }

    @Nullable
    @Override
    public String getDefaultSuperClass() {
        return null;
    }

    @Override
    public boolean isTestClass(@NotNull PsiElement clazz) {
        // A class counts as a test only when ApexUnitTestFinder.isTest accepts it, which also
        // requires its file to be a source file.
        return LicenseValidator.isProductEnabled() && new ApexUnitTestFinder().isTest(clazz);
    }

    @Override
    public boolean isPotentialTestClass(@NotNull PsiElement clazz) {
        // There is no separate notion of a potential test class, so the answer always equals
        // isTestClass.
        return LicenseValidator.isProductEnabled() && isTestClass(clazz);
    }

    @Nullable
    @Override
    public PsiElement findSetUpMethod(@NotNull PsiElement clazz) {
        if(LicenseValidator.isProductDisabled()) {
            return null;
        }

        // The set-up method is the first one annotated with @TestSetup
        return ApplicationManager.getApplication().runReadAction((Computable<PsiElement>) () -> {
            // Methods are scanned in the order getMethodDeclarations returns them. The name
            // identifier of the first one with a non-empty @TestSetup annotation list is returned.
            // A class with no such method, or an element outside any class, gives null.
            final ApexClassDeclaration classDeclaration = ApexUnitTestFinder.getClassDeclaration(clazz);
            if(null != classDeclaration) {
                final List<ApexMethodDeclaration> methods = classDeclaration.getMethodDeclarations();
                if(!ContainerUtil.isEmpty(methods)) {
                    for (ApexMethodDeclaration method : methods) {
                        final ApexMethodAnnotations annotations = method.getMethodAnnotations();
                        if (null != annotations && !ContainerUtil.isEmpty(annotations.getTestSetupAnnotationList())) {
                            return method.getNameIdentifier();
                        }
                    }
                }
            }

            return null;
        });
    }

    @Nullable
    @Override
    public PsiElement findTearDownMethod(@NotNull PsiElement clazz) {
        return null;
    }

    @Nullable
    @Override
    public PsiElement findOrCreateSetUpMethod(@NotNull PsiElement clazz) {
        // An existing @TestSetup method is reused. When there is none, an
        // IncorrectOperationException is thrown and no method is created.
        final PsiElement setUpMethod = findSetUpMethod(clazz);
        if(null != setUpMethod) {
            return setUpMethod;
        }

        throw new IncorrectOperationException("No @TestSetup method and creation is not yet supported.");
    }

    @Override
    public FileTemplateDescriptor getSetUpMethodFileTemplateDescriptor() {
        return null;
    }

    @Override
    public FileTemplateDescriptor getTearDownMethodFileTemplateDescriptor() {
        return null;
    }

    @NotNull
    @Override
    public FileTemplateDescriptor getTestMethodFileTemplateDescriptor() {
        return null;
    }

    @Override
    public boolean isIgnoredMethod(PsiElement element) {
        return false;
    }

    @Override
    public boolean isTestMethod(PsiElement element) {
        return LicenseValidator.isProductEnabled() && (Boolean) ApplicationManager.getApplication().runReadAction((Computable<Boolean>) () -> {
            // ApexDeclarationUtil judges the method declaration that IcPsiUtil.getParentOfType
            // finds for the element, not the element itself.
            final ApexMethodDeclaration method = IcPsiUtil.getParentOfType(element, ApexMethodDeclaration.class, false);
            return ApexDeclarationUtil.isTestMethod(method);
        });
    }

    @NotNull
    @Override
    public Language getLanguage() {
        final ApexLanguage language = ApexLanguage.INSTANCE;

        return language;
    }
}
