// Stand-in for the IntelliJ Platform: an XML or HTML file; as template data its tree holds the outer fragments too.
package com.intellij.psi.impl.source.xml;

import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.impl.source.tree.FileElement;
import com.intellij.psi.templateLanguages.TemplateDataElementType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;

public class XmlFileImpl extends PsiFileImpl implements XmlFile {
    private final Language language;
    private TemplateDataElementType templateDataType;
    private FileElement templateTree;

    public XmlFileImpl(FileViewProvider viewProvider, Language language) {
        super(viewProvider);
        this.language = language;
    }

    @Override public Language getLanguage() { return language; }
    @Override public FileType getFileType() { return language.getAssociatedFileType(); }

    @Override
    public void setContentElementType(IElementType contentElementType) {
        templateDataType = (TemplateDataElementType) contentElementType;
    }

    @Override
    public synchronized FileElement getNode() {
        if (templateDataType == null) return super.getNode();
        if (templateTree == null) {
            templateTree = templateDataType.parseTemplateData(getViewProvider(), language, getProject());
            templateTree.setPsi(this);
        }
        return templateTree;
    }

    @Override
    public XmlDocument getDocument() {
        return findChildByClass(this, XmlDocument.class);
    }

    @Override
    public XmlTag getRootTag() {
        XmlDocument document = getDocument();
        return document == null ? null : document.getRootTag();
    }

    static <T> T findChildByClass(com.intellij.psi.PsiElement parent, Class<T> aClass) {
        for (com.intellij.psi.PsiElement c = parent.getFirstChild(); c != null; c = c.getNextSibling()) if (aClass.isInstance(c)) return aClass.cast(c);
        return null;
    }
}
