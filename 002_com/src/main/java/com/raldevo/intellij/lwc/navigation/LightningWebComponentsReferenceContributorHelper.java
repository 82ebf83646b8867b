/*
 * Static helpers for resolving one segment of a dotted property path in LWC code.
 * getVariantReferences takes the references that resolved the previous segment and works out their
 * JavaScript types. It splits unions, unwraps generics, turns tuples and arrays into record types,
 * and looks up the referenced name as a class field or record property. Each match adds a
 * reference, and the newest match is returned so the caller can pass it in as the previous
 * references for the next segment. getNamedElement finds the enclosing qualified JavaScript
 * element.
 */
package com.raldevo.intellij.lwc.navigation;

import com.raldevo.intellij.common.psi.reference.PsiElementReference;
import com.raldevo.intellij.javascript.psi.refererence.DestructuredPropertyReference;
import com.raldevo.intellij.lwc.completion.LightningWebComponentsCompletionProviderHelper;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.javascript.psi.JSField;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.types.JSArrayType;
import com.intellij.lang.javascript.psi.types.JSGenericParameterType;
import com.intellij.lang.javascript.psi.types.JSGenericTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTupleType;
import com.intellij.lang.javascript.psi.types.JSUnionType;
import com.intellij.lang.javascript.psi.types.evaluable.JSTypeWithDeclarations;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class LightningWebComponentsReferenceContributorHelper {
    private LightningWebComponentsReferenceContributorHelper() {
    }

    /**
     * Adds a reference for each matching field or property to references. It returns a singleton
     * of the last reference added, or previousReferences itself when nothing matched.
     * allPreviousReferences lists every earlier segment's reference in order and is read only to
     * resolve generic type parameters.
     */
    @NotNull
    static Set<PsiReference> getVariantReferences(@NotNull PsiElement element,
                                                  @NotNull String referencedName,
                                                  @NotNull TextRange textRange,
                                                  @NotNull List<PsiReference> references,
                                                  @NotNull Set<PsiReference> previousReferences,
                                                  @NotNull List<PsiReference> allPreviousReferences) {
        // The loop iterates the set passed in; reassigning previousReferences inside it only
        // changes the returned value, not the iteration.
        for (PsiReference reference : previousReferences) {
            JSType namedElementType = null;

            // A destructured property has no declaration to resolve, so its type is taken straight
            // from the stored property signature.
            if (reference instanceof DestructuredPropertyReference) {
                DestructuredPropertyReference destructuredPropertyReference = (DestructuredPropertyReference) reference;
                JSRecordType.PropertySignature property = destructuredPropertyReference.getProperty();
                namedElementType = property.getJSType();
            } else {
                PsiElement resolvedElement = reference.resolve();
                if (resolvedElement instanceof JSNamedElement) {
                    JSNamedElement jsNamedElement = (JSNamedElement) resolvedElement;
                    namedElementType = LightningWebComponentsCompletionProviderHelper.getType(jsNamedElement);
                } else if (resolvedElement instanceof XmlAttributeValue) {
                    // could happen for some loop variables
                    XmlAttributeValue xmlAttributeValue = (XmlAttributeValue) resolvedElement;
                    namedElementType = LightningWebComponentsCompletionProviderHelper.getLoopVariableType(xmlAttributeValue);
                }
            }

            // A LinkedHashSet keeps union members in declaration order and drops duplicates.
            Collection<JSType> typeCollection = new LinkedHashSet<>();
            if (namedElementType != null) {
                if (namedElementType instanceof JSUnionType) {
                    JSUnionType union = (JSUnionType) namedElementType;
                    typeCollection.addAll(union.getTypes());
                } else {
                    typeCollection.add(namedElementType);
                }
            } else {
                // With no known type, this previous reference contributes nothing.
                typeCollection = Collections.emptySet();
            }

            for (JSType _type : typeCollection) {
                // Every member type is first passed through adjustForMapType before generics are
                // examined.
                _type = LightningWebComponentsCompletionProviderHelper.adjustForMapType(_type);

                JSType type = _type;
                if (type instanceof JSGenericTypeImpl) {
                    // use the underlying type of a generic type
                    JSGenericTypeImpl jsGenericType = (JSGenericTypeImpl) type;
                    type = jsGenericType.getType();
                } else if (type instanceof JSGenericParameterType) {
                    // resolve a type parameter from the nearest previous generic type
                    for (int i = allPreviousReferences.size() - 1; i >= 0; i--) {
                        // Earlier segments are scanned from the last backwards, so the closest
                        // generic wins; if none is found, type stays the bare parameter type and
                        // no later branch matches it.
                        PsiReference previousReference = allPreviousReferences.get(i);
                        PsiElement previousResolvedElement = previousReference != null ? previousReference.resolve() : null;
                        JSType previousReferenceNamedElementType = previousResolvedElement != null ? LightningWebComponentsCompletionProviderHelper.getType(previousResolvedElement) : null;

                        if (previousReferenceNamedElementType instanceof JSGenericTypeImpl) {
                            // Only the first type argument is used, e.g. Array<Item> yields Item;
                            // with no arguments getFirstItem gives null and nothing is matched.
                            type = ContainerUtil.getFirstItem(((JSGenericTypeImpl) previousReferenceNamedElementType).getArguments());
                            break;
                        }
                    }
                }

                // handle tuples and arrays
                if (type instanceof JSTupleType || type instanceof JSArrayType) {
                    // Converted so their members can be searched as record properties in the
                    // branch below.
                    type = type.asRecordType();
                }

                if (type instanceof JSTypeWithDeclarations) {
                    JSTypeWithDeclarations src = (JSTypeWithDeclarations) type;
                    boolean done = false;
                    // Classes are searched in the order getClassHierarchy returns them, and the
                    // first field named referencedName ends the search for this type.
                    for (JSClass jsClass : LightningWebComponentsCompletionProviderHelper.getClassHierarchy(src)) {
                        for (JSField field : jsClass.getFields()) {
                            if (referencedName.equals(field.getName())) {
                                PsiElementReference psiElementReference = new PsiElementReference<>(element, textRange, Collections.singleton(field));
                                references.add(psiElementReference);

                                // The new reference becomes the result, so the next segment
                                // resolves against this field.
                                previousReferences = Collections.singleton(psiElementReference);
                                done = true; // stop at the first match in the class hierarchy
                                break;
                            }
                        }

                        if (done) {
                            break;
                        }
                    }
                } else if (type instanceof JSRecordType) {
                    JSRecordType jsRecordType = (JSRecordType) type;

                    for (JSRecordType.PropertySignature signature : jsRecordType.getProperties()) {
                        // Properties whose signature class name contains "Function" are skipped,
                        // so methods never match.
                        if (signature.getClass().getName().contains("Function")) {
                            // exclude Function
                            continue;
                        } else if (referencedName.equals(signature.getMemberName())) {
                            JSRecordType.MemberSource memberSource = signature.getMemberSource();
                            PsiElement singleElement = memberSource.getSingleElement();
                            // A property backed by a single JSField resolves to that field
                            // directly; any other source becomes a DestructuredPropertyReference
                            // carrying the signature, whose type the next call reads from the
                            // signature.
                            if (singleElement instanceof JSField) {
                                JSField field = (JSField) singleElement;

                                PsiElementReference psiElementReference = new PsiElementReference<>(element, textRange, Collections.singleton(field));
                                references.add(psiElementReference);
                                previousReferences = Collections.singleton(psiElementReference);
                                break;
                            }
                            else {
                                // reference to destructured property
                                DestructuredPropertyReference destructuredPropertyReference = new DestructuredPropertyReference(element, textRange, signature);
                                references.add(destructuredPropertyReference);
                                previousReferences = Collections.singleton(destructuredPropertyReference);
                                break;
                            }
                        }
                    }
                }
            }
        }

        // When several types or previous references match, only the last match is returned, though
        // all of them are added to references.
        return previousReferences;
    }

    /**
     * Returns the nearest JSQualifiedNamedElement found through IcPsiUtil.getParentOfType, with
     * false passed as its flag; a null element is accepted.
     */
    @Nullable
    static JSQualifiedNamedElement getNamedElement(@Nullable PsiElement element) {
        return IcPsiUtil.getParentOfType(element, JSQualifiedNamedElement.class, false);
    }
}
