/*
 * Stand-in for the platform's DefaultXMLToolsFactory: the shared factory of
 * JDK-backed XML parsers.
 */
package atg.xml.tools;

/**
 * The default XML tools factory.
 */
public class DefaultXMLToolsFactory implements XMLToolsFactory {

  static final DefaultXMLToolsFactory sInstance = new DefaultXMLToolsFactory();

  /** Returns the shared factory. */
  public static XMLToolsFactory getInstance() {
    return sInstance;
  }

  /** {@inheritDoc} */
  public XMLToDOMParser createXMLToDOMParser() {
    return new XMLToDOMParser();
  }
}
