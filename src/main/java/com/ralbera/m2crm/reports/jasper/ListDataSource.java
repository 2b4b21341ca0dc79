package com.ralbera.m2crm.reports.jasper;

import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

import org.apache.commons.beanutils.Converter;
import org.apache.commons.beanutils.MethodUtils;
import org.apache.commons.beanutils.PropertyUtils;

/**
 * DataSource for JasperReports that uses a List as the report data source
 * <p>
 * The data returned for each JRField can be retrieved from either a javabean property,
 * or by using a method that takes no arguments.
 * </p><p>
 * If the JRField.getDescription() is null, or does not start with '#', then the field
 * is assumed to be a bean property.  The JRField.getName() gives the property name, which
 * may be a nested property using Apache BeanUtils syntax.
 * </p><p>
 * If the JRField.getDescription() start with '#', then the rest of the Description is the
 * name of the method to call with no arguments e.g. '#length'.  The value returned by this
 * method call is returned as the field value.
 * </p>
 *
 */
public class ListDataSource implements JRRewindableDataSource {
	//------------------------------------------------------------------------
	// Members
	//------------------------------------------------------------------------
	protected final List moList;
	/**
	 * -1 means before the first record, so the first next() moves to index 0.
	 */
	protected int miIndex = -1;

	/**
	 * Field values pass through this converter, so String fields turn null into "" and Double
	 * fields turn an empty string into zero.
	 */
	protected Converter oConverter = new ConverterUtil();

	protected static final String METHOD_PREFIX = "#";


	//------------------------------------------------------------------------
	// Methods
	//------------------------------------------------------------------------
	/**
	 * Constructor
	 * @param oList data source
	 * @throws NullPointerException if the list is null
	 */
	public ListDataSource(List oList) {
		if (oList == null) {
			throw new NullPointerException("list is null");
		}
		moList = oList;
	}

	/**
	 * Gets the field value for the current position
	 * @param oField Field to use for the details of the field to retrieve
	 * @see net.sf.jasperreports.engine.JRDataSource#getFieldValue(net.sf.jasperreports.engine.JRField)
	 */
	public Object getFieldValue(JRField oField) throws JRException {
		// Only checked when assertions are on; calling this before next() or after it returns
		// false makes get() throw.
		assert miIndex < moList.size();
		Object oBean = moList.get(miIndex);
		if (oBean == null) {
			throw new NullPointerException("list element is null, index=" + miIndex);
		}

		Object oValue;
		String sDescription = oField.getDescription();
		// A description of just "#" is too short to name a method, so the field falls back to its
		// bean property.
		if (sDescription != null && sDescription.length() > 1
				&& sDescription.startsWith(METHOD_PREFIX))
		{
			// "#length" calls the method length().
			String sMethodName = sDescription.substring(METHOD_PREFIX.length());
			oValue = getMethodResult(oBean, sMethodName);
		} else {
			String sPropertyName = oField.getName();
			oValue = getBeanProperty(oBean, sPropertyName);
		}

		// Converter failures such as a non-numeric string for a Double field are wrapped so that
		// the message names the field.
		try {
			return oConverter.convert(oField.getValueClass(), oValue);
		} catch (Exception e) {
			throw new JRException("Error converting field '" + oField.getName()
					+ "', "+e.getMessage(), e);
		}
	}

	/**
	 * <p>Returns to the first row of the result set.
	 * The next invocation of JRDataSource.next() will thus make
	 * the data source "point" to its first data record.
	 *
	 * @see net.sf.jasperreports.engine.JRRewindableDataSource#moveFirst()
	 */
	public void moveFirst() throws JRException {
		// Rewinds to the initial state, so the list is replayed from its first element.
		miIndex = -1;
	}

	/**
	 * Navigates to the next record in the data set
	 * @return true if successful, or false if moved beyond the end of the list
	 * @see net.sf.jasperreports.engine.JRDataSource#next()
	 */
	public boolean next() throws JRException {
		miIndex++;
		// The index stays past the end after a false result, so further calls keep returning
		// false.
		return (miIndex < moList.size());
	}

	/**
	 * Get a bean property, either simple or nested
	 * @param oBean the bean to query
	 * @param sName the property name, possibly nested (e.g. a[0].b)
	 * @return the value of the property
	 * @throws JRException if the property cannot be retrieved
	 */
	public static Object getBeanProperty(Object oBean, String sName)
	throws JRException {
		try {
			// A dot marks a nested path; a name with only an index, like a[0], goes to the simple
			// lookup.
			if (sName.indexOf('.') > -1) {
				return PropertyUtils.getNestedProperty(oBean, sName);
			} else {
				return PropertyUtils.getSimpleProperty(oBean, sName);
			}
		} catch (Exception e) {
			throw new JRException("Error getting bean property '"
					+sName+"' : "+e.getMessage(), e);
		}
	}

	/**
	 * Calls a method with no arguments and returns the result
	 * @param oBean object to invoke method on
	 * @param sMethodName name of the method to invoke
	 * @throws JRException if the method cannot be invoked
	 */
	public static Object getMethodResult(Object oBean, String sMethodName)
	throws JRException {
		try {
			// Exact match only, so the method must be public and take no arguments.
			return MethodUtils.invokeExactMethod(oBean, sMethodName, new Object[0]);
		} catch (Exception e) {
			throw new JRException("Error calling method '"
					+sMethodName+"' : "+e.getMessage(), e);
		}
	}

}
