/*
 * Decides whether a declaration may be offered as an identifier completion at a given position.
 * Chained builder calls fill element-type sets for the context node, the current token, types that
 * must or must not precede the caret, types that must follow it, and a set compared with the types
 * present. The constructor fixes the accepted identifier types. evaluate runs accept over those
 * positional conditions, then checks the declaration's identifier type, then a per-declaration
 * hook that subclasses may override. Any positional set left empty, and a null current type,
 * imposes no condition.
 */
package com.raldevo.intellij.apex.completion;

import com.raldevo.intellij.apex.lang.ApexIdentifierType;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

@SuppressWarnings("WeakerAccess")
public class ApexIdentifierTypeFilter {

    /**
     * Insertion-ordered sets that ignore duplicates; builder calls add to them and never clear
     * them.
     */
    private final Set<IElementType> contextElementTypes = new LinkedHashSet<>();
    /**
     * Null means any current element type is accepted.
     */
    private IElementType currentElementType;
    private final Set<IElementType> beforeElementTypes = new LinkedHashSet<>();
    private final Set<IElementType> notBeforeElementTypes = new LinkedHashSet<>();
    private final Set<IElementType> afterElementTypes = new LinkedHashSet<>();
    private final Set<IElementType> existingElementTypes = new LinkedHashSet<>();
    /**
     * If left empty, evaluate rejects every declaration because no identifier type can match.
     */
    private final Set<ApexIdentifierType> identifierTypes;

    public ApexIdentifierTypeFilter(ApexIdentifierType ... identifierTypes) {
        this.identifierTypes = new LinkedHashSet<>(Arrays.asList(identifierTypes));
    }

    /**
     * Repeated calls accumulate; each returns this so conditions can be chained.
     */
    public ApexIdentifierTypeFilter inContext(IElementType ... elementTypes) {
        this.contextElementTypes.addAll(Arrays.asList(elementTypes));
        return this;
    }

    public ApexIdentifierTypeFilter currentElementType(IElementType elementType) {
        this.currentElementType = elementType;
        return this;
    }

    /**
     * Types added here must all appear among the elements before the caret.
     */
    public ApexIdentifierTypeFilter afterInContext(IElementType ... elementTypes) {
        this.beforeElementTypes.addAll(Arrays.asList(elementTypes));
        return this;
    }

    /**
     * Rejects the position if any of these types appears before the caret.
     */
    public ApexIdentifierTypeFilter notAfterInContext(IElementType ... elementTypes) {
        this.notBeforeElementTypes.addAll(Arrays.asList(elementTypes));
        return this;
    }

    /**
     * Types added here must all appear among the elements after the caret.
     */
    public ApexIdentifierTypeFilter beforeInContext(IElementType ... elementTypes) {
        this.afterElementTypes.addAll(Arrays.asList(elementTypes));
        return this;
    }

    /**
     * Compared with presentElementTypes: once non-empty, every present type must be one of these.
     */
    public ApexIdentifierTypeFilter ifPresent(IElementType ... elementTypes) {
        this.existingElementTypes.addAll(Arrays.asList(elementTypes));
        return this;
    }

    protected boolean accept(PsiElement contextElement,
                             PsiElement currentElement,
                             List<PsiElement> beforeElements,
                             List<PsiElement> afterElements,
                             Set<IElementType> presentElementTypes) {
        // The context element is wrapped in a one-element list to reuse containsAny, so it must
        // match one of the context types; the remaining checks run only while earlier ones pass.
        return containsAny(Collections.singletonList(contextElement), contextElementTypes, true)
                && equals(currentElementType, currentElement)
                && containsAll(beforeElements, beforeElementTypes, true)
                && (!containsAny(beforeElements, notBeforeElementTypes, false))
                && containsAll(afterElements, afterElementTypes, true)
                && containsAll(existingElementTypes, presentElementTypes, true)
        ;
    }

    /**
     * A null configured type matches any element.
     */
    private boolean equals(IElementType elementType, PsiElement currentElement) {
        return elementType == null || elementType == IcPsiUtil.getElementType(currentElement);
    }

    /**
     * Collects the element types of elements, skipping those without one, then requires every
     * target among them. Empty targets return defaultVal; a null list passes. E.g. targets {DOT}
     * against before types IDENTIFIER, DOT passes, but {DOT, LPARENTH} fails.
     */
    private boolean containsAll(List<PsiElement> elements, Set<IElementType> targets, boolean defaultVal) {
        if (ContainerUtil.isEmpty(targets)) {
            return defaultVal;
        }

        if (elements != null) {
            Set<IElementType> compareElementTypes = new HashSet<>();
            for (PsiElement element : elements) {
                IElementType elementType = IcPsiUtil.getElementType(element);
                if (elementType != null) {
                    compareElementTypes.add(elementType);
                }
            }

            for (IElementType target: targets) {
                if (!compareElementTypes.contains(target)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Same collection step, but one shared type is enough; empty targets return defaultVal, and a
     * null list returns false.
     */
    private boolean containsAny(List<PsiElement> elements, Set<IElementType> targets, boolean defaultVal) {
        if (ContainerUtil.isEmpty(targets)) {
            return defaultVal;
        }

        if (elements != null) {
            Set<IElementType> compareElementTypes = new HashSet<>();
            for (PsiElement element : elements) {
                IElementType elementType = IcPsiUtil.getElementType(element);
                if (elementType != null) {
                    compareElementTypes.add(elementType);
                }
            }

            for (IElementType target: targets) {
                if (compareElementTypes.contains(target)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Here the configured set is the source: empty source returns defaultVal, otherwise each
     * target must be in it, and null targets pass.
     */
    private boolean containsAll(Set<IElementType> source, Set<IElementType> targets, boolean defaultVal) {
        if (ContainerUtil.isEmpty(source)) {
            return defaultVal;
        }

        if (targets != null) {
            for (IElementType target: targets) {
                if (!source.contains(target)) {
                    return false;
                }
            }
        }

        return true;
    }

    public boolean evaluate(PsiElement contextElement,
                            PsiElement currentElement,
                            List<PsiElement> beforeElementTypes,
                            List<PsiElement> afterElementTypes,
                            Set<IElementType> presentElementTypes,
                            ApexDeclaration declaration) {
        // getIdentifierType is only called after accept succeeds, so declaration is never
        // dereferenced at a position that fails.
        return accept(contextElement, currentElement, beforeElementTypes, afterElementTypes, presentElementTypes)
                && evaluate(declaration.getIdentifierType())
                && evaluate(declaration);
    }

    /**
     * True if any given type is accepted; an empty argument list returns false.
     */
    protected boolean evaluate(ApexIdentifierType ... identifierTypes) {
        for (ApexIdentifierType type : identifierTypes) {
            if (this.identifierTypes.contains(type)) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("WeakerAccess")
    protected boolean evaluate(ApexDeclaration declaration) {
        return true;
    }
}
