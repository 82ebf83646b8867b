// Stand-in for the IntelliJ Platform: the structure view model of an XML file (its tag tree).
package com.intellij.ide.structureView.impl.xml;

import com.intellij.ide.structureView.StructureViewModelBase;
import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.ide.structureView.impl.common.PsiTreeElementBase;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class XmlStructureViewTreeModel extends StructureViewModelBase {
    public XmlStructureViewTreeModel(@NotNull XmlFile file, Editor editor) { super(file, editor, new Node(file)); }

    private static final class Node extends PsiTreeElementBase<PsiElement> {
        Node(PsiElement element) { super(element); }

        @Override
        public @NotNull Collection<StructureViewTreeElement> getChildrenBase() {
            XmlTag tag = getElement() instanceof XmlFile file ? file.getRootTag() : null;
            XmlTag[] tags = getElement() instanceof XmlTag parent ? parent.getSubTags() : tag == null ? XmlTag.EMPTY : new XmlTag[]{tag};
            List<StructureViewTreeElement> children = new ArrayList<>();
            for (XmlTag child : tags) children.add(new Node(child));
            return children;
        }

        @Override
        public String getPresentableText() { return getElement() instanceof XmlTag tag ? tag.getName() : getElement().getContainingFile().getName(); }
    }
}
