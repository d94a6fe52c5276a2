/*
 * Stand-in for the platform's XMLToolsFactory: makes XML parsers.
 */
package atg.xml.tools;

/**
 * A factory of XML tools.
 */
public interface XMLToolsFactory {

  /** Creates a parser producing DOM documents. */
  XMLToDOMParser createXMLToDOMParser();
}
