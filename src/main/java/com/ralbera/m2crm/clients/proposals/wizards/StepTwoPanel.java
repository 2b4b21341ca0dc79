/*
 * Collects a prospective client's title, first name, surname, account name and search name. Key
 * releases in the name fields rebuild the derived fields: first name and surname drive both the
 * account name (title, first name, surname) and the search name ("surname, first name"), while
 * edits to the account name rebuild only the search name. Whenever the search name ends up
 * non-empty and a wizard is attached, the wizard is told to start step three, and this repeats on
 * each qualifying key release. Without a wizard, the panel serves as a name-confirmation box:
 * setConfirmNameDetails fills it from an existing proposal, and setNewProposalFields copies the
 * fields back into a proposal.
 */
package com.ralbera.m2crm.clients.proposals.wizards;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.clients.proposals.ProposalController;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.proposals.domain.ProposalBean;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class StepTwoPanel extends JPanel implements StepPanelInterface {
    
    /**
     * May be null when the panel is used as a name confirmation. Each use in this class checks for
     * null first.
     */
    private final NewProposalWizard wizard;
    
    public StepTwoPanel(NewProposalWizard wizard) {
        initComponents();
        this.setBackground(new Color(240,240,240));
        this.wizard = wizard;
        // Must follow initComponents because it fills cbTitle, which initComponents creates.
        setData();
    }

    
    /**
     * Fills the title combo with RefItem objects of type "TITLE". Their string form is the text
     * that is later compared with "n/a" and with saved titles.
     */
    private void setData() {
        List oRefItemList = CRMControl
                .getDataSource()
                .getRefItemList("TITLE");
        for(int i = 0; i < oRefItemList.size(); i++) {
            RefItem oRefItem = (RefItem) oRefItemList.get(i);
            cbTitle.addItem(oRefItem); 
        }
        // Index -1 leaves no title selected, so getSelectedItem returns null and an empty title is
        // used until the user picks one.
        cbTitle.setSelectedIndex(-1);
    }
    

    private void initComponents() {
        laTitle = new JLabel();
        laEnterDetails = new JLabel();
        cbTitle = new JComboBox<>();
        jLabel3 = new JLabel();
        edFirstName = new JTextField();
        jLabel4 = new JLabel();
        edSurname = new JTextField();
        edSearchName = new JTextField();
        jLabel5 = new JLabel();
        laStar = new JLabel();
        laMandatory = new JLabel();
        laClose = new JLabel();
        edAccountName = new JTextField();
        laAccountName = new JLabel();
        laStar1 = new JLabel();
        jLabel1 = new JLabel();

        laTitle.setFont(new Font("Tahoma", Font.BOLD, 11)); 
        laTitle.setText("Prospective New Client");

        laEnterDetails.setText("Please enter details");

        cbTitle.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbTitleActionPerformed(evt);
            }
        });

        jLabel3.setText("First Name");

        // The work is done on key release, when the field's text already includes the typed
        // character. The keyTyped handlers are empty.
        edFirstName.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                edFirstNameKeyTyped(evt);
            }
            public void keyReleased(KeyEvent evt) {
                edFirstNameKeyReleased(evt);
            }
        });

        jLabel4.setText("Surname");

        edSurname.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                edSurnameKeyTyped(evt);
            }
            public void keyReleased(KeyEvent evt) {
                edSurnameKeyReleased(evt);
            }
        });

        // Typing directly into the search name can also advance the wizard to step three.
        edSearchName.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                edSearchNameKeyReleased(evt);
            }
        });

        jLabel5.setText("Search Name");

        laStar.setText("*");

        laMandatory.setText("* mandatory, other data can be entered later");

        laClose.setFont(new Font("Tahoma", Font.BOLD, 14)); 
        laClose.setText("x");
        // The "x" label acts as the close control through a mouse click.
        laClose.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                laCloseMouseClicked(evt);
            }
        });

        edAccountName.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                edAccountNameKeyTyped(evt);
            }
            public void keyReleased(KeyEvent evt) {
                edAccountNameKeyReleased(evt);
            }
        });

        laAccountName.setText("Account Name");

        // A blank placeholder that keeps the account-name row aligned with the star column.
        laStar1.setText(" ");

        jLabel1.setText("Title");

        // The top group holds the header row, the search-name row with its title combo and star,
        // and the mandatory note. The second group puts the three field labels in one column and
        // the first name, surname and account name fields in a column beside it.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(10, 10, 10)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(laMandatory)
                    .add(layout.createSequentialGroup()
                        .add(laEnterDetails)
                        .add(20, 20, 20)
                        .add(laTitle)
                        .add(100, 100, 100)
                        .add(laClose))
                    .add(layout.createSequentialGroup()
                        .add(jLabel5)
                        .add(18, 18, 18)
                        .add(edSearchName, GroupLayout.PREFERRED_SIZE,
                                149, GroupLayout.PREFERRED_SIZE)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(layout.createSequentialGroup()
                                .add(9, 9, 9)
                                .add(jLabel1)
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(cbTitle, GroupLayout.PREFERRED_SIZE,
                                        55, GroupLayout.PREFERRED_SIZE))
                            .add(layout.createSequentialGroup()
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(laStar))))))
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel4)
                    .add(laAccountName, GroupLayout.PREFERRED_SIZE,
                            77, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.TRAILING, false)
                    .add(GroupLayout.LEADING, edFirstName)
                    .add(GroupLayout.LEADING, edSurname, GroupLayout.DEFAULT_SIZE,
                            149, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, edAccountName, GroupLayout.DEFAULT_SIZE,
                            149, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(laStar1)));
        // Top to bottom: the header, first name with the title combo, surname, account name,
        // search name, then the mandatory note.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(11, 11, 11)
                        .add(laEnterDetails))
                    .add(layout.createSequentialGroup()
                        .add(3, 3, 3)
                        .add(laTitle))
                    .add(laClose))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(3, 3, 3)
                        .add(jLabel3))
                    .add(layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(edFirstName, GroupLayout.PREFERRED_SIZE,
                                GroupLayout.DEFAULT_SIZE,
                                GroupLayout.PREFERRED_SIZE)
                        .add(cbTitle, GroupLayout.PREFERRED_SIZE,
                                GroupLayout.DEFAULT_SIZE,
                                GroupLayout.PREFERRED_SIZE)
                        .add(jLabel1)))
                .add(5, 5, 5)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel4)
                    .add(edSurname, GroupLayout.PREFERRED_SIZE,
                            GroupLayout.DEFAULT_SIZE,
                            GroupLayout.PREFERRED_SIZE))
                .add(5, 5, 5)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(laAccountName)
                    .add(laStar1)
                    .add(edAccountName, GroupLayout.PREFERRED_SIZE,
                            GroupLayout.DEFAULT_SIZE,
                            GroupLayout.PREFERRED_SIZE))
                .add(5, 5, 5)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel5)
                    .add(edSearchName, GroupLayout.PREFERRED_SIZE,
                            GroupLayout.DEFAULT_SIZE,
                            GroupLayout.PREFERRED_SIZE)
                    .add(laStar))
                .add(10, 10, 10)
                .add(laMandatory)));
    }

    private void edFirstNameKeyTyped(KeyEvent evt) {
        
    }

    private void edSurnameKeyTyped(KeyEvent evt) {
        
    }

    private void edFirstNameKeyReleased(final KeyEvent evt) {
        
        // The search name is rebuilt before the account name. So when both names are empty,
        // setSearchName reads the account name as it was before setAccountName clears it.
        setSearchName();
        setAccountName();
        
    }
   
    private void edSurnameKeyReleased(final KeyEvent evt) {
        
        setSearchName();
        setAccountName();

    }
   


    private void edSearchNameKeyReleased(KeyEvent evt) {
        String prospectName = edSearchName.getText();
        // Only a non-empty entry advances the wizard. Clearing the field does not move it back.
        if(wizard != null && prospectName.length() > 0) {
            wizard.startStepThree();
        }
    }


    private void laCloseMouseClicked(MouseEvent evt) {
        // With a wizard attached, the whole wizard is hidden. Without one, only the confirmation
        // box is hidden, via the false argument.
        if(this.wizard != null){
            ProposalController.getInstance().hideNewProposalWizard();
        }else{
            //hide the name confirmation box only
            ProposalController.getInstance().hideNameConfirmation(false);
        }
    }


    private void edAccountNameKeyReleased(KeyEvent evt) {
        // The account name affects the search name only when both first name and surname are
        // empty, because the names take precedence in setSearchName.
        setSearchName();
    }

    private void edAccountNameKeyTyped(KeyEvent evt) {
        
    }

    private void cbTitleActionPerformed(ActionEvent evt) {
        // Changing the title rebuilds the account name and replaces any text typed there by hand.
        // With both names empty, the result is an empty account name.
        setAccountName();
    }

    /**
     * Examples: first name "Ann" and surname "Lee" give "Lee, Ann"; "Ann" alone gives "Ann"; "Lee"
     * alone gives "Lee"; neither gives the account name text, or "" if that is empty too.
     */
    private void setSearchName() {
        String firstName = edFirstName.getText();
        String surname = edSurname.getText();
        String prospectName = "";
        
        if(firstName.length() == 0 && surname.length() == 0) {
            prospectName = "";
            if(edAccountName.getText().length() > 0) {
                prospectName = edAccountName.getText();
            }
        }else if(firstName.length() > 0) {
            if(surname.length() == 0) {
                prospectName = firstName;
            }else {
                prospectName = surname + ", " + firstName;
            }
        }else{
            prospectName = surname;
        }

        this.edSearchName.setText(prospectName);
        // Called again on each rebuild that gives a non-empty name, not only the first time.
        if(this.wizard != null && prospectName.length() > 0) {
            this.wizard.startStepThree();
        }
    }

    /**
     * builds the account name from the title, first name and surname
     */
    void setAccountName() {
        String firstName = edFirstName.getText();
        String surname = edSurname.getText();
        String title = "";
        
        // A selected title of "n/a" counts as no title.
        if(cbTitle.getSelectedItem() != null) {
            title = cbTitle.getSelectedItem()+"";
            if(title.equals("n/a")){
                title = "";
            }
        }

        // Example: title "Mr", "Ann" and "Lee" give "Mr Ann Lee". With no title, " Ann Lee" is
        // trimmed to "Ann Lee". When both names are empty, the result is "" whatever the title.
        String accountName = "";
        if(firstName.length() == 0 && surname.length() == 0) {
            accountName = "";
        }else if(firstName.length() > 0) {
            if(surname.length() == 0) {
                accountName = title + " " + firstName;
            }else {
                accountName = title + " " + firstName + " " + surname;
            }
        }else{
            accountName = title + " " + surname;
        }
        

        this.edAccountName.setText(accountName.trim());
    }

    /**
     * Hides the mandatory note and shrinks the panel by 16 pixels. The maximum is set too, so the
     * layout cannot grow it back, and validate lays it out again. Each call shrinks the panel by
     * another 16.
     */
    void reduceHeightForStepThree() {
        laMandatory.setVisible(false);
        
        Dimension size = this.getSize();
        Dimension newSize = new Dimension(size.width,size.height - 16);
        this.setSize(newSize);
        this.setMaximumSize(newSize);
        validate();
    }
    /**
     * Fields created in initComponents. cbTitle is raw and holds the RefItem objects added in
     * setData.
     */
    private JComboBox cbTitle;
    private JTextField edAccountName;
    private JTextField edFirstName;
    private JTextField edSearchName;
    private JTextField edSurname;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel laAccountName;
    private JLabel laClose;
    private JLabel laEnterDetails;
    private JLabel laMandatory;
    private JLabel laStar;
    private JLabel laStar1;
    private JLabel laTitle;

    @Override
    public void focus() {
        // Puts the cursor in the first name field when the wizard shows this step.
        edFirstName.requestFocus();
    }

    public void setNewProposalFields(ProposalBean oProposal) {
        // A null proposal is ignored, and no field is read.
        if(oProposal == null) return;
        oProposal.setClientName(edSearchName.getText());
        oProposal.setFirstName(edFirstName.getText());
        oProposal.setSurname(edSurname.getText());
        oProposal.setAccountName(edAccountName.getText());
        
        // The proposal's title is written only when a title is selected, and "n/a" is saved as an
        // empty title. With nothing selected, the proposal keeps its previous title.
        if(cbTitle.getSelectedItem() != null) {
            String title = cbTitle.getSelectedItem()+"";
            if(title.equals("n/a")){
                title = "";
            }
            
            oProposal.setTitle(title);
        }

    }

    /**
     * using the name confirmation so set some text to help explain
     */
    public void setConfirmNameDetails(ProposalBean currentProposal) {

        // Turns the note into the account-name requirement and tints the account field.
        // currentProposal must not be null, since it is dereferenced without a check.
        laMandatory.setText("An account name must be entered to save a proposal.");
        edAccountName.setBackground(new Color(249,241,241));   
        // setText does not raise key events, so these assignments do not rebuild the search or
        // account names.
        edFirstName.setText(currentProposal.getFirstName());
        edSurname.setText(currentProposal.getSurname());
        edAccountName.setText(currentProposal.getAccountName());
        edSearchName.setText(currentProposal.getClientName());
        if(currentProposal.getTitle() != null && currentProposal.getTitle().length() > 0) {
            // The title is selected by matching the string value of a combo item; if none matches,
            // the selection stays as it was.
            for(int i = 0; i < cbTitle.getItemCount(); i++) {
                if(currentProposal.getTitle().equals(cbTitle.getItemAt(i) + "")) {
                    cbTitle.setSelectedIndex(i);
                    break;
                }
            }
            // Selecting a title rebuilds the account name, so the stored one is put back.
            edAccountName.setText(currentProposal.getAccountName());
        }
    }

    public void focusAccountName() {
        // Uses requestFocusInWindow, unlike focus, which calls requestFocus on the first name
        // field.
        edAccountName.requestFocusInWindow();
    }

}
