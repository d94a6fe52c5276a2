package atg.commerce.pricing;

import atg.commerce.messaging.SourceSinkTemplate;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.commerce.pricing.priceLists.PriceListException;
import atg.commerce.pricing.priceLists.PriceListManager;
import atg.core.util.ResourceUtils;
import atg.multisite.SiteContextManager;
import atg.repository.RepositoryItem;
import atg.service.dynamo.LangLicense;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.jms.JMSException;

public class PricingTools extends SourceSinkTemplate {

  /**
   * Loaded once when the class is initialised, using the licensed default locale, so warnings and
   * exception messages from every instance use that one locale.
   */
  private static ResourceBundle sResourceBundle = ResourceBundle.getBundle(
      "atg.commerce.pricing.Resources", LangLicense.getLicensedDefault());
  /**
   * Sends one message of pJMSType for each qualifier in the first list that is missing from the
   * second. A null second list counts as empty, so every qualifier fires. A null first list sends
   * nothing. Membership uses contains, so equals decides it. A qualifier listed twice in the first
   * list fires twice.
   */
  public void compareClosenessQualifiers(List pClosenessQualifiers1, List pClosenessQualifiers2,
      String pJMSType, Order pOrder, RepositoryItem pProfile) {
    if (isLoggingDebug()) {
      logDebug("Comparing closenessQualifiers.  pClosenessQualifiers1 = " +
          pClosenessQualifiers1 + ", pClosenessQualifiers2 = " + pClosenessQualifiers2);
    }
    if (pClosenessQualifiers1 == null) {
      return;
    }
    Iterator qualifierIterator = pClosenessQualifiers1.iterator();
    while (qualifierIterator.hasNext()) {
      boolean fireMessage =  false;
      RepositoryItem closenessQualifier =  (RepositoryItem)qualifierIterator.next();
      if (pClosenessQualifiers2 == null) {
        fireMessage =  true;
      }
      else if (!pClosenessQualifiers2.contains(closenessQualifier)) {
        fireMessage =  true;
      }
      if (fireMessage) {
        firePromotionClosenessMessage(pJMSType, pOrder, pProfile, closenessQualifier);
      }
    }
  }
  /**
   * pNewPriceInfo must not be null. pOldPriceInfo may be null, and then every new qualifier is
   * reported as a qualification. Qualification messages (new but not old) are sent before
   * disqualification messages (old but not new).
   */
  protected void compareQualifiers(AmountInfo pOldPriceInfo,AmountInfo pNewPriceInfo, Order pOrder,
      RepositoryItem pProfile) {

    List oldPriceInfoClosenessQualifiers = null;
    if (pOldPriceInfo != null) {
      oldPriceInfoClosenessQualifiers = pOldPriceInfo.getClosenessQualifiers();
    }

    List newPriceInfoClosenessQualifiers = pNewPriceInfo.getClosenessQualifiers();
    compareClosenessQualifiers(newPriceInfoClosenessQualifiers,
        oldPriceInfoClosenessQualifiers,
        getPromotionClosenessQualificationJMSType(), pOrder, pProfile);
    compareClosenessQualifiers(oldPriceInfoClosenessQualifiers,
        newPriceInfoClosenessQualifiers,
        getPromotionClosenessDisqualificationJMSType(), pOrder, pProfile);
  }
  /**
   * Returns before building anything when closeness messages are turned off. The site id is read
   * from the current site context at send time, so call this while that context belongs to the
   * order's request.
   */
  public void firePromotionClosenessMessage(String pJMSType, Order pOrder,
      RepositoryItem pProfile, RepositoryItem pClosenessQualifier) {
    if (!isSendPromotionClosenessMessages()) {
      return;
    }
    PromotionClosenessMessage message =
        new PromotionClosenessMessage();
    message.setType(pJMSType);
    message.setOrder(pOrder);
    message.setProfile(pProfile);
    message.setClosenessQualifier(pClosenessQualifier);

    // Add the siteId
    message.setSiteId(SiteContextManager.getCurrentSiteId());

    sendPromotionClosenessQualificationMessage(message);
  }
  /**
   * A JMSException is logged and swallowed, so a failed send never interrupts the pricing that
   * triggered it.
   */
  protected void sendPromotionClosenessQualificationMessage(PromotionClosenessMessage pMessage) {
     if (pMessage == null) {
       return;
     }
     try {

       if (isLoggingDebug()) {
         logDebug("Sending scenario event with message: " + pMessage);
       }
       getClosenessQualificationMessageSender().sendCommerceMessage(pMessage);
     }
     catch (JMSException exc) {
       if (isLoggingError()) {
         logError(exc);
       }
     }
    }
   /**
    * True as soon as any item's price info carries a price list. An order with no items gives
    * false.
    */
   public boolean doesOrderContainPriceLists(Order pOrder) {
     if (pOrder.getCommerceItemCount() > 0) {
       List items = pOrder.getCommerceItems();
       Iterator itemerator = items.iterator();
       while(itemerator.hasNext()) {
         CommerceItem commerceItem = (CommerceItem)itemerator.next();
         ItemPriceInfo priceInfo = commerceItem.getPriceInfo();
         if( priceInfo != null && priceInfo.getPriceList() != null) {
           return true;
         }
       }
     }
     return false;
   }
   /**
    * Returns the price list of the first item that is not on sale. It gives null when every priced
    * item is on sale or none carries a list.
    */
   public RepositoryItem getListPriceListFromOrder(Order pOrder) {
     if (pOrder.getCommerceItemCount() > 0) {
       List items =  pOrder.getCommerceItems();
       Iterator itemerator = items.iterator();
       while(itemerator.hasNext()) {
         CommerceItem commerceItem = (CommerceItem)itemerator.next();
         ItemPriceInfo priceInfo =  commerceItem.getPriceInfo();
         if( priceInfo != null && ! priceInfo.isOnSale()) {
           RepositoryItem priceList = priceInfo.getPriceList();
           if (priceList != null) {
             return priceList;
           }
         }
       }
     }
     return null;
   }
   /**
    * Same as above, but looks only at items flagged on sale.
    */
   public RepositoryItem getSalePriceListFromOrder(Order pOrder) {
     if (pOrder.getCommerceItemCount() > 0) {
       List items =  pOrder.getCommerceItems();
       Iterator itemerator = items.iterator();
       while(itemerator.hasNext()) {
         CommerceItem commerceItem = (CommerceItem)itemerator.next();
         ItemPriceInfo priceInfo =  commerceItem.getPriceInfo();
         if( priceInfo != null && priceInfo.isOnSale()) {
           RepositoryItem priceList = priceInfo.getPriceList();
           if (priceList != null) {
             return priceList;
           }
         }
       }
     }
     return null;
   }
  /**
   * Fallback order: the price list's locale, then the configured default locale, then pLocale. The
   * result can still be null when all three are null.
   */
  public Locale getPricingLocale(RepositoryItem pProfile, String pPriceListPropertyName,
      boolean pUseDefaultPriceList, Map pExtraParameters, Locale pLocale)
  {
    if (isLoggingDebug()) {
      logDebug("Entered getPricingLocale");
      logDebug("pProfile:" + pProfile);
      logDebug("pPriceListPropertyName:" + pPriceListPropertyName);
      logDebug("pUseDefaultPriceList:" + pUseDefaultPriceList);
      logDebug ("pExtraParameters:" + pExtraParameters);
      logDebug("pLocale:" + pLocale);
    }
    Locale locale = getLocaleFromPriceList(pProfile, pPriceListPropertyName, pUseDefaultPriceList,
	    pExtraParameters, pLocale);
    if (locale==null) {
    	locale = getDefaultLocale();
    	if (isLoggingDebug()) {
            logDebug("default locale:" + locale);
        }
    }
    if (locale==null) {
   	 locale = pLocale;
    }
    if (isLoggingDebug()) {
      logDebug("Leaving with locale:" + locale);
   }
  return locale;
  }
  /**
   * Get a pricing locale matching the current pricing list. If the passed
   * locale is configured to be used as the pricing locale, it is returned.
   * Otherwise the price list is looked up and its locale is taken from the
   * priceListManager, if configured.
   * 
   * @param pProfile
   *          The profile
   * @param pPriceListPropertyName
   *          The priceListPropertyName to use to determine the price list
   * @param pUseDefaultPriceList
   *          Whether the default price list may be used
   * @param pExtraParameters
   *          A map of extra parameters passed into the pricing engine.
   * @param pLocale
   * 		The locale sent in (for instance from server)
   * @return The associated pricing locale, or null if none could be determined
   */
	public Locale getLocaleFromPriceList(RepositoryItem pProfile,
			String pPriceListPropertyName, boolean pUseDefaultPriceList,
			Map pExtraParameters, Locale pLocale) {
		Locale locale = null;
		RepositoryItem priceList = null;

		// With this flag set, no price list is looked up. A null pLocale therefore comes back as
		// null, and getPricingLocale then uses the default locale.
		if (isUsePassedLocaleAsPricingLocale()) {
			locale = pLocale;
			if (isLoggingDebug()) {
				logDebug("isUsePassedLocaleAsPricingLocale:"
						+ isUsePassedLocaleAsPricingLocale());
			}
		} else {
			// A failed lookup is only warned about. The locale stays null and the caller's
			// fallbacks apply.
			try {
				priceList = getPriceList(pProfile, pPriceListPropertyName,
						pUseDefaultPriceList, pExtraParameters);
			} catch (PriceListException ple) {
				// No price list could be found; log it as a warning.
				if (isLoggingWarning()) {
					String msg = ResourceUtils.getMsgResource(
							"noPriceListForLocale", "atg.commerce.pricing.Resources",
							sResourceBundle);
					logWarning(msg, ple);
				}
			}
		}
		if (priceList != null) {
			PriceListManager priceListManager = getPriceListManager();
			if (priceListManager != null) {
				locale = priceListManager.getPriceListLocale(priceList);
			} else {
				if (isLoggingDebug()) {
					logDebug("priceListManager not configured so couldn't get locale from price list.");
				}
			}

			if (isLoggingDebug()) {
				logDebug("price list locale:" + locale);
			}
		}
		return locale;
	}
  /**
   * Get the price list that is in effect for this profile.
   *
   * @param pProfile The profile
   * @param pPriceListPropertyName The priceListPropertyName to use to determine
   *   the price list
   * @param pUseDefaultPriceList Whether the default price list may be used
   * @param pExtraParameters A map of extra parameters passed into the pricing
   *   engine.  If an extra parameter with the same name as the
   *   pPriceListPropertyName is found in this map, it will be used.
   * @return The price list for this profile or null if not configured to use
   *   a price list manager or none was found.
   * @throws PriceListException if the price list could not be retrieved
   */
  public RepositoryItem getPriceList(RepositoryItem pProfile, String pPriceListPropertyName,
                                     boolean pUseDefaultPriceList, Map pExtraParameters)
    throws PriceListException
  {
    if (isLoggingDebug()) {
      logDebug("Entered getPriceList");
      logDebug("pProfile:" + pProfile);
      logDebug("pPriceListPropertyName:" + pPriceListPropertyName);
      logDebug("pUseDefaultPriceList:" + pUseDefaultPriceList);
      logDebug ("pExtraParameters:" + pExtraParameters);
    }

    RepositoryItem priceList = null;
    PriceListManager priceListManager = null;

    // A price list supplied in the extra parameters takes precedence over the one stored on the
    // profile. If that lookup yields null, for example from an unresolvable id, the profile lookup
    // is used.
    priceList = getPriceListFromParameters(pExtraParameters, pPriceListPropertyName);

    if (priceList == null) {

      priceListManager = getPriceListManager();
      if (priceListManager != null) {
        String priceListPropertyName = pPriceListPropertyName;
        // A null property name means the manager's configured property name is used.
        if (priceListPropertyName == null) {
          priceListPropertyName = priceListManager.getPriceListPropertyName();
        }

        if (priceListPropertyName != null) {
          priceList =
            priceListManager.getPriceList(pProfile, priceListPropertyName, pUseDefaultPriceList);
        }
        else {
          if (isLoggingDebug()) {
            logDebug("No priceListPropertyName for priceListManager configured so can't get price list.");
          }
        }
      }
      else {
        if (isLoggingDebug()) {
          logDebug("No priceListManager configured for PricingTools so assuming price lists not in use.");
        }
      }
    }

    if (isLoggingDebug()) {
      logDebug("Leaving with priceList:" + priceList);
    }

    return priceList;
  }
  /**
   * Looks up the entry keyed by the price list property name. A RepositoryItem value is used as
   * is. A String value is resolved as a price list id through the manager. Any other type is
   * warned about and ignored. The two early returns below skip the closing debug log.
   */
  public RepositoryItem getPriceListFromParameters(Map pExtraParameters,
						   String pPriceListPropertyName)
    throws PriceListException
  {
    if (isLoggingDebug()) {
      logDebug("Entered getPriceListFromParameters");
      logDebug("pExtraParameters:" + pExtraParameters);
      logDebug("pPriceListPropertyName:" + pPriceListPropertyName);
    }

    RepositoryItem priceList = null;
    String priceListPropertyName = pPriceListPropertyName;
    if (pExtraParameters != null) {
      PriceListManager priceListManager = getPriceListManager();
      if (priceListManager != null) {
        if (priceListPropertyName == null) {
          priceListPropertyName = priceListManager.getPriceListPropertyName();
        }
        if (priceListPropertyName != null) {
          if (isLoggingDebug()) {
            logDebug("priceListPropertyName:" + priceListPropertyName);
          }

          Object extraPriceList = pExtraParameters.get(priceListPropertyName);
          if (extraPriceList != null) {
            if (isLoggingDebug()) {
              logDebug("Got the extra price list: " + extraPriceList);
            }

            if (extraPriceList instanceof RepositoryItem) {
              priceList = (RepositoryItem)extraPriceList;
            }
            else if (extraPriceList instanceof String) {
              priceList =
                priceListManager.getPriceList((String)extraPriceList);
              if ((priceList == null) && isLoggingWarning()) {
                String msg = ResourceUtils.getMsgResource("paramsInvalidPriceList", "atg.commerce.pricing.Resources",
                    sResourceBundle);
                // The message resource is formatted with the unresolved id as argument {0}.
                logWarning(MessageFormat.format(msg, extraPriceList));
              }
            }
            else {
              if (isLoggingWarning()) {
                String msg = ResourceUtils.getMsgResource("paramsInvalidPriceListProp", "atg.commerce.pricing.Resources",
                    sResourceBundle);
                logWarning(MessageFormat.format(msg,
                                                priceListPropertyName));
              }
            }
          }
        }
        else {
          if (isLoggingDebug()) {
            logDebug("No priceListPropertyName configured for priceListPropertyManager so can't get price list from map.");
          }
          return null;
        }
      }
      else {
        if (isLoggingDebug()) {
          logDebug("No priceListManager configured so can't get price list.");
        }
        return null;
      }
    }
    else {
      if (isLoggingDebug()) {
        logDebug("pExtraParameters is null.");
      }
    }

    if (isLoggingDebug()) {
      logDebug("Leaving with priceList:" + priceList);
    }

    return priceList;
  }

 // ------------------------ generatePriceBeans methods --------------------------------
 /**
  * This method will generate the necessary PriceBeans associated with the
  * passed in order or commerce item. Based on what is passed in, this will
  * create a different set of beans.
  *
  * 1. If you  pass in both order and commerce item, order will be taken, and commerce
  * item will be ignored.
  * 2. If you pass in only order, it will generate PriceBean structures, based on the
  * requested price beans, for all items in the order.
  * 3. If you pass in only commerce item, it will generate a PriceBean describing the
  * price for the individual commerce item.
  * 4. If you pass in no commerce item and either no order or no requested bean
  * parameter, an exception will be thrown.
  *
  * This method will first get a prioritized list of DetailedItemPriceInfos associated
  * with the object passed in, and generate the price beans associated with each
  * DetailedItemPriceInfo.
  *
  * @param pOrder the order from which the Price beans will be generated. Can be null
  * @param pCommerceItem the commerce item from which the PriceBeans are generated. Can be null
  * @param pRequestedBeans the type of PriceBeans requested. Can be null
  * @return the generated List of price beans
  *
  */
  public List generatePriceBeans(Order pOrder, CommerceItem pCommerceItem, String pRequestedBeans) throws PricingException {

    if (isLoggingDebug()) {
      logDebug ("Entered generatePriceBeans method");
    }
    List priceBeans = new ArrayList();
    // The order path needs both the order and pRequestedBeans. An order with null pRequestedBeans
    // falls through to the commerce item path, and throws when there is no item either.
    if (pOrder != null && pRequestedBeans != null) {
      if (isLoggingDebug() && pCommerceItem != null){
        logDebug("Order and Commerce Item passed in. Commerce Item will be ignored.");
      }
      priceBeans.addAll(generateOrderedPriceBeans(pOrder, pRequestedBeans));
    }
   else if (pCommerceItem != null) {
    priceBeans.addAll(generatePriceBeans(pCommerceItem));
    }
    else {
      String msg = ResourceUtils.getMsgResource("unsupportedGeneratePriceBeanParamCombination", "atg.commerce.pricing.Resources",
          sResourceBundle);
      throw new PricingException(msg);
    }

    return priceBeans;

  }

 /**
  * Generates the necessary price beans based on the priority sorted list of detailed price
  * info objects associated with the commerce item.
  * @param pItem The commerce item for which we are generating price bean info.
  * @return A list of PriceBean objects.
  */
  public List generatePriceBeans(CommerceItem pItem) {
    List beans = new ArrayList();

    // Gives an empty list when the item has no price info or no sorted details.
    ItemPriceInfo priceInfo = pItem.getPriceInfo();
    if (priceInfo != null) {
      List details = priceInfo.getCurrentPriceDetailsSorted();
      if (details != null) {
        beans = generatePriceBeans(details);
      }
    }
    return beans;
  }

  /**
   * Generate a list of price beans that represents the order
   * @param pOrder the order to generate the beans for
   * @param pRequestedBeans the type of price beans requested
   * @return the List of generated priceBeans
   */
  public List generateOrderedPriceBeans(Order pOrder, String pRequestedBeans) throws PricingException {
    if (isLoggingDebug()) {
      logDebug("Generating ordered price beans : " + pOrder.getId() + " requested beans : " + pRequestedBeans);
    }
    List commerceItems = pOrder.getCommerceItems();
    List finalBeanList = new ArrayList();
    // Ungrouped beans that come before the first grouped detail go straight into finalBeanList, so
    // they come first in the result. After any grouped detail this reference is set to null, so
    // the next ungrouped run starts a new list queued behind the groups. Example, in detail order:
    // U1, G0a, U2, G0b, U3 (G0 = group index 0) yields U1, G0a, G0b, U2, U3. All beans of one
    // group index join the list created when that index was first seen.
    List currentUngroupedBeanList = finalBeanList;
    // Used to preserve proper order for each group.
    List<List> listOfBeanLists = new ArrayList<List>();
    Map<Integer, List> groupIndexToBeanListMap = new HashMap<Integer, List>();
    for (Object commerceItemObj : commerceItems) {
      CommerceItem commerceItem = (CommerceItem)commerceItemObj;
      List dipisForCurrentItem = commerceItem.getPriceInfo().getCurrentPriceDetailsSorted();
      for (Object dipiObj : dipisForCurrentItem) {
        DetailedItemPriceInfo currentDipi = (DetailedItemPriceInfo)dipiObj;
        // Get the first grouping adjustment.
        PricingAdjustment groupingAdjustment = getFirstGroupingAdjustment(currentDipi.getAdjustments());
        if (groupingAdjustment == null) {
          // Only "allByGroup" and "groupOnly" are accepted. Any other value throws, but only once
          // a detail is reached, so an order without details returns an empty list for any value.
          // pRequestedBeans must not be null here; generatePriceBeans checks that before calling.
          if (pRequestedBeans.equals("allByGroup")) {
            // Make a new list
            if (currentUngroupedBeanList == null) {
              currentUngroupedBeanList = new ArrayList();
              listOfBeanLists.add(currentUngroupedBeanList);
            }
            
            List newBeans = new ArrayList();
            Map<String, Object> extraBeanInfo = new HashMap<String, Object>();
            addPriceBean(currentDipi, newBeans, commerceItem, extraBeanInfo);
            currentUngroupedBeanList.addAll(newBeans);
          } else if (pRequestedBeans.equals("groupOnly")) {
            // Just continue and don't add anything ungrouped.
            continue;
          } else {
            String msg = ResourceUtils.getMsgResource("unsupportedRequestedUnitPriceBeanType",
                "atg.commerce.pricing.Resources", sResourceBundle);
            throw new PricingException(msg);
          }
        } else if (pRequestedBeans.equals("allByGroup") || pRequestedBeans.equals("groupOnly")) {
          List groupBeanList = groupIndexToBeanListMap.get(groupingAdjustment.getPricingModelGroupIndex());
          if (groupBeanList == null) {
            // Make a new list
            groupBeanList = new ArrayList();
            listOfBeanLists.add(groupBeanList);
            groupIndexToBeanListMap.put(groupingAdjustment.getPricingModelGroupIndex(), groupBeanList);
          }
          
          // Add new beans to the end of the current grouping list
          groupingAdjustment.getPricingModel();
          Map<String, Object> extraBeanInfo = new HashMap<String, Object>();
          
          Integer groupIndex = groupingAdjustment.getPricingModelGroupIndex();
          // Grouped beans carry the group index and pricing model in extraBeanInfo. Ungrouped
          // beans get an empty map.
          extraBeanInfo.put("groupIndex", groupIndex);          
          extraBeanInfo.put("groupPricingModel", groupingAdjustment.getPricingModel());

          List newBeans = new ArrayList();
          addPriceBean(currentDipi, newBeans, commerceItem, extraBeanInfo);
          groupBeanList.addAll(newBeans);
          
          currentUngroupedBeanList = null;
        } else {
          String msg = ResourceUtils.getMsgResource("unsupportedRequestedUnitPriceBeanType",
              "atg.commerce.pricing.Resources", sResourceBundle);
          throw new PricingException(msg);
        }
      }
    }

    // Add all the lists in order to the final bean list
    if (listOfBeanLists.size() > 0) {
      for(List currentList : listOfBeanLists) {
        finalBeanList.addAll(currentList);
      }
    }

    return finalBeanList;
  }

  /**
   * Find the first pricing adjustment within a pricing model group. This
   * could be null if there was no group.
   * @param pPricingAdjustments Pricing adjustments to check for a pricing model group.
   * @return First adjustment within group or null for no group.
   */
  protected PricingAdjustment getFirstGroupingAdjustment(List pPricingAdjustments) {
    PricingAdjustment groupingPricingAdjustment = null;
    // Stops at the first adjustment whose group index is non-null, so later group memberships of
    // the same detail are ignored. An empty list returns null. The non-short-circuit & is harmless
    // because both operands are side-effect-free comparisons.
    for(int pos = 0; ((groupingPricingAdjustment == null) &
      (pos < pPricingAdjustments.size())); pos++) {
      PricingAdjustment pricingAdjustment =
        (PricingAdjustment)pPricingAdjustments.get(pos);
      if (pricingAdjustment.getPricingModelGroupIndex() != null) {
        groupingPricingAdjustment = pricingAdjustment;
      }
    }
    return groupingPricingAdjustment;
  }
  /**
   * Returns a list of PriceBeans based on a sorted list of DetailedItemPriceInfo objects.
   * @param pInfos The DetailedItemInfo objects used to generate the price information.
   */
 public List generatePriceBeans(List<DetailedItemPriceInfo> pInfos) {
   List beans =  new ArrayList();
   if (pInfos != null) {
     for(DetailedItemPriceInfo dpi : pInfos) {
       addPriceBeanForInfo(dpi, beans);
     }
   }
   return beans;
 }

 /**
  * Passes no commerce item and no extra bean info, unlike the order path.
  */
 protected void addPriceBeanForInfo(DetailedItemPriceInfo pInfo, List pBeans) {
   addPriceBean(pInfo, pBeans, null, null);
 }

}
