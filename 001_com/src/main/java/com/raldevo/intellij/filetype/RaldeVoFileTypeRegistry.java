/*
 * Runs for each opened project to adjust application-wide settings for metadata files. It detaches
 * several extensions from whatever file type currently claims them. It also registers a bundled
 * metadata.xsd schema for the metadata and tooling namespaces so XML in those namespaces can be
 * resolved. Both steps are queued to the event thread and run inside write actions, and they
 * repeat for every project opened.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.RaldeVoConstants;
import com.intellij.javaee.ExternalResourceManagerEx;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.UnknownFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupActivity;
import com.intellij.openapi.util.SystemInfo;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;

import org.jetbrains.annotations.NotNull;

public class RaldeVoFileTypeRegistry implements StartupActivity
{
    private static final Logger LOG = Logger.getInstance(RaldeVoFileTypeRegistry.class);

    @Override
    public void runActivity(@NotNull Project project) {
        unregisterDetectedFileTypes();
        registerMetadataXsd();
    }

    private static void unregisterDetectedFileTypes() {
        // The change is deferred to the event thread so the write action that edits file type
        // associations runs there.
        ApplicationManager.getApplication().invokeLater(() -> ApplicationManager.getApplication().runWriteAction((Runnable) () -> {
            // Each of these five extensions is detached from the type that claims it; the loop
            // leaves every other association untouched.
            String[] disassociateExtensions = new String[]{"resource", "asset", "document", "email", "app"};
            for (String extension : disassociateExtensions) {
                FileType existingFileType = FileTypeManager.getInstance().getFileTypeByExtension(extension);
                // UnknownFileType is what the manager reports for an unassociated extension, so
                // there is nothing to remove in that case.
                if (existingFileType != null && existingFileType != UnknownFileType.INSTANCE) {
                    LOG.info("Removing file type association for " + extension + ".");
                    FileTypeManager.getInstance().removeAssociatedExtension(existingFileType, extension);
                }
            }
        }));
    }

    private static void registerMetadataXsd() {
        ApplicationManager.getApplication().invokeLater(() -> ApplicationManager.getApplication().runWriteAction((Runnable) () -> {
            try {
                // The schema is read from the plugin's classpath; if it is absent, nothing is
                // registered and nothing is logged.
                URL resourceUrl = RaldeVoFileTypeRegistry.class.getResource("/xsd/metadata.xsd");
                if (resourceUrl != null) {
                    // The URL's file part is decoded so escapes such as %20 become spaces, then
                    // one leading slash or backslash and a file: prefix are stripped.
                    String xsdPath = URLDecoder.decode(resourceUrl.getFile(), RaldeVoConstants.DEFAULT_ENCODING_NAME)
                            .replaceFirst("^[/\\\\]", "")
                            .replaceFirst("^file:", "");
                    // The second strip matters for a jar URL like
                    // file:/C:/p/x.jar!/xsd/metadata.xsd, which loses file: first and then its
                    // slash, giving C:/p/x.jar!/xsd/metadata.xsd; on other systems /opt/... keeps
                    // its root slash.
                    if (SystemInfo.isWindows) {
                        xsdPath = xsdPath.replaceFirst("^[/\\\\]", "");
                    }
                    String namespace = "http://soap.sforce.com/2006/04/metadata";
                    String toolingNamespace = "urn:metadata.tooling.soap.sforce.com";
                    LOG.info("Registering external resources " + namespace + " and " + toolingNamespace + " as " + xsdPath + ".");
                    // Both namespaces are mapped to the same schema file.
                    ExternalResourceManagerEx.getInstanceEx().addResource(namespace, xsdPath);
                    ExternalResourceManagerEx.getInstanceEx().addResource(toolingNamespace, xsdPath);
                }
            } catch (UnsupportedEncodingException e) {
                // Only the decoding step throws this, when the encoding name is unsupported;
                // registration is then skipped for both namespaces.
                LOG.error("Failed to register metadata.xsd.", e);
            }
        }));
    }
}
