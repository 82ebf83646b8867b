package com.raldevo.intellij.plugin.settings.project;

import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Mutable editing state for one module row. Every field except the module may be null.
 */
class ProjectConfigurationTableModel$ModuleConfigurationRow
{
    private Module module;
    private RaldeVoConnectionConfig connectionConfig;
    private String officialNamespace;
    private DevelopmentPackageExt developmentPackage;
    private File offlineSymbolTableFile;

    ProjectConfigurationTableModel$ModuleConfigurationRow(@NotNull final Module module) {
        this.setModule(module);
    }

    @NotNull
    public Module getModule() {
        return this.module;
    }

    public void setModule(@NotNull final Module module) {
        this.module = module;
    }

    @Nullable
    public RaldeVoConnectionConfig getConnectionConfig() {
        return this.connectionConfig;
    }

    public void setConnectionConfig(@Nullable final RaldeVoConnectionConfig connectionConfig) {
        this.connectionConfig = connectionConfig;
    }

    @Nullable
    public String getOfficialNamespace() {
        return this.officialNamespace;
    }

    public void setOfficialNamespace(@Nullable final String officialNamespace) {
        this.officialNamespace = officialNamespace;
    }

    @Nullable
    final DevelopmentPackageExt getDevelopmentPackage() {
        return this.developmentPackage;
    }

    final void setDevelopmentPackage(@Nullable final DevelopmentPackageExt developmentPackage) {
        this.developmentPackage = developmentPackage;
    }

    @Nullable
    public File getOfflineSymbolTableFile() {
        return this.offlineSymbolTableFile;
    }

    public void setOfflineSymbolTableFile(@Nullable final File offlineSymbolTableFile) {
        this.offlineSymbolTableFile = offlineSymbolTableFile;
    }

    @NotNull
    public RaldeVoConnection getConnection() {
        final Project project = (this.module != null) ? this.module.getProject() : null;
        final RaldeVoConnection connection = (this.connectionConfig != null) ? RaldeVoConnection.forConnectionConfig(project, this.connectionConfig) : new RaldeVoConnection();
        if (this.module != null) {
            connection.setDefaultModuleName(this.module.getName());
        }
        // The path is copied only when the file can be read, so a missing file leaves the path
        // unset.
        if (this.offlineSymbolTableFile != null && this.offlineSymbolTableFile.canRead()) {
            connection.setOfflineSymbolTablePath(this.offlineSymbolTableFile.getAbsolutePath());
        }
        return connection;
    }
}
