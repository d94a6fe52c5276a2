/*
 * Base Java Beans property editor whose value is pricing-model text, shown either as a plain
 * string or through a PricingExpressionPanel that each subclass supplies. Until getCustomEditor
 * builds the panel, the value lives in PropertyEditorSupport. After that the panel holds it:
 * setValue forwards text into the panel, and getValue commits the panel and rewrites the stored
 * value from the panel's generated text. When the text parses with an offer element under
 * pricing-model, a message label is shown instead of a panel, and the editor stays in string-only
 * mode.
 */
package atg.ui.commerce.pricing;

import atg.beans.PropertyDisplay;
import atg.beans.PropertyHelp;
import atg.ui.expreditor.dom.DOMUtils;
import atg.xml.tools.DefaultXMLToolsFactory;
import atg.xml.tools.XMLToDOMParser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyEditorSupport;
import java.io.ByteArrayInputStream;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

//-----------------------------------------------------------------------------
/** 
 * Base property editor for pricing model expressions.
 */

//-----------------------------------------------------------------------------

public abstract class PricingPropertyEditor
  extends PropertyEditorSupport
  implements PricingConstants, PropertyDisplay, PropertyHelp
{
  //-----------------------------------------------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/ui/commerce/pricing/PricingPropertyEditor.java#3 $$Change: 1174377 $";
  
  //-----------------------------------------------------------------------------
  // Variables
  //-----------------------------------------------------------------------------
  
  /** Pricing expression panel. */
  PricingExpressionPanel mExpressionPanel = null;
      
  //-----------------------------------------------------------------------------
  // getAsText : String
  //-----------------------------------------------------------------------------
  
  public String getAsText ()
  {
    // Goes through getValue, so when a panel exists this commits the panel and returns freshly
    // generated text.
    return (String) getValue();
  } // getAsText()
  
  //-----------------------------------------------------------------------------
  // setAsText : void
  //-----------------------------------------------------------------------------
  
  public void setAsText (
    String                    pValue
    )
    throws IllegalArgumentException
  {
    setValue (pValue);
  } // setAsText()

  //-----------------------------------------------------------------------------
  // getValue : Object
  //-----------------------------------------------------------------------------

  public Object getValue()
  {
    // make sure anything we saved in the panel is saved

    if (mExpressionPanel != null) {
      // Commit must come first so that the generated text includes edits still held in the
      // sub-panels.
      mExpressionPanel.commit();

      // Each call stores the panel's text through super.setValue, which fires a property change;
      // if text generation fails, the stored value becomes null.
      super.setValue (mExpressionPanel.getPricingModelText());
    } // if

    return super.getValue();
  } // getValue()

  //-----------------------------------------------------------------------------
  // setValue : void
  //-----------------------------------------------------------------------------
  
  public void setValue (
    Object                    pValue
    )
  {
    // Once a panel exists, the value goes only into the panel and not into the stored value, which
    // getValue refreshes later; a non-String value fails the cast here.
    if (mExpressionPanel != null) {
      mExpressionPanel.setPricingModelText ((java.lang.String) pValue);
    }
    else {
      // Without a panel, PropertyEditorSupport stores the value and notifies listeners.
      super.setValue (pValue);
    } // if
  } // setValue()

  //-----------------------------------------------------------------------------
  // getCustomEditor : Component
  //-----------------------------------------------------------------------------

  public Component getCustomEditor()
  {
    // The panel is built only while none exists; later calls reuse it and just wrap it in a new
    // container.
    if (mExpressionPanel == null) {
      // This read happens while mExpressionPanel is still null, so it returns the stored value
      // without touching any panel.
      String value = (String) getValue();

      //-----------------------------------------------------------------------------
      // Create the expression panel
      
      mExpressionPanel = createExpressionPanel();
      // initialize must run before setPricingModelText below, because it creates the expression
      // that the text is read into.
      mExpressionPanel.initialize();      
      
      try {
        //-----------------------------------------------------------------------------
        // Try to parse the old format - if it has an offer, a new expression is required.

        if (value != null) {
          XMLToDOMParser parser = DefaultXMLToolsFactory.getInstance().createXMLToDOMParser();
          Document doc = parser.parse(new ByteArrayInputStream (value.getBytes ("UTF-8")), false, null);
          Element pricingModel = DOMUtils.getChildElement(doc, "pricing-model");
          // If the pricing-model element has an offer child, the panel is dropped and the label
          // below is shown instead; any exception during this check is swallowed, so text that
          // fails to parse keeps the panel.
          Element offer = DOMUtils.getChildElement(pricingModel, "offer");

          if (null != offer) {
            mExpressionPanel = null;
          } // if
       } // if
      }
      catch (Exception e) {}
      
      // The value is loaded into the panel only when there is a value and the panel survived the
      // offer check.
      if (null != value && null != mExpressionPanel) {
        mExpressionPanel.setPricingModelText (value);
      } // if
    } // if
    
    JPanel panel = new JPanel (new BorderLayout());
    panel.setOpaque (false);

    if (mExpressionPanel != null) {
      panel.add (mExpressionPanel, BorderLayout.NORTH);
      // A fixed 400 by 100 rigid area below the panel reserves space in the center region, and
      // glue fills the south region.
      panel.add (Box.createRigidArea (new Dimension (400, 100)), BorderLayout.CENTER);
      panel.add (Box.createVerticalGlue(), BorderLayout.SOUTH);
    }
    else {
      // Shown when the value held an offer. mExpressionPanel is null again, so setValue and
      // getValue fall back to the stored value and the next call repeats the check.
      JLabel label = new JLabel (RESOURCES.getString ("accNewPmdlMessage"));
      panel.add (label, BorderLayout.CENTER);
    } // if

    return panel;
  } // getCustomEditor()
  
  //-----------------------------------------------------------------------------
  // supportsCustomEditor : boolean
  //-----------------------------------------------------------------------------

  public boolean supportsCustomEditor ()
  {
    return true;
  } // supportsCustomEditor()
  
  //-----------------------------------------------------------------------------
  // getAsDisplayText : String
  //-----------------------------------------------------------------------------
  public String getAsDisplayText()
  {
    // A null value is displayed as an empty string.
    if (getValue() == null)
     return "";

    // show the leading XML comment, if any, as the display text
    String text = getAsText();
    int commentStart = text.indexOf("<!--");
        
    if (commentStart >= 0) {
      int commentEnd = text.indexOf("-->", commentStart);

      if (commentEnd < 0) {
        commentEnd = text.length();
      }  //if

      // For text starting with "<!-- Ten off -->", commentStart is 0; the substring begins after
      // the four characters of "<!--" and ends before "-->", giving "Ten off" after trimming. An
      // unclosed comment runs to the end of the text.
      return text.substring(commentStart + 4, commentEnd).trim();
    } //if
    // Text with no comment is displayed whole.
    return text;
  } // getAsDisplayText()
  
  
  //-----------------------------------------------------------------------------
  // getHelpID : String
  //-----------------------------------------------------------------------------
  public String getHelpID() {
	  // Every subclass reports this same fixed help id.
	  return "pmdlRuleEditorHelpURL";
  }
  
  //-----------------------------------------------------------------------------
  // createExpressionPanel : PricingExpressionPanel
  //-----------------------------------------------------------------------------

  protected abstract PricingExpressionPanel createExpressionPanel();
  //-----------------------------------------------------------------------------
} // PricingPropertyEditor
