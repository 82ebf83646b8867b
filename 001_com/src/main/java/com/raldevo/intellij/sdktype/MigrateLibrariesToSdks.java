/*
 * Runs at project open to move each connection's offline symbol table out of a project library and
 * into an SDK of RaldeVoSdkType. runActivity first finds, for every configured connection, a
 * project library whose name is derived from the connection name, and keeps only libraries with
 * exactly one source root. After an informational dialog, one write action handles each connection
 * in turn: it creates the SDK from that root, assigns the SDK to the connection's modules, and
 * then strips the library from module order entries and from the project library table. Modules
 * that have a facet state are then queued for reindexing, and the project is closed and reopened
 * once the IDE is back in smart mode.
 */
package com.raldevo.intellij.sdktype;

import com.raldevo.RaldeVoConstants;
import com.raldevo.intellij.index.RaldeVoIndexUtil;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.settings.project.RaldeVoProjectSettings;
import com.raldevo.intellij.settings.project.OfflineSymbolTableGenerator;
import com.raldevo.intellij.util.RaldeVoProjectUtil;
import com.raldevo.util.ContainerUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.LibraryOrderEntry;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.roots.libraries.LibraryTable;
import com.intellij.openapi.roots.libraries.LibraryTablesRegistrar;
import com.intellij.openapi.startup.StartupActivity;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Startup activity that creates the equivalent SDKs for any existing offline symbol table
 * libraries, removes those libraries, and then closes and reopens the project.
 */
public class MigrateLibrariesToSdks implements StartupActivity {

    @Override
    public void runActivity(@NotNull final Project project) {
        if (project == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "project", "com/raldevo/intellij/sdktype/MigrateLibrariesToSdks", "runActivity"));
        } else {
            RaldeVoProjectSettings settings;
            List connections;
            // Nothing happens when there are no settings or the connection list is null or empty,
            // so a project without connections is never touched.
            if ((settings = RaldeVoProjectSettings.getInstance(project)) != null && !ContainerUtil.isEmpty(connections = settings.getConnections())) {
                Library library;
                VirtualFile[] files;
                VirtualFile archive;
                // Every candidate is collected before any change is made, so the dialog, write
                // action, reindex and reopen happen only when at least one library qualifies.
                final Map<RaldeVoConnection, VirtualFile> buildables = new HashMap();
                Iterator iterator = connections.iterator();

                while(iterator.hasNext()) {
                    RaldeVoConnection connection = (RaldeVoConnection)iterator.next();
                    if ((library = getLibrary(project, connection)) != null) {
                        files = library.getFiles(OrderRootType.SOURCES);
                        // Libraries with zero or several source roots are skipped, because
                        // createSdk takes exactly one directory to archive.
                        if (files != null && files.length == 1) {
                            archive = files[0];
                            buildables.put(connection, archive);
                        }
                    }
                }

                if (!buildables.isEmpty()) {
                    // The dialog only informs the user and its result is not checked, so migration
                    // continues after it closes.
                    Messages.showMessageDialog(project, "All offline symbol tables for '" + project.getName() + "' will be updated to use an SDK." + RaldeVoConstants.LINE_SEPARATOR + "After this update, the project will be automatically closed and reopened.", "Illuminated Cloud", Messages.getInformationIcon());
                    // Module model commits, SDK table edits and the file changes made by createSdk
                    // all happen inside this write action.
                    ApplicationManager.getApplication().runWriteAction(new Runnable() {
                        public void run() {
                            Iterator entryIterator = buildables.entrySet().iterator();

                            while(entryIterator.hasNext()) {
                                Map.Entry<RaldeVoConnection, VirtualFile> entry = (Map.Entry)entryIterator.next();
                                RaldeVoConnection connection = (RaldeVoConnection)entry.getKey();
                                VirtualFile archive = (VirtualFile)entry.getValue();
                                // The order matters for each connection: createSdk must register
                                // the SDK before setSdk looks it up by name (otherwise setSdk only
                                // logs a warning), and the library is removed only after the
                                // modules already point at the SDK.
                                RaldeVoSdkType.createSdk(connection, archive);
                                RaldeVoSdkType.setSdk(project, connection);
                                MigrateLibrariesToSdks.removeLibrary(project, connection);
                            }

                        }
                    });
                    ModuleManager moduleManager;
                    if ((moduleManager = ModuleManager.getInstance(project)) != null) {
                        List<Module> llcModules = new LinkedList();
                        Module[] modules;
                        if ((modules = moduleManager.getModules()) != null) {
                            Module[] moduleArray = modules;
                            int length = modules.length;

                            // Collects every module with a facet state, whatever connection it
                            // uses, so that all of them are reindexed against the new SDK roots.
                            for(int i = 0; i < length; ++i) {
                                Module module;
                                RaldeVoModuleFacetState facetState;
                                if ((facetState = RaldeVoModuleFacetState.get(module = moduleArray[i])) != null) {
                                    llcModules.add(module);
                                }
                            }
                        }

                        RaldeVoIndexUtil.getInstance().requestReindex(llcModules);
                        // smartInvokeLater holds the close and reopen until the IDE is out of dumb
                        // mode, which places it after any indexing that is running.
                        DumbService.getInstance(project).smartInvokeLater(new Runnable() {
                            public void run() {
                                RaldeVoProjectUtil.closeAndReopenProject(project);
                            }
                        });
                    }
                }

            }
        }
    }

    /**
     * For each module with a facet state, removes every order entry that getExistingLibraries
     * returns for the connection's library name. It commits the module's modifiable model even
     * when nothing was removed, so it has to run inside a write action. The outer loop runs once,
     * because return follows the entry loop.
     */
    private static void removeModuleLibraryAssociations(Project project, RaldeVoConnection connection) {
        String libraryName = getLibraryName(connection);
        Map<Module, RaldeVoModuleFacetState> modifiableFacetStates = RaldeVoModuleFacetState.getAll(project);
        Iterator iterator = modifiableFacetStates.entrySet().iterator();

        while(true) {
            while(iterator.hasNext()) {
                Map.Entry<Module, RaldeVoModuleFacetState> entry = (Map.Entry)iterator.next();
                Module module = entry.getKey();
                ModuleRootManager modifiableModel = ModuleRootManager.getInstance(module);
                ModifiableRootModel model = modifiableModel.getModifiableModel();
                List<LibraryOrderEntry> existingLibraries;
                if (!ContainerUtil.isEmpty(existingLibraries = OfflineSymbolTableGenerator.getExistingLibraries(model, libraryName))) {
                    Iterator libraryIterator = existingLibraries.iterator();

                    while(libraryIterator.hasNext()) {
                        LibraryOrderEntry libraryOrderEntry = (LibraryOrderEntry)libraryIterator.next();
                        model.removeOrderEntry(libraryOrderEntry);
                    }
                }

                model.commit();
            }

            return;
        }
    }

    /**
     * Detaches the library from the modules first and then deletes it from the project library
     * table if it is still there. The lookup uses the same derived name as getLibrary, so only the
     * library that runActivity inspected is removed.
     */
    static void removeLibrary(Project project, RaldeVoConnection connection) {
        removeModuleLibraryAssociations(project, connection);
        String libraryName = getLibraryName(connection);
        LibraryTable libraryTable;
        Library library;
        if ((library = (libraryTable = LibraryTablesRegistrar.getInstance().getLibraryTable(project)).getLibraryByName(libraryName)) != null) {
            libraryTable.removeLibrary(library);
        }

    }

    @Nullable
    private static Library getLibrary(@NotNull Project project, @NotNull RaldeVoConnection connection) {
        if (project == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "project", "com/raldevo/intellij/sdktype/MigrateLibrariesToSdks", "getLibrary"));
        } else if (connection == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "connection", "com/raldevo/intellij/sdktype/MigrateLibrariesToSdks", "getLibrary"));
        } else {
            Library library = null;
            String libraryName = getLibraryName(connection);
            LibraryTable libraryTable;
            // Returns null when there is no project library table or no library with the derived
            // name, which makes runActivity skip the connection.
            if ((libraryTable = LibraryTablesRegistrar.getInstance().getLibraryTable(project)) != null) {
                library = libraryTable.getLibraryByName(libraryName);
            }

            return library;
        }
    }

    @Nullable
    private static String getLibraryName(@NotNull RaldeVoConnection connection) {
        if (connection == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "connection", "com/raldevo/intellij/sdktype/MigrateLibrariesToSdks", "getLibraryName"));
        } else {
            // Library names contain a space, "Illuminated Cloud (dev)", unlike SDK names,
            // "RaldeVo (dev)". An empty connection name yields null.
            return connection != null && StringUtil.isNotEmpty(connection.getName()) ? "Illuminated Cloud (" + connection.getName() + ")" : null;
        }
    }
}
