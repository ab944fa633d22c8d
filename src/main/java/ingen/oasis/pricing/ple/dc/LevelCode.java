/*
 * A labeled combo box for one level code field. It maps the displayed choice to an integer code
 * and back. The choices offered depend on the application type. Instances given the same ArrayList
 * coordinate with each other: saving one as Overageable sets any other one showing Overageable
 * back to Price.
 */
package ingen.oasis.pricing.ple.dc;

import ingen.oasis.swing.dc.LabeledComboBox;

import istad.chs.specialization.Specialization;
import istad.math.Intenger;
import istad.util.Debug;

import java.awt.Font;
import java.util.ArrayList;

public class LevelCode extends LabeledComboBox
{

	ArrayList<LevelCode> al;

	/** Creates a new instance of LevelCode */
	public LevelCode(String strField, ArrayList<LevelCode> al)
	{
		super();

		setup("Level Code", strField);

		// Manage this array list of Level Codes so as to allow only one of them
		// to be set to "Overageable".
		this.al = al;
		// Registers itself in the shared list, which getValues walks. The list must not be null.
		al.add(this);

		setFont(new Font("Tahoma", Font.PLAIN, 10));

		if (Specialization.getApplication().isRep())
		{
			String[] strs = {
					"Unused", "Price", "Overageable", "Manual", "Base Calc",
					"Territory"
			};
			setModel(strs);
		}
		else if (Specialization.getApplication().isDistributor())
		{
			String[] strs = {
					"Unused", "Price", "Manual"
			};
			setModel(strs);
		}
		else if (Specialization.getApplication().isManufacturer())
		{
			// These are all options.  Unused, Price, Overageable, Manual, 
			// Base Calc, and Territory.
			String[] strs = {
					"Unused", "Price", "Overageable", "Manual", "Base Calc",
					"Territory"
			};
			setModel(strs);

		}
	}

	public int getCodeValue()
	{
		// The codes do not follow list order: Unused -1, Price 0, Overageable 1, Manual 2,
		// Territory 3, Base Calc 4. A null or unknown selection gives 0, the same as Price.
		int code = 0;
		String strS = (String)getSelectedItem();
		if (strS != null)
		{
			if (strS.equals("Unused"))
			{
				code = -1;
			}
			if (strS.equals("Price"))
			{
				code = 0;
			}
			if (strS.equals("Overageable"))
			{
				code = 1;
			}
			if (strS.equals("Manual"))
			{
				code = 2;
			}
			if (strS.equals("Base Calc"))
			{
				code = 4;
			}
			if (strS.equals("Territory"))
			{
				code = 3;
			}
		}

		return code;
	}

	public void setCodeValue(int code)
	{
		// A code not listed here leaves the current selection unchanged.
		switch (code)
		{
		case -1:
			setSelectedItem("Unused");
			break;
		case 0:
			setSelectedItem("Price");
			break;
		case 1:
			setSelectedItem("Overageable");
			break;
		case 2:
			setSelectedItem("Manual");
			break;
		case 3:
			setSelectedItem("Territory");
			break;
		case 4:
			setSelectedItem("Base Calc");
			break;
		default:
			break;
		}
	}

	public void setValues()
	{
		if (dbo == null)
			return;

		if (strFieldName == null)
			return;

		try
		{
			String value = dbo.get(strFieldName);
			// A value that cannot be read or parsed is only logged, and the selection stays as it
			// was.
			int code = Intenger.parse(value);
			setCodeValue(code);
		}
		catch (Exception ex)
		{
			Debug.log(ex);
		}
	}

	public void getValues()
	{
		if (getControlFactory() == null)
			return;

		int code = getCodeValue();
		// The others are only reselected here. Their fields are written when their own getValues
		// runs.
		if (code == 1)
		{
			for (LevelCode l : al)
			{
				if (l != this && l.getCodeValue() == 1)
				{
					l.setCodeValue(0);
				}
			}
		}
		// Stored as decimal text, for example "4" for Base Calc.
		dbo.setByName(strFieldName, "" + code);
	}

}
