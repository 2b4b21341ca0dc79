/*
 * Shows an undecorated, modal login dialog drawn over a background image, where transparent labels
 * on the image start the login or close the program. As the backend asks for more, it rebuilds
 * itself step by step into a larger support layout. A caller builds it with an M2Login backend and
 * calls login(), which blocks in setVisible until the dialog is hidden and then returns whether
 * the backend reported success. Each attempt goes through doLogin, which picks credentials from
 * the fields, runs the backend call as a progress dialog task, and uses the integer result to
 * finish, warn, or reveal the next set of widgets. The widgets are shared fields that move between
 * panels, so which controls are enabled depends on which display step ran last.
 */
package com.ralbera.dialogs;

import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.gui.ProgressBarDialog;
import com.ralbera.i18n.Translator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class LoginGUI extends JDialog
    {
    /**
     * These labels, combos and fields are all configured in jbInit, but only the username and
     * password fields are placed into a panel there; the rest are added to moSupportLoginPanel
     * when a support layout is built.
     */
    JLabel laLogin = new JLabel();
    JLabel laPassword = new JLabel();
    JLabel laCentralLogin = new JLabel();
    JLabel laCentralPassword = new JLabel();
    JLabel laCentralCtrls = new JLabel();
    JLabel laCompanyLogin = new JLabel();
    JLabel laCompanyPassword = new JLabel();
    JLabel laCompany = new JLabel();
    JComboBox cbCompany = new JComboBox();
    JLabel laController = new JLabel();
    JLabel laService = new JLabel();
    JComboBox cbController = new JComboBox();
    JComboBox cbService = new JComboBox();
    JLabel laAppVersion = new JLabel();
    JLabel laServerVersion = new JLabel();
    JLabel laDbVersion = new JLabel();
    JLabel laCentralSvc = new JLabel();
    JLabel laAuthSupport = new JLabel();
    JComboBox cbCentralSvc = new JComboBox();
    /**
     * The username and password fields carry placeholder text and a larger font on the image
     * layout; later layouts reset their border and font to match the plain fields.
     */
    PlaceHolderTextField edUsername = new PlaceHolderTextField();
    PlaceHolderPasswordField edPassword = new PlaceHolderPasswordField();
    JTextField edCentralUsername = new JTextField();
    JPasswordField edCentralPassword = new JPasswordField();
    JTextField edCompanyUsername = new JTextField();
    JPasswordField edCompanyPassword = new JPasswordField();
    JButton pbLogin = new JButton();
    JPanel paEmpty = new JPanel();
    JPanel paVersion = new JPanel();
    JButton pbCancel = new JButton();
    /**
     * The backend queried for versions, services, controllers and companies, and called for each
     * login attempt; it is assigned in the constructor only after jbInit and the sizing steps
     * complete.
     */
    private M2Login moImplementation;
    /**
     * The value login() returns once the modal dialog closes; only the success branch of doLogin
     * sets it to true, and both login() and cancel reset it to false.
     */
    private boolean mbResult;
    /**
     * Prefix for the Tick.gif and Cross.gif icon resources, read by jbInit while the constructor
     * runs, so it must be set before a dialog is constructed to affect that dialog.
     */
    private static String msImagePath = "";
    /**
     * Background picture, painted by loginPanel and also shown through the m2Background label.
     */
    private Image background;
    /**
     * Blank labels over areas of the background image; clicks on them act as the login and exit
     * buttons.
     */
    private JLabel loadButton;
    private JLabel exitButton;
    private JLabel m2Background;

    /**
     * Static, so a single path applies to every dialog built after this call.
     */
    public static void setImagePath(String sPath)
        {
        msImagePath = sPath;
        }

    /**
     * Pre-fills the first-step credentials; doLogin reads these fields unless the central service
     * username is non-empty.
     */
    public void setDefaultLogin(String sUserName, String sPassword)
        {
        edUsername.setText(sUserName);
        edPassword.setText(sPassword);
        }

    /**
     * Switches to a compact layout: the two fields leave the normal panel and, with both labels
     * and both buttons, go into moSupportLoginPanel at fixed positions, and the content pane is
     * replaced by loginPanel. The earlier setSize is superseded by pack, which sizes the window
     * from loginPanel's preferred 360 by 150.
     */
    public void displayShiptonWidgets()
        {

        edUsername.setEnabled(true);
        edPassword.setEnabled(true);
        setSize(360, 230);
        // A Swing component has only one parent, so the fields are removed from the normal panel
        // before being added to the support panel below.
        moNormalLoginPanel.remove(edUsername);
        moNormalLoginPanel.remove(edPassword);

        //Set the layout for the login panel frame.
        moSupportLoginPanel.setMaximumSize(new Dimension(300, 230));
        moSupportLoginPanel.setMinimumSize(new Dimension(300, 230));
        moSupportLoginPanel.setPreferredSize(new Dimension(300, 230));
        moSupportLoginPanel.setLayout(null);

        //Set the positions of the labels.
        laLogin.setBounds(new Rectangle(25, 20, 70, 17));
        laPassword.setBounds(new Rectangle(0, 50, 70, 17));
        laPassword.setHorizontalAlignment(SwingConstants.RIGHT);

        //Set the positions of the edit boxes.
        edUsername.setBounds(new Rectangle(75, 18, 140, 21));
        edPassword.setBounds(new Rectangle(75, 48, 140, 21));

        pbCancel.setBounds(new Rectangle(59, 108, 73, 23));
        pbLogin.setBounds(new Rectangle(142, 108, 73, 23));

        moSupportLoginPanel.add(edUsername, null);
        moSupportLoginPanel.add(edPassword, null);
        moSupportLoginPanel.add(laLogin, null);
        moSupportLoginPanel.add(laPassword, null);
        moSupportLoginPanel.add(pbLogin, null);
        moSupportLoginPanel.add(pbCancel, null);

        //Turn off the layout manager for the window so that I can position things on the canvas.
        loginPanel.setPreferredSize(new Dimension(360, 150));
        loginPanel.setLayout(null);

        moSupportLoginPanel.setBounds(110, 10, 300, 200);

        //Now position the version panel
        paVersion.setBounds(4, 130, 90, 60);

        //Remove the main Normal Login panel.
        getContentPane().remove(moNormalLoginPanel);
        loginPanel.add(moSupportLoginPanel, null);
        loginPanel.add(paVersion, null);

        // removeAll runs after loginPanel already holds the support panel, so only the content
        // pane's own children are cleared and loginPanel is then added back as the sole centre
        // component.
        getContentPane().removeAll();
        getContentPane().add(loginPanel, BorderLayout.CENTER);

        pack();
        }

    /**
     * Swaps in caller-owned buttons, wiring them to the same handlers; the listeners jbInit
     * attached stay on the old buttons. The new buttons are not added to any container here, and
     * calling this again with the same buttons adds a second listener, so each click would run the
     * handler twice.
     */
    public void replaceButtons(JButton oLoginButton, JButton oCancelButton)
        {
        moNormalLoginPanel.remove(pbLogin);
        moNormalLoginPanel.remove(pbCancel);

        pbLogin = oLoginButton;
        pbCancel = oCancelButton;

        pbLogin.setText("Login");
        pbLogin.setBounds(new Rectangle(142, 90, 73, 23));
        pbLogin.addActionListener(new java.awt.event.ActionListener()
            {
            public void actionPerformed(ActionEvent e)
                {
                pbLogin_actionPerformed(e);
                }
            });

        pbCancel.setText("Cancel");
        pbCancel.setBounds(new Rectangle(59, 90, 73, 23));
        pbCancel.addActionListener(new java.awt.event.ActionListener()
            {
            public void actionPerformed(ActionEvent e)
                {
                pbCancel_actionPerformed(e);
                }
            });
        }

    /**
     * Builds the image-based first screen and then runs jbInit; the background image is loaded
     * from a classpath resource before loginPanel is created because the panel's paint method
     * draws it.
     */
    public LoginGUI(M2Login oLoginImplementation)
        {

        // load background image
        background = Toolkit.getDefaultToolkit().createImage(LoginGUI.class.getResource("/com/ralbera/gui/images/m2background-edit.png"));

        // create custom JPanel which will hold background image
        loginPanel = new JPanel()
            {
            @Override
            protected void paintComponent(Graphics g)
                {
                super.paintComponent(g);
                g.drawImage(background, 0, 0, null);
                }
            };
        // create labels which will not have shown content, to add listeners and change cursor
        loadButton = new JLabel(" ");
        exitButton = new JLabel(" ");
        loadButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        exitButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        // The wait cursor is restored in finally, so it comes back even when doLogin throws on an
        // unknown result.
        loadButton.addMouseListener(new MouseAdapter()
            {
            @Override
            public void mouseClicked(MouseEvent e)
                {
                LoginGUI.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                try
                    {
                    LoginGUI.this.doLogin();
                    }
                finally
                    {
                    LoginGUI.this.setCursor(java.awt.Cursor.getDefaultCursor());
                    }
                }
            });
        exitButton.addMouseListener(new MouseAdapter()
            {
            @Override
            public void mouseClicked(MouseEvent e)
                {
                // Ends the whole JVM, not just the dialog, so login() never returns after this
                // click.
                System.exit(0);
                }
            });

        loginPanel.setOpaque(true);
        // set absolute layout
        loginPanel.setLayout(null);

        // create default label with background image
        m2Background = new JLabel();
        m2Background.setIcon(new ImageIcon(background));
        // add all labels to main panel
        loginPanel.add(m2Background, null);
        loginPanel.add(loadButton, null);
        loginPanel.add(exitButton, null);
        // set components z-order, to keep labels on top of background image
        loginPanel.setComponentZOrder(loadButton, 0);
        loginPanel.setComponentZOrder(exitButton, 1);
        loginPanel.setComponentZOrder(m2Background, 2);

        // set size and position for every element on scene
        m2Background.setBounds(0, 0, 447, 130);
        loadButton.setBounds(383, 72, 47, 47);
        exitButton.setBounds(422, 0, 25, 25);

        try
            {
            jbInit();
            this.setSize(447, 130);
            // Swing only accepts this before the dialog becomes displayable, so it has to happen
            // here before any pack or show.
            setUndecorated(true);
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension frameSize = this.getSize();
            // Clamping to the screen keeps the centring maths from going negative on a screen
            // smaller than the dialog.
            if (frameSize.height > screenSize.height)
                {
                frameSize.height = screenSize.height;
                }
            if (frameSize.width > screenSize.width)
                {
                frameSize.width = screenSize.width;
                }
            // Centres the dialog and then lifts it by 89 pixels; on a 1920 by 1080 screen, x is
            // (1920 - 447) / 2 = 736 and y is (1080 - 130) / 2 - 89 = 475 - 89 = 386.
            this.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2 - 89);
            moImplementation = oLoginImplementation;
            }
        catch (Exception e)
            {
            e.printStackTrace();
            }
        }

    /**
     * Field initializers, including this one declared below the constructor, run before the
     * constructor body, so the panel exists when jbInit uses it.
     */
    JPanel moNormalLoginPanel = new JPanel();
    private JPanel loginPanel;

    /**
     * Configures all shared widgets for the first screen and wires their listeners; of the form
     * widgets, only the username and password fields are put into moNormalLoginPanel, which is
     * then layered into loginPanel.
     */
    private void jbInit() throws Exception
        {
        edUsername.setBorder(BorderFactory.createEmptyBorder());
        edPassword.setBorder(BorderFactory.createEmptyBorder());
        edUsername.setPlaceholderText("Username");
        edPassword.setPlaceholderText("Password");
        // Enter in the password field runs the same login path as the image button; consuming the
        // event stops it from also reaching any default button.
        edPassword.addKeyListener(new java.awt.event.KeyAdapter()
            {
            public void keyPressed(KeyEvent e)
                {
                if (e.getKeyCode() == KeyEvent.VK_ENTER)
                    {
                    e.consume();
                    doLogin();
                    }
                }
            });
        edUsername.addFocusListener(new FocusListener()
            {
            public void focusGained(FocusEvent e)
                {
                }

            // Leaving the username field with exactly the text "sks" switches straight to the
            // compact support layout without contacting the backend.
            public void focusLost(FocusEvent e)
                {
                if (edUsername.getText().equals("sks"))
                    {
                    displayShiptonWidgets();
                    }
                }
            });
        moNormalLoginPanel.setLayout(null);
        this.getContentPane().setLayout(new BorderLayout());
        this.setTitle("m2 Login");
        laLogin.setText("Login");
        laLogin.setBounds(new Rectangle(4, 20, 70, 17));
        laPassword.setText("Password");
        laPassword.setBounds(new Rectangle(4, 50, 70, 17));
        edUsername.setBounds(new Rectangle(43, 16, 205, 25));
        edPassword.setBounds(new Rectangle(43, 66, 205, 25));
        edUsername.overrideFontSize(20.0F);
        edPassword.overrideFontSize(20.0F);
        laCentralSvc.setText("Central Svc");
        laCentralSvc.setBounds(new Rectangle(4, 80, 70, 17));
        laAuthSupport.setText("Authenticated M2 Support User");
        laAuthSupport.setForeground(Color.red);
        laAuthSupport.setFont(laAuthSupport.getFont().deriveFont(Font.BOLD));
        cbCentralSvc.setBounds(new Rectangle(75, 78, 140, 21));
        cbCentralSvc.addActionListener(new java.awt.event.ActionListener()
            {
            public void actionPerformed(ActionEvent e)
                {
                cbCentralSvc_actionPerformed(e);
                }
            });
        laController.setText("Controller");
        laController.setBounds(new Rectangle(4, 110, 70, 17));
        cbController.setBounds(new Rectangle(75, 108, 140, 21));
        // Index 0 of the controller list is this prompt entry, which cbController_actionPerformed
        // treats as no controller chosen.
        cbController.addItem("Select a Controller");
        cbController.addActionListener(new java.awt.event.ActionListener()
            {
            public void actionPerformed(ActionEvent e)
                {
                cbController_actionPerformed(e);
                }
            });
        laService.setText("Service");
        laService.setBounds(new Rectangle(0, 140, 70, 17));
        laService.setHorizontalAlignment(SwingConstants.RIGHT);
        cbService.setBounds(new Rectangle(75, 138, 140, 21));
        paVersion.setPreferredSize(new Dimension(80, 70));
        laAppVersion.setText("App: ");
        laServerVersion.setText("");
        laDbVersion.setText("");
        laAppVersion.setBounds(new Rectangle(4, 10, 90, 17));
        laServerVersion.setBounds(new Rectangle(4, 25, 90, 17));
        laDbVersion.setBounds(new Rectangle(4, 40, 90, 17));
        laDbVersion.setHorizontalAlignment(SwingConstants.LEFT);
        laDbVersion.setHorizontalTextPosition(SwingConstants.LEFT);
        laAppVersion.setHorizontalTextPosition(SwingConstants.LEFT);
        laAppVersion.setHorizontalAlignment(SwingConstants.LEFT);
        laServerVersion.setHorizontalTextPosition(SwingConstants.LEFT);
        laServerVersion.setHorizontalAlignment(SwingConstants.LEFT);
        paVersion.add(laAppVersion, BorderLayout.NORTH);
        paVersion.add(laServerVersion, BorderLayout.CENTER);
        paVersion.add(laDbVersion, BorderLayout.SOUTH);
        laCompany.setText("Company");
        laCompany.setBounds(new Rectangle(4, 170, 70, 17));
        cbCompany.setBounds(new Rectangle(75, 168, 140, 21));
        this.setModal(true);
        this.setResizable(false);
        pbLogin.setText("Login");
        pbLogin.setBounds(new Rectangle(142, 90, 73, 23));
        // getResource resolves msImagePath plus the icon name against the classpath, so
        // setImagePath must already have been called.
        pbLogin.setIcon(new ImageIcon(LoginGUI.class.getResource(msImagePath + "Tick.gif")));
        pbLogin.setMargin(new Insets(2, 2, 2, 2));
        pbLogin.addActionListener(new java.awt.event.ActionListener()
            {
            public void actionPerformed(ActionEvent e)
                {
                pbLogin_actionPerformed(e);
                }
            });
        pbCancel.setBounds(new Rectangle(59, 90, 73, 23));
        pbCancel.setHorizontalTextPosition(SwingConstants.TRAILING);
        pbCancel.setIcon(new ImageIcon(LoginGUI.class.getResource(msImagePath + "Cross.gif")));
        pbCancel.setMargin(new Insets(2, 2, 2, 2));
        pbCancel.setText("Cancel");
        pbCancel.addActionListener(new java.awt.event.ActionListener()
            {
            public void actionPerformed(ActionEvent e)
                {
                pbCancel_actionPerformed(e);
                }
            });
        moNormalLoginPanel.setMaximumSize(new Dimension(230, 128));
        moNormalLoginPanel.setMinimumSize(new Dimension(230, 128));
        moNormalLoginPanel.setPreferredSize(new Dimension(230, 128));
        moNormalLoginPanel.add(edUsername, null);
        moNormalLoginPanel.add(edPassword, null);
        moNormalLoginPanel.setBounds(110, 10, 240, 160);
        // Non-opaque so the background image painted by loginPanel shows around the text fields.
        moNormalLoginPanel.setOpaque(false);
        loginPanel.add(moNormalLoginPanel, null);
        // Places the text panel below the two click areas at indexes 0 and 1 and above the
        // background label, which moves to index 3.
        loginPanel.setComponentZOrder(moNormalLoginPanel, 2);
        loginPanel.setComponentZOrder(m2Background, 3);

        this.getContentPane().add(loginPanel, BorderLayout.CENTER);
        }

    /**
     * Resets the result, fills in the application version, then shows the modal dialog; setVisible
     * on a modal dialog blocks until the dialog is hidden or disposed, so the return value is read
     * only after the user finishes or cancels.
     */
    public boolean login()
        {
        mbResult = false;
        laAppVersion.setText("App: " + moImplementation.getApplicationVersion());
        laServerVersion.setText("");
        laDbVersion.setText("");
        laAppVersion.setBounds(new Rectangle(4, 10, 90, 17));
        laServerVersion.setBounds(new Rectangle(4, 25, 90, 17));
        laDbVersion.setBounds(new Rectangle(4, 40, 90, 17));
        this.setModal(true);
        // Each call registers another listener, so repeated login() calls on one dialog run this
        // show handler once per earlier call.
        this.addComponentListener(new ComponentAdapter()
            {
            public void componentHidden(ComponentEvent e)
                {
                }

            public void componentShown(ComponentEvent e)
                {
                // Deferred with invokeLater so the front-raising runs after the show event has
                // been fully handled.
                EventQueue.invokeLater(new Runnable()
                    {
                    public void run()
                        {
                        // Turning always-on-top on and straight off raises the window above others
                        // without leaving it pinned there.
                        LoginGUI.this.setAlwaysOnTop(true);
                        LoginGUI.this.setAlwaysOnTop(false);

                        LoginGUI.this.toFront();
                        LoginGUI.this.repaint();
                        }
                    });
                }
            });
        this.setVisible(true);
        return mbResult;
        }

    /**
     * Restores whatever cursor was set before rather than the default one, and does so in finally
     * so a thrown result still resets it.
     */
    void pbLogin_actionPerformed(ActionEvent e)
        {
        Cursor oCursor = this.getCursor();
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try
            {
            doLogin();
            }
        finally
            {
            this.setCursor(oCursor);
            }
        }

    /**
     * Hiding the modal dialog releases the blocked setVisible call in login(), which then returns
     * false.
     */
    void pbCancel_actionPerformed(ActionEvent e)
        {
        mbResult = false;
        hide();
        }

    /**
     * Reacts only while the combo is enabled, so the programmatic item additions and selections
     * made while it is locked do nothing here. Fixed entries map by index to the backend's central
     * service list, which relies on displayCentralSvcLoginWidgets having added the items in that
     * same order.
     */
    void cbCentralSvc_actionPerformed(ActionEvent e)
        {
        if (cbCentralSvc.isEnabled())
            {
            // The last entry of the central service list is the editable one where a URL can be
            // typed; a typed URL is in no entry, so it comes with index -1. This applies only when
            // the list has more than one entry; a single entry is always treated as a fixed choice.
            if (cbCentralSvc.getItemCount() > 1 && (cbCentralSvc.getSelectedIndex() == cbCentralSvc.getItemCount() - 1 ||
                                                    cbCentralSvc.getSelectedIndex() == -1))
                {
                cbCentralSvc.setEditable(true);
                }
            else
                {
                cbCentralSvc.setEditable(false);
                pbLogin.setEnabled(true);
                // The combo index is reused as the list index; for example, choosing entry 1 of
                // three passes the URL of the second CentralServiceBean to setCentralSvc.
                CentralServiceBean oItem = (CentralServiceBean)moImplementation.getLoginCentralServices().
                        get(cbCentralSvc.getSelectedIndex());
                moImplementation.setCentralSvc(oItem.getUrl());
                cbCentralSvc.requestFocus();
                }

            if (cbCentralSvc.isEditable())
                {
                // In editable mode the selected item is the typed text, trimmed before checking.
                String sUrl = cbCentralSvc.getSelectedItem().toString().trim();
                // Now, is this valid?

                if (sUrl.startsWith("Type"))
                    {
                    pbLogin.setEnabled(false);
                    }
                else
                    {
                    // Only an http or https prefix is accepted; the typed URL is then stored in
                    // the backend and written into the last bean so its name and URL both show the
                    // typed value.
                    if (sUrl.startsWith("https://") || sUrl.startsWith("http://"))
                        {
                        pbLogin.setEnabled(true);
                        moImplementation.setCentralSvc(sUrl);
                        CentralServiceBean oItem = (CentralServiceBean)moImplementation.getLoginCentralServices().
                                get(cbCentralSvc.getItemCount() - 1);
                        oItem.setUrl(sUrl);
                        oItem.setServiceName(sUrl);
                        }
                    else
                        {
                        JOptionPane.showMessageDialog(this, "Your input url is not valid.", "Login Failed", JOptionPane.WARNING_MESSAGE);
                        }
                    }

                cbCentralSvc.setSelectedIndex(2);
                }

            }
        }

    /**
     * Index 0 is the prompt entry, so choosing it clears and disables the service list; any other
     * choice reloads the service list from the backend's URLs for that controller name. Clearing
     * the list first means a fresh choice never leaves the previous controller's services behind.
     */
    void cbController_actionPerformed(ActionEvent e)
        {
        if (cbController.getSelectedIndex() == 0)
            {
            cbService.setEnabled(false);
            cbService.removeAllItems();
            }
        else
            {
            cbService.setEnabled(true);
            cbService.removeAllItems();
            List<String> oServices = moImplementation.getControllerURLs((String)cbController.getSelectedItem());
            if (!oServices.isEmpty())
                {
                for (int i = 0; i < oServices.size(); i++)
                    {
                    cbService.addItem(oServices.get(i));
                    }
                }
            }
        }

    /**
     * Login state kept between attempts: the chosen credentials survive so the next doLogin can
     * test the username, and miLoginResult holds the backend's code read by the result switch.
     */
    private boolean mbLoginSuccess = false;
    private String msUsername;
    private String msPassword;
    /**
     * Starts at 5, a value no case in doLogin's switch handles, so an unchanged result reaches the
     * default branch and throws.
     */
    private int miLoginResult = 5;

    /**
     * Runs one login step: an early shortcut for support users, then credential selection, the
     * backend call inside a progress task, and a switch that acts on the returned code. Each call
     * may rebuild the form, so the same method drives every stage of the multi-step login.
     */
    private void doLogin()
        {
        System.setProperty("M2A.COMPRESS.CLIENT.PROXIES", Boolean.TRUE.toString());
        // msUsername is only set further down, so this shortcut can fire only on a later attempt;
        // it also needs the controller combo to hold just its prompt entry and the backend to
        // report at least one support controller. After displaySupportLoginControllers fills the
        // combo, the item count exceeds one and the shortcut no longer applies.
        if (msUsername != null && msUsername.startsWith("m2") && cbController != null &&
                                                                  cbController.getItemCount() == 1 &&
                                                                  moImplementation.getSupportUserControllers().
                size() > 0)
            {
            String centralSvc = cbCentralSvc.getSelectedItem().toString().trim();
            // Only a central service whose text contains the fixed host name checked here takes
            // the shortcut; anything else falls through to a normal backend login.
            if (centralSvc.contains("www.central-service.example"))
                {

                // Lock the username and password fields and show the controller list.
                edUsername.setEnabled(false);
                edPassword.setEnabled(false);
                edCentralUsername.setEnabled(false);
                edCentralPassword.setEnabled(false);
                displaySupportLoginControllers();
                cbController.requestFocusInWindow();
                // Returns before the backend is called, so the user has to pick a controller and
                // press the button again.
                return;
                }
            }

        mbLoginSuccess = false;
        // Resetting before each attempt ensures a stale code from the last attempt is never acted
        // on.
        miLoginResult = 5; // Until we are sure.

        msUsername = edUsername.getText(); // Normal login.
        msPassword = new String(edPassword.getPassword());

        // A non-empty central service username takes precedence, so once the support layout has
        // copied or entered those credentials they replace the first-step fields.
        if (edCentralUsername.getText().length() != 0)
            {
            msUsername = edCentralUsername.getText();
            msPassword = new String(edCentralPassword.getPassword());
            }

        //Show a modal dialog that has a progress bar in it to get everything done.

        String sLoadingData = translate("TIT0028");
        // Now, display the dialog, this should launch the task itself when set visible.
                    showProgressDialog(sLoadingData, new LongIndeterminateTask()
                        {
                        // Runs the backend call; a selected company routes to the three-argument
                        // login with the company credentials, otherwise the chosen username and
                        // password are used. setDone is called on both the success and the
                        // exception path, so the progress dialog is always told the task finished.
                        public void start()
                            {
                            try
                                {
                                // The selected service becomes the server URL; when the service
                                // list is empty the selected item is null and that null is passed
                                // on.
                                moImplementation.setCRMServerURL((String)cbService.getSelectedItem());
                                String sCompany = (String)cbCompany.getSelectedItem();
                                if (sCompany != null && sCompany.length() > 0)
                                    {
                                    System.setProperty("M2A.COMPRESS.CLIENT.PROXIES", Boolean.TRUE.toString());
                                    // Look to see if we are logging into a specific company and are support to use those credentials.
                                    String username = edCompanyUsername.getText();
                                    String password = new String(edCompanyPassword.getPassword());
                                    miLoginResult = moImplementation.login(username, password, sCompany);
                                    }
                                else // Either we don't have a company or we are not support so we need to use the normal login ... success or failure will determine what to do.
                                    {
                                    miLoginResult = moImplementation.login(msUsername, msPassword);
                                    }

                                setDone(true);
                                }
                            catch (Exception oErr)
                                {
                                oErr.printStackTrace();
                                // The error is shown with no parent window and miLoginResult keeps
                                // its reset value of 5, so the switch below then throws.
                                JOptionPane.showMessageDialog(null, oErr.getMessage());
                                System.out.println(oErr.getMessage());
                                setDone(true);
                                }
                            }
                        });

            System.out.println("m2login result = " + miLoginResult);
            // Code 0 is the only success path: it marks the result true and disposes the dialog,
            // which unblocks login(). Codes 2, 3, 4 and 9 reveal further widgets for another
            // attempt, 1, 6, 7 and 8 only warn, and any other code, including the initial 5,
            // throws.
            switch (miLoginResult)
                {
                case 0:
                    mbResult = true;
                    dispose();
                    break;
                case 1:
                    JOptionPane.showMessageDialog(this, "Invalid username or password.", "Login Failed", JOptionPane.WARNING_MESSAGE);
                    break;
                case 2:
                    displayCentralSvcLoginWidgets();
                    break;
                case 3:
                    displayControllerLoginWidgets();
                    break;
                case 4:
                    displaySupportLoginWidgets();
                    break;
                case 6:
                    JOptionPane.showMessageDialog(this, "This support user does not have any controllers allocated.", "Login Failed", JOptionPane.WARNING_MESSAGE);
                    break;
                case 7:
                    JOptionPane.showMessageDialog(this, "Please select a Controller / URL to login to.", "Login Failed", JOptionPane.WARNING_MESSAGE);
                    break;
                case 8:
                    JOptionPane.showMessageDialog(this, moImplementation.getFailedLoginMessage(), "Login Failed", JOptionPane.WARNING_MESSAGE);
                    break;
                case 9:
                    displayFinalLoginWidgets();
                    break;
                default:
                    throw new RuntimeException("Unknown Login result");
                }
        }

    JPanel moSupportLoginPanel = new JPanel();

    /**
     * Turns the image screen into the full support form: the image and its click areas are
     * removed, the first-step credentials are copied into the central service and controller
     * fields, and every form widget is placed at fixed positions in moSupportLoginPanel. The
     * central service combo is the only selector left enabled, so the user starts there.
     */
    private void displayCentralSvcLoginWidgets()
        {
        // We want to display four additional controls, Central Service combo box, Controller combo box, Company combo box, Controller Username and password.

        loginPanel.remove(m2Background);
        loginPanel.setOpaque(false);
        loginPanel.setBackground(moNormalLoginPanel.getBackground());
        loginPanel.remove(loadButton);
        loginPanel.remove(exitButton);

        edUsername.setBorder(edCentralUsername.getBorder());
        edPassword.setBorder(edCentralUsername.getBorder());
        laLogin.setText("m2Support ID");
        laCentralLogin.setText("Login");
        laCentralCtrls.setText("Central Service Credentials");
        laCentralPassword.setText("Password");
        laCompanyLogin.setText("Ctlr User ID");
        laCompanyPassword.setText("Password");
        pbLogin.setText("Continue");
        // Pre-fills both credential pairs from the first-step fields, so the later steps start
        // with the same username and password.
        edCentralPassword.setText(new String(edPassword.getPassword()));
        edCentralUsername.setText(edUsername.getText());
        edCompanyPassword.setText(new String(edPassword.getPassword()));
        edCompanyUsername.setText(edUsername.getText());
        this.setTitle("m2 Login  m2Support User");
        edUsername.setEnabled(true);
        edPassword.setEnabled(true);
        cbCentralSvc.setEnabled(true);
        cbController.setEnabled(false);
        cbService.setEnabled(false);
        cbCompany.setEnabled(false);
        edCompanyPassword.setEnabled(false);
        edCompanyUsername.setEnabled(false);
        cbCentralSvc.requestFocus();
        // Items are appended in list order, so a combo index matches the backend list index used
        // by cbCentralSvc_actionPerformed. Adding the first item to the empty combo selects it and
        // fires its action listener; with one entry that handler takes the fixed-choice branch for
        // entry 0. Calling this method again appends the list a second time.
        for (int i = 0; i < moImplementation.getLoginCentralServices().size(); i++)
            {
            cbCentralSvc.addItem(moImplementation.getLoginCentralServices().get(i).toString());
            }

        setSize(480, 410);
        moNormalLoginPanel.remove(edUsername);
        moNormalLoginPanel.remove(edPassword);
        moNormalLoginPanel.remove(laLogin);
        moNormalLoginPanel.remove(laPassword);
        moNormalLoginPanel.remove(pbLogin);
        moNormalLoginPanel.remove(pbCancel);

        //Set the layout for the login panel frame.
        moSupportLoginPanel.setMaximumSize(new Dimension(300, 230));
        moSupportLoginPanel.setMinimumSize(new Dimension(300, 230));
        moSupportLoginPanel.setPreferredSize(new Dimension(300, 230));
        moSupportLoginPanel.setLayout(null);
        moSupportLoginPanel.add(laCompany, null);
        moSupportLoginPanel.add(cbCompany, null);
        moSupportLoginPanel.add(laCentralSvc, null);
        moSupportLoginPanel.add(laAuthSupport, null);
        moSupportLoginPanel.add(cbCentralSvc, null);
        moSupportLoginPanel.add(laController, null);
        moSupportLoginPanel.add(cbController, null);
        moSupportLoginPanel.add(laService, null);
        moSupportLoginPanel.add(cbService, null);
        moSupportLoginPanel.add(edCentralUsername, null);
        moSupportLoginPanel.add(edCentralPassword, null);
        moSupportLoginPanel.add(edCompanyUsername, null);
        moSupportLoginPanel.add(edCompanyPassword, null);
        moSupportLoginPanel.add(laCentralLogin, null);
        moSupportLoginPanel.add(laCentralCtrls, null);
        moSupportLoginPanel.add(laCentralPassword, null);
        moSupportLoginPanel.add(laCompanyLogin, null);
        moSupportLoginPanel.add(laCompanyPassword, null);

        //Set the positions of the labels.
        laLogin.setBounds(new Rectangle(4, 30, 80, 17));
        laPassword.setBounds(new Rectangle(0, 60, 70, 17));
        laPassword.setHorizontalAlignment(SwingConstants.RIGHT);

        //Set the positions of the edit boxes.
        edUsername.setBounds(new Rectangle(75, 28, 160, 21));
        edUsername.setFont(edCentralUsername.getFont());
        edPassword.setFont(edCentralUsername.getFont());
        laCentralLogin.setBounds(new Rectangle(260, 30, 60, 17));
        laCentralPassword.setBounds(new Rectangle(260, 60, 60, 17));
        laCentralLogin.setHorizontalAlignment(SwingConstants.RIGHT);
        laCentralPassword.setHorizontalAlignment(SwingConstants.RIGHT);

        edPassword.setBounds(new Rectangle(75, 58, 160, 21));
        laCentralCtrls.setBounds(new Rectangle(325, 10, 160, 17));
        edCentralUsername.setBounds(new Rectangle(325, 28, 160, 21));
        edCentralPassword.setBounds(new Rectangle(325, 58, 160, 21));

        laAuthSupport.setBounds(new Rectangle(75, 83, 250, 17));
        laCentralSvc.setBounds(new Rectangle(0, 105, 70, 17));
        laCentralSvc.setHorizontalAlignment(SwingConstants.RIGHT);
        cbCentralSvc.setBounds(new Rectangle(75, 103, 410, 21));

        laController.setBounds(new Rectangle(0, 135, 70, 17));
        laController.setHorizontalAlignment(SwingConstants.RIGHT);
        cbController.setBounds(new Rectangle(75, 133, 210, 21));
        laService.setBounds(new Rectangle(0, 165, 70, 17));
        laService.setHorizontalAlignment(SwingConstants.RIGHT);
        cbService.setBounds(new Rectangle(75, 163, 410, 21));

        laCompany.setBounds(new Rectangle(0, 195, 70, 17));
        laCompany.setHorizontalAlignment(SwingConstants.RIGHT);
        cbCompany.setBounds(new Rectangle(75, 193, 210, 21));

        laCompanyLogin.setBounds(new Rectangle(0, 222, 70, 17));
        laCompanyPassword.setBounds(new Rectangle(0, 252, 70, 17));
        laCompanyLogin.setHorizontalAlignment(SwingConstants.RIGHT);
        laCompanyPassword.setHorizontalAlignment(SwingConstants.RIGHT);
        edCompanyUsername.setBounds(new Rectangle(75, 220, 160, 21));
        edCompanyPassword.setBounds(new Rectangle(75, 250, 160, 21));

        pbCancel.setBounds(new Rectangle(329, 275, 73, 23));
        pbLogin.setBounds(new Rectangle(412, 275, 73, 23));

        moSupportLoginPanel.add(edUsername, null);
        moSupportLoginPanel.add(edPassword, null);
        moSupportLoginPanel.add(laLogin, null);
        moSupportLoginPanel.add(laPassword, null);
        moSupportLoginPanel.add(pbLogin, null);
        moSupportLoginPanel.add(pbCancel, null);

        //Turn off the layout manager for the window so that I can position things on the canvas.
        loginPanel.setPreferredSize(new Dimension(660, 310));
        loginPanel.setLayout(null);

        // Offset by 140 pixels so paVersion, placed at x 4, stays visible to the left of the form.
        moSupportLoginPanel.setBounds(140, 0, 500, 310);

        //Now position the version panel
        paVersion.setBounds(4, 130, 105, 60);

        //Remove the main Normal Login panel.
        getContentPane().remove(moNormalLoginPanel);
        loginPanel.add(moSupportLoginPanel, null);
        loginPanel.add(paVersion, null);

        getContentPane().removeAll();
        getContentPane().add(loginPanel, BorderLayout.CENTER);

        // Makes Enter anywhere in the dialog press the Continue button.
        getRootPane().setDefaultButton(pbLogin);

        pack();


        }

    /**
     * Locks the credential and service inputs, carries the central service credentials over to the
     * controller credential fields, and leaves only the controller combo enabled with a fresh
     * list.
     */
    private void displayControllerLoginWidgets()
        {
        //We want to lock Central Service dropdown, Company dropdown and Username, Password and Central Svc Username Password.
        edUsername.setEnabled(false);
        edPassword.setEnabled(false);
        edCentralUsername.setEnabled(false);
        edCentralPassword.setEnabled(false);
        cbCentralSvc.setEnabled(false);
        cbController.setEnabled(true);
        cbService.setEnabled(false);
        cbCompany.setEnabled(false);

        edCompanyPassword.setText(new String(edCentralPassword.getPassword()));
        edCompanyUsername.setText(edCentralUsername.getText());

        cbController.removeAllItems();
        displaySupportLoginControllers();

        }

    /**
     * Picks the next step by whether services are listed: a non-empty service combo, filled after
     * a controller was chosen, leads to company selection, otherwise the company list is appended
     * without changing which inputs are enabled.
     */
    private void displaySupportLoginWidgets()
        {
        if (cbService.getItemCount() != 0)
            {
            displayCompanySelectionWidgets();
            }
        else
            {
            displayControllerSelectionWidgets();
            }


        }

    /**
     * Last step: the company stays fixed and only the controller credentials are editable, with
     * the button labelled Login again.
     */
    private void displayFinalLoginWidgets()
        {
        pbLogin.setText("Login");
        cbCompany.setEnabled(false);
        edCompanyUsername.setEnabled(true);
        edCompanyPassword.setEnabled(true);
        edCompanyUsername.requestFocusInWindow();
        }

    /**
     * Locks every input except the company combo, appends the backend's companies to it, and shows
     * the server and database versions; appending means a second call lists the companies twice.
     */
    private void displayCompanySelectionWidgets()
        {
        edUsername.setEnabled(false);
        edPassword.setEnabled(false);
        edCentralUsername.setEnabled(false);
        edCentralPassword.setEnabled(false);
        cbCentralSvc.setEnabled(false);
        cbController.setEnabled(false);
        cbService.setEnabled(false);
        cbCompany.setEnabled(true);

        for (int i = 0; i < moImplementation.getCompanyList().size(); i++)
            {
            cbCompany.addItem(moImplementation.getCompanyList().get(i));
            }

        laDbVersion.setText("DBase: " + moImplementation.getDatabaseVersion());
        laServerVersion.setText("Server: " + moImplementation.getServerVersion());
        cbCompany.requestFocusInWindow();
        }

    private void displayControllerSelectionWidgets()
        {
        for (int i = 0; i < moImplementation.getCompanyList().size(); i++)
            {
            cbCompany.addItem(moImplementation.getCompanyList().get(i));
            }
        }

    private ProgressBarDialog moProgressBarDialog = null;


    /**
     * Created lazily on first use with no owner frame and a translated title, then reused for
     * every later attempt.
     */
    public ProgressBarDialog getProgressBarDialog()
        {
        if (moProgressBarDialog == null)
            {
            java.awt.Frame oFrame = null;

            String sLoadingData = translate("TIT0028");
            moProgressBarDialog = new ProgressBarDialog(oFrame, sLoadingData, true);
            }
        return moProgressBarDialog;
        }
    /**
     * The message is set before the task is handed over, so it is already in place when the
     * progress dialog shows.
     */
    private void showProgressDialog(String sMessage, LongIndeterminateTask oTask)
        {
        ProgressBarDialog oDialog = getProgressBarDialog();
        oDialog.setMessage(sMessage);
        oDialog.showProgressBar(oTask);
        }

    private String translate(String sIdentifier)
        {
        return Translator.translate(sIdentifier);
        }

    /**
     * Rebuilds the controller list with the prompt entry at index 0 followed by the backend's
     * support controllers, then moves the user from the central service combo, which is locked, to
     * the controller combo.
     */
    private void displaySupportLoginControllers()
        {
        cbController.removeAllItems();
        cbController.addItem("Select a Controller");

        for (int i = 0; i < moImplementation.getSupportUserControllers().size(); i++)
            {
            cbController.addItem(moImplementation.getSupportUserControllers().get(i));
            }

        cbController.setEnabled(true);
        cbCentralSvc.setEnabled(false);
        cbController.requestFocusInWindow();

        }

    }
