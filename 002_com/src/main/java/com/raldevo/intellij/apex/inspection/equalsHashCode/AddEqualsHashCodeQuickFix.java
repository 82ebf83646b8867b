/*
 * Quick fix for the unpaired equals/hashCode warning that delegates the whole generation to
 * ApexGenerateEqualsHashCodeHandler rather than editing the class itself. The hasEquals flag
 * decides only the displayed name, and applyFix needs both an open editor and the file that holds
 * the flagged class.
 */
package com.raldevo.intellij.apex.inspection.equalsHashCode;

import com.raldevo.intellij.apex.generation.equalsHashCode.ApexGenerateEqualsHashCodeHandler;
import com.raldevo.intellij.apex.intention.AbstractApexLocalQuickFix;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

class AddEqualsHashCodeQuickFix extends AbstractApexLocalQuickFix<ApexClassDeclaration> {
  
  /**
   * True when the class already declares equals, so the method reported as missing is hashCode;
   * false means the reverse.
   */
  private final boolean hasEquals;
  
  AddEqualsHashCodeQuickFix(@NotNull ApexClassDeclaration classDeclaration, boolean hasEquals) {
    super(classDeclaration);
    this.hasEquals = hasEquals;
  }
  
  @Nls
  @NotNull
  @Override
  public String getName() {
    // For example, a class that has only equals gets hasEquals = true and shows "Generate
    // 'hashCode()'".
    return hasEquals ? "Generate 'hashCode()'" : "Generate 'equals()'";
  }
  
  @Nls
  @NotNull
  @Override
  public String getFamilyName() {
    return "Generate missing method";
  }
  
  @Override
  public boolean startInWriteAction() {
    // Returning false keeps applyFix outside a write action, since it calls the generation handler
    // directly.
    return false;
  }
  
  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor problemDescriptor) {
    // Uses whichever text editor is currently selected in the project; with no editor open the fix
    // does nothing.
    Editor editor = FileEditorManager.getInstance(project).getSelectedTextEditor();
    if (null == editor) {
      return;
    }
    
    PsiElement element = getElement();
    // If the element is gone or has no containing file, no generation runs.
    PsiFile file = (null != element) ? element.getContainingFile() : null;
    if (null != file) {
      // The handler receives only the project, editor and file; the class declaration held by this
      // fix is not passed on.
      new ApexGenerateEqualsHashCodeHandler().invoke(project, editor, file);
    }
  }
  
}
