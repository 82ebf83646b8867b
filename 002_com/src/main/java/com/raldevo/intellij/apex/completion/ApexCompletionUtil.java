package com.raldevo.intellij.apex.completion;

import com.raldevo.intellij.apex.psi.ApexDeclaredType;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexIdentifier;
import com.raldevo.intellij.apex.psi.ApexNewExpression;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.util.CollectionUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ApexCompletionUtil
{
    /**
     * A closing brace whose parent is one of these initializers ends an expression, as in `new
     * List<String>{}.`.
     */
    private static final Set<IElementType> COLLECTION_INITIALIZER_TYPES = CollectionUtil.set(new IElementType[]{
            ApexTypes.ARRAY_INITIALIZER, ApexTypes.LIST_INSTANCE_INITIALIZER, ApexTypes.MAP_INSTANCE_INITIALIZER
    });

    private ApexCompletionUtil()
    {
    }

    /**
     * Finds the element being qualified when completion is triggered after a '.' or '?.'.
     *
     * Collects the non-whitespace, error-free elements of the context element that precede the reference element.
     * If the last of them is a '.' or '?.', the element before it is used to find the qualifier: its enclosing
     * expression (unless it lies inside the declared type of a new expression), else its enclosing identifier,
     * else the element itself if it is an identifier token.
     *
     * @param contextElement   the element within which the qualifier is searched
     * @param referenceElement the element being completed
     * @return the qualifying expression, identifier or identifier token, or null if none is found
     */
    @Nullable
    public static PsiElement findCompletedElement(@NotNull PsiElement contextElement, @NotNull PsiElement referenceElement)
    {
        // Whitespace and any element containing parse errors are excluded, so only well-formed
        // elements before the caret are considered.
        final List<PsiElement> elements = IcPsiUtil.collectElementsAsList(contextElement, element -> {
            if (element instanceof PsiWhiteSpace) {
                return false;
            }
            if (PsiTreeUtil.hasErrorElements(element)) {
                return false;
            }
            return IcPsiUtil.isBefore(element, referenceElement);
        });
        // At least two elements are needed: the '.' or '?.' and the element it follows.
        if (ContainerUtil.isEmpty(elements) || elements.size() <= 1) {
            return null;
        }

        final List<PsiElement> reverseElements = new ArrayList<>(elements.size());
        ContainerUtil.addAllNotNull(reverseElements, elements);
        // After reversing, index 0 is the element nearest the reference and index 1 is the one
        // before it.
        Collections.reverse(reverseElements);

        final PsiElement last = reverseElements.get(0);
        final IElementType lastElementType = IcPsiUtil.getElementType(last);
        if (lastElementType != ApexTypes.DOT && lastElementType != ApexTypes.QDOT) {
            // Last element was not a '.' or '?.'
            return null;
        }

        final PsiElement last2 = reverseElements.get(1);

        final PsiElement completedElement;
        final ApexExpression lastExpr;

        // True when the element before the dot is the '}' that closes a collection initializer, as
        // in `new Set<Id>{}.`.
        final boolean isAfterEmptyCollection =
                IcPsiUtil.getElementType(last2) == ApexTypes.RBRACE && last2.getParent() != null &&
                COLLECTION_INITIALIZER_TYPES.contains(IcPsiUtil.getElementType(last2.getParent())) &&
                last2 == last2.getParent().getLastChild();

        if (isAfterEmptyCollection) {
            // The search from the brace may climb through the initializer, so the whole
            // construction expression becomes the qualifier.
            lastExpr = IcPsiUtil.getParentOfType(last2, ApexExpression.class, true);
        }
        else {
            // Otherwise the search stops at collection initializers, so an element inside `{a.`
            // qualifies only within the initializer and not the enclosing new expression.
            lastExpr = IcPsiUtil.getParentOfType(last2, ApexExpression.class, COLLECTION_INITIALIZER_TYPES, false);
        }
        // True when the element before the dot lies in the declared type of a new expression, as
        // in `new Outer.`. There the dot qualifies the type name, so the new expression must not
        // be used.
        final boolean createdWithScopedType = lastExpr instanceof ApexNewExpression
                && IcPsiUtil.getParentOfType(last2, lastExpr, ApexDeclaredType.class, true) != null;

        // The qualifier must lie within the context element; otherwise the identifier fallback
        // below is tried.
        if (lastExpr != null && !createdWithScopedType && PsiTreeUtil.isAncestor(contextElement, lastExpr, false)) {
            completedElement = lastExpr;
        }
        else {
            final ApexIdentifier identifier = IcPsiUtil.getParentOfType(last2, ApexIdentifier.class, COLLECTION_INITIALIZER_TYPES, false);
            if (identifier != null && PsiTreeUtil.isAncestor(contextElement, identifier, false)) {
                completedElement = identifier;
            }
            else if (IcPsiUtil.getElementType(last2) == ApexTypes.IDENT) {
                completedElement = last2;
            }
            else {
                completedElement = null;
            }
        }
        return completedElement;
    }
}
