/*
 * Supplies the structure view for Apex source files, or nothing when LicenseValidator reports the
 * product disabled. The returned builder makes an ApexStructureViewModel for the file. It then
 * builds the platform's tree-based view from that model and switches on the SHOW_INHERITED action,
 * so inherited members are listed from the start.
 */
package com.raldevo.intellij.structureview;

import com.raldevo.intellij.filetype.ApexSourceFile;
import com.raldevo.intellij.filetype.ApexSourceFileType;
import com.raldevo.intellij.license.LicenseValidator;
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
    public StructureViewBuilder getStructureViewBuilder(@NotNull final PsiFile file) {
        // Checked on each request, so a disabled product gets no Apex structure view from this
        // factory.
        if (LicenseValidator.isProductDisabled()) {
            return null;
        }
        return new TreeBasedStructureViewBuilder() {

            @NotNull
            @Override
            public StructureViewModel createStructureViewModel(@Nullable Editor editor) {
                StructureViewModel structureViewModel = null;
                FileType fileType = file.getFileType();
                // The file type check guards the cast to ApexSourceFile on the next line.
                if (ApexSourceFileType.isInstance(fileType)) {
                    ApexSourceFile sourceFile = (ApexSourceFile) file;
                    structureViewModel = new ApexStructureViewModel(sourceFile);
                }
                return structureViewModel;
            }

            @NotNull
            @Override
            public StructureView createStructureView(FileEditor fileEditor, @NotNull Project project) {
                final StructureView structureView = super.createStructureView(fileEditor, project);
                // The flag is set only when the platform's view is a StructureViewComponent, where
                // actions can be toggled; any other view is returned unchanged.
                if (structureView instanceof StructureViewComponent) {
                    ((StructureViewComponent) structureView).setActionActive("SHOW_INHERITED", true);
                }
                return structureView;
            }
        };
    }
}
