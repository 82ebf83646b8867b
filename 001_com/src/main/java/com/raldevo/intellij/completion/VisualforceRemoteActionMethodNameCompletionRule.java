/*
 * Offers method names for a remote action reference in Visualforce markup, drawn from the Apex
 * class that the surrounding context resolves to. doGetCompletions asks the remote-action name
 * mixin for that class declaration. It keeps only the methods carrying a remote-action annotation
 * and turns each into a completion with the method's name, icon and full type name. When no class
 * is found, or the class has no qualifying methods, an empty list is returned rather than null.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexMethodAnnotations;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.impl.EmbeddedMarkupRemoteActionMethodNameMixin;
import com.raldevo.util.ContainerUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class VisualforceRemoteActionMethodNameCompletionRule extends VisualforceCompletionRule {

    /**
     * Constructor for a remote action method name completion rule.
     *
     * @param name The base name of the rule
     */
    public VisualforceRemoteActionMethodNameCompletionRule(String name) {
        super(name, EmbeddedMarkupTypes.REMOTE_ACTION_METHOD_NAME);
    }

    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(CompletionProviderParameters parameters, PsiElement element, PsiElement context, List<PsiElement> precedingElements, List<PsiElement> followingElements, Set<IElementType> expectedTypes) {
        List<EmbeddedMarkupCompletion> completions = new LinkedList<>();
        // The class lookup is driven by the context element, not the element being completed. A
        // null result skips all further work and yields the empty list.
        ApexClassDeclaration classDeclaration = EmbeddedMarkupRemoteActionMethodNameMixin.getClassDeclaration(context);

        if (classDeclaration != null) {

            List<ApexMethodDeclaration> methodDeclarations = classDeclaration.getMethodDeclarations();

            if (!ContainerUtil.isEmpty(methodDeclarations)) {

                List<ApexMethodDeclaration> remoteActionMethodDeclarations = new LinkedList<>();

                for (ApexMethodDeclaration methodDeclaration : methodDeclarations) {

                    ApexMethodAnnotations methodAnnotations = methodDeclaration.getMethodAnnotations();

                    // Methods with no annotations object at all are skipped instead of being
                    // dereferenced.
                    if (methodAnnotations != null) {

                        List<?> remoteActionAnnotations = methodAnnotations.getRemoteActionAnnotationList();

                        // Only the presence of a remote-action annotation matters; its contents
                        // are not inspected, and a method with two such annotations is still added
                        // once.
                        if (!ContainerUtil.isEmpty(remoteActionAnnotations)) {

                            remoteActionMethodDeclarations.add(methodDeclaration);
                        }
                    }
                }

                if (!ContainerUtil.isEmpty(remoteActionMethodDeclarations)) {

                    for (ApexMethodDeclaration remoteActionMethodDeclaration : remoteActionMethodDeclarations) {
                        // Completions keep the class's method order. The fixed value 90 matches
                        // the one the SObject type rule passes, and the two null arguments leave
                        // those completion fields unset.
                        completions.add(new EmbeddedMarkupCompletion(remoteActionMethodDeclaration.getName(),
                                90,
                                remoteActionMethodDeclaration.getElementIcon(),
                                null,
                                null,
                                remoteActionMethodDeclaration.getFullTypeName()));
                    }
                }
            }
        }

        return completions;
    }
}
