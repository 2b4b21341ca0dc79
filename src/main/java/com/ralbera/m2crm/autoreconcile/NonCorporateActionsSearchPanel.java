/*
 * Offers three alternate auto-reconcile searches, one per button, each keyed on the movement date
 * in the AutoRecs handed over by setController. Each search builds a fresh AutoRecsImpl that
 * copies date, admin method, branch office and client from that AutoRecs, and then sets its own
 * cost rule and search rule. The controller then fetches and displays the alternate movements and
 * sets the reason texts. Without a date, or before setController has been called, a button only
 * reports an error through the main CRM frame.
 */
package com.ralbera.m2crm.autoreconcile;

import com.ralbera.fancy.FancyButton;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.AutoRecs;
import com.ralbera.m2crm.data_crm.AutoRecsImpl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class NonCorporateActionsSearchPanel extends JPanel {

    /** Creates new form NonCorporateActionsSearchPanel */
    public NonCorporateActionsSearchPanel() {
        initComponents();
    }

    private void initComponents() {
        pbSearch1A = new FancyButton();
        pbSearch1B = new FancyButton();
        pbSearch1C = new FancyButton();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();

        pbSearch1A.setText("Search 1A");
        pbSearch1A.setFancySize(100);
        pbSearch1A.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbSearch1AActionPerformed(evt);
            }
        });

        pbSearch1B.setText("Search 1B");
        pbSearch1B.setFancySize(100);
        pbSearch1B.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbSearch1BActionPerformed(evt);
            }
        });

        pbSearch1C.setText("Search 1C");
        pbSearch1C.setFancySize(100);
        pbSearch1C.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbSearch1CActionPerformed(evt);
            }
        });

        jLabel1.setText("Transfer INs to cover Sells");

        jLabel2.setText("Opening Positions for a Portfolio");

        jLabel3.setText("Closing Positions for a Portfolio");

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // An 18-pixel indent, a column of three buttons fixed at 89 pixels wide, a 19-pixel gap,
        // then a column of labels at 216, 216 and 133 pixels, followed by a trailing gap that
        // absorbs any extra width.
        layout.setHorizontalGroup( layout.createParallelGroup(GroupLayout.LEADING)
        .add( layout.createSequentialGroup()
                .add( 18, 18, 18 )
                .add( layout.createParallelGroup(GroupLayout.LEADING)
                    .add( pbSearch1A, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE )
                    .add( pbSearch1B, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE )
                    .add( pbSearch1C, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE ) )
                .add( 19, 19, 19 )
                .add( layout.createParallelGroup(GroupLayout.LEADING)
                    .add( jLabel3, GroupLayout.PREFERRED_SIZE, 216, GroupLayout.PREFERRED_SIZE )
                    .add( jLabel2, GroupLayout.PREFERRED_SIZE, 216, GroupLayout.PREFERRED_SIZE )
                    .add( jLabel1, GroupLayout.PREFERRED_SIZE, 133, GroupLayout.PREFERRED_SIZE ) )
                .add( 0, 11, Short.MAX_VALUE ) ) );
        // Each button shares a baseline row with its label (1A with jLabel1, 1B with jLabel2, 1C
        // with jLabel3). The rows are split by the unrelated-component gap, and the bottom gap
        // prefers 25 pixels and can grow.
        layout.setVerticalGroup( layout.createParallelGroup(GroupLayout.LEADING)
        .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(pbSearch1A, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel1))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(pbSearch1B, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel2))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(pbSearch1C, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3))
                .addContainerGap(25, Short.MAX_VALUE)));
    }

    private void pbSearch1AActionPerformed(ActionEvent evt) {
        search1A();
    }

    private void pbSearch1BActionPerformed(ActionEvent evt) {
        search1B();
    }

    private void pbSearch1CActionPerformed(ActionEvent evt) {
        search1C();
    }

    // search for AINs
    private void search1A() {
        // This guard is shared by all three searches: autoRecs is null until setController runs,
        // and searchSetupCommon copies the date into the parameters.
        if (autoRecs != null && autoRecs.getMovementDate() != null) {
            AutoRecs param = searchSetupCommon();

            // Search for AINs only
            param.setMovementType( "AIN" );
            // Cost rule 3 and search rule 1 are passed to the controller unchanged, together with
            // the AIN movement type.
            param.setCostRule( 3 );
            param.setAutoRecSearchRule( 1 );
            // The same param object goes first to the fetch and then to the display.
            autoRecController.getAutoReconcileMvmtsAlternate(param);
            autoRecController.displayAutoRecsMovementsAlternate(param);
            // The reason texts are set after the results are displayed; searches 1B and 1C share a
            // different pair of texts.
            autoRecController.setReason("Transfer In to Cover Sell", "Transferred In to Cover Sell" );
        } else
            CRMControl.getCRMFrame().handleError("Please select a movement date line.");
    }


    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private FancyButton pbSearch1A;
    private FancyButton pbSearch1B;
    private FancyButton pbSearch1C;
    /**
     * setController casts its argument to AutoRecControllerImpl, so passing any other
     * AutoRecController implementation throws ClassCastException there.
     */
    private AutoRecControllerImpl autoRecController;
    /**
     * This panel only reads this object, apart from handing it to the controller in
     * searchSetupCommon.
     */
    private AutoRecs autoRecs;
    
    void setController( AutoRecController autoRecController, AutoRecs autoRecs ) {
        this.autoRecController = (AutoRecControllerImpl) autoRecController;
        this.autoRecs = autoRecs;
    }
    
    // search for OPGs
    private void search1B() {
        if( autoRecs != null && autoRecs.getMovementDate() != null ) {
            AutoRecs param = searchSetupCommon();

            // Unlike 1A, no movement type is set on the fresh param; this search uses cost rule 1
            // and search rule 2.
            param.setCostRule( 1 );
            param.setAutoRecSearchRule( 2 );
            autoRecController.getAutoReconcileMvmtsAlternate( param );
            autoRecController.displayAutoRecsMovementsAlternate( param );
            autoRecController.setReason("Transfer IN/OUT", "Transferred TYPE" );
        } else
            CRMControl.getCRMFrame().handleError("Please select a movement date line." );
    }
    // search for CLSs
    private void search1C() {
        if (autoRecs != null && autoRecs.getMovementDate() != null) {
            AutoRecs param = searchSetupCommon();

            // Same cost rule as 1A (3), but search rule 3 and no movement type.
            param.setCostRule( 3 );
            param.setAutoRecSearchRule( 3 );
            autoRecController.getAutoReconcileMvmtsAlternate(param);
            autoRecController.displayAutoRecsMovementsAlternate(param);
            autoRecController.setReason("Transfer IN/OUT", "Transferred TYPE" );
        } else
            CRMControl.getCRMFrame().handleError("Please select a movement date line." );
    }
    
    private AutoRecs searchSetupCommon() {
        // The controller is pointed at the panel's AutoRecs, while the search itself runs on the
        // separate param built below.
        autoRecController.setAutoRecs( autoRecs );
        AutoRecs param = new AutoRecsImpl();
        param.setMovementDate( autoRecs.getMovementDate() );
        // Every alternate search turns client movements on and client summary off. Copying admin
        // method, branch office, client and client UID keeps the caller's filters in force.
        param.setClientSummary(false);
        param.setClientMovements(true);
        param.setAdminMethod(autoRecs.getAdminMethod());
        param.setBranchOffice(autoRecs.getBranchOffice());
        param.setClient( autoRecs.getClient() );
        param.setClientUID( autoRecs.getClientUID() );
        return param;
    }

}
