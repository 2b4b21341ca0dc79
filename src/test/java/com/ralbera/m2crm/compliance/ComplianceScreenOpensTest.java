package com.ralbera.m2crm.compliance;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

import org.junit.Test;

import com.ralbera.controller.mapping.domain.dto.AdvisorUser;
import com.ralbera.controller.milestones.MilestoneTaskDefBean;
import com.ralbera.m2crm.StandInFixture;
import com.ralbera.m2crm.compliance.milestones.config_panels.TransferInstructionConfigPanel;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data_crm.AdviceGivenEventImpl;
import com.ralbera.m2crm.data_crm.ExecutiveImpl;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;

/**
 * The Compliance screen opens once the other screens have used the m2web and advisor services:
 * building it calls all three SOAP services (it used to wait for ever for a pooled connection).
 */
public class ComplianceScreenOpensTest
{
  @Test( timeout = 60000 )
  public void compliancePanelIsBuiltAfterTheOtherServicesWereUsed() throws Exception
  {
    StandInFixture.signedIn();
    for ( int i = 0; i < 3; i++ )
    {
      WebServiceClientFactory.getM2WebClient().getControllerAccounts();
      WebServiceClientFactory.getAdvisorClient().getToDoCount();
      WebServiceClientFactory.getAdvisorClient().getTagCapabilities();
    }
    CompliancePanel oPanel = new CompliancePanel();
    assertNotNull( oPanel.getComponent( 0 ) );
  }

  /** The override tick of a Transfer Instruction task is saved with the task and shown again when it is opened. */
  @Test
  public void transferDestinationOverrideIsKeptWithTheTask() throws Exception
  {
    StandInFixture.signedIn();
    TransferInstructionConfigPanel oPanel = new TransferInstructionConfigPanel();
    oPanel.init();
    oPanel.clear();
    JComboBox oQueues = null;
    for ( java.awt.Component oChild : oPanel.getComponents() )
    {
      if ( oChild instanceof JComboBox && ((JComboBox)oChild).getItemCount() > 2 && ((JComboBox)oChild).getItemAt( 2 ) instanceof AdvisorUser )
        oQueues = (JComboBox)oChild;
    }
    assertNotNull( "the To Do person combo", oQueues );
    oQueues.setSelectedIndex( 2 );
    overrideBox( oPanel ).setSelected( true );
    MilestoneTaskDefBean oTask = new MilestoneTaskDefBean();
    oPanel.updateMilestoneTaskDef( oTask );

    TransferInstructionConfigPanel oOpened = new TransferInstructionConfigPanel();
    oOpened.init();
    oOpened.clear();
    oOpened.selectTaskDefinition( oTask, new ArrayList<MilestoneTaskDefBean>() );
    assertTrue( "the override is ticked again", overrideBox( oOpened ).isSelected() );
  }

  /** An existing event shows its own authoriser, not the executive selected before it. */
  @Test
  public void existingEventShowsItsAuthoriser() throws Exception
  {
    StandInFixture.signedIn();
    Executive oFirst = new ExecutiveImpl( "55001", "Ann", "First", null );
    Executive oSecond = new ExecutiveImpl( "55002", "Ben", "Second", null );
    SelectEventTypePanel oPanel = new SelectEventTypePanel();
    // as setM2UserInterface fills the box from the executive list
    oPanel.cbAuthorisedBy.addItem( oFirst );
    oPanel.cbAuthorisedBy.addItem( oSecond );
    AdviceGivenEventImpl oEvent = new AdviceGivenEventImpl();
    oEvent.setDate( new java.util.Date() );
    oEvent.setExecutive( oSecond );

    oPanel.setEvent( oEvent );
    assertSame( oSecond, oPanel.cbAuthorisedBy.getSelectedItem() );
  }

  private static JCheckBox overrideBox( java.awt.Container oPanel )
  {
    for ( java.awt.Component oChild : oPanel.getComponents() )
    {
      if ( oChild instanceof JCheckBox )
        return (JCheckBox)oChild;
    }
    throw new AssertionError( "no override box" );
  }
}
