/*
 * Stand-in for the platform's ObjectMarshallerDispatcher, the service that
 * turns objects into XML. Plain: a configurable component with no marshalling,
 * since the product only holds a reference to it.
 */
package atg.xml.service.marshal;

import atg.nucleus.GenericService;

/**
 * The object-to-XML marshalling service.
 */
public class ObjectMarshallerDispatcher extends GenericService {
}
