/*
 * Supplies IntelliJ quick documentation for Lightning markup by loading a bundled JSON description
 * of a component and rendering it as HTML. The namespace prefix and local name of the enclosing
 * XmlTag select a resource under the offline docs folder. Gson parses that resource into a
 * LightningSystemComponentDefinition. Hovering a tag renders the whole component, while hovering
 * an attribute renders just that attribute. getCustomDocumentationElement picks the attribute or
 * tag that later reaches generateDoc, and getUrlFor builds the external page name from the same
 * prefix and name.
 */
package com.raldevo.intellij.editor;

import com.google.gson.Gson;
import com.raldevo.RaldeVoConstants;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.util.ContainerUtil;
import com.intellij.lang.documentation.DocumentationProviderEx;
import com.intellij.lang.documentation.ExternalDocumentationProvider;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlTag;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Provides documentation for Lightning/Aura system (i.e. 'aura') components.
 *
 */
@SuppressWarnings("Duplicates")
public class LightningSystemComponentDocumentationProvider extends DocumentationProviderEx implements ExternalDocumentationProvider {

    private static final Logger LOG =
        Logger.getInstance(LightningSystemComponentDocumentationProvider.class);

    /**
     * Classpath folder holding one JSON file per component, named namespace_name.json;
     * getOfflineJsonDoc builds the full path.
     */
    private static final String OFFLINE_DOCS_PATH = "/docs/api/";
    /**
     * The component's namespace and name, joined by a colon, are appended to this base to form the
     * single external page.
     */
    private static final String EXTERNAL_DOCUMENTATION_BASE_URL = "https://developer.salesforce.com/docs/component-library/bundle/";
    /**
     * A single Gson instance is shared by every parse in getSystemComponentDefinition.
     */
    private static final Gson GSON = new Gson();



    //// DocumentationProviderEx method implementations

    @Nullable
    @Override
    public PsiElement getCustomDocumentationElement(
            @NotNull final Editor editor, @NotNull final PsiFile psiFile, @Nullable final PsiElement contextElement) {

        // Declarations
        XmlAttribute xmlAttribute;
        // Prefers the XmlAttribute at the context element and falls back to the enclosing XmlTag,
        // so generateDoc receives one of these two types or null when neither is found.
        return (xmlAttribute = ApexPsiUtil.getParentOfType(contextElement, XmlAttribute.class, false)) != null ?
                xmlAttribute : ApexPsiUtil.getParentOfType(contextElement, XmlTag.class, false);

    }
    /**
     * Dispatches on what getCustomDocumentationElement chose: a tag yields the full component
     * page, and an attribute yields that attribute's page, looked up through its parent tag. Any
     * other element, a tag with no bundled JSON, or an attribute with an empty local name gives
     * null.
     */
    @Override
    public String generateDoc(final PsiElement element, @Nullable final PsiElement originalElement) {

        if (element instanceof XmlTag) {
            final XmlTag xmlTag = (XmlTag) element;
            // Resolved through the tag itself; this is null when the tag has no namespace prefix
            // or no bundled JSON.
            final LightningSystemComponentDefinition systemComponentDefinition =
                        getSystemComponentDefinition(xmlTag);
            if (systemComponentDefinition != null) {
                return getComponentDocumentation(systemComponentDefinition);
            }
        } else if (element instanceof XmlAttribute) {
            // Get the attribute and parent tag
            final XmlAttribute xmlAttribute = (XmlAttribute) element;
            final XmlTag xmlTag = xmlAttribute.getParent();
            // An attribute without a parent tag has no component to look up, so it falls through
            // to the null at the end.
            if (xmlTag != null) {
                final LightningSystemComponentDefinition systemComponentDefinition =
                        getSystemComponentDefinition(xmlTag);
                final String attributeName = xmlAttribute.getLocalName();
                if (systemComponentDefinition != null && StringUtil.isNotEmpty(attributeName)) {
                    return getAttributeDocumentation(systemComponentDefinition, attributeName);
                }
            }
        }
        return null;
    }

    /**
     * Extract and parse the offline documentation (if any) for the given XML tag, returning
     * a LightningSystemComponentDefinition instance or null if no documentation could be found.
     *
     * @param xmlTag The XML tag whose definition is being requested
     * @return The system component definition, or null if it could not be resolved to offline docs
     */
    @Nullable
    private LightningSystemComponentDefinition getSystemComponentDefinition(@Nullable final XmlTag xmlTag) {
        LightningSystemComponentDefinition componentDefinition = null;
        if (xmlTag != null) {
            final String namespace = xmlTag.getNamespacePrefix();
            final String componentName = xmlTag.getLocalName();
            // Get the JSON doc
            String jsonDoc;
            // Both parts must be non-empty, so a tag with no prefix, such as a plain div, is
            // skipped without touching resources. For aura:iteration the lookup uses aura and
            // iteration.
            if (StringUtil.isNotEmpty(namespace) && StringUtil.isNotEmpty(componentName) &&
                    (jsonDoc = getOfflineJsonDoc(namespace, componentName)) != null) {
                // The resource is read and parsed again on every call, including the calls made
                // from getUrlFor and hasDocumentationFor.
                componentDefinition = GSON.fromJson(jsonDoc, LightningSystemComponentDefinition.class);
            }
        }
        return componentDefinition;
    }

    /**
     * Reuses hasDocumentationFor, so a URL is offered only when bundled JSON exists for the tag.
     * It then joins prefix and name with a colon, so lightning:button yields one URL ending in
     * lightning:button. Otherwise it returns null.
     */
    @Override
    public List<String> getUrlFor(final PsiElement element, final PsiElement originalElement) {

        // Declarations
        final XmlTag xmlTag;
        String namespace, componentName;
        if (hasDocumentationFor(element, originalElement) && (xmlTag =
                ApexPsiUtil.getParentOfType(originalElement, XmlTag.class, false)) != null &&
                StringUtil.isNotEmpty(namespace = xmlTag.getNamespacePrefix()) &&
                StringUtil.isNotEmpty(componentName = xmlTag.getLocalName())) {
            // Generate the external documentation URL
            return Collections.singletonList(EXTERNAL_DOCUMENTATION_BASE_URL + namespace + ":" + componentName);
        }

        return null;
    }

    /**
     * docUrls is ignored and nothing is fetched: the same HTML as the quick documentation is built
     * from the bundled JSON, with element passed as both arguments.
     */
    @Nullable
    @Override
    public String fetchExternalDocumentation(final Project project, final PsiElement element, final List<String> docUrls) {
        // External documentation is rendered from the offline docs
        return generateDoc(element, element);
    }

    @Override
    public boolean hasDocumentationFor(final PsiElement element, final PsiElement originalElement) {

        // Declarations
        final XmlTag xmlTag;
        // Looks at the tag enclosing originalElement rather than element. The result is true
        // exactly when that tag resolves to a parsed definition, so attributes count through their
        // parent tag.
        return
            (xmlTag = ApexPsiUtil.getParentOfType(originalElement, XmlTag.class, false)) == null ? false
                    : getSystemComponentDefinition(xmlTag) != null ? true : false;

    }

    /**
     * Returns false because the offline docs ship as resources and there is nothing to configure;
     * promptToConfigureDocumentation is correspondingly empty.
     */
    @Override
    public boolean canPromptToConfigureDocumentation(final PsiElement element) {
        return false;
    }

    @Override
    public void promptToConfigureDocumentation(final PsiElement element) {
        // no-op
    }



    // Utility

    @Nullable
    private static String getOfflineJsonDoc(
            @NotNull final String componentNamespace, @NotNull final String componentName) {

        // Declarations
        String jsonDoc = null;

        // Set the name of the offline doc file
        final String fileName = componentNamespace + "_" + componentName + ".json";
        // For prefix lightning and name button the resource path is
        // /docs/api/lightning_button.json. Because the path starts with a slash, it is an absolute
        // resource name rather than one relative to this class's package.
        final String resourcePath = OFFLINE_DOCS_PATH + fileName;
        // Open the file
        final InputStream resourceStream = LightningSystemComponentDocumentationProvider.class.getResourceAsStream(resourcePath);
        // A missing resource is the usual case for components without a bundled doc, and it simply
        // yields null.
        if (resourceStream != null) {
            try {
                // The whole stream is read as bytes and decoded with the shared default encoding.
                // A read failure is logged as a warning and also yields null, so callers see the
                // same result as for a missing file.
                final byte[] content = FileUtil.loadBytes(resourceStream);
                jsonDoc = new String(content, RaldeVoConstants.DEFAULT_ENCODING);
            } catch (IOException e) {
                LOG.warn(e);
            }
        }

        return jsonDoc;

    }

    /**
     * Builds the component page by string concatenation in a fixed order: type and descriptor
     * header, an optional extends line, a summary table, the description and extra descriptions,
     * then attribute and method sections. Those last two sections appear only when their lists are
     * non-empty. Field values are inserted as given, so descriptions may carry their own HTML.
     */
    @SuppressWarnings("Duplicates")
    @Nullable
    private static String getComponentDocumentation(@NotNull final LightningSystemComponentDefinition componentDefinition) {

        // Declarations
        String docHtml = null;

        if (componentDefinition != null) {
            // Add the header
            docHtml = componentDefinition.defType + "<br/>";
            docHtml += "<code><b>" + componentDefinition.descriptorName + "</b></code><br/>";

            // Add superclass info (if applicable)
            if (StringUtil.isNotEmpty(componentDefinition.superName)) {
                docHtml += "extends <code>" + componentDefinition.superName + "</code><br/>";
            }
            // Add the doc header
            docHtml += "<br/>";

            // Render summary info in a table:
            // - Support
            // - Access
            // - Abstract
            // - Extensible
            docHtml += "<table border=\"0\" valign=\"top\">";
            // Values go in through Java string conversion, so a missing field prints as null and
            // booleans print as true or false.
            docHtml += "<tr><td><b>Support</b></td><td>" + componentDefinition.support + "</td></tr>";
            docHtml += "<tr><td><b>Access</b></td><td>" + componentDefinition.access + "</td></tr>";
            docHtml += "<tr><td><b>Abstract</b></td><td>" + componentDefinition.isAbstract + "</td></tr>";
            docHtml += "<tr><td><b>Extensible</b></td><td>" + componentDefinition.isExtensible + "</td></tr>";
            docHtml += "</table>";

            // Add description
            docHtml += "<h2>Description</h2>";
            docHtml += "<p>" + componentDefinition.description + "</p>";

            // Add extra descriptions, if any specified
            for (String extraDesc : componentDefinition.docDef.descriptions) {
                // Extra descriptions are appended without a paragraph wrapper, so each must carry
                // its own markup.
                docHtml += extraDesc;
            }

            // Add attribute documentation
            List<LightningSystemComponentDefinition.ComponentAttribute> attributeList;
            // The assignment inside the condition keeps the list for the loop below.
            // ContainerUtil.isEmpty covers both null and empty, so components without attributes
            // get no Attributes heading.
            if (!ContainerUtil.isEmpty(attributeList = componentDefinition.attributes)) {
                docHtml += "<h2>Attributes</h2>";
                // Add attribute info in a table:
                // - Name
                // - Type
                // - Access
                // - Required
                // - Default (if specified)
                // - Description (if specified)
                docHtml += "<table border=\"0\" valign=\"top\">";
                docHtml += "<tr>";
                docHtml += "<td><b>Name</b></td>";
                docHtml += "<td><b>Type</b></td>";
                docHtml += "<td><b>Access</b></td>";
                docHtml += "<td><b>Required</b></td>";
                docHtml += "<td><b>Default</b></td>";
                docHtml += "<td><b>Description</b></td>";
                docHtml += "</tr>";

                // Process the list in alphabetical order
                final List<LightningSystemComponentDefinition.ComponentAttribute> attributeListSorted =
                        new ArrayList<>(attributeList);
                // Sorting a copy leaves the parsed definition's order unchanged. The comparison
                // ignores case, so Label, class and disabled come out as class, disabled, Label.
                attributeListSorted.sort((first, second) -> StringUtil.compare(first.name, second.name, true));

                // Add attributes into the table
                for (LightningSystemComponentDefinition.ComponentAttribute attribute : attributeListSorted) {
                    docHtml += "<tr>";
                    docHtml += "<td><code>" + attribute.name + "</code></td>";
                    docHtml += "<td>" + attribute.type + "</td>";
                    docHtml += "<td>" + attribute.access + "</td>";
                    // The "&nbsp;" keeps empty cells from collapsing, which would misalign the
                    // six-column table.
                    docHtml += "<td>" + (attribute.required ? "Yes" : "&nbsp;") + "</td>";
                    // Default and description fall back to a non-breaking space under the same
                    // rule as Required, so an empty string is treated like a missing value.
                    docHtml += "<td>" + (StringUtil.isNotEmpty(attribute.defaultValue) ? attribute.defaultValue :
                            "&nbsp;") + "</td>";
                    docHtml += "<td>" + (StringUtil.isNotEmpty(attribute.description) ? attribute.description :
                            "&nbsp;") + "</td>";
                    docHtml += "</tr>";
                }
                // Close the table
                docHtml += "</table>";
            }

            // Add method documentation
            List<LightningSystemComponentDefinition.ComponentMethod> methodList;
            if (!ContainerUtil.isEmpty(methodList = componentDefinition.methods)) {
                docHtml += "<h2>Methods</h2>";
                // Add documentation to ouput, sorting alphabetically
                final List<LightningSystemComponentDefinition.ComponentMethod> methodListSorted =
                        new ArrayList<>(methodList);
                // Methods are sorted with the same case-insensitive comparison as attributes; each
                // is rendered as its own small table followed by its arguments.
                methodListSorted.sort((first, second) -> StringUtil.compare(first.name, second.name, true));

                for (LightningSystemComponentDefinition.ComponentMethod method : methodListSorted) {
                    // Render method header info in a table:
                    // - Name
                    // - Access
                    // - Description
                    docHtml += "<table border=\"0\" valign=\"top\">";
                    docHtml += "<tr><td><b>Name</b></td><td><code>" + method.name + "</code></td></tr>";
                    docHtml += "<tr><td><b>Access</b></td><td>" + method.access + "</td></tr>";
                    docHtml += "<tr><td><b>Description</b></td><td>" +
                            (StringUtil.isNotEmpty(method.description) ? method.description : "&nbsp;") +
                            "</td></tr>";
                    docHtml += "</tr>";
                    docHtml += "</table>";

                    // Add argument info (if applicable)
                    List<LightningSystemComponentDefinition.ComponentMethodArgument> argumentList;
                    // The Arguments section appears only for methods with a non-empty argument
                    // list, so parameterless methods get just the header table.
                    if (!ContainerUtil.isEmpty(argumentList = method.arguments)) {
                        docHtml += "<h3>Arguments</h3>";
                        // Add arguments to a table:
                        // - Name
                        // - Type
                        // - Description
                        docHtml += "<table border=\"0\" valign=\"top\">";
                        docHtml += "<tr>";
                        docHtml += "<td><b>Name</b></td>";
                        docHtml += "<td><b>Type</b></td>";
                        docHtml += "<td><b>Description</b></td>";
                        docHtml += "</tr>";

                        // Add arguments in alphabetical order
                        final List<LightningSystemComponentDefinition.ComponentMethodArgument> argumentListSorted =
                                new ArrayList<>(argumentList);
                        // Argument rows are alphabetical rather than in declaration order, so the
                        // table does not show the order of parameters in a call.
                        argumentListSorted.sort((first, second) -> StringUtil.compare(first.name, second.name, true));
                        for (LightningSystemComponentDefinition.ComponentMethodArgument argument : argumentListSorted) {
                            docHtml += "<tr>";
                            docHtml += "<td><code>" + argument.name + "</code></td>";
                            docHtml += "<td>" + argument.type + "</td>";
                            docHtml += "<td>" + (StringUtil.isNotEmpty(argument.description) ?
                                    argument.description : "&nbsp;") + "</td>";
                            docHtml += "</tr>";
                        }
                        // Close the table
                        docHtml += "</table>";
                    }

                    // Add some space around methods
                    docHtml += "<br/>";
                    // The break, rule and break separate consecutive methods, and they also follow
                    // the last method.
                    docHtml += "<hr/>";
                    docHtml += "<br/>";
                }
            }
        }

        return docHtml;

    }

    /**
     * Renders a single attribute's page for the first attribute whose name equals attributeName,
     * ignoring case. The loop breaks on that first match, so a later attribute with the same name
     * is not shown. When no attribute matches, or the definition has none, the component page is
     * returned instead, so hovering an unknown attribute still shows the whole component.
     */
    @SuppressWarnings("Duplicates")
    @Nullable
    private static String getAttributeDocumentation(@NotNull final LightningSystemComponentDefinition componentDefinition,
                                                    @NotNull final String attributeName) {

        // Declarations
        String docHtml = null;

        // Render documentation for the attribute, if any
        List<LightningSystemComponentDefinition.ComponentAttribute> attributeList;
        if (!ContainerUtil.isEmpty(attributeList = componentDefinition.attributes)) {
            for (final LightningSystemComponentDefinition.ComponentAttribute attribute : attributeList) {
                if (StringUtil.equalsIgnoreCase(attributeName, attribute.name)) {
                    // This header mirrors the defType line of the component page, so both views
                    // start with a kind label followed by bold names.
                    docHtml = "attribute<br/>";
                    // Render the component and attribute names
                    docHtml += "<code><b>" + componentDefinition.descriptorName + "</b></code><br/>";
                    docHtml += "<code><b>" + attribute.name + "</b></code><br/>";
                    docHtml += "<br/>";
                    // Render info in a table:
                    // - Type
                    // - Access
                    // - Required
                    // - Default (if specified)
                    docHtml += "<table border=\"0\" valign=\"top\">";
                    docHtml += "<tr><td><b>Type:</b></td><td>" + attribute.type + "</td></tr>";
                    docHtml += "<tr><td><b>Access:</b></td><td>" + attribute.access + "</td></tr>";
                    // Unlike the component table, which leaves the cell blank, this view spells
                    // out No for optional attributes.
                    docHtml += "<tr><td><b>Required:</b></td><td>" + (attribute.required ? "Yes" : "No") + "</td></tr>";
                    // The Default row is left out entirely when no default is given, rather than
                    // showing an empty cell.
                    if (StringUtil.isNotEmpty(attribute.defaultValue)) {
                        docHtml += "<tr><td><b>Default:</b></td><td>" + attribute.defaultValue + "</td></tr>";
                    }
                    docHtml += "</table>";
                    // If description is specified
                    if (StringUtil.isNotEmpty(attribute.description)) {
                        docHtml += "<br/>";
                        // Add attribute description
                        docHtml += "<p>" + attribute.description + "</p>";
                    }
                    // Stops at the first case-insensitive match, leaving docHtml non-null so the
                    // component fallback below is skipped.
                    break;
                }
            }
        }

        // Return any attribute documentation that was rendered; if none was provided, fall back to the component doc
        return docHtml != null ? docHtml : getComponentDocumentation(componentDefinition);

    }

}
