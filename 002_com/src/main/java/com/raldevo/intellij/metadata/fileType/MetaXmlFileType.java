/*
 * Treats any file whose name ends with "-meta.xml", ignoring case, as an XML file type with DOM
 * support, and pairs each such file with the metadata file or directory it describes.
 * getMetadataFile goes from a meta.xml file to its partner by trying naming rules keyed on the
 * parent directory name or on the file name's suffix. getMetaXmlFile goes the other way: it adds a
 * kind-specific suffix to the metadata file's name and looks that name up. isStandaloneMetaXmlFile
 * and isSupportingMetaXmlFile split meta.xml files by whether getMetadataFile finds a partner.
 */
package com.raldevo.intellij.metadata.fileType;

import com.raldevo.intellij.css.util.IcCssUtil;
import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.metadata.util.DigitalExperienceBundleUtil;
import com.raldevo.intellij.metadata.util.ExperienceBundleUtil;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.raldevo.intellij.staticResource.fileType.StaticResourceFileTypeDetector;
import com.raldevo.intellij.staticResource.util.StaticResourceBundleUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.intellij.icons.AllIcons;
import com.intellij.ide.highlighter.DomSupportEnabled;
import com.intellij.ide.highlighter.XmlLikeFileType;
import com.intellij.lang.xml.XMLLanguage;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

import java.util.Objects;
import java.util.regex.Pattern;

import javax.swing.Icon;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MetaXmlFileType extends XmlLikeFileType implements DomSupportEnabled {
    public static final MetaXmlFileType INSTANCE = new MetaXmlFileType();
    /**
     * Suffix that every meta.xml name carries; isInstance compares it ignoring case, and the
     * name-building code below appends it or strips it.
     */
    public static final String FULL_EXTENSION = "-meta.xml";

    /**
     * Regex for a quoted folder suffix followed by "-meta.xml" at the end of a name. It is used
     * with a ".*" prefix in String.matches, which needs a whole-string match, and with
     * replaceFirst to cut the suffix off, so "Invoices.documentFolder-meta.xml" leaves "Invoices".
     */
    private static final String FOLDER_META_XML_FILENAME_PATTERN =
            "("
                    + Pattern.quote(".documentFolder")
                    + "|"
                    + Pattern.quote(".dashboardFolder")
                    + "|"
                    + Pattern.quote(".emailFolder")
                    + "|"
                    + Pattern.quote(ReportFileType.DOT_DEFAULT_FOLDER_EXTENSION)
                    + ")-meta.xml$";

    public MetaXmlFileType() {
        // Bound to XMLLanguage, so these files are parsed as XML.
        super(XMLLanguage.INSTANCE);
    }

    @Override
    @NotNull
    public String getName() {
        return "Meta.xml";
    }

    @Override
    @NotNull
    public String getDescription() {
        return getDisplayName();
    }

    @Override
    @NotNull
    @Nls
    public String getDisplayName() {
        return "Meta.xml file";
    }

    @Override
    @Nullable
    public Icon getIcon() {
        return AllIcons.FileTypes.Xml;
    }

    @Override
    @NotNull
    public String getDefaultExtension() {
        // The default extension is plain "xml"; recognition relies on the full suffix check in
        // isInstance, not on this value.
        return "xml";
    }

    /**
     * True for a meta.xml file with no partner found by getMetadataFile; each call reruns that
     * whole lookup, including scans of the parent's children.
     */
    public static boolean isStandaloneMetaXmlFile(@Nullable VirtualFile virtualFile) {
        return isInstance(virtualFile) && getMetadataFile(virtualFile) == null;
    }

    public static boolean isSupportingMetaXmlFile(@Nullable VirtualFile virtualFile) {
        return isInstance(virtualFile) && getMetadataFile(virtualFile) != null;
    }

    /**
     * Pure name check that ignores case, so "Foo.cls-META.XML" matches; null gives false.
     */
    public static boolean isInstance(@Nullable PsiFile psiFile) {
        return psiFile != null && StringUtil.endsWithIgnoreCase(psiFile.getName(), MetaXmlFileType.FULL_EXTENSION);
    }

    public static boolean isInstance(@Nullable VirtualFile virtualFile) {
        return virtualFile != null && StringUtil.endsWithIgnoreCase(virtualFile.getName(), MetaXmlFileType.FULL_EXTENSION);
    }

    /**
     * Returns null for null or non-meta.xml input, and when no rule finds a partner. The rules run
     * one after another without stopping, so when several match, the last one to assign wins. Only
     * the typical-case rule and the LWC rule run just when nothing has been found yet.
     */
    @Nullable
    public static VirtualFile getMetadataFile(@Nullable VirtualFile metaXmlVirtualFile) {
        VirtualFile metadataFile = null;
        if (isInstance(metaXmlVirtualFile)) {
            String metaXmlFileName = metaXmlVirtualFile.getName();
            String nameWithoutExtension;
            // The parent may be null, so each sibling-based rule below checks it, and checks that
            // it is still valid, before looking at children.
            VirtualFile parent = metaXmlVirtualFile.getParent();

            // StaticResources -- file with extension ".resource" -> file or dir with the same base name
            if (parent != null && parent.isValid() && StringUtil.equalsIgnoreCase("staticresources", parent.getName())) {
                // Both suffixes are cut, so "Logo.resource-meta.xml" gives "Logo". That matches a
                // sibling "Logo.zip" or a directory "Logo" by name without extension, and the
                // first hit in child order is taken. The meta.xml itself cannot match, because its
                // name without extension is "Logo.resource-meta".
                nameWithoutExtension = metaXmlFileName.replace(MetaXmlFileType.FULL_EXTENSION, "").replace(".resource", "");
                for (VirtualFile child : parent.getChildren()) {
                    if (StringUtil.equalsIgnoreCase(child.getNameWithoutExtension(), nameWithoutExtension)) {
                        metadataFile = child;
                        break;
                    }
                }
            }

            // Experiences -- file with extension ".site" -> dir without extension
            if (parent != null && parent.isValid() && StringUtil.equalsIgnoreCase("experiences", parent.getName())) {
                nameWithoutExtension = metaXmlFileName.replace(MetaXmlFileType.FULL_EXTENSION, "").replace(".site", "");
                for (VirtualFile child : parent.getChildren()) {
                    // Only directories count here: "Portal.site-meta.xml" pairs with the directory
                    // "Portal", not with a file of that base name.
                    if (child.isDirectory() && StringUtil.equalsIgnoreCase(child.getNameWithoutExtension(), nameWithoutExtension)) {
                        metadataFile = child;
                        break;
                    }
                }
            }

            // Digital Experiences -- file with extension ".digitalExperience" -> containing dir with the same name
            Project project = IcFileUtil.findProjectForFile(metaXmlVirtualFile);
            if (parent != null && parent.isValid() && DigitalExperienceBundleUtil.isDigitalExperienceBundleContent(project, metaXmlVirtualFile)) {
                nameWithoutExtension = metaXmlFileName.replace(MetaXmlFileType.FULL_EXTENSION, "").replace(".digitalExperience", "");
                // The meta.xml sits inside the bundle it describes:
                // "Home/Home.digitalExperience-meta.xml" gives "Home", which equals the parent's
                // name, so the parent directory becomes the partner.
                if (nameWithoutExtension.equalsIgnoreCase(parent.getName())) {
                    metadataFile = parent;
                }
            }

            // Documents -- file with extension ".document" -> file named the same without extension in same directory
            if (parent != null && parent.isValid() && StringUtil.endsWithIgnoreCase(metaXmlFileName, ".document" + MetaXmlFileType.FULL_EXTENSION)) {
                // "Logo.document-meta.xml" gives "Logo", which is matched against siblings by name
                // without extension, such as "Logo.png".
                nameWithoutExtension = metaXmlFileName.replace(MetaXmlFileType.FULL_EXTENSION, "").replace(".document", "");
                for (VirtualFile child : parent.getChildren()) {
                    if (StringUtil.equalsIgnoreCase(child.getNameWithoutExtension(), nameWithoutExtension)) {
                        metadataFile = child;
                        break;
                    }
                }
            }

            // Document, dashboard, email and report folders -- file with special extension -> dir with same name
            if (parent != null && parent.isValid() && metaXmlFileName.matches(".*" + FOLDER_META_XML_FILENAME_PATTERN)) {
                VirtualFile possibleDirectory = parent.findChild(metaXmlFileName.replaceFirst(FOLDER_META_XML_FILENAME_PATTERN, ""));
                if (possibleDirectory != null && possibleDirectory.isDirectory()) {
                    metadataFile = possibleDirectory;
                }
            }

            // typical case -- file named the same except without the MetaXmlFileType.FULL_EXTENSION
            if (metadataFile == null && parent != null && parent.isValid()) {
                String possibleFileName = metaXmlFileName.replace(MetaXmlFileType.FULL_EXTENSION, "");
                metadataFile = parent.findChild(possibleFileName);
                // A ".resource" name with no exact sibling is retried without that suffix, so
                // "Logo.resource-meta.xml" can still pair with a plain "Logo".
                if (metadataFile == null && StringUtil.endsWithIgnoreCase(possibleFileName, ".resource")) {
                    metadataFile = parent.findChild(possibleFileName.replace(".resource", ""));
                }
            }

            // LWC bundles -- meta.xml file -> CSS file with the same base name in the bundle
            if (metadataFile == null) {
                VirtualFile lightningBundleVirtualDirectory = LightningBundleUtil.getLightningBundleDirectory(project, metaXmlVirtualFile);
                // Applies only when the meta.xml sits directly in the bundle directory and the
                // bundle is of type LWC.
                if (lightningBundleVirtualDirectory != null && Objects.equals(lightningBundleVirtualDirectory, metaXmlVirtualFile.getParent()) &&
                        LightningBundleUtil.getLightningBundleType(project, lightningBundleVirtualDirectory) == LightningBundleType.LWC) {
                    // "myCmp.js-meta.xml" becomes "myCmp.js", then "myCmp", then "myCmp.css";
                    // findChild yields null when that CSS file is absent.
                    metadataFile = lightningBundleVirtualDirectory.findChild(FileUtilRt.getNameWithoutExtension(metaXmlFileName.replace(MetaXmlFileType.FULL_EXTENSION, "")) + ".css");
                }
            }
        }
        return metadataFile;
    }

    @Nullable
    public static VirtualFile getMetaXmlFile(@Nullable VirtualFile metadataVirtualFile) {
        // Passes a null module, so the experience and digital-experience branches below, which
        // require a module, are skipped.
        return getMetaXmlFile((Module) null, metadataVirtualFile);
    }

    @Nullable
    public static VirtualFile getMetaXmlFile(@Nullable Project project, @Nullable VirtualFile metadataVirtualFile) {
        // Finds the module for the file in the given project and delegates to the module overload.
        Module module = IcFileUtil.findModuleForFile(metadataVirtualFile, project);
        return getMetaXmlFile(module, metadataVirtualFile);
    }

    /**
     * Builds a candidate name from the metadata file's name plus a suffix for its kind, then looks
     * up the candidate plus "-meta.xml" in the parent. It returns null for null input, for a file
     * that is itself a meta.xml, for an invalid or missing parent, or when nothing is found. The
     * else-if chain is ordered: the first kind that matches decides the suffix, so static-resource
     * bundle directories are handled before the generic directory branch.
     */
    @Nullable
    public static VirtualFile getMetaXmlFile(@Nullable Module module, @Nullable VirtualFile metadataVirtualFile) {
        VirtualFile metaXmlVirtualFile = null;
        if (metadataVirtualFile != null && !isInstance(metadataVirtualFile)) {
            VirtualFile parent = metadataVirtualFile.getParent();
            if (parent != null && parent.isValid()) {
                String possibleMetaXmlFileName = metadataVirtualFile.getName();
                if (StaticResourceBundleUtil.isStaticResourceBundleDirectory(module, metadataVirtualFile)) {
                    // A static-resource bundle directory "Logo" keeps its name, so the lookup is
                    // for "Logo.resource-meta.xml".
                    possibleMetaXmlFileName += ".resource";
                } else if (StaticResourceFileTypeDetector.isInstance(metadataVirtualFile)) {
                    // The file's own extension is replaced, so "Logo.zip" leads to
                    // "Logo.resource-meta.xml".
                    possibleMetaXmlFileName = possibleMetaXmlFileName.replaceFirst("\\." + metadataVirtualFile.getExtension() + "$", "") + ".resource";
                } else if (module != null && ExperienceBundleUtil.isExperienceBundleDirectory(module.getProject(), metadataVirtualFile)) {
                    // For a directory without an extension, getExtension gives null, so the built
                    // pattern matches nothing and the name is kept: "Portal" leads to
                    // "Portal.site-meta.xml".
                    possibleMetaXmlFileName = possibleMetaXmlFileName.replaceFirst("\\." + metadataVirtualFile.getExtension() + "$", "") + ".site";
                } else if (module != null && DigitalExperienceBundleUtil.isDigitalExperienceBundleDirectory(module.getProject(), metadataVirtualFile)) {
                    possibleMetaXmlFileName = possibleMetaXmlFileName.replaceFirst("\\." + metadataVirtualFile.getExtension() + "$", "") + ".digitalExperience";
                    // The meta.xml lives inside the bundle directory, so the lookup moves from the
                    // sibling level to the directory's own children.
                    parent = metadataVirtualFile;
                } else if (DocumentFileTypeDetector.isInstance(metadataVirtualFile) && SfdxUtil.isSfdxModule(module)) {
                    // "Logo.png" leads to "Logo.document-meta.xml"; this branch also needs
                    // SfdxUtil.isSfdxModule to accept the module.
                    possibleMetaXmlFileName = possibleMetaXmlFileName.replaceFirst("\\." + metadataVirtualFile.getExtension() + "$", "") + ".document";
                } else if (metadataVirtualFile.isDirectory()) {
                    // Probes the folder suffixes in a fixed order and takes the first one whose
                    // meta.xml exists. If none exists, the name stays bare and the lookup below
                    // searches for "Name-meta.xml".
                    String metadataDirectoryName = metadataVirtualFile.getName();
                    if (parent.findChild(metadataDirectoryName + ".documentFolder" + FULL_EXTENSION) != null) {
                        possibleMetaXmlFileName += ".documentFolder";
                    } else if (parent.findChild(metadataDirectoryName + ".dashboardFolder" + FULL_EXTENSION) != null) {
                        possibleMetaXmlFileName += ".dashboardFolder";
                    } else if (parent.findChild(metadataDirectoryName + ".emailFolder" + FULL_EXTENSION) != null) {
                        possibleMetaXmlFileName += ".emailFolder";
                    } else if (parent.findChild(metadataDirectoryName + ReportFileType.DOT_DEFAULT_FOLDER_EXTENSION + FULL_EXTENSION) != null) {
                        possibleMetaXmlFileName += ReportFileType.DOT_DEFAULT_FOLDER_EXTENSION;
                    }
                }
                metaXmlVirtualFile = parent.findChild(possibleMetaXmlFileName + FULL_EXTENSION);
                // LWC fallback: a CSS file directly in an LWC bundle pairs with the JavaScript
                // meta.xml of the same base name, so "myCmp.css" leads to "myCmp.js-meta.xml".
                if (metaXmlVirtualFile == null) {
                    Project project = IcFileUtil.findProjectForFile(metadataVirtualFile);
                    VirtualFile lightningBundleVirtualDirectory = LightningBundleUtil.getLightningBundleDirectory(project, metadataVirtualFile);
                    if (lightningBundleVirtualDirectory != null && Objects.equals(lightningBundleVirtualDirectory, parent) &&
                            LightningBundleUtil.getLightningBundleType(project, lightningBundleVirtualDirectory) == LightningBundleType.LWC) {
                        if (IcCssUtil.isCssFile(metadataVirtualFile)) {
                            metaXmlVirtualFile = lightningBundleVirtualDirectory.findChild(metadataVirtualFile.getNameWithoutExtension() + ".js" + FULL_EXTENSION);
                        }
                    }
                }
            }
        }
        // Returns the found file only when its name carries the meta.xml suffix; a null result
        // stays null.
        return isInstance(metaXmlVirtualFile) ? metaXmlVirtualFile : null;
    }
}
