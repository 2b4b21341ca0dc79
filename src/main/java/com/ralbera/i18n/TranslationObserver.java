/*
 * Translator.setLanguage calls each registered observer after switching its resource bundle.
 */
package com.ralbera.i18n;

public interface TranslationObserver {
    /**
     * Receives the language code given to setLanguage, or "en" if blank.
     */
    public void languageSet(String sLanguage);
}
