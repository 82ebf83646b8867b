/*
 * Links Apex classes to their unit tests and back, for the IDE's test navigation. Each public
 * method first maps the given element to a class through getClassDeclaration, and returns null, an
 * empty list or false when LicenseValidator reports the product as disabled. findTestsForClass
 * goes from a non-test class to the test classes that reference it. findClassesForTest goes from a
 * test class to the non-test source classes it references in the same module. Both gather matches
 * in a LinkedHashSet, which drops duplicates and keeps discovery order, then sort them by edit
 * distance from the starting class name and return their name identifiers.
 */
package com.raldevo.intellij.unittest;

import com.raldevo.intellij.filetype.ApexClassFile;
import com.raldevo.intellij.index.RaldeVoIndexUtil;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.impl.PsiReferenceCache;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.testIntegration.TestFinder;
import com.intellij.util.Query;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexUnitTestFinder implements TestFinder {
    @Nullable
    @Override
    public PsiElement findSourceElement(@NotNull PsiElement element) {
        if (LicenseValidator.isProductDisabled()) {
            return null;
        }

        // The nearest enclosing declaration is used, so a caret inside a test method's body yields
        // that method rather than its class.
        ApexDeclaration declaration = ApexPsiUtil.getParentOfType(element, ApexDeclaration.class, false);
        if (declaration instanceof ApexMethodDeclaration) {
            ApexMethodDeclaration methodDeclaration = (ApexMethodDeclaration) declaration;
            ApexUnitTestFramework unitTestFramework = new ApexUnitTestFramework();
            // A method that is not a test, or a declaration of another kind, falls through to the
            // class check below.
            if (unitTestFramework.isTestMethod(methodDeclaration)) {
                return methodDeclaration;
            }
        }

        ApexClassDeclaration classDeclaration = getClassDeclaration(element);
        // A non-test class yields null, so the IDE treats the element as production code rather
        // than a test.
        return classDeclaration != null && classDeclaration.isTestClass() ? classDeclaration : null;
    }

    @NotNull
    @Override
    public Collection<PsiElement> findTestsForClass(@NotNull PsiElement element) {
        if (LicenseValidator.isProductDisabled()) {
            return Collections.emptyList();
        }

        final Set<ApexClassDeclaration> testClasses = new LinkedHashSet<ApexClassDeclaration>();
        final ApexClassDeclaration classDeclaration = getClassDeclaration(element);
        // A test class gets no tests of its own, so the result for it stays empty.
        if (classDeclaration != null && !classDeclaration.isTestClass()) {
            Module module = ApexPsiUtil.findModuleForPsiElement(classDeclaration);
            // The search stays within the class's module when there is one, and otherwise falls
            // back to the declaration's own search scope.
            GlobalSearchScope searchScope = module != null ? GlobalSearchScope.moduleScope(module) : ApexDeclarationUtil.getSearchScope(classDeclaration);
            Query<PsiReference> query = ReferencesSearch.search(classDeclaration, searchScope);
            Collection<PsiReference> references = query.findAll();
            if (references != null) {
                for (PsiReference reference : references) {
                    PsiElement referencingElement = reference.getElement();
                    // Each reference counts for the class that contains the referring code, so a
                    // test class that names the class in several places is added only once.
                    ApexClassDeclaration testClassCandidate = ApexPsiUtil.getContainingClassDeclaration(referencingElement);
                    if (testClassCandidate != null && testClassCandidate.isTestClass()) {
                        ContainerUtil.addIfNotNull(testClasses, testClassCandidate);
                    }
                }
            }
        }

        List<PsiElement> testClassNameIdentifiers = new ArrayList<PsiElement>(testClasses.size());
        if (!ContainerUtil.isEmpty(testClasses)) {
            List<ApexClassDeclaration> sortedTestClasses = new ArrayList<ApexClassDeclaration>(testClasses);
            // Closer names come first, for example from class Account, AccountTest (distance 4,
            // four inserted letters) sorts before AccountServiceTest (distance 11).
            // Collections.sort is stable, so classes at equal distance keep the order in which
            // references were found.
            Collections.sort(sortedTestClasses, new Comparator<ApexClassDeclaration>() {
                @Override
                public int compare(ApexClassDeclaration testClass1, ApexClassDeclaration testClass2) {
                    // least likely match will have a larger distance
                    return StringUtils.getLevenshteinDistance(classDeclaration.getName(), testClass1.getName()) -
                            StringUtils.getLevenshteinDistance(classDeclaration.getName(), testClass2.getName());
                }
            });

            for (ApexClassDeclaration testClass : sortedTestClasses) {
                // Classes without a name identifier are skipped, so the result can be shorter than
                // the set.
                ContainerUtil.addIfNotNull(testClassNameIdentifiers, testClass.getNameIdentifier());
            }
        }

        return testClassNameIdentifiers;
    }

    @NotNull
    @Override
    public Collection<PsiElement> findClassesForTest(@NotNull PsiElement element) {
        if (LicenseValidator.isProductDisabled()) {
            return Collections.emptyList();
        }

        final Set<ApexClassDeclaration> testedClasses = new LinkedHashSet<ApexClassDeclaration>();
        final ApexClassDeclaration classDeclaration = getClassDeclaration(element);
        if (classDeclaration != null && classDeclaration.isTestClass()) {
            // Without a name identifier there is no element to ask for a module, so the search is
            // skipped entirely.
            ApexNameIdentifier nameIdentifier = classDeclaration.getNameIdentifier();
            if (nameIdentifier != null) {
                // The reference holders inside the test class hold the references that its code
                // makes to other elements.
                Collection<PsiReferenceCache.PsiReferenceCacheHolder> referenceCacheHolders =
                        PsiTreeUtil.collectElementsOfType(classDeclaration, PsiReferenceCache.PsiReferenceCacheHolder.class);
                if (!ContainerUtil.isEmpty(referenceCacheHolders)) {
                    // if test class is in a module, tested classes should be in the same module
                    Module referenceModule = ApexPsiUtil.findModuleForPsiElement(nameIdentifier);
                    for (PsiReferenceCache.PsiReferenceCacheHolder referenceCacheHolder : referenceCacheHolders) {
                        PsiReference[] references = referenceCacheHolder.getReferences();
                        if (references != null) {
                            for (PsiReference reference : references) {
                                PsiElement referencedElement = reference.resolve();
                                if (referencedElement != null) {
                                    Module referencedModule = ApexPsiUtil.findModuleForPsiElement(referencedElement);
                                    // Modules are matched by name, ignoring case. If the test
                                    // class has no module, or the target has none, the reference
                                    // is ignored, so a test outside any module finds no tested
                                    // classes.
                                    if (referenceModule != null && referencedModule != null &&
                                            StringUtil.equalsIgnoreCase(referenceModule.getName(), referencedModule.getName())) {
                                        ApexClassDeclaration testedClassCandidate = ApexPsiUtil.getContainingClassDeclaration(referencedElement);
                                        // Test classes are excluded, so helper test classes that
                                        // one test calls are never offered as classes under test.
                                        if (testedClassCandidate != null && !testedClassCandidate.isTestClass()) {
                                            VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(testedClassCandidate);
                                            if (virtualFile != null &&
                                                    RaldeVoIndexUtil.getInstance().isSourceFile(virtualFile, false)) {
                                                ContainerUtil.addIfNotNull(testedClasses, testedClassCandidate);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        List<PsiElement> testedClassNameIdentifiers = new ArrayList<PsiElement>(testedClasses.size());
        if (!ContainerUtil.isEmpty(testedClasses)) {
            List<ApexClassDeclaration> sortedTestedClasses = new ArrayList<ApexClassDeclaration>(testedClasses);
            // The same stable ordering by edit distance from the test class name as in
            // findTestsForClass, so from AccountTest the class Account comes before less similar
            // names.
            Collections.sort(sortedTestedClasses, new Comparator<ApexClassDeclaration>() {
                @Override
                public int compare(ApexClassDeclaration testedClass1, ApexClassDeclaration testedClass2) {
                    // least likely match will have a larger distance
                    return StringUtils.getLevenshteinDistance(classDeclaration.getName(), testedClass1.getName()) -
                            StringUtils.getLevenshteinDistance(classDeclaration.getName(), testedClass2.getName());
                }
            });

            for (ApexClassDeclaration testedClass : sortedTestedClasses) {
                ContainerUtil.addIfNotNull(testedClassNameIdentifiers, testedClass.getNameIdentifier());
            }
        }
        return testedClassNameIdentifiers;
    }

    @Override
    public boolean isTest(@NotNull PsiElement element) {
        if (LicenseValidator.isProductDisabled()) {
            return false;
        }

        ApexClassDeclaration classDeclaration = getClassDeclaration(element);
        return classDeclaration != null ? classDeclaration.isTestClass() : false;
    }

    @Nullable
    public static ApexClassDeclaration getClassDeclaration(@NotNull PsiElement element) {
        ApexClassDeclaration classDeclaration = null;
        if (element instanceof ApexClassFile) {
            ApexClassFile classFile = (ApexClassFile) element;
            ApexTypeDeclaration typeDeclaration = classFile.getTypeDeclaration();
            if (typeDeclaration instanceof ApexClassDeclaration) {
                classDeclaration = (ApexClassDeclaration) typeDeclaration;
            }
        } else {
            classDeclaration = ApexPsiUtil.getContainingClassDeclaration(element, false);
        }

        return classDeclaration;
    }
}
