// Stand-in for the host platform's project: a folder on disk with one module. Its services are those
// plugin.xml registers as projectService, and the host's own project services (made with the project).
package com.intellij.openapi.project.impl;

import com.intellij.openapi.extensions.PluginRegistry;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import java.lang.reflect.Modifier;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProjectImpl extends UserDataHolderBase implements Project {
  private final Path myBase;
  private final Map<Class<?>, Object> myHostServices = new ConcurrentHashMap<>();
  private boolean myDisposed;

  public ProjectImpl(@NotNull Path base) {
    myBase = base.toAbsolutePath().normalize();
  }

  @NotNull
  @Override
  public String getName() {
    return myBase.getFileName() == null ? myBase.toString() : myBase.getFileName().toString();
  }

  @NotNull
  @Override
  public String getBasePath() {
    return myBase.toString();
  }

  @Override
  public VirtualFile getBaseDir() {
    return LocalFileSystem.getInstance().findFileByNioFile(myBase);
  }

  @Override
  public <T> T getService(@NotNull Class<T> serviceClass) {
    T service = PluginRegistry.getInstance().getService(serviceClass, "com.intellij.projectService", this, this);
    if (service != null) return service;
    // An unregistered concrete class is made here on first request and then reused, while the
    // platform provides only registered or declared services.
    return serviceClass.cast(myHostServices.computeIfAbsent(serviceClass, this::createHostService));
  }

  private Object createHostService(Class<?> serviceClass) {
    if (serviceClass.isInterface() || Modifier.isAbstract(serviceClass.getModifiers())) {
      throw new IllegalStateException("no project service registered for " + serviceClass.getName());
    }
    return PluginRegistry.instantiate(serviceClass.getName(), null, this);
  }

  /**
   * Only sets the flag, while the platform's disposal also releases the project's services and
   * disposables.
   */
  public void dispose() {
    myDisposed = true;
  }

  @Override
  public boolean isDisposed() {
    return myDisposed;
  }

  @Override
  public String toString() {
    return "Project " + getName() + " (" + myBase + ")";
  }
}
