/*
 * Holds one module's choice of which metadata to include: the whole package, a package.xml file at
 * a project-relative path, or an explicit manifest of metadata types and their entries. The @Tag
 * annotations name the XML elements that IntelliJ's XML binding uses for these beans. The change
 * timestamp is not stored on this object. touch writes the current time into the module's
 * workspace settings, and getEffectiveLastModified reads it back, adding the package.xml file's
 * own modification time in PACKAGE_XML mode. A Manifest owns a set of MetadataType objects, and
 * each MetadataType owns an ordered list of MetadataEntry objects; both of those classes compare
 * equal by name alone.
 */
package com.raldevo.intellij.settings.module;

import com.raldevo.intellij.settings.workspace.RaldeVoWorkspaceSettings;
import com.raldevo.intellij.settings.workspace.ModuleWorkspaceSettings;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xmlb.annotations.Tag;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

@Tag("ModuleContents")
public class ModuleContents {

    /**
     * ALL_PACKAGE is the default, per DEFAULT_CONTENT_SELECTION_TYPE. Within this file only
     * PACKAGE_XML changes behaviour, by making getEffectiveLastModified also consult the
     * package.xml file.
     */
    public enum ContentSelectionType {
        ALL_PACKAGE,
        PACKAGE_XML,
        SELECTED
    }

    @Tag("Manifest")
    public static class Manifest {

        /**
         * A LinkedHashSet keeps types in insertion order. Because MetadataType equality uses only
         * the name, a second type whose name is already present is not added.
         */
        private Set<MetadataType> types = new LinkedHashSet<>();

        public Manifest() {
        }

        public Set<MetadataType> getTypes() {
            return types;
        }

        public void setTypes(Set<MetadataType> types) {
            this.types = types;
        }

        /**
         * Null is ignored. A non-null type whose name is already in the set leaves the existing
         * type and its entries in place.
         */
        public void addType(MetadataType type) {
            ContainerUtil.addIfNotNull(types, type);
        }

        /**
         * Builds new MetadataType and MetadataEntry objects, so changing the copy's flags or lists
         * leaves this manifest untouched. Only the immutable name strings are shared. Iteration
         * follows the LinkedHashSet, so the copy keeps the same type order and per-type entry
         * order.
         */
        public Manifest deepCopy() {
            Manifest cloneManifest = new Manifest();

            for (MetadataType type : types) {
                MetadataType cloneType = new MetadataType();
                cloneType.setName(type.getName());
                cloneType.setWildcard(type.isWildcard());

                for (MetadataEntry entry : type.getEntries()) {
                    cloneType.addEntry(entry.getName(), entry.isFolder(), entry.getParentFolder(), entry.isSelected());
                }

                cloneManifest.addType(cloneType);
            }

            return cloneManifest;
        }
    }

    @Tag("MetadataType")
    public static class MetadataType implements Comparable<MetadataType> {

        private String name;
        /**
         * A newly constructed type starts as a wildcard until setWildcard(false) is called.
         */
        private boolean wildcard = true;
        /**
         * This is a list, not a set, so entries with the same name can coexist here, unlike types
         * in Manifest.
         */
        private List<MetadataEntry> entries = new LinkedList<>();

        public MetadataType() {
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isWildcard() {
            return wildcard;
        }

        public void setWildcard(boolean wildcard) {
            this.wildcard = wildcard;
        }

        public List<MetadataEntry> getEntries() {
            return entries;
        }

        public void setEntries(List<MetadataEntry> entries) {
            this.entries = entries;
        }

        /**
         * The freshly built entry is never null, so this always appends, even when an entry with
         * the same name is already present.
         */
        public void addEntry(String metadataName, boolean folder, String parentFolder, boolean selected) {
            ContainerUtil.addIfNotNull(entries, new MetadataEntry(metadataName, folder, parentFolder, selected));
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (other == null || getClass() != other.getClass()) {
                return false;
            }

            final MetadataType that = (MetadataType) other;
            // Only the name decides equality, so two types that differ only in wildcard or entries
            // are equal. The name must be set before a type is compared, hashed or put into a
            // Manifest's set.
            if (!this.name.equals(that.name)) {
                return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            return this.name.hashCode();
        }

        @Override
        public String toString() {
            return "MetadataType{" +
                    "name='" + name + '\'' +
                    ", wildcard=" + wildcard +
                    '}';
        }

        @Override
        public int compareTo(@NotNull MetadataType other) {
            // Orders by name ignoring case, for example "apexclass" and "ApexClass" compare as 0.
            // Case is not ignored by equals.
            return StringUtil.compare(this.name, other.getName(), true);
        }
    }

    @Tag("MetadataEntry")
    public static class MetadataEntry implements Comparable<MetadataEntry> {

        private String name;
        /**
         * A new entry is a non-folder with no parent folder and is unselected until the
         * four-argument constructor or the setters change that.
         */
        private boolean folder = false;
        private String parentFolder = null;
        private boolean selected = false;

        public MetadataEntry(String name, boolean folder, String parentFolder, boolean selected) {
            this.name = name;
            this.folder = folder;
            this.parentFolder = parentFolder;
            this.selected = selected;
        }

        public MetadataEntry() {
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isFolder() {
            return folder;
        }

        public void setFolder(boolean folder) {
            this.folder = folder;
        }

        public String getParentFolder() {
            return parentFolder;
        }

        public void setParentFolder(String parentFolder) {
            this.parentFolder = parentFolder;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (other == null || getClass() != other.getClass()) {
                return false;
            }

            final MetadataEntry that = (MetadataEntry) other;
            // As with MetadataType, equality and hashCode use only the name, so folder,
            // parentFolder and selected are ignored.
            if (!this.name.equals(that.name)) {
                return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            return this.name.hashCode();
        }

        @Override
        public String toString() {
            return "MetadataEntry{" +
                    "name='" + name + '\'' +
                    ", folder=" + folder +
                    ", parentFolder=" + parentFolder +
                    ", selected=" + selected +
                    '}';
        }

        @Override
        public int compareTo(@NotNull MetadataEntry other) {
            // Case-insensitive ordering by name, the same rule as MetadataType.compareTo.
            return StringUtil.compare(this.name, other.getName(), true);
        }
    }


    public static final ContentSelectionType DEFAULT_CONTENT_SELECTION_TYPE = ContentSelectionType.ALL_PACKAGE;

    private ContentSelectionType contentSelectionType = DEFAULT_CONTENT_SELECTION_TYPE;
    private String packageXmlRelativePath;
    /**
     * Stays null until setManifest is called; nothing in this class creates one.
     */
    private Manifest manifest;

    public ModuleContents() {
    }

    public ContentSelectionType getContentSelectionType() {
        return contentSelectionType;
    }

    public void setContentSelectionType(ContentSelectionType contentSelectionType) {
        this.contentSelectionType = contentSelectionType;
    }

    public String getPackageXmlRelativePath() {
        return packageXmlRelativePath;
    }

    public void setPackageXmlRelativePath(String packageXmlRelativePath) {
        this.packageXmlRelativePath = packageXmlRelativePath;
    }

    public Manifest getManifest() {
        return manifest;
    }

    public void setManifest(Manifest manifest) {
        this.manifest = manifest;
    }

    /**
     * Starts from the timestamp that touch stores in the module's workspace settings. Only in
     * PACKAGE_XML mode with a non-empty path does it take the later of that and the file's time.
     * Example: stored 1000, file time 5000 gives 5000; file time 500 gives 1000. In any other
     * mode, or when the file is not found, the stored value is returned unchanged.
     */
    public long getEffectiveLastModified(@NotNull Module module) {
        RaldeVoWorkspaceSettings workspaceSettings = RaldeVoWorkspaceSettings.getInstance(module.getProject());
        ModuleWorkspaceSettings moduleWorkspaceSettings = workspaceSettings.getModuleWorkspaceSettings(module);

        long moduleContentsLastModified = moduleWorkspaceSettings.getModuleContentsLastModified();
        long effectiveLastModified = moduleContentsLastModified;

        // If using the package.xml option, use the later of this timestamp and the package.xml file's last modified timestamp.
        if ((ContentSelectionType.PACKAGE_XML == this.contentSelectionType) &&
                StringUtil.isNotEmpty(this.packageXmlRelativePath)) {

            File packageXmlIoFile = null;
            VirtualFile projectDir = module.getProject().getBaseDir();
            // The relative path is split on '/' so VfsUtil.findRelativeFile can walk it down from
            // the project base directory, one component at a time.
            String[] packageXmlPathComponents = this.packageXmlRelativePath.split("/");
            VirtualFile packageXmlFile = VfsUtil.findRelativeFile(projectDir, packageXmlPathComponents);
            if (null != packageXmlFile) {
                packageXmlIoFile = VfsUtil.virtualToIoFile(packageXmlFile);
            } else {
                // When the VFS lookup fails, the raw path is used as a java.io.File. A relative
                // path is then resolved against the process working directory, not the project
                // directory.
                packageXmlIoFile = new File(this.packageXmlRelativePath);
            }

            // The exists() check keeps a missing file from lowering or changing the result, since
            // File.lastModified returns 0 for a file that does not exist.
            if ((null != packageXmlIoFile) && packageXmlIoFile.exists()) {
                long packageXmlFileLastModified = packageXmlIoFile.lastModified();
                effectiveLastModified = Math.max(moduleContentsLastModified, packageXmlFileLastModified);
            }
        }

        return effectiveLastModified;
    }

    /**
     * Records "now" in the per-module workspace settings, which getEffectiveLastModified later
     * reads. This object's own fields are not changed.
     */
    public void touch(@NotNull Module module) {
        RaldeVoWorkspaceSettings workspaceSettings = RaldeVoWorkspaceSettings.getInstance(module.getProject());
        ModuleWorkspaceSettings moduleWorkspaceSettings = workspaceSettings.getModuleWorkspaceSettings(module);

        moduleWorkspaceSettings.setModuleContentsLastModified(System.currentTimeMillis());
    }

    //region Getters and Setters for Deprecated Parameters

    @Deprecated
    private long lastModified = 0;

    @Deprecated
    public long getLastModified() {
        return lastModified;
    }

    @Deprecated
    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    //endregion
}
