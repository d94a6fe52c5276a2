package atg.commerce.util;

import atg.nucleus.logging.ApplicationLogging;
import atg.service.pipeline.PipelineResult;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Pipeline Utilities
 */
public class PipelineUtils {
  
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/util/PipelineUtils.java#4 $$Change: 1179550 $";

  /**
   * Process pipeline errors.  This method will loop through all of the pipeline
   * errors and ask the error handler (if one is provided) to handle them.
   * If no handler is provide then the errors are logged to LogError.
   *
   * @param pPipelineResult Pipeline Results
   * @param pLogging Application logging for logging errors
   * @param pErrorHandler Optional pipeline error handler
   * @return boolean whether there was an error or not   
   */
  public static boolean processPipelineErrors(PipelineResult pPipelineResult, ApplicationLogging pLogging,
    PipelineErrorHandler pErrorHandler) {

    boolean foundError = false;
    
    // pPipelineResult and pLogging must not be null, since both are dereferenced without checks.
    if (pPipelineResult.hasErrors()) {
      Object[] errorKeys = pPipelineResult.getErrorKeys();
      
      // Loop through the error keys
      if( errorKeys != null ) {
        for(int i = 0; i < errorKeys.length; i++) {
          // A key whose error is null is skipped and does not set foundError.
          Object error = pPipelineResult.getError(errorKeys[i]);
          
          if (pLogging.isLoggingDebug())
            pLogging.logDebug("PipelineError: key=" + errorKeys[i] + "; error=" + error);
          
          // If it is an error
          if( error != null ) {
            // Get the error key
            String errorKey = errorKeys[i].toString();
            
            // Loop through all the errors
            if (error instanceof Map) {
              // Only the map values are passed on. The map's own keys are dropped, and the outer
              // error key is reused for each value.
              Iterator iterator = ((Map)error).values().iterator();
              
              while(iterator.hasNext()) {
                // When no handler is given, each element has toString called on it, so elements
                // must not be null.
                Object msg = iterator.next();
                
                // If there is an error handler, call it
                if( pErrorHandler != null )
                  pErrorHandler.handlePipelineError(msg, errorKey);
                // If not log the error
                else if (pLogging.isLoggingError())
                  pLogging.logError(msg.toString());
              }
            } else if( error instanceof Collection ) {
              Iterator iterator = ((Collection)error).iterator();
            
              while(iterator.hasNext()) {
                Object msg = iterator.next();
              
                // If there is an error handler, call it
                if( pErrorHandler != null )
                  pErrorHandler.handlePipelineError(msg, errorKey);
                // If not log the error
                else if (pLogging.isLoggingError())
                  pLogging.logError(msg.toString());
              }
            } else {
              // If there is an error handler, call it
              if( pErrorHandler != null )
                pErrorHandler.handlePipelineError(error, errorKey);
              // If not log the error
              else if (pLogging.isLoggingError())
                pLogging.logError(error.toString());
            }
            // This is set for every non-null error even when error logging is off. The result
            // reports errors found, not errors logged.
            foundError = true;
          }
        }
      } 
    }
    // Returns false when hasErrors is false or getErrorKeys returns null.
    return foundError;
  }
}
