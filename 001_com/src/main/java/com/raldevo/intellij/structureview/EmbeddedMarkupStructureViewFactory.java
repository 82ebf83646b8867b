/*
 * Provides the structure view for embedded-markup files through a template-language builder. The
 * main view shows the XML tree of the file's HTML part, built by the platform's XML structure view
 * factory and titled and iconed after the file's type. If the main file is not an
 * EmbeddedMarkupFile, no main view descriptor is made and null is returned.
 */
package com.raldevo.intellij.structureview;

import com.raldevo.intellij.filetype.EmbeddedMarkupFile;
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

import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupStructureViewFactory implements PsiStructureViewFactory {

  @Nullable
  public StructureViewBuilder getStructureViewBuilder(PsiFile psiFile) {
    return new TemplateLanguageStructureViewBuilder(psiFile) {

      @Override
      protected StructureViewComposite.StructureViewDescriptor createMainView(FileEditor fileEditor, PsiFile mainFile) {
        if(mainFile instanceof EmbeddedMarkupFile) {
          EmbeddedMarkupFile embeddedMarkupFile = (EmbeddedMarkupFile)mainFile;
          XmlFile xmlFile = embeddedMarkupFile.getHtmlFile();

          FileType fileType = embeddedMarkupFile.getFileType();
          String title = fileType.getDescription();
          Icon icon = fileType.getIcon();
          // A new XML factory is created on each call; the view is built over the HTML file but
          // uses the main file's project.
          StructureViewBuilder builder = new XmlStructureViewBuilderFactory().getStructureViewBuilder(xmlFile);
          StructureView sv = builder.createStructureView(fileEditor, mainFile.getProject());
          return new StructureViewComposite.StructureViewDescriptor(title, sv, icon);
        }
        else {
          return null;
        }
      }
    };
  }
}
