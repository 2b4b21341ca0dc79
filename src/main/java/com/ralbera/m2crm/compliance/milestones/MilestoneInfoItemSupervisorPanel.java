/*
 * Swing form for adding or editing one milestone info item, which is either linked to an external
 * system or entered by hand. On construction it fills the combo with a custom-entry string
 * followed by the external systems from the advisor web service, leaving out any whose display
 * text matches the name of an existing info item. To edit an item, call setInfoItem and then
 * displayInfoItem; without them the panel stays in NEW mode with a null item. Add/Update validates
 * the two text fields, writes them into the bean through updateInfoItem and asks the owning
 * InstructionDefinitionConfigPanel to refresh. Cancel and the X label both hand control back
 * through that panel's stopInfoItemDialog.
 */
package com.ralbera.m2crm.compliance.milestones;

import com.ralbera.controller.milestones.MilestoneInfoItemDefBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.milestones.config_panels.InstructionDefinitionConfigPanel;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2web.admin.ExternalSystemBean;

import java.awt.event.ItemEvent;
import java.util.List;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class MilestoneInfoItemSupervisorPanel extends JPanel
{
	private static final Logger logger = Logger.getLogger( MilestoneInfoItemSupervisorPanel.class );

	/**
	 * The mode only sets the save button text and what getMode reports; updateInfoItem writes
	 * fields the same way in either mode.
	 */
	public static enum Mode
	{
		NEW, UPDATE
	};

	/**
	 * Owning panel, called back after a successful save and when the dialog is cancelled or
	 * closed.
	 */
	private final InstructionDefinitionConfigPanel instructionDefConfPanel;
	/**
	 * Filled only by setup, and read again by displayInfoItem to find the combo entry for an
	 * externally mapped item.
	 */
	private List<ExternalSystemBean> externalSystems;
	/**
	 * Used only to filter the combo; may be null, in which case no external system is filtered
	 * out.
	 */
	private List<MilestoneInfoItemDefBean> existingInfoItems;
	/**
	 * Null until setInfoItem is called or the first save runs; updateInfoItem then creates it if
	 * needed and changes it in place, so the caller sees the edits through getInfoItem.
	 */
	private MilestoneInfoItemDefBean infoItem;
	private Mode currentMode;

	public MilestoneInfoItemSupervisorPanel( InstructionDefinitionConfigPanel instructionDefConfPanel, List<MilestoneInfoItemDefBean> existingInfoItems )
	{
		// Components must exist before setup runs, because setup writes to pbSave and cbInfoItems.
		initComponents();

		// keep a reference to the instruction def config panel for
		// convenience (avoids casts):
		this.instructionDefConfPanel = instructionDefConfPanel;
		this.existingInfoItems = existingInfoItems;

		// Runs after existingInfoItems is assigned, because the combo filter reads it.
		setup();
	}

	private void setup()
	{
		// default to new by default
		setMode( Mode.NEW );

		// setup info items combo from external systems list, skipping those already in use:
		try
		{
			// Any failure here or while filling the combo is only logged, so the combo may end up
			// holding just the custom entry, or nothing at all.
			externalSystems = WebServiceClientFactory.getAdvisorClient().getExternalInterfacesForController();
			cbInfoItems.removeAllItems();
			// The custom entry is a plain String; updateInfoItem and the item listener tell it
			// apart from real systems by testing for ExternalSystemBean.
			cbInfoItems.addItem( "Enter Custom Info Item" );
			for ( ExternalSystemBean extSystem : externalSystems )
			{
				boolean exists = false;
				if ( existingInfoItems != null )
				{
					for ( MilestoneInfoItemDefBean infoItem : existingInfoItems )
					{
						// A system is hidden when its toString text equals an existing item's name
						// exactly; the comparison is case-sensitive and does not trim.
						if ( extSystem.toString().equals( infoItem.getInfoItemName() ) )
						{
							exists = true;
							break;
						}
					}
				}

				if ( !exists )
				{
					cbInfoItems.addItem( extSystem );
				}
			}
		}
		catch ( Exception e )
		{
			logger.error( "Could not initialise Info Items combo", e );
		}
	}

	public void setMode( Mode mode )
	{
		// The mode must not be null, because equals is called on it.
		if ( mode.equals( Mode.NEW ) )
		{
			pbSave.setText( "Add" );
		}
		else if ( mode.equals( Mode.UPDATE ) )
		{
			pbSave.setText( "Update" );
		}

		currentMode = mode;
	}

	public void setInfoItem( MilestoneInfoItemDefBean infoItem )
	{
		this.infoItem = infoItem;
	}

	public MilestoneInfoItemDefBean getInfoItem()
	{
		return infoItem;
	}

	/**
	 * Checks the name first and then the tag, each after trimming; the first one that is blank
	 * shows an error, takes focus and stops the check, so only one message appears per save.
	 */
	public boolean validateInfoItem()
	{
		if ( edInfoItemName.getText().trim().isEmpty() )
		{
			CRMControl.getCRMFrame().handleError( "Please enter an Info Item name." );
			edInfoItemName.requestFocus();
			return false;
		}

		if ( edTagName.getText().trim().isEmpty() )
		{
			CRMControl.getCRMFrame().handleError( "Please enter a tag name." );
			edTagName.requestFocus();
			return false;
		}

		return true;
	}

	/**
	 * Does not close the dialog; after a successful save it stays open until the parent closes it.
	 */
	private void saveInfoItem()
	{
		try
		{
			if ( validateInfoItem() )
			{
				updateInfoItem();
				// Runs only after the bean has been updated, so the parent refreshes from the new
				// values.
				instructionDefConfPanel.updateInfoItems();
			}
		}
		catch ( Exception e )
		{
			// Any exception from updateInfoItem, such as a failed interface-id lookup, ends here;
			// the parent is then not refreshed.
			logger.error( "Could not save milestone info item def due to an unexpected error.\n\n" + e.getMessage() );
			CRMControl.getCRMFrame().handleError( "Could not save milestone info item def due to an unexpected error.\n\n" + e.getMessage() );
		}
	}

	public void updateInfoItem() throws Exception
	{
		// A panel used without setInfoItem creates its own bean on the first save.
		if ( infoItem == null )
		{
			infoItem = new MilestoneInfoItemDefBean();
		}

		// if info item type is 'A' or 'B', then only the tag name will/has
		// changed:
		if ( AdvisorLiterals.MilestoneInfoItemType.A.value() == infoItem.getInfoItemType() || AdvisorLiterals.MilestoneInfoItemType.B.value() == infoItem.getInfoItemType() )
		{
			// Types A and B keep their name and interface link; only the trimmed tag is written.
			infoItem.setTagName( edTagName.getText().trim() );
		}
		else
		{
			// Any other type, including a new bean, is classified from the current combo
			// selection: an external system gives type B with its controller interface id, and the
			// custom entry gives type C with no link.
			if ( cbInfoItems.getSelectedItem() instanceof ExternalSystemBean )
			{
				infoItem.setInfoItemType( AdvisorLiterals.MilestoneInfoItemType.B.value() );
				infoItem.setInfoItemName( edInfoItemName.getText().trim() );
				infoItem.setTagName( edTagName.getText().trim() );
				ExternalSystemBean extSystem = (ExternalSystemBean) cbInfoItems.getSelectedItem();
				// Remote lookup by the system's code; if it throws, the type, name and tag set
				// just above stay changed on the bean.
				int ctrlInterfaceId = WebServiceClientFactory.getAdvisorClient().getControllerInterfaceIdByCode( extSystem.getCode() );
				infoItem.setControllerInterfaceId( ctrlInterfaceId );
			}
			else
			{
				infoItem.setInfoItemType( AdvisorLiterals.MilestoneInfoItemType.C.value() );
				infoItem.setInfoItemName( edInfoItemName.getText().trim() );
				infoItem.setTagName( edTagName.getText().trim() );
				// Zero means no external link; displayInfoItem only searches the combo when the id
				// is greater than zero.
				infoItem.setControllerInterfaceId( 0L );
			}
		}
	}

	/**
	 * Switches to UPDATE even when no item has been set, but fills the fields only when infoItem
	 * is not null.
	 */
	public void displayInfoItem()
	{
		setMode( Mode.UPDATE );
		if ( infoItem != null )
		{
			edInfoItemName.setText( infoItem.getInfoItemName() );

			edTagName.setText( infoItem.getTagName() );

			// if info item type is 'A' or 'B', then only the tag name can be
			// changed:
			if ( AdvisorLiterals.MilestoneInfoItemType.A.value() == infoItem.getInfoItemType() || AdvisorLiterals.MilestoneInfoItemType.B.value() == infoItem.getInfoItemType() )
			{
				// Locked because updateInfoItem ignores the name and the combo for these types.
				edInfoItemName.setEditable( false );
				cbInfoItems.setEnabled( false );
			}

			// externally mapped info item, so try and find a
			// combo-selectable value:
			if ( infoItem.getControllerInterfaceId() > 0 )
			{
				// Makes one remote lookup per system until the interface id matches; a system
				// whose lookup fails is logged and skipped, and the search goes on.
				for ( ExternalSystemBean extSystem : externalSystems )
				{
					try
					{
						int ctrlInterfaceId = WebServiceClientFactory.getAdvisorClient().getControllerInterfaceIdByCode( extSystem.getCode() );
						if ( infoItem.getControllerInterfaceId() == ctrlInterfaceId )
						{
							// If this changes the selection, the item listener runs and replaces
							// both text fields with the system's toString text.
							cbInfoItems.setSelectedItem( extSystem );
							break;
						}
					}
					catch ( Exception e )
					{
						logger.error( "Could not find controller interface id for code " + extSystem.getCode() + ".\n\n" + e.getMessage() );
					}
				}
			}
		}
	}

	public Mode getMode()
	{
		return currentMode;
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is always
	 * regenerated by the Form Editor.
	 */
	@SuppressWarnings( "unchecked" )
	private void initComponents()
	{

		typeGroup = new javax.swing.ButtonGroup();
		paHeader = new javax.swing.JPanel();
		laHeader = new javax.swing.JLabel();
		laStopDialog = new javax.swing.JLabel();
		pbCancel = new com.ralbera.fancy.FancyButton();
		pbSave = new com.ralbera.fancy.FancyButton();
		laInfoItems = new javax.swing.JLabel();
		cbInfoItems = new com.ralbera.gui.M2ComboBox();
		laInfoItemName = new javax.swing.JLabel();
		laTagName = new javax.swing.JLabel();
		edInfoItemName = new javax.swing.JTextField();
		edTagName = new javax.swing.JTextField();

		setBackground( new java.awt.Color( 255, 255, 255 ) );

		paHeader.setBackground( new java.awt.Color( 101, 212, 155 ) );
		paHeader.setBorder( javax.swing.BorderFactory.createLineBorder( new java.awt.Color( 0, 0, 0 ) ) );

		laHeader.setFont( new java.awt.Font( "Tahoma", java.awt.Font.BOLD, 11 ) ); // NOI18N
		laHeader.setForeground( new java.awt.Color( 255, 255, 255 ) );
		laHeader.setText( "Define Info Item" );

		laStopDialog.setFont( new java.awt.Font( "Tahoma", java.awt.Font.BOLD, 13 ) ); // NOI18N
		laStopDialog.setForeground( new java.awt.Color( 255, 255, 255 ) );
		laStopDialog.setHorizontalAlignment( javax.swing.SwingConstants.RIGHT );
		laStopDialog.setText( "X" );
		laStopDialog.setCursor( new java.awt.Cursor( java.awt.Cursor.HAND_CURSOR ) );
		// The X label in the header closes the dialog in the same way as Cancel.
		laStopDialog.addMouseListener( new java.awt.event.MouseAdapter()
		{
			public void mouseClicked( java.awt.event.MouseEvent evt )
			{
				laStopDialogMouseClicked( evt );
			}
		} );

		javax.swing.GroupLayout paHeaderLayout = new javax.swing.GroupLayout( paHeader );
		paHeader.setLayout( paHeaderLayout );
		paHeaderLayout.setHorizontalGroup(
			paHeaderLayout.createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING )
				.addGroup( paHeaderLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent( laHeader, javax.swing.GroupLayout.DEFAULT_SIZE, 348, Short.MAX_VALUE )
					.addPreferredGap( javax.swing.LayoutStyle.ComponentPlacement.RELATED )
					.addComponent( laStopDialog, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE )
					.addContainerGap() ) );
		paHeaderLayout.setVerticalGroup(
			paHeaderLayout.createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING )
				.addGroup( paHeaderLayout.createSequentialGroup()
					.addGap( 19, 19, 19 )
					.addGroup( paHeaderLayout.createParallelGroup( javax.swing.GroupLayout.Alignment.BASELINE )
						.addComponent( laHeader )
						.addComponent( laStopDialog ) )
					.addContainerGap( 22, Short.MAX_VALUE ) ) );

		pbCancel.setText( "Cancel" );
		pbCancel.addActionListener( new java.awt.event.ActionListener()
		{
			public void actionPerformed( java.awt.event.ActionEvent evt )
			{
				pbCancelActionPerformed( evt );
			}
		} );

		// Matches the NEW mode that setup selects first; setMode changes it later.
		pbSave.setText( "Add" );
		pbSave.addActionListener( new java.awt.event.ActionListener()
		{
			public void actionPerformed( java.awt.event.ActionEvent evt )
			{
				pbSaveActionPerformed( evt );
			}
		} );

		laInfoItems.setText( "Info Items" );

		cbInfoItems.addItemListener( new java.awt.event.ItemListener()
		{
			public void itemStateChanged( java.awt.event.ItemEvent evt )
			{
				cbInfoItemsItemStateChanged( evt );
			}
		} );

		laInfoItemName.setText( "Info Item Name" );

		laTagName.setText( "Tag Name" );

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout( this );
		this.setLayout( layout );
		layout.setHorizontalGroup(
			layout.createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING )
				.addComponent( paHeader, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE )
				.addGroup( layout.createSequentialGroup()
					.addContainerGap()
					.addGroup( layout.createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING )
						.addGroup( layout.createSequentialGroup()
							.addComponent( pbCancel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE )
							.addPreferredGap( javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE )
							.addComponent( pbSave, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE )
							.addGap( 20, 20, 20 ) )
						.addGroup( layout.createSequentialGroup()
							.addGroup( layout.createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING )
								.addGroup( layout.createSequentialGroup()
									.addComponent( laTagName, javax.swing.GroupLayout.PREFERRED_SIZE, 75, javax.swing.GroupLayout.PREFERRED_SIZE )
									.addPreferredGap( javax.swing.LayoutStyle.ComponentPlacement.UNRELATED )
									.addComponent( edTagName, javax.swing.GroupLayout.PREFERRED_SIZE, 215, javax.swing.GroupLayout.PREFERRED_SIZE ) )
								.addGroup( layout.createSequentialGroup()
									.addGroup( layout.createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING, false )
										.addComponent( laInfoItems, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE )
										.addComponent( laInfoItemName, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE ) )
									.addGroup( layout.createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING )
										.addGroup( layout.createSequentialGroup()
											.addPreferredGap( javax.swing.LayoutStyle.ComponentPlacement.UNRELATED )
											.addComponent( edInfoItemName, javax.swing.GroupLayout.PREFERRED_SIZE, 215, javax.swing.GroupLayout.PREFERRED_SIZE ) )
										.addGroup( javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
															.addGap( 9, 9, 9 )
															.addComponent( cbInfoItems, javax.swing.GroupLayout.PREFERRED_SIZE, 216, javax.swing.GroupLayout.PREFERRED_SIZE ) ) ) ) ).addContainerGap( javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE ) ) ) ) );
		layout.setVerticalGroup(
			layout.createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING )
				.addGroup( javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
								.addComponent( paHeader, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE )
								.addGap( 18, 18, 18 )
								.addGroup( layout.createParallelGroup( javax.swing.GroupLayout.Alignment.BASELINE )
									.addComponent( cbInfoItems, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE )
									.addComponent( laInfoItems ) )
								.addPreferredGap( javax.swing.LayoutStyle.ComponentPlacement.UNRELATED )
								.addGroup( layout.createParallelGroup( javax.swing.GroupLayout.Alignment.BASELINE )
									.addComponent( laInfoItemName )
									.addComponent( edInfoItemName, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE ) )
								.addPreferredGap( javax.swing.LayoutStyle.ComponentPlacement.UNRELATED )
								.addGroup( layout.createParallelGroup( javax.swing.GroupLayout.Alignment.BASELINE )
									.addComponent( laTagName )
									.addComponent( edTagName, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE ) )
								.addPreferredGap( javax.swing.LayoutStyle.ComponentPlacement.RELATED, 42, Short.MAX_VALUE )
								.addGroup( layout.createParallelGroup( javax.swing.GroupLayout.Alignment.BASELINE )
									.addComponent( pbCancel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE )
									.addComponent( pbSave, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE ) )
								.addContainerGap() ) );
	}// GEN-END:initComponents

	/**
	 * Both X and Cancel return control to the parent without writing the fields into infoItem.
	 */
	private void laStopDialogMouseClicked( java.awt.event.MouseEvent evt )// GEN-FIRST:event_laStopDialogMouseClicked
	{// GEN-HEADEREND:event_laStopDialogMouseClicked
		instructionDefConfPanel.stopInfoItemDialog();
	}// GEN-LAST:event_laStopDialogMouseClicked

	private void pbCancelActionPerformed( java.awt.event.ActionEvent evt )// GEN-FIRST:event_pbCancelActionPerformed
	{// GEN-HEADEREND:event_pbCancelActionPerformed
		instructionDefConfPanel.stopInfoItemDialog();
	}// GEN-LAST:event_pbCancelActionPerformed

	private void pbSaveActionPerformed( java.awt.event.ActionEvent evt )// GEN-FIRST:event_pbSaveActionPerformed
	{// GEN-HEADEREND:event_pbSaveActionPerformed
		saveInfoItem();
	}// GEN-LAST:event_pbSaveActionPerformed

	private void cbInfoItemsItemStateChanged( java.awt.event.ItemEvent evt )// GEN-FIRST:event_cbInfoItemsItemStateChanged
	{// GEN-HEADEREND:event_cbInfoItemsItemStateChanged
		// For each change of selection, the combo reports DESELECTED for the old entry and then
		// SELECTED for the new one. Deselection unlocks the name field, and selecting an external
		// system locks it again.
		if ( evt.getStateChange() == ItemEvent.SELECTED )
		{
			if ( cbInfoItems.getSelectedItem() instanceof ExternalSystemBean )
			{
				ExternalSystemBean extSystem = (ExternalSystemBean) cbInfoItems.getSelectedItem();
				edInfoItemName.setEditable( false );
				// Both fields take the system's toString text, so an info item created from a
				// system is named after it. Choosing the custom entry afterwards does not clear
				// these values.
				edInfoItemName.setText( extSystem.toString() );
				edTagName.setText( extSystem.toString() );
			}
			else
			{
				edInfoItemName.setEditable( true );
			}
		}
		else
		{
			edInfoItemName.setEditable( true );
		}
	}// GEN-LAST:event_cbInfoItemsItemStateChanged

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private com.ralbera.gui.M2ComboBox cbInfoItems;
	/**
	 * Editable unless an external system is selected or the edited item is of type A or B.
	 */
	private javax.swing.JTextField edInfoItemName;
	private javax.swing.JTextField edTagName;
	private javax.swing.JLabel laHeader;
	private javax.swing.JLabel laInfoItemName;
	private javax.swing.JLabel laInfoItems;
	private javax.swing.JLabel laStopDialog;
	private javax.swing.JLabel laTagName;
	private javax.swing.JPanel paHeader;
	private com.ralbera.fancy.FancyButton pbCancel;
	private com.ralbera.fancy.FancyButton pbSave;
	private javax.swing.ButtonGroup typeGroup;
	// End of variables declaration//GEN-END:variables
}
