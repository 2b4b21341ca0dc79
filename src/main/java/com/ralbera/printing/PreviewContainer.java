/*
 * Lays out child thumbnails in a grid that wraps to the parent's current width. getPreferredSize
 * and doLayout derive the same column and row counts from the first child's preferred size, so
 * every child is treated as that size. Both read getParent(), so the panel must already be added
 * to a parent before either is called.
 */
package com.ralbera.printing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * The panel containing the page thumbnails in the print preview application.
 */
public class PreviewContainer extends JPanel
{
    private static int H_GAP = 16;
    private static int V_GAP = 10;

    public PreviewContainer()
    {
        super();
    }

    public Dimension getPreferredSize()
    {
        int iCount = getComponentCount();

        if (iCount == 0)
            return new Dimension(H_GAP, V_GAP);

        Component oComp = getComponent(0);
        Dimension oSize = oComp.getPreferredSize();
        int iWidth = oSize.width;
        int iHeight = oSize.height;

		Dimension oParentSize = getParent().getSize();
        // A 500-wide parent and 100-wide thumbnails give (500-16)/116 = 4 columns; a parent
        // narrower than one thumbnail still gets 1.
        int iCol = Math.max((oParentSize.width - H_GAP)/(iWidth+H_GAP), 1);
        int iRow = iCount / iCol;

        // Rounds up, so 9 thumbnails in 4 columns need 3 rows.
        if (iRow * iCol < iCount)
        	++iRow;

		// Gaps sit before every column and after the last one, for example 4*(100+16)+16 = 480.
		int iNewWidth = iCol*(iWidth+H_GAP) + H_GAP;
		int iNewHeight = iRow*(iHeight+V_GAP) + V_GAP;

		Insets oInsets = getInsets();

		return new Dimension(iNewWidth + oInsets.left + oInsets.right, iNewHeight + oInsets.top + oInsets.bottom);
    }

    public Dimension getMaximumSize()
    {
		return getPreferredSize();
    }

    public Dimension getMinimumSize()
    {
		return getPreferredSize();
    }

    public void doLayout()
    {
		Insets oInsets = getInsets();
		int x = oInsets.left + H_GAP ;
		int y = oInsets.top + V_GAP ;

		int iCount = getComponentCount();

		if (iCount == 0)
			return;

		Component oComp = getComponent(0);
		Dimension oSize = oComp.getPreferredSize();
		int iWidth = oSize.width;
		int iHeight = oSize.height;

		Dimension oParentSize = getParent().getSize();
        int iCol = Math.max((oParentSize.width - H_GAP)/(iWidth+H_GAP), 1);
        int iRow = iCount / iCol;

        if (iRow * iCol < iCount)
        	++iRow;

        int iIndex = 0;

        for (int iRowNum = 0; iRowNum < iRow; ++iRowNum)
        {
            for (int iColNum = 0; iColNum < iCol; ++iColNum)
            {
            	// The last row may be only partly filled, so placement stops once every child has
            	// bounds.
            	if (iIndex >= iCount)
                	return;

            	oComp = getComponent(iIndex++);
				oComp.setBounds(x, y, iWidth, iHeight);
				x += iWidth + H_GAP;
            }

			y += iHeight + V_GAP;
			// Each row starts again at the left inset plus one gap.
			x = oInsets.left + H_GAP;
        }
    }
}
