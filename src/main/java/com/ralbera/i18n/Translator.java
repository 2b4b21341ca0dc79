package com.ralbera.i18n;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.OutputStreamWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The purpose of this class is to serves the function of a translator between the default
 * english values as keyed in the program to a value in the language of the current locale.
 */
public class Translator {

	private static List moObservers = new ArrayList();

	public static void addObserver(TranslationObserver oObserver) {
		// An observer is registered at most once; equality follows the observer's equals method.
		if (moObservers.indexOf(oObserver) == -1) {
			moObservers.add(oObserver);
		}// if
	}// addObserver
	
	private static void notifyObservers(String sLanguage) {
		System.out.println("notifyObservers: " + sLanguage);
		// Observers are called in registration order and while the Translator class lock is held.
		for(int i=0;i < moObservers.size();i++) {
			 TranslationObserver oObserver = (TranslationObserver)moObservers.get(i);
			 oObserver.languageSet(sLanguage);
		}//for
	}//notifyObservers

	private Translator() {
	}// Translator

	/**
	 * Prints the default character encoding, which helps with character
	 * encoding problems.
	 */
	private static void printDefaultEncoding() {
		OutputStreamWriter oOut = new OutputStreamWriter(
				new ByteArrayOutputStream());
		System.out.println("Default Character Encoding: " + oOut.getEncoding());
	}// printDefaultEncoding

	private static ResourceBundle moBundle = null;
	private static Hashtable moNotFoundHash = new Hashtable();
	private static boolean mbAppendToNotFoundFile = false;

	static {
		init();
	}// static

	private static synchronized void init() {
		printDefaultEncoding();
		// This runs in the static initializer, so no observer can be registered yet and the
		// notification reaches nobody.
		setLanguage("en"); // all variations on en are english.
	}// init

	public static ResourceBundle getCurrentResourceBundle() {
		return moBundle;
	}//getCurrentResourceBundle

	public static synchronized void setLanguage(String sLanguage) {
		if ((sLanguage == null) || (sLanguage.trim().length() == 0)) {
			sLanguage = "en";// default to english
		}// if

		System.out.println("Translator.setLanguage: " + sLanguage);

		// Only a language is set, with no country, so the bundle falls back from e.g.
		// m2translations_de to the base file.
		Locale oLocale = new Locale(sLanguage);
		setLocale(oLocale);
		notifyObservers(sLanguage);
	}// setLanguage

	private static synchronized void setLocale(Locale oLocale) {
		System.out.println("Translator.setLocale: "
				+ oLocale.getDisplayLanguage());

		try {
			moBundle = ResourceBundle.getBundle(
					"com.ralbera.i18n.m2translations", oLocale);
		}// try
		catch (Exception e) {
			System.out.println("Translator.setLocale Exception : " + e);
			// A missing bundle ends the whole process rather than leaving moBundle stale.
			System.exit(1);
		}// catch
	}// setLocale

	/**
	 * Prints all keys and values of the current resource bundle.
	 */
	private static void printKeys() {
		System.out.println("\nKeys...");

		for (Enumeration oKeys = moBundle.getKeys(); oKeys.hasMoreElements();) {
			String sKey = (String) oKeys.nextElement();
			String sValue = moBundle.getString(sKey);
			System.out.println("[" + sKey + "] --> [" + sValue + "]");
		}// for
	}// printKeys
	
	public static Enumeration getKeys() {
		return moBundle.getKeys();
	}//getKeys

	private static void addToNotFoundFile(String sKey) {
		try {
			// Each missing key is written once per run. The first write truncates the file and
			// later writes append to it.
			if (moNotFoundHash.get(sKey) == null) {
				File oDirectory = new File(System.getProperty("user.dir"));
				File oOutputFile = new File(oDirectory,
						"m2translations_NOT_FOUND.txt");
				FileWriter oWriter = new FileWriter(oOutputFile,
						mbAppendToNotFoundFile);

				try {
					oWriter.write(sKey + "\n");
					mbAppendToNotFoundFile = true;
					moNotFoundHash.put(sKey, sKey);
				}// try
				finally {
					oWriter.close();
				}// finally
			}// if
		}// try
		catch (Exception e) {
			e.printStackTrace();
		}// catch
	}// addToNotFoundFile

	/**
	 * This is the method that does the translation look and returns to the
	 * caller the value that corresponds to the key passed in.
	 * 
	 * If the current I18N property file does not contain the key a debug string
	 * is returned that starts with the letter "Z:" and remaining contains the
	 * original string that was passed. If this is English the debug value and
	 * the key value would be the same, for other languages a Z:"english" would
	 * be returned.
	 * 
	 * If the I18N property file does not contain the key then this key is added
	 * to a list of unfound keys in a file called: m2translations_NOT_FOUND.txt.
	 * This may be used to facilitate in populating the spread sheet in case any
	 * labels are missed.
	 */
	public static String translate(String sKey) {
		String sResult = "";
		try {
			// The key is upper-cased to match the keys written by SpreadSheetExtractor.
			sResult = moBundle.getString(sKey.toUpperCase());
		}// try
		catch (Exception e) {
			System.out
					.println("Translator.translate: No value found for Key '"
							+ sKey + "'");
			// The "Z:" prefix marks untranslated text on screen, for example "Z:Shares".
			sResult = "Z:" + sKey;
			if (sKey.equalsIgnoreCase("Manager Fee")) { // DEBUG
				// stack trace
				System.out.println("DEBUG STACK TRACE FOR KEY: " + sKey);
				e.printStackTrace();
				System.out.println("");
			}
			addToNotFoundFile(sKey);
		}// catch
		return sResult;
	}// translate
	
	private static Hashtable moResourceBundles = new Hashtable();
	
	private static ResourceBundle getResourceBundle(String sLanguage) {
		ResourceBundle oResult = (ResourceBundle)moResourceBundles.get(sLanguage);
		if(null == oResult) {
			Locale oLocale = new Locale(sLanguage);
			oResult = ResourceBundle.getBundle(
					"com.ralbera.i18n.m2translations", oLocale);
			// Bundles are cached per language code for the life of the process; this does not
			// change moBundle.
			moResourceBundles.put(sLanguage,oResult);
		}//if
		return oResult;
	}//getResourceBundle

	/**
	 * This method will do a language specific translation. The language is
	 * specified in each method call and does not affect the current resource
	 * bundle of the application.
	 */
	public static String translate(String sLanguage, String sKey) {
		String sResult = "";
		try {
			// Unlike setLocale, a missing bundle here only gives the "Z:" result.
			ResourceBundle oResourceBundle = getResourceBundle(sLanguage);
			sResult = oResourceBundle.getString(sKey.toUpperCase());
		}// try
		catch (Exception e) {
			System.out
					.println("Translator.translate: No value found for Key '"
							+ sKey + "'");
			sResult = "Z:" + sKey;
			addToNotFoundFile(sKey);
		}// catch
		return sResult;
	}// translate

	/*
	 * Tries out the MessageFormat class with a couple of templates that take
	 * arguments, e.g. "An Asset with code {0} was not found."
	 */
	private static void messageFormatTest() {
		System.out.println("\nmessageFormatTest");
		Object[] oMessageArguments = { "XXX" };
		MessageFormat oFormatter = new MessageFormat("");
		Locale oCurrentLocale = Locale.getDefault();
		oFormatter.setLocale(oCurrentLocale);

		String sTemplate = "An Asset with code {0} was not found.";
		oFormatter.applyPattern(sTemplate);
		String sResult = oFormatter.format(oMessageArguments);
		System.out.println(sResult);

		sTemplate = "This is a resuse test todays luck number is {0}.";
		oFormatter.applyPattern(sTemplate);
		oMessageArguments[0] = "69";
		sResult = oFormatter.format(oMessageArguments);
		System.out.println(sResult);
		System.out.println("");
	}// messageFormatTest

	private static String msApplicationVersion = null;

	/**
	 * Returns the version number from the package information.
	 */
	public static String getTranslationsVersion() {
		if (msApplicationVersion == null) {
			// An instance is created only to reach the package; getImplementationVersion reads the
			// jar manifest and is null when running outside one.
			Translator oInstance = new Translator();
			Package oPackage = oInstance.getClass().getPackage();
			msApplicationVersion = oPackage.getImplementationVersion();
			if (msApplicationVersion == null
					|| msApplicationVersion.length() == 0) {
				msApplicationVersion = "ERROR UNKNOWN VERSION";
			}// if
		}// if
		return msApplicationVersion;
	}// getTranslationsVersion
}// Translator
