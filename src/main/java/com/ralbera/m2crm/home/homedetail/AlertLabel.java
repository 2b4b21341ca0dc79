/*
 * Shows one home-screen alert entry as a fixed-layout pair of labels: a coloured name label and a
 * white count or due-date label beside it. Each constructor takes a different kind of bean: a
 * summary alert, a client alert, a to-do or a record-of-advice summary. It fills the labels from
 * that bean and picks the colour from its priority. It also wires mouse events so clicks and
 * hovering are reported to the supplied AlertLabelClickObserver, with the position index passed
 * in. initComponents must run first in every constructor, because it creates both labels that the
 * constructor then positions and fills.
 */
package com.ralbera.m2crm.home.homedetail;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.compliance.RecordOfAdviceSummaryBean;
import com.ralbera.controller.compliance.SummaryAlertBean;
import com.ralbera.controller.instructions.ToDoBean;
import com.ralbera.m2crm.alerts.AlertsController;
import com.ralbera.m2crm.compliance.client_knowledge.ClientAlertSummaryBean;
import com.ralbera.m2crm.instructions.view.panels.MilestoneHeaderPanel;
import com.ralbera.m2crm.util.DateUtils;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class AlertLabel extends JPanel {

  /**
   * Used for the due-date text in the client-alert and to-do labels, replacing the bold font that
   * initComponents gives the count label.
   */
  private static final Font PLAIN_FONT = new Font("Tahoma", Font.PLAIN, 11);
    
  /**
   * Priority 1 maps to URGENT_COLOR and priority 2 to SOON_COLOR in every constructor except the
   * record-of-advice one, which uses its own fixed colour.
   */
  public static final Color URGENT_COLOR = new Color(239, 83, 80);
  public static final Color SOON_COLOR = new Color(255, 183, 77);
  /**
   * Same grey as OTHER_COLOR; used for to-dos whose priority is neither 1 nor 2.
   */
  public static final Color FUTURE_TODO_COLOR = new Color(0x96, 0x96, 0x96);
  /**
   * Reuses the milestone header's completed background, so priority-2 to-dos match that panel's
   * colour.
   */
  public static final Color SOON_TODO_COLOR = MilestoneHeaderPanel.completedBackground;
  public static final Color OTHER_COLOR = new Color(0x96, 0x96, 0x96);

  /**
   * Null for the two placeholder constructors, which register no mouse listener, so nothing
   * dereferences it there.
   */
  private final AlertLabelClickObserver observer;
  
  /**
   * Applies the alignment to the name label only. For LEFT it adds a single leading space when the
   * text is non-empty and doesn't already start with one, so calling it twice adds no second
   * space.
   */
  public void setHorizontalAlignment(int align) {
    this.laName.setHorizontalAlignment(align);
    if (this.laName.getText().length() > 0 && align == JLabel.LEFT &&
        this.laName.getText().charAt(0) != ' ') {
      this.laName.setText(" " + this.laName.getText());
    } else if (this.laName.getText().length() == 0) {
      System.out.println("???");
    }
  }
  
  /**
   * Placeholder label that keeps the sample texts set by initComponents, with the default 14-pixel
   * row height.
   */
  public AlertLabel() {
    initComponents();
    this.laName.setBounds(10, 0, 208, 14);
    this.laCount.setBounds(218, 0, 40, 14);
    observer = null;
  }

  /**
   * Same placeholder as the no-argument constructor, but both labels take the given height.
   */
  public AlertLabel(int height) {
    initComponents();
    this.laName.setBounds(10, 0, 208, height);
    this.laCount.setBounds(218, 0, 40, height);
    observer = null;
  }
  
  /**
   * Summary-alert label: the name comes from AlertSummaryResolver, the count label shows the alert
   * count in the priority colour, and a click reports the bean together with this label's index.
   */
  public AlertLabel(final SummaryAlertBean summaryAlert, final AlertLabelClickObserver observer, final int index, int height) {
    initComponents();
    this.laName.setBounds(10, 0, 208, height);
    this.laCount.setBounds(218, 0, 35, height);
    this.observer = observer;
    
    this.addMouseListener(new MouseAdapter() {
       @Override
       public void mouseClicked(MouseEvent e) {
         observer.notifyAlertSelected(summaryAlert, index);
       }
       
       @Override
       public void mouseEntered(MouseEvent e) {
         observer.notifyAlertEntered();
       }
       
       @Override
       public void mouseExited(MouseEvent e) {
         observer.notifyAlertExited();
       }
    });
    
    String name = new AlertSummaryResolver().getSummaryName(summaryAlert);
   
    Color color;
    // For example, priority 2 gives SOON_COLOR as the name background and as the count text
    // colour; any value other than 1 or 2 falls to OTHER_COLOR.
    if (summaryAlert.getPriority() == 1) {
      color = AlertLabel.URGENT_COLOR;
    } else if (summaryAlert.getPriority() == 2) {
      color = AlertLabel.SOON_COLOR;
    } else {
      color = AlertLabel.OTHER_COLOR;
    }
    
    this.laName.setForeground(Color.white);
    this.laName.setBackground(color);
    this.laCount.setForeground(color);
    this.laCount.setBackground(Color.white);
    this.laName.setText(name);
    this.laCount.setText(summaryAlert.getCount() + "");
  }
  
  /**
   * Client-alert label: the name label spans from x 0 and the wider right label shows the due date
   * instead of a count. Clicks are ignored, but hovering is still reported.
   */
  public AlertLabel(final ClientAlertSummaryBean clientAlert, final AlertLabelClickObserver observer, final int index,
    final int height) {
    initComponents();
    this.laName.setBounds(0, 0, 188, height);
    this.laCount.setBounds(188, 0, 75, height);
    this.observer = observer;
    
    this.addMouseListener(new MouseAdapter() {
       @Override
      public void mouseClicked(MouseEvent e) {
       }
       
       @Override
       public void mouseEntered(MouseEvent e) {
         observer.notifyAlertEntered();
       }
       
       @Override
       public void mouseExited(MouseEvent e) {
         observer.notifyAlertExited();
       }
    });
    
    String name = clientAlert.getDescription();
   
    Color color;
    if (clientAlert.getPriority() == 1) {
      color = AlertLabel.URGENT_COLOR;
    } else if (clientAlert.getPriority() == 2) {
      color = AlertLabel.SOON_COLOR;
    } else {
      color = AlertLabel.OTHER_COLOR;
    }
    
    this.laName.setForeground(Color.white);
    this.laName.setBackground(color);
    this.laCount.setForeground(Color.black);
    this.laCount.setBackground(Color.white);
    this.laName.setText(name);
    // The due date comes as a string; DateUtils parses it and M2Formatter turns it back into
    // display text.
    this.laCount.setText(M2Formatter.formatDate(DateUtils.parseString(clientAlert.getDueDate())) + "");
    this.laCount.setFont(PLAIN_FONT); 
  }
  
  /**
   * To-do label: shows the hand cursor and passes the click count with each click, so the observer
   * can tell a single click from a double click.
   */
  public AlertLabel(final ToDoBean todo, final AlertLabelClickObserver observer, final int index,
    final int height) {
    initComponents();
    this.laName.setBounds(0, 0, 188, height);
    this.laCount.setBounds(188, 0, 75, height);
    this.observer = observer;
    this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    
    this.addMouseListener(new MouseAdapter() {
       @Override
      public void mouseClicked(MouseEvent e) {
        observer.notifyToDoSelected(todo, index, e.getClickCount());
       }
       
       @Override
       public void mouseEntered(MouseEvent e) {
         observer.notifyToDoEntered();
       }
       
       @Override
       public void mouseExited(MouseEvent e) {
         observer.notifyToDoExited();
       }
    });
    
    // The priority comes from AlertsController rather than from the bean itself.
    int priority = AlertsController.instance().getTodoPriority(todo);
    String name = todo.getReason();
   
    Color color;
    if (priority == 1) {
      color = AlertLabel.URGENT_COLOR;
      // The name text is white in all three branches; only the background colour differs.
      this.laName.setForeground(Color.white);
    } else if (priority == 2) {
      color = AlertLabel.SOON_TODO_COLOR;
      this.laName.setForeground(Color.white);
    } else {
      color = AlertLabel.FUTURE_TODO_COLOR;
      this.laName.setForeground(Color.white);
    }
    
    this.laName.setBackground(color);
    this.laCount.setForeground(Color.black);
    this.laCount.setBackground(Color.white);
    this.laName.setText(name);
    this.laCount.setText(M2Formatter.formatDate(DateUtils.parseString(todo.getNextDueDate())) + "");
    this.laCount.setFont(PLAIN_FONT); 
  }
  
  /**
   * Record-of-advice label: always 14 pixels high, a fixed green, and only clicks are reported,
   * not hovering.
   */
  public AlertLabel(final RecordOfAdviceSummaryBean roaAlert, final AlertLabelClickObserver observer, final int index) {
    initComponents();
    this.laName.setBounds(10, 0, 208, 14);
    this.laCount.setBounds(218, 0, 35, 14);
    this.observer = observer;
    
    this.addMouseListener(new MouseAdapter() {
       @Override
       public void mouseClicked(MouseEvent e) {
         observer.notifyRoASelected(roaAlert, index);
       }
    });
    
    // Shows the full weekday name, a two-digit day and the full month name, with no year.
    DateFormat format = new SimpleDateFormat("EEEE, dd MMMM");
    String name = format.format(DateUtils.parseString(roaAlert.getDate()));
   
    Color color = new Color(102, 187, 106);
    
    this.laName.setForeground(Color.white);
    this.laName.setBackground(color);
    this.laCount.setForeground(color);
    this.laCount.setBackground(Color.white);
    this.laName.setText(name);
    this.laCount.setText(roaAlert.getCount() + "");
  }
  
  @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        laName = new javax.swing.JLabel();
        laCount = new javax.swing.JLabel();

        setBackground(new java.awt.Color(255, 255, 255));
        setPreferredSize(new java.awt.Dimension(258, 14));
        // With no layout manager, positions come only from setBounds, which is why every
        // constructor resets both labels' bounds after this method runs.
        setLayout(null);

        laName.setBackground(new java.awt.Color(255, 153, 0));
        laName.setForeground(new java.awt.Color(255, 255, 255));
        laName.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        laName.setText("Compliance Group Not Set");
        laName.setOpaque(true);
        add(laName);
        laName.setBounds(0, 0, 192, 14);

        laCount.setBackground(new java.awt.Color(255, 255, 255));
        laCount.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
        laCount.setForeground(new java.awt.Color(255, 51, 0));
        laCount.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        // Sample text that stays visible only on the placeholder constructors.
        laCount.setText("9999");
        laCount.setOpaque(true);
        add(laCount);
        laCount.setBounds(198, 0, 40, 14);
    }// </editor-fold>//GEN-END:initComponents


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel laCount;
    private javax.swing.JLabel laName;
    // End of variables declaration//GEN-END:variables
}
