/*
 * Maps each licensing dialog's fully qualified class name to an anchor on a web help page, and
 * passes that table with a shared topic prefix to the superclass constructor.
 */
package com.raldevo.intellij.licensing.help;

import com.raldevo.intellij.common.help.AbstractRaldeVoWebHelpProvider;
import com.raldevo.intellij.licensing.LicenseEntryDialog;
import com.raldevo.intellij.licensing.OfflineActivationDialog;
import com.raldevo.intellij.licensing.TrialExtensionDialog;

import java.util.HashMap;
import java.util.Map;

public class LicensingWebHelpProvider extends AbstractRaldeVoWebHelpProvider {

  private static final String HELP_TOPIC_PREFIX = "com.raldevo.intellij.licensing";

  /**
   * The keys come from Class.getName(), so moving or renaming a dialog class changes its key with
   * it, and no string needs editing.
   */
  private static final Map<String, String> HELP_TOPICS = new HashMap<String, String>() {{
    put(LicenseEntryDialog.class.getName(),
        "Managing_Your_Illuminated_Cloud_License#markdown-header-activating-a-license");
    put(OfflineActivationDialog.class.getName(),
        "Managing_Your_Illuminated_Cloud_License" +
            "#markdown-header-activating-and-deactivating-your-license-offline");
    put(TrialExtensionDialog.class.getName(),
        "Managing_Your_Illuminated_Cloud_License#markdown-header-extending-your-trial");
  }};

  public LicensingWebHelpProvider() {
    super(HELP_TOPIC_PREFIX, HELP_TOPICS);
  }
}
