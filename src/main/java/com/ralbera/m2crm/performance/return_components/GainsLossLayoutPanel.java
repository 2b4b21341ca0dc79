/*
 * Builds a header strip showing an asset description on the left and a bold date range on the
 * right, and places a caller-supplied form below it. The constructor lays out both labels, then
 * setData fills them and adds the child form to the centre of the border layout. The date label
 * starts with two dd/MM/yyyy placeholders, which setData replaces in order with the start and end
 * dates.
 */
package com.ralbera.m2crm.performance.return_components;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.util.DateUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Panel showing the asset information and date range above a child form.
 */
public class GainsLossLayoutPanel extends JPanel
{
    private JPanel jPanel1;
    private JLabel laAssetInfo;
    private JLabel laDateRange;

    public GainsLossLayoutPanel()
    {
        initComponents();
        
        // Both labels share one bold font derived from the asset label, so the two texts match in
        // face and size. This must run after initComponents, because the labels do not exist
        // before it.
        Font font = laAssetInfo.getFont();
        font = font.deriveFont( Font.BOLD );
        laAssetInfo.setFont(font);
        laDateRange.setFont(font);
    }
    
    private void initComponents()
    {
        jPanel1 = new JPanel();
        laAssetInfo = new JLabel();
        laDateRange = new JLabel();
        setLayout(new BorderLayout());
        
        jPanel1.setMinimumSize(new Dimension(100, 10));
        jPanel1.setPreferredSize(new Dimension(664, 30));
        laAssetInfo.setText("ASSET INFORMATION LABEL");
        laDateRange.setHorizontalAlignment(SwingConstants.RIGHT);
        laDateRange.setText("Date Range dd/MM/yyyy to dd/MM/yyyy");
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The gap between the labels has a minimum of 261 and can grow up to Short.MAX_VALUE. The
        // asset label therefore stays at the left edge, while the date label stays right-aligned
        // at its fixed width of 245.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(laAssetInfo)
                .addPreferredGap(LayoutStyle.RELATED, 261, Short.MAX_VALUE)
                .add(laDateRange, GroupLayout.PREFERRED_SIZE, 245, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(laAssetInfo)
                    .add(laDateRange))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        add(jPanel1, BorderLayout.NORTH);
    }
    
    public void setData( String assetDetails, String startDate, String endDate, JPanel childForm  )
    {
        laAssetInfo.setText( assetDetails );
        
        String dateText = laDateRange.getText();
        // Each replaceFirst swaps the first placeholder still left in the label's current text.
        // The first call fills in the start date and the second the end date. Once both are
        // replaced, a later setData call finds no placeholder and leaves the dates unchanged.
        dateText = dateText.replaceFirst( "dd/MM/yyyy", M2Formatter.formatDate( DateUtils.parseString(startDate) ) ); 
        dateText = dateText.replaceFirst( "dd/MM/yyyy", M2Formatter.formatDate( DateUtils.parseString(endDate) ) );
        laDateRange.setText( dateText );
        
        // The child form takes the CENTER region, so it fills the space below the header panel,
        // which sits in NORTH.
        this.add( childForm, BorderLayout.CENTER );
    }
}
