/*
 * Stand-in for the platform's TagConverter: converts between a form value
 * string and an object. It keeps the calls a converter implements.
 */
package atg.droplet;

import atg.servlet.DynamoHttpServletRequest;

import java.util.Properties;

/**
 * Converts tag values between strings and objects.
 */
public interface TagConverter {

  /** Returns the converter's name. */
  public String getName();

  /** Returns the attributes the converter reads. */
  public TagAttributeDescriptor[] getTagAttributeDescriptors();

  /** Converts a string to an object. */
  public Object convertStringToObject(DynamoHttpServletRequest pRequest, String pValue, Properties pAttributes)
    throws TagConversionException;

  /** Converts an object to a string. */
  public String convertObjectToString(DynamoHttpServletRequest pRequest, Object pValue, Properties pAttributes)
    throws TagConversionException;
}
