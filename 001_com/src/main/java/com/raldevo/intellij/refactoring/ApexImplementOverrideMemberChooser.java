/*
 * Shows Apex declarations in a member-selection dialog for implement/override actions and maps the
 * rows the user picks back to declarations.
 */
package com.raldevo.intellij.refactoring;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.intellij.ide.util.MemberChooser;
import com.intellij.openapi.project.Project;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class ApexImplementOverrideMemberChooser extends MemberChooser<ApexDeclarationClassMember> {
   /**
    * The boolean arguments disallow an empty selection and allow several members to be picked. The
    * copy-documentation option is hidden.
    */
   private ApexImplementOverrideMemberChooser(ApexDeclarationClassMember[] declarationClassMembers, @NotNull Project project) {
      super(declarationClassMembers, false, true, project);
      this.setCopyJavadocVisible(false);
   }

   public ApexImplementOverrideMemberChooser(@NotNull Project project, @NotNull Set<? extends ApexDeclaration> declarations) {
      // Callers pass a set of declarations, which is turned into the dialog's row array before the
      // private constructor runs.
      this(ApexDeclarationClassMember.create(declarations), project);
   }

   @NotNull
   public List<ApexDeclaration> getSelectedDeclarations() {
      List<ApexDeclarationClassMember> elements = this.getSelectedElements();
      List<ApexDeclaration> declarations = new ArrayList<>(elements.size());

      // Rows whose declaration is null are skipped, so the result can be shorter than the
      // selection. An empty selection gives an empty list.
      for (ApexDeclarationClassMember declarationClassMember : elements) {
         ContainerUtil.addIfNotNull(declarations, declarationClassMember.getDeclaration());
      }

      return declarations;
   }
}
