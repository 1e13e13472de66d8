/*
 * Wraps the JDK's default SAX parser factory with namespace awareness always on, so every parser
 * it creates fills in element local names. Feature reads and writes pass straight through to the
 * wrapped factory.
 */
package com.zenrilix;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * Host part: Android's SAX parser fills localName, the JDK's default one only when namespace aware.
 * androidsvg reads localName, so the JVM is pointed at this factory (javax.xml.parsers.SAXParserFactory).
 */
public class NamespaceSaxParserFactory extends SAXParserFactory {
	/**
	 * newDefaultInstance returns the built-in implementation without consulting the system
	 * property, so a configured wrapper does not create itself again.
	 */
	private final SAXParserFactory factory = SAXParserFactory.newDefaultInstance();

	public NamespaceSaxParserFactory() {
		// Set on the wrapped factory only. Calling setNamespaceAware on this wrapper changes
		// nothing about the parsers it returns.
		factory.setNamespaceAware(true);
	}

	@Override
	public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
		return factory.newSAXParser();
	}

	@Override
	public void setFeature(String name, boolean value)
			throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		factory.setFeature(name, value);
	}

	@Override
	public boolean getFeature(String name)
			throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		return factory.getFeature(name);
	}
}
