/*
 * Supplies PSI behavior for an Apex `new` expression: it finds the constructed type, checked in
 * the order primitive type, declared type, then list, map or set keyword, and builds the
 * references attached to the whole expression. doGetReferences starts from
 * getConstructedTypeReferences, and each reference goes through an adaptReference overload that
 * moves ranges found in a child element into this element's coordinates. When the expression has
 * invocation arguments and its type resolves to a class, the class reference is swapped for one
 * targeting the constructors whose parameters accept those arguments.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexArguments;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaredType;
import com.raldevo.intellij.apex.psi.ApexInvocationSelector;
import com.raldevo.intellij.apex.psi.ApexListCollection;
import com.raldevo.intellij.apex.psi.ApexMapCollection;
import com.raldevo.intellij.apex.psi.ApexNewExpression;
import com.raldevo.intellij.apex.psi.ApexPrimitiveType;
import com.raldevo.intellij.apex.psi.ApexSelectors;
import com.raldevo.intellij.apex.psi.ApexSetCollection;
import com.raldevo.intellij.apex.psi.ApexType;
import com.raldevo.intellij.apex.psi.ApexTypeParameters;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexFormalParameter;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.psi.reference.ApexNamespaceReference;
import com.raldevo.intellij.apex.psi.stub.StubApexConstructorDeclaration;
import com.raldevo.intellij.apex.util.ApexExpressionUtil;
import com.raldevo.intellij.apex.util.ApexNameUtil;
import com.raldevo.intellij.common.psi.reference.PsiElementReference;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * Abstract, so a concrete subclass supplies the child accessors such as getPrimitiveType,
 * getDeclaredType, getSelectors and the collection getters that this mixin calls.
 */
public abstract class ApexNewExpressionMixin extends PsiReferenceCacheHolderExpression implements ApexNewExpression {

    private static final Logger LOG = Logger.getInstance(ApexNewExpressionMixin.class);

    public ApexNewExpressionMixin(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public PsiElement getCreatedName() {
        // Tries each child form in a fixed order and returns the first that exists; for a
        // collection the keyword element is returned, a collection without its keyword lets the
        // search move on, and the final fallback is this expression, so the result is never null.
        ApexPrimitiveType primitiveType = getPrimitiveType();
        if (primitiveType != null) {
            return primitiveType;
        }

        ApexDeclaredType declaredType = getDeclaredType();
        if (declaredType != null) {
            return declaredType;
        }

        ApexListCollection listCollection = getListCollection();
        if (listCollection != null) {
            PsiElement list = listCollection.getList();
            if (list != null) {
                return list;
            }
        }

        ApexMapCollection mapCollection = getMapCollection();
        if (mapCollection != null) {
            PsiElement map = mapCollection.getMap();
            if (map != null) {
                return map;
            }
        }

        ApexSetCollection setCollection = getSetCollection();
        if (setCollection != null) {
            PsiElement set = setCollection.getSet();
            if (set != null) {
                return set;
            }
        }

        return this;
    }

    public List<ApexExpressionType> getTypeParameters() {
        // Reads type parameters from the first collection present (list before map before set) and
        // converts each ApexType to an expression type with this expression as context, in the
        // order getTypeList returns them. No collection, no type parameters or an empty type list
        // all yield an empty list.
        ApexTypeParameters typeParameters = null;
        if (getListCollection() != null) {
            typeParameters = getListCollection().getTypeParameters();
        }
        else if (getMapCollection() != null) {
            typeParameters = getMapCollection().getTypeParameters();
        }
        else if (getSetCollection() != null) {
            typeParameters = getSetCollection().getTypeParameters();
        }

        if (typeParameters != null) {
            final List<ApexType> list = typeParameters.getTypeList();
            if (!ContainerUtil.isEmpty(list)) {
                final List<ApexExpressionType> typeParametersList = new ArrayList<>(list.size());

                for (final ApexType type : list) {
                    typeParametersList.add(type.getExpressionType(this));
                }

                return typeParametersList;
            }
        }

        return Collections.emptyList();
    }

    @Override
    public ApexInvocationSelector getInvocationSelector() {
        final ApexSelectors selectors = getSelectors();
        return selectors != null ? selectors.getInvocationSelector() : null;
    }

    public String getInvokedName() {
        final ASTNode node = getNode();
        // Joins the text of every direct child node except the SELECTORS node with no separator,
        // then trims the ends; whitespace children pass the filter, so spaces between kept
        // children stay in the result. A null node gives an empty array and so an empty string.
        final ASTNode[] children = node != null ? node.getChildren(TokenSet.forAllMatching(type -> type != ApexTypes.SELECTORS))
                : ASTNode.EMPTY_ARRAY;
        return StringUtil.trim(StringUtil.join(children, ASTNode::getText, ""));
    }

    @Override
    public boolean canResolve() {
        // Primitive types always resolve; everything else defers to the superclass
        return getPrimitiveType() != null || super.canResolve();
    }

    @NotNull
    @Override
    public TextRange getReferenceTextRange() {
        // Points the reference range at the constructed type when there is one, otherwise keeps
        // the superclass range.
        final PsiElement constructedType = getConstructedType();
        final TextRange range = constructedType != null
                ? constructedType.getTextRange()
                : super.getReferenceTextRange();
        return range;
    }

    @Override
    protected Collection<? extends PsiReference> doGetReferences() {
        final List<PsiReference> references = getConstructedTypeReferences();
        // An empty list has nothing to narrow, so it is returned as is.
        if (ContainerUtil.isEmpty(references)) {
            return references;
        }

        final ApexSelectors selectors = getSelectors();
        final ApexInvocationSelector invocationSelector = selectors != null ? selectors.getInvocationSelector() : null;
        final ApexArguments arguments = invocationSelector != null ? invocationSelector.getArguments() : null;

        // Without an argument list there is no call to match against constructors, so the type
        // references are returned unchanged.
        if (arguments == null) {
            return references;
        }

        final PsiElement constructedType = getConstructedType();
        if (constructedType == null) {
            LOG.warn("No constructed type found for new expression: " + getText());
            return references;
        }

        // Whitespace is stripped so a type written across spaces or line breaks, such as `Outer .
        // Inner`, is compared as `Outer.Inner` when reduced to a simple name.
        final String constructedTypeText = constructedType.getText().replaceAll("\\s+", "");
        final String simpleName = ApexNameUtil.toSimpleName(getProject(), constructedTypeText);

        /**
         * Find the first reference with a declaration whose namespace-relative name matches the
         * simple name of the constructed type.
         */
        PsiReference classDeclarationReference = null;
        ApexDeclaration classDeclaration = null;
        // The inner break leaves only the declaration loop; the check below stops the outer loop,
        // so the first matching reference and declaration win.
        for (PsiReference reference : references) {
            for (ApexDeclaration declaration : ApexDeclarationReference.getReferencedDeclarations(reference)) {
                if (StringUtil.equalsIgnoreCase(simpleName, NamespaceUtil.toNamespaceRelativeName(getProject(), declaration.getName()))) {
                    classDeclarationReference = reference;
                    classDeclaration = declaration;
                    break;
                }
            }
            if (classDeclarationReference != null) {
                break;
            }
        }

        /**
         * Without a class declaration, the last declaration reference (unless an element reference
         * comes after it) is replaced by one without declarations.
         */
        if (!(classDeclaration instanceof ApexClassDeclaration)) {
            if (classDeclaration == null) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Failed to find a declaration for " + simpleName + " in " + getContainingFile().getName());
                }
            }
            else {
                LOG.warn("The declaration for " + simpleName + " is not a class declaration");
            }

            // Walks from the last reference backward: a PsiElementReference met first ends the
            // walk with nothing changed; otherwise the first ApexDeclarationReference found keeps
            // its element, reference element and range but gets an empty declaration list, and
            // only that one is replaced.
            for (int i = references.size() - 1; i >= 0; i--) {
                final PsiReference reference = references.get(i);
                if (reference instanceof PsiElementReference) {
                    break;
                }
                else if (reference instanceof ApexDeclarationReference) {
                    final ApexDeclarationReference declarationReference = (ApexDeclarationReference) reference;
                    final ApexDeclarationReference newReference = new ApexDeclarationReference(
                            declarationReference.getElement(),
                            declarationReference.getReferenceElement(),
                            declarationReference.getRangeInElement(),
                            Collections.emptyList()
                    );
                    // Replacing in place needs a mutable list; in the declared-type case
                    // getConstructedTypeReferences returns a LinkedList.
                    references.set(i, newReference);
                    break;
                }
            }

            return references;
        }

        final List<PsiReference> adaptedReferences = new ArrayList<>(references.size());
        final ApexClassDeclaration apexClassDeclaration = (ApexClassDeclaration) classDeclaration;
        final List<ApexConstructorDeclaration> constructors = apexClassDeclaration != null
                ? apexClassDeclaration.getConstructorDeclarations()
                : Collections.emptyList();
        final MultiMap<String, ApexConstructorDeclaration> constructorDeclarationsByName;
        final MultiMap<ApexExpressionType.Assignability, ApexConstructorDeclaration> constructorDeclarationsByAssignability;

        // A class without constructors: references are re-adapted without narrowing, and only a
        // namespace reference sharing the class reference's range is dropped.
        if (constructors.isEmpty()) {
            for (PsiReference reference : references) {
                // classDeclarationReference is non-null here, because reaching this point requires
                // classDeclaration to be an ApexClassDeclaration, and the two are set together.
                if (reference instanceof ApexNamespaceReference && Objects.equals(reference.getRangeInElement(), classDeclarationReference.getRangeInElement())) {
                    continue;
                }
                ContainerUtil.addIfNotNull(adaptedReferences, adaptReference(reference));
            }
            return adaptedReferences;
        }

        // Linked sets keep constructors in declaration order and ignore a constructor added twice
        // under the same key.
        constructorDeclarationsByName = MultiMap.createLinkedSet();
        constructorDeclarationsByAssignability = MultiMap.createLinkedSet();

        for (ApexConstructorDeclaration constructor : constructors) {
            final List<ApexFormalParameter> parameters = constructor.getParameters();
            // Each constructor's parameters are compared with the call's arguments; only
            // assignable ones are recorded, grouped both by unique full name and by how well they
            // match.
            final ApexExpressionType.Assignability assignability = ApexExpressionUtil.getAssignability(parameters, arguments);

            if (assignability.isAssignable()) {
                constructorDeclarationsByName.putValue(constructor.getUniqueFullName(), constructor);
                constructorDeclarationsByAssignability.putValue(assignability, constructor);
            }
            else if (SObjectUtil.isSObjectType(apexClassDeclaration) && ContainerUtil.isEmpty(parameters)) {
                constructorDeclarationsByName.putValue(constructor.getUniqueFullName(), constructor);
                constructorDeclarationsByAssignability.putValue(ApexExpressionType.Assignability.EXACT, constructor);
            }
        }

        // Narrows constructorDeclarationsByName using the assignability groups; whatever it leaves
        // in that map is read next as the assignable set.
        ApexExpressionUtil.filterDeclarationsByAssignability(
                constructorDeclarationsByName,
                constructorDeclarationsByAssignability
        );

        // Fall back to all constructors when none is assignable
        Collection<ApexConstructorDeclaration> assignableConstructorDeclarations =
                constructorDeclarationsByName.values();
        if (ContainerUtil.isEmpty(assignableConstructorDeclarations)) {
            // Copied from constructors, which is non-empty at this point, so the fallback list is
            // never empty.
            assignableConstructorDeclarations = new ArrayList<>(constructors);
        }

        for (PsiReference reference : references) {
            // A namespace reference over the same range as the class reference is skipped so that
            // span is covered only by the constructor-targeting reference.
            if (reference instanceof ApexNamespaceReference &&
                    !assignableConstructorDeclarations.isEmpty() &&
                    Objects.equals(reference.getRangeInElement(), classDeclarationReference.getRangeInElement()))
            {
                continue;
            }
            else if (reference == classDeclarationReference) {
                // The class reference is rebuilt to target the selected constructors instead of
                // the class declaration, with its range moved into this expression.
                ContainerUtil.addIfNotNull(
                        adaptedReferences,
                        adaptReference((ApexDeclarationReference) classDeclarationReference, assignableConstructorDeclarations)
                );
            }
            else {
                ContainerUtil.addIfNotNull(adaptedReferences, adaptReference(reference));
            }
        }

        /**
         * When any constructor is a stub declaration, the type references are added once more
         * without constructor filtering.
         */
        final ApexConstructorDeclaration stubDeclaration =
                ContainerUtil.find(constructors, declaration -> declaration instanceof StubApexConstructorDeclaration);
        // These extra references are appended after the narrowed ones, so the same span can carry
        // both a constructor reference and the plain type references.
        if (stubDeclaration != null) {
            for (PsiReference reference : references) {
                if (reference instanceof ApexNamespaceReference && Objects.equals(reference.getRangeInElement(), classDeclarationReference.getRangeInElement())) {
                    continue;
                }
                ContainerUtil.addIfNotNull(adaptedReferences, adaptReference(reference));
            }
        }

        return adaptedReferences;
    }

    /**
     * Same order as getCreatedName, but returns null when nothing matches and may return null when
     * a collection lacks its keyword element, which doGetReferences logs and handles.
     */
    private PsiElement getConstructedType() {
        if (getPrimitiveType() != null) {
            return getPrimitiveType();
        }
        else if (getDeclaredType() != null) {
            return getDeclaredType();
        }
        else if (getListCollection() != null) {
            return getListCollection().getList();
        }
        else if (getMapCollection() != null) {
            return getMapCollection().getMap();
        }
        else if (getSetCollection() != null) {
            return getSetCollection().getSet();
        }
        return null;
    }

    private List<PsiReference> getConstructedTypeReferences() {
        if (getDeclaredType() != null) {
            final LinkedList<PsiReference> adaptedReferences = new LinkedList<>();
            // Only namespace, declaration and element references from the declared type are kept,
            // each rebased onto this expression, and any other kind is dropped; a LinkedList is
            // returned so doGetReferences can replace entries.
            for (final PsiReference reference : getDeclaredType().findReferences(true)) {
                if (reference instanceof ApexNamespaceReference) {
                    ContainerUtil.addIfNotNull(adaptedReferences, adaptReference((ApexNamespaceReference) reference));
                }
                else if (reference instanceof ApexDeclarationReference) {
                    ContainerUtil.addIfNotNull(adaptedReferences, adaptReference((ApexDeclarationReference) reference));
                }
                else if (reference instanceof PsiElementReference) {
                    ContainerUtil.addIfNotNull(adaptedReferences, adaptReference((PsiElementReference) reference));
                }
            }
            return adaptedReferences;
        }
        else {
            // Without a declared type the first collection keyword present is used, and reference
            // discovery for it is delegated to ApexCollectionTypeMixin.findReferences, passing
            // this expression.
            PsiElement collectionType = null;
            if (getListCollection() != null) {
                collectionType = getListCollection().getList();
            }
            else if (getMapCollection() != null) {
                collectionType = getMapCollection().getMap();
            }
            else if (getSetCollection() != null) {
                collectionType = getSetCollection().getSet();
            }
            if (collectionType == null) {
                // No collection keyword means no references; doGetReferences returns this
                // immutable empty list before it would try to modify it.
                return Collections.emptyList();
            }
            return ApexCollectionTypeMixin.findReferences(this, collectionType);
        }
    }

    /**
     * Dispatches to the typed overload by runtime class; any other reference kind is returned
     * untouched.
     */
    private PsiReference adaptReference(PsiReference reference) {
        if (reference instanceof ApexNamespaceReference) {
            return adaptReference((ApexNamespaceReference) reference);
        }
        else if (reference instanceof ApexDeclarationReference) {
            return adaptReference((ApexDeclarationReference) reference);
        }
        else if (reference instanceof PsiElementReference) {
            return adaptReference((PsiElementReference) reference);
        }
        return reference;
    }

    @NotNull
    private ApexNamespaceReference adaptReference(@NotNull final ApexNamespaceReference namespaceReference) {
        final PsiElement referenceElement = namespaceReference.getElement();
        // Only references whose element is this expression or lies inside it are moved: the range
        // is shifted by the element's start offset within this expression, so a range 0 to 3 in an
        // element starting 4 characters in becomes 4 to 7. References on outside elements come
        // back unchanged.
        if (PsiTreeUtil.isAncestor(this, referenceElement, false)) {
            final TextRange range = namespaceReference.getRangeInElement();
            final int startPosition = IcPsiUtil.getStartOffsetInAncestor(this, referenceElement) + range.getStartOffset();
            final int endPosition = startPosition + range.getLength();
            final TextRange newRange = new TextRange(startPosition, endPosition);
            return new ApexNamespaceReference(this, newRange, namespaceReference.getNamespace());
        }
        return namespaceReference;
    }

    @NotNull
    private ApexDeclarationReference adaptReference(@NotNull final ApexDeclarationReference declarationReference) {
        // Keeps the reference's own declarations.
        return adaptReference(declarationReference, declarationReference.getDeclarations());
    }

    @NotNull
    private ApexDeclarationReference adaptReference(@NotNull final ApexDeclarationReference declarationReference,
                                                    @NotNull final Collection<? extends ApexDeclaration> declarations) {
        final PsiElement referenceElement = declarationReference.getElement();
        // Same rebasing as the namespace overload, but the given declarations replace the original
        // ones and the original element is kept as the reference element.
        if (PsiTreeUtil.isAncestor(this, referenceElement, false)) {
            final TextRange range = declarationReference.getRangeInElement();
            final int startPosition = IcPsiUtil.getStartOffsetInAncestor(this, referenceElement) + range.getStartOffset();
            final int endPosition = startPosition + range.getLength();
            final TextRange newRange = new TextRange(startPosition, endPosition);
            return new ApexDeclarationReference(this, referenceElement, newRange, declarations);
        }
        return declarationReference;
    }

    @NotNull
    private PsiElementReference<?> adaptReference(@NotNull final PsiElementReference<?> elementReference) {
        final PsiElement referenceElement = elementReference.getElement();
        // Same rebasing; the new reference keeps the original target elements.
        if (PsiTreeUtil.isAncestor(this, referenceElement, false)) {
            final TextRange range = elementReference.getRangeInElement();
            final int startPosition = IcPsiUtil.getStartOffsetInAncestor(this, referenceElement) + range.getStartOffset();
            final int endPosition = startPosition + range.getLength();
            final TextRange newRange = new TextRange(startPosition, endPosition);
            return new PsiElementReference<>(this, newRange, elementReference.getTargetElements());
        }
        return elementReference;
    }
}
