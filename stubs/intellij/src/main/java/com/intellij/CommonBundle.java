// Stand-in for the IntelliJ Platform: common UI texts.
package com.intellij;

public final class CommonBundle {
    private CommonBundle() {}

    /**
     * Fixed English here; the platform reads localised bundles.
     */
    public static String getYesButtonText() { return "Yes"; }

    public static String getNoButtonText() { return "No"; }

    public static String getOkButtonText() { return "OK"; }

    public static String getCancelButtonText() { return "Cancel"; }

    public static String getHelpButtonText() { return "Help"; }

    public static String getErrorTitle() { return "Error"; }
}
