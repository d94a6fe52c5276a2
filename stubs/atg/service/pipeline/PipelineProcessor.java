/*
 * Stand-in for the platform's PipelineProcessor: one step of a pipeline chain.
 * It keeps the two calls the chain runner makes and the return value that
 * ends a chain.
 */
package atg.service.pipeline;

/**
 * A processor run by a pipeline chain. Its return value selects the
 * transition to the next link.
 */
public interface PipelineProcessor {

  /** A return value with no transition: the chain stops. */
  public static final int STOP_CHAIN_EXECUTION = 0;

  /**
   * Runs this step.
   * @param pParam the object handed to every processor of the chain
   * @param pResult the result that gathers errors
   * @return the return value that selects the next link
   * @throws Exception if the step fails
   */
  public int runProcess(Object pParam, PipelineResult pResult) throws Exception;

  /** Returns the values runProcess may return. */
  public int[] getRetCodes();
}
