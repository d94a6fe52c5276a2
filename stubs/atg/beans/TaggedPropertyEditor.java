/*
 * Stand-in for the platform's TaggedPropertyEditor: a property editor that
 * chooses among fixed values, each shown by a label (tag).
 */
package atg.beans;

import java.beans.PropertyEditorSupport;

/**
 * An editor offering a fixed list of values, shown by parallel labels.
 */
public class TaggedPropertyEditor extends PropertyEditorSupport {

  final String[] mTags;
  final String[] mValues;

  /**
   * Creates the editor.
   * @param pTags the labels shown
   * @param pValues the values, parallel to pTags
   */
  public TaggedPropertyEditor(String[] pTags, String[] pValues) {
    mTags = pTags;
    mValues = pValues;
  }

  /** Returns the labels. */
  @Override
  public String[] getTags() {
    return mTags;
  }

  /** Returns the label of the current value, or the value itself if it has none. */
  @Override
  public String getAsText() {
    Object value = getValue();
    for (int i = 0; i < mValues.length; i++)
      if (mValues[i].equals(value))
        return mTags[i];
    return value == null ? null : value.toString();
  }

  /** Sets the value of a label; text that is no label is taken as the value. */
  @Override
  public void setAsText(String pText) {
    for (int i = 0; i < mTags.length; i++) {
      if (mTags[i].equals(pText)) {
        setValue(mValues[i]);
        return;
      }
    }
    setValue(pText);
  }
}
