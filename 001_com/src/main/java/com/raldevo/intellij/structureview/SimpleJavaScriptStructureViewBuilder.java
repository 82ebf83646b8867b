/*
 * Builds the structure view model for JavaScript files under the simple JavaScript support. A
 * SimpleJavaScriptStructureViewModel is made only when the editor's document maps to a virtual
 * file that has a PSI file, the platform is the community edition and the file is JavaScript. In
 * every other case, including the overload without an editor, the shared EmptyStructureViewModel
 * is returned.
 */
package com.raldevo.intellij.structureview;

import com.raldevo.javascript.SimpleJavaScriptUtil;
import com.raldevo.util.RaldeVoPlatformUtil;
import com.intellij.ide.structureView.StructureViewModel;
import com.intellij.ide.structureView.TreeBasedStructureViewBuilder;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SimpleJavaScriptStructureViewBuilder extends TreeBasedStructureViewBuilder {

  @NotNull
  @Override
  public StructureViewModel createStructureViewModel() {
    return EmptyStructureViewModel.INSTANCE;
  }

  @NotNull
  @Override
  public StructureViewModel createStructureViewModel(@Nullable final Editor editor) {
    if(editor != null) {
      Document document = editor.getDocument();
      if(document != null) {
        VirtualFile virtualFile = FileDocumentManager.getInstance().getFile(document);
        if(virtualFile != null) {
          Project project = editor.getProject();
          PsiFile psiFile = PsiManager.getInstance(project).findFile(virtualFile);
          // All three conditions must hold, and the PSI lookup above has already run before the
          // edition and file-type checks.
          if(psiFile != null && RaldeVoPlatformUtil.isCommunityEdition() && SimpleJavaScriptUtil.isJavaScriptFile(virtualFile)) {
            SimpleJavaScriptStructureViewModel structureViewModel = new SimpleJavaScriptStructureViewModel(psiFile);
            return structureViewModel;
          }
        }
      }
    }
    return EmptyStructureViewModel.INSTANCE;
  }
}
