package atg.commerce.catalog.custom;

import atg.beans.DynamicPropertyDescriptor;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemImpl;
import atg.repository.RepositoryPropertyDescriptor;
import atg.repository.dp.Derivation;
import atg.repository.dp.DerivedPropertyDescriptor;

import java.util.Enumeration;

/**
 * A derived property descriptor that acts as an "alias" for another
 * property of the item.  The aliased property is named by the
 * "propertyName" attribute and may be a dotted path through referenced
 * repository items.  If the aliased property is itself derived, its
 * derivation is reused by this descriptor.
 */
public class CatalogAlias 
  extends DerivedPropertyDescriptor
{
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/catalog/custom/CatalogAlias.java#3 $$Change: 1174377 $"; //$NON-NLS-1$

  /** The property name */
  static final String PROPERTY_NAME = "propertyName";
  
  /** The type name */
  static final String TYPE_NAME = "object";


  /** 
   * The property name
   */
  String mPropertyName = null;


  /**
   * Static block to register this class
   */
  static {
    // Registers this class under the type name "object", so a repository property declared with
    // that type is built as a CatalogAlias.
    RepositoryPropertyDescriptor.registerPropertyDescriptorClass (TYPE_NAME, CatalogAlias.class);
  }


  /**
   * Gets the property value
   * @param pItem a RepositoryItemImpl instance
   * @param pValue an Object to deference
   * @return the value of the deferenced property, or null
   */
  public Object getPropertyValue (RepositoryItemImpl pItem, Object pValue) {

    if (mPropertyName == null) {
      return null;
    }

    // Walks a dotted path one segment at a time. For "parentCategory.displayName" it reads
    // parentCategory from the item, then displayName from that item.
    String subreferencedProperty = mPropertyName;
    Object o = pItem;
    String primaryProperty = null;

    while (o != null && subreferencedProperty.indexOf('.') != -1) {

      primaryProperty =
          subreferencedProperty.substring(0, 
            subreferencedProperty.indexOf('.'));

      // Every segment before the last must hold a RepositoryItem, or the cast throws
      // ClassCastException. A null value ends the walk and the method returns null.
      o = (RepositoryItem) ((RepositoryItem)o).getPropertyValue(primaryProperty);
      
      subreferencedProperty =
          subreferencedProperty.substring(subreferencedProperty.indexOf('.') 
          + 1);
    }

    if (o != null) {
      return ((RepositoryItem)o).getPropertyValue(subreferencedProperty);
    }

    return null;
  }

    /**
     * Sets an attribute.  Setting "propertyName" names the aliased property;
     * if that property is derived, its derivation and its
     * "collectionProperty" attribute are copied to this descriptor.
     */
    public void setValue( String pAttributeName, Object pValue)
    {
      // The superclass stores the attribute first, whatever its name or value.
      super.setValue( pAttributeName, pValue );
      
        if (pValue != null && pAttributeName != null) {
  
          if (pAttributeName.equalsIgnoreCase("propertyName")) {
            mPropertyName = pValue.toString();
                    
            // The derivation is copied only if the item descriptor is already set when
            // propertyName arrives. Otherwise only the name is kept.
            if(getItemDescriptor() != null) {                
                DynamicPropertyDescriptor catalogsDynRD = 
                    (DynamicPropertyDescriptor) getItemDescriptor().getPropertyDescriptor(mPropertyName);                    
                if(catalogsDynRD instanceof DerivedPropertyDescriptor){
                	DerivedPropertyDescriptor catalogsDPD = (DerivedPropertyDescriptor) catalogsDynRD;    
                	Derivation catalogsDerivation = catalogsDPD.getDerivation ();
                	this.setDerivation(catalogsDerivation);            	
                    Enumeration e = catalogsDynRD.attributeNames();
                    while(e.hasMoreElements()){
                      String key = (String)e.nextElement();
                      if(key.equals("collectionProperty")){
                          // This recursive call uses the key collectionProperty, not propertyName,
                          // so it cannot re-enter this branch.
                          this.setValue( key, catalogsDynRD.getValue(key));
                      }
                    }
                } 
            }
          }
        }
    }


    
  /**
   * Returns the name of this type.
   * @see atg.repository.RepositoryPropertyDescriptor#getTypeName()
   */
  public String getTypeName() {
    return TYPE_NAME;
  }


  /**
   * Set the actual type of the property which this type represents.
   * @param pClass 
   */
  public void setPropertyType( 
    Class pClass) {
    super.setPropertyType( pClass );
  }


  /**
   * Returns true because this property is queryable.
   */
  public boolean isQueryable() {
    return true;
  }


  /**
   * Returns false because this property is not writable.
   */
  public boolean isWritable() {
    // The alias is read-only; values come only through the aliased property.
    return false;
  }


  /**
   * Returns true because this property is readable.
   */
  public boolean isReadable() {
    return true;
  }


  /**
   * Returns false because this property is not hidden.
   */
  public boolean isHidden() {
    return false;
  }


  /**
   * Returns true because this property is an expert property.
   */
  public boolean isExpert() {
    return true;
  }


  /**
   * Returns true because this property is derived.
   */
  public boolean isDerived() { return true; }

}
