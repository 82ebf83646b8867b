/*
 * Gives the IDE's JSON schema support the three SFDX schema providers, unless the license check
 * reports the product disabled. In that case no schemas are offered. Fresh provider instances are
 * built on every call, and each one decides by file name which files it covers.
 */
package com.raldevo.intellij.jsonSchema;

import com.raldevo.intellij.license.LicenseValidator;
import com.intellij.openapi.project.Project;
import com.jetbrains.jsonSchema.extension.JsonSchemaFileProvider;
import com.jetbrains.jsonSchema.extension.JsonSchemaProviderFactory;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Creates JSON schema providers for the SFDX project and scratch org definition file formats.
 */
public class SfdxJsonSchemaProviderFactory implements JsonSchemaProviderFactory {

  public static final String PROJECT_SCRATCH_DEF_SETTINGS_JSON_FILENAME = "project-scratch-def-settings.json";

  @NotNull
  @Override
  public List<JsonSchemaFileProvider> getProviders(@NotNull Project project) {
    // An empty list leaves SFDX files without schema validation or completion while the product is
    // disabled.
    if (LicenseValidator.isProductDisabled()) {
      return Collections.emptyList();
    }

    // A new mutable list is built on each call, so callers never share state across projects.
    List<JsonSchemaFileProvider> providers = new LinkedList<>();
    providers.add(new SfdxJsonSchemaProviderFactory$SfdxProjectJsonSchemaFileProvider());
    providers.add(new SfdxJsonSchemaProviderFactory$ProjectScratchDefJsonSchemaFileProvider());
    providers.add(new SfdxJsonSchemaProviderFactory$ProjectScratchDefSettingsJsonSchemaFileProvider());
    return providers;
  }

}
