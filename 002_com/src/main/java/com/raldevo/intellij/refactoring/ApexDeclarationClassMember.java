/*
 * Wraps Apex declarations as ClassMember nodes for IntelliJ member-chooser trees. create groups
 * the given declarations under one shared parent node per containing type, and that parent is
 * reported through getParentNodeDelegate. Each node shows its declaration's presentable text and
 * icon.
 */
package com.raldevo.intellij.refactoring;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.intellij.codeInsight.generation.ClassMember;
import com.intellij.codeInsight.generation.MemberChooserObject;
import com.intellij.ui.SimpleColoredComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JTree;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexDeclarationClassMember implements ClassMember {
    @NotNull
    private final ApexDeclaration declaration;

    @Nullable
    private final ApexDeclarationClassMember parentNodeDelegate;

    private ApexDeclarationClassMember(@NotNull ApexDeclaration declaration,
                                       @Nullable ApexDeclarationClassMember parentNodeDelegate) {
        super();

        this.declaration = declaration;
        this.parentNodeDelegate = parentNodeDelegate;
    }

    /**
     * Builds a group node for a containing type; such a node has no parent of its own.
     */
    private ApexDeclarationClassMember(@NotNull ApexTypeDeclaration typeDeclaration) {
        this(typeDeclaration, null);
    }

    @NotNull
    public ApexDeclaration getDeclaration() {
        return declaration;
    }

    @Override
    public MemberChooserObject getParentNodeDelegate() {
        return parentNodeDelegate;
    }

    @Override
    public void renderTreeNode(SimpleColoredComponent simpleColoredComponent, JTree jTree) {
        simpleColoredComponent.append(declaration.getPresentableText());
        simpleColoredComponent.setIcon(declaration.getIcon(false));
    }

    @Override
    public String getText() {
        return declaration.getPresentableText();
    }

    @NotNull
    public static ApexDeclarationClassMember[] create(@NotNull Set<? extends ApexDeclaration> declarations) {
        List<ApexDeclarationClassMember> classMembers = new ArrayList<>(declarations.size());
        // Caching by containing type gives one parent node per type, so two methods of class A
        // share one A node.
        Map<ApexTypeDeclaration, ApexDeclarationClassMember> parentNodeDelegates = new HashMap<>();

        for (ApexDeclaration declaration : declarations) {
            ApexTypeDeclaration containingTypeDeclaration = declaration.getContainingTypeDeclaration();

            // Declarations without a containing type are dropped, so the result can be shorter
            // than the input set.
            if (containingTypeDeclaration != null) {
                ApexDeclarationClassMember parentNodeDelegate = parentNodeDelegates.get(containingTypeDeclaration);

                if (parentNodeDelegate == null) {
                    parentNodeDelegate = new ApexDeclarationClassMember(containingTypeDeclaration);
                    parentNodeDelegates.put(containingTypeDeclaration, parentNodeDelegate);
                }

                classMembers.add(new ApexDeclarationClassMember(declaration, parentNodeDelegate));
            }
        }

        // Output order follows the set's iteration order.
        return classMembers.toArray(new ApexDeclarationClassMember[classMembers.size()]);
    }
}
