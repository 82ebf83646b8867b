package com.raldevo.intellij.apex.completion;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.lang.ApexLanguageElement;
import com.raldevo.intellij.apex.psi.ApexArguments;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaredType;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexIdentifier;
import com.raldevo.intellij.apex.psi.ApexInterfaceMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexNewExpression;
import com.raldevo.intellij.apex.psi.ApexRefExpression;
import com.raldevo.intellij.apex.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.util.ApexExpressionUtil;
import com.raldevo.intellij.apex.util.ApexParameterizedTypeUtil;
import com.raldevo.intellij.common.completion.CompletionProviderParameters;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class ApexCompletionProvider extends CompletionProvider<CompletionParameters> implements ApexTypes {
    /**
     * The preferred written form of the keyword is what plain keyword completions are compared
     * against.
     */
    private static final String TRUE_KEYWORD_TEXT = ApexLanguageElement.getPreferredApexForm(TRUE);
    private static final String FALSE_KEYWORD_TEXT = ApexLanguageElement.getPreferredApexForm(FALSE);
    /**
     * The keys also define which ancestor element types can anchor a completion context.
     */
    private final Map<IElementType, ApexCompletionContext> completionContexts = new HashMap<>();

    /**
     * Finds the nearest ancestor of the element whose type has a registered completion context.
     *
     * @param element The element to get the parent completion context element for.
     */
    private PsiElement findCompletionContextElement(@NotNull PsiElement element) {
        // A detached element with no containing file has no completion context.
        final PsiFile containingFile = element.getContainingFile();
        return containingFile != null
                ? IcPsiUtil.getParentOfType(element, containingFile.getParent(), completionContexts.keySet())
                : null;
    }

    private List<LookupElement> getCompletions(CompletionProviderParameters params, PsiElement completionElement, PsiElement elementAtCaret) {
        final List<LookupElement> completions = new ArrayList<>();
        final CompletionParameters p = params.getCompletionParameters();
        final CompletionType completionType = p.getCompletionType();
        final Set<ApexExpressionType> expressionTypes = completionType == CompletionType.SMART
                ? ApexExpressionUtil.inferExpressionTypesFromContext(completionElement, false)
                : Collections.emptySet();
        // Any void expected type ends smart completion with an empty list, since no candidate can
        // supply a value where void is expected.
        for (ApexExpressionType expressionType : expressionTypes) {
            if (expressionType.getDataType() == ApexDataType.VOID) {
                return completions;
            }
        }

        // The context is chosen from the caret element's type, not from the completion element
        // used for type inference.
        ApexCompletionContext completionContext = getCompletionContext(IcPsiUtil.getElementType(elementAtCaret));
        if (completionContext == null) {
            return completions;
        }
        Collection<ApexCompletion> applicableCompletions = completionContext.getCompletions(params, elementAtCaret);
        // Copying into a LinkedHashSet drops duplicate completions while keeping the order the
        // context produced them in.
        for (ApexCompletion completion : new LinkedHashSet<>(applicableCompletions)) {
            // Basic completion keeps every candidate. Smart completion keeps every candidate too
            // when no expected type was inferred, and otherwise keeps only assignable ones.
            if (completionType == CompletionType.BASIC || ContainerUtil.isEmpty(expressionTypes) || (completionType == CompletionType.SMART && isAssignable(completion, completionElement, expressionTypes))) {
                LookupElement lookupElement = completion.getLookupElement();
                // Inside an argument list, smart results are wrapped so the lookup element can
                // treat them as arguments.
                if (completionType == CompletionType.SMART && IcPsiUtil.getParentOfType(completionElement, ApexArguments.class, true) != null) {
                    lookupElement = new ApexArgumentSmartCompletionLookupElement(lookupElement);
                }
                completions.add(lookupElement);
            }
        }
        return completions;
    }

    @NotNull
    private static ApexExpressionType.Assignability getAssignability(@NotNull ApexDeclaration declaration, @NotNull PsiElement element, @NotNull Set<ApexExpressionType> expressionTypes) {
        Set<ApexExpressionType> returnTypes = Collections.emptySet();
        // A type name inside a `new` expression yields an instance of that type. Anywhere else it
        // yields a TYPE value.
        if (declaration instanceof ApexTypeDeclaration) {
            ApexDeclaredType declaredType = IcPsiUtil.getParentOfType(element, ApexDeclaredType.class, false);
            ApexNewExpression newExpression = declaredType != null ? (ApexNewExpression) IcPsiUtil.getParentOfType(declaredType, ApexNewExpression.class) : null;
            if (newExpression != null) {
                returnTypes = Set.of(new ApexExpressionType(element, (ApexTypeDeclaration) declaration));
            } else {
                returnTypes = Set.of(new ApexExpressionType(element, ApexDataType.TYPE));
            }
        } else if (declaration instanceof ApexConstructorDeclaration) {
            ApexClassDeclaration declaringType = ((ApexConstructorDeclaration) declaration).getContainingTypeDeclaration();
            // With no containing class there is no instance type to offer, so the declared-type
            // lookup is skipped and the result falls back to TYPE.
            ApexDeclaredType declaredType = declaringType != null ? IcPsiUtil.getParentOfType(element, ApexDeclaredType.class, false) : null;
            ApexNewExpression newExpression = declaredType != null ? (ApexNewExpression) IcPsiUtil.getParentOfType(declaredType, ApexNewExpression.class) : null;
            if (newExpression != null) {
                returnTypes = Set.of(new ApexExpressionType(element, declaringType));
            } else {
                returnTypes = Set.of(new ApexExpressionType(element, ApexDataType.TYPE));
            }
        } else if (declaration instanceof ApexMethodDeclaration || declaration instanceof ApexInterfaceMethodDeclaration) {
            ApexInvokableDeclaration method = (ApexInvokableDeclaration) declaration;

            // The expression before the dot is the qualifier that may bind type parameters in the
            // method's return type.
            ApexSimpleRefExpression refExpression = IcPsiUtil.getParentOfType(element, ApexSimpleRefExpression.class, false);
            ApexExpression leftOperand = refExpression != null
                    ? PsiTreeUtil.getPrevSiblingOfType(refExpression, ApexExpression.class)
                    : null;
            ApexIdentifier qualifier = null;
            // For a dotted chain such as `a.b.c`, only the last component `c` is used as the
            // qualifier.
            if (leftOperand instanceof ApexRefExpression) {
                List<ApexExpression> refComponents = ((ApexRefExpression) leftOperand).getExpressionList();
                leftOperand = ContainerUtil.getLastItem(refComponents);
            }
            if (leftOperand instanceof ApexSimpleRefExpression) {
                qualifier = ((ApexSimpleRefExpression) leftOperand).getIdentifier();
            } else if (leftOperand instanceof ApexNewExpression) {
                ApexDeclaredType declaredType = ((ApexNewExpression) leftOperand).getDeclaredType();
                List<ApexIdentifier> identifiers = declaredType != null ? declaredType.getIdentifierList() : Collections.emptyList();
                qualifier = ContainerUtil.getLastItem(identifiers);
            }
            if (qualifier != null) {
                returnTypes = ApexParameterizedTypeUtil.getReturnTypes(method, qualifier);
            }
        }
        // This is also reached when the qualifier yields no parameterized return types. The
        // declaration's own expression type is used instead.
        if (ContainerUtil.isEmpty(returnTypes)) {
            ApexExpressionType type = declaration.getExpressionType();
            if (type != null) {
                returnTypes = Set.of(type);
            }
        }
        // With no known result type the candidate counts as not assignable.
        return !ContainerUtil.isEmpty(returnTypes)
                ? ApexExpressionUtil.getAssignability(expressionTypes, returnTypes)
                : ApexExpressionType.Assignability.NONE;
    }

    private static boolean isAssignable(@NotNull ApexCompletion completion, @NotNull PsiElement completionElement, @NotNull Set<ApexExpressionType> expressionTypes) {
        LookupElement lookupElement = completion.getLookupElement();
        PsiElement lookupPsiElement = lookupElement != null ? lookupElement.getPsiElement() : null;
        if (lookupPsiElement instanceof ApexDeclaration) {
            ApexExpressionType.Assignability elementAssignability = getAssignability((ApexDeclaration) lookupPsiElement, completionElement, expressionTypes);
            if (elementAssignability.isAssignable()) {
                return true;
            }
        } else if (lookupPsiElement == null) {
            for (ApexExpressionType expressionType : expressionTypes) {
                ApexDataType dataType = expressionType.getDataType();
                String text = completion.getText();
                // Apex keywords are case-insensitive, so any casing of the preferred form matches.
                if (dataType == ApexDataType.BOOLEAN && (StringUtil.equalsIgnoreCase(TRUE_KEYWORD_TEXT, text) || StringUtil.equalsIgnoreCase(FALSE_KEYWORD_TEXT, text))) {
                    return true;
                }
            }
        }
        return false;
    }
}
