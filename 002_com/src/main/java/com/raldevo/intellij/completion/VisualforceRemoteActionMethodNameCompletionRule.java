/*
 * Offers the names of remote-action methods as completions for a remote action method name. It
 * finds the Apex class declaration tied to the current element and keeps the methods whose
 * annotations include a remote action annotation. Each kept method becomes one completion carrying
 * its name, icon and full type name.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexMethodAnnotations;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.impl.EmbeddedMarkupRemoteActionMethodNameMixin;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class VisualforceRemoteActionMethodNameCompletionRule extends VisualforceCompletionRule {

    public VisualforceRemoteActionMethodNameCompletionRule(String parentName) {
        super(parentName, EmbeddedMarkupTypes.REMOTE_ACTION_METHOD_NAME);
    }

    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(CompletionProviderParameters completionProviderParameters,
                                            PsiElement contextElement, PsiElement currentElement,
                                            List<PsiElement> beforeElements, List<PsiElement> afterElements, Set<IElementType> existingElementTypes) {
        // Returned as is when any lookup below fails, so callers get an empty list rather than
        // null.
        List<EmbeddedMarkupCompletion> completions = new LinkedList<>();
        // If no class declaration is found for the current element, no completions are offered.
        ApexClassDeclaration classDeclaration = EmbeddedMarkupRemoteActionMethodNameMixin.getClassDeclaration(currentElement);
        if (classDeclaration != null) {
            List<ApexMethodDeclaration> methodDeclarations = classDeclaration.getMethodDeclarations();
            if (!ContainerUtil.isEmpty(methodDeclarations)) {
                List<ApexMethodDeclaration> remoteActionMethodDeclarations = new LinkedList<>();
                for (ApexMethodDeclaration methodDeclaration : methodDeclarations) {
                    // Methods without an annotations object are skipped. A method is kept only
                    // when its remote-action annotation list is non-empty.
                    ApexMethodAnnotations methodAnnotations = methodDeclaration.getMethodAnnotations();
                    if (methodAnnotations != null) {
                        if (!ContainerUtil.isEmpty(methodAnnotations.getRemoteActionAnnotationList())) {
                            remoteActionMethodDeclarations.add(methodDeclaration);
                        }
                    }
                }
                if (!ContainerUtil.isEmpty(remoteActionMethodDeclarations)) {
                    // Completions follow the class's method declaration order, and methods sharing
                    // a name each produce their own entry, with no de-duplication.
                    for (ApexMethodDeclaration remoteActionMethodDeclaration : remoteActionMethodDeclarations) {
                        // Besides the name, each completion gets the fixed value 90, the method's
                        // icon, two nulls and the method's full type name.
                        completions.add(new EmbeddedMarkupCompletion(remoteActionMethodDeclaration.getName(),
                                90, remoteActionMethodDeclaration.getElementIcon(),
                                null, null,
                                remoteActionMethodDeclaration.getFullTypeName()));
                    }
                }
            }
        }

        return completions;
    }
}
