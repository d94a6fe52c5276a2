/*
 * Stand-in for the platform's DataCollector (data collection, a host
 * program). Plain: a data listener that may hold items until flushed.
 */
package atg.service.datacollection;

/**
 * A data listener that can be flushed.
 */
public interface DataCollector extends DataListener {

  /** Writes out any items held. */
  public void flush();
}
