/*
 * Decides whether a piece of metadata, given as a (type name, member name) pair, is covered by a
 * Salesforce metadata package. The constructor indexes the package's type members and the describe
 * results once, upper-casing every key and member so that matching ignores case. accept then
 * checks a pair against those indexes. The project and file overload first derives the pair from
 * where the file sits under its source root, via getMetadataTypeAndName, which asks the file's
 * builder for describes keyed by directory name.
 */
package com.raldevo.intellij.builder;

import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.util.ContainerUtil;
import com.raldevo.util.Filter;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.MultiMap;
import com.sforce.soap.metadata.AuraDefinitionBundle;
import com.sforce.soap.metadata.DescribeMetadataObject;
import com.sforce.soap.metadata.Package;
import com.sforce.soap.metadata.PackageTypeMembers;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.ObjectUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ModuleContentsFilter implements Filter<Pair<String, String>> {

    private static final Logger LOG = Logger.getInstance(ModuleContentsFilter.class);

    /**
     * Maps an upper-cased package type name to its upper-cased members; a type listed with "*"
     * holds only "*", not its named members.
     */
    private final MultiMap<String, String> packageContents;
    /**
     * Upper-cased XML names of every described type; accept checks this set before
     * childMetadataTypes, so a name present in both is treated as a root type.
     */
    private final Set<String>              rootMetadataTypes;
    private final Set<String>              childMetadataTypes;

    public ModuleContentsFilter(@NotNull Package metadataPackage, @NotNull Collection<DescribeMetadataObject> metadataDescribes) {
        packageContents = new LinkedSetBasedMultiMap<String, String>();
        rootMetadataTypes = new HashSet<String>();
        childMetadataTypes = new HashSet<String>();

        List<PackageTypeMembers> packageTypes = metadataPackage.getTypes();
        if (!ContainerUtil.isEmpty(packageTypes)) {
            PackageTypeMembers typeMembers;
            for (PackageTypeMembers packageType : packageTypes) {
                String typeName = (typeMembers = packageType).getName();
                List<String> members = typeMembers.getMembers();
                // Types with a null or empty member list get no entry, so accept rejects them.
                if (!ContainerUtil.isEmpty(members)) {
                    if (members.contains("*")) {
                        packageContents.putValue(typeName.toUpperCase(), "*");
                    } else {
                        for (String member : members) {
                            packageContents.putValue(typeName.toUpperCase(), member.toUpperCase());
                        }
                    }
                }
            }
        }

        DescribeMetadataObject describeObject;
        for (DescribeMetadataObject describe : metadataDescribes) {
            String xmlName = (describeObject = describe).getXmlName();
            rootMetadataTypes.add(xmlName.toUpperCase());
            List<String> childXmlNames = describeObject.getChildXmlNames();
            if (!ContainerUtil.isEmpty(childXmlNames)) {
                for (String childXmlName : childXmlNames) {
                    childMetadataTypes.add(childXmlName.toUpperCase());
                }
            }
        }
    }

    @Override
    public boolean accept(Pair<String, String> entry) {
        if ((entry == null)) {
            return false;
        }

        String typeName = entry.getFirst();
        // A type absent from the package yields an empty collection and is rejected before the
        // type sets are consulted.
        Collection<String> members = packageContents.get(typeName.toUpperCase());
        if (ContainerUtil.isEmpty(members)) {
            return false;
        }

        String metadataName = entry.getSecond();
        if (rootMetadataTypes.contains(typeName.toUpperCase())) {
            // Root types match on "*" or on the exact upper-cased name, e.g. (ApexClass, Foo)
            // matches a stored member FOO.
            if (members.contains("*") || members.contains(metadataName.toUpperCase())) {
                return true;
            }
        } else if (childMetadataTypes.contains(typeName.toUpperCase())) {
            // Child types match when a member starts with the name plus a separator: name Account
            // matches ACCOUNT.NAME or ACCOUNT-X but not ACCOUNTX.NAME, and a lone "*" member does
            // not pass this prefix test.
            for (String member : members) {
                if (member.startsWith(metadataName.toUpperCase() + ".") ||
                        member.startsWith(metadataName.toUpperCase() + "-")) {
                    return true;
                }
            }
        } else {
            // Types in neither describe set are logged and rejected.
            LOG.warn("Found unknown metadata type " + typeName + ". Returning false.");
        }

        return false;
    }

    public boolean accept(@NotNull Project project, @NotNull VirtualFile virtualFile) {
        final Pair<String, String> typeAndName;
        // Returns false whenever the file cannot be mapped to a type and name.
        if ((typeAndName = getMetadataTypeAndName(project, virtualFile)) != null) {
            return accept(typeAndName);
        }
        return false;
    }

    @Nullable
    public static Pair<String, String> getMetadataTypeAndName(@NotNull Project project, @NotNull VirtualFile virtualFile) {
        final VirtualFile sourceRoot;
        if ((sourceRoot = ApexPsiUtil.getSourceRoot(project, virtualFile)) == null) {
            LOG.warn("Failed to find a source root for " + virtualFile.getPath());
            return null;
        }

        VirtualFile directory = virtualFile.getParent();
        // Climbs to the directory directly under the source root, e.g. src/classes/sub/Foo.cls
        // stops at src/classes; the walk also stops at a directory that has no parent.
        while ((directory != null) && (directory.getParent() != null) && !ObjectUtils.equals(directory.getParent(), sourceRoot)) {
            directory = directory.getParent();
        }
        if (directory == null) {
            LOG.warn("Failed to find a metadata type directory for " + virtualFile.getPath());
            return null;
        }

        final ForceComBuilder forceComBuilder;
        if ((forceComBuilder = ForceComBuilderManager.getForceComBuilder(project, virtualFile)) == null) {
            LOG.warn("Failed to find a builder for " + virtualFile.getPath());
            return null;
        }

        Map<String, DescribeMetadataObject> describes;
        try {
            describes = forceComBuilder.getMetadataDescribesByDirectoryName();
        }
        catch (Exception ioe) {
            // Any exception from the builder is reported through handleError and turns into a null
            // result.
            RaldeVoExceptionUtil.handleError(project, ioe);
            return null;
        }

        if (describes == null) {
            LOG.warn("Failed to get metadata describes for " + virtualFile.getPath());
            return null;
        }

        final DescribeMetadataObject describe;
        // The describe map is looked up by the upper-cased directory name, so its keys must be
        // upper case to match.
        if ((describe = describes.get(directory.getName().toUpperCase())) == null) {
            LOG.warn("Failed to find a metadata type for " + virtualFile.getPath());
            return null;
        }

        String typeName = describe.getXmlName();
        // For Aura bundles the pair names the bundle directory, not the file inside it:
        // src/aura/cmp/cmp.js becomes src/aura/cmp. If no ancestor sits directly in the type
        // directory, the file itself is kept.
        if (AuraDefinitionBundle.class.getSimpleName().equalsIgnoreCase(typeName)) {
            // Get the bundle
            VirtualFile bundle = virtualFile;
            while ((bundle != null) && !ObjectUtils.equals(directory, bundle.getParent())) {
                bundle = bundle.getParent();
            }
            if (bundle != null) {
                // Replace virtual file with the bundle.
                virtualFile = bundle;
            }
        }

        // The member name is the builder's path for the file, or its bundle, relative to the type
        // directory and the describe.
        return Pair.create(typeName, ForceComBuilder.getMetadataTypeDirRelativePath(directory, virtualFile, describe));
    }
}
