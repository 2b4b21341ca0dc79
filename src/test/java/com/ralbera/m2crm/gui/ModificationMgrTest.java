package com.ralbera.m2crm.gui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JTextField;

import org.junit.Test;

import com.ralbera.gui.GenericFilter;

/**
 * The Client screen registers its text fields with the ModificationMgr and then gives them
 * GenericFilter documents: typing in such a field still marks the screen modified (Save enabled).
 */
public class ModificationMgrTest
{
  @Test
  public void typingInAFieldFilteredAfterRegistrationMarksModified() throws Exception
  {
    ModificationMgr oMgr = new ModificationMgr();
    JTextField edClientID = new JTextField();
    oMgr.addSource( edClientID );
    // GenericFilter is applied after addSource, so modification tracking must survive the field's
    // document being replaced.
    new GenericFilter( edClientID ).setLength( 30 );
    // Setting the filter alone must not count as a change.
    assertFalse( oMgr.isModified() );
    edClientID.getDocument().insertString( 0, "H18A01", null );
    assertTrue( oMgr.isModified() );
  }
}
