package com.raldevo.intellij.statusbar;

import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfigComboBoxModel;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.settings.project.RaldeVoProjectSettings;
import com.raldevo.intellij.settings.project.RaldeVoProjectSettingsListener;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.FileEditorManagerEvent;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupManager;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.ListPopup;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This widget is displayed in the application's status bar
 * and indicates the active Illuminated Cloud connection.
 */

public class RaldeVoStatusBarConnectionWidget extends EditorBasedWidget implements
        RaldeVoProjectSettingsListener, CustomStatusBarWidget, StatusBarWidget.Multiframe {

    /**
     * The status bar identifies the widget by this id, so it must stay stable.
     */
    private static final String WIDGET_ID = RaldeVoStatusBarConnectionWidget.class.getSimpleName();
    private final TextPanel.WithIconAndArrows textPanel = new TextPanel.WithIconAndArrows();
    private final Alarm updateAlarm;

    public RaldeVoStatusBarConnectionWidget(@NotNull Project project) {
        super(project);
        textPanel.setBorder(WidgetBorder.WIDE);
        // A click schedules a delayed refresh but shows the popup at once. The popup reads the
        // selected file itself and does not wait for that refresh.
        new ClickListener() {
            @Override
            public boolean onClick(@NotNull MouseEvent event, int clickCount) {
                requestUpdate();
                showPopup(event);
                return true;
            }
        }.installOn(textPanel);
        // The alarm has this widget as its parent disposable, so pending updates die with the
        // widget. Requests run on the Swing thread, where textPanel may be changed.
        updateAlarm = new Alarm(this);
        RaldeVoProjectSettings.getInstance(project).addProjectSettingsListener(this);
        // The first update waits for project initialization, because module and connection lookups
        // need an initialized project.
        StartupManager.getInstance(project).runWhenProjectIsInitialized(this::requestUpdate);
    }

    @NotNull
    public String ID() {
        return WIDGET_ID;
    }

    /**
     * Each copy for another frame registers its own settings listener and alarm.
     */
    public StatusBarWidget copy() {
        return new RaldeVoStatusBarConnectionWidget(getProject());
    }

    public JComponent getComponent() {
        return textPanel;
    }

    @Override
    public void projectSettingsChanged() {
        requestUpdate();
    }

    @Override
    public void fileOpened(@NotNull FileEditorManager source, @NotNull VirtualFile file) {
        requestUpdate();
    }

    @Override
    public void fileClosed(@NotNull FileEditorManager source, @NotNull VirtualFile file) {
        requestUpdate();
    }

    @Override
    public void selectionChanged(@NotNull FileEditorManagerEvent event) {
        requestUpdate();
    }

    /**
     * Schedules a presentation update unless the update alarm has been disposed.
     * <p>
     * Pending requests are cancelled, so several events in quick succession lead to a single update,
     * which runs after 200ms with ModalityState.any().
     * </p>
     */
    final void requestUpdate() {
        // Events can still arrive after disposal, and then they are ignored.
        if (updateAlarm.isDisposed()) return;
        updateAlarm.cancelAllRequests();
        // Example: events at 0, 50 and 120 ms leave one update, which runs at 320 ms.
        // ModalityState.any() lets it run while a modal dialog is open.
        updateAlarm.addRequest(this::updatePresentation, 200, ModalityState.any());
    }

    /**
     * With no connection found, text, icon and tooltip are all cleared to null.
     */
    private void updatePresentation() {
        String connectionName = null;
        Icon icon = null;
        String toolTipText = null;

        RaldeVoConnectionConfig connectionConfig = getConnectionConfig();
        if (connectionConfig != null) {
            connectionName = connectionConfig.getConnectionName();
            final RaldeVoConnectionConfig.ConnectionType connectionType = connectionConfig.getConnectionType();
            final boolean isValid = connectionConfig.isValid();
            // The type icon is used only for a valid connection with a known type. Otherwise the
            // offline icon is shown.
            icon = isValid && connectionType != null ? connectionType.getIcon() : AllIcons.Actions.OfflineMode;
            toolTipText = "Illuminated Cloud Connection: " + connectionName + (connectionType != null ? " (" + connectionType + ")" : "");
            if (!isValid) {
                // Example: "Illuminated Cloud Connection: Dev (SFDX) is invalid or expired".
                toolTipText += " is invalid" + (connectionType == RaldeVoConnectionConfig.ConnectionType.SFDX ? " or expired" : "");
            }
        }

        textPanel.setText(connectionName);
        textPanel.setIcon(icon);
        textPanel.setToolTipText(toolTipText);
    }

    @Nullable
    private RaldeVoConnectionConfig getConnectionConfig() {
        Module module = ApexPsiUtil.findModuleForFile(getSelectedFile(), getProject());
        // First try by getting the connection associated with the module.
        RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(module);
        if (connection == null) {
            // If that didn't work, check for a single Illuminated Cloud connection for the project - if we find one use that.
            List<RaldeVoConnection> connections = RaldeVoConnectionLocator.getConnections(getProject());
            // With no connection on the module and zero or several in the project, null is
            // returned rather than picking one.
            if (connections.size() == 1) {
                connection = ContainerUtil.getFirstItem(connections);
            }
        }
        return connection != null ? connection.config() : null;
    }

    @Nullable
    @Override
    public WidgetPresentation getPresentation(@NotNull PlatformType type) {
        // Null is returned because the widget draws itself through getComponent.
        return null;
    }

    // Display a popup listing the different Illuminated Cloud connection options we have for the module.
    final void showPopup(MouseEvent event) {
        Project project = getProject();
        Module module = ApexPsiUtil.findModuleForFile(getSelectedFile(), project);
        if (module == null) {
            // If we can't get the module from the active editor, see if we have a single Illuminated Cloud enabled module for the project.
            // If we find one, use it.
            // If there are multiple, then we can't reliably determine which one to use, so we will not attempt one.
            Map<Module, RaldeVoModuleFacetState> raldeVoFacets = RaldeVoModuleFacetState.getAll(project);
            if (raldeVoFacets.size() == 1) {
                module = ContainerUtil.getFirstItem(raldeVoFacets.keySet());
            }
        }
        if (module == null) {
            return;
        }
        // If the module has no compatible connection types or no configs, the click silently shows
        // nothing.
        RaldeVoConnectionConfig.ConnectionType[] connectionTypes = RaldeVoConnectionConfig.ConnectionType.forModulesIncludeCompatible(Collections.singleton(module));
        if (ArrayUtil.isEmpty(connectionTypes)) {
            return;
        }
        List<RaldeVoConnectionConfig> connectionConfigs = RaldeVoConnectionConfig.getConnectionConfigs(project, connectionTypes);
        if (ContainerUtil.isEmpty(connectionConfigs)) {
            return;
        }

        // Build the list of connections suitable for the module, including section headers
        List<RaldeVoConnectionConfig> connectionHierarchy = RaldeVoConnectionConfigComboBoxModel.buildModel(project, connectionConfigs, true, false);

        // Section headers become separators, so the hierarchy size is an upper bound on the action
        // count.
        List<AnAction> actions = new ArrayList<>(connectionHierarchy.size());
        for (RaldeVoConnectionConfig element : connectionHierarchy) {
            // If the current index is a section header, we want to add a separator and not an action group
            if (RaldeVoConnectionConfigComboBoxModel.isProjectSectionHeader(element)) {
                actions.add(new Separator("Project Connections"));
                continue;
            } else if (RaldeVoConnectionConfigComboBoxModel.isGlobalSectionHeader(element)) {
                actions.add(new Separator("Global Connections"));
                continue;
            }

            // Add an Action group that allows developers to switch connections or edit them.
            actions.add(new RaldeVoConnectionConfigActionGroup(module, element));
        }

        ListPopup popup = JBPopupFactory.getInstance().createActionGroupPopup(
                "Illuminated Cloud connections for module '" + module.getName() + "'",
                new DefaultActionGroup(actions),
                SimpleDataContext.getProjectContext(this.getProject()),
                JBPopupFactory.ActionSelectionAid.SPEEDSEARCH,
                false);

        Dimension dim = popup.getContent().getPreferredSize();
        // A negative y of the popup's own height places it directly above the clicked component.
        // Example: a height of 120 shows it at (0, -120).
        Point at = new Point(0, -dim.height);
        popup.show(new RelativePoint(event.getComponent(), at));
    }
}
