/*
 * Stand-in for the platform's OutputCustomizer. It keeps the option keys a
 * response generator reads.
 */
package atg.service.response.output;

/**
 * Customizes generated output; holds the option keys.
 */
public interface OutputCustomizer {

  /** A key of a generation option. */
  public interface OptionKey {
  }

  /** The standard option keys. */
  public enum StandardOptionKey implements OptionKey {
    /** The output format, e.g. "json". */
    Format
  }
}
