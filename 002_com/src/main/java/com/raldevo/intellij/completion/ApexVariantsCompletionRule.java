/*
 * Supplies completion entries after a dot in Apex code by working out what stands before the dot
 * and offering that qualifier's members. doGetCompletions locates the qualifier with
 * findCompletedElement, then gathers candidate type declarations in several ways: an SObject field
 * qualified by its own SObject type, expression types or namespace contents for expressions and
 * declared-type identifiers, and a visible-declaration lookup for a bare identifier token. Each
 * gathered type then contributes its accessible body declarations, and some built-in types add
 * more: every SObject type, the fields of one SObject type, custom labels, or pages found as
 * source files. When nothing was produced, the qualifier's own reference variants serve as a
 * fallback, and every entry carries priority 90.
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
import com.raldevo.intellij.psi.impl.PsiReferenceCache;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexDeclarationTypeFilter;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexExpressionUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.psi.util.VisibleDeclarationCollector;
import com.raldevo.intellij.util.RaldeVoMetadataUtil;
import com.raldevo.symtab.ApexDataType;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.AutoCompletionPolicy;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiElementFilter;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Completes the members of the qualifier before a dot: declarations, SObject types and fields, labels and pages.
 */
public class ApexVariantsCompletionRule extends ApexCompletionRule implements ApexTypes {
    /**
     * Used only for debug tracing while body declarations are added in the second phase of
     * doGetCompletions.
     */
    private static final Logger LOG = Logger.getInstance(ApexVariantsCompletionRule.class);

    /**
     * Registers the rule for the expression element type with the given name; the calls below pass
     * the preceding-token and context conditions to ApexCompletionRule.
     */
    public ApexVariantsCompletionRule(String name) {
        super(name, ApexTypes.EXPRESSION);
        // only happen after a dot...
        after(DOT);

        // The context may be any expression element type listed by the factory, or one of the
        // this, super, type and identifier tokens, so qualifiers such as this., super. or a plain
        // name are covered.
        afterInContext(ApexExpressionsCompletionRuleFactory.EXPRESSION_ELEMENT_TYPES);
        afterInContext(THIS, SUPER, TYPE, IDENTIFIER);
    }

    /**
     * Works in two phases: first it fills typeDeclarations, and sometimes completions directly,
     * according to the shape of the qualifier; then it turns each collected type into entries. The
     * reference fallback at the end runs only if both phases produced nothing.
     */
    @Override
    protected List<ApexCompletion> doGetCompletions(CompletionProviderParameters completionProviderParameters,
                                                    PsiElement contextElement,
                                                    PsiElement currentElement,
                                                    List<PsiElement> beforeElements,
                                                    List<PsiElement> afterElements,
                                                    Set<IElementType> existingElementTypes) {

        // Entries returned to the caller, in the order they are added.
        List<ApexCompletion> completions = new LinkedList<>();
        // Every type whose members should be offered; it is filled by the qualifier analysis below
        // and read by the loop over types.
        List<ApexTypeDeclaration> typeDeclarations = new LinkedList<>();
        // The qualifier directly before the dot, or null when the element before the caret is not
        // a dot or no qualifier shape matches; with null, the empty reference array below skips
        // the SObject-field check.
        PsiElement completedElement = findCompletedElement(contextElement, currentElement);

        // an SObject field qualified by its own SObject type completes as SObjectField
        PsiReference[] references = (completedElement != null ? completedElement.getReferences() : PsiReference.EMPTY_ARRAY);
        // Handles a field qualified by its SObject type. For Account.Name., Name resolves to a
        // field of Account, and the qualifier before it, Account, resolves to the SObject type
        // Account; because the full names match, the SObjectField type is added and its members
        // are offered.
        for (PsiReference reference : references) {
            if (reference instanceof ApexDeclarationReference) {
                ApexDeclarationReference declarationReference = (ApexDeclarationReference) reference;
                Collection<? extends ApexDeclaration> fieldDeclarationCandidates = declarationReference.getDeclarations();
                if (!ContainerUtil.isEmpty(fieldDeclarationCandidates)) {
                    for (ApexDeclaration fieldDeclarationCandidate : fieldDeclarationCandidates) {
                        // Only field declarations whose owner is an SObject type pass; any other
                        // resolved declaration is ignored here.
                        if (ApexLanguage.isSObjectField(fieldDeclarationCandidate)) {
                            ApexTypeDeclaration sobjectTypeDeclaration = fieldDeclarationCandidate.getContainingTypeDeclaration();
                            // Passing completedElement as the reference element finds the
                            // qualifier before the previous dot, i.e. one step further left in a
                            // dotted chain; it is null when no dot precedes the field.
                            PsiElement sobjectTypeCandidate = findCompletedElement(contextElement, completedElement);
                            if (sobjectTypeCandidate != null) {
                                PsiReference[] sobjectTypeReferenceCandidates = sobjectTypeCandidate.getReferences();
                                for (PsiReference sobjectTypeReferenceCandidate : sobjectTypeReferenceCandidates) {
                                    if (sobjectTypeReferenceCandidate instanceof ApexDeclarationReference) {
                                        ApexDeclarationReference sobjectTypeDeclarationReferenceCandidate = (ApexDeclarationReference) sobjectTypeReferenceCandidate;
                                        Collection<? extends ApexDeclaration> sobjectTypeDeclarationCandidates = sobjectTypeDeclarationReferenceCandidate.getDeclarations();
                                        if (!ContainerUtil.isEmpty(sobjectTypeDeclarationCandidates)) {
                                            for (ApexDeclaration sobjectTypeDeclarationCandidate : sobjectTypeDeclarationCandidates) {
                                                // The names are compared case-insensitively, so a
                                                // field reached through a different SObject type, or
                                                // through an instance expression rather than the
                                                // type name, does not switch to SObjectField
                                                // members.
                                                if (sobjectTypeDeclarationCandidate instanceof ApexTypeDeclaration &&
                                                        ApexLanguage.isSObjectType((ApexTypeDeclaration) sobjectTypeDeclarationCandidate) &&
                                                        StringUtil.equalsIgnoreCase(sobjectTypeDeclaration.getFullName(), sobjectTypeDeclarationCandidate.getFullName())) {
                                                    // The SObjectField type is looked up relative to the
                                                    // caret element; addIfNotNull skips it when the
                                                    // lookup finds nothing, and it is added once for
                                                    // each matching candidate.
                                                    ApexTypeDeclaration sobjectFieldTypeDeclaration = ApexDeclarationUtil.findTypeDeclaration(ApexDataType.SOBJECTFIELD.getFullPreferredForm(), currentElement);
                                                    ContainerUtil.addIfNotNull(typeDeclarations, sobjectFieldTypeDeclaration);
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

        // The qualifier is handled by its shape: a full expression, an identifier inside a
        // declared type, or a bare IDENT token; any other element adds nothing here.
        if (completedElement instanceof ApexExpression) {
            ApexExpression expression = (ApexExpression) completedElement;

            // first, see if we can get an expression type
            Set<ApexExpressionType> expressionTypes = ApexExpressionUtil.getExpressionTypes(expression);
            if (!ContainerUtil.isEmpty(expressionTypes)) {
                for (ApexExpressionType expressionType : expressionTypes) {
                    ApexTypeDeclaration typeDeclaration = expressionType.getTypeDeclaration();
                    ContainerUtil.addIfNotNull(typeDeclarations, typeDeclaration);
                }
            }

            // second, see if this is a namespace..
            Project project = expression.getProject();
            // The whole qualifier text is also tested as a namespace name, so a qualifier can
            // yield both members from its type and declarations from a namespace.
            String namespaceCandidate = expression.getText();
            if (ApexLanguage.isNamespace(project, namespaceCandidate)) {
                ApexNamespace apexNamespace = ApexNamespace.getInstance(project, namespaceCandidate);
                if (apexNamespace != null) {
                    boolean labelCompletions = false;

                    // Looks one step further left to detect label access: for Label.ns., the
                    // element before ns is Label, and if it has exactly one expression type that
                    // is LABEL, only labels of namespace ns are offered instead of the namespace's
                    // declarations.
                    PsiElement labelTypeReference = findCompletedElement(contextElement, completedElement);
                    if (labelTypeReference instanceof ApexExpression) {
                        ApexExpression labelTypeReferenceExpression = (ApexExpression) labelTypeReference;
                        Set<ApexExpressionType> labelTypeReferenceExpressionTypes = ApexExpressionUtil.getExpressionTypes(labelTypeReferenceExpression);
                        // Exactly one expression type is required; an ambiguous or untyped prefix
                        // falls back to the namespace declarations.
                        if (labelTypeReferenceExpressionTypes != null && labelTypeReferenceExpressionTypes.size() == 1) {
                            ApexExpressionType labelExpressionType = ContainerUtil.getFirstItem(labelTypeReferenceExpressionTypes);
                            ApexTypeDeclaration typeDeclaration = labelExpressionType.getTypeDeclaration();
                            if (ApexDataType.isInstance(typeDeclaration, ApexDataType.LABEL)) {
                                ContainerUtil.addAllNotNull(completions, getLabelCompletions(currentElement, namespaceCandidate));
                                labelCompletions = true;
                            }
                        }
                    }

                    // Without label access, every declaration under the namespace that the
                    // expression may access becomes an entry.
                    if (!labelCompletions) {
                        List<? extends ApexDeclaration> declarations = apexNamespace.getDescendantDeclarations();
                        for (ApexDeclaration declaration : declarations) {
                            if (ApexLanguage.isAccessible(expression, declaration)) {
                                LookupElement lookupElement = ApexDeclarationReference.createLookupElement(declaration, expression);
                                completions.add(new ApexCompletion(lookupElement, declaration.getUniqueFullName(), 90));
                            }
                        }
                    }
                }
            }
        } else if (completedElement instanceof ApexIdentifier && completedElement.getParent() instanceof ApexDeclaredType) {
            ApexDeclaredType declaredType = (ApexDeclaredType) completedElement.getParent();
            List<ApexIdentifier> identifiers = new LinkedList<>();
            for (ApexIdentifier identifier : declaredType.getIdentifierList()) {
                if (ApexPsiUtil.isBefore(identifier, currentElement)) {
                    identifiers.add(identifier);
                }
            }
            // A list with no identifiers before the caret adds nothing.
            if (!ContainerUtil.isEmpty(identifiers)) {
                // Only a one-identifier prefix can be a namespace; a longer prefix such as
                // ns.Outer. is resolved through expression types alone.
                if (identifiers.size() == 1) {
                    ApexIdentifier identifier = ContainerUtil.getFirstItem(identifiers);

                    // see if this is a namespace..
                    Project project = identifier.getProject();
                    String namespaceCandidate = identifier.getText();
                    if (ApexLanguage.isNamespace(project, namespaceCandidate)) {
                        ApexNamespace apexNamespace = ApexNamespace.getInstance(project, namespaceCandidate);
                        if (apexNamespace != null) {
                            List<? extends ApexDeclaration> declarations = apexNamespace.getDescendantDeclarations();
                            for (ApexDeclaration declaration : declarations) {
                                if (ApexLanguage.isAccessible(identifier, declaration)) {
                                    LookupElement lookupElement = ApexDeclarationReference.createLookupElement(declaration, identifier);
                                    completions.add(new ApexCompletion(lookupElement, declaration.getUniqueFullName(), 90));
                                }
                            }
                        }
                    }
                }

                // see if we can get an expression type
                Set<ApexExpressionType> expressionTypes = ApexExpressionUtil.getExpressionTypes(identifiers);
                if (!ContainerUtil.isEmpty(expressionTypes)) {
                    for (ApexExpressionType expressionType : expressionTypes) {
                        ApexTypeDeclaration typeDeclaration = expressionType.getTypeDeclaration();
                        ContainerUtil.addIfNotNull(typeDeclarations, typeDeclaration);
                    }
                }
            }
        } else if (ApexPsiUtil.getElementType(completedElement) == ApexTypes.IDENT) {
            String identifierName = completedElement.getText();
            // The search stops at the first match and keeps only type and variable declarations,
            // since only those have members to offer after a dot.
            VisibleDeclarationCollector collector = new VisibleDeclarationCollector.Builder()
                    .currentNamespace(ApexLanguage.getNamespace(currentElement))
                    .relativeTo(currentElement)
                    .matching(identifierName, true)
                    .stopOnFirstMatch(true)
                    .filterDeclarationsBy(new ApexDeclarationTypeFilter(ApexTypeDeclaration.class, ApexVariableDeclaration.class))
                    .create();
            collector.collectVisibleDeclarations(currentElement);

            // With no match, or with more than one, the name adds nothing.
            if (collector.hasSingleResult()) {
                ApexDeclaration declaration = collector.getDeclaration();
                // A type name contributes the type itself, which offers members reachable through
                // the type name, while a variable contributes the declaration of its type.
                if (declaration instanceof ApexTypeDeclaration) {
                    ApexTypeDeclaration typeDeclaration = (ApexTypeDeclaration) declaration;
                    typeDeclarations.add(typeDeclaration);
                } else {
                    ContainerUtil.addIfNotNull(typeDeclarations, declaration.getTypeDeclaration());
                }
            }

        }

        // Second phase: each collected type adds its own members and, for certain built-in types,
        // extra entries. A type added twice is processed twice.
        for (ApexTypeDeclaration typeDeclaration : typeDeclarations) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Adding accessible body declarations for type declaration " + typeDeclaration.getFullName() + ".");
            }

            // Accessibility is judged relative to the qualifier, so the members a type reports may
            // differ depending on where the qualifier sits.
            List<ApexDeclaration> accessibleBodyDeclarations = typeDeclaration.getAccessibleBodyDeclarations(completedElement);
            if (!ContainerUtil.isEmpty(accessibleBodyDeclarations)) {
                for (ApexDeclaration accessibleBodyDeclaration : accessibleBodyDeclarations) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  Adding " + accessibleBodyDeclaration.getName() + ".");
                    }
                    LookupElement lookupElement = ApexDeclarationReference.createLookupElement(accessibleBodyDeclaration, completedElement);
                    completions.add(new ApexCompletion(lookupElement, accessibleBodyDeclaration.getUniqueFullName(), 90));
                }
            } else {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  No accessible body declarations found.");
                }
            }

            // an SObjectType qualifier also completes every SObject type
            if (ApexDataType.isInstance(typeDeclaration, ApexDataType.SOBJECTTYPE)) {
                Project project = typeDeclaration.getProject();
                ApexTypeDeclaration sobjectBaseType = ApexDeclarationUtil.findTypeDeclaration(ApexDataType.SOBJECT.getFullPreferredForm(), project);
                if (sobjectBaseType != null) {
                    // Every type derived from the SObject base type becomes an entry named by its
                    // full name.
                    List<? extends ApexTypeDeclaration> sobjectTypes = sobjectBaseType.getDerivedDeclarations();
                    if (!ContainerUtil.isEmpty(sobjectTypes)) {
                        ApexTypeDeclaration describeSobjectResultType = ApexDeclarationUtil.findTypeDeclaration(ApexDataType.DESCRIBESOBJECTRESULT.getFullPreferredForm(), project);
                        if (describeSobjectResultType != null) {
                            for (ApexTypeDeclaration sobjectType : sobjectTypes) {
                                LookupElement lookupElement = ApexDeclarationReference.createLookupElement(sobjectType, completedElement);
                                completions.add(new ApexCompletion(lookupElement, sobjectType.getFullName(), 90));
                            }
                        }
                    }
                }
            } else if (ApexDataType.isInstance(typeDeclaration, ApexDataType.SOBJECTTYPEFIELDS)) {
                if (completedElement != null) {
                    PsiElement expressionOrDeclaredType = completedElement.getParent();
                    if (expressionOrDeclaredType instanceof ApexExpression || expressionOrDeclaredType instanceof ApexDeclaredType) {
                        // A null result means the text does not have the expected SObject-type
                        // shape, and no fields are added.
                        Pair<String, ApexDataType> sobjectTypeInfo = ApexExpressionUtil.getSObjectTypeInfo(expressionOrDeclaredType.getText());
                        if (sobjectTypeInfo != null) {
                            String sobjectTypeName = sobjectTypeInfo.getFirst();
                            Project project = currentElement.getProject();
                            GlobalSearchScope searchScope = ApexDeclarationUtil.getSearchScope(currentElement);
                            List<ApexClassDeclaration> sobjectTypes = ApexSObjectTypeShortNameIndex.INSTANCE.getSObjectTypes(sobjectTypeName, project, searchScope);
                            // Exactly one indexed SObject type with that short name is required; a
                            // missing or ambiguous name adds nothing.
                            if (!ContainerUtil.isEmpty(sobjectTypes) && sobjectTypes.size() == 1) {
                                ApexClassDeclaration sobjectType = ContainerUtil.getFirstItem(sobjectTypes);
                                List<ApexDeclaration> bodyDeclarations = sobjectType.getAccessibleBodyDeclarations(currentElement);
                                if (!ContainerUtil.isEmpty(bodyDeclarations)) {
                                    for (ApexDeclaration bodyDeclaration : bodyDeclarations) {
                                        // Only variable declarations, i.e. fields, are offered;
                                        // any other body declaration of the SObject type is
                                        // skipped, and lookup elements are built relative to the
                                        // caret element rather than the qualifier.
                                        if (bodyDeclaration instanceof ApexVariableDeclaration) {
                                            ApexVariableDeclaration fieldDeclaration = (ApexVariableDeclaration) bodyDeclaration;
                                            LookupElement lookupElement = ApexDeclarationReference.createLookupElement(fieldDeclaration, currentElement);
                                            completions.add(new ApexCompletion(lookupElement, fieldDeclaration.getFullName(), 90));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (ApexDataType.isInstance(typeDeclaration, ApexDataType.LABEL)) {
                // With no namespace requested, getLabelCompletions offers labels of the current
                // namespace or with none, plus one entry per other namespace that has labels.
                ContainerUtil.addAllNotNull(completions, getLabelCompletions(currentElement, null));
            } else if (ApexDataType.isInstance(typeDeclaration, ApexDataType.PAGE)) {
                Project project = typeDeclaration.getProject();
                // Every file with the page extension in the project is considered; only those the
                // index utility accepts as source files, and that have a PSI file, become entries.
                Collection<VirtualFile> pageVirtualFiles = FilenameIndex.getAllFilesByExt(project, "page");
                if (!ContainerUtil.isEmpty(pageVirtualFiles)) {
                    for (VirtualFile pageVirtualFile : pageVirtualFiles) {
                        if (RaldeVoIndexUtil.getInstance().isSourceFile(pageVirtualFile, true)) {
                            PsiFile pageFile = PsiManager.getInstance(project).findFile(pageVirtualFile);
                            if (pageFile != null) {
                                // Namespaces are compared case-insensitively to decide whether the
                                // page needs a namespace prefix in its full name.
                                String currentNamespace = ApexLanguage.getNamespace(currentElement);
                                String pageNamespace = ApexLanguage.getNamespace(pageFile);
                                String pageName = RaldeVoMetadataUtil.getMetadataName(pageVirtualFile);

                                // The full name carries the namespace prefix only for pages of
                                // another namespace. Page Home in namespace ns gives ns__Home when
                                // completing in a different namespace and Home in ns itself; a
                                // page without a namespace always gives Home.
                                String pageFullName = "";
                                if (StringUtil.isNotEmpty(pageNamespace) && !StringUtil.equalsIgnoreCase(currentNamespace, pageNamespace)) {
                                    pageFullName += pageNamespace + "__";
                                }

                                pageFullName += pageName;


                                // The lookup string is the bare page name, while pageFullName is
                                // passed separately to ApexCompletion; insertion is delegated to
                                // SmartMetadataNameInsertHandler with the page file and the caret
                                // element.
                                LookupElementBuilder lookupElementBuilder = LookupElementBuilder.create(pageName)
                                        .withCaseSensitivity(true)
                                        .withIcon(RaldeVoIcons.VISUALFORCE_PAGE_ICON)
                                        .withInsertHandler(new SmartMetadataNameInsertHandler(pageFile, currentElement));

                                // The namespace is shown as grey tail text, e.g. " (ns)", whenever
                                // the page has one, even in the current namespace.
                                if (StringUtil.isNotEmpty(pageNamespace)) {
                                    lookupElementBuilder = lookupElementBuilder.withTailText(" (" + pageNamespace + ")", true);
                                }

                                // The lookup element gets priority 90.0 in the IDE's lookup,
                                // matching the 90 passed to ApexCompletion.
                                LookupElement lookupElement = PrioritizedLookupElement.withPriority(lookupElementBuilder.withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE),
                                        90.0);

                                completions.add(new ApexCompletion(lookupElement, pageFullName, 90));
                            }
                        }
                    }
                }
            }
        }

        // Fallback only when no entry was produced and the qualifier can hold cached references;
        // the variants of those references are used as they are.
        if (ContainerUtil.isEmpty(completions) && completedElement instanceof PsiReferenceCache.PsiReferenceCacheHolder) {
            completions.addAll(getCompletions(completedElement.getReferences()));
        }

        return completions;
    }

    /**
     * Returns the qualifier before the dot nearest to referenceElement, preferring the enclosing
     * expression, then an enclosing identifier, then the raw IDENT token; it returns null when
     * fewer than two elements precede referenceElement or the nearest one is not a dot.
     */
    @Nullable
    private PsiElement findCompletedElement(@NotNull final PsiElement contextElement,
                                            @NotNull final PsiElement referenceElement) {
        // Keeps only elements under contextElement that come before referenceElement, are not
        // whitespace and contain no error elements.
        List<PsiElement> elements = ApexPsiUtil.collectElements(contextElement, new PsiElementFilter() {
            @Override
            public boolean isAccepted(PsiElement element) {
                return !(element instanceof PsiWhiteSpace) && !PsiTreeUtil.hasErrorElements(element) && (
                        ApexPsiUtil.isBefore(element, referenceElement)
                );
            }
        });
        // At least two elements are needed: the dot and whatever stands before it.
        if (!ContainerUtil.isEmpty(elements) && elements.size() > 1) {
            List<PsiElement> beforeElements = new ArrayList<>(elements.size());
            ContainerUtil.addAllNotNull(beforeElements, elements);
            // Reversal puts the element nearest referenceElement at index 0 and the candidate
            // qualifier at index 1.
            Collections.reverse(beforeElements);

            PsiElement previousElement = beforeElements.get(0);
            IElementType previousElementType = ApexPsiUtil.getElementType(previousElement);
            if (previousElementType == DOT) {
                PsiElement completedElement = beforeElements.get(1);

                // These collection initializer types bound the upward search, so the qualifier
                // does not climb out through an array, list or map initializer into the
                // surrounding expression.
                final HashSet<IElementType> collectionInitializerTypes = new HashSet<>(Arrays.asList(
                        ApexTypes.ARRAY_INITIALIZER,
                        ApexTypes.LIST_INSTANCE_INITIALIZER,
                        ApexTypes.MAP_INSTANCE_INITIALIZER
                ));

                ApexExpression expression = ApexPsiUtil.getParentOfType(completedElement, ApexExpression.class, collectionInitializerTypes, false);
                // The ancestor check rejects an expression reaching outside contextElement; it is
                // then ignored and the identifier is tried next.
                if (expression != null && PsiTreeUtil.isAncestor(contextElement, expression, false)) {
                    return expression;
                }

                ApexIdentifier identifier = ApexPsiUtil.getParentOfType(completedElement, ApexIdentifier.class, collectionInitializerTypes, false);
                if (identifier != null && PsiTreeUtil.isAncestor(contextElement, identifier, false)) {
                    return identifier;
                }

                // A bare IDENT token is returned as it is; doGetCompletions resolves it through
                // the visible-declaration search.
                if (ApexPsiUtil.getElementType(completedElement) == ApexTypes.IDENT) {
                    return completedElement;
                }
            }
        }
        return null;
    }

    /**
     * Flattens the variants of all references into one list; a null array yields an empty list.
     */
    private List<ApexCompletion> getCompletions(PsiReference... references) {
        List<ApexCompletion> completions = new LinkedList<>();
        if (references != null) {
            for (PsiReference reference : references) {
                completions.addAll(getCompletions(reference));
            }
        }

        return completions;
    }

    /**
     * Only variants that are LookupElements become entries, named by their lookup string; variants
     * of any other kind are dropped.
     */
    private List<ApexCompletion> getCompletions(PsiReference reference) {
        List<ApexCompletion> referenceCompletions = new LinkedList<>();
        Object[] variants = reference.getVariants();
        for (Object variant : variants) {
            if (variant instanceof LookupElement) {
                LookupElement lookupElement = (LookupElement) variant;
                referenceCompletions.add(new ApexCompletion(lookupElement, lookupElement.getLookupString(), 90));
            }
        }
        return referenceCompletions;
    }

    /**
     * With a non-empty forNamespace, returns only labels of that namespace. Otherwise it returns
     * labels without a namespace or in the current one, plus an entry for each other namespace
     * that has labels. With current namespace a and labels in no namespace, a and b: the default
     * call offers the first two groups and the namespace b; forNamespace b offers only b's labels.
     */
    @NotNull
    private List<ApexCompletion> getLabelCompletions(@NotNull PsiElement currentElement, @Nullable String forNamespace) {
        List<ApexCompletion> labelCompletions = new LinkedList<>();

        String currentNamespace = ApexLanguage.getNamespace(currentElement);
        Set<String> labelNamespaces = new HashSet<>();

        // Label names map to one or more tags, so a name defined in several namespaces is tested
        // once per tag and can appear once per namespace.
        MultiMap<String, XmlTag> customLabels = MetadataCompletionUtil.getCustomLabels(currentElement);
        for (Map.Entry<String, Collection<XmlTag>> entry : customLabels.entrySet()) {
            String labelName = entry.getKey();
            Collection<XmlTag> labelTags = entry.getValue();
            if (!ContainerUtil.isEmpty(labelTags)) {
                for (XmlTag labelTag : labelTags) {
                    String labelNamespace = ApexLanguage.getNamespace(labelTag);
                    // Namespaces are gathered from every label tag before the namespace filter
                    // below, so the namespace entries list all namespaces that have labels; the
                    // set keeps each one once.
                    labelNamespaces.add(labelNamespace);

                    // Because && binds tighter than ||, this reads: the label is in the requested
                    // namespace, or no namespace was requested and the label has none or is in the
                    // current one.
                    if ((StringUtil.isNotEmpty(forNamespace) && StringUtil.equalsIgnoreCase(forNamespace, labelNamespace)) ||
                            StringUtil.isEmpty(forNamespace) && (StringUtil.isEmpty(labelNamespace) || StringUtil.equalsIgnoreCase(currentNamespace, labelNamespace))) {
                        Icon icon = AllIcons.Nodes.Variable;
                        LookupElementBuilder lookupElementBuilder = LookupElementBuilder.create(labelName)
                                .withCaseSensitivity(true)
                                .withIcon(icon);

                        // The namespace is shown as grey tail text only when the label has one.
                        if (StringUtil.isNotEmpty(labelNamespace)) {
                            lookupElementBuilder = lookupElementBuilder.withTailText(" (" + labelNamespace + ")", true);
                        }

                        LookupElement lookupElement = PrioritizedLookupElement.withPriority(lookupElementBuilder.withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE),
                                90.0);

                        labelCompletions.add(new ApexCompletion(lookupElement, labelName, 90));
                    }
                }
            }
        }

        // Namespace entries are added only in the default call, letting the user pick a foreign
        // namespace and continue with a dot, which then reaches the label branch of
        // doGetCompletions with that namespace.
        if (StringUtil.isEmpty(forNamespace)) {
            for (String labelNamespace : labelNamespaces) {
                // The current namespace is skipped since its labels are already offered directly.
                if (!StringUtil.equalsIgnoreCase(currentNamespace, labelNamespace)) {
                    LookupElementBuilder lookupElementBuilder = LookupElementBuilder
                            .create(labelNamespace)
                            .withPresentableText(labelNamespace)
                            .withCaseSensitivity(true)
                            .withIcon(RaldeVoIcons.PACKAGE_ICON);
                    LookupElement lookupElement = PrioritizedLookupElement.withPriority(lookupElementBuilder.withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE),
                            90.0);

                    labelCompletions.add(new ApexCompletion(lookupElement, labelNamespace, 90));
                }
            }
        }

        return labelCompletions;
    }
}
