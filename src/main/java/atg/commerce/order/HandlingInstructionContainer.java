package atg.commerce.order;

import java.io.Serializable;
import java.util.List;

/**
 * This interface is implemented by objects that contain
 * {@link atg.commerce.order.HandlingInstruction} objects.
 * 
 */
public interface HandlingInstructionContainer extends Serializable {
  /** Class version string */
  public static final String CLASS_VERSION =
        "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/HandlingInstructionContainer.java#3 $$Change: 1174377 $";

  /**
   * Retrieves the list of HandlingInstructions associated with the 
   * HandlingInstructionContainer.
   *
   * @return a list of HandlingInstruction objects
   */
  List getHandlingInstructions();

  /**
   * Adds a HandlingInstruction to the HandlingInstructionContainer.
   */
  void addHandlingInstruction(HandlingInstruction pHandlingInstruction)
      throws DuplicateHandlingInstructionException, InvalidParameterException;

  /**
   * Overload of addHandlingInstruction that also takes a position in the container. Like the
   * one-argument form, it declares DuplicateHandlingInstructionException and
   * InvalidParameterException. Implementations decide what counts as a duplicate and which indexes
   * are accepted; getHandlingInstructions returns an untyped List of HandlingInstruction objects.
   */
  void addHandlingInstruction(HandlingInstruction pHandlingInstruction, int pIndex)
      throws DuplicateHandlingInstructionException, InvalidParameterException;

  /**
   * Removes a HandlingInstruction from the HandlingInstructionContainer.
   */
  HandlingInstruction removeHandlingInstruction(String pId) 
    throws HandlingInstructionNotFoundException, InvalidParameterException;

  /**
   * Removes all HandlingInstructions from the HandlingInstructionContainer.
   */
  void removeAllHandlingInstructions();

  /**
   * Retrieve a HandlingInstruction from the HandlingInstructionContainer.
   */
  HandlingInstruction getHandlingInstruction(String pId)
    throws HandlingInstructionNotFoundException, InvalidParameterException;

  /**
   * Retrieves the number of HandlingInstructions associated with the 
   * HandlingInstructionContainer.
   *
   * @return an int representing the number of HandlingInstructions
   */
  int getHandlingInstructionCount();
}
