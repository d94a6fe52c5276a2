package atg.commerce.recommendation.reporting;

import atg.impression.tracking.ImpressionHistory;
import atg.impression.tracking.event.ImpressionHistoryMessage;
import atg.reporting.datacollection.GroupListLogEntryGenerator;
import atg.repository.Repository;
import atg.repository.RepositoryException;

/**
 * This reporting/datacollection/LogEntryGenerator generates Recommendation History Log Entries.
 *
 */
public class RecommendationHistoryLogEntryGenerator extends GroupListLogEntryGenerator {
  //---------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/recommendation/reporting/RecommendationHistoryLogEntryGenerator.java#3 $$Change: 1174377 $"; //$NON-NLS-1$

  private Repository mProfileRepository;

  /** Sets the profile repository the message's profile (a user item) is read from. */
  public void setProfileRepository(Repository pProfileRepository) {
    mProfileRepository = pProfileRepository;
  }

  /** Returns the profile repository the message's profile (a user item) is read from. */
  public Repository getProfileRepository() {
    return mProfileRepository;
  }

  /**
   * This method is called when any data item is received by this service.
   * addDataItem is called by DataCollectionService to receive data.
   * If the data item is a ImpressionHistoryMessage object, it takes the profile
   * and session ids from the message. It then generates an impression history log entry 
   * using the data.
   *
   * @param pDataItem an Object that comes from DataCollectionService
   */
  @Override
  public void addDataItem(Object pDataItem) {
    // A disabled generator drops items without logging.
    if (!isEnabled()) {
      return;
    }
    // Any item that is not an ImpressionHistoryMessage is ignored silently.
    if ((pDataItem instanceof ImpressionHistoryMessage) == false) {
      return;
    }

    ImpressionHistoryMessage recHistMsg = (ImpressionHistoryMessage)pDataItem;  

    ImpressionHistory history = recHistMsg.getImpressionHistory();

    // The entry id is the impression's id and its timestamp is the made timestamp, so impression
    // and id must be non-null.
    RecommendationHistoryLogEntry logEntry = new RecommendationHistoryLogEntry(new Long(history.getImpression().getId().longValue()),
        history.getMadeTimestamp());
    logEntry.setHistory(history);
    // Profile and session ids come from the message, not from the history.
    logEntry.setProfileId(recHistMsg.getProfileId());
    logEntry.setSessionId(recHistMsg.getSessionId());
    // The segments of the message's profile, as the other group list generators record them.
    if (getRepositoryGroupListManager() != null && getProfileRepository() != null && recHistMsg.getProfileId() != null) {
      try {
        logEntry.setSegmentListAsString(getRepositoryGroupListManager().generateGroupsString(getRepositoryGroupLists(),
            getProfileRepository().getItem(recHistMsg.getProfileId(), "user")));
      }
      catch (RepositoryException exc) {
        if (isLoggingError()) {
          logError(exc);
        }
      }
    }
    
    sendDataItem(logEntry);
  }
}
