package com.ralnoro.ibiomatics.nls;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Base of the resource bundle accessors: a subclass reads the properties bundle
 * named like itself (e.g. RB.properties next to RB.class).
 */
public class RBBase {

	private static final ResourceBundle.Control PROPERTIES =
		ResourceBundle.Control.getControl(ResourceBundle.Control.FORMAT_PROPERTIES);

	private String bundleName;

	protected RBBase() {
		bundleName = getClass().getName();
	}

	protected ResourceBundle _getResources() {
		return _getResources(Locale.getDefault());
	}

	protected String _getStringResource(String key) {
		return _getResources().getString(key);
	}

	protected String _getStringResource(String key, Locale l) {
		return _getResources(l).getString(key);
	}

	private ResourceBundle _getResources(Locale l) {
		return ResourceBundle.getBundle(bundleName, l, getClass().getClassLoader(), PROPERTIES);
	}
}
