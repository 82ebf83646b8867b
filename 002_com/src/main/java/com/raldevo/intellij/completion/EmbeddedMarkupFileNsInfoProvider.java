/*
 * Supplies default XML namespace mappings for embedded markup files, so their tags resolve against
 * XSD schemas bundled on the classpath. getDefaultNamespaces finds the module and the embedded
 * markup file, and picks a Visualforce or Lightning cache key. On first use it builds one [prefix,
 * schema location] pair per component namespace, plus the unprefixed XHTML pair, and stores the
 * array on the module. Later calls for the same module and kind return that stored array.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.filetype.EmbeddedMarkupFileType;
import com.raldevo.intellij.filetype.VisualforceFileType;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.util.RaldeVoKeyUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlFileNSInfoProvider;
import com.intellij.util.containers.MultiMap;

import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupFileNsInfoProvider implements XmlFileNSInfoProvider {
    private static final Logger LOG =
            Logger.getInstance(EmbeddedMarkupFileNsInfoProvider.class);

    /**
     * Module-level cache slots, one per markup kind, so Visualforce and Lightning files in the
     * same module keep separate namespace arrays.
     */
    private static final Key<String[][]> DEFAULT_VISUALFORCE_NAMESPACES_KEY =
            RaldeVoKeyUtil.createModuleKey("DEFAULT_VISUALFORCE_NAMESPACES");
    private static final Key<String[][]> DEFAULT_LIGHTNING_NAMESPACES_KEY =
            RaldeVoKeyUtil.createModuleKey("DEFAULT_LIGHTNING_NAMESPACES");

    @Nullable
    public String[][] getDefaultNamespaces(@NotNull XmlFile file) {
        // Returns null, meaning no defaults, when the product is disabled, the file has no module,
        // or no embedded markup file is found.
        if (LicenseValidator.isProductDisabled()) return null;
        final Module containingModule = ApexPsiUtil.findModuleForPsiElement(file);
        if (containingModule == null) return null;

        final PsiFile embeddedMarkupFile = EmbeddedMarkupUtil.getEmbeddedMarkupFile(file);
        if (embeddedMarkupFile == null) return null;

        // Any embedded markup that is not Visualforce is treated as Lightning, both for the cache
        // key and for the XSD folder chosen below.
        final Key<String[][]> defaultNamespacesKey = VisualforceFileType.isInstance(embeddedMarkupFile)
                ? DEFAULT_VISUALFORCE_NAMESPACES_KEY
                : DEFAULT_LIGHTNING_NAMESPACES_KEY;
        String[][] defaultNamespaces = containingModule.getUserData(defaultNamespacesKey);
        if (defaultNamespaces == null) {
            final String xsdDir = VisualforceFileType.isInstance(embeddedMarkupFile)
                    ? "xsd/visualforce/"
                    : "xsd/lightning/";
            final String xsdPath = "/" + xsdDir;
            // Double-checked: the unlocked read above is the fast path, and the re-read under the
            // lock stops two threads from both building and storing the array. The lock is this
            // provider instance.
            synchronized(this) {
                defaultNamespaces = containingModule.getUserData(defaultNamespacesKey);
                if (defaultNamespaces == null) {
                    final Map<String, String> defaultNamespaceMap = new HashMap<String, String>();
                    final MultiMap<String, String> allComponentsByNamespace =
                            EmbeddedMarkupUtil.getAllComponents(file);
                    // Each namespace is looked up as a classpath resource; for example, namespace
                    // apex in a Visualforce file becomes /xsd/visualforce/apex.xsd.
                    for(String namespace : allComponentsByNamespace.keySet()) {
                        final URL xsdUrl = getClass().getClassLoader()
                                .getResource(xsdPath + namespace + ".xsd");
                        String xsdUri;
                        if (xsdUrl == null) {
                            LOG.warn("No XSD found for key " + defaultNamespacesKey
                                            + ", module "
                                            + containingModule.getName()
                                            + ", namespace " + namespace);
                            // if we couldn't find the schema, just map the namespace to itself
                            xsdUri = namespace;
                        }
                        else {
                            // The resource URL is decoded and converted to the IDE's URL form
                            // before it is used as the schema location.
                            xsdUri = VfsUtil.toIdeaUrl(URLDecoder.decode(xsdUrl.toExternalForm()));
                            if (LOG.isDebugEnabled()) {
                                LOG.info("Found XSD for key " + defaultNamespacesKey
                                                + ", module "
                                                + containingModule.getName()
                                                + ", namespace " + namespace + " at " + xsdUri);
                            }
                        }
                        defaultNamespaceMap.put(namespace, xsdUri);
                    }
                    // The empty prefix is the default namespace, so unprefixed tags resolve as
                    // XHTML. It is added after the loop, so it replaces any entry with an empty
                    // name.
                    defaultNamespaceMap.put("", "http://www.w3.org/1999/xhtml");
                    // Example: namespaces apex and c give three pairs, such as {apex, its XSD
                    // URL}, {c, c when no XSD exists}, {"", XHTML}. Their order follows HashMap
                    // iteration.
                    defaultNamespaces = new String[defaultNamespaceMap.size()][];
                    int index = 0;
                    for(Map.Entry<String, String> entry : defaultNamespaceMap.entrySet()) {
                        String namespace = entry.getKey();
                        final String xsdUri = entry.getValue();
                        defaultNamespaces[index++] = new String[]{namespace, xsdUri};
                    }
                    // Stored once fully filled; from then on this module and kind reuse it without
                    // scanning components again.
                    containingModule.putUserData(defaultNamespacesKey, defaultNamespaces);
                }
            }
        }
        return defaultNamespaces;
    }

    /**
     * True for embedded markup files, so the defaults above take precedence over a doctype
     * namespace.
     */
    public boolean overrideNamespaceFromDocType(@NotNull XmlFile file) {
        return EmbeddedMarkupFileType.isInstance(file);
    }
}
