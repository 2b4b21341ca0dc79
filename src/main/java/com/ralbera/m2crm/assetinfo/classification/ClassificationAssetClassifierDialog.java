/*
 * Shows and edits how one asset, either an Asset or a CashAssetLiab, is placed in the four group
 * levels of a classification scheme, along with two name overrides. setAssetClassificationScheme
 * fills the group combos and setAssetClassification supplies the current values. Each of them ends
 * by calling showClassification, so they may be called in either order and the screen matches
 * whichever came last. Save builds a new classification from the held one and the on-screen
 * choices, and writes it through the data source inside a progress dialog. On success it keeps the
 * returned object and hides the dialog.
 */
package com.ralbera.m2crm.assetinfo.classification;

import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GUIManager;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data.AssetClassification;
import com.ralbera.m2crm.data.AssetClassificationGroupItem;
import com.ralbera.m2crm.data.AssetClassificationScheme;
import com.ralbera.m2crm.data.CashAssetLiab;
import com.ralbera.m2crm.data_crm.AssetClassificationImpl;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * Classifies one asset (public or cash) under a classification scheme: one combo per
 * group level the scheme defines, with the asset's name overrides. Save stores the classification
 * through the data source. After the modal dialog closes, assetClassified tells whether it was
 * saved and getAssetClassification gives the classification now held (the one passed in when
 * nothing was saved).
 */
public class ClassificationAssetClassifierDialog extends JDialog implements TranslationObserver
{
	/**
	 * Held as Object because two unrelated asset types are accepted; getAssetType, getAssetM2ID
	 * and getAssetDisplayName branch on its runtime class.
	 */
	private Object moAsset = null;
	private AssetClassificationScheme moScheme = null;
	/**
	 * Starts as whatever setAssetClassification was given and is replaced only by a successful
	 * save, so Cancel leaves the caller's value untouched.
	 */
	private AssetClassification moAssetClassification = null;
	private boolean mbAssetClassified = false;

	/**
	 * Indexes 0 to 3 stand for groups one to four; each combo holds NO_ITEM at index 0, followed
	 * by the scheme's items for that group.
	 */
	private final JComboBox[] maGroupCombos = new JComboBox[4];
	private final JLabel[] maGroupLabels = new JLabel[4];

	/** The "no item" entry at the top of each group combo. */
	private static final String NO_ITEM = " ";

	public ClassificationAssetClassifierDialog(Frame oFrame, boolean bModal)
	{
		// The title stays empty here and is filled in by internationalize.
		super(oFrame, "", bModal);
		// Any exception while building or labelling the dialog is only logged, so a half-built
		// dialog can still be returned to the caller.
		try
		{
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			jbInit();
			internationalize();
		}
		catch (Exception ex)
		{
			moLogger.error("Exception", ex);
		}
	}

	private void jbInit() throws Exception
	{
		paMain.setLayout(new BorderLayout());
		paMain.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		paFields.setLayout(new GridBagLayout());
		// Grid rows: 0 is the asset, 1 the scheme, 2 to 5 the four groups, and 6 and 7 the name
		// overrides.
		addRow(0, laAsset, laAssetValue);
		addRow(1, laScheme, laSchemeValue);
		for (int i = 0; i < 4; i++)
		{
			maGroupLabels[i] = new JLabel();
			maGroupCombos[i] = new JComboBox();
			addRow(2 + i, maGroupLabels[i], maGroupCombos[i]);
		}
		addRow(6, laNameOverride, edNameOverride);
		addRow(7, laLongNameOverride, edLongNameOverride);

		paButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));
		pbCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Hiding without saving leaves mbAssetClassified false; DISPOSE_ON_CLOSE applies
				// only to closing the window itself.
				setVisible(false);
			}
		});
		pbSave.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				save();
			}
		});
		paButtons.add(pbCancel);
		paButtons.add(pbSave);

		paMain.add(paFields, BorderLayout.CENTER);
		paMain.add(paButtons, BorderLayout.SOUTH);
		getContentPane().add(paMain);
		setSize(450, 330);
		GUIManager.centerInParent(this);
	}

	private void addRow(int iRow, JLabel oLabel, java.awt.Component oField)
	{
		paFields.add(oLabel, new GridBagConstraints(0, iRow, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 5, 3, 5), 0, 0));
		paFields.add(oField, new GridBagConstraints(1, iRow, 1, 1, 1.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 5, 3, 5), 0, 0));
	}

	/**
	 * The asset to classify: an Asset or a CashAssetLiab.
	 */
	public void setAsset(Object oAsset)
	{
		moAsset = oAsset;
		laAssetValue.setText(getAssetDisplayName());
	}

	public void setAssetClassificationScheme(AssetClassificationScheme oScheme)
	{
		moScheme = oScheme;
		laSchemeValue.setText(oScheme == null ? "" : oScheme.getName());
		// Without a scheme both arrays hold four nulls, so every group label and combo is hidden
		// and each combo holds only NO_ITEM.
		String[] asGroupNames = (oScheme == null) ? new String[4] : new String[] { oScheme.getGroupOneName(),
			oScheme.getGroupTwoName(), oScheme.getGroupThreeName(), oScheme.getGroupFourName() };
		List[] aoGroupItems = (oScheme == null) ? new List[4] : new List[] { oScheme.getGroupOneItems(),
			oScheme.getGroupTwoItems(), oScheme.getGroupThreeItems(), oScheme.getGroupFourItems() };
		for (int i = 0; i < 4; i++)
		{
			// A group counts as used only when its name has non-blank text; a named group with a
			// null item list shows just NO_ITEM.
			boolean bUsed = asGroupNames[i] != null && asGroupNames[i].trim().length() > 0;
			maGroupLabels[i].setText(bUsed ? asGroupNames[i] : "");
			maGroupLabels[i].setVisible(bUsed);
			maGroupCombos[i].setVisible(bUsed);
			// Clearing first means that calling this again with another scheme does not keep the
			// old items.
			maGroupCombos[i].removeAllItems();
			maGroupCombos[i].addItem(NO_ITEM);
			if (bUsed && aoGroupItems[i] != null)
			{
				for (Object oItem : aoGroupItems[i])
					maGroupCombos[i].addItem(oItem);
			}
		}
		// Re-applies the held classification to the new items, since clearing the combos dropped
		// the previous selection.
		showClassification();
	}

	/**
	 * The asset's current classification under the scheme, or null when it has none.
	 */
	public void setAssetClassification(AssetClassification oAssetClassification)
	{
		moAssetClassification = oAssetClassification;
		showClassification();
	}

	public AssetClassification getAssetClassification()
	{
		return moAssetClassification;
	}

	/**
	 * True when a classification was saved.
	 */
	public boolean assetClassified()
	{
		return mbAssetClassified;
	}

	/**
	 * Each combo is reset to NO_ITEM and then moved to the item whose M2 id equals the
	 * classification's id for that group. An id of 0, or one that no item carries, leaves NO_ITEM
	 * selected. Example: a group two id of 57, with items at indexes 1 to 3 having ids 12, 57 and
	 * 80, selects index 2. Without a classification all four combos stay on NO_ITEM and both
	 * override fields are cleared.
	 */
	private void showClassification()
	{
		long[] aiGroupIds = new long[4];
		if (moAssetClassification != null)
		{
			aiGroupIds[0] = moAssetClassification.getGroupOneM2ID();
			aiGroupIds[1] = moAssetClassification.getGroupTwoM2ID();
			aiGroupIds[2] = moAssetClassification.getGroupThreeM2ID();
			aiGroupIds[3] = moAssetClassification.getGroupFourM2ID();
			edNameOverride.setText(nullToEmpty(moAssetClassification.getAssetNameOverride()));
			edLongNameOverride.setText(nullToEmpty(moAssetClassification.getAssetLongNameOverride()));
		}
		else
		{
			edNameOverride.setText("");
			edLongNameOverride.setText("");
		}
		for (int i = 0; i < 4; i++)
		{
			maGroupCombos[i].setSelectedIndex(maGroupCombos[i].getItemCount() > 0 ? 0 : -1);
			for (int j = 1; j < maGroupCombos[i].getItemCount(); j++)
			{
				// Items from index 1 on are cast, so the scheme's group lists must contain
				// AssetClassificationGroupItem objects.
				AssetClassificationGroupItem oItem = (AssetClassificationGroupItem) maGroupCombos[i].getItemAt(j);
				if (aiGroupIds[i] != 0 && oItem.getM2Id() == aiGroupIds[i])
				{
					maGroupCombos[i].setSelectedIndex(j);
					break;
				}
			}
		}
	}

	/**
	 * NO_ITEM is a String, so a combo left on it, or with nothing selected, gives 0, the same
	 * value showClassification treats as no group.
	 */
	private long getSelectedGroupId(int iGroup)
	{
		Object oItem = maGroupCombos[iGroup].getSelectedItem();
		if (oItem instanceof AssetClassificationGroupItem)
			return ((AssetClassificationGroupItem) oItem).getM2Id();
		return 0;
	}

	/**
	 * Saves the classification behind a progress dialog and closes on success.
	 */
	private void save()
	{
		// Without a scheme or an asset there is nothing to save, and the dialog stays open.
		if (moScheme == null || moAsset == null)
			return;
		boolean bAnyGroup = false;
		// At least one of the four groups must be chosen; otherwise a message is shown and nothing
		// is written.
		for (int i = 0; i < 4; i++)
			bAnyGroup = bAnyGroup || getSelectedGroupId(i) != 0;
		if (!bAnyGroup)
		{
			CRMControl.getCRMFrame().showOkDialog(translate("LAB1958"));
			return;
		}

		final AssetClassification oToSave = new AssetClassificationImpl();
		// Starts from a copy of the held classification through set. The lines after it then
		// overwrite the group ids, overrides, scheme, asset type and id, and update person and
		// time with the current values.
		if (moAssetClassification != null)
			oToSave.set(moAssetClassification);
		oToSave.setGroupOneM2ID(getSelectedGroupId(0));
		oToSave.setGroupTwoM2ID(getSelectedGroupId(1));
		oToSave.setGroupThreeM2ID(getSelectedGroupId(2));
		oToSave.setGroupFourM2ID(getSelectedGroupId(3));
		// Blank override text is stored as null and other text is trimmed: "  Gold  " becomes
		// "Gold".
		oToSave.setAssetNameOverride(emptyToNull(edNameOverride.getText()));
		oToSave.setAssetLongNameOverride(emptyToNull(edLongNameOverride.getText()));
		oToSave.setAssetClassificationSchemeM2ID(moScheme.getM2Id());
		oToSave.setAssetType(getAssetType());
		// For an Asset the id comes from Long.parseLong on its UID, so a UID that is not a decimal
		// number throws here, before anything is written.
		oToSave.setAssetM2ID(getAssetM2ID());
		oToSave.setLastUpdatePerson(CRMControl.getDataSource().getUser().getName());
		oToSave.setLastUpdateDateTime(new Date());

		// A one-element array lets the anonymous task hand its result back, since it can only
		// capture final locals.
		final AssetClassification[] aoResult = new AssetClassification[1];
		CRMControl.getM2UserInterface().showProgressDialog(translate("LAB1959"), new LongIndeterminateTask()
		{
			public void start()
			{
				try
				{
					// setDone in the finally block ends the task whether this call returns or
					// throws.
					aoResult[0] = CRMControl.getDataSource().setAssetClassification(oToSave);
				}
				catch (Exception e)
				{
					moLogger.error("Could not classify asset " + getAssetDisplayName(), e);
				}
				finally
				{
					setDone(true);
				}
			}
		});
		// The result is read as soon as showProgressDialog returns. A null here, from a thrown
		// exception or a null return, shows an error and leaves the dialog open with the old
		// classification still held.
		if (aoResult[0] == null)
		{
			CRMControl.getCRMFrame().handleError(translate("LAB1960"));
			return;
		}
		// The returned object, not oToSave, becomes the held classification, so the caller sees
		// what the data source gave back.
		moAssetClassification = aoResult[0];
		mbAssetClassified = true;
		setVisible(false);
	}

	private String getAssetType()
	{
		if (moAsset instanceof CashAssetLiab)
			return AssetClassificationGroupItem.GROUP_ITEM_CASH_TYPE;
		return AssetClassificationGroupItem.GROUP_ITEM_INVEST_TYPE;
	}

	private long getAssetM2ID()
	{
		if (moAsset instanceof Asset)
			return Long.parseLong(((Asset) moAsset).getUID());
		if (moAsset instanceof CashAssetLiab)
			return ((CashAssetLiab) moAsset).getM2id();
		return 0;
	}

	private String getAssetDisplayName()
	{
		if (moAsset instanceof Asset)
			return ((Asset) moAsset).getName();
		if (moAsset instanceof CashAssetLiab)
			return ((CashAssetLiab) moAsset).getName();
		// Any other object falls back to its toString, and a missing asset gives an empty label.
		return (moAsset == null) ? "" : moAsset.toString();
	}

	private static String nullToEmpty(String s)
	{
		return (s == null) ? "" : s;
	}

	private static String emptyToNull(String s)
	{
		return (s == null || s.trim().length() == 0) ? null : s.trim();
	}

	/**
	 * Re-labels the fixed texts on a language change; the group labels come from the scheme's own
	 * names and are not translated.
	 */
	public void languageSet(String sLanguageCode)
	{
		internationalize();
	}

	private String translate(String sIdentifier)
	{
		return Translator.translate(sIdentifier);
	}

	private void internationalize()
	{
		setTitle(translate("LAB1955"));
		laAsset.setText(translate("LAB0023"));
		laScheme.setText(translate("LAB1204"));
		laNameOverride.setText(translate("LAB1956"));
		laLongNameOverride.setText(translate("LAB1957"));
		pbSave.setText(translate("LAB0188"));
		pbCancel.setText(translate("LAB0031"));
	}

	JPanel paMain = new JPanel();
	JPanel paFields = new JPanel();
	JPanel paButtons = new JPanel();
	JLabel laAsset = new JLabel();
	JLabel laAssetValue = new JLabel();
	JLabel laScheme = new JLabel();
	JLabel laSchemeValue = new JLabel();
	JLabel laNameOverride = new JLabel();
	JTextField edNameOverride = new JTextField();
	JLabel laLongNameOverride = new JLabel();
	JTextField edLongNameOverride = new JTextField();
	JButton pbSave = new FancyButton(100);
	JButton pbCancel = new FancyButton(100);

	private static final Logger moLogger = Logger.getLogger(ClassificationAssetClassifierDialog.class);
}
