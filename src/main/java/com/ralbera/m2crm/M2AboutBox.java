package com.ralbera.m2crm;

import com.ralbera.controller.mapping.domain.dto.AdvisorUserDetail;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GUIManager;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.m2wservice.WebServiceRPCClient;
import com.ralbera.m2crm.zendesk.ZendeskSSO;

import java.awt.Desktop;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.io.FileFilter;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

import org.apache.commons.codec.binary.Base64;
import org.apache.log4j.Logger;

public class M2AboutBox extends javax.swing.JDialog
{
   // private static fields
   private static final Logger logger = Logger.getLogger( M2AboutBox.class );

   /**
    * Widgets are created and laid out in initComponents and stay null until it runs.
    */
   private JLabel laCopyright;
    private JLabel laPicture;
    private JLabel laTitle;
    private JLabel laVersion;
    private javax.swing.JPanel paLayout;
    private FancyButton pbClose;
    private FancyButton pbEmail;
    private FancyButton pbEmail1;
    private FancyButton pbOnlineHelp;

   /** Creates new form M2AboutBox */
   public M2AboutBox( java.awt.Frame parent, boolean modal )
   {
      super( parent, modal );
      initComponents();

      // Centring and the version text come after initComponents, which creates laVersion and packs
      // the dialog; touching laVersion earlier would hit a null field.
      GUIManager.centerInParent( this );
      // Replaces the 'version' placeholder text set in initComponents.
      laVersion.setText( CRMControl.getApplicationVersion() );

   }

   /** This method is called from within the constructor to
    * initialize the form.
    */
   private void initComponents()
   {
      paLayout = new javax.swing.JPanel();
      laPicture = new JLabel();
      laTitle = new JLabel();
      laVersion = new JLabel();
      laCopyright = new JLabel();
      pbEmail = new FancyButton();
      pbClose = new FancyButton();
      pbEmail1 = new FancyButton();
      pbOnlineHelp = new FancyButton();

      // Undecorated means no title bar or close box, so the OK button is the normal way out; any
      // close still disposes the dialog rather than hiding it.
      setDefaultCloseOperation( javax.swing.WindowConstants.DISPOSE_ON_CLOSE );
      setUndecorated( true );
      paLayout.setBackground( new java.awt.Color( 90, 198, 217 ) );


      laPicture.setIcon( new ImageIcon( getClass().getResource( "/com/ralbera/m2crm/m2bg.png" ) ) ); // NOI18N

      laTitle.setBackground( new java.awt.Color( 90, 198, 217 ) );
      laTitle.setFont( new java.awt.Font( "Verdana", java.awt.Font.BOLD, 36 ) ); // NOI18N
      laTitle.setForeground( new java.awt.Color( 255, 255, 255 ) );
      laTitle.setHorizontalAlignment( javax.swing.SwingConstants.CENTER );
      laTitle.setText( "m2Advisor Pro" );

      laVersion.setFont( new java.awt.Font( "Tahoma", java.awt.Font.PLAIN, 18 ) ); // NOI18N
      laVersion.setForeground( new java.awt.Color( 255, 255, 255 ) );
      laVersion.setHorizontalAlignment( javax.swing.SwingConstants.CENTER );
      laVersion.setText( "version" );

      laCopyright.setFont( new java.awt.Font( "Tahoma", java.awt.Font.PLAIN, 12 ) ); // NOI18N
      laCopyright.setForeground( new java.awt.Color( 255, 255, 255 ) );
      laCopyright.setText( "Copyright (c) Example Software Ltd" );

      pbEmail.setText( "Email Support Request" );
      pbEmail.setColor( 8 );
      pbEmail.setFancySize( 125 );
      // Each anonymous listener only forwards to a private handler below, so button behaviour is
      // changed there, not here.
      pbEmail.addActionListener( new java.awt.event.ActionListener()
      {
         public void actionPerformed( java.awt.event.ActionEvent evt )
         {
            pbEmailActionPerformed( evt );
         }
      } );

      pbClose.setText( "OK" );
      pbClose.setColor( 8 );
      pbClose.setFancySize( 125 );
      pbClose.addActionListener( new java.awt.event.ActionListener()
      {
         public void actionPerformed( java.awt.event.ActionEvent evt )
         {
            pbCloseActionPerformed( evt );
         }
      } );

      pbEmail1.setText( "Email Log Files" );
      pbEmail1.setColor( 8 );
      pbEmail1.setFancySize( 125 );
      pbEmail1.addActionListener( new java.awt.event.ActionListener()
      {
         public void actionPerformed( java.awt.event.ActionEvent evt )
         {
            pbEmail1ActionPerformed( evt );
         }
      } );

      pbOnlineHelp.setText( "Online Support" );
      pbOnlineHelp.setColor( 8 );
      pbOnlineHelp.setFancySize( 125 );
      pbOnlineHelp.addActionListener( new java.awt.event.ActionListener()
      {
         public void actionPerformed( java.awt.event.ActionEvent evt )
         {
            pbOnlineHelpActionPerformed( evt );
         }
      } );

      // GroupLayout needs each component in both the horizontal and the vertical group; a
      // component placed in only one of them makes layout throw an IllegalStateException.
      GroupLayout paLayoutLayout = new GroupLayout( paLayout );
      paLayout.setLayout( paLayoutLayout );
      paLayoutLayout.setHorizontalGroup(
         paLayoutLayout.createParallelGroup( GroupLayout.Alignment.LEADING )
            .addGroup( paLayoutLayout.createSequentialGroup()
               .addGroup( paLayoutLayout.createParallelGroup( GroupLayout.Alignment.LEADING, false )
                  .addComponent( laPicture, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE )
                  .addComponent( laTitle, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE ) )
               .addGap( 0, 0, Short.MAX_VALUE ) )
            .addGroup( paLayoutLayout.createSequentialGroup()
               .addGroup( paLayoutLayout.createParallelGroup( GroupLayout.Alignment.LEADING )
                  .addGroup( paLayoutLayout.createSequentialGroup()
                     .addGap( 112, 112, 112 )
                     .addGroup( paLayoutLayout.createParallelGroup( GroupLayout.Alignment.LEADING )
                        .addComponent( laCopyright, GroupLayout.PREFERRED_SIZE, 242, GroupLayout.PREFERRED_SIZE )
                        .addComponent( laVersion, GroupLayout.PREFERRED_SIZE, 229, GroupLayout.PREFERRED_SIZE ) ) )
                  .addGroup( paLayoutLayout.createSequentialGroup()
                     .addGap( 30, 30, 30 )
                     .addComponent( pbEmail, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE )
                     .addPreferredGap( LayoutStyle.ComponentPlacement.RELATED )
                     .addGroup( paLayoutLayout.createParallelGroup( GroupLayout.Alignment.LEADING )
                        .addComponent( pbClose, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE )
                        .addGroup( paLayoutLayout.createSequentialGroup()
                           .addComponent( pbEmail1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE )
                           .addPreferredGap( LayoutStyle.ComponentPlacement.RELATED )
                           .addComponent( pbOnlineHelp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE ) ) ) ) )
               .addContainerGap( GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE ) )
      );
      paLayoutLayout.setVerticalGroup(
         paLayoutLayout.createParallelGroup( GroupLayout.Alignment.LEADING )
            .addGroup( paLayoutLayout.createSequentialGroup()
               .addComponent( laPicture, GroupLayout.PREFERRED_SIZE, 116, GroupLayout.PREFERRED_SIZE )
               .addPreferredGap( LayoutStyle.ComponentPlacement.RELATED )
               .addComponent( laTitle, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE )
               .addPreferredGap( LayoutStyle.ComponentPlacement.RELATED )
               .addComponent( laVersion )
               .addPreferredGap( LayoutStyle.ComponentPlacement.RELATED )
               .addComponent( laCopyright )
               .addPreferredGap( LayoutStyle.ComponentPlacement.UNRELATED )
               .addGroup( paLayoutLayout.createParallelGroup( GroupLayout.Alignment.BASELINE )
                  .addComponent( pbEmail, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE )
                  .addComponent( pbEmail1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE )
                  .addComponent( pbOnlineHelp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE ) )
               .addPreferredGap( LayoutStyle.ComponentPlacement.UNRELATED )
               .addComponent( pbClose, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE )
               .addGap( 0, 17, Short.MAX_VALUE ) )
      );

      getContentPane().add( paLayout, java.awt.BorderLayout.CENTER );

      // Sizes the dialog from the layout's preferred sizes; the constructor centres it only after
      // this.
      pack();
   }

    /**
     * Disposing also releases a modal caller blocked in setVisible.
     */
    private void pbCloseActionPerformed( java.awt.event.ActionEvent evt )
    {
        dispose();
   }

   /**
    * false means no attachments and the support recipient and wording.
    */
   private void pbEmailActionPerformed( java.awt.event.ActionEvent evt )
   {
      // send support email
      sendSupportEmail( false );
   }

   /**
    * true attaches the filtered newest log files and uses the log recipient and wording.
    */
   private void pbEmail1ActionPerformed( java.awt.event.ActionEvent evt )
   {
      // send log files
      sendSupportEmail( true );
   }

   private void pbOnlineHelpActionPerformed( java.awt.event.ActionEvent evt )
   {
      // open online support website
      onOnlineHelp();
   }

   /**
    * Standalone launcher: it applies Nimbus if installed, logs each failure to do so at SEVERE
    * through java.util.logging while keeping the default look, then shows the dialog on the event
    * thread.
    */
   public static void main( String args[] )
   {
      /*
       * Set the Nimbus look and feel
       */
      //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
      /*
       * If Nimbus is not available, stay with the
       * default look and feel.
       */
      try
      {
         for( javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels() )
         {
            if( "Nimbus".equals( info.getName() ) )
            {
               javax.swing.UIManager.setLookAndFeel( info.getClassName() );
               break;
            }
         }
      }
      catch( ClassNotFoundException ex )
      {
         java.util.logging.Logger.getLogger( M2AboutBox.class.getName() ).log( java.util.logging.Level.SEVERE, null, ex );
      }
      catch( InstantiationException ex )
      {
         java.util.logging.Logger.getLogger( M2AboutBox.class.getName() ).log( java.util.logging.Level.SEVERE, null, ex );
      }
      catch( IllegalAccessException ex )
      {
         java.util.logging.Logger.getLogger( M2AboutBox.class.getName() ).log( java.util.logging.Level.SEVERE, null, ex );
      }
      catch( javax.swing.UnsupportedLookAndFeelException ex )
      {
         java.util.logging.Logger.getLogger( M2AboutBox.class.getName() ).log( java.util.logging.Level.SEVERE, null, ex );
      }
      //</editor-fold>

      /* Create and display the dialog */
      java.awt.EventQueue.invokeLater( new Runnable()
      {
         public void run()
         {
            // A new JFrame is the owner here; the dialog is modal, so setVisible blocks inside
            // this Runnable until the dialog closes.
            M2AboutBox dialog = new M2AboutBox( new javax.swing.JFrame(), true );
            // Only a window-system close request exits the process with status 0; OK merely
            // disposes the dialog.
            dialog.addWindowListener( new java.awt.event.WindowAdapter()
            {
               @Override
               public void windowClosing( java.awt.event.WindowEvent e )
               {
                  System.exit( 0 );
               }
            } );
            dialog.setVisible( true );
         }
      } );
   }

   /**
    * Builds one of two emails for the current user, who must have a company because both are
    * dereferenced directly. The flag picks the recipient, subject prefix and body text, and only
    * true gathers attachments. The subject is prefix + company + ' - ' + first name + ' ' +
    * surname; the HTML body's first paragraph repeats company and name with the local date and
    * time, and the second holds the fixed text.
    */
   private void sendSupportEmail( boolean logFiles )
   {
      // defaults
      String sCompanyName = CRMControl.getDataSource().getUser().getCompany().getName();
      String sAdvisorName = CRMControl.getDataSource().getUser().getFirstName() + " " + CRMControl.getDataSource().getUser().getSurname();

      Calendar oCal = new GregorianCalendar();
      int iDay = oCal.get( java.util.Calendar.DATE );
      // Calendar.MONTH starts at zero, so one is added to give 1 to 12.
      int iMonth = oCal.get( Calendar.MONTH ) + 1;
      int iYear = oCal.get( Calendar.YEAR );
      int iHour = oCal.get( Calendar.HOUR_OF_DAY );
      int iMins = oCal.get( Calendar.MINUTE );
      int iSecs = oCal.get( Calendar.SECOND );

      // Values below 10 get a leading zero, e.g. day 7 becomes '07' while minute 12 stays '12';
      // the year is left as is.
      String sDay = iDay < 10 ? "0" + iDay : iDay + "";
      String sMonth = iMonth < 10 ? "0" + iMonth : iMonth + "";
      String sHour = iHour < 10 ? "0" + iHour : iHour + "";
      String sMinute = iMins < 10 ? "0" + iMins : iMins + "";
      String sSecond = iSecs < 10 ? "0" + iSecs : iSecs + "";

      // vars
      String subject, body, recipient;
      if( logFiles )
      {
         // send log file email
         subject = LOG_FILE_EMAIL_SUBJECT_PREFIX;
         body = LOG_FILE_EMAIL_BODY;
         recipient = LOG_FILE_EMAIL_RECIPIENT;
      }
      else
      {
         // support email
         body = SUPPORT_EMAIL_BODY;
         subject = SUPPORT_EMAIL_SUBJECT_PREFIX;
         recipient = SUPPORT_EMAIL_RECIPIENT;
      }
      String sSubject = subject + sCompanyName + " - " + sAdvisorName;
      // With a time of 9:05:02 the first paragraph reads 'company - first surname - dd/mm/yyyy -
      // 09:05:02'.
      String sBody = "<html><body><p>" + sCompanyName + " - " + sAdvisorName + " - " + sDay + "/" + sMonth + "/" + iYear + " - " + sHour + ":" + sMinute + ":" + sSecond + "</p>" +
              "<p>" + body + "</p></body></html>";

      // atts
      List<File> attachments = new ArrayList<>();

      // Only the log variant fills the list; a support request goes out with it empty.
      if( logFiles )
      {
         // condition the list of log files
         File logDir = EnvironmentManager.getInstance().getLogDir();
         // Keeps regular files ending in '.log' whose names contain 'm2crm' or 'm2advisor',
         // case-sensitively: 'm2advisor-old.log' passes, but 'm2crm.txt' and 'M2CRM.log' do not.
         File[] files = logDir.listFiles( new FileFilter()
         {
            public boolean accept( File pathname )
            {
               String name = pathname.getName();
               return pathname.isFile() && name.endsWith( ".log" ) && (name.contains( "m2crm" ) || name.contains( "m2advisor" ));
            }
         } );

         // newest first
         Arrays.sort( files, new Comparator<File>()
         {
            public int compare( File o1, File o2 )
            {
               // Negating the ascending comparison of modification times orders the files newest
               // first, e.g. times 100, 300, 200 become 300, 200, 100.
               return -1 * new Long( o1.lastModified() ).compareTo( o2.lastModified() );
            }
         } );

         // Keeps indexes 0 to 3 plus any later file named exactly 'm2crm.log'. With six matches
         // and m2crm.log last, five files go; if it is already among the first four, it is added
         // only once.
         for( int i = 0; i < files.length; i++ )
         {
            // m2crm.log and 4 most recent files only
            if( i < 4 || files[i].getName().equals( "m2crm.log" ) )
            {
               attachments.add( files[i] );
            }
         }
      }

      // email
      CRMControl.getCRMFrame().getDragAndDropManager().sendEmail( attachments, recipient, recipient, "", "", sSubject, sBody, false );

   }

   private static String msImagePath = "";

   /**
    * Pairs of recipient, subject prefix and body text, chosen by the logFiles flag in
    * sendSupportEmail.
    */
   private static final String SUPPORT_EMAIL_RECIPIENT = "support@helpdesk.example";
   private static final String LOG_FILE_EMAIL_RECIPIENT = "logs@logdesk.example";
   private static final String SUPPORT_EMAIL_SUBJECT_PREFIX = "M2 Advisor Support Request - ";
   private static final String LOG_FILE_EMAIL_SUBJECT_PREFIX = "M2 Advisor Log Files - ";
   private static final String SUPPORT_EMAIL_BODY = "Please enter below a detailed description of the support required and we will report back to you as soon as possible.";
   private static final String LOG_FILE_EMAIL_BODY = "Attached are the current log files for M2 Advisor.";

   /**
    * Feeds both the fallback address and the sign-on URL, so both point at the same support site.
    */
   private static final String ZENDESK_SUBDOMAIN = "examplesupport";

   /**
    * Opens the support site in the default browser, signed in where possible. url starts as the
    * plain site address and is replaced only when the advisor record has an email and the key
    * lookup and decoding succeed; any exception on that path is logged and the plain address is
    * used. If the browser cannot be opened, the user is told and url is copied to the clipboard.
    */
   private void onOnlineHelp()
   {
      ZendeskSSO sso = new ZendeskSSO();
      User user = CRMControl.getDataSource().getUser();

      String code = WebServiceClientFactory.getControllerCode();

      String name = user.getFirstName() + " " + user.getSurname();

      if( code != null && !code.isEmpty() )
      {
         // e.g. code 'ab12' turns 'First Surname' into 'First Surname (AB12)'.
         name += " (" + code.toUpperCase() + ")";
      }

      String email = "";

      String subdomain = ZENDESK_SUBDOMAIN;
      String url = "https://" + subdomain + ".zendesk.com";

      try
      {
         // Looks up the advisor by the user's numeric id. No record only logs an error, a record
         // without an email warns the user, and both cases leave url unchanged.
         AdvisorUserDetail adv = WebServiceClientFactory.getAdvisorClient().getAdvisorUserDetail( user.getUIDAsLong(), false, false );
         if( adv != null )
         {
            if( adv.getEmail() == null || adv.getEmail().isEmpty() )
            {
               CRMControl.getM2UserInterface().handleMessage( "Can not login to Online Support system automatically as e-mail is not specified for current m2Advisor user." );
            }
            else
            {
               email = adv.getEmail();
               WebServiceRPCClient m2webClient = WebServiceClientFactory.getM2WebClient();

               // The key arrives as Base64 text and is decoded to the string given to the
               // generator; any failure here, including a null reply, is caught below and the
               // plain address is kept.
               String zendeskSsoKeyBase64 = m2webClient.getSecuritySpec( "ZENDESK", AdvisorLiterals.ZendeskSecurity.SSOKey.number() );
               String zendeskSsoKey = new String( Base64.decodeBase64( zendeskSsoKeyBase64.getBytes() ) );

               url = sso.generateSSOUrl( name, email, subdomain, zendeskSsoKey, code );
            }

         }
         else
         {
            logger.error( "Can't find e-mail for user id:" + user.getUID() );
         }
      }
      catch( Exception ex )
      {
         // Failures before the browser step are logged and swallowed, so the support site still
         // opens, just without sign-on.
         logger.error( ex.getMessage(), ex );
      }
      try
      {
         // A malformed address, a URI conversion error or a browser failure all route to the
         // clipboard fallback below.
         openWebpage( new URL( url ) );
      }
      catch( Exception ex )
      {
         // the URL may carry the SSO login token, so it is not logged
         logger.error( "Can't open URL", ex );
         CRMControl.getM2UserInterface().handleError( "Can not open Zendesk URL in default browser. Please manually paste URL from clipboard to the browser window." );
         StringSelection stringSelection = new StringSelection( url );
         Clipboard clpbrd = Toolkit.getDefaultToolkit().getSystemClipboard();
         clpbrd.setContents( stringSelection, null );
      }

   }

   /**
    * Opens the URI with java.awt.Desktop; without desktop or browse support it returns without
    * throwing, so callers see success.
    */
   public void openWebpage( URI uri ) throws Exception
   {
      Desktop desktop = Desktop.isDesktopSupported() ? Desktop.getDesktop() : null;
      if( desktop != null && desktop.isSupported( Desktop.Action.BROWSE ) )
      {
         desktop.browse( uri );
      }
   }

   /**
    * Converts to a URI first; an address that is not valid as a URI makes toURI throw
    * URISyntaxException to the caller.
    */
   public void openWebpage( URL url ) throws Exception
   {
      openWebpage( url.toURI() );
   }
}
