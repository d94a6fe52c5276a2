/*
 * Builds a Swing panel that edits one pricing expression made from a grammar construct. The panel
 * has an editable qualifier section and, depending on the factory used, an editable target, a
 * read-only target, or no target. A factory method fixes the construct and the two target flags.
 * initialize must then run before any other call, because it creates the context, the
 * SequenceExpression and the sub-panels that commit, getPricingModelText and setPricingModelText
 * all use. Text comes in through setPricingModelText, which reads UTF-8 text into the existing
 * expression, and goes out through getPricingModelText, which writes it as UTF-8; commit pushes
 * sub-panel edits into the expression first.
 */
package atg.ui.commerce.pricing;

import atg.core.util.ResourceUtils;
import atg.core.util.StringUtils;
import atg.service.dynamo.LangLicense;
import atg.ui.common.DevApp;
import atg.ui.common.DevLabel;
import atg.ui.common.DevOptionPane;
import atg.ui.common.VerticalBarLayout;
import atg.ui.common.WidthPanel;
import atg.ui.expreditor.Construct;
import atg.ui.expreditor.ExpressionPanel;
import atg.ui.expreditor.SequenceExpression;
import atg.ui.expreditor.dynamo.ExpressionRenderer;

import java.awt.BorderLayout;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Collection;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

//-----------------------------------------------------------------------------
/**
 * A panel for editing a pricing model.
 */
//-----------------------------------------------------------------------------

public class PricingExpressionPanel
  extends JPanel
  implements PricingConstants
{
  //-----------------------------------------------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/ui/commerce/pricing/PricingExpressionPanel.java#4 $$Change: 1179550 $";

  //---------------------------------------------------------------------------
  /** Maximum width of each panel. */
  private static final int MAX_PANEL_WIDTH = 300;

  //---------------------------------------------------------------------------
  

  private static final String MY_RESOURCE_NAME = 
    "atg.ui.commerce.pricing.PricingResources";
  
  /**
   * Loaded once for the class with the licensed default locale; it is used only to format the
   * propertyRemovedWarning message in setPricingModelText, while labels and dialog titles come
   * from RESOURCES.
   */
  private static ResourceBundle sResourceBundle = ResourceUtils.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault());
  //---------------------------------------------------------------------------
  /** Expression context. */
  private PricingExpressionContext mExpressionContext;

  /** Pricing construct. */
  private Construct mDiscountConstruct;

  /** Pricing expression. */
  private SequenceExpression mExpression;

  /** Qualifier panel. */
  private ExpressionPanel mQualifierPanel;

  /** Target panel. */
  private ExpressionPanel mTargetPanel;

  /** Whether there is a target panel. */
  private boolean mTargetPresent;

  /** Whether target is enabled. */
  private boolean mTargetEnabled;

  //-----------------------------------------------------------------------------
  // Constructors
  //-----------------------------------------------------------------------------

  /**
   * Creates a new expression editor panel. This is private to force use of
   * the methods to create the panels we need.
   */

  private PricingExpressionPanel (
    Construct pDiscountConstruct,
    boolean pTargetPresent,
    boolean pTargetEnabled
    )
  {
    // The constructor only stores the settings; no components or expression exist until initialize
    // runs.
    mDiscountConstruct = pDiscountConstruct;
    // mTargetPresent decides whether initialize adds a target section at all, and mTargetEnabled
    // decides whether that section is an editable panel or a read-only label.
    mTargetPresent = pTargetPresent;
    mTargetEnabled = pTargetEnabled;
  } // PricingExpressionPanel()

  //-----------------------------------------------------------------------------
  // Creation methods
  //-----------------------------------------------------------------------------

  /**
   * Creates a panel with item-level discount.
   */

  public static PricingExpressionPanel createItemDiscountPanel ()
  {
    // Item discounts are the only factory case here with both flags true, so this is the only
    // panel that creates mTargetPanel.
    return
      new PricingExpressionPanel (PricingExpressionGrammar.getItemDiscountConstruct(),
                                  true,
                                  true);
  } // createItemDiscountPanel()

  //-----------------------------------------------------------------------------
  /**
   * Creates a panel with order-level discount.
   */

  public static PricingExpressionPanel createOrderDiscountPanel ()
  {
    // Order discounts show the target, but only as a read-only rendered label.
    return
      new PricingExpressionPanel (PricingExpressionGrammar.getOrderDiscountConstruct(),
                                  true,
                                  false);
  } // createOrderDiscountPanel()

  //-----------------------------------------------------------------------------
  /**
   * Creates a panel with shippping discount.
   */

  public static PricingExpressionPanel createShippingDiscountPanel ()
  {
    // Same flags as the order panel: the target is shown but cannot be edited.
    return
      new PricingExpressionPanel (PricingExpressionGrammar.getShippingDiscountConstruct(),
                                  true,
                                  false);
  } // createShippingDiscountPanel()

  //-----------------------------------------------------------------------------
  /**
   * Creates a panel with tax discount.
   */

  public static PricingExpressionPanel createTaxDiscountPanel ()
  {
    return
      new PricingExpressionPanel (PricingExpressionGrammar.getTaxDiscountConstruct(),
                                  true,
                                  false);
  } // createTaxDiscountPanel()

  //-----------------------------------------------------------------------------
  /**
   * Creates a panel with closeness qualifier (and no target).
   */

  public static PricingExpressionPanel createClosenessQualifierPanel ()
  {
    // Both flags are false, so initialize adds only the qualifier and commit touches only the
    // qualifier panel.
    return
      new PricingExpressionPanel (PricingExpressionGrammar.getClosenessQualifierConstruct(),
                                  false,
                                  false);
  } // createClosenessQualifierPanel()

  //-----------------------------------------------------------------------------
  // Component initialization
  //-----------------------------------------------------------------------------

  /**
   * Initializes components.
   */

  public void initialize ()
  {
    //-----------------------------------------------------------------------------
    // Create the expression

    mExpressionContext = new PricingExpressionContext (DevApp.getGlobalApp().getProjectModel());
    // The construct builds a fresh expression bound to the new context; it is cast to
    // SequenceExpression because element 0 is used as the qualifier and element 1 as the target
    // below.
    mExpression = (SequenceExpression) mDiscountConstruct.createExpression (mExpressionContext);

    //-----------------------------------------------------------------------------
    // Create the qualifier panel

    mQualifierPanel = new ExpressionPanel();
    // Element 0 of the sequence is the qualifier, which is always editable.
    mQualifierPanel.setExpression (mExpression.getElement (0));

    // Both scroll bar policies are NEVER, so the scroll pane wraps the panel without ever showing
    // scroll bars.
    JScrollPane qualifierScroll =
      new JScrollPane (mQualifierPanel,
                       ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
                       ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

    // WidthPanel caps the section at MAX_PANEL_WIDTH (300), and the scroll pane is added with the
    // CENTER constraint.
    JPanel qualifierContainer = new WidthPanel (MAX_PANEL_WIDTH);
    qualifierContainer.add (qualifierScroll, BorderLayout.CENTER);

    //-----------------------------------------------------------------------------
    // Create the layout

    setLayout (new VerticalBarLayout());

    //-----------------------------------------------------------------------------
    // Add the qualifier

    add (new DevLabel (RESOURCES.getString ("qualifierText")));
    // Children are added in order under VerticalBarLayout, so the qualifier label and section
    // always sit above any target.
    add (qualifierContainer);

    //-----------------------------------------------------------------------------
    // Create the target panel, if needed

    if (mTargetPresent) {

      //-----------------------------------------------------------------------------
      // Create the target panel

      JPanel targetContainer = new WidthPanel (MAX_PANEL_WIDTH);
      JScrollPane targetScroll;

      // Only an enabled target gets an ExpressionPanel; otherwise mTargetPanel stays null, which
      // is why commit checks the same flag.
      if (mTargetEnabled) {
        mTargetPanel = new ExpressionPanel();
        // Element 1 of the sequence holds the target.
        mTargetPanel.setExpression (mExpression.getElement (1));

        targetScroll =
          new JScrollPane (mTargetPanel,
                           ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
                           ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
      }
      else {
        // A disabled target is rendered to text once, here, and shown in a label with default
        // scroll policies; nothing in this class updates that text afterwards.
        targetScroll =
          new JScrollPane (new DevLabel (ExpressionRenderer.toString (mExpression.getElement(1))));
      } // if

      targetContainer.add (targetScroll, BorderLayout.CENTER);

      //-----------------------------------------------------------------------------
      // Add the target

      add (Box.createVerticalStrut (5));
      // The 5-pixel strut added just before this separates the qualifier block from the target
      // label.
      add (new DevLabel (RESOURCES.getString ("targetText")));
      add (targetContainer);

    } // if
  } // initialize()
  
  //-----------------------------------------------------------------------------
  /**
   * Commits the changes.
   */

  public void commit ()
  {
    // Pushes edits from the qualifier sub-panel into the shared expression; this needs initialize
    // to have run, since initialize creates mQualifierPanel.
    mQualifierPanel.commit();

    // A read-only or absent target has no panel, so nothing is committed for it.
    if (mTargetEnabled) {
      mTargetPanel.commit();
    } // if
  } // commit()

  //-----------------------------------------------------------------------------
  /**
   * Gets the textual representation of the expression. The written pricing
   * model is decoded as UTF-8.
   */

  public String getPricingModelText ()
  {
    // writePricingModel writes into this in-memory buffer, which is then decoded as UTF-8, the
    // same encoding setPricingModelText uses for reading.
    ByteArrayOutputStream baos = new ByteArrayOutputStream();

    try {
      PricingExpressionGrammar.writePricingModel (mExpression, baos);
      return baos.toString ("UTF-8");
    }
    catch (Exception exc) {
      // Any failure, including an unsupported encoding, is reported in a dialog. The panel is the
      // dialog's parent only while it is on screen; otherwise null is passed.
      DevOptionPane.showMessageDialog (isShowing() ? this : null,
                                       exc.toString(),
                                       PricingConstants.RESOURCES.getString ("pricingDescriptionGenerationError"),
                                       JOptionPane.ERROR_MESSAGE);
      // Callers get null after a failure, and PricingPropertyEditor.getValue then stores that null
      // as the property value.
      return null;
    } // try
  } // getPricingModelText()

  //-----------------------------------------------------------------------------
  /**
   * Sets the expression text.
   */

  public void setPricingModelText (String pText)
  {
    // Null, empty or whitespace-only text leaves the expression as initialize created it, and no
    // dialog is shown.
    if ((pText == null) || (pText.trim().length() == 0)) {
      return;
    } // if

    // This holds at most one message, from either the removed-property report or an exception, so
    // at most one dialog appears.
    String errorMessage = null;

    try {
      // The text is encoded as UTF-8 and read into the panel's existing expression; the returned
      // map, when not null, reports problems keyed by name.
      Map parsingErrors = 
        PricingExpressionGrammar.readPricingModel (new ByteArrayInputStream (pText.getBytes ("UTF-8")),
                                                   mExpression);

      // check to see if there were errors parsing
      
      if (parsingErrors != null && parsingErrors.containsKey ("propertyRemovedError")) {
        // The propertyRemovedError entry is cast to a Collection of removed properties; no other
        // key in the map is reported.
        Collection propertiesRemoved = (Collection) parsingErrors.get ("propertyRemovedError");
        
        // The removed names are joined with a comma separator into one string, which fills the
        // single argument of the localized warning.
        Object [] args = {
          StringUtils.makeList (propertiesRemoved.toArray(), ",")
        };        
        errorMessage = 
          ResourceUtils.getUserMsgResource ("propertyRemovedWarning", 
                                            MY_RESOURCE_NAME, 
                                            sResourceBundle, 
                                            args);  
      } // if

    }
    catch (Exception exc) {
      // When the read throws, the exception's own text becomes the message shown.
      errorMessage = exc.toString();
    } // try
    
    // display any resulting error message
    
    if (errorMessage != null) {
      // The dialog uses the same parent choice as getPricingModelText, but with the parsing-error
      // title.
      DevOptionPane.showMessageDialog (isShowing() ? this : null,
                                       errorMessage,
                                       PricingConstants.RESOURCES.getString ("pricingDescriptionParsingError"),
                                       JOptionPane.ERROR_MESSAGE);      
    } // if
  } // setPricingModelText()

  //-----------------------------------------------------------------------------
} // PricingExpressionPanel
