/*
 * Resolves one name inside an Apex expression, optionally followed by invocation arguments, to the
 * declarations it can refer to, and wraps them as references. getReferencesNoCache runs a fixed
 * chain of strategies in order: continuation of a dotted chain, a member after this or super, a
 * field initializer inside an sObject constructor, an upsert external ID field, a compile-time
 * field constant, and finally namespace detection plus a search of visible declarations; each
 * later strategy runs only while every earlier one returned nothing. A strategy can return a list
 * holding only null to claim the name without resolving it, which halts the chain, and nulls are
 * removed before references are built. Invocation candidates are scored against the arguments and
 * pruned, and the survivors form one ApexDeclarationReference over the identifier. Describe
 * results, custom labels, pages and field sets are represented by stub static final field
 * declarations built on the fly.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.completion.MetadataCompletionUtil;
import com.raldevo.intellij.index.ApexDeclarationStubIndex;
import com.raldevo.intellij.index.ApexSObjectTypeShortNameIndex;
import com.raldevo.intellij.index.ApexTypeDeclarationShortNameIndex;
import com.raldevo.intellij.index.RaldeVoIndexUtil;
import com.raldevo.intellij.psi.ApexArgument;
import com.raldevo.intellij.psi.ApexArguments;
import com.raldevo.intellij.psi.ApexAssignmentExpression;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexCollectionType;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexDeclaredType;
import com.raldevo.intellij.psi.ApexDmlStatement;
import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexFormalParameter;
import com.raldevo.intellij.psi.ApexIdentifier;
import com.raldevo.intellij.psi.ApexInvocationSelector;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexNewExpression;
import com.raldevo.intellij.psi.ApexQueryExpression;
import com.raldevo.intellij.psi.ApexRefExpression;
import com.raldevo.intellij.psi.ApexSelectors;
import com.raldevo.intellij.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.psi.ApexSubExpression;
import com.raldevo.intellij.psi.ApexSuperExpression;
import com.raldevo.intellij.psi.ApexThisExpression;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVariableDeclaration;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.reference.ApexNamespaceReference;
import com.raldevo.intellij.psi.stub.StubApexFieldDeclaration;
import com.raldevo.intellij.psi.util.ApexDeclarationTypeFilter;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexExpressionUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.psi.util.VisibleDeclarationCollector;
import com.raldevo.symtab.ApexDataType;
import com.raldevo.symtab.ApexSystemNamespace;
import com.raldevo.util.Filter;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.CharFilter;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shared reference logic for simple reference expressions; doGetReferences hands the work to
 * getReferencesNoCache, which rebuilds the references from the tree and the indexes each time it
 * is called.
 */
public abstract class ApexSimpleRefExpressionMixin extends PsiReferenceCacheHolderExpression implements ApexSimpleRefExpression {
    /**
     * Receives a warning when an invocation candidate is not invokable, and debug traces of the
     * type, variant and label matching below.
     */
    private static final Logger LOG = Logger.getInstance(ApexSimpleRefExpressionMixin.class);

    public ApexSimpleRefExpressionMixin(@NotNull ASTNode simpleRefExpression) {
        super(simpleRefExpression);
    }

    @Override
    public boolean canResolve() {
        ApexIdentifier identifier = getIdentifier();
        if (identifier != null) {
            ApexCollectionType collectionType = identifier.getCollectionType();
            if (collectionType != null) {
                return true;
            }
        }
        // The nearest enclosing reference expression supplies the whole chain text, not just this
        // segment.
        ApexRefExpression refExpression = ApexPsiUtil.getParentOfType(this, ApexRefExpression.class);
        if (refExpression != null) {
            String refExpressionText = refExpression.getText();
            if (refExpressionText != null) {
                refExpressionText = StringUtil.strip(refExpressionText, CharFilter.NOT_WHITESPACE_FILTER);
                if (StringUtil.endsWithIgnoreCase(refExpressionText, "__Share.RowCause." + getText())) {
                    return true;
                }
            }
        }
        return super.canResolve();
    }

    @NotNull
    @Override
    public TextRange getReferenceTextRange() {
        ApexIdentifier identifier = getIdentifier();
        if (identifier != null) {
            ApexCollectionType collectionType = identifier.getCollectionType();
            if (collectionType != null) {
                PsiElement collectionElement = collectionType.getCollectionElement();
                if (collectionElement != null) {
                    return collectionElement.getTextRange();
                }
            } else {
                return identifier.getTextRange();
            }
        }
        return super.getReferenceTextRange();
    }

    @Override
    protected Collection<? extends PsiReference> doGetReferences() {
        // Delegates straight to the uncached computation, so both entry points yield the same
        // list.
        return getReferencesNoCache();
    }

    @NotNull
    public Collection<? extends PsiReference> getReferencesNoCache() {
        List<PsiReference> references = new LinkedList<>();
        List<ApexDeclaration> referencedDeclarations = new LinkedList<>();
        ApexIdentifier identifier = getIdentifier();
        ApexCollectionType collectionType;
        // Names with a collection type get no references from this path, which agrees with the
        // early return in canResolve and the element range in getReferenceTextRange.
        if ((collectionType = identifier.getCollectionType()) != null) {
            return references;
        }
        String identifierName = identifier.getText();
        ApexArguments arguments = getArguments();
        // The first strategy may also append namespace references to the outgoing list. Each
        // following strategy runs only while the list is still empty. A strategy that returns a
        // lone null leaves the list non-empty, so no later strategy can bind the name, including
        // the visible-declaration search below.
        referencedDeclarations.addAll(tryAsContinuationOfRefExpression(identifierName, arguments, references));
        if (referencedDeclarations.isEmpty()) {
            referencedDeclarations.addAll(tryAsThisExpression(identifierName, arguments));
        }
        if (referencedDeclarations.isEmpty()) {
            referencedDeclarations.addAll(tryAsSuperExpression(identifierName, arguments));
        }
        if (referencedDeclarations.isEmpty()) {
            referencedDeclarations.addAll(tryAsSobjectCreatorFieldInitializer());
        }
        if (referencedDeclarations.isEmpty()) {
            referencedDeclarations.addAll(tryAsUpsertExternalIdField());
        }
        if (referencedDeclarations.isEmpty()) {
            referencedDeclarations.addAll(tryAsCompileTimeFieldConstant());
        }
        if (referencedDeclarations.isEmpty()) {
            PsiElement parentElement = getParent();
            // The previous expression sibling only matters when the parent is a dotted reference
            // expression; anywhere else there is no preceding segment.
            ApexExpression previousExpression = (parentElement instanceof ApexRefExpression ? (ApexExpression)PsiTreeUtil.getPrevSiblingOfType(this, ApexExpression.class) : null);
            // Only a name that starts a chain, or stands outside one, reaches the namespace and
            // visible-declaration search. A later segment that no strategy resolved stays
            // unresolved.
            if (!(parentElement instanceof ApexRefExpression) || previousExpression == null) {
                // Add a namespace reference.
                if (ApexLanguage.isNamespace(getProject(), identifierName)) {
                    // If the next sibling is a dot...
                    PsiElement dotCandidate = ApexPsiUtil.getNextNonWhitespaceSibling(this);
                    if (dotCandidate != null) {
                        IElementType dotCandidateElementType = ApexPsiUtil.getElementType(dotCandidate);
                        // A namespace only counts as a qualifier when a dot follows it, ignoring
                        // whitespace.
                        if (ApexTypes.DOT == dotCandidateElementType) {
                            ApexNamespaceReference namespaceReference = new ApexNamespaceReference(this, this);
                            PsiElement nextExpressionCandidate = ApexPsiUtil.getNextNonWhitespaceSibling(dotCandidate);
                            // When the dot ends the text or is followed by a parse error, as while
                            // typing, the namespace reference is added. The method then carries
                            // on, so the same name may still bind to a visible declaration.
                            if (nextExpressionCandidate == null || nextExpressionCandidate instanceof PsiErrorElement) {
                                // ...and nothing valid follows it, then resolve the namespace reference.
                                references.add(namespaceReference);
                            } else if (nextExpressionCandidate instanceof ApexExpression) {
                                // Otherwise resolve only the namespace if it qualifies the name of an existing type.
                                String namespace = getText();
                                String typeNameCandidate = null;
                                if (nextExpressionCandidate instanceof ApexSimpleRefExpression) {
                                    ApexSimpleRefExpression nextSimpleRefExpressionCandidate = (ApexSimpleRefExpression)nextExpressionCandidate;
                                    ApexIdentifier nextIdentifier = nextSimpleRefExpressionCandidate.getIdentifier();
                                    if (nextIdentifier != null) {
                                        typeNameCandidate = nextIdentifier.getText();
                                    }
                                }
                                // Falls back to the whole text of the next expression when it is
                                // not a simple reference or its identifier text is empty.
                                if (StringUtil.isEmpty(typeNameCandidate)) {
                                    typeNameCandidate = nextExpressionCandidate.getText();
                                }
                                // Builds a full name from this namespace and the following name.
                                // If a type with that full name exists, the name is treated purely
                                // as a namespace and no declaration search runs.
                                String fullTypeNameCandidate = ApexLanguage.toFullName(namespace, ".", typeNameCandidate);
                                ApexTypeDeclaration typeDeclaration = ApexDeclarationUtil.findTypeDeclaration(fullTypeNameCandidate, getProject());
                                if (typeDeclaration != null) {
                                    // Returns a fresh singleton, so no declaration reference is
                                    // built for this name.
                                    return Collections.singleton(namespaceReference);
                                }
                            }
                        }
                    }
                }
                // The current namespace feeds both the search and the type filter below.
                String currentNamespace = ApexLanguage.getNamespace(this);
                // The search stops at the first matching name and is limited to this element's
                // search scope, relative to its position.
                VisibleDeclarationCollector.Builder builder = new VisibleDeclarationCollector.Builder()
                        .currentNamespace(currentNamespace)
                        .stopOnFirstMatch(true)
                        .matching(identifierName, true)
                        .inScope(ApexDeclarationUtil.getSearchScope(this))
                        .relativeTo(this);
                if (arguments != null) {
                    // With arguments only invokable declarations are wanted; overloads are
                    // narrowed by score further down.
                    builder = builder.filterDeclarationsBy(new ApexDeclarationTypeFilter(ApexInvokableDeclaration.class));
                } else {
                    // Without arguments, invokables are rejected. A type with no containing type
                    // is also rejected when it has a namespace that differs from the current one
                    // and is not an implicit system namespace, unless the identifier equals the
                    // type's full name. Types without a namespace, nested types and any non-type
                    // declaration pass.
                    builder = builder.filterDeclarationsBy(new Filter<ApexDeclaration>() {
                        @Override
                        public boolean accept(ApexDeclaration candidate) {
                            if (candidate instanceof ApexInvokableDeclaration) {
                                return false;
                            }
                            if (candidate instanceof ApexTypeDeclaration) {
                                ApexTypeDeclaration typeDeclaration = (ApexTypeDeclaration)candidate;
                                if (typeDeclaration.getContainingTypeDeclaration() == null) {
                                    String typeNamespace = typeDeclaration.getNamespace();
                                    if (StringUtil.isNotEmpty(typeNamespace) && !StringUtil.equalsIgnoreCase(currentNamespace, typeNamespace) && !ApexSystemNamespace.isImplicitSystemNamespace(typeNamespace) && !StringUtil.equalsIgnoreCase(identifierName, typeDeclaration.getFullName())) {
                                        return false;
                                    }
                                }
                            }
                            return true;
                        }
                    });
                }
                VisibleDeclarationCollector collector = builder.create();
                collector.collectVisibleDeclarations(this);
                if (!collector.isEmpty()) {
                    Set<ApexDeclaration> declarations = collector.getDeclarations();
                    // A single type match without selectors may be shadowed by a same-named type
                    // elsewhere that owns the next segment, so getMatchingTypeDeclarations can
                    // widen or replace it.
                    if (getSelectors() == null && declarations.size() == 1 && ContainerUtil.getFirstItem(declarations) instanceof ApexTypeDeclaration) {
                        ApexTypeDeclaration typeDeclaration = (ApexTypeDeclaration)ContainerUtil.getFirstItem(declarations);
                        ContainerUtil.addAllNotNull(referencedDeclarations, getMatchingTypeDeclarations(typeDeclaration));
                    } else if (getSelectors() == null && declarations.size() > 1) {
                        ContainerUtil.addIfNotNull(referencedDeclarations, getMatchingDeclaration(declarations));
                    } else {
                        // With arguments every overload is kept for scoring. Otherwise, including
                        // a selector without arguments, only the first match is used.
                        if (arguments != null) {
                            ContainerUtil.addAllNotNull(referencedDeclarations, declarations);
                        } else {
                            ContainerUtil.addIfNotNull(referencedDeclarations, ContainerUtil.getFirstItem(declarations));
                        }
                    }
                }
            }
        }
        // Drop null declarations
        referencedDeclarations.removeIf(Objects::isNull);

        // If this is an invocation, filter the declarations down to the most likely candidates.
        if (!ContainerUtil.isEmpty(referencedDeclarations) && arguments != null) {
            // Candidates are grouped by unique full name and by the score of their parameters
            // against the arguments. filterDeclarationsByScores then prunes the by-name map using
            // the scores, and whatever it keeps becomes the candidate list.
            MultiMap<String, ApexDeclaration> invokableDeclarationsByName = new LinkedSetBasedMultiMap<>();
            MultiMap<Integer, ApexDeclaration> invokableDeclarationsByScore = new LinkedSetBasedMultiMap<>();
            for (ApexDeclaration referencedDeclaration : referencedDeclarations) {
                if (referencedDeclaration instanceof ApexInvokableDeclaration) {
                    ApexInvokableDeclaration invokableDeclaration = (ApexInvokableDeclaration)referencedDeclaration;
                    invokableDeclarationsByName.putValue(invokableDeclaration.getUniqueFullName(), invokableDeclaration);
                    List<ApexFormalParameter> formalParameters = invokableDeclaration.getParameters();
                    int invocationScore = ApexExpressionUtil.score(formalParameters, arguments);
                    invokableDeclarationsByScore.putValue(invocationScore, invokableDeclaration);
                } else {
                    // A non-invokable candidate enters neither map, so after this warning it is
                    // dropped from the invocation's result.
                    LOG.warn("Expected invokable declaration; found " + referencedDeclaration.getUniqueFullName() + " in " + getContainingFile().getName());
                }
            }
            ApexExpressionUtil.filterDeclarationsByScores(invokableDeclarationsByName, invokableDeclarationsByScore);
            referencedDeclarations = new ArrayList<>(invokableDeclarationsByName.values());
            referencedDeclarations.removeIf(Objects::isNull);
        }
        // If there are still remaining valid declarations, then create a reference.
        if (!ContainerUtil.isEmpty(referencedDeclarations)) {
            // The range is relative to this element: an identifier starting two characters into it
            // and five characters long gives the range 2 to 7.
            int startOffset = ApexPsiUtil.getStartOffsetInAncestor(this, identifier);
            int endOffset = startOffset + identifier.getTextLength();
            TextRange textRange = new TextRange(startOffset, endOffset);
            // All surviving declarations share one reference, so several overloads appear as
            // several targets of a single reference.
            references.add(new ApexDeclarationReference(this, identifier, textRange, referencedDeclarations));
        }
        return references;
    }

    @NotNull
    private Set<ApexDeclaration> getMatchingTypeDeclarations(@NotNull ApexTypeDeclaration typeDeclaration) {
        Set<ApexDeclaration> declarations = new LinkedHashSet<>();
        PsiElement parentElement = getParent();
        if (parentElement instanceof ApexRefExpression) {
            // The next simple reference sibling is treated as the member being accessed, as format
            // in Util.format.
            ApexSimpleRefExpression variantSimpleRefExpression = (ApexSimpleRefExpression)PsiTreeUtil.getNextSiblingOfType(this, ApexSimpleRefExpression.class);
            if (variantSimpleRefExpression != null) {
                ApexIdentifier variantIdentifier = variantSimpleRefExpression.getIdentifier();
                if (variantIdentifier != null) {
                    // A collection-typed identifier contributes the text of its collection element
                    // instead of its own.
                    String variantName = (variantIdentifier.getCollectionType() != null) ? variantIdentifier.getCollectionType().getCollectionElement().getText() : variantIdentifier.getText();
                    if (StringUtil.isNotEmpty(variantName)) {
                        boolean hasVariant = false;
                        // Here any accessible member counts, static or not. If the found type
                        // already has the name, no other type is considered.
                        List<ApexDeclaration> bodyDeclarations = typeDeclaration.getAccessibleBodyDeclarations(this);
                        if (!ContainerUtil.isEmpty(bodyDeclarations)) {
                            for (ApexDeclaration bodyDeclaration : bodyDeclarations) {
                                if (StringUtil.equalsIgnoreCase(variantName, bodyDeclaration.getName())) {
                                    hasVariant = true;
                                    break;
                                }
                            }
                        }
                        if (!hasVariant) {
                            String typeName = typeDeclaration.getName();
                            Module module = ApexPsiUtil.findModuleForPsiElement(this);
                            GlobalSearchScope searchScope = ApexDeclarationUtil.getSearchScope(this);
                            // Looks up same-named types through the short-name index within this
                            // element's search scope. The lookup is limited to the module when one
                            // is known and to the project otherwise.
                            List<ApexTypeDeclaration> typeDeclarationCandidates = (module != null) ?
                                    ApexTypeDeclarationShortNameIndex.INSTANCE.getTypeDeclarations(typeName, module, searchScope) :
                                    ApexTypeDeclarationShortNameIndex.INSTANCE.getTypeDeclarations(typeName, getProject(), searchScope);
                            if (!ContainerUtil.isEmpty(typeDeclarationCandidates)) {
                                for (ApexTypeDeclaration typeDeclarationCandidate : typeDeclarationCandidates) {
                                    if (LOG.isDebugEnabled()) {
                                        LOG.debug("Checking type declaration " + typeDeclarationCandidate.getFullName() + ".");
                                    }
                                    // Candidates are compared by full name, ignoring case, so the
                                    // type already checked is skipped.
                                    if (!StringUtil.equalsIgnoreCase(typeDeclaration.getFullName(), typeDeclarationCandidate.getFullName())) {
                                        if (LOG.isDebugEnabled()) {
                                            LOG.debug("  It's a new one. Checking for a matching variant.");
                                        }
                                        bodyDeclarations = typeDeclarationCandidate.getAccessibleBodyDeclarations(this);
                                        if (!ContainerUtil.isEmpty(bodyDeclarations)) {
                                            for (ApexDeclaration bodyDeclaration : bodyDeclarations) {
                                                if (LOG.isDebugEnabled()) {
                                                    LOG.debug("  Checking " + bodyDeclaration.getName());
                                                }
                                                // After a type name only nested types and static
                                                // members can follow, so instance members of a
                                                // candidate do not count as a match.
                                                if ((bodyDeclaration instanceof ApexTypeDeclaration || bodyDeclaration.hasModifier(ApexTypes.STATIC))
                                                        && StringUtil.equalsIgnoreCase(variantName, bodyDeclaration.getName())) {
                                                    if (LOG.isDebugEnabled()) {
                                                        LOG.debug("  It's a match!");
                                                    }
                                                    // Each candidate is added at most once, because the
                                                    // scan of its members stops at the first match.
                                                    declarations.add(typeDeclarationCandidate);
                                                    break;
                                                }
                                            }
                                        }
                                    } else {
                                        if (LOG.isDebugEnabled()) {
                                            LOG.debug("  It's the same one. Skipping.");
                                        }
                                    }
                                }
                                // No other type owns the member either, so every accessible type
                                // with the short name is offered; this can include the original
                                // type.
                                if (declarations.isEmpty()) {
                                    if (LOG.isDebugEnabled()) {
                                        LOG.debug("No match found. Adding all accessible types with name " + typeName + ".");
                                    }
                                    for (ApexTypeDeclaration typeDeclarationCandidate : typeDeclarationCandidates) {
                                        if (ApexLanguage.isAccessible(this, typeDeclarationCandidate)) {
                                            if (LOG.isDebugEnabled()) {
                                                LOG.debug("  Adding " + typeDeclarationCandidate.getFullName() + ".");
                                            }
                                            declarations.add(typeDeclarationCandidate);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Covers every path that found nothing, including a parent that is not a reference
        // expression and a chain with no following segment.
        if (ContainerUtil.isEmpty(declarations)) {
            declarations.add(typeDeclaration);
        }
        return declarations;
    }

    @Nullable
    private ApexDeclaration getMatchingDeclaration(@NotNull Set<ApexDeclaration> declarations) {
        PsiElement parentElement = getParent();
        if (parentElement instanceof ApexRefExpression) {
            ApexSimpleRefExpression variantSimpleRefExpression = (ApexSimpleRefExpression)PsiTreeUtil.getNextSiblingOfType(this, ApexSimpleRefExpression.class);
            if (variantSimpleRefExpression != null) {
                ApexIdentifier variantIdentifier = variantSimpleRefExpression.getIdentifier();
                if (variantIdentifier != null) {
                    String variantName = (variantIdentifier.getCollectionType() != null) ? variantIdentifier.getCollectionType().getCollectionElement().getText() : variantIdentifier.getText();
                    if (StringUtil.isNotEmpty(variantName)) {
                        for (ApexDeclaration declarationCandidate : declarations) {
                            boolean isTypeDeclaration = declarationCandidate instanceof ApexTypeDeclaration;
                            ApexTypeDeclaration typeDeclaration = isTypeDeclaration ? (ApexTypeDeclaration) declarationCandidate : declarationCandidate.getTypeDeclaration();
                            // A declaration without a type contributes no members and cannot
                            // match.
                            List<ApexDeclaration> bodyDeclarations = typeDeclaration != null ? typeDeclaration.getAccessibleBodyDeclarations(this) : Collections.emptyList();
                            if (!ContainerUtil.isEmpty(bodyDeclarations)) {
                                for (ApexDeclaration bodyDeclaration : bodyDeclarations) {
                                    if ((!isTypeDeclaration ||
                                            bodyDeclaration instanceof ApexTypeDeclaration ||
                                            bodyDeclaration.hasModifier(ApexTypes.STATIC)) &&
                                            StringUtil.equalsIgnoreCase(variantName, bodyDeclaration.getName())) {
                                        return declarationCandidate;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return ContainerUtil.getFirstItem(declarations);
    }

    private Collection<? extends ApexDeclaration> tryAsContinuationOfRefExpression(String identifierName, ApexArguments arguments, List<PsiReference> additionalReferences) {
        // Resolves this name as a later segment of a dotted chain. It uses what the previous
        // segment refers to or, failing that, the previous segment's expression types. Namespace
        // references for the label case go into additionalReferences rather than the result. An
        // empty result lets the next strategy run.
        List<ApexDeclaration> referencedDeclarations = new LinkedList<>();
        Project project = getProject();
        PsiElement parentElement = getParent();
        if (parentElement instanceof ApexRefExpression) {
            ApexRefExpression refExpression = (ApexRefExpression)parentElement;
            List<ApexExpression> expressions = new ArrayList<>();
            ContainerUtil.addAllNotNull(expressions, PsiTreeUtil.getChildrenOfType(refExpression, ApexExpression.class));
            // The index among the reference expression's expression children. An index of 0, or -1
            // when the element is missing, means there is no previous segment.
            int currentIndex = expressions.indexOf(this);
            if (currentIndex > 0) {
                ApexExpression previousExpression = expressions.get(currentIndex - 1);
                // Unless it's a new, sub- or query expression, use the last nested expression that isn't within selectors.
                if (previousExpression != null) {
                    // New, sub- and query expressions are used whole. For others, the nested
                    // expressions are scanned from the end for the last one not inside a selectors
                    // node, so an argument such as bar in getFoo(bar) is not taken as the
                    // preceding segment.
                    if (!((previousExpression instanceof ApexNewExpression) || (previousExpression instanceof ApexSubExpression) || (previousExpression instanceof ApexQueryExpression))) {
                        // Used to bound the search for a selectors ancestor within the previous
                        // expression.
                        Set<IElementType> selectorsElementType = new HashSet<>(Collections.singletonList(ApexTypes.SELECTORS));
                        List<ApexExpression> previousExpressionCandidates = new ArrayList<>(PsiTreeUtil.collectElementsOfType(previousExpression, ApexExpression.class));
                        // With one nested expression or none, the previous expression is kept as
                        // it is.
                        if (previousExpressionCandidates.size() > 1) {
                            for (int i = previousExpressionCandidates.size() - 1; i >= 0; --i) {
                                ApexExpression previousExpressionCandidate = previousExpressionCandidates.get(i);
                                PsiElement selector = ApexPsiUtil.getParentOfType(previousExpressionCandidate, previousExpression, selectorsElementType);
                                if (selector == null) {
                                    previousExpression = previousExpressionCandidate;
                                    break;
                                }
                            }
                        }
                    }
                    if (previousExpression != null) {
                        // Asks the previous segment for its references, so the resolution of a
                        // chain builds on its earlier segments.
                        PsiReference[] references = previousExpression.getReferences();
                        for (PsiReference reference : references) {
                            if (reference instanceof ApexDeclarationReference) {
                                ApexDeclarationReference declarationReference = (ApexDeclarationReference)reference;
                                Collection<? extends ApexDeclaration> referenceTargets = declarationReference.getDeclarations();
                                if (!ContainerUtil.isEmpty(referenceTargets)) {
                                    for (ApexDeclaration referenceTarget : referenceTargets) {
                                        // If prior simple ref expression references a field, then check if it's an sobject field, and if so...
                                        if (ApexLanguage.isSObjectField(referenceTarget)) {
                                            ApexTypeDeclaration sobjectTypeDeclaration = referenceTarget.getContainingTypeDeclaration();
                                            // ...the simple ref expression before that should be an SObjectType type followed by ".fields"
                                            ApexSimpleRefExpression sobjectTypeCandidate = (ApexSimpleRefExpression)PsiTreeUtil.getPrevSiblingOfType(previousExpression, ApexSimpleRefExpression.class);
                                            if (sobjectTypeCandidate != null) {
                                                // ...that references an SObjectType.
                                                PsiReference[] sobjectTypeReferenceCandidates = sobjectTypeCandidate.getReferences();
                                                for (PsiReference sobjectTypeReferenceCandidate : sobjectTypeReferenceCandidates) {
                                                    if (sobjectTypeReferenceCandidate instanceof ApexDeclarationReference) {
                                                        ApexDeclarationReference sobjectTypeDeclarationReferenceCandidate = (ApexDeclarationReference) sobjectTypeReferenceCandidate;
                                                        Collection<? extends ApexDeclaration> sobjectTypeDeclarationCandidates = sobjectTypeDeclarationReferenceCandidate.getDeclarations();
                                                        if (!ContainerUtil.isEmpty(sobjectTypeDeclarationCandidates)) {
                                                            for (ApexDeclaration sobjectTypeDeclarationCandidate : sobjectTypeDeclarationCandidates) {
                                                                // The earlier segment must be an sObject type whose
                                                                // full name equals the field's containing type,
                                                                // compared ignoring case.
                                                                if (sobjectTypeDeclarationCandidate instanceof ApexTypeDeclaration && ApexLanguage.isSObjectType((ApexTypeDeclaration) sobjectTypeDeclarationCandidate) && StringUtil.equalsIgnoreCase(sobjectTypeDeclaration.getFullName(), sobjectTypeDeclarationCandidate.getFullName())) {
                                                                    ApexTypeDeclaration sobjectFieldTypeDeclaration = ApexDeclarationUtil.findTypeDeclaration(ApexDataType.SOBJECTFIELD.getFullPreferredForm(), this);
                                                                    if (sobjectFieldTypeDeclaration != null) {
                                                                        ContainerUtil.addAllNotNull(referencedDeclarations, getMatchingBodyDeclarations(sobjectFieldTypeDeclaration, identifierName, arguments));
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        } else if (referenceTarget instanceof ApexTypeDeclaration && ApexLanguage.isSObjectType((ApexTypeDeclaration)referenceTarget)) {
                                            ApexTypeDeclaration sobjectTypeDeclaration = (ApexTypeDeclaration)referenceTarget;
                                            List<ApexDeclaration> matchingBodyDeclarations = getMatchingBodyDeclarations(sobjectTypeDeclaration, identifierName, arguments);
                                            if (matchingBodyDeclarations.size() == 1 && ApexLanguage.isSObjectField(ContainerUtil.getFirstItem(matchingBodyDeclarations))) {
                                                ApexTypeDeclaration sobjectFieldTypeDeclaration = ApexDeclarationUtil.findTypeDeclaration(ApexDataType.SOBJECTFIELD.getFullPreferredForm(), this);
                                                if (sobjectFieldTypeDeclaration != null) {
                                                    referencedDeclarations.add(sobjectFieldTypeDeclaration);
                                                }
                                            }
                                        }
                                    }
                                }
                            } else if (reference instanceof ApexNamespaceReference) {
                                ApexNamespaceReference namespaceReference = (ApexNamespaceReference)reference;
                                String namespace = namespaceReference.getNamespace();
                                if (StringUtil.equalsIgnoreCase(ApexSystemNamespace.SCHEMA.getPreferredForm(), namespace)) {
                                    ApexExpressionType schemaExpressionType = new ApexExpressionType(this, ApexDataType.SCHEMA);
                                    ApexTypeDeclaration schemaTypeDeclaration = schemaExpressionType.getTypeDeclaration();
                                    if (schemaTypeDeclaration != null) {
                                        GlobalSearchScope searchScope = ApexDeclarationUtil.getSearchScope(this);
                                        List<ApexClassDeclaration> sobjectTypes = ApexSObjectTypeShortNameIndex.INSTANCE.getSObjectTypes(identifierName, project, searchScope);
                                        if (!ContainerUtil.isEmpty(sobjectTypes)) {
                                            for (ApexClassDeclaration sobjectType : sobjectTypes) {
                                                ApexTypeDeclaration describeSobjectResultType = ApexDeclarationUtil.findTypeDeclaration(ApexDataType.DESCRIBESOBJECTRESULT.getFullPreferredForm(), project);
                                                if (describeSobjectResultType != null) {
                                                    StubApexFieldDeclaration stubFieldDeclaration = StubApexFieldDeclaration.getInstance(schemaTypeDeclaration, schemaTypeDeclaration, describeSobjectResultType, sobjectType.getFullName(), schemaTypeDeclaration.getVisibility().getElementType(), ApexTypes.STATIC, ApexTypes.FINAL);
                                                    referencedDeclarations.add(stubFieldDeclaration);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // The reference-based lookups found nothing, so the previous segment's
                        // expression types are used. Every type contributes, so several candidates
                        // can accumulate.
                        if (ContainerUtil.isEmpty(referencedDeclarations)) {
                            Set<ApexExpressionType> previousExpressionTypes = ApexExpressionUtil.getExpressionTypes(previousExpression);
                            if (!previousExpressionTypes.isEmpty()) {
                                // The namespace-relative form is used below for sObject member
                                // names and page file names.
                                String namespaceRelativeIdentifierName = ApexLanguage.toNamespaceRelativeName(project, identifierName);
                                for (ApexExpressionType previousExpressionType : previousExpressionTypes) {
                                    ApexTypeDeclaration typeDeclaration = previousExpressionType.getTypeDeclaration();
                                    if (typeDeclaration != null) {
                                        // The ordinary case: members of the previous segment's
                                        // type with this name and the right kind, invokable only
                                        // when arguments exist.
                                        ContainerUtil.addAllNotNull(referencedDeclarations, getMatchingBodyDeclarations(typeDeclaration, identifierName, arguments));
                                    }
                                    // After an expression of type Schema or SObjectType, the name
                                    // may also be an sObject name. Each matching sObject adds a
                                    // stub DescribeSObjectResult field alongside any ordinary
                                    // member matches.
                                    if (ApexDataType.isInstance(typeDeclaration, ApexDataType.SCHEMA) || ApexDataType.isInstance(typeDeclaration, ApexDataType.SOBJECTTYPE)) {
                                        GlobalSearchScope searchScope = ApexDeclarationUtil.getSearchScope(this);
                                        List<ApexClassDeclaration> sobjectTypes = ApexSObjectTypeShortNameIndex.INSTANCE.getSObjectTypes(identifierName, project, searchScope);
                                        if (!ContainerUtil.isEmpty(sobjectTypes)) {
                                            for (ApexClassDeclaration sobjectType : sobjectTypes) {
                                                ApexTypeDeclaration describeSobjectResultType = ApexDeclarationUtil.findTypeDeclaration(ApexDataType.DESCRIBESOBJECTRESULT.getFullPreferredForm(), project);
                                                if (describeSobjectResultType != null) {
                                                    StubApexFieldDeclaration stubFieldDeclaration = StubApexFieldDeclaration.getInstance(typeDeclaration, typeDeclaration, describeSobjectResultType, sobjectType.getFullName(), typeDeclaration.getVisibility().getElementType(), ApexTypes.STATIC, ApexTypes.FINAL);
                                                    referencedDeclarations.add(stubFieldDeclaration);
                                                }
                                            }
                                        }
                                    } else if (ApexDataType.isInstance(typeDeclaration, ApexDataType.SOBJECTTYPEFIELDS)) {
                                        PsiElement previousExpressionParent = previousExpression.getParent();
                                        String compileTimeConstantExpression = (previousExpressionParent instanceof ApexExpression) ? previousExpressionParent.getText() : previousExpression.getText();
                                        Pair<String, ApexDataType> sobjectTypeInfo = ApexExpressionUtil.getSObjectTypeInfo(compileTimeConstantExpression);
                                        if (sobjectTypeInfo != null) {
                                            String sobjectTypeName = sobjectTypeInfo.getFirst();
                                            ApexDataType fieldType = sobjectTypeInfo.getSecond();
                                            List<ApexClassDeclaration> sobjectTypes = ApexSObjectTypeShortNameIndex.INSTANCE.getSObjectTypes(sobjectTypeName, project, ApexDeclarationUtil.getSearchScope(previousExpression));
                                            // An unknown or ambiguous sObject name, with zero or
                                            // several types found, produces nothing.
                                            if (!ContainerUtil.isEmpty(sobjectTypes) && sobjectTypes.size() == 1) {
                                                ApexClassDeclaration sobjectType = ContainerUtil.getFirstItem(sobjectTypes);
                                                List<ApexDeclaration> accessibleBodyDeclarations = sobjectType.getAccessibleBodyDeclarations(previousExpression);
                                                if (!ContainerUtil.isEmpty(accessibleBodyDeclarations)) {
                                                    // The first accessible member whose
                                                    // namespace-relative name equals this name becomes a
                                                    // stub field typed by the recovered field type. The
                                                    // scan ends at that name match even when the field
                                                    // type cannot be found.
                                                    for (ApexDeclaration accessibleBodyDeclaration : accessibleBodyDeclarations) {
                                                        String namespaceRelativeBodyDeclarationName = ApexLanguage.toNamespaceRelativeName(project, accessibleBodyDeclaration.getName());
                                                        if (StringUtil.equalsIgnoreCase(namespaceRelativeIdentifierName, namespaceRelativeBodyDeclarationName)) {
                                                            ApexTypeDeclaration stubFieldParentType = ApexDeclarationUtil.findTypeDeclaration(fieldType.getFullPreferredForm(), project);
                                                            if (stubFieldParentType != null) {
                                                                StubApexFieldDeclaration stubFieldDeclaration = StubApexFieldDeclaration.getInstance(typeDeclaration, typeDeclaration, stubFieldParentType, accessibleBodyDeclaration.getFullName(), typeDeclaration.getVisibility().getElementType(), ApexTypes.STATIC, ApexTypes.FINAL);
                                                                referencedDeclarations.add(stubFieldDeclaration);
                                                            }
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } else if (ApexDataType.isInstance(typeDeclaration, ApexDataType.SOBJECTTYPEFIELDSETS)) {
                                        // The text of the type is a compile time constant, so we can get its details directly from the ApexRefExpression
                                        Pair<String, ApexDataType> sobjectTypeInfo = ApexExpressionUtil.getSObjectTypeInfo(refExpression.getText());
                                        if (sobjectTypeInfo != null) {
                                            String sobjectTypeName = sobjectTypeInfo.getFirst();
                                            // Field set stubs come from metadata for that sObject
                                            // and are filtered by this segment's text and
                                            // namespace in getFieldSetDeclarations.
                                            ContainerUtil.addAllNotNull(referencedDeclarations, getFieldSetDeclarations(sobjectTypeName));
                                        }
                                    } else if (ApexDataType.isInstance(typeDeclaration, ApexDataType.LABEL)) {
                                        // A label segment that is itself a namespace, as ns in
                                        // Label.ns.Greeting, gets a namespace reference in the
                                        // caller's list and no declaration here. Otherwise a stub
                                        // is sought among labels without a namespace or in the
                                        // current one.
                                        if (ApexLanguage.isNamespace(project, identifierName)) {
                                            additionalReferences.add(new ApexNamespaceReference(this, identifierName));
                                        } else {
                                             ContainerUtil.addAllNotNull(referencedDeclarations, getLabelDeclarations(typeDeclaration, null));
                                        }
                                    } else if (ApexDataType.isInstance(typeDeclaration, ApexDataType.PAGE)) {
                                        // Page.Home looks for files named Home.page in scope. Each
                                        // one counted as a source file yields a stub PageReference
                                        // field named after the file and backed by its PSI file.
                                        String pageFilename = namespaceRelativeIdentifierName + ".page";
                                        GlobalSearchScope searchScope = ApexDeclarationUtil.getSearchScope(this);
                                        Collection<VirtualFile> pageVirtualFiles = FilenameIndex.getVirtualFilesByName(project, pageFilename, searchScope);
                                        if (pageVirtualFiles != null) {
                                            for (VirtualFile pageVirtualFile : pageVirtualFiles) {
                                                if (RaldeVoIndexUtil.getInstance().isSourceFile(pageVirtualFile, true)) {
                                                    ApexTypeDeclaration pageReferenceType = ApexDeclarationUtil.findTypeDeclaration(ApexDataType.PAGEREFERENCE.getFullPreferredForm(), project);
                                                    if (pageReferenceType != null) {
                                                        String pageName = pageVirtualFile.getNameWithoutExtension();
                                                        PsiFile pageFile = PsiManager.getInstance(project).findFile(pageVirtualFile);
                                                        StubApexFieldDeclaration stubFieldDeclaration = StubApexFieldDeclaration.getInstance(typeDeclaration, typeDeclaration, pageReferenceType, pageName, pageFile, typeDeclaration.getVisibility().getElementType(), ApexTypes.STATIC, ApexTypes.FINAL);
                                                        referencedDeclarations.add(stubFieldDeclaration);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // The previous expression has no type, so only its namespace
                                // references are considered.
                                for (PsiReference reference : references) {
                                    if (reference instanceof ApexNamespaceReference) {
                                        ApexNamespaceReference namespaceReference = (ApexNamespaceReference)reference;
                                        String namespace = namespaceReference.getNamespace();
                                        // A namespace reference without text has no namespace
                                        // object and is ignored.
                                        ApexNamespace apexNamespace = StringUtil.isNotEmpty(namespace) ? ApexNamespace.getInstance(project, namespace) : null;
                                        // Look for label references, too
                                        if (apexNamespace != null) {
                                            // Check to see if the current expression is being referenced as a label
                                            String labelExpressionPattern = "(?i)(:?" + ApexDataType.LABEL.getNamespace() + "\\s*\\.\\s*)?" + ApexDataType.LABEL.getPreferredForm() + "\\s*\\.\\s*" + apexNamespace.getNamespace() + "\\s*\\.\\s*" + identifierName;
                                            String refExpressionText = refExpression.getText();
                                            // Outside a label chain, the first declaration of that
                                            // namespace with this name is taken; inside one, a
                                            // label stub is sought within that namespace.
                                            if (!refExpressionText.matches(labelExpressionPattern)) {
                                                List<? extends ApexDeclaration> namespaceDeclarations = (apexNamespace != null) ? apexNamespace.getDescendantDeclarations() : Collections.emptyList();
                                                for (ApexDeclaration namespaceDeclaration : namespaceDeclarations) {
                                                    String declarationNamespace = namespaceDeclaration.getNamespace();
                                                    if (StringUtil.equalsIgnoreCase(namespace, declarationNamespace)) {
                                                        String declarationName = namespaceDeclaration.getName();
                                                        if (StringUtil.equalsIgnoreCase(identifierName, declarationName)) {
                                                            referencedDeclarations.add(namespaceDeclaration);
                                                            break;
                                                        }
                                                    }
                                                }
                                            } else {
                                                // Label stubs are attached to the Label type, which
                                                // must be found by its full name.
                                                ApexTypeDeclaration typeDeclaration = ApexDeclarationUtil.findTypeDeclaration(ApexDataType.LABEL.getFullPreferredForm(), this);
                                                if (typeDeclaration != null) {
                                                    ContainerUtil.addAllNotNull(referencedDeclarations, getLabelDeclarations(typeDeclaration, namespace));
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
        return referencedDeclarations;
    }

    @NotNull
    private List<ApexDeclaration> getMatchingBodyDeclarations(@NotNull ApexTypeDeclaration typeDeclaration, @NotNull String identifierName, @Nullable ApexArguments arguments) {
        List<ApexDeclaration> matchingBodyDeclarations = new LinkedList<>();
        List<ApexDeclaration> bodyDeclarations = typeDeclaration.getAccessibleBodyDeclarations(this);
        if (!ContainerUtil.isEmpty(bodyDeclarations)) {
            Project project = getProject();
            String currentNamespace = ApexLanguage.getNamespace(this);
            for (ApexDeclaration bodyDeclaration : bodyDeclarations) {
                // Kinds must agree: a plain reference never matches an invokable, and a call never
                // matches anything else.
                if ((arguments == null && !(bodyDeclaration instanceof ApexInvokableDeclaration)) || (arguments != null && (bodyDeclaration instanceof ApexInvokableDeclaration))) {
                    String bodyDeclarationName = bodyDeclaration.getName();
                    String bodyDeclarationNamespace = ApexLanguage.getNamespace(project, bodyDeclarationName);
                    if (StringUtil.equalsIgnoreCase(identifierName, bodyDeclarationName) || (StringUtil.isNotEmpty(currentNamespace) && StringUtil.equalsIgnoreCase(currentNamespace, bodyDeclarationNamespace) && StringUtil.equalsIgnoreCase(identifierName, ApexLanguage.toNamespaceRelativeName(bodyDeclarationNamespace, bodyDeclarationName)))) {
                        matchingBodyDeclarations.add(bodyDeclaration);
                        if (!(bodyDeclaration instanceof ApexInvokableDeclaration)) {
                            // There can be only one. If it's not invokable, break out of the loop.
                            break;
                        }
                    }
                }
            }
        }
        return matchingBodyDeclarations;
    }

    @NotNull
    private List<ApexDeclaration> getFieldSetDeclarations(@NotNull String sobjectTypeName) {
        List<ApexDeclaration> fieldSetDeclarations = new LinkedList<>();
        Map<String, XmlTag> customFieldSets = MetadataCompletionUtil.getFieldSets(sobjectTypeName, this);
        String fieldSetName = getText();
        Set<XmlTag> fieldSetTags = new HashSet<>();
        for (Map.Entry<String, XmlTag> entry : customFieldSets.entrySet()) {
            String fieldSetNameCandidate = entry.getKey();
            XmlTag fieldSetTagCandidate = entry.getValue();
            // A missing tag has no namespace; it can still pass the name filter but is never added
            // to the set.
            String fieldSetNamespace = (fieldSetTagCandidate != null) ? ApexLanguage.getNamespace(fieldSetTagCandidate) : null;
            String currentNamespace = ApexLanguage.getNamespace(this);
            if (((StringUtil.isNotEmpty(currentNamespace) && StringUtil.equalsIgnoreCase(currentNamespace, fieldSetNamespace)) || (StringUtil.isEmpty(currentNamespace) && (StringUtil.isEmpty(fieldSetNamespace) || StringUtil.equalsIgnoreCase(currentNamespace, fieldSetNamespace)))) && StringUtil.equalsIgnoreCase(fieldSetName, fieldSetNameCandidate)) {
                ContainerUtil.addIfNotNull(fieldSetTags, fieldSetTagCandidate);
            }
        }
        if (!ContainerUtil.isEmpty(fieldSetTags)) {
            for (XmlTag fieldSetTag : fieldSetTags) {
                ApexTypeDeclaration sobjectTypeDeclaration = ApexDeclarationUtil.findTypeDeclaration(sobjectTypeName, this);
                if (sobjectTypeDeclaration != null) {
                    ApexTypeDeclaration fieldSetsTypeDeclaration = ApexDeclarationUtil.findTypeDeclaration(ApexDataType.SOBJECTTYPEFIELDSETS.getFullPreferredForm(), this);
                    if (fieldSetsTypeDeclaration != null) {
                        ApexTypeDeclaration fieldSetType = ApexDeclarationUtil.findTypeDeclaration(ApexDataType.FIELDSET.getFullPreferredForm(), this);
                        if (fieldSetType != null) {
                            StubApexFieldDeclaration stubFieldDeclaration = StubApexFieldDeclaration.getInstance(fieldSetsTypeDeclaration, fieldSetsTypeDeclaration, fieldSetType, fieldSetName, fieldSetTag, sobjectTypeDeclaration.getVisibility().getElementType(), ApexTypes.STATIC, ApexTypes.FINAL);
                            fieldSetDeclarations.add(stubFieldDeclaration);
                        }
                    }
                }
            }
        }
        return fieldSetDeclarations;
    }

    @NotNull
    private List<ApexDeclaration> getLabelDeclarations(@NotNull ApexTypeDeclaration typeDeclaration, @Nullable String namespace) {
        List<ApexDeclaration> labelDeclarations = new LinkedList<>();
        if (LOG.isDebugEnabled()) {
            LOG.debug("Loading labels for type declaration " + (typeDeclaration != null ? typeDeclaration.getFullName() : "null") + ", namespace " + namespace + ".");
        }
        MultiMap<String, XmlTag> customLabels = MetadataCompletionUtil.getCustomLabels(this);
        if (LOG.isDebugEnabled()) {
            LOG.debug("Found the following labels: { " + StringUtil.join(customLabels.keySet(), ", ") + " }.");
        }
        String labelName = getText();
        Set<XmlTag> labelTags = new HashSet<>();
        for (Map.Entry<String, Collection<XmlTag>> entry : customLabels.entrySet()) {
            String labelNameCandidate = entry.getKey();
            Collection<XmlTag> labelTagCandidates = entry.getValue();
            // Each name group's namespace is read from its first tag; an empty group has none.
            String labelNamespace = (!ContainerUtil.isEmpty(labelTagCandidates)) ? ApexLanguage.getNamespace((PsiElement) ContainerUtil.getFirstItem(labelTagCandidates)) : null;
            String currentNamespace = ApexLanguage.getNamespace(this);
            if (((StringUtil.isNotEmpty(namespace) && StringUtil.equalsIgnoreCase(namespace, labelNamespace)) || (StringUtil.isEmpty(namespace) && (StringUtil.isEmpty(labelNamespace) || StringUtil.equalsIgnoreCase(currentNamespace, labelNamespace)))) && StringUtil.equalsIgnoreCase(labelName, labelNameCandidate)) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Adding label " + labelNameCandidate + ".");
                }
                ContainerUtil.addAllNotNull(labelTags, labelTagCandidates);
            } else {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Skipping label " + labelNameCandidate + ".");
                }
            }
        }
        if (!ContainerUtil.isEmpty(labelTags)) {
            // The String type is looked up in the given type's project; without it no stub is
            // made.
            Project project = typeDeclaration.getProject();
            ApexTypeDeclaration stringType = ApexDeclarationUtil.findTypeDeclaration(ApexDataType.STRING.getFullPreferredForm(), project);
            if (stringType != null) {
                StubApexFieldDeclaration stubFieldDeclaration = StubApexFieldDeclaration.getInstance(typeDeclaration, typeDeclaration, stringType, labelName, (PsiElement) ContainerUtil.getFirstItem(labelTags), typeDeclaration.getVisibility().getElementType(), ApexTypes.STATIC, ApexTypes.FINAL);
                labelDeclarations.add(stubFieldDeclaration);
            } else if (LOG.isDebugEnabled()) {
                LOG.debug("Failed to find the type declaration for String.");
            }
        }
        return labelDeclarations;
    }

    private Collection<? extends ApexDeclaration> tryAsThisExpression(String identifierName, ApexArguments arguments) {
        // Handles a member after this. The upward search stops at a selectors node, so a name
        // inside the arguments of a this-call is not treated as a member. Matches are non-static,
        // non-type members of the containing class whose kind fits the arguments, compared by
        // namespace-relative name. With no match, a lone null claims the name, so the later
        // strategies, including the visible-declaration search, cannot bind it. Without a
        // containing class the result is empty.
        List<ApexDeclaration> referencedDeclarations = new LinkedList<>();
        ApexThisExpression thisExpression = PsiTreeUtil.getParentOfType(this, ApexThisExpression.class, true, ApexSelectors.class);
        if (thisExpression != null) {
            ApexClassDeclaration classDeclaration = ApexPsiUtil.getContainingClassDeclaration(this);
            if (classDeclaration != null) {
                identifierName = ApexLanguage.toNamespaceRelativeName(getProject(), identifierName);
                List<ApexDeclaration> bodyDeclarations = classDeclaration.getAccessibleBodyDeclarations(this);
                for (ApexDeclaration bodyDeclaration : bodyDeclarations) {
                    if (!bodyDeclaration.hasModifier(ApexTypes.STATIC) && StringUtil.equalsIgnoreCase(identifierName, bodyDeclaration.getName()) && !(bodyDeclaration instanceof ApexTypeDeclaration) && ((arguments == null && !(bodyDeclaration instanceof ApexInvokableDeclaration)) || (arguments != null && bodyDeclaration instanceof ApexInvokableDeclaration))) {
                        referencedDeclarations.add(bodyDeclaration);
                    }
                }
                if (referencedDeclarations.isEmpty()) {
                    referencedDeclarations.add(null);
                }
            }
        }
        return referencedDeclarations;
    }

    private Collection<? extends ApexDeclaration> tryAsSuperExpression(String identifierName, ApexArguments arguments) {
        // Works like the this case, but against the accessible members of the base class. With no
        // containing class or no base class the result is empty and later strategies run.
        List<ApexDeclaration> referencedDeclarations = new LinkedList<>();
        ApexSuperExpression superExpression = PsiTreeUtil.getParentOfType(this, ApexSuperExpression.class, true, ApexSelectors.class);
        if (superExpression != null) {
            ApexClassDeclaration classDeclaration = ApexPsiUtil.getContainingClassDeclaration(this);
            if (classDeclaration != null) {
                ApexClassDeclaration baseClassDeclaration = classDeclaration.getBaseClassDeclaration();
                if (baseClassDeclaration != null) {
                    identifierName = ApexLanguage.toNamespaceRelativeName(getProject(), identifierName);
                    List<ApexDeclaration> baseClassBodyDeclarations = baseClassDeclaration.getAccessibleBodyDeclarations(this);
                    for (ApexDeclaration baseClassBodyDeclaration : baseClassBodyDeclarations) {
                        if (!baseClassBodyDeclaration.hasModifier(ApexTypes.STATIC) && StringUtil.equalsIgnoreCase(identifierName, baseClassBodyDeclaration.getName()) && !(baseClassBodyDeclaration instanceof ApexTypeDeclaration) && ((arguments == null && !(baseClassBodyDeclaration instanceof ApexInvokableDeclaration)) || (arguments != null && baseClassBodyDeclaration instanceof ApexInvokableDeclaration))) {
                            referencedDeclarations.add(baseClassBodyDeclaration);
                        }
                    }
                    if (referencedDeclarations.isEmpty()) {
                        referencedDeclarations.add(null);
                    }
                }
            }
        }
        return referencedDeclarations;
    }

    private Collection<? extends ApexDeclaration> tryAsSobjectCreatorFieldInitializer() {
        // Handles a field name written as a named argument of a constructor, as Name in new
        // Account(Name = 'Acme'). In an assignment with two operands this identifier must be on
        // the left side; otherwise the value side is left to the other strategies.
        ApexIdentifier identifier = getIdentifier();
        ApexAssignmentExpression assignmentExpression = ApexPsiUtil.getParentOfType(identifier, ApexAssignmentExpression.class);
        List<ApexExpression> expressions = (assignmentExpression != null) ? assignmentExpression.getExpressionList() : Collections.emptyList();
        if (expressions.size() == 2) {
            ApexExpression assignmentLhsExpression = expressions.get(0);
            if (!PsiTreeUtil.isAncestor(assignmentLhsExpression, identifier, false)) {
                return Collections.emptyList();
            }
        }
        // The assignment must sit in an argument of a new expression; the constructed type's text
        // is then looked up as a type name.
        ApexArgument argument = (assignmentExpression != null) ? ApexPsiUtil.getParentOfType(assignmentExpression, ApexArgument.class) : null;
        ApexNewExpression newExpression = (argument != null) ? ApexPsiUtil.getParentOfType(argument, ApexNewExpression.class) : null;
        ApexDeclaredType constructedType = (newExpression != null) ? newExpression.getDeclaredType() : null;
        String constructedTypeFullName = (constructedType != null) ? constructedType.getText() : null;
        if (StringUtil.isNotEmpty(constructedTypeFullName)) {
            ApexTypeDeclaration typeDeclaration = ApexDeclarationUtil.findTypeDeclaration(constructedTypeFullName, this);
            if (typeDeclaration != null) {
                String identifierName = identifier.getText();
                Project project = getProject();
                String currentNamespace = ApexLanguage.getNamespace(this);
                // All body declarations are searched, not only accessible ones. Only field
                // declarations can match, by name or by namespace-relative name within the current
                // namespace.
                List<ApexDeclaration> bodyDeclarations = typeDeclaration.getAllBodyDeclarations();
                for (ApexDeclaration bodyDeclaration : bodyDeclarations) {
                    if (bodyDeclaration instanceof ApexVariableDeclaration) {
                        ApexVariableDeclaration variableDeclaration = (ApexVariableDeclaration)bodyDeclaration;
                        if (variableDeclaration.isFieldDeclaration()) {
                            String bodyDeclarationName = bodyDeclaration.getName();
                            String bodyDeclarationNamespace = ApexLanguage.getNamespace(project, bodyDeclarationName);
                            if (StringUtil.equalsIgnoreCase(identifierName, bodyDeclarationName) || (StringUtil.isNotEmpty(currentNamespace) && StringUtil.equalsIgnoreCase(currentNamespace, bodyDeclarationNamespace) && StringUtil.equalsIgnoreCase(identifierName, ApexLanguage.toNamespaceRelativeName(bodyDeclarationNamespace, bodyDeclarationName)))) {
                                return Collections.singleton(bodyDeclaration);
                            }
                        }
                    }
                }
                // The constructed type exists but has no such field, so a lone null claims the
                // name and no later strategy binds it.
                return Collections.singleton(null);
            }
        }
        // There is no enclosing constructor argument or no resolvable type, so the next strategy
        // gets to try.
        return Collections.emptyList();
    }

    @NotNull
    private List<ApexDeclaration> tryAsUpsertExternalIdField() {
        ApexDmlStatement dmlStatement = ApexPsiUtil.getParentOfType(this, ApexDmlStatement.class);
        if (dmlStatement != null) {
            PsiElement upsertKeyword = dmlStatement.getUpsert();
            if (upsertKeyword != null) {
                List<ApexExpression> expressions = dmlStatement.getExpressionList();
                if (expressions != null && expressions.size() == 2) {
                    ApexExpression externalIdFieldExpression = expressions.get(1);
                    // Only a name inside the second expression is handled; a name in the record
                    // expression falls through.
                    if (PsiTreeUtil.isAncestor(externalIdFieldExpression, this, false)) {
                        ApexExpression upsertObjectsExpression = expressions.get(0);
                        Set<ApexExpressionType> upsertObjectsExpressionTypes = ApexExpressionUtil.getExpressionTypes(upsertObjectsExpression);
                        ApexExpressionType upsertObjectsExpressionType = ContainerUtil.getFirstItem(upsertObjectsExpressionTypes);
                        if (upsertObjectsExpressionType != null) {
                            ApexTypeDeclaration upsertSobjectTypeDeclaration = null;
                            if (upsertObjectsExpressionType.isCollectionType() || upsertObjectsExpressionType.isArray()) {
                                ApexExpressionType[] typeParameters = upsertObjectsExpressionType.getTypeParameters();
                                // A collection without exactly one type parameter leaves the
                                // sObject type unknown.
                                if (typeParameters != null && typeParameters.length == 1) {
                                    ApexExpressionType typeParameter = typeParameters[0];
                                    upsertSobjectTypeDeclaration = typeParameter.getTypeDeclaration();
                                }
                            } else {
                                upsertSobjectTypeDeclaration = upsertObjectsExpressionType.getTypeDeclaration();
                            }
                            // Record expressions that are not of an sObject type fall through with
                            // an empty result.
                            if (ApexLanguage.isSObjectType(upsertSobjectTypeDeclaration)) {
                                String sobjectOrFieldName = getText();
                                String currentNamespace = ApexLanguage.getNamespace(this);
                                String typeFullName = upsertSobjectTypeDeclaration.getFullName();
                                String typeNamespace = ApexLanguage.getNamespace(getProject(), typeFullName);
                                String typeName = ApexLanguage.toNamespaceRelativeName(getProject(), typeFullName);
                                // Lets a segment naming the sObject itself resolve to its type, by
                                // full name or by relative name within the same namespace.
                                if (StringUtil.equalsIgnoreCase(sobjectOrFieldName, typeFullName) || (StringUtil.equalsIgnoreCase(currentNamespace, typeNamespace) && StringUtil.equalsIgnoreCase(sobjectOrFieldName, typeName))) {
                                    return Collections.singletonList(upsertSobjectTypeDeclaration);
                                }
                                // All body declarations, not only accessible ones, are scanned for
                                // sObject fields.
                                List<ApexDeclaration> bodyDeclarations = upsertSobjectTypeDeclaration.getAllBodyDeclarations();
                                for (ApexDeclaration bodyDeclaration : bodyDeclarations) {
                                    if (ApexLanguage.isSObjectField(bodyDeclaration)) {
                                        String fieldFullName = bodyDeclaration.getName();
                                        String fieldNamespace = ApexLanguage.getNamespace(getProject(), fieldFullName);
                                        String fieldName = ApexLanguage.toNamespaceRelativeName(getProject(), fieldFullName);
                                        if (StringUtil.equalsIgnoreCase(sobjectOrFieldName, fieldFullName) || (StringUtil.equalsIgnoreCase(currentNamespace, fieldNamespace) && StringUtil.equalsIgnoreCase(sobjectOrFieldName, fieldName))) {
                                            // MATCH!
                                            return Collections.singletonList(bodyDeclaration);
                                        }
                                    }
                                }
                                // Inside an upsert of a known sObject, an unmatched name is
                                // claimed with a lone null so no later strategy can bind it.
                                return Collections.singletonList(null);
                            }
                        }
                    }
                }
            }
        }
        return Collections.emptyList();
    }

    private Collection<? extends ApexDeclaration> tryAsCompileTimeFieldConstant() {
        // Reads the sObject and field names from the text of the parent expression or declared
        // type and looks the field up. For example, Schema.Account.Name gives three components:
        // the sObject Account and the field Name. The branches are tested in order, and only the
        // first whose text tests pass is tried; if its component count differs, nothing is
        // resolved.
        List<ApexDeclaration> referencedDeclarations = new LinkedList<>();

        String sobjectTypeName = null;
        String fieldName = null;

        PsiElement expressionOrDeclaredType = getParent();
        if (expressionOrDeclaredType instanceof ApexExpression || expressionOrDeclaredType instanceof ApexDeclaredType) {
            String expressionOrDeclaredTypeText = expressionOrDeclaredType.getText();
            // Only line breaks and the whitespace next to them are removed; other whitespace stays
            // inside the components.
            String[] nameComponents = expressionOrDeclaredTypeText.replaceAll("\\s*\\n+\\s*", "").split("\\.");

            if (StringUtil.startsWithIgnoreCase(expressionOrDeclaredTypeText, ApexDataType.SOBJECTTYPE.getFullForm() + ".") && StringUtil.containsIgnoreCase(expressionOrDeclaredTypeText, ".fields.")) {
                // System.SObjectType.FooBar__c.fields.MyField__c
                if (nameComponents.length == 5) {
                    sobjectTypeName = nameComponents[2];
                    fieldName = nameComponents[4];
                }

            } else if (StringUtil.startsWithIgnoreCase(expressionOrDeclaredTypeText, ApexDataType.SOBJECTTYPE.getPreferredForm() + ".") && StringUtil.containsIgnoreCase(expressionOrDeclaredTypeText, "." + "fields" + ".")) {
                // SObjectType.FooBar__c.fields.MyField__c
                if (nameComponents.length == 4) {
                    sobjectTypeName = nameComponents[1];
                    fieldName = nameComponents[3];
                }

            } else if (StringUtil.startsWithIgnoreCase(expressionOrDeclaredTypeText, ApexDataType.SCHEMA.getPreferredForm()) && StringUtil.containsIgnoreCase(expressionOrDeclaredTypeText, "." + ApexDataType.SOBJECTTYPE.getPreferredForm() + ".")) {
                // Schema.FooBar__c.SObjectType.MyField__c
                if (nameComponents.length == 4) {
                    sobjectTypeName = nameComponents[1];
                    fieldName = nameComponents[3];
                }

            } else if (StringUtil.containsIgnoreCase(expressionOrDeclaredTypeText, "." + ApexDataType.SOBJECTTYPE.getPreferredForm() + ".")) {
                // FooBar__c.SObjectType.fields.MyField__c
                if (nameComponents.length == 4) {
                    sobjectTypeName = nameComponents[0];
                    fieldName = nameComponents[3];
                }

            } else if (StringUtil.startsWithIgnoreCase(expressionOrDeclaredTypeText, ApexDataType.SCHEMA.getPreferredForm())) {
                // Schema.FooBar__c.MyField__c
                if (nameComponents.length == 3) {
                    sobjectTypeName = nameComponents[1];
                    fieldName = nameComponents[2];
                }

            } else if (StringUtil.containsIgnoreCase(expressionOrDeclaredTypeText, ".fields.")) {
                // FooBar__c.fields.MyField__c
                if (nameComponents.length == 3) {
                    sobjectTypeName = nameComponents[0];
                    fieldName = nameComponents[2];
                }
            }

            // Both names are set only when the chosen branch's component count matched.
            if (sobjectTypeName != null && fieldName != null) {
                Project project = getProject();
                GlobalSearchScope searchScope = ApexDeclarationUtil.getSearchScope(this);

                // Check to see if it's a field declared on a custom object
                String namespaceRelativeFieldName = ApexLanguage.toNamespaceRelativeName(project, fieldName);
                // The stub index is queried with the sObject name joined to the namespace-relative
                // field name, then with the field name as written when the two differ.
                String fieldFullName = sobjectTypeName + "." + namespaceRelativeFieldName;
                ApexDeclaration fieldDeclaration = ApexDeclarationStubIndex.INSTANCE.findDeclaration(project, fieldFullName, searchScope);
                if (fieldDeclaration == null && !StringUtil.equals(fieldName, namespaceRelativeFieldName)) {
                    fieldFullName = sobjectTypeName + "." + fieldName;
                    fieldDeclaration = ApexDeclarationStubIndex.INSTANCE.findDeclaration(project, fieldFullName, searchScope);
                }

                if (fieldDeclaration == null) {
                    // This could be a field declared on a standard object
                    ApexTypeDeclaration typeDeclaration = ApexDeclarationUtil.findTypeDeclaration(sobjectTypeName, this);
                    if (typeDeclaration != null) {
                        // With null arguments only non-invokables match and the scan stops at the
                        // first, so a size of one simply means the field was found.
                        List<ApexDeclaration> bodyDeclarations = getMatchingBodyDeclarations(typeDeclaration, fieldName, null);
                        if (bodyDeclarations.size() == 1) {
                            fieldDeclaration = ContainerUtil.getFirstItem(bodyDeclarations);
                        }
                    }
                }
                // An unresolved field adds nothing, so the remaining steps still run.
                ContainerUtil.addIfNotNull(referencedDeclarations, fieldDeclaration);
            }
        }
        return referencedDeclarations;
    }

    private ApexArguments getArguments() {
        // Returns the argument list of this name's invocation selector, or null when no invocation
        // follows. Throughout this logic, a non-null result selects invokable declarations and a
        // null one selects everything else.
        ApexSelectors selectors = getSelectors();
        ApexInvocationSelector invocationSelector = (selectors != null) ? selectors.getInvocationSelector() : null;
        ApexArguments arguments = (invocationSelector != null) ? invocationSelector.getArguments() : null;
        return arguments;
    }
}
