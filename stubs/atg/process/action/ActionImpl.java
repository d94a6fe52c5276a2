/*
 * Stand-in for the platform's scenario action base class. It keeps the
 * parameters stored at initialization (constants or expressions) and hands
 * their values to the action when it executes.
 */
package atg.process.action;

import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.process.expression.Expression;

import java.util.HashMap;
import java.util.Map;

/**
 * Base class of scenario actions.
 */
public abstract class ActionImpl {

  /** The stored parameters, by name */
  protected Map mParameters = new HashMap();

  /**
   * Stores a parameter that must be present.
   * @param pParameters the parameters given to the action
   * @param pName the parameter name
   * @param pClass the type a constant value must have
   * @throws ProcessException if the parameter is missing or of another type
   */
  protected void storeRequiredParameter(Map pParameters, String pName, Class pClass)
    throws ProcessException {
    Object value = pParameters == null ? null : pParameters.get(pName);
    if (value == null)
      throw new ProcessException("Missing required parameter " + pName);
    storeOptionalParameter(pParameters, pName, pClass);
  }

  /**
   * Stores a parameter if it is present.
   * @param pParameters the parameters given to the action
   * @param pName the parameter name
   * @param pClass the type a constant value must have
   * @throws ProcessException if the parameter is of another type
   */
  protected void storeOptionalParameter(Map pParameters, String pName, Class pClass)
    throws ProcessException {
    Object value = pParameters == null ? null : pParameters.get(pName);
    if (value == null)
      return;
    if (!(value instanceof Expression) && !pClass.isInstance(value))
      throw new ProcessException("Parameter " + pName + " is not of type " + pClass.getName());
    mParameters.put(pName, value);
  }

  /**
   * Returns the value of a stored parameter; an expression is evaluated in
   * the given context.
   * @return the value, or null if the parameter was not given
   */
  protected Object getParameterValue(String pName, ProcessExecutionContext pContext)
    throws ProcessException {
    Object value = mParameters.get(pName);
    if (value instanceof Expression)
      return ((Expression) value).getValue(pContext);
    return value;
  }

  /** Performs the action. */
  protected abstract void executeAction(ProcessExecutionContext pContext)
    throws ProcessException;
}
