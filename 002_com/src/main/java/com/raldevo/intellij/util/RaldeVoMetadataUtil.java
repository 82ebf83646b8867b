/*
 * Maps Salesforce metadata source files to metadata names and back, using DescribeMetadataObject
 * entries for suffixes, directory names and meta-file flags. getMetadataName strips a trailing
 * -meta.xml and the type suffix to get the bare name. getMetadataFilename rebuilds the expected
 * filename from a name, and isInstance chains the two to check that a filename round-trips. A
 * private resolver picks the describe for a VirtualFile from a MetadataDescribeIndex by Lightning
 * bundle, then by extension, then by parent or grandparent directory, and the VirtualFile overload
 * of getMetadataFilename builds on it. SFDX projects get the -meta.xml suffix and special handling
 * for Document files, and the package.xml checks recognize the manifest by name alone.
 */
package com.raldevo.intellij.util;

import com.raldevo.intellij.filetype.MetaXmlFileType;
import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.raldevo.intellij.sfdx.SfdxUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFileSystemItem;
import com.sforce.soap.metadata.AuraDefinitionBundle;
import com.sforce.soap.metadata.DescribeMetadataObject;
import com.sforce.soap.metadata.Document;
import com.sforce.soap.metadata.Metadata;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RaldeVoMetadataUtil {

    public static final String SALESFORCE_METADATA_XML_NAMESPACE = "http://soap.sforce.com/2006/04/metadata";
    public static final String PACKAGE_XML_FILE_NAME = "package.xml";
    public static final String FIELDS_FIELD_NAME = "fields";
    /**
     * Names of standard audit and ownership fields, held in a case-sensitive HashSet, so lookups
     * must use these exact spellings.
     */
    public static final Set<String> SYSTEM_FIELD_NAMES = new HashSet<>(Arrays.asList(
            "CreatedBy",
            "CreatedById",
            "CreatedDate",
            "IsDeleted",
            "LastModifiedBy",
            "LastModifiedById",
            "LastModifiedDate",
            "Owner",
            "SObjectType",
            "SystemModStamp"
    ));

    /**
     * Case-insensitive, anchored match for a name ending in .<word>-meta.xml; group 1 keeps
     * everything before -meta.xml, and because the match must reach the end, a.b.cls-meta.xml
     * yields a.b.cls.
     */
    private static final Pattern STANDALONE_META_XML_FILENAME_PATTERN = Pattern.compile("(?i)^(.*?\\.\\w+)" + Pattern.quote("-meta.xml") + "$");

    private RaldeVoMetadataUtil() {
    }

    /**
     * Drops a trailing -meta.xml only when an extension precedes it, then removes the last
     * extension: MyClass.cls-meta.xml becomes MyClass.cls and then MyClass, while Foo.txt simply
     * becomes Foo.
     */
    @NotNull
    public static String getMetadataName(@NotNull String filename) {
        Matcher filenameMatcher = STANDALONE_META_XML_FILENAME_PATTERN.matcher(filename);
        if (filenameMatcher.matches()) {
            filename = filenameMatcher.group(1);
        }

        return FileUtil.getNameWithoutExtension(filename);
    }

    /**
     * These overloads pass only the item's name, so the path and parent directory play no part in
     * the result.
     */
    @NotNull
    public static String getMetadataName(@NotNull VirtualFile virtualFile) {
        return getMetadataName(virtualFile.getName());
    }

    @NotNull
    public static String getMetadataName(@NotNull PsiFileSystemItem fileSystemItem) {
        return getMetadataName(fileSystemItem.getName());
    }

    @NotNull
    public static String getMetadataName(@NotNull File file) {
        return getMetadataName(file.getName());
    }

    /**
     * Gets the metadata name of the file being imported into the given Salesforce project.
     *
     * @param project          Salesforce project where the metadata file is being added
     * @param metadataDescribe Metadata definition for the given file or <code>null</code> if undetermined
     * @param filename         Name of the file being imported
     * @return Metadata name for the file being imported
     */
    @NotNull
    public static String getMetadataName(@Nullable Project project, @Nullable DescribeMetadataObject metadataDescribe,
                                         @NotNull String filename) {
        String metadataName = filename;

        // For SFDX projects and a describe whose isMetaFile is false, a trailing -meta.xml is
        // removed case-insensitively before the suffix step, so with suffix object,
        // Account.object-meta.xml becomes Account.object here and Account after the suffix step.
        if (SfdxUtil.isSfdxProject(project) && metadataDescribe != null && !metadataDescribe.isMetaFile()) {
            metadataName = metadataName.replaceAll("(?i)" + Pattern.quote("-meta.xml") + "$", "");
        }

        if (metadataDescribe != null) {
            // SFDX Document files keep their real extension, so the name comes from the original
            // filename minus its last extension (logo.png gives logo), ignoring both the describe
            // suffix and the -meta.xml step above.
            if (SfdxUtil.isSfdxProject(project) && isMetadataType(Document.class, metadataDescribe)) {
                metadataName = FileUtil.getNameWithoutExtension(filename);
            } else {
                String suffix = metadataDescribe.getSuffix();
                if (StringUtil.isNotEmpty(suffix)) {
                    // The suffix is quoted and matched only at the end, ignoring case, so Foo.CLS
                    // with suffix cls gives Foo while Foo.cls.bak is left alone; with no describe
                    // the filename is returned unchanged.
                    metadataName = metadataName.replaceAll("(?i)\\." + Pattern.quote(suffix) + "$", "");
                }
            }
        }

        return metadataName;
    }

    @NotNull
    public static String getMetadataName(@Nullable Project project, @Nullable DescribeMetadataObject metadataDescribe,
                                         @NotNull VirtualFile virtualFile) {
        return getMetadataName(project, metadataDescribe, virtualFile.getName());
    }

    /**
     * Returns null for package.xml, for supporting meta-xml files and for any file whose type
     * can't be resolved; otherwise it pairs the describe with the name computed by the
     * four-argument getMetadataName.
     */
    @Nullable
    private static Pair<DescribeMetadataObject, String> getMetadataDescribeAndName(@Nullable Project project,
                                                                                   @NotNull VirtualFile virtualFile, @NotNull MetadataDescribeIndex metadataDescribeIndex) {
        if (isPackageXmlFile(virtualFile) || MetaXmlFileType.isSupportingMetaXmlFile(virtualFile)) {
            return null;
        }

        // Every file inside a Lightning bundle maps to the AuraDefinitionBundle describe and takes
        // its name from the bundle directory, so all files of one bundle share a name; if the
        // directory or the describe is missing, the file resolves to nothing rather than falling
        // through to suffix lookup.
        if (LightningBundleUtil.isLightningBundleContent(virtualFile)) {
            VirtualFile bundleDirectory = LightningBundleUtil.getLightningBundleDirectory(virtualFile);
            if (bundleDirectory != null) {
                DescribeMetadataObject metadataDescribe = metadataDescribeIndex.getByXmlName(AuraDefinitionBundle.class.getSimpleName());
                if (metadataDescribe != null) {
                    String metadataName = getMetadataName(project, metadataDescribe, bundleDirectory);
                    return Pair.create(metadataDescribe, metadataName);
                }
            }
            return null;
        }

        String filename = virtualFile.getName();
        // Standalone meta-xml files are looked up by the extension before -meta.xml, so
        // Foo.cls-meta.xml is looked up by cls.
        if (MetaXmlFileType.isStandaloneMetaXmlFile(virtualFile)) {
            filename = filename.replaceAll("(?i)" + Pattern.quote("-meta.xml") + "$", "");
        }

        DescribeMetadataObject metadataDescribe = null;
        String extension = FileUtilRt.getExtension(filename);
        if (StringUtil.isNotEmpty(extension)) {
            metadataDescribe = metadataDescribeIndex.getBySuffix(extension);
        }

        // Fallback by directory: a parent directory counts only for types not stored in folders,
        // while in-folder types are recognized by the grandparent, as in
        // reports/SomeFolder/Foo.report; a parent that names an in-folder type is passed over in
        // favor of the grandparent.
        if (metadataDescribe == null) {
            VirtualFile parentDir = virtualFile.getParent();
            if (parentDir != null) {
                DescribeMetadataObject metadataDescribeCandidate = metadataDescribeIndex.getByDirectoryName(parentDir.getName());
                if (metadataDescribeCandidate != null && !metadataDescribeCandidate.isInFolder()) {
                    metadataDescribe = metadataDescribeCandidate;
                } else {
                    VirtualFile grandparentDir = parentDir.getParent();
                    if (grandparentDir != null) {
                        metadataDescribeCandidate = metadataDescribeIndex.getByDirectoryName(grandparentDir.getName());
                        if (metadataDescribeCandidate != null && metadataDescribeCandidate.isInFolder()) {
                            metadataDescribe = metadataDescribeCandidate;
                        }
                    }
                }
            }
        }

        if (metadataDescribe != null) {
            // The name is computed from the original file name, so the -meta.xml stripping above
            // only affected the suffix lookup.
            String metadataName = getMetadataName(project, metadataDescribe, virtualFile);
            return Pair.create(metadataDescribe, metadataName);
        }

        return null;
    }

    /**
     * Gets the filename for the given file metadata.
     *
     * @param project          Salesforce project with the metadata file
     * @param metadataDescribe Metadata definition for the given file or <code>null</code> if undetermined
     * @param metadataName     File metadata name
     * @return Filename for the given metadata
     */
    @NotNull
    public static String getMetadataFilename(@Nullable Project project, @Nullable DescribeMetadataObject metadataDescribe,
                                             @NotNull String metadataName) {
        // Works in reverse of getMetadataName: with suffix object and isMetaFile false in an SFDX
        // project, Account becomes Account.object and then Account.object-meta.xml; outside SFDX
        // it stays Account.object, and with a null describe the name comes back unchanged.
        String metadataFilename = metadataName;
        if (metadataDescribe != null) {
            // SFDX Documents drop whatever extension the name carries and take .document instead,
            // so logo.png becomes logo.document.
            if (SfdxUtil.isSfdxProject(project) && isMetadataType(Document.class, metadataDescribe)) {
                metadataFilename = FileUtil.getNameWithoutExtension(metadataFilename);
                metadataFilename += ".document";
            } else {
                String suffix = metadataDescribe.getSuffix();
                if (StringUtil.isNotEmpty(suffix)) {
                    metadataFilename += "." + suffix;
                }
            }
        }
        // Aura bundles take their name from a directory rather than a single file, so they never
        // gain -meta.xml here.
        if (SfdxUtil.isSfdxProject(project) && metadataDescribe != null && !metadataDescribe.isMetaFile() && !isMetadataType(AuraDefinitionBundle.class, metadataDescribe)) {
            metadataFilename += "-meta.xml";
        }
        return metadataFilename;
    }

    @NotNull
    public static String getMetadataFilename(@Nullable Project project, @NotNull VirtualFile virtualFile,
                                             @NotNull MetadataDescribeIndex metadataDescribeIndex) {
        Pair<DescribeMetadataObject, String> metadataDescribeAndName = getMetadataDescribeAndName(project, virtualFile, metadataDescribeIndex);
        if (metadataDescribeAndName != null) {
            String metadataName = getMetadataName(project, metadataDescribeAndName.getFirst(), virtualFile);
            return getMetadataFilename(project, metadataDescribeAndName.getFirst(), metadataName);
        }

        // Supporting meta-xml files get a rewritten name only in SFDX projects; every other
        // unresolved file falls through to its own name.
        if (SfdxUtil.isSfdxProject(project) && MetaXmlFileType.isSupportingMetaXmlFile(virtualFile)) {
            VirtualFile metadataFile = MetaXmlFileType.getMetadataFile(virtualFile);
            if (metadataFile != null) {
                // A meta file belonging to a directory is treated as a folder definition, and the
                // folder's parent picks the folder type: a folder Sales under reports yields
                // Sales.reportFolder-meta.xml, and any other parent falls through.
                if (metadataFile.isDirectory()) {
                    VirtualFile parentDir = metadataFile.getParent();
                    if (parentDir != null) {
                        String parentDirName = parentDir.getName();
                        if (StringUtil.equals("dashboards", parentDirName)) {
                            return metadataFile.getName() + ".dashboardFolder" + "-meta.xml";
                        } else if (StringUtil.equals("documents", parentDirName)) {
                            return metadataFile.getName() + ".documentFolder" + "-meta.xml";
                        } else if (StringUtil.equals("email", parentDirName)) {
                            return metadataFile.getName() + ".emailFolder" + "-meta.xml";
                        } else if (StringUtil.equals("reports", parentDirName)) {
                            return metadataFile.getName() + ".reportFolder" + "-meta.xml";
                        }
                    }
                } else {
                    // The recursive call resolves the content file's expected name; -meta.xml is
                    // appended only when that name ends in .document, so logo.document gives
                    // logo.document-meta.xml.
                    String metadataFilename = getMetadataFilename(project, metadataFile, metadataDescribeIndex);
                    String extension = FileUtilRt.getExtension(metadataFilename);
                    if (StringUtil.equals("document", extension)) {
                        return metadataFilename + "-meta.xml";
                    }
                }
            }
        }

        // Default for unresolved files, non-SFDX meta files and folders under unlisted
        // directories: the name is kept as is.
        return virtualFile.getName();
    }

    /**
     * Determines if the given filename is the one expected for the given metadata.
     *
     * @param metadataDescribe Metadata definition to check
     * @param actualFilename   Name of the file to check
     * @return <code>true</code> if the expected filename matches the given one, ignoring case; otherwise <code>false</code>
     */
    public static boolean isInstance(@Nullable Project project, @NotNull DescribeMetadataObject metadataDescribe,
                                     @NotNull String actualFilename) {
        // Round-trip check: with suffix cls outside SFDX, Foo.cls gives name Foo and expected
        // Foo.cls, a match, while Foo.txt gives name Foo.txt and expected Foo.txt.cls, no match.
        String metadataName = getMetadataName(project, metadataDescribe, actualFilename);
        String expectedFilename = getMetadataFilename(project, metadataDescribe, metadataName);
        return StringUtil.equalsIgnoreCase(expectedFilename, actualFilename);
    }

    /**
     * Determines if the given metadata type equals the given metadata type candidate.
     *
     * @param metadataType          Class of the metadata type to check
     * @param metadataTypeCandidate Metadata type or standard Metadata class name to check against
     * @return <code>true</code> if the given metadata type matches the candidate
     */
    public static boolean isMetadataType(@NotNull Class<?> metadataType, @Nullable String metadataTypeCandidate) {
        // Both conditions must hold: the class must extend the Metadata base of either the
        // metadata or the tooling API, and only its simple name is compared, ignoring case, so
        // Document.class matches the candidate document.
        return (Metadata.class.isAssignableFrom(metadataType)
                || com.sforce.soap.tooling.metadata.Metadata.class.isAssignableFrom(metadataType))
                && StringUtil.equalsIgnoreCase(metadataType.getSimpleName(), metadataTypeCandidate);
    }

    private static boolean isMetadataType(@NotNull Class<?> metadataType, @Nullable DescribeMetadataObject metadataDescribe) {
        // Private overload used by the name and filename builders; a null describe counts as no
        // match.
        return metadataDescribe != null && isMetadataType(metadataType, metadataDescribe.getXmlName());
    }

    /**
     * Checks if the given file name is a package.xml manifest file.
     *
     * @param filename file name
     * @return <code>true</code> if the file name is a package.xml manifest file
     */
    public static boolean isPackageXmlFile(@Nullable String filename) {
        // Compares only the bare name, ignoring case, so Package.XML matches but a path such as
        // src/package.xml does not.
        return StringUtil.equalsIgnoreCase(PACKAGE_XML_FILE_NAME, filename);
    }

    /**
     * Checks if the given virtual file is a package.xml manifest file.
     *
     * @param virtualFile virtual file
     * @return <code>true</code> if the virtual file is a package.xml manifest file
     */
    public static boolean isPackageXmlFile(@Nullable VirtualFile virtualFile) {
        // A null file is never treated as a manifest.
        return virtualFile != null && isPackageXmlFile(virtualFile.getName());
    }

}
