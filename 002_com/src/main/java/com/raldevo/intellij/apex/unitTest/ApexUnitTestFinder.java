/*
 * Links Apex test classes with the classes they exercise for the IDE's test navigation, and tells
 * whether an element belongs to a test. Each public method first checks LicenseValidator and
 * returns null, false or an empty list when the product is disabled. Each lookup starts from
 * getClassDeclaration, which maps a file or an inner element to an Apex class declaration. The two
 * search methods gather candidate classes into a LinkedHashSet and return their name identifiers,
 * ordered by Levenshtein distance to the starting class's name. findSourceElement relies on
 * ApexUnitTestFramework to recognise test methods.
 */
package com.raldevo.intellij.apex.unitTest;

import com.raldevo.intellij.apex.fileType.ApexClassFile;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.util.ApexPsiUtil;
import com.raldevo.intellij.common.index.IcIndexUtil;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCache;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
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

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexUnitTestFinder implements TestFinder {
    @Nullable
    @Override
    public PsiElement findSourceElement(@NotNull PsiElement element) {
        if(LicenseValidator.isProductDisabled()) {
            return null;
        }

        // Takes the nearest ApexDeclaration found for the element. Only when it is a test method
        // is the method itself returned; otherwise the search falls back to the containing class.
        ApexDeclaration declaration = IcPsiUtil.getParentOfType(element, ApexDeclaration.class, false);
        if (declaration instanceof ApexMethodDeclaration) {
            ApexMethodDeclaration methodDeclaration = (ApexMethodDeclaration) declaration;
            ApexUnitTestFramework framework = new ApexUnitTestFramework();
            if (framework.isTestMethod(methodDeclaration)) {
                return methodDeclaration;
            }
        }

        // A non-test method, a field or any other element inside a test class still resolves to
        // that class.
        ApexClassDeclaration classDeclaration = getClassDeclaration(element);
        if(null != classDeclaration && classDeclaration.isTestClass()) {
            return classDeclaration;
        }

        return null;
    }

    @NotNull
    @Override
    public Collection<PsiElement> findTestsForClass(@NotNull PsiElement element) {
        if(LicenseValidator.isProductDisabled()) {
            List<PsiElement> list = Collections.emptyList();
            return list;
        }

        final Set<ApexClassDeclaration> candidates = new LinkedHashSet<>();
        // Searches only from a non-test class, so starting from a test class or from an element
        // outside any class yields an empty list.
        final ApexClassDeclaration nonTestClass = getClassDeclaration(element);
        if(null != nonTestClass && !nonTestClass.isTestClass()) {
            final Module module = IcPsiUtil.findModuleForPsiElement(nonTestClass);
            // References are searched in the class's module when one is found, otherwise in the
            // scope IcPsiUtil gives for the class. A reference counts only if it lies inside a
            // test class, and the set keeps one entry per test class in first-seen order.
            final Query<PsiReference> query = ReferencesSearch.search(nonTestClass, null != module ? GlobalSearchScope.moduleScope(module) : IcPsiUtil
                    .getSearchScope(nonTestClass));
            final Collection<PsiReference> references = query.findAll();
            if(references != null) {
                for(PsiReference reference : references) {
                    final ApexClassDeclaration declaration = ApexPsiUtil.getContainingClassDeclaration(reference.getElement());
                    if(null != declaration && declaration.isTestClass()) {
                        ContainerUtil.addIfNotNull(candidates, declaration);
                    }
                }
            }
        }

        // candidates can only be non-empty when nonTestClass was found, so nonTestClass is
        // non-null in the block below.
        final List<PsiElement> candidateResults = new ArrayList<>(candidates.size());
        if(!ContainerUtil.isEmpty(candidates)) {
            final List<ApexClassDeclaration> sortedCandidates = new ArrayList<>(candidates);
            final String className = nonTestClass.getName();
            // Most similarly named classes first
            sortedCandidates.sort(Comparator.comparingInt(o -> StringUtils.getLevenshteinDistance(className, o.getName())));

            // For example, starting from Foo, FooTest (distance 4) comes before BarTest (distance
            // 7). List.sort is stable, so equal distances keep the order in which references were
            // found. Candidates without a name identifier are dropped.
            for(ApexClassDeclaration candidate : sortedCandidates) {
                ContainerUtil.addIfNotNull(candidateResults, candidate.getNameIdentifier());
            }
        }

        return candidateResults;
    }

    @NotNull
    @Override
    public Collection<PsiElement> findClassesForTest(@NotNull PsiElement element) {
        if(LicenseValidator.isProductDisabled()) {
            List<PsiElement> list = Collections.emptyList();
            return list;
        }

        final Set<ApexClassDeclaration> candidates = new LinkedHashSet<>();
        final ApexClassDeclaration testClass = getClassDeclaration(element);
        if(null != testClass && testClass.isTestClass()) {
            final ApexNameIdentifier nameIdentifier = testClass.getNameIdentifier();
            if(null != nameIdentifier) {
                // Each PsiReferenceCacheHolder in the test class's subtree supplies references,
                // and resolving them gives the elements the test class uses.
                final Collection<PsiReferenceCache.PsiReferenceCacheHolder> caches = PsiTreeUtil.collectElementsOfType(testClass, PsiReferenceCache.PsiReferenceCacheHolder.class);
                if(!ContainerUtil.isEmpty(caches)) {
                    // This is the module of the test class. When it has none, the module check
                    // below fails for every reference and the result is empty.
                    final Module module = IcPsiUtil.findModuleForPsiElement(nameIdentifier);

                    for(PsiReferenceCache.PsiReferenceCacheHolder cache : caches) {
                        final PsiReference[] references = cache.getReferences();
                        if (null != references) {
                            for (PsiReference reference : references) {
                                final PsiElement resolve = reference.resolve();

                                if(null != resolve) {
                                    // Only consider classes from the test class's own module
                                    final Module resolveModule = IcPsiUtil.findModuleForPsiElement(resolve);
                                    // Module names are compared ignoring case, so a target in
                                    // another module is skipped.
                                    if(null != module && null != resolveModule && StringUtil.equalsIgnoreCase(module.getName(), resolveModule.getName())) {
                                        final ApexClassDeclaration containingClass = ApexPsiUtil.getContainingClassDeclaration(resolve);

                                        // Targets inside other test classes are skipped. The
                                        // target class's file must also pass
                                        // IcIndexUtil.isSourceFile, so classes whose file it
                                        // rejects are left out.
                                        if (null != containingClass && !containingClass.isTestClass()) {
                                            final VirtualFile virtualFile = IcPsiUtil.getVirtualFile(containingClass);
                                            if (null != virtualFile && IcIndexUtil.getInstance().isSourceFile(virtualFile, false)) {
                                                ContainerUtil.addIfNotNull(candidates, containingClass);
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

        final List<PsiElement> results = new ArrayList<>(candidates.size());
        if(!ContainerUtil.isEmpty(candidates)) {
            final List<ApexClassDeclaration> sortedCandidates = new ArrayList<>(candidates);
            // Uses the same ordering as findTestsForClass: for FooTest, Foo (distance 4) comes
            // before Bar (distance 7).
            final String testName = testClass.getName();
            // Most similarly named classes first
            sortedCandidates.sort(Comparator.comparingInt(o -> StringUtils.getLevenshteinDistance(testName, o.getName())));

            for(ApexClassDeclaration candidate : sortedCandidates) {
                ContainerUtil.addIfNotNull(results, candidate.getNameIdentifier());
            }
        }

        return results;
    }

    @Override
    public boolean isTest(@NotNull PsiElement element) {
        if(LicenseValidator.isProductDisabled()) {
            return false;
        }

        // An element is a test only if its class is marked as a test class and IcIndexUtil treats
        // the class's file as a source file. Elements outside any class, and classes without a
        // virtual file, are not tests.
        final ApexClassDeclaration declaration = getClassDeclaration(element);
        if(declaration == null) {
            return false;
        }

        if(!declaration.isTestClass()) {
            return false;
        }

        final VirtualFile virtualFile = IcPsiUtil.getVirtualFile(declaration);
        if(null == virtualFile) {
            return false;
        }

        return IcIndexUtil.getInstance().isSourceFile(virtualFile, false);
    }

    @Nullable
    public static ApexClassDeclaration getClassDeclaration(@NotNull PsiElement element) {
        // For a file element, only its top-level type declaration is considered and it must be a
        // class; any other type kind gives null. Any other element is mapped to its containing
        // class declaration.
        ApexClassDeclaration classDeclaration = null;
        if(element instanceof ApexClassFile) {
            final ApexTypeDeclaration typeDeclaration = ((ApexClassFile) element).getTypeDeclaration();
            if(typeDeclaration instanceof ApexClassDeclaration) {
                classDeclaration = (ApexClassDeclaration) typeDeclaration;
            }
        } else {
            classDeclaration = ApexPsiUtil.getContainingClassDeclaration(element, false);
        }
        return classDeclaration;
    }
}
