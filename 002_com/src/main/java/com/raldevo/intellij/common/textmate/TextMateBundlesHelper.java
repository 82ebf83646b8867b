/*
 * Chooses the TextMate bundle helper that fits the running platform and hands it out as a lazily
 * created singleton. getInstance picks a helper class by platform version and loads it by name
 * with reflection. It falls back to a no-op helper when loading or construction fails, or when the
 * result is not a helper. Subclasses implement the two abstract methods to query and toggle a
 * bundle by name.
 */
package com.raldevo.intellij.common.textmate;

import com.raldevo.intellij.util.IcPlatformUtil;
import com.intellij.openapi.diagnostic.Logger;

import java.lang.reflect.Constructor;

import org.jetbrains.annotations.NotNull;

abstract class TextMateBundlesHelper {
    private static final Logger LOG = Logger.getInstance(TextMateBundlesHelper.class);

    private static final String TEXT_MATE_SETTINGS_HELPER_CLASS_NAME =
        "com.raldevo.intellij.common.textmate.TextMateSettingsHelper";
    private static final String TEXT_MATE_BUILTIN_BUNDLES_SETTINGS_HELPER_CLASS_NAME =
        "com.raldevo.intellij.common.textmate.TextMateBuiltinBundlesSettingsHelper";

    /**
     * Volatile so that the double-checked read in getInstance sees a fully built helper once
     * another thread has stored it.
     */
    private static volatile TextMateBundlesHelper instance = null;

    @NotNull
    static TextMateBundlesHelper getInstance() {
        if (instance == null) {
            // The second null check, made while holding the lock, stops two threads that both
            // passed the first check from each building a helper.
            synchronized (TextMateSettingsHelper.class) {
                if (instance == null) {
                    final String platformVersion =
                        IcPlatformUtil.getMajorVersion() + "." +
                        IcPlatformUtil.getMinorVersion().getFirst() + "." +
                        IcPlatformUtil.getMinorVersion().getSecond();

                    try {
                        String className = TEXT_MATE_SETTINGS_HELPER_CLASS_NAME;

                        // Platform 2023.2 or later uses the built-in bundles settings helper;
                        // older platforms use the TextMate settings helper.
                        if (IcPlatformUtil.isVersionAtLeast(2023, 2)) {
                            className = TEXT_MATE_BUILTIN_BUNDLES_SETTINGS_HELPER_CLASS_NAME;
                        }

                        LOG.info("Creating a TextMateBundlesHelper for version " + platformVersion + " using class " + className + ".");

                        // Loading by name means this class refers to neither helper directly. Any
                        // failure to load or construct the class is caught below.
                        Class<?> clazz = Class.forName(className);
                        Constructor<?> constructor = clazz != null ? clazz.getDeclaredConstructor() : null;
                        Object object = constructor != null ? constructor.newInstance() : null;
                        instance = object instanceof TextMateBundlesHelper ?
                            (TextMateBundlesHelper)object :
                            NoopTextMateBundlesHelper.INSTANCE;
                    } catch (Exception ex) {
                        LOG.warn(
                            "Failed to create a TextMateBundlesHelper for version " + platformVersion + ". Using a no-op implementation.",
                            ex
                        );

                        // After a failure the no-op helper is cached, so later calls do not retry.
                        instance = NoopTextMateBundlesHelper.INSTANCE;
                    }
                }
            }
        }

        return instance;
    }

    abstract boolean isTextMateBundleEnabled(@NotNull String bundleName);

    abstract boolean setTextMateBundleEnabled(@NotNull String bundleName, boolean isEnabled);

    /**
     * Reports every bundle as disabled and never changes anything, returning false from both
     * methods.
     */
    static final class NoopTextMateBundlesHelper
        extends TextMateBundlesHelper
    {
        private NoopTextMateBundlesHelper() {

        }

        boolean isTextMateBundleEnabled(@NotNull String bundleName) {
            return false;
        }

        boolean setTextMateBundleEnabled(@NotNull String bundleName, boolean isEnabled) {
            return false;
        }

        static final TextMateBundlesHelper INSTANCE =
            new NoopTextMateBundlesHelper();
    }
}
