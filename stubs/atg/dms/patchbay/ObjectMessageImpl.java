/*
 * Stand-in for a JMS provider's object message, for in-process delivery by
 * the patch bay. It keeps the object (by reference), the JMS header fields
 * and the message properties; acknowledge does nothing.
 */
package atg.dms.patchbay;

import java.io.Serializable;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MessageFormatException;
import javax.jms.ObjectMessage;

/**
 * An in-memory object message.
 */
public class ObjectMessageImpl implements ObjectMessage {

  Serializable mObject;
  Map<String, Object> mProperties = new HashMap<String, Object>();
  String mMessageId;
  long mTimestamp;
  byte[] mCorrelationId;
  String mCorrelationIdString;
  Destination mReplyTo;
  Destination mDestination;
  int mDeliveryMode;
  boolean mRedelivered;
  String mType;
  long mExpiration;
  long mDeliveryTime;
  int mPriority;

  /** Sets the object carried. */
  @Override
  public void setObject(Serializable pObject) {
    // The object is kept by reference, so later changes to it show in the message, unlike JMS,
    // whose ObjectMessage holds a snapshot taken when setObject is called.
    mObject = pObject;
  }

  /** Returns the object carried. */
  @Override
  public Serializable getObject() {
    return mObject;
  }

  /** Returns the message type. */
  @Override
  public String getJMSType() {
    return mType;
  }

  /** Sets the message type. */
  @Override
  public void setJMSType(String pType) {
    mType = pType;
  }

  @Override
  public String getJMSMessageID() {
    return mMessageId;
  }

  @Override
  public void setJMSMessageID(String pId) {
    mMessageId = pId;
  }

  @Override
  public long getJMSTimestamp() {
    return mTimestamp;
  }

  @Override
  public void setJMSTimestamp(long pTimestamp) {
    mTimestamp = pTimestamp;
  }

  @Override
  public byte[] getJMSCorrelationIDAsBytes() {
    return mCorrelationId;
  }

  @Override
  public void setJMSCorrelationIDAsBytes(byte[] pCorrelationId) {
    mCorrelationId = pCorrelationId;
  }

  @Override
  public void setJMSCorrelationID(String pCorrelationId) {
    mCorrelationIdString = pCorrelationId;
  }

  @Override
  public String getJMSCorrelationID() {
    return mCorrelationIdString;
  }

  @Override
  public Destination getJMSReplyTo() {
    return mReplyTo;
  }

  @Override
  public void setJMSReplyTo(Destination pReplyTo) {
    mReplyTo = pReplyTo;
  }

  @Override
  public Destination getJMSDestination() {
    return mDestination;
  }

  @Override
  public void setJMSDestination(Destination pDestination) {
    mDestination = pDestination;
  }

  @Override
  public int getJMSDeliveryMode() {
    return mDeliveryMode;
  }

  @Override
  public void setJMSDeliveryMode(int pDeliveryMode) {
    mDeliveryMode = pDeliveryMode;
  }

  @Override
  public boolean getJMSRedelivered() {
    return mRedelivered;
  }

  @Override
  public void setJMSRedelivered(boolean pRedelivered) {
    mRedelivered = pRedelivered;
  }

  @Override
  public long getJMSExpiration() {
    return mExpiration;
  }

  @Override
  public void setJMSExpiration(long pExpiration) {
    mExpiration = pExpiration;
  }

  @Override
  public long getJMSDeliveryTime() {
    return mDeliveryTime;
  }

  @Override
  public void setJMSDeliveryTime(long pDeliveryTime) {
    mDeliveryTime = pDeliveryTime;
  }

  @Override
  public int getJMSPriority() {
    return mPriority;
  }

  @Override
  public void setJMSPriority(int pPriority) {
    mPriority = pPriority;
  }

  @Override
  public void clearProperties() {
    mProperties.clear();
  }

  @Override
  public boolean propertyExists(String pName) {
    return mProperties.containsKey(pName);
  }

  @Override
  public boolean getBooleanProperty(String pName) {
    Object value = mProperties.get(pName);
    // A numeric value is parsed as text and so gives false here, where JMS throws
    // MessageFormatException when a number is read as a boolean.
    return value instanceof Boolean ? ((Boolean) value).booleanValue() : Boolean.parseBoolean(String.valueOf(value));
  }

  @Override
  public byte getByteProperty(String pName) throws JMSException {
    return (byte) number(pName).longValue();
  }

  @Override
  public short getShortProperty(String pName) throws JMSException {
    return (short) number(pName).longValue();
  }

  @Override
  public int getIntProperty(String pName) throws JMSException {
    return (int) number(pName).longValue();
  }

  @Override
  public long getLongProperty(String pName) throws JMSException {
    return number(pName).longValue();
  }

  @Override
  public float getFloatProperty(String pName) throws JMSException {
    return number(pName).floatValue();
  }

  @Override
  public double getDoubleProperty(String pName) throws JMSException {
    return number(pName).doubleValue();
  }

  @Override
  public String getStringProperty(String pName) {
    Object value = mProperties.get(pName);
    return value == null ? null : value.toString();
  }

  @Override
  public Object getObjectProperty(String pName) {
    return mProperties.get(pName);
  }

  @Override
  public Enumeration getPropertyNames() {
    return Collections.enumeration(mProperties.keySet());
  }

  @Override
  public void setBooleanProperty(String pName, boolean pValue) {
    mProperties.put(pName, Boolean.valueOf(pValue));
  }

  @Override
  public void setByteProperty(String pName, byte pValue) {
    mProperties.put(pName, Byte.valueOf(pValue));
  }

  @Override
  public void setShortProperty(String pName, short pValue) {
    mProperties.put(pName, Short.valueOf(pValue));
  }

  @Override
  public void setIntProperty(String pName, int pValue) {
    mProperties.put(pName, Integer.valueOf(pValue));
  }

  @Override
  public void setLongProperty(String pName, long pValue) {
    mProperties.put(pName, Long.valueOf(pValue));
  }

  @Override
  public void setFloatProperty(String pName, float pValue) {
    mProperties.put(pName, Float.valueOf(pValue));
  }

  @Override
  public void setDoubleProperty(String pName, double pValue) {
    mProperties.put(pName, Double.valueOf(pValue));
  }

  @Override
  public void setStringProperty(String pName, String pValue) {
    mProperties.put(pName, pValue);
  }

  @Override
  public void setObjectProperty(String pName, Object pValue) {
    // Any object is accepted here, unlike JMS, which throws MessageFormatException for values
    // other than the primitive wrappers and String.
    mProperties.put(pName, pValue);
  }

  /** Nothing to acknowledge in process. */
  @Override
  public void acknowledge() {
  }

  /** Clears the object. */
  @Override
  public void clearBody() {
    mObject = null;
  }

  @Override
  public <T> T getBody(Class<T> pType) throws JMSException {
    if (mObject != null && !pType.isInstance(mObject))
      throw new MessageFormatException("Message body is not a " + pType.getName());
    return pType.cast(mObject);
  }

  @Override
  public boolean isBodyAssignableTo(Class pType) {
    return mObject == null || pType.isInstance(mObject);
  }

  /** Returns a numeric property, converting strings. */
  Number number(String pName) throws JMSException {
    // Any Number is returned and then narrowed by the caller, and text is parsed as a double, so
    // an int property reads as a byte and "1.5" reads as int 1; JMS throws MessageFormatException
    // for such narrowing reads and NumberFormatException for such text.
    Object value = mProperties.get(pName);
    if (value instanceof Number)
      return (Number) value;
    try {
      return Double.valueOf(String.valueOf(value));
    }
    catch (NumberFormatException exc) {
      throw new MessageFormatException("Property " + pName + " is not a number: " + value);
    }
  }
}
