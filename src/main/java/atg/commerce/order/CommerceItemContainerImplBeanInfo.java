/*
 * Supplies JavaBeans introspection metadata for CommerceItemContainerImpl: its bean, event set,
 * method and property descriptors. Each kind is built on the first call to its getter and then
 * cached in a static field that every instance shares. Each generate method fetches the shared
 * instance, collects the descriptors declared here in a local ConcurrentHashMap, and passes that
 * map to a superclass merge helper whose result becomes the cached array. Short descriptions come
 * from a resource bundle that is loaded before any descriptor is built. A failure while building
 * one descriptor is printed to standard error and only that entry is skipped.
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
 * BeanInfo class for CommerceItemContainerImpl
 * 
 */
public class CommerceItemContainerImplBeanInfo extends GeneratedBeanInfo{
	public static String beanInfoGeneratorVersion = "$Id$";
	/**
	 * Shared instance handed to the setter and merge calls as the target; it is created once by
	 * getCommerceItemContainerImplBeanInfo and never reset.
	 */
	static CommerceItemContainerImplBeanInfo mBeanInfo;
	/**
	 * The descriptor caches below are static, so they are shared by every instance of this class,
	 * and null means not built yet; a setter call on any instance changes what all getters return.
	 */
	static BeanDescriptor beanDescriptor;
	static EventSetDescriptor[] eventSetDescriptors;
	static MethodDescriptor[] methodDescriptors;
	static PropertyDescriptor[] propertyDescriptors;
	/**
	 * Loaded once by _initResourceBundle and read directly with getString while descriptors are
	 * built.
	 */
	static ResourceBundle mResourceBundle;
	
	/**
	 * Synchronized, so callers that race on the first load still see the bundle loaded once;
	 * ResourceBundle.getBundle throws MissingResourceException if the named bundle cannot be
	 * found.
	 */
	private static synchronized ResourceBundle _initResourceBundle() {
		if (mResourceBundle == null) {
			mResourceBundle = ResourceBundle.getBundle("atg.commerce.order.OrderBeanInfoResources");
		}
		return mResourceBundle;
	}
	
	private CommerceItemContainerImplBeanInfo getCommerceItemContainerImplBeanInfo() {
		// Loading the bundle here is what lets the generate methods call mResourceBundle.getString
		// directly. Without it those calls would throw NullPointerException, the catch blocks
		// would print it, and the described entries would be dropped.
		_initResourceBundle();
		if(null == mBeanInfo) {
			mBeanInfo = new CommerceItemContainerImplBeanInfo();
		}
		return mBeanInfo;
		
	}
	
	private void generateBeanDescriptorData() {
		CommerceItemContainerImplBeanInfo bi = this.getCommerceItemContainerImplBeanInfo();
		// The descriptor is stored in the static cache before the merge call, so the merge helper
		// receives an instance whose bean descriptor is already set.
		beanDescriptor = new BeanDescriptor(CommerceItemContainerImpl.class);
		bi.setBeanDescriptor(beanDescriptor);
		 mergeSuperclassAttributeBeanInfos(CommerceItemContainerImpl.class, bi);
	}
	
	private void generateEventSetDescriptorData() {
		CommerceItemContainerImplBeanInfo bi = this.getCommerceItemContainerImplBeanInfo();
		// Nothing is added to this map, so every event set in the cached array comes from the
		// superclass merge call.
		ConcurrentHashMap eventSetDescriptorMap = new ConcurrentHashMap();
		eventSetDescriptors = mergeSuperclassEventSetBeanInfos(CommerceItemContainerImpl.class, bi, eventSetDescriptorMap);
	}
	
	private void generateMethodDescriptorData() {
		CommerceItemContainerImplBeanInfo bi = this.getCommerceItemContainerImplBeanInfo();
		// Method entries are keyed by methodSignature of the reflected Method, not by name, unlike
		// the property map below. Both addCommerceItem overloads and both getCommerceItem
		// overloads are registered, each told apart by its parameter type list.
		ConcurrentHashMap methodDescriptorMap = new ConcurrentHashMap();
		ParameterDescriptor parameterDescriptor;
		MethodDescriptor methodDescriptor;
		
		// Each descriptor has its own try block, so a lookup failure or a missing bundle key loses
		// only that entry and the rest still reach the map. Catching Throwable also swallows
		// Errors.
		try {
			// A null parameter type list is used for each no-argument method here, and null is
			// passed as the return type argument.
			methodDescriptor = new MethodDescriptor(methodReferenceFor(CommerceItemContainerImpl.class, "getCommerceItems", (String[])(null), (String)(null)));
			methodDescriptor.setExpert(false);
			// Hidden descriptors stay in the merged array, but tools that honour
			// FeatureDescriptor.isHidden will not offer them.
			methodDescriptor.setHidden(true);
			methodDescriptorMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
		}
		catch (Throwable _t) {
			System.err.println("Error adding method descriptor atg.commerce.order.CommerceItemContainerImpl.getCommerceItems:");
			_t.printStackTrace();
		}
		
		try {
			// The parameter descriptor carries only a name. It lines up by position with the
			// single entry in the type name array.
			parameterDescriptor = new ParameterDescriptor();
			parameterDescriptor.setName("pCommerceItem");
			methodDescriptor = new MethodDescriptor(methodReferenceFor(CommerceItemContainerImpl.class, "addCommerceItem", new String[] { "atg.commerce.order.CommerceItem" }, (String)(null)),
																															new ParameterDescriptor[] { parameterDescriptor });
			methodDescriptor.setExpert(false);
			methodDescriptor.setHidden(true);
			methodDescriptorMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
		}
		catch (Throwable _t) {
			System.err.println("Error adding method descriptor atg.commerce.order.CommerceItemContainerImpl.addCommerceItem:");
			_t.printStackTrace();
		}
		
		try {
			parameterDescriptor = new ParameterDescriptor();
			parameterDescriptor.setName("pCommerceItem");
			// Names are given in the same order as the type names
			// "atg.commerce.order.CommerceItem" and "int", so pCommerceItem describes the item and
			// pIndex the int.
			ParameterDescriptor parameterDescriptor2 = new ParameterDescriptor();
			parameterDescriptor2.setName("pIndex");
			methodDescriptor = new MethodDescriptor(methodReferenceFor(CommerceItemContainerImpl.class, "addCommerceItem", new String[] { "atg.commerce.order.CommerceItem" ,
																																							"int" }, (String)(null)),
																															new ParameterDescriptor[] { parameterDescriptor, parameterDescriptor2 });
			methodDescriptor.setExpert(false);
			methodDescriptor.setHidden(true);
			methodDescriptorMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
		}
		catch (Throwable _t) {
			System.err.println("Error adding method descriptor atg.commerce.order.CommerceItemContainerImpl.addCommerceItem:");
			_t.printStackTrace();
		}
		
		try {
			parameterDescriptor = new ParameterDescriptor();
			parameterDescriptor.setName("pCommerceItemId");
			methodDescriptor = new MethodDescriptor(methodReferenceFor(CommerceItemContainerImpl.class, "removeCommerceItem", new String[] { "java.lang.String" }, (String)(null)),
																															new ParameterDescriptor[] { parameterDescriptor });
			methodDescriptor.setExpert(false);
			methodDescriptor.setHidden(true);
			methodDescriptorMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
		}
		catch (Throwable _t) {
			System.err.println("Error adding method descriptor atg.commerce.order.CommerceItemContainerImpl.removeCommerceItem:");
			_t.printStackTrace();
		}
		
		try {
			methodDescriptor = new MethodDescriptor(methodReferenceFor(CommerceItemContainerImpl.class, "removeAllCommerceItems", (String[])(null), (String)(null)));
			methodDescriptor.setExpert(false);
			methodDescriptor.setHidden(true);
			methodDescriptorMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
		}
		catch (Throwable _t) {
			System.err.println("Error adding method descriptor atg.commerce.order.CommerceItemContainerImpl.removeAllCommerceItems:");
			_t.printStackTrace();
		}
		
		try {
			parameterDescriptor = new ParameterDescriptor();
			parameterDescriptor.setName("pCommerceItemId");
			methodDescriptor = new MethodDescriptor(methodReferenceFor(CommerceItemContainerImpl.class, "getCommerceItem", new String[] { "java.lang.String" }, (String)(null)),
																															new ParameterDescriptor[] { parameterDescriptor });
			methodDescriptor.setExpert(false);
			methodDescriptor.setHidden(true);
			methodDescriptorMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
		}
		catch (Throwable _t) {
			System.err.println("Error adding method descriptor atg.commerce.order.CommerceItemContainerImpl.getCommerceItem:");
			_t.printStackTrace();
		}
		
		try {
			parameterDescriptor = new ParameterDescriptor();
			parameterDescriptor.setName("pCommerceItemId");
			// The key is built from the method name, its parameter names and the parameter index,
			// param0 here and param1 for pSearchChildItems. If either key is absent, getString
			// throws, and the whole two-argument getCommerceItem descriptor is skipped.
			parameterDescriptor.setShortDescription(mResourceBundle.getString("CommerceItemContainerImpl.getCommerceItem(pCommerceItemId,pSearchChildItems).param0.shortDescription"));
			ParameterDescriptor parameterDescriptor2 = new ParameterDescriptor();
			parameterDescriptor2.setName("pSearchChildItems");
			parameterDescriptor2.setShortDescription(mResourceBundle.getString("CommerceItemContainerImpl.getCommerceItem(pCommerceItemId,pSearchChildItems).param1.shortDescription"));
			methodDescriptor = new MethodDescriptor(methodReferenceFor(CommerceItemContainerImpl.class, "getCommerceItem", new String[] { "java.lang.String" ,
																																															"boolean" }, (String)(null)),
																															new ParameterDescriptor[] { parameterDescriptor ,
																															parameterDescriptor2 });
			methodDescriptor.setExpert(false);
			methodDescriptor.setHidden(true);
			methodDescriptorMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
		}
		catch (Throwable _t) {
			System.err.println("Error adding method descriptor atg.commerce.order.CommerceItemContainerImpl.getCommerceItem:");
			_t.printStackTrace();
		}
		
		try {
			parameterDescriptor = new ParameterDescriptor();
			parameterDescriptor.setName("pCatalogRefId");
			methodDescriptor = new MethodDescriptor(methodReferenceFor(CommerceItemContainerImpl.class, "getCommerceItemsByCatalogRefId", new String[] { "java.lang.String" }, (String)(null)),
																															new ParameterDescriptor[] { parameterDescriptor });
			methodDescriptor.setExpert(false);
			methodDescriptor.setHidden(true);
			methodDescriptorMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
		}
		catch (Throwable _t) {
			System.err.println("Error adding method descriptor atg.commerce.order.CommerceItemContainerImpl.getCommerceItemsByCatalogRefId:");
			_t.printStackTrace();
		}
		
		try {
			methodDescriptor = new MethodDescriptor(methodReferenceFor(CommerceItemContainerImpl.class, "getCommerceItemCount", (String[])(null), (String)(null)));
			methodDescriptor.setExpert(false);
			methodDescriptor.setHidden(true);
			methodDescriptorMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
		}
		catch (Throwable _t) {
			System.err.println("Error adding method descriptor atg.commerce.order.CommerceItemContainerImpl.getCommerceItemCount:");
			_t.printStackTrace();
		}
		
		try {
			methodDescriptor = new MethodDescriptor(methodReferenceFor(CommerceItemContainerImpl.class, "getTotalCommerceItemCount", (String[])(null), (String)(null)));
			methodDescriptor.setExpert(false);
			methodDescriptor.setHidden(true);
			methodDescriptorMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
		}
		catch (Throwable _t) {
			System.err.println("Error adding method descriptor atg.commerce.order.CommerceItemContainerImpl.getTotalCommerceItemCount:");
			_t.printStackTrace();
		}
		
		try {
			// Unlike the other methods registered here, this one is left visible and carries a
			// short description from the bundle.
			methodDescriptor = new MethodDescriptor(methodReferenceFor(CommerceItemContainerImpl.class, "getTotalCommerceItemCountWithFraction", (String[])(null), (String)(null)));
			methodDescriptor.setExpert(false);
			methodDescriptor.setHidden(false);
			methodDescriptor.setShortDescription(mResourceBundle.getString("CommerceItemContainerImpl.getTotalCommerceItemCountWithFraction.shortDescription"));
			methodDescriptorMap.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
		}
		catch (Throwable _t) {
			System.err.println("Error adding method descriptor atg.commerce.order.CommerceItemContainerImpl.getTotalCommerceItemCountWithFraction:");
			_t.printStackTrace();
		}
		
		// The merged array replaces the cached value, so later getMethodDescriptors calls return
		// it without rebuilding.
		methodDescriptors = mergeSuperclassMethodBeanInfos(CommerceItemContainerImpl.class, bi, methodDescriptorMap);
	}
	
	private void generatePropertyDescriptorData() {
		CommerceItemContainerImplBeanInfo bi = this.getCommerceItemContainerImplBeanInfo();
		ConcurrentHashMap propertyDescriptorMap = new ConcurrentHashMap();
		
		PropertyDescriptor propertyDescriptor;
		
		try {
			// Passing null as the write method makes the property read-only. Unlike the method
			// descriptors, the getter's return type is named here as "double".
			propertyDescriptor = new PropertyDescriptor("totalCommerceItemCountWithFraction", methodReferenceFor(CommerceItemContainerImpl.class, "getTotalCommerceItemCountWithFraction", (String[])null, "double"), null);
			propertyDescriptor.setBound(false);
			propertyDescriptor.setConstrained(false);
			// With a null editor class, tools fall back to the usual type-based editor lookup, for
			// example PropertyEditorManager.
			propertyDescriptor.setPropertyEditorClass(null);
			propertyDescriptor.setExpert(false);
			propertyDescriptor.setHidden(false);
			propertyDescriptor.setShortDescription(mResourceBundle.getString("CommerceItemContainerImpl.totalCommerceItemCountWithFraction.shortDescription"));
			// Property entries are keyed by property name, so a second put with the same name
			// would replace the first.
			propertyDescriptorMap.put(propertyDescriptor.getName(), propertyDescriptor);
		}
		catch (Throwable _t) {
			System.err.println("Error adding property descriptor atg.commerce.order.CommerceItemContainerImpl.totalCommerceItemCountWithFraction:");
			_t.printStackTrace();
		}
		
		try {
			propertyDescriptor = new PropertyDescriptor("commerceItems", methodReferenceFor(CommerceItemContainerImpl.class, "getCommerceItems", (String[])null, "java.util.List"), null);
			propertyDescriptor.setBound(false);
			propertyDescriptor.setConstrained(false);
			propertyDescriptor.setPropertyEditorClass(null);
			propertyDescriptor.setExpert(false);
			// Hidden like the two count properties below, which leaves
			// totalCommerceItemCountWithFraction as the only visible property declared here.
			propertyDescriptor.setHidden(true);
			propertyDescriptorMap.put(propertyDescriptor.getName(), propertyDescriptor);
		}
		catch (Throwable _t) {
			System.err.println("Error adding property descriptor atg.commerce.order.CommerceItemContainerImpl.commerceItems:");
			_t.printStackTrace();
		}
		
		try {
			propertyDescriptor = new PropertyDescriptor("totalCommerceItemCount", methodReferenceFor(CommerceItemContainerImpl.class, "getTotalCommerceItemCount", (String[])null, "long"), null);
			propertyDescriptor.setBound(false);
			propertyDescriptor.setConstrained(false);
			propertyDescriptor.setPropertyEditorClass(null);
			propertyDescriptor.setExpert(false);
			propertyDescriptor.setHidden(true);
			propertyDescriptorMap.put(propertyDescriptor.getName(), propertyDescriptor);
		}
		catch (Throwable _t) {
			System.err.println("Error adding property descriptor atg.commerce.order.CommerceItemContainerImpl.totalCommerceItemCount:");
			_t.printStackTrace();
		}
		
		try {
			propertyDescriptor = new PropertyDescriptor("commerceItemCount", methodReferenceFor(CommerceItemContainerImpl.class, "getCommerceItemCount", (String[])null, "int"), null);
			propertyDescriptor.setBound(false);
			propertyDescriptor.setConstrained(false);
			propertyDescriptor.setPropertyEditorClass(null);
			propertyDescriptor.setExpert(false);
			propertyDescriptor.setHidden(true);
			propertyDescriptorMap.put(propertyDescriptor.getName(), propertyDescriptor);
		}
		catch (Throwable _t) {
			System.err.println("Error adding property descriptor atg.commerce.order.CommerceItemContainerImpl.commerceItemCount:");
			_t.printStackTrace();
		}
		
		// The map is handed to the merge helper together with the shared instance, and the
		// returned array becomes the cached property descriptors.
		propertyDescriptors = mergeSuperclassPropertyBeanInfos(CommerceItemContainerImpl.class, bi, propertyDescriptorMap);
	}
	
	/**
	 * This method returns a BeanDescriptor that provides overall information about the bean, including:<UL><LI>the Java class that can be used for the underlying bean</LI><LI>its human-readable display name and a short description, if any</LI>
	 *  <LI>any customizer class</LI><LI>any tags, attributes, or other descriptor values</LI></UL>
	 * @return BeanDescriptor for this class.
	 */
	public java.beans.BeanDescriptor getBeanDescriptor() {
		 // Generation runs on the first call and again only if the cache has been set back to null
		 // through setBeanDescriptor.
		 if(beanDescriptor == null) generateBeanDescriptorData();
		 return beanDescriptor;
	}
	
	/**
	 * This method is provided so that BeanDescriptor information can be overridden in subclassed BeanInfo simply by setting the descriptor instance
	 */
	public void setBeanDescriptor(BeanDescriptor value) {
		 // Writes the shared static cache, so the value is seen through every instance. Passing
		 // null makes the next getBeanDescriptor call rebuild the descriptor.
		 beanDescriptor = value;
	}
	
	/**
	 * This method returns an array of EventSetDescriptor instances for this bean
	 * @return an array of EventSetDescriptor instances for this bean
	 */
	public java.beans.EventSetDescriptor[] getEventSetDescriptors() {
		 // The array comes from the superclass merge alone, because no event sets are declared in
		 // this class.
		 if(eventSetDescriptors == null) generateEventSetDescriptorData();
		 return eventSetDescriptors;
	}
	
	/**
	 * This method is provided so that EventSetDescriptor information can be overridden in subclassed BeanInfo simply by setting the descriptor instances
	 */
	public void setEventSetDescriptors(EventSetDescriptor[] descriptors) {
		 // Replaces the shared cache; null forces a rebuild on the next getEventSetDescriptors
		 // call.
		 eventSetDescriptors = descriptors;
	}
	
	/**
	 * This method returns an array of MethodDescriptor instances for this bean
	 * @return an array of MethodDescriptor instances for this bean
	 */
	public java.beans.MethodDescriptor[] getMethodDescriptors() {
		 // Built on first use from the ten method entries registered above, minus any whose lookup
		 // failed, merged with the superclass entries.
		 if(methodDescriptors == null) generateMethodDescriptorData();
		 return methodDescriptors;
	}
	
	/**
	 * This method is provided so that MethodDescriptor information can be overridden in subclassed BeanInfo simply by setting the descriptor instances
	 */
	public void setMethodDescriptors(MethodDescriptor[] descriptors) {
		 // Replaces the shared cache for every instance; null forces generateMethodDescriptorData
		 // to run again on the next get.
		 methodDescriptors = descriptors;
	}
	
	/**
	 * This method returns an array of java.beans.PropertyDescriptor instances, providing information about the exposed properties of this bean
	 * @return an array of java.beans.PropertyDescriptor instances, providing information about the exposed properties of this bean
	 */
	public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
		 // Built on first use from the four read-only properties declared above, merged with the
		 // superclass properties.
		 if(propertyDescriptors == null) generatePropertyDescriptorData();
		 return propertyDescriptors;
	}
	
	/**
	 * This method is provided so that PropertyDescriptor instances information can be overridden in subclassed BeanInfo simply by setting the descriptor instances
	 */
	public void setPropertyDescriptors(PropertyDescriptor[] descriptors) {
		 // Replaces the shared cache; null makes the next getPropertyDescriptors call rebuild it.
		 propertyDescriptors = descriptors;
	}

}
