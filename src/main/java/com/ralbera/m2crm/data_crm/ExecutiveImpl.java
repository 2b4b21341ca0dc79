package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.Executive;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Implements Executive data object.
 *
 */
public class ExecutiveImpl extends DataObjectImpl implements Executive, Comparable
{
	private String msFirstName = "";
	private String msSurname = "";

	/**
	 * Constructor that passes in required data members
	 */
	public ExecutiveImpl( String sUID, String sFirstName, String sSurname, String sName )
	{
		// setUID also registers this instance in the static UID table, so any later instance with
		// the same UID replaces it there.
		setUID( sUID );
		setFirstName( sFirstName );
		setSurname( sSurname );
		// A null name falls back to toString, which needs first name and surname already set.
		if ( sName == null )
		{
			setName( toString() );
		}
		else
		{
			setName( sName );
		}
	}


	public String getFirstName() {
		return msFirstName;
	}


	public void setFirstName(String sFirstName) {
		this.msFirstName = sFirstName;
	}


	public String getSurname() {
		return msSurname;
	}


	public void setSurname(String sSurname) {
		this.msSurname = sSurname;
	}


	@Override
	public String toString() {
		// A blank surname yields just the first name; otherwise "Surname, First", e.g. "Smith,
		// Ann".
		if (getSurname().trim().length() == 0) {
			return getFirstName();
		}

		return getSurname() + ", " + getFirstName();
	}

	/**
	 * Overrides the base setUID method to ensure that a direct reference to this
	 * instance is maintained via the moByUID Hashtable.
	 * <P>
	 * @param sUID uid of the instance to store.
	 */
	@Override
	public void setUID( String sUID )
	{
		super.setUID(  sUID );
		addToUIDHash( sUID, this );
	} // setUID

	/**
	 * Override compareTo
	 *
	 */
	@Override
	public int compareTo( Object obj )
	{
		// first do null check
		if ( obj == null ) {
			// Null or non-Executive arguments compare as equal rather than throwing.
			return 0;
		}

		// and instance check
		if ( obj instanceof Executive == false )
		{
			return 0;
		}

		// Cast to an executive
		Executive oExecutive = (Executive) obj;

		// Compare name
		String sExecName = toString();
		// Ordering is by the formatted "Surname, First" text, not by the stored name.
		return sExecName.compareTo( oExecutive.toString() );
	}

	/**
	 * List of Executive objects to which this particular executive is an assistant.
	 */
	private List assistantToExecutives = new ArrayList();

	/** {@inheritDoc} */
	public List getAssistantToExecutives()
	{
		return assistantToExecutives;
	}

	/** {@inheritDoc} */
	public void setAssistantToExecutives(List assistantToExecutives)
	{
		if (assistantToExecutives == null)
		{
			// Null is replaced by an empty list so the getter never returns null.
			assistantToExecutives	=	new ArrayList();
		}

		this.assistantToExecutives = assistantToExecutives;
	}

	/**
	 * Id of the company holding the executive.
	 */
	private long companyId;

	/** {@inheritDoc} */
	public long getCompanyId()
	{
		return companyId;
	}

	/** {@inheritDoc} */
	public void setCompanyId(long companyId)
	{
		this.companyId = companyId;
	}

	// ---------------------
	// static methods
	// ---------------------

 	/**
 	 * Returns the instance (of ExecutiveImpl) from the
 	 * static moByUID hashtable, falling back to the "0" (obsolete) executive.
 	 * <P>
 	 * @param sUID The uid
 	 */
 	public static ExecutiveImpl getByUID( final String sUID )
 	{
 		// An unknown UID falls back to the entry under "0", then to the built-in obsolete
 		// executive, so this never returns null.
 		ExecutiveImpl oResult = (ExecutiveImpl) moByUID.get( sUID );
 		if (oResult == null) {
 			oResult = (ExecutiveImpl) moByUID.get("0");
 			if ( oResult == null ) {
 				oResult = obsoleteExec;
				return oResult;
			}
		} // if
 		return oResult;
 	} // getByUID

 	/**
 	 * Adds the passed in instance to the UID Hash.
 	 * <P>
 	 * @param sUID The uid to add under.
 	 * @param oExecutiveImpl The instance to add.
 	 */
 	private static void addToUIDHash( String sUID, ExecutiveImpl oExecutiveImpl )
 	{
 		moByUID.put( sUID, oExecutiveImpl );
 	}

 	// **************************
 	// private static methods and
 	// attributes
 	// **************************
 	/**
 	 * Static instance containing instances keyed by
 	 * UID String->instance.
 	 */
 	private static Hashtable moByUID = new Hashtable();
	/**
	 * Built during class initialisation and registered under "0" via setUID; it must follow
	 * moByUID, which would still be null if declared later.
	 */
	private static ExecutiveImpl obsoleteExec = new ExecutiveImpl("0", "(Obsolete)", "", null);
}
