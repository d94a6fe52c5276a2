/*
 * Stand-in for the platform's XMLToDOMParser. It keeps parse, handing on to
 * the JDK's javax.xml.parsers.DocumentBuilder.
 */
package atg.xml.tools;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.SAXException;

/**
 * Parses XML into a DOM document.
 */
public class XMLToDOMParser {

  /**
   * Parses a stream.
   * @param pStream the XML
   * @param pValidate whether to validate against the DTD
   * @param pResolver resolves external entities; null for the default
   * @return the document
   */
  public Document parse(InputStream pStream, boolean pValidate, EntityResolver pResolver)
    throws IOException, SAXException, ParserConfigurationException {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setValidating(pValidate);
    DocumentBuilder builder = factory.newDocumentBuilder();
    if (pResolver != null)
      builder.setEntityResolver(pResolver);
    return builder.parse(pStream);
  }
}
