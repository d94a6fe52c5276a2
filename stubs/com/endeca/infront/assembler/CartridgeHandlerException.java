/*
 * Stand-in for the search assembler's cartridge handler exception. It keeps
 * the message and the cause.
 */
package com.endeca.infront.assembler;

/**
 * Thrown when a cartridge handler cannot process its configuration.
 */
public class CartridgeHandlerException extends Exception {

  /** Creates an exception with a message. */
  public CartridgeHandlerException(String pMessage) {
    super(pMessage);
  }

  /** Creates an exception wrapping a cause. */
  public CartridgeHandlerException(Throwable pCause) {
    super(pCause);
  }
}
