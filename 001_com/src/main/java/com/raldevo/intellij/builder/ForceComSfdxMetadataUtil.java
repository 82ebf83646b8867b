package com.raldevo.intellij.builder;

import com.raldevo.intellij.builder.BuildOptionsCheckboxTreeNode.ChildMetadataType;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.util.RaldeVoMetadataUtil;
import com.raldevo.intellij.util.RaldeVoXmlUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.sforce.soap.metadata.DescribeMetadataObject;
import com.sforce.soap.metadata.Document;
import com.sforce.soap.metadata.Package;
import com.sforce.soap.metadata.PackageTypeMembers;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Builds package.xml manifests from build selections for sfdx deploys and retrieves.
 */
public class ForceComSfdxMetadataUtil {
    private static final Logger LOG = Logger.getInstance(ForceComSfdxMetadataUtil.class);

    /**
     * Creates a temporary package.xml file for the given selections.
     * <p>
     * If there are no selections, a package.xml file is still created.
     *
     * @param module the module being built (deployed or retrieved)
     * @param connection the Force.com connection
     * @param outputDirFile the directory to which the package.xml file is written
     * @param existingManifest the existing manifest file (i.e., existing package.xml file)
     * @param selections the selections
     * @param mapLabelsToCustomLabels <code>true</code> to map CustomLabel metadata names to CustomLabels metadata names,
     *                                or <code>false</code> to leave them unchanged
     * @return the path of the temporary package.xml file or <code>null</code> if it could not be created
     */
    @Nullable
    public static String createTempPackageXmlFile(@NotNull Module module, @NotNull RaldeVoConnection connection,
            @Nullable VirtualFile outputDirFile, @Nullable VirtualFile existingManifest,
            @NotNull Collection<? extends BuildSelection> selections, boolean mapLabelsToCustomLabels) {
        // A LinkedHashSet drops exact duplicate type/name pairs and keeps them in first-seen
        // order.
        Set<Pair<String, String>> metadataTypesAndNames = new LinkedHashSet<>();

        for (BuildSelection selection : selections) {
            DescribeMetadataObject describe = selection.getMetadataDescribe();

            ChildMetadataType childMetadataType = selection.getChildMetadataType();
            String metadataType = childMetadataType != null ? childMetadataType.getName() : describe.getXmlName();

            String subDirName = selection.getSubDirName();

            String metadataName = StringUtil.isNotEmpty(subDirName)
                    ? subDirName + "/" + selection.getName()
                    : selection.getName();

            // When mapping is on, a CustomLabel selection is listed under the CustomLabels type.
            // It uses the metadata name of its file rather than the individual label name.
            if (mapLabelsToCustomLabels && StringUtil.equalsIgnoreCase("CustomLabel", metadataType)) {
                metadataType = "CustomLabels";
                metadataName = RaldeVoMetadataUtil.getMetadataName(module, selection.getVirtualFile());
            }

            // Document members lose their extension, so "MyFolder/logo.png" becomes
            // "MyFolder/logo".
            if (RaldeVoMetadataUtil.isMetadataType(Document.class, metadataType)) {
                metadataName = FileUtil.getNameWithoutExtension(metadataName);
            }

            // A foldered member also adds its folder as a member of the same type. For example,
            // ("Report", "Sales") is listed along with ("Report", "Sales/Q1").
            if (StringUtil.isNotEmpty(subDirName)) {
                metadataTypesAndNames.add(Pair.create(metadataType, subDirName));
            }

            metadataTypesAndNames.add(Pair.create(metadataType, metadataName));
        }

        // Null pairs and pairs with an empty type or name are dropped here, so the overload below
        // can rely on both being non-empty.
        metadataTypesAndNames.removeIf(new Predicate<Pair<String, String>>() {
            @Override
            public boolean test(Pair<String, String> typeAndName) {
                String metadataType = typeAndName != null ? typeAndName.getFirst() : null;
                String metadataName = typeAndName != null ? typeAndName.getSecond() : null;

                // Remove types without a name and names without a type
                return StringUtil.isEmpty(metadataType) || StringUtil.isEmpty(metadataName)

                    // Remove the EmailTemplate "unfiled$public" folder
                    || ("EmailTemplate".equalsIgnoreCase(metadataType) && "unfiled$public".equalsIgnoreCase(metadataName));
            }
        });

        return createTempPackageXmlFile(module, connection, outputDirFile, existingManifest, metadataTypesAndNames);
    }

    /**
     * Creates a temporary package.xml file for the given metadata types and names.
     * <p>
     * If there are no types and names, a package.xml file is still created.
     *
     * @param module the module being built (deployed or retrieved)
     * @param connection the Sfdc connection
     * @param outputDirFile the directory to which the package.xml file is written
     * @param existingManifest the existing manifest file (i.e., existing package.xml file)
     * @param metadataTypesAndNames the metadata types and names
     * @return the path of the temporary package.xml file or <code>null</code> if it could not be created
     */
    @Nullable
    private static String createTempPackageXmlFile(@NotNull Module module, @NotNull RaldeVoConnection connection,
            @Nullable VirtualFile outputDirFile, @Nullable VirtualFile existingManifest,
            @NotNull Set<Pair<String, String>> metadataTypesAndNames) {
        String packageXmlFilePath = null;

        try {
            Package packageXml = null;

            // An existing manifest supplies only the header fields, such as version. Its types are
            // cleared below, so only the given selections end up listed.
            if (existingManifest != null) {
                String existingManifestXml = VfsUtil.loadText(existingManifest);

                if (StringUtil.isNotEmpty(existingManifestXml)) {
                    packageXml = RaldeVoXmlUtil.readXmlDocument(existingManifestXml, Package.class);
                }
            }

            // With no existing manifest, or an empty one, the manifest starts fresh with the
            // connection's API version. A manifest that fails to parse throws and ends in the
            // catch, which returns null.
            if (packageXml == null) {
                packageXml = new Package();
                packageXml.setVersion(connection.config().getApiVersion());
            }

            List<PackageTypeMembers> packageTypes = packageXml.getTypes();

            packageTypes.clear();

            // Types are grouped case-insensitively by an upper-cased key, and the first spelling
            // seen becomes the type name. For example, "ApexClass" and "APEXCLASS" share one entry
            // named "ApexClass".
            Map<String, PackageTypeMembers> packageTypeMap = new HashMap<>();

            for (Pair<String, String> metadataTypeAndName : metadataTypesAndNames) {
                String metadataType = metadataTypeAndName.getFirst();
                String metadataName = metadataTypeAndName.getSecond();

                PackageTypeMembers packageType = packageTypeMap.get(metadataType.toUpperCase());

                if (packageType == null) {
                    packageType = new PackageTypeMembers();
                    packageType.setName(metadataType);
                    packageTypes.add(packageType);
                    packageTypeMap.put(metadataType.toUpperCase(), packageType);
                }

                List<String> packageMembers = packageType.getMembers();

                // Member de-duplication is case-sensitive, unlike the grouping of types.
                if (!packageMembers.contains(metadataName)) {
                    packageMembers.add(metadataName);
                }
            }

            // Sort the types and their members
            packageTypes.sort((a, b) -> StringUtil.compare(a != null ? a.getName() : null, a != null ? b.getName() : null, false));

            for (PackageTypeMembers packageType : packageTypes) {
                List<String> members = packageType.getMembers();
                // Members are sorted in natural String order, which is case-sensitive, so "Zeta"
                // sorts before "alpha".
                members.sort(null);
            }

            String packageXmlContent = RaldeVoXmlUtil.writeXmlDocument(packageXml, "http://soap.sforce.com/2006/04/metadata");
            String tempDir = null;

            if (outputDirFile == null || ApexPsiUtil.findProjectForFile(outputDirFile) != null) {
                tempDir = FileUtilRt.getTempDirectory();
            } else {
                tempDir = VfsUtil.virtualToIoFile(outputDirFile).getAbsolutePath();
            }

            // For module "core" and connection "dev" this gives "core-dev-package.xml". A later
            // call for the same module and connection overwrites that file.
            String fileName = FileUtil.sanitizeFileName(module.getName())
                    + '-'
                    + FileUtil.sanitizeFileName(connection.getConnectionName())
                    + "-package.xml";

            File packageXmlFile = new File(tempDir, fileName);

            FileUtil.writeToFile(packageXmlFile, packageXmlContent);

            VirtualFile packageXmlVirtualFile = VfsUtil.findFileByIoFile(packageXmlFile, true);

            // A path is returned only if the VFS can find the written file. Otherwise the result
            // is null, and the retriever then falls back to listing components.
            if (packageXmlVirtualFile != null) {
                packageXmlFilePath = packageXmlVirtualFile.getPath();
            }

            if (LOG.isDebugEnabled()) {
                LOG.debug("Created temporary package.xml file for selective deployment/retrieval:\n" + packageXmlContent);
            }
        } catch (Exception ex) {
            if (LOG.isDebugEnabled()) {
                LOG.warn("Failed to create a temporary package.xml file for selective deployment/retrieval.", ex);
            } else {
                LOG.warn("Failed to create a temporary package.xml file for selective deployment/retrieval: "
                        + ex.getMessage());
            }
        }

        return packageXmlFilePath;
    }
}
