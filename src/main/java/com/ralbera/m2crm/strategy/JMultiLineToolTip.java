package com.ralbera.m2crm.strategy;

import javax.swing.JToolTip;

/**
 * Tool tip that shows each line of its text ("\n" separated) on a line of its own. Text that is
 * already HTML is shown as it is.
 */
public class JMultiLineToolTip extends JToolTip
{
  public JMultiLineToolTip()
  {
    super();
  }

  public void setTipText(String sTipText)
  {
    if (sTipText != null && sTipText.indexOf('\n') != -1 && !sTipText.regionMatches(true, 0, "<html>", 0, 6))
    {
      StringBuilder oHtml = new StringBuilder("<html>");
      // A limit of -1 keeps trailing empty lines, so "a\n" shows a blank second line.
      String[] asLines = sTipText.split("\n", -1);
      for (int i = 0; i < asLines.length; i++)
      {
        if (i > 0)
          oHtml.append("<br>");
        // The text is escaped so it is not read as HTML. "&" goes first so the entities added
        // after it are not escaped again.
        oHtml.append(asLines[i].replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
      }
      oHtml.append("</html>");
      sTipText = oHtml.toString();
    }
    super.setTipText(sTipText);
  }
}
