/*
 * Links Apex test classes to the non-test classes they exercise, for the IDE's test navigation,
 * and decides whether an element sits in a test. Each entry point first reduces the element to a
 * class through getClassDeclaration. Tests for a class are the test classes that contain a
 * reference to the class name within its module. Classes for a test come from resolving every
 * cached reference inside the test class and keeping the non-test source classes in the same
 * module. Both lookups collect classes without duplicates in insertion order, sort them by
 * Levenshtein distance to the starting class's name, and return their name identifiers.
 */
package com.raldevo.intellij.unittest;

import com.raldevo.intellij.filetype.ApexClassFile;
import com.raldevo.intellij.index.RaldeVoIndexUtil;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.impl.PsiReferenceCache;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.util.ContainerUtil;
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
        // The explicit check backs the @NotNull contract, so a null element fails at once with
        // IllegalArgumentException instead of deeper in the PSI calls; the other entry points
        // repeat the same guard.
        if (element == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "element",
                                                             "com/raldevo/intellij/unittest/ApexUnitTestFinder", "findSourceElement"));
        }

        // The innermost enclosing declaration decides first, so a caret inside a test method
        // resolves to that method rather than to its class.
        ApexDeclaration declaration = ApexPsiUtil.getParentOfType(element, ApexDeclaration.class, false);
        if (declaration instanceof ApexMethodDeclaration) {
            ApexMethodDeclaration methodDeclaration = (ApexMethodDeclaration) declaration;
            ApexUnitTestFramework ptf = new ApexUnitTestFramework();
            if (ptf.isTestMethod(methodDeclaration)) {
                return methodDeclaration;
            }
        }

        // This is also reached when the caret sits in a non-test method, so a helper method inside
        // a test class still resolves to the test class.
        ApexClassDeclaration classDeclaration = getClassDeclaration(element);
        if (classDeclaration != null && classDeclaration.isTestClass()) {
            return classDeclaration;
        }

        return null;
    }

    @NotNull
    @Override
    public Collection<PsiElement> findTestsForClass(@NotNull PsiElement element) {
        if (element == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "element",
                                                             "com/raldevo/intellij/unittest/ApexUnitTestFinder", "findTestsForClass"));
        }

        Set<ApexClassDeclaration> result = new LinkedHashSet<ApexClassDeclaration>();
        ApexClassDeclaration classDeclaration = getClassDeclaration(element);
        // Tests are only looked up for non-test classes; a test class, or an element outside any
        // class, yields an empty list.
        if (classDeclaration != null && !classDeclaration.isTestClass()) {
            ApexNameIdentifier nameIdentifier = classDeclaration.getNameIdentifier();
            if (nameIdentifier != null) {
                GlobalSearchScope globalSearchScope;
                // The search is limited to the element's module when one is known, and otherwise
                // uses the scope that ApexDeclarationUtil derives from the name.
                Module module = ApexPsiUtil.findModuleForPsiElement(nameIdentifier);
                if (module != null) {
                    globalSearchScope = GlobalSearchScope.moduleScope(module);
                } else {
                    globalSearchScope = ApexDeclarationUtil.getSearchScope(nameIdentifier);
                }
                Query<PsiReference> query = ReferencesSearch.search(nameIdentifier, globalSearchScope);
                Collection<PsiReference> referenceList = query.findAll();
                if (referenceList != null) {
                    for (PsiReference reference : referenceList) {
                        PsiReference psiReference = reference;
                        PsiElement elementContext = psiReference.getElement();
                        // A reference may sit in any class, and only those whose enclosing class
                        // is a test class count; the set merges the many references one test class
                        // usually makes.
                        ApexClassDeclaration containingClassDeclaration = ApexPsiUtil.getContainingClassDeclaration(elementContext);
                        if (containingClassDeclaration != null && containingClassDeclaration.isTestClass()) {
                            ContainerUtil.addIfNotNull(result, containingClassDeclaration);
                        }
                    }
                }
            }
        }

        // The list is always returned, empty when nothing matched, never null.
        List<PsiElement> sortedResults = new ArrayList<PsiElement>(result.size());

        if (!ContainerUtil.isEmpty(result)) {
            List<ApexClassDeclaration> declarations = new ArrayList<>(result);

            // Tests whose names are closest to the class name come first. For class "Account",
            // "AccountTest" is at distance 4 and "MyAccountTests" at 7, so "AccountTest" leads.
            // Collections.sort is stable, so ties keep discovery order. commons-lang throws
            // IllegalArgumentException if either name is null.
            Collections.sort(declarations, new Comparator<ApexClassDeclaration>() {
                @Override
                public int compare(ApexClassDeclaration first, ApexClassDeclaration second) {
                    int firstDistance = StringUtils.getLevenshteinDistance(classDeclaration.getName(), first.getName());
                    int secondDistance = StringUtils.getLevenshteinDistance(classDeclaration.getName(), second.getName());
                    // Both distances are non-negative, so the subtraction cannot overflow.
                    return firstDistance - secondDistance;
                }
            });

            for (ApexClassDeclaration declaration : declarations) {
                // Callers receive name identifiers rather than class declarations, and a class
                // without an identifier is dropped.
                ContainerUtil.addIfNotNull(sortedResults, declaration.getNameIdentifier());
            }
        }

        return sortedResults;
    }

    @NotNull
    @Override
    public Collection<PsiElement> findClassesForTest(@NotNull PsiElement element) {
        if (element == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "element",
                                                             "com/raldevo/intellij/unittest/ApexUnitTestFinder", "findClassesForTest"));
        }

        Set<ApexClassDeclaration> result = new LinkedHashSet<ApexClassDeclaration>();
        ApexClassDeclaration classDeclaration = getClassDeclaration(element);
        // Only a test class has classes under test; anything else yields an empty list.
        if (classDeclaration != null && classDeclaration.isTestClass()) {
            ApexNameIdentifier nameIdentifier = classDeclaration.getNameIdentifier();

            if (nameIdentifier != null) {
                // This collects every descendant of the test class that holds cached references,
                // which covers each name use in its body.
                Collection<PsiReferenceCache.PsiReferenceCacheHolder> nameReferences = PsiTreeUtil.collectElementsOfType(classDeclaration,
                                                                                                        new Class[] { PsiReferenceCache.PsiReferenceCacheHolder.class });

                if (!ContainerUtil.isEmpty(nameReferences)) {
                    // The test's module is found once and compared against each target's module
                    // below; when it is null, nothing can be added.
                    Module module = ApexPsiUtil.findModuleForPsiElement(nameIdentifier);

                    for (PsiReferenceCache.PsiReferenceCacheHolder cacheHolder : nameReferences) {
                        PsiReferenceCache.PsiReferenceCacheHolder psiReferenceCacheHolder = cacheHolder;
                        PsiReference[] psiReferences = psiReferenceCacheHolder.getReferences();
                        if (psiReferences != null) {
                            PsiReference[] references = psiReferences;

                            for (int i = 0, referencesLength = references.length; i < referencesLength; i++) {
                                PsiReference reference = references[i];
                                // Unresolvable references return null and are skipped.
                                PsiElement referenceElement = reference.resolve();
                                if (referenceElement != null) {
                                    Module rModule = ApexPsiUtil.findModuleForPsiElement(referenceElement);

                                    // Module names are compared ignoring case, which keeps out
                                    // classes from other modules, even when the names resolve.
                                    if (module != null && rModule != null && StringUtil.equalsIgnoreCase(module.getName(), rModule.getName())) {
                                        ApexClassDeclaration rClassDecl = ApexPsiUtil.getContainingClassDeclaration(referenceElement);
                                        // Targets inside other test classes are excluded, and so
                                        // is any class without a backing file or one the index
                                        // does not report as a source file.
                                        if (rClassDecl != null && !rClassDecl.isTestClass()) {
                                            VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(rClassDecl);
                                            if (virtualFile != null) {
                                                RaldeVoIndexUtil indexUtil = RaldeVoIndexUtil.getInstance();
                                                if (indexUtil.isSourceFile(virtualFile, false)) {
                                                    ContainerUtil.addIfNotNull(result, rClassDecl);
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
        }

        List<PsiElement> sortedResults = new ArrayList<PsiElement>(result.size());

        if (!ContainerUtil.isEmpty(result)) {
            List<ApexClassDeclaration> declarations = new ArrayList<>(result);

            // Same ordering as for tests. From test "AccountServiceTest", "AccountService"
            // (distance 4) comes before "Account" (distance 11).
            Collections.sort(declarations, new Comparator<ApexClassDeclaration>() {
                @Override
                public int compare(ApexClassDeclaration first, ApexClassDeclaration second) {
                    int firstDistance = StringUtils.getLevenshteinDistance(classDeclaration.getName(), first.getName());
                    int secondDistance = StringUtils.getLevenshteinDistance(classDeclaration.getName(), second.getName());
                    return firstDistance - secondDistance;
                }
            });

            for (ApexClassDeclaration declaration : declarations) {
                ContainerUtil.addIfNotNull(sortedResults, declaration.getNameIdentifier());
            }
        }

        return sortedResults;
    }

    @Override
    public boolean isTest(@NotNull PsiElement element) {
        if (element == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "element",
                                                             "com/raldevo/intellij/unittest/ApexUnitTestFinder", "isTest"));
        }

        // Only the enclosing class decides, so a test method is recognised through its class's
        // test flag.
        ApexClassDeclaration classDeclaration = getClassDeclaration(element);
        if (classDeclaration != null) {
            return classDeclaration.isTestClass();
        }

        return false;
    }

    @Nullable
    public static ApexClassDeclaration getClassDeclaration(@NotNull PsiElement element) {
        if (element == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "element",
                                                             "com/raldevo/intellij/unittest/ApexUnitTestFinder", "getClassDeclaration"));
        }

        ApexClassDeclaration classDeclaration = null;
        // A file maps to its top-level type only when that type is a class; any other type
        // declaration gives null.
        if (element instanceof ApexClassFile) {
            ApexClassFile classFile = (ApexClassFile) element;
            ApexTypeDeclaration typeDeclaration = classFile.getTypeDeclaration();
            if (typeDeclaration instanceof ApexClassDeclaration) {
                classDeclaration = (ApexClassDeclaration) typeDeclaration;
            }
        } else {
            // Any other element maps to its enclosing class, or null when it is not inside one.
            classDeclaration = ApexPsiUtil.getContainingClassDeclaration(element, false);
        }

        return classDeclaration;
    }
}
