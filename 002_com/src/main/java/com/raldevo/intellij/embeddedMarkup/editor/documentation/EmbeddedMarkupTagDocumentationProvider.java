/*
 * Supplies quick documentation for tags and attributes in embedded markup files. The editor first
 * asks for a target: getCustomDocumentationElement returns the enclosing XmlTag, and
 * getDocumentationElementForLookupItem wraps completion items in a StubXmlTag that carries the
 * item's name. generateDoc then resolves the tag's custom component file. Embedded markup
 * component files get HTML built from their component tag and attribute tags, and Lightning web
 * components are handed to the LWC provider. The static requestedAttributeName is shared state: it
 * is set during lookup and consumed, then cleared, by generateDoc or
 * transformOfflineDocumentation, so the lookup must run before either of them to have any effect.
 */
package com.raldevo.intellij.embeddedMarkup.editor.documentation;

import com.raldevo.intellij.RaldeVoConstants;
import com.raldevo.intellij.aura.fileType.AuraComponentFileType;
import com.raldevo.intellij.common.editor.documentation.AbstractDocumentationProvider;
import com.raldevo.intellij.common.psi.stub.StubLeafPsiElement;
import com.raldevo.intellij.embeddedMarkup.fileType.EmbeddedMarkupComponentFile;
import com.raldevo.intellij.embeddedMarkup.fileType.EmbeddedMarkupFileType;
import com.raldevo.intellij.embeddedMarkup.util.EmbeddedMarkupUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lwc.editor.documentation.LightningWebComponentsDocumentationProvider;
import com.raldevo.intellij.lwc.util.LightningWebComponentsUtil;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.util.IcPsiUtil;
import com.raldevo.intellij.visualforce.fileType.VisualforceComponentFileType;
import com.intellij.lang.Language;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.xml.XmlTagImpl;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlElementDecl;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTokenType;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupTagDocumentationProvider extends AbstractDocumentationProvider {

   /**
    * The only data title passed to extractSubset in transformOfflineDocumentation, so offline
    * content is cut down to the section with this title.
    */
   public static final String ATTRIBUTE_NAME_DATA_TITLE = "Attribute Name";

   // Used to support code completion popup to get documentation for attributes of inner tags
   private static String requestedAttributeName = null;

   /**
    * Uses a non-strict parent search, so a caret on the tag itself or anywhere inside it documents
    * the nearest enclosing tag; outside embedded markup files this returns null.
    */
   @Nullable
   @Override
   public PsiElement getCustomDocumentationElement(@NotNull Editor editor, @NotNull PsiFile file, @Nullable PsiElement contextElement, int offset) {
      if (LicenseValidator.isProductDisabled()) return null;
      if (!EmbeddedMarkupFileType.isInstance(file)) return null;

      return IcPsiUtil.getParentOfType(contextElement, XmlTag.class, false);
   }

   /**
    * Maps a completion-popup item to the element whose documentation is shown. Attribute items
    * become a stub of the enclosing tag when the item differs from the attribute at the caret. Tag
    * items become a stub carrying the item's name with the namespace prefix added. Anything else
    * goes to super.
    */
   @Override
   public PsiElement getDocumentationElementForLookupItem(PsiManager psiManager, Object object, PsiElement element) {
      // Unlike the other entry points, a disabled product defers to the default behaviour instead
      // of returning null.
      if (LicenseValidator.isProductDisabled()) return super.getDocumentationElementForLookupItem(psiManager, object, element);

      PsiFile file = IcPsiUtil.getContainingFile(element);
      // Files that are not embedded markup get null rather than the superclass result.
      if (!EmbeddedMarkupFileType.isInstance(file)) return null;

      if (element instanceof XmlAttribute) {
         XmlAttribute attribute = (XmlAttribute) element;
         String attributeName = attribute.getName();
         if(object instanceof String) {
            // Stored even when it matches the current attribute, so the next generateDoc or
            // offline transform documents this name instead of the one under the caret.
            requestedAttributeName = (String) object;
            // The match ignores case. When the names differ, the enclosing tag becomes the target,
            // and the stored name later selects which attribute of that component is described.
            if (!StringUtil.equalsIgnoreCase(attributeName, requestedAttributeName)) {
               XmlTag tag = IcPsiUtil.getParentOfType(attribute, XmlTag.class);
               if (tag != null) {
                  String tagName = tag.getName();
                  return new StubXmlTag(tag, tagName);
               }
            }
         }
      }
      else if (element instanceof XmlTag) {
         // Stays empty when the item is neither a String nor an XmlElementDecl. With a prefix of
         // "c", the check below then turns it into "c:".
         String tagName = "";
         XmlTag tag = (XmlTag) element;

         if (object instanceof String) {
            tagName = (String) object;
         } else if (object instanceof XmlElementDecl) {
            tagName = ((XmlElementDecl) object).getName();
         }

         String tagNamespacePrefix = tag.getNamespacePrefix();
         // The prefix is only added when it is missing, ignoring case. With prefix "c", item
         // "myComp" becomes "c:myComp", while "c:myComp" and "C:myComp" are kept unchanged.
         if (StringUtil.isNotEmpty(tagNamespacePrefix) && !StringUtil.startsWithIgnoreCase(tagName, tagNamespacePrefix + ":")) {
            tagName = tagNamespacePrefix + ":" + tagName;
         }
         return new StubXmlTag(tag, tagName);
      }

      return super.getDocumentationElementForLookupItem(psiManager, object, element);
   }

   /**
    * Prefers the element when it is itself a tag in an embedded markup file. Otherwise it takes
    * the tag enclosing, or equal to, originalElement. It yields an empty string when neither
    * applies.
    */
   @Override
   protected String getFullName(PsiElement element, PsiElement originalElement) {
      String fullName = "";

      XmlTag tag = null;
      if (element != null) {
         PsiFile containingFile = element.getContainingFile();
         if (EmbeddedMarkupFileType.isInstance(containingFile)) {
            if (element instanceof XmlTag) {
               tag = (XmlTag) element;
            }
         }
      }

      if (tag == null && originalElement != null) {
         PsiFile containingFile = originalElement.getContainingFile();
         if (EmbeddedMarkupFileType.isInstance(containingFile)) {
            tag = IcPsiUtil.getParentOfType(originalElement, XmlTag.class, false);
         }
      }

      if (tag != null) {
         fullName += tag.getName();
      }

      return fullName;
   }

   /**
    * Builds the HTML for a tag, or for one of its attributes, by resolving the component the tag
    * refers to. Component files of other kinds, or no file at all, produce null.
    */
   @Nullable
   @Override
   public String generateDoc(@NotNull PsiElement element, @Nullable PsiElement originalElement) {
      if (LicenseValidator.isProductDisabled()) return null;

      PsiFile containingFile = IcPsiUtil.getContainingFile(element);
      if (!EmbeddedMarkupFileType.isInstance(containingFile)) return null;

      XmlTag tag = IcPsiUtil.getParentOfType(element, XmlTag.class, false);
      if (tag != null) {
         // The search stops at the first XmlTag, so an attribute is found only when
         // originalElement sits inside an attribute; a caret in a tag's body or name yields null
         // here and gets whole-component docs.
         XmlAttribute attribute = PsiTreeUtil.getParentOfType(originalElement, XmlAttribute.class, false, XmlTag.class);
         PsiFile customComponentFile = EmbeddedMarkupUtil.getCustomComponentFile(tag);
         if (customComponentFile instanceof EmbeddedMarkupComponentFile) {
            EmbeddedMarkupComponentFile embeddedMarkupComponentFile = (EmbeddedMarkupComponentFile) customComponentFile;
            if (attribute != null) {
               String attributeName = attribute.getName();
               // A name stored by a completion lookup overrides the attribute under the caret and
               // is cleared at once, so it affects only this one request.
               if(StringUtil.isNotEmpty(requestedAttributeName)) {
                  attributeName = requestedAttributeName;
                  requestedAttributeName = null;
               }
               return generateDoc(embeddedMarkupComponentFile, attributeName);
            } else {
               return generateDoc(embeddedMarkupComponentFile);
            }
         } else if (LightningWebComponentsUtil.isLightningWebComponent(customComponentFile)) {
            // Both names are converted to kebab case for the LWC provider. The replace turns every
            // "-:-" in the result into a single "-", so "c-:-my-comp" becomes "c-my-comp".
            String componentName = LightningWebComponentsUtil.camelCasedToKebabCased(tag.getName()).replace("-:-", "-");
            if (attribute != null) {
               String attributeName = LightningWebComponentsUtil.camelCasedToKebabCased(attribute.getName());
               return LightningWebComponentsDocumentationProvider.generateAttributeDoc(componentName, attributeName, originalElement);
            } else {
               return LightningWebComponentsDocumentationProvider.generateComponentDoc(componentName, originalElement);
            }
         }

      }
      return null;
   }

   /**
    * Produces three parts: a header with the full component name, a table of component-level
    * settings, and an attributes table. Which settings are shown depends on whether the file is
    * Visualforce or Aura; other file types get an empty settings table.
    */
   @NotNull
   public static String generateDoc(@NotNull EmbeddedMarkupComponentFile customComponentFile) {
      String doc = "";

      XmlTag componentTag = customComponentFile.getComponentTag();
      doc += "<pre><b>" + getComponentFullName(customComponentFile, componentTag) + "</b></pre>";

      doc += "<table border=\"0\" valign=\"top\">";
      if (VisualforceComponentFileType.isInstance(customComponentFile)) {
         String access = componentTag.getAttributeValue("access");
         // Missing or empty settings are shown with a fixed default (public, false, inline) rather
         // than left out.
         if (StringUtil.isEmpty(access)) access = "public";
         doc += "<tr><td><b>Access:</b></td><td>" + access + "</td></tr>";

         String allowDml = componentTag.getAttributeValue("allowDML");
         if (StringUtil.isEmpty(allowDml)) allowDml = "false";
         doc += "<tr><td><b>Allow DML:</b></td><td>" + allowDml + "</td></tr>";

         String layout = componentTag.getAttributeValue("layout");
         if (StringUtil.isEmpty(layout)) layout = "inline";
         doc += "<tr><td><b>Layout:</b></td><td>" + layout + "</td></tr>";

         String selfClosing = componentTag.getAttributeValue("selfClosing");
         if (StringUtil.isEmpty(selfClosing)) selfClosing = "false";
         doc += "<tr><td><b>Self-closing:</b></td><td>" + selfClosing + "</td></tr>";
      } else if (AuraComponentFileType.isInstance(customComponentFile)) {
         String access = componentTag.getAttributeValue("access");
         if (StringUtil.isEmpty(access)) access = "public";
         doc += "<tr><td><b>Access:</b></td><td>" + access + "</td></tr>";

         String description = componentTag.getAttributeValue("description");
         // Description, extends, implements and template rows appear only when the value is set;
         // the other Aura rows always appear with a default.
         if (StringUtil.isNotEmpty(description)) {
            doc += "<tr><td><b>Description:</b></td><td>" + description + "</td></tr>";
         }

         String extendz = componentTag.getAttributeValue("extends");
         if (StringUtil.isNotEmpty(extendz)) {
            doc += "<tr><td><b>Extends:</b></td><td>" + extendz + "</td></tr>";
         }

         String extensible = componentTag.getAttributeValue("extensible");
         if (StringUtil.isEmpty(extensible)) extensible = "false";
         doc += "<tr><td><b>Extensible:</b></td><td>" + extensible + "</td></tr>";

         String implementz = componentTag.getAttributeValue("implements");
         if (StringUtil.isNotEmpty(implementz)) {
            doc += "<tr><td><b>Implements:</b></td><td>" + implementz + "</td></tr>";
         }

         String template = componentTag.getAttributeValue("template");
         if (StringUtil.isNotEmpty(template)) {
            doc += "<tr><td><b>Template:</b></td><td>" + template + "</td></tr>";
         }

         String useAppCache = componentTag.getAttributeValue("useAppCache");
         if (StringUtil.isEmpty(useAppCache)) useAppCache = "false";
         doc += "<tr><td><b>Use app cache:</b></td><td>" + useAppCache + "</td></tr>";
      }
      doc += "</table>";

      doc += "<h3><b>Attributes</b></h3>";
      List<XmlTag> attributeTags = customComponentFile.getAttributeTags();
      // A null or empty attribute list prints "None." instead of an empty table.
      if (ContainerUtil.isEmpty(attributeTags)) {
         doc += "None.<br/>";
      } else {
         doc += "<table border=\"0\" valign=\"top\">";
         doc += "<tr><th align=\"left\">Name</th><th align=\"left\">Type</th><th align=\"left\">Description</th><th align=\"left\">Required</th><th align=\"left\">Default</th><th align=\"left\">Access</th></tr>";
         // Sorting a copy leaves the list returned by getAttributeTags in its original order.
         List<XmlTag> attributes = new ArrayList<>(attributeTags);
         // Rows are ordered by the "name" value, ignoring case, so "Alpha", "beta" and "Gamma"
         // appear in that order.
         attributes.sort((o1, o2) -> StringUtil.compare(o1.getAttributeValue("name"), o2.getAttributeValue("name"), true));
         for (XmlTag attribute : attributes) {
            doc += "<tr>";
            doc += "<td nowrap><pre>" + attribute.getAttributeValue("name") + "</pre></td>";
            doc += "<td>" + attribute.getAttributeValue("type") + "</td>";

            String description = attribute.getAttributeValue("description");
            // A non-breaking space stands in for a missing value so the table cell is not empty.
            if (StringUtil.isEmpty(description)) description = "&nbsp;";
            doc += "<td>" + description + "</td>";

            String required = attribute.getAttributeValue("required");
            if (StringUtil.isEmpty(required)) required = "false";
            doc += "<td nowrap>" + required + "</td>";

            String defaultValue = attribute.getAttributeValue("default");
            if (StringUtil.isEmpty(defaultValue)) defaultValue = "&nbsp;";
            doc += "<td>" + defaultValue + "</td>";

            String access = attribute.getAttributeValue("access");
            if (StringUtil.isEmpty(access)) access = "public";
            doc += "<td nowrap>" + access + "</td>";
            doc += "</tr>";
         }
         doc += "</table>";
      }

      return doc;
   }

   /**
    * Scans every attribute tag and appends one block for each tag whose "name" equals
    * attributeName, ignoring case. No match gives an empty string, and duplicate declarations give
    * one block each.
    */
   @NotNull
   public static String generateDoc(@NotNull EmbeddedMarkupComponentFile customComponentFile, @NotNull String attributeName) {
      String doc = "";
      String fullComponentName = getComponentFullName(customComponentFile, customComponentFile.getComponentTag());

      for (XmlTag attribute : customComponentFile.getAttributeTags()) {
         if (StringUtil.equalsIgnoreCase(attributeName, attribute.getAttributeValue("name"))) {
            // The header shows attributeName as passed in, not the declared spelling, so "Label"
            // requested against a declared "label" prints "Label".
            doc += "<pre>" + fullComponentName + RaldeVoConstants.LINE_SEPARATOR;
            doc += "<b>" + attributeName + "</b></pre>";

            doc += "<table border=\"0\" valign=\"top\">";
            doc += "<tr><td><b>Type:</b></td><td>" + attribute.getAttributeValue("type") + "</td></tr>";

            String required = attribute.getAttributeValue("required");
            if (StringUtil.isEmpty(required)) required = "false";
            doc += "<tr><td><b>Required:</b></td><td>" + required + "</td></tr>";

            String defaultValue = attribute.getAttributeValue("default");
            // Unlike the component table, the default row is left out entirely when no default is
            // declared.
            if (StringUtil.isNotEmpty(defaultValue)) {
               doc += "<tr><td><b>Default:</b></td><td>" + defaultValue + "</td></tr>";
            }

            String access = attribute.getAttributeValue("access");
            if (StringUtil.isEmpty(access)) access = "public";
            doc += "<tr><td><b>Access:</b></td><td>" + access + "</td></tr>";

            doc += "</table>";

            doc += "<br/>";

            String description = attribute.getAttributeValue("description");
            if (StringUtil.isNotEmpty(description)) {
               doc += description + "<br/>";
            }
         }
      }

      return doc;
   }

   /**
    * Joins the namespace and the metadata name with a colon: "ns" and "Widget" give "ns:Widget",
    * and an empty namespace gives just "Widget". The component tag is used only to look up the
    * namespace.
    */
   @NotNull
   private static String getComponentFullName(@NotNull EmbeddedMarkupComponentFile customComponentFile, @NotNull XmlTag componentTag) {
      String fullComponentName = "";
      String officialNamespace = RaldeVoModuleFacetState.getOfficialNamespace(componentTag);
      String componentName = IcMetadataUtil.getMetadataName(customComponentFile);

      if (StringUtil.isNotEmpty(officialNamespace)) {
         fullComponentName += officialNamespace + ":";
      }

      fullComponentName += componentName;
      return fullComponentName;
   }

   /**
    * Always returns null.
    */
   @Override
   protected String getGeneratedDoc(PsiElement element, String attributeName) {
      return null;
   }

   /**
    * When a completion lookup left an attribute name pending, a synthetic XML_NAME leaf with that
    * text replaces originalElement under the same parent. extractSubset then works from the
    * requested attribute instead of the caret's, and the pending name is cleared so it is used
    * once.
    */
   @Override
   protected String transformOfflineDocumentation(PsiElement element, PsiElement originalElement, String content) {
      if(StringUtil.isNotEmpty(requestedAttributeName)) {
         originalElement = StubLeafPsiElement.create(XmlTokenType.XML_NAME, requestedAttributeName, originalElement.getParent());
         requestedAttributeName = null;
      }
      return extractSubset(element, originalElement, super.transformOfflineDocumentation(element, originalElement, content), Collections.singleton(ATTRIBUTE_NAME_DATA_TITLE), true);
   }

   /**
    * An XmlTagImpl that reports a substitute name while forwarding project, containing file,
    * language, namespace and validity to a real tag. Only these members are forwarded; everything
    * else comes from XmlTagImpl itself.
    */
   static class StubXmlTag extends XmlTagImpl {

      private final XmlTag delegate;
      private final String name;

      /**
       * Keeps references to both arguments; the real tag's position in the file is what the
       * forwarded calls rely on.
       */
      StubXmlTag(@NotNull XmlTag delegate, @NotNull String name) {
         this.delegate = delegate;
         this.name = name;
      }

      @NotNull
      @Override
      public Project getProject() {
         return delegate.getProject();
      }

      @Override
      public PsiFile getContainingFile() {
         return delegate.getContainingFile();
      }

      @NotNull
      @Override
      public Language getLanguage() {
         return delegate.getLanguage();
      }

      @NotNull
      @Override
      public String getName() {
         // Returns the completion item's name rather than the real tag's text, which is what
         // getFullName and the LWC branch of generateDoc read through getName.
         return name;
      }

      @NotNull
      @Override
      public String getNamespace() {
         return delegate.getNamespace();
      }

      @Override
      public boolean isValid() {
         // The stub counts as valid only while the real tag is, so it becomes invalid together
         // with the tag it wraps.
         return delegate.isValid();
      }
   }
}
