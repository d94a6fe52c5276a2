package atg.commerce.inventory;

import atg.beaninfo.GeneratedBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Descriptors for RepositoryInventoryManager are held in static fields, so all instances of this
 * BeanInfo share one set. Each set is built on first request and kept from then on.
 */
public class RepositoryInventoryManagerBeanInfo extends GeneratedBeanInfo {
    // The bean's BeanDescriptor
    static BeanDescriptor beanDescriptor;

    // The bean's EventSetDescriptor's
    static EventSetDescriptor eventSetDescriptors[];

    // The bean's MethodDescriptor's
    static MethodDescriptor methodDescriptors[];

    // The bean's PropertyDescriptor's
    static PropertyDescriptor propertyDescriptors[];

    /**
     * Builds the hidden property descriptors of RepositoryInventoryManager and merges
     * them with those of its superclasses.
     **/
    private void generatePropertyDescriptorData() {
        // Fetched before any descriptor is built and handed, together with the map, to the merge
        // at the end of this method.
        RepositoryInventoryManagerBeanInfo bi = getRepositoryInventoryManagerBeanInfo();
        PropertyDescriptor pd;
        // Keyed by property name, so a second descriptor with the same name would replace the
        // first without any message. ConcurrentHashMap keeps no insertion order, so the order of
        // the blocks below does not decide the order of the merged descriptors. It also rejects
        // null keys and values, which cannot arise here because a constructed PropertyDescriptor
        // always carries a name.
        ConcurrentHashMap map = new ConcurrentHashMap<>();

        // property atg.commerce.inventory.RepositoryInventoryManager.millisecondDelayBeforeLockRetry
        try {
            // The getter is looked up with no parameters and an int result, and the setter with
            // one int parameter and a void result. The type names must match the accessors'
            // declared signatures, with primitives spelled as keywords and classes as fully
            // qualified names, or this block drops into the catch below.
            pd = new PropertyDescriptor(
                    "millisecondDelayBeforeLockRetry",
                    methodReferenceFor(RepositoryInventoryManager.class, "getMillisecondDelayBeforeLockRetry", null, "int"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setMillisecondDelayBeforeLockRetry", new String[]{"int"}, "void"));
            // Neither bound nor constrained, so tools should expect no change events and no veto
            // when the property is set. The same settings are repeated in every block.
            pd.setBound(false);
            pd.setConstrained(false);
            // A null editor class leaves the choice of editor to the default lookup by property
            // type.
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            // A hidden descriptor is still returned by getPropertyDescriptors; the flag only tells
            // tools not to show it to users. Every property built in this method is marked hidden.
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "millisecondDelayBeforeLockRetry" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.availabilityStatusBackorderableValue
        try {
            // Same int getter and setter pattern as the previous block. Each availability status
            // value is its own int property, so adding a status means adding a whole block like
            // this one.
            pd = new PropertyDescriptor(
                    "availabilityStatusBackorderableValue",
                    methodReferenceFor(RepositoryInventoryManager.class, "getAvailabilityStatusBackorderableValue", null, "int"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setAvailabilityStatusBackorderableValue", new String[]{"int"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "availabilityStatusBackorderableValue" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.availabilityStatusInStockValue
        try {
            pd = new PropertyDescriptor(
                    "availabilityStatusInStockValue",
                    methodReferenceFor(RepositoryInventoryManager.class, "getAvailabilityStatusInStockValue", null, "int"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setAvailabilityStatusInStockValue", new String[]{"int"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "availabilityStatusInStockValue" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.availabilityStatusDiscontinuedValue
        try {
            pd = new PropertyDescriptor(
                    "availabilityStatusDiscontinuedValue",
                    methodReferenceFor(RepositoryInventoryManager.class, "getAvailabilityStatusDiscontinuedValue", null, "int"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setAvailabilityStatusDiscontinuedValue", new String[]{"int"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "availabilityStatusDiscontinuedValue" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.availabilityStatusPropertyName
        try {
            // From here on, properties that hold a name take java.lang.String in both accessors. A
            // block copied from an int property needs both type strings changed, not only the
            // names.
            pd = new PropertyDescriptor(
                    "availabilityStatusPropertyName",
                    methodReferenceFor(RepositoryInventoryManager.class, "getAvailabilityStatusPropertyName", null, "java.lang.String"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setAvailabilityStatusPropertyName", new String[]{"java.lang.String"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "availabilityStatusPropertyName" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.catalogRefItemType
        try {
            pd = new PropertyDescriptor(
                    "catalogRefItemType",
                    methodReferenceFor(RepositoryInventoryManager.class, "getCatalogRefItemType", null, "java.lang.String"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setCatalogRefItemType", new String[]{"java.lang.String"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "catalogRefItemType" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.availabilityStatusDerivedValue
        try {
            pd = new PropertyDescriptor(
                    "availabilityStatusDerivedValue",
                    methodReferenceFor(RepositoryInventoryManager.class, "getAvailabilityStatusDerivedValue", null, "int"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setAvailabilityStatusDerivedValue", new String[]{"int"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "availabilityStatusDerivedValue" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.availabilityDatePropertyName
        try {
            pd = new PropertyDescriptor(
                    "availabilityDatePropertyName",
                    methodReferenceFor(RepositoryInventoryManager.class, "getAvailabilityDatePropertyName", null, "java.lang.String"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setAvailabilityDatePropertyName", new String[]{"java.lang.String"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "availabilityDatePropertyName" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.maximumRetriesPerRowLock
        try {
            pd = new PropertyDescriptor(
                    "maximumRetriesPerRowLock",
                    methodReferenceFor(RepositoryInventoryManager.class, "getMaximumRetriesPerRowLock", null, "int"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setMaximumRetriesPerRowLock", new String[]{"int"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "maximumRetriesPerRowLock" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.messageIdSpaceName
        try {
            pd = new PropertyDescriptor(
                    "messageIdSpaceName",
                    methodReferenceFor(RepositoryInventoryManager.class, "getMessageIdSpaceName", null, "java.lang.String"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setMessageIdSpaceName", new String[]{"java.lang.String"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "messageIdSpaceName" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.ATPDatePropertyName
        try {
            pd = new PropertyDescriptor(
                    "ATPDatePropertyName",
                    methodReferenceFor(RepositoryInventoryManager.class, "getATPDatePropertyName", null, "java.lang.String"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setATPDatePropertyName", new String[]{"java.lang.String"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "ATPDatePropertyName" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.locationCatalogRefIdMatchQuery
        try {
            // Typed as atg.repository.rql.RqlStatement in both accessors. The same type is used
            // for catalogRefIdMatchQuery further down, and both blocks must be kept in step if
            // that type changes.
            pd = new PropertyDescriptor(
                    "locationCatalogRefIdMatchQuery",
                    methodReferenceFor(RepositoryInventoryManager.class, "getLocationCatalogRefIdMatchQuery", null, "atg.repository.rql.RqlStatement"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setLocationCatalogRefIdMatchQuery", new String[]{"atg.repository.rql.RqlStatement"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "locationCatalogRefIdMatchQuery" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.stockLevelPropertyName
        try {
            pd = new PropertyDescriptor(
                    "stockLevelPropertyName",
                    methodReferenceFor(RepositoryInventoryManager.class, "getStockLevelPropertyName", null, "java.lang.String"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setStockLevelPropertyName", new String[]{"java.lang.String"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "stockLevelPropertyName" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.backorderLevelPropertyName
        try {
            pd = new PropertyDescriptor(
                    "backorderLevelPropertyName",
                    methodReferenceFor(RepositoryInventoryManager.class, "getBackorderLevelPropertyName", null, "java.lang.String"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setBackorderLevelPropertyName", new String[]{"java.lang.String"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "backorderLevelPropertyName" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.availabilityStatusOutOfStockValue
        try {
            pd = new PropertyDescriptor(
                    "availabilityStatusOutOfStockValue",
                    methodReferenceFor(RepositoryInventoryManager.class, "getAvailabilityStatusOutOfStockValue", null, "int"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setAvailabilityStatusOutOfStockValue", new String[]{"int"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "availabilityStatusOutOfStockValue" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.preorderThresholdPropertyName
        try {
            pd = new PropertyDescriptor(
                    "preorderThresholdPropertyName",
                    methodReferenceFor(RepositoryInventoryManager.class, "getPreorderThresholdPropertyName", null, "java.lang.String"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setPreorderThresholdPropertyName", new String[]{"java.lang.String"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "preorderThresholdPropertyName" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.inventoryRowLockProperty
        try {
            pd = new PropertyDescriptor(
                    "inventoryRowLockProperty",
                    methodReferenceFor(RepositoryInventoryManager.class, "getInventoryRowLockProperty", null, "java.lang.String"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setInventoryRowLockProperty", new String[]{"java.lang.String"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "inventoryRowLockProperty" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.backorderThresholdPropertyName
        try {
            pd = new PropertyDescriptor(
                    "backorderThresholdPropertyName",
                    methodReferenceFor(RepositoryInventoryManager.class, "getBackorderThresholdPropertyName", null, "java.lang.String"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setBackorderThresholdPropertyName", new String[]{"java.lang.String"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "backorderThresholdPropertyName" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.skuLinkQuantityPropertyName
        try {
            pd = new PropertyDescriptor(
                    "skuLinkQuantityPropertyName",
                    methodReferenceFor(RepositoryInventoryManager.class, "getSkuLinkQuantityPropertyName", null, "java.lang.String"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setSkuLinkQuantityPropertyName", new String[]{"java.lang.String"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "skuLinkQuantityPropertyName" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.defaultPreorderLevel
        try {
            // This default level is a long, while its WithFraction counterpart is a double. A
            // descriptor built with the wrong primitive keyword fails the accessor lookup and is
            // skipped.
            pd = new PropertyDescriptor(
                    "defaultPreorderLevel",
                    methodReferenceFor(RepositoryInventoryManager.class, "getDefaultPreorderLevel", null, "long"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setDefaultPreorderLevel", new String[]{"long"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "defaultPreorderLevel" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.preorderLevelWithFractionPropertyName
        try {
            pd = new PropertyDescriptor(
                    "preorderLevelWithFractionPropertyName",
                    methodReferenceFor(RepositoryInventoryManager.class, "getPreorderLevelWithFractionPropertyName", null, "java.lang.String"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setPreorderLevelWithFractionPropertyName", new String[]{"java.lang.String"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "preorderLevelWithFractionPropertyName" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.inventoryName
        try {
            pd = new PropertyDescriptor(
                    "inventoryName",
                    methodReferenceFor(RepositoryInventoryManager.class, "getInventoryName", null, "java.lang.String"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setInventoryName", new String[]{"java.lang.String"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "inventoryName" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.catalogRefRepository
        try {
            // catalogRefRepository is typed atg.repository.Repository, whereas repository further
            // down is typed atg.repository.MutableRepository. Each block must name the exact
            // declared type, so copying one block to make the other needs the type strings changed
            // as well.
            pd = new PropertyDescriptor(
                    "catalogRefRepository",
                    methodReferenceFor(RepositoryInventoryManager.class, "getCatalogRefRepository", null, "atg.repository.Repository"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setCatalogRefRepository", new String[]{"atg.repository.Repository"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "catalogRefRepository" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.nextMessageId (read-only)
        try {
            // Read-only: the write method is null, so only getNextMessageId is exposed and tools
            // cannot assign this property. PropertyDescriptor accepts a null write method as long
            // as the read method is present.
            pd = new PropertyDescriptor(
                    "nextMessageId",
                    methodReferenceFor(RepositoryInventoryManager.class, "getNextMessageId", null, "java.lang.String"),
                    null);
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "nextMessageId" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.messageIdGenerator
        try {
            // The generator itself is a separate read-write property from the read-only
            // nextMessageId above. Its type string must name atg.service.idgen.IdGenerator exactly
            // as the accessors declare it.
            pd = new PropertyDescriptor(
                    "messageIdGenerator",
                    methodReferenceFor(RepositoryInventoryManager.class, "getMessageIdGenerator", null, "atg.service.idgen.IdGenerator"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setMessageIdGenerator", new String[]{"atg.service.idgen.IdGenerator"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "messageIdGenerator" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.ATPQuantityPropertyName
        try {
            pd = new PropertyDescriptor(
                    "ATPQuantityPropertyName",
                    methodReferenceFor(RepositoryInventoryManager.class, "getATPQuantityPropertyName", null, "java.lang.String"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setATPQuantityPropertyName", new String[]{"java.lang.String"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "ATPQuantityPropertyName" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.inventoryEventPort
        try {
            pd = new PropertyDescriptor(
                    "inventoryEventPort",
                    methodReferenceFor(RepositoryInventoryManager.class, "getInventoryEventPort", null, "java.lang.String"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setInventoryEventPort", new String[]{"java.lang.String"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "inventoryEventPort" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.defaultStockLevel
        try {
            // Long-typed, like the other default levels without the WithFraction suffix.
            pd = new PropertyDescriptor(
                    "defaultStockLevel",
                    methodReferenceFor(RepositoryInventoryManager.class, "getDefaultStockLevel", null, "long"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setDefaultStockLevel", new String[]{"long"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "defaultStockLevel" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.stockLevelWithFractionPropertyName
        try {
            pd = new PropertyDescriptor(
                    "stockLevelWithFractionPropertyName",
                    methodReferenceFor(RepositoryInventoryManager.class, "getStockLevelWithFractionPropertyName", null, "java.lang.String"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setStockLevelWithFractionPropertyName", new String[]{"java.lang.String"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "stockLevelWithFractionPropertyName" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.repository
        try {
            // MutableRepository, not Repository: the type here differs from catalogRefRepository
            // above, and the string must match what these accessors declare.
            pd = new PropertyDescriptor(
                    "repository",
                    methodReferenceFor(RepositoryInventoryManager.class, "getRepository", null, "atg.repository.MutableRepository"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setRepository", new String[]{"atg.repository.MutableRepository"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "repository" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.backorderLevelWithFractionPropertyName
        try {
            pd = new PropertyDescriptor(
                    "backorderLevelWithFractionPropertyName",
                    methodReferenceFor(RepositoryInventoryManager.class, "getBackorderLevelWithFractionPropertyName", null, "java.lang.String"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setBackorderLevelWithFractionPropertyName", new String[]{"java.lang.String"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "backorderLevelWithFractionPropertyName" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.defaultBackorderLevelWithFraction
        try {
            // The WithFraction defaults take double, alongside the long-typed defaults of the same
            // name without the suffix; the two are registered as separate properties with separate
            // accessors.
            pd = new PropertyDescriptor(
                    "defaultBackorderLevelWithFraction",
                    methodReferenceFor(RepositoryInventoryManager.class, "getDefaultBackorderLevelWithFraction", null, "double"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setDefaultBackorderLevelWithFraction", new String[]{"double"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "defaultBackorderLevelWithFraction" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.itemType
        try {
            pd = new PropertyDescriptor(
                    "itemType",
                    methodReferenceFor(RepositoryInventoryManager.class, "getItemType", null, "java.lang.String"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setItemType", new String[]{"java.lang.String"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "itemType" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.updateInventoryPort
        try {
            pd = new PropertyDescriptor(
                    "updateInventoryPort",
                    methodReferenceFor(RepositoryInventoryManager.class, "getUpdateInventoryPort", null, "java.lang.String"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setUpdateInventoryPort", new String[]{"java.lang.String"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "updateInventoryPort" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.stockThresholdPropertyName
        try {
            pd = new PropertyDescriptor(
                    "stockThresholdPropertyName",
                    methodReferenceFor(RepositoryInventoryManager.class, "getStockThresholdPropertyName", null, "java.lang.String"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setStockThresholdPropertyName", new String[]{"java.lang.String"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "stockThresholdPropertyName" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.ATPInformationPropertyName
        try {
            pd = new PropertyDescriptor(
                    "ATPInformationPropertyName",
                    methodReferenceFor(RepositoryInventoryManager.class, "getATPInformationPropertyName", null, "java.lang.String"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setATPInformationPropertyName", new String[]{"java.lang.String"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "ATPInformationPropertyName" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.preorderLevelPropertyName
        try {
            pd = new PropertyDescriptor(
                    "preorderLevelPropertyName",
                    methodReferenceFor(RepositoryInventoryManager.class, "getPreorderLevelPropertyName", null, "java.lang.String"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setPreorderLevelPropertyName", new String[]{"java.lang.String"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "preorderLevelPropertyName" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.defaultBackorderLevel
        try {
            // Long-typed, like defaultStockLevel and defaultPreorderLevel.
            pd = new PropertyDescriptor(
                    "defaultBackorderLevel",
                    methodReferenceFor(RepositoryInventoryManager.class, "getDefaultBackorderLevel", null, "long"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setDefaultBackorderLevel", new String[]{"long"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "defaultBackorderLevel" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.skuLinkItemPropertyName
        try {
            pd = new PropertyDescriptor(
                    "skuLinkItemPropertyName",
                    methodReferenceFor(RepositoryInventoryManager.class, "getSkuLinkItemPropertyName", null, "java.lang.String"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setSkuLinkItemPropertyName", new String[]{"java.lang.String"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "skuLinkItemPropertyName" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.bundleLinksPropertyName
        try {
            pd = new PropertyDescriptor(
                    "bundleLinksPropertyName",
                    methodReferenceFor(RepositoryInventoryManager.class, "getBundleLinksPropertyName", null, "java.lang.String"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setBundleLinksPropertyName", new String[]{"java.lang.String"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "bundleLinksPropertyName" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.defaultPreorderLevelWithFraction
        try {
            // Double-typed, matching the other WithFraction defaults.
            pd = new PropertyDescriptor(
                    "defaultPreorderLevelWithFraction",
                    methodReferenceFor(RepositoryInventoryManager.class, "getDefaultPreorderLevelWithFraction", null, "double"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setDefaultPreorderLevelWithFraction", new String[]{"double"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "defaultPreorderLevelWithFraction" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.catalogRefIdPropertyName
        try {
            pd = new PropertyDescriptor(
                    "catalogRefIdPropertyName",
                    methodReferenceFor(RepositoryInventoryManager.class, "getCatalogRefIdPropertyName", null, "java.lang.String"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setCatalogRefIdPropertyName", new String[]{"java.lang.String"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "catalogRefIdPropertyName" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.locationInventoryRowLockSQL
        try {
            pd = new PropertyDescriptor(
                    "locationInventoryRowLockSQL",
                    methodReferenceFor(RepositoryInventoryManager.class, "getLocationInventoryRowLockSQL", null, "java.lang.String"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setLocationInventoryRowLockSQL", new String[]{"java.lang.String"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "locationInventoryRowLockSQL" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.inventoryRowLockSQL
        try {
            pd = new PropertyDescriptor(
                    "inventoryRowLockSQL",
                    methodReferenceFor(RepositoryInventoryManager.class, "getInventoryRowLockSQL", null, "java.lang.String"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setInventoryRowLockSQL", new String[]{"java.lang.String"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "inventoryRowLockSQL" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.defaultStockLevelWithFraction
        try {
            // Double-typed, matching the other WithFraction defaults.
            pd = new PropertyDescriptor(
                    "defaultStockLevelWithFraction",
                    methodReferenceFor(RepositoryInventoryManager.class, "getDefaultStockLevelWithFraction", null, "double"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setDefaultStockLevelWithFraction", new String[]{"double"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "defaultStockLevelWithFraction" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.availabilityStatusPreorderableValue
        try {
            pd = new PropertyDescriptor(
                    "availabilityStatusPreorderableValue",
                    methodReferenceFor(RepositoryInventoryManager.class, "getAvailabilityStatusPreorderableValue", null, "int"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setAvailabilityStatusPreorderableValue", new String[]{"int"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "availabilityStatusPreorderableValue" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.skuLinkQuantityWithFractionPropertyName
        try {
            pd = new PropertyDescriptor(
                    "skuLinkQuantityWithFractionPropertyName",
                    methodReferenceFor(RepositoryInventoryManager.class, "getSkuLinkQuantityWithFractionPropertyName", null, "java.lang.String"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setSkuLinkQuantityWithFractionPropertyName", new String[]{"java.lang.String"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "skuLinkQuantityWithFractionPropertyName" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.clientLockManager
        try {
            // Typed atg.service.lockmanager.ClientLockManager in both accessors; the fully
            // qualified name is required here, not the simple class name.
            pd = new PropertyDescriptor(
                    "clientLockManager",
                    methodReferenceFor(RepositoryInventoryManager.class, "getClientLockManager", null, "atg.service.lockmanager.ClientLockManager"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setClientLockManager", new String[]{"atg.service.lockmanager.ClientLockManager"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "clientLockManager" + ":");
            t.printStackTrace();
        }

        // property atg.commerce.inventory.RepositoryInventoryManager.catalogRefIdMatchQuery
        try {
            // Same RqlStatement type as locationCatalogRefIdMatchQuery above.
            pd = new PropertyDescriptor(
                    "catalogRefIdMatchQuery",
                    methodReferenceFor(RepositoryInventoryManager.class, "getCatalogRefIdMatchQuery", null, "atg.repository.rql.RqlStatement"),
                    methodReferenceFor(RepositoryInventoryManager.class, "setCatalogRefIdMatchQuery", new String[]{"atg.repository.rql.RqlStatement"}, "void"));
            pd.setBound(false);
            pd.setConstrained(false);
            pd.setPropertyEditorClass(null);
            pd.setExpert(false);
            pd.setHidden(true);

            map.put(pd.getName(), pd);
        }  catch (Throwable t) {
            System.err.println("Error adding property descriptor " + RepositoryInventoryManager.class.getName() + "." + "catalogRefIdMatchQuery" + ":");
            t.printStackTrace();
        }

        // Assigned only after every block above has run, so a property whose block failed leaves a
        // shorter array rather than a null one. Because the field is static, the merged array is
        // what every instance of this BeanInfo returns until the field is reset.
        propertyDescriptors = mergeSuperclassPropertyBeanInfos(RepositoryInventoryManager.class, bi, map);
    }
    public BeanDescriptor getBeanDescriptor() {
        // Built on the first call and cached in the static field, so later calls on any instance
        // return the same object. The null check takes no lock, so concurrent first calls may each
        // run the generator, and the last assignment is the one kept.
        if (beanDescriptor == null)
            generateBeanDescriptorData();
        return beanDescriptor;
    }
    /**
     * Writes the static field through this, so the value replaces the descriptor for every
     * instance of this class, not only the receiver. Passing null makes the next getBeanDescriptor
     * call rebuild it.
     */
    public void setBeanDescriptor(BeanDescriptor beanDescriptor) {
        this.beanDescriptor = beanDescriptor;
    }
    public EventSetDescriptor[] getEventSetDescriptors() {
        // Same lazy pattern as getBeanDescriptor: generation runs only while the static field is
        // null.
        if (eventSetDescriptors == null)
            generateEventSetDescriptorData();
        return eventSetDescriptors;
    }
    /**
     * Replaces the shared static array for all instances. A null argument causes regeneration on
     * the next get.
     */
    public void setEventSetDescriptors(EventSetDescriptor[] eventSetDescriptors) {
        this.eventSetDescriptors = eventSetDescriptors;
    }
    public MethodDescriptor[] getMethodDescriptors() {
        // Generation runs only while the static field is null, and the array returned afterwards
        // is the shared one.
        if (methodDescriptors == null) {
                 generateMethodDescriptorData();
        }
        return methodDescriptors;
    }
    /**
     * Replaces the shared static array for all instances. A null argument causes regeneration on
     * the next get.
     */
    public void setMethodDescriptors(MethodDescriptor[] methodDescriptors) {
        this.methodDescriptors = methodDescriptors;
    }
    public PropertyDescriptor[] getPropertyDescriptors() {
        // Generation assigns the field only once, at its end, so a caller arriving during
        // generation still sees null and starts its own build.
        if (propertyDescriptors == null)
            generatePropertyDescriptorData();
        return propertyDescriptors;
    }
    /**
     * Replaces the shared static array for every instance, bypassing the merge with superclass
     * descriptors. A null argument makes the next getPropertyDescriptors call rebuild and
     * re-merge.
     */
    public void setPropertyDescriptors(PropertyDescriptor[] propertyDescriptors) {
        this.propertyDescriptors = propertyDescriptors;
    }
}
