/*
 * Builds the method hierarchy tree for one Apex method, where each node below the root is a type
 * tagged with an icon saying whether it defines the method, inherits a definition, or should
 * define it. buildChildren first maps each of the method's derived declarations to its containing
 * type. It then passes that map, the search scope and the method's kind to the recursive
 * getChildTypeInformation, whose ordered result becomes one child descriptor per entry. Only
 * classes become children; derived interfaces are skipped.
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
     * The method whose overriding and implementing declarations the tree shows; every
     * buildChildren call reads it.
     */
    private final ApexInvokableDeclaration invokableDeclaration;
    /**
     * Name of the scope kind, turned into a SearchScope for each expanded node; classes whose file
     * lies outside that scope are left out.
     */
    private final String currentScopeType;

    public ApexMethodHierarchyTreeStructure(@NotNull final ApexInvokableDeclaration invokableDeclaration,
                                          @NotNull final String currentScopeType) {
        // The root descriptor wraps the method itself, while the descriptors created in
        // buildChildren wrap types.
        super(invokableDeclaration.getProject(), new ApexMethodHierarchyNodeDescriptor(invokableDeclaration));
        this.invokableDeclaration = invokableDeclaration;
        this.currentScopeType = currentScopeType;
    }

    @Override
    @NotNull
    protected Object[] buildChildren(@NotNull final HierarchyNodeDescriptor descriptor) {
        // The cast requires every descriptor expanded here to hold a type declaration.
        final ApexTypeDeclaration typeDeclaration = (ApexTypeDeclaration)descriptor.getPsiElement();
        final SearchScope searchScope = getSearchScope(currentScopeType, typeDeclaration);

        // The method counts as normal when it is neither declared in an interface nor abstract;
        // only for a method that is not normal are concrete classes flagged as needing to define
        // it.
        final boolean methodIsNormal = !(this.invokableDeclaration instanceof ApexInterfaceMethodDeclaration)
                && !this.invokableDeclaration.hasModifier(ApexTypes.ABSTRACT);
        final List<ApexDeclaration> derivedDeclarations = this.invokableDeclaration.getDerivedDeclarations();
        // Lookup from a type to the declaration of the method in that type. Derived declarations
        // with no containing type are dropped, and if two share a type the later one wins.
        final Map<ApexTypeDeclaration, ApexDeclaration> invokableDeclarationsByContainingTypeDeclarations = new HashMap<>();
        for (final ApexDeclaration derivedDeclaration : derivedDeclarations) {
            ApexTypeDeclaration derivedContainingTypeDeclaration = derivedDeclaration.getContainingTypeDeclaration();
            if (derivedContainingTypeDeclaration != null) {
                invokableDeclarationsByContainingTypeDeclarations.put(derivedContainingTypeDeclaration, derivedDeclaration);
            }
        }

        final Map<ApexTypeDeclaration, Pair<Icon, ApexDeclaration>> childTypeInfos =
                getChildTypeInformation(typeDeclaration, invokableDeclarationsByContainingTypeDeclarations, searchScope, methodIsNormal);
        final List<HierarchyNodeDescriptor> children = new ArrayList<>(childTypeInfos.size());
        for (Map.Entry<ApexTypeDeclaration, Pair<Icon, ApexDeclaration>> entry : childTypeInfos.entrySet()) {
            ApexTypeDeclaration childTypeDeclaration = entry.getKey();
            Pair<Icon, ApexDeclaration> childTypeInfo = entry.getValue();
            // The pair supplies the node's icon and the element shown: the overriding method for
            // MethodDefined, otherwise the class itself.
            children.add(new ApexMethodHierarchyNodeDescriptor(childTypeDeclaration, descriptor, childTypeInfo.first, childTypeInfo.second));
        }

        return children.toArray();
    }

    /**
     * Returns, in derivation order, the nodes to show under typeDeclaration: direct subclasses in
     * scope, tagged by how they relate to the method, with any subclass that neither declares nor
     * inherits it replaced by its own results.
     */
    @NotNull
    private static Map<ApexTypeDeclaration, Pair<Icon, ApexDeclaration>> getChildTypeInformation(@NotNull final ApexTypeDeclaration typeDeclaration,
                                                                                                 @NotNull final Map<ApexTypeDeclaration, ApexDeclaration> invokableDeclarationsByContainingTypeDeclarations,
                                                                                                 @NotNull final SearchScope searchScope,
                                                                                                 final boolean methodIsNormal) {
        // LinkedHashMap keeps the order of getDerivedDeclarations, so children appear in that
        // order and recursive results stay grouped where they were found.
        HashMap<ApexTypeDeclaration, Pair<Icon, ApexDeclaration>> childTypeInfos = new LinkedHashMap<>();

        for (ApexTypeDeclaration child : typeDeclaration.getDerivedDeclarations()) {
            if (child instanceof ApexClassDeclaration) {
                ApexClassDeclaration cls = (ApexClassDeclaration) child;
                final VirtualFile file = ApexPsiUtil.getVirtualFile(cls);
                if (file != null && searchScope.contains(file)) {
                    final List<ApexTypeDeclaration> baseClasses = cls.getBaseDeclarations();
                    // Only classes whose own base list names this type pass; deeper classes are
                    // reached through their direct parent.
                    if (baseClasses.contains(typeDeclaration)) {

                        ApexDeclaration invokableDeclaration = invokableDeclarationsByContainingTypeDeclarations.get(cls);
                        if (invokableDeclaration != null) {
                            // The class declares the method itself.
                            childTypeInfos.put(cls, Pair.create(AllIcons.Hierarchy.MethodDefined, invokableDeclaration));
                        }
                        else {
                            boolean hasSuperClassWithVirtualMethod = false;
                            // A concrete class has its base-class chain walked upward, and any
                            // ancestor that declares the method makes it a MethodNotDefined node;
                            // abstract classes skip the walk.
                            final boolean classIsConcrete = !cls.hasModifier(ApexTypes.ABSTRACT);
                            if (classIsConcrete) {
                                ApexClassDeclaration parentClass = cls.getBaseClassDeclaration();
                                while (parentClass != null) {
                                    if (invokableDeclarationsByContainingTypeDeclarations.keySet().contains(parentClass)) {
                                        hasSuperClassWithVirtualMethod = true;
                                        break;
                                    }
                                    parentClass = parentClass.getBaseClassDeclaration();
                                }
                            }

                            if (hasSuperClassWithVirtualMethod) {
                                childTypeInfos.put(cls, Pair.create(AllIcons.Hierarchy.MethodNotDefined, cls));
                            }
                            else {
                                final Map<ApexTypeDeclaration, Pair<Icon, ApexDeclaration>> childInfos =
                                        getChildTypeInformation(cls, invokableDeclarationsByContainingTypeDeclarations, searchScope, methodIsNormal);
                                // When nothing below qualifies, the class is shown only if it is
                                // concrete and the method is abstract or an interface method;
                                // otherwise it is dropped.
                                if (!ContainerUtil.isEmpty(childInfos)) {
                                    childTypeInfos.putAll(childInfos);
                                }
                                else if (classIsConcrete && !methodIsNormal) {
                                    // A concrete class must implement an abstract or interface method
                                    childTypeInfos.put(cls, Pair.create(AllIcons.Hierarchy.ShouldDefineMethod, cls));
                                }
                            }
                        }
                    }
                }
            }
        }

        // An empty map makes the expanded node a leaf.
        return childTypeInfos;
    }
}
