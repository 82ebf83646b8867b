/*
 * Builds the default table that maps namespace prefixes to URIs for embedded markup files and
 * caches it on the module, with one table for Visualforce files and one for all other (Aura)
 * markup. getDefaultNamespaces resolves the module and the embedded markup file and picks a cache
 * key by file kind. On a cache miss it computes the table under a lock. Namespaces that belong to
 * local code map to themselves, and others map to a bundled XSD when one exists.
 * overrideNamespaceFromDocType lets embedded markup files ignore a DOCTYPE's namespace.
 */
package com.raldevo.intellij.embeddedMarkup.completion;

import com.raldevo.intellij.RaldeVoConstants;
import com.raldevo.intellij.embeddedMarkup.fileType.EmbeddedMarkupFile;
import com.raldevo.intellij.embeddedMarkup.fileType.EmbeddedMarkupFileType;
import com.raldevo.intellij.embeddedMarkup.util.EmbeddedMarkupUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.util.IcKeyUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.raldevo.intellij.visualforce.fileType.VisualforceFileType;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlFileNSInfoProvider;
import com.intellij.util.containers.ContainerUtil;

import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupFileNsInfoProvider implements XmlFileNSInfoProvider {
    private static final Logger LOG = Logger.getInstance(EmbeddedMarkupFileNsInfoProvider.class);
    /**
     * Module user-data keys that hold the computed tables, one per file kind, so Visualforce and
     * Aura files in the same module never share a table.
     */
    private static final Key<String[][]> DEFAULT_VISUALFORCE_NAMESPACES_KEY = IcKeyUtil.createModuleKey("DEFAULT_VISUALFORCE_NAMESPACES");
    private static final Key<String[][]> DEFAULT_AURA_NAMESPACES_KEY = IcKeyUtil.createModuleKey("DEFAULT_AURA_NAMESPACES");

    @Nullable
    public String[][] getDefaultNamespaces(@NotNull XmlFile file) {
        if (LicenseValidator.isProductDisabled()) {
            return null;
        }

        Module module = IcPsiUtil.findModuleForPsiElement(file);
        if (module == null) {
            return null;
        } else {
            EmbeddedMarkupFile embeddedMarkupFile = EmbeddedMarkupUtil.getEmbeddedMarkupFile(file);
            if (embeddedMarkupFile == null) {
                return null;
            } else {
                Key<String[][]> key = VisualforceFileType.isInstance(embeddedMarkupFile) ? DEFAULT_VISUALFORCE_NAMESPACES_KEY : DEFAULT_AURA_NAMESPACES_KEY;
                String[][] namespaces = module.getUserData(key);
                // Double-checked lookup: the unsynchronized read serves the common cached case,
                // and the second read inside the lock stops two threads that both missed from each
                // building the table.
                if (namespaces == null) {
                    synchronized(this) {
                        namespaces = module.getUserData(key);
                        if (namespaces == null) {
                            String resourcePrefix = VisualforceFileType.isInstance(embeddedMarkupFile) ? "xsd/visualforce" : "xsd/aura";
                            Map<String, String> namespaceMap = new HashMap();
                            Set<String> illuminatedNamespaces = new HashSet();
                            // The default namespace c and each facet module's own namespace count
                            // as local code; all are stored upper-cased, so the membership test
                            // below ignores case.
                            illuminatedNamespaces.add("c".toUpperCase());

                            for(Module otherModule : RaldeVoModuleFacetState.getAll(module.getProject()).keySet()) {
                                String otherModuleNamespace = NamespaceUtil.getNamespace(otherModule);
                                if (otherModuleNamespace != null) {
                                    ContainerUtil.addIfNotNull(illuminatedNamespaces, otherModuleNamespace.toUpperCase());
                                }
                            }

                            String moduleNamespace = NamespaceUtil.getNamespace(module);
                            // Worked case: with module namespace acme and component namespaces c
                            // and ui, c maps to c and also adds acme mapped to acme, while ui maps
                            // to the URL of xsd/aura/ui.xsd if that resource exists.
                            for (String namespace : EmbeddedMarkupUtil.getAllComponents(file).keySet()) {
                                if (illuminatedNamespaces.contains(namespace.toUpperCase())) {
                                    namespaceMap.put(namespace, namespace);
                                    if ("c".equalsIgnoreCase(namespace) && StringUtil.isNotEmpty(moduleNamespace)) {
                                        namespaceMap.put(moduleNamespace, moduleNamespace);
                                    }
                                } else {
                                    URL resource = this.getClass().getClassLoader().getResource(resourcePrefix + "/" + namespace + ".xsd");
                                    // Without a bundled XSD the prefix still maps to itself, so
                                    // the namespace stays declared and only a warning is logged.
                                    if (resource == null) {
                                        LOG.warn("No XSD found for key " + key + ", module " + module.getName() + ", namespace " + namespace);
                                        namespaceMap.put(namespace, namespace);
                                    } else {
                                        // The class-loader URL is decoded with the default
                                        // encoding and converted into the IDE's URL form before it
                                        // is stored as the URI.
                                        String uri = VfsUtilCore.toIdeaUrl(URLDecoder.decode(resource.toExternalForm(), RaldeVoConstants.DEFAULT_ENCODING));
                                        if (LOG.isDebugEnabled()) {
                                            LOG.info("Found XSD for key " + key + ", module " + module.getName() + ", namespace " + namespace + " at " + uri);
                                        }

                                        namespaceMap.put(namespace, uri);
                                    }
                                }
                            }

                            // The empty prefix is bound to XHTML, so unprefixed tags resolve as
                            // HTML.
                            namespaceMap.put("", "http://www.w3.org/1999/xhtml");
                            // Each map entry becomes a two-element row of prefix then URI; row
                            // order follows HashMap iteration and is unspecified.
                            namespaces = new String[namespaceMap.size()][];
                            int index = 0;

                            for (Map.Entry<String, String> entry : namespaceMap.entrySet()) {
                                String namespace = entry.getKey();
                                String uri = entry.getValue();
                                namespaces[index++] = new String[]{namespace, uri};
                            }

                            // Later calls for this module and file kind return this same array,
                            // and nothing in this class recomputes it.
                            module.putUserData(key, namespaces);
                        }
                    }
                }

                return namespaces;
            }
        }
    }

    /**
     * True for embedded markup files, so their namespaces come from this provider rather than from
     * a DOCTYPE.
     */
    public boolean overrideNamespaceFromDocType(@NotNull XmlFile file) {
        return EmbeddedMarkupFileType.isInstance(file);
    }
}
