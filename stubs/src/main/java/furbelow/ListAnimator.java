/*
 * Stand-in for the furbelow Swing utilities (furbelow.ListAnimator), which no public registry
 * serves. Written for this project from its callers; it is not the original library.
 */
package furbelow;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListModel;

/**
 * Lets the user drag an item of a JList to another place. The caller feeds it the mouse
 * (startDrag, drag, endDrag); while dragging, a line shows where the item will go, and on the
 * drop move(from, to) moves it. The default move works on a DefaultListModel; subclasses
 * override it for other models.
 */
public class ListAnimator
{
    private final JList moList;
    private int miFromIndex = -1;
    private int miDropIndex = -1;
    private Cursor moSavedCursor = null;
    private final DropLine moDropLine = new DropLine();

    /** The line drawn over the list at the drop position. */
    private class DropLine extends JComponent
    {
        protected void paintComponent(Graphics g)
        {
            g.setColor(moList.getSelectionBackground() == null ? Color.blue : moList.getSelectionBackground().darker());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
    }

    public ListAnimator(JList oList)
    {
        moList = oList;
    }

    /** Starts dragging the item under the point, if any. */
    public void startDrag(Point oPoint)
    {
        miFromIndex = itemAt(oPoint);
        miDropIndex = miFromIndex;
        if (miFromIndex < 0)
            return;
        moSavedCursor = moList.getCursor();
        moList.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
        moList.setSelectedIndex(miFromIndex);
    }

    /** Shows where the dragged item would go if dropped at the point. */
    public void drag(Point oPoint)
    {
        if (miFromIndex < 0)
            return;
        miDropIndex = dropIndexAt(oPoint);
        showDropLine();
    }

    /** Drops the dragged item at the point. */
    public void endDrag(Point oPoint)
    {
        if (miFromIndex < 0)
            return;
        int iFrom = miFromIndex;
        int iTo = dropIndexAt(oPoint);
        miFromIndex = -1;
        miDropIndex = -1;
        hideDropLine();
        moList.setCursor(moSavedCursor);
        // the drop index counts the gaps of the full list; move takes the place in the list
        // without the item
        if (iTo > iFrom)
            iTo--;
        if (iTo != iFrom && iTo >= 0)
            move(iFrom, iTo);
    }

    /** Moves the item at fromIndex so that it ends up at toIndex. */
    protected void move(int fromIndex, int toIndex)
    {
        ListModel oModel = moList.getModel();
        if (oModel instanceof DefaultListModel)
        {
            DefaultListModel oDefault = (DefaultListModel) oModel;
            Object oItem = oDefault.remove(fromIndex);
            oDefault.add(toIndex, oItem);
            moList.setSelectedIndex(toIndex);
        }
    }

    private int itemAt(Point oPoint)
    {
        int iIndex = moList.locationToIndex(oPoint);
        if (iIndex < 0)
            return -1;
        Rectangle oBounds = moList.getCellBounds(iIndex, iIndex);
        return (oBounds != null && oBounds.contains(oPoint)) ? iIndex : -1;
    }

    /** The gap (0 to size) nearest the point. */
    private int dropIndexAt(Point oPoint)
    {
        int iSize = moList.getModel().getSize();
        int iIndex = moList.locationToIndex(oPoint);
        if (iIndex < 0)
            return iSize;
        Rectangle oBounds = moList.getCellBounds(iIndex, iIndex);
        if (oBounds != null && oPoint.y > oBounds.y + oBounds.height / 2)
            iIndex++;
        return Math.max(0, Math.min(iSize, iIndex));
    }

    private void showDropLine()
    {
        int iSize = moList.getModel().getSize();
        if (iSize == 0)
            return;
        Rectangle oBounds;
        if (miDropIndex < iSize)
            oBounds = moList.getCellBounds(miDropIndex, miDropIndex);
        else
        {
            oBounds = moList.getCellBounds(iSize - 1, iSize - 1);
            if (oBounds != null)
                oBounds = new Rectangle(oBounds.x, oBounds.y + oBounds.height, oBounds.width, 0);
        }
        if (oBounds == null)
            return;
        if (moDropLine.getParent() != moList)
            moList.add(moDropLine);
        moDropLine.setBounds(0, Math.max(0, oBounds.y - 1), moList.getWidth(), 2);
        moList.repaint();
    }

    private void hideDropLine()
    {
        if (moDropLine.getParent() == moList)
        {
            moList.remove(moDropLine);
            moList.repaint();
        }
    }
}
