// Stand-in for the host platform's plug-in loading: reads META-INF/plugin.xml from the class path and keeps
// each <extensions> entry, keyed by its qualified extension point name, with its attributes. Extensions,
// services, file types and actions are all looked up here; instances are made on first use and kept.
package com.intellij.openapi.extensions;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PluginRegistry {
  private static volatile PluginRegistry ourInstance;

  private final Map<String, List<ExtensionBean>> myExtensions = new LinkedHashMap<>();
  private final List<ExtensionBean> myActions = new ArrayList<>();
  private final List<URL> myLoaded = new ArrayList<>();

  /** One registered extension: the XML tag's attributes and, once made, its instance. */
  public static final class ExtensionBean {
    private final String myPoint;
    private final Map<String, String> myAttributes;
    private final Element myElement;
    private volatile Object myInstance;

    ExtensionBean(String point, Map<String, String> attributes, Element element) {
      myPoint = point;
      myAttributes = attributes;
      myElement = element;
    }

    @NotNull
    public String getPoint() {
      return myPoint;
    }

    @Nullable
    public String getAttribute(@NotNull String name) {
      return myAttributes.get(name);
    }

    @NotNull
    public Map<String, String> getAttributes() {
      return Collections.unmodifiableMap(myAttributes);
    }

    @NotNull
    public Element getElement() {
      return myElement;
    }

    @Nullable
    public String getImplementationClass() {
      // The first of these attributes present names the class, whatever the extension point; the
      // platform reads the attribute that each extension point's bean class declares.
      for (String name : List.of("implementationClass", "implementation", "instance", "serviceImplementation", "factoryClass",
                                 "class", "className")) {
        String value = myAttributes.get(name);
        if (value != null) return value;
      }
      return null;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T getInstance(@Nullable Object projectArgument) {
      if (myInstance == null) myInstance = instantiate(getImplementationClass(), myAttributes.get("fieldName"), projectArgument);
      return (T)myInstance;
    }
  }

  @NotNull
  public static PluginRegistry getInstance() {
    PluginRegistry registry = ourInstance;
    if (registry == null) {
      synchronized (PluginRegistry.class) {
        registry = ourInstance;
        if (registry == null) {
          registry = new PluginRegistry();
          // Loaded once, on first use, and never reloaded; the platform can load and unload
          // dynamic plug-ins at run time.
          registry.loadFromClassPath();
          ourInstance = registry;
        }
      }
    }
    return registry;
  }

  @NotNull
  public List<URL> getLoadedDescriptors() {
    return myLoaded;
  }

  private void loadFromClassPath() {
    try {
      Enumeration<URL> urls = PluginRegistry.class.getClassLoader().getResources("META-INF/plugin.xml");
      while (urls.hasMoreElements()) {
        URL url = urls.nextElement();
        try (InputStream in = url.openStream()) {
          load(in);
        }
        myLoaded.add(url);
      }
    }
    catch (Exception e) {
      throw new IllegalStateException("cannot load plugin.xml", e);
    }
  }

  private void load(InputStream in) throws Exception {
    Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
    Element root = document.getDocumentElement();
    // Only top-level extensions and actions tags are read; the platform also loads descriptors
    // named by xi:include and by a depends tag's config-file.
    for (Element extensions : children(root, "extensions")) {
      String ns = extensions.getAttribute("defaultExtensionNs");
      if (ns.isEmpty()) ns = "com.intellij";
      for (Element extension : children(extensions, null)) {
        String point = ns + "." + extension.getTagName();
        myExtensions.computeIfAbsent(point, p -> new ArrayList<>()).add(new ExtensionBean(point, attributes(extension), extension));
      }
    }
    for (Element actions : children(root, "actions")) {
      collectActions(actions);
    }
  }

  private void collectActions(Element parent) {
    for (Element child : children(parent, null)) {
      // A group with no class attribute is not kept, while the platform makes a default action
      // group for it; actions nested in it are still collected by the recursion below.
      if (child.getTagName().equals("action") || child.getTagName().equals("group") && child.hasAttribute("class")) {
        myActions.add(new ExtensionBean("action", attributes(child), child));
      }
      collectActions(child);
    }
  }

  private static Map<String, String> attributes(Element element) {
    Map<String, String> result = new LinkedHashMap<>();
    for (int i = 0; i < element.getAttributes().getLength(); i++) {
      Node attribute = element.getAttributes().item(i);
      result.put(attribute.getNodeName(), attribute.getNodeValue());
    }
    return result;
  }

  @NotNull
  public static List<Element> children(@NotNull Element parent, @Nullable String tag) {
    List<Element> result = new ArrayList<>();
    NodeList nodes = parent.getChildNodes();
    for (int i = 0; i < nodes.getLength(); i++) {
      if (nodes.item(i) instanceof Element element && (tag == null || element.getTagName().equals(tag))) result.add(element);
    }
    return result;
  }

  @NotNull
  public List<ExtensionBean> getBeans(@NotNull String point) {
    return myExtensions.getOrDefault(point, List.of());
  }

  @NotNull
  public List<ExtensionBean> getActions() {
    return myActions;
  }

  @NotNull
  public <T> List<T> getExtensions(@NotNull String point) {
    List<T> result = new ArrayList<>();
    for (ExtensionBean bean : getBeans(point)) {
      if (bean.getImplementationClass() != null) result.add(bean.getInstance(null));
    }
    return result;
  }

  @NotNull
  public <T> List<T> getExtensionsFor(@NotNull String point, @NotNull String attribute, @NotNull String value) {
    List<T> result = new ArrayList<>();
    for (ExtensionBean bean : getBeans(point)) {
      if (value.equals(bean.getAttribute(attribute)) && bean.getImplementationClass() != null) result.add(bean.getInstance(null));
    }
    return result;
  }

  private final Map<Object, Map<String, Object>> myServices = new ConcurrentHashMap<>();

  /**
   * The service registered for the class (as its interface, or as its implementation without one) in the
   * given list: applicationService or projectService. Null when none is registered.
   */
  @Nullable
  @SuppressWarnings("unchecked")
  public <T> T getService(@NotNull Class<T> serviceClass, @NotNull String point, @NotNull Object owner, @Nullable Object projectArgument) {
    Map<String, Object> services = myServices.computeIfAbsent(owner, o -> new ConcurrentHashMap<>());
    Object service = services.get(serviceClass.getName());
    if (service != null) return (T)service;
    synchronized (services) {
      service = services.get(serviceClass.getName());
      if (service != null) return (T)service;
      for (ExtensionBean bean : getBeans(point)) {
        String iface = bean.getAttribute("serviceInterface");
        String impl = bean.getAttribute("serviceImplementation");
        if (serviceClass.getName().equals(iface) || iface == null && serviceClass.getName().equals(impl)) {
          // Only serviceImplementation is used; the platform may instead pick
          // testServiceImplementation in unit-test mode or headlessImplementation when headless.
          service = instantiate(impl, null, projectArgument);
          break;
        }
      }
      if (service != null) services.put(serviceClass.getName(), service);
      return (T)service;
    }
  }

  /** Makes an instance of the class: a static field when named, a Kotlin object, or a constructor. */
  @NotNull
  public static Object instantiate(@NotNull String className, @Nullable String fieldName, @Nullable Object projectArgument) {
    try {
      Class<?> aClass = Class.forName(className, true, PluginRegistry.class.getClassLoader());
      if (fieldName != null) return aClass.getField(fieldName).get(null);
      try {
        Field instance = aClass.getField("INSTANCE");
        if (Modifier.isStatic(instance.getModifiers()) && aClass.isInstance(instance.get(null))) return instance.get(null);
      }
      catch (NoSuchFieldException ignored) {
      }
      for (Constructor<?> constructor : aClass.getDeclaredConstructors()) {
        Class<?>[] types = constructor.getParameterTypes();
        if (types.length == 1 && projectArgument != null && types[0].isInstance(projectArgument)) {
          constructor.setAccessible(true);
          return constructor.newInstance(projectArgument);
        }
      }
      Constructor<?> constructor = aClass.getDeclaredConstructor();
      constructor.setAccessible(true);
      return constructor.newInstance();
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException("cannot make " + className, e);
    }
  }
}
