/*
 * Collects ApexDoc generation settings from a modal dialog and hands them to
 * IcApexDocUtil.runIcApexDoc. The modules in scope are the selected ones, or every module that has
 * RaldeVoModuleFacetState when nothing is selected. Only a single in-scope module is passed on to
 * the dialog. The validator options can come from a file the user picks or from a temporary JSON
 * file built from the current inspection profile. update applies the same module lookup to disable
 * the action when several modules are in scope and one is an SFDX module.
 */
package com.raldevo.intellij.apex.apexdoc.action;

import com.google.gson.GsonBuilder;
import com.raldevo.intellij.apex.apexdoc.ApexDocTag;
import com.raldevo.intellij.apex.apexdoc.generator.GenerateApexDocDialog;
import com.raldevo.intellij.apex.apexdoc.generator.IcApexDocUtil;
import com.raldevo.intellij.apex.apexdoc.generator.IcApexDocValidatorOptions;
import com.raldevo.intellij.apex.apexdoc.inspection.ApexDocValidationInspection;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.settings.formatter.ApexCodeStyleSettings;
import com.raldevo.intellij.common.action.AbstractRaldeVoAction;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.intellij.codeInspection.InspectionProfileEntry;
import com.intellij.codeInspection.ex.InspectionToolWrapper;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.profile.codeInspection.InspectionProfileManager;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GenerateApexDocAction extends AbstractRaldeVoAction {

  /**
   * Split into the prefix "apexdoc_validator" and the suffix ".json" for temp-file creation, so
   * generated files look like apexdoc_validator<random>.json.
   */
  private static final String APEXDOC_VALIDATOR_FILE_NAME = "apexdoc_validator.json";

  @Override
  protected void doActionPerformed() {
    Project project = getProject();

    // Falls back to every facet module when the selection is empty, so the action also works with
    // nothing selected.
    List<Module> modulesToScan = getSelectedModules();
    if (modulesToScan.isEmpty()) {
      Map<Module, RaldeVoModuleFacetState> foundModules = RaldeVoModuleFacetState.getAll(project);
      modulesToScan = new ArrayList<>(foundModules.keySet());
    }

    final Module module;
    // A module is fixed only when exactly one is in scope; for example, with two facet modules and
    // no selection, module is null and the dialog opens without a module.
    if (modulesToScan.size() == 1) {
      module = ContainerUtil.getFirstItem(modulesToScan);
    } else {
      module = null;
    }

    GenerateApexDocDialog dialog = new GenerateApexDocDialog(project, module);
    // Any exit code other than OK, such as cancel, leaves the method without running anything.
    if (dialog.showAndGetExitCode() == DialogWrapper.OK_EXIT_CODE) {
      String executablePath = dialog.getExecutablePath();
      boolean moduleScope = dialog.isModuleScope();
      String optionsFilePath = dialog.getOptionsPath();
      boolean downloadOrgTypes = dialog.isDownloadOrgTypes();
      boolean generateOrgTypes = dialog.isGenerateOrgTypes();
      String outputFolderRelativePath = dialog.getOutputPath();
      List<String> excludePaths = dialog.getExcludePaths();
      ApexDeclaration.Visibility minimumVisibility = dialog.getMinimumVisibility();
      String namespace = dialog.getNamespace();
      boolean systemNamespace = dialog.isNoNamespace();
      String customTemplatesPath = dialog.getCustomTemplatesPath();
      String groupContentPath = dialog.getGroupContentPath();
      String titleValue = dialog.getTitleValue();
      String overviewPath = dialog.getOverviewPath();
      String cssPath = dialog.getCssPath();
      String validatorFilePath = dialog.getValidatorOptionsPath();

      // Replaces whatever validator path the dialog returned; if the inspection can't be found or
      // writing the file fails, null is passed on instead.
      if (dialog.isUseInspectionSettings()) {
        validatorFilePath = createValidatorOptionsFileFromInspectionSettings();
      }

      boolean isVerbose = dialog.isVerbose();
      boolean displayWarnings = dialog.isDisplayWarnings();
      boolean openInBrowser = dialog.isOpenInBrowser();

      // Writes unsaved editor changes to disk before the generator runs.
      ApplicationManager.getApplication().saveAll();
      // With module scope unchecked, or when several modules left module null, null is passed as
      // the module.
      IcApexDocUtil.runIcApexDoc(project, (moduleScope) ? module : null,
          optionsFilePath, downloadOrgTypes, generateOrgTypes, executablePath, outputFolderRelativePath, excludePaths,
          minimumVisibility,
          namespace, systemNamespace, customTemplatesPath, groupContentPath, titleValue, overviewPath, cssPath, validatorFilePath,
          isVerbose, displayWarnings, openInBrowser);
    }
  }

  /**
   * Returns the system-independent absolute path of the written JSON file. Returns null when the
   * profile has no "ApexDocValidation" tool, when its tool isn't an ApexDocValidationInspection,
   * or after any exception has been reported through IcExceptionUtil.handleError.
   */
  @Nullable
  private String createValidatorOptionsFileFromInspectionSettings() {
    Project project = getProject();
    try {
      // Looks up the tool by short name in the project's current inspection profile, so the
      // generated file matches what the editor inspection currently uses.
      InspectionToolWrapper toolWrapper = InspectionProfileManager.getInstance(project).getCurrentProfile()
          .getInspectionTool("ApexDocValidation", project);
      // A null wrapper falls through to null here, and the instanceof check below then rejects it
      // without throwing.
      InspectionProfileEntry tool = (toolWrapper != null) ? toolWrapper.getTool() : null;
      if (tool instanceof ApexDocValidationInspection) {
        ApexDocValidationInspection validationInspection = (ApexDocValidationInspection) tool;
        IcApexDocValidatorOptions options = new IcApexDocValidatorOptions();
        // Each option is copied field by field. A new inspection option reaches the generator only
        // if a matching assignment is added to this list.
        options.validateMissingDocComment = validationInspection.validateMissingDocComment;
        options.validateMissingDocCommentMinimumVisibility = validationInspection.validateMissingDocCommentMinimumVisibility;
        options.validateMissingDocCommentIgnoreDeprecated = validationInspection.validateMissingDocCommentIgnoreDeprecated;
        options.validateMissingDocCommentIgnoreInherited = validationInspection.validateMissingDocCommentIgnoreInherited;
        options.validateMissingDocCommentIgnoreExtendsSystemType = validationInspection.validateMissingDocCommentIgnoreExtendsSystemType;
        options.validateMissingDocCommentIgnoreOverridesSystemMethod = validationInspection.validateMissingDocCommentIgnoreOverridesSystemMethod;
        options.validateUnresolvableAtLink = validationInspection.validateUnresolvableAtLink;
        options.validateUnresolvableTypeReference = validationInspection.validateUnresolvableTypeReference;
        options.validateMissingDescriptionTag = validationInspection.validateMissingDescriptionTag;
        options.validateMissingParamTag = validationInspection.validateMissingParamTag;
        options.validateMissingParamTagName = validationInspection.validateMissingParamTagName;
        options.validateMissingParamTagDescription = validationInspection.validateMissingParamTagDescription;
        options.validateIncorrectlyOrderedParamTag = validationInspection.validateIncorrectlyOrderedParamTag;
        options.validateUnresolvableParamTag = validationInspection.validateUnresolvableParamTag;
        options.validateMisattributedParamTag = validationInspection.validateMisattributedParamTag;
        options.validateMissingReturnTag = validationInspection.validateMissingReturnTag;
        options.validateExtraneousReturnTag = validationInspection.validateExtraneousReturnTag;
        options.validateMissingReturnTagDescription = validationInspection.validateMissingReturnTagDescription;
        options.validateMisattributedReturnTag = validationInspection.validateMisattributedReturnTag;
        options.validateReturnsTagUsage = validationInspection.validateReturnsTagUsage;
        options.validateMissingExceptionTagTypeName = validationInspection.validateMissingExceptionTagTypeName;
        options.validateUnresolvableExceptionTagTypeName = validationInspection.validateUnresolvableExceptionTagTypeName;
        options.validateMissingExceptionTagDescription = validationInspection.validateMissingExceptionTagDescription;
        options.validateMisattributedExceptionTag = validationInspection.validateMisattributedExceptionTag;
        // Taken from the Apex code style settings rather than from the inspection; when the throws
        // flag is off, the exception tag is preferred.
        options.preferredExceptionTag = (ApexCodeStyleSettings.getInstance(project).APEX_DOC_USE_THROWS_RATHER_THAN_EXCEPTION) ?
            ApexDocTag.THROWS : ApexDocTag.EXCEPTION;
        // The inspection field names here say TypeMethodName and ClassMethodName, while the
        // options fields say TypeMemberName.
        options.validateMissingSeeTagTypeMemberName = validationInspection.validateMissingSeeTagTypeMethodName;
        options.validateUnresolvableSeeTagTypeMemberName = validationInspection.validateUnresolvableSeeTagClassMethodName;
        options.validateMissingSeeTagDescription = validationInspection.validateMissingSeeTagDescription;
        options.validateAuthorTagValue = validationInspection.validateAuthorTagValue;
        options.validateGroupTagValue = validationInspection.validateGroupTagValue;
        options.validateMisattributedGroupTag = validationInspection.validateMisattributedGroupTag;
        options.validateGroupContentTag = validationInspection.validateGroupContentTag;
        options.validateDateTagValue = validationInspection.validateDateTagValue;
        options.validateSinceTagValue = validationInspection.validateSinceTagValue;
        options.validateExampleTagValue = validationInspection.validateExampleTagValue;
        options.validateDeprecatedTagDescription = validationInspection.validateDeprecatedTagDescription;
        options.validateMarkdown = validationInspection.validateMarkdown;

        // Creates the file in the system temp directory with a unique name.
        File optionsFile = FileUtil.createTempFile(FileUtilRt.getNameWithoutExtension(APEXDOC_VALIDATOR_FILE_NAME),
            "." + FileUtilRt.getExtension(APEXDOC_VALIDATOR_FILE_NAME));
        // Gson serializes the options object's fields as pretty-printed JSON, and that is the
        // content the generator is given as the validator file.
        FileUtil.writeToFile(optionsFile, new GsonBuilder().setPrettyPrinting().create().toJson(options));
        // The file is removed only when the JVM exits, so it still exists when runIcApexDoc reads
        // it after this method returns.
        optionsFile.deleteOnExit();
        return FileUtilRt.toSystemIndependentName(optionsFile.getAbsolutePath());
      }
    } catch (Exception ex) {
      // Catches everything, including I/O failures from the temp-file calls, so a failure here
      // still lets generation proceed with no validator file.
      IcExceptionUtil.handleError(project, ex);
    }
    return null;
  }

  /**
   * Enables or disables the menu entry from the event's module selection.
   */
  @Override
  public void update(@NotNull AnActionEvent e) {
    super.update(e);

    Presentation presentation = e.getPresentation();
    // Only narrows the state left by the base class and never enables an action it disabled.
    if (presentation.isEnabled()) {
      // Same fallback as in doActionPerformed, but the selection comes from the event.
      List<Module> modulesToScan = getSelectedModules(e);
      if (modulesToScan.isEmpty()) {
        Map<Module, RaldeVoModuleFacetState> foundModules = RaldeVoModuleFacetState.getAll(getProject());
        modulesToScan = new ArrayList<>(foundModules.keySet());
      }

      // Zero or one module in scope keeps the action enabled; only with two or more does the
      // search for an SFDX module run.
      if (modulesToScan.size() > 1) {
        Module sfdxModule = ContainerUtil.find(modulesToScan, module -> SfdxUtil.isSfdxModule(module));
        if (sfdxModule != null) {
          // disabled when several modules are in scope and any of them is an SFDX module
          presentation.setEnabled(false);
        }
      }
    }
  }
}
