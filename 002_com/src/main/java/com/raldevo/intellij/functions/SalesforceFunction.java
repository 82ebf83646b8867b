/*
 * Models one function as a directory inside a project with a fixed language. The name is the
 * directory's name. The id and description are fetched through SalesforceFunctionsUtil on every
 * call and are never stored. The source file is looked up once, on first request, and then cached.
 * Equality and hashing use only the project, root directory and language, so two instances for the
 * same directory are interchangeable in sets and maps.
 */
package com.raldevo.intellij.functions;

import com.raldevo.intellij.functions.util.SalesforceFunctionsUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SalesforceFunction {

    @NotNull
    private final Project project;
    @NotNull
    private final VirtualFile rootDir;
    @NotNull
    private final SalesforceFunctionLanguage language;
    /**
     * Volatile so the value written inside the synchronized block in getSourceFile is seen by
     * threads that read it without taking the lock.
     */
    @Nullable
    private volatile VirtualFile sourceFile;

    public SalesforceFunction(@NotNull final Project project,
                              @NotNull final VirtualFile rootDir,
                              @NotNull final SalesforceFunctionLanguage language) {
        this.sourceFile = null;
        this.project = project;
        this.rootDir = rootDir;
        this.language = language;
    }

    @NotNull
    public Project getProject() {
        return this.project;
    }

    @NotNull
    public VirtualFile getRootDir() {
        return this.rootDir;
    }

    @NotNull
    public SalesforceFunctionLanguage getLanguage() {
        return this.language;
    }

    @NotNull
    public String getName() {
        return this.rootDir.getName();
    }

    @Nullable
    public String getId() {
        // Not cached, so every call repeats the lookup.
        return SalesforceFunctionsUtil.getFunctionIdFromProjectToml(this.project, this.rootDir);
    }

    @Nullable
    public String getDescription() {
        return SalesforceFunctionsUtil.getFunctionDescriptionFromProjectToml(this.project, this.rootDir);
    }

    @Nullable
    public VirtualFile getSourceFile() {
        // Double-checked locking keeps the lookup to one thread at a time. If the lookup returns
        // null, the field stays null, so the next call tries again rather than caching the miss.
        if (this.sourceFile == null) {
            synchronized (this) {
                if (this.sourceFile == null) {
                    this.sourceFile = SalesforceFunctionsUtil.findFunctionSourceFile(this.rootDir, this.language);
                }
            }
        }
        return this.sourceFile;
    }

    @Override
    public boolean equals(final Object otherObj) {
        if (this == otherObj) {
            return true;
        }
        if (otherObj == null || this.getClass() != otherObj.getClass()) {
            return false;
        }
        final SalesforceFunction that = (SalesforceFunction) otherObj;
        // The cached source file is left out, so equality does not change once the lookup has run.
        // Enum constants are compared by reference.
        return Objects.equals(this.project, that.project) &&
                Objects.equals(this.rootDir, that.rootDir) &&
                this.language == that.language;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.project, this.rootDir, this.language);
    }

    @Override
    public String toString() {
        return "SalesforceFunction{" +
                "project=" + this.project.getName() +
                ", rootDir=" + this.rootDir.getPath() +
                ", language=" + this.language.getName() +
                '}';
    }
}
