/*
 * Hands out shared IntelliJ user-data keys, namespaced by a fixed prefix, and can wipe the data
 * stored under them. Project keys and module keys live in separate caches, so one name yields two
 * different keys. The clear methods walk every key created so far and null out any value a project
 * or its modules hold under it.
 */
package com.raldevo.intellij.util;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class RaldeVoKeyUtil {

    /**
     * Keyed by the namespaced name, because Key.create makes a new key on each call and reuse is
     * what lets later callers read the same data.
     */
    private static final Map<String, Key<?>> PROJECT_KEYS = new HashMap<String, Key<?>>();
    private static final Map<String, Key<?>> MODULE_KEYS = new HashMap<String, Key<?>>();

    private RaldeVoKeyUtil() {
    }

    /**
     * Namespaces the name, e.g. "foo" becomes "RaldeVo.foo".
     */
    @NotNull
    public static String createKeyName(@NotNull final String name) {
        final String s = "RaldeVo." + name;
        return s;
    }

    @NotNull
    @SuppressWarnings("unchecked")
    public static <T> Key<T> createProjectKey(@NotNull final String name) {
        final String keyName = createKeyName(name);

        // The unlocked lookup is repeated inside the lock so that two threads that both missed
        // create only one key. The cast is unchecked, so a name returns the same key whatever T is
        // asked for.
        Key<T> projectKey = (Key<T>) PROJECT_KEYS.get(keyName);
        if (projectKey == null) {
            synchronized (PROJECT_KEYS) {
                projectKey = (Key<T>) PROJECT_KEYS.get(keyName);
                if (projectKey == null) {
                    projectKey = Key.create(keyName);
                    PROJECT_KEYS.put(keyName, projectKey);
                }
            }
        }

        return projectKey;
    }

    @NotNull
    @SuppressWarnings("unchecked")
    public static <T> Key<T> createModuleKey(@NotNull final String name) {
        final String keyName = createKeyName(name);

        Key<T> moduleKey = (Key<T>) MODULE_KEYS.get(keyName);
        if (moduleKey == null) {
            synchronized (MODULE_KEYS) {
                moduleKey = (Key<T>) MODULE_KEYS.get(keyName);
                if (moduleKey == null) {
                    moduleKey = Key.create(keyName);
                    MODULE_KEYS.put(keyName, moduleKey);
                }
            }
        }

        return moduleKey;
    }

    @SuppressWarnings("unchecked")
    public static void clearKeys(@NotNull final Project project, final boolean clearModules) {
        // Only keys made by createProjectKey are touched, and values that are already null are not
        // rewritten.
        for (final Key<?> projectKey : PROJECT_KEYS.values()) {
            final Object userData = project.getUserData(projectKey);

            if (userData != null) {
                project.putUserData(projectKey, null);
            }
        }

        // Module data is cleared only on request, one module at a time; a null manager or null
        // module array skips this step.
        if (clearModules) {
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

    @SuppressWarnings("unchecked")
    public static void clearKeys(@NotNull final Module module) {
        // Module keys are shared by all projects, so every cached module key is checked on this
        // module.
        for (final Key<?> moduleKey : MODULE_KEYS.values()) {
            final Object userData = module.getUserData(moduleKey);

            if (userData != null) {
                module.putUserData(moduleKey, null);
            }
        }
    }
}
