/*
 * Builds the method hierarchy tree for an Apex method by walking the subtypes of each type node
 * and marking each one. A subtype is marked as defining the method, inheriting it from a base
 * class, or needing to define it. Each time a node expands, buildChildren collects every derived
 * declaration of the method and groups them by their containing type. The recursive
 * getChildTypeInformation then uses that lookup to classify direct subclasses that fall inside the
 * chosen scope. Node descriptors carry the chosen state icon and the declaration to show.
 */
package com.raldevo.intellij.hierarchy;

import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexInterfaceMethodDeclaration;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.icons.AllIcons;
import com.intellij.ide.hierarchy.HierarchyNodeDescriptor;
import com.intellij.ide.hierarchy.HierarchyTreeStructure;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.SearchScope;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class ApexMethodHierarchyTreeStructure extends HierarchyTreeStructure {

    /**
     * The method whose overrides are traced; it stays the same for every node the tree builds.
     */
    private final ApexInvokableDeclaration invokableDeclaration;
    /**
     * Scope name handed to the inherited getSearchScope on each expansion, so the scope is
     * recomputed per node.
     */
    private final String currentScopeType;

    public ApexMethodHierarchyTreeStructure(@NotNull ApexInvokableDeclaration invokableDeclaration,
                                            @NotNull String currentScopeType) {
        super(invokableDeclaration.getProject(), new ApexMethodHierarchyNodeDescriptor(invokableDeclaration));
        this.invokableDeclaration = invokableDeclaration;
        this.currentScopeType = currentScopeType;
    }

    @NotNull
    @Override
    protected Object[] buildChildren(@NotNull HierarchyNodeDescriptor descriptor) {
        // Every node this structure expands is assumed to hold a type declaration; another element
        // type would throw ClassCastException here.
        ApexTypeDeclaration typeDeclaration = (ApexTypeDeclaration) descriptor.getPsiElement();

        SearchScope searchScope = getSearchScope(currentScopeType, typeDeclaration);

        // Only a non-interface, non-abstract method counts as concrete; this decides later whether
        // a concrete class lacking the method is flagged as needing to define it.
        boolean methodIsConcrete = !(invokableDeclaration instanceof ApexInterfaceMethodDeclaration) &&
                !invokableDeclaration.hasModifier(ApexTypes.ABSTRACT);

        List<? extends ApexDeclaration> derivedInvokableDeclarations = invokableDeclaration
                .getDerivedDeclarations();
        // If one type holds several derived declarations, the last one put replaces earlier ones,
        // so each type maps to exactly one declaration.
        Map<ApexTypeDeclaration, ApexDeclaration> invokableDeclarationsByContainingTypeDeclarations = new HashMap<>();
        for(ApexDeclaration derivedInvokableDeclaration:derivedInvokableDeclarations) {
            ApexTypeDeclaration containingTypeDeclaration = derivedInvokableDeclaration
                    .getContainingTypeDeclaration();
            if(containingTypeDeclaration != null) {
                invokableDeclarationsByContainingTypeDeclarations.put(containingTypeDeclaration,
                        derivedInvokableDeclaration);
            }
        }

        Map<ApexTypeDeclaration, Pair<Icon, ApexDeclaration>> childTypeInfos = getChildTypeInformation(typeDeclaration,
                invokableDeclarationsByContainingTypeDeclarations, searchScope, methodIsConcrete);

        // The map is insertion-ordered, so child nodes appear in the order their types were first
        // found.
        List<ApexTypeHierarchyNodeDescriptor> childNodeDescriptors = new ArrayList<>(childTypeInfos.size());
        for(var entry:childTypeInfos.entrySet()) {
            ApexTypeDeclaration childDeclaration = entry.getKey();
            Pair<Icon, ApexDeclaration> childTypeInfo = entry.getValue();

            Icon stateIcon = childTypeInfo.getFirst();
            ApexDeclaration declaration = childTypeInfo.getSecond();

            ApexTypeHierarchyNodeDescriptor childNodeDescriptor = new ApexMethodHierarchyNodeDescriptor(
                    childDeclaration, descriptor, stateIcon, declaration);
            childNodeDescriptors.add(childNodeDescriptor);
        }
        return childNodeDescriptors.toArray();
    }

    @NotNull
    private static Map<ApexTypeDeclaration, Pair<Icon, ApexDeclaration>> getChildTypeInformation(
            @NotNull ApexTypeDeclaration typeDeclaration,
            @NotNull Map<ApexTypeDeclaration, ApexDeclaration> invokableDeclarationsByContainingTypeDeclarations,
            @NotNull SearchScope searchScope,
            boolean methodIsConcrete
    ) {
        // LinkedHashMap keeps derivation order; a type reached twice through recursion keeps its
        // first position but takes the later value.
        Map<ApexTypeDeclaration, Pair<Icon, ApexDeclaration>> childTypeInfos = new LinkedHashMap<>();
        List<? extends ApexTypeDeclaration> derivedTypeDeclarations = typeDeclaration.getDerivedDeclarations();
        for(ApexTypeDeclaration derivedDeclaration:derivedTypeDeclarations) {
            if(derivedDeclaration instanceof ApexClassDeclaration) {
                ApexClassDeclaration derivedClassDeclaration = (ApexClassDeclaration) derivedDeclaration;

                VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(derivedClassDeclaration);
                if(virtualFile != null && searchScope.contains(virtualFile)) {
                    List<? extends ApexTypeDeclaration> baseDeclarations = derivedClassDeclaration.getBaseDeclarations();
                    // Keeps only classes that name typeDeclaration among their bases, so each
                    // level shows direct subclasses; interfaces are skipped entirely.
                    if(baseDeclarations.contains(typeDeclaration)) {
                        ApexDeclaration invokableDeclaration = invokableDeclarationsByContainingTypeDeclarations
                                .get(derivedClassDeclaration);
                        if(invokableDeclaration != null) {
                            childTypeInfos.put(derivedClassDeclaration, Pair.create(AllIcons.Hierarchy.MethodDefined,
                                    invokableDeclaration));
                        } else {
                            boolean foundImplementation = false;

                            // A concrete class may inherit the implementation from one of its base classes
                            boolean typeIsConcrete = !derivedClassDeclaration.hasModifier(ApexTypes.ABSTRACT);
                            if(typeIsConcrete) {
                                ApexClassDeclaration baseClassDeclaration = derivedClassDeclaration.
                                        getBaseClassDeclaration();
                                // Walks the base-class chain upward and stops at the first
                                // ancestor that holds a derived declaration of the method, or at
                                // the chain's end.
                                while(baseClassDeclaration != null && !foundImplementation) {
                                    if(invokableDeclarationsByContainingTypeDeclarations.keySet()
                                            .contains(baseClassDeclaration)) {
                                        foundImplementation = true;
                                    }
                                    baseClassDeclaration = baseClassDeclaration.getBaseClassDeclaration();
                                }
                            }

                            if(foundImplementation) {
                                // The class itself is passed as the declaration, because it has no
                                // method of its own to point to.
                                childTypeInfos.put(derivedClassDeclaration, Pair.create(
                                        AllIcons.Hierarchy.MethodNotDefined, derivedClassDeclaration));
                            } else {
                                // No local or inherited implementation was found, so the search
                                // moves one level down into this class's own subclasses.
                                Map<ApexTypeDeclaration, Pair<Icon, ApexDeclaration>> descendantTypeInfos =
                                        getChildTypeInformation(derivedClassDeclaration,
                                                invokableDeclarationsByContainingTypeDeclarations, searchScope,
                                                methodIsConcrete);
                                if(!ContainerUtil.isEmpty(descendantTypeInfos)) {
                                    childTypeInfos.putAll(descendantTypeInfos);
                                } else if(typeIsConcrete && !methodIsConcrete) {
                                    childTypeInfos.put(derivedClassDeclaration, Pair.create(
                                            AllIcons.Hierarchy.ShouldDefineMethod, derivedClassDeclaration));
                                }
                            }
                        }
                    }
                }
            }
        }
        return childTypeInfos;
    }
}
