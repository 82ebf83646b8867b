/*
 * Hands out IntelliJ user-data Key objects whose names carry a fixed "RaldeVo." prefix, and
 * records each one in one of two static registries, one for project keys and one for module keys.
 * Asking again for the same name returns the Key already stored. clearKeys reads those registries
 * to set to null, on a project and optionally on each of its modules, every key created here. Keys
 * not obtained through createProjectKey or createModuleKey are never cleared.
 */
package com.raldevo.intellij.util;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * @noinspection unused
 */
public final class IcKeyUtil {

    private static final Map<String, Key<?>> PROJECT_KEYS = new HashMap<String, Key<?>>();

    private static final Map<String, Key<?>> MODULE_KEYS = new HashMap<String, Key<?>>();

    @NotNull
    public static String createKeyName(@NotNull final String name) {
        return "RaldeVo." + name;
    }

    @NotNull
    public static <T> Key<T> createProjectKey(@NotNull final String name) {
        final String keyName = createKeyName(name);
        // The first lookup skips the lock; the second lookup inside the lock ensures that only one
        // Key is created and stored per name.
        Key key = PROJECT_KEYS.get(keyName);
        if (key == null) {
            synchronized (PROJECT_KEYS) {
                key = PROJECT_KEYS.get(keyName);
                if (key == null) {
                    key = Key.create(keyName);
                    PROJECT_KEYS.put(keyName, key);
                }
            }
        }
        // The cast is unchecked, so the same name requested with two different T values returns
        // one Key typed two ways.
        @SuppressWarnings("unchecked") final Key<T> ret = key;
        return ret;
    }

    @NotNull
    public static <T> Key<T> createModuleKey(@NotNull final String name) {
        final String keyName = createKeyName(name);
        Key key = MODULE_KEYS.get(keyName);
        if (key == null) {
            synchronized (MODULE_KEYS) {
                key = MODULE_KEYS.get(keyName);
                if (key == null) {
                    key = Key.create(keyName);
                    MODULE_KEYS.put(keyName, key);
                }
            }
        }
        @SuppressWarnings("unchecked") final Key<T> ret = key;
        return ret;
    }

    public static void clearKeys(@NotNull final Project project, final boolean clearModuleKeys) {
        // Iterates over a copied set of the registered keys rather than the live map values.
        for (final Key key : new HashSet<Key<?>>(PROJECT_KEYS.values())) {
            // Only keys that currently hold a value are written, so absent entries are left
            // untouched.
            if (project.getUserData(key) != null) {
                project.putUserData(key, null);
            }
        }
        // Module keys are cleared only on request, for every module the project's ModuleManager
        // reports.
        if (clearModuleKeys) {
            final ModuleManager moduleManager = ModuleManager.getInstance(project);
            if (moduleManager != null) {
                final Module[] modules = moduleManager.getModules();
                if (modules != null) {
                    for (final Module module : modules) {
                        clearKeys(module);
                    }
                }
            }
        }
    }

    private static void clearKeys(@NotNull final Module module) {
        // Same snapshot-and-null pattern as for projects, applied to the module registry.
        for (final Key key : new HashSet<Key<?>>(MODULE_KEYS.values())) {
            if (module.getUserData(key) != null) {
                module.putUserData(key, null);
            }
        }
    }

    private IcKeyUtil() {
    }
}
