// Stand-in for the platform's console UI helpers.
package atg.ui.common;

import java.awt.Font;

/** Console UI helpers. */
public class UIUtilities
{
  /** Returns the text marked up as an (underlined) hyperlink label. */
  public static String createHyperlinkText(String pText, Font pFont)
  {
    return "<html><u>" + pText + "</u></html>";
  }
}
