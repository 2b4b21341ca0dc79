/*
 * Checks that the SOACreatePanel template combo picks up a library item saved through the advisor
 * web service client after the panel's first refresh. The test refreshes the panel, counts its
 * templates, saves a dynamic merge template with one tag, and refreshes again under the same
 * sign-in.
 */
package com.ralbera.m2crm.compliance.soa_create;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import javax.swing.JComboBox;

import org.junit.Test;

import com.ralbera.controller.library.LibraryObjectBean;
import com.ralbera.controller.library.LibraryObjectTagBean;
import com.ralbera.m2crm.StandInFixture;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;

/**
 * Doc Create lists a merge template uploaded in Supervisor, Library Items in the same session,
 * without a new sign-in.
 */
public class DocCreateTemplatesTest
{
  @Test
  public void templateUploadedInTheSessionIsListed() throws Exception
  {
    StandInFixture.signedIn();
    SOACreatePanel oPanel = new SOACreatePanel();
    oPanel.refresh( false );
    // cbTemplate is a private field, so reflection reads the combo box that the panel fills on
    // refresh.
    Field oField = SOACreatePanel.class.getDeclaredField( "cbTemplate" );
    oField.setAccessible( true );
    JComboBox oTemplates = (JComboBox)oField.get( oPanel );
    int iBefore = oTemplates.getItemCount();

    // saved the way DocumentTemplatePanel saves a library item
    LibraryObjectBean oTemplate = new LibraryObjectBean();
    oTemplate.setObjectName( "Review letter template" );
    oTemplate.setResourceName( "review.dot" );
    oTemplate.setUsageType( LibraryObjectBean.USAGE_TYPE_DYNAMIC_MERGE_TEMPLATE );
    LibraryObjectTagBean oCompany = new LibraryObjectTagBean();
    oCompany.setTagType( 5 );
    oCompany.setTagData( "DEMO" );
    WebServiceClientFactory.getAdvisorClient().saveLibraryObject( oTemplate, true, new LibraryObjectTagBean[] { oCompany }, false );

    oPanel.refresh( false );
    // Exactly one more entry is expected: either more or fewer after the second refresh fails the
    // test.
    assertEquals( iBefore + 1, oTemplates.getItemCount() );
  }
}
