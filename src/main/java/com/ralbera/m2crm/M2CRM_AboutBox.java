package com.ralbera.m2crm;

import com.ralbera.fancy.FancyButton;
import com.ralbera.m2crm.native_extern.DLLExportInterface;
import com.ralbera.m2crm.native_extern.ExternLoader;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class M2CRM_AboutBox extends JDialog implements ActionListener
{

   /**
    * Prefix for the about.png resource, read when jbInit runs, so setImagePath must be called
    * before a dialog is constructed for it to take effect.
    */
   private static String msImagePath = "";

   private static final org.apache.log4j.Logger moLogger = org.apache.log4j.Logger.getLogger( M2CRM_AboutBox.class );

   private static final String SUPPORT_EMAIL_RECIPIENT = "support@orgdesk.example";
   private static final String SUPPORT_EMAIL_SUBJECT_PREFIX = "M2 Support Request - ";
   private static final String SUPPORT_EMAIL_BODY = "Please enter below a detailed description of the support required and we will report back to you as soon as possible.";

   private JButton pbSendEmail = new FancyButton( 125 );

   public static void setImagePath( String sPath )
   {
      msImagePath = sPath;
   }

   JPanel panel1 = new JPanel();
   JPanel panel2 = new JPanel();
   JPanel insetsPanel1 = new JPanel();
   JPanel insetsPanel2 = new JPanel();
   JPanel insetsPanel3 = new JPanel();
   JButton button1 = new FancyButton( 75 );
   JLabel imageLabel = new JLabel();
   JLabel laProduct = new JLabel();
   JLabel laVersion = new JLabel();
   JLabel laCopyright = new JLabel();
   JLabel label4 = new JLabel();
   ImageIcon image1 = new ImageIcon( );
   BorderLayout borderLayout1 = new BorderLayout();
   BorderLayout borderLayout2 = new BorderLayout();
   FlowLayout flowLayout1 = new FlowLayout();
   GridLayout gridLayout1 = new GridLayout();

   /**
    * Public and static, so changing it affects the product label of every dialog built afterwards;
    * existing dialogs keep the text they read in jbInit.
    */
   public static String product = "m2Advisor Pro";
   String copyright = "Copyright (c) Example Software 2004-2018";
   String comments = "";

   /**
    * Constructor
    *
    * @param parent
    */
   public M2CRM_AboutBox( Frame parent )
   {
      super( parent );
      // Window events reach processWindowEvent even with no listener registered, which is how a
      // close request disposes the dialog.
      enableEvents( AWTEvent.WINDOW_EVENT_MASK );
      // A failure while building the GUI is logged and swallowed, leaving the dialog constructed
      // with whatever widgets were set up before the error.
      try
      {
         jbInit();
      }
      catch( Exception e )
      {
         moLogger.error( "Exception", e );
      }
   }

   /**
    * GUI initialisation
    *
    * @throws Exception
    */
   private void jbInit() throws Exception
   {
      image1 = new ImageIcon(M2CRM_AboutBox.class.getResource(msImagePath + "about.png"));
      imageLabel.setIcon(new ImageIcon(M2CRM_AboutBox.class.getResource("/com/ralbera/gui/images/m2logo_new.png")));
       
      this.setTitle( "About" );

      panel1.setLayout( borderLayout1 );
      panel2.setLayout( borderLayout2 );
      insetsPanel1.setLayout( new GridBagLayout() );
      insetsPanel2.setLayout( flowLayout1 );
      insetsPanel2.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
      gridLayout1.setRows( 4 );
      gridLayout1.setColumns( 1 );
      gridLayout1.setHgap( 0 );
      laProduct.setFont( new java.awt.Font( "Tahoma", java.awt.Font.BOLD, 24 ) );
      laProduct.setText( product );
      laVersion.setFont( new java.awt.Font( "Verdana", java.awt.Font.PLAIN, 14 ) );
      laVersion.setText( CRMControl.getApplicationVersion() );
      laCopyright.setRequestFocusEnabled( true );
      laCopyright.setText( "Copyright (c) Example Software Ltd" );
      label4.setText( comments );
      insetsPanel3.setLayout( gridLayout1 );
      insetsPanel3.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
      button1.setText( "OK" );
      button1.addActionListener( this );

      pbSendEmail.setText( "Submit Support Request" );
      pbSendEmail.addActionListener( this );

      // panel1 holds everything and is fixed at 400 by 190 as its preferred and minimum size;
      // panel2, with the logo and labels, sits north and the button column sits south.
      panel1.setMinimumSize( new Dimension( 400, 190 ) );
      panel1.setPreferredSize( new Dimension( 400, 190 ) );

      insetsPanel2.add( imageLabel, null );
      panel2.add( insetsPanel2, BorderLayout.WEST );
      this.getContentPane().add( panel1, null );
      insetsPanel3.add( laProduct, null );
      insetsPanel3.add( laVersion, null );
      insetsPanel3.add( laCopyright, null );
      insetsPanel3.add( label4, null );
      panel2.add( insetsPanel3, BorderLayout.CENTER );

      // GridBag rows 0 to 2 stack the caption, the send button and OK centred in one column, with
      // 5 pixels below the caption and 10 above OK.
      insetsPanel1.add( new JLabel( "Email Support" ), new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 0, 0, 5, 0 ), 0, 0 ) );
      insetsPanel1.add( pbSendEmail, new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
      insetsPanel1.add( button1, new GridBagConstraints( 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 10, 0, 0, 0 ), 0, 0 ) );

      panel1.add( insetsPanel1, BorderLayout.SOUTH );
      panel1.add( panel2, BorderLayout.NORTH );

      this.setResizable( true );
   }

   /**
    * Window Event
    *
    * @param e
    */
   protected void processWindowEvent( WindowEvent e )
   {
      // Closing disposes the dialog first; super is still called afterwards so registered window
      // listeners are notified too.
      if( e.getID() == WindowEvent.WINDOW_CLOSING )
      {
         cancel();
      }
      super.processWindowEvent( e );
   }

   /**
    * Action method
    */
   void cancel()
   {
      dispose();
   }

   /**
    * Action Event
    *
    * @param e
    */
   public void actionPerformed( ActionEvent e )
   {
      // Both buttons share this listener; the source's identity decides which action runs, and any
      // other source is ignored.
      if( e.getSource() == button1 )
      {
         cancel();
      }
      if( e.getSource() == pbSendEmail )
      {
         sendSupportEmail();
      }
   }

   /**
    * Sends the support request through the native library; the current user and company must exist
    * because they are dereferenced directly. The subject is the prefix plus company and advisor
    * name. The body is one line, 'company - name - dd/mm/yyyy - hh:mm:ss' (e.g. 09:05:02), then a
    * carriage return and the fixed request text.
    */
   private void sendSupportEmail()
   {
      // defaults
      String sCompanyName = CRMControl.getDataSource().getUser().getCompany().getName();
      String sAdvisorName = CRMControl.getDataSource().getUser().getFirstName() + " " + CRMControl.getDataSource().getUser().getSurname();

      Calendar oCal = new GregorianCalendar();
      int iDay = oCal.get( java.util.Calendar.DATE );
      // Calendar.MONTH is zero-based, hence the + 1.
      int iMonth = oCal.get( Calendar.MONTH ) + 1;
      int iYear = oCal.get( Calendar.YEAR );
      int iHour = oCal.get( Calendar.HOUR_OF_DAY );
      int iMins = oCal.get( Calendar.MINUTE );
      int iSecs = oCal.get( Calendar.SECOND );

      String sDay = iDay < 10 ? "0" + iDay : iDay + "";
      String sMonth = iMonth < 10 ? "0" + iMonth : iMonth + "";
      String sHour = iHour < 10 ? "0" + iHour : iHour + "";
      String sMinute = iMins < 10 ? "0" + iMins : iMins + "";
      String sSecond = iSecs < 10 ? "0" + iSecs : iSecs + "";

      // subject
      String sSubject = SUPPORT_EMAIL_SUBJECT_PREFIX + sCompanyName + " - " + sAdvisorName;
      String sBody = sCompanyName + " - " + sAdvisorName + " - " + sDay + "/" + sMonth + "/" + iYear + " - " + sHour + ":" + sMinute + ":" + sSecond + "\r" + SUPPORT_EMAIL_BODY;

      ExternLoader externLoader = new ExternLoader();
      DLLExportInterface nativeUtils = externLoader.loadExportLib();

      try
      {
         // The recipient is passed both bare and with an 'SMTP:' prefix; the other arguments are
         // empty strings.
         nativeUtils.sendMail( sSubject, sBody, "", "", "", SUPPORT_EMAIL_RECIPIENT, "SMTP:" + SUPPORT_EMAIL_RECIPIENT, "" );
      }
      finally
      {
         // The finally block drops the reference and unloads the library even when sendMail
         // throws; the exception still propagates to actionPerformed.
         nativeUtils = null;
         externLoader.unloadExportLib();
      }
   }

}
