/*
 * Builds the callers side of an Apex call hierarchy. Expanding a node searches for references to
 * the node's declaration and to the first of its base declarations, within the scope picked by the
 * scope type given at construction. Each reference is mapped to the nearest enclosing invokable or
 * trigger declaration. Four kinds of reference are dropped: those inside the node's own
 * declaration, those with no such enclosing declaration, those whose caller lies outside the
 * scope, and calls between accessors of one property. The callers that remain become child
 * descriptors in the order the searches found them, and each child can be expanded the same way.
 */
package com.raldevo.intellij.hierarchy;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexPropertyAccessor;
import com.raldevo.intellij.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.psi.ApexTriggerDeclaration;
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
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class ApexCallerMethodsTreeStructure extends HierarchyTreeStructure {
    /**
     * Scope type name that is passed to the inherited getSearchScope on every expansion; it stays
     * fixed for the life of this tree.
     */
    private final String currentScopeType;

    public ApexCallerMethodsTreeStructure(@NotNull ApexInvokableDeclaration invokableDeclaration, @NotNull String currentScopeType) {
        // The root node wraps the declaration itself, with a null parent and the true flag, and is
        // anchored at the declaration's name identifier.
        this(invokableDeclaration, new ApexCallHierarchyNodeDescriptor(invokableDeclaration, null, true, invokableDeclaration.getNameIdentifier()), currentScopeType);
    }

    private ApexCallerMethodsTreeStructure(@NotNull ApexInvokableDeclaration invokableDeclaration, ApexCallHierarchyNodeDescriptor descriptor, @NotNull String currentScopeType) {
        super(invokableDeclaration.getProject(), descriptor);
        this.currentScopeType = currentScopeType;
    }

    @NotNull
    @Override
    protected Object[] buildChildren(@NotNull HierarchyNodeDescriptor descriptor) {

        // The cast expects every node in this tree, root and children alike, to hold an
        // ApexDeclaration as its element.
        ApexDeclaration baseDeclaration = (ApexDeclaration) descriptor.getPsiElement();
        SearchScope searchScope = getSearchScope(currentScopeType, baseDeclaration);

        Set<Pair<ApexDeclaration, PsiElement>> callers = new LinkedHashSet<>();
        Set<ApexDeclaration> declarations = new LinkedHashSet<>();
        declarations.add(baseDeclaration);
        // Only the first entry of getBaseDeclarations is added, if there is one, and later entries
        // are never searched; the set drops it if it equals the node's own declaration.
        ContainerUtil.addIfNotNull(declarations, ContainerUtil.getFirstItem(baseDeclaration.getBaseDeclarations()));

        Set<PsiReference> endPointReferences = new LinkedHashSet<>();
        for (ApexDeclaration declaration : declarations) {
            // References from every searched declaration are merged into one insertion-ordered
            // set, so a reference found by both searches is kept once.
            ContainerUtil.addAllNotNull(endPointReferences, ReferencesSearch.search(declaration, searchScope).findAll());
        }

        for (PsiReference reference : endPointReferences) {
            PsiElement element = reference.getElement();
            // The ancestor test is non-strict, so references inside the node's own declaration,
            // recursive calls included, produce no child.
            if (!PsiTreeUtil.isAncestor(baseDeclaration, element, false)) {
                // Walk up to the nearest enclosing invokable or trigger declaration
                ApexDeclaration parentDeclaration = (ApexDeclaration) ApexPsiUtil.getParentOfType(element, ApexDeclaration.class, false);
                // The walk starts at the reference element itself and then climbs strictly through
                // enclosing declarations; if none of them is an invokable or trigger, the loop
                // ends on null and the reference is dropped.
                while (parentDeclaration != null && !(parentDeclaration instanceof ApexInvokableDeclaration) && !(parentDeclaration instanceof ApexTriggerDeclaration)) {
                    parentDeclaration = (ApexDeclaration) ApexPsiUtil.getParentOfType(parentDeclaration, ApexDeclaration.class, true);
                }

                if (parentDeclaration != null) {
                    // Skip calls between accessors of the same property
                    if (baseDeclaration instanceof ApexPropertyAccessor && parentDeclaration instanceof ApexPropertyAccessor) {
                        ApexPropertyDeclaration baseProperty = ((ApexPropertyAccessor) baseDeclaration).getPropertyDeclaration();
                        ApexPropertyDeclaration parentProperty = ((ApexPropertyAccessor) parentDeclaration).getPropertyDeclaration();
                        // Full names are compared case-insensitively; if either accessor has no
                        // property declaration, the call is kept.
                        if (baseProperty != null && parentProperty != null && StringUtil.equalsIgnoreCase(baseProperty.getUniqueFullName(), parentProperty.getUniqueFullName())) {
                            continue;
                        }
                    }

                    VirtualFile file = ApexPsiUtil.getVirtualFile(parentDeclaration);
                    // A caller is dropped if its file is unknown or lies outside the search scope.
                    if (file != null && searchScope.contains(file)) {
                        if (reference instanceof ApexDeclarationReference) {
                            // For Apex declaration references, the child is anchored at the
                            // reference element rather than at the reference's own element.
                            element = ((ApexDeclarationReference) reference).getReferenceElement();
                        }
                        // Pairs compare by both parts, so one caller that calls at two different
                        // elements gives two children, while an identical pair is kept once.
                        callers.add(Pair.create(parentDeclaration, element));
                    }
                }
            }
        }

        List<HierarchyNodeDescriptor> descriptors = new LinkedList<>();
        for (Pair<ApexDeclaration, PsiElement> caller : callers) {
            ApexDeclaration callerDeclaration = caller.getFirst();
            PsiElement callerElement = caller.getSecond();
            // Each child is given the expanded node and false, where the root was given null and
            // true.
            descriptors.add(new ApexCallHierarchyNodeDescriptor(callerDeclaration, descriptor, false, callerElement));
        }
        Object requiredDescriptors = descriptors.toArray();
        return (Object[]) requiredDescriptors;
    }
}
