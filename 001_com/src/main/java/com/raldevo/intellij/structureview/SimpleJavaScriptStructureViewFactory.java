/*
 * Supplies the structure view for JavaScript files, but only when running on the community
 * edition. In that case it returns an anonymous tree-based builder that wraps the file in a
 * SimpleJavaScriptStructureViewModel. For any other edition or file type it returns null, so this
 * factory contributes no structure view.
 */
package com.raldevo.intellij.structureview;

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

    /*
     * Implement from PsiStructureViewFactory
     * ------------------------------------------------------------------------
     */

    @Nullable
    public StructureViewBuilder getStructureViewBuilder(final PsiFile psiFile) {

        if(RaldeVoPlatformUtil.isCommunityEdition() && SimpleJavaScriptUtil.isJavaScriptFile(psiFile)) {

            // Both createStructureViewModel overloads build a new model for the captured psiFile.
            // The editor argument is ignored.
            return new TreeBasedStructureViewBuilder() {
                @NotNull
                public StructureViewModel createStructureViewModel(@Nullable Editor editor) {
                    return createStructureViewModel();
                }

                @NotNull
                public StructureViewModel createStructureViewModel() {
                    return new SimpleJavaScriptStructureViewModel(psiFile);
                }
            };

        } else {

            // Null means there is no builder for this file. That covers any edition other than
            // community, and any file that is not JavaScript.
            return null;

        }

    }

}
