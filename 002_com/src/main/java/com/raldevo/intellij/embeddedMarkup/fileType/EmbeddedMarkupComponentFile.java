/*
 * Abstract markup file that locates a component root tag and its attribute child tags by name in
 * the file's HTML tree. Subclasses pass both tag names to the constructor. getComponentTag scans
 * the HTML tree for a tag whose name matches the component name, ignoring case. getAttributeTags
 * looks only at that tag's direct children and keeps those whose names match the attribute name.
 * With no HTML tree or no component tag, the results are null and an empty list.
 */
package com.raldevo.intellij.embeddedMarkup.fileType;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.filters.ElementFilterBase;
import com.intellij.psi.scope.processor.FilterElementProcessor;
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
    /**
     * Package-private so the anonymous filter in getAttributeTags can read it.
     */
    final String attributeTagName;

    public EmbeddedMarkupComponentFile(@NotNull final FileViewProvider viewProvider,
                                       @NotNull final String componentTagName,
                                       @NotNull final String attributeTagName) {
        super(viewProvider);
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
            // Every tag in the HTML tree is collected and the first one with a matching name in
            // that collection is returned, so later tags with the same name are never returned.
            Collection<XmlTag> tags = PsiTreeUtil.collectElementsOfType(htmlFile, XmlTag.class);
            for (XmlTag tag: tags) {
                String tagName = tag.getName();
                if (StringUtil.equalsIgnoreCase(componentTagName, tagName)) {
                    return tag;
                }
            }
        }
        return null;
    }

    @NotNull
    public List<XmlTag> getAttributeTags() {
        // A new list is built on each call and returned empty when no component tag exists.
        List<XmlTag> result = new LinkedList<XmlTag>();

        XmlTag componentTag = getComponentTag();
        if (componentTag != null) {
            // Process one level deep only...
            FilterElementProcessor processor = new FilterElementProcessor(
                    new ElementFilterBase<XmlTag>(XmlTag.class) {

                        @Override
                        protected boolean isElementAcceptable(@NotNull XmlTag xmlTag, PsiElement psiElement) {
                            // Only tags whose names match the attribute tag name, ignoring case,
                            // are added to result by the processor.
                            return StringUtil.equalsIgnoreCase(attributeTagName, xmlTag.getName());
                        }
                    },
                    result);
            XmlUtil.processXmlElementChildren(componentTag, processor,
                    false);
        }

        return result;
    }
}
