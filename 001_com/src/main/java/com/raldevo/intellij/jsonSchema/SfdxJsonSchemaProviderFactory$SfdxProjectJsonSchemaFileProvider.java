/*
 * Supplies the bundled draft-7 schema for SFDX project files. isAvailable selects files by name,
 * and getSchemaFile looks up the schema from a classpath resource and maps it to a virtual file,
 * returning null if either step finds nothing.
 */
package com.raldevo.intellij.jsonSchema;

import com.intellij.openapi.util.text.StringUtil;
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
 * Provides the JSON schema for SFDX project files.
 */
class SfdxJsonSchemaProviderFactory$SfdxProjectJsonSchemaFileProvider
    implements JsonSchemaFileProvider {
  private static final String SFDX_PROJECT_SCHEMA_JSON_PATH = "/jsonSchema/sfdx-project.schema.json";

  public boolean isAvailable(@NotNull VirtualFile file) {
    // The comparison ignores case but needs the whole name, so "SFDX-Project.json" matches and
    // "my-sfdx-project.json" does not.
    return (file != null)
        && (StringUtil.equalsIgnoreCase("sfdx-project.json", file.getName()));
  }

  @NotNull
  public String getName() {
    return "sfdx-project.json";
  }

  @Nullable
  public VirtualFile getSchemaFile() {
    URL resourceUrl = getClass().getResource("/jsonSchema/sfdx-project.schema.json");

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
