package atg.commerce.fulfillment;

import java.io.Serializable;

/**
 * One change to an order that a ModifyOrder message asks for or reports.
 */
public abstract class Modification
  implements Serializable
{
}
