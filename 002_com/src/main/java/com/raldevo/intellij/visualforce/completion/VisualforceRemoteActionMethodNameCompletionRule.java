/*
 * Offers completions for a remote action method name by collecting annotated methods from the
 * class resolved for the context element and from its base classes. The class comes from
 * EmbeddedMarkupRemoteActionMethodNameMixin.getClassDeclaration, and the walk follows
 * getBaseClassDeclaration until it runs out or reaches the OBJECT type. Each collected method
 * becomes one completion. Methods declared outside the starting class are labelled with their
 * declaring type's full name.
 */
package com.raldevo.intellij.visualforce.completion;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodAnnotations;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.common.completion.CompletionProviderParameters;
import com.raldevo.intellij.embeddedMarkup.completion.EmbeddedMarkupCompletion;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.embeddedMarkup.psi.impl.EmbeddedMarkupRemoteActionMethodNameMixin;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class VisualforceRemoteActionMethodNameCompletionRule extends VisualforceCompletionRule {
    public VisualforceRemoteActionMethodNameCompletionRule(String tagName) {
        super(tagName, EmbeddedMarkupTypes.REMOTE_ACTION_METHOD_NAME);
    }

    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(final CompletionProviderParameters parameters, PsiElement originalElement,
                                                              PsiElement contextElement, List<PsiElement> previousElements,
                                                              List<PsiElement> nextElements, Set<IElementType> expectedTypes) {
        List<EmbeddedMarkupCompletion> completions = new LinkedList<EmbeddedMarkupCompletion>();
        List<ApexMethodDeclaration> methodDeclarations;
        List<ApexMethodDeclaration> methods = new LinkedList<ApexMethodDeclaration>();
        ApexClassDeclaration classDeclaration = EmbeddedMarkupRemoteActionMethodNameMixin.getClassDeclaration(contextElement);
        ApexClassDeclaration currentClass = classDeclaration;
        // The loop stops on a null class or on a class that ApexDataType reports as OBJECT, whose
        // methods are not gathered. A context with no resolvable class starts as null and gives an
        // empty result.
        while (currentClass != null && !ApexDataType.isInstance(currentClass, ApexDataType.OBJECT)) {
            methodDeclarations = currentClass.getMethodDeclarations();
            if (!ContainerUtil.isEmpty(methodDeclarations)) {
                for (ApexMethodDeclaration methodDeclaration : methodDeclarations) {
                    ApexMethodAnnotations methodAnnotations = methodDeclaration.getMethodAnnotations();
                    // A method qualifies only if it has annotations and at least one of them is a
                    // remote action annotation; all others are skipped.
                    if ((methodAnnotations == null) || ContainerUtil.isEmpty(methodAnnotations.getRemoteActionAnnotationList())) {
                        continue;
                    }
                    methods.add(methodDeclaration);
                }
            }
            currentClass = currentClass.getBaseClassDeclaration();
        }
        if (!ContainerUtil.isEmpty(methods)) {
            ApexTypeDeclaration sourceClass;
            String containingClass;
            for (ApexMethodDeclaration methodDeclaration : methods) {
                sourceClass = methodDeclaration.getContainingTypeDeclaration();
                containingClass = null;
                // Methods of the starting class get no suffix. A method found on a base class
                // whose full name is B gets the suffix " (B)".
                if ((sourceClass != null) && !Objects.equals(classDeclaration, sourceClass)) {
                    containingClass = " (" + sourceClass.getFullName() + ")";
                }
                // Every completion uses priority 90 and shows the method's full type name. Methods
                // are listed from the starting class upward in base-class order.
                completions.add(new EmbeddedMarkupCompletion(methodDeclaration.getName(), 90,
                        methodDeclaration.getElementIcon(), null, containingClass, methodDeclaration.getFullTypeName()));
            }
        }
        return completions;
    }
}
