/*
 * Supplies hover and quick documentation for system component tags and their attributes in XML
 * markup, built from JSON files bundled on the classpath. The IDE first asks
 * getCustomDocumentationElement which element to document, preferring an enclosing attribute over
 * its tag; generateDoc then loads the JSON named after the tag's prefix and local name, parses it
 * into a definition object, and renders HTML for either the whole component or one attribute.
 * hasDocumentationFor and getUrlFor use the same lookup, so an external link is only offered for
 * components that have a bundled JSON file. Nothing is cached: every call rereads and reparses the
 * resource. Every public entry point except the configuration hooks and fetchExternalDocumentation
 * returns null or false while the product is disabled, and fetchExternalDocumentation delegates to
 * generateDoc, which makes that check.
 */
package com.raldevo.intellij.aura.editor.documentation;

import com.google.gson.Gson;
import com.raldevo.intellij.RaldeVoConstants;
import com.raldevo.intellij.aura.editor.documentation.AuraSystemComponentDefinition.ComponentAttribute;
import com.raldevo.intellij.aura.editor.documentation.AuraSystemComponentDefinition.ComponentMethod;
import com.raldevo.intellij.aura.editor.documentation.AuraSystemComponentDefinition.ComponentMethodArgument;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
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
import com.intellij.util.containers.ContainerUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AuraSystemComponentDocumentationProvider extends DocumentationProviderEx implements ExternalDocumentationProvider {

    private static final Logger LOG = Logger.getInstance(AuraSystemComponentDocumentationProvider.class);
    /**
     * Classpath folder of the JSON files; a tag written as ui:button resolves to
     * /docs/api/ui_button.json.
     */
    private static final String OFFLINE_DOCS_PATH = "/docs/api/";
    /**
     * getUrlFor appends prefix:localName to this base to form the external page link.
     */
    private static final String EXTERNAL_DOCUMENTATION_BASE_URL = "https://developer.salesforce.com/docs/component-library/bundle/";
    /**
     * Gson instances are thread-safe and reusable, so one shared instance serves every parse.
     */
    private static final Gson GSON = new Gson();

    @Override
    public PsiElement getCustomDocumentationElement(@NotNull Editor editor, @NotNull PsiFile file, @Nullable PsiElement element, int targetOffset) {
        if (LicenseValidator.isProductDisabled()) {
            // Disabled if there is no valid License for the product
            return null;
        }

        // An enclosing attribute wins, so hovering an attribute shows that attribute's entry
        // instead of the whole component.
        XmlAttribute xmlAttribute = IcPsiUtil.getParentOfType(element, XmlAttribute.class, false);
        if (xmlAttribute != null) {
            return xmlAttribute;
        }

        // Falls back to the enclosing tag; null here means no documentation element at all.
        return IcPsiUtil.getParentOfType(element, XmlTag.class, false);
    }

    @Override
    public String generateDoc(PsiElement element, @Nullable PsiElement originalElement) {
        if (LicenseValidator.isProductDisabled()) {
            // Disabled if there is no valid License for the product
            return null;
        }

        if (element instanceof XmlTag) {
            XmlTag xmlTag = (XmlTag) element;
            AuraSystemComponentDefinition componentDefinition = getSystemComponentDefinition(xmlTag);
            if (componentDefinition != null) {
                return getComponentDocumentation(componentDefinition);
            }
        } else if (element instanceof XmlAttribute) {
            XmlAttribute xmlAttribute = (XmlAttribute) element;
            // Attribute documentation is looked up in the definition of the tag that owns the
            // attribute.
            XmlTag xmlTag = xmlAttribute.getParent();
            if (xmlTag != null) {
                AuraSystemComponentDefinition componentDefinition = getSystemComponentDefinition(xmlTag);
                if (componentDefinition != null) {
                    // The local name drops any prefix, so only the part after a colon is matched
                    // against attribute names.
                    String attributeName = xmlAttribute.getLocalName();
                    if (StringUtil.isNotEmpty(attributeName)) {
                        return getAttributeDocumentation(componentDefinition, attributeName);
                    }
                }
            }
        }

        return null;
    }

    @Nullable
    private AuraSystemComponentDefinition getSystemComponentDefinition(@Nullable XmlTag xmlTag) {
        AuraSystemComponentDefinition componentDefinition = null;

        if (xmlTag != null) {
            String componentNamespace = xmlTag.getNamespacePrefix();
            String componentName = xmlTag.getLocalName();
            if (StringUtil.isNotEmpty(componentNamespace) && StringUtil.isNotEmpty(componentName)) {
                String systemComponentJSON = getOfflineJsonDoc(componentNamespace, componentName);
                if (systemComponentJSON != null) {
                    // Parsed fresh on every call, so each caller gets its own definition object.
                    componentDefinition = GSON.fromJson(systemComponentJSON, AuraSystemComponentDefinition.class);
                }
            }
        }

        return componentDefinition;
    }

    @Override
    public List<String> getUrlFor(PsiElement element, PsiElement originalElement) {
        if (LicenseValidator.isProductDisabled()) {
            // Disabled if there is no valid License for the product
            return null;
        }

        if (hasDocumentationFor(element, originalElement)) {
            XmlTag xmlTag = IcPsiUtil.getParentOfType(originalElement, XmlTag.class, false);
            if (xmlTag != null) {
                String componentNamespace = xmlTag.getNamespacePrefix();
                String componentName = xmlTag.getLocalName();
                if (StringUtil.isNotEmpty(componentNamespace) && StringUtil.isNotEmpty(componentName)) {
                    return Collections.singletonList(EXTERNAL_DOCUMENTATION_BASE_URL + componentNamespace + ":" + componentName);
                }
            }
        }

        return null;
    }

    @Nls
    @Nullable
    @Override
    public String fetchExternalDocumentation(Project project, PsiElement element, List<String> docUrls, boolean onHover) {
        // The URLs and the hover flag are ignored: the external view shows the same HTML rendered
        // from the bundled JSON, with element passed for both arguments since generateDoc only
        // reads the first.
        return generateDoc(element, element);
    }

    @Override
    public boolean hasDocumentationFor(PsiElement element, PsiElement originalElement) {
        if (LicenseValidator.isProductDisabled()) {
            // Disabled if there is no valid License for the product
            return false;
        }

        XmlTag xmlTag = IcPsiUtil.getParentOfType(originalElement, XmlTag.class, false);
        if (xmlTag != null) {
            AuraSystemComponentDefinition componentDefinition = getSystemComponentDefinition(xmlTag);
            return componentDefinition != null;
        }

        return false;
    }

    @Override
    public boolean canPromptToConfigureDocumentation(PsiElement element) {
        // Returning false keeps the IDE from offering the configuration prompt, which pairs with
        // the empty promptToConfigureDocumentation below.
        return false;
    }

    @Override
    public void promptToConfigureDocumentation(PsiElement element) {
        // Unable to configure custom documentation for system components
    }

    @Nullable
    private static String getOfflineJsonDoc(@NotNull String componentNamespace, @NotNull String componentName) {
        String systemComponentDocument = null;
        final String documentFN = componentNamespace + "_" + componentName + ".json";
        final String fullPath = OFFLINE_DOCS_PATH + documentFN;

        // The leading slash in the path makes the lookup start at the classpath root rather than
        // this class's package.
        final InputStream inputStream = AuraSystemComponentDocumentationProvider.class.getResourceAsStream(fullPath);
        if (inputStream != null) {
            try {
                byte[] bytes = FileUtil.loadBytes(inputStream);
                systemComponentDocument = new String(bytes, RaldeVoConstants.DEFAULT_ENCODING);
            } catch (IOException e) {
                // A read failure is only logged; the method then returns null and the caller shows
                // no documentation.
                LOG.warn(e);
            }
        }

        return systemComponentDocument;
    }

    @Nullable
    private static String getComponentDocumentation(@NotNull AuraSystemComponentDefinition componentDefinition) {
        String doc = null;
        if (componentDefinition != null) {
            String br = "<br/>";
            doc = componentDefinition.defType + br;
            doc += "<code><b>" + componentDefinition.descriptorName + "</b></code>" + br;
            if (StringUtil.isNotEmpty(componentDefinition.superName)) {
                doc += "extends <code>" + componentDefinition.superName + "</code>" + br;
            }
            doc += br;

            doc += "<table border=\"0\" valign=\"top\">";
            doc += "<tr><td><b>Support</b></td><td>" + componentDefinition.support + "</td></tr>";
            doc += "<tr><td><b>Access</b></td><td>" + componentDefinition.access + "</td></tr>";
            doc += "<tr><td><b>Abstract</b></td><td>" + componentDefinition.isAbstract + "</td></tr>";
            doc += "<tr><td><b>Extensible</b></td><td>" + componentDefinition.isExtensible + "</td></tr>";
            doc += "</table>";

            doc += "<h2><b>Description</b></h2>";
            doc += "<p>" + componentDefinition.description + "</p>";

            // docDef is optional in the JSON, so a missing one is treated as no extra
            // descriptions; each description string is appended as-is with no wrapper, so any
            // markup it holds is kept.
            List<String> descriptions = (componentDefinition.docDef != null) ? componentDefinition.docDef.descriptions : Collections.emptyList();
            if (!ContainerUtil.isEmpty(descriptions)) {
                for (String description : descriptions) {
                    doc += description;
                }
            }

            List<ComponentAttribute> componentAttributes = componentDefinition.attributes;
            if (!ContainerUtil.isEmpty(componentAttributes)) {
                doc += "<h2><b>Attributes</b></h2>";
                doc += "<table border=\"0\" valign=\"top\">";
                doc += "<tr>";
                doc += "<td nowrap><b>Name</b></td>";
                doc += "<td nowrap><b>Type</b></td>";
                doc += "<td nowrap><b>Access</b></td>";
                doc += "<td nowrap><b>Required</b></td>";
                doc += "<td nowrap><b>Default</b></td>";
                doc += "<td nowrap><b>Description</b></td>";
                doc += "</tr>";

                // Sorting a copy leaves the definition's own list in JSON order; the comparison
                // ignores case, so Label and label sort together.
                List<ComponentAttribute> sortedAttributes = new ArrayList<>(componentAttributes);
                sortedAttributes.sort((ca1, ca2) -> StringUtil.compare(ca1.name, ca2.name, true));
                for (ComponentAttribute attribute : sortedAttributes) {
                    doc += "<tr>";
                    doc += "<td nowrap><code>" + attribute.name + "</code></td>";
                    doc += "<td>" + attribute.type + "</td>";
                    doc += "<td nowrap>" + attribute.access + "</td>";
                    // Empty cells get a non-breaking space so the HTML table still draws the cell.
                    doc += "<td nowrap>" + (attribute.required ? "Yes" : "&nbsp;") + "</td>";
                    doc += "<td>" + (StringUtil.isNotEmpty(attribute.defaultValue) ? attribute.defaultValue : "&nbsp;") + "</td>";
                    doc += "<td>" + (StringUtil.isNotEmpty(attribute.description) ? attribute.description : "&nbsp;") + "</td>";
                    doc += "</tr>";
                }
                doc += "</table>";
            }

            List<ComponentMethod> componentMethods = componentDefinition.methods;
            if (!ContainerUtil.isEmpty(componentMethods)) {
                doc += "<h2><b>Methods</b></h2>";
                // Methods are also sorted case-insensitively by name; each gets its own small
                // table, followed by an arguments table when it has arguments, then a horizontal
                // rule.
                List<ComponentMethod> sortedMethods = new ArrayList<>(componentMethods);
                sortedMethods.sort((cm1, cm2) -> StringUtil.compare(cm1.name, cm2.name, true));
                for (ComponentMethod componentMethod : sortedMethods) {
                    doc += "<table border=\"0\" valign=\"top\">";
                    doc += "<tr><td><b>Name</b></td><td><code>" + componentMethod.name + "</code></td></tr>";
                    doc += "<tr><td><b>Access</b></td><td>" + componentMethod.access + "</td></tr>";
                    doc += "<tr><td><b>Description</b></td><td>" + (StringUtil.isNotEmpty(componentMethod.description) ? componentMethod.description : "&nbsp;") + "</td></tr>";
                    doc += "</tr>";
                    doc += "</table>";

                    List<ComponentMethodArgument> componentMethodArguments = componentMethod.arguments;
                    if (!ContainerUtil.isEmpty(componentMethodArguments)) {
                        doc += "<h3><b>Arguments</b></h3>";
                        doc += "<table border=\"0\" valign=\"top\">";
                        doc += "<tr>";
                        doc += "<td nowrap><b>Name</b></td>";
                        doc += "<td nowrap><b>Type</b></td>";
                        doc += "<td nowrap><b>Description</b></td>";
                        doc += "</tr>";

                        List<ComponentMethodArgument> sortedArguments = new ArrayList<>(componentMethodArguments);
                        // Arguments are sorted case-insensitively by name within each method,
                        // again on a copy.
                        sortedArguments.sort((cma1, cma2) -> StringUtil.compare(cma1.name, cma2.name, true));
                        for (ComponentMethodArgument arg : sortedArguments) {
                            doc += "<tr>";
                            doc += "<td nowrap><code>" + arg.name + "</code></td>";
                            doc += "<td>" + arg.type + "</td>";
                            doc += "<td>" + (StringUtil.isNotEmpty(arg.description) ? arg.description : "&nbsp;") + "</td>";
                            doc += "</tr>";
                        }
                        doc += "</table>";
                    }

                    doc += br;
                    doc += "<hr/>";
                    doc += br;
                }
            }
        }

        return doc;
    }

    @Nullable
    private static String getAttributeDocumentation(@NotNull AuraSystemComponentDefinition componentDefinition, @NotNull String attributeName) {
        String doc = null;
        List<ComponentAttribute> componentAttributes = componentDefinition.attributes;
        if (!ContainerUtil.isEmpty(componentAttributes)) {
            for (ComponentAttribute attribute : componentAttributes) {
                if (StringUtil.equalsIgnoreCase(attributeName, attribute.name)) {
                    String br = "<br/>";
                    doc = "attribute" + br;
                    doc += "<code><b>" + componentDefinition.descriptorName + "</b></code>" + br;
                    doc += "<code><b>" + attribute.name + "</b></code>" + br;
                    doc += br;

                    doc += "<table border=\"0\" valign=\"top\">";
                    doc += "<tr><td><b>Type:</b></td><td>" + attribute.type + "</td></tr>";
                    doc += "<tr><td><b>Access:</b></td><td>" + attribute.access + "</td></tr>";
                    // Unlike the component table, which leaves a blank cell, this view always
                    // spells out Yes or No.
                    doc += "<tr><td><b>Required:</b></td><td>" + (attribute.required ? "Yes" : "No") + "</td></tr>";
                    // The default row is left out entirely when no default value is given.
                    if (StringUtil.isNotEmpty(attribute.defaultValue)) {
                        doc += "<tr><td><b>Default:</b></td><td>" + attribute.defaultValue + "</td></tr>";
                    }
                    doc += "</table>";

                    if (StringUtil.isNotEmpty(attribute.description)) {
                        doc += br;
                        doc += "<p>" + attribute.description + "</p>";
                    }
                    // Stops at the first match, so a later duplicate name is never shown.
                    break;
                }
            }
        }

        // An unknown attribute name therefore still gives the user the full component
        // documentation rather than nothing.
        return (doc != null) ? doc : getComponentDocumentation(componentDefinition);
    }
}
