/*
 * Creates a metadata subscription synchronization listener for a project and subscribes it to
 * application-wide VFS change events. It then stores the listener in the project's user data under
 * a fixed key. The startup activity registers the listener. getInstance registers one on demand,
 * with a warning, when the key holds nothing. The message bus connection is tied to the project,
 * so the subscription is dropped when the project is disposed.
 */
package com.raldevo.intellij.builder.subscription;

import com.raldevo.intellij.util.IcKeyUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupActivity;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.impl.BulkVirtualFileListenerAdapter;
import com.intellij.util.messages.MessageBusConnection;

import org.jetbrains.annotations.NotNull;

public class MetadataSubscriptionSynchronizationListenerRegistrar implements StartupActivity {

  private static final Logger LOG = Logger.getInstance(MetadataSubscriptionSynchronizationListenerRegistrar.class);

  private static final Key<MetadataSubscriptionSynchronizationListener> INSTANCE_KEY =
      IcKeyUtil.createProjectKey(MetadataSubscriptionSynchronizationListener.class.getName());

  @NotNull
  public static MetadataSubscriptionSynchronizationListener getInstance(@NotNull Project project) {
    MetadataSubscriptionSynchronizationListener instance = project.getUserData(INSTANCE_KEY);
    // A null here leads to a new registration, so callers always receive a listener.
    if (instance == null) {
      LOG.warn("Failed to find a metadata subscription synchronization listener for project '" +
          project.getName() + "'. Registering one now.");
      instance = registerListener(project);
    }

    return instance;
  }


  @Override
  public void runActivity(@NotNull Project project) {
    registerListener(project);
  }


  @NotNull
  private static MetadataSubscriptionSynchronizationListener registerListener(@NotNull Project project) {
    LOG.info("Initializing metadata subscription synchronization listener for project '" + project.getName() + "'.");

    MetadataSubscriptionSynchronizationListener instance = new MetadataSubscriptionSynchronizationListener(project);
    MessageBusConnection connection = ApplicationManager.getApplication().getMessageBus().connect(project);
    // The bulk adapter passes batched VFS change events on to the listener.
    connection.subscribe(VirtualFileManager.VFS_CHANGES, new BulkVirtualFileListenerAdapter(instance));
    // The listener is stored only after subscribing. Each call to registerListener subscribes
    // another listener and replaces the stored one.
    project.putUserData(INSTANCE_KEY, instance);

    return instance;
  }

}
