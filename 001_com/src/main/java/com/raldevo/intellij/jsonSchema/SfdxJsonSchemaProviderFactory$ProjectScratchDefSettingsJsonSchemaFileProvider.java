/*
 * Supplies the bundled draft-7 schema for files named exactly project-scratch-def-settings.json,
 * resolving it from a classpath resource into a virtual file each time getSchemaFile is called.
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
 * Provides the JSON schema for scratch org definition settings files.
 */
class SfdxJsonSchemaProviderFactory$ProjectScratchDefSettingsJsonSchemaFileProvider
    implements JsonSchemaFileProvider {
  private static final String PROJECT_SCRATCH_DEF_SETTINGS_SCHEMA_JSON_PATH = "/jsonSchema/project-scratch-def-settings.schema.json";

  public boolean isAvailable(@NotNull VirtualFile file) {
    // This comparison is case-sensitive, unlike the other providers, so
    // "Project-Scratch-Def-Settings.json" gets no schema; the name also fails the scratch-def
    // pattern, so it is matched only here.
    return (file != null)
        && (file.getName().equals("project-scratch-def-settings.json"));
  }

  @NotNull
  public String getName() {
    return "project-scratch-def-settings.json";
  }

  @Nullable
  public VirtualFile getSchemaFile() {
    // Each step can yield null: a missing resource, or a URL the virtual file system cannot
    // resolve, makes the method return null instead of throwing.
    URL resourceUrl = getClass().getResource("/jsonSchema/project-scratch-def-settings.schema.json");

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
