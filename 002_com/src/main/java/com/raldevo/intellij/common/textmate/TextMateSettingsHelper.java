/*
 * Reads and toggles a TextMate bundle's enabled flag by finding its BundleConfigBean in the
 * TextMate settings and changing that bean in place. Both methods go through getTextMateBundle, so
 * an unknown name reads as disabled and is never changed.
 */
package com.raldevo.intellij.common.textmate;

import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.textmate.TextMateService;
import org.jetbrains.plugins.textmate.configuration.BundleConfigBean;
import org.jetbrains.plugins.textmate.configuration.TextMateSettings;

class TextMateSettingsHelper
    extends TextMateBundlesHelper
{
    boolean isTextMateBundleEnabled(@NotNull String bundleName) {
        BundleConfigBean bundleConfigBean = getTextMateBundle(bundleName);

        return bundleConfigBean != null && bundleConfigBean.isEnabled();
    }

    boolean setTextMateBundleEnabled(@NotNull String bundleName, boolean isEnabled) {
        BundleConfigBean bundleConfigBean = getTextMateBundle(bundleName);

        // Only a bean that was found and whose flag differs is changed. Enabled bundles are then
        // reloaded when a service exists, and true is returned; in every other case the result is
        // false.
        if (bundleConfigBean != null && bundleConfigBean.isEnabled() != isEnabled) {
            bundleConfigBean.setEnabled(isEnabled);

            TextMateService service = TextMateService.getInstance();
            if (service != null) {
                service.reloadEnabledBundles();
            }

            return true;
        }

        return false;
    }

    @Nullable
    private static BundleConfigBean getTextMateBundle(@NotNull String bundleName) {
        try {
            TextMateSettings textMateSettings = TextMateSettings.getInstance();
            Collection<BundleConfigBean> bundleConfigBeans =
                textMateSettings != null ? textMateSettings.getBundles() : Collections.emptyList();
            if (!ContainerUtil.isEmpty(bundleConfigBeans)) {
                for (BundleConfigBean bundleConfigBean : bundleConfigBeans) {
                    if (bundleName.equals(bundleConfigBean.getName())) {
                        return bundleConfigBean;
                    }
                }
            }
        } catch (Exception ex) {
            // do nothing
        }

        return null;
    }
}
