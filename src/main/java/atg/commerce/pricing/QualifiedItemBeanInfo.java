/*
 * Supplies JavaBeans introspection metadata for QualifiedItem: a bean descriptor, event sets,
 * method descriptors and property descriptors. Each getter builds its descriptor data on first
 * request and caches it in a static field, so every instance of this class returns the same data.
 * Each generator registers local descriptors in a map and passes that map to a GeneratedBeanInfo
 * merge helper, whose result becomes the cached array. Short descriptions are read from a resource
 * bundle that is loaded once. A failure while building one descriptor is printed to standard
 * error, and only that entry is left out.
 */
package atg.commerce.pricing;

import atg.beaninfo.GeneratedBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.MethodDescriptor;
import java.beans.ParameterDescriptor;
import java.beans.PropertyDescriptor;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Overrides the four descriptor getters and setters of GeneratedBeanInfo. All descriptor state is
 * static, so creating more instances does not create more descriptor sets.
 */
public class QualifiedItemBeanInfo extends GeneratedBeanInfo {
    public static String beanInfoGeneratorVersion = "$Id$";
    /**
     * Shared instance returned by getQualifiedItemBeanInfo. It is created on the first generator
     * call and reused after that; it can be a different object from the one whose getter started
     * the generation.
     */
    static QualifiedItemBeanInfo mBeanInfo;
    /**
     * These four caches stay null until the matching getter generates them. A null value is how
     * each getter knows it must generate, so storing null through a setter forces a rebuild on the
     * next get.
     */
    static BeanDescriptor beanDescriptor;
    static EventSetDescriptor[] eventSetDescriptors;
    static MethodDescriptor[] methodDescriptors;
    static PropertyDescriptor[] propertyDescriptors;
    /**
     * Loaded by _initResourceBundle. The generators call getString on this field directly, so it
     * must be non-null before any descriptor block runs; getQualifiedItemBeanInfo guarantees this.
     */
    static ResourceBundle mResourceBundle;

    /**
     * Synchronized on the class, so only one thread at a time can check and assign the bundle. If
     * getBundle throws, for example MissingResourceException when the base name cannot be found,
     * the field stays null and the next call tries again.
     */
    private static synchronized ResourceBundle _initResourceBundle() {
        if (mResourceBundle == null) {
            // The single-argument getBundle resolves the bundle for the default locale at the time
            // of this first call. Later changes to the default locale do not reload it, because
            // the field is then non-null.
            mResourceBundle = ResourceBundle.getBundle("atg.commerce.pricing.PricingBeanInfoResources");
        }
        return mResourceBundle;
    }

    /**
     * Called first by every generator. The bundle initialisation here is what makes
     * mResourceBundle usable by the getString calls that follow. The bundle returned by
     * _initResourceBundle is discarded because the generators read the static field instead.
     */
    private QualifiedItemBeanInfo getQualifiedItemBeanInfo() {
        _initResourceBundle();
        // The instance is created once and kept for the life of the class. Because the descriptor
        // fields are static, a write made through this instance reaches the same fields as a write
        // made through this.
        if (mBeanInfo == null) {
            mBeanInfo = new QualifiedItemBeanInfo();
        }
        return mBeanInfo;
    }

    /**
     * Builds the bean descriptor for QualifiedItem. Only getBeanDescriptor calls this, and only
     * when the cache is null.
     */
    private void generateBeanDescriptorData() {
        QualifiedItemBeanInfo localBeanInfo = getQualifiedItemBeanInfo();
        // The static cache is assigned here before the merge call, so the merge step sees the new
        // descriptor through the shared instance.
        beanDescriptor = new BeanDescriptor(QualifiedItem.class);
        // This writes the same static field that was just assigned, so beanDescriptor refers to
        // this new descriptor either way.
        localBeanInfo.setBeanDescriptor(beanDescriptor);
        // Nothing from this call is stored here. Any change it makes to the bean data must
        // therefore come through the objects passed in.
        mergeSuperclassAttributeBeanInfos(QualifiedItem.class, localBeanInfo);
    }

    /**
     * No event sets are declared locally for QualifiedItem. The map stays empty, so the cached
     * array comes entirely from the merge call.
     */
    private void generateEventSetDescriptorData() {
        QualifiedItemBeanInfo localBeanInfo = getQualifiedItemBeanInfo();
        ConcurrentHashMap localSigToEventSet = new ConcurrentHashMap();
        eventSetDescriptors = mergeSuperclassEventSetBeanInfos(QualifiedItem.class, localBeanInfo, localSigToEventSet);
    }

    /**
     * Registers twenty QualifiedItem methods in independent try blocks. Six are left visible: the
     * getters and setters of item, qualifyingDetailsMap and discount. The other fourteen are
     * marked hidden, and none is marked expert. The map is then merged with superclass method
     * data, and the result is cached.
     */
    private void generateMethodDescriptorData() {
        QualifiedItemBeanInfo localBeanInfo = getQualifiedItemBeanInfo();
        ConcurrentHashMap localSigToMethod = new ConcurrentHashMap();
        // Each setter block follows the same pattern. It builds one named ParameterDescriptor,
        // wraps a reflective reference to the method in a MethodDescriptor, sets the flags, and
        // stores the descriptor under its method signature.
        try {
            ParameterDescriptor[] parameters = new ParameterDescriptor[1];
            ParameterDescriptor parameterDescriptor = new ParameterDescriptor();
            parameterDescriptor.setName("groupIndexQuantityMap");
            // getString throws MissingResourceException when the key is absent. The catch below
            // then drops the whole method descriptor, not just its description.
            parameterDescriptor.setShortDescription(mResourceBundle.getString("QualifiedItem.setGroupIndexQuantityMap.param0.shortDescription"));
            parameters[0] = parameterDescriptor;
            MethodDescriptor methodDescriptor = new MethodDescriptor(methodReferenceFor(QualifiedItem.class, "setGroupIndexQuantityMap", new String[]{
                    "java.util.Map"}, null), parameters);
            methodDescriptor.setExpert(false);
            // Hidden entries are still added to the map. The flag only marks them for tools that
            // filter hidden members.
            methodDescriptor.setHidden(true);
            // The map is keyed by signature, so a second descriptor with the same signature would
            // replace the first rather than add a duplicate.
            localSigToMethod.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
        } catch (Throwable e) {
            System.err.println("Error adding method descriptor atg.commerce.pricing.QualifiedItem.setGroupIndexQuantityMap:");
            e.printStackTrace();
        }
        try {
            // Getter blocks use the MethodDescriptor constructor without parameter descriptors,
            // because the referenced method takes no arguments (the argument type list is null).
            MethodDescriptor methodDescriptor = new MethodDescriptor(methodReferenceFor(QualifiedItem.class, "getGroupIndexQuantityMap", null, null));
            methodDescriptor.setExpert(false);
            methodDescriptor.setHidden(true);
            localSigToMethod.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
        } catch (Throwable e) {
            System.err.println("Error adding method descriptor atg.commerce.pricing.QualifiedItem.getGroupIndexQuantityMap:");
            e.printStackTrace();
        }
        try {
            ParameterDescriptor[] parameters = new ParameterDescriptor[1];
            ParameterDescriptor parameterDescriptor = new ParameterDescriptor();
            parameterDescriptor.setName("groupIndexQuantityWithFractionMap");
            parameterDescriptor.setShortDescription(mResourceBundle.getString("QualifiedItem.setGroupIndexQuantityWithFractionMap.param0.shortDescription"));
            parameters[0] = parameterDescriptor;
            // Same single-Map-parameter shape as setGroupIndexQuantityMap. The two are told apart
            // only by name, so each gets its own signature key.
            MethodDescriptor methodDescriptor = new MethodDescriptor(methodReferenceFor(QualifiedItem.class, "setGroupIndexQuantityWithFractionMap", new String[]{
                    "java.util.Map"}, null), parameters);
            methodDescriptor.setExpert(false);
            methodDescriptor.setHidden(true);
            localSigToMethod.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
        } catch (Throwable e) {
            System.err.println("Error adding method descriptor atg.commerce.pricing.QualifiedItem.setGroupIndexQuantityWithFractionMap:");
            e.printStackTrace();
        }
        try {
            MethodDescriptor methodDescriptor = new MethodDescriptor(methodReferenceFor(QualifiedItem.class, "getGroupIndexQuantityWithFractionMap", null, null));
            methodDescriptor.setExpert(false);
            methodDescriptor.setHidden(true);
            localSigToMethod.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
        } catch (Throwable e) {
            System.err.println("Error adding method descriptor atg.commerce.pricing.QualifiedItem.getGroupIndexQuantityWithFractionMap:");
            e.printStackTrace();
        }
        try {
            ParameterDescriptor[] parameters = new ParameterDescriptor[1];
            ParameterDescriptor parameterDescriptor = new ParameterDescriptor();
            parameterDescriptor.setName("pItem");
            // Visible methods need two bundle keys: one for the parameter here and one for the
            // method itself further down. For example, if QualifiedItem.setItem.shortDescription
            // is missing, setItem is left out while getItem, whose keys are separate, is still
            // added.
            parameterDescriptor.setShortDescription(mResourceBundle.getString("QualifiedItem.setItem.param0.shortDescription"));
            parameters[0] = parameterDescriptor;
            // The parameter type is given as a fully qualified class name string, like every other
            // reference in this class except the primitive int.
            MethodDescriptor methodDescriptor = new MethodDescriptor(methodReferenceFor(QualifiedItem.class, "setItem", new String[]{
                    "atg.commerce.order.CommerceItem"}, null), parameters);
            methodDescriptor.setExpert(false);
            methodDescriptor.setHidden(false);
            // Only non-hidden methods receive a method-level short description. Hidden ones skip
            // this lookup and so depend on fewer bundle keys.
            methodDescriptor.setShortDescription(mResourceBundle.getString("QualifiedItem.setItem.shortDescription"));
            localSigToMethod.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
        } catch (Throwable e) {
            System.err.println("Error adding method descriptor atg.commerce.pricing.QualifiedItem.setItem:");
            e.printStackTrace();
        }
        try {
            MethodDescriptor methodDescriptor = new MethodDescriptor(methodReferenceFor(QualifiedItem.class, "getItem", null, null));
            methodDescriptor.setExpert(false);
            methodDescriptor.setHidden(false);
            methodDescriptor.setShortDescription(mResourceBundle.getString("QualifiedItem.getItem.shortDescription"));
            localSigToMethod.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
        } catch (Throwable e) {
            System.err.println("Error adding method descriptor atg.commerce.pricing.QualifiedItem.getItem:");
            e.printStackTrace();
        }
        try {
            ParameterDescriptor[] parameters = new ParameterDescriptor[1];
            ParameterDescriptor parameterDescriptor = new ParameterDescriptor();
            parameterDescriptor.setName("pQualifyingDetailsMap");
            parameterDescriptor.setShortDescription(mResourceBundle.getString("QualifiedItem.setQualifyingDetailsMap.param0.shortDescription"));
            parameters[0] = parameterDescriptor;
            MethodDescriptor methodDescriptor = new MethodDescriptor(methodReferenceFor(QualifiedItem.class, "setQualifyingDetailsMap", new String[]{
                    "java.util.Map"}, null), parameters);
            methodDescriptor.setExpert(false);
            methodDescriptor.setHidden(false);
            methodDescriptor.setShortDescription(mResourceBundle.getString("QualifiedItem.setQualifyingDetailsMap.shortDescription"));
            localSigToMethod.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
        } catch (Throwable e) {
            System.err.println("Error adding method descriptor atg.commerce.pricing.QualifiedItem.setQualifyingDetailsMap:");
            e.printStackTrace();
        }
        try {
            MethodDescriptor methodDescriptor = new MethodDescriptor(methodReferenceFor(QualifiedItem.class, "getQualifyingDetailsMap", null, null));
            methodDescriptor.setExpert(false);
            methodDescriptor.setHidden(false);
            methodDescriptor.setShortDescription(mResourceBundle.getString("QualifiedItem.getQualifyingDetailsMap.shortDescription"));
            localSigToMethod.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
        } catch (Throwable e) {
            System.err.println("Error adding method descriptor atg.commerce.pricing.QualifiedItem.getQualifyingDetailsMap:");
            e.printStackTrace();
        }
        try {
            ParameterDescriptor[] parameters = new ParameterDescriptor[1];
            ParameterDescriptor parameterDescriptor = new ParameterDescriptor();
            parameterDescriptor.setName("pDiscount");
            parameterDescriptor.setShortDescription(mResourceBundle.getString("QualifiedItem.setDiscount.param0.shortDescription"));
            parameters[0] = parameterDescriptor;
            // setDiscount takes a DiscountStructure from the pricing definition package, which
            // matches the type the discount property uses later.
            MethodDescriptor methodDescriptor = new MethodDescriptor(methodReferenceFor(QualifiedItem.class, "setDiscount", new String[]{
                    "atg.commerce.pricing.definition.DiscountStructure"}, null), parameters);
            methodDescriptor.setExpert(false);
            methodDescriptor.setHidden(false);
            methodDescriptor.setShortDescription(mResourceBundle.getString("QualifiedItem.setDiscount.shortDescription"));
            localSigToMethod.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
        } catch (Throwable e) {
            System.err.println("Error adding method descriptor atg.commerce.pricing.QualifiedItem.setDiscount:");
            e.printStackTrace();
        }
        try {
            MethodDescriptor methodDescriptor = new MethodDescriptor(methodReferenceFor(QualifiedItem.class, "getDiscount", null, null));
            methodDescriptor.setExpert(false);
            methodDescriptor.setHidden(false);
            methodDescriptor.setShortDescription(mResourceBundle.getString("QualifiedItem.getDiscount.shortDescription"));
            localSigToMethod.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
        } catch (Throwable e) {
            System.err.println("Error adding method descriptor atg.commerce.pricing.QualifiedItem.getDiscount:");
            e.printStackTrace();
        }
        try {
            ParameterDescriptor[] parameters = new ParameterDescriptor[1];
            ParameterDescriptor parameterDescriptor = new ParameterDescriptor();
            parameterDescriptor.setName("pIteratorIndexMap");
            parameterDescriptor.setShortDescription(mResourceBundle.getString("QualifiedItem.setIteratorIndexMap.param0.shortDescription"));
            parameters[0] = parameterDescriptor;
            MethodDescriptor methodDescriptor = new MethodDescriptor(methodReferenceFor(QualifiedItem.class, "setIteratorIndexMap", new String[]{
                    "java.util.Map"}, null), parameters);
            methodDescriptor.setExpert(false);
            // From here to the end of the method every entry is hidden, including the Object-level
            // toString and clone.
            methodDescriptor.setHidden(true);
            localSigToMethod.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
        } catch (Throwable e) {
            System.err.println("Error adding method descriptor atg.commerce.pricing.QualifiedItem.setIteratorIndexMap:");
            e.printStackTrace();
        }
        try {
            MethodDescriptor methodDescriptor = new MethodDescriptor(methodReferenceFor(QualifiedItem.class, "getIteratorIndexMap", null, null));
            methodDescriptor.setExpert(false);
            methodDescriptor.setHidden(true);
            localSigToMethod.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
        } catch (Throwable e) {
            System.err.println("Error adding method descriptor atg.commerce.pricing.QualifiedItem.getIteratorIndexMap:");
            e.printStackTrace();
        }
        try {
            ParameterDescriptor[] parameters = new ParameterDescriptor[1];
            ParameterDescriptor parameterDescriptor = new ParameterDescriptor();
            // This parameter gets no short description, so this block looks up no bundle key and
            // cannot fail for a missing resource.
            parameterDescriptor.setName("pIteratorIndexQuantityWithFractionMap");
            parameters[0] = parameterDescriptor;
            // The method name is used exactly as written. Its word order differs from the getter
            // registered next, so the two methods get separate signature keys and separate
            // properties later.
            MethodDescriptor methodDescriptor = new MethodDescriptor(methodReferenceFor(QualifiedItem.class, "setIteratorQuantityIndexWithFractionMap", new String[]{
                    "java.util.Map"}, null), parameters);
            methodDescriptor.setExpert(false);
            methodDescriptor.setHidden(true);
            localSigToMethod.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
        } catch (Throwable e) {
            System.err.println("Error adding method descriptor atg.commerce.pricing.QualifiedItem.setIteratorQuantityIndexWithFractionMap:");
            e.printStackTrace();
        }
        try {
            // Registered under its own name, as a method with no parameters, independently of the
            // setter above.
            MethodDescriptor methodDescriptor = new MethodDescriptor(methodReferenceFor(QualifiedItem.class, "getIteratorIndexQuantityWithFractionMap", null, null));
            methodDescriptor.setExpert(false);
            methodDescriptor.setHidden(true);
            localSigToMethod.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
        } catch (Throwable e) {
            System.err.println("Error adding method descriptor atg.commerce.pricing.QualifiedItem.getIteratorIndexQuantityWithFractionMap:");
            e.printStackTrace();
        }
        try {
            ParameterDescriptor[] parameters = new ParameterDescriptor[1];
            ParameterDescriptor parameterDescriptor = new ParameterDescriptor();
            parameterDescriptor.setName("pTargetSetUUID");
            parameterDescriptor.setShortDescription(mResourceBundle.getString("QualifiedItem.setTargetSetUUID.param0.shortDescription"));
            parameters[0] = parameterDescriptor;
            MethodDescriptor methodDescriptor = new MethodDescriptor(methodReferenceFor(QualifiedItem.class, "setTargetSetUUID", new String[]{
                    "java.util.UUID"}, null), parameters);
            methodDescriptor.setExpert(false);
            methodDescriptor.setHidden(true);
            localSigToMethod.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
        } catch (Throwable e) {
            System.err.println("Error adding method descriptor atg.commerce.pricing.QualifiedItem.setTargetSetUUID:");
            e.printStackTrace();
        }
        try {
            MethodDescriptor methodDescriptor = new MethodDescriptor(methodReferenceFor(QualifiedItem.class, "getTargetSetUUID", null, null));
            methodDescriptor.setExpert(false);
            methodDescriptor.setHidden(true);
            localSigToMethod.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
        } catch (Throwable e) {
            System.err.println("Error adding method descriptor atg.commerce.pricing.QualifiedItem.getTargetSetUUID:");
            e.printStackTrace();
        }
        try {
            // Order of registration has no effect on the result, because entries are keyed by
            // signature; here the getter simply comes before its setter.
            MethodDescriptor methodDescriptor = new MethodDescriptor(methodReferenceFor(QualifiedItem.class, "getOfferCount", null, null));
            methodDescriptor.setExpert(false);
            methodDescriptor.setHidden(true);
            localSigToMethod.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
        } catch (Throwable e) {
            System.err.println("Error adding method descriptor atg.commerce.pricing.QualifiedItem.getOfferCount:");
            e.printStackTrace();
        }
        try {
            ParameterDescriptor[] parameters = new ParameterDescriptor[1];
            ParameterDescriptor parameterDescriptor = new ParameterDescriptor();
            parameterDescriptor.setName("pOfferCount");
            parameterDescriptor.setShortDescription(mResourceBundle.getString("QualifiedItem.setOfferCount.param0.shortDescription"));
            parameters[0] = parameterDescriptor;
            MethodDescriptor methodDescriptor = new MethodDescriptor(methodReferenceFor(QualifiedItem.class, "setOfferCount", new String[]{
                    "int"}, null), parameters);
            methodDescriptor.setExpert(false);
            methodDescriptor.setHidden(true);
            localSigToMethod.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
        } catch (Throwable e) {
            System.err.println("Error adding method descriptor atg.commerce.pricing.QualifiedItem.setOfferCount:");
            e.printStackTrace();
        }
        try {
            // toString and clone are registered explicitly so that they carry the hidden flag.
            MethodDescriptor methodDescriptor = new MethodDescriptor(methodReferenceFor(QualifiedItem.class, "toString", null, null));
            methodDescriptor.setExpert(false);
            methodDescriptor.setHidden(true);
            localSigToMethod.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
        } catch (Throwable e) {
            System.err.println("Error adding method descriptor atg.commerce.pricing.QualifiedItem.toString:");
            e.printStackTrace();
        }
        try {
            MethodDescriptor methodDescriptor = new MethodDescriptor(methodReferenceFor(QualifiedItem.class, "clone", null, null));
            methodDescriptor.setExpert(false);
            methodDescriptor.setHidden(true);
            localSigToMethod.put(methodSignature(methodDescriptor.getMethod()), methodDescriptor);
        } catch (Throwable e) {
            System.err.println("Error adding method descriptor atg.commerce.pricing.QualifiedItem.clone:");
            e.printStackTrace();
        }
        // The merged array becomes the cache that getMethodDescriptors returns on every later
        // call.
        methodDescriptors = mergeSuperclassMethodBeanInfos(QualifiedItem.class, localBeanInfo, localSigToMethod);
    }

    /**
     * Builds descriptors for ten properties. Each pairs a read method and a write method looked up
     * on QualifiedItem, with bound, constrained and expert all false and no explicit editor class.
     * Only item, discount and qualifyingDetailsMap are visible and carry a bundle description.
     */
    private void generatePropertyDescriptorData() {
        QualifiedItemBeanInfo localBeanInfo = getQualifiedItemBeanInfo();
        ConcurrentHashMap localPropNameToProp = new ConcurrentHashMap();
        try {
            // Unlike the method blocks, these references also pass the accessor's return type
            // name: the property type for the getter and void for the setter.
            PropertyDescriptor propertyDescriptor = new PropertyDescriptor("qualifyingDetailsMap", methodReferenceFor(QualifiedItem.class, "getQualifyingDetailsMap", null, "java.util.Map"), methodReferenceFor(QualifiedItem.class, "setQualifyingDetailsMap", new String[]{
                    "java.util.Map"}, "void"));
            propertyDescriptor.setBound(false);
            propertyDescriptor.setConstrained(false);
            // A null editor class means no explicit editor is attached, so tools fall back to
            // their usual lookup by property type.
            propertyDescriptor.setPropertyEditorClass(null);
            propertyDescriptor.setExpert(false);
            propertyDescriptor.setHidden(false);
            propertyDescriptor.setShortDescription(mResourceBundle.getString("QualifiedItem.qualifyingDetailsMap.shortDescription"));
            // Keyed by property name, so a later descriptor with the same name would overwrite
            // this one before the merge.
            localPropNameToProp.put(propertyDescriptor.getName(), propertyDescriptor);
        } catch (Throwable e) {
            System.err.println("Error adding property descriptor atg.commerce.pricing.QualifiedItem.qualifyingDetailsMap:");
            e.printStackTrace();
        }
        try {
            PropertyDescriptor propertyDescriptor = new PropertyDescriptor("targetSetUUID", methodReferenceFor(QualifiedItem.class, "getTargetSetUUID", null, "java.util.UUID"), methodReferenceFor(QualifiedItem.class, "setTargetSetUUID", new String[]{
                    "java.util.UUID"}, "void"));
            propertyDescriptor.setBound(false);
            propertyDescriptor.setConstrained(false);
            propertyDescriptor.setPropertyEditorClass(null);
            propertyDescriptor.setExpert(false);
            // Hidden properties get no short description, so this block needs no bundle key.
            propertyDescriptor.setHidden(true);
            localPropNameToProp.put(propertyDescriptor.getName(), propertyDescriptor);
        } catch (Throwable e) {
            System.err.println("Error adding property descriptor atg.commerce.pricing.QualifiedItem.targetSetUUID:");
            e.printStackTrace();
        }
        try {
            PropertyDescriptor propertyDescriptor = new PropertyDescriptor("groupIndexQuantityWithFractionMap", methodReferenceFor(QualifiedItem.class, "getGroupIndexQuantityWithFractionMap", null, "java.util.Map"), methodReferenceFor(QualifiedItem.class, "setGroupIndexQuantityWithFractionMap", new String[]{
                    "java.util.Map"}, "void"));
            propertyDescriptor.setBound(false);
            propertyDescriptor.setConstrained(false);
            propertyDescriptor.setPropertyEditorClass(null);
            propertyDescriptor.setExpert(false);
            propertyDescriptor.setHidden(true);
            localPropNameToProp.put(propertyDescriptor.getName(), propertyDescriptor);
        } catch (Throwable e) {
            System.err.println("Error adding property descriptor atg.commerce.pricing.QualifiedItem.groupIndexQuantityWithFractionMap:");
            e.printStackTrace();
        }
        try {
            // iteratorIndexMap is hidden here, in line with its hidden accessor method
            // descriptors.
            PropertyDescriptor propertyDescriptor = new PropertyDescriptor("iteratorIndexMap", methodReferenceFor(QualifiedItem.class, "getIteratorIndexMap", null, "java.util.Map"), methodReferenceFor(QualifiedItem.class, "setIteratorIndexMap", new String[]{
                    "java.util.Map"}, "void"));
            propertyDescriptor.setBound(false);
            propertyDescriptor.setConstrained(false);
            propertyDescriptor.setPropertyEditorClass(null);
            propertyDescriptor.setExpert(false);
            propertyDescriptor.setHidden(true);
            localPropNameToProp.put(propertyDescriptor.getName(), propertyDescriptor);
        } catch (Throwable e) {
            System.err.println("Error adding property descriptor atg.commerce.pricing.QualifiedItem.iteratorIndexMap:");
            e.printStackTrace();
        }
        try {
            // The write method is null, so this property is read-only. Its setter's words come in
            // a different order and are registered as a separate property below.
            PropertyDescriptor propertyDescriptor = new PropertyDescriptor("iteratorIndexQuantityWithFractionMap", methodReferenceFor(QualifiedItem.class, "getIteratorIndexQuantityWithFractionMap", null, "java.util.Map"), null);
            propertyDescriptor.setBound(false);
            propertyDescriptor.setConstrained(false);
            propertyDescriptor.setPropertyEditorClass(null);
            propertyDescriptor.setExpert(false);
            propertyDescriptor.setHidden(true);
            localPropNameToProp.put(propertyDescriptor.getName(), propertyDescriptor);
        } catch (Throwable e) {
            System.err.println("Error adding property descriptor atg.commerce.pricing.QualifiedItem.iteratorIndexQuantityWithFractionMap:");
            e.printStackTrace();
        }
        try {
            // The type here is int, matching the primitive setter parameter. A reader returning
            // Integer would not match this name.
            PropertyDescriptor propertyDescriptor = new PropertyDescriptor("offerCount", methodReferenceFor(QualifiedItem.class, "getOfferCount", null, "int"), methodReferenceFor(QualifiedItem.class, "setOfferCount", new String[]{
                    "int"}, "void"));
            propertyDescriptor.setBound(false);
            propertyDescriptor.setConstrained(false);
            propertyDescriptor.setPropertyEditorClass(null);
            propertyDescriptor.setExpert(false);
            propertyDescriptor.setHidden(true);
            localPropNameToProp.put(propertyDescriptor.getName(), propertyDescriptor);
        } catch (Throwable e) {
            System.err.println("Error adding property descriptor atg.commerce.pricing.QualifiedItem.offerCount:");
            e.printStackTrace();
        }
        try {
            // The read method is null, so this property is write-only. Its name follows the
            // setter's word order, which differs from the getter paired with the read-only
            // property above.
            PropertyDescriptor propertyDescriptor = new PropertyDescriptor("iteratorQuantityIndexWithFractionMap", null, methodReferenceFor(QualifiedItem.class, "setIteratorQuantityIndexWithFractionMap", new String[]{
                    "java.util.Map"}, "void"));
            propertyDescriptor.setBound(false);
            propertyDescriptor.setConstrained(false);
            propertyDescriptor.setPropertyEditorClass(null);
            propertyDescriptor.setExpert(false);
            propertyDescriptor.setHidden(true);
            localPropNameToProp.put(propertyDescriptor.getName(), propertyDescriptor);
        } catch (Throwable e) {
            System.err.println("Error adding property descriptor atg.commerce.pricing.QualifiedItem.iteratorQuantityIndexWithFractionMap:");
            e.printStackTrace();
        }
        try {
            // groupIndexQuantityMap and groupIndexQuantityWithFractionMap are separate read-write
            // properties, and both are hidden.
            PropertyDescriptor propertyDescriptor = new PropertyDescriptor("groupIndexQuantityMap", methodReferenceFor(QualifiedItem.class, "getGroupIndexQuantityMap", null, "java.util.Map"), methodReferenceFor(QualifiedItem.class, "setGroupIndexQuantityMap", new String[]{
                    "java.util.Map"}, "void"));
            propertyDescriptor.setBound(false);
            propertyDescriptor.setConstrained(false);
            propertyDescriptor.setPropertyEditorClass(null);
            propertyDescriptor.setExpert(false);
            propertyDescriptor.setHidden(true);
            localPropNameToProp.put(propertyDescriptor.getName(), propertyDescriptor);
        } catch (Throwable e) {
            System.err.println("Error adding property descriptor atg.commerce.pricing.QualifiedItem.groupIndexQuantityMap:");
            e.printStackTrace();
        }
        try {
            PropertyDescriptor propertyDescriptor = new PropertyDescriptor("discount", methodReferenceFor(QualifiedItem.class, "getDiscount", null, "atg.commerce.pricing.definition.DiscountStructure"), methodReferenceFor(QualifiedItem.class, "setDiscount", new String[]{
                    "atg.commerce.pricing.definition.DiscountStructure"}, "void"));
            propertyDescriptor.setBound(false);
            propertyDescriptor.setConstrained(false);
            propertyDescriptor.setPropertyEditorClass(null);
            propertyDescriptor.setExpert(false);
            propertyDescriptor.setHidden(false);
            // Visible properties need this extra key. If it is missing, the discount property is
            // dropped while its method descriptors, which use different keys, may still be
            // present.
            propertyDescriptor.setShortDescription(mResourceBundle.getString("QualifiedItem.discount.shortDescription"));
            localPropNameToProp.put(propertyDescriptor.getName(), propertyDescriptor);
        } catch (Throwable e) {
            System.err.println("Error adding property descriptor atg.commerce.pricing.QualifiedItem.discount:");
            e.printStackTrace();
        }
        try {
            PropertyDescriptor propertyDescriptor = new PropertyDescriptor("item", methodReferenceFor(QualifiedItem.class, "getItem", null, "atg.commerce.order.CommerceItem"), methodReferenceFor(QualifiedItem.class, "setItem", new String[]{
                    "atg.commerce.order.CommerceItem"}, "void"));
            propertyDescriptor.setBound(false);
            propertyDescriptor.setConstrained(false);
            propertyDescriptor.setPropertyEditorClass(null);
            propertyDescriptor.setExpert(false);
            propertyDescriptor.setHidden(false);
            // The item property type is CommerceItem from the order package, matching the getItem
            // and setItem method entries.
            propertyDescriptor.setShortDescription(mResourceBundle.getString("QualifiedItem.item.shortDescription"));
            localPropNameToProp.put(propertyDescriptor.getName(), propertyDescriptor);
        } catch (Throwable e) {
            System.err.println("Error adding property descriptor atg.commerce.pricing.QualifiedItem.item:");
            e.printStackTrace();
        }
        // The merged array is cached and returned by getPropertyDescriptors until a setter
        // replaces it.
        propertyDescriptors = mergeSuperclassPropertyBeanInfos(QualifiedItem.class, localBeanInfo, localPropNameToProp);
    }

    @Override
    public BeanDescriptor getBeanDescriptor() {
        // The first call generates and caches the descriptor; later calls return the same object.
        // The null check is the only trigger, so data stored through setBeanDescriptor is returned
        // as is.
        if (beanDescriptor == null) {
            generateBeanDescriptorData();
        }
        return beanDescriptor;
    }

    @Override
    public void setBeanDescriptor(BeanDescriptor pBeanDescriptor) {
        // This writes the static field, so the change is seen by every instance. For example,
        // setBeanDescriptor(null) followed by getBeanDescriptor() builds a new descriptor.
        beanDescriptor = pBeanDescriptor;
    }

    @Override
    public EventSetDescriptor[] getEventSetDescriptors() {
        // Generated once. The result comes only from the merge step, because no local event sets
        // are defined.
        if (eventSetDescriptors == null) {
            generateEventSetDescriptorData();
        }
        return eventSetDescriptors;
    }

    @Override
    public void setEventSetDescriptors(EventSetDescriptor[] pEventSetDescriptors) {
        // Replaces the shared array for all instances. Passing null makes the next get regenerate
        // it.
        eventSetDescriptors = pEventSetDescriptors;
    }

    @Override
    public MethodDescriptor[] getMethodDescriptors() {
        // Generation walks all twenty method blocks only on the first call, or after the cache has
        // been set to null.
        if (methodDescriptors == null) {
            generateMethodDescriptorData();
        }
        return methodDescriptors;
    }

    @Override
    public void setMethodDescriptors(MethodDescriptor[] pMethodDescriptors) {
        // The stored array is returned as is by later gets. No local method entries are added to
        // it.
        methodDescriptors = pMethodDescriptors;
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        // The first call builds the ten property descriptors and merges them. Later calls reuse
        // the cached array.
        if (propertyDescriptors == null) {
            generatePropertyDescriptorData();
        }
        return propertyDescriptors;
    }

    @Override
    public void setPropertyDescriptors(PropertyDescriptor[] pPropertyDescriptors) {
        // The array supplied here replaces the generated one for every instance until it is set to
        // null again.
        propertyDescriptors = pPropertyDescriptors;
    }
}
