/*
 * Describes Apex to the IDE as a test framework, with no library to attach, no default superclass
 * and no file templates. Deciding whether an element is a test class is left to
 * ApexUnitTestFinder.isTest. A test method is the nearest enclosing method declaration that
 * ApexLanguage.isTestMethod accepts. The set-up method is the first method carrying a @TestSetup
 * annotation. Methods that read the syntax tree wrap that work in a read action, so callers need
 * not already hold the read lock.
 */
package com.raldevo.intellij.unittest;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexMethodAnnotations;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.ApexTestSetupAnnotation;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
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
        return ApexLanguage.getInstance().getDisplayName();
    }

    @NotNull
    @Override
    public Icon getIcon() {
        return AllIcons.RunConfigurations.Junit;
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
        // The short-circuit skips the finder when the product is disabled. The finder also checks
        // the license itself.
        return LicenseValidator.isProductEnabled() && new ApexUnitTestFinder().isTest(clazz);

    }

    @Override
    public boolean isPotentialTestClass(@NotNull PsiElement clazz) {
        return LicenseValidator.isProductEnabled() && isTestClass(clazz);
    }

    @Nullable
    @Override
    public PsiElement findSetUpMethod(@NotNull final PsiElement clazz) {
        if (LicenseValidator.isProductDisabled()) {
            return null;
        }

        // The read action lets this run from threads that do not already hold the IDE's read lock
        // on the syntax tree.
        return ApplicationManager.getApplication().runReadAction(new Computable<PsiElement>() {
            @Override
            public PsiElement compute() {
                ApexClassDeclaration testClass = ApexUnitTestFinder.getClassDeclaration(clazz);
                if (testClass != null) {
                    List<ApexMethodDeclaration> methodDeclarations = testClass.getMethodDeclarations();
                    if (!ContainerUtil.isEmpty(methodDeclarations)) {
                        // Methods are scanned in declaration order, and the first one with any
                        // @TestSetup annotation wins, even if later methods have one too.
                        for (ApexMethodDeclaration methodDeclaration : methodDeclarations) {
                            ApexMethodAnnotations methodAnnotations = methodDeclaration.getMethodAnnotations();
                            if (methodAnnotations != null) {
                                List<ApexTestSetupAnnotation> testSetupAnnotations = methodAnnotations.getTestSetupAnnotationList();
                                if (!ContainerUtil.isEmpty(testSetupAnnotations)) {
                                    // The method's name identifier is returned, not the method
                                    // declaration itself.
                                    return methodDeclaration.getNameIdentifier();
                                }
                            }
                        }
                    }
                }

                return null;
            }
        });
    }

    @Nullable
    @Override
    public PsiElement findTearDownMethod(@NotNull PsiElement clazz) {
        // Apex has no tear-down counterpart here, so callers always get null.
        return null;
    }

    @Nullable
    @Override
    public PsiElement findOrCreateSetUpMethod(@NotNull final PsiElement clazz) throws IncorrectOperationException {
        PsiElement setUpMethod = findSetUpMethod(clazz);
        if (setUpMethod != null) {
            return setUpMethod;
        } else {
            // Only an existing @TestSetup method can be returned. When none exists the caller gets
            // this exception, because nothing is generated.
            throw new IncorrectOperationException("No @TestSetup method and creation is not yet supported.");
        }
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
    public boolean isIgnoredMethod(final PsiElement element) {
        return false;
    }

    @Override
    public boolean isTestMethod(final PsiElement element) {
        // Because of the && short-circuit, the read action and method lookup run only when the
        // product is enabled.
        return LicenseValidator.isProductEnabled() && ApplicationManager.getApplication().runReadAction(new Computable<Boolean>() {
            @Override
            public Boolean compute() {
                // Any element inside a method body resolves to that method, so this answers
                // whether the enclosing method is a test.
                ApexMethodDeclaration methodDeclaration = ApexPsiUtil.getParentOfType(element, ApexMethodDeclaration.class, false);
                return methodDeclaration != null &&
                        ApexLanguage.isTestMethod(methodDeclaration);
            }
        });
    }

    @NotNull
    @Override
    public Language getLanguage() {
        return ApexLanguage.getInstance();
    }
}
