/*
 * Tests the export utilities' location-code handling in two ways. The first test resolves a
 * reference for an account prefix that has a code, then expects
 * `applyLocationCodesForAccNumberExceptions` to throw with a message naming an account that has
 * none. The second builds one payment row from a payment-amount XML component and a pay-to XML
 * component. It exports that row through the `ANZCA_BSB` controller with a chosen date, then reads
 * the account reference and payment date back out of the comma-split record.
 */
package com.ralbera.m2crm.instructions.export.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.ralbera.controller.instructions.InstructionBean;
import com.ralbera.controller.instructions.InstructionComponentBean;
import com.ralbera.controller.instructions.PaymentBean;
import com.ralbera.m2crm.StandInFixture;
import com.ralbera.m2crm.instructions.export.InstructionExportDataModel;
import com.ralbera.m2crm.instructions.model.AdvisorComponentLiterals.PaymentMethodType;
import com.ralbera.m2crm.instructions.model.AdvisorComponentLiterals.PaymentOutputType;
import com.ralbera.m2crm.instructions.model.impl.PayToModelImpl;
import com.ralbera.m2crm.instructions.model.impl.PaymentAmountModelImpl;
import com.ralbera.m2crm.instructions.parser.PayToXmlParser;
import com.ralbera.m2crm.instructions.parser.PaymentAmountXmlParser;
import com.ralbera.m2crm.payments.PaymentsTableModelBean;

/**
 * Payments → bank file export: a client account's reference takes the ANZ location code of its
 * number's prefix; an account whose prefix has none is looked up among the exceptions, and one
 * that has no exception either is named in the export's error.
 */
public class AccountLocationCodeTest
{
  @Test
  public void accountWithoutLocationCodeIsNamed() throws Exception
  {
    StandInFixture.signedIn();
    // The expected reference ends with the account number "2891234567" after its location code, so
    // any change to the prefix lookup shows up here first.
    assertEquals( "3006000002891234567", ExportUtils.getInstance().getAccountRefNumberWithLocationCode( "2891234567" ) );
    // Only the account reference column is filled, and the model goes into a one-element list
    // because the exceptions pass works over a list.
    ANZCAExportDataModelImpl oModel = new ANZCAExportDataModelImpl();
    oModel.setItem( ANZCAExportDataModelImpl.ClipboardColumn.ACCOUNT_REF_NUMBER,
        ExportUtils.getInstance().getAccountRefNumberWithLocationCode( "98765432" ) );
    List<InstructionExportDataModel> oModels = new ArrayList<InstructionExportDataModel>();
    oModels.add( oModel );
    try
    {
      ExportUtils.getInstance().applyLocationCodesForAccNumberExceptions( oModels );
      // `fail` throws an `AssertionError`, which is an `Error` and not an `Exception`, so the
      // catch below cannot swallow it and a missing throw still fails the test.
      fail( "an account with no location code was exported" );
    }
    catch ( Exception e )
    {
      // `contains` lets the wording around the account number change, and passing the message as
      // the assertion text shows it when it does not match.
      assertTrue( e.getMessage(), e.getMessage().contains( "Location code is missing for account: 98765432" ) );
    }
  }

  @Test
  public void bankFileRecordCarriesTheEffectiveDate() throws Exception
  {
    StandInFixture.signedIn();
    // a payment of a Payment Request: its amount from a client account, paid to a BSB account
    PaymentAmountModelImpl oAmount = new PaymentAmountModelImpl();
    oAmount.setPaymentCurrency( "AUD" );
    oAmount.setPaymentAmount( "1250.00" );
    oAmount.setAccountExtReference( "062000-2891234567" );
    PayToModelImpl oPayTo = new PayToModelImpl();
    oPayTo.setPaymentMethodType( PaymentMethodType.AUBSB );
    oPayTo.getBankACModel().setRecipientName( "City Plumbing" );
    oPayTo.getBankACModel().setBankAccountBSB( "083004" );
    oPayTo.getBankACModel().setBankAccountNumber( "55566677" );
    InstructionBean oInstruction = new InstructionBean();
    // Each component carries its XML together with the canonical name of the parser class that
    // reads it, and the instruction holds both.
    oInstruction.setComponents( new InstructionComponentBean[] { component( PaymentAmountXmlParser.class, oAmount.getXML() ),
        component( PayToXmlParser.class, oPayTo.getXML() ) } );
    PaymentBean oPayment = new PaymentBean();
    oPayment.setInstruction( oInstruction );
    PaymentsTableModelBean oRow = new PaymentsTableModelBean();
    oRow.setPaymentBean( oPayment );
    List<PaymentsTableModelBean> oRows = new ArrayList<PaymentsTableModelBean>();
    oRows.add( oRow );

    // the bank file exported with an effective date other than today
    List<InstructionExportDataModel> oModels = ExportControllerFactory.build( PaymentOutputType.ANZCA_BSB )
        .prepareDataModelToExport( oRows, new SimpleDateFormat( "dd/MM/yyyy" ).parse( "15/06/2027" ), 1 );
    // Fields are picked by each column's own position after splitting on commas, so the test
    // depends only on where those two columns sit.
    String[] oRecord = oModels.get( 0 ).getFormattedRecord().split( "," );
    assertEquals( "3006000002891234567", oRecord[ANZCAExportDataModelImpl.ClipboardColumn.ACCOUNT_REF_NUMBER.value().getPosition()] );
    // The date must come back as the one given, 15/06/2027 in the same `dd/MM/yyyy` form, not as
    // today's date.
    assertEquals( "15/06/2027", oRecord[ANZCAExportDataModelImpl.ClipboardColumn.PAYMENT_DATE.value().getPosition()] );
  }

  private static InstructionComponentBean component( Class<?> oParser, String sXml )
  {
    InstructionComponentBean oComponent = new InstructionComponentBean();
    oComponent.setXmlParserClassName( oParser.getCanonicalName() );
    oComponent.setXmlData( sXml );
    return oComponent;
  }
}
