/*
 * Supplies quick documentation for tags and attributes in embedded markup files whose tag resolves
 * to a custom component file. Lookup items are first mapped to a StubXmlTag carrying the looked-up
 * tag name, or, for an attribute lookup, to the enclosing tag. generateDoc then builds HTML for
 * the whole component or for one attribute. Offline documentation is narrowed to the attribute
 * subset instead. The static requestedAttributeName links these calls: it is set during lookup
 * resolution and cleared by whichever of generateDoc or transformOfflineDocumentation reads it
 * first, so the lookup call must come before rendering.
 */
package com.raldevo.intellij.editor;

import com.raldevo.RaldeVoConstants;
import com.raldevo.intellij.completion.EmbeddedMarkupUtil;
import com.raldevo.intellij.filetype.EmbeddedMarkupComponentFile;
import com.raldevo.intellij.filetype.EmbeddedMarkupFileType;
import com.raldevo.intellij.filetype.LightningComponentFileType;
import com.raldevo.intellij.filetype.VisualforceComponentFileType;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.stub.StubLeafPsiElement;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.util.RaldeVoMetadataUtil;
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
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupTagDocumentationProvider extends AbstractDocumentationProvider {
    /**
     * Data title passed to extractSubset to pick the attribute section out of offline
     * documentation.
     */
    private static final String ATTRIBUTE_NAME_DATA_TITLE = "Attribute Name";

    /**
     * Static, so it is shared by every provider instance and project; it holds at most one pending
     * name, and a later lookup overwrites an unread one.
     */
    private static String requestedAttributeName = null;

    @Nullable
    @Override
    public PsiElement getCustomDocumentationElement(@NotNull Editor editor, @NotNull PsiFile file,
                                                    @Nullable PsiElement contextElement) {
        // While the product is disabled, no custom element is chosen.
        if (LicenseValidator.isProductDisabled()) {
            return null;
        }

        // Documentation is anchored on the nearest XmlTag around the caret element (the element
        // itself counts), so hovering an attribute or its value documents the whole tag.
        return ApexPsiUtil.getParentOfType(contextElement, XmlTag.class, false);
    }

    @Override
    public PsiElement getDocumentationElementForLookupItem(PsiManager psiManager, Object object,
                                                           PsiElement element) {
        if (LicenseValidator.isProductDisabled()) {
            return super.getDocumentationElementForLookupItem(psiManager, object, element);
        }

        // For an attribute, the lookup string is remembered even when it matches the current
        // attribute name, so generateDoc can still use it.
        if (element instanceof XmlAttribute) {
            XmlAttribute xmlAttribute = (XmlAttribute) element;
            String attributeName = xmlAttribute.getName();
            if (object instanceof String) {
                requestedAttributeName = (String) object;
                // Only when the completion item names a different attribute (ignoring case) is a
                // stub of the enclosing tag returned; a matching name falls through to the
                // superclass.
                if (!StringUtil.equalsIgnoreCase(attributeName, requestedAttributeName)) {
                    XmlTag xmlTag = ApexPsiUtil.getParentOfType(xmlAttribute, XmlTag.class);
                    if (xmlTag != null) {
                        String tagName = xmlTag.getName();
                        return new StubXmlTag(xmlTag, tagName);
                    }
                }
            }
        } else if (element instanceof XmlTag) {
            // Stays empty if the lookup object is neither a String nor an XmlElementDecl; the stub
            // then carries only the prefix, if any.
            String tagName = "";
            XmlTag xmlTag = (XmlTag) element;
            if (object instanceof String) {
                tagName = (String) object;
            } else if (object instanceof XmlElementDecl) {
                XmlElementDecl xmlElementDecl = (XmlElementDecl) object;
                tagName = xmlElementDecl.getName();
            }

            // Adds the tag's own namespace prefix unless it is already there, ignoring case:
            // prefix "c" turns "myComp" into "c:myComp", while "C:myComp" is left unchanged.
            String namespacePrefix = xmlTag.getNamespacePrefix();
            if (StringUtil.isNotEmpty(namespacePrefix)) {
                String namespaceWithColon = namespacePrefix + ":";
                if (!StringUtil.startsWithIgnoreCase(tagName, namespaceWithColon)) {
                    tagName = namespacePrefix + ":" + tagName;
                }
            }

            return new StubXmlTag(xmlTag, tagName);
        }

        return super.getDocumentationElementForLookupItem(psiManager, object, element);
    }

    @Override
    protected String getFullName(PsiElement element, PsiElement originalElement) {
        // Returns an empty string when neither element yields a tag inside an embedded markup
        // file.
        String fullName = "";

        XmlTag xmlTag = null;
        if (element != null) {
            PsiFile containingFile = element.getContainingFile();
            // The element itself is used only when it is an XmlTag in an embedded markup file;
            // otherwise the tag enclosing originalElement is tried.
            if (EmbeddedMarkupFileType.isInstance(containingFile) && element instanceof XmlTag) {
                xmlTag = (XmlTag) element;
            }
        }

        if (xmlTag == null && originalElement != null) {
            PsiFile containingFile = originalElement.getContainingFile();
            if (EmbeddedMarkupFileType.isInstance(containingFile)) {
                xmlTag = ApexPsiUtil.getParentOfType(originalElement, XmlTag.class, false);
            }
        }

        if (xmlTag != null) {
            fullName += xmlTag.getName();
        }

        return fullName;
    }

    @Nullable
    @Override
    public String generateDoc(@NotNull PsiElement element, @Nullable PsiElement originalElement) {
        if (LicenseValidator.isProductDisabled()) {
            return null;
        }

        // Returns null unless the tag resolves to a custom component file, so only custom
        // components get generated documentation.
        XmlTag xmlTag = ApexPsiUtil.getParentOfType(element, XmlTag.class, false);
        if (xmlTag != null) {
            EmbeddedMarkupComponentFile customComponentFile = EmbeddedMarkupUtil.getCustomComponentFile(xmlTag);
            if (customComponentFile != null) {
                // The search stops at the enclosing XmlTag, so a caret in the tag body or in a
                // child tag does not pick up an attribute; in that case the whole component is
                // documented.
                XmlAttribute xmlAttribute = (XmlAttribute) PsiTreeUtil.getParentOfType(originalElement, XmlAttribute.class,
                        false, XmlTag.class);
                if (xmlAttribute != null) {
                    String attributeName = xmlAttribute.getName();
                    // A name remembered from a lookup overrides the attribute under the caret and
                    // is consumed here, so it applies to only one rendering.
                    if (StringUtil.isNotEmpty(requestedAttributeName)) {
                        attributeName = requestedAttributeName;
                        requestedAttributeName = null;
                    }
                    return generateDoc(customComponentFile, attributeName);
                }

                return generateDoc(customComponentFile);
            }
        }

        return null;
    }

    @NotNull
    private String generateDoc(@NotNull EmbeddedMarkupComponentFile customComponentFile) {
        // Builds a bold full-name header, a borderless table of component properties, and an
        // attribute table. Missing values are replaced with defaults, and attribute values are
        // inserted into the HTML as-is.
        String elementDoc = "";

        XmlTag componentTag = customComponentFile.getComponentTag();
        String componentFullName = getComponentFullName(customComponentFile, componentTag);
        elementDoc += "<pre><b>" + componentFullName + "</b></pre>";

        elementDoc += "<table border=\"0\">";
        // The property rows depend on the file type; a file that is neither of the two types gets
        // an empty property table. Absent flags show their defaults ("public", "false", "inline"),
        // while optional text properties are shown only when present.
        if (VisualforceComponentFileType.isInstance(customComponentFile)) {
            String access = componentTag.getAttributeValue("access");
            if (StringUtil.isEmpty(access)) {
                access = "public";
            }
            elementDoc += "<tr><td><b>Access:</b></td><td>" + access + "</td></tr>";

            String allowDml = componentTag.getAttributeValue("allowDML");
            if (StringUtil.isEmpty(allowDml)) {
                allowDml = "false";
            }
            elementDoc += "<tr><td><b>Allow DML:</b></td><td>" + allowDml + "</td></tr>";

            String layout = componentTag.getAttributeValue("layout");
            if (StringUtil.isEmpty(layout)) {
                layout = "inline";
            }
            elementDoc += "<tr><td><b>Layout:</b></td><td>" + layout + "</td></tr>";

            String selfClosing = componentTag.getAttributeValue("selfClosing");
            if (StringUtil.isEmpty(selfClosing)) {
                selfClosing = "false";
            }
            elementDoc += "<tr><td><b>Self-closing:</b></td><td>" + selfClosing + "</td></tr>";
        } else if (LightningComponentFileType.isInstance(customComponentFile)) {
            String access = componentTag.getAttributeValue("access");
            if (StringUtil.isEmpty(access)) {
                access = "public";
            }
            elementDoc += "<tr><td><b>Access:</b></td><td>" + access + "</td></tr>";

            String description = componentTag.getAttributeValue("description");
            if (StringUtil.isNotEmpty(description)) {
                elementDoc += "<tr><td><b>Description:</b></td><td>" + description + "</td></tr>";
            }

            String extendsValue = componentTag.getAttributeValue("extends");
            if (StringUtil.isNotEmpty(extendsValue)) {
                elementDoc += "<tr><td><b>Extends:</b></td><td>" + extendsValue + "</td></tr>";
            }

            String extensible = componentTag.getAttributeValue("extensible");
            if (StringUtil.isEmpty(extensible)) {
                extensible = "false";
            }
            elementDoc += "<tr><td><b>Extensible:</b></td><td>" + extensible + "</td></tr>";

            String implementsValue = componentTag.getAttributeValue("implements");
            if (StringUtil.isNotEmpty(implementsValue)) {
                elementDoc += "<tr><td><b>Implements:</b></td><td>" + implementsValue + "</td></tr>";
            }

            String template = componentTag.getAttributeValue("template");
            if (StringUtil.isNotEmpty(template)) {
                elementDoc += "<tr><td><b>Template:</b></td><td>" + template + "</td></tr>";
            }

            String useAppCache = componentTag.getAttributeValue("useAppCache");
            if (StringUtil.isEmpty(useAppCache)) {
                useAppCache = "false";
            }
            elementDoc += "<tr><td><b>Use app cache:</b></td><td>" + useAppCache + "</td></tr>";
        }
        elementDoc += "</table>";

        elementDoc += "<h3>Attributes</h3>";
        List<XmlTag> attributeTags = customComponentFile.getAttributeTags();
        // Covers a null list as well as an empty one.
        if (ContainerUtil.isEmpty(attributeTags)) {
            elementDoc += "None.<br/>";
        } else {
            elementDoc += "<table border=\"1\">";
            elementDoc += "<tr><th>Name</th><th>Type</th><th>Description</th><th>Required</th><th>Default</th><th>Access</th></tr>";

            // Sort a copy of the attribute tags, leaving the list in the component file untouched
            List<XmlTag> sortedAttributeTags = new ArrayList<>(attributeTags);
            sortedAttributeTags.sort(new Comparator<XmlTag>() {
                @Override
                public int compare(XmlTag attributeTag1, XmlTag attributeTag2) {
                    String name1 = attributeTag1.getAttributeValue("name");
                    String name2 = attributeTag2.getAttributeValue("name");
                    // Compares names case-insensitively, so "Label" and "label" sort together; a
                    // tag without a name attribute yields a null name, which StringUtil.compare
                    // accepts.
                    return StringUtil.compare(name1, name2, true);
                }
            });

            for (XmlTag attributeTag : sortedAttributeTags) {
                elementDoc += "<tr>";

                elementDoc += "<td><pre>" + attributeTag.getAttributeValue("name") + "</pre></td>";

                elementDoc += "<td>" + attributeTag.getAttributeValue("type") + "</td>";

                String attributeDescription = attributeTag.getAttributeValue("description");
                if (StringUtil.isEmpty(attributeDescription)) {
                    // A non-breaking space keeps the cell from being empty when the attribute has
                    // no description; the default column below does the same.
                    attributeDescription = "&nbsp;";
                }
                elementDoc += "<td>" + attributeDescription + "</td>";

                String attributeRequired = attributeTag.getAttributeValue("required");
                if (StringUtil.isEmpty(attributeRequired)) {
                    attributeRequired = "false";
                }
                elementDoc += "<td>" + attributeRequired + "</td>";

                String attributeDefault = attributeTag.getAttributeValue("default");
                if (StringUtil.isEmpty(attributeDefault)) {
                    attributeDefault = "&nbsp;";
                }
                elementDoc += "<td>" + attributeDefault + "</td>";

                String attributeAccess = attributeTag.getAttributeValue("access");
                if (StringUtil.isEmpty(attributeAccess)) {
                    attributeAccess = "public";
                }
                elementDoc += "<td>" + attributeAccess + "</td>";

                elementDoc += "</tr>";
            }
            elementDoc += "</table>";
        }

        return elementDoc;
    }

    @NotNull
    private String generateDoc(@NotNull EmbeddedMarkupComponentFile customComponentFile, @NotNull String attributeName) {
        // Scans every attribute tag and appends one block for each case-insensitive match, so
        // duplicate declarations produce repeated blocks and no match yields an empty string. The
        // header shows the requested spelling of the name, not the declared one.
        String attributeDoc = "";

        XmlTag componentTag = customComponentFile.getComponentTag();
        String componentFullName = getComponentFullName(customComponentFile, componentTag);

        List<XmlTag> attributeTags = customComponentFile.getAttributeTags();
        for (XmlTag attributeTag : attributeTags) {
            String attributeCandidateName = attributeTag.getAttributeValue("name");
            if (StringUtil.equalsIgnoreCase(attributeName, attributeCandidateName)) {
                attributeDoc += "<pre>" + componentFullName + RaldeVoConstants.LINE_SEPARATOR;
                attributeDoc += "<b>" + attributeName + "</b></pre>";

                attributeDoc += "<table border=\"0\">";

                String attributeType = attributeTag.getAttributeValue("type");
                attributeDoc += "<tr><td><b>Type:</b></td><td>" + attributeType + "</td></tr>";

                String attributeRequired = attributeTag.getAttributeValue("required");
                if (StringUtil.isEmpty(attributeRequired)) {
                    attributeRequired = "false";
                }
                attributeDoc += "<tr><td><b>Required:</b></td><td>" + attributeRequired + "</td></tr>";

                String attributeDefault = attributeTag.getAttributeValue("default");
                // Unlike the component table, a missing default adds no row here rather than a
                // placeholder.
                if (StringUtil.isNotEmpty(attributeDefault)) {
                    attributeDoc += "<tr><td><b>Default:</b></td><td>" + attributeDefault + "</td></tr>";
                }

                String access = attributeTag.getAttributeValue("access");
                if (StringUtil.isEmpty(access)) {
                    access = "public";
                }
                attributeDoc += "<tr><td><b>Access:</b></td><td>" + access + "</td></tr>";

                attributeDoc += "</table>";

                attributeDoc += "<br/>";
                String description = attributeTag.getAttributeValue("description");
                // The description follows the table as free text after a line break, and only when
                // it is present.
                if (StringUtil.isNotEmpty(description)) {
                    attributeDoc += description + "<br/>";
                }
            }
        }
        return attributeDoc;
    }

    @NotNull
    private static String getComponentFullName(@NotNull EmbeddedMarkupComponentFile customComponentFile,
                                               @NotNull XmlTag componentTag) {
        String componentFullName = "";

        // Builds "prefix:name" when the namespace is non-empty: namespace "ns" with metadata name
        // "myCmp" gives "ns:myCmp"; with no namespace it gives just "myCmp".
        String componentNamespace = RaldeVoModuleFacetState.getOfficialNamespace(componentTag);
        String componentName = RaldeVoMetadataUtil.getMetadataName(customComponentFile);
        if (StringUtil.isNotEmpty(componentNamespace)) {
            componentFullName += (componentNamespace + ":");
        }
        componentFullName += componentName;

        return componentFullName;
    }

    @Override
    protected String transformOfflineDocumentation(PsiElement element, PsiElement originalElement,
                                                   String offlineDocumentation) {
        // When an attribute name was requested from a lookup item, anchor on a stub name element for it
        PsiElement anchorElement = originalElement;
        if (StringUtil.isNotEmpty(requestedAttributeName)) {
            // The stub name token takes the original element's parent, so the superclass and
            // extractSubset see the requested attribute in the same context as the real one.
            // Clearing the field stops generateDoc from reusing the name.
            anchorElement = StubLeafPsiElement.create(XmlTokenType.XML_NAME, requestedAttributeName,
                    anchorElement.getParent());
            requestedAttributeName = null;
        }

        offlineDocumentation = super.transformOfflineDocumentation(element, anchorElement, offlineDocumentation);
        offlineDocumentation = extractSubset(element, anchorElement, offlineDocumentation,
                Collections.singleton(ATTRIBUTE_NAME_DATA_TITLE), true);

        return offlineDocumentation;
    }

    @Override
    protected String getGeneratedDoc(PsiElement element, String fullName) {
        // Returns null for every element; component documentation is produced by generateDoc.
        return null;
    }

    private static class StubXmlTag extends XmlTagImpl {
        private final XmlTag delegate;

        private final String name;

        private StubXmlTag(@NotNull XmlTag delegate, @NotNull String name) {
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
            return name;
        }

        @NotNull
        @Override
        public String getNamespace() {
            return delegate.getNamespace();
        }

        @Override
        public boolean isValid() {
            return delegate.isValid();
        }
    }
}
