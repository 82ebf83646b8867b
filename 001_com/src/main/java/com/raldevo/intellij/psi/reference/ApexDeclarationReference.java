/*
 * Resolves an Apex expression to one or more declarations and builds the completion entries for
 * the members they expose. The constructors copy the given declarations into an insertion-ordered
 * set through ContainerUtil.addAllNotNull, so duplicates collapse. multiResolve maps each
 * declaration to its name identifier, and resolve succeeds only when exactly one target remains.
 * getVariants turns each declaration into a type declaration, either the declaration itself or the
 * type of its expression, and lists that type's accessible members. It builds those entries with
 * the static createLookupElement, which ApexNamespaceReference also calls for its own variants.
 */
package com.raldevo.intellij.psi.reference;

import com.raldevo.intellij.completion.ApexCompletion;
import com.raldevo.intellij.completion.CompositeInsertHandler;
import com.raldevo.intellij.completion.SmartDeclarationNameInsertHandler;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexIdentifier;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.util.ApexParameterizedTypeUtil;
import com.raldevo.util.ContainerUtil;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.completion.util.ParenthesesInsertHandler;
import com.intellij.codeInsight.lookup.AutoCompletionPolicy;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.ResolveResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An Apex Declaration reference is used to resolve expressions to their corresponding declaration.
 */
public class ApexDeclarationReference extends PsiReferenceBase<PsiElement> implements PsiPolyVariantReference {
    /**
     * The element the reference stands for, which may differ from the host element passed to the
     * base class; the shorter constructor makes them the same object.
     */
    private final PsiElement referenceElement;
    /**
     * A LinkedHashSet, so a declaration given twice yields one resolve result, and results keep
     * the order the declarations were first supplied in.
     */
    private final Set<ApexDeclaration> declarations = new LinkedHashSet<ApexDeclaration>();

    public ApexDeclarationReference(PsiElement element, PsiElement referenceElement, TextRange textRange,
            Collection<? extends ApexDeclaration> declarations) {
        super(element, textRange);
        this.referenceElement = referenceElement;
        ContainerUtil.addAllNotNull(this.declarations, declarations);
    }

    /**
     * Uses the host element as its own reference element.
     */
    public ApexDeclarationReference(PsiElement element, TextRange textRange,
            Collection<? extends ApexDeclaration> declarations) {
        this(element, element, textRange, declarations);
    }

    public PsiElement getReferenceElement() {
        return referenceElement;
    }

    /**
     * Returns the backing set itself rather than a copy.
     */
    public Collection<? extends ApexDeclaration> getDeclarations() {
        return declarations;
    }

    @NotNull
    @Override
    public ResolveResult[] multiResolve(boolean incompleteCode) {
        List<ResolveResult> resultList = new ArrayList<ResolveResult>(declarations.size());

        for (ApexDeclaration declaration : declarations) {
            // The target is the declaration's name identifier, not the whole declaration, so
            // navigation lands on the name.
            ApexNameIdentifier nameIdentifier = declaration.getNameIdentifier();
            resultList.add(new PsiElementResolveResult(nameIdentifier));
        }

        ResolveResult[] result = resultList.toArray(new ResolveResult[resultList.size()]);

        //noinspection ConstantConditions
        if (result == null) {
            throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
                    "com/raldevo/intellij/psi/reference/ApexDeclarationReference", "multiResolve"));
        }

        return result;
    }

    @Nullable
    @Override
    public PsiElement resolve() {
        ResolveResult[] resolveResults = multiResolve(false);
        // Only a single result counts as resolved; with none, or with two declarations (length 2),
        // this returns null and callers must use multiResolve to see every candidate.
        return resolveResults.length == 1 ? resolveResults[0].getElement() : null;
    }

    @NotNull
    @Override
    public Object[] getVariants() {
        List<LookupElement> results = new ArrayList<LookupElement>();
        for (ApexDeclaration declaration : declarations) {
            // A type declaration offers its own members directly; any other declaration, such as a
            // variable, contributes the members of its expression's type, and one with no
            // expression type contributes nothing.
            ApexTypeDeclaration typeDeclaration = null;
            if (declaration instanceof ApexTypeDeclaration) {
                typeDeclaration = (ApexTypeDeclaration) declaration;
            } else {
                ApexExpressionType expressionType = declaration.getExpressionType();
                if (expressionType != null) {
                    typeDeclaration = expressionType.getTypeDeclaration();
                }
            }

            // Add members to potential completion results
            if (typeDeclaration != null) {
                // Accessibility is judged from the host element, so members hidden from the use
                // site are left out of completion.
                List<ApexDeclaration> memberDeclarations = typeDeclaration.getAccessibleBodyDeclarations(getElement());
                for (ApexDeclaration memberDeclaration : memberDeclarations) {
                    results.add(createLookupElement(memberDeclaration, getElement()));
                }
            }
        }

        LookupElement[] result = results.toArray(new LookupElement[results.size()]);

        //noinspection ConstantConditions
        if (result == null) {
            throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
                    "com/raldevo/intellij/psi/reference/ApexDeclarationReference", "getVariants"));
        }

        return result;
    }

    /**
     * Same as the three-argument form with qualifyType false, so no containing type is shown in
     * the tail text.
     */
    public static LookupElement createLookupElement(ApexDeclaration declaration, PsiElement el) {
        return createLookupElement(declaration, el, false);
    }

    /**
     * The entry's lookup object is the declaration itself, shown by name with case-sensitive
     * matching; its insert handler and tail and type text depend on what kind of declaration it
     * is.
     */
    public static LookupElement createLookupElement(ApexDeclaration declaration, PsiElement el, boolean qualifyType) {
        SmartDeclarationNameInsertHandler declarationNameInsertHandler = new SmartDeclarationNameInsertHandler(declaration, el);

        LookupElementBuilder builder = LookupElementBuilder
                .create(declaration)
                .withPresentableText(declaration.getName())
                .withCaseSensitivity(true)
                .withIcon(declaration.getIcon(3))
                .withInsertHandler(declarationNameInsertHandler);

        if (declaration instanceof ApexTypeDeclaration) {
            String namespace = declaration.getNamespace();
            // For a type in namespace "ns" the tail reads " (ns)"; an empty or null namespace
            // gives no tail text.
            builder = builder.withTailText(StringUtil.isNotEmpty(namespace) ? " (" + namespace + ")" : "", true);

        } else {
            // When qualifyType is set, a member is tagged with its containing type's full name in
            // parentheses; a member with no containing type gets no such tail.
            if (qualifyType) {
                ApexTypeDeclaration containingTypeDeclaration = declaration.getContainingTypeDeclaration();
                if (containingTypeDeclaration != null) {
                    builder = builder.withTailText(" (" + containingTypeDeclaration.getFullName() + ")", true);
                }
            }

            if (!(declaration instanceof ApexTypeDeclaration)) {
                ApexExpressionType declarationExpressionType = declaration.getExpressionType();
                ApexExpressionType expressionType = declarationExpressionType;
                // For methods the return type is recomputed against the use site, so a
                // parameterized return type is resolved for the calling expression; other use-site
                // elements, and non-method declarations, keep the declared expression type.
                if (declaration instanceof ApexMethodDeclaration) {
                    ApexMethodDeclaration methodDeclaration = (ApexMethodDeclaration) declaration;

                    if (el instanceof ApexSimpleRefExpression) {
                        expressionType = ApexParameterizedTypeUtil.getReturnType(methodDeclaration, (ApexSimpleRefExpression) el);
                    } else if (el instanceof ApexIdentifier) {
                        expressionType = ApexParameterizedTypeUtil.getReturnType(methodDeclaration, (ApexIdentifier) el);
                    }
                }
                builder = builder.withTypeText(expressionType.toString());
            }

            // An empty parameter list picks NO_PARAMETERS, which inserts "()" with the caret after
            // it; otherwise WITH_PARAMETERS leaves the caret inside the parentheses for typing
            // arguments.
            if (declaration instanceof ApexInvokableDeclaration) {
                ApexInvokableDeclaration invokableDeclaration = (ApexInvokableDeclaration) declaration;
                InsertHandler<LookupElement> parenthesesInsertHandler =
                        ContainerUtil.isEmpty(invokableDeclaration.getParameters()) ?
                                ParenthesesInsertHandler.NO_PARAMETERS : ParenthesesInsertHandler.WITH_PARAMETERS;

                // The tail text is replaced by the rendered parameter list, and the name handler
                // is combined with the parentheses handler so both run on insertion.
                builder = builder
                        .withTailText(invokableDeclaration.getParametersPresentableText(el, true))
                        .withInsertHandler(new CompositeInsertHandler(declarationNameInsertHandler, parenthesesInsertHandler));
            }
        }

        // GIVE_CHANCE_TO_OVERWRITE keeps a lone matching entry from being inserted automatically,
        // and the priority from ApexCompletion.getPriority sets its rank among the other entries.
        return PrioritizedLookupElement.withPriority(builder.withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE),
                ApexCompletion.getPriority(declaration));
    }

    @Override
    public String toString() {
        // Prints the declaration set for debugging.
        return new ToStringBuilder(this).append(declarations).toString();
    }
}
