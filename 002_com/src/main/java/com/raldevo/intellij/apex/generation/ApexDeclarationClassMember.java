/*
 * Wraps Apex declarations so the IDE member chooser can show them grouped under the type that
 * contains them. The create factory is the only way to build instances, because both constructors
 * are private. It walks the given declarations in order and gives each one a parent node that
 * stands for its containing type. Every member of the same type shares a single parent instance. A
 * parent node itself has no parent, so the tree is two levels deep.
 */
package com.raldevo.intellij.apex.generation;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.intellij.codeInsight.generation.ClassMember;
import com.intellij.codeInsight.generation.MemberChooserObject;
import com.intellij.ui.SimpleColoredComponent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTree;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexDeclarationClassMember implements ClassMember {
  private final ApexDeclaration declaration;
  /**
   * Null only for a type node built by the one-argument constructor; otherwise it is the shared
   * node of the containing type.
   */
  private final ApexDeclarationClassMember parentNodeDelegate;

  private ApexDeclarationClassMember(@NotNull ApexDeclaration member, @Nullable ApexDeclarationClassMember parentNodeDelegate) {
    this.declaration = member;
    this.parentNodeDelegate = parentNodeDelegate;
  }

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

  /**
   * The tree row and getText both use the declaration's presentable text, so filtering in the
   * chooser matches what is displayed.
   */
  @Override
  public void renderTreeNode(SimpleColoredComponent component, JTree tree) {
    component.append(this.declaration.getPresentableText());
    component.setIcon(this.declaration.getIcon(false));
  }

  @NotNull
  @Override
  public String getText() {
    return this.declaration.getPresentableText();
  }

  @NotNull
  public static ApexDeclarationClassMember[] create(@NotNull Collection<? extends ApexDeclaration> declarations) {
    List<ApexDeclarationClassMember> members = new ArrayList<ApexDeclarationClassMember>(declarations.size());
    // Keyed by the containing type, so each type gets one delegate; for example, three methods of
    // one class produce three members but only one parent node.
    Map<ApexTypeDeclaration, ApexDeclarationClassMember> delegates = new HashMap<ApexTypeDeclaration, ApexDeclarationClassMember>();

    for (ApexDeclaration member : declarations) {
      // Declarations without a containing type are skipped
      ApexTypeDeclaration typeDeclaration = member.getContainingTypeDeclaration();
      if (typeDeclaration != null) {
        ApexDeclarationClassMember delegate = delegates.get(typeDeclaration);

        if (delegate == null) {
          delegate = new ApexDeclarationClassMember(typeDeclaration);
          delegates.put(typeDeclaration, delegate);
        }
        // The result keeps the input order, and a type node only appears through its members.
        members.add(new ApexDeclarationClassMember(member, delegate));
      }
    }
    return members.toArray(new ApexDeclarationClassMember[0]);
  }
}
