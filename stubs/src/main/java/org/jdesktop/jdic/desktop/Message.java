/*
 * Stand-in for the JDIC desktop library (org.jdesktop.jdic.desktop), which no public registry serves.
 * Written for this project from its callers; it is not the original library.
 */
package org.jdesktop.jdic.desktop;

import java.util.ArrayList;
import java.util.List;

/**
 * A mail message to be opened in the user's mail program by Desktop.mail: recipients, subject,
 * body and the paths of files to attach.
 */
public class Message
{
    private List<String> moToAddrs = new ArrayList<String>();
    private String msSubject = "";
    private String msBody = "";
    private List<String> moAttachments = new ArrayList<String>();

    public Message()
    {
    }

    /** Recipient addresses, optionally with an "SMTP:" prefix. */
    public void setToAddrs(List oToAddrs)
    {
        moToAddrs = new ArrayList<String>();
        if (oToAddrs != null)
            for (Object oAddr : oToAddrs)
                moToAddrs.add(String.valueOf(oAddr));
    }

    public List<String> getToAddrs()
    {
        return moToAddrs;
    }

    public void setSubject(String sSubject)
    {
        msSubject = (sSubject == null) ? "" : sSubject;
    }

    public String getSubject()
    {
        return msSubject;
    }

    public void setBody(String sBody)
    {
        msBody = (sBody == null) ? "" : sBody;
    }

    public String getBody()
    {
        return msBody;
    }

    /** Paths of the files to attach. */
    public void setAttachments(List oAttachments)
    {
        moAttachments = new ArrayList<String>();
        if (oAttachments != null)
            for (Object oAttachment : oAttachments)
                moAttachments.add(String.valueOf(oAttachment));
    }

    public List<String> getAttachments()
    {
        return moAttachments;
    }
}
