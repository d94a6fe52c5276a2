package atg.projects.b2bstore.soap;

import atg.xml.service.marshal.ObjectMarshallerDispatcher;

/**
 * <code>SendObjectAsXMLConfiguration</code> holds the object marshaller and the
 * SOAP client used to send objects as XML.
 */
public class SendObjectAsXMLConfiguration {

  /** The versioning tag for this class. */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/projects/b2bstore/soap/SendObjectAsXMLConfiguration.java#3 $$Change: 1174377 $";

  /** The object marshalling service. */
  ObjectMarshallerDispatcher mMarshalService;

  /** The service used to perform a SOAP call. */
  SimpleSOAPClient mSimpleSOAPClient;

  // properties

  /**
   * Accessor method to retrieve the object marshaller
   * @return the object marshaller
   */
  public ObjectMarshallerDispatcher getMarshalService() {
    // Returns null until setMarshalService has been called, since the field has no default.
    return mMarshalService;
  }

  /**
   * Accessor method to set the object marshaller.
   * @param pMarshalService the object marshaller.
   */
  public void setMarshalService(ObjectMarshallerDispatcher pMarshalService) {
    // No null check is made, so passing null clears the marshaller and later getMarshalService
    // calls return null.
    this.mMarshalService = pMarshalService;
  }

  /**
   * Accessor method to retrieve the simple SOAP client that will process the SOAP requests
   * @return the simple SOAP client
   */
  public SimpleSOAPClient getSimpleSOAPClient() {
    // Returns null until setSimpleSOAPClient has been called.
    return mSimpleSOAPClient;
  }

  /**
   * Accessor method to set the simple SOAP client that will process the SOAP requests
   * @param pSimpleSOAPClient the simple SOAP client.
   */
  public void setSimpleSOAPClient(SimpleSOAPClient pSimpleSOAPClient) {
    // The client is stored as the same reference that was passed in, so changes made to that
    // object elsewhere are seen through this configuration.
    this.mSimpleSOAPClient = pSimpleSOAPClient;
  }
}
