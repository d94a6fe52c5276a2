/*
 * Describes the bean class RepositoryRange to JavaBeans introspection: four properties (lowBound
 * and highBound as long, lowBoundWithFraction and highBoundWithFraction as double), the eight
 * accessor methods behind them, and any event sets. Short descriptions come from the
 * OrderBeanInfoResources bundle. Each public getter builds its descriptors on first call through a
 * private generate method and caches them in a static field, so every instance returns the same
 * results. Each generate method first loads the bundle and the shared instance through
 * getRepositoryRangeBeanInfo. It then hands what it built, with the class and that instance, to a
 * superclass merge helper.
 */
package atg.commerce.order;

import atg.beaninfo.GeneratedBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.MethodDescriptor;
import java.beans.ParameterDescriptor;
import java.beans.PropertyDescriptor;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds all descriptor state in static fields rather than instance fields, so a result computed
 * through one instance is what any later instance returns.
 */
public class RepositoryRangeBeanInfo extends GeneratedBeanInfo {
    public static String beanInfoGeneratorVersion = "$Id$";
    /**
     * Shared instance created on first need by getRepositoryRangeBeanInfo and passed to every
     * superclass merge call; it is separate from whichever instance the introspector itself
     * created.
     */
    static RepositoryRangeBeanInfo mBeanInfo;
    /**
     * Each of these four caches stays null until its getter first runs; null is the signal to
     * regenerate, so storing null through a setter makes the next getter call rebuild it.
     */
    static BeanDescriptor beanDescriptor;
    static EventSetDescriptor[] eventSetDescriptors;
    static MethodDescriptor[] methodDescriptors;
    static PropertyDescriptor[] propertyDescriptors;
    /**
     * Loaded once and then read by every generate method; their getString calls assume it is
     * already non-null.
     */
    static ResourceBundle mResourceBundle;

    /**
     * Synchronized so concurrent first callers load the bundle only once; a missing bundle makes
     * getBundle throw MissingResourceException, which escapes the calling generate method because
     * that call sits outside its try blocks.
     */
    private static synchronized ResourceBundle _initResourceBundle() {
        if (mResourceBundle == null) {
            mResourceBundle = ResourceBundle.getBundle("atg.commerce.order.OrderBeanInfoResources");
        }
        return mResourceBundle;
    }

    /**
     * Must run before any descriptor is built, because it is the only place the resource bundle
     * gets loaded; the generate methods call it first even where they use the returned instance
     * only at the final merge.
     */
    private RepositoryRangeBeanInfo getRepositoryRangeBeanInfo() {
        _initResourceBundle();
        if (mBeanInfo == null) {
            mBeanInfo = new RepositoryRangeBeanInfo();
        }
        return mBeanInfo;
    }

    private void generateBeanDescriptorData() {
        RepositoryRangeBeanInfo repositoryRangeBeanInfo = getRepositoryRangeBeanInfo();
        // The single-argument constructor names RepositoryRange as the described class and sets no
        // customizer.
        beanDescriptor = new BeanDescriptor(atg.commerce.order.RepositoryRange.class);
        // Goes through the shared instance's setter, which writes the same static field the
        // previous line already assigned.
        repositoryRangeBeanInfo.setBeanDescriptor(beanDescriptor);
        // Lets the superclass helper combine attributes inherited by RepositoryRange into the
        // shared instance; it runs last, after the static field is set.
        mergeSuperclassAttributeBeanInfos(atg.commerce.order.RepositoryRange.class, repositoryRangeBeanInfo);
    }

    private void generateEventSetDescriptorData() {
        RepositoryRangeBeanInfo repositoryRangeBeanInfo = getRepositoryRangeBeanInfo();
        // No entries are added to this map, so the event sets returned depend only on what the
        // merge helper supplies for the class.
        ConcurrentHashMap map = new ConcurrentHashMap();
        eventSetDescriptors = mergeSuperclassEventSetBeanInfos(atg.commerce.order.RepositoryRange.class, repositoryRangeBeanInfo, map);
    }

    /**
     * Builds one descriptor per accessor, each in its own try block, so a failure on one (a
     * missing resource key, or a failure inside methodReferenceFor) is printed to standard error
     * and only that entry is left out of the map; the other seven are still added.
     */
    private void generateMethodDescriptorData() {
        RepositoryRangeBeanInfo repositoryRangeBeanInfo = getRepositoryRangeBeanInfo();
        ConcurrentHashMap map = new ConcurrentHashMap();
        try {
            // Setters get a one-element parameter array naming and describing their single
            // argument; the getters' descriptors below are built without one.
            ParameterDescriptor[] parameterDescriptors = new ParameterDescriptor[1];
            ParameterDescriptor parameterDescriptor = new ParameterDescriptor();
            parameterDescriptor.setName("pLowBound");
            // Keys follow RepositoryRange.<method>.param0.shortDescription for the first argument
            // and RepositoryRange.<method>.shortDescription for the method itself, e.g.
            // RepositoryRange.setLowBound.shortDescription a few lines down.
            parameterDescriptor.setShortDescription(mResourceBundle.getString("RepositoryRange.setLowBound.param0.shortDescription"));
            parameterDescriptors[0] = parameterDescriptor;
            // The argument type is given by name, "long" here and "double" for the two
            // WithFraction setters, while the return type argument is left null; the property
            // descriptors further down pass "long", "double" or "void" instead.
            MethodDescriptor methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.order.RepositoryRange.class, "setLowBound", new String[] { "long" }, null), parameterDescriptors);
            // Neither expert nor hidden, so tools list this method among ordinary methods.
            methodDescriptor.setExpert(false);
            methodDescriptor.setHidden(false);
            methodDescriptor.setShortDescription(mResourceBundle.getString("RepositoryRange.setLowBound.shortDescription"));
            // Keyed by the reflected method's signature, so a second descriptor with the same
            // signature would replace the first rather than appear twice.
            map.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
        } catch (Throwable e) {
            System.err.println("Error adding method descriptor atg.commerce.order.RepositoryRange.setLowBound:");
            e.printStackTrace();
        }
        try {
            // Getters take no arguments, so null is passed for the parameter types and no
            // ParameterDescriptor array is supplied.
            MethodDescriptor methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.order.RepositoryRange.class, "getLowBound", null, null));
            methodDescriptor.setExpert(false);
            methodDescriptor.setHidden(false);
            methodDescriptor.setShortDescription(mResourceBundle.getString("RepositoryRange.getLowBound.shortDescription"));
            map.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
        } catch (Throwable e) {
            System.err.println("Error adding method descriptor atg.commerce.order.RepositoryRange.getLowBound:");
            e.printStackTrace();
        }
        try {
            ParameterDescriptor[] parameterDescriptors = new ParameterDescriptor[1];
            ParameterDescriptor parameterDescriptor = new ParameterDescriptor();
            parameterDescriptor.setName("pHighBound");
            parameterDescriptor.setShortDescription(mResourceBundle.getString("RepositoryRange.setHighBound.param0.shortDescription"));
            parameterDescriptors[0] = parameterDescriptor;
            MethodDescriptor methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.order.RepositoryRange.class, "setHighBound", new String[] { "long" }, null), parameterDescriptors);
            methodDescriptor.setExpert(false);
            methodDescriptor.setHidden(false);
            methodDescriptor.setShortDescription(mResourceBundle.getString("RepositoryRange.setHighBound.shortDescription"));
            map.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
        } catch (Throwable e) {
            System.err.println("Error adding method descriptor atg.commerce.order.RepositoryRange.setHighBound:");
            e.printStackTrace();
        }
        try {
            MethodDescriptor methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.order.RepositoryRange.class, "getHighBound", null, null));
            methodDescriptor.setExpert(false);
            methodDescriptor.setHidden(false);
            methodDescriptor.setShortDescription(mResourceBundle.getString("RepositoryRange.getHighBound.shortDescription"));
            map.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
        } catch (Throwable e) {
            System.err.println("Error adding method descriptor atg.commerce.order.RepositoryRange.getHighBound:");
            e.printStackTrace();
        }
        try {
            ParameterDescriptor[] parameterDescriptors = new ParameterDescriptor[1];
            ParameterDescriptor parameterDescriptor = new ParameterDescriptor();
            parameterDescriptor.setName("pLowBoundWithFraction");
            parameterDescriptor.setShortDescription(mResourceBundle.getString("RepositoryRange.setLowBoundWithFraction.param0.shortDescription"));
            parameterDescriptors[0] = parameterDescriptor;
            MethodDescriptor methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.order.RepositoryRange.class, "setLowBoundWithFraction", new String[] { "double" }, null), parameterDescriptors);
            methodDescriptor.setExpert(false);
            methodDescriptor.setHidden(false);
            methodDescriptor.setShortDescription(mResourceBundle.getString("RepositoryRange.setLowBoundWithFraction.shortDescription"));
            map.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
        } catch (Throwable e) {
            System.err.println("Error adding method descriptor atg.commerce.order.RepositoryRange.setLowBoundWithFraction:");
            e.printStackTrace();
        }
        try {
            MethodDescriptor methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.order.RepositoryRange.class, "getLowBoundWithFraction", null, null));
            methodDescriptor.setExpert(false);
            methodDescriptor.setHidden(false);
            methodDescriptor.setShortDescription(mResourceBundle.getString("RepositoryRange.getLowBoundWithFraction.shortDescription"));
            map.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
        } catch (Throwable e) {
            System.err.println("Error adding method descriptor atg.commerce.order.RepositoryRange.getLowBoundWithFraction:");
            e.printStackTrace();
        }
        try {
            ParameterDescriptor[] parameterDescriptors = new ParameterDescriptor[1];
            ParameterDescriptor parameterDescriptor = new ParameterDescriptor();
            parameterDescriptor.setName("pHighBoundWithFraction");
            parameterDescriptor.setShortDescription(mResourceBundle.getString("RepositoryRange.setHighBoundWithFraction.param0.shortDescription"));
            parameterDescriptors[0] = parameterDescriptor;
            MethodDescriptor methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.order.RepositoryRange.class, "setHighBoundWithFraction", new String[] { "double" }, null), parameterDescriptors);
            methodDescriptor.setExpert(false);
            methodDescriptor.setHidden(false);
            methodDescriptor.setShortDescription(mResourceBundle.getString("RepositoryRange.setHighBoundWithFraction.shortDescription"));
            map.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
        } catch (Throwable e) {
            System.err.println("Error adding method descriptor atg.commerce.order.RepositoryRange.setHighBoundWithFraction:");
            e.printStackTrace();
        }
        try {
            MethodDescriptor methodDescriptor = new MethodDescriptor(methodReferenceFor(atg.commerce.order.RepositoryRange.class, "getHighBoundWithFraction", null, null));
            methodDescriptor.setExpert(false);
            methodDescriptor.setHidden(false);
            methodDescriptor.setShortDescription(mResourceBundle.getString("RepositoryRange.getHighBoundWithFraction.shortDescription"));
            map.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
        } catch (Throwable e) {
            System.err.println("Error adding method descriptor atg.commerce.order.RepositoryRange.getHighBoundWithFraction:");
            e.printStackTrace();
        }
        // The cache is assigned only after all eight attempts, so getMethodDescriptors sees null
        // until the whole array, possibly with entries missing, is ready.
        methodDescriptors = mergeSuperclassMethodBeanInfos(atg.commerce.order.RepositoryRange.class, repositoryRangeBeanInfo, map);
    }

    /**
     * Pairs each getter with its setter into one property descriptor keyed by property name; as
     * with methods, each property has its own try block, so one failure drops only that property.
     */
    private void generatePropertyDescriptorData() {
        RepositoryRangeBeanInfo repositoryRangeBeanInfo = getRepositoryRangeBeanInfo();
        ConcurrentHashMap map = new ConcurrentHashMap();
        try {
            // Here the return types are named too: getHighBound returning "long" and setHighBound
            // taking "long" and returning "void", giving a long property; the PropertyDescriptor
            // constructor throws IntrospectionException if the pair does not fit, and the catch
            // below prints it.
            PropertyDescriptor propertyDescriptor = new PropertyDescriptor("highBound", methodReferenceFor(atg.commerce.order.RepositoryRange.class, "getHighBound", null, "long"), methodReferenceFor(atg.commerce.order.RepositoryRange.class, "setHighBound", new String[] { "long" }, "void"));
            // Not bound and not constrained, so the property is not advertised as firing change
            // events or as having a vetoable setter.
            propertyDescriptor.setBound(false);
            propertyDescriptor.setConstrained(false);
            // No custom editor, so a tool falls back to the default editor lookup for the long or
            // double type.
            propertyDescriptor.setPropertyEditorClass(null);
            propertyDescriptor.setExpert(false);
            propertyDescriptor.setHidden(false);
            propertyDescriptor.setShortDescription(mResourceBundle.getString("RepositoryRange.highBound.shortDescription"));
            // ConcurrentHashMap keeps no insertion order, so the order highBound,
            // highBoundWithFraction, lowBound, lowBoundWithFraction written here does not fix the
            // order of the map's entries.
            map.put(propertyDescriptor.getName(), propertyDescriptor);
        } catch (Throwable e) {
            System.err.println("Error adding property descriptor atg.commerce.order.RepositoryRange.highBound:");
            e.printStackTrace();
        }
        try {
            PropertyDescriptor propertyDescriptor = new PropertyDescriptor("highBoundWithFraction", methodReferenceFor(atg.commerce.order.RepositoryRange.class, "getHighBoundWithFraction", null, "double"), methodReferenceFor(atg.commerce.order.RepositoryRange.class, "setHighBoundWithFraction", new String[] { "double" }, "void"));
            propertyDescriptor.setBound(false);
            propertyDescriptor.setConstrained(false);
            propertyDescriptor.setPropertyEditorClass(null);
            propertyDescriptor.setExpert(false);
            propertyDescriptor.setHidden(false);
            propertyDescriptor.setShortDescription(mResourceBundle.getString("RepositoryRange.highBoundWithFraction.shortDescription"));
            map.put(propertyDescriptor.getName(), propertyDescriptor);
        } catch (Throwable e) {
            System.err.println("Error adding property descriptor atg.commerce.order.RepositoryRange.highBoundWithFraction:");
            e.printStackTrace();
        }
        try {
            PropertyDescriptor propertyDescriptor = new PropertyDescriptor("lowBound", methodReferenceFor(atg.commerce.order.RepositoryRange.class, "getLowBound", null, "long"), methodReferenceFor(atg.commerce.order.RepositoryRange.class, "setLowBound", new String[] { "long" }, "void"));
            propertyDescriptor.setBound(false);
            propertyDescriptor.setConstrained(false);
            propertyDescriptor.setPropertyEditorClass(null);
            propertyDescriptor.setExpert(false);
            propertyDescriptor.setHidden(false);
            propertyDescriptor.setShortDescription(mResourceBundle.getString("RepositoryRange.lowBound.shortDescription"));
            map.put(propertyDescriptor.getName(), propertyDescriptor);
        } catch (Throwable e) {
            System.err.println("Error adding property descriptor atg.commerce.order.RepositoryRange.lowBound:");
            e.printStackTrace();
        }
        try {
            PropertyDescriptor propertyDescriptor = new PropertyDescriptor("lowBoundWithFraction", methodReferenceFor(atg.commerce.order.RepositoryRange.class, "getLowBoundWithFraction", null, "double"), methodReferenceFor(atg.commerce.order.RepositoryRange.class, "setLowBoundWithFraction", new String[] { "double" }, "void"));
            propertyDescriptor.setBound(false);
            propertyDescriptor.setConstrained(false);
            propertyDescriptor.setPropertyEditorClass(null);
            propertyDescriptor.setExpert(false);
            propertyDescriptor.setHidden(false);
            propertyDescriptor.setShortDescription(mResourceBundle.getString("RepositoryRange.lowBoundWithFraction.shortDescription"));
            map.put(propertyDescriptor.getName(), propertyDescriptor);
        } catch (Throwable e) {
            System.err.println("Error adding property descriptor atg.commerce.order.RepositoryRange.lowBoundWithFraction:");
            e.printStackTrace();
        }
        // Assigned only after all four properties are tried; the merge receives the shared
        // instance, not necessarily the one whose getter was called.
        propertyDescriptors = mergeSuperclassPropertyBeanInfos(atg.commerce.order.RepositoryRange.class, repositoryRangeBeanInfo, map);
    }

    /**
     * Returns the cached bean descriptor, generating it only while the field is null.
     */
    public BeanDescriptor getBeanDescriptor() {
        if (beanDescriptor == null) {
            generateBeanDescriptorData();
        }
        return beanDescriptor;
    }

    /**
     * Also called by generateBeanDescriptorData on the shared instance; because the field is
     * static, a value set through any instance is seen by all.
     */
    public void setBeanDescriptor(BeanDescriptor pBeanDescriptor) {
        beanDescriptor = pBeanDescriptor;
    }

    /**
     * Whether this array is empty depends solely on the merge result, since no event sets are
     * added for this class.
     */
    public EventSetDescriptor[] getEventSetDescriptors() {
        if (eventSetDescriptors == null) {
            generateEventSetDescriptorData();
        }
        return eventSetDescriptors;
    }

    public void setEventSetDescriptors(EventSetDescriptor[] pEventSetDescriptors) {
        eventSetDescriptors = pEventSetDescriptors;
    }

    /**
     * The first call runs all eight method lookups and resource reads; later calls return the same
     * array object, so a caller that changes an element changes what every later caller sees.
     */
    public MethodDescriptor[] getMethodDescriptors() {
        if (methodDescriptors == null) {
            generateMethodDescriptorData();
        }
        return methodDescriptors;
    }

    public void setMethodDescriptors(MethodDescriptor[] pMethodDescriptors) {
        methodDescriptors = pMethodDescriptors;
    }

    /**
     * Same pattern for properties; the map handed to the merge holds at most four entries, one per
     * property that was built without error.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        if (propertyDescriptors == null) {
            generatePropertyDescriptorData();
        }
        return propertyDescriptors;
    }

    /**
     * Replaces the cached array for every instance, since the field is static; passing null makes
     * the next getPropertyDescriptors call regenerate.
     */
    public void setPropertyDescriptors(PropertyDescriptor[] pPropertyDescriptors) {
        propertyDescriptors = pPropertyDescriptors;
    }
}
