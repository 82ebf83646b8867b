/*
 * Builds the structure view model for an editor. It returns a SimpleJavaScriptStructureViewModel
 * only when all of these hold: the product is enabled, the editor's document maps to a virtual
 * file with a PSI file, the edition check passes, and the file is recognised as JavaScript. Every
 * other path yields the shared EmptyStructureViewModel instance, so the method never returns null,
 * matching its annotation.
 */
package com.raldevo.intellij.structureview;

import com.raldevo.intellij.license.LicenseValidator;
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
    public StructureViewModel createStructureViewModel(@Nullable Editor editor) {
        // Each lookup depends on the previous one: document, then virtual file, then the PSI file
        // resolved through the editor's project.
        if (LicenseValidator.isProductEnabled() && editor != null) {
            Document document = editor.getDocument();
            if (document != null) {
                VirtualFile virtualFile = FileDocumentManager.getInstance().getFile(document);
                if (virtualFile != null) {
                    Project project = editor.getProject();
                    
                    PsiFile file = PsiManager.getInstance(project).findFile(virtualFile);
                    // The PSI lookup can return null when the virtual file has no PSI file. That
                    // case, like a failed edition or file type check, falls through to the empty
                    // model.
                    if (file != null && RaldeVoPlatformUtil.isCommunityEdition() && SimpleJavaScriptUtil.isJavaScriptFile(virtualFile)) {
                        return new SimpleJavaScriptStructureViewModel(file);
                    }
                }
            }
        }
        
        return EmptyStructureViewModel.INSTANCE;
    }
}
