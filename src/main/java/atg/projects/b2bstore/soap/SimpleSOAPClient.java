package atg.projects.b2bstore.soap;

import atg.nucleus.GenericService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends an XML document to a SOAP server: wraps it in a SOAP envelope, posts
 * it over HTTP to soapServerURL and returns the server's reply.
 */
public class SimpleSOAPClient extends GenericService
{
  //-------------------------------------
  // property: soapServerURL
  String mSoapServerURL;

  /** Sets the URL the requests are posted to. */
  public void setSoapServerURL(String pSoapServerURL) {
    mSoapServerURL = pSoapServerURL;
  }

  /** Returns the URL the requests are posted to. */
  public String getSoapServerURL() {
    return mSoapServerURL;
  }

  //-------------------------------------
  // property: soapAction
  String mSoapAction = "";

  /** Sets the SOAPAction header sent with each request. */
  public void setSoapAction(String pSoapAction) {
    mSoapAction = pSoapAction;
  }

  /** Returns the SOAPAction header sent with each request. */
  public String getSoapAction() {
    return mSoapAction;
  }

  //-------------------------------------
  /**
   * Posts the XML as the body of a SOAP envelope to soapServerURL.
   * @param pBodyXML the XML put in the envelope's body
   * @return the server's reply (the response envelope)
   * @throws IOException if the server cannot be reached or answers with an
   *   error status (a SOAP fault)
   */
  public String sendRequest(String pBodyXML) throws IOException {
    String envelope = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
      + "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\">"
      + "<SOAP-ENV:Body>" + pBodyXML + "</SOAP-ENV:Body></SOAP-ENV:Envelope>";
    HttpURLConnection connection = (HttpURLConnection) new URL(getSoapServerURL()).openConnection();
    try {
      connection.setRequestMethod("POST");
      connection.setDoOutput(true);
      connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
      connection.setRequestProperty("SOAPAction", "\"" + getSoapAction() + "\"");
      try (OutputStream out = connection.getOutputStream()) {
        out.write(envelope.getBytes(StandardCharsets.UTF_8));
      }
      int status = connection.getResponseCode();
      if (isLoggingDebug())
        logDebug("Posted to " + getSoapServerURL() + ": status " + status);
      if (status >= 400)
        throw new IOException("SOAP server " + getSoapServerURL() + " answered " + status + ": "
                              + read(connection.getErrorStream()));
      return read(connection.getInputStream());
    }
    finally {
      connection.disconnect();
    }
  }

  /** Reads a stream as UTF-8 text; null gives "". */
  String read(InputStream pIn) throws IOException {
    if (pIn == null)
      return "";
    try (InputStream in = pIn) {
      ByteArrayOutputStream buf = new ByteArrayOutputStream();
      in.transferTo(buf);
      return buf.toString(StandardCharsets.UTF_8);
    }
  }
}
