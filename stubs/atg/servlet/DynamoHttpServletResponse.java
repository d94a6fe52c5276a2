/*
 * Stand-in for the platform's response: it keeps the text written to it,
 * through its writer or its output stream (open parameter renderings among
 * it), and the target of a redirect. The
 * servlet API calls not kept here do nothing.
 */
package atg.servlet;

import java.io.PrintWriter;
import java.io.StringWriter;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * A response that collects its output in memory.
 */
public class DynamoHttpServletResponse extends HttpServletResponseWrapper {

  StringWriter mOutput = new StringWriter();
  PrintWriter mWriter = new PrintWriter(mOutput, true);
  String mRedirectURL;

  /** Creates an empty response. */
  public DynamoHttpServletResponse() {
    super(EmptyServletObjects.create(HttpServletResponse.class));
  }

  /** Returns the writer of the response output. */
  @Override
  public PrintWriter getWriter() {
    return mWriter;
  }

  /** Returns a stream of characters into the response output. */
  @Override
  public ServletOutputStream getOutputStream() {
    return new ServletOutputStream() {
      @Override
      public void write(int pChar) {
        mWriter.write(pChar);
      }
      @Override
      public boolean isReady() {
        return true;
      }
      @Override
      public void setWriteListener(WriteListener pListener) {
      }
    };
  }

  /** Returns the text written so far. */
  public String getOutput() {
    mWriter.flush();
    return mOutput.toString();
  }

  /** Records a redirect to a URL. */
  @Override
  public void sendRedirect(String pURL) {
    mRedirectURL = pURL;
  }

  /** Returns the URL of the last redirect, or null. */
  public String getRedirectURL() {
    return mRedirectURL;
  }
}
