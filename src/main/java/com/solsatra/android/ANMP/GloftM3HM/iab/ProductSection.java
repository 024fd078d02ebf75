/*
 * A named group of string options inside a Product, stored under its title. Its option rules match
 * Product's: absent keys read as "", null keys or values are ignored, and values equal to one of
 * three marker strings are converted from HTML to text.
 */
package com.solsatra.android.ANMP.GloftM3HM.iab;

import android.text.Html;

import java.util.Hashtable;

final class ProductSection {    
    private String title = "";
    private Hashtable options;

    public ProductSection() {
    	super();
    	options = new Hashtable();
    }

    public final String getOption(final String key) {
        if (!options.isEmpty() && options.containsKey(key)) {
            return (String) options.get(key);
        } else {
            return "";
        }
    }

   

    public final String getTitle() {
        return title;
    }
    
    public final void putOption(final String key, final String value) {
        if (key == null || value == null) {
        } else {
        	String finalValue = value; 
        	// Strip HTML markup from values matching one of three marker strings
        	if(value.equals(InAppBilling.sendRequest(0, 83)) || value.equals(InAppBilling.sendRequest(0, 58)) || value.equals(InAppBilling.sendRequest(0, 57))) {
            	finalValue = Html.fromHtml(value).toString();
            }
            options.put(key, finalValue);
        }
    }

    
    /**
     * Set the title before Product.addSection, which keys the section by it; changing it
     * afterwards does not re-key the stored entry.
     */
    public final void setTitle(final String pTitle) {
        title = pTitle;
    }
    @Override
    public final String toString() {
    	return null;
    }

}
