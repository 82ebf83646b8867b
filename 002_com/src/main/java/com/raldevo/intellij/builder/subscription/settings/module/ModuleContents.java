/*
 * Holds one module's content selection, serialized under the ModuleContents tag: whether contents
 * come from a package.xml or from local files, the package.xml relative path, and a sorted list of
 * wildcard metadata types. The two setters keep the path and the wildcard list mutually exclusive,
 * each clearing the other when given a non-empty value. SubscriptionUpdatePolicy maps each policy
 * to the content selection types it supports, and touch stamps the module's workspace settings
 * with the current time.
 */
package com.raldevo.intellij.builder.subscription.settings.module;

import com.raldevo.intellij.plugin.settings.workspace.RaldeVoWorkspaceSettings;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xmlb.annotations.Tag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Tag("ModuleContents")
public class ModuleContents {

  public enum ContentSelectionType {

    PACKAGE_XML, LOCAL_FILES;

    /**
     * The constructor uses this as the initial selection type.
     */
    public static final ContentSelectionType DEFAULT = LOCAL_FILES;

  }

  public enum SubscriptionUpdatePolicy {

    ALL("All", "Enabled for all non-source-tracked subscription types.", ContentSelectionType.values()),
    LOCAL_FILES_ONLY("Local Files only", "Enabled only for the Local Files subscription type.", ContentSelectionType.LOCAL_FILES),
    NONE("None", "Disabled for all subscription types.");

    private final String label;

    private final String description;

    private final Set<ContentSelectionType> supportedContentSelectionTypes;

    /**
     * NONE passes no varargs, so the array is empty rather than null and yields an empty set; ALL
     * passes every ContentSelectionType, so supports is true for each one.
     */
    SubscriptionUpdatePolicy(@NotNull String label, @NotNull String description, @Nullable ContentSelectionType ... contentSelectionTypes) {
      this.label = label;
      this.description = description;
      this.supportedContentSelectionTypes = contentSelectionTypes != null ? Set.of(contentSelectionTypes) : Collections.emptySet();
    }

    @NotNull
    public String getLabel() {
      return this.label;
    }

    @NotNull
    public String getDescription() {
      return this.description;
    }

    public boolean supports(@Nullable ContentSelectionType contentSelectionType) {
      return this.supportedContentSelectionTypes.contains(contentSelectionType);
    }

  }

  private ContentSelectionType contentSelectionType;
  private String packageXmlRelativePath;
  private List<String> wildcardMetadataTypes;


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
    // A package.xml path and wildcard metadata types are mutually exclusive
    if (StringUtil.isNotEmpty(this.packageXmlRelativePath)) {
      setWildcardMetadataTypes(Collections.emptyList());
    }
  }

  public List<String> getWildcardMetadataTypes() {
    return wildcardMetadataTypes;
  }

  public void setWildcardMetadataTypes(List<String> wildcardMetadataTypes) {
    // Duplicates are dropped and the rest sorted by natural order, so ["b", "a", "b"] is stored as
    // ["a", "b"]; a null argument stores an empty list.
    Set<String> unique = wildcardMetadataTypes != null ? new LinkedHashSet<>(wildcardMetadataTypes) : Collections.emptySet();
    List<String> sorted = new ArrayList<>(unique);
    sorted.sort(null);
    this.wildcardMetadataTypes = sorted;
    // A non-empty list clears the path; a null path counts as empty, so setPackageXmlRelativePath
    // does not call back here.
    if (!ContainerUtil.isEmpty(this.wildcardMetadataTypes)) {
      setPackageXmlRelativePath(null);
    }

  }

  /**
   * Writes the wall-clock time in milliseconds into the module's workspace settings, not into this
   * object.
   */
  public void touch(@NotNull Module module) {
    RaldeVoWorkspaceSettings settings = RaldeVoWorkspaceSettings.getInstance(module.getProject());
    settings.getModuleWorkspaceSettings(module).setModuleContentsLastModified(System.currentTimeMillis());
  }

  public ModuleContents() {
    this.contentSelectionType = ContentSelectionType.DEFAULT;
    // Starts empty; any later setWildcardMetadataTypes call replaces it with a new sorted list.
    this.wildcardMetadataTypes = new LinkedList<>();
  }


  //region Deprecated

  @Deprecated
  private long lastModified = 0L;

  @Deprecated
  private Manifest manifest;

  /**
   * Returns only this field's own value, which touch never updates.
   */
  @Deprecated
  public long getLastModified() {
    return lastModified;
  }

  @Deprecated
  public void setLastModified(long lastModified) {
    this.lastModified = lastModified;
  }

  @Deprecated
  public Manifest getManifest() {
    return manifest;
  }

  @Deprecated
  public void setManifest(Manifest manifest) {
    this.manifest = manifest;
  }

  //endregion

}
