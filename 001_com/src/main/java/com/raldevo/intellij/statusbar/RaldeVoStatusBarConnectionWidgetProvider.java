package com.raldevo.intellij.statusbar;

import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.StatusBar;
import com.intellij.openapi.wm.StatusBarWidget;
import com.intellij.openapi.wm.StatusBarWidgetProvider;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Provides the status bar widget that allows users to switch between Illuminated Cloud Connections
 * that are being used for different project modules.
 * The widget is only provided if the product is not disabled and the project has Illuminated Cloud modules.
 */
public class RaldeVoStatusBarConnectionWidgetProvider implements StatusBarWidgetProvider {

    @Nullable
    @Override
    public StatusBarWidget getWidget(@NotNull Project project) {
        // Returning null means no widget. Both conditions are checked only when the status bar
        // asks this provider.
        return LicenseValidator.isProductDisabled() || ContainerUtil.isEmpty(RaldeVoModuleFacetState.getAll(project)) ? null : new RaldeVoStatusBarConnectionWidget(project);
    }

    @NotNull
    @Override
    public String getAnchor() {
        // The widget is placed just before the read-only attribute widget.
        return StatusBar.Anchors.before("ReadOnlyAttribute");
    }
}
