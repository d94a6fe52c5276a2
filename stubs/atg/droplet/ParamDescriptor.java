/*
 * Stand-in for the platform's ParamDescriptor: the description of one
 * parameter of a droplet, as its BeanInfo lists it. Plain: it keeps the values.
 */
package atg.droplet;

/**
 * Describes one input or open parameter of a droplet.
 */
public class ParamDescriptor {

  String mName;
  String mDescription;
  Class mType;
  boolean mOptional;
  boolean mLocal;
  ParamDescriptor[] mParamDescriptors;

  /**
   * Describes a parameter.
   * @param pName the parameter name
   * @param pDescription what it is
   * @param pType its type; DynamoServlet for an open parameter
   * @param pOptional whether it may be left out
   * @param pLocal whether it is local to the droplet call
   */
  public ParamDescriptor(String pName, String pDescription, Class pType,
                         boolean pOptional, boolean pLocal) {
    this(pName, pDescription, pType, pOptional, pLocal, null);
  }

  /**
   * Describes an open parameter and the parameters set while it renders.
   * @param pParamDescriptors the parameters set for it, or null
   */
  public ParamDescriptor(String pName, String pDescription, Class pType,
                         boolean pOptional, boolean pLocal, ParamDescriptor[] pParamDescriptors) {
    mName = pName;
    mDescription = pDescription;
    mType = pType;
    mOptional = pOptional;
    mLocal = pLocal;
    mParamDescriptors = pParamDescriptors;
  }

  /** Returns the parameter name. */
  public String getName() {
    return mName;
  }
}
