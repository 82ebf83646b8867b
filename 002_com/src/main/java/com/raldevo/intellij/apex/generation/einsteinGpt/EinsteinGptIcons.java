/*
 * Loads six SVG icons from the plugin's image resources through the platform icon manager,
 * resolved relative to this interface's class. They cover the gutter marker, the accept and reject
 * actions, and neutral, positive and negative feedback. Interface fields are implicitly static and
 * final, so each icon is created once when the interface initializes.
 */
package com.raldevo.intellij.apex.generation.einsteinGpt;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

public interface EinsteinGptIcons {
    Icon EINSTEIN_GUTTER_ICON = IconManager.getInstance().getIcon("/images/einstein_gutter.svg", EinsteinGptIcons.class);
    Icon EINSTEIN_ACCEPT_ICON = IconManager.getInstance().getIcon("/images/einstein_accept.svg", EinsteinGptIcons.class);
    Icon EINSTEIN_REJECT_ICON = IconManager.getInstance().getIcon("/images/einstein_reject.svg", EinsteinGptIcons.class);
    Icon EINSTEIN_FEEDBACK_NEUTRAL_ICON = IconManager.getInstance().getIcon("/images/einstein_feedback_neutral.svg", EinsteinGptIcons.class);
    Icon EINSTEIN_FEEDBACK_POSITIVE_ICON = IconManager.getInstance().getIcon("/images/einstein_feedback_positive.svg", EinsteinGptIcons.class);
    Icon EINSTEIN_FEEDBACK_NEGATIVE_ICON = IconManager.getInstance().getIcon("/images/einstein_feedback_negative.svg", EinsteinGptIcons.class);
}
