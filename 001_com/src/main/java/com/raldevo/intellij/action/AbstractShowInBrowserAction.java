/*
 * Opens a fixed relative address in the system browser through a front-door login URL, using the
 * one connection configured across the selected modules. The update method hides the action unless
 * exactly one distinct connection is found. The doActionPerformed method looks up that connection
 * again without an event, gets its client, builds the front-door URL and browses it. Any exception
 * goes to the shared error handler. Subclasses supply the address through the constructor.
 */
package com.raldevo.intellij.action;

import com.raldevo.client.ForceComApiClient;
import com.raldevo.intellij.browser.RaldeVoWebBrowserUrlProvider;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.util.ContainerUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.ide.BrowserUtil;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AbstractShowInBrowserAction extends AbstractRaldeVoAction {

  /**
   * Relative address passed as the return URL of the front-door link, so the server opens it right
   * after the session login.
   */
  private final String url;

  protected AbstractShowInBrowserAction(@NotNull String url) {
    this.url = url;
  }

  @Nullable
  protected RaldeVoConnection getConnection(@Nullable AnActionEvent e) {

    // A null event makes project and modules come from the action's own context, which is how
    // doActionPerformed calls this.
    Project project = e != null ? getEventProject(e) : getProject();
    List<Module> modules = e != null ? getSelectedModules(e) : getSelectedModules();

    // The set merges modules that share one connection by equality. For example, modules A and B
    // both bound to X give size 1, while A on X and B on Y give size 2 and a null result.
    Set<RaldeVoConnection> connections = new HashSet<RaldeVoConnection>();

    if (! ContainerUtil.isEmpty(modules)) {
      for (Module module : modules) {

        RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(module);

        if (facetState != null) {
          // Modules whose facet yields no connection for this project add nothing.
          ContainerUtil.addIfNotNull(connections, facetState.getConnection(project));
        }
      }
    }

    // Only a single, unambiguous connection is usable
    if (connections.size() == 1) {
      return ContainerUtil.getFirstItem(connections);
    }

    return null;
  }

  @Override
  public void update(AnActionEvent e) {

    super.update(e);

    Presentation presentation = e.getPresentation();

    // This only narrows what the base update allowed; it never enables an action the base
    // disabled.
    if (presentation.isEnabled() && presentation.isVisible()) {
      presentation.setEnabledAndVisible(getConnection(e) != null);
    }
  }

  protected void doActionPerformed() {

    RaldeVoConnection connection = getConnection(null);
    Project project = getProject();

    if (connection != null) {

      try {

        ForceComApiClient client = connection.getClient();

        if (client != null) {

          String frontDoorUrl = RaldeVoWebBrowserUrlProvider.getFrontDoorUrl(project, client, url);

          // An empty result means no base server URL could be derived, so nothing is opened.
          if (StringUtil.isNotEmpty(frontDoorUrl)) {
            BrowserUtil.browse(frontDoorUrl);
          }
        }
      } catch (Exception e) {
        RaldeVoExceptionUtil.handleError(project, e);
      }
    }
  }
}
