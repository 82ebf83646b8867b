/*
 * Reads and changes whether a TextMate bundle is enabled through the built-in bundles settings,
 * which hold a set of turned-off bundle names. A bundle counts as enabled when its name is not in
 * that set.
 */
package com.raldevo.intellij.common.textmate;

import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.textmate.TextMateService;
import org.jetbrains.plugins.textmate.configuration.TextMateBuiltinBundlesSettings;

class TextMateBuiltinBundlesSettingsHelper
    extends TextMateBundlesHelper
{
    boolean isTextMateBundleEnabled(@NotNull String bundleName) {
        return !TextMateBuiltinBundlesSettings.getInstance().getTurnedOffBundleNames().contains(bundleName);
    }

    boolean setTextMateBundleEnabled(@NotNull String bundleName, boolean isEnabled) {
        TextMateBuiltinBundlesSettings settings = TextMateBuiltinBundlesSettings.getInstance();
        Set<String> turnedOffBundleNames = settings.getTurnedOffBundleNames();
        // The stored set is copied and only the copy is edited. Comparing the copy with the
        // original then shows whether membership changed, and only then are the settings written
        // and the bundles reloaded.
        Set<String> updatedTurnedOffBundleNames = new LinkedHashSet<>(turnedOffBundleNames);

        if (isEnabled && turnedOffBundleNames.contains(bundleName)) {
            updatedTurnedOffBundleNames.remove(bundleName);
        } else if (!isEnabled && !turnedOffBundleNames.contains(bundleName)) {
            updatedTurnedOffBundleNames.add(bundleName);
        }

        // Example: with turned-off {a, b}, enabling a gives {b}, which differs, so it is stored
        // and true is returned. Enabling c gives an equal set, so nothing is written and false is
        // returned.
        if (!turnedOffBundleNames.equals(updatedTurnedOffBundleNames)) {
            settings.setTurnedOffBundleNames(updatedTurnedOffBundleNames);
            TextMateService service = TextMateService.getInstance();
            if (service != null) {
                service.reloadEnabledBundles();
            }
            return true;
        }

        return false;
    }
}
