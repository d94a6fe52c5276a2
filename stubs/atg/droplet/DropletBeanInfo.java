/*
 * Stand-in for the platform's DropletBeanInfo, the base of droplet BeanInfos.
 * Plain: it builds a BeanDescriptor holding the description, the parameter
 * descriptors and the component categories.
 */
package atg.droplet;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * BeanInfo base class for droplets.
 */
public class DropletBeanInfo extends SimpleBeanInfo {

  /**
   * Builds a bean descriptor for a droplet.
   * @param pBeanClass the droplet class
   * @param pCustomizerClass the customizer class, or null
   * @param pDescription the droplet's description
   * @param pParamDescriptors its parameters
   * @param pCategories the functional and feature component categories
   * @return the descriptor; the parameters are its "paramDescriptors" value
   */
  public static BeanDescriptor createBeanDescriptor(Class pBeanClass, Class pCustomizerClass,
                                                    String pDescription,
                                                    ParamDescriptor[] pParamDescriptors,
                                                    String... pCategories) {
    BeanDescriptor descriptor = new BeanDescriptor(pBeanClass, pCustomizerClass);
    descriptor.setShortDescription(pDescription);
    descriptor.setValue("paramDescriptors", pParamDescriptors);
    if (pCategories.length > 0)
      descriptor.setValue("componentCategory", pCategories[0]);
    if (pCategories.length > 1)
      descriptor.setValue("featureComponentCategory", pCategories[1]);
    return descriptor;
  }
}
