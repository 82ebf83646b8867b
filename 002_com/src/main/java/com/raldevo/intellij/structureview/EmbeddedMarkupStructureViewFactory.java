/*
 * Gives embedded markup files a template-language structure view whose main part is the platform's
 * XML structure view of the file's HTML content. Like the Apex factory, it returns no builder when
 * LicenseValidator reports the product disabled.
 */
package com.raldevo.intellij.structureview;

import com.raldevo.intellij.filetype.EmbeddedMarkupFile;
import com.raldevo.intellij.license.LicenseValidator;
import com.intellij.ide.structureView.StructureView;
import com.intellij.ide.structureView.StructureViewBuilder;
import com.intellij.ide.structureView.impl.StructureViewComposite;
import com.intellij.ide.structureView.impl.TemplateLanguageStructureViewBuilder;
import com.intellij.lang.PsiStructureViewFactory;
import com.intellij.lang.xml.XmlStructureViewBuilderFactory;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlFile;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupStructureViewFactory implements PsiStructureViewFactory {

    @Nullable
    @Override
    public StructureViewBuilder getStructureViewBuilder(@NotNull PsiFile file) {
        if (LicenseValidator.isProductDisabled()) {
            return null;
        }
        return new TemplateLanguageStructureViewBuilder(file) {
            @Override
            protected StructureViewComposite.StructureViewDescriptor createMainView(FileEditor fileEditor, PsiFile file) {
                // Only embedded markup files get a main view; any other file yields no main view
                // descriptor.
                if (file instanceof EmbeddedMarkupFile) {
                    EmbeddedMarkupFile embeddedMarkupFile = (EmbeddedMarkupFile) file;
                    XmlFile htmlFile = embeddedMarkupFile.getHtmlFile();
                    FileType fileType = embeddedMarkupFile.getFileType();
                    // The tab is labelled with the file type's description and icon rather than
                    // those of the XML view.
                    String title = fileType.getDescription();
                    Icon icon = fileType.getIcon();
                    // The XML builder is made for the HTML file, but the view is created with the
                    // outer file's editor and project.
                    StructureViewBuilder structureViewBuilder = new XmlStructureViewBuilderFactory().getStructureViewBuilder(htmlFile);
                    StructureView structureView = structureViewBuilder.createStructureView(fileEditor, file.getProject());
                    return new StructureViewComposite.StructureViewDescriptor(title, structureView, icon);
                }
                return null;
            }
        };
    }
}
