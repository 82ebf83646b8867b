/*
 * Looks up Apex type declarations across a project through the type-declaration stub index, and
 * presents them as the children of a PSI element that has no text range, parent or AST node of its
 * own. The protected getDeclarations does the lookup in one of two ways: it either fetches one
 * namespace-relative name directly, or scans every index key with case-insensitive matchers built
 * by getMatchers from a pipe-separated pattern. In both cases it drops nested types and sorts by
 * namespace, then applies the namespace, filter, top-level and first-match rules while removing
 * repeats in order. getChildren goes through the abstract getDeclarations that subclasses supply.
 * Everything comes back empty while indexing makes indexes unavailable.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.filetype.ApexSourceFile;
import com.raldevo.intellij.index.ApexTypeDeclarationStubIndex;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexDeclarationOwner;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.util.ApexDeclarationNamespaceComparator;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.util.Filter;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.NameUtil;
import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.text.Matcher;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds only the project; the text accessors below return null or zero, except getText, which
 * returns the project's name.
 */
public abstract class AbstractSyntheticDeclarationOwner extends PsiElementBase implements ApexDeclarationOwner {
    @NotNull
    private final Project project;

    protected AbstractSyntheticDeclarationOwner(@NotNull Project project) {
        this.project = project;
    }

    @NotNull
    @Override
    public Project getProject() {
        return project;
    }

    /**
     * Parameter order differs from the protected helper below, so each subclass maps its arguments
     * onto that helper itself.
     */
    public abstract List<? extends ApexDeclaration> getDeclarations(
            boolean topLevelOnly, String containingNamespace, GlobalSearchScope scope, boolean exactMatch, boolean shouldMatchFirst, Filter<ApexDeclaration> filter
    );

    /**
     * With exactMatch, searchPattern is one name looked up as a single key, pipes included;
     * otherwise it is split on '|' into alternatives. The result is ordered by namespace and holds
     * no repeats.
     */
    protected List<? extends ApexDeclaration> getDeclarations(
            String namespace,
            String searchPattern,
            GlobalSearchScope scope,
            boolean exactMatch,
            boolean topLevelOnly,
            boolean shouldMatchFirst,
            Filter<ApexDeclaration> filter) {

        //Indexes are unavailable during dumb mode
        if (DumbService.isDumb(getProject())) {
            return Collections.emptyList();
        }


        final GlobalSearchScope searchScope;

        // A null scope widens the search to everything in the project, libraries included.
        if (scope == null) {
            searchScope = GlobalSearchScope.allScope(getProject());
        } else {
            searchScope = scope;
        }

        List<ApexDeclaration> declarations = new LinkedList<>();

        if (exactMatch) {
            // The exact path queries just this one converted key rather than scanning all index
            // keys.
            String qualifiedName = ApexLanguage.toNamespaceRelativeName(getProject(), searchPattern);
            Collection<ApexTypeDeclaration> typeDeclarations = ApexTypeDeclarationStubIndex.INSTANCE.get(
                    qualifiedName, getProject(), searchScope
            );

            if (!ContainerUtil.isEmpty(typeDeclarations)) {
                for (ApexTypeDeclaration typeDeclaration : typeDeclarations) {
                    if (typeDeclaration == null) {
                        continue;
                    }

                    //Do not include inner declarations
                    if (typeDeclaration.getContainingTypeDeclaration() != null) {
                        continue;
                    }

                    declarations.add(typeDeclaration);
                }
            }
        } else {
            Set<String> qualifiedNames = new HashSet<>();
            // exactMatch is always false on this branch, so getMatchers builds NameUtil pattern
            // matchers, not equality matchers.
            Set<Matcher> matchers = getMatchers(searchPattern, exactMatch);

            // A null or empty pattern yields no matchers, and then every key in the index is
            // taken.
            if (ContainerUtil.isEmpty(matchers)) {
                // getAllKeys is not limited by scope; the scope only applies at the per-name get
                // call below.
                Collection<String> names = ApexTypeDeclarationStubIndex.INSTANCE.getAllKeys(getProject());
                ContainerUtil.addAllNotNull(qualifiedNames, names);
            } else {
                Collection<String> names = ApexTypeDeclarationStubIndex.INSTANCE.getAllKeys(getProject());

                // A key matched by several alternatives is kept once, because qualifiedNames is a
                // set; for example, "Acc|Con" can collect both "Account" and "Contact".
                for (Matcher matcher : matchers) {
                    for (String name : names) {
                        if (matcher.matches(name)) {
                            qualifiedNames.add(name);
                        }
                    }
                }
            }

            if (!ContainerUtil.isEmpty(qualifiedNames)) {
                for (String qualifiedName : qualifiedNames) {
                    Collection<ApexTypeDeclaration> typeDeclarations = ApexTypeDeclarationStubIndex.INSTANCE.get(
                            qualifiedName, getProject(), searchScope
                    );

                    if (!ContainerUtil.isEmpty(typeDeclarations)) {
                        for (ApexTypeDeclaration typeDeclaration : typeDeclarations) {
                            if (typeDeclaration == null) {
                                continue;
                            }

                            //Do not include inner declarations
                            if (typeDeclaration.getContainingTypeDeclaration() != null) {
                                continue;
                            }

                            declarations.add(typeDeclaration);
                        }
                    }
                }
            }
        }

        //Sort declarations by namespace
        declarations.sort(ApexDeclarationNamespaceComparator.INSTANCE);

        
        // The LinkedHashSet keeps the namespace order and drops repeats, such as two declarations
        // whose files give the same top-level declaration.
        Set<ApexDeclaration> uniqueDeclarations = new LinkedHashSet<>();

        for (ApexDeclaration declaration : declarations) {
            //Namespace filter is applied after sorting so the sort order is preserved
            if (StringUtil.isEmpty(namespace) || StringUtil.equalsIgnoreCase(namespace, declaration.getNamespace())) {
                // A null filter accepts every declaration.
                boolean pass = filter == null;

                if (filter != null) {
                    pass = filter.accept(declaration);
                }

                if (pass) {
                    //Get top-level declaration
                    if (topLevelOnly) {
                        // The declaration is swapped for its file's top-level declaration; it is
                        // dropped if the file is not an ApexSourceFile or has no top-level
                        // declaration.
                        PsiFile containingFile = ApexPsiUtil.getContainingFile(declaration);

                        if (containingFile instanceof ApexSourceFile) {
                            ApexSourceFile sourceFile = (ApexSourceFile) containingFile;

                            ApexDeclaration topLevelDeclaration = sourceFile.getTopLevelDeclaration();

                            if (topLevelDeclaration != null) {
                                uniqueDeclarations.add(topLevelDeclaration);
                            }
                        }
                    } else {
                        uniqueDeclarations.add(declaration);
                    }
                }
            }

            //Short-circuit - stop on first match only after attempting to filter results
            if (shouldMatchFirst && !uniqueDeclarations.isEmpty()) {
                // This check runs on every pass, including passes that were rejected above, so the
                // loop stops as soon as the set holds one entry and the result then has at most
                // one element.
                break;
            }
        }

        // The result is copied into an ArrayList, which keeps the set's order.
        return new ArrayList<>(uniqueDeclarations);
    }

    /**
     * Returns an empty set for a null or empty pattern. Each '|'-separated key becomes one
     * matcher, ignoring case either way: equality when exactMatch is true, and NameUtil's pattern
     * matching otherwise.
     */
    private static Set<Matcher> getMatchers(String patterns, boolean exactMatch) {
        Set<Matcher> matchers = new HashSet<>();

        if (StringUtil.isNotEmpty(patterns)) {
            String[] keys = patterns.split("\\|");

            for (String key : keys) {
                if (exactMatch) {
                    matchers.add(new Matcher() {
                        @Override
                        public boolean matches(@NotNull String name) {
                            return StringUtil.equalsIgnoreCase(key, name);
                        }
                    });
                } else {
                    matchers.add(NameUtil.buildMatcher(key, NameUtil.MatchingCaseSensitivity.NONE));
                }
            }
        }

        return matchers;
    }

    @NotNull
    @Override
    public Language getLanguage() {
        return ApexLanguage.getInstance();
    }

    @NotNull
    @Override
    public PsiElement[] getChildren() {
        // Lists the top-level declarations of every namespace within ApexDeclarationUtil's search
        // scope, with no filter and no stop on the first match.
        final List<? extends ApexDeclaration> children = getDeclarations(
                true, null, ApexDeclarationUtil.getSearchScope(getProject()), false, false, null
        );

        return children.toArray(new PsiElement[children.size()]);
    }

    @Override
    public PsiElement getParent() {
        // No parent, so this element acts as a root.
        return null;
    }

    @Override
    public TextRange getTextRange() {
        return null;
    }

    @Override
    public int getStartOffsetInParent() {
        return 0;
    }

    @Override
    public int getTextLength() {
        return 0;
    }

    @Nullable
    @Override
    public PsiElement findElementAt(int offset) {
        return null;
    }

    @Override
    public int getTextOffset() {
        return 0;
    }

    @Override
    public String getText() {
        // The project name stands as the text, so textToCharArray returns its characters even
        // though getTextLength reports zero.
        return project.getName();
    }

    @NotNull
    @Override
    public char[] textToCharArray() {
        return getText().toCharArray();
    }

    @Override
    public ASTNode getNode() {
        // No AST node backs this element; code that needs one cannot work on it.
        return null;
    }
}
