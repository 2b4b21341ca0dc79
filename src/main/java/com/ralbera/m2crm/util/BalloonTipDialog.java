/*
 * Shows at most one balloon tip at a time, containing an HTML title and message styled by the
 * fixed header and footer strings. The static balloonTip field holds the open balloon; each call
 * closes it before creating a new one on the given component, with a Close button.
 */
package com.ralbera.m2crm.util;

import com.ralbera.fancy.FancyButton;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JLabel;

import net.java.balloontip.BalloonTip;
import net.java.balloontip.styles.MinimalBalloonStyle;

public class BalloonTipDialog {

	
	/**
	 * Shared by every call; turnOffTipPoint is applied to this same instance each time.
	 */
	private static final MinimalBalloonStyle tipStyle = new MinimalBalloonStyle(new Color(52,50,50,220),7);

	private static final String htmlStart = "<html><head><style type=\"text/css\">" +
			"body {font-family: sans-serif; color: white; font-size: 11;}" +
			"b {color: white;}" +
			"table {padding: 0px;}" +
			"</style></head><body><table><tr><td width=50>&nbsp;</td><td><b><u>";
	private static final String htmlMid = ":</u></b><br><br>";
	private static final String htmlEnd = "</td></tr></table></body></html>";
	
	private static BalloonTip balloonTip;

	public static void displayToolTipDialog(String messageTitle, String htmlMessagecontent, JComponent parentComponent,int popupVerticalAdjustment) {
        tipStyle.turnOffTipPoint();
        StringBuilder content = new StringBuilder();
        content.append(htmlStart.replaceFirst("50", "0"));// collapse the left spacer column
        content.append(messageTitle);
        content.append(htmlMid);
        content.append("<p>");
        content.append(htmlMessagecontent);
        content.append("</p>");
        content.append(htmlEnd);
        // Closing the earlier balloon first keeps only one balloon on screen.
        if (balloonTip != null){
        	balloonTip.closeBalloon();
        	balloonTip = null;
        }
		 balloonTip = new BalloonTip(parentComponent, new JLabel(content
					.toString()), tipStyle, true, 0, 40);
			FancyButton pbClose = new FancyButton("Close");
			balloonTip.setCloseButton(pbClose);
			balloonTip.addDefaultMouseListener(true);
			balloonTip.setVisible(true);
	}
}
