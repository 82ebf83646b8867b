/*
 * Builds the callee side of the Apex call hierarchy: the children of each node are the invokables
 * its declaration calls, kept only when their file lies inside the chosen scope. For interface
 * methods and abstract declarations, the children are instead the derived declarations. Otherwise
 * three passes over the declaration's subtree collect method invocations, constructor calls from
 * new expressions, and property references mapped to their get or set accessor. Results go into an
 * insertion-ordered set of callee and reference pairs, so repeats collapse while discovery order
 * is kept. Each child navigates to the reference rather than to the callee.
 */
package com.raldevo.intellij.hierarchy;

import com.raldevo.intellij.psi.ApexAssignmentExpression;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexInterfaceMethodDeclaration;
import com.raldevo.intellij.psi.ApexInvocationSelector;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexNewExpression;
import com.raldevo.intellij.psi.ApexPropertyAccessor;
import com.raldevo.intellij.psi.ApexPropertyAccessorCodeBlock;
import com.raldevo.intellij.psi.ApexPropertyBody;
import com.raldevo.intellij.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.impl.PsiReferenceCache;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.ide.hierarchy.HierarchyNodeDescriptor;
import com.intellij.ide.hierarchy.HierarchyTreeStructure;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class ApexCalleeMethodsTreeStructure extends HierarchyTreeStructure {

    /**
     * Scope type passed to getSearchScope each time a node's children are built.
     */
    private final String currentScopeType;

    public ApexCalleeMethodsTreeStructure(@NotNull final ApexInvokableDeclaration invokableDeclaration, @NotNull final String currentScopeType) {
        // The root is marked as the base node and navigates to the declaration's name identifier.
        super(invokableDeclaration.getProject(), new ApexCallHierarchyNodeDescriptor(invokableDeclaration, null, true, invokableDeclaration.getNameIdentifier()));
        this.currentScopeType = currentScopeType;
    }

    @NotNull
    protected Object[] buildChildren(@NotNull HierarchyNodeDescriptor descriptor) {
        List<Object> children = new LinkedList<>();

        // The cast holds because every descriptor this structure creates wraps an ApexDeclaration.
        ApexDeclaration invokableDeclaration = (ApexDeclaration)descriptor.getPsiElement();
        // The scope is recomputed for each node, relative to that node's own declaration.
        SearchScope scope = getSearchScope(this.currentScopeType, invokableDeclaration);

        // Interface methods and declarations carrying the abstract modifier are expanded to their
        // derived declarations instead of being scanned for calls.
        if (invokableDeclaration instanceof ApexInterfaceMethodDeclaration || invokableDeclaration.hasModifier(ApexTypes.ABSTRACT)) {
            List<ApexDeclaration> derivedDeclarations = invokableDeclaration.getDerivedDeclarations();
            if (!ContainerUtil.isEmpty(derivedDeclarations)) {
                for (ApexDeclaration derivedDeclaration : derivedDeclarations) {
                    VirtualFile file;
                    // Skips derived declarations that are not invokable, have no virtual file, or
                    // lie outside the scope. The file is looked up only after the type test
                    // passes.
                    if (!(derivedDeclaration instanceof ApexInvokableDeclaration) || (file = ApexPsiUtil.getVirtualFile(derivedDeclaration)) == null || !scope.contains(file)) {
                        continue;
                    }

                    ApexInvokableDeclaration target = (ApexInvokableDeclaration) derivedDeclaration;
                    children.add(new ApexCallHierarchyNodeDescriptor(target, descriptor, false, derivedDeclaration.getNameIdentifier()));
                }
            }
        } else {
            // Pair equality depends on both the callee and the reference element. The same method
            // called at two places therefore yields two children, while one reference found twice
            // is kept once.
            Set<Pair<ApexInvokableDeclaration, PsiElement>> uniqueCalleeMap = new LinkedHashSet<>();

            // find all invocation expressions
            Collection<ApexInvocationSelector> invocationSelectors = PsiTreeUtil.collectElementsOfType(invokableDeclaration, ApexInvocationSelector.class);
            for (ApexInvocationSelector invocationSelector : invocationSelectors) {
                // References come from the nearest enclosing cache holder, not from the selector
                // itself. Selectors sharing a holder revisit the same references, and the set
                // absorbs the repeats.
                PsiReferenceCache.PsiReferenceCacheHolder holder = ApexPsiUtil.getParentOfType(invocationSelector, PsiReferenceCache.PsiReferenceCacheHolder.class, true);
                if (holder == null) {
                    continue;
                }

                for (PsiReference reference : holder.getReferences()) {
                    if (!(reference instanceof ApexDeclarationReference)) {
                        continue;
                    }

                    ApexDeclarationReference declarationReference = (ApexDeclarationReference) reference;
                    // A reference may resolve to more than one declaration. Each one that passes
                    // the invokable, file and scope filter becomes a separate candidate.
                    Collection<ApexDeclaration> declarations = declarationReference.getDeclarations();
                    if (ContainerUtil.isEmpty(declarations)) {
                        continue;
                    }

                    for (ApexDeclaration calleeDeclaration : declarations) {
                        VirtualFile file;
                        if (!(calleeDeclaration instanceof ApexInvokableDeclaration) || (file = ApexPsiUtil.getVirtualFile(calleeDeclaration)) == null  || !scope.contains(file)) {
                            continue;
                        }

                        ApexInvokableDeclaration calleeInvocableDeclaration = (ApexInvokableDeclaration) calleeDeclaration;
                        // The reference's name element is preferred as the navigation target. The
                        // whole referencing element is used when no name element exists.
                        PsiElement nameElement = declarationReference.getReferenceElement();
                        if (nameElement == null) {
                            nameElement = declarationReference.getElement();
                        }

                        uniqueCalleeMap.add(Pair.create(calleeInvocableDeclaration, nameElement));
                    }
                }
            }

            // find all new expressions
            Collection<ApexNewExpression> newExpressions = PsiTreeUtil.collectElementsOfType(invokableDeclaration, ApexNewExpression.class);
            for (ApexNewExpression newExpression : newExpressions) {
                // Constructor references are taken directly from the new expression, with the same
                // filtering and name-element fallback as invocations.
                for (PsiReference reference : newExpression.getReferences()) {
                    if (!(reference instanceof ApexDeclarationReference)) {
                        continue;
                    }

                    ApexDeclarationReference declarationReference = (ApexDeclarationReference) reference;
                    Collection<ApexDeclaration> declarations = declarationReference.getDeclarations();
                    if (ContainerUtil.isEmpty(declarations)) {
                        continue;
                    }

                    for (ApexDeclaration calleeDeclaration : declarations) {
                        VirtualFile file;
                        if (!(calleeDeclaration instanceof ApexInvokableDeclaration) || (file = ApexPsiUtil.getVirtualFile(calleeDeclaration)) == null  || !scope.contains(file)) {
                            continue;
                        }

                        ApexInvokableDeclaration calleeInvocableDeclaration = (ApexInvokableDeclaration) calleeDeclaration;
                        PsiElement nameElement = declarationReference.getReferenceElement();
                        if (nameElement == null) {
                            nameElement = declarationReference.getElement();
                        }

                        uniqueCalleeMap.add(Pair.create(calleeInvocableDeclaration, nameElement));
                    }
                }
            }

            // find all property expressions
            PsiTreeUtil.processElements(invokableDeclaration, (element) -> {
                // Elements other than simple references are passed over. Returning true keeps the
                // traversal going through the rest of the subtree.
                if (!(element instanceof ApexSimpleRefExpression)) {
                    return true;
                }

                ApexSimpleRefExpression simpleRefExpression = (ApexSimpleRefExpression) element;
                for (PsiReference reference : simpleRefExpression.getReferences()) {
                    if (!(reference instanceof ApexDeclarationReference)) {
                        continue;
                    }

                    ApexDeclarationReference declarationReference = (ApexDeclarationReference) reference;
                    Collection<ApexDeclaration> declarations = declarationReference.getDeclarations();
                    if (ContainerUtil.isEmpty(declarations)) {
                        continue;
                    }

                    for (ApexDeclaration potentialPropertyDeclaration : declarations) {
                        // Only resolutions to property declarations matter here. Method and other
                        // targets were handled by the earlier passes.
                        if (!(potentialPropertyDeclaration instanceof ApexPropertyDeclaration)) {
                            continue;
                        }

                        ApexPropertyDeclaration propertyDeclaration = (ApexPropertyDeclaration) potentialPropertyDeclaration;

                        // skip property references that are within the property declaration they invoke
                        ApexPropertyAccessor declaredPropertyAccessor = ApexPsiUtil.getParentOfType(simpleRefExpression, ApexPropertyAccessor.class);
                        ApexPropertyDeclaration declaredPropertyDeclaration;
                        if (declaredPropertyAccessor != null && (declaredPropertyDeclaration = declaredPropertyAccessor.getPropertyDeclaration()) != null
                                && StringUtil.equalsIgnoreCase(propertyDeclaration.getUniqueFullName(), declaredPropertyDeclaration.getUniqueFullName())) {
                            continue;
                        }

                        ApexPropertyBody propertyBody = propertyDeclaration.getPropertyBody();
                        // A property without a body has no accessor to record.
                        if (propertyBody == null) {
                            continue;
                        }

                        // The read accessor is the default target. It is replaced below only for
                        // assignment targets.
                        ApexPropertyAccessor targetAccessor = propertyBody.getPropertyReadAccessor();

                        // if the property reference is on the lhs of an assignment expression we need to use the property write accessor instead
                        ApexAssignmentExpression assignmentExpression;
                        ApexExpression lhsExpression;
                        // Only the nearest enclosing assignment is checked, and the reference must
                        // lie within its left-hand side. In p = 1 the reference to p maps to the
                        // write accessor. In x = p it sits on the right and keeps the read
                        // accessor.
                        if ((assignmentExpression = ApexPsiUtil.getParentOfType(simpleRefExpression, ApexAssignmentExpression.class)) != null
                                && (lhsExpression = assignmentExpression.getLhsExpression()) != null
                                && PsiTreeUtil.isAncestor(lhsExpression, simpleRefExpression, false)) {
                            targetAccessor = propertyBody.getPropertyWriteAccessor();
                        }

                        ApexPropertyAccessorCodeBlock propertyAccessorCodeBlock;
                        VirtualFile file;
                        // The accessor itself becomes the callee, but only when it has a code
                        // block and a file inside the scope.
                        if (targetAccessor != null && (propertyAccessorCodeBlock = targetAccessor.getPropertyAccessorCodeBlock()) != null
                            && (file = ApexPsiUtil.getVirtualFile(targetAccessor)) != null && scope.contains(file)) {

                            PsiElement nameElement = declarationReference.getReferenceElement();
                            if (nameElement == null) {
                                nameElement = declarationReference.getElement();
                            }

                            uniqueCalleeMap.add(Pair.create(targetAccessor, nameElement));
                        }
                    }
                }

                return true;
            });

            // Iteration follows first-insertion order: invocations, then new expressions, then
            // property accessors, each in the order its pass found them.
            for (Pair<ApexInvokableDeclaration, PsiElement> declarationPair : uniqueCalleeMap) {
                ApexInvokableDeclaration declaration = declarationPair.getFirst();
                PsiElement nameIdentifier = declarationPair.getSecond();
                children.add(new ApexCallHierarchyNodeDescriptor(declaration, descriptor, false, nameIdentifier));
            }
        }

        // Returns an empty array when nothing in scope was found, which leaves the node as a leaf.
        return children.toArray();
    }

}
