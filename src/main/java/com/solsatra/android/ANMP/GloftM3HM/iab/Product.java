/*
 * Holds one store item: an id, a description that BillingCatalog uses as its category, flat string
 * options, and named ProductSection objects keyed by section title. Missing options read as ""
 * while missing sections read as null.
 */
package com.solsatra.android.ANMP.GloftM3HM.iab;

import android.text.Html;

import java.util.Hashtable;

final class Product {

    private String defaultSectionKey;
    private String description;
    private String id;
    private String title;
    private Hashtable options;
    private Hashtable sections;

    public Product() {
    	super();
    	defaultSectionKey = "";
    	description = "";
    	id = "";
    	title = "";
    	options = new Hashtable();
    	sections = new Hashtable();
    }

    public final ProductSection getDefaultSection() {
        // Gives null when no section is stored under the default key.
        return getSection(defaultSectionKey);
    }

    private int getSectionCount() {
        return sections == null ? 0 : sections.size();
    }

    public final String getOption(final String key) {
        if (!options.isEmpty() && options.containsKey(key)) {
            return (String) options.get(key);
        } else {
            return "";
        }
    }

    private String getTitle() {
        return title;
    }

    public final void addSection(final ProductSection ps) {
        // Null sections are ignored. A section whose title matches an existing one replaces it, so
        // titles must be unique within a product.
        if (ps != null) {
            sections.put(ps.getTitle(), ps);
        }
    }

    public final void putOption(final String key, final String value) {
        // A null key or value is dropped without error; otherwise the value replaces any earlier
        // one for that key.
        if (key == null || value == null) {
        } else {
        	String finalValue = value; 
        	// Strip HTML markup from values matching one of three marker strings
        	if(value.equals(InAppBilling.sendRequest(0, 83)) || value.equals(InAppBilling.sendRequest(0, 58)) || value.equals(InAppBilling.sendRequest(0, 57))) {
            	// Only exact matches are converted; any other value is stored as given.
            	finalValue = Html.fromHtml(value).toString();
            }
            options.put(key, finalValue);
        }
    }

    public final ProductSection getSection(final String key) {
        // Gives null both when no sections exist and when the key is absent. The key must not be
        // null once any section is stored, because Hashtable.get rejects null.
        return (!sections.isEmpty() ? (ProductSection) sections.get(key) : null);
    }

    public final String getId() {
        return id;
    }
    
    public final String getDefaultSectionKey() {
        return defaultSectionKey;
    }
    
    public final void setId(final String pId) {
        id = pId;
    }

    public final String getDescription() {
        return description;
    }

    public final void setTitle(final String pTitle) {
        title = pTitle;
    }

    public final void setDefaultSectionKey(final String defSectionValue) {
        defaultSectionKey = defSectionValue;
    }

    public final void setDescription(final String pDescription) {
        description = pDescription;
    }
    @Override
    public final String toString() {
    	return null;
    }
}
