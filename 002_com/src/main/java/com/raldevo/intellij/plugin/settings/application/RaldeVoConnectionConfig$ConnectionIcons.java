package com.raldevo.intellij.plugin.settings.application;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

/**
 * Shared icons, loaded once when this interface is first used. They resolve against
 * RaldeVoConnectionConfig's class resources.
 */
interface RaldeVoConnectionConfig$ConnectionIcons {
    public static final Icon CONNECTOR = IconManager.getInstance().getIcon("/images/native_connection.svg", RaldeVoConnectionConfig.class);
    public static final Icon CONNECTOR_DX = IconManager.getInstance().getIcon("/images/connector_dx.png", RaldeVoConnectionConfig.class);
    public static final Icon CONNECTOR_OAUTH = IconManager.getInstance().getIcon("/images/oauth_connection.svg", RaldeVoConnectionConfig.class);
}
