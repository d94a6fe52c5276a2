package atg.ui.commerce.pricing.priceLists;

import atg.ui.common.DevButton;
import atg.ui.xuill.XuillTemplate;
import atg.xcl.XclContext;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 * The template MultiPricingTable loads: TopPanel holds QueryPanelPanel above PricingTablePanel,
 * and below them ButtonPanel with PrevButton and NextButton and a button that toggles the sku
 * rows of the context's PriceListPanel.
 */
public class MultiPricingTableTemplate extends XuillTemplate
{
  /** Creates the template. */
  public MultiPricingTableTemplate() {
    super(MultiPricingTableTemplate.class.getName());
  }

  /** Builds the panels and buttons into the context. */
  public void buildContext(final XclContext pContext) {
    JPanel top = new JPanel(new BorderLayout());
    JPanel query = new JPanel(new BorderLayout());
    JPanel table = new JPanel(new BorderLayout());
    JPanel south = new JPanel(new BorderLayout());
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
    DevButton prev = new DevButton();
    DevButton next = new DevButton();
    DevButton skus = new DevButton();
    skus.setText(PricingTableModel.BUNDLE.getString("toggleSubSkus"));
    skus.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent pEvent) {
          ((MultiPricingTable) pContext.getElement("PriceListPanel")).toggleSubSkuView();
        }
      });
    buttons.add(prev);
    buttons.add(next);
    south.add(buttons, BorderLayout.WEST);
    south.add(skus, BorderLayout.EAST);
    top.add(query, BorderLayout.NORTH);
    top.add(table, BorderLayout.CENTER);
    top.add(south, BorderLayout.SOUTH);
    pContext.putElement("TopPanel", top);
    pContext.putElement("QueryPanelPanel", query);
    pContext.putElement("PricingTablePanel", table);
    pContext.putElement("ButtonPanel", buttons);
    pContext.putElement("PrevButton", prev);
    pContext.putElement("NextButton", next);
  }
}
