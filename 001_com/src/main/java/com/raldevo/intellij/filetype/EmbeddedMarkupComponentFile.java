/*
 * Finds, in the HTML layer of an embedded-markup file, one component tag and its direct child
 * attribute tags, matching both by tag name without regard to case. getAttributeTags starts from
 * getComponentTag, which searches the tree returned by the parent's getHtmlFile. The two tag names
 * are fixed at construction. When there is no HTML layer or no matching component tag, the lookups
 * give null or an empty list rather than failing.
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

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class EmbeddedMarkupComponentFile extends EmbeddedMarkupFile {
  private final String componentTagName;

  /**
   * Package-private so the anonymous filter in getAttributeTags can read it through the outer
   * instance.
   */
  final String attributeTagName;

  public EmbeddedMarkupComponentFile(
      @NotNull FileViewProvider provider,
      @NotNull String componentTagName,
      @NotNull String attributeTagName) {
    super(provider);
    this.componentTagName = componentTagName;
    this.attributeTagName = attributeTagName;
  }

  @NotNull
  public String getComponentTagName() {
    return this.componentTagName;
  }

  @NotNull
  public String getAttributeTagName() {
    return this.attributeTagName;
  }

  @Nullable
  public final XmlTag getComponentTag() {
    XmlFile htmlFile = getHtmlFile();
    if (htmlFile != null)
      for (XmlTag tag : PsiTreeUtil.collectElementsOfType(htmlFile, XmlTag.class)) {
        String name = tag.getName();
        if (StringUtil.equalsIgnoreCase(this.componentTagName, name))
          return tag;
      }
    return null;
  }

  @NotNull
  public List<XmlTag> getAttributeTags() {
    List<XmlTag> tags = new LinkedList<XmlTag>();
    XmlTag componentTag = getComponentTag();
    if (componentTag != null) {
      // The filter accepts only XmlTag elements whose name equals attributeTagName ignoring case,
      // so "Attribute" and "attribute" both match.
      PsiElementProcessor.CollectFilteredElements processor = new PsiElementProcessor.CollectFilteredElements(new PsiElementFilter() {
            public boolean isAccepted(PsiElement element) {
              if (element instanceof XmlTag && StringUtil.equalsIgnoreCase(EmbeddedMarkupComponentFile.this.attributeTagName, ((XmlTag)element).getName()))
                return true; 
              return false;
            }
          });
      // With deep set to false only direct children of the component tag are visited, and the
      // collected tags are copied only when processing reports that it ran to the end.
      if (XmlUtil.processXmlElementChildren(componentTag, (PsiElementProcessor)processor, false))
        tags.addAll(processor.getCollection());
    } 
    return tags;
  }
}
