/*
 * Stand-in for the platform's PropertyEditors: the property editors the
 * platform registers with java.beans.PropertyEditorManager. It keeps the editor
 * for java.sql.Timestamp (registered by the Nucleus class).
 */
package atg.nucleus;

import java.beans.PropertyEditorSupport;
import java.sql.Timestamp;

/**
 * Holder of the platform's property editors.
 */
public class PropertyEditors {

  /**
   * Edits a java.sql.Timestamp; the text is milliseconds since the epoch or
   * yyyy-mm-dd hh:mm:ss[.f].
   */
  public static class SQLTimestampPropertyEditor extends PropertyEditorSupport {

    /** {@inheritDoc} */
    @Override
    public void setAsText(String pText) {
      if (pText == null || pText.trim().isEmpty())
        setValue(null);
      else if (pText.trim().matches("-?\\d+"))
        setValue(new Timestamp(Long.parseLong(pText.trim())));
      else
        setValue(Timestamp.valueOf(pText.trim()));
    }

    /** {@inheritDoc} */
    @Override
    public String getAsText() {
      Object value = getValue();
      return value == null ? "" : value.toString();
    }
  }
}
