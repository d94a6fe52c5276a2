package atg.commerce.util;

import atg.commerce.CommerceException;
import atg.commerce.order.InvalidVersionException;
import atg.core.exception.ContainableException;
import atg.core.exception.ContainerException;
import atg.repository.ConcurrentUpdateException;
import atg.repository.RemovedItemException;
import atg.service.pipeline.RunProcessException;

/**
 * Utility for detecting when updates to orders have occured concurrently.
 *
 * @see atg.repository.ConcurrentUpdateException
 * @see atg.commerce.order.InvalidVersionException
 * @see atg.repository.RemovedItemException
 **/
public class ConcurrentUpdateDetector
{
  //-------------------------------------
  /** Class version string               **/
  public static final String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/util/ConcurrentUpdateDetector.java#3 $$Change: 1174377 $";

  //-------------------------------------
  /**
   * Returns true if the exception was a result of a factor which should result in
   * order update re-attempting, specific to concurrent order updates, i.e. changes
   * in version of order, removed items etc.
   * It goes down the chain of exceptions until it finds a concurrent update exception,
   * or doesn't implement <code>ContainableException</code>.
   *
   * @param pException The Throwable exception to check.
   * @return true if the exception was a result of a factor which should result
   * in order update re-attempts, specific to concurrent order updates
   **/
  public static boolean isConcurrentUpdate (Throwable pException)
  {
    // A direct match on any of the three concurrent-update types ends the walk with true. A null
    // argument fails every instanceof test and falls through to false.
    if (pException instanceof ConcurrentUpdateException ||
        pException instanceof InvalidVersionException ||
        pException instanceof RemovedItemException) {
      return true;
    } 
    else if (pException instanceof ContainableException){
      // Recurses into the wrapped source, so any depth of ContainableException wrapping is
      // searched. A null source ends in false on the next call.
      return isConcurrentUpdate(((ContainableException)pException).getSourceException());                    
    } else {
      // Only ContainableException sources are followed. Causes chained any other way are not
      // inspected, so such wrappers return false.
      return false;
    }
  }

  //-------------------------------------
  public static void main (String[] pArgs)
  {
    // isConcurrentUpdate is static, so this instance is only a receiver for the calls below.
    ConcurrentUpdateDetector detector = new ConcurrentUpdateDetector();
    
    // Setup boolean values
    Boolean True = Boolean.TRUE;
    Boolean False = Boolean.FALSE;

    // Setup base exceptions
    Exception cue = new ConcurrentUpdateException();
    Exception ive = new InvalidVersionException();
    Exception rie = new RemovedItemException();
    Exception npe = new NullPointerException();
    
    // Commerce 
    Exception commerceCue = new CommerceException(cue);
    Exception commerceIve = new CommerceException(ive);
    Exception commerceRie = new CommerceException(rie);
    
    // Container
    Exception containerCue = new ContainerException(cue);
    Exception containerIve = new ContainerException(ive);
    Exception containerRie = new ContainerException(rie);

    // 2 x Container
    Exception nestedContainerCue = new ContainerException(containerCue);
    Exception nestedContainerIve = new ContainerException(containerIve);
    Exception nestedContainerRie = new ContainerException(containerRie);

    // 3 x Container
    Exception doubleContainerCue = new ContainerException(nestedContainerCue);
    Exception doubleContainerIve = new ContainerException(nestedContainerIve);
    Exception doubleContainerRie = new ContainerException(nestedContainerRie);

    // Process Exception
    Exception processCue = new RunProcessException(commerceCue);
    Exception processIve = new RunProcessException(commerceIve);
    Exception processRie = new RunProcessException(commerceRie);
    Exception processContainerCue = new RunProcessException(containerCue);
    Exception processNpe = new RunProcessException(npe);
    
    // Commerce Process Exception
    Exception commerceProcessCue = new CommerceException(processCue);
    Exception commerceProcessIve = new CommerceException(processIve);
    Exception commerceProcessRie = new CommerceException(processRie);
    Exception commerceProcessContainerCue = new CommerceException(processContainerCue);
    Exception commerceProcessNpe = new CommerceException(processNpe);
    
    // Input and ReturnExpected are parallel arrays of 27 entries. A case must be added to both at
    // the same index, or every later result is compared against the wrong expectation.
    Throwable[] Input =
    {
      cue,                   ive,                       rie,                    npe, 
      commerceCue,           commerceIve,               commerceRie,
      containerCue,          containerIve,              containerRie,
      nestedContainerCue,    nestedContainerIve,        nestedContainerRie,
      doubleContainerCue,    doubleContainerIve,        doubleContainerRie,
      processCue,            processIve,                processRie,             processContainerCue,     processNpe,
      commerceProcessCue,    commerceProcessIve,        commerceProcessRie,     commerceProcessContainerCue, commerceProcessNpe,
      null,
    }; 
                                
    // These are Boolean objects so that equals() can compare them with the autoboxed results. The
    // null input and both NullPointerException chains are expected to give False.
    Object[] ReturnExpected =
    {
      True,True,True,False,
      True,True,True,
      True,True,True,
      True,True,True,
      True,True,True,
      True,True,True,True,False,
      True,True,True,True,False,
      False,
    };
    //...setup the return results array
    Object[] ReturnResults = new Object[Input.length];

      
    // An exception from the check is stored as the result, so one bad case shows as a failure and
    // the remaining cases still run.
    for (int inData=0; inData < Input.length; inData++) {
      try {
        ReturnResults[inData] = detector.isConcurrentUpdate(Input[inData]);
      } catch (Exception e) {
        ReturnResults[inData] = e;
      }
    }//end for

    System.out.println("Method Test Results:  \n-------------------------------");
    boolean success = true;
    for (int i = 0; i < Input.length; i++) {
      boolean testSuccess = false;
      // Both values null counts as a match. Otherwise equals() is called on the expected value,
      // which never matches a stored exception.
      if ((ReturnExpected[i] == null && ReturnResults[i] == null) ||
          (ReturnExpected[i] != null && ReturnExpected[i].equals(ReturnResults[i]))) {
        testSuccess = true;
      } else {
        success = false;
      }
      System.out.println("Test " + (testSuccess ? "SUCCESS" : "FAILURE") + ":  TestValue=\"" + Input[i] + "\" Return Expected=\"" 
       + ReturnExpected[i] + "\" Return Result=\"" + ReturnResults[i]);
    } 
    if (success) {
      System.out.println("All tests succeeded");
    } else {
      System.out.println("Some tests failed");
    }

  } // end of main  
  
}
