/*
 * Links scratch org definition JSON files to a bundled draft-7 schema for the IDE's JSON schema
 * support. The schema framework calls isAvailable to decide which files this provider covers. For
 * those files, getSchemaFile resolves the schema from a classpath resource into a virtual file.
 * getName also serves as the presentable name.
 */
package com.raldevo.intellij.jsonSchema;

import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.jetbrains.jsonSchema.extension.JsonSchemaFileProvider;
import com.jetbrains.jsonSchema.extension.SchemaType;
import com.jetbrains.jsonSchema.impl.JsonSchemaVersion;

import java.net.URL;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Provides the JSON schema for scratch org definition files.
 */
class SfdxJsonSchemaProviderFactory$ProjectScratchDefJsonSchemaFileProvider
    implements JsonSchemaFileProvider {
  private static final String PROJECT_SCRATCH_DEF_SCHEMA_JSON_PATH = "/jsonSchema/project-scratch-def.schema.json";
  private static final String PROJECT_SCRATCH_DEF_FILE_PATTERN = "(?i).*-scratch-def\\.json";
  private static final String PROJECT_SCRATCH_DEF_JSON_FILENAME = "project-scratch-def.json";

  /**
   * String.matches must cover the whole name and (?i) ignores case, so "Dev-Scratch-Def.JSON" and
   * "-scratch-def.json" match, while "scratch-def.json" (no hyphen) and
   * "project-scratch-def-settings.json" do not.
   */
  public boolean isAvailable(@NotNull VirtualFile file) {
    return (file != null)
        && (file.getName().matches("(?i).*-scratch-def\\.json"));
  }

  @NotNull
  public String getName() {
    return "project-scratch-def.json";
  }

  @Nullable
  public VirtualFile getSchemaFile() {
    // A leading slash makes the lookup start at the classpath root; each later step runs only if
    // the one before it returned a value.
    URL resourceUrl = getClass().getResource("/jsonSchema/project-scratch-def.schema.json");

    String url = resourceUrl != null ? VfsUtil.convertFromUrl(resourceUrl) : null;

    return url != null ? VirtualFileManager.getInstance().findFileByUrl(url) : null;
  }

  @NotNull
  public SchemaType getSchemaType() {
    return SchemaType.schema;
  }

  public JsonSchemaVersion getSchemaVersion() {
    return JsonSchemaVersion.SCHEMA_7;
  }

  @NotNull
  public String getPresentableName() {
    return getName();
  }
}
