// Stand-in for the host platform's ApplicationManager: one application in the process. Actions run at once
// on the calling thread under one lock; services come from plugin.xml's applicationService entries, or are
// the host's own classes.
package com.intellij.openapi.application;

import com.intellij.openapi.extensions.PluginRegistry;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.ThrowableComputable;
import org.jetbrains.annotations.NotNull;

import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ApplicationManager {
  private static final Application ourApplication = new Application() {
    private final Object myLock = new Object();
    private final Map<Class<?>, Object> myHostServices = new ConcurrentHashMap<>();

    @Override
    public <T> T getService(@NotNull Class<T> serviceClass) {
      T service = PluginRegistry.getInstance().getService(serviceClass, "com.intellij.applicationService", this, null);
      if (service != null) return service;
      return serviceClass.cast(myHostServices.computeIfAbsent(serviceClass, c -> {
        if (c.isInterface() || Modifier.isAbstract(c.getModifiers())) {
          throw new IllegalStateException("no application service registered for " + c.getName());
        }
        return PluginRegistry.instantiate(c.getName(), null, null);
      }));
    }

    @Override
    public void runReadAction(@NotNull Runnable action) {
      // One monitor serves reads and writes, so reads never overlap, unlike the platform, where
      // read actions can run together.
      synchronized (myLock) {
        action.run();
      }
    }

    @Override
    public <T> T runReadAction(@NotNull Computable<T> computation) {
      synchronized (myLock) {
        return computation.compute();
      }
    }

    @Override
    public <T, E extends Throwable> T runReadAction(@NotNull ThrowableComputable<T, E> computation) throws E {
      synchronized (myLock) {
        return computation.compute();
      }
    }

    @Override
    public void runWriteAction(@NotNull Runnable action) {
      synchronized (myLock) {
        action.run();
      }
    }

    @Override
    public <T> T runWriteAction(@NotNull Computable<T> computation) {
      synchronized (myLock) {
        return computation.compute();
      }
    }

    @Override
    public void invokeLater(@NotNull Runnable runnable) {
      // Runs now on the calling thread; the platform queues it for the event dispatch thread.
      runnable.run();
    }

    @Override
    public void invokeAndWait(@NotNull Runnable runnable) {
      runnable.run();
    }

    @Override
    public boolean isUnitTestMode() {
      return Boolean.getBoolean("idea.is.unit.test");
    }

    @Override
    public boolean isHeadlessEnvironment() {
      // The IDE runs without its UI only when started so; dialogs may still be shown through the host's handler.
      return Boolean.getBoolean("java.awt.headless");
    }

    @Override
    public boolean isDispatchThread() {
      // Fixed true; the platform checks for the event dispatch thread.
      return true;
    }

    @Override
    public boolean isReadAccessAllowed() {
      return true;
    }
  };

  private ApplicationManager() {
  }

  @NotNull
  public static Application getApplication() {
    return ourApplication;
  }
}
