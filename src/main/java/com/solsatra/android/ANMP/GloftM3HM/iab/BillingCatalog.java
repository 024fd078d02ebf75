/*
 * Keeps the in-app items of a storefront in two indexes that addItem fills together: one maps a
 * product id to its Product, the other maps a category text (the product's description) to an
 * ArrayList of the products added under it. Lookups go by id, by category, or by scanning each
 * product's section for a matching title or alias option. Beside the items it holds a set of
 * storefront and session strings, each starting as "" and changed through its setter.
 */
package com.solsatra.android.ANMP.GloftM3HM.iab;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * BillingCatalog - a class representing information about IAB items and storefront.
 * 
 */

public final class BillingCatalog {

    /**
     * Maps each category text to the ArrayList of products added under it, in insertion order.
     * Duplicates are not filtered, so adding the same product twice lists it twice.
     */
    private Hashtable itemsByCategory = new Hashtable();

    /**
     * Maps product id to Product. A later addItem with the same id replaces the entry here, so
     * getItemCount counts distinct ids while the category lists may hold more entries.
     */
    private Hashtable itemsById = new Hashtable();

    private String storeName = ""; 
    private String language = ""; 
    private String country = ""; 
    private String sdkVersion = ""; 
    private String userId = ""; 
    private String sessionId = ""; 
    private String appId = ""; 
    private String gameId = ""; 
    private String serverUrl = ""; 
    private String clientVersion = ""; 
    private String platform = ""; 
    private String region = ""; 
    private String locale = ""; 
    private String token = ""; 
    private String secret = ""; 
    private String signatureHash = ""; 
    private String extra = ""; 
        

    /**
     * Joins every category list into one new ArrayList, or returns null rather than an empty list
     * when no product has been added. The order follows the Hashtable's key enumeration, so it is
     * not insertion order.
     */
    private ArrayList collectAllItems() {
        ArrayList al_items = null;
        if (itemsById != null && itemsById.size() > 0) {
            al_items = new ArrayList();
            final Enumeration keys = itemsByCategory.keys();
            while (keys.hasMoreElements()) {
                final String key = (String) keys.nextElement();
                al_items.addAll((Collection) itemsByCategory.get(key));
            }

        }
        return al_items;
    }

    /**
     * Method returning the store name
     */

    public final String getStoreName() {
        return storeName;
    }

    /**
     * Method returning the item count of the store
     * 
     */

    public final int getItemCount() {
        return itemsById != null ? itemsById.size() : 0;

    }

    /**
     * Method returning the items held by a certain category
     * 
     * @param catName
     *            Category containing items, or "" for searching all items
     */

    public final ArrayList getItemsByCategory(final String catName) {
        ArrayList al_items = null;
        // catName must not be null. An empty name merges all categories into a new list, or gives
        // null when the catalog is empty. A named category returns the stored list itself, so a
        // caller's change to it alters the catalog. An unknown name gives null.
        if (catName.equals("")) {
            if (itemsById != null && itemsById.size() > 0) {
                al_items = new ArrayList();
                final Enumeration keys = itemsByCategory.keys();
                while (keys.hasMoreElements()) {
                    final String key = (String) keys.nextElement();
                    al_items.addAll((Collection) itemsByCategory.get(key));
                }
            }

        } else if (itemsByCategory.containsKey(catName)) {
            al_items = (ArrayList) itemsByCategory.get(catName);
        }
        return al_items;
    }

    /**
     * Method returning the id of an item by its title, or null if none matches
     * 
     * @param title
     *            Title of an item in storefront menu
     */

    public final String getItemIdByTitle(final String title) {
        if (title != null) {
            // Linear scan over all products. The title is read as an option of one named section
            // of each product, not from Product's own title field. The first match in enumeration
            // order wins, so with duplicate titles it is unspecified which id comes back.
            final Enumeration keys = itemsById.keys();
            while (keys.hasMoreElements()) {
                final Product product = (Product) itemsById.get(keys.nextElement());
                final String iabTitle = product.getSection(InAppBilling.sendRequest(0, 105)).getOption(InAppBilling.sendRequest(0, 72));
                if (title.equals(iabTitle)) {
                    return product.getId();
                }
            }
        }
        return null;
    }

    /**
     * Method returning the id of an item by its alias, or null if none matches
     * 
     * @param alias
     *            Alias of an item in storefront menu
     */

    public final String getItemIdByAlias(final String alias) {
        if (alias != null) {
            // Same scan as getItemIdByTitle, comparing a different option of the same section.
            final Enumeration keys = itemsById.keys();
            while (keys.hasMoreElements()) {
                final Product product = (Product) itemsById.get(keys.nextElement());
                final String iabAlias = product.getSection(InAppBilling.sendRequest(0, 105)).getOption(InAppBilling.sendRequest(0, 78));
                if (alias.equals(iabAlias)) {
                    return product.getId();
                }
            }
        }
        return null;
    }

    /**
     * Method returning an item using its unique ID
     * 
     * @param productId
     *            Product identifier
     */

    public final Product getItem(final String productId) {
        // Gives null for unknown ids. productId must not be null, because Hashtable rejects null
        // keys.
        return itemsById.containsKey(productId) ? (Product) itemsById.get(productId) : null;

    }

    /**
     * Method adding an item to the catalog, grouped by its description
     * 
     * @param product
     *            Item to be added
     */

    public final void addItem(final Product product) {
        // Null products are ignored. The description is read at add time, so changing it later
        // does not move the product to another category.
        if (product != null) {
            final String aCategory = product.getDescription();
            if (itemsByCategory.containsKey(aCategory)) {
                ((ArrayList) itemsByCategory.get(aCategory)).add(product);
            } else {
                final ArrayList al = new ArrayList();
                al.add(product);
                itemsByCategory.put(aCategory, al);
            }
            // The id must be non-null, because Hashtable.put rejects null keys.
            itemsById.put(product.getId(), product);
        }
    }

    private String getUserId() {
        return userId;
    }
    
    public final void setStoreName(final String storeName) {
        this.storeName = storeName;
    }

    private String getSessionId() {
        return sessionId;
    }
    
    public final void setLanguage(final String language) {
        this.language = language;
    }

    public final String getAppId() {
        return appId;
    }
    
    public final void setCountry(final String country) {
        this.country = country;
    }

    private String getSignatureHash() {
        return signatureHash;
    }
    
    public final void setSdkVersion(final String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public final String getGameId() {
        return gameId;
    }
    
    public final void setUserId(final String userId) {
        this.userId = userId;
    }

    public final String getServerUrl() {
        return serverUrl;
    }
   
    public final void setAppId(final String appId) {
        this.appId = appId;
    }

    public final String getClientVersion() {
        return clientVersion;
    }
    
    public final void setSessionId(final String sessionId) {
        this.sessionId = sessionId;
    }

    public final String getPlatform() {
        return platform;
    }
    
    public final void setGameId(final String gameId) {
        this.gameId = gameId;
    }

    public final String getRegion() {
        return region;
    }
   
    public final void setServerUrl(final String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public final String getLocale() {
        return locale;
    }
    
    public final void setClientVersion(final String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public final String getToken() {
        return token;
    }
    
    public final void setPlatform(final String platform) {
        this.platform = platform;
    }

    public final String getSecret() {
        return secret;
    }
   
    public final void setRegion(final String region) {
        this.region = region;
    }

    private String getExtra() {
        return extra;
    }
    
    public final void setLocale(final String locale) {
        this.locale = locale;
    }

    public final String getCountry() {
        return country;
    }
    
    public final void setToken(final String token) {
        this.token = token;
    }

    private String getLanguage() {
        return language;
    }
   
    public final void setSecret(final String secret) {
        this.secret = secret;
    }

    private String getSdkVersion() {
        return sdkVersion;
    }
    
    public final void setSignatureHash(final String signatureHash) {
        this.signatureHash = signatureHash;
    }
   
    public final void setExtra(final String extra) {
        this.extra = extra;
    }
    
    /**
     * The id must already be in the catalog; otherwise the lookup yields null and putOption throws
     * NullPointerException. The value then goes through Product.putOption's null checks and HTML
     * conversion.
     */
    public final void setItemOption(final String id, final String name, final String value) {
        ((Product) itemsById.get(id)).putOption(name, value);
    }

    @Override
    public final String toString() {
        return null;
    }

}
