/*
 * A manifest of metadata types and their selected entries, mapped to XML elements through the @Tag
 * annotations and converted into build selections. Manifest holds types that are distinct by name.
 * Each type is either a wildcard or a sorted set of entries identified, ignoring case, by
 * "parentFolder/name". toBuildSelections resolves each type through the module's describe index.
 * It emits one "*" selection for a wildcard type, or one selection per selected entry.
 */
package com.raldevo.intellij.builder.subscription.settings.module;

import com.raldevo.intellij.builder.BuildSelection;
import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.metadata.util.MetadataDescribeIndex;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xmlb.annotations.Tag;
import com.sforce.soap.metadata.DescribeMetadataObject;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Tag("Manifest")
public class Manifest {

  /**
   * The set is insertion-ordered. Because MetadataType equality uses the name alone, a second type
   * with an existing name is not added.
   */
  private Set<MetadataType> types;

  public Manifest() {
    super();
    this.types = new LinkedHashSet<>();
  }

  @NotNull
  public Set<MetadataType> getTypes() {
    return types;
  }

  @Deprecated
  public void setTypes(@NotNull final Set<MetadataType> types) {
    this.types = types;
  }

  public void addType(@Nullable final MetadataType type) {
    // Null types are dropped. When a type with the same name is already present, the existing
    // instance stays and the new one is discarded.
    ContainerUtil.addIfNotNull(this.types, type);
  }

  @NotNull
  public Set<BuildSelection> toBuildSelections(@NotNull final Module module) {
    final Set<BuildSelection> selections = new LinkedHashSet<>();

    final ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(module);
    final MetadataDescribeIndex index = (forceComBuilder != null?forceComBuilder.getMetadataDescribeIndex(): null);

    // Without a builder or describe index the result is an empty set, not an error.
    if (index != null) {
      for (MetadataType type : getTypes()) {
        final DescribeMetadataObject describe = index.getByXmlName(type.getName());
        // Types whose XML name has no describe in the index are skipped without notice.
        if (describe != null) {
          if (type.isWildcard()) {
            // A wildcard type becomes a single "*" selection, and its entries are ignored, even
            // the selected ones.
            selections.add(new BuildSelection(describe, null, "*", null, null));
          } else {
            for (MetadataEntry entry : type.getEntries()) {
              // Unselected entries stay in the manifest but produce no selection.
              if (entry.isSelected()) {
                final String folder = entry.getParentFolder();
                final String member = entry.getName();
                selections.add(new BuildSelection(describe, null, member, folder, null));
              }
            }
          }
        }
      }
    }

    return selections;
  }

  @Tag("MetadataType")
  public static class MetadataType implements Comparable<MetadataType> {

    private String name;
    /**
     * New types default to wildcard, so a type that is never changed selects all members.
     */
    private boolean wildcard = true;
    /**
     * The TreeSet is ordered by MetadataEntry.compareTo. Entries therefore iterate by full name
     * ignoring case, and names that differ only in case collapse into one.
     */
    private Set<MetadataEntry> entries = new TreeSet<>();

    @NotNull
    public String getName() {
      return name;
    }

    public void setName(@NotNull final String name) {
      this.name = name;
    }

    public boolean isWildcard() {
      return wildcard;
    }

    public void setWildcard(boolean wildcard) {
      this.wildcard = wildcard;
    }

    @NotNull
    public Set<MetadataEntry> getEntries() {
      return entries;
    }

    @Deprecated
    public void setEntries(@NotNull final Set<MetadataEntry> entries) {
      this.entries = entries;
    }

    public void addEntry(@NotNull final String metadataName, final boolean folder, @Nullable final String parentFolder, final boolean selected) {
      // An entry whose full name matches an existing one ignoring case is not added. The first
      // entry's folder and selected flags are kept.
      this.entries.add(new MetadataEntry(metadataName, folder, parentFolder, selected));
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      MetadataType pkg = (MetadataType) o;
      // Equality compares the name case-sensitively, while compareTo below ignores case.
      if (!name.equals(pkg.name)) return false;
      return true;
    }

    @Override
    public int hashCode() {
      return name.hashCode();
    }

    @Override
    public String toString() {
      return "MetadataType{" +
        "name='" + name + '\'' +
        ", wildcard=" + wildcard +
        '}';
    }

    @Override
    public int compareTo(@NotNull final MetadataType other) {
      // Orders types by name, ignoring case.
      return (StringUtil.compare(this.name, other.getName(), true));
    }
  }

  @Tag("MetadataEntry")
  public static class MetadataEntry implements Comparable<MetadataEntry> {

    private String name;
    private boolean folder = false;
    private String parentFolder = null;
    private boolean selected = false;

    @Deprecated
    public MetadataEntry() {
      super();
    }

    MetadataEntry(@NotNull final String name, final boolean folder, @Nullable final String parentFolder, final boolean selected) {
      this.name = name;
      this.folder = folder;
      this.parentFolder = parentFolder;
      this.selected = selected;
    }

    @NotNull
    public String getName() {
      return this.name;
    }

    @Deprecated
    public void setName(@NotNull final String name) {
      this.name = name;
    }

    public boolean isFolder() {
      return this.folder;
    }

    @Deprecated
    public void setFolder(final boolean folder) {
      this.folder = folder;
    }

    @Nullable
    public String getParentFolder() {
      return this.parentFolder;
    }

    @Deprecated
    public void setParentFolder(@Nullable final String parentFolder) {
      this.parentFolder = parentFolder;
    }

    public boolean isSelected() {
      return this.selected;
    }

    @Deprecated
    public void setSelected(final boolean selected) {
      this.selected = selected;
    }

    @NotNull
    private String getFullName() {
      // Folder "Reports" and name "Sales" give "Reports/Sales". An empty or null parent gives just
      // the name, and an empty or null name contributes an empty string.
      return ((StringUtil.isNotEmpty(getParentFolder()) ? getParentFolder() + "/" : "") + (StringUtil.isNotEmpty(getName())? getName(): ""));
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      MetadataEntry other = (MetadataEntry) o;
      // Only the full name matters here, compared ignoring case, so "reports/sales" equals
      // "Reports/Sales". The folder and selected flags play no part.
      return (getFullName().equalsIgnoreCase(other.getFullName()));
    }

    @Override
    public int hashCode() {
      // Upper-casing before hashing keeps the hash consistent with the case-insensitive equals.
      return (getFullName().toUpperCase().hashCode());
    }

    @Override
    public int compareTo(@NotNull final MetadataEntry that) {
      // Ordering uses the same case-insensitive full name, so it agrees with equals inside the
      // TreeSet.
      return (getFullName().compareToIgnoreCase(that.getFullName()));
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
  }
}
