package com.ralbera.m2crm.native_extern;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;

/**
 * Class loader for the classes that bind native libraries (the export DLL and JACOB for Outlook
 * drag and drop). It defines those classes itself from the application's class path instead of
 * leaving them to the application class loader, so their native libraries belong to this loader
 * and are let go once the classes are no longer used. JACOB classes are always defined here;
 * every other class is first asked of the parent, unless findClass is called directly.
 */
public class DLLClassLoader extends ClassLoader
{
	private static Logger moLogger = Logger.getLogger(DLLClassLoader.class);

	private static final String JACOB_PACKAGE = "com.jacob.";

	public DLLClassLoader()
	{
		// The parent is this class's own loader, so classes outside JACOB resolve just as they
		// would without this loader.
		super(DLLClassLoader.class.getClassLoader());
	}

	/** Defines the class in this loader from its class file on the class path (once). */
	public synchronized Class findClass(String sName) throws ClassNotFoundException
	{
		// Checked first, because defining the same name twice in one loader throws LinkageError.
		Class oClass = findLoadedClass(sName);
		if (oClass != null)
			return oClass;
		String sResource = sName.replace('.', '/') + ".class";
		// The class bytes are read through the parent, which finds them on the class path without
		// defining the class there.
		InputStream oInput = getParent().getResourceAsStream(sResource);
		if (oInput == null)
			throw new ClassNotFoundException(sName);
		try
		{
			byte[] abClass = readAll(oInput);
			moLogger.debug("Defining " + sName + " in the DLL class loader");
			return defineClass(sName, abClass, 0, abClass.length);
		}
		catch (IOException oException)
		{
			throw new ClassNotFoundException(sName, oException);
		}
		finally
		{
			try
			{
				oInput.close();
			}
			catch (IOException oException)
			{
				// nothing more to do
			}
		}
	}

	protected synchronized Class loadClass(String sName, boolean bResolve) throws ClassNotFoundException
	{
		Class oClass = findLoadedClass(sName);
		if (oClass == null)
		{
			// JACOB classes skip the parent, so they and the native library they load belong to
			// this loader.
			if (sName.startsWith(JACOB_PACKAGE))
				oClass = findClass(sName);
			else
				return super.loadClass(sName, bResolve);
		}
		if (bResolve)
			resolveClass(oClass);
		return oClass;
	}

	private static byte[] readAll(InputStream oInput) throws IOException
	{
		ByteArrayOutputStream oBuffer = new ByteArrayOutputStream();
		byte[] abChunk = new byte[8192];
		int iRead;
		while ((iRead = oInput.read(abChunk)) != -1)
			oBuffer.write(abChunk, 0, iRead);
		return oBuffer.toByteArray();
	}
}
