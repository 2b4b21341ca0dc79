package com.ralbera.m2crm.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import com.ralbera.controller.instructions.InstructionBean;
import com.ralbera.controller.instructions.InstructionComponentBean;
import com.ralbera.controller.instructions.PaymentBean;
import com.ralbera.controller.instructions.PaymentRequest;
import com.ralbera.controller.milestones.MilestoneBean;
import com.ralbera.controller.milestones.MilestoneDefBean;
import com.ralbera.controller.milestones.MilestoneTaskBean;
import com.ralbera.m2crm.StandInFixture;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskManager;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.m2crm.instructions.model.AdvisorComponentLiterals.PaymentMethodType;
import com.ralbera.m2crm.instructions.model.impl.PayToModelImpl;
import com.ralbera.m2crm.instructions.model.impl.PaymentAmountModelImpl;
import com.ralbera.m2crm.instructions.parser.PayToXmlParser;
import com.ralbera.m2crm.instructions.parser.PaymentAmountXmlParser;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;

/**
 * A Payment Request instruction makes its payment when its milestone's tasks are done up to the
 * transfer to the payments queue: the payment is listed New with the instruction's amount, and
 * Pending once it is matched.
 */
public class InstructionPaymentTest
{
  @Test
  @SuppressWarnings( "unchecked" )
  public void paymentRequestMakesANewPayment() throws Exception
  {
    M2DataSourceImpl oDataSource = StandInFixture.signedIn();
    AdvisorServiceRPCClient oClient = WebServiceClientFactory.getAdvisorClient();
    Client oSaved = oDataSource.createClient();
    oSaved.setClientID( "PAY001" );
    oSaved.setName( "Payment Test Trust" );
    oSaved.setExecutive( (Executive)oDataSource.getExecutiveList().get( 0 ) );
    oDataSource.saveClient( oSaved, false, false );
    ClientProxy oOwner = null;
    for ( ClientProxy oProxy : (List<ClientProxy>)oDataSource.reloadClientProxies() )
    {
      oOwner = "PAY001".equals( oProxy.getClientID() ) ? oProxy : oOwner;
    }
    MilestoneTaskManager oManager = new MilestoneTaskManager();
    MilestoneDefBean oDefinition = null;
    for ( MilestoneDefBean oEach : oManager.getMilestoneDefinitions( AdvisorLiterals.MilestoneType.Instruction ) )
    {
      if ( "Payment Request".equals( oEach.getName() ) )
      {
        oDefinition = oEach;
      }
    }
    assertNotNull( "Payment Request is offered", oDefinition );
    MilestoneBean oMilestone = oManager.createNewClientMilestone( oOwner, oDefinition );
    List<MilestoneTaskBean> oTasks = oManager.getMilestoneTasksByMilestone( oMilestone );
    assertEquals( 4, oTasks.size() );

    // the components as the instruction's presenters write them on submit
    PaymentAmountModelImpl oAmount = new PaymentAmountModelImpl();
    oAmount.setControllerAccount( "501" );
    oAmount.setPaymentCurrency( "AUD" );
    oAmount.setPaymentAmount( "1,250.00" );
    oAmount.setOwnerAccountM2Id( "7701" );
    oAmount.setAccountExtReference( "062000-11112222" );
    PayToModelImpl oPayTo = new PayToModelImpl();
    oPayTo.setPaymentMethodType( PaymentMethodType.AUBSB );
    oPayTo.setPaymentProcessRuleUid( PaymentMethodType.AUBSB, 701 );
    oPayTo.getBankACModel().setRecipientName( "City Plumbing" );
    oPayTo.getBankACModel().setBankAccountBSB( "083004" );
    oPayTo.getBankACModel().setBankAccountNumber( "55566677" );
    InstructionBean oInstruction = new InstructionBean();
    oInstruction.setCompanyId( oDataSource.getUser().getCompany().getUIDAsLong() );
    oInstruction.setOwnerCrmId( Long.parseLong( oOwner.getCRMUID() ) );
    oInstruction.setInstructionDefinitionId( oTasks.get( 0 ).getInstructionDefinitionId() );
    oInstruction.setSummary( "Plumber's invoice" );
    oInstruction.setStatus( (short)AdvisorLiterals.InstructionStatusType.InProgress.value() );
    oInstruction.setMilestoneId( oMilestone.getUid() );
    oInstruction.setComponents( new InstructionComponentBean[] { component( PaymentAmountXmlParser.class, oAmount.getXML() ),
        component( PayToXmlParser.class, oPayTo.getXML() ) } );
    oClient.saveInstruction( oInstruction );

    // the instruction, its authorisation and the transfer to the queue done
    for ( int i = 0; i < 3; i++ )
    {
      assertTrue( oManager.completeMilestoneTask( oTasks.get( i ), true, null, false, false ) );
    }
    List<PaymentBean> oNew = oClient.getPayments( request( AdvisorLiterals.PaymentStatusType.New ) );
    PaymentBean oPayment = null;
    for ( PaymentBean oEach : oNew )
    {
      if ( oEach.getMilestoneId() == oMilestone.getUid() )
      {
        oPayment = oEach;
      }
    }
    assertNotNull( "the transfer to the queue made a New payment", oPayment );
    assertEquals( 1250.0, oPayment.getAmount(), 0.001 );
    assertEquals( "AUD", oPayment.getCcyCode() );
    assertEquals( "Plumber's invoice", oPayment.getInstruction().getSummary() );
    assertEquals( "ANZCA.BSBpaymt", oClient.getPaymentProcessLeg( oPayment.getPaymentProcessLegId() ).getOutputFileName() );

    // matched (Match / Sent to Bank): listed Pending, no longer New
    oPayment.setStatus( AdvisorLiterals.PaymentStatusType.Pending.value() );
    oClient.savePayment( oPayment );
    assertEquals( 0, count( oClient.getPayments( request( AdvisorLiterals.PaymentStatusType.New ) ), oPayment.getUid() ) );
    assertEquals( 1, count( oClient.getPayments( request( AdvisorLiterals.PaymentStatusType.Pending ) ), oPayment.getUid() ) );
  }

  private static InstructionComponentBean component( Class<?> oParser, String sXml )
  {
    InstructionComponentBean oComponent = new InstructionComponentBean();
    oComponent.setXmlParserClassName( oParser.getCanonicalName() );
    oComponent.setXmlData( sXml );
    return oComponent;
  }

  private static PaymentRequest request( AdvisorLiterals.PaymentStatusType oStatus )
  {
    PaymentRequest oRequest = new PaymentRequest();
    oRequest.setStatuses( new int[] { oStatus.value() } );
    return oRequest;
  }

  private static int count( List<PaymentBean> oPayments, long lUid )
  {
    int iCount = 0;
    for ( PaymentBean oEach : oPayments )
    {
      iCount += oEach.getUid() == lUid ? 1 : 0;
    }
    return iCount;
  }
}
