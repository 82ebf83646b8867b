/*
 * Static helpers used when creating source files. One group checks the current selection: whether
 * it is exactly a module source root, or a folder with a given name inside a module that has facet
 * state. Another finds or creates the named folder under a source root. The rest write the
 * companion "-meta.xml" file from the internal "Apex Metadata" template and deploy the new file.
 * postProcess runs these last two steps in that order.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.index.RaldeVoIndexUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.ide.fileTemplates.FileTemplateUtil;
import com.intellij.ide.projectView.ProjectView;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.util.ExceptionUtil;
import com.sforce.soap.metadata.ApexClass;
import com.sforce.soap.metadata.ApexComponent;
import com.sforce.soap.metadata.ApexPage;
import com.sforce.soap.metadata.ApexTrigger;
import com.sforce.soap.metadata.AuraDefinitionBundle;
import com.sforce.soap.metadata.Metadata;
import com.sforce.soap.metadata.StaticResource;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RaldeVoFileTemplateUtil {
  private static final String APEX_METADATA_TEMPLATE_NAME = "Apex Metadata";

  /**
   * Lookup is by exact, case-sensitive extension, so "CLS" misses and is later treated as a static
   * resource. The five Aura extensions all map to AuraDefinitionBundle.
   */
  private static final Map<String, Class<? extends Metadata>> METADATA_CLASSES_BY_EXTENSION = new HashMap<String, Class<? extends Metadata>>() {
      {
        put("cls", ApexClass.class);
        put("trigger", ApexTrigger.class);
        put("page", ApexPage.class);
        put("component", ApexComponent.class);
        put("app", AuraDefinitionBundle.class);
        put("cmp", AuraDefinitionBundle.class);
        put("intf", AuraDefinitionBundle.class);
        put("evt", AuraDefinitionBundle.class);
        put("tokens", AuraDefinitionBundle.class);
      }
    };

  /**
   * Static utility, never instantiated.
   */
  private RaldeVoFileTemplateUtil() {}

  public static FileTemplateManager getFileTemplateManager(@NotNull Project project) {
    return FileTemplateManager.getInstance(project);
  }

  /**
   * True only when the selected item is a directory equal to one of its module's source roots;
   * each missing piece of context makes it return false.
   */
  public static boolean isSourceRoot(DataContext dataContext) {
    VirtualFile virtualFile = (VirtualFile)PlatformDataKeys.VIRTUAL_FILE.getData(dataContext);
    if (virtualFile == null)
      return false; 
    if (!virtualFile.isDirectory())
      return false; 
    Project project = (Project)PlatformDataKeys.PROJECT.getData(dataContext);
    if (project == null)
      return false; 
    Module module = ModuleUtilCore.findModuleForFile(virtualFile, project);
    if (module == null)
      return false; 
    ModuleRootManager moduleRootManager = ModuleRootManager.getInstance(module);
    if (moduleRootManager == null)
      return false; 
    VirtualFile[] sourceRoots = moduleRootManager.getSourceRoots();
    if (sourceRoots == null)
      return false; 
    for (VirtualFile sourceRoot : sourceRoots) {
      if (virtualFile.equals(sourceRoot))
        return true; 
    } 
    return false;
  }

  /**
   * A selected file is replaced by its parent directory, so selecting "classes/Foo.cls" with name
   * "classes" returns true when the module has facet state.
   */
  public static boolean isAvailable(DataContext dataContext, String name) {
    VirtualFile virtualFile = (VirtualFile)PlatformDataKeys.VIRTUAL_FILE.getData(dataContext);
    if (virtualFile == null)
      return false; 
    if (!virtualFile.isDirectory())
      virtualFile = virtualFile.getParent(); 
    Project project = (Project)PlatformDataKeys.PROJECT.getData(dataContext);
    if (project == null)
      return false; 
    // getParent can be null for a file at a root, which is why the directory is checked before
    // looking up the module.
    Module module = (virtualFile != null) ? ModuleUtilCore.findModuleForFile(virtualFile, project) : null;
    if (module == null)
      return false; 
    RaldeVoModuleFacetState facetState = (RaldeVoModuleFacetState)RaldeVoModuleFacetState.get(module);
    if (facetState == null)
      return false; 
    return name.equalsIgnoreCase(virtualFile.getName());
  }

  @Nullable
  public static PsiDirectory getOrCreateParentDirectory(final PsiDirectory directory, final String parentDirectoryName) {
    PsiDirectory parentDirectory = null;
    // At a source root, the first subdirectory whose name matches ignoring case is reused, e.g. an
    // existing "Classes" for "classes", and the folder is created only when none matches.
    if (RaldeVoIndexUtil.isSourceRoot(directory)) {
      PsiDirectory[] subdirectories = directory.getSubdirectories();
      if (subdirectories != null)
        for (PsiDirectory subdirectory : subdirectories) {
          if (StringUtil.equalsIgnoreCase(parentDirectoryName, subdirectory.getName())) {
            parentDirectory = subdirectory;
            break;
          } 
        }  
      if (parentDirectory == null)
        parentDirectory = (PsiDirectory)ApplicationManager.getApplication().runWriteAction(new Computable<PsiDirectory>() {
              public final PsiDirectory compute() {
                return directory.createSubdirectory(parentDirectoryName);
              }
            }); 
    } else if (StringUtil.equalsIgnoreCase(parentDirectoryName, directory.getName())) {
      parentDirectory = directory;
    } else {
      throw new IllegalStateException("Failed to determine the parent directory for " + directory.getName() + " and " + parentDirectoryName);
    } 
    return parentDirectory;
  }

  public static void createMetaXmlFile(PsiFile psiFile, Map<String, String> propertyMap) {
    createMetaXmlFile(psiFile.getProject(), psiFile.getContainingDirectory(), psiFile.getName(), propertyMap);
  }

  /**
   * Returns silently when the internal template is missing, so no metadata file is written.
   */
  public static void createMetaXmlFile(Project project, PsiDirectory directory, String fileName, Map<String, String> propertyMap) {
    FileTemplateManager fileTemplateManager = getFileTemplateManager(project);
    FileTemplate metadataTemplate = fileTemplateManager.getInternalTemplate("Apex Metadata");
    if (metadataTemplate == null)
      return; 
    // For "Foo.cls" this produces "Foo.cls-meta.xml" in the same directory.
    String metadataFileName = fileName + "-meta.xml";
    try {
      // Caller properties are layered over the defaults, then NAME, METADATA_TYPE and API_VERSION
      // are set afterwards and override any caller values with those keys.
      Properties properties = fileTemplateManager.getDefaultProperties();
      if (propertyMap != null && !propertyMap.isEmpty())
        properties.putAll(propertyMap); 
      // For "Foo.cls" NAME becomes "Foo" and METADATA_TYPE "ApexClass"; for "logo.png" the
      // extension is unmapped, so METADATA_TYPE becomes "StaticResource".
      String nameWithoutExtension = FileUtilRt.getNameWithoutExtension(fileName);
      properties.setProperty("NAME", nameWithoutExtension);
      String extension = FileUtilRt.getExtension(fileName);
      // Unknown extensions are treated as static resources
      Class<? extends Metadata> clazz = METADATA_CLASSES_BY_EXTENSION.get(extension);
      if (clazz == null)
        clazz = (Class)StaticResource.class; 
      properties.setProperty("METADATA_TYPE", clazz.getSimpleName());
      // This default is kept unless the directory's module has facet state with a connection,
      // whose API version then replaces it.
      String apiVersion = "38.0";
      Module module = ApexPsiUtil.findModuleForPsiElement(directory);
      if (module != null) {
        Map<Module, RaldeVoModuleFacetState> facetStateMap = RaldeVoModuleFacetState.getAll(project);
        RaldeVoModuleFacetState facetState = facetStateMap.get(module);
        if (facetState != null) {
          RaldeVoConnection connection = facetState.getConnection(project);
          if (connection != null)
            apiVersion = connection.getApiVersion(); 
        } 
      } 
      properties.setProperty("API_VERSION", apiVersion);
      FileTemplateUtil.createFromTemplate(metadataTemplate, metadataFileName, properties, directory);
      ProjectView.getInstance(project).refresh();
    } catch (Exception e) {
      Messages.showErrorDialog(project, ExceptionUtil.getMessage(e), "Failed to Create Metadata File");
      return;
    } 
  }

  /**
   * Does nothing when the file has no builder or no backing virtual file.
   */
  public static void deployCreatedFile(PsiFile psiFile) {
    ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(psiFile);
    if (forceComBuilder == null)
      return; 
    VirtualFile virtualFile = psiFile.getVirtualFile();
    if (virtualFile == null)
      return; 
    try {
      // Only the newly created file is passed to the build.
      forceComBuilder.buildForSave(false, true, new VirtualFile[] { virtualFile });
    } catch (Exception e) {
      Messages.showErrorDialog(psiFile.getProject(), ExceptionUtil.getMessage(e), "Error");
    } 
  }

  /**
   * Because createMetaXmlFile reports its own failures instead of throwing, deployment runs even
   * when writing the metadata file failed.
   */
  public static void postProcess(PsiFile psiFile, Map<String, String> properties) {
    createMetaXmlFile(psiFile, properties);
    deployCreatedFile(psiFile);
  }
}
