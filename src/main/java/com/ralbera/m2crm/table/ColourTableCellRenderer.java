/*
 * Renders table cells with a chosen font style, alternating row stripes, whole-row selection
 * colours, a foreground override for listed rows and a 7-pixel left padding. It builds on
 * M2TableCellRenderer, whose result is this renderer itself, and then restyles it on each call.
 * The fonts are rebuilt from the label's font every time, and fontSize, once set, fixes their size
 * for later calls.
 */
package com.ralbera.m2crm.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

public class ColourTableCellRenderer extends M2TableCellRenderer
  {
   private Border moDefaultBorder = null;

    private final Border moBlackBorder = new LineBorder(Color.black);

    protected boolean mbColorSelectedRow = true;
 
    protected Font moNormalFont = null;
    protected Font moBoldFont = null;
    protected Font moItalicFont = null;

    /**
     * When fontSize is 0 it takes the label's current size, so later calls derive fonts at that
     * size; for example, a 12-point label font sets fontSize to 12.
     */
    private void setFonts(JLabel oLabel)
      { 	
    	
    	moNormalFont = oLabel.getFont();
        
    	if( fontSize == 0)
    		fontSize = moNormalFont.getSize();
    	else
    		moNormalFont = moNormalFont.deriveFont(fontSize);
    	    	  	 
        moBoldFont =moNormalFont.deriveFont(Font.BOLD,fontSize);
        moItalicFont =moNormalFont.deriveFont(Font.ITALIC,fontSize);
      }


    public ColourTableCellRenderer()
      { super();
        moDefaultBorder = getBorder();
        setLayout(new FlowLayout());
        setVerticalAlignment(JLabel.BOTTOM);
      }

    public ColourTableCellRenderer(float fontSize)
    {
    	this();
    	this.fontSize = fontSize;
    }
       
    private boolean mbColorRows = true;
    public void setRowColorOn(boolean bColorRows)
      { mbColorRows = bColorRows;
      }

    protected Color moStripeColor1 = Color.white;
    protected Color moStripeColor2 =new Color(235,245,255);
    protected Color moSelectedBackgroundColor = new Color(0,0,128);

    public void setStripeColor1(Color oColor)
      { moStripeColor1 = oColor;
      }


    public void setStripeColor2(Color oColor)
      { moStripeColor2 = oColor;
      }


    public void setSelectedBackgroundColor(Color oColor)
      { moSelectedBackgroundColor = oColor;
      }

    public boolean mbIsBoldx=false;
    public void setBold (boolean bBold)
      { mbIsBoldx=bBold;
      }

    public boolean isBold()
    { return mbIsBoldx;
    }

    private boolean mbIsItalic=false;
    public void setItalic (boolean bIsItalic)
      { mbIsItalic=bIsItalic;
      }
       public boolean isItalic()
      { return mbIsItalic;
       }

       private float fontSize=0;
       
       @Override
    public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column)
      {
    	   
        Component oResult = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        if ( oResult instanceof JLabel)
          {
          ((JLabel)oResult).setBorder(null);
          setFonts((JLabel)oResult);
          // Bold is checked first, so it wins when bold and italic are both set.
          if (mbIsBoldx)
            ((JLabel)oResult).setFont(moBoldFont);
          else
            if ( isItalic())
              ((JLabel)oResult).setFont(moItalicFont);
            else
              ((JLabel)oResult).setFont(moNormalFont);  
          }

        if ( oResult instanceof JComponent)
          {
          // Selection is recomputed from the table's row state, so every cell of a selected row is
          // coloured alike.
          isSelected = table.isRowSelected(row);
          if ( mbColorRows)
            { if ( mbColorSelectedRow && isSelected)
                { 
                  oResult.setBackground(moSelectedBackgroundColor);
                  
                   oResult.setForeground(Color.white);
                  
                }
                else
                oResult.setBackground(getBackgroundColor(row));
            }
          }

        // This runs after the selection colours, so listed rows keep the override foreground even
        // when selected; row is the view row passed in.
        if(overrideRows!=null)
		{
			if (overrideRows.contains(row))
			{
					setForeground(overrideColor);
		
				}
 
		}


        // The label's border was cleared above, so each call rebuilds the padding around a null
        // outer border instead of nesting padding again and again.
        setBorder(BorderFactory.createCompoundBorder(getBorder(), padding));
        return oResult;
      }

    Border padding = BorderFactory.createEmptyBorder(0,7,0,0);

     
    protected java.awt.Color overrideColor;
	protected Set<Integer> overrideRows;
	private boolean showStripes = true;

    /**
     * Even rows get stripe colour 1 and odd rows stripe colour 2; for example, row 3 gives 3 % 2 =
     * 1, so it gets the light blue (235,245,255) stripe.
     */
    protected Color getBackgroundColor(int iRow)
      {  
      if ( ! showStripes)
    	  return Color.WHITE;
      if ( (iRow%2) == 0)
        return moStripeColor1;
        
        
        else

          return  moStripeColor2;
          
        
      }


    public void setColorSelectedRow(boolean value)
      { mbColorSelectedRow = value;
      }
	/**
	 * The set is kept by reference, so later changes to it take effect on the next repaint.
	 */
	public void setColourOverride(Color color, Set<Integer> rowNumbers)
	{
		overrideColor = color;
		overrideRows = rowNumbers;
	}

	public boolean isShowStripes()
	{
		return showStripes;
	}

	public void setShowStripes(boolean showStripes)
	{
		this.showStripes = showStripes;
	}
  }
