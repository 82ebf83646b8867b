/*
 * Base class for file editor providers, whose final accept hands the file to an abstract
 * three-argument accept. The per-thread flag makes every subclass refuse files while
 * getOtherFileEditorProviders runs, so a subclass can ask the platform which providers accept a
 * file and get a list without any of these providers in it. That list comes from a reflective call
 * to FileEditorProviderManager.getProviders, whose Method is looked up once and cached. Failures
 * give an empty array.
 */
package com.raldevo.intellij.common.editor.fileEditorProvider;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileEditor.FileEditorProvider;
import com.intellij.openapi.fileEditor.ex.FileEditorProviderManager;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ReflectionUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class RaldeVoTabbedEditorProvider implements FileEditorProvider, DumbAware
{
    private static final Logger LOG = Logger.getInstance(RaldeVoTabbedEditorProvider.class);
    /**
     * Per thread, so a lookup on one thread does not affect accept calls on others. It is static,
     * so one flag covers every subclass at once; null means never set and counts as false.
     */
    private static final ThreadLocal<Boolean> OTHERS_ONLY_FLAG = new ThreadLocal<>();

    /**
     * The final accept passes the same VirtualFile as both file and virtualFile.
     */
    public abstract boolean accept(@NotNull Project project, @NotNull VirtualFile file, @NotNull VirtualFile virtualFile);

    @Override
    public final boolean accept(@NotNull Project project, @NotNull VirtualFile virtualFile)
    {
        // While the flag is set this returns false without calling the subclass; otherwise the
        // subclass's answer is returned unchanged.
        return !isOthersOnly() && accept(project, virtualFile, virtualFile);
    }

    @NotNull
    public final String getEditorTypeId()
    {
        // Each subclass gets a distinct id, its fully qualified class name; the selection sync
        // uses this id to pick the tab.
        return getClass().getName();
    }

    private void setOthersOnly(boolean othersOnly)
    {
        OTHERS_ONLY_FLAG.set(othersOnly);
    }

    private final boolean isOthersOnly()
    {
        final Boolean notNull = OTHERS_ONLY_FLAG.get();
        // A missing value counts as false.
        return notNull != null && notNull;
    }

    @NotNull
    protected final FileEditorProvider[] getOtherFileEditorProviders(@NotNull Project project, @NotNull VirtualFile file)
    {
        // Set before the lookup so that any accept call made on this thread during it returns
        // false for every subclass.
        setOthersOnly(true);
        try
        {
            return getFileEditorProviders(project, file);
        }
        finally
        {
            // The finally block clears the flag even when the lookup throws, so later accept calls
            // on this thread are not stuck refusing.
            setOthersOnly(false);
        }
    }

    @NotNull
    protected static FileEditorProvider[] getFileEditorProviders(@NotNull Project project, @NotNull VirtualFile virtualFile)
    {
        try
        {
            // getProviders is looked up and called reflectively; it may be missing or not accessible
            final Method fileEditorProviderManagerGetProviders = getFileEditorProviderManagerGetProvidersMethod();
            if (fileEditorProviderManagerGetProviders != null)
            {
                // Set on every call, because the method may not be public.
                fileEditorProviderManagerGetProviders.setAccessible(true);
                final FileEditorProviderManager fileEditorProviderManagerInstance = FileEditorProviderManager.getInstance();
                if (fileEditorProviderManagerInstance != null)
                {
                    final Object result = fileEditorProviderManagerGetProviders.invoke(fileEditorProviderManagerInstance, project, virtualFile);
                    if (result instanceof FileEditorProvider[])
                    {
                        // A result of any other type, or null, falls through to the empty array.
                        return (FileEditorProvider[])result;
                    }
                    else if (result != null && LOG.isDebugEnabled())
                    {
                        LOG.warn("Expected FileEditorProvider[]; actual " + result.getClass().getName());
                    }
                }
                else if (LOG.isDebugEnabled())
                {
                    LOG.warn("FileEditorProviderManager.getInstance() returned null.");
                }
            }
            else if (LOG.isDebugEnabled())
            {
                LOG.warn("Failed to find the method " + FileEditorProviderManager.class.getName() + ".getProviders(" + Project.class.getName() + ", " + VirtualFile.class.getName() + ").");
            }
        }
        catch (IllegalAccessException | InvocationTargetException e)
        {
            if (LOG.isDebugEnabled())
            {
                LOG.warn("Failed to get the file editor providers for project '" + project.getName() + "', file '" + virtualFile.getPath() + "'.", e);
            }
        }
        // Reached on every failure path: no method, no manager, an unexpected result, or an access
        // or invocation exception. Callers must therefore cope with zero providers.
        return new FileEditorProvider[0];
    }

    /**
     * Volatile so the double-checked locking below publishes the Method across threads. If the
     * lookup finds nothing it stays null and is retried on the next call.
     */
    @Nullable
    private volatile static Method GET_PROVIDERS_METHOD = null;

    @Nullable
    private static Method getFileEditorProviderManagerGetProvidersMethod()
    {
        if (GET_PROVIDERS_METHOD == null)
        {
            synchronized (RaldeVoTabbedEditorProvider.class)
            {
                // Checked again inside the lock so that two threads racing past the first check
                // perform only one lookup.
                if (GET_PROVIDERS_METHOD == null)
                {
                    GET_PROVIDERS_METHOD = ReflectionUtil.getMethod(FileEditorProviderManager.class, "getProviders", Project.class, VirtualFile.class);
                }
            }
        }
        return GET_PROVIDERS_METHOD;
    }
}
