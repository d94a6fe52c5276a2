// Stand-in for the platform's console descriptor of a boolean shown as two radio
// buttons; it keeps the two labels.
package atg.ui.common.propeditor;

/** Describes a boolean property shown as two labelled radio buttons. */
public class RadioBooleanDisplayDescriptor
{
  /** The label for true. */
  private String mTrueText;

  /** The label for false. */
  private String mFalseText;

  /** Creates a descriptor with the two labels. */
  public RadioBooleanDisplayDescriptor(String pTrueText, String pFalseText)
  {
    mTrueText = pTrueText;
    mFalseText = pFalseText;
  }
}
