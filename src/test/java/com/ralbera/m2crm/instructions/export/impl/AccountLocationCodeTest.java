package com.ralbera.m2crm.instructions.export.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.ralbera.m2crm.StandInFixture;
import com.ralbera.m2crm.instructions.export.InstructionExportDataModel;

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
    // The reference of an account whose prefix has a location code ends with the account number it
    // was given.
    assertEquals( "3006000002891234567", ExportUtils.getInstance().getAccountRefNumberWithLocationCode( "2891234567" ) );
    ANZCAExportDataModelImpl oModel = new ANZCAExportDataModelImpl();
    oModel.setItem( ANZCAExportDataModelImpl.ClipboardColumn.ACCOUNT_REF_NUMBER,
        ExportUtils.getInstance().getAccountRefNumberWithLocationCode( "98765432" ) );
    List<InstructionExportDataModel> oModels = new ArrayList<InstructionExportDataModel>();
    oModels.add( oModel );
    // This call must throw for "98765432". fail() raises an AssertionError, which is an Error and
    // not an Exception, so the catch below does not swallow it.
    try
    {
      ExportUtils.getInstance().applyLocationCodesForAccNumberExceptions( oModels );
      fail( "an account with no location code was exported" );
    }
    catch ( Exception e )
    {
      assertTrue( e.getMessage(), e.getMessage().contains( "Location code is missing for account: 98765432" ) );
    }
  }
}
