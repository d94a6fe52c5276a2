/*
 * Stand-in for the search assembler's refinement menu handler. The search
 * engine is a host program that is not rebuilt, so the menu holds the
 * configured dimension and no refinements.
 */
package com.endeca.infront.cartridge;

import com.endeca.infront.assembler.CartridgeHandlerException;

/**
 * Builds a refinement menu from its configuration.
 */
public class RefinementMenuHandler {

  /**
   * Builds the menu of the configured dimension.
   * @param pCartridgeConfig the configuration
   * @return the menu
   */
  public RefinementMenu process(RefinementMenuConfig pCartridgeConfig)
    throws CartridgeHandlerException {
    RefinementMenu menu = new RefinementMenu();
    menu.setDimensionName(pCartridgeConfig.getDimensionName());
    return menu;
  }
}
