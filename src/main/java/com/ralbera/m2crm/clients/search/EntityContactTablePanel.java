/*
 * Shows search results as three side-by-side JTables, placed by absolute position, that share one
 * list of result beans: entity details, one position and one contact per row. The constructor
 * locks every column width and installs per-table renderers that stripe rows by the bean's
 * isEvenRow flag. In column 6 of the entity and contact tables, the renderers swap the label for a
 * TagPaintPanel that paints tag shapes. setData must run before display: it measures tag text to
 * size the two tag columns, lays the tables out left to right and loads the data.
 * normaliseTableHeights then stretches all three tables to a common height.
 */
package com.ralbera.m2crm.clients.search;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.client.CrmContactBean;
import com.ralbera.controller.client.CrmEntitySearchResultBean;
import com.ralbera.controller.client.CrmPositionBean;
import com.ralbera.controller.entity.ObjectTagBean;
import com.ralbera.controller.library.LibraryObjectTagBean;
import com.ralbera.m2crm.compliance.milestones.GenericTableModel;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.ExecutiveImpl;
import com.ralbera.m2crm.m2wservice.ObjectTagModel;
import com.ralbera.m2crm.util.DateUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.GeneralPath;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

public class EntityContactTablePanel extends javax.swing.JPanel
{
    /**
     * Pixel widths for the entity table; only the six widths from COL_ENTITY_TYPE onwards are
     * summed into COL_TOTAL_ENTITY, which is 85+65+120+90+90+120 = 570.
     */
    public static final int COL_ENTITY_SEARCHNAME_WIDTH = 240;
    public static final int COL_ENTITY_ID_WIDTH         = 100;
    public static final int COL_ENTITY_TYPE             = 85;
    public static final int COL_ENTITY_STATUS           = 65;
    public static final int COL_ENTITY_EXEC             = 120;
    public static final int COL_ENTITY_BRANCH           = 90;
    public static final int COL_ENTITY_DEPARTMENT       = 90;
    public static final int COL_ENTITY_LEGAL_TYPE       = 120;
    public static final int COL_TOTAL_ENTITY = COL_ENTITY_TYPE
                                             + COL_ENTITY_STATUS
                                             + COL_ENTITY_EXEC
                                             + COL_ENTITY_BRANCH
                                             + COL_ENTITY_DEPARTMENT
                                             + COL_ENTITY_LEGAL_TYPE;


    /**
     * Position table widths in model column order; their sum COL_TOTAL_POS is
     * 100+45+40+110+70+110+175+110 = 760.
     */
    public static final int COL_ACC_NAME        = 100;
    public static final int COL_POS_TYPE        = 45;
    public static final int COL_POS_CCY         = 40;
    public static final int COL_POS_MARKET_VALUE = 110;
    public static final int COL_POS_EXCHANGE     = 70;

    public static final int COL_POS_SYMBOL       = 110;
    public static final int COL_POS_NAME         = 175;

    public static final int COL_POS_QTY          = 110;
    public static final int COL_TOTAL_POS = COL_ACC_NAME
                                             + COL_POS_TYPE
                                             + COL_POS_CCY
                                             + COL_POS_MARKET_VALUE
                                             + COL_POS_EXCHANGE
                                             + COL_POS_SYMBOL
                                             + COL_POS_NAME
                                             + COL_POS_QTY;

                                        
    /**
     * Contact table widths in model column order, except that the tag column (index 6) is sized
     * separately by setData; the 26 constants here sum to 3005 in COL_TOTAL_CONTACT.
     */
    public static final int COL_CONTACT_NAME            = 110;
    public static final int COL_CONTACT_TAB_NAME        = 70;
    public static final int COL_CONTACT_TITLE           = 35;
    public static final int COL_CONTACT_FIRST_NAME      = 100;
    public static final int COL_CONTACT_INITIALS        = 50;
    public static final int COL_CONTACT_FAMILY_NAME     = 100;
    public static final int COL_CONTACT_DOB             = 80;
    public static final int COL_CONTACT_PHONE_HOME      = 100;
    public static final int COL_CONTACT_PHONE_BUSINESS  = 100;
    public static final int COL_CONTACT_PHONE_MOBILE    = 100;
    public static final int COL_CONTACT_PHONE_CAR       = 100;
    public static final int COL_CONTACT_PHONE_ASSISTANT = 100;
    public static final int COL_CONTACT_EMAIL_PRIVATE   = 150;
    public static final int COL_CONTACT_EMAIL_BUSINESS  = 150;
    public static final int COL_CONTACT_FAX_HOME        = 90;
    public static final int COL_CONTACT_FAX_BUSINESS    = 90;
    public static final int COL_CONTACT_ADDRESS_POSTAL      = 260;
    public static final int COL_CONTACT_ADDRESS_RESIDENTIAL = 260;
    public static final int COL_CONTACT_ADDRESS_BUSINESS    = 260;

    public static final int COL_CONTACT_PAGER   = 100;
    public static final int COL_CONTACT_SMS_TEXT= 100;
    public static final int COL_CONTACT_SKYPE   = 100;
    public static final int COL_CONTACT_AIM     = 100;
    public static final int COL_CONTACT_WHATS_APP = 100;
    public static final int COL_CONTACT_METHOD_19  = 100;
    public static final int COL_CONTACT_METHOD_20  = 100;

    public static final int COL_TOTAL_CONTACT = COL_CONTACT_NAME
                                             + COL_CONTACT_TAB_NAME
                                             + COL_CONTACT_TITLE
                                             + COL_CONTACT_FIRST_NAME
                                             + COL_CONTACT_INITIALS
                                             + COL_CONTACT_FAMILY_NAME
                                             + COL_CONTACT_DOB
                                             + COL_CONTACT_PHONE_HOME
                                             + COL_CONTACT_PHONE_BUSINESS
                                             + COL_CONTACT_PHONE_MOBILE
                                             + COL_CONTACT_PHONE_CAR
                                             + COL_CONTACT_PHONE_ASSISTANT
                                             + COL_CONTACT_EMAIL_PRIVATE 
                                             + COL_CONTACT_EMAIL_BUSINESS
                                             + COL_CONTACT_FAX_HOME
                                             + COL_CONTACT_FAX_BUSINESS 
                                             + COL_CONTACT_ADDRESS_POSTAL 
                                             + COL_CONTACT_ADDRESS_RESIDENTIAL 
                                             + COL_CONTACT_ADDRESS_BUSINESS
                                             + COL_CONTACT_PAGER 
                                             + COL_CONTACT_SMS_TEXT 
                                             + COL_CONTACT_SKYPE 
                                             + COL_CONTACT_AIM
                                             + COL_CONTACT_WHATS_APP
                                             + COL_CONTACT_METHOD_19
                                             + COL_CONTACT_METHOD_20;

    /**
     * Translucent RGBA colours; COL_ENTITY, COL_POSITION and COL_CONTACTS fill the even rows of
     * the entity, position and contact tables.
     */
    public static final Color COL_ENTITY    = new Color(166, 231, 252, 120); 
    public static final Color COL_FIXED    = new Color(226, 228, 232, 160); 
    public static final Color COL_POSITION  = new Color(168, 240, 185, 160); 
    public static final Color COL_CONTACTS  = new Color(255, 179, 179, 160); 

    /**
     * Width chosen for the entity tag column by the last setData call; it is 0 before the first
     * call or when entity tags are not shown.
     */
    public int getEntityTagColumnWidth()
    { return entityTagColWidth;
    }

    /**
     * Width chosen for the contact tag column by the last setData call; 0 before the first call or
     * when contact tags are off.
     */
    public int getContactTagColumnWidth()
    { return contactTagColWidth;
    }

    /**
     * Both widths are folded into the panel's preferred width and into the table bounds, so they
     * must stay in step with column 6 of each table.
     */
    private int entityTagColWidth   = 0;
    private int contactTagColWidth  = 0;

    /**
     * Read by the renderers on every paint, so tag panels are drawn only after setData has
     * switched tags on.
     */
    private boolean entityTagsShowing = false;
    private boolean contactTagsShowing= false;

    /**
     * Setting preferred, minimum and maximum to one value pins the column so the user cannot
     * resize it; a width of 0 hides the column entirely. The index must exist in the column model.
     */
    private void setColWidth(TableColumnModel model, int index, int colW)
    { TableColumn col = model.getColumn(index);
      col.setPreferredWidth(colW);
      col.setMinWidth(colW);
      col.setMaxWidth(colW);
    }

    private static final Logger logger = Logger.getLogger(EntityContactTablePanel.class);
    
    public EntityContactTablePanel()
    {
        // The tables and their models have to exist before any column widths or renderers can be
        // applied to them.
        initComponents();

        TableColumnModel model = taEntityDetail.getColumnModel();
        setColWidth(model, 0, COL_ENTITY_TYPE);
        setColWidth(model, 1, COL_ENTITY_STATUS);
        setColWidth(model, 2, COL_ENTITY_EXEC);
        setColWidth(model, 3, COL_ENTITY_BRANCH);
        setColWidth(model, 4, COL_ENTITY_DEPARTMENT);
        setColWidth(model, 5, COL_ENTITY_LEGAL_TYPE);


        // The tag column starts hidden; setData widens it only when tags are requested.
        setColWidth(model, 6, 0); // Entity TAGS

        model = taPositions.getColumnModel();
        setColWidth(model, 0, COL_ACC_NAME);
        setColWidth(model, 1, COL_POS_TYPE);
        setColWidth(model, 2, COL_POS_CCY);
        setColWidth(model, 3, COL_POS_MARKET_VALUE);
        setColWidth(model, 4, COL_POS_EXCHANGE);
        setColWidth(model, 5, COL_POS_SYMBOL);
        setColWidth(model, 6, COL_POS_NAME);
        setColWidth(model, 7, COL_POS_QTY);

        model = taContacts.getColumnModel();
        setColWidth(model, 0, COL_CONTACT_NAME);
        setColWidth(model, 1, COL_CONTACT_TAB_NAME);
        setColWidth(model, 2, COL_CONTACT_TITLE);
        setColWidth(model, 3, COL_CONTACT_FIRST_NAME);
        setColWidth(model, 4, COL_CONTACT_INITIALS);
        setColWidth(model, 5, COL_CONTACT_FAMILY_NAME);

        // Contact tags sit between the family name and date of birth columns and stay hidden until
        // setData sizes them.
        setColWidth(model,  6, 0); // Contact Tags
        setColWidth(model,  7, COL_CONTACT_DOB);
        setColWidth(model,  8, COL_CONTACT_PHONE_HOME);
        setColWidth(model,  9, COL_CONTACT_PHONE_BUSINESS);
        setColWidth(model, 10, COL_CONTACT_PHONE_MOBILE);
        setColWidth(model, 11, COL_CONTACT_PHONE_CAR);
        setColWidth(model, 12, COL_CONTACT_PHONE_ASSISTANT);
        setColWidth(model, 13, COL_CONTACT_EMAIL_PRIVATE);
        setColWidth(model, 14, COL_CONTACT_EMAIL_BUSINESS);
        setColWidth(model, 15, COL_CONTACT_FAX_HOME);
        setColWidth(model, 16, COL_CONTACT_FAX_BUSINESS);
        setColWidth(model, 17, COL_CONTACT_ADDRESS_POSTAL);
        setColWidth(model, 18, COL_CONTACT_ADDRESS_RESIDENTIAL);
        setColWidth(model, 19, COL_CONTACT_ADDRESS_BUSINESS);
        setColWidth(model, 20, COL_CONTACT_PAGER);
        setColWidth(model, 21, COL_CONTACT_SMS_TEXT);
        setColWidth(model, 22, COL_CONTACT_SKYPE);
        setColWidth(model, 23, COL_CONTACT_AIM);
        setColWidth(model, 24, COL_CONTACT_WHATS_APP);
        setColWidth(model, 25, COL_CONTACT_METHOD_19);
        setColWidth(model, 26, COL_CONTACT_METHOD_20);

        // Whole rows are selected, never single cells, in all three tables.
        taEntityDetail.setRowSelectionAllowed(true);
        taEntityDetail.setCellSelectionEnabled(false);
        taPositions.setRowSelectionAllowed(true);
        taPositions.setCellSelectionEnabled(false);
        taContacts.setRowSelectionAllowed(true);
        taContacts.setCellSelectionEnabled(false);

        // The fixed 20-pixel row height keeps rows aligned across the three separate tables, which
        // read as one wide row.
        taEntityDetail.setRowHeight(20);
        taContacts.setRowHeight(20);
        taPositions.setRowHeight(20);

        // The casts hold because initComponents installs exactly these model types; the renderers
        // below capture them to look up the bean behind each row.
        final CRMEntityDetailSubTableModel entityModel = (CRMEntityDetailSubTableModel) taEntityDetail.getModel();
        final CRMPositionSubTableModel posnModel = (CRMPositionSubTableModel) taPositions.getModel();
        final CRMContactSubTableModel conModel = (CRMContactSubTableModel) taContacts.getModel();


        // DefaultTableCellRenderer hands back the same label for every cell, so the background is
        // set on every call. Otherwise an odd row would keep the stripe left by the previous even
        // row. The row colour also overwrites any selection background set by super.
        TableCellRenderer entityRenderer = new DefaultTableCellRenderer()
        {
            public Component getTableCellRendererComponent(
                  JTable table, Object value,
                  boolean isSelected, boolean hasFocus,
                  int row, int column)
            { Component result = super.getTableCellRendererComponent(
                  table, value, isSelected, hasFocus, row, column);
              CrmEntitySearchResultBean bean = entityModel.getInstance(row);
              Color rowColor;
              if (bean.isEvenRow())
              { ((JLabel) result).setOpaque(true);
                rowColor = COL_ENTITY;
              }
              else
              { rowColor = Color.white;
              }
              result.setBackground(rowColor);
              
              // In the tag column, when tags are on, a new TagPaintPanel painted in the row colour
              // takes the place of the label, so tag shapes sit on the stripe.
              if (value instanceof ObjectTagBean[]
              && column == 6 && entityTagsShowing && value != null)
              { return drawTags((ObjectTagBean[]) value, rowColor);
              }
              else
              { return result;
              }
            }
        };
        // Every entity column, the tag column included, shares the one renderer instance.
        Enumeration<TableColumn> columns = taEntityDetail.getColumnModel().getColumns();
        while (columns.hasMoreElements())
        { TableColumn col = columns.nextElement();
          col.setCellRenderer(entityRenderer);
        }
        // The alignment is set for every cell because the label is reused: columns 2 and 6 are
        // right aligned and all others left aligned.
        TableCellRenderer positionRenderer = new DefaultTableCellRenderer()
        {
            public Component getTableCellRendererComponent(
                  JTable table, Object value,
                  boolean isSelected, boolean hasFocus,
                  int row, int column)
            { JLabel result = (JLabel) super.getTableCellRendererComponent(
                  table, value, isSelected, hasFocus, row, column);
              CrmEntitySearchResultBean bean = posnModel.getInstance(row);
              if (column != 2 && column != 6)
              { result.setHorizontalAlignment(SwingConstants.LEFT);
              }
              else
              { result.setHorizontalAlignment(SwingConstants.RIGHT);
              }
              if (bean.isEvenRow())
              { result.setOpaque(true);
                result.setBackground(COL_POSITION);
              }
              else
              { result.setBackground(Color.white);
              }
              return result;
            }
        };
        // Each position column gets the shared position renderer.
        columns = taPositions.getColumnModel().getColumns();
        while (columns.hasMoreElements())
        { TableColumn col = columns.nextElement();
          col.setCellRenderer(positionRenderer);
        }

        // The contact renderer has the same striping and tag logic as the entity renderer. It
        // passes the background it has just chosen to the tag panel.
        TableCellRenderer contactRenderer = new DefaultTableCellRenderer()
        {   public Component getTableCellRendererComponent(
                  JTable table, Object value,
                  boolean isSelected, boolean hasFocus,
                  int row, int column)
            { Component result = super.getTableCellRendererComponent(
                  table, value, isSelected, hasFocus, row, column);
              CrmEntitySearchResultBean bean = conModel.getInstance(row);
              if (bean.isEvenRow())
              { ((JLabel) result).setOpaque(true);
                result.setBackground(COL_CONTACTS);
              }
              else
              { result.setBackground(Color.white);
              }
              
              if (value instanceof ObjectTagBean[]
              && column == 6 && contactTagsShowing && value != null)
              { return drawTags((ObjectTagBean[]) value, result.getBackground());
              }
              else
              { return result;
              }
            }
        };
        // Each contact column gets the shared contact renderer.
        columns = taContacts.getColumnModel().getColumns();
        while (columns.hasMoreElements())
        { TableColumn col = columns.nextElement();
          col.setCellRenderer(contactRenderer);
        }

    }

    /**
     * Sizes the tag columns from the data, then lays out and fills the three tables; data may not
     * be null, since it is iterated directly. For example, if the widest entity row holds tags
     * whose text is 40 and 30 pixels wide, calculateTagPanelWidth gives 3+66+56 = 125, and the
     * column becomes max(80, 128) = 128. A single 20-pixel tag gives 49, and the column falls back
     * to the floor of 80.
     */
    public void setData(List<CrmEntitySearchResultBean> data, boolean hasEntityTags, boolean hasContactTags)
    {

            // Reset first so a later call without tags hides the column again instead of keeping
            // an old width.
            entityTagColWidth = 0;
            entityTagsShowing = hasEntityTags;
            if (hasEntityTags)
            {            
                // A throwaway panel supplies FontMetrics for a fixed 11-point plain font, so
                // widths can be measured before any table is painted.
                JPanel panel = new JPanel();
                Font f = new Font("Tahoma", Font.PLAIN, 11);
                FontMetrics fm = panel.getFontMetrics(f);
                for (CrmEntitySearchResultBean entity : data)
                { int xpos = calculateTagPanelWidth(entity.getEntityTags(), fm);
                  entityTagColWidth = Math.max(entityTagColWidth, xpos);
                }
                // Three extra pixels of right margin are added, and the width never drops below 80
                // while tags are shown.
                entityTagColWidth = Math.max(100-20, entityTagColWidth + 3);
            }

            contactTagColWidth = 0;
            contactTagsShowing = hasContactTags;
            if (hasContactTags)
            {            
                JPanel panel = new JPanel();
                Font f = new Font("Tahoma", Font.PLAIN, 11);
                FontMetrics fm = panel.getFontMetrics(f);
                // Rows with no contact add nothing to the contact tag width.
                for (CrmEntitySearchResultBean entity :data)
                { if (entity.getContact() != null)
                  { int xpos = calculateTagPanelWidth(entity.getContact().getContactTags(), fm);
                    contactTagColWidth = Math.max(contactTagColWidth, xpos);
                  }
                }
                contactTagColWidth = Math.max(100-20, contactTagColWidth + 3);
            }

            TableColumnModel model = taEntityDetail.getColumnModel();
            // Without tags the total is 570+0+760+3005+0 = 4335 pixels; the preferred height is
            // fixed at 374 until normaliseTableHeights changes it.
            int totalW = COL_TOTAL_ENTITY + entityTagColWidth + COL_TOTAL_POS+ COL_TOTAL_CONTACT + contactTagColWidth;
            setPreferredSize(new Dimension(totalW, 374));
            setColWidth(model, 6, entityTagColWidth);
            model = taContacts.getColumnModel();
            setColWidth(model, 6, contactTagColWidth);

            // The null layout needs explicit bounds. Positions start where the entity table ends,
            // and contacts start at the position table's right edge. With no tags that is x = 0,
            // 570 and 1330.
            taEntityDetail.setBounds(0, 0, COL_TOTAL_ENTITY+entityTagColWidth, 374);
            taPositions.setBounds(COL_TOTAL_ENTITY + entityTagColWidth, 0, COL_TOTAL_POS, 374);
            taContacts.setBounds(taPositions.getBounds().x + taPositions.getBounds().width, 0, COL_TOTAL_CONTACT+contactTagColWidth, 374);
            ((GenericTableModel) taEntityDetail.getModel()).setData(data);
            ((GenericTableModel) taPositions.getModel()).setData(data);
            ((GenericTableModel) taContacts.getModel()).setData(data);


    }

    /**
     * The null layout means every table is positioned only through setBounds; these starting
     * bounds are replaced by setData.
     */
    private void initComponents() {

        taEntityDetail = new javax.swing.JTable();
        taPositions = new javax.swing.JTable();
        taContacts = new javax.swing.JTable();

        setLayout(null);

        taEntityDetail.setModel(new CRMEntityDetailSubTableModel());
        add(taEntityDetail);
        taEntityDetail.setBounds(0, 0, 570, 374);

        taPositions.setModel(new CRMPositionSubTableModel ());
        add(taPositions);
        taPositions.setBounds(570, 0, 660, 374);

        taContacts.setModel(new CRMContactSubTableModel());
        add(taContacts);
        taContacts.setBounds(1230, 0, 2695, 374);
    }

    /**
     * Switches the position table's column 5 between ISIN and symbol; the model fires a data
     * change so visible rows repaint.
     */
    void setAssetShowIsins(boolean showIsins)
    { ((CRMPositionSubTableModel) taPositions.getModel()).setAssetShowIsins(showIsins);
    }

    /**
     * Keeps each table's x and width from the last setData and replaces only its height.
     * Component.getBounds returns a copy, so each changed rectangle has to be set back. The
     * preferred width is recomputed from the current tag widths, so this should follow setData.
     */
    public void normaliseTableHeights(Dimension preferredSize)
    { setPreferredSize(new Dimension(COL_TOTAL_ENTITY + getEntityTagColumnWidth() + COL_TOTAL_POS
                                    + COL_TOTAL_CONTACT + getContactTagColumnWidth(),
                                    preferredSize.height));

      Rectangle bounds = taEntityDetail.getBounds();
      bounds.height = preferredSize.height;
      taEntityDetail.setBounds(bounds);

      bounds = taPositions.getBounds();
      bounds.height = preferredSize.height;
      taPositions.setBounds(bounds);

      bounds = taContacts.getBounds();
      bounds.height = preferredSize.height;
      taContacts.setBounds(bounds);
    }

    // Variables declaration - do not modify
    private javax.swing.JTable taContacts;
    private javax.swing.JTable taEntityDetail;
    private javax.swing.JTable taPositions;
    // End of variables declaration
    private class CRMEntityDetailSubTableModel extends GenericTableModel<CrmEntitySearchResultBean>
    {
        @Override
        public int getColumnCount()
        {
            return 7;
        }

        @Override
        public String getColumnName(int column)
        {
            switch(column)
            {
                case 0: return "Entity Type";
                case 1: return "Entity Status";
                case 2: return "Executive";
                case 3: return "Branch Office";
                case 4: return "Department";
                case 5: return "Legal Type";
                case 6: return "Entity Tags";
                default:return "";
            }
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex)
        {
            CrmEntitySearchResultBean bean = getInstance(rowIndex);
            switch (columnIndex)
            {
                // The leading space keeps the first entity value off the cell's left edge.
                case 0: return " " + bean.getEntityType();
                case 1: return bean.getEntityStatus();
                // The executive id is turned into a string to look up the executive, and that
                // executive's name is shown.
                case 2: return ExecutiveImpl.getByUID(bean.getExecutiveId() + "").getName();
                case 3: return bean.getBranchOffice();
                case 4: return bean.getDepartment();
                case 5: return bean.getLegalType();
                case 6: return bean.getEntityTags();
                default: return "";
            }
        }

    }

    /**
     * Supplies the position columns; a row whose bean has no position shows an empty string in
     * every column.
     */
    private class CRMPositionSubTableModel extends GenericTableModel<CrmEntitySearchResultBean>
    {
        private boolean showIsins = false;
        void setAssetShowIsins(boolean showIsins)
        { this.showIsins = showIsins;
          fireTableDataChanged();
        }
        @Override
        public int getColumnCount()
        {
            return 8;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex)
        {
            CrmEntitySearchResultBean bean = getInstance(rowIndex);
            CrmPositionBean pos = bean.getPosition();
            if (pos != null)
            { switch (columnIndex)
              { case 0: return pos.getAccountName();
                case 1: return pos.getType();
                case 2: return pos.getCcy();
                case 3: return M2Formatter.formatAmount(pos.getMarketValue());
                case 4: return pos.getExchange();
                // The showIsins flag decides whether column 5 shows the ISIN or the symbol.
                case 5: if (showIsins) { return pos.getIsin();}
                        return pos.getSymbol();
                case 6: return pos.getAssetName();
                // Cash positions format their quantity as an amount, and all other types format it
                // as a quantity; getType must not be null here.
                case 7: if (pos.getType().equals("Cash"))
                        { return M2Formatter.formatAmount(pos.getQuantity());
                        }
                        else
                        { return M2Formatter.formatQuantity(pos.getQuantity());
                        }
              }
            }
            return "";
        }

    }

    /**
     * Supplies the 27 contact columns, matching the 27 widths set in the constructor; a bean with
     * no contact yields empty cells.
     */
    private class CRMContactSubTableModel extends GenericTableModel<CrmEntitySearchResultBean>
    {

        @Override
        public int getColumnCount()
        {
            return 27;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex)
        {
            CrmEntitySearchResultBean bean = getInstance(rowIndex);
            CrmContactBean contact = bean.getContact();
            Object result = "";
            if (contact != null)
            { switch (columnIndex)
                {
                case 0: result = contact.getName(); break;
                case 1: result = contact.getTabName(); break;
                case 2: result = contact.getTitle(); break;
                // Column 3 shows the organisation name when it is non-empty and falls back to the
                // first name otherwise.
                case 3: { String s;
                          if (contact.getOrgName() != null && contact.getOrgName().length() > 0)
                          { s = contact.getOrgName();
                          }
                          else
                          { s = contact.getFirstName();
                          }
                          result = s;
                          break;
                        }
                case 4: result = contact.getInitials(); break;
                case 5: result = contact.getFamilyName(); break;
                case 6: result = contact.getContactTags(); break;
                // The stored date of birth is parsed and then reformatted for display.
                case 7: result = M2Formatter.formatDate(DateUtils.parseString(contact.getDateOfBirth())); break;
                case 8: result = contact.getPhoneHome(); break;
                case 9: result = contact.getPhoneBusiness(); break;
                case 10: result = contact.getPhoneMobile(); break;
                case 11: result = contact.getPhoneCar(); break;
                case 12: result = contact.getPhoneAssistant(); break;
                case 13: result = contact.getEmailPrivate(); break;
                case 14: result = contact.getEmailBusiness(); break;
                case 15: result = contact.getFaxHome(); break;
                case 16: result = contact.getFaxBusiness(); break;
                case 17: result = contact.getAddressPostal(); break;
                case 18: result = contact.getAddressResidence(); break;
                case 19: result = contact.getAddressBusiness(); break;
                case 20: result = contact.getPagerNumber(); break;
                case 21: result = contact.getSMSTextMessage(); break;
                case 22: result = contact.getSkypeTextMessage(); break;
                case 23: result = contact.getAIMTextMessage(); break;
                case 24: result = contact.getWhatsAppTextMessage(); break;
                case 25: result = contact.getMethod19(); break;
                case 26: result = contact.getMethod20(); break;
                }
            }

            // Null getter results become empty strings so the cell never displays null.
            if (result == null)
            { result = "";
            }
            return result;
        }

    }

    /**
     * Predicts the painted width of a tag strip: a 3-pixel start, plus the text width plus 26 for
     * each non-null tag, matching drawTag's step. A null array returns 3. MandatoryYesNo tags are
     * measured on their full text although drawTag paints only the part before the last colon, so
     * the estimate can exceed the painted width.
     */
    private int calculateTagPanelWidth(ObjectTagBean[] tags, FontMetrics fm)
    { int xpos = 3;
            if (tags != null)
            { for (ObjectTagBean tag : tags)
                { if (tag != null)
                {
                    String text = tag.getTagData();
                    int tagW = fm.stringWidth(text) + 26;
                    xpos += tagW;
                }
            }
        }
        return xpos;
    }
    
    /**
     * Paints one cell's tags as coloured shapes laid left to right on an opaque background in the
     * row colour. A new instance is made for each rendered cell.
     */
    private class TagPaintPanel extends JPanel
    { private final ObjectTagBean[] tags;
      private final Color rowColor;
      TagPaintPanel(ObjectTagBean[] tags, Color rowColor)
      { this.rowColor = rowColor;
        this.tags = tags;
        setOpaque(true);
        setBackground(rowColor);
      }
      @Override
      protected void paintComponent(Graphics g)
      {
        // super paints the row-colour background before the tags are drawn over it.
        super.paintComponent(g);
        Graphics2D graphics = (Graphics2D) g;
        int tagHeight = 18;
        // xpos starts at 3 to match calculateTagPanelWidth, and each drawTag call returns the
        // position where the next tag begins.
        int xpos = 3;
        for (ObjectTagBean tag : tags)
        {
            if (tag != null)
            { LibraryObjectTagBean tagDefinition = ObjectTagModel._instance().getTagById(tag.getDocumentTagId());
                String text = tag.getTagData();
                Color color = AdvisorLiterals.LibraryTagType.getByIntValue(tagDefinition.getTagType()).color();
                // Definitions with company id 0 and tag type 10 are painted pink rather than in
                // the type colour.
                if (tagDefinition.getCompanyId() == 0 && tagDefinition.getTagType() == 10)
                { Color col = color;
                    color = Color.pink;
                }
            xpos = drawTag(text, color, graphics, tagHeight, xpos, tagDefinition.getTagFeature());
          }
        }
      }
      /**
       * Fills an 18-pixel-high shape with its top-left corner cut diagonally from (2,4) to (6,0),
       * inset 2 pixels on each side, and writes the text at x+10 on baseline 12. It returns xpos +
       * tagWidth. For example, 40-pixel text at xpos 3 gives tagWidth 66, a shape from x=5 to
       * x=67, and a next xpos of 69.
       */
      private int drawTag(String text, Color tagColor, Graphics2D graphics, int tagHeight, int xpos, int tagFeature)
    {
        int ypos = 0;
        int tagWidth;
        GeneralPath tagShape = new GeneralPath();
        tagShape.moveTo(6 + xpos, 0);

        // MandatoryYesNo tags hold text in the form label:option; only the label before the last
        // colon is measured and drawn, in black.
        if (tagFeature == AdvisorLiterals.TagFeatureType.MandatoryYesNo.value())
        { String substr = text.substring(0, text.lastIndexOf(":"));
          String substrOption = text.substring(text.lastIndexOf(":") + 1, text.length());

          tagWidth = graphics.getFontMetrics().stringWidth(substr) + 26;
          graphics.setColor(tagColor);

          tagShape.lineTo(tagWidth - 2 + xpos, 0);
          tagShape.lineTo(tagWidth - 2 + xpos, tagHeight + ypos);
          tagShape.lineTo(2 + xpos, tagHeight + ypos);
          tagShape.lineTo(2 + xpos, 4);
          tagShape.lineTo(6 + xpos, 0);
          tagShape.closePath();
          graphics.fill(tagShape);

          graphics.setColor(Color.black);
          graphics.drawString(substr, xpos + 10, 12);

          // An option of No, in any case, draws a 1-pixel line through the label at y=8, from
          // xpos+8 to xpos+tagWidth-15. The stroke stays set on the Graphics for any later
          // drawing.
          if (substrOption.equalsIgnoreCase("No"))
          {
                GeneralPath addTagShape = new GeneralPath();
                BasicStroke dashed = new BasicStroke(1.0f);
                graphics.setStroke(dashed);
                addTagShape.moveTo((xpos + 8), 8);
                addTagShape.lineTo((xpos + tagWidth - 15), 8);
                graphics.draw(addTagShape);
            }
        }
        else
        {
            // Ordinary tags use their full text for the width and draw it in white on the tag
            // colour.
            tagWidth = graphics.getFontMetrics().stringWidth(text) + 26;
            graphics.setColor(tagColor);

            tagShape.lineTo(tagWidth - 2 + xpos, 0);
            tagShape.lineTo(tagWidth - 2 + xpos, tagHeight + ypos);
            tagShape.lineTo(2 + xpos, tagHeight + ypos);
            tagShape.lineTo(2 + xpos, 4);
            tagShape.lineTo(6 + xpos, 0);
            tagShape.closePath();
            graphics.fill(tagShape);

            graphics.setColor(Color.white);
            graphics.drawString(text, xpos + 10, 12);
        }

        xpos += tagWidth;
        return xpos;
    }

    }

    /**
     * Builds the component the renderers return for a tag cell, passing the row colour so the
     * stripe continues behind the tags.
     */
    private Component drawTags(ObjectTagBean[] tags, Color rowColor)
    { return new TagPaintPanel(tags, rowColor);
    }

}
