/*
 * Supplies a structure view builder for a PSI file. If the product is enabled, the IDE is the
 * community edition and the file is JavaScript, it returns an anonymous builder that creates a new
 * simple model for that file each time it is called. Otherwise it returns null and offers no
 * builder.
 */
package com.raldevo.intellij.javascript.simple.structureView;

import com.raldevo.intellij.javascript.util.IcJavaScriptUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPlatformUtil;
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
    public StructureViewBuilder getStructureViewBuilder(@NotNull PsiFile file) {
        if (LicenseValidator.isProductEnabled() && IcPlatformUtil.isCommunityEdition() && IcJavaScriptUtil.isJavaScriptFile(file)) {
            return new TreeBasedStructureViewBuilder() {
                @NotNull
                @Override
                public StructureViewModel createStructureViewModel(@Nullable Editor editor) {
                    // The editor argument is ignored, and the model is always built from the file
                    // captured by the factory call.
                    return new SimpleJavaScriptStructureViewModel(file);
                }
            };
        }

        return null;
    }
}
