/*
 * A console filter that turns Salesforce record IDs in output lines into hyperlinks that open the
 * record in a browser. applyFilter scans each line with the ID pattern and keeps only matches
 * whose first three characters are in the known prefix set. It attaches a link at offsets shifted
 * from the line to the whole console text. On a click, the filter uses the connection from the
 * injected provider when that yields one; otherwise it shows a chooser of all configured
 * connections. The chosen connection is recorded as most recently used, and the record's page is
 * opened from a background task.
 */
package com.raldevo.intellij.metadata.filter;

import com.raldevo.intellij.browser.util.IcBrowserUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.metadata.util.SalesforceIdUtil;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfigCellRenderer;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfigComboBoxModel;
import com.raldevo.intellij.plugin.settings.workspace.ConnectionMruWorkspaceSettings;
import com.raldevo.intellij.util.Provider;
import com.intellij.execution.filters.Filter;
import com.intellij.execution.filters.HyperlinkInfoBase;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.serviceContainer.NonInjectable;
import com.intellij.ui.awt.RelativePoint;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SalesforceIdFilter implements Filter {
  /**
   * Lines longer than this are skipped entirely, so IDs in them never become links.
   */
  private static final int MAX_LINE_LENGTH = 1024;
  private final Project project;
  /**
   * May be null; when it is, or when it returns null, the user picks a connection from a popup
   * instead.
   */
  private final Provider<RaldeVoConnectionConfig> connectionConfigProvider;

  public SalesforceIdFilter(@NotNull Project project) {
    this(project, null);
  }

  /**
   * Marked non-injectable so the service container builds the filter through the project-only
   * constructor, which passes a null provider.
   */
  @NonInjectable
  public SalesforceIdFilter(@NotNull Project project,
                            @Nullable Provider<RaldeVoConnectionConfig> connectionConfigProvider) {
    this.project = project;
    this.connectionConfigProvider = connectionConfigProvider;
  }

  @Nullable
  @Override
  public Result applyFilter(@NotNull String line, int entireLength) {
    // A disabled product, an empty line or an over-long line all fall through to return null,
    // meaning no links for that line.
    if (LicenseValidator.isProductEnabled() && StringUtil.isNotEmpty(line) && line.length() <= MAX_LINE_LENGTH) {
      List<ResultItem> results = new LinkedList<>();

      Matcher matcher = SalesforceIdUtil.SALESFORCE_ID_PATTERN.matcher(line);
      while (matcher.find()) {
        String match = matcher.group();
        // Relies on every pattern match being at least three characters long, since substring(0,
        // 3) would throw otherwise.
        String idPrefix = match.substring(0, 3);
        // Matches that fit the ID shape but whose prefix is not in SALESFORCE_ID_PREFIXES are
        // dropped.
        if (SalesforceIdUtil.SALESFORCE_ID_PREFIXES.contains(idPrefix)) {
          int resultStart = matcher.start();
          int resultEnd = matcher.end();

          // entireLength is the offset just past this line, so shift the line-relative match offsets
          int patchedResultStart = entireLength - line.length() + resultStart;
          // For example, a 40-character line with entireLength 1000 spans 960 to 1000, so a match
          // at 5 to 20 becomes 965 to 980.
          int patchedResultEnd = entireLength - line.length() + resultEnd;

          results.add(new ResultItem(patchedResultStart, patchedResultEnd, new HyperlinkInfoBase() {
                @Override
                public boolean includeInOccurenceNavigation() {
                  // Keeps these links out of the console's next/previous occurrence navigation.
                  return false;
                }

                @Override
                public void navigate(@NotNull Project project, @Nullable RelativePoint hyperlinkLocationPoint) {
                  // The matched ID text is captured per link, so each link opens its own ID.
                  showInBrowser(match, hyperlinkLocationPoint);
                }
              }
          ));
        }
      }

      // Returns null rather than an empty Result when no accepted match was found.
      if (!results.isEmpty()) {
        return new Result(results);
      }
    }

    return null;
  }

  final void showInBrowser(@NotNull String salesforceId, @Nullable RelativePoint hyperlinkLocationPoint) {
    if (connectionConfigProvider != null) {
      RaldeVoConnectionConfig connectionConfig = connectionConfigProvider.get();
      if (connectionConfig != null) {
        showInBrowser(project, connectionConfig, salesforceId);
        return;
      }
    }

    List<RaldeVoConnectionConfig> configs =
        RaldeVoConnectionConfig.getConnectionConfigs(project, RaldeVoConnectionConfig.ConnectionType.ALL);

    // With no connections configured, clicking a link does nothing.
    if (ContainerUtil.isEmpty(configs)) return;

    // The options can include section-header entries; choosing one is ignored by the private
    // overload below.
    List<RaldeVoConnectionConfig> options = RaldeVoConnectionConfigComboBoxModel.buildModel(project, configs, true, false);

    JBPopup chooser = JBPopupFactory.getInstance()
                                    .createPopupChooserBuilder(options)
                                    .setTitle("Choose Connection")
                                    .setRenderer(new RaldeVoConnectionConfigCellRenderer(project))
                                    .setNamerForFiltering(config -> ((RaldeVoConnectionConfig)config).getConnectionName())
                                    .setItemChosenCallback((RaldeVoConnectionConfig config) -> showInBrowser(project, config, salesforceId))
                                    .createPopup();

    // Anchors the popup at the clicked link when its location is known; otherwise it is centered
    // on the focused window.
    if (hyperlinkLocationPoint != null) {
      chooser.show(hyperlinkLocationPoint);
    }
    else {
      chooser.showInFocusCenter();
    }
  }

  private void showInBrowser(@NotNull Project project,
                             @NotNull RaldeVoConnectionConfig connectionConfig,
                             @NotNull String salesforceId) {
    // Section headers are not real connections, so picking one neither updates the MRU list nor
    // opens anything.
    if (!RaldeVoConnectionConfigComboBoxModel.isSectionHeader(connectionConfig)) {
      ConnectionMruWorkspaceSettings.addOrUpdateMruEntry(project, connectionConfig);

      // The task is not cancellable and always runs in the background, off the UI thread; its
      // title names both the ID and the connection.
      ProgressManager.getInstance().run(new Task.Backgroundable(project, "Opening '" + salesforceId + "' in '" + connectionConfig.getConnectionName() + "'", false, PerformInBackgroundOption.ALWAYS_BACKGROUND) {
        @Override
        public void run(@NotNull ProgressIndicator progressIndicator) {
          // The path is the ID after a slash, so an ID "abc" opens "/abc" under the chosen
          // connection.
          IcBrowserUtil.showInBrowser(project, null, connectionConfig, "/" + salesforceId);
        }
      });
    }
  }

}
