/*
 * Stand-in for the platform's Nucleus, the component container. It keeps one
 * global scope of components read from a configuration folder: each component
 * is a .properties file at its path ($class names the class, every other line
 * a bean property set through its setter); a component is created on its first
 * resolveName, its properties set (component references created on demand,
 * cycles allowed), then started if it is a GenericService. Initial.properties
 * names the initialServices started at once. Post-startup actions run after
 * those. It may start on several configuration folders, layered: a later
 * folder's properties replace an earlier one's, and name+=value appends to the
 * earlier list. Run as a program, it starts on the folders given and keeps
 * running until stopped.
 */
package atg.nucleus;

import java.beans.PropertyEditorManager;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import atg.nucleus.naming.ComponentName;

/**
 * The container that creates, configures and starts components from a
 * configuration folder.
 */
public class Nucleus extends GenericService {

  static Nucleus sGlobalNucleus;

  static {
    PropertyEditorManager.registerEditor(java.sql.Timestamp.class,
                                         PropertyEditors.SQLTimestampPropertyEditor.class);
  }

  File[] mConfigDirs;
  final Object mLock = new Object();
  /** Components by absolute name, including those still being configured. */
  final Map<String, Object> mComponents = new HashMap<String, Object>();
  final List<PostStartupAction> mPostStartupActions = new ArrayList<PostStartupAction>();
  boolean mStarted;

  /**
   * Creates a Nucleus reading components from the given folders.
   * @param pConfigDirs the configuration folders, later ones over earlier ones
   */
  public Nucleus(String... pConfigDirs) {
    mConfigDirs = new File[pConfigDirs.length];
    for (int i = 0; i < pConfigDirs.length; i++)
      mConfigDirs[i] = new File(pConfigDirs[i]);
    setAbsoluteName("/");
    setNucleus(this);
  }

  /**
   * Starts the container on the configuration folders given, later ones
   * over earlier ones, and keeps it running until the process is stopped.
   * @param pArgs the configuration folders
   */
  public static void main(String[] pArgs) throws InterruptedException {
    startNucleus(pArgs);
    Thread.currentThread().join();
  }

  /**
   * Starts the global Nucleus on configuration folders: the services named by
   * initialServices in Initial.properties are resolved (and so started) in
   * order, then the post-startup actions run.
   * @param pConfigDirs the configuration folders, later ones over earlier ones
   * @return the global Nucleus
   */
  public static Nucleus startNucleus(String... pConfigDirs) {
    Nucleus nucleus = new Nucleus(pConfigDirs);
    sGlobalNucleus = nucleus;
    nucleus.mComponents.put("/", nucleus);
    nucleus.mRunning = true;
    Properties initial = nucleus.readProperties("/Initial");
    if (initial != null) {
      for (String name : splitList(initial.getProperty("initialServices"))) {
        if (nucleus.resolveName(absoluteName(name, "/Initial")) == null && nucleus.isLoggingError())
          nucleus.logError("Initial service " + name + " could not be started");
      }
    }
    List<PostStartupAction> actions;
    synchronized (nucleus.mLock) {
      nucleus.mStarted = true;
      actions = new ArrayList<PostStartupAction>(nucleus.mPostStartupActions);
      nucleus.mPostStartupActions.clear();
    }
    for (PostStartupAction action : actions)
      action.performAction();
    return nucleus;
  }

  /** Returns the Nucleus started last, or null if none was started. */
  public static Nucleus getGlobalNucleus() {
    return sGlobalNucleus;
  }

  /**
   * Adds an action run once the start is complete; after the start it runs
   * at once.
   */
  public void addPostStartupAction(PostStartupAction pAction) {
    synchronized (mLock) {
      if (!mStarted) {
        mPostStartupActions.add(pAction);
        return;
      }
    }
    pAction.performAction();
  }

  /** Resolves a component name, creating the component if needed. */
  @Override
  public Object resolveName(String pName) {
    return resolveName(pName, true);
  }

  /** Resolves a component name, creating the component if needed. */
  public Object resolveName(ComponentName pName) {
    return pName == null ? null : resolveName(pName.getName(), true);
  }

  /**
   * Resolves a component name; relative names are taken from the root.
   * @param pName the component name
   * @param pCreate whether to create the component if it does not exist yet
   * @return the component, or null if there is none
   */
  @Override
  public Object resolveName(String pName, boolean pCreate) {
    if (pName == null)
      return null;
    String name = absoluteName(pName, "/");
    synchronized (mLock) {
      Object component = mComponents.get(name);
      if (component != null || !pCreate)
        return component;
      return createComponent(name);
    }
  }

  /**
   * Turns a component name into an absolute one: a relative name is taken
   * relative to the folder of pBase; "." and ".." are followed.
   */
  static String absoluteName(String pName, String pBase) {
    String name = pName.trim();
    String path;
    if (name.startsWith("/") || pBase == null)
      path = name;
    else
      path = pBase.substring(0, pBase.lastIndexOf('/') + 1) + name;
    List<String> parts = new ArrayList<String>();
    for (String part : path.split("/")) {
      if (part.isEmpty() || part.equals("."))
        continue;
      if (part.equals("..")) {
        if (!parts.isEmpty())
          parts.remove(parts.size() - 1);
      }
      else
        parts.add(part);
    }
    return "/" + String.join("/", parts);
  }

  /** Properties that keep their keys in file order. */
  static class OrderedProperties extends Properties {
    final Map<Object, Object> mOrdered = new LinkedHashMap<Object, Object>();
    @Override
    public synchronized Object put(Object pKey, Object pValue) {
      mOrdered.put(pKey, pValue);
      return super.put(pKey, pValue);
    }
    @Override
    public Set<Object> keySet() {
      return mOrdered.keySet();
    }
  }

  /**
   * Reads the properties files of a component from the configuration folders,
   * in file order, later folders over earlier ones; name+=value appends to
   * the earlier list. Null if no folder has one.
   */
  Properties readProperties(String pName) {
    Properties props = null;
    for (File dir : mConfigDirs) {
      File file = new File(dir, pName.substring(1).replace('/', File.separatorChar) + ".properties");
      if (!file.isFile())
        continue;
      Properties layer = new OrderedProperties();
      try (InputStream in = new FileInputStream(file)) {
        layer.load(in);
      }
      catch (IOException exc) {
        if (isLoggingError())
          logError("Cannot read " + file, exc);
        return null;
      }
      if (props == null)
        props = new OrderedProperties();
      for (Object key : layer.keySet()) {
        String name = ((String) key).trim();
        String value = layer.getProperty((String) key);
        if (name.endsWith("+")) {
          name = name.substring(0, name.length() - 1).trim();
          String earlier = props.getProperty(name);
          if (earlier != null && !earlier.trim().isEmpty())
            value = earlier + "," + value;
        }
        props.put(name, value);
      }
    }
    return props;
  }

  /** Creates, configures and starts a component; called holding mLock. */
  Object createComponent(String pName) {
    Properties props = readProperties(pName);
    if (props == null) {
      if (isLoggingDebug())
        logDebug("No configuration for component " + pName);
      return null;
    }
    String className = props.getProperty("$class");
    if (className == null) {
      if (isLoggingError())
        logError("Component " + pName + " has no $class");
      return null;
    }
    Object component;
    try {
      component = Class.forName(className.trim()).getDeclaredConstructor().newInstance();
    }
    catch (ReflectiveOperationException | LinkageError exc) {
      if (isLoggingError())
        logError("Cannot create component " + pName + " of class " + className, exc);
      return null;
    }
    if (component instanceof GenericService) {
      ((GenericService)component).setNucleus(this);
      ((GenericService)component).setAbsoluteName(pName);
    }
    mComponents.put(pName, component);
    for (Object key : props.keySet()) {
      String property = ((String)key).trim();
      if (property.startsWith("$"))
        continue;
      setProperty(component, pName, property, props.getProperty((String)key).trim());
    }
    if (component instanceof GenericService) {
      try {
        ((GenericService)component).startService(new ServiceEvent(this, component, this, pName));
      }
      catch (ServiceException | RuntimeException exc) {
        if (isLoggingError())
          logError("Component " + pName + " failed to start", exc);
      }
    }
    return component;
  }

  /** Sets one configured property through its setter. */
  void setProperty(Object pComponent, String pName, String pProperty, String pValue) {
    String methodName = "set" + Character.toUpperCase(pProperty.charAt(0)) + pProperty.substring(1);
    Method setter = findSetter(pComponent.getClass(), methodName);
    if (setter == null) {
      if (isLoggingError())
        logError("Component " + pName + " has no property " + pProperty);
      return;
    }
    try {
      Object value = convert(pValue, setter.getParameterTypes()[0],
                             setter.getGenericParameterTypes()[0], pName);
      setter.invoke(pComponent, value);
    }
    catch (InvocationTargetException exc) {
      if (isLoggingError())
        logError("Setting " + pName + "." + pProperty + " failed", exc.getCause());
    }
    catch (IllegalAccessException | IllegalArgumentException exc) {
      if (isLoggingError())
        logError("Cannot set " + pName + "." + pProperty + " to " + pValue, exc);
    }
  }

  /** Finds a public one-argument setter; with overloads, the one matching the getter. */
  static Method findSetter(Class<?> pClass, String pMethodName) {
    Class<?> getterType = null;
    String base = pMethodName.substring(3);
    for (String prefix : new String[] { "get", "is" }) {
      try {
        getterType = pClass.getMethod(prefix + base).getReturnType();
        break;
      }
      catch (NoSuchMethodException exc) {
        // try the next prefix
      }
    }
    Method found = null;
    for (Method method : pClass.getMethods()) {
      if (!method.getName().equals(pMethodName) || method.getParameterCount() != 1
          || Modifier.isStatic(method.getModifiers()))
        continue;
      if (found == null || method.getParameterTypes()[0] == getterType)
        found = method;
    }
    return found;
  }

  /**
   * Converts a configured value to the type a setter takes.
   * @param pValue the text from the properties file
   * @param pType the setter's parameter class
   * @param pGenericType the setter's generic parameter type
   * @param pBase the name of the configured component, for relative names
   * @return the converted value
   */
  Object convert(String pValue, Class<?> pType, Type pGenericType, String pBase) {
    String value = pValue.trim();
    if (pType == String.class || pType == Object.class || pType == CharSequence.class)
      return value;
    if (pType.isPrimitive() || Number.class.isAssignableFrom(pType)
        || pType == Boolean.class || pType == Character.class) {
      if (value.isEmpty())
        return pType.isPrimitive() ? Array.get(Array.newInstance(pType, 1), 0) : null;
      if (pType == boolean.class || pType == Boolean.class) return Boolean.valueOf(value);
      if (pType == int.class || pType == Integer.class) return Integer.valueOf(value);
      if (pType == long.class || pType == Long.class) return Long.valueOf(value);
      if (pType == double.class || pType == Double.class) return Double.valueOf(value);
      if (pType == float.class || pType == Float.class) return Float.valueOf(value);
      if (pType == short.class || pType == Short.class) return Short.valueOf(value);
      if (pType == byte.class || pType == Byte.class) return Byte.valueOf(value);
      if (pType == char.class || pType == Character.class) return Character.valueOf(pValue.isEmpty() ? ' ' : pValue.charAt(0));
      if (pType == BigDecimal.class) return new BigDecimal(value);
      if (pType == BigInteger.class) return new BigInteger(value);
    }
    if (pType.isArray()) {
      List<String> items = splitList(value);
      Object array = Array.newInstance(pType.getComponentType(), items.size());
      for (int i = 0; i < items.size(); i++)
        Array.set(array, i, convert(items.get(i), pType.getComponentType(),
                                    pType.getComponentType(), pBase));
      return array;
    }
    if (pType == ServiceMap.class) {
      ServiceMap map = new ServiceMap();
      for (Map.Entry<String, String> entry : splitMap(value).entrySet())
        map.put(entry.getKey(), resolveName(absoluteName(entry.getValue(), pBase)));
      return map;
    }
    if (pType == Properties.class) {
      Properties props = new Properties();
      props.putAll(splitMap(value));
      return props;
    }
    if (Map.class.isAssignableFrom(pType)) {
      Type valueType = typeArgument(pGenericType, 1);
      Map<String, Object> map = new LinkedHashMap<String, Object>();
      for (Map.Entry<String, String> entry : splitMap(value).entrySet())
        map.put(entry.getKey(), convert(entry.getValue(), rawClass(valueType), valueType, pBase));
      return newInstanceOr(pType, map);
    }
    if (Collection.class.isAssignableFrom(pType)) {
      Type elementType = typeArgument(pGenericType, 0);
      Collection<Object> collection = Set.class.isAssignableFrom(pType)
        ? new LinkedHashSet<Object>() : new ArrayList<Object>();
      for (String item : splitList(value))
        collection.add(convert(item, rawClass(elementType), elementType, pBase));
      return newInstanceOr(pType, collection);
    }
    if (pType == Locale.class)
      return value.isEmpty() ? null : Locale.forLanguageTag(value.replace('_', '-'));
    if (pType == Class.class) {
      try {
        return value.isEmpty() ? null : Class.forName(value);
      }
      catch (ClassNotFoundException exc) {
        throw new IllegalArgumentException(exc);
      }
    }
    if (pType == File.class)
      return new File(value);
    if (pType == java.util.Date.class)
      return parseDate(value);
    if (pType.isEnum())
      return value.isEmpty() ? null : Enum.valueOf(pType.asSubclass(Enum.class), value);
    if (value.isEmpty())
      return null;
    // A value that is no component path goes to the type's valueOf(String) or
    // String constructor, if it has one.
    if (!value.startsWith("/")) {
      try {
        Method valueOf = pType.getMethod("valueOf", String.class);
        if (Modifier.isStatic(valueOf.getModifiers()) && pType.isAssignableFrom(valueOf.getReturnType()))
          return valueOf.invoke(null, value);
      }
      catch (ReflectiveOperationException exc) {
        // no valueOf
      }
      try {
        return pType.getConstructor(String.class).newInstance(value);
      }
      catch (ReflectiveOperationException exc) {
        // no String constructor: a relative component name
      }
    }
    Object component = resolveName(absoluteName(value, pBase));
    if (component == null && isLoggingError())
      logError("Component " + value + " named by " + pBase + " not found");
    return component;
  }

  /** Returns pContents, or a new instance of a concrete collection or map type holding them. */
  @SuppressWarnings("unchecked")
  static Object newInstanceOr(Class<?> pType, Object pContents) {
    if (pType.isInstance(pContents) || pType.isInterface() || Modifier.isAbstract(pType.getModifiers()))
      return pContents;
    try {
      Object result = pType.getDeclaredConstructor().newInstance();
      if (result instanceof Map)
        ((Map<Object, Object>)result).putAll((Map<Object, Object>)pContents);
      else
        ((Collection<Object>)result).addAll((Collection<Object>)pContents);
      return result;
    }
    catch (ReflectiveOperationException exc) {
      return pContents;
    }
  }

  /** Returns the given type argument of a parameterized type, or String. */
  static Type typeArgument(Type pType, int pIndex) {
    if (pType instanceof ParameterizedType) {
      Type[] args = ((ParameterizedType)pType).getActualTypeArguments();
      if (pIndex < args.length)
        return args[pIndex];
    }
    return String.class;
  }

  /** Returns the class of a type; String for type variables and wildcards. */
  static Class<?> rawClass(Type pType) {
    if (pType instanceof Class)
      return (Class<?>)pType;
    if (pType instanceof ParameterizedType)
      return (Class<?>)((ParameterizedType)pType).getRawType();
    return String.class;
  }

  /** Parses a date given as milliseconds, yyyy-MM-dd HH:mm:ss, yyyy-MM-dd HH:mm or yyyy-MM-dd. */
  static java.util.Date parseDate(String pValue) {
    if (pValue.isEmpty())
      return null;
    if (pValue.matches("-?\\d+"))
      return new java.util.Date(Long.parseLong(pValue));
    for (String pattern : new String[] { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" }) {
      try {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        return format.parse(pValue);
      }
      catch (ParseException exc) {
        // try the next pattern
      }
    }
    throw new IllegalArgumentException("Not a date: " + pValue);
  }

  /** Splits a comma list, trimming each item; empty text gives an empty list. */
  static List<String> splitList(String pValue) {
    List<String> items = new ArrayList<String>();
    if (pValue == null || pValue.trim().isEmpty())
      return items;
    for (String item : pValue.split(","))
      items.add(item.trim());
    return items;
  }

  /** Splits key=value,key=value into a map, in order. */
  static Map<String, String> splitMap(String pValue) {
    Map<String, String> map = new LinkedHashMap<String, String>();
    for (String item : splitList(pValue)) {
      int eq = item.indexOf('=');
      if (eq < 0)
        map.put(item, "");
      else
        map.put(item.substring(0, eq).trim(), item.substring(eq + 1).trim());
    }
    return map;
  }
}
