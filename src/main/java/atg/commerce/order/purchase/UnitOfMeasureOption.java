package atg.commerce.order.purchase;

import java.util.Comparator;

//--------------------------------------------------------------------------------
/** This class is a simple helper bean for working with UnitOfMeasure options.
 *
 * @beaninfo
 *   description: A UnitOfMeasureOption
 */
public class 
UnitOfMeasureOption
	implements Comparator<UnitOfMeasureOption>
{
	//---------------------------------------------------------------------------
	// property: UnitValue
	/* The value (e.g. 1, .25, etc.) of the unit measure.
	 *
	 **/
	protected double mUnitValue;

	/** Sets property UnitValue **/
	public void setUnitValue(double pUnitValue)
	{ mUnitValue = pUnitValue; }
	
	/** Returns property UnitValue **/
	public double getUnitValue()
	{ return mUnitValue; }

	//---------------------------------------------------------------------------
	// property: UnitLabel
	/* The label (e.g. Pieces, 1/64th, etc.) of the unit measure.
	 *
	 **/
	protected String mUnitLabel;

	/** Sets property UnitLabel **/
	public void setUnitLabel(String pUnitLabel)
	{ mUnitLabel = pUnitLabel; }
	
	/** Returns property UnitLabel **/
	public String getUnitLabel()
	{ return mUnitLabel; }

	//---------------------------------------------------------------------------------
	/** default constructor
	 * 
	 */
	public UnitOfMeasureOption() {}

	//---------------------------------------------------------------------------
	/** constructor that populates the object as it is instantiated
	 * 
	 * @param pUnitValue the value of the unit measure
	 * @param pUnitLabel the label of the measure
	 */
	public UnitOfMeasureOption(double pUnitValue, String pUnitLabel)
	{
		// The value is stored as given; nothing here checks that it is positive or a multiple of
		// any increment.
		mUnitValue = pUnitValue;
		mUnitLabel = pUnitLabel;	
	}
	
	// Implement the Comparator interface to allow the LinkedList<UnitOfMeasureOption> units
	// to be sorted!
	public int compare(UnitOfMeasureOption pTarget, UnitOfMeasureOption pTarget2)
	{
		// Compares by unit value alone; labels play no part. A NaN value is neither less nor
		// greater, so it counts as equal to every option and the sort order is undefined.
		if (pTarget.getUnitValue() < pTarget2.getUnitValue())
		{
			return -1;
		} else if (pTarget.getUnitValue() > pTarget2.getUnitValue())
		{
			return 1;
		} else 
		{
			// Options with equal values compare equal, so a stable sort keeps them in their
			// original order.
			return 0;
		}
	} 

	//-------------------------------------------------------------------------
	/**
	 * @return a string representation of the UnitOfMeasureOption
	 */
	public String toString()
	{
		// This string is what the debug log in getUnitOfMeasureOptionsList prints for each option,
		// e.g. "UnitValue=0.25 UnitLabel=Quarter".
		StringBuilder buf = new StringBuilder("UnitValue="); 
		buf.append(mUnitValue);
		buf.append(" UnitLabel=").append(mUnitLabel);

		return buf.toString();
	}
}
