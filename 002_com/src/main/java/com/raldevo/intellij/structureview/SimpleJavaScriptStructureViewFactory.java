/*
 * Supplies a structure view builder for a PSI file. It returns null unless the product is enabled,
 * the edition check passes and the file counts as JavaScript.
 */
package com.raldevo.intellij.structureview;

import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.javascript.SimpleJavaScriptUtil;
import com.raldevo.util.RaldeVoPlatformUtil;
import com.intellij.ide.structureView.StructureViewBuilder;
import com.intellij.ide.structureView.StructureViewModel;
import com.intellij.ide.structureView.TreeBasedStructureViewBuilder;
import com.intellij.lang.PsiStructureViewFactory;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SimpleJavaScriptStructureViewFactory implements PsiStructureViewFactory {
    @Nullable
    @Override
    public StructureViewBuilder getStructureViewBuilder(@NotNull final PsiFile file) {
        if (LicenseValidator.isProductEnabled() && RaldeVoPlatformUtil.isCommunityEdition() && SimpleJavaScriptUtil.isJavaScriptFile(file)) {
            // The anonymous builder ignores the editor and builds a new
            // SimpleJavaScriptStructureViewModel for the captured file on each call. The parameter
            // is final so this inner class can capture it.
            return new TreeBasedStructureViewBuilder() {
                @NotNull
                @Override
                public StructureViewModel createStructureViewModel(@Nullable Editor editor) {
                    return createStructureViewModel();
                }
    
                @NotNull
                private StructureViewModel createStructureViewModel() {
                    return new SimpleJavaScriptStructureViewModel(file);
                }
            };
        }
        
        // Null means this factory offers no builder for the file.
        return null;
    }
}
