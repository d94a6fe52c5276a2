/*
 * Stand-in for the platform's activity data collection configuration. The
 * platform part holds nothing the product reads; subclasses add properties.
 */
package atg.adc;

/**
 * Configuration of activity data collection.
 */
public class ADCConfiguration {
}
