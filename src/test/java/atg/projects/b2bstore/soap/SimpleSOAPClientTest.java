/*
 * Starts an HTTP server on the loopback address whose /soap handler records the SOAPAction header
 * and echoes the request body. It answers 500 when the body holds "<fail/>" and 200 otherwise. The
 * client from the configuration is pointed at that server, so the tests see exactly what it
 * posted.
 */
package atg.projects.b2bstore.soap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import atg.nucleus.Nucleus;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 5: the SOAP client that SendObjectAsXMLConfiguration configures posts a SOAP envelope; the
 * server here is a small HTTP server on this machine that echoes the request body.
 */
public class SimpleSOAPClientTest {
  static HttpServer sServer;
  static SimpleSOAPClient sClient;
  static String sSoapAction;

  @BeforeClass
  public static void start() throws IOException {
    // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
    sServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    sServer.createContext("/soap", pExchange -> {
      // Kept in a static field so the test can check it after sendRequest returns.
      sSoapAction = pExchange.getRequestHeaders().getFirst("SOAPAction");
      byte[] body = pExchange.getRequestBody().readAllBytes();
      boolean fault = new String(body, StandardCharsets.UTF_8).contains("<fail/>");
      pExchange.sendResponseHeaders(fault ? 500 : 200, body.length);
      pExchange.getResponseBody().write(body);
      pExchange.close();
    });
    sServer.start();
    SendObjectAsXMLConfiguration config = (SendObjectAsXMLConfiguration)
      Nucleus.startNucleus("config").resolveName("/atg/projects/b2bstore/soap/SendObjectAsXMLConfiguration");
    sClient = config.getSimpleSOAPClient();
    // The URL uses the bound address and port, since the port is only known after binding.
    sClient.setSoapServerURL("http://" + sServer.getAddress().getHostString() + ":" + sServer.getAddress().getPort() + "/soap");
  }

  @AfterClass
  public static void stop() {
    sServer.stop(0);
  }

  @Test
  public void postsTheXmlInASoapEnvelope() throws Exception {
    sClient.setSoapAction("urn:order");
    String reply = sClient.sendRequest("<order id=\"o1\"/>");
    assertTrue(reply, reply.contains("<SOAP-ENV:Body><order id=\"o1\"/></SOAP-ENV:Body>"));
    // The client sends the action wrapped in quotes.
    assertEquals("\"urn:order\"", sSoapAction);
  }

  @Test
  public void anErrorStatusIsAnIOException() throws Exception {
    try {
      sClient.sendRequest("<fail/>");
      fail();
    }
    catch (IOException exc) {
      // The message carries the status code.
      assertTrue(exc.getMessage(), exc.getMessage().contains("500"));
    }
  }
}
