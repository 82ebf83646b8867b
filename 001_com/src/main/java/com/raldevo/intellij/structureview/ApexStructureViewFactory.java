/*
 * Supplies the structure view for Apex source files by returning, for any PsiFile, a tree-based
 * builder whose model is an ApexStructureViewModel over the file cast to ApexSourceFile. The file
 * type is checked only when the model is created, so a file of another type still gets a builder
 * but fails with IllegalStateException at that point. When the view component is built, the
 * inherited-members action is switched on.
 */
package com.raldevo.intellij.structureview;

import com.raldevo.intellij.filetype.ApexSourceFile;
import com.raldevo.intellij.filetype.ApexSourceFileType;
import com.intellij.ide.structureView.StructureView;
import com.intellij.ide.structureView.StructureViewBuilder;
import com.intellij.ide.structureView.StructureViewModel;
import com.intellij.ide.structureView.TreeBasedStructureViewBuilder;
import com.intellij.ide.structureView.newStructureView.StructureViewComponent;
import com.intellij.lang.PsiStructureViewFactory;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexStructureViewFactory implements PsiStructureViewFactory {

  @Nullable
  @Override
  public StructureViewBuilder getStructureViewBuilder(final PsiFile psiFile) {
    return new TreeBasedStructureViewBuilder() {

      @NotNull
      @Override
      public StructureViewModel createStructureViewModel(@Nullable Editor editor) {
        // The editor is ignored, so both overloads give the same model for the captured psiFile.
        return createStructureViewModel();
      }

      @NotNull
      @Override
      public StructureViewModel createStructureViewModel() {
        FileType fileType = psiFile.getFileType();
        // The cast below relies on files of the Apex source type being ApexSourceFile instances;
        // any other type falls through to the exception.
        if(ApexSourceFileType.isInstance(fileType)) {
          ApexSourceFile sourceFile = (ApexSourceFile)psiFile;
          return new ApexStructureViewModel(sourceFile);
        }
        throw new IllegalStateException();
      }

      @NotNull
      @Override
      public StructureView createStructureView(FileEditor fileEditor,
                                               @NotNull Project project) {
        StructureView structureView = super.createStructureView(fileEditor, project);

        // Only StructureViewComponent exposes setActionActive; any other view is returned as
        // built.
        if(structureView instanceof StructureViewComponent) {
          StructureViewComponent structureViewComponent = (StructureViewComponent)structureView;
          // Activates the action with id "SHOW_INHERITED" so the tree starts with inherited
          // members shown.
          structureViewComponent.setActionActive("SHOW_INHERITED", true);
        }
        return structureView;
      }
    };
  }
}
