/*
 * Shows a fixed-size HTML help box that tells the user what to do next while building or changing
 * a strategy model tree. Callers pass one of the public int codes to setText. Most codes swap in
 * one ready-made page. The node-selection codes instead build a page from HTML_START, a chosen set
 * of paragraph fragments and NODE_SELECTED_END_TEXT. The constructor builds the label, the scroll
 * pane and the read-only editor once, and every later setText call reuses the same editor.
 */
package com.ralbera.m2crm.strategy.old_models;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

/**
 * Swing panel whose only public behaviour is the integer-coded setText; all page texts are
 * constants held by each instance.
 */
public class StrategyModelInstructionPanel extends JPanel
{
    /**
     * Heading label placed above the scrolling text; its font is also copied onto the editor.
     */
    JLabel laInstruction = new JLabel();
    /**
     * Scroll pane whose viewport holds edInstructionText, so long instruction pages can scroll
     * inside the fixed 305 by 110 area.
     */
    JScrollPane spInstructionText = new JScrollPane();
    /**
     * Editor that renders the current instruction page; it is set up in jbInit as disabled and not
     * editable.
     */
    JEditorPane edInstructionText = new JEditorPane();
    /**
     * Class-wide log4j logger, used for construction failures and debug output from setText.
     */
    private static final Logger moLogger =
            Logger.getLogger(StrategyModelInstructionPanel.class);

    /**
     * Constructor.
     */
    public StrategyModelInstructionPanel()
    {
        // Field initializers, including the instance text constants, have already run when this
        // body starts, so jbInit can show NO_MODEL_SELECTED_TEXT.
        try
        {
            jbInit();
            bcInit();
        }
        catch (Exception ex)
        {
            // Any exception from the set-up methods is only logged, and the panel stays with
            // whatever components were added before the failure.
            moLogger.error("Exception", ex);
        }
    }

    /**
     * Sets absolute bounds for the children, configures the editor for HTML and puts the no-model
     * page in place as the starting text.
     */
    void jbInit() throws Exception
    {
        // With a null layout manager, children appear only where their setBounds rectangles place
        // them.
        setLayout(null);
        // The preferred size is fixed here because a null layout does not work it out from the
        // children's bounds.
        setPreferredSize( new Dimension (200, 300) );
        laInstruction.setText("Instructions");
        laInstruction.setBounds( new Rectangle(5, 5, 100, 20));
        // The scroll pane starts one pixel below the label, which spans y 5 to 25.
        spInstructionText.setBounds( new Rectangle(5, 26, 305, 110));
        edInstructionText.setFont(laInstruction.getFont());
        // Disabling the editor as well as making it non-editable stops the user from typing into
        // it and from interacting with it.
        edInstructionText.setEnabled(false);
        edInstructionText.setEditable(false);
        // The content type has to be set before setText so that the strings that follow are parsed
        // as HTML and not shown as raw tags.
        edInstructionText.setContentType("text/html");
        edInstructionText.setText(NO_MODEL_SELECTED_TEXT);

        add(laInstruction);
        add(spInstructionText);
        // Installs the editor as the view of the scroll pane's viewport, which makes it scroll.
        spInstructionText.getViewport().add(edInstructionText);
    }

    private void bcInit (){}
    
    /**
     * Shared page head, including a CSS rule for the body font family and size. Every page string
     * begins with it, and it opens a body that HTML_STOP or NODE_SELECTED_END_TEXT closes.
     */
    private static final String HTML_START = ("<html><head>"
        + "<style type=\"text/css\">" 
        + "body {" 
        +     "font-family: sans-serif;" 
        +     " font-size: 11;"
        + "}" 
        + "</style>"
        + "</head>" 
        + "<body>");

    /**
     * Closing tail appended to each complete page constant so that the body and html elements
     * begun in HTML_START end.
     */
    private static final String HTML_STOP = "</<font></body></html>";


    /**
     * Maps a state code to a page. Codes 0 to 3 and 8 to 14 use a prebuilt constant, and codes 4
     * to 7, 15 and 16 assemble fragments at call time. After the switch, every call resets the
     * scroll position and focus, even for unknown codes.
     */
    public void setText(int iType) {
        // Used only by the assembled node cases; the other branches pass their constant straight
        // to the editor.
        String sText = "";
        switch (iType) {
            case StrategyModelInstructionPanel.NO_MODEL_SELECTED:
                edInstructionText.setText(NO_MODEL_SELECTED_TEXT);
                // Debug trace of the label's font name, logged only when the no-model page is
                // chosen.
                moLogger.debug("" + laInstruction.getFont().getFontName());
                break;
            case StrategyModelInstructionPanel.MODEL_SELECTED:
                edInstructionText.setText(MODEL_SELECTED_TEXT);
                break;
            case StrategyModelInstructionPanel.CREATE_NEW_EMPTY_MODEL:
                edInstructionText.setText(CREATE_NEW_EMPTY_MODEL_TEXT);
                break;
            case StrategyModelInstructionPanel.CREATE_NEW_FROM_EXISTING_MODEL:
                edInstructionText.setText(CREATE_NEW_FROM_EXISTING_MODEL_TEXT);
                break;
            case StrategyModelInstructionPanel.NODE_SELECTED_ADD:
                // Code 4 gives HTML_START, then the add heading, then the same-level hint, then
                // the add-below hint, then the closing text. It leaves out the delete section.
                sText = HTML_START +
                        ADD_LINE_HEADING_TEXT + 
                        ADD_LINE_SAME_LEVEL_TEXT + 
                        ADD_LINE_ITEM_TEXT + 
                        NODE_SELECTED_END_TEXT;
                edInstructionText.setText(sText);
                break;
            case StrategyModelInstructionPanel.NODE_SELECTED_DELETE:
                sText = HTML_START +
                        ADD_LINE_HEADING_TEXT + 
                        ADD_LINE_SAME_LEVEL_TEXT + 
                        DELETE_LINE_ITEM_TEXT + 
                        NODE_SELECTED_END_TEXT;
                edInstructionText.setText(sText);
                break;
            case StrategyModelInstructionPanel.NODE_SELECTED_ADD_DELETE:
                // Code 6 is the fullest node page. It has the heading, the same-level hint, the
                // add-below hint, the delete section and the closing text, in that order.
                sText = HTML_START +
                        ADD_LINE_HEADING_TEXT + 
                        ADD_LINE_SAME_LEVEL_TEXT + 
                        ADD_LINE_ITEM_TEXT + 
                        DELETE_LINE_ITEM_TEXT + 
                        NODE_SELECTED_END_TEXT;
                edInstructionText.setText(sText);
                break;
            case StrategyModelInstructionPanel.NODE_SELECTED:
                // Code 7 carries only the heading and the same-level hint, so it offers neither
                // Add Item nor Delete Item guidance.
                sText = HTML_START + 
                        ADD_LINE_HEADING_TEXT + 
                        ADD_LINE_SAME_LEVEL_TEXT + 
                        NODE_SELECTED_END_TEXT;
                edInstructionText.setText(sText);
                break;
            case StrategyModelInstructionPanel.NODE_SELECTED_ROOT:
                // Code 15 is the smallest page, just the head plus the Delete Model and New Model
                // sentence. There is no add or delete guidance for the root.
                sText = HTML_START + 
                        NODE_SELECTED_END_TEXT;
                edInstructionText.setText(sText);
                break;
            case StrategyModelInstructionPanel.NODE_SELECTED_ROOT_ADD:
                // Code 16 leaves out the same-level hint, since it is used for the root, and keeps
                // the add-below hint.
                sText = HTML_START +
                        ADD_LINE_HEADING_TEXT + 
                        ADD_LINE_ITEM_TEXT + 
                        NODE_SELECTED_END_TEXT;
                edInstructionText.setText(sText);
                break;
            case StrategyModelInstructionPanel.ADD_ITEM_SELECT_ITEM_TYPE:
                edInstructionText.setText(ADD_ITEM_SELECT_ITEM_TYPE_TEXT);
                break;
            case StrategyModelInstructionPanel.ADD_ITEM_ASSET:
                edInstructionText.setText(ADD_ITEM_ASSET_TEXT);
                break;
            case StrategyModelInstructionPanel.ADD_ITEM_GROUP:
                edInstructionText.setText(ADD_ITEM_GROUP_TEXT);
                break;
            case StrategyModelInstructionPanel.ADD_ITEM_CURRENCY:
                edInstructionText.setText(ADD_ITEM_CURRENCY_TEXT);
                break;
            case StrategyModelInstructionPanel.ADD_ITEM_INDUSTRY:
                edInstructionText.setText(ADD_ITEM_INDUSTRY_TEXT);
                break;
            case StrategyModelInstructionPanel.ADD_ITEM_LOCATION:
                edInstructionText.setText(ADD_ITEM_LOCATION_TEXT);
                break;
            case StrategyModelInstructionPanel.ADD_ITEM_USER_DEFINED:
                edInstructionText.setText(ADD_ITEM_USER_DEFINED_TEXT);
                break;

            // An unrecognised code only logs and leaves the previous page showing.
            default:
                moLogger.debug("No text type specified");
        }
        // Moves the caret to the start so that the scroll pane shows the top of the new page and
        // not the end of the replaced text.
        edInstructionText.setCaretPosition(0);
        // Sets the editor as the viewport's view again after the text change.
        spInstructionText.getViewport().add(edInstructionText);
        edInstructionText.requestFocus();
    }


    /**
     * Instruction text for use if NO Model is selected.
     *
     */
    public static final int NO_MODEL_SELECTED = 0;
    /**
     * Page for code 0, also loaded by jbInit. It is an instance field, not a static one, but it is
     * still ready before the constructor body because field initializers run first.
     */
    private final String NO_MODEL_SELECTED_TEXT = HTML_START +
    	"<u>Strategy MODELS creation and modification.</u><p>Either select an existing model from the pull-down list labelled ‘Model’; or"+
        "\r\n" + "Create a new Model by clicking on the <strong>New Model</strong> button" + HTML_STOP;

    /**
     * Instruction text for use if A Model IS selected.
     *
     */
    public static final int MODEL_SELECTED = 1;
    private final String MODEL_SELECTED_TEXT = HTML_START +
    	"<u>Strategy MODELS creation and modification.</u><p>If you wish to modify this Model, select the branch or line item you want to change by clicking on it; otherwise " + 
    	"You can Delete this Model by pressing the <strong>Delete Model</strong> button; or you can create a new Model by clicking on the <strong>New Model</strong> button" + HTML_STOP;

    /**
     * Instruction text for creating an empty model.
     *
     */
    public static final int CREATE_NEW_EMPTY_MODEL = 2;
    /**
     * Page for code 2. It is a numbered list of steps ending with clicking the new top-level node
     * in the tree.
     */
    private final String CREATE_NEW_EMPTY_MODEL_TEXT = HTML_START +
    	"<u>Create New  MODEL.</u><ol start = 1>"+
    	"<li>Type in the new Model ‘Short Name’ (maximum of 10 characters). We recommend that the Short Names of ‘personal’ models for an Advisor are prefixed by the Advisor’s initials to help differentiate between multiple Models within a company.</li>"+
    	"<li>Type in the Model Title (a longer name approx 15-25 characters)</li>"+
    	"<li>Enter a description of the Model and the objectives associated with it.</li>"+
    	"<li>If you want this model to be available to other Executives, check the box.</li>"+
    	"<li>Press the <strong>Save Model</strong> button to permanently create the new Model.</li>"+
    	"<li>To start building the Model Tree, click on the Top Level of the Model (identified by its Short Name) that will have appeared in the blue Model Tree diagram box to the left.</li>"+
    	"</ol>" + HTML_STOP;
    
    /**
     * Instruction text for creating a model from an existing model.
     *
     */
    public static final int CREATE_NEW_FROM_EXISTING_MODEL = 3;
    /**
     * Page for code 3. It has the same first five steps as the empty-model page, without the final
     * step about starting the tree.
     */
    private final String CREATE_NEW_FROM_EXISTING_MODEL_TEXT = HTML_START +
    	"<u>Create New  MODEL from existing Model.</u><ol start = 1>"+
    	"<li>Type in the new Model ‘Short Name’ (maximum of 10 characters). We recommend that the Short Names of ‘personal’ models for an Advisor are prefixed by the Advisor’s initials to help differentiate between multiple Models within a company.</li>"+
    	"<li>Type in the Model Title (a longer name approx 15-25 characters)</li>"+
    	"<li>Enter a description of the Model and the objectives associated with it.</li>"+
    	"<li>If you want this model to be available to other Executives, check the box.</li>"+
    	"<li>Press the <strong>Save Model</strong> button to permanently create the new Model.</li>"+
    	"</ol>" + HTML_STOP;
    
    /**
     * Instruction text for use if a node is selected
     *
     */
    public static final int NODE_SELECTED_ADD = 4;
    /**
     * Codes 4 to 7 differ only in which of the add and delete paragraphs setText puts between
     * HTML_START and NODE_SELECTED_END_TEXT.
     */
    public static final int NODE_SELECTED_DELETE = 5;
    public static final int NODE_SELECTED_ADD_DELETE = 6;
    public static final int NODE_SELECTED = 7;
    /**
     * Root-node codes take 15 and 16 because 8 to 14 are already used by the add-item codes; every
     * code must stay distinct for the switch to compile.
     */
    public static final int NODE_SELECTED_ROOT = 15;
    public static final int NODE_SELECTED_ROOT_ADD = 16;
    
    /**
     * The fragments from here to NODE_SELECTED_END_TEXT have no HTML_START or HTML_STOP of their
     * own. They are only valid when setText joins them inside one page.
     */
    private final String ADD_LINE_HEADING_TEXT =
    	"<u>Add Line Item.</u><p>";
    
    private final String ADD_LINE_SAME_LEVEL_TEXT =
    	"If you wish to add a line at the same level as the selected branch of the Model Tree then you must first click on the parent branch above it.<p>";
    
    private final String ADD_LINE_ITEM_TEXT =
    	"If you wish to add a line item below the selected branch of the Model Tree, press the <strong>Add Item</strong> button.<p>";
        
    /**
     * Delete section fragment, which carries its own underlined heading. It is used only by codes
     * 5 and 6, where it follows the add paragraphs.
     */
    private final String DELETE_LINE_ITEM_TEXT =
    	"<u>Delete Line Item.</u><p>"+
    	"If you wish to delete the selected line item, press the <strong>Delete Item</strong> button. Note that the % allocated to the deleted item on this branch of the Model Tree is then automatically added into ‘Other’.<p>";

    /**
     * Always the last fragment of an assembled node page. It carries the closing tags itself,
     * which is why those pages do not append HTML_STOP.
     */
    private final String NODE_SELECTED_END_TEXT =
    	"You can Delete this Model by pressing the <strong>Delete Model</strong> button; or you can create a new Model by clicking on the <strong>New Model</strong> button.</<font></body></html>";
    
    
    /**
     * Instruction text for use if user selects Add A Line Item button
     */
    public static final int ADD_ITEM_SELECT_ITEM_TYPE =8;
    /**
     * Page for code 8, shown before any item type is chosen. The type-specific pages for codes 9
     * to 14 follow it.
     */
    private final String ADD_ITEM_SELECT_ITEM_TYPE_TEXT = HTML_START +
    	"Select the Item Type for this branch of the Model Tree. <p>Select the Item Type from the drop down list labelled ‘Item Type’" + HTML_STOP;
    
    /**
     * Instruction text for use if user selects Add Item Asset
     */
    public static final int ADD_ITEM_ASSET = 9;
    /**
     * Page for code 9. It is the only add-item page that describes symbol lookup and the By Name
     * button.
     */
    private final String ADD_ITEM_ASSET_TEXT = HTML_START +
    	"<u>Add Item: Type = Asset.</u><p>This branch of the Model Tree will be comprised of specified listed Assets. Note a branch consisting of ‘Asset’ types cannot be further broken down into another sub-branch.<ol start = 1>"+
    	"<li>Change the Exchange ID if necessary by selecting a different one.</li>"+
    	"<li>Enter the Asset symbol code if you know it and then either press the tab key to move forward or the <strong>By Name</strong> button to verify the Asset symbol code. Otherwise type in the Asset Name and press the <strong>By Name</strong> button. If  the Asset cannot be immediately identified by M2, then the Asset Search pop-up will appear to assist you in selecting the correct Asset.</li>"+
    	"<li>Enter the percentage you wish to allocate to this Asset within this branch of the Model.</li>"+
    	"<li>Click the ‘Update Item’ to confirm it and the Model Tree will be updated with the new branch item. Note this does not Save the Model permanently which only occurs whenever you press the <strong>Save Model</strong> button.</li></ol>"+
    	"Note that any unallocated % on this branch of the Model Tree is then automatically readjusted as ‘Other’." + HTML_STOP;
    
    /**
     * Instruction text for use if user selects Add Item By Group
     */
    public static final int ADD_ITEM_GROUP = 10;
    /**
     * Page for code 10, the asset group item type, which is picked from a drop-down.
     */
    private final String ADD_ITEM_GROUP_TEXT = HTML_START +
    	"<u>Add Item: Type = Asset Group.</u><p>This branch of the Model Tree will be comprised of specified Asset Groups.<ol start = 1>"+
    	"<li>Select the required Asset Group from the drop-down list labelled ‘Asset Group’.</li>"+
    	"<li>Enter the percentage you wish to allocate to this Asset Group within this branch of the Model.</li>"+
    	"<li>Click the ‘Update Item’ button to confirm it and the Model Tree will be updated with the new branch item. Note this does not Save the Model permanently which only occurs whenever you press the <strong>Save Model</strong> button.</li></ol>"+
    	"Note that any unallocated % on this branch of the Model Tree is then automatically readjusted as ‘Other’." + HTML_STOP;

    /**
     * Instruction text for use if user selects Add Item By Currency
     */
    public static final int ADD_ITEM_CURRENCY = 11;
    /**
     * Page for code 11, currency of domicile, picked from a drop-down.
     */
    private final String ADD_ITEM_CURRENCY_TEXT = HTML_START +
    	"<u>Add Item: Type = Currency of Domicile.</u><p>This refers to the currency of the country which is the official domicile of an Asset. e.g. Assets of EEC Countries will be grouped under Euro.<p>This branch of the Model Tree will be comprised of specified Currencies.<ol start = 1>"+
    	"<li>Select the required Currency from the drop-down list labelled ‘Currency’.</li>"+
    	"<li>Enter the percentage you wish to allocate to this Currency within this branch of the Model.</li>"+
    	"<li>Click the ‘Update Item’ to confirm it and the Model Tree will be updated with the new branch item. Note this does not Save the Model permanently which only occurs whenever you press the <strong>Save Model</strong> button.</li></ol>"+
    	"Note that any unallocated % on this branch of the Model Tree is then automatically readjusted as ‘Other’." + HTML_STOP;

    /**
     * Instruction text for use if user selects Add Item By Industry
     */
    public static final int ADD_ITEM_INDUSTRY = 12;
    /**
     * Page for code 12, industry group or sector, picked from a drop-down.
     */
    private final String ADD_ITEM_INDUSTRY_TEXT = HTML_START +
    	"<u>Add Item: Type = Industry Group/Sector.</u><p>This branch of the Model Tree will be comprised of specified Industry Group/Sectors using the GICS categories.<ol start = 1>"+
    	"<li>Select the required Industry Group/Sector from the drop-down list labelled ‘Industry Group/Sector’.</li>"+
    	"<li>Enter the percentage you wish to allocate to this Industry Group/Sector within this branch of the Model.</li>"+
    	"<li>Click the ‘Update Item’ to confirm it and the Model Tree will be updated with the new branch item. Note this does not Save the Model permanently which only occurs whenever you press the <strong>Save Model</strong> button.</li></ol>"+
    	"Note that any unallocated % on this branch of the Model Tree is then automatically readjusted as ‘Other’." + HTML_STOP;

    /**
     * Instruction text for use if user selects Add Item By Location
     */
    public static final int ADD_ITEM_LOCATION = 13;
    /**
     * Page for code 13, country of domicile, picked from a drop-down.
     */
    private final String ADD_ITEM_LOCATION_TEXT = HTML_START +
    	"<u>Add Item: Type = Country of Domicile.</u><p>This refers to the specific country which is the official domicile of an Asset.<p>This branch of the Model Tree will be comprised of specified Geographic Locations.<ol start = 1>"+
    	"<li>Select the required Country of Location from the drop-down list labelled ‘Location’.</li>"+
    	"<li>Enter the percentage you wish to allocate to this Location within this branch of the Model.</li>"+
    	"<li>Click the ‘Update Item’ to confirm it and the Model Tree will be updated with the new branch item. Note this does not Save the Model permanently which only occurs whenever you press the <strong>Save Model</strong> button.</li></ol>"+
    	"Note that any unallocated % on this branch of the Model Tree is then automatically readjusted as ‘Other’." + HTML_STOP;

    /**
     * Instruction text for use if user selects Add Item by UDC
     */
    public static final int ADD_ITEM_USER_DEFINED = 14;
    /**
     * Page for code 14, a user defined category. It is the only add-item page whose first step is
     * typing a name and not choosing from a list.
     */
    private final String ADD_ITEM_USER_DEFINED_TEXT = HTML_START +
    	"<u>Add Item: User Defined Category (UDC).</u><p>This branch of the Model Tree will be comprised of UDCs.  Note a branch consisting of UDC types can only be further broken down into 'Asset' item types and no other types.<ol start = 1>"+
    	"<li>Enter the name you want to use for this UDC.</li>"+
    	"<li>Enter the percentage you wish to allocate to this UDC within this branch of the Model.</li>"+
    	"<li>Click the ‘Update Item’ to confirm it and the Model Tree will be updated with the new branch item. Note this does not Save the Model permanently which only occurs whenever you press the <strong>Save Model</strong> button.</li></ol>"+
    	"Note that any unallocated % on this branch of the Model Tree is then automatically readjusted as ‘Other’." + HTML_STOP;


    
}

/**
 * This class is provides a text area to instruct the user as to what to do
 * next in the process of creating or modifying a Strategy Model
 */
