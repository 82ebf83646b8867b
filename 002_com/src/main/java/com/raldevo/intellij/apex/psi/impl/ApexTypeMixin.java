/*
 * Gives Apex type elements their naming, typing and reference behaviour, based on which single
 * child they hold: a collection type, a primitive type or a declared type, with optional array
 * bounds. getName and getExpressionType test those children in that order and fall back to the raw
 * text when none is present. getExpressionType resolves the type as seen from a reference
 * location. It caches the result under a key built from both elements' file paths and text ranges.
 * When a file is missing or indexing reenters, it parses the text instead. doGetReferences copies
 * the declared type's references onto this element, and canResolve relies on them.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexArrayBounds;
import com.raldevo.intellij.apex.psi.ApexCollectionType;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaredType;
import com.raldevo.intellij.apex.psi.ApexIdentifier;
import com.raldevo.intellij.apex.psi.ApexPrimitiveType;
import com.raldevo.intellij.apex.psi.ApexType;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeParameters;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.psi.reference.ApexNamespaceReference;
import com.raldevo.intellij.apex.util.ApexDeclarationSearch;
import com.raldevo.intellij.apex.util.ApexExpressionUtil;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCacheHolderImpl;
import com.raldevo.intellij.util.IcCacheUtil;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcKeyUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.CachedValueProvider.Result;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ApexTypeMixin extends PsiReferenceCacheHolderImpl implements ApexType {
    private static final Logger LOG = Logger.getInstance(ApexTypeMixin.class);

    public ApexTypeMixin(@NotNull ASTNode node) {
        super(node);
    }

    /**
     * Only the collection element's text is used, so type arguments are left out, unlike
     * getFullName, which appends them; primitive keywords also go through getPreferredForm, while
     * declared types keep their text as written.
     */
    @Override
    public String getName() {
        ApexCollectionType collectionType = getCollectionType();
        if (collectionType != null) {
            return ApexDataType.getPreferredForm(collectionType.getCollectionElement().getText());
        }

        ApexPrimitiveType primitiveType = getPrimitiveType();
        if (primitiveType != null) {
            return ApexDataType.getPreferredForm(primitiveType.getText());
        }

        ApexDeclaredType declaredType = getDeclaredType();
        if (declaredType != null) {
            return declaredType.getText();
        }
        else {
            return getText();
        }
    }

    /**
     * Returns null when either element is invalid. Otherwise the result is built for the scope of
     * referenceElement, so a name is looked up from where it is used, not from where the type is
     * written.
     */
    @Nullable
    @Override
    public ApexExpressionType getExpressionType(@NotNull final PsiElement referenceElement) {
        if (!isValid()) {
            LOG.warn("The type element is invalid. Returning a null expression type.");
            return null;
        }
        else if (!referenceElement.isValid()) {
            LOG.warn("The reference element is invalid. Returning a null expression type.");
            return null;
        }

        try {
            // If either element has no virtual file, nothing inside the try returns, and the
            // method ends by parsing the text without caching.
            VirtualFile typeVirtualFile = IcPsiUtil.getVirtualFile(this);
            VirtualFile referenceVirtualFile = IcPsiUtil.getVirtualFile(referenceElement);

            // We can't look up the expression if these are null.
            if (typeVirtualFile == null || referenceVirtualFile == null) {
                // Do nothing as we'll fall back to normal parsing below...
            }
            else {
                // Cached per location of this type element and of the reference element.
                Key cacheKey =
                        IcKeyUtil.createModuleKey(ApexType.class.getSimpleName() +
                                ".expressionType::" +
                                typeVirtualFile.getPath() + "[" + getTextRange().getStartOffset() + "," +
                                getTextRange().getEndOffset() + "]::" +
                                referenceVirtualFile.getPath() + "[" + referenceElement.getTextRange().getStartOffset() + "," +
                                referenceElement.getTextRange().getEndOffset() + "]"
                        );

                // The value is stored on this element under the per-location key, and the
                // dependencies passed with each Result decide when it is recomputed; the false
                // argument is getCachedValue's trackValue flag.
                return (ApexExpressionType) CachedValuesManager.getManager(getProject()).getCachedValue(this, cacheKey, () -> {
                    // The lambda can run later than the validity checks above, when the reference
                    // element may no longer be valid, so this type element then serves as the
                    // lookup context.
                    PsiElement contextElement = referenceElement.isValid() ? referenceElement : ApexTypeMixin.this;

                    // Collection types carry their type parameters resolved in the context, plus
                    // this element's array dimensions.
                    ApexCollectionType collectionType = getCollectionType();
                    if (collectionType != null) {
                        return Result.create(new ApexExpressionType(contextElement, collectionType)
                                .typeParameters(collectionType.getTypeParameters(contextElement))
                                .arrayDimensions(getArrayDimensions()),
                                IcCacheUtil.getCacheDependencies(contextElement, ApexTypeMixin.this, collectionType));
                    }

                    ApexPrimitiveType primitiveType = getPrimitiveType();
                    if (primitiveType != null) {
                        // The upper-cased type text names the matching data type constant.
                        String primitiveTypeName = primitiveType.getText();
                        // Enum.valueOf throws IllegalArgumentException when the upper-cased text
                        // names no constant, and that exception is not caught in this method.
                        return Result.create(new ApexExpressionType(contextElement, ApexDataType.valueOf(primitiveTypeName.toUpperCase()))
                                .arrayDimensions(getArrayDimensions()),
                                IcCacheUtil.getCacheDependencies(contextElement, ApexTypeMixin.this, primitiveType));
                    }

                    ApexDeclaredType declaredType = getDeclaredType();
                    if (declaredType != null) {
                        // Holds at most one entry, the type of the resolved declaration.
                        List<ApexExpressionType> expressionTypes = new LinkedList<>();
                        List<ApexExpressionType> typeArguments = new LinkedList<>();
                        ApexTypeParameters typeParameters = declaredType.getTypeParameters();
                        if (typeParameters != null) {
                            List<ApexType> types = typeParameters.getTypeList();
                            if (!ContainerUtil.isEmpty(types)) {
                                for (ApexType type : types) {
                                    // Each argument is resolved recursively in the same context,
                                    // and arguments that give null are skipped, so this list can
                                    // be shorter than the arguments as written.
                                    ContainerUtil.addIfNotNull(typeArguments, type.getExpressionType(contextElement));
                                }
                            }
                        }

                        // Example: a name typed as "Acct." followed by the dummy identifier loses
                        // the dummy and then the trailing dot, and ends as "Acct".
                        String typeName = declaredType.getTypeName()
                                .replaceAll(CompletionUtil.DUMMY_IDENTIFIER_TRIMMED, "")
                                .replaceFirst("\\.\\s*$", ""); // Strip out the completion dummy identifier and any trailing dot.

                        // The comparison uses the preferred form of the name, while the search
                        // below uses the replaced Schema full form.
                        String preferredForm = ApexDataType.getPreferredForm(typeName);
                        if (ApexDataType.isInstance(preferredForm, ApexDataType.BUSINESSHOURS)) {
                            // BusinessHours, Network and Site resolve to their Schema forms.
                            typeName = ApexDataType.SCHEMA_BUSINESSHOURS.getFullForm();
                        }
                        else if (ApexDataType.isInstance(preferredForm, ApexDataType.NETWORK)) {
                            typeName = ApexDataType.SCHEMA_NETWORK.getFullForm();
                        }
                        else if (ApexDataType.isInstance(preferredForm, ApexDataType.SITE)) {
                            typeName = ApexDataType.SCHEMA_SITE.getFullForm();
                        }

                        // An empty name skips the search. This happens when the text held only the
                        // dummy identifier and a dot, since both removals leave "".
                        ApexTypeDeclaration typeDeclaration = StringUtil.isNotEmpty(typeName) ? ApexDeclarationSearch.findTypeDeclaration(typeName, contextElement) : null;
                        if (typeDeclaration != null) {
                            expressionTypes.add(new ApexExpressionType(contextElement, typeDeclaration)
                                    .arrayDimensions(getArrayDimensions())
                                    .typeParameters(typeArguments));
                        }

                        // Use the resolved declaration's expression type when one was found.
                        if (expressionTypes.size() == 1) {
                            // declaredType is among the dependencies, so editing it drops the
                            // cached value.
                            return Result.create(expressionTypes.get(0),
                                    IcCacheUtil.getCacheDependencies(contextElement, ApexTypeMixin.this, declaredType));
                        }

                        // Otherwise return a default expression type for the type text.
                        return Result.create(new ApexExpressionType(contextElement, declaredType.getText())
                                        .arrayDimensions(getArrayDimensions())
                                        .typeParameters(typeArguments),
                                IcCacheUtil.getCacheDependencies(contextElement, ApexTypeMixin.this));
                    }

                    // Reached when the element has no collection, primitive or declared child;
                    // only the context and this element are dependencies.
                    return Result.create(ApexExpressionUtil.parseExpressionType(contextElement, getText())
                            .arrayDimensions(getArrayDimensions()),
                            IcCacheUtil.getCacheDependencies(contextElement, ApexTypeMixin.this));

                }, false);
            }
        }
        catch (AssertionError e) {
            // Only assertion errors raised by reentrant indexing are absorbed; any other
            // AssertionError is rethrown unchanged.
            if (!IcExceptionUtil.isFromReentrantIndexing(e)) {
                throw e;
            }
            else {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Failed to find the type declaration during indexing. Using a parsed expression type.");
                }
            }
        }

        // Shared fallback for missing virtual files and for indexing failures: the text is parsed
        // against the original reference element, and the result is not cached.
        return ApexExpressionUtil.parseExpressionType(referenceElement, getText())
                .arrayDimensions(getArrayDimensions());
    }

    /**
     * A collection renders as its element text plus its parameters, each given by toString, e.g.
     * element "Map" with parameters A and B gives "Map<A, B>". A declared type that resolves
     * returns the declaration's full name. Everything else, including primitives and unresolved
     * names, returns the preferred form of the text.
     */
    @Override
    public String getFullName() {
        ApexCollectionType collectionType = getCollectionType();
        if (collectionType != null) {
            String typeName = collectionType.getCollectionElement().getText() + "<";

            typeName += StringUtil.join(collectionType.getTypeParameters(this), typeParameter -> {
                return typeParameter.toString();
            }, ", ");

            typeName += ">";

            return typeName;
        }

        ApexDeclaredType declaredType = getDeclaredType();
        List<ApexIdentifier> identifiers = declaredType != null ? declaredType.getIdentifierList() : null;
        // identifiers is non-null only when declaredType is also non-null, which makes the
        // declaredType call below safe to reach.
        if (identifiers != null) {
            ApexTypeDeclaration typeDeclaration = ApexDeclarationSearch.findTypeDeclaration(
                    ApexDataType.getPreferredForm(declaredType.getTypeName()), this);
            if (typeDeclaration != null) {
                return typeDeclaration.getFullName();
            }
        }

        return ApexDataType.getPreferredForm(getText());
    }

    /**
     * One dimension per entry of the array bound list, and 0 when the element has no bounds.
     */
    @Override
    public int getArrayDimensions() {
        ApexArrayBounds arrayBounds = getArrayBounds();
        List<?> arrayBoundList = arrayBounds != null ? arrayBounds.getArrayBoundList() : null;

        return arrayBoundList != null ? arrayBoundList.size() : 0;
    }

    /**
     * Collection and primitive types return true, because the final expression holds whenever
     * declaredType is null. Only declared types consult getReferences.
     */
    @Override
    public boolean canResolve() {
        ApexDeclaredType declaredType = getDeclaredType();
        if (declaredType != null) {
            // A lone void identifier always resolves.
            List<ApexIdentifier> identifiers = declaredType.getIdentifierList();
            ApexIdentifier identifier = identifiers != null && identifiers.size() == 1 ? ContainerUtil.getFirstItem(identifiers) : null;
            if (identifier != null && identifier.getVoid() != null) {
                return true;
            }
        }

        // A declared type resolves only when it has references.
        return declaredType == null || !ArrayUtil.isEmpty(getReferences());
    }

    /**
     * Copies each namespace or declaration reference of the declared type into a new reference
     * owned by this element, and drops every other kind. Ranges move from the child's coordinates
     * into this element's: a range 0..7 in a child that starts 4 characters into this type becomes
     * 4..11.
     */
    @Override
    protected Collection<? extends PsiReference> doGetReferences() {
        ApexDeclaredType declaredType = getDeclaredType();
        if (declaredType == null) {
            return Collections.emptyList();
        }

        List<PsiReference> references = new LinkedList<>();
        ApexDeclaration textRangeDeclaration = null;

        for (final PsiReference reference : declaredType.findReferences(true)) {
            if (reference instanceof ApexNamespaceReference) {
                final ApexNamespaceReference namespaceReference = (ApexNamespaceReference)reference;
                PsiElement element = namespaceReference.getElement();

                // Moved into this element's coordinates in the same way as in the declaration
                // branch below.
                TextRange typeRange = namespaceReference.getRangeInElement();
                int startOffset = IcPsiUtil.getStartOffsetInAncestor(this, element) + typeRange.getStartOffset();
                int endOffset = startOffset + typeRange.getLength();
                typeRange = new TextRange(startOffset, endOffset);

                String namespace = namespaceReference.getNamespace();
                references.add(new ApexNamespaceReference(this, typeRange, namespace));
            }
            else if (reference instanceof ApexDeclarationReference) {
                final ApexDeclarationReference declarationReference = (ApexDeclarationReference)reference;
                PsiElement element = declarationReference.getElement();

                // Shift the reference's range to be relative to this type element.
                TextRange typeRange = declarationReference.getRangeInElement();
                int startOffset = IcPsiUtil.getStartOffsetInAncestor(this, element) + typeRange.getStartOffset();
                int endOffset = startOffset + typeRange.getLength();
                typeRange = new TextRange(startOffset, endOffset);

                Collection<? extends ApexDeclaration> declarations = declarationReference.getDeclarations();
                if (textRangeDeclaration == null) {
                    textRangeDeclaration = ContainerUtil.iterateAndGetLastItem(declarations);
                }

                // The copy keeps the original element and the declarations the original reference
                // already resolved.
                references.add(new ApexDeclarationReference(this, element, typeRange, declarations));
            }
        }

        return references;
    }

    /**
     * Appends the display name to the base string, giving text like "<base> = String".
     */
    @Override
    public String toString() {
        return super.toString() + " = " + getName();
    }
}
