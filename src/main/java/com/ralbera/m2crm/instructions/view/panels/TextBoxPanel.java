/*
 * Builds a white Swing panel with a "Text" label beside a scrollable, word-wrapping placeholder
 * text area, and lets callers read, replace and lock that text. The constructor lays out every
 * component once through initComponents. The getters hand out the inner area and label so callers
 * can adjust them directly. A static helper estimates how many visual lines a text area's content
 * fills.
 */
package com.ralbera.m2crm.instructions.view.panels;

import com.ralbera.m2crm.util.PlaceholderTextArea;

import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;

public class TextBoxPanel extends javax.swing.JPanel {

    /**
     * The editable area that setText, getText and setEditable all delegate to.
     */
    private PlaceholderTextArea edText;
    private JScrollPane jScrollPane2;
    private JLabel laText;
    /**
     * Inner panel that carries the GroupLayout for the label and scroll pane; the outer panel only
     * stretches it.
     */
    private JPanel paManualTask;

    /**
     * Creates new form TextBoxPanel
     */
    public TextBoxPanel() {
        // The fields are assigned only here, so without this call every getter and delegate would
        // see null.
        initComponents();
    }

    public void init() {
    }

    private void initComponents() {

        paManualTask = new JPanel();
        jScrollPane2 = new JScrollPane();
        edText = new PlaceholderTextArea();
        laText = new JLabel();

        setBackground(new java.awt.Color(255, 255, 255));

        paManualTask.setBackground(new java.awt.Color(255, 255, 255));

        // Twenty columns and three rows shape the area's preferred size, which countLines uses as
        // its wrapping width when given this area.
        edText.setColumns(20);
        // Word wrapping makes long text grow downward inside the viewport instead of sideways.
        edText.setLineWrap(true);
        edText.setRows(3);
        edText.setWrapStyleWord(true);
        edText.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11)); // NOI18N
        edText.setPlaceholderText("[Enter Text Here]");
        jScrollPane2.setViewportView(edText);

        laText.setText("Text");

        javax.swing.GroupLayout paManualTaskLayout = new javax.swing.GroupLayout(paManualTask);
        paManualTask.setLayout(paManualTaskLayout);
        // The label keeps a fixed 48-pixel width, while the scroll pane starts at 281 pixels and
        // takes any extra width.
        paManualTaskLayout.setHorizontalGroup(
                paManualTaskLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(paManualTaskLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(laText, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 281, Short.MAX_VALUE))
        );
        // The scroll pane is held at 56 pixels tall and top-aligned with the label, and leftover
        // height goes to the bottom gap.
        paManualTaskLayout.setVerticalGroup(
                paManualTaskLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(paManualTaskLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(paManualTaskLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 56, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(laText))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // The inner panel fills the outer one, with a standard gap only on its trailing edge.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addComponent(paManualTask, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(paManualTask, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
    }


    public PlaceholderTextArea getEdText() {
        return edText;
    }

    public JLabel getLaText() {
        return laText;
    }

    /**
     * Returns the panel itself, giving callers a JPanel handle without a cast.
     */
    public JPanel getPanel() {
        return this;
    }


    /**
     * Estimates visual lines by counting the layouts a LineBreakMeasurer produces when wrapping
     * the text at the area's preferred width, then combining that with the area's own line count.
     */
    public static int countLines(JTextArea textArea) {

        // Empty text counts as zero lines without any measuring.
        if (textArea.getText().isEmpty()) return 0;

        AttributedString text = new AttributedString(textArea.getText());
        FontRenderContext frc = textArea.getFontMetrics(textArea.getFont()).getFontRenderContext();
        AttributedCharacterIterator charIt = text.getIterator();
        LineBreakMeasurer lineMeasurer = new LineBreakMeasurer(charIt, frc);
        // The wrap width is the preferred width rather than the current on-screen width.
        float formatWidth = textArea.getPreferredSize().width;

        lineMeasurer.setPosition(charIt.getBeginIndex());
        int noLines = 0;
        // Each nextLayout call consumes as many characters as fit in formatWidth, so each pass
        // counts one wrapped line.
        while (lineMeasurer.getPosition() < charIt.getEndIndex()) {
            lineMeasurer.nextLayout(formatWidth);
            noLines++;
        }
        // add the text area's own line count, which grows with every line break.
        int lineEnter = textArea.getLineCount();
        // For a single short line, the loop gives 1 and getLineCount gives 1, so the sum is 2 and
        // the result is 1.
        int countLine = noLines + lineEnter;
        // The sum is one too high, so reduce it by one
        return countLine - 1;
    }

    public void setText(String taskText) {
        edText.setText(taskText);
    }

    public String getText() {
        return edText.getText();
    }

    /**
     * A non-editable area still shows its text and lets the user select it.
     */
    public void setEditable(boolean editable) {
        edText.setEditable(editable);
    }

}
