/*
 * An abstract PSI file for embedded markup that finds a component tag in the file's HTML view and
 * lists the attribute tags directly inside it. Subclasses supply both tag names through the
 * constructor. getAttributeTags depends on getComponentTag, which depends on getHtmlFile, so both
 * return empty results when the view provider gives no HTML tree. Tag names are compared without
 * regard to case.
 */
package com.raldevo.intellij.filetype;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.PsiElementProcessor;
import com.intellij.psi.util.PsiElementFilter;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.util.XmlUtil;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class EmbeddedMarkupComponentFile extends EmbeddedMarkupFile {
    private final String componentTagName;
    private final String attributeTagName;

    public EmbeddedMarkupComponentFile(@NotNull FileViewProvider provider, @NotNull String componentTagName, @NotNull String attributeTagName) {
        super(provider);
        this.componentTagName = componentTagName;
        this.attributeTagName = attributeTagName;
    }

    @NotNull
    public String getComponentTagName() {
        return componentTagName;
    }

    @NotNull
    public String getAttributeTagName() {
        return attributeTagName;
    }

    @Nullable
    public final XmlTag getComponentTag() {
        XmlFile htmlFile = getHtmlFile();

        if (htmlFile != null) {
            // The whole HTML tree is collected and scanned, and the first tag whose name matches
            // ignoring case is returned, however deeply it is nested.
            Collection<XmlTag> xmlTags = PsiTreeUtil.collectElementsOfType(htmlFile, XmlTag.class);

            for (XmlTag xmlTag : xmlTags) {
                String xmlTagName = xmlTag.getName();

                if (StringUtil.equalsIgnoreCase(componentTagName, xmlTagName)) {
                    return xmlTag;
                }
            }
        }

        return null;
    }

    @NotNull
    public List<XmlTag> getAttributeTags() {
        // A fresh list is built on each call and stays empty when no component tag exists.
        List<XmlTag> attributeTags = new LinkedList<XmlTag>();
        XmlTag componentTag = getComponentTag();

        if (componentTag != null) {
            PsiElementProcessor.CollectElements<XmlTag> collector = new PsiElementProcessor.CollectFilteredElements<XmlTag>(new PsiElementFilter() {
                @Override
                public boolean isAccepted(PsiElement element) {
                    return element instanceof XmlTag &&
                            StringUtil.equalsIgnoreCase(attributeTagName, ((XmlTag) element).getName());
                }
            });

            // The false flag limits the walk to the component tag's direct children, so matching
            // tags nested deeper are not collected. Results are added only when processing ran to
            // completion.
            if (XmlUtil.processXmlElementChildren(componentTag, collector, false)) {
                attributeTags.addAll(collector.getCollection());
            }
        }

        return attributeTags;
    }
}
