/*
 * Tests the library through the advisor service client and the library screen's helpers. A
 * document is saved in two steps: the data first, then the library object pointing at that data's
 * uid. The server fills uids into the saved beans, and later calls look documents up by those uids
 * to fetch content, names, listings and logs. The last two tests check that the receipt panel
 * takes a chosen usage type. They also check that `LibUsageTypeUtil` loads again after a failed
 * first load; for this the central client is swapped by reflection and restored in `finally`.
 */
package com.ralbera.m2crm.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;

import org.junit.Test;

import com.ralbera.controller.library.LibraryObjectBean;
import com.ralbera.controller.library.LibraryObjectDataBean;
import com.ralbera.controller.library.LibraryObjectTagBean;
import com.ralbera.m2crm.StandInFixture;
import com.ralbera.m2crm.compliance.soa_create.LibraryDataManager;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.library.receipt.DocumentDetailPanel;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.CentralServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.util.DateUtils;

/**
 * The Library screen: a document put into the library (its data uploaded, then the library
 * object saved, as a receipt does) is fetched back with the same content when it is viewed. The
 * receipt's usage types begin with the "Select" entry, so the list's first type can be chosen.
 */
public class LibraryDocumentTest
{
  @Test
  public void savedDocumentIsFetchedBackWithItsContent() throws Exception
  {
    StandInFixture.signedIn();
    AdvisorServiceRPCClient oRpcClient = WebServiceClientFactory.getAdvisorClient();
    String sContent = "Statement of advice for the Jones family\n";
    File oFile = File.createTempFile( "advice", ".txt" );
    // `deleteOnExit` only removes the temporary file when the JVM exits, so it stays readable for
    // the upload below.
    oFile.deleteOnExit();
    Files.write( oFile.toPath(), sContent.getBytes( StandardCharsets.UTF_8 ) );

    LibraryObjectDataBean oData = new LibraryObjectDataBean();
    // The data must be saved before the document because `setDataUid` below needs its uid, which
    // the call fills into `oData` in place.
    oRpcClient.saveLibraryObjectData( oData, oFile );
    assertTrue( "the server gave the data an id", oData.getUid() > 0 );

    LibraryObjectBean oDocument = new LibraryObjectBean();
    oDocument.setObjectName( "Jones statement of advice" );
    oDocument.setResourceName( "jones-soa.txt" );
    oDocument.setVersion( 1 );
    oDocument.setNotes( "Receipted by the test" );
    oDocument.setActionDateTime( DateUtils.formatDateTime( new Date() ) );
    oDocument.setDataUid( oData.getUid() );
    LibraryObjectTagBean oTag = new LibraryObjectTagBean();
    oTag.setTagType( 1 );
    oTag.setTagData( "100" );
    // The return value is ignored here; the uid check below relies on the call filling `oDocument`
    // itself.
    oRpcClient.saveLibraryObject( oDocument, true, new LibraryObjectTagBean[] { oTag }, false );
    assertTrue( "the server gave the document an id", oDocument.getUid() > 0 );

    // viewing downloads the document's data by the document's id
    LibraryObjectBean oViewed = new LibraryObjectBean();
    // A fresh bean with only the uid and resource name set makes the download depend on the
    // document's id, not on anything left over from the save.
    oViewed.setUid( oDocument.getUid() );
    oViewed.setResourceName( "jones-soa.txt" );
    new LibraryDataManager().loadRemoteLibraryResource( oViewed, true );
    File oLoaded = new File( oViewed.getLocalFileName() );
    assertTrue( "the document was downloaded", oLoaded.exists() );
    // The downloaded bytes are decoded as UTF-8, the same charset they were written with, so an
    // exact string match means the content came through unchanged.
    assertEquals( sContent, new String( Files.readAllBytes( oLoaded.toPath() ), StandardCharsets.UTF_8 ) );
  }

  @Test
  public void savedDocumentKeepsTheCharactersOfItsName() throws Exception
  {
    StandInFixture.signedIn();
    LibraryObjectBean oDocument = new LibraryObjectBean();
    // The en dash and euro sign are outside single-byte charsets, so the round trip fails if the
    // name is narrowed anywhere between save and read.
    oDocument.setObjectName( "Fee schedule \u2013 \u20ac200" );
    oDocument.setResourceName( "fees.txt" );
    WebServiceClientFactory.getAdvisorClient().saveLibraryObject( oDocument, false, new LibraryObjectTagBean[0], false );
    // The name is read from a second service fetch by uid, not from the saved bean.
    assertEquals( "Fee schedule \u2013 \u20ac200", WebServiceClientFactory.getAdvisorClient().getLibraryObject( oDocument.getUid() ).getObjectName() );
  }

  @Test
  public void replacedClientDocumentIsListedAsItsNewVersionWithItsLog() throws Exception
  {
    StandInFixture.signedIn();
    AdvisorServiceRPCClient oRpcClient = WebServiceClientFactory.getAdvisorClient();
    LibraryObjectTagBean oClientTag = new LibraryObjectTagBean();
    oClientTag.setTagType( 1 );
    oClientTag.setTagData( "4711" );
    LibraryObjectBean oFirst = new LibraryObjectBean();
    oFirst.setObjectName( "Review letter" );
    oFirst.setResourceName( "review.html" );
    // Unlike the other saves, the returned bean is kept here because its document UUID ties the
    // next version to this one.
    oFirst = oRpcClient.saveLibraryObject( oFirst, true, new LibraryObjectTagBean[] { oClientTag }, false );

    // a replacement: the next version of the same document, with the first one's tags
    LibraryObjectBean oSecond = new LibraryObjectBean();
    oSecond.setObjectName( "Review letter" );
    oSecond.setResourceName( "review-v2.html" );
    oSecond.setDocumentUuid( oFirst.getDocumentUuid() );
    oSecond.setVersion( 2 );
    List<LibraryObjectTagBean> oTags = oRpcClient.getLibraryObjectTags( oFirst.getUid() );
    // This save differs from the first only in its replacement content and its last argument,
    // `true` instead of `false`.
    oRpcClient.saveLibraryObject( oSecond, true, oTags.toArray( new LibraryObjectTagBean[0] ), true );

    // the client tab lists the client's active documents: only the new version
    List<LibraryObjectBean> oListed = oRpcClient.getLibraryObjects( 0, LibraryObjectBean.STATUS_ACTIVE, null, new LibraryObjectTagBean[] { oClientTag } );
    assertEquals( 1, oListed.size() );
    assertEquals( "review-v2.html", oListed.get( 0 ).getResourceName() );
    // The action of the new version's first log entry must map to the "Created" description.
    assertEquals( "Created", AdvisorLiterals.LibraryObjLogStatus.getByIntValue(
        oRpcClient.getLibraryObjectLogs( oSecond.getUid() ).get( 0 ).getAction() ).description() );
  }

  @Test
  public void receiptedDocumentTakesTheFirstUsageTypeOfTheList() throws Exception
  {
    StandInFixture.signedIn();
    DocumentDetailPanel oPanel = new DocumentDetailPanel();
    // a general document starts with no usage type chosen
    oPanel.setDetails( 1, null, "Active", "Text" );
    assertNull( oPanel.getLibraryUsageType() );

    // The first entry of the full list must be the product document type, and the panel must
    // accept it and return that same instance.
    LibraryUsageType oProduct = LibUsageTypeUtil.instance().getAllIncludingClient().get( 0 );
    assertEquals( AdvisorLiterals.LibraryUsageTypeDef.ProductDocument.value(), oProduct.value() );
    oPanel.setDetails( 1, oProduct, "Active", "Text" );
    assertTrue( oPanel.validateData() );
    assertSame( oProduct, oPanel.getLibraryUsageType() );
  }

  /**
   * The usage types, their first load failing while the central service cannot be reached, are
   * loaded by the next call once it can.
   */
  @Test
  public void usageTypesAreLoadedAfterAFailedFirstLoad() throws Exception
  {
    StandInFixture.signedIn();
    // The field is static and private, so reflection opens it and `get(null)` reads the client the
    // factory currently holds.
    Field oCentralField = WebServiceClientFactory.class.getDeclaredField( "m2centralInstance" );
    oCentralField.setAccessible( true );
    Object oCentral = oCentralField.get( null );
    LibUsageTypeUtil oUtil = new LibUsageTypeUtil();
    // nothing listens on port 1
    oCentralField.set( null, new CentralServiceRPCClient( "http://127.0.0.1:1/axis2/services/m2CentralService-1.0", "token", "token" ) );
    try
    {
      // Only a `RuntimeException` is caught; any other failure ends the test, though `finally`
      // still puts the original client back.
      oUtil.getAll();
    }
    catch ( RuntimeException e )
    {
      // the outage
    }
    finally
    {
      // The original client has to be restored before the second `getAll`, or that call would fail
      // the same way.
      oCentralField.set( null, oCentral );
    }
    // The same `oUtil` instance is used, so the test fails if the failed first load left an empty
    // list in place.
    assertFalse( oUtil.getAll().isEmpty() );
  }
}
