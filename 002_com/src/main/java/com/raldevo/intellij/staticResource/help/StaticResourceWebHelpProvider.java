package com.raldevo.intellij.staticResource.help;

import com.raldevo.intellij.common.help.AbstractRaldeVoWebHelpProvider;
import com.raldevo.intellij.staticResource.action.CreateStaticResourceDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Provides web help for static resource dialogs.
 */
public class StaticResourceWebHelpProvider extends AbstractRaldeVoWebHelpProvider
{
  /**
   * Base help topic ID.
   */
  private static final String HELP_TOPIC_PREFIX = "com.raldevo.intellij.staticResource";

  /**
   * Map of dialog/component class names to help topic suffixes.
   */
  private static final Map<String, String> HELP_TOPICS = new HashMap<String, String>() {{
    // Keyed by the dialog's fully qualified class name. The value is a help topic suffix and can
    // carry a page anchor after '#'.
    put(CreateStaticResourceDialog.class.getName(), "Creating_Metadata#markdown-header-static-resource");
  }};


  /**
   * Constructs the web help provider.
   */
  public StaticResourceWebHelpProvider() {
    super(HELP_TOPIC_PREFIX, HELP_TOPICS);
  }

}
