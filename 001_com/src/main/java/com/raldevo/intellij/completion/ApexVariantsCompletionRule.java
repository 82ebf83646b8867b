/*
 * Supplies completion variants for whatever follows a dot in Apex code. The constructor sets the
 * rule up for EXPRESSION elements that come after a DOT. doGetCompletions calls
 * findCompletedElement, which uses PrecedingElementFilter, to find the expression or declared-type
 * identifier before the dot. It resolves that element to type declarations and, when its text is a
 * namespace name, to namespace declarations. It then adds the accessible members, with extra lists
 * for SObjectType, SObjectType fields and Page types, and falls back to the element's own
 * reference variants when nothing was found.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.index.ApexSObjectTypeShortNameIndex;
import com.raldevo.intellij.index.RaldeVoIndexUtil;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexDeclaredType;
import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexIdentifier;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVariableDeclaration;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.impl.ApexNamespace;
import com.raldevo.intellij.psi.impl.PsiReferenceCache.PsiReferenceCacheHolder;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexExpressionUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.symtab.ApexDataType;
import com.raldevo.util.ContainerUtil;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.AutoCompletionPolicy;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexVariantsCompletionRule extends ApexCompletionRule implements ApexTypes {

    /**
     * The element name and EXPRESSION go to ApexCompletionRule. The after and afterInContext calls
     * hand it the DOT token and the this/super, reference, type and identifier element types,
     * which the base rule interprets.
     */
    public ApexVariantsCompletionRule(String element) {
        super(element, EXPRESSION);

        after(DOT);
        afterInContext(THIS, THIS_EXPRESSION, SUPER, SUPER_EXPRESSION, SIMPLE_REF_EXPRESSION, REF_EXPRESSION, TYPE, IDENTIFIER);
    }

    /**
     * Builds the result in three stages: first resolve the qualifier before the dot into type
     * declarations (and namespace members), then add members and special lists for each type, then
     * fall back to reference variants if the list is still empty. Every entry added here uses
     * priority 90.
     */
    @Override
    protected List<ApexCompletion> doGetCompletions(CompletionProviderParameters parameters, PsiElement element,
                                                    PsiElement reference, List<PsiElement> sortedElements,
                                                    List<PsiElement> sortedPositions, Set<IElementType> elementTypes) {
        List<ApexCompletion> completions = new LinkedList<ApexCompletion>();
        List<ApexTypeDeclaration> typeDeclarations = new LinkedList<ApexTypeDeclaration>();
        PsiElement completedElement;
        // A null completedElement fails both instanceof tests, so neither qualifier branch runs
        // and typeDeclarations stays empty. Expression types with no type declaration are skipped
        // by addIfNotNull.
        if ((completedElement = findCompletedElement(element, reference)) instanceof ApexExpression) {
            ApexExpression expression = (ApexExpression) completedElement;
            Set<ApexExpressionType> types;
            if (!ContainerUtil.isEmpty(types = ApexExpressionUtil.getExpressionTypes(expression))) {
                for (ApexExpressionType type : types) {
                    ContainerUtil.addIfNotNull(typeDeclarations, type.getTypeDeclaration());
                }
            }

            Project project = expression.getProject();
            String refText = expression.getText();
            // When the whole qualifier text names a namespace, each descendant declaration of that
            // namespace that is accessible from the expression is offered, keyed by its unique
            // full name.
            if (ApexLanguage.isNamespace(project, refText)) {
                ApexNamespace namespace;
                if ((namespace = ApexNamespace.getInstance(project, refText)) != null) {
                    List<ApexDeclaration> namespaceDeclarations;
                    for (ApexDeclaration declaration : namespaceDeclarations = namespace.getDescendantDeclarations()) {
                        if (ApexLanguage.isAccessible(expression, declaration)) {
                            LookupElement lookupElement = ApexDeclarationReference.createLookupElement(declaration, expression);
                            completions.add(new ApexCompletion(lookupElement, declaration.getUniqueFullName(), 90));
                        }
                    }
                }
            }

        } else if (completedElement instanceof ApexIdentifier && completedElement.getParent() instanceof ApexDeclaredType) {
            // This branch handles a dotted type name in a declaration, where the completed element
            // is an identifier inside an ApexDeclaredType rather than an expression.
            ApexDeclaredType declaredType = (ApexDeclaredType) completedElement.getParent();
            List<ApexIdentifier> declaredIdentifiers = new LinkedList<ApexIdentifier>();
            // Only identifiers that come before the reference are kept. For example, in a declared
            // type A.B.C with completion at C, only A and B are kept.
            for (ApexIdentifier declaredIdentifier : declaredType.getIdentifierList()) {
                if (ApexPsiUtil.isBefore(declaredIdentifier, reference)) {
                    declaredIdentifiers.add(declaredIdentifier);
                }
            }

            if (!ContainerUtil.isEmpty(declaredIdentifiers)) {
                // The namespace check is made only when exactly one identifier precedes the
                // completion point. Longer chains such as A.B skip it and go straight to type
                // resolution.
                if (declaredIdentifiers.size() == 1) {
                    ApexIdentifier declaredIdentifier;
                    Project project = (declaredIdentifier = ContainerUtil.getFirstItem(declaredIdentifiers)).getProject();
                    String refText = declaredIdentifier.getText();
                    if (ApexLanguage.isNamespace(project, refText)) {
                        ApexNamespace namespace;
                        if ((namespace = ApexNamespace.getInstance(project, refText)) != null) {
                            List<ApexDeclaration> namespaceDeclarations;
                            for (ApexDeclaration declaration : namespaceDeclarations = namespace.getDescendantDeclarations()) {
                                if (ApexLanguage.isAccessible(declaredIdentifier, declaration)) {
                                    LookupElement lookupElement = ApexDeclarationReference.createLookupElement(declaration, declaredIdentifier);
                                    completions.add(new ApexCompletion(lookupElement, declaration.getUniqueFullName(), 90));
                                }
                            }
                        }
                    }
                }

                Set<ApexExpressionType> types;
                // The preceding identifiers are resolved as a group into expression types, and
                // each non-null type declaration joins the list handled below.
                if (!ContainerUtil.isEmpty(types = ApexExpressionUtil.getExpressionTypes(declaredIdentifiers))) {
                    for (ApexExpressionType type : types) {
                        ContainerUtil.addIfNotNull(typeDeclarations, type.getTypeDeclaration());
                    }
                }
            }
        }

        // Each collected type contributes the body declarations that are accessible from the
        // completed element. The checks that follow add type-specific extras on top of those
        // members.
        for (ApexTypeDeclaration declaration : typeDeclarations) {
            List<ApexDeclaration> declarationList;
            if (!ContainerUtil.isEmpty(declarationList = declaration.getAccessibleBodyDeclarations(completedElement))) {
                for (ApexDeclaration childDeclaration : declarationList) {
                    LookupElement lookupElement = ApexDeclarationReference.createLookupElement(childDeclaration, completedElement);
                    completions.add(new ApexCompletion(lookupElement, childDeclaration.getUniqueFullName(), 90));
                }
            }

            // For an SObjectType, every type derived from SObject is offered by full name. This
            // happens only when both the SObject and the DescribeSObjectResult declarations can be
            // found in the project and SObject has at least one derived declaration.
            if (ApexDataType.isInstance(declaration, ApexDataType.SOBJECTTYPE)) {
                Project project = declaration.getProject();
                ApexTypeDeclaration baseDeclaration;
                List<ApexTypeDeclaration> derivedDeclarations;
                if ((baseDeclaration = ApexDeclarationUtil.findTypeDeclaration(ApexDataType.SOBJECT.getFullPreferredForm(), project)) != null && !ContainerUtil.isEmpty(derivedDeclarations = baseDeclaration.getDerivedDeclarations())) {
                    ApexTypeDeclaration describeDeclaration = ApexDeclarationUtil.findTypeDeclaration(ApexDataType.DESCRIBESOBJECTRESULT.getFullPreferredForm(), project);
                    if (describeDeclaration != null) {
                        for (ApexTypeDeclaration derivedDeclaration : derivedDeclarations) {
                            LookupElement lookupElement = ApexDeclarationReference.createLookupElement(derivedDeclaration, completedElement);
                            completions.add(new ApexCompletion(lookupElement, derivedDeclaration.getFullName(), 90));
                        }
                    }
                }
            } else if (ApexDataType.isInstance(declaration, ApexDataType.SOBJECTTYPEFIELDS)) {
                // For SObjectType fields, the parent's text is parsed by getSObjectTypeInfo, and
                // the first part of the result is used as the SObject type name. A null
                // completedElement, a parent of any other kind, or a null result adds nothing.
                if (completedElement != null) {
                    PsiElement parent = completedElement.getParent();
                    if (parent instanceof ApexExpression || parent instanceof ApexDeclaredType) {
                        Pair<String, String> pair;
                        if ((pair = ApexExpressionUtil.getSObjectTypeInfo(parent.getText())) != null) {
                            String typeName = pair.getFirst();
                            Project project = reference.getProject();
                            GlobalSearchScope scope = ApexDeclarationUtil.getSearchScope(reference);

                            List<ApexClassDeclaration> sObjectDeclarations;
                            if (!ContainerUtil.isEmpty(sObjectDeclarations = ApexSObjectTypeShortNameIndex.INSTANCE.getSObjectTypes(typeName, project, scope))) {
                                // The short-name index lookup must yield exactly one SObject
                                // class. Zero or several matches add nothing, so an ambiguous name
                                // offers no fields.
                                if (sObjectDeclarations.size() == 1) {
                                    ApexClassDeclaration sObjectDeclaration = ContainerUtil.getFirstItem(sObjectDeclarations);

                                    List<ApexDeclaration> accessibleFields;
                                    // Only variable declarations among the accessible members are
                                    // offered, so methods and nested types of the SObject class
                                    // are left out of the field list.
                                    if (!ContainerUtil.isEmpty(accessibleFields = sObjectDeclaration.getAccessibleBodyDeclarations(reference))) {
                                        for (ApexDeclaration fieldDeclaration : accessibleFields) {
                                            if (fieldDeclaration instanceof ApexVariableDeclaration) {
                                                ApexVariableDeclaration variableDeclaration = (ApexVariableDeclaration) fieldDeclaration;
                                                LookupElement lookupElement = ApexDeclarationReference.createLookupElement(variableDeclaration, reference);
                                                completions.add(new ApexCompletion(lookupElement, variableDeclaration.getFullName(), 90));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (ApexDataType.isInstance(declaration, ApexDataType.PAGE)) {
                // For a Page type, each file with the "page" extension in the project that the
                // index utility accepts as a source file, and that resolves to a PsiFile, becomes
                // one entry named after the file without its extension.
                Project project;
                Collection<VirtualFile> components;
                if (!ContainerUtil.isEmpty(components = FilenameIndex.getAllFilesByExt(project = declaration.getProject(), "page"))) {
                    for (VirtualFile file : components) {
                        RaldeVoIndexUtil indexUtil = RaldeVoIndexUtil.getInstance();
                        if (indexUtil.isSourceFile(file, true)) {
                            PsiFile psiFile;
                            if ((psiFile = PsiManager.getInstance(project).findFile(file)) != null) {
                                String packageName = ApexLanguage.getNamespace(reference);
                                String ownerPackageName = ApexLanguage.getNamespace(psiFile);
                                String name = file.getNameWithoutExtension();

                                String prefix = "";

                                // A prefix "<namespace>__" is built when the page's namespace is
                                // non-empty and differs, ignoring case, from the reference's
                                // namespace. For example, owner ns1 and reference namespace empty
                                // give prefixedName "ns1__Home" for Home.page. The lookup string
                                // itself stays unprefixed.
                                if (StringUtil.isNotEmpty(ownerPackageName) && !StringUtil.equalsIgnoreCase(packageName, ownerPackageName)) {
                                    prefix += ownerPackageName + "__";
                                }
                                SmartMetadataNameInsertHandler insertHandler = new SmartMetadataNameInsertHandler(psiFile, reference);

                                String prefixedName = prefix + name;
                                LookupElementBuilder builder = LookupElementBuilder.create(name).
                                        withCaseSensitivity(true).
                                        withIcon(RaldeVoIcons.VISUALFORCE_PAGE_ICON).
                                        withInsertHandler(insertHandler);
                                // The page's own namespace, when present, is shown grayed in
                                // parentheses after the name.
                                if (StringUtil.isNotEmpty(ownerPackageName)) {
                                    builder = builder.withTailText("(" + ownerPackageName + ")", true);
                                }
                                int priority = 90;
                                // Explicit proximity 90 ranks the entry. GIVE_CHANCE_TO_OVERWRITE
                                // keeps a single matching page from being inserted automatically
                                // without the user seeing it.
                                LookupElement lookupElement = PrioritizedLookupElement.withExplicitProximity(builder.withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE), priority);
                                completions.add(new ApexCompletion(lookupElement, prefixedName, 90));
                            }
                        }
                    }
                }
            }
        }

        // The fallback runs only when every path above produced nothing and the completed element
        // can hold cached references. Its references' own variants are then used instead.
        if (ContainerUtil.isEmpty(completions) && completedElement instanceof PsiReferenceCacheHolder) {
            completions.addAll(getCompletions(completedElement.getReferences()));
        }

        return completions;
    }

    /**
     * Returns the qualifier before the dot, or null. It collects the elements under element that
     * PrecedingElementFilter accepts and needs more than one of them. After nulls are dropped and
     * the order is reversed, the first entry must be a DOT. The second entry is then climbed,
     * itself included, to the nearest ApexExpression, or failing that ApexIdentifier, that lies
     * inside element.
     */
    @Nullable
    private PsiElement findCompletedElement(@NotNull PsiElement element, @NotNull PsiElement reference) {
        PsiElement completedElement;
        List<PsiElement> precedingElements;
        if (!ContainerUtil.isEmpty(precedingElements = ApexPsiUtil.collectElements(element, new PrecedingElementFilter(this, reference))) && precedingElements.size() > 1) {
            List<PsiElement> nonNullPrecedingElements = new ArrayList<PsiElement>(precedingElements.size());
            ContainerUtil.addAllNotNull(nonNullPrecedingElements, precedingElements);
            Collections.reverse(nonNullPrecedingElements);

            IElementType type;
            if ((type = ApexPsiUtil.getElementType(completedElement = nonNullPrecedingElements.get(0))) == DOT) {
                PsiElement precedingElement;
                ApexExpression expression;
                if ((expression = PsiTreeUtil.getParentOfType(precedingElement = nonNullPrecedingElements.get(1), ApexExpression.class, false)) != null && PsiTreeUtil.isAncestor(element, expression, false)) {
                    return expression;
                } else {
                    ApexIdentifier identifier;
                    if ((identifier = PsiTreeUtil.getParentOfType(precedingElement, ApexIdentifier.class, false)) != null && PsiTreeUtil.isAncestor(element, identifier, false)) {
                        return identifier;
                    }
                }
            }
        }

        return null;
    }

    /**
     * A null array yields an empty list. Otherwise the variants of all references are appended in
     * order, so duplicates across references are kept.
     */
    private List<ApexCompletion> getCompletions(final PsiReference... references) {
        List<ApexCompletion> completions = new LinkedList<ApexCompletion>();
        if (references != null) {
            for (PsiReference reference : references) {
                completions.addAll(getCompletions(reference));
            }
        }

        return completions;
    }

    /**
     * Only variants that are LookupElements are kept, keyed by their lookup string with priority
     * 90. Variants of any other kind are dropped.
     */
    private List<ApexCompletion> getCompletions(final PsiReference reference) {
        List<ApexCompletion> completions = new LinkedList<ApexCompletion>();
        for (Object variant : reference.getVariants()) {
            if (variant instanceof LookupElement) {
                LookupElement element = (LookupElement) variant;
                completions.add(new ApexCompletion(element, element.getLookupString(), 90));
            }
        }
        return completions;
    }
}
