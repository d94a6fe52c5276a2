package atg.ui.commerce.pricing;

import atg.servlet.ServletUtil;

import java.text.DecimalFormatSymbols;

/**
 * This utility class contains utility methods used for manipulating 
 * lists of tokens (Strings) that are of locale specific formatting
 * 
 */
public class ListSupportUtils {
  
  public static String CLASS_VERSION =
      "$Id: //product/DCS/version/11.2/Java/atg/ui/commerce/pricing/ListSupportUtils.java#4 $$Change: 1179550 $";

  
  //list of separation chars
  private final static char COMMA = ',';
  /**
   * The semicolon is used when the locale writes decimals with a comma, so a value like 1,5 is not
   * split in two.
   */
  private final static char SEMI_COLON = ';';

  // Escape character to skip the list delimiter.

  final static char escapedEscapeChar = "\\".toCharArray()[0];

  // Delimiter read from the pricing resources.

  final static String delimiter = PricingConstants.RESOURCES.getString("delimiter");
  
  //--------------------------------------------------------------------------
  
  /**
   * Given a possibly locale specific delimited list, this method returns an array of complete simple elements.
   * Empty entries will be represented by a zero-length string.
   *
   */
  public static String[] delimitedListToStringArray(String str){
    if (null == str){
      return null;
    }
    
    char localeDelimiter = getLocaleDelimiter();

    // If semiColon is the delimiter then replace each COMMA that is not between digits with
    // SEMI_COLON so that commas split the list as well, while decimal commas stay in their value.
    if (localeDelimiter != COMMA){
      str = str.replaceAll("(?<!\\d)" + COMMA + "|" + COMMA + "(?!\\d)", String.valueOf(localeDelimiter));
    }

    // The split is on a delimiter not preceded by a backslash. \Q and \E quote the backslash
    // inside the regex. A limit of -1 keeps trailing empties: "a\,b,,c," gives "a\,b", "", "c",
    // "".
    String[] tokens = str.split("(?<!\\Q"+ escapedEscapeChar +"\\E)" + localeDelimiter , -1);

    String[] result = new String[tokens.length];
    
    for (int i =0; i < tokens.length; i ++){
      // Each token loses its escapes and is trimmed, so surrounding spaces are dropped.
      result[i] = removeEscapeChars(tokens[i]);
    }
    
    return result;
  }
  
  //------------------------------------------------
  /**
   * Remove all escape characters.
   * @param pToken
   * @return a string
   */
  public static String removeEscapeChars(String pToken){
    if (null == pToken){
      return null;
    }
  
    char localeDelimiter = getLocaleDelimiter();
    char[] chars = pToken.toCharArray();
    char temp;
    
    // The loop stops before the last char, so a trailing backslash is kept. Only a backslash
    // directly before the delimiter is removed; other backslashes remain. For example, "a\,b"
    // gives "a,b".
    for (int j =0; j < chars.length -1; j++){
      temp = chars[j];
      if (temp == escapedEscapeChar) // All escape chars are backslashes 
      {
        if (chars[j+1] == localeDelimiter)
        {
          for (int k = j+1; k < chars.length; k++){
            chars[k-1] = chars[k];
          }        
          // Can't save an empty char, so pad with a space that is trimmed later
          chars[chars.length -1] = ' ';    
        }
      }
    }
    
    return new String(chars).trim();
    
  }
  
  //--------------------------------------------------------------------------
  /**
   * This method will add escape chars in front of COMMA or SEMI_COLON for the
   * locale. 
   * @param pToken
   * @return String
   */
  public static String addEscapeChars(String pToken){
    if (null == pToken){
      return null;
    }
    
    int escapeCharsNeeded = 0;
    int escapeCharsAdded =0; 

    char localeDelimiter = getLocaleDelimiter();
    char[] chars = pToken.toCharArray();
    
    for (int j=0; j< chars.length; j++){
      if (chars[j] ==  localeDelimiter){
        // Add escape char front
        escapeCharsNeeded = escapeCharsNeeded + 1;
      }
    }
    
    // Don't need to add any escape chars
    if (escapeCharsNeeded == 0){
      // With no delimiter the token is returned as given, untrimmed. When escapes are added, the
      // result is trimmed.
      return pToken;
    }
  
    
    int charsCount;
    
    // There is one extra slot per delimiter. For example, "a,b" with three chars needs four and
    // becomes "a\,b".
    char[] newCharArrayWithEscapeChars = new char[pToken.length()+ escapeCharsNeeded];
    
    // Copy in all existing chars into the new array adding an escape char in front of 
    // each locale delimiter
    
    for (int i=0; i <chars.length; i++){
      if (chars[i] == localeDelimiter){
        // move each char over
        charsCount = chars.length;
        for(int k = chars.length + escapeCharsNeeded + escapeCharsAdded  ; k > i + (escapeCharsNeeded + escapeCharsAdded); k--){
          charsCount--;
          newCharArrayWithEscapeChars[k-escapeCharsNeeded] = chars[charsCount];
        }
        
        newCharArrayWithEscapeChars[i + escapeCharsAdded] = escapedEscapeChar;
        newCharArrayWithEscapeChars[i + escapeCharsAdded + 1] = localeDelimiter;  
        escapeCharsNeeded--;
        escapeCharsAdded++;
      } else{
        newCharArrayWithEscapeChars[i + escapeCharsAdded] = chars[i];
      }
    }
    
    return new String(newCharArrayWithEscapeChars).trim();
    
  }
  
  //--------------------------------------------------------------------------
  /**
   * This method returns the character to be used to delimit items in a collection
   * for the locale.
   * @return SEMI_COLON if the locale's decimal separator is a comma, otherwise COMMA
   */
  public static char getLocaleDelimiter(){
    
    // The delimiter follows the user locale, so the same text can split differently for different
    // users. A German locale, for example, uses ';'.
    DecimalFormatSymbols formatSymbols = new DecimalFormatSymbols(ServletUtil.getUserLocale());
    char decimalSeparator = formatSymbols.getDecimalSeparator();
    return (decimalSeparator== COMMA ? SEMI_COLON : COMMA);
  }


}
