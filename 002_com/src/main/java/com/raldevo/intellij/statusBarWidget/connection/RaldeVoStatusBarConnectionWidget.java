/*
 * Shows in the IDE status bar the connection that applies to the module of the selected editor
 * file, and opens a popup of selectable connections when clicked. Settings changes, editor open,
 * close and selection events, and the project-ready callback all go through requestUpdate, which
 * debounces on a shared Alarm and then runs updatePresentation to refresh the text, icon and
 * tooltip of one TextPanel. After project initialization it also warns about scratch org
 * connections that have expired or will expire soon. A click refreshes first, then builds the
 * popup from the module's compatible connection types, grouped under section separators.
 */
package com.raldevo.intellij.statusBarWidget.connection;

import com.raldevo.intellij.common.action.BgtDefaultActionGroup;
import com.raldevo.intellij.functions.util.SalesforceFunctionsUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationConfigurable;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfigComboBoxModel;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.plugin.settings.project.RaldeVoProjectSettings;
import com.raldevo.intellij.plugin.settings.project.RaldeVoProjectSettingsListener;
import com.raldevo.intellij.plugin.settings.workspace.ConnectionMruWorkspaceSettings;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcNotificationUtil;
import com.raldevo.intellij.util.IcPlatformUtil;
import com.intellij.icons.AllIcons;
import com.intellij.ide.DataManager;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.FileEditorManagerEvent;
import com.intellij.openapi.fileEditor.FileEditorManagerListener;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupManager;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.ListPopup;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.CustomStatusBarWidget;
import com.intellij.openapi.wm.StatusBarWidget;
import com.intellij.openapi.wm.impl.status.EditorBasedWidget;
import com.intellij.openapi.wm.impl.status.TextPanel;
import com.intellij.ui.ClickListener;
import com.intellij.ui.awt.RelativePoint;
import com.intellij.util.Alarm;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RaldeVoStatusBarConnectionWidget
        extends EditorBasedWidget
        implements RaldeVoProjectSettingsListener, FileEditorManagerListener, DumbAware, CustomStatusBarWidget,
                   StatusBarWidget.Multiframe
{
    @NotNull
    private static final String WIDGET_ID = RaldeVoStatusBarConnectionWidget.class.getSimpleName();

    /**
     * The widget's only component; getComponent returns it, and updatePresentation writes its
     * text, icon and tooltip.
     */
    private final TextPanel.WithIconAndArrows textPanel = new TextPanel.WithIconAndArrows();
    /**
     * The widget itself is the alarm's parent, so the alarm is disposed with the widget;
     * requestUpdate checks for that before scheduling.
     */
    private final Alarm updateAlarm;

    public RaldeVoStatusBarConnectionWidget(@NotNull Project project)
    {
        super(project);

        textPanel.setBorder(StatusBarWidget.WidgetBorder.WIDE);

        new ClickListener()
        {
            @Override
            public boolean onClick(@NotNull MouseEvent e, int clickCount)
            {
                // Do first to ensure that we have the correct connection information.
                requestUpdate();
                // The popup is placed relative to the clicked component taken from this event.
                showPopup(e);
                return true;
            }
        }.installOn(textPanel);

        // The alarm must exist before the listeners below are registered, because every callback
        // they trigger calls requestUpdate, which uses it.
        updateAlarm = new Alarm(this);

        RaldeVoProjectSettings.getInstance(project).addProjectSettingsListener(this);

        if (IcPlatformUtil.isVersionAtLeast(2023, 1))
        {
            // Editor events are only subscribed on platform 2023.1 or later; on older versions
            // fileOpened, fileClosed and selectionChanged receive nothing from this registration.
            project.getMessageBus().connect().subscribe(FILE_EDITOR_MANAGER, this);
        }

        // Deferred so that connection lookup and the expiry warnings run only once the project is
        // initialized.
        StartupManager.getInstance(project).runWhenProjectIsInitialized(this::requestFirstUpdate);
    }

    @NotNull
    @Override
    public String ID()
    {
        return WIDGET_ID;
    }

    @NotNull
    @Override
    public StatusBarWidget copy()
    {
        // Each copy gets its own alarm, listeners and startup callback, so it also runs its own
        // first update and expiry check.
        return new RaldeVoStatusBarConnectionWidget(getProject());
    }

    @Override
    public JComponent getComponent()
    {
        return textPanel;
    }

    @Override
    public void projectSettingsChanged()
    {
        requestUpdate();
    }

    @Override
    public void fileOpened(@NotNull final FileEditorManager source, @NotNull final VirtualFile file)
    {
        requestUpdate();
    }

    @Override
    public void fileClosed(@NotNull final FileEditorManager source, @NotNull final VirtualFile file)
    {
        requestUpdate();
    }

    @Override
    public void selectionChanged(@NotNull final FileEditorManagerEvent event)
    {
        requestUpdate();
    }

    /**
     * Called only from the startup callback, so expiry warnings appear once per widget instance,
     * not on every refresh.
     */
    private void requestFirstUpdate()
    {
        requestUpdate();
        notifyOfExpiringOrExpiredScratchOrgs();
    }

    /**
     * Debounces updates: because pending requests are cancelled first, a burst such as a file open
     * followed within 200 ms by a selection change produces one updatePresentation, 200 ms after
     * the last request. ModalityState.any lets it run while a modal dialog is open.
     */
    final void requestUpdate()
    {
        // Late callbacks after disposal return quietly instead of adding requests to a disposed
        // alarm.
        if(updateAlarm.isDisposed())
        {
            return;
        }

        updateAlarm.cancelAllRequests();
        updateAlarm.addRequest(this::updatePresentation, 200, ModalityState.any());
    }

    private void notifyOfExpiringOrExpiredScratchOrgs()
    {
        // Sets collapse configs that are equal when several connections share one; order is set
        // later by sorting.
        Set<RaldeVoConnectionConfig> expiredScratchOrgs = new LinkedHashSet<>();
        Set<RaldeVoConnectionConfig> expiringScratchOrgs = new LinkedHashSet<>();

        for(RaldeVoConnection connection : RaldeVoConnectionLocator.getConnections(getProject()))
        {
            RaldeVoConnectionConfig config = connection.config();

            // The else-if keeps an expired config out of the expiring list, so each config is
            // reported at most once.
            if(config.hasExpired())
            {
                expiredScratchOrgs.add(config);
            }
            else if(config.expiresSoon())
            {
                expiringScratchOrgs.add(config);
            }
        }

        // Produces at most two notifications, one for expired and one for expiring orgs, and none
        // when both sets are empty.
        if(!ContainerUtil.isEmpty(expiredScratchOrgs))
        {
            notifyOfExpiringOrExpiredScratchOrgs(expiredScratchOrgs, true);
        }

        if(!ContainerUtil.isEmpty(expiringScratchOrgs))
        {
            notifyOfExpiringOrExpiredScratchOrgs(expiringScratchOrgs, false);
        }
    }

    private void notifyOfExpiringOrExpiredScratchOrgs(@NotNull Set<RaldeVoConnectionConfig> scratchOrgs, boolean expired)
    {
        List<RaldeVoConnectionConfig> sorted = new ArrayList<>(scratchOrgs);
        // Sorting by name gives a stable message order and makes the first item, which is
        // preselected later, the alphabetically first org.
        sorted.sort(Comparator.comparing(RaldeVoConnectionConfig::getConnectionName));

        Project project = getProject();

        // Example: one expired org "dev" in project "P" gives "The scratch org used by project 'P'
        // has expired: 'dev' expired <date>"; two expiring orgs "a" and "b" give "Scratch orgs
        // used by project 'P' will expire soon: 'a' expires <date>, 'b' expires <date>". Dates use
        // the default locale's date format.
        String content =
                (sorted.size() == 1 ? "The scratch org" : "Scratch orgs") + " used by project '" + project.getName() + "' " +
                (expired ? ((sorted.size() == 1 ? "has" : "have") + " expired") : "will expire soon") + ": " +
                StringUtil.join(sorted, scratchOrg ->  "'" + scratchOrg.getConnectionName() + "' " +
                    (expired ? "expired" : "expires") + " " +
                    SimpleDateFormat.getDateInstance().format(scratchOrg.getExpirationDate()), ", ");

        // The attached action reads "Manage connection" for one org and "Manage connections" for
        // more.
        IcNotificationUtil.notifyFullContent(
                project,
                "Illuminated Cloud",
                content,
                NotificationType.WARNING,
                IcNotificationUtil.EVENT_LOG,
                new NotificationAction("Manage " + StringUtil.pluralize("connection", sorted.size()))
                {
                    @Override
                    public void actionPerformed(@NotNull AnActionEvent e, @NotNull Notification notification)
                    {
                        ShowSettingsUtil util = ShowSettingsUtil.getInstance();

                        if(util != null)
                        {
                            // Expiring the notification stops its action from being run again
                            // after the settings dialog has been opened.
                            notification.expire();

                            RaldeVoApplicationConfigurable configurable = new RaldeVoApplicationConfigurable(project);

                            // The callback runs once the settings dialog is set up; it switches to
                            // the connections tab and selects the first sorted org.
                            util.editConfigurable(project, configurable, () ->
                            {
                                configurable.showConnectionsTab();

                                RaldeVoConnectionConfig firstItem = ContainerUtil.getFirstItem(sorted);

                                if (firstItem != null)
                                {
                                    configurable.getConnectionsTab().setSelectedConnection(firstItem.getConnectionName(), firstItem.getConnectionType());
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Runs on the alarm. When no config is found, text, icon and tooltip all stay null, which
     * clears the widget.
     */
    private void updatePresentation()
    {
        String text = null;
        Icon icon = null;
        String toolTipText = null;

        RaldeVoConnectionConfig config = getConnectionConfig();

        if(config != null)
        {
            text = config.getConnectionName();
            RaldeVoConnectionConfig.ConnectionType connectionType = config.getConnectionType();
            boolean valid = config.isValid();
            // The type's icon is used only for a valid config with a known type; otherwise the
            // offline icon signals a problem.
            icon = valid && connectionType != null ? connectionType.getIcon() : AllIcons.Actions.OfflineMode;

            // Example: an invalid SFDX connection named "dev" gets a tooltip of the prefix, "dev",
            // the type in parentheses, then " is invalid or expired"; invalid connections of other
            // types get only " is invalid".
            toolTipText = "Illuminated Cloud Connection: " + text + (connectionType != null ? (" (" + connectionType + ")") : "");

            if(!valid)
            {
                toolTipText += " is invalid" + (connectionType == RaldeVoConnectionConfig.ConnectionType.SFDX ? " or expired" : "");
            }
        }

        textPanel.setText(text);
        textPanel.setIcon(icon);
        textPanel.setToolTipText(toolTipText);
    }

    @Nullable
    private RaldeVoConnectionConfig getConnectionConfig()
    {
        // The lookup goes from the selected editor's file to its module, and then to that module's
        // connection.
        RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(IcFileUtil.findModuleForFile(getSelectedFile(), getProject()));

        // If there's no module associated with the selected editor, but the project has only one connection, then let's use that
        // one so that the user can manage the project connection from the status bar.
        if(connection == null)
        {
            List<RaldeVoConnection> connections = RaldeVoConnectionLocator.getConnections(getProject());

            if(connections.size() == 1)
            {
                connection = ContainerUtil.getFirstItem(connections);
            }
        }

        return connection != null ? connection.config() : null;
    }

    /**
     * Builds and shows the connection popup for the module of the selected file, or for a fallback
     * module. It returns without a popup when the product is disabled, no module can be chosen, or
     * the module has no compatible types or connections.
     */
    final void showPopup(MouseEvent mouseEvent)
    {
        if (LicenseValidator.isProductDisabled())
            return;
        Project project = getProject();
        Module module = IcFileUtil.findModuleForFile(getSelectedFile(), project);

        // If there's no module associated with the selected editor, but the project has only one Illuminated Cloud module, then let's use that.
        if(module == null)
        {
            Map<Module, RaldeVoModuleFacetState> moduleStates = RaldeVoModuleFacetState.getAll(project);

            if(moduleStates.size() == 1)
            {
                module = ContainerUtil.getFirstItem(moduleStates.keySet());
            }
        }

        // With no module the click only refreshes the presentation and shows no popup.
        if(module == null)
        {
            return;
        }

        // If the module is a Salesforce Functions module, then let's find another module for the connection management capabilities.
        if(SalesforceFunctionsUtil.isSalesforceFunctionModule(module))
        {
            Map<Module, RaldeVoModuleFacetState> moduleStates = RaldeVoModuleFacetState.getAll(project);
            Set<Module> modules = moduleStates.keySet();

            module = modules.size() == 1 ? ContainerUtil.getFirstItem(modules) : null;

            if(module == null)
            {
                return;
            }
        }

        // An empty array means the module supports no connection type, so there is nothing to
        // offer.
        RaldeVoConnectionConfig.ConnectionType[] connectionTypes = RaldeVoConnectionConfig.ConnectionType.forModulesIncludeCompatible(Collections.singleton(module));

        if(ArrayUtil.isEmpty(connectionTypes))
        {
            return;
        }

        List<RaldeVoConnectionConfig> extraItems = RaldeVoConnectionConfig.getConnectionConfigs(project, true, connectionTypes);

        if(ContainerUtil.isEmpty(extraItems))
        {
            return;
        }

        // The model mixes section-header marker entries with real configs; the loop turns each
        // marker into a labelled separator and each config into an action.
        List<RaldeVoConnectionConfig> model =
                RaldeVoConnectionConfigComboBoxModel.buildModel(project, extraItems, true, false);

        List<AnAction> actions = new ArrayList<>(model.size());

        for(RaldeVoConnectionConfig config : model)
        {
            if(RaldeVoConnectionConfigComboBoxModel.isProjectSectionHeader(config))
            {
                actions.add(new Separator("Project Connections"));
            }
            else if(RaldeVoConnectionConfigComboBoxModel.isMruSectionHeader(config))
            {
                actions.add(new Separator(ConnectionMruWorkspaceSettings.getRecentConnectionsLabel(project)));
            }
            else if(RaldeVoConnectionConfigComboBoxModel.isGlobalSectionHeader(config))
            {
                actions.add(new Separator("Global Connections"));
            }
            else
            {
                // Each entry is bound to the chosen module, so selecting it applies to that
                // module.
                actions.add(new RaldeVoConnectionConfigActionGroup(module, config));
            }
        }

        ListPopup popup =
                JBPopupFactory.getInstance().createActionGroupPopup(
                        "Illuminated Cloud connections for module '" + module.getName() + "'",
                        new BgtDefaultActionGroup(actions),
                        DataManager.getInstance().getDataContext(mouseEvent.getComponent()),
                        JBPopupFactory.ActionSelectionAid.SPEEDSEARCH,
                        false);

        Dimension dimension = popup.getContent().getPreferredSize();
        // A vertical offset of minus the popup's preferred height places the popup's bottom edge
        // at the top of the clicked component, so it opens above the status bar.
        Point at = new Point(0, -dimension.height);

        popup.show(new RelativePoint(mouseEvent.getComponent(), at));
    }
}
