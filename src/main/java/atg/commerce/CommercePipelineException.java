/*
 * Collects the errors a pipeline reports into a map keyed by error key. Once any error has
 * arrived, it reports the first one as its message instead of the message passed to its
 * constructor.
 */
package atg.commerce;

import atg.commerce.util.PipelineErrorHandler;

import java.util.HashMap;
import java.util.Map;

public class CommercePipelineException extends atg.commerce.CommerceException implements PipelineErrorHandler {
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/CommercePipelineException.java#3 $$Change: 1174377 $";

  private Map mErrorMap = new HashMap();
  private String mFirstErrorMessage = null;
  private boolean mHasErrors = false;

  public CommercePipelineException() {
    super();
  }

  public CommercePipelineException(String pStr) {
    super(pStr);
  }

  public CommercePipelineException(Throwable pSourceException) {
    super(pSourceException);
  }

  public CommercePipelineException(String pStr, Throwable pSourceException) {
    super(pStr, pSourceException);
  }

  /**
   * A repeated key replaces the stored error, but the first message is never replaced: errors "a"
   * then "b" leave getMessage returning "a".
   */
  public void handlePipelineError(Object pError, String pErrorKey) {
    // add the error to the error map
    mErrorMap.put(pErrorKey, pError);

    // track the first error
    if (!mHasErrors) {
      mHasErrors = true;
      // A Throwable contributes its own getMessage, which may be null; any other object
      // contributes its toString.
      if (pError instanceof String)
        mFirstErrorMessage = (String) pError;
      else if (pError instanceof Throwable)
        mFirstErrorMessage = ((Throwable) pError).getMessage();
      else
        mFirstErrorMessage = pError.toString();
    }
  }

  /**
   * Whether or not there were any errors in running the pipeline.
   */
  public boolean hasErrors() {
    return mHasErrors;
  }

  public String getMessage() {
    if (hasErrors()) {
      return mFirstErrorMessage;
    }
    else {
      return super.getMessage();
    }
  }

  public Map getErrors() {
    return mErrorMap;
  }

}
