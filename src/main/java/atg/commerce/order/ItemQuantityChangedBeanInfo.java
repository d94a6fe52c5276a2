/*
 * Supplies JavaBeans introspection metadata for atg.commerce.order.ItemQuantityChanged: the bean
 * descriptor, its method descriptors, its property descriptors and the event sets it inherits.
 * Each public getter checks a static cache and, on the first call, runs the matching private
 * generate method. That method builds one descriptor per accessor, takes display names and short
 * descriptions from the OrderBeanInfoResources bundle, and hands the result to a mergeSuperclass
 * helper, whose return value becomes the cached array. The static caches, the resource bundle and
 * the single bean info instance are shared by every instance of this class. The resource bundle
 * must be loaded before any localized string is read.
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
 * Every cache lives in a static field, so all instances describe the bean with the same descriptor
 * objects. The public setters change what every instance returns.
 */
public class ItemQuantityChangedBeanInfo extends GeneratedBeanInfo
{
	/**
	 * A public, non-final static string. Nothing in this class reads it.
	 */
	public static String beanInfoGeneratorVersion = "$Id$";

	/**
	 * initialize resource bundle
	 */
	static private synchronized ResourceBundle _initResourceBundle()
	{
		// Loads the bundle only on the first call. Later calls reuse the cached instance, and the
		// synchronized modifier keeps two threads from running this check at the same moment.
		if( mResourceBundle==null)
		{
			
			// ResourceBundle.getBundle throws MissingResourceException if no bundle with this base
			// name is found. In that case mResourceBundle stays null, and the next call tries to
			// load it again.
			mResourceBundle = ResourceBundle.getBundle( "atg.commerce.order.OrderBeanInfoResources");
		}  // end of if ()
		
		// Callers read the static field directly after this call rather than using the return
		// value, so this method has to run before any getString call.
		return mResourceBundle;
	}
	
	//-----------------------------------------
	// member variables
	//-----------------------------------------

static ItemQuantityChangedBeanInfo mBeanInfo;
	/** 
 * Resource bundle used for localization.
 */
static ResourceBundle mResourceBundle;
		/** 
 * Caches the value of the call to getBeanDescriptor.
 */
static BeanDescriptor beanDescriptor;
	/** 
 * Caches the value for getEventSetDescriptor.
 */
static EventSetDescriptor[] eventSetDescriptors;
	/** 
 * Caches the value for getMethodDescriptors.
 */
static MethodDescriptor[] methodDescriptors;
	/** 
 * Caches the value for getPropertyDescriptors.
 */
static PropertyDescriptor propertyDescriptors[];

	//-----------------------------------------
	// accessors
	//-----------------------------------------

	/**
	 * Used internally to insure a valid instance of the bean info has been created.
	 */
	private ItemQuantityChangedBeanInfo getItemQuantityChangedBeanInfo()
	{	
		  // Runs first so that mResourceBundle is non-null before the generate methods call
		  // getString on it. Without this step those calls would throw NullPointerException.
		  _initResourceBundle();
		  
		// Creates the shared instance lazily. Unlike _initResourceBundle, this check is not inside
		// a synchronized method.
		if( mBeanInfo==null)
		{
			// Each generate method passes this shared instance, rather than the object it runs on,
			// to the setter and merge calls. The descriptors still end up in the same static
			// fields either way.
			mBeanInfo = new ItemQuantityChangedBeanInfo();
		}  // end of if ()
		
		// Returns the same object on every call once it has been created.
		return mBeanInfo;
	}

	/**
	 * Generates Bean descriptor data for class atg.commerce.order.ItemQuantityChanged
	 */
	private void generateBeanDescriptorData()
	{
		// Fetching bi first also loads the resource bundle, which the setDisplayName call below
		// depends on.
		ItemQuantityChangedBeanInfo	bi = getItemQuantityChangedBeanInfo();
		
		// The descriptor is stored in the static cache here, before it is fully configured.
		// getBeanDescriptor treats any non-null value as already generated.
		beanDescriptor = new BeanDescriptor( atg.commerce.order.ItemQuantityChanged.class);
		
		// Not expert and not hidden, so a builder tool shows the bean in its normal view.
		beanDescriptor.setExpert( false);
		beanDescriptor.setHidden( false);
		// Keys follow the pattern ClassName.attribute. getString throws MissingResourceException
		// if a key is absent, and this method has no catch block, so that exception would leave
		// getBeanDescriptor.
		beanDescriptor.setDisplayName( mResourceBundle.getString( "ItemQuantityChanged.displayName"));
		beanDescriptor.setShortDescription( mResourceBundle.getString( "ItemQuantityChanged.shortDescription"));
		// Goes through setBeanDescriptor, which writes the same static field that was already
		// assigned above.
		bi.setBeanDescriptor( beanDescriptor);
		
		// check for inherited bean descriptor info
		mergeSuperclassAttributeBeanInfos( atg.commerce.order.ItemQuantityChanged.class, bi);
		
	}	// end of generateBeanDescriptorData()

	/**
	 * Generates EventSet descriptor data for class atg.commerce.order.ItemQuantityChanged
	 */
	private void generateEventSetDescriptorData()
	{
		// Loads the bundle and the shared instance even though no localized string is read for
		// event sets.
		ItemQuantityChangedBeanInfo	bi = getItemQuantityChangedBeanInfo();
		// Stays empty because the bean declares no event sets itself. The cached array therefore
		// holds only what the superclass merge returns.
		ConcurrentHashMap<String, Object>				esdMap = new ConcurrentHashMap<String, Object>();
		
		// map of name->EventSetDescriptor keyed by attribute name
		/* This class doesn't declare any event set descriptors */
		
		// check for inherited event set descriptors
		eventSetDescriptors = mergeSuperclassEventSetBeanInfos( atg.commerce.order.ItemQuantityChanged.class, bi, esdMap);
 
	}	// end of generateEventSetDescriptorData()

	/**
	 * Generates Method descriptor data for class atg.commerce.order.ItemQuantityChanged
	 */
	private void generateMethodDescriptorData()
	{
		// All 24 blocks below share this method's map. Each block adds at most one entry, keyed by
		// method signature.
		ItemQuantityChangedBeanInfo	bi = getItemQuantityChangedBeanInfo();
		// Keyed by the signature string from methodSignature, so each signature has one entry. A
		// repeated put for the same signature would replace the earlier descriptor.
		ConcurrentHashMap<String, Object>				mdMap = new ConcurrentHashMap<String, Object>();

		// Each descriptor has its own try block, so one failure only drops that method. For
		// example, if the key "ItemQuantityChanged.getAmount.displayName" were missing, getAmount
		// would be left out and the merge would receive 23 entries instead of 24.
		try
		{
			MethodDescriptor md;
			// Holds one ParameterDescriptor because every setter described here takes exactly one
			// argument.
			ParameterDescriptor[] parameterDescriptors = new ParameterDescriptor[1];
			ParameterDescriptor param;

			param = new ParameterDescriptor();
			// Names the setter's single parameter, pId, as shown to tools. No display name or
			// description is set for the parameter.
			param.setName( "pId");
			parameterDescriptors[0] = param;

			// The method is found by name plus an array of parameter type names. Here that is one
			// String parameter, and the return type argument is left null.
			md = new MethodDescriptor( methodReferenceFor( atg.commerce.order.ItemQuantityChanged.class, "setId", new String [] { "java.lang.String" }, null), parameterDescriptors);
			md.setExpert( false);
			// Setters are hidden in the method list, but they are still used as write methods by
			// the property descriptors further down.
			md.setHidden( true);
			// Keyed by the resolved Method's signature, so the key comes from the method actually
			// found, not from the string names passed in.
			mdMap.put( methodSignature( md.getMethod()), md);
		}
		catch (Throwable t)
		{
			// The failure is only printed to standard error. The method goes on to the next
			// descriptor, so a caller gets no exception.
			System.err.println( "Error adding method descriptor atg.commerce.order.ItemQuantityChanged.setId:");
			t.printStackTrace();
		}	// end of try-catch method descriptor block
		
		try
		{
			MethodDescriptor md;

			// A null parameter-type array marks getId as a method with no arguments.
			md = new MethodDescriptor( methodReferenceFor( atg.commerce.order.ItemQuantityChanged.class, "getId", null, null));
			md.setExpert( false);
			// Getters stay visible and, unlike the hidden setters, get localized labels.
			md.setHidden( false);
			// If this key is missing, the MissingResourceException is caught below and getId is
			// left out of the method map.
			md.setDisplayName( mResourceBundle.getString( "ItemQuantityChanged.getId.displayName"));
			md.setShortDescription( mResourceBundle.getString( "ItemQuantityChanged.getId.shortDescription"));
			// Only reached when every step above succeeded, so the map never holds a
			// half-configured getter.
			mdMap.put( methodSignature( md.getMethod()), md);
		}
		catch (Throwable t)
		{
			System.err.println( "Error adding method descriptor atg.commerce.order.ItemQuantityChanged.getId:");
			t.printStackTrace();
		}	// end of try-catch method descriptor block
		
		try
		{
			MethodDescriptor md;
			ParameterDescriptor[] parameterDescriptors = new ParameterDescriptor[1];
			ParameterDescriptor param;

			param = new ParameterDescriptor();
			param.setName( "pOrder");
			parameterDescriptors[0] = param;

			md = new MethodDescriptor( methodReferenceFor( atg.commerce.order.ItemQuantityChanged.class, "setOrder", new String [] { "atg.commerce.order.Order" }, null), parameterDescriptors);
			md.setExpert( false);
			md.setHidden( true);
			mdMap.put( methodSignature( md.getMethod()), md);
		}
		catch (Throwable t)
		{
			System.err.println( "Error adding method descriptor atg.commerce.order.ItemQuantityChanged.setOrder:");
			t.printStackTrace();
		}	// end of try-catch method descriptor block
		
		try
		{
			MethodDescriptor md;

			md = new MethodDescriptor( methodReferenceFor( atg.commerce.order.ItemQuantityChanged.class, "getOrder", null, null));
			md.setExpert( false);
			md.setHidden( false);
			md.setDisplayName( mResourceBundle.getString( "ItemQuantityChanged.getOrder.displayName"));
			md.setShortDescription( mResourceBundle.getString( "ItemQuantityChanged.getOrder.shortDescription"));
			mdMap.put( methodSignature( md.getMethod()), md);
		}
		catch (Throwable t)
		{
			System.err.println( "Error adding method descriptor atg.commerce.order.ItemQuantityChanged.getOrder:");
			t.printStackTrace();
		}	// end of try-catch method descriptor block
		
		try
		{
			MethodDescriptor md;
			ParameterDescriptor[] parameterDescriptors = new ParameterDescriptor[1];
			ParameterDescriptor param;

			param = new ParameterDescriptor();
			param.setName( "pCatalogRef");
			parameterDescriptors[0] = param;

			md = new MethodDescriptor( methodReferenceFor( atg.commerce.order.ItemQuantityChanged.class, "setCatalogRef", new String [] { "java.lang.Object" }, null), parameterDescriptors);
			md.setExpert( false);
			md.setHidden( true);
			mdMap.put( methodSignature( md.getMethod()), md);
		}
		catch (Throwable t)
		{
			System.err.println( "Error adding method descriptor atg.commerce.order.ItemQuantityChanged.setCatalogRef:");
			t.printStackTrace();
		}	// end of try-catch method descriptor block
		
		try
		{
			MethodDescriptor md;

			md = new MethodDescriptor( methodReferenceFor( atg.commerce.order.ItemQuantityChanged.class, "getCatalogRef", null, null));
			md.setExpert( false);
			md.setHidden( false);
			md.setDisplayName( mResourceBundle.getString( "ItemQuantityChanged.getCatalogRef.displayName"));
			md.setShortDescription( mResourceBundle.getString( "ItemQuantityChanged.getCatalogRef.shortDescription"));
			mdMap.put( methodSignature( md.getMethod()), md);
		}
		catch (Throwable t)
		{
			System.err.println( "Error adding method descriptor atg.commerce.order.ItemQuantityChanged.getCatalogRef:");
			t.printStackTrace();
		}	// end of try-catch method descriptor block
		
		try
		{
			MethodDescriptor md;
			ParameterDescriptor[] parameterDescriptors = new ParameterDescriptor[1];
			ParameterDescriptor param;

			param = new ParameterDescriptor();
			param.setName( "pProduct");
			parameterDescriptors[0] = param;

			md = new MethodDescriptor( methodReferenceFor( atg.commerce.order.ItemQuantityChanged.class, "setProduct", new String [] { "java.lang.Object" }, null), parameterDescriptors);
			md.setExpert( false);
			md.setHidden( true);
			mdMap.put( methodSignature( md.getMethod()), md);
		}
		catch (Throwable t)
		{
			System.err.println( "Error adding method descriptor atg.commerce.order.ItemQuantityChanged.setProduct:");
			t.printStackTrace();
		}	// end of try-catch method descriptor block
		
		try
		{
			MethodDescriptor md;

			md = new MethodDescriptor( methodReferenceFor( atg.commerce.order.ItemQuantityChanged.class, "getProduct", null, null));
			md.setExpert( false);
			md.setHidden( false);
			md.setDisplayName( mResourceBundle.getString( "ItemQuantityChanged.getProduct.displayName"));
			md.setShortDescription( mResourceBundle.getString( "ItemQuantityChanged.getProduct.shortDescription"));
			mdMap.put( methodSignature( md.getMethod()), md);
		}
		catch (Throwable t)
		{
			System.err.println( "Error adding method descriptor atg.commerce.order.ItemQuantityChanged.getProduct:");
			t.printStackTrace();
		}	// end of try-catch method descriptor block
		
		try
		{
			MethodDescriptor md;
			ParameterDescriptor[] parameterDescriptors = new ParameterDescriptor[1];
			ParameterDescriptor param;

			param = new ParameterDescriptor();
			param.setName( "pCommerceItem");
			parameterDescriptors[0] = param;

			md = new MethodDescriptor( methodReferenceFor( atg.commerce.order.ItemQuantityChanged.class, "setCommerceItem", new String [] { "atg.commerce.order.CommerceItem" }, null), parameterDescriptors);
			md.setExpert( false);
			md.setHidden( true);
			mdMap.put( methodSignature( md.getMethod()), md);
		}
		catch (Throwable t)
		{
			System.err.println( "Error adding method descriptor atg.commerce.order.ItemQuantityChanged.setCommerceItem:");
			t.printStackTrace();
		}	// end of try-catch method descriptor block
		
		try
		{
			MethodDescriptor md;

			md = new MethodDescriptor( methodReferenceFor( atg.commerce.order.ItemQuantityChanged.class, "getCommerceItem", null, null));
			md.setExpert( false);
			md.setHidden( false);
			md.setDisplayName( mResourceBundle.getString( "ItemQuantityChanged.getCommerceItem.displayName"));
			md.setShortDescription( mResourceBundle.getString( "ItemQuantityChanged.getCommerceItem.shortDescription"));
			mdMap.put( methodSignature( md.getMethod()), md);
		}
		catch (Throwable t)
		{
			System.err.println( "Error adding method descriptor atg.commerce.order.ItemQuantityChanged.getCommerceItem:");
			t.printStackTrace();
		}	// end of try-catch method descriptor block
		
		try
		{
			MethodDescriptor md;
			ParameterDescriptor[] parameterDescriptors = new ParameterDescriptor[1];
			ParameterDescriptor param;

			param = new ParameterDescriptor();
			param.setName( "pOldQuantity");
			parameterDescriptors[0] = param;

			// The type name "long" is a primitive. It tells setOldQuantity(long) apart from
			// setOldQuantityWithFraction, which takes a double.
			md = new MethodDescriptor( methodReferenceFor( atg.commerce.order.ItemQuantityChanged.class, "setOldQuantity", new String [] { "long" }, null), parameterDescriptors);
			md.setExpert( false);
			md.setHidden( true);
			mdMap.put( methodSignature( md.getMethod()), md);
		}
		catch (Throwable t)
		{
			System.err.println( "Error adding method descriptor atg.commerce.order.ItemQuantityChanged.setOldQuantity:");
			t.printStackTrace();
		}	// end of try-catch method descriptor block
		
		try
		{
			MethodDescriptor md;

			md = new MethodDescriptor( methodReferenceFor( atg.commerce.order.ItemQuantityChanged.class, "getOldQuantity", null, null));
			md.setExpert( false);
			md.setHidden( false);
			md.setDisplayName( mResourceBundle.getString( "ItemQuantityChanged.getOldQuantity.displayName"));
			md.setShortDescription( mResourceBundle.getString( "ItemQuantityChanged.getOldQuantity.shortDescription"));
			mdMap.put( methodSignature( md.getMethod()), md);
		}
		catch (Throwable t)
		{
			System.err.println( "Error adding method descriptor atg.commerce.order.ItemQuantityChanged.getOldQuantity:");
			t.printStackTrace();
		}	// end of try-catch method descriptor block
		
		try
		{
			MethodDescriptor md;
			ParameterDescriptor[] parameterDescriptors = new ParameterDescriptor[1];
			ParameterDescriptor param;

			param = new ParameterDescriptor();
			param.setName( "pNewQuantity");
			parameterDescriptors[0] = param;

			// The new quantity is also described twice: here as a long, and further down as a
			// double through the WithFraction accessors.
			md = new MethodDescriptor( methodReferenceFor( atg.commerce.order.ItemQuantityChanged.class, "setNewQuantity", new String [] { "long" }, null), parameterDescriptors);
			md.setExpert( false);
			md.setHidden( true);
			mdMap.put( methodSignature( md.getMethod()), md);
		}
		catch (Throwable t)
		{
			System.err.println( "Error adding method descriptor atg.commerce.order.ItemQuantityChanged.setNewQuantity:");
			t.printStackTrace();
		}	// end of try-catch method descriptor block
		
		try
		{
			MethodDescriptor md;

			md = new MethodDescriptor( methodReferenceFor( atg.commerce.order.ItemQuantityChanged.class, "getNewQuantity", null, null));
			md.setExpert( false);
			md.setHidden( false);
			md.setDisplayName( mResourceBundle.getString( "ItemQuantityChanged.getNewQuantity.displayName"));
			md.setShortDescription( mResourceBundle.getString( "ItemQuantityChanged.getNewQuantity.shortDescription"));
			mdMap.put( methodSignature( md.getMethod()), md);
		}
		catch (Throwable t)
		{
			System.err.println( "Error adding method descriptor atg.commerce.order.ItemQuantityChanged.getNewQuantity:");
			t.printStackTrace();
		}	// end of try-catch method descriptor block
		
		try
		{
			MethodDescriptor md;
			ParameterDescriptor[] parameterDescriptors = new ParameterDescriptor[1];
			ParameterDescriptor param;

			param = new ParameterDescriptor();
			param.setName( "pOldQuantityWithFraction");
			parameterDescriptors[0] = param;

			// The double-typed setter for the old quantity, matching the oldQuantityWithFraction
			// property built in the property section.
			md = new MethodDescriptor( methodReferenceFor( atg.commerce.order.ItemQuantityChanged.class, "setOldQuantityWithFraction", new String [] { "double" }, null), parameterDescriptors);
			md.setExpert( false);
			md.setHidden( true);
			mdMap.put( methodSignature( md.getMethod()), md);
		}
		catch (Throwable t)
		{
			System.err.println( "Error adding method descriptor atg.commerce.order.ItemQuantityChanged.setOldQuantityWithFraction:");
			t.printStackTrace();
		}	// end of try-catch method descriptor block
		
		try
		{
			MethodDescriptor md;

			md = new MethodDescriptor( methodReferenceFor( atg.commerce.order.ItemQuantityChanged.class, "getOldQuantityWithFraction", null, null));
			md.setExpert( false);
			md.setHidden( false);
			md.setDisplayName( mResourceBundle.getString( "ItemQuantityChanged.getOldQuantityWithFraction.displayName"));
			md.setShortDescription( mResourceBundle.getString( "ItemQuantityChanged.getOldQuantityWithFraction.shortDescription"));
			mdMap.put( methodSignature( md.getMethod()), md);
		}
		catch (Throwable t)
		{
			System.err.println( "Error adding method descriptor atg.commerce.order.ItemQuantityChanged.getOldQuantityWithFraction:");
			t.printStackTrace();
		}	// end of try-catch method descriptor block
		
		try
		{
			MethodDescriptor md;
			ParameterDescriptor[] parameterDescriptors = new ParameterDescriptor[1];
			ParameterDescriptor param;

			param = new ParameterDescriptor();
			param.setName( "pNewQuantityWithFraction");
			parameterDescriptors[0] = param;

			md = new MethodDescriptor( methodReferenceFor( atg.commerce.order.ItemQuantityChanged.class, "setNewQuantityWithFraction", new String [] { "double" }, null), parameterDescriptors);
			md.setExpert( false);
			md.setHidden( true);
			mdMap.put( methodSignature( md.getMethod()), md);
		}
		catch (Throwable t)
		{
			System.err.println( "Error adding method descriptor atg.commerce.order.ItemQuantityChanged.setNewQuantityWithFraction:");
			t.printStackTrace();
		}	// end of try-catch method descriptor block
		
		try
		{
			MethodDescriptor md;

			md = new MethodDescriptor( methodReferenceFor( atg.commerce.order.ItemQuantityChanged.class, "getNewQuantityWithFraction", null, null));
			md.setExpert( false);
			md.setHidden( false);
			md.setDisplayName( mResourceBundle.getString( "ItemQuantityChanged.getNewQuantityWithFraction.displayName"));
			md.setShortDescription( mResourceBundle.getString( "ItemQuantityChanged.getNewQuantityWithFraction.shortDescription"));
			mdMap.put( methodSignature( md.getMethod()), md);
		}
		catch (Throwable t)
		{
			System.err.println( "Error adding method descriptor atg.commerce.order.ItemQuantityChanged.getNewQuantityWithFraction:");
			t.printStackTrace();
		}	// end of try-catch method descriptor block
		
		try
		{
			MethodDescriptor md;
			ParameterDescriptor[] parameterDescriptors = new ParameterDescriptor[1];
			ParameterDescriptor param;

			param = new ParameterDescriptor();
			param.setName( "pAmount");
			parameterDescriptors[0] = param;

			md = new MethodDescriptor( methodReferenceFor( atg.commerce.order.ItemQuantityChanged.class, "setAmount", new String [] { "double" }, null), parameterDescriptors);
			md.setExpert( false);
			md.setHidden( true);
			mdMap.put( methodSignature( md.getMethod()), md);
		}
		catch (Throwable t)
		{
			System.err.println( "Error adding method descriptor atg.commerce.order.ItemQuantityChanged.setAmount:");
			t.printStackTrace();
		}	// end of try-catch method descriptor block
		
		try
		{
			MethodDescriptor md;

			md = new MethodDescriptor( methodReferenceFor( atg.commerce.order.ItemQuantityChanged.class, "getAmount", null, null));
			md.setExpert( false);
			md.setHidden( false);
			md.setDisplayName( mResourceBundle.getString( "ItemQuantityChanged.getAmount.displayName"));
			md.setShortDescription( mResourceBundle.getString( "ItemQuantityChanged.getAmount.shortDescription"));
			mdMap.put( methodSignature( md.getMethod()), md);
		}
		catch (Throwable t)
		{
			System.err.println( "Error adding method descriptor atg.commerce.order.ItemQuantityChanged.getAmount:");
			t.printStackTrace();
		}	// end of try-catch method descriptor block
		
		try
		{
			MethodDescriptor md;
			ParameterDescriptor[] parameterDescriptors = new ParameterDescriptor[1];
			ParameterDescriptor param;

			param = new ParameterDescriptor();
			param.setName( "pGiftWithPurchase");
			parameterDescriptors[0] = param;

			// The single argument is a primitive boolean. The getter below is named
			// getGiftWithPurchase, not isGiftWithPurchase.
			md = new MethodDescriptor( methodReferenceFor( atg.commerce.order.ItemQuantityChanged.class, "setGiftWithPurchase", new String [] { "boolean" }, null), parameterDescriptors);
			md.setExpert( false);
			md.setHidden( true);
			mdMap.put( methodSignature( md.getMethod()), md);
		}
		catch (Throwable t)
		{
			System.err.println( "Error adding method descriptor atg.commerce.order.ItemQuantityChanged.setGiftWithPurchase:");
			t.printStackTrace();
		}	// end of try-catch method descriptor block
		
		try
		{
			MethodDescriptor md;

			md = new MethodDescriptor( methodReferenceFor( atg.commerce.order.ItemQuantityChanged.class, "getGiftWithPurchase", null, null));
			md.setExpert( false);
			md.setHidden( false);
			md.setDisplayName( mResourceBundle.getString( "ItemQuantityChanged.getGiftWithPurchase.displayName"));
			md.setShortDescription( mResourceBundle.getString( "ItemQuantityChanged.getGiftWithPurchase.shortDescription"));
			mdMap.put( methodSignature( md.getMethod()), md);
		}
		catch (Throwable t)
		{
			System.err.println( "Error adding method descriptor atg.commerce.order.ItemQuantityChanged.getGiftWithPurchase:");
			t.printStackTrace();
		}	// end of try-catch method descriptor block
		
		try
		{
			MethodDescriptor md;

			// getType has no setter block, which matches the read-only type property further down.
			md = new MethodDescriptor( methodReferenceFor( atg.commerce.order.ItemQuantityChanged.class, "getType", null, null));
			md.setExpert( false);
			md.setHidden( false);
			md.setDisplayName( mResourceBundle.getString( "ItemQuantityChanged.getType.displayName"));
			md.setShortDescription( mResourceBundle.getString( "ItemQuantityChanged.getType.shortDescription"));
			mdMap.put( methodSignature( md.getMethod()), md);
		}
		catch (Throwable t)
		{
			System.err.println( "Error adding method descriptor atg.commerce.order.ItemQuantityChanged.getType:");
			t.printStackTrace();
		}	// end of try-catch method descriptor block
		
		try
		{
			MethodDescriptor md;

			// toString is listed explicitly so that the entry for this signature comes from this
			// map, hidden, rather than from whatever the superclass merge would supply.
			md = new MethodDescriptor( methodReferenceFor( atg.commerce.order.ItemQuantityChanged.class, "toString", null, null));
			md.setExpert( false);
			// Hidden, and given no display name, so no bundle key is needed for it.
			md.setHidden( true);
			mdMap.put( methodSignature( md.getMethod()), md);
		}
		catch (Throwable t)
		{
			System.err.println( "Error adding method descriptor atg.commerce.order.ItemQuantityChanged.toString:");
			t.printStackTrace();
		}	// end of try-catch method descriptor block
		
		// check for inherited method descriptors
		methodDescriptors = mergeSuperclassMethodBeanInfos( atg.commerce.order.ItemQuantityChanged.class, bi, mdMap);
		
	}	// end of generateMethodDescriptorData()

	/**
	 * Generates Property descriptor data for class atg.commerce.order.ItemQuantityChanged
	 */
	private void generatePropertyDescriptorData()
	{
		ItemQuantityChangedBeanInfo	bi = getItemQuantityChangedBeanInfo();
		// Keyed by property name, so each of the 12 properties below has one slot. A second put
		// with the same name would replace the first.
		ConcurrentHashMap<String, Object>				pdMap = new ConcurrentHashMap<String, Object>();

		try
		{
			PropertyDescriptor pd;

			// The read method is looked up with no parameters and a return type of CommerceItem.
			// The write method takes a CommerceItem and returns void. If either method is not
			// found, the constructor does not complete and the catch drops the property.
			pd = new PropertyDescriptor( "commerceItem", 
				methodReferenceFor( atg.commerce.order.ItemQuantityChanged.class, "getCommerceItem", null, "atg.commerce.order.CommerceItem"),
				methodReferenceFor( atg.commerce.order.ItemQuantityChanged.class, "setCommerceItem", new String [] { "atg.commerce.order.CommerceItem"}, "void"));
			// Not bound, so tools should not expect a PropertyChangeEvent when this property
			// changes.
			pd.setBound( false);
			// Not constrained, so no vetoable change listeners take part in setting it.
			pd.setConstrained( false);
				// A null editor class leaves the choice of editor to the standard java.beans
				// lookup by property type.
				pd.setPropertyEditorClass( null);
				pd.setExpert( false);
			// Properties stay visible even though their setters are hidden in the method list
			// above.
			pd.setHidden( false);
			pd.setDisplayName( mResourceBundle.getString( "ItemQuantityChanged.commerceItem.displayName"));
			pd.setShortDescription( mResourceBundle.getString( "ItemQuantityChanged.commerceItem.shortDescription"));
			// pd.getName() returns the name given to the constructor, so the key here is
			// "commerceItem".
			pdMap.put( pd.getName(), pd);
		}
		catch (Throwable t)
		{
			// As with methods, a failure is printed and skipped. The remaining properties are
			// still built and merged.
			System.err.println( "Error adding property descriptor atg.commerce.order.ItemQuantityChanged.commerceItem:");
			t.printStackTrace();
		}	// end of try-catch property descriptor block
		
		try
		{
			PropertyDescriptor pd;

			// The id property pairs getId and setId. Both also have method descriptors above, and
			// those are built independently of this one.
			pd = new PropertyDescriptor( "id", 
				methodReferenceFor( atg.commerce.order.ItemQuantityChanged.class, "getId", null, "java.lang.String"),
				methodReferenceFor( atg.commerce.order.ItemQuantityChanged.class, "setId", new String [] { "java.lang.String"}, "void"));
			pd.setBound( false);
			pd.setConstrained( false);
				pd.setPropertyEditorClass( null);
				pd.setExpert( false);
			pd.setHidden( false);
			pd.setDisplayName( mResourceBundle.getString( "ItemQuantityChanged.id.displayName"));
			pd.setShortDescription( mResourceBundle.getString( "ItemQuantityChanged.id.shortDescription"));
			pdMap.put( pd.getName(), pd);
		}
		catch (Throwable t)
		{
			System.err.println( "Error adding property descriptor atg.commerce.order.ItemQuantityChanged.id:");
			t.printStackTrace();
		}	// end of try-catch property descriptor block
		
		try
		{
			PropertyDescriptor pd;

			// newQuantity is the long form. newQuantityWithFraction further down exposes the same
			// concept as a double, through separate accessors.
			pd = new PropertyDescriptor( "newQuantity", 
				methodReferenceFor( atg.commerce.order.ItemQuantityChanged.class, "getNewQuantity", null, "long"),
				methodReferenceFor( atg.commerce.order.ItemQuantityChanged.class, "setNewQuantity", new String [] { "long"}, "void"));
			pd.setBound( false);
			pd.setConstrained( false);
				pd.setPropertyEditorClass( null);
				pd.setExpert( false);
			pd.setHidden( false);
			pd.setDisplayName( mResourceBundle.getString( "ItemQuantityChanged.newQuantity.displayName"));
			pd.setShortDescription( mResourceBundle.getString( "ItemQuantityChanged.newQuantity.shortDescription"));
			pdMap.put( pd.getName(), pd);
		}
		catch (Throwable t)
		{
			System.err.println( "Error adding property descriptor atg.commerce.order.ItemQuantityChanged.newQuantity:");
			t.printStackTrace();
		}	// end of try-catch property descriptor block
		
		try
		{
			PropertyDescriptor pd;

			pd = new PropertyDescriptor( "order", 
				methodReferenceFor( atg.commerce.order.ItemQuantityChanged.class, "getOrder", null, "atg.commerce.order.Order"),
				methodReferenceFor( atg.commerce.order.ItemQuantityChanged.class, "setOrder", new String [] { "atg.commerce.order.Order"}, "void"));
			pd.setBound( false);
			pd.setConstrained( false);
				pd.setPropertyEditorClass( null);
				pd.setExpert( false);
			pd.setHidden( false);
			pd.setDisplayName( mResourceBundle.getString( "ItemQuantityChanged.order.displayName"));
			pd.setShortDescription( mResourceBundle.getString( "ItemQuantityChanged.order.shortDescription"));
			pdMap.put( pd.getName(), pd);
		}
		catch (Throwable t)
		{
			System.err.println( "Error adding property descriptor atg.commerce.order.ItemQuantityChanged.order:");
			t.printStackTrace();
		}	// end of try-catch property descriptor block
		
		try
		{
			PropertyDescriptor pd;

			pd = new PropertyDescriptor( "catalogRef", 
				methodReferenceFor( atg.commerce.order.ItemQuantityChanged.class, "getCatalogRef", null, "java.lang.Object"),
				methodReferenceFor( atg.commerce.order.ItemQuantityChanged.class, "setCatalogRef", new String [] { "java.lang.Object"}, "void"));
			pd.setBound( false);
			pd.setConstrained( false);
				pd.setPropertyEditorClass( null);
				pd.setExpert( false);
			pd.setHidden( false);
			pd.setDisplayName( mResourceBundle.getString( "ItemQuantityChanged.catalogRef.displayName"));
			pd.setShortDescription( mResourceBundle.getString( "ItemQuantityChanged.catalogRef.shortDescription"));
			pdMap.put( pd.getName(), pd);
		}
		catch (Throwable t)
		{
			System.err.println( "Error adding property descriptor atg.commerce.order.ItemQuantityChanged.catalogRef:");
			t.printStackTrace();
		}	// end of try-catch property descriptor block
		
		try
		{
			PropertyDescriptor pd;

			pd = new PropertyDescriptor( "amount", 
				methodReferenceFor( atg.commerce.order.ItemQuantityChanged.class, "getAmount", null, "double"),
				methodReferenceFor( atg.commerce.order.ItemQuantityChanged.class, "setAmount", new String [] { "double"}, "void"));
			pd.setBound( false);
			pd.setConstrained( false);
				pd.setPropertyEditorClass( null);
				pd.setExpert( false);
			pd.setHidden( false);
			pd.setDisplayName( mResourceBundle.getString( "ItemQuantityChanged.amount.displayName"));
			pd.setShortDescription( mResourceBundle.getString( "ItemQuantityChanged.amount.shortDescription"));
			pdMap.put( pd.getName(), pd);
		}
		catch (Throwable t)
		{
			System.err.println( "Error adding property descriptor atg.commerce.order.ItemQuantityChanged.amount:");
			t.printStackTrace();
		}	// end of try-catch property descriptor block
		
		try
		{
			PropertyDescriptor pd;

			// The return type "double" must match the method's actual return type, or the lookup
			// fails and the catch drops this property.
			pd = new PropertyDescriptor( "oldQuantityWithFraction", 
				methodReferenceFor( atg.commerce.order.ItemQuantityChanged.class, "getOldQuantityWithFraction", null, "double"),
				methodReferenceFor( atg.commerce.order.ItemQuantityChanged.class, "setOldQuantityWithFraction", new String [] { "double"}, "void"));
			pd.setBound( false);
			pd.setConstrained( false);
				pd.setPropertyEditorClass( null);
				pd.setExpert( false);
			pd.setHidden( false);
			pd.setDisplayName( mResourceBundle.getString( "ItemQuantityChanged.oldQuantityWithFraction.displayName"));
			pd.setShortDescription( mResourceBundle.getString( "ItemQuantityChanged.oldQuantityWithFraction.shortDescription"));
			pdMap.put( pd.getName(), pd);
		}
		catch (Throwable t)
		{
			System.err.println( "Error adding property descriptor atg.commerce.order.ItemQuantityChanged.oldQuantityWithFraction:");
			t.printStackTrace();
		}	// end of try-catch property descriptor block
		
		try
		{
			PropertyDescriptor pd;

			pd = new PropertyDescriptor( "oldQuantity", 
				methodReferenceFor( atg.commerce.order.ItemQuantityChanged.class, "getOldQuantity", null, "long"),
				methodReferenceFor( atg.commerce.order.ItemQuantityChanged.class, "setOldQuantity", new String [] { "long"}, "void"));
			pd.setBound( false);
			pd.setConstrained( false);
				pd.setPropertyEditorClass( null);
				pd.setExpert( false);
			pd.setHidden( false);
			pd.setDisplayName( mResourceBundle.getString( "ItemQuantityChanged.oldQuantity.displayName"));
			pd.setShortDescription( mResourceBundle.getString( "ItemQuantityChanged.oldQuantity.shortDescription"));
			pdMap.put( pd.getName(), pd);
		}
		catch (Throwable t)
		{
			System.err.println( "Error adding property descriptor atg.commerce.order.ItemQuantityChanged.oldQuantity:");
			t.printStackTrace();
		}	// end of try-catch property descriptor block
		
		try
		{
			PropertyDescriptor pd;

			// Passing null as the write method makes type a read-only property: tools can display
			// it but not set it.
			pd = new PropertyDescriptor( "type", 
				methodReferenceFor( atg.commerce.order.ItemQuantityChanged.class, "getType", null, "java.lang.String"),
				null);
			pd.setBound( false);
			pd.setConstrained( false);
				pd.setPropertyEditorClass( null);
				pd.setExpert( false);
			pd.setHidden( false);
			pd.setDisplayName( mResourceBundle.getString( "ItemQuantityChanged.type.displayName"));
			pd.setShortDescription( mResourceBundle.getString( "ItemQuantityChanged.type.shortDescription"));
			pdMap.put( pd.getName(), pd);
		}
		catch (Throwable t)
		{
			System.err.println( "Error adding property descriptor atg.commerce.order.ItemQuantityChanged.type:");
			t.printStackTrace();
		}	// end of try-catch property descriptor block
		
		try
		{
			PropertyDescriptor pd;

			pd = new PropertyDescriptor( "giftWithPurchase", 
				methodReferenceFor( atg.commerce.order.ItemQuantityChanged.class, "getGiftWithPurchase", null, "boolean"),
				methodReferenceFor( atg.commerce.order.ItemQuantityChanged.class, "setGiftWithPurchase", new String [] { "boolean"}, "void"));
			pd.setBound( false);
			pd.setConstrained( false);
				pd.setPropertyEditorClass( null);
				pd.setExpert( false);
			pd.setHidden( false);
			pd.setDisplayName( mResourceBundle.getString( "ItemQuantityChanged.giftWithPurchase.displayName"));
			pd.setShortDescription( mResourceBundle.getString( "ItemQuantityChanged.giftWithPurchase.shortDescription"));
			pdMap.put( pd.getName(), pd);
		}
		catch (Throwable t)
		{
			System.err.println( "Error adding property descriptor atg.commerce.order.ItemQuantityChanged.giftWithPurchase:");
			t.printStackTrace();
		}	// end of try-catch property descriptor block
		
		try
		{
			PropertyDescriptor pd;

			pd = new PropertyDescriptor( "product", 
				methodReferenceFor( atg.commerce.order.ItemQuantityChanged.class, "getProduct", null, "java.lang.Object"),
				methodReferenceFor( atg.commerce.order.ItemQuantityChanged.class, "setProduct", new String [] { "java.lang.Object"}, "void"));
			pd.setBound( false);
			pd.setConstrained( false);
				pd.setPropertyEditorClass( null);
				pd.setExpert( false);
			pd.setHidden( false);
			pd.setDisplayName( mResourceBundle.getString( "ItemQuantityChanged.product.displayName"));
			pd.setShortDescription( mResourceBundle.getString( "ItemQuantityChanged.product.shortDescription"));
			pdMap.put( pd.getName(), pd);
		}
		catch (Throwable t)
		{
			System.err.println( "Error adding property descriptor atg.commerce.order.ItemQuantityChanged.product:");
			t.printStackTrace();
		}	// end of try-catch property descriptor block
		
		try
		{
			PropertyDescriptor pd;

			pd = new PropertyDescriptor( "newQuantityWithFraction", 
				methodReferenceFor( atg.commerce.order.ItemQuantityChanged.class, "getNewQuantityWithFraction", null, "double"),
				methodReferenceFor( atg.commerce.order.ItemQuantityChanged.class, "setNewQuantityWithFraction", new String [] { "double"}, "void"));
			pd.setBound( false);
			pd.setConstrained( false);
				pd.setPropertyEditorClass( null);
				pd.setExpert( false);
			pd.setHidden( false);
			pd.setDisplayName( mResourceBundle.getString( "ItemQuantityChanged.newQuantityWithFraction.displayName"));
			pd.setShortDescription( mResourceBundle.getString( "ItemQuantityChanged.newQuantityWithFraction.shortDescription"));
			pdMap.put( pd.getName(), pd);
		}
		catch (Throwable t)
		{
			System.err.println( "Error adding property descriptor atg.commerce.order.ItemQuantityChanged.newQuantityWithFraction:");
			t.printStackTrace();
		}	// end of try-catch property descriptor block

		// check for inherited property descriptors
		propertyDescriptors = mergeSuperclassPropertyBeanInfos( atg.commerce.order.ItemQuantityChanged.class, bi, pdMap);
		
	}	// end of generatePropertyDescriptorData()

	
	/**
	 * Builds the descriptor on the first call and returns the cached one afterwards. Because the
	 * cache is static, one instance's generation serves every instance.
	 */
	public BeanDescriptor getBeanDescriptor()
	{
		//-----------------------------------
		// first check if we need to perform 
		// one time initialization
		//-----------------------------------
		if( beanDescriptor==null)
		{
			// Fills the static beanDescriptor field. That field is assigned early in the generate
			// method, so the value returned below is non-null once this returns normally.
			generateBeanDescriptorData();
		}  // end of if ()
		
		// May be a value stored earlier through setBeanDescriptor rather than a generated one.
		return beanDescriptor;
	}
	
	/**
	 * Overwrites the shared cache for every instance. Passing null makes the next
	 * getBeanDescriptor call generate the descriptor again.
	 */
	public void setBeanDescriptor( BeanDescriptor bd)
	{
		// Also called from generateBeanDescriptorData with the descriptor it just built.
		beanDescriptor = bd;
	}
	
	/**
	 * Because this bean declares no event sets of its own, the array comes entirely from the
	 * superclass merge.
	 */
	public EventSetDescriptor[] getEventSetDescriptors()
	{
		//-----------------------------------
		// first check if we need to perform 
		// one time initialization
		//-----------------------------------
		if( eventSetDescriptors==null)
		{
			// Generation runs again on every call for as long as the merge result stays null.
			generateEventSetDescriptorData();
		}  // end of if ()
		
		return eventSetDescriptors;
	}
	
	/**
	 * Replaces the shared event set cache. null forces generation on the next get.
	 */
	public void setEventSetDescriptors( EventSetDescriptor[] esds)
	{
		eventSetDescriptors = esds;
	}
	
	/**
	 * Returns the 24 locally described methods merged with the inherited ones, fewer if some
	 * blocks failed, built once and then served from the static cache.
	 */
	public MethodDescriptor[] getMethodDescriptors()
	{
		//-----------------------------------
		// first check if we need to perform 
		// one time initialization
		//-----------------------------------
		if( methodDescriptors==null)
		{
			// Builds all method descriptors in one pass, so a bundle key that is missing for one
			// accessor only drops that accessor.
			generateMethodDescriptorData();
		}  // end of if ()
		
		return methodDescriptors;
	}
	
	/**
	 * Replaces the shared array used by every instance. Setting null causes regeneration on the
	 * next call.
	 */
	public void setMethodDescriptors( MethodDescriptor[] mds)
	{
		methodDescriptors = mds;
	}
	
	/**
	 * Returns the merged property descriptors. The local ones include the read-only type property
	 * and 11 read-write properties.
	 */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		//-----------------------------------
		// first check if we need to perform 
		// one time initialization
		//-----------------------------------
		if( propertyDescriptors==null)
		{
			// Runs at most once while the cache stays non-null. Missing resource keys or accessors
			// only remove the affected properties.
			generatePropertyDescriptorData();
		}  // end of if ()
		
		return propertyDescriptors;
	}
	
	/**
	 * Overwrites the shared property cache. A null argument makes the next getPropertyDescriptors
	 * call rebuild it from the bundle and the superclass merge.
	 */
	public void setPropertyDescriptors( PropertyDescriptor[] pds)
	{
		propertyDescriptors = pds;
	}
	
}
