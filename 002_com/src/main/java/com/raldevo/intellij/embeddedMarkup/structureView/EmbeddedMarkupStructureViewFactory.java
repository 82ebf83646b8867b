/*
 * Builds the structure view for embedded-markup files as an XML tree over the HTML file each one
 * exposes, and offers none when the license check reports the product disabled.
 */
package com.raldevo.intellij.embeddedMarkup.structureView;

import com.raldevo.intellij.embeddedMarkup.fileType.EmbeddedMarkupFile;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.ide.structureView.StructureViewBuilder;
import com.intellij.ide.structureView.StructureViewModel;
import com.intellij.ide.structureView.impl.TemplateLanguageStructureViewBuilder;
import com.intellij.ide.structureView.impl.xml.XmlStructureViewTreeModel;
import com.intellij.lang.PsiStructureViewFactory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupStructureViewFactory implements PsiStructureViewFactory {
    @Nullable
    @Override
    public StructureViewBuilder getStructureViewBuilder(@NotNull final PsiFile file) {
        // Checked before any builder is made, so a disabled product gets no structure view from
        // this factory.
        if (LicenseValidator.isProductDisabled())
            return null;

        // The lambda only supplies the model; the template-language builder passes in psiFile and
        // editor.
        StructureViewBuilder builder = TemplateLanguageStructureViewBuilder.create(file, (psiFile, editor) -> {
            StructureViewModel model = null;
            // Any other file type leaves the model null.
            if (psiFile instanceof EmbeddedMarkupFile) {
                final XmlFile htmlFile = ((EmbeddedMarkupFile) psiFile).getHtmlFile();
                // A file with no HTML part also yields a null model.
                final XmlStructureViewTreeModel treeModel =
                        (htmlFile != null) ? new XmlStructureViewTreeModel(htmlFile, editor) : null;
                model = treeModel;
            }
            return model;
        });

        return builder;
    }
}
