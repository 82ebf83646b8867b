/*
 * Creates the structure view model for an editor. It returns the simple script model only when all
 * of these hold: the product is enabled, an editor is given, its document maps to a virtual file
 * that has a PSI file, the IDE is the community edition, and the file is JavaScript. In every
 * other case it returns the shared empty model, so the caller always gets a model and never null.
 */
package com.raldevo.intellij.javascript.simple.structureView;

import com.raldevo.intellij.common.structureView.EmptyStructureViewModel;
import com.raldevo.intellij.javascript.util.IcJavaScriptUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPlatformUtil;
import com.intellij.ide.structureView.StructureViewModel;
import com.intellij.ide.structureView.TreeBasedStructureViewBuilder;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SimpleJavaScriptStructureViewBuilder extends TreeBasedStructureViewBuilder {

    @NotNull
    @Override
    public StructureViewModel createStructureViewModel(@Nullable Editor editor) {
        // A null editor skips all lookups and falls through to the empty model.
        if (LicenseValidator.isProductEnabled() && editor != null) {
            Document document = editor.getDocument();

            if (document != null) {
                VirtualFile file = FileDocumentManager.getInstance().getFile(document);

                if (file != null) {
                    // The PSI file is looked up through the editor's own project.
                    PsiFile psiFile = PsiManager.getInstance(editor.getProject()).findFile(file);

                    if (psiFile != null && IcPlatformUtil.isCommunityEdition() && IcJavaScriptUtil.isJavaScriptFile(file)) {
                        return new SimpleJavaScriptStructureViewModel(psiFile);
                    }
                }
            }
        }

        // The shared empty model covers every failed check listed above.
        return EmptyStructureViewModel.INSTANCE;
    }
}
