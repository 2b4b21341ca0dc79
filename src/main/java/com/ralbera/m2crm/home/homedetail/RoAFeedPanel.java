/*
 * Shows one Record of Advice summary as a home feed panel: a header with a date badge and a blurb,
 * then a table of executives that expand into per-record rows. Construction lays out the fixed
 * header at 620 by 94 pixels and starts a SwingWorker that fetches the detail records in the
 * background; its done method builds the table on the event dispatch thread. The records are
 * grouped by executive id into a map shared by table drawing and the expand and contract
 * callbacks. Each height change is reported to the resize observer as a delta, so the owning feed
 * can shift the panels below.
 */
package com.ralbera.m2crm.home.homedetail;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.compliance.RecordOfAdviceDetailBean;
import com.ralbera.controller.compliance.RecordOfAdviceSummaryBean;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.data_crm.DataObjectImpl;
import com.ralbera.m2crm.data_crm.ExecutiveImpl;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.util.DateUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

/**
 * An instance of this panel displays a Record of Advice summary on the home
 * page. It also displays the detail of the records when clicked.
 *
 */
public class RoAFeedPanel extends HomeFeedPanel implements ExecutiveRowClickObserver {

    private final int index;
    private RecordOfAdviceSummaryBean summary;

    /**
     * Create the panel.
     */
    public RoAFeedPanel(RecordOfAdviceSummaryBean summary, PanelResizedObserver resizeObserver, int index, int alertGroup) {
        // The base constructor installs a BorderLayout. Replacing it with null makes
        // getPreferredSize return the width and height fields, and every child here is placed with
        // setBounds.
        super();
        setLayout(null);
        // Runs before the request is sent, so the header labels and separator exist before the
        // worker's done method draws the table or resizes the panel.
        initComponents(summary);
        this.summary = summary;
        // Set before the worker starts because drawExecutiveTable reports its height change to
        // this observer.
        this.resizeObserver = resizeObserver;
        this.index = index;
        // Passing the summary's count lets the worker skip the web call when the summary
        // advertises no records.
        sendRequest(alertGroup, summary.getDate(), summary.getCount());
    }

    public int getIndex() {
        return index;
    }

    /**
     * Receives height deltas: positive when the table is drawn or an executive expands, negative
     * when one contracts.
     */
    private final PanelResizedObserver resizeObserver;

    private JLabel laTitle, laPriority, laBlurb, laProgress;
    private JSeparator line;
    private String name, description, blurb;

    /**
     * Set the visual components and layout for this panel.
     * @param summary the summary whose date is shown in the header
     */
    private void initComponents(RecordOfAdviceSummaryBean summary) {
        headerLabelPanel = new RoundedCornerPanel();
        headerLabelPanel.setArcs(new Dimension(15, 15));
        headerLabelPanel.setOpaque(true);
        headerLabelPanel.setLayout(null);
        laTitle = new JLabel();
        laPriority = new JLabel();
        laBlurb = new JLabel();
        // The badge shows the summary date as day, full month name and four-digit year.
        final DateFormat format = new SimpleDateFormat("dd MMMM yyyy");
        name = "Records of Advice";
        final String priority = format.format(DateUtils.parseString(summary.getDate()));
        final Color color = new Color(102, 187, 106);
        description = name;
        blurb = "Advice Events recorded on " + M2Formatter.formatDate(DateUtils.parseString(summary.getDate())) + ".  Click on a row to view/change the full Record of Advice or the Edit Icon to change the Advice Justification only.";
        laTitle.setFont(laTitle.getFont().deriveFont(Font.BOLD));

        laTitle.setText(name);
        add(headerLabelPanel);
        // The header spans x 10 to 195 and the date badge starts at 195, so both share the row at
        // y 10.
        headerLabelPanel.setBounds(10, 10, 185, 15);

        headerLabelPanel.add(laTitle);
        laTitle.setBounds(0, 0, 185, 15);

        final Color bgColor = color;
        laPriority.setText(priority);
        laPriority.setBackground(bgColor);
        laPriority.setForeground(Color.white);
        laPriority.setOpaque(true);
        add(laPriority);
        laPriority.setBounds(195, 10, 120, 15);
        laPriority.setHorizontalAlignment(SwingConstants.CENTER);

        laBlurb.setText("<html>" + blurb + "</html>");
        add(laBlurb);
        laBlurb.setBounds(20, 30, 600, 40);

        line = new JSeparator(SwingConstants.HORIZONTAL);
        line.setOpaque(true);
        line.setBackground(Color.LIGHT_GRAY);
        // Placed against the bottom edge. recalcBounds and panelResized move it again whenever the
        // height or width changes.
        line.setBounds(0, getHeight() - 2, getWidth(), 2);
        add(line);
        // 94 is the collapsed height. The header and blurb end above y 70, leaving room for one
        // 20-pixel progress or message line.
        setWidth(620);
        setHeight(94);
    }

    /**
     * The loading label sits at y 70, where the executive table or the no-data message later
     * appears.
     */
    @Override
    public void startProgress() {
        // Add a label to denote that the app is loading data.
        laProgress = new JLabel("Loading ...", progressIcon, SwingConstants.LEFT);
        laProgress.setIconTextGap(20);
        add(laProgress);
        laProgress.setBounds(20, 70, 200, 20);
        invalidate();
    }

    /**
     * Removes the current progress label and clears the reference, so a second call does nothing.
     */
    public void hideProgress(){
        if (laProgress != null){
            laProgress.setVisible(false);
            laProgress.setBounds(0, 0, 0, 0);
            remove(laProgress);
            laProgress = null;
            invalidate();
        }
    }
    
    /**
     * Puts the client loading label at the right of the header row, at x 340 and y 10, rather than
     * below the blurb.
     */
    public void startProgressClient() {
        // Add a label to denote that the app is loading data.
        laProgress = new JLabel("Loading client data...", progressIcon, SwingConstants.LEFT);
        laProgress.setIconTextGap(20);
        add(laProgress);
        laProgress.setBounds(340, 10, 200, 20);
        invalidate();
    }
   
    /**
     * Moves the separator to the new bottom edge before the base class applies bounds from the
     * width, height and position fields.
     */
    public void recalcBounds() {
        line.setBounds(0, getHeight() - 2, getWidth(), 2);

        super.recalcBounds();
    }

    /**
     * Executive rows in display order. A row's list index is passed as its index and used to find
     * the rows below it on expand or contract.
     */
    private List<RoaExecutiveTableRow> tableRows = new ArrayList<RoaExecutiveTableRow>();

    /**
     * Keyed by executive id. groupRoAs rebuilds it each time the table is drawn.
     */
    private Map<Long, List<RecordOfAdviceDetailBean>> groupedRoAsByExecutive;

    /**
     * Called from the worker's done method with the fetched records, or with null when every
     * attempt failed.
     */
    private void drawExecutiveTable(List<RecordOfAdviceDetailBean> advice) {
        hideProgress();
        // An empty list means no records were advertised or returned; null adds a hint about a
        // server error.
        if ((advice == null) || (advice.size() == 0)) {
            String text = "No advice events found.";
            if (advice == null) {
                text += ". Possible error on the server.";
            }
            JLabel laNoData = new JLabel(text);
            add(laNoData);
            laNoData.setBounds(20, 70, 200, 15);
            invalidate();
        } else {
            int ypos = 70;
            // First draw the executive table.
            List<ExecutiveImpl> execs = new ArrayList<ExecutiveImpl>();
            groupRoAs(advice, execs);
            for (ExecutiveImpl exec : execs) {
                // Rows are 25 pixels apart starting at y 70, and the height becomes the last row's
                // y plus 24. For example, three executives at 70, 95 and 120 give a height of 144.
                RoaExecutiveTableRow row = new RoaExecutiveTableRow(exec, groupedRoAsByExecutive.get(exec.getUIDAsLong()).size(), ypos, this, tableRows.size());
                tableRows.add(row);
                add(row);
                row.recalcBounds();
                setHeight(ypos + 20 + 4);
                ypos += 25;
                invalidate();
            }
            panelResized(getWidth());
            // Growth is reported relative to 90 pixels: with three executives, 144 - 90 = 54.
            resizeObserver.panelResized(this, getHeight() - 90);
            
            // If only one executive, expand the panel.
            if (tableRows.size() == 1){
                // A single executive is expanded straight away by simulating a click on its row.
                tableRows.get(0).rowClicked();
            }
        }
    }

    /**
     * Returns at once. The worker fetches on a background thread and its done method applies the
     * result.
     */
    private void sendRequest(int alertGroup, String date, int count) {
        new AdviceWorker(alertGroup, date, count).execute();
    }
    
    private class AdviceWorker extends SwingWorker<List<RecordOfAdviceDetailBean>, Object> {

        private final String date;
        private final int alertGroup;
        private final int count;

        public AdviceWorker(int alertGroup, String date, int count) {
            this.alertGroup = alertGroup;
            this.date = date;
            this.count = count;
        }

        @Override
        public List<RecordOfAdviceDetailBean> doInBackground() {
            // Don't send request if there is no data advertised.
            if (count == 0) {
                return new ArrayList<RecordOfAdviceDetailBean>(0);
            }
            // Allows up to six calls in total. The counter is tested before it is decremented, so
            // the sixth failure finds it at 0 and returns null.
            int retries = 5;
            while (true) {
                try {
                    return WebServiceClientFactory.getAdvisorClient().getRecordsOfAdviceDetail(date, alertGroup);
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                    if (retries-- < 1) {
                        return null;
                    }
                }
            }
        }

        @Override
        protected void done() {
            try {
                // Runs on the event dispatch thread, so the table is built there; exceptions from
                // get() or drawing are logged.
                drawExecutiveTable(get());
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }
    }

    /**
     * Fills groupedRoAsByExecutive and appends one ExecutiveImpl to execs per distinct executive
     * id, in the order each id first appears in advice. That order becomes the executive row
     * order.
     */
    private void groupRoAs(List<RecordOfAdviceDetailBean> advice, List<ExecutiveImpl> execs) {
        groupedRoAsByExecutive = new HashMap<Long, List<RecordOfAdviceDetailBean>>();
        for (RecordOfAdviceDetailBean roa : advice) {
            List<RecordOfAdviceDetailBean> groupedList = groupedRoAsByExecutive.get(roa.getExecutiveId());
            if (groupedList == null) {
                groupedList = new ArrayList<RecordOfAdviceDetailBean>();
                groupedRoAsByExecutive.put(roa.getExecutiveId(), groupedList);
                execs.add(ExecutiveImpl.getByUID("" + roa.getExecutiveId()));
            }
            groupedList.add(roa);
        }

        // Sort all groupings.
        List<List<RecordOfAdviceDetailBean>> groupedLists = new ArrayList<List<RecordOfAdviceDetailBean>>(groupedRoAsByExecutive.values());
        for (final List<RecordOfAdviceDetailBean> groupedList : groupedLists) {
            Collections.sort(groupedList, new Comparator<RecordOfAdviceDetailBean>() {

                public int compare(RecordOfAdviceDetailBean o1, RecordOfAdviceDetailBean o2) {
                    // Records sort by client search name, then by date and time; records whose
                    // client is not found come first, ordered by date and time.
                    ClientProxyImpl proxy1 = ClientProxyImpl.getByCRMUID("" + o1.getOwnerCrmId(), true);
                    ClientProxyImpl proxy2 = ClientProxyImpl.getByCRMUID("" + o2.getOwnerCrmId(), true);
                    if ((proxy1 != null) && (proxy2 != null)) {
                        int result = proxy1.getSearchNameLowerCase().compareTo(proxy2.getSearchNameLowerCase());
                        if (result == 0){
                            // Two records for the same client search name are ordered by parsed
                            // date and time.
                            result = DateUtils.parseDateTimeString(o1.getDateTime()).compareTo(DateUtils.parseDateTimeString(o2.getDateTime()));
                        }
                        return result;
                    }
                    // Example: o1's client is found and o2's is not, so 1 is returned and o1 sorts
                    // after o2.
                    if (proxy1 != null) {
                        return 1;
                    }
                    if (proxy2 != null) {
                        return -1;
                    }
                    return DateUtils.parseDateTimeString(o1.getDateTime()).compareTo(DateUtils.parseDateTimeString(o2.getDateTime()));
                }
            });
        }
    }

    /**
     * Inserts one 16-pixel row per record below the expanded executive and pushes later rows down
     * by the same amount.
     */
    public void notifyExecutiveExpanded(AbstractExecutiveTableRow row, DataObjectImpl executive) {
        // Get rows to be added.
        RoaExecutiveTableRow tableRow = (RoaExecutiveTableRow) row;
        List<RecordOfAdviceDetailBean> detailRows = groupedRoAsByExecutive.get(executive.getUIDAsLong());
        int index = row.getIndex();
        // The first record row sits 25 pixels below the executive row, the same spacing used
        // between executive rows.
        int ypos = row.getYpos() + 25;
        // Resize this panel.
        int height = getHeight();
        // For example, four records give a delta of 64. The panel grows by 64, and each later
        // executive row moves down 64.
        int delta = 16 * detailRows.size();
        setHeight(height + delta);
        recalcBounds();
        // Push lower rows.
        for (int i = index + 1; i < tableRows.size(); i++) {
            RoaExecutiveTableRow execRow = tableRows.get(i);
            execRow.setYpos(execRow.getYpos() + delta);
            execRow.recalcBounds();
            List<RoATableRow> children = execRow.getClientRows();
            for (int j = 0; j < children.size(); j++) {
                RoATableRow child = children.get(j);
                child.setYpos(child.getYpos() + delta);
                child.recalcBounds();
            }
        }
        index = 0;
        for (RecordOfAdviceDetailBean alertDetail : detailRows) {
            // The record row's index is its position within this executive's list and restarts at
            // 0 for each expansion.
            RoATableRow clientRow = new RoATableRow(alertDetail, ypos, "", index);
            index++;
            tableRow.addClientRow(clientRow);
            add(clientRow);
            clientRow.recalcBounds();
            ypos += 16;
        }
        // Removes any progress label still showing; does nothing if none is present.
        hideProgress();
        panelResized(getWidth());
        // The observer receives the same delta that was used to move the rows.
        resizeObserver.panelResized(this, delta);
    }

    /**
     * Reverses an expansion. The delta comes from the record rows currently attached, so
     * contracting a row with none attached changes no heights.
     */
    public void notifyExecutiveContracted(AbstractExecutiveTableRow row, DataObjectImpl executive) {
        RoaExecutiveTableRow tableRow = (RoaExecutiveTableRow) row;
        int index = row.getIndex();
        int height = getHeight();
        List<RoATableRow> children = tableRow.getClientRows();
        int delta = 16 * children.size();
        for (RoATableRow child : children) {
            remove(child);
        }
        // Clearing the row's list means the next expansion starts with an empty list.
        children.clear();
        setHeight(height - delta);
        recalcBounds();
        // Move up lower rows.
        for (int i = index + 1; i < tableRows.size(); i++) {
            RoaExecutiveTableRow execRow = tableRows.get(i);
            execRow.setYpos(execRow.getYpos() - delta);
            execRow.recalcBounds();
            children = execRow.getClientRows();
            for (int j = 0; j < children.size(); j++) {
                RoATableRow child = children.get(j);
                child.setYpos(child.getYpos() - delta);
                child.recalcBounds();
            }
        }
        index = 0;
        // A negative delta tells the feed to pull the panels below upward.
        resizeObserver.panelResized(this, -delta);
    }
    
    private static final Logger logger = Logger.getLogger(RoAFeedPanel.class);

    /**
     * The width field is set first because getWidth is overridden to return it. The bounds keep
     * the current x, y and height.
     */
    public void panelResized(int panelWidth) {
        Rectangle rect = getBounds();
        setWidth(panelWidth);
        setBounds(rect.x, rect.y, panelWidth, rect.height);
        // Resize all rows.
        for (RoaExecutiveTableRow roATableRow : tableRows) {
            roATableRow.resizeRow(panelWidth);
        }
        line.setBounds(0, getHeight() - 2, panelWidth, 2);
        // The blurb starts at x 20 and stays 30 pixels narrower than the panel, leaving a 10-pixel
        // right margin; a 620 panel gives 590.
        rect = laBlurb.getBounds();
        laBlurb.setBounds(rect.x, rect.y, panelWidth - 30, rect.height);
    }
}
