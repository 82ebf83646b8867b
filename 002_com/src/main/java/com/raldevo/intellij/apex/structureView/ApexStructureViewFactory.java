/*
 * Supplies the structure view for a file by returning a tree-based builder whose model is an
 * ApexStructureViewModel over an Apex PSI file. When LicenseValidator reports the product as
 * disabled, no builder is returned and the file gets no structure view. The builder works out
 * which Apex file to use each time a model is created. After the superclass has built the view, it
 * switches on the SHOW_INHERITED action whenever that view is a StructureViewComponent.
 */
package com.raldevo.intellij.apex.structureView;

import com.raldevo.intellij.apex.fileType.ApexSourceFile;
import com.raldevo.intellij.apex.fileType.ApexSourceFileType;
import com.raldevo.intellij.apex.util.ApexUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.ide.structureView.StructureView;
import com.intellij.ide.structureView.StructureViewBuilder;
import com.intellij.ide.structureView.StructureViewModel;
import com.intellij.ide.structureView.TreeBasedStructureViewBuilder;
import com.intellij.ide.structureView.newStructureView.StructureViewComponent;
import com.intellij.lang.PsiStructureViewFactory;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexStructureViewFactory implements PsiStructureViewFactory {
    @Nullable
    @Override
    public StructureViewBuilder getStructureViewBuilder(@NotNull PsiFile file) {
        // Disallow using the viewer if the license is not valid
        if (LicenseValidator.isProductDisabled()) return null;

        return new TreeBasedStructureViewBuilder() {
            @NotNull
            @Override
            public StructureViewModel createStructureViewModel(@Nullable Editor editor) {
                // The editor argument is ignored, so every model is built only from the file
                // captured by the enclosing method.
                return createStructureViewModel();
            }

            @NotNull
            private StructureViewModel createStructureViewModel() {
                ApexSourceFile apexFile = null;
                // An Apex-typed file that is not an ApexSourceFile is reparsed from its text;
                // any other file gets an empty Apex file
                if (ApexSourceFileType.isInstance(file.getFileType())) {
                    if (file instanceof ApexSourceFile) {
                        // A file that already is an ApexSourceFile is used directly, without
                        // reparsing.
                        apexFile = (ApexSourceFile) file;
                    } else {
                        // The cast assumes ApexUtil.createApexFile yields an ApexSourceFile for
                        // Apex text; any other result would throw ClassCastException here.
                        apexFile = (ApexSourceFile) ApexUtil.createApexFile(file.getProject(), file.getText());
                    }
                } else {
                    apexFile = (ApexSourceFile) ApexUtil.createApexFile(file.getProject(), "");
                }
                // Each call returns a new model, so models are never shared between views.
                return new ApexStructureViewModel(apexFile);
            }

            @NotNull
            @Override
            public StructureView createStructureView(FileEditor fileEditor, @NotNull Project project) {
                // The superclass builds the view first, and the inherited-members action can only
                // be changed on the component it returns.
                StructureView structureView = super.createStructureView(fileEditor, project);
                // Only StructureViewComponent exposes setActionActive, so any other StructureView
                // implementation is returned exactly as the superclass built it.
                if (structureView instanceof StructureViewComponent) {
                    ((StructureViewComponent) structureView).setActionActive("SHOW_INHERITED", true);
                }
                return structureView;
            }
        };
    }
}
