package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.ClientProxy;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds an ordered list of ClientProxy entries plus list metadata (sharing, creator, timestamps,
 * heading and group flags). Every constructor creates the backing list, so it is never null here
 * even though some methods test for it.
 */
public class ClientListImpl extends DataObjectImpl implements ClientList
{
    
    // Constructors
    public ClientListImpl (String sUID, String sName)
    {
        setUID (sUID);
        setName (sName);
        moClients = new ArrayList ();
    }
    
    /**
     * The UID is left to whatever DataObjectImpl defaults to, since only the name is set.
     */
    public ClientListImpl (String sName)
    {
        setName (sName);
        moClients = new ArrayList ();
    }
    
    // MEMBERS
    private List moClients = null;
    
    // METHODS
    public void addClient(ClientProxy oClient)
    {
        // Duplicates are accepted; the same proxy can be added twice.
        moClients.add (oClient);
    }
    
    public void remove(ClientProxy oClientProxy)
    {
        if (moClients == null)
            return;
        // Removes only the first matching entry, using the proxy's equals.
        moClients.remove(oClientProxy);
    }
    
    public void remove(int i)
    {
        // Throws IndexOutOfBoundsException for an index outside 0..size()-1.
        moClients.remove(i);
    }
    
    public void clear()
    {
        if (moClients == null)
            return;
        moClients.clear();
    }
    
    private List getClients()
    {
        return moClients;
    }
    
    /**
     * Returns the live backing list, so changes made through it change this object.
     */
    public List getClientsAsList()
    {
        return getClients ();
    }
    
    /**
     * Linear search by UID. Returns the first match, or null when none matches. A proxy with a
     * null UID throws NullPointerException.
     */
    public ClientProxy getClientProxy (String sUID)
    {
        List oClients = getClients ();
        ClientProxy oClient;
        for (int i=0; i<oClients.size(); i++)
        {
            oClient = (ClientProxy) oClients.get(i);
            if (oClient.getUID().equals(sUID))
                return oClient;
        }
        return null;
    }
    
    /**
     * Throws IndexOutOfBoundsException for a bad index rather than returning null.
     */
    public ClientProxy getClientProxy (int i)
    {
        List oClients = getClients ();
        return (ClientProxy) oClients.get(i);
    }
    
    public Client getClient (int i)
    {
        return getClientProxy(i).getClient();
    }
    
    public ClientProxy getOnlyClientProxy ()
    {
        // returns the only clientproxy in the collection if and only if it contains one, else returns null
        List oClients = getClients ();
        if (oClients.size() == 1)
        {
            return (ClientProxy) oClients.get(0);
        }
        else
            return null;
    }
    
    public Client getOnlyClient ()
    {
        // returns the only client in the collection if and only if it contains one, else returns null
        ClientProxy oClientProxy = getOnlyClientProxy ();
        if (oClientProxy != null)
            return oClientProxy.getClient();
        else
            return null;
    }
    
    
    /*
     * return true if both client lists have the same clients.
     * Compares clients only; does not compare their other properties
     */
    public boolean equals (ClientList oClientList)
    {
        // Equal if the client collections are equal
        ClientListImpl oClientListImpl;
        
        if (oClientList != null )
        {
            if (oClientList instanceof ClientListImpl)
            {
                oClientListImpl = (ClientListImpl) oClientList;
              
                if (oClientListImpl.moClients.size() == moClients.size())   
                {
                    // checks that both contain the same clients
                    return  (moClients.containsAll(oClientListImpl.moClients));
                }
            }
        }
        return false;
    }
    
    @Override
    public String toString ()
    {
        return getName();
    }
    
    public int size()
    {
        if (moClients == null)
        {
            return 0;
        }
        return moClients.size();
    }
    
    /*
     * If true then this list is shared with other users
     */
    private boolean mbShared = false;
    public void setShared(boolean bShared)
    {
        mbShared = bShared;
    }
    public boolean getShared()
    {
        return mbShared;
    }
    
    private String msUsageNotes = "";
    public void setUsageNotes (String sUsageNotes)
    {
        msUsageNotes = sUsageNotes;
    }
    public String getUsageNotes()
    {
        return msUsageNotes;
    }
    
    //---------------------
    /*
     * User (UID) who last modified the details
     */
    private String msLastModUser = "";

    /**
     * User (UID) who created this list
     */
    private String msCreatedUser = "";
    public void setCreatedUser (String sCreatedUser)
    {
        msCreatedUser = sCreatedUser;
    }
    public String getCreatedUser()
    {
        return msCreatedUser;
    }
    //---------------------
    
    
    /*
     * Time stamp of date and time of last modification
     */
    private Date moLastMod = null;
    public void setLastModified ( Date oLastMod)
    {
        moLastMod = oLastMod;
    }
    public Date getLastModified()
    {
        return moLastMod;
    }

    /*
     * Time stamp of date and time this list was created
     */
    private Date moCreated = null;
    public void setCreated ( Date oCreated)
    {
        moCreated = oCreated;
    }
    public Date getCreated()
    {
        return moCreated;
    }

    /**
     * Set if is a heading in list (and not a real list)
     */
    private boolean mbHeading = false;

    public void setHeading ( boolean bHeading )
    {
        mbHeading = bHeading;
    }

    public boolean isHeading ()
    {
        return mbHeading;
    }

    // Determines whether the list is a Group List or a Client List
    private boolean mbGroupList = false;

    public void setGroupList( boolean bGroupList )
    {
        mbGroupList = bGroupList;
    }

    public boolean isGroupList ()
    {
        return mbGroupList;
    }

    private AdvisorLiterals.SearchStatus searchStatus;

    @Override
    public void setSearchType(AdvisorLiterals.SearchStatus searchStatus) {
        this.searchStatus = searchStatus;
    }

    @Override
    public AdvisorLiterals.SearchStatus getSearchType() {
        return searchStatus;
    }
    
}
