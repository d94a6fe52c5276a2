/*
 * Stand-in for the platform's search assembler tools. It keeps the logger
 * shared by cartridge handlers.
 */
package atg.endeca.assembler;

import atg.nucleus.logging.ApplicationLoggingImpl;
import atg.nucleus.logging.VariableArgumentApplicationLogging;

/**
 * Shared services of the search assembler.
 */
public class AssemblerTools {

  static final VariableArgumentApplicationLogging sLogging =
    new ApplicationLoggingImpl("AssemblerTools");

  /** Returns the logger shared by cartridge handlers. */
  public static VariableArgumentApplicationLogging getApplicationLogging() {
    return sLogging;
  }
}
