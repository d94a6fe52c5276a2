package atg.ui.commerce.pricing.priceLists;

import atg.ui.bizui.PersonalizationTools;
import atg.ui.commerce.model.CommerceClient;
import atg.ui.common.DevApp;
import atg.ui.common.DevResourceBundle;
import atg.ui.repository.model.RepositoryItemState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

/**
 * The prices of a page of products in several price lists: a row per product (and, with skus
 * included, a row per sku of each product after it), the first column naming the row and a column
 * per price list holding the list price. Edits are kept as added, changed or removed
 * PriceItemStates until save() sends them to the commerce agent, which is also done before another
 * page, other rows or other price lists are shown.
 */
public class PricingTableModel extends AbstractTableModel
{
  /** The resource bundle. */
  static final DevResourceBundle BUNDLE =
    DevResourceBundle.getBundle("atg.ui.commerce.pricing.priceLists.PriceListsResources");

  /** One row: a product, or one of its skus. */
  static class Row {
    String mProductId;
    String mSkuId;
    PriceItemState[] mPrices;

    Row(String pProductId, String pSkuId, PriceItemState[] pPrices) {
      mProductId = pProductId;
      mSkuId = pSkuId;
      mPrices = pPrices;
    }
  }

  RepositoryItemState[] mPriceLists = new RepositoryItemState[0];
  String[] mPriceListIds = new String[0];
  String[] mPriceListNames = new String[0];

  /** All products to page through, and the first shown. */
  String[] mProductIds = new String[0];
  int mStart;

  boolean mIncludeSkus;
  List<Row> mRows = new ArrayList<Row>();

  /** Edited prices not yet saved. */
  ArrayList<PriceItemState> mModified = new ArrayList<PriceItemState>();

  /** Returns the console's commerce client. */
  CommerceClient getCommerceClient() {
    return (CommerceClient) DevApp.getGlobalApp().getProjectModel().getTool("commerceClient");
  }

  /** Returns the number of products per page. */
  int getBatchSize() {
    return PersonalizationTools.getRepositoryPreferences().getBatchSize();
  }

  /**
   * Sets the price lists shown, one column each (nulls: none), and reloads the prices.
   * @param pPriceLists the price lists' item states
   * @param pPriceListIds their ids
   * @param pPriceListNames their names
   */
  public void constructColumnList(RepositoryItemState[] pPriceLists, String[] pPriceListIds,
                                  String[] pPriceListNames)
  {
    mPriceLists = pPriceLists == null ? new RepositoryItemState[0] : pPriceLists;
    mPriceListIds = pPriceListIds == null ? new String[0] : pPriceListIds;
    mPriceListNames = pPriceListNames == null ? new String[0] : pPriceListNames;
    reload();
    fireTableStructureChanged();
  }

  /** Saves the edits, sets the products to page through (the query's result), shows the first page. */
  public void setProductIds(String[] pProductIds) {
    save();
    mProductIds = pProductIds == null ? new String[0] : pProductIds;
    mStart = 0;
    reload();
    fireTableDataChanged();
  }

  /** True if there is a page after the one shown. */
  public boolean hasNextPage() {
    return mStart + getBatchSize() < mProductIds.length;
  }

  /** True if there is a page before the one shown. */
  public boolean hasPreviousPage() {
    return mStart > 0;
  }

  /** Saves the edits and shows the next page. */
  public void nextPage() {
    if (hasNextPage()) {
      save();
      mStart += getBatchSize();
      reload();
      fireTableDataChanged();
    }
  }

  /** Saves the edits and shows the previous page. */
  public void previousPage() {
    if (hasPreviousPage()) {
      save();
      mStart = Math.max(0, mStart - getBatchSize());
      reload();
      fireTableDataChanged();
    }
  }

  /** True if sku rows are shown. */
  public boolean isIncludeSkus() {
    return mIncludeSkus;
  }

  /** Saves the edits and shows or hides the sku rows. */
  public void setIncludeSkus(boolean pIncludeSkus) {
    save();
    mIncludeSkus = pIncludeSkus;
    reload();
    fireTableDataChanged();
  }

  /** Reads the prices of the page's products (and skus) from the commerce agent. */
  void reload() {
    mRows = new ArrayList<Row>();
    String[] page = Arrays.copyOfRange(mProductIds, mStart, Math.min(mProductIds.length, mStart + getBatchSize()));
    if (page.length == 0)
      return;
    try {
      CommerceClient client = getCommerceClient();
      Map[] prices = mIncludeSkus
        ? client.getProductPricesWithSkus(mPriceListIds, page, page)
        : client.getProductPricesNoSkus(mPriceListIds, page);
      for (int i = 0; prices != null && i < prices.length; i++) {
        Iterator entries = prices[i].entrySet().iterator();
        while (entries.hasNext()) {
          Map.Entry entry = (Map.Entry) entries.next();
          String skuId = page[i].equals(entry.getKey()) ? null : (String) entry.getKey();
          mRows.add(new Row(page[i], skuId, (PriceItemState[]) entry.getValue()));
        }
      }
    }
    catch (Exception exc) {
      exc.printStackTrace();
    }
  }

  /** True if there are edits not yet saved. */
  public boolean needsSaving() {
    return !mModified.isEmpty();
  }

  /** Sends the edits to the commerce agent and reloads the prices. */
  public void save() {
    if (!needsSaving())
      return;
    try {
      getCommerceClient().updateAll(new ArrayList<PriceItemState>(mModified));
      mModified.clear();
      reload();
      fireTableDataChanged();
    }
    catch (Exception exc) {
      exc.printStackTrace();
      throw new RuntimeException(exc);
    }
  }

  /** Returns the price state of a cell (price list columns only), or null. */
  public PriceItemState getPriceItemState(int pRow, int pColumn) {
    return pColumn == 0 ? null : mRows.get(pRow).mPrices[pColumn - 1];
  }

  public int getRowCount() {
    return mRows.size();
  }

  public int getColumnCount() {
    return mPriceListIds.length + 1;
  }

  public String getColumnName(int pColumn) {
    return pColumn == 0 ? BUNDLE.getString("productColumn") : mPriceListNames[pColumn - 1];
  }

  public Class getColumnClass(int pColumn) {
    return pColumn == 0 ? String.class : Double.class;
  }

  public boolean isCellEditable(int pRow, int pColumn) {
    return pColumn > 0;
  }

  /** The row's product or (indented) sku id, or the list price of a price list column. */
  public Object getValueAt(int pRow, int pColumn) {
    Row row = mRows.get(pRow);
    if (pColumn == 0)
      return row.mSkuId == null ? row.mProductId : "    " + row.mSkuId;
    PriceItemState price = row.mPrices[pColumn - 1];
    return price == null ? null : price.getListPrice();
  }

  /**
   * Sets (a number or a number's text) or, with null or empty text, removes the list price of a
   * cell; the change is kept until save().
   */
  public void setValueAt(Object pValue, int pRow, int pColumn) {
    if (pColumn == 0)
      return;
    Row row = mRows.get(pRow);
    PriceItemState price = row.mPrices[pColumn - 1];
    Double value = null;
    if (pValue instanceof Number)
      value = Double.valueOf(((Number) pValue).doubleValue());
    else if (pValue != null && pValue.toString().trim().length() > 0)
      value = Double.valueOf(pValue.toString().trim());

    if (value == null) {
      if (price == null)
        return;
      if (price.getState() == PriceItemState.ADDED)
        mModified.remove(price);
      else if (price.getPriceId() != null) {
        price.setState(PriceItemState.REMOVED);
        if (!mModified.contains(price))
          mModified.add(price);
      }
      row.mPrices[pColumn - 1] = null;
    }
    else if (price == null || (price.getPriceId() == null && price.getState() != PriceItemState.ADDED)) {
      price = new PriceItemState(mPriceListIds[pColumn - 1], row.mProductId, row.mSkuId, null);
      price.setRepositoryItemState(mPriceLists[pColumn - 1]);
      price.setListPrice(value);
      price.setState(PriceItemState.ADDED);
      row.mPrices[pColumn - 1] = price;
      mModified.add(price);
    }
    else {
      price.setListPrice(value);
      if (price.getState() == PriceItemState.UNCHANGED) {
        price.setState(PriceItemState.MODIFIED);
        mModified.add(price);
      }
    }
    fireTableCellUpdated(pRow, pColumn);
  }
}
