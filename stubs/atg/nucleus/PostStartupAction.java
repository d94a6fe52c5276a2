/*
 * Stand-in for the platform's PostStartupAction: work a component asks the
 * Nucleus to run once the start (the initial services) is complete.
 */
package atg.nucleus;

/**
 * An action run after the Nucleus has started.
 */
public interface PostStartupAction {

  /** Runs the action. */
  void performAction();
}
