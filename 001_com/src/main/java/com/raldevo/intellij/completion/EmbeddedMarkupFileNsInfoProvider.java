/*
 * Builds the default prefix-to-schema table for Visualforce and Lightning markup files and caches
 * it on the module, one table per file kind. Each component namespace key from
 * EmbeddedMarkupUtil.getAllComponents is looked up as a bundled XSD resource on this class's class
 * loader. A namespace maps to that resource's IDEA URL when the XSD is found, or to its own name
 * when it is not, and the empty prefix maps to XHTML. Files outside a module, or files that are
 * not embedded markup, get null.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.filetype.EmbeddedMarkupFile;
import com.raldevo.intellij.filetype.EmbeddedMarkupFileType;
import com.raldevo.intellij.filetype.VisualforceFileType;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.util.RaldeVoKeyUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlFileNSInfoProvider;
import com.intellij.util.containers.MultiMap;

import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Provides the default namespace definitions for embedded markup files. This will determine all component
 * namespaces, and map them to the XSD.
 */
public class EmbeddedMarkupFileNsInfoProvider implements XmlFileNSInfoProvider
{
    private static final Logger LOG = Logger.getInstance(EmbeddedMarkupFileNsInfoProvider.class);

    /**
     * There are two keys, so a module holding both Visualforce and Lightning files keeps a
     * separate table for each kind.
     */
    private static final Key<String[][]> DEFAULT_VISUALFORCE_NAMESPACES_KEY =
            RaldeVoKeyUtil.createModuleKey("DEFAULT_VISUALFORCE_NAMESPACES");
    private static final Key<String[][]> DEFAULT_LIGHTNING_NAMESPACES_KEY =
            RaldeVoKeyUtil.createModuleKey("DEFAULT_LIGHTNING_NAMESPACES");

    @Nullable
    @Override
    public String[][] getDefaultNamespaces(@NotNull XmlFile file)
    {
        Module module;
        String[][] nsArray;
        Map<String, String> nsMap;
        MultiMap<String, ?> allCustomComponents;
        String nsXsdPath;
        URL nsXsdUrl;
        String nsModulePath;
        String xsdPath, embeddedMarkupFileTypeXsdPath;
        EmbeddedMarkupFile embeddedMarkupFileTypeInstance;
        Key<String[][]> userDataKey;

        // Both early exits return null, so no default namespaces are supplied for such files.
        if ((module = ApexPsiUtil.findModuleForPsiElement(file)) == null)
        {
            // Not in a module

            return null;
        }
        else if ((embeddedMarkupFileTypeInstance = EmbeddedMarkupUtil.getEmbeddedMarkupFile(file)) == null)
        {
            // Not a Visualforce or Lightning file

            return null;
        }

        // See if this has been run before
        userDataKey = VisualforceFileType.isInstance(embeddedMarkupFileTypeInstance) ?
                DEFAULT_VISUALFORCE_NAMESPACES_KEY : DEFAULT_LIGHTNING_NAMESPACES_KEY;

        // Once stored, the table is reused as is for that module and kind; nothing in this class
        // clears or rebuilds it.
        if ((nsArray = module.getUserData(userDataKey)) == null)
        {
            // Locking on the provider instance and checking again inside keeps two threads from
            // both building and storing a table.
            synchronized (this)
            {
                //Double-check
                if ((nsArray = module.getUserData(userDataKey)) == null)
                {
                    // Maps each namespace to its XSD url, or to the namespace itself when no XSD is bundled
                    nsMap = new HashMap<String, String>();

                    // SFDC xsd support.
                    xsdPath = VisualforceFileType.isInstance(embeddedMarkupFileTypeInstance) ?
                            "xsd/visualforce/" : "xsd/lightning/";

                    // For example, namespace "apex" in a Visualforce file yields the resource name
                    // "/xsd/visualforce/apex.xsd".
                    embeddedMarkupFileTypeXsdPath = "/" + xsdPath;

                    allCustomComponents = EmbeddedMarkupUtil.getAllComponents(file);
                    for (String allCustomComponent : allCustomComponents.keySet())
                    {
                        nsXsdPath = embeddedMarkupFileTypeXsdPath + allCustomComponent + ".xsd";

                        if ((nsXsdUrl = getClass().getClassLoader().getResource(nsXsdPath)) != null)
                        {
                            // Mapping namespace (which is just the local name) module xsd url
                            nsModulePath = VfsUtil.toIdeaUrl(URLDecoder.decode(nsXsdUrl.toExternalForm()));

                            if (LOG.isDebugEnabled())
                            {
                                LOG.info("Found XSD for namespace " + allCustomComponent + " at " + nsModulePath);
                            }

                            nsMap.put(allCustomComponent, nsModulePath);
                        }
                        else
                        {
                            LOG.warn("No XSD found for namespace " + allCustomComponent);
                            // Mapping the prefix to itself keeps the namespace declared even
                            // though no schema backs it.
                            nsMap.put(allCustomComponent, allCustomComponent);
                        }
                    }

                    // Everything without a namespace is treated as XHTML
                    nsMap.put("", "http://www.w3.org/1999/xhtml");

                    // Converting to 2-dimensional array
                    nsArray = new String[nsMap.size()][];

                    int c = 0;
                    for (Map.Entry<String, String> entry : nsMap.entrySet())
                    {
                        nsArray[c++] = new String[]{entry.getKey(), entry.getValue()};
                    }


                    // The array is stored only after it is fully filled, so a reader outside the
                    // lock sees either null or a complete table.
                    module.putUserData(userDataKey, nsArray);
                }
            }
        }

        // The same cached array instance is handed to every caller for this module and kind.
        return nsArray;
    }

    /**
     * Returns true only for embedded markup file types, letting their default namespaces win over
     * any doctype.
     */
    @Override
    public boolean overrideNamespaceFromDocType(@NotNull XmlFile file)
    {
        // No doc type defined for embedded markup files
        return EmbeddedMarkupFileType.isInstance(file);
    }
}
