/*
 * Adds a file-level warning to ApexDoc Velocity template files, offering to set up the template's
 * directory as an IDE module so templates can be developed with code insight. The annotator shows
 * the warning only when every check passes: the element is a VtlFile with one of the known
 * template names, the project and element pass the RaldeVo checks, the apexdoc install is found on
 * PATH, and a JDK of version 11 or later is registered. The attached intention either loads an
 * existing module file named after the directory, or creates a new Java module rooted at that
 * directory with the lowest qualifying JDK and a shared project library built from jars in the
 * install's lib folder. In both cases the module name is then added to the workspace's ignored
 * module names. getJava11PlusSdk is used by both the annotator and the intention, so the check and
 * the fix pick the same JDK.
 */
package com.raldevo.intellij.apex.apexdoc.generator.velocity;

import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.plugin.settings.workspace.RaldeVoWorkspaceSettings;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcProjectUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.intention.AbstractIntentionAction;
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.module.JavaModuleType;
import com.intellij.openapi.module.ModifiableModuleModel;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.JavaSdkVersion;
import com.intellij.openapi.projectRoots.JavaSdkVersionUtil;
import com.intellij.openapi.projectRoots.ProjectJdkTable;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.projectRoots.SdkType;
import com.intellij.openapi.projectRoots.ex.JavaSdkUtil;
import com.intellij.openapi.projectRoots.impl.JavaSdkImpl;
import com.intellij.openapi.roots.ContentEntry;
import com.intellij.openapi.roots.DependencyScope;
import com.intellij.openapi.roots.LanguageLevelModuleExtension;
import com.intellij.openapi.roots.LibraryOrderEntry;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.roots.libraries.LibraryTable;
import com.intellij.openapi.roots.libraries.LibraryTablesRegistrar;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.java.LanguageLevel;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.velocity.psi.files.VtlFile;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class IcApexDocVelocityTemplateNeedsModuleAnnotator implements Annotator {
    @Override
    public void annotate(
        @NotNull PsiElement element,
        @NotNull AnnotationHolder holder
    ) {
        // Returns before any PSI or file-system work while the product is reported disabled.
        if (LicenseValidator.isProductDisabled()) {
            return;
        }

        // There will be so many PSI elements associated with a file. This filters out all but one (hopefully)
        // and works with what the IDE is already providing without us having to do any real work.
        // Show this annotation only at the file level
        if (!(element instanceof VtlFile)) {
            return;
        }

        VirtualFile virtualFile = IcPsiUtil.getVirtualFile(element);

        // Only the bare file name is compared, so a template file with one of the known names
        // matches in any directory.
        if (!IcApexDocVelocityTemplateUtil.isTemplateFilename(virtualFile.getName())) {
            return;
        }

        Project project = element.getProject();
        if (!IcProjectUtil.isRaldeVoProject(project)) {
            return;
        }

        if (RaldeVoModuleFacetState.get(element) == null) {
            return;
        }

        // The fix draws library jars from the install directory and assigns the JDK found here as
        // the module SDK, so the warning is withheld when either cannot be found.
        if (IcApexDocVelocityTemplateUtil.getIcApexDocDir() == null) {
            return;
        }

        if (getJava11PlusSdk() == null) {
            return;
        }

        // The template's parent directory names the module, so a template inside a folder named
        // custom produces the prompt for 'custom'.
        VirtualFile moduleDir = virtualFile.getParent();
        holder.newAnnotation(
                HighlightSeverity.WARNING,
                "Configure directory '" + moduleDir.getName() + "' for custom template development?"
        ).fileLevel()
        .withFix(new AddIcApexDocVelocityTemplateModuleAction())
        .create();
    }

    /**
     * Copies the registered JDKs of the Java SDK type into a list, sorts it by detected version
     * from low to high, and returns the first one that is at least 11. For registered JDKs 8, 17
     * and 11 the sorted order is 8, 11, 17 and 11 is returned. Returns null when none qualifies or
     * the Java SDK type is not found.
     */
    @Nullable
    static Sdk getJava11PlusSdk() {
        JavaSdkImpl javaSdk = SdkType.findInstance(JavaSdkImpl.class);
        // The JDKs are copied into an ArrayList so the list can be sorted in place.
        List<Sdk> jdks = javaSdk != null
            ? new ArrayList<>(ProjectJdkTable.getInstance().getSdksOfType(javaSdk))
            : Collections.emptyList();
        jdks.sort((sdk1, sdk2) -> Comparing.compare(JavaSdkVersionUtil.getJavaSdkVersion(sdk1), JavaSdkVersionUtil.getJavaSdkVersion(sdk2)));

        return ContainerUtil.find(jdks, sdk -> JavaSdkUtil.isJdkAtLeast(sdk, JavaSdkVersion.JDK_11));
    }

    /**
     * Quick fix attached to the warning; it changes the project's module and library model, not
     * the template text.
     */
    static class AddIcApexDocVelocityTemplateModuleAction extends AbstractIntentionAction {
        private static final String LIB_DIR_NAME = "lib";
        private static final String JAR_FILE_EXTENSION = "jar";
        private static final String COMMONS_COLLECTIONS_JAR_PREFIX = "commons-collections";
        private static final String COMMONS_LANG_JAR_PREFIX = "commons-lang";
        private static final String IC_APEX_DOC_JAR_PREFIX = "IcApexDoc";
        /**
         * The project library has the same name as the IcApexDoc jar prefix, and invoke looks it
         * up by this name before creating it, so every module configured this way shares one
         * library.
         */
        private static final String LIBRARY_NAME = IC_APEX_DOC_JAR_PREFIX;

        @Override
        @IntentionName
        @NotNull
        public String getText() {
            return "Configure...";
        }

        @Override
        public @NotNull IntentionPreviewInfo generatePreview(
                @NotNull Project project,
                @NotNull Editor editor,
                @NotNull PsiFile file
        ) {
            // No preview is offered because the action edits project structure rather than the
            // file.
            return IntentionPreviewInfo.EMPTY;
        }

        @Override
        public void invoke(
            @NotNull Project project,
            Editor editor,
            PsiFile file
        ) {
            // Returns without any change if the file has no virtual file or no parent directory.
            final VirtualFile virtualFile = IcPsiUtil.getVirtualFile(file);
            final VirtualFile moduleDir = virtualFile != null ? virtualFile.getParent() : null;
            if (moduleDir == null) {
                return;
            }
            File moduleDirIoFile = VfsUtil.virtualToIoFile(moduleDir);
            String moduleName = moduleDirIoFile.getName();
            // The module file sits inside the directory and is named after it, for example
            // custom/custom.iml.
            File imlFile = new File(moduleDirIoFile, moduleName + ".iml");
            Path imlFilePath = imlFile.toPath();

            // The module file already exists, so ask the user whether to load the existing module
            if (imlFile.exists()) {
                int answer = Messages.showYesNoDialog(
                        project,
                        "Module '" + moduleName + "' already exists. Would you like to add it to the project?",
                        "Illuminated Cloud",
                        Messages.getQuestionIcon()
                );

                // On Yes, the existing module file is loaded through a modifiable module model,
                // committed inside a write action, and the module name is added to the ignored
                // names. An IOException from loading goes to the shared error handler and the name
                // is not recorded. On No, nothing changes.
                if (answer == Messages.YES) {
                    try {
                        ModifiableModuleModel moduleModifiableModel = ModuleManager.getInstance(project).getModifiableModel();
                        moduleModifiableModel.loadModule(imlFilePath);

                        ApplicationManager.getApplication().runWriteAction(moduleModifiableModel::commit);
                        RaldeVoWorkspaceSettings.getInstance(project)
                                .getProjectWorkspaceSettings()
                                .getIgnoredModuleNames()
                                .add(moduleName);
                    }
                    catch (IOException e) {
                        IcExceptionUtil.handleError(project, e);
                    }
                }

                // Returns after either answer, so an existing module file is never replaced by a
                // newly created module.
                return;
            }

            ModuleManager moduleManager = ModuleManager.getInstance(project);
            // The new Java module is created inside a write action, which the project model
            // requires for changes.
            Module module = ApplicationManager.getApplication().runWriteAction(
                    (Computable<Module>) () -> moduleManager.newModule(imlFilePath, JavaModuleType.getModuleType().getId())
            );

            ModuleRootManager rootManager = ModuleRootManager.getInstance(module);
            // Root changes collect in this modifiable model and take effect only at the commit
            // below.
            ModifiableRootModel modifiableModel = rootManager.getModifiableModel();
            ContentEntry contentEntry = modifiableModel.addContentEntry(moduleDir);
            // The template directory is both the content root and a non-test source root, since
            // false marks the folder as not a test folder.
            contentEntry.addSourceFolder(moduleDir, false);
            // Use the lowest available Java 11+ SDK, if any
            Sdk sdk = IcApexDocVelocityTemplateNeedsModuleAnnotator.getJava11PlusSdk();
            if (sdk != null) {
                modifiableModel.setSdk(sdk);
                // The language level is set to 11 to match the JDK lower bound; the extension can
                // be absent, so it is null-checked.
                LanguageLevelModuleExtension languageLevelModuleExtension = modifiableModel.getModuleExtension(
                        LanguageLevelModuleExtension.class
                );
                if (languageLevelModuleExtension != null) {
                    languageLevelModuleExtension.setLanguageLevel(LanguageLevel.JDK_11);
                }
            }

            LibraryTable libraryTable = LibraryTablesRegistrar.getInstance().getLibraryTable(project);
            // A library created earlier by this action is reused rather than created again.
            Library library = libraryTable.getLibraryByName(LIBRARY_NAME);
            if (library == null) {
                // Create the library if it doesn't already exist
                library = createIcApexDocLibrary(libraryTable);
            }
            // Library is still null when the install has no lib folder or no matching jars; the
            // module is then created without a library dependency.
            if (library != null) {
                LibraryOrderEntry libraryOrderEntry = modifiableModel.addLibraryEntry(library);
                libraryOrderEntry.setExported(false);
                // The library is not exported, so modules that depend on this one do not inherit
                // it, and it is added with PROVIDED scope.
                libraryOrderEntry.setScope(DependencyScope.PROVIDED);
            }

            // Commits the content root, SDK, language level and library entry together.
            ApplicationManager.getApplication().runWriteAction(modifiableModel::commit);
            // Ignore it now
            RaldeVoWorkspaceSettings.getInstance(project)
                    .getProjectWorkspaceSettings()
                    .getIgnoredModuleNames()
                    .add(moduleName);
        }

        /**
         * Finds the lib folder under the apexdoc install and collects the jars whose names start
         * with one of the three prefixes. It then creates the project library in a write action,
         * adds each jar as a CLASSES root and commits the change. Returns null and creates nothing
         * when the lib folder is missing or no jar matches.
         */
        @Nullable
        private static Library createIcApexDocLibrary(
                @NotNull LibraryTable libraryTable
        ) {
            VirtualFile icApexDocDir = IcApexDocVelocityTemplateUtil.getIcApexDocDir();
            VirtualFile libDir = icApexDocDir != null ? icApexDocDir.findChild(LIB_DIR_NAME) : null;
            if (libDir == null) {
                return null;
            }

            // LinkedHashSet keeps the jars in the order the directory lists them.
            Set<VirtualFile> jarFiles = new LinkedHashSet<>();
            for (VirtualFile file : libDir.getChildren()) {
                // The extension check is an exact match on "jar". Prefixes match the start of the
                // name, so a name such as commons-lang3.jar also matches.
                if (!file.isDirectory()
                        && JAR_FILE_EXTENSION.equals(file.getExtension())
                        && (file.getName().startsWith(COMMONS_COLLECTIONS_JAR_PREFIX)
                        || file.getName().startsWith(COMMONS_LANG_JAR_PREFIX)
                        || file.getName().startsWith(IC_APEX_DOC_JAR_PREFIX))
                   ) {
                    jarFiles.add(file);
                }
            }

            if (ContainerUtil.isEmpty(jarFiles)) {
                return null;
            }

            Library ret = ApplicationManager.getApplication().runWriteAction(
                    (Computable<Library>) () -> libraryTable.createLibrary(LIBRARY_NAME)
            );

            // Jar roots are added through the library's own modifiable model and take effect only
            // at the commit below.
            Library.ModifiableModel libraryModifiableModel = ret.getModifiableModel();
            for (VirtualFile jarFile : jarFiles) {
                libraryModifiableModel.addJarDirectory(jarFile, true, OrderRootType.CLASSES);
            }

            ApplicationManager.getApplication().runWriteAction(libraryModifiableModel::commit);

            return ret;
        }
    }
}
