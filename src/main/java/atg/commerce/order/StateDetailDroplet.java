package atg.commerce.order;

import atg.commerce.states.StateDescriptionDroplet;

/**
 * Droplet for looking up state details; all behaviour is inherited from StateDescriptionDroplet.
 */
public class StateDetailDroplet extends StateDescriptionDroplet {
    /**
     * The only member declared here; no inherited method is overridden.
     */
    public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/StateDetailDroplet.java#3 $$Change: 1174377 $";
}
